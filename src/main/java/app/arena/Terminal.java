/*
 * Entity that also records whether its latest entry's left object is active and the set of tagged
 * nodes it has seen; INSTANCE is a shared key-0 terminal built with an empty member set.
 */
package app.arena;

import app.collect.ObjectSet;

public final class Terminal extends Entity {
   public static final Terminal INSTANCE;
   public ObjectSet members;
   public boolean active;

   public Terminal (int key) {
      super(key);
   }

   @Override
   public final void update(SpawnEntry entry) {
      super.update(entry);
      this.active = entry.leftObject.state.active;
      if (entry.tagInfo != null) {
         // addIfAbsent stores each tag once; members is null unless assigned, and only INSTANCE
         // gets one here.
         this.members.addIfAbsent(entry.tagInfo);
      }

   }

   @Override
   public final int computeHash() {
      int hash = super.computeHash() * 31;
      hash = hash + (this.active ? 1 : 0);

      for(int i = 0; i < this.members.list.size; ++i) {
         hash = hash * 31 + ((Node)this.members.list.get(i)).key;
      }

      return hash;
   }

   public final boolean contains(Node node) {
      return this.members.index.contains(node);
   }

   static {
      Terminal terminal = new Terminal(0);
      terminal.active = false;
      terminal.members = new ObjectSet(4);
      INSTANCE = terminal;
   }
}
