package app.action;

import app.squad.StepType;

import app.model5.Piece;

import app.hud.SessionContext;

import app.behavior.Plan;

import ai.order.AbstractMoveRule;

/**
 * Checks a unit's squad membership or squad order, selected by kind.
 */
public final class TaskPredicate extends AbstractMoveRule {

  public final int kind;

  public TaskPredicate(Plan parent, int kind) {
    super(parent);
    this.kind = kind;
  }

  /**
   * A is the SessionContext and B is the Piece. Cases 1 to 6 look up the squad member without a
   * null check, so they assume case 0 already holds for the unit.
   */
  @Override
  public final boolean check(Object A, Object B) {
    switch (kind) {
      
      case 0: // unit belongs to a squad
        SessionContext c0 = (SessionContext) A;
        Piece p0 = (Piece) B;
        return c0.economy.findSquadAt(p0) != null;

      case 1: // squad order is GOAL
        SessionContext c1 = (SessionContext) A;
        Piece p1 = (Piece) B;
        return c1.economy.findSquadAt(p1).findSquadAt(p1).order == StepType.GOAL;

      case 2: // squad order is LOAD
        SessionContext c2 = (SessionContext) A;
        Piece p2 = (Piece) B;
        return c2.economy.findSquadAt(p2).findSquadAt(p2).order == StepType.LOAD;

      case 3: // squad order is LOAD_OUT
        SessionContext c3 = (SessionContext) A;
        Piece p3 = (Piece) B;
        return c3.economy.findSquadAt(p3).findSquadAt(p3).order == StepType.LOAD_OUT;

      case 4: // squad order is MOVE or MOVE_OUT
        SessionContext c4 = (SessionContext) A;
        Piece p4 = (Piece) B;
        StepType sm = c4.economy.findSquadAt(p4).findSquadAt(p4).order;
        return sm == StepType.MOVE || sm == StepType.MOVE_OUT;

      case 5: // squad order is PORT
        SessionContext c5 = (SessionContext) A;
        Piece p5 = (Piece) B;
        return c5.economy.findSquadAt(p5).findSquadAt(p5).order == StepType.PORT;

      // Any kind other than 0 to 5 falls here and tests for WAIT.
      default: // squad order is WAIT
        SessionContext c6 = (SessionContext) A;
        Piece p6 = (Piece) B;
        return c6.economy.findSquadAt(p6).findSquadAt(p6).order == StepType.WAIT;
    }
  }
}
