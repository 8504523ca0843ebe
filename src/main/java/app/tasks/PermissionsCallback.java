package app.tasks;

import app.async.Completion;
import security.keys.Permissions;

/**
 * A callback told the permissions that the server sends for a list of entries (one each, in the
 * list's order), or why fetching them failed.
 */
public abstract class PermissionsCallback extends Completion<Permissions[]> {
}
