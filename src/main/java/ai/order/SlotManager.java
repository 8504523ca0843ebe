/*
 * Keeps one pooled plan per live squad (mode 0) or per piece (any other mode) and evaluates them
 * in budgeted passes. refill adds a plan for each key that has none, taking one from the free list
 * in the lock handle's Builder or creating one through its secondary handle. prune walks entries
 * from observerCount, returns the plans of keys no longer valid to that free list and evaluates
 * the rest until a budget of 80 is spent, so plans move back and forth between the store in
 * cashier and the free list.
 */
package ai.order;

import actor.Actor;
import app.behavior.ForwardingHandle;
import app.behavior.ObserverHub;
import app.behavior.Plan;
import app.collect.Builder;
import app.collect.LongKeyCache;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.hud.SessionContext;
import app.model5.Piece;
import app.squad.Squad;
import app.squad.SquadManager;
import game.mission.World;

public final class SlotManager extends ObserverHub {
   /**
    * 0 keys the store by Squad in an OrderedStore; any other value keys it by piece id in a
    * LongKeyCache, and both methods cast cashier to match.
    */
   public final int mode;

   public SlotManager(ForwardingHandle handle, int mode) {
      super(handle);
      this.mode = mode;
   }

   public final void prune(Object context) {
      switch(this.mode) {
         case 0:
            int squadBudget = 80;

            // observerCount is only advanced here, so a pass resumes where the last one stopped. A
            // removal leaves the cursor in place and costs no budget, so stale entries keep being
            // dropped until the list ends or the budget runs out.
            while(squadBudget > 0 && this.observerCount < ((OrderedStore)this.cashier).list.size) {
               Object key = ((OrderedStore)this.cashier).list.get(this.observerCount);
               SessionContext session = (SessionContext)context;
               if (!session.economy.squads.contains((Squad)key, false)) {
                  Plan stale = (Plan)((OrderedStore)this.cashier).order.remove(key);
                  ((OrderedStore)this.cashier).remove(key);
                  ((ObjectList)((Builder)((ForwardingHandle)this.lock).delegate).primary).add(stale);
               } else {
                  // For example, a result whose low 24 bits are 10 takes the budget from 80 to 70,
                  // and eight such results end the pass; a result of 0 costs nothing.
                  Plan plan = (Plan)((OrderedStore)this.cashier).order.get(key);
                  // only the low 24 bits of the result count against the budget
                  squadBudget -= plan.evaluate(context, key) & 16777215;
                  ++this.observerCount;
                  if (squadBudget <= 0) {
                     break;
                  }
               }
            }
            break;
         default:
            int pieceBudget = 80;

            while(pieceBudget > 0 && this.observerCount < ((LongKeyCache)this.cashier).order.size) {
               long id = ((LongKeyCache)this.cashier).order.get(this.observerCount);
               SessionContext session = (SessionContext)context;
               World world = session.core.getWorld();
               Actor actor = session.core.getActor();
               Piece found = world.findPiece(id);
               Piece piece;
               // A piece counts as live only if found, active, with a validator and owned by the
               // session's actor; refill does not test the last two, so an entry it adds can be
               // released by a later prune.
               if (found != null && found.active && found.hasValidator && found.ownership.isOwnedBy(actor)) {
                  piece = found;
               } else {
                  piece = null;
               }

               if (piece == null) {
                  Plan stale = (Plan)((LongKeyCache)this.cashier).map.get(id);
                  ((LongKeyCache)this.cashier).order.removeValue(id);
                  ((LongKeyCache)this.cashier).map.remove(id);
                  ((ObjectList)((Builder)((ForwardingHandle)this.lock).delegate).primary).add(stale);
               } else {
                  // Here evaluate receives the Piece itself, not its id.
                  Plan plan = (Plan)((LongKeyCache)this.cashier).map.get(id);
                  // only the low 24 bits of the result count against the budget
                  pieceBudget -= plan.evaluate(context, piece) & 16777215;
                  ++this.observerCount;
                  if (pieceBudget <= 0) {
                     break;
                  }
               }
            }
      }
   }

   public final void refill(Object context) {
      switch(this.mode) {
         case 0:
            SquadManager economy = ((SessionContext)context).economy;
            int squadCount = economy.squads.size;

            for(int i = 0; i < squadCount; ++i) {
               Squad squad = economy.getSquad(i);
               // Only squads without an entry get a plan, so repeated refills add no duplicates.
               if (!((OrderedStore)this.cashier).order.containsKey(squad)) {
                  // reuse a pooled plan if one is free, otherwise create a new one
                  Builder builder = (Builder)((ForwardingHandle)this.lock).delegate;
                  ObjectList free = (ObjectList)builder.primary;
                  int freeCount = free.size;
                  Object plan;
                  // The free list is taken from its end, so the plan most recently released by
                  // prune is reused first.
                  if (freeCount > 0) {
                     --freeCount;
                     plan = free.removeIndex(freeCount);
                  } else {
                     plan = ((ForwardingHandle)builder.secondary).createPlan();
                  }
                  ((OrderedStore)this.cashier).put(squad, (Plan)plan);
               }
            }
            break;
         default:
            Actor actor = ((SessionContext)context).core.getActor();
            int buffCount = actor.buffs.size;

            for(int i = 0; i < buffCount; ++i) {
               Piece piece = actor.getBuff(i);
               // A piece qualifies when it is unlinked or its link index is non-negative, it is
               // active, its unit is not removed and its id has no entry yet.
               if ((!piece.linked || piece.link.index >= 0) && piece.active && !piece.unit.removed && !((LongKeyCache)this.cashier).map.containsKey(piece.id)) {
                  long id = piece.id;
                  // reuse a pooled plan if one is free, otherwise create a new one
                  Builder builder = (Builder)((ForwardingHandle)this.lock).delegate;
                  ObjectList free = (ObjectList)builder.primary;
                  int freeCount = free.size;
                  Object plan;
                  if (freeCount > 0) {
                     --freeCount;
                     plan = free.removeIndex(freeCount);
                  } else {
                     plan = ((ForwardingHandle)builder.secondary).createPlan();
                  }
                  ((LongKeyCache)this.cashier).put(id, (Plan)plan);
               }
            }
      }
   }
}
