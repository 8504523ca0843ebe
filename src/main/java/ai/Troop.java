/*
 * Pairs a settable target with a fixed session context, while every instance shares one static
 * comparator.
 */
package ai;

import app.hud.SessionContext;
import app.task.MultiComparator;
import app.target.Target;

public final class Troop {
   public static final MultiComparator pool = new MultiComparator(3);
   public Target model;
   public final SessionContext config;

   public Troop(SessionContext config) {
      this.config = config;
   }
}
