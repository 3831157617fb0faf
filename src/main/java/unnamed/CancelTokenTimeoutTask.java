package unnamed;

import bolts.CancellationTokenSource;

public final class CancelTokenTimeoutTask implements Runnable {
    private CancellationTokenSource source;

    public CancelTokenTimeoutTask(CancellationTokenSource cancellationTokenSource) {
        this.source = cancellationTokenSource;
    }

    @Override
    public final void run() {
        // The scheduled cancellation is cleared under the source's lock. Cancel is called only
        // after the lock is released.
        synchronized (this.source.lock) {
            this.source.scheduledCancellation = null;
        }
        this.source.cancel();
    }
}
