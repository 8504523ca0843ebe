/*
 * Ranks every actor in a Goal's world as TargetEntry rows. updateRanks sets each entry's stage
 * from the goal, sorts by scoreOrder and gives tied entries the same rank. buildSchedule creates
 * fresh entries for all world actors, ranks them and packs them into two rank-ordered lists inside
 * a DispatchCallback. enqueue writes a received SyncAlter's ranks and stages back onto entries,
 * keeps its checksum bundle and sets the game state to OVER, after which further enqueue calls
 * return immediately.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.account.UserId;
import app.account.UserType;
import app.collect.ObjectList;
import app.math.MathUtil;
import app.model2.DispatchCallback;
import app.state2.ItemHolder;
import app.state2.ListHolder;
import app.state2.RequestBundle;
import app.state2.Sample;
import app.state2.TimedValue;
import app.task.MultiComparator;
import app.timecontrol.GameState;
import alter.SyncAlter;
import app.util.Equality;
import app.palette.SyncState;

public final
class TargetTracker {

public static
final ObjectCodec entryPool = new ObjectCodec(15);

public static
final MultiComparator
scoreOrder = new MultiComparator(6),
rankOrder = new MultiComparator(7)
;

/**
 * Rows that findEntry searches and enqueue updates and re-sorts.
 */
public ObjectList entries;

/**
 * Set by enqueue to the checksum bundle of the last applied SyncAlter.
 */
public RequestBundle schedule;
/** The sync flags saved with the tracker; null when none were set. */
public SyncState state;
public final Goal goal;

public
TargetEntry entryAt (final int index) {
  return (TargetEntry)entries.get(index);
}

public
TargetEntry findEntry (final Actor actor) {
  TargetEntry entry;
  for (int i = 0; i < entries.size; i += 1) {
    entry = entryAt(i);
    // Returns the first entry whose target equals the actor, or null if none does; each entry's
    // target must be non-null here.
    if (entry.target.equals(actor)) return entry;
  }
  return null;
}

public
TargetTracker (final Goal parent) {
  goal = parent;
}

public final
void updateRanks (final ObjectList items, final boolean receiverSideView) {
  TargetEntry entry;
  TargetEntry previous;
  Actor targetActor;
  Board board;
  Actor requestActor;
  for (int j = 0, length = items.size; j < length; j += 1) {
    int goalValue;
    entry = (TargetEntry)items.get(j);
    // Grouped actors take their board's team score, so every member of a board gets the same
    // stage. When the goal has an actor, that actor (or its board) gets Integer.MAX_VALUE and
    // everyone else Integer.MIN_VALUE.
    if (entry.target.hasGroup()) {
      board = entry.target.group;
      if (goal.actor == null) {
        goalValue = goal.getTeamScore(board, receiverSideView);
      }
      else {
        if (board.contains(goal.actor)) {
          goalValue = Integer.MAX_VALUE;
        }
        else {
          goalValue = Integer.MIN_VALUE;
        }
      }
      entry.setStage(goalValue);
    }
    else {
      targetActor = entry.target;
      requestActor = goal.actor;
      if (requestActor == null) {
        goalValue = goal.scoreActor(targetActor, receiverSideView);
      }
      else {
        if (requestActor.equals(targetActor)) {
          goalValue = Integer.MAX_VALUE;
        }
        else {
          goalValue = Integer.MIN_VALUE;
        }
      }
      entry.setStage(goalValue);
    }
  }
  items.sort(scoreOrder);
  // entries on the same board, or tied on stage and flags, share a rank
  if (items.size > 0) {
    ((TargetEntry)items.get(0)).rank = 1;
    // Dense ranking example: three sorted entries on different boards with stages 5, 5, 3 and
    // equal removed and deathTime values get ranks 1, 1, 2.
    for (int i = 1, length = items.size; i < length; i += 1) {
      final int previousDirection;
      entry = (TargetEntry)items.get(i);
      previous = (TargetEntry)items.get(i - 1);
      previousDirection = previous.rank;
      board = previous.target.group;
      if (board != null && board.equals(entry.target.group)) {
        entry.rank = (short)previousDirection;
        continue;
      }
      if (previous.stage == entry.stage
        && previous.target.removed == entry.target.removed
        && previous.target.deathTime == entry.target.deathTime) {
        entry.rank = (short)previousDirection;
      }
      else {
        entry.rank = (short)(previousDirection + 1);
      }
    }
  }
}

