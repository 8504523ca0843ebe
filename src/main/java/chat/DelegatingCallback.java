package chat;

import app.async.Completion;
import app.task.ResultForwarder;
import app.task.TaskListener;

/**
 * Callback for delegating execution to another callback.
 */
public final class DelegatingCallback extends TaskListener {
    /**
     * Chat connection.
     */
    public final UserManager chat;

    /**
     * Delegate to handle the callback's results.
     */
    public final Completion delegate;

    /**
     * Flag passed on to the initial data load.
     */
    public final boolean flag;

    /**
     * Callback kind.
     */
    public final int kind;

    /**
     * Initializes a new instance of {@link DelegatingCallback}.
     * @param chat Chat connection.
     * @param delegate Delegate to handle the callback's results.
     * @param flag Flag passed on to the initial data load.
     * @param kind Callback kind.
     */
    public DelegatingCallback(UserManager chat, Completion delegate, boolean flag, int kind) {
        super();
        this.kind = kind;
        this.chat = chat;
        this.delegate = delegate;
        this.flag = flag;
    }

    /**
     * Callback invoked when the operation encounters an error.
     * @param error Error information.
     */
    @Override
    public final void onError(Exception error) {
        // Kind 0 and every other kind fail the delegate the same way.
        switch (kind) {
            default:
                delegate.fail(error);
                break;
            case 0:
                delegate.fail(error);
                break;
        }
    }

    /**
     * Starts the initial data load, forwarding its results to the delegate.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            default:
                {
                    // A new forwarder is made on each run, and the initial load reports through it
                    // to the delegate.
                    ResultForwarder forwarder = new ResultForwarder(delegate);
                    boolean flag = this.flag;
                    UserManager.loadInitial(chat, forwarder, flag);
                }
                break;
            case 0:
                {
                    ResultForwarder forwarder = new ResultForwarder(delegate);
                    boolean flag = this.flag;
                    UserManager.loadInitial(chat, forwarder, flag);
                }
                break;
        }
    }

    /**
     * Callback invoked when a progress update is received; reported to the delegate at half scale.
     * @param progress Completion progress.
     */
    @Override
    public final void onProgress(float progress) {
        switch (kind) {
            default:
                // This callback's progress is halved, so it covers only the first half of the
                // delegate's 0..1 range; 1.0 shows as 0.5.
                delegate.progress(progress * 0.5f);
                break;
            case 0:
                delegate.progress(progress * 0.5f);
                break;
        }
    }
}
