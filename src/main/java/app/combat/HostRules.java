package app.combat;

import app.collect.ObjectSet;

/**
 * The kinds of piece that a bay may connect to as its host.
 */
public final class HostRules {
   public final ObjectSet kinds = new ObjectSet(4);
}
