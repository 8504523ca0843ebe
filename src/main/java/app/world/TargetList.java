package app.world;

import app.collect.ObjectList;
import app.target.Target;

/**
 * The targets of a world, in the order they were added; a player's reach tells which of them it
 * covers.
 */
public final class TargetList extends ObjectList<Target> {
}
