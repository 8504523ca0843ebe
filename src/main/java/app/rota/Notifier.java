package app.rota;

import app.collect.ObjectList;

/**
 * One endpoint of a session's API as the API page lists it: the paths it answers under, a label
 * to translate, and its parameters.
 */
public final class Notifier {

    /**
     * The paths, each taken after the session's route.
     */
    public String[] recipients;

    /**
     * The parameters, of Notification.
     */
    public final ObjectList queue = new ObjectList(4, true);

    /**
     * Text key of what the endpoint does.
     */
    public String label;
}
