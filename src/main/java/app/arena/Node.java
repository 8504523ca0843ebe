/*
 * Graph vertex that tracks its links and how many non-special neighbours are open or closed,
 * closed meaning the neighbour is flipped. connect creates one shared Link per pair and registers
 * it on both ends through addLink, which updates those counters. findLink locates an existing link
 * by relying on Link's key order. computeHash folds link endpoints and edge positions into the
 * inherited hash.
 */
package app.arena;

import app.codec.Vec3i;
import app.collect.ObjectList;

public final class Node extends Region {
   /**
    * The constructor leaves this null, so it must be assigned before connect, addLink, totalCount
    * or computeHash run.
    */
   public ObjectList links;
   public Vec3i owner;
   public short rank;
   public int openNeighbours;
   public int closedNeighbours;
   /** Filled by the area analysis: the realms this one splits into, its water depth (transports
    * need 2), the budget its pieces may spend, whether its borders have settled, and whether it
    * touches the sea. */
   public int childCount;
   public int depth;
   public int budget;
   public boolean isStable;
   public boolean coastal;

   public Node (int key) {
      super(key);
   }

   @Override
   public final int computeHash() {
      int hash = super.computeHash() * 31;
      // owner must be non-null here.
      hash = (hash + this.owner.hashCode()) * 31;
      hash = hash + this.rank;

      for(int i = 0; i < this.links.size; ++i) {
         Link link = (Link)this.links.get(i);
         hash = hash * 31 + link.first.key;
         hash = hash * 31 + link.second.key;
         int j;
         if (link.forward != null) {
            for(j = 0; j < link.forward.size; ++j) {
               hash = hash * 31 + ((SpawnEntry)link.forward.get(j)).position.hashCode();
            }
         }

         if (link.backward != null) {
            for(j = 0; j < link.backward.size; ++j) {
               hash = hash * 31 + ((SpawnEntry)link.backward.get(j)).position.hashCode();
            }
         }
      }

      hash = hash * 31 + this.closedNeighbours;
      hash = hash * 31 + this.openNeighbours;
      return hash;
   }

   public final void connect(Node other) {
      if (other != null) {
         // The findLink check keeps a pair from getting a second Link and each neighbour from
         // being counted twice.
         if (this.findLink(other) == null) {
            Link link = new Link(this, other);
            this.addLink(other, link);
            other.addLink(this, link);
         }
      }

   }

   /**
    * Blocked: no neighbour is open, so nothing leaves this node.
    */
   public final boolean isBlocked() {
      return this.openNeighbours == 0;
   }

   /**
    * The neighbours this node borders on, open or closed; special nodes are not counted.
    */
   public final int frontier() {
      return this.openNeighbours + this.closedNeighbours;
   }

   public final int totalCount() {
      int total = 0;

      for(int i = this.links.size - 1; i >= 0; --i) {
         // Link.count reports only forward entries, so backward entries are not included in the
         // total.
         total += ((Link)this.links.get(i)).count();
      }

      return total;
   }

   public final void addLink(Node other, Link link) {
      this.links.add(link);
      if (!other.isSpecial()) {
         // A flipped neighbour counts as closed, any other non-special one as open.
         if (other.flipped) {
            ++this.closedNeighbours;
         } else {
            ++this.openNeighbours;
         }
      }

   }

   public final Link findLink(Node other) {
      if (other != null) {
            int i;
            Object[] items;
            Link link;
            // Link stores the smaller key as first, so when this node's key is smaller the other
            // node can only be second.
            if (this.key < other.key) {
               items = this.links.items;

               for(i = this.links.size - 1; i >= 0; --i) {
                  link = (Link)items[i];
                  if (other.equals(link.second)) {
                     return link;
                  }
               }
            } else {
               items = this.links.items;

               for(i = this.links.size - 1; i >= 0; --i) {
                  link = (Link)items[i];
                  if (other.equals(link.first)) {
                     return link;
                  }
               }
            }
         }

      return null;
   }
}
