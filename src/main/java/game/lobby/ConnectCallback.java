package game.lobby;

import app.view.ActionTask;

import app.gameui.Label;

import app.editor.AbstractFontRenderer;

import app.server.SyncTask;

import app.server.GameContext;

import task.DispatchCallback;

import game2.PlayerInfo;

import app.async.ResultCallback;

public final class ConnectCallback extends ResultCallback {
    public final ActionTask owner;
    public final Label dialog;
    public final int retries;

    public ConnectCallback(ActionTask owner, Label dialog, int retries) {
        this.owner = owner;
        this.dialog = dialog;
        this.retries = retries;
    }

    @Override public void onFailure(Exception e) {
        dialog.hide();
        AbstractFontRenderer.showThrowablePopup(e, null);
    }

    @Override public void onSuccess(Object holder) {
        // holder must be a GameContext and owner.owner a LanGameScreen; both casts sit outside the
        // try, so a ClassCastException escapes this method without hiding the dialog.
        GameContext peer = (GameContext) holder;
        LanGameScreen screen = (LanGameScreen) owner.owner;
        // retries goes in the argument slot where ConnectTask passes its port. A synchronous throw
        // from execute is handled like onFailure, so the dialog is hidden on this path too.
        try {
            // join the game just hosted on this device
            SyncTask.execute(new DispatchCallback(this, 20), screen.context, screen.gameData, PlayerInfo.forIndex(0), retries, "127.0.0.1", peer.rules, screen.gameSession);
        } catch (Exception e) {
            dialog.hide();
            AbstractFontRenderer.showThrowablePopup(e, null);
        }
    }
}
