/*
 * Mutable record holding a name, an enabled flag, and parent and child filters.
 */
package app.model2;

public final class Item {
   public DualStageFilter child;
   public boolean enabled;
   public String name;
   public DualStageFilter parent;
}
