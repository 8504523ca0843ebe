/*
 * Confirms post actions before they run. Mode 0 pins directly when the post is unpinned, and asks
 * before unpinning. Any other mode always asks before deleting. Each dialog gets a CallbackHandler
 * with itself as target, so CallbackHandler.onProgress reaches owner through this object: kind 0
 * matches unpin and kind 1 matches delete.
 */
package app.callback4;

import app.editor.AbstractFontRenderer;

import app.ui.state.MessageType;

import app.ui13.GameBase;

import app.ui8.StateListenerAdapter;

public final class ConfirmActionRunnable extends StateListenerAdapter {
    
    /** 0 toggles the pin of the post, any other value deletes it. */
    public final int mode; public final PostActionsCell owner;
    
    public ConfirmActionRunnable(PostActionsCell owner, int mode) { this.mode = mode; this.owner = owner; }
    
    /** Asks for confirmation before unpinning or deleting the post; pinning happens directly. */
    @Override
    public final void onToggleOff() {
        switch (this.mode) {
            case 0:
                // The pinned state decides between a dialog and an immediate setPinned(true).
                if (this.owner.pinned) {
                    AbstractFontRenderer.showDialogNoResult(
                        MessageType.INQUIRY
                        , GameBase.translate("UnpinPostQUE[i18n]: Unpin Post?")
                        , GameBase.translate("UnpinPostETC[i18n]: Do you really want to unpin the post?")
                        , new CallbackHandler(this, 0)
                        , new CharSequence[] { GameBase.translate("Unpin[i18n]: Unpin"), GameBase.translate("Cancel[i18n]: Cancel") }
                    );
                }
                else this.owner.pinListener.setPinned(true);
                
                break;
                
            default:
                // Deletion is confirmed whether or not the post is pinned.
                AbstractFontRenderer.showDialogNoResult(
                    MessageType.INQUIRY
                    , GameBase.translate("DeletePostQUE[i18n]: Delete Post?")
                    , GameBase.translate("DeletePostETC[i18n]: Do you really want to delete the post? The action is non-reversible.")
                    , new CallbackHandler(this, 1)
                    , new CharSequence[] { GameBase.translate("Delete[i18n]: Delete"), GameBase.translate("Cancel[i18n]: Cancel") }
                );
                
                break;
        }
    }
}
