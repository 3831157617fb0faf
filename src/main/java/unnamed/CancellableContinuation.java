package unnamed;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

public final class CancellableContinuation implements Continuation
{
	private CancellationToken cancellationToken;
	private Continuation continuation;

	public CancellableContinuation(Task sourceTask,
								   CancellationToken cancellationToken,
								   Continuation continuation)
	{
		this.cancellationToken = cancellationToken;
		this.continuation = continuation;
	}

	/**
	 * Cancellation is checked first, so a requested cancel wins even over a faulted task. A null
	 * token skips that check. Faults keep their error.
	 */
	@Override
	public final Object then(Task task)
	{
		if (cancellationToken != null && cancellationToken.isCancellationRequested())
		{
			return Task.cancelled();
		}

		if (task.isFaulted())
		{
			return Task.forError(task.getError());
		}

		if (task.isCancelled())
		{
			return Task.cancelled();
		}

		return task.continueWithTask(continuation);
	}
}
