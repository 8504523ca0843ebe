/*
 * Holds an actor and the group that UnlockChecker reads as its root.
 */
package research.model;

import actor.Actor;

public final class TreeHolder {

    public Actor context;

    public Group root;
}
