package async;

/**
 * Follows a task: its progress, then the result it completes with or the error it fails with.
 */
public abstract class ProgressCallback implements loading.LoadListener {

    /**
     * Callback for a task whose outcome nobody waits for: it ignores progress, result and error.
     */
    public static final ProgressCallback NOOP = new ProgressCallback() {
        @Override
        public void progress(float value) {
        }

        @Override
        public void fail(Exception error) {
        }

        @Override
        public void complete(Object result) {
        }
    };

    public abstract void progress(float value);

    public abstract void fail(Exception error);

    public abstract void complete(Object result);

    /** As a load listener, the load's outcome and progress are reported under these names. */
    @Override
    public final void onResult(Object result) {
        complete(result);
    }

    @Override
    public final void onFailure(Exception error) {
        fail(error);
    }

    @Override
    public final void onProgress(float progress) {
        progress(progress);
    }
}
