/*
 * A single Comparator whose ordering is chosen by the integer kind given to the constructor.
 * compare switches on that kind and casts both arguments to the type the branch expects, so
 * passing objects of another type fails with a ClassCastException. Kinds 0 to 18 each cast to one
 * record type, and some types have two kinds with different rules. Any other kind value uses the
 * default branch, which orders CrossingCounter objects by their order size. Several branches
 * accept null arguments and place them after non-null ones.
 */
package app.task;

import actor.Actor;
import actor.Board;
import app.account.ClanDetails;
import app.avatar.Feature;
import app.avatar.LayerKeyHolder;
import app.geometry2.Size;
import app.inventory.Product;
import app.inventory.StoreProduct;
import locale.AppLocale;
import app.locale.Country;
import packs.PackEntry;
import app.pending.PendingHandle;
import app.pending.PendingUser;
import app.pending.PendingUserKey;
import app.codec5.PlayEntry;
import app.ranking2.RankedPlayer;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import galvorio.ColorBox;
import goal.TargetEntry;
import java.util.Comparator;
import app.math.MathUtil;
import research.model.Idea;
import util.pairs.CrossingCounter;

public final class MultiComparator implements Comparator
{
   /**
    * Selects the branch in compare and cannot change after construction, so one instance always
    * applies one ordering; values outside 0 to 18, negatives included, reach the default branch.
    */
   public final int kind;
   
   public MultiComparator (int kind)
   {
      this.kind = kind;
   }
   
