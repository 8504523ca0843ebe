package app.dialog;

import app.registry.ServiceKey;

/**
 * The service that shows the game's dialogs, kept under {@link #KEY}; a dialog looks it up before
 * it is built.
 */
public final class DialogService {

    public static final ServiceKey KEY = new ServiceKey(DialogService.class);
}
