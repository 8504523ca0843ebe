/*
 * Reports the outcome of an asynchronous save by logging a message chosen by kind, with the file
 * path added on success. In both outcomes it then passes the stored BackgroundJob to the app's
 * setState.
 */
package app.shortcuts;

import app.vfs.VfsFile;

import app.ui2.BackgroundJob;

import app.async.AsyncCallback;

import app.config.ConfigReport;

import app.crash.Diagnostics;

public final class SaveCallback extends AsyncCallback {
    /** Selects the message: 0 for an image, anything else for an atlas. */
    public final int kind;

    /**
     * Read only to put its path into the success message.
     */
    public final VfsFile file;

    public final BackgroundJob listener;

    public SaveCallback(VfsFile file, BackgroundJob listener, int kind) {
        super();
        this.kind = kind;
        this.file = file;
        this.listener = listener;
    }

    /**
     * Failure and success both end with setState(listener), so the app moves to that state
     * whichever way the save ends.
     */
    @Override
    public final void onError(Exception e) {
        switch (kind) {
            case 0:
                Diagnostics.logSevere("Error saving image.", e);
                ConfigReport.getApp().setState(this.listener);
                return;
            default:
                Diagnostics.logSevere("Error saving atlas.", e);
                ConfigReport.getApp().setState(this.listener);
                return;
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 0:
                Diagnostics.logInfo("Image saved to " + file.getPath());
                ConfigReport.getApp().setState(listener);
                return;
            default:
                Diagnostics.logInfo("Atlas saved to " + file.getPath());
                ConfigReport.getApp().setState(listener);
                return;
        }
    }
}