   @Override
   public final int compare (Object o1, Object o2)
   {
      switch (this.kind)
      {
         case 0:
         {
            ClanDetails a = (ClanDetails)o1;
            ClanDetails b = (ClanDetails)o2;
            
            // Tagged clans come before untagged ones; if neither has a tag, names decide, and a
            // null name sorts after any present name.
            if (a.tag == null || b.tag == null)
            {
               if (a.tag != null)
                  return -1;
               
               if (b.tag != null)
                  return 1;
               
               if (a.name == null)
                  return (b.name == null) ? 0 : 1;
               
               if (b.name == null)
                  return -1;
               
               return a.name.compareTo (b.name);
            }
            
            // Both are tagged here, so tag order decides first and name order (nulls last) only
            // breaks ties.
            if (!a.tag.equals (b.tag))
               return a.tag.compareTo (b.tag);
            
            if (a.name == null)
               return (b.name == null) ? 0 : 1;
            
            if (b.name == null)
               return -1;
            
            return a.name.compareTo (b.name);
         }
         
         case 1:
         {
            Feature a = (Feature)o1;
            Feature b = (Feature)o2;

            return a.getSortKey().compareTo (b.getSortKey());
         }
         
         case 2:
         {
            LayerKeyHolder a = (LayerKeyHolder)o1;
            LayerKeyHolder b = (LayerKeyHolder)o2;
            
            return a.key.compareTo (b.key);
         }
         
         case 3:
         {
            Idea a = (Idea)o1;
            Idea b = (Idea)o2;

            // Ideas sort by ascending status order, and the key breaks ties between ideas that
            // share a status.
            int ac = a.status.getOrder();
            int bc = b.status.getOrder();

            if (ac < bc) return -1;
            if (ac > bc) return 1;

            return a.key.compareTo (b.key);
         }
         
         case 4:
         {
            ColorBox a = (ColorBox)o1;
            ColorBox b = (ColorBox)o2;

            // Ascending population, taken as a plain int difference, so a box with population 3
            // sorts before one with 7 (3 - 7 = -4).
            return a.getPopulation() - b.getPopulation();
         }
         
         case 5:
         {
            ColorBox a = (ColorBox)o1;
            ColorBox b = (ColorBox)o2;

            int acount = a.getPopulation ();
            int bcount = b.getPopulation ();

            int avol = a.getVolume ();

            int bvol = b.getVolume ();

            // With equal populations the smaller volume comes first; otherwise population times
            // volume is compared in long so large factors cannot wrap, e.g. population 3 and
            // volume 10 (30) against population 5 and volume 4 (20) puts the second box first.
            if (acount == bcount) return avol - bvol;

            return Long.compare (((long)acount)*avol, ((long)bcount)*bvol);
         }
         
         case 6:
         {
            TargetEntry a = (TargetEntry)o1;
            TargetEntry b = (TargetEntry)o2;

            int istage = a.stage;
              
            int jstage = b.stage;
              
            Actor o = a.target;
            Actor p = b.target;
              
            Board ogroup = o.group;
            Board pgroup = p.group;
              
            // Targets in the same group sort by ascending def id, and the status rules below are
            // skipped.
            if (ogroup != null && ogroup.equals (pgroup))
               return MathUtil.sign (o.def.id.value - p.def.id.value);
              
            // For a grouped target every member must be finished; an ungrouped target uses its own
            // flag, and a group with no members leaves the flag true.
            boolean oallfinished = true;
            boolean pallfinished = true;

            if (ogroup != null)
            {
               for (Actor actor : ogroup.members)
               {
                  if (!actor.finished)
                  {
                     oallfinished = false;
                     break;
                  }
               }
            }
            else
               oallfinished = o.finished;

            if (pgroup != null)
            {
               for (Actor actor : pgroup.members)
               {
                  if (!actor.finished)
                  {
                     pallfinished = false;
                     break;
                  }
               }
            }
            else
               pallfinished = p.finished;

            boolean oallremoved = true;
            boolean pallremoved = true;

            if (ogroup != null)
            {
               for (Actor actor : ogroup.members)
               {
                  if (!actor.removed)
                  {
                     oallremoved = false;
                     break;
                  }
               }
            }
            else
               oallremoved = o.removed;

            if (pgroup != null)
            {
               for (Actor actor : pgroup.members)
               {
                  if (!actor.removed)
                  {
                     pallremoved = false;
                     break;
                  }
               }
            }
            else
               pallremoved = p.removed;

            // Starts false, so an empty group counts as having no member in play.
            boolean oanyactive = false;
            boolean panyactive = false;

            if (ogroup != null)
            {
               for (Actor actor : ogroup.members)
               {
                  if (actor.isInPlay())
                  {
                     oanyactive = true;
                     break;
                  }
               }
            }
            else
               oanyactive = o.isInPlay();

            if (pgroup != null)
            {
               for (Actor actor : pgroup.members)
               {
                  if (actor.isInPlay())
                  {
                     panyactive = true;
                     break;
                  }
               }
            }
            else
               panyactive = p.isInPlay();

            // Unfinished, active and not removed targets come first, then higher stages
            if (oallfinished != pallfinished)
            {
               // Each rule below returns 1 only when o should come later; when o wins the rule,
               // control falls through to the final -1.
               if (oallfinished)
                  return 1;
            }
            else if (oanyactive != panyactive)
            {
               if (!oanyactive)
                  return 1;
            }
            else if (oallremoved != pallremoved)
            {
               if (oallremoved)
                  return 1;
            }
            else if (istage != jstage)
            {
               // Higher stages come first, e.g. istage 2 against jstage 5 returns 1 and places o
               // after p.
               if (istage < jstage)
                  return 1;
            }
            else if (ogroup != null)
            {
               if (pgroup != null)
                  return MathUtil.sign (ogroup.def.origin.index - pgroup.def.origin.index);
              
               return 1;
            }
            else if (pgroup == null)
               return MathUtil.sign (o.def.id.value - p.def.id.value);
              
            // Reached when o wins the first differing rule, or when o is ungrouped and p is
            // grouped.
            return -1;
         }
         
         case 7:
         {
            TargetEntry a = (TargetEntry)o1;
            TargetEntry b = (TargetEntry)o2;
            
            short irank = a.rank;
            
            short jrank = b.rank;
            
            Actor o = a.target;
            Actor p = b.target;
            
            Board ogroup = o.group;
            Board pgroup = p.group;
            
            if (ogroup != null && ogroup.equals (pgroup))
               return MathUtil.sign (o.def.id.value - p.def.id.value);
            
            // Lower ranks come first: rank 3 against rank 1 returns 1, while rank 1 against rank 3
            // falls through to -1.
            if (irank != jrank)
            {
               if (irank >= jrank)
                  return 1;
            }
            else if (ogroup != null)
            {
               if (pgroup != null)
                  return MathUtil.sign (ogroup.def.origin.index - pgroup.def.origin.index);
               
               return 1;
            }
            else if (pgroup == null)
               return MathUtil.sign (o.def.id.value - p.def.id.value);
            
            return -1;
         }
         
         case 8:
         {
            PendingUser a = (PendingUser)o1;
            PendingUser b = (PendingUser)o2;
            
            if (a != null && b != null)
            {
               // Users with a resolved locale come before users without one; two users without one
               // compare as 0.
               if (a.resolveLocale() == null || b.resolveLocale() == null)
               {
                  if (b.resolveLocale() != null)
                     return 1;
                  
                  return a.resolveLocale() == null ? (b.resolveLocale() == null ? 0 : 1) : -1;
               }
               
               if (b.resolveLocale() != null)
               {
                  int res = a.resolveLocale().compareTo (b.resolveLocale());
                  
                  if (res != 0)
                     return res;
                  
                  // Same locale order, so the stamp key of each user key breaks the tie.
                  return a.key.stampKey().compareTo (b.key.stampKey());
               }
            }
            
            // Null users sort last: a null a with a non-null b gives 1, a non-null a with a null b
            // gives -1.
            return (a == null) ? (b == null ? 0 : 1) : -1;
         }
         
         case 9:
         {
            PendingHandle a = (PendingHandle)o1;
            PendingHandle b = (PendingHandle)o2;
            
            if (a != null && b != null)
            {
               // Equal stamps tie; a smaller stamp returns 1, so larger stamps come first.
               if (a.stamp() == b.stamp())
                  return 0;
               
               if (a.stamp() <= b.stamp())
                  return 1;
            }
            
            // Reached with two non-null handles when a has the larger stamp, giving -1; otherwise
            // a null a gives 1 and a null b gives -1.
            return (a == null) ? 1 : -1;
         }
         
         case 10:
         {
            AppLocale a = (AppLocale)o1;
            AppLocale b = (AppLocale)o2;
            
            // Null locales sort last; two non-null locales are ordered by compareLocales.
            return (a == null) ? ((b == null) ? 0 : 1) : ((b == null) ? -1 : a.compareLocales (b));
         }
         
         case 11:
         {
            PendingUserKey a = (PendingUserKey)o1;
            PendingUserKey b = (PendingUserKey)o2;
            
            // Null keys sort last; two non-null keys use the key's own compareTo.
            return (a == null) ? ((b == null) ? 0 : 1) : ((b == null) ? -1 : a.compareTo(b));
         }
         
         case 12:
         {
            RankedPlayer a = (RankedPlayer)o1;
            RankedPlayer b = (RankedPlayer)o2;

            // A missing leftAt maps to TimeClass.DEFAULT, and players are ordered by the enum
            // ordinal of their class, with label order breaking ties.
            TimeClass dt = (a.leftAt == null) ? TimeClass.DEFAULT : TimeClass.fromMillis(a.leftAt);
            TimeClass dt2 = (b.leftAt == null) ? TimeClass.DEFAULT : TimeClass.fromMillis(b.leftAt);

            int leftStampA = dt.ordinal();
            int leftStampB = dt2.ordinal();

            if (leftStampA < leftStampB) return -1;
            if (leftStampA > leftStampB) return 1;

            return a.label.compareTo (b.label);
         }
         
         case 13:
         {
            PlayEntry a = (PlayEntry)o1;
            PlayEntry b = (PlayEntry)o2;
            
            // Longer elapsed times come first.
            if (a.elapsed > b.elapsed)
               return -1;
            
            if (a.elapsed < b.elapsed)
               return 1;
            
            // With equal elapsed times and both end times present, the earlier end time comes
            // first.
            if (a.endTime != null && b.endTime != null)
            {
               if (a.endTime < b.endTime)
                  return -1;
               
               if (a.endTime > b.endTime)
                  return 1;
            }
            else if (a.endTime != null || b.endTime != null)
            {
               if (a.endTime != null)
                  return 1;
               
               return -1;
            }
            
            return 0;
         }
         
         case 14:
         {
            StoreProduct a = (StoreProduct)o1;
            StoreProduct b = (StoreProduct)o2;
            
            // Null products sort last, and two nulls compare as 0.
            if (a == null || b == null)
               return ((a == null) ? ((b == null) ? 0 : 1) : -1);
            
            DateTime t1 = a.event.createdAt;
            DateTime t2 = b.event.createdAt;
            
            // A missing purchaseTime sorts last even when both are missing, so two such products
            // compare as 1 both ways.
            if (t1 == null)
               return 1;
            
            if (t2 == null)
               return -1;
           
            // Newest purchaseTime first; the sign of the long difference is taken instead of casting
            // it, since a cast to int could drop high bits and give the wrong sign.
            long diff = t2.millis - t1.millis;
            
            // Example: t1 at 1000 and t2 at 5000 give diff 4000 and a result of 1, so the older
            // product a sorts after b.
            return (int)(diff != 0L ? (diff > 0L ? 1L : -1L) : 0L);
         }
         
         case 15:
         {
            Product a = (Product)o1;
            Product b = (Product)o2;
            
            // Ascending ownerState, with equal states tied.
            if (a.ownerState < b.ownerState)
               return -1;
            
            if (a.ownerState > b.ownerState)
               return 1;
            
            return 0;
         }
         
         case 16:
         {
            Country a = (Country)o1;
            Country b = (Country)o2;
            
            // Countries sort by the natural string order of their names.
            return a.getName().compareTo (b.getName());
         }
         
         case 17:
         {
            PackEntry a = (PackEntry)o1;
            PackEntry b = (PackEntry)o2;
            
            String atime = a.file.getTimestamp();
            String btime = b.file.getTimestamp();
            
            // Operands are swapped to reverse the string order of the file timestamps, so a
            // timestamp string that sorts higher comes first.
            return btime.compareTo (atime);
         }
         
         case 18:
         {
            PackEntry a = (PackEntry)o1;
            PackEntry b = (PackEntry)o2;
            
            String atime = a.file.getTimestamp();
            String btime = b.file.getTimestamp();
            
            // Uses the same reversed timestamp ordering as kind 17.
            return btime.compareTo (atime);
         }
         
         default:
         {
            CrossingCounter a = (CrossingCounter)o1;
            CrossingCounter b = (CrossingCounter)o2;
            
            Size o = a.order;
            Size p = b.order;
            
            // Taller orders come first, then wider ones, e.g. 3x4 against 3x6 returns 1 because
            // the heights tie and width 6 is greater; equal height and width compare as 0.
            if (o.height > p.height)
               return -1;
            
            if (o.height < p.height)
               return 1;
            
            return (o.width == p.width) ? 0 : ((o.width > p.width) ? -1 : 1);
         }
      }
   }
}
