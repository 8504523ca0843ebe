package app.bundles.ui;

import app.async.CompletionCallback;
import app.info.AppUtils;
import game.assets.Campaign;

/**
 * Told when a bundle's campaign import of a batch update is done. Kind 3: the pack's line, OK or
 * the error, goes to the message's error list, and the batch goes on with the next pack.
 */
public final class AgentInfo extends CompletionCallback<Object> {
    public final int kind;
    public final Message message;
    public final Campaign campaign;

    public AgentInfo(Message message, Campaign campaign, int kind) {
        this.kind = kind;
        this.message = message;
        this.campaign = campaign;
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            default:
                next(null);
                break;
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            default:
                next(error);
                break;
        }
    }

    private void next(Exception error) {
        Message m = this.message;
        m.errorSink.add(AppUtils.formatLogEntry(m.mapEntryRef, error));
        AppUtils.processBatchUpdate(m.serviceRef, m.progressTask, m.mapHandle, m.pendingList, m.errorSink);
    }
}
