package unnamed;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Bolts continuation that passes the finished task to Task.completeAfterTask with the stored
 * completion source, continuation, executor and token; the earlier task is not kept.
 */
public final class ContinuationCompleteAfterTask implements Continuation<Object,Void> {
    private TaskCompletionSource completionSource;
    private Continuation continuation;
    private Executor executor;
    private CancellationToken cancellationToken;

    public ContinuationCompleteAfterTask (Task<Void> earlierTask, TaskCompletionSource tcs, Continuation c, Executor executor, CancellationToken cancellationToken) {
        this.completionSource = tcs;
        this.continuation = c;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public Void then(Task<Object> task) throws Exception {
        Task.completeAfterTask(completionSource,continuation,task,executor,cancellationToken);
        return null;

    }
}
