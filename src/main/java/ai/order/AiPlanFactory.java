/*
 * Builds behaviour trees out of plan nodes, choosing one of two fixed shapes by the integer
 * variant given at construction. Variant 0 gives a sequence that runs ClearTask(0) and then a
 * selector of ActionMatchRule branches, one per AmoInfo value or group, most of which pair a
 * RangedOrder with a shared squad sequence or a shared load/unload selector. Any other variant
 * gives a selector of BotTask nodes around one TaskPredicate that holds a nested selector of
 * TaskPredicate-wrapped StepAction nodes. Each createPlan call constructs every node anew, so
 * separate calls share no nodes, while within one tree the same loadSelector and squadSequence
 * objects sit in many branches.
 */
package ai.order;

import app.action.BotTask;
import app.action.StepAction;
import app.action.TaskPredicate;
import app.behavior.ForwardingHandle;
import app.behavior.ModalPlan;
import app.behavior.NegatedPlan;
import app.behavior.Plan;
import app.behavior.RandomSelectorPlan;
import app.behavior.SelectorPlan;
import app.behavior.SequencePlan;
import app.squad.AmoInfo;
import app.squad.SquadRole;

/**
 * A ForwardingHandle whose createPlan builds a new tree on each call; SlotManager.refill calls
 * createPlan on a ForwardingHandle whenever its free list of pooled plans is empty, so such a
 * handle that is this factory supplies every fresh plan.
 */
public final class AiPlanFactory extends ForwardingHandle {
   /**
    * 0 selects the AmoInfo-keyed order tree; every other value, negative ones included, selects
    * the same default BotTask tree.
    */
   public final int variant;

   /**
    * Any int is accepted without a range check.
    */
   public AiPlanFactory(int variant) {
      // The variant alone picks the tree; the superclass argument is fixed at 0. It is set first,
      // as the superclass fills the pool of plans with createPlan.
      this.variant = variant;
      super(0);
   }

