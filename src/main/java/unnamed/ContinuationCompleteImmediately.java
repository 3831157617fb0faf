package unnamed;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Bolts continuation that passes the finished task to Task.completeImmediately with the stored
 * completion source, continuation, executor and token; the earlier task is not kept.
 */
public final class ContinuationCompleteImmediately implements Continuation<Object,Void> {
    private TaskCompletionSource completionSource;
    private Continuation continuation;
    private Executor executor;
    private CancellationToken cancellationToken;

    public ContinuationCompleteImmediately(Task<Void> earlierTask, TaskCompletionSource tcs, Continuation c, Executor executor, CancellationToken cancellationToken) {
        this.completionSource = tcs;
        this.continuation = c;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public Void then(Task<Object> task) throws Exception {
        Task.completeImmediately(completionSource,continuation,task,executor,cancellationToken);
        return null;
    }
}
