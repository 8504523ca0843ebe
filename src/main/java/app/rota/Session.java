package app.rota;

import app.collect.ObjectList;

/**
 * One session of a resource's API as the API page lists it: without a name it is the read-write
 * session, with one a read-only session under that name; queue holds its endpoints.
 */
public final class Session {

    /**
     * The name of a read-only session; null for the read-write one.
     */
    public String name;

    /**
     * The endpoints, of Notifier.
     */
    public final ObjectList queue = new ObjectList(8, true);
}
