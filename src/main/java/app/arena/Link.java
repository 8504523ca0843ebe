/*
 * Undirected connection between two nodes, stored with the smaller-keyed node as first and a
 * separate entry list for each direction.
 */
package app.arena;

import app.collect.ObjectList;

public final class Link {
   public final Node first;
   public final Node second;
   public ObjectList forward;
   public ObjectList backward;

   public Link (Node one, Node other) {
      if (one.key < other.key) {
         this.first = one;
         this.second = other;
      } else {
         this.first = other;
         this.second = one;
      }
   }

   public final SpawnEntry getEdge(int index, Node from) {
      // forward serves lookups made from first and backward those from second; each list is null
      // until assigned.
      return (SpawnEntry)(from.equals(this.first) ? this.forward.get(index) : this.backward.get(index));
   }

   public final int count() {
      return this.forward != null ? this.forward.size : 0;
   }
}