   @Override
   public final Plan createPlan() {
      // The switch has only case 0 and default, so every variant returns a plan.
      switch(this.variant) {
         // loadSelector has two children: a ConditionRule (argument 1) over a ModalPlan that runs
         // LoadRoute(true) and then either ModalRoute(3) under ConditionRule 0 or a negated
         // ConditionRule over the full cycle, and a negated ConditionRule over ModalRoute(0). The
         // cycle runs AffixAction(0), adds the SIDE role, moves with RouteMoveOrder(true) then
         // ModalRoute(1), runs LoadRoute(false), then moves with RouteMoveOrder(false),
         // ModalRoute(2) and AffixActions 2 and 1; the true and false flags pair each LoadRoute
         // with its matching RouteMoveOrder.
         case 0:
            // shared load / unload selector, reused by several order types
            SelectorPlan loadSelector = new SelectorPlan(
               new Plan[]{
                  new ConditionRule(
                     new ModalPlan(
                        Plan.of(
                           new LoadRoute(
                              true
                           ),
                           new SelectorPlan(
                              new Plan[]{
                                 new ConditionRule(
                                    new ModalRoute(3),
                                    0
                                 ),
                                 new NegatedPlan(
                                    new ConditionRule(
                                       Plan.of(
                                          new AffixAction(0),
                                          new AffixUnitAddTask(
                                             SquadRole.SIDE
                                          ),
                                          new SequencePlan(
                                             true,
                                             new Plan[]{
                                                new RouteMoveOrder(
                                                   true
                                                ),
                                                new ModalRoute(
                                                   1
                                                )
                                             }
                                          ),
                                          new LoadRoute(
                                             false
                                          ),
                                          new SequencePlan(
                                             true,
                                             new Plan[]{
                                                new RouteMoveOrder(
                                                   false
                                                ),
                                                new ModalRoute(
                                                   2
                                                ),
                                                new AffixAction(2),
                                                new AffixAction(
                                                   1
                                                )
                                             }
                                          )
                                       ),
                                       0
                                    )
                                 ),
                              }
                           )
                        ),
                        0
                     ),
                     1
                  ),
                  new NegatedPlan(
                     new ConditionRule(
                        new ModalRoute(0),
                        1
                     )
                  ),
               }
            );
            // squadSequence adds the MAIN role, then MAIN_ASSIST, then runs loadSelector; this one
            // object is placed in twelve branches below, so any state it or loadSelector keeps is
            // shared between them.
            SequencePlan squadSequence = Plan.of(
               new AffixUnitAddTask(
                  SquadRole.MAIN
               ),
               new AffixUnitAddTask(
                  SquadRole.MAIN_ASSIST
               ),
               loadSelector
            );
            // leaderFallback chooses between RangedOrder(7) followed by ModalRoute(0), and
            // RangedOrder(13) alone; it is used only at the end of the LEADER branch.
            RandomSelectorPlan leaderFallback = new RandomSelectorPlan(
               new Plan[]{
                  Plan.of(
                     new RangedOrder(7),
                     new ModalRoute(0)
                  ),
                  new RangedOrder(13),
               }
            );
            // reverse is called once while building, before the node goes into the tree, so
            // whatever it changes is in place for the first evaluation.
            leaderFallback.reverse();
            // The root runs ClearTask(0) first and then the selector of ActionMatchRule branches;
            // a rule given an AmoInfo array, such as SURVEY with SPYING or the eight values from
            // ATTACK to IMPACT, shares one branch among all its values. Most ranged branches
            // repeat the same RangedOrder number before and after the squad work: MAKING, for
            // example, runs RangedOrder(8), then a ModalPlan (argument 1) of squadSequence and
            // RangedOrder(8) again.
            Plan plan = Plan.of(
               new ClearTask(0),
               new SelectorPlan(
                  new Plan[]{
                        new ActionMatchRule(
                           AmoInfo.LEADER,
                           Plan.of(
                              new AiOrderTask(true, 1),
                              loadSelector,
                              new AiOrderTask(false, 1),
                              new AffixUnitAddTask(SquadRole.MAIN_ASSIST),
                              loadSelector,
                              leaderFallback
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.MAKING,
                           Plan.of(
                              new RangedOrder(8),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(8)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.FIXING,
                           Plan.of(
                              new RangedOrder(5),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(5)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.MINING,
                           Plan.of(
                              new RangedOrder(9),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(9)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.OUTPUT,
                           Plan.of(
                              new RangedOrder(12),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(12)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.ASSIGN,
                           Plan.of(
                              new AiOrderTask(true, 0),
                              new ModalRoute(0),
                              new AiOrderTask(false, 0),
                              loadSelector
                           )
                        ),
                        new ActionMatchRule(
                           new AmoInfo[]{
                              AmoInfo.SURVEY, AmoInfo.SPYING
                           },
                           Plan.of(
                              new RangedOrder(15),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(15)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.OCCUPY,
                           Plan.of(
                              new RangedOrder(11),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(11)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.LOOTER,
                           Plan.of(
                              new RangedOrder(7),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(7)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.PATROL,
                           Plan.of(
                              new RangedOrder(13),
                              squadSequence
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.DEFEND,
                           Plan.of(
                              new RangedOrder(3),
                              squadSequence
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.CHRONO,
                           Plan.of(
                              new AffixUnitAddTask(
                                 SquadRole.MAIN
                              ),
                              new ModalPlan(
                                 Plan.of(
                                    new RangedOrder(6),
                                    new ModalRoute(0)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           new AmoInfo[]{
                              AmoInfo.ATTACK,
                              AmoInfo.AERATE,
                              AmoInfo.SNIPER,
                              AmoInfo.HIDDEN,
                              AmoInfo.SNATCH,
                              AmoInfo.DELUDE,
                              AmoInfo.MUTATE,
                              AmoInfo.IMPACT
                           },
                           Plan.of(
                              new RangedOrder(0),
                              squadSequence
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.RANGED,
                           Plan.of(
                              new AffixUnitAddTask(
                                 SquadRole.MAIN
                              ),
                              new RangedOrder(0),
                              new ModalRoute(0)
                           )
                        ),
                        new ActionMatchRule(
                           new AmoInfo[]{
                              AmoInfo.PLACER, AmoInfo.PUTTER
                           },
                           Plan.of(
                              new AffixUnitAddTask(
                                 SquadRole.MAIN
                              ),
                              new AiOrderTask(true, 3),
                              loadSelector,
                              new AiOrderTask(false, 3)
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.PORTER,
                           Plan.of(
                              new AiOrderTask(true, 2),
                              squadSequence,
                              new AiOrderTask(false, 2)
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.NUKING,
                           Plan.of(
                              new AffixUnitAddTask(
                                 SquadRole.MAIN
                              ),
                              new ModalPlan(
                                 Plan.of(
                                    new RangedOrder(10),
                                    new ModalRoute(0)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.BANNER,
                           Plan.of(
                              new AffixUnitAddTask(
                                 SquadRole.MAIN
                              ),
                              new RangedOrder(1),
                              new ModalPlan(
                                 Plan.of(
                                    squadSequence,
                                    new RangedOrder(1)
                                 ),
                                 1
                              )
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.ROYALE,
                           Plan.of(
                              new RangedOrder(14),
                              new AffixUnitAddTask(
                                 SquadRole.MAIN_ASSIST
                              ),
                              new ModalRoute(0),
                              loadSelector
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.CONVEY,
                           Plan.of(
                              new RangedOrder(2),
                              new AffixUnitAddTask(
                                 SquadRole.MAIN_ASSIST
                              ),
                              new ModalRoute(0),
                              loadSelector
                           )
                        ),
                        new ActionMatchRule(
                           AmoInfo.DETAIN,
                           Plan.of(
                              new RangedOrder(4),
                              new AffixUnitAddTask(
                                 SquadRole.MAIN_ASSIST
                              ),
                              new ModalRoute(0),
                              loadSelector
                           )
                        ),
                     }
                  )
               );
            // Four branches are bracketed by AiOrderTask pairs that share a number, with the true
            // task before and the false task after: 1 for LEADER, 0 for ASSIGN, 3 for
            // PLACER/PUTTER and 2 for PORTER. In LEADER the pair closes before MAIN_ASSIST is
            // added and loadSelector runs a second time.
            return plan;
         // plan, declared in case 0, is still in scope here because all cases share one switch
         // block, and only its assignment runs on this path.
         default:
            // BotTask 3, 2 and 1 come ahead of a TaskPredicate (argument 0) over a nested
            // selector, with BotTask 4 and 0 last. In the nested selector each TaskPredicate
            // number is its StepAction's second argument plus one, for example StepAction(false,
            // 3) sits under 4; the StepAction numbers run 0, 3, 4, 1, 2, 5 in that order. The last
            // StepAction passes null as its first argument, so that parameter is a reference type,
            // not a primitive boolean.
            plan = new SelectorPlan(
               new Plan[]{
                  new BotTask(3),
                  new BotTask(2),
                  new BotTask(1),
                  new TaskPredicate(
                     new SelectorPlan(
                        new Plan[]{
                           new TaskPredicate(
                              new StepAction(
                                 true,
                                 0
                              ),
                              1
                           ),
                           new TaskPredicate(
                              new StepAction(
                                 false,
                                 3
                              ),
                              4
                           ),
                           new TaskPredicate(
                              new StepAction(
                                 false,
                                 4
                              ),
                              5
                           ),
                           new TaskPredicate(
                              new StepAction(
                                 false,
                                 1
                              ),
                              2
                           ),
                           new TaskPredicate(
                              new StepAction(
                                 false,
                                 2
                              ),
                              3
                           ),
                           new TaskPredicate(
                              new StepAction(
                                 null,
                                 5
                              ),
                              6
                           ),
                        }
                     ),
                     0
                  ),
                  new BotTask(4),
                  new BotTask(0),
               }
            );
            // A new tree per call, so a plan stored for one squad or piece shares no nodes with
            // another's.
            return plan;
      }
   }
}
