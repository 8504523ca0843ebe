/*
 * Keeps one pending action (a kind plus a target piece id) for the piece this handle wraps, whose
 * delegate is cast to Piece. canApplyTo checks whether that action can run now. The kind-specific
 * can* helpers call canApplyTo only when the stored kind matches. applyAction clears the action
 * once its kind allows it.
 */
package app.combat;

import app.codec.Link;
import app.codec.UnitAction;
import app.model5.Piece;
import game.mission.World;
import app.math.MathUtil;

public final class ActionTask extends app.behavior.ForwardingHandle   
{   

 public final Link action;
 
  {
   // An empty action is a null kind with id 0; hasTarget treats a null kind as no target.
   this.action = new Link();
   this.action.id = 0; this.action.kind = null; // not yet assigned
  }


public final boolean canApplyTo(World w)
 {   	
  Piece pThis = ((Piece)this.delegate);
  Link a = this.action;

  if (a.canApply(w, pThis))
   {
    if (pThis.hasMovement && (!pThis.movement.descend))
     { 
      // An existing link for this kind and target skips the facing test below.
      if (Link.linkFor(a.kind, w.findPiece(a.id)) != null) return true;
      if (pThis.aimed && !(pThis.model.hasLayout && pThis.model.layout.flagN))
       {
        // The heading test runs only for aimed pieces without a flagN layout. For example, a
        // 60-degree difference is refused, and -30 passes.
        int dangle = pThis.placed.position.headingTo(pThis.placed.angle, w.findPiece(a.id).placed.position);
        dangle = MathUtil.angleDiff(pThis.placed.angle, dangle);        
       
        // the target must lie within 45 of our current angle
        if (Math.abs(dangle) > 45) return false;                  
       }  
     }
    return true;
   }
  else return false;
 } // end canApplyTo



 public final boolean hasTarget(final World world) { return ((this.action.kind != null) && (world.findPiece(this.action.id) != null)); }

 public final void applyAction(final World world) 
  { if (this.hasTarget(world) == false) return; 

    Piece pThis = (Piece)this.delegate;

    Link a = this.action;

    if ((a.kind == null) ? true : a.kind.isAllowed(pThis, world.findPiece(a.id))) 
     {	
      // If the kind does not allow the action, it stays stored and is checked again on the next
      // call.
      a.kind = null; a.id = 0; // now 'reset' the action
     }
  }

 public final boolean canHeal(World w) { UnitAction a = this.action.kind; if (a == UnitAction.HEAL) return this.canApplyTo(w); else return false; }
 public final boolean canFuel(World w) { UnitAction a = this.action.kind; if (a == UnitAction.FUEL) return this.canApplyTo(w); else return false; }
 /**
  * Accepts only kinds whose ordinal is 1, 2 or 3; a null kind returns false.
  */
 public final boolean canUseAction(World w) { UnitAction a = this.action.kind; if (a != null) { int ordinal = a.ordinal(); if ((ordinal == 1) || (ordinal == 2) || (ordinal == 3)) return this.canApplyTo(w); } return false; }
 public final boolean canGive(World w) { UnitAction a = this.action.kind; if (a == UnitAction.GIVE) return this.canApplyTo(w); else return false; }
 public final boolean canTake(World w) { UnitAction a = this.action.kind; if (a == UnitAction.TAKE) return this.canApplyTo(w); else return false; }
 
}