public final
DispatchCallback buildSchedule () {
  int j, k;
  boolean owner;
  final ObjectList items;
  TargetEntry entry;
  ListHolder timeList;
  ItemHolder statContainer;
  UserId principal;
  TimedValue timedPair;
  Sample stats;
  // Each world actor gets an entry with rank 0 and stage 0 before updateRanks sets the real
  // stages.
  items = new ObjectList(goal.world.actorCount(), true);
  for (int i = 0; i < goal.world.actorCount(); i += 1) {
    entry = new TargetEntry(this);
    entry.rank = 0;
    entry.stage = 0;
    entry.target = null;
    entry.target = goal.world.getActor(i);
    entry.rank = 0;
    entry.setStage(0);
    items.add(entry);
  }
  updateRanks(items, true);
  // both lists are kept ordered by rank
  timeList = new ListHolder();
  timeList.list = new ObjectList(items.size, true);
  for (j = 0; j < items.size; j += 1) {
    entry = (TargetEntry)items.get(j);
    // Excluded actors, inactive actors and actors with a positive leftTime are left out of the
    // time list; an actor with no user is listed under the scenario's id.
    if (entry.target.getInfo().isExcluded()) continue;
    if (!entry.target.active) continue;
    if (entry.target.leftTime > 0L) continue;
    principal = entry.target.user;
    if (principal == null) principal = goal.world.state.scenario;
    timedPair = new TimedValue(entry.rank, principal);
    // Each pair goes before the first stored pair with a larger rank, or at the end, so ranks 1,
    // 2, 1 arrive and are stored as 1, 1, 2 with equal ranks in arrival order.
    for (owner = true, k = 0; k < timeList.list.size; k += 1) {
      if (entry.rank < ((TimedValue)timeList.list.get(k)).timestamp) {
        owner = false;
        timeList.list.insert(k, timedPair);
        break;
      }
    }
    if (owner) timeList.list.insert(timeList.list.size, timedPair);
  }
  statContainer = new ItemHolder();
  statContainer.items = new ObjectList(items.size, true);
  for (j = 0; j < items.size; j += 1) {
    entry = (TargetEntry)items.get(j);
    // Unlike the time list, the stats list keeps every entry with a target, storing its rank,
    // definition id and stage.
    if (entry.target == null) continue;
    stats = new Sample(entry.rank, entry.target.def.id, entry.stage);
    for (owner = true, k = 0; k < statContainer.items.size; k += 1) {
      if (entry.rank < ((Sample)statContainer.items.get(k)).timestamp) {
        owner = false;
        statContainer.items.insert(k, stats);
        break;
      }
    }
    if (owner) statContainer.items.insert(statContainer.items.size, stats);
  }
  return new DispatchCallback(timeList, statContainer, 2);
}

public final
void enqueue (final SyncAlter schedule) {
  TimedValue timedPair;
  Actor actor;
  TargetEntry entry;
  Sample stats;
  final ListHolder timeList;
  final ItemHolder statContainer;
  UserId personId;
  final RequestBundle plan;
  TargetEntry bestMatch;
  int j;
  // Once the game state is over, a received schedule is ignored.
  if (goal.world.state.owner.isOver()) return;
  timeList = schedule.snapshot;
  statContainer = schedule.stats;
  plan = schedule.checksum;
  // Without stats, only ranks are applied: for each PEER id, the first entry whose actor has that
  // user takes the pair's rank.
  if (statContainer == null) {
    for (j = 0; j < timeList.list.size; j += 1) {
      timedPair = (TimedValue)timeList.list.get(j);
      personId = timedPair.owner;
      if (personId == null) continue;
      if (personId.getType() != UserType.PEER) continue;
      bestMatch = null;
      for (int i = 0; i < entries.size; i += 1) {
        entry = (TargetEntry)entries.get(i);
        if (!Equality.areEqual(personId, entry.target.user)) continue;
        bestMatch = entry;
        break;
      }
      if (bestMatch != null) bestMatch.rank = (short)timedPair.timestamp;
    }
  }
  else {
    for (int i = 0; i < entries.size; i += 1) {
      entry = (TargetEntry)entries.get(i);
      // Every entry is first reset to rank max(entries.size, 99) (5 entries give 99, 120 give 120)
      // and stage getGoalCount(), so actors missing from the stats keep these values.
      entry.rank = (short)MathUtil.max(entries.size, 99);
      entry.setStage(goal.getGoalCount());
    }
    for (j = 0; j < statContainer.items.size; j += 1) {
      stats = (Sample)statContainer.items.get(j);
      actor = goal.world.findActor(stats.location);
      if (actor == null) continue;
      for (int i = 0; i < entries.size; i += 1) {
        entry = (TargetEntry)entries.get(i);
        if (Equality.areEqual(entry.target, actor)) {
          entry.rank = (short)stats.timestamp;
          entry.setStage((int)stats.deadlineMillis);
        }
      }
    }
    entries.sort(rankOrder);
  }
  // Setting the state to OVER makes any later enqueue call return at the first check.
  this.schedule = plan;
  goal.world.state.owner.state = GameState.OVER;
}

}
