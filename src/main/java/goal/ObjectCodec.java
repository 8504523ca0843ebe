/*
 * Converts goal objects, goal trackers, trigger managers, path histories, timing data, movie
 * layers, actor labels, vision maps, world pulse state and icon effect records to and from a
 * tagged binary stream. Each instance is fixed to one record kind by `typeId`, and `readBody`,
 * `writeValue` and `getTypeTag` all switch on that same value. For each id, the read branch must
 * consume fields in exactly the order the write branch emits them. Actors, boards, pieces,
 * triggers and graphics are stored as ids and resolved on load through the `World`, `Scenario`,
 * `Resolver` or parent object passed as context. Nested objects either go through other static
 * codec instances or are inlined as a presence flag followed by a framed body. Fields added in
 * later formats are bracketed by `markVersion(n)` when writing and by `version >= n` checks when
 * reading.
 */
package goal;

import actor.Actor;
import actor.ActorLabel;
import actor.ActorPictLabel;
import actor.ActorRef;
import actor.Board;
import actor.VisionMap;
import app.arena.MapGrid;
import app.asset.AssetCache;
import app.asset.Serializer;
import game.assets.Resolver;
import app.collect.Builder;
import app.collect.LongKeyCache;
import app.collect.LongList;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.collect.RingBuffer;
import app.crash.Diagnostics;
import crash.KeyCodec;
import research.effect.CounterEffect;
import app.error.IoError;
import app.error2.ArenaException;
import app.film.PictBase;
import app.frames.FrameStyle;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.codec4.ActorCastFx;
import app.codec4.BadgeFx;
import app.codec4.IconRendFx;
import app.codec4.StockIconFx;
import game.GameState;
import game.Scenario;
import game.history.HistorySample;
import game.history.PathHistory;
import game.history.TimingData;
import app.ids.IntCode;
import codec2.ActorInput;
import codec2.TargetedInput;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.math.MathUtil;
import game.mission.World;
import app.model5.Piece;
import pulse.DelayEntry;
import app.pulse.WorldPulse;
import app.state2.RequestBundle;
import game.sfx.GfxBase;
import game.sfx.IconLayer;
import game.sfx.MultiLayerIcon;
import game.sfx.SfxSlot;
import app.palette.SyncState;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.timecontrol.TurnLimit;
import app.timecontrol.TurnTracker;
import app.model3.LayoutNode;
import app.model3.TriggerManager;
import vision.VisionSettings;

import java.util.Arrays;

/**
 * Reads and writes the goal, trigger, history, layer, pulse and effect types selected by {@link #typeId}.
 */
public final class ObjectCodec extends AssetCache {
  /**
   * Selects the branch taken by every method here. The bodies written by this class carry no
   * marker for it, so saving and loading must use instances built with the same id.
   */
  public final int typeId;

  /**
   * Any int is accepted. Ids outside 0 to 28 fall through to the `default` branches, which handle
   * `StockIconFx`.
   */
  public ObjectCodec(int typeId) {
    this.typeId = typeId;
  }

  /**
   * The class of `context` depends on the branch: a `World` for most goals, a parent tracker,
   * manager or movie for nested records, a `Scenario` for labels, and a `Resolver` for icon
   * effects. `version` is the format the data was written with. Each `version >= n` test pairs
   * with a `markVersion(n)` block in `writeValue`, and older data gets a default for the missing
   * field instead.
   */
  @Override
  public final Object readBody(FlowControlReader reader, Object context, int version) {
    // Used only by the inline icon reads in cases 27, 28 and `default`, where each layer of a
    // `MultiLayerIcon` is decoded with the resolver as context.
    AssetCache layerCodec = IconLayer.FACTORY;
    switch (typeId) {
      case 0: {
        // A flag body holds the owner piece id, an optional framed target reference and the target
        // actor's code, in the same order as `writeValue` case 0.
        World world = (World) context;
        Flag objective = new Flag();
        // The writer stores 0 when the flag has no owner piece, so a null owner comes back as
        // whatever `getPiece(0)` returns.
        objective.owner = world.getPiece(reader.readLong());
        // The reader fills the `TargetRef` that the freshly built `Flag` already holds rather than
        // allocating one. The writer emits this frame only when the field is non-null and writes
        // no presence flag, so both sides rely on the field being present in the same way.
        TargetRef targetRef = objective.tickTimer;
        if (targetRef != null) {
          reader.enterFrame(1);
          targetRef.id = reader.readLong();
          // Reads the position into the existing `pos` object of the target reference instead of
          // replacing it.
          Vec3i.lookupTable.readInto(reader, targetRef.pos);
          reader.finishFrame();
        }
        // Paired with `Diagnostics.writeIntCode`, which the writer calls with null when there is
        // no target, so a missing actor round-trips through the code lookup.
        objective.target = world.getActor(Diagnostics.readIntCode(reader));
        return objective;
      }
      case 1: {
        World world = (World) context;
        // The kind byte is the value written from `item.getType().getCode()`. It picks the
        // sub-codec below, and the shared trailer after the inner switch is read for every kind.
        byte kind = reader.readByte();
        Goal result;
        switch (kind) {
          case 1:
            // Most kinds delegate their body to a static codec held by the goal class, passing the
            // world so that ids inside the body can be resolved.
            result = (Goal) SupremacyGoal.type.read(reader, world);
            break;
          case 2:
          case 3:
            result = (Goal) AnnihilationGoal.BOTH_TYPE.read(reader, world);
            // Kinds 2 and 3 share one body layout. Only the kind byte tells them apart, so it is
            // turned back into the active state here; for example, kind 3 calls
            // `onActiveChanged(true)` and kind 2 calls `onActiveChanged(false)`.
            result.onActiveChanged(kind == 3);
            break;
          case 11:
            result = (Goal) GoalEnforcer.ENFORCER_INFO.read(reader, world);
            break;
          case 12:
            result = (Goal) SurvivalGoal.entryComparator.read(reader, world);
            break;
          case 21:
            // This is an inline read of a nullable capture-and-hold body: a presence flag, then a
            // frame holding a short count of piece ids and the enabled flag. It uses the same
            // field order as case 5.
            if (reader.readFlag()) {
              reader.enterFrame(1);
              CaptureAndHoldGoal captureGoal = new CaptureAndHoldGoal();
              result = captureGoal;
              // The short count doubles as the initial capacity of the objective set.
              short objectiveCount = reader.readShort();
              captureGoal.objectives = new ObjectSet(objectiveCount);
              for (int i = 0; i < objectiveCount; i++) {
                captureGoal.objectives.add(world.getPiece(reader.readLong()));
              }
              captureGoal.enabled = reader.readFlag();
              reader.finishFrame();
            } else {
              result = null;
            }
            break;
          case 22:
            result = (Goal) CaptureTheFlagGoal.captureRule.read(reader, world);
            break;
          case 23:
            result = (Goal) GoalKingOfTheHill.KOTH_INFO.read(reader, world);
            break;
          case 24:
            // A battle royale goal has no fields. Its body is just a presence flag and an empty
            // frame, matching what `writeValue` emits for kind 24.
            if (reader.readFlag()) {
              reader.enterFrame(1);
              result = new BattleRoyaleGoal();
              reader.finishFrame();
            } else {
              result = null;
            }
            break;
          case 31:
            result = (Goal) GoalEscort.ESCORT_INFO.read(reader, world);
            break;
          case 32:
            result = (Goal) RescueGoal.rescueKind.read(reader, world);
            break;
          case 41:
            // The arena battle goal uses the same empty-frame layout as kind 24, matching the
            // writer's kind 41.
            if (reader.readFlag()) {
              reader.enterFrame(1);
              result = new ArenaBattleGoal();
              reader.finishFrame();
            } else {
              result = null;
            }
            break;
          case 61:
            // A mission goal stores a short count of trigger keys inside a frame. Each key is
            // resolved through `world.state.cursor.findTriggerById`, which mirrors the writer's
            // kind 61 using each trigger's `node` key.
            if (reader.readFlag()) {
              reader.enterFrame(1);
              MissionGoal missionGoal = new MissionGoal();
              result = missionGoal;
              short triggerCount = reader.readShort();
              missionGoal.triggers = new ObjectList(triggerCount, true);
              for (int i = 0; i < triggerCount; i++) {
                missionGoal.triggers.add(world.state.cursor.findTriggerById(IntCode.valueOf(reader.readInt())));
              }
              reader.finishFrame();
            } else {
              result = null;
            }
            break;
          default: {
            // An unrecognised kind is logged and replaced by a supremacy goal whose score lists
            // and filters are empty collections of capacity 8, so code reading those fields later
            // finds non-null collections. No sub-body is read for such a kind; reading moves on to
            // the duration flag.
            Diagnostics.logWarnMessage("Version not up-do-date; using default for ID #" + (int) kind + ".");
            SupremacyGoal fallback = new SupremacyGoal();
            result = fallback;
            fallback.unitScores = new RankedList(8);
            fallback.groupScores = new RankedList(8);
            fallback.unitFilter = new ObjectSet(8);
            fallback.groupFilter = new ObjectSet(8);
            break;
          }
        }
        // The world is attached before the scheduler is read. The tracker codec receives this goal
        // as context, and its entries look up their actors through `tracker.goal.world`.
        result.world = world;
        TurnLimit limit;
        // The duration is optional: a presence flag, then a framed long turn count, mirroring the
        // writer's null check on `item.duration`.
        if (reader.readFlag()) {
          reader.enterFrame(1);
          long turns = reader.readLong();
          limit = new TurnLimit(turns);
          reader.finishFrame();
        } else {
          limit = null;
        }
        result.duration = limit;
        // Turn-tracker flag; not used on load.
        reader.readFlag();
        // The scheduler is read with the goal as context, which case 15 casts back to `Goal` to
        // build the `TargetTracker`.
        result.scheduler = (TargetTracker) TargetTracker.entryPool.read(reader, result);
        // The controlling actor was added in format 2. Older data leaves it null, and the writer
        // brackets it with `markVersion(2)`.
        if (version >= 2) {
          result.actor = world.getActor(Diagnostics.readIntCode(reader));
        } else {
          result.actor = null;
        }
        return result;
      }
      case 2: {
        World world = (World) context;
        // The body is a mode byte followed by four sections. Each section is a short count and
        // then its entries, in the same order as `writeValue` case 2.
        AnnihilationGoal annihilation = new AnnihilationGoal();
        annihilation.mode = reader.readByte();
        short actorCountSize = reader.readShort();
        // The capacity comes from the world's current actor count rather than from the saved entry
        // count, so the list can grow to every actor without resizing.
        int actorCapacity = world.getActorCount();
        annihilation.unitScores = new RankedList(actorCapacity);
        for (int i = 0; i < actorCountSize; i++) {
          // Each entry is an actor key int followed by its score int. `setCount` assigns the score
          // to that actor.
          annihilation.unitScores.setCount(world.getActor(IntCode.valueOf(reader.readInt())), reader.readInt());
        }
        short boardCountSize = reader.readShort();
        int boardCapacity = world.getBoardCount();
        annihilation.groupScores = new RankedList(boardCapacity);
        for (int i = 0; i < boardCountSize; i++) {
          // Board scores use the same pair layout, with keys resolved through `world.getBoard`.
          annihilation.groupScores.setCount(world.getBoard(IntCode.valueOf(reader.readInt())), reader.readInt());
        }
        short actorSize = reader.readShort();
        int actorSetCapacity = world.getActorCount();
        // Ownership sets store keys only, with no value per entry.
        annihilation.unitOwnership = new ObjectSet(actorSetCapacity);
        for (int i = 0; i < actorSize; i++) {
          annihilation.unitOwnership.add(world.getActor(IntCode.valueOf(reader.readInt())));
        }
        short boardSize = reader.readShort();
        int boardSetCapacity = world.getBoardCount();
        annihilation.groupOwnership = new ObjectSet(boardSetCapacity);
        for (int i = 0; i < boardSize; i++) {
          annihilation.groupOwnership.add(world.getBoard(IntCode.valueOf(reader.readInt())));
        }
        return annihilation;
      }
      case 3: {
        // Arena and battle royale goals carry no fields, and `writeValue` cases 3 and 4 write
        // nothing, so nothing is read here.
        return new ArenaBattleGoal();
      }
      case 4: {
        return new BattleRoyaleGoal();
      }
      case 5: {
        World world = (World) context;
        CaptureAndHoldGoal captureGoal = new CaptureAndHoldGoal();
        // The body is a short count of piece ids, then the enabled flag. The same layout appears
        // inline under kind 21 of case 1.
        short objectiveCount = reader.readShort();
        captureGoal.objectives = new ObjectSet(objectiveCount);
        for (int i = 0; i < objectiveCount; i++) {
          captureGoal.objectives.add(world.getPiece(reader.readLong()));
        }
        captureGoal.enabled = reader.readFlag();
        return captureGoal;
      }
      case 6: {
        World world = (World) context;
        CaptureTheFlagGoal flagGoal = new CaptureTheFlagGoal();
        short objectiveCount = reader.readShort();
        // A saved count of 0 gives a capacity of 16; a count of 5 gives exactly 5.
        short capacity = objectiveCount > 0 ? objectiveCount : (short) 16;
        flagGoal.flags = new ObjectList(capacity, true);
        for (int i = 0; i < objectiveCount; i++) {
          // Each flag is decoded by `Flag.EMPTY` with the world as context, in the order the
          // writer emitted them.
          flagGoal.flags.add((Flag) Flag.EMPTY.read(reader, world));
        }
        // `flagCount` is stored as a short, separately from the length of the list.
        flagGoal.flagCount = reader.readShort();
        short actorLimitCount = reader.readShort();
        int actorCapacity = world.getActorCount();
        flagGoal.carriedFlags = new RankedList(actorCapacity);
        for (int i = 0; i < actorLimitCount; i++) {
          // Carried-flag values are written with `putShort`, so each is read as a short here,
          // unlike the int scores in case 2.
          flagGoal.carriedFlags.setCount(world.getActor(IntCode.valueOf(reader.readInt())), reader.readShort());
        }
        short boardLimitCount = reader.readShort();
        int boardCapacity = world.getBoardCount();
        flagGoal.droppedFlags = new RankedList(boardCapacity);
        for (int i = 0; i < boardLimitCount; i++) {
          flagGoal.droppedFlags.setCount(world.getBoard(IntCode.valueOf(reader.readInt())), reader.readShort());
        }
        return flagGoal;
      }
      case 7: {
        World world = (World) context;
        GoalEnforcer enforcer = new GoalEnforcer();
        short unitCount = reader.readShort();
        // `markers` and `units` are parallel, so index i in each comes from the same record. The
        // writer interleaves each marker long with its unit key, so both are read inside one loop.
        enforcer.markers = new Builder(unitCount, 6);
        enforcer.units = new ObjectList(unitCount, true);
        for (int i = 0; i < unitCount; i++) {
          enforcer.markers.addValue(reader.readLong());
          enforcer.units.add(world.getActor(IntCode.valueOf(reader.readInt())));
        }
        short setupCount = reader.readShort();
        // Setup strings are read one per entry, up to the separately stored `setupCount`.
        enforcer.enforcerSetup = new ObjectList(unitCount, true);
        for (int i = 0; i < setupCount; i++) {
          enforcer.enforcerSetup.add(reader.readString());
        }
        enforcer.enforced = reader.readFlag();
        return enforcer;
      }
      case 8: {
        World world = (World) context;
        GoalEscort escort = new GoalEscort();
        // Escort targets are actor keys, while convoy and drop members are piece ids written as
        // longs.
        short targetCount = reader.readShort();
        escort.targets = new ObjectSet(targetCount);
        for (int i = 0; i < targetCount; i++) {
          escort.targets.add(world.getActor(IntCode.valueOf(reader.readInt())));
        }
        short convoySize = reader.readShort();
        escort.convoy = new ObjectSet(convoySize);
        for (int i = 0; i < convoySize; i++) {
          escort.convoy.add(world.getPiece(reader.readLong()));
        }
        escort.convoyCount = reader.readShort();
        // The halt flag exists only from format 2 onward and defaults to false for older data. It
        // sits between `convoyCount` and `active`, so its position matters.
        if (version >= 2) {
          escort.halt = reader.readFlag();
        } else {
          escort.halt = false;
        }
        escort.active = reader.readFlag();
        short dropCount = reader.readShort();
        escort.drop = new ObjectSet(dropCount);
        for (int i = 0; i < dropCount; i++) {
          escort.drop.add(world.getPiece(reader.readLong()));
        }
        return escort;
      }
      case 9: {
        World world = (World) context;
        GoalKingOfTheHill hillGoal = new GoalKingOfTheHill();
        // The writer stores 0 when there is no hill piece.
        hillGoal.hill = world.getPiece(reader.readLong());
        hillGoal.active = reader.readFlag();
        hillGoal.duration = reader.readLong();
        hillGoal.timer = reader.readLong();
        // The holder is nullable because the writer goes through `Diagnostics.writeIntCode` with
        // null when nobody holds the hill.
        hillGoal.holder = world.getActor(Diagnostics.readIntCode(reader));
        short ownerCount = reader.readShort();
        int actorCapacity = world.getActorCount();
        // Both time tables use actor or board keys paired with int values, sized from the world's
        // counts like the score lists in case 2.
        hillGoal.ownerTimes = new RankedList(actorCapacity);
        for (int i = 0; i < ownerCount; i++) {
          hillGoal.ownerTimes.setCount(world.getActor(IntCode.valueOf(reader.readInt())), reader.readInt());
        }
        short otherCount = reader.readShort();
        int boardCapacity = world.getBoardCount();
        hillGoal.otherTimes = new RankedList(boardCapacity);
        for (int i = 0; i < otherCount; i++) {
          hillGoal.otherTimes.setCount(world.getBoard(IntCode.valueOf(reader.readInt())), reader.readInt());
        }
        return hillGoal;
      }
      case 10: {
        World world = (World) context;
        MissionGoal missionGoal = new MissionGoal();
        // This is the same trigger key list as kind 61 of case 1, but with no presence flag or
        // frame.
        short triggerCount = reader.readShort();
        missionGoal.triggers = new ObjectList(triggerCount, true);
        for (int i = 0; i < triggerCount; i++) {
          missionGoal.triggers.add(world.state.cursor.findTriggerById(IntCode.valueOf(reader.readInt())));
        }
        return missionGoal;
      }
      case 11: {
        World world = (World) context;
        RescueGoal rescue = new RescueGoal();
        // Captives are actor keys, while rescue troops and drop troops are piece ids written as
        // longs. `requiredCount` and `active` sit between the two piece sets.
        short captiveCount = reader.readShort();
        rescue.captives = new ObjectSet(captiveCount);
        for (int i = 0; i < captiveCount; i++) {
          rescue.captives.add(world.getActor(IntCode.valueOf(reader.readInt())));
        }
        short troopCount = reader.readShort();
        rescue.rescueTroops = new ObjectSet(troopCount);
        for (int i = 0; i < troopCount; i++) {
          rescue.rescueTroops.add(world.getPiece(reader.readLong()));
        }
        rescue.requiredCount = reader.readShort();
        rescue.active = reader.readFlag();
        short dropCount = reader.readShort();
        rescue.dropTroops = new ObjectSet(dropCount);
        for (int i = 0; i < dropCount; i++) {
          rescue.dropTroops.add(world.getPiece(reader.readLong()));
        }
        return rescue;
      }
      case 12: {
        World world = (World) context;
        SupremacyGoal supremacy = new SupremacyGoal();
        // The layout matches case 2 without the leading mode byte: unit scores, group scores, unit
        // filter and group filter.
        short actorCountSize = reader.readShort();
        int actorCapacity = world.getActorCount();
        supremacy.unitScores = new RankedList(actorCapacity);
        for (int i = 0; i < actorCountSize; i++) {
          supremacy.unitScores.setCount(world.getActor(IntCode.valueOf(reader.readInt())), reader.readInt());
        }
        short boardCountSize = reader.readShort();
        int boardCapacity = world.getBoardCount();
        supremacy.groupScores = new RankedList(boardCapacity);
        for (int i = 0; i < boardCountSize; i++) {
          supremacy.groupScores.setCount(world.getBoard(IntCode.valueOf(reader.readInt())), reader.readInt());
        }
        short actorSize = reader.readShort();
        int actorSetCapacity = world.getActorCount();
        supremacy.unitFilter = new ObjectSet(actorSetCapacity);
        for (int i = 0; i < actorSize; i++) {
          supremacy.unitFilter.add(world.getActor(IntCode.valueOf(reader.readInt())));
        }
        short boardSize = reader.readShort();
        int boardSetCapacity = world.getBoardCount();
        supremacy.groupFilter = new ObjectSet(boardSetCapacity);
        for (int i = 0; i < boardSize; i++) {
          supremacy.groupFilter.add(world.getBoard(IntCode.valueOf(reader.readInt())));
        }
        return supremacy;
      }
      case 13: {
        World world = (World) context;
        SurvivalGoal survival = new SurvivalGoal();
        // The body holds the `younger` actor set, objective longs kept in a `Builder`, label
        // strings and the defense flag, in writer order.
        short actorCount = reader.readShort();
        survival.younger = new ObjectSet(actorCount);
        for (int i = 0; i < actorCount; i++) {
          survival.younger.add(world.getActor(IntCode.valueOf(reader.readInt())));
        }
        short markerCount = reader.readShort();
        survival.objectives = new Builder(markerCount, 6);
        for (int i = 0; i < markerCount; i++) {
          survival.objectives.addValue(reader.readLong());
        }
        short labelCount = reader.readShort();
        // The label list is sized from `markerCount`, while the loop runs to the separately read
        // `labelCount`.
        survival.labels = new ObjectList(markerCount, true);
        for (int i = 0; i < labelCount; i++) {
          survival.labels.add(reader.readString());
        }
        survival.defenseMode = reader.readFlag();
        return survival;
      }
      case 14: {
        // The context is the owning tracker. Each entry's target is resolved through
        // `tracker.goal.world`, so the tracker must already be linked to a goal that has its world
        // set.
        TargetTracker tracker = (TargetTracker) context;
        TargetEntry tracked = new TargetEntry(tracker);
        tracked.rank = reader.readShort();
        tracked.stage = reader.readInt();
        tracked.target = tracker.goal.world.getActor(IntCode.valueOf(reader.readInt()));
        return tracked;
      }
      case 15: {
        Goal owner = (Goal) context;
        // The body is a short count, then one nullable entry per slot. Each entry has a presence
        // flag and a frame with the same rank, stage and target fields as case 14. Null slots are
        // added as null so that list positions match the saved list.
        TargetTracker tracker = new TargetTracker(owner);
        short targetCount = reader.readShort();
        tracker.entries = new ObjectList(targetCount, true);
        for (int i = 0; i < targetCount; i++) {
          ObjectList targets = tracker.entries;
          TargetEntry tracked;
          if (reader.readFlag()) {
            reader.enterFrame(1);
            tracked = new TargetEntry(tracker);
            tracked.rank = reader.readShort();
            tracked.stage = reader.readInt();
            tracked.target = tracker.goal.world.getActor(IntCode.valueOf(reader.readInt()));
            reader.finishFrame();
          } else {
            tracked = null;
          }
          targets.add(tracked);
        }
        // The sync state goes through its nullable codec and may come back null.
        tracker.state = (SyncState) SyncState.nullable.read(reader);
        return tracker;
      }
      case 16: {
        World world = (World) context;
        TriggerManager manager = new TriggerManager();
        manager.map = world;
        // The trigger count is an int here, not a short as in most other lists.
        int triggerCount = reader.readInt();
        manager.triggers = new ObjectList(triggerCount, true);
        for (int i = 0; i < triggerCount; i++) {
          // The first pass creates every trigger with the manager as context. Links are read only
          // afterwards, so a link can refer to a trigger that appears later in the list.
          manager.triggers.add((LayoutNode) LayoutNode.CODEC.readObject(reader, manager));
        }
        // Second pass once every trigger exists.
        for (int i = 0; i < triggerCount; i++) {
          LayoutNode.CODEC.readLinks(reader, manager, (LayoutNode) manager.triggers.get(i));
        }
        return manager;
      }
      case 17: {
        World world = (World) context;
        PathHistory history = new PathHistory();
        short sampleCount = reader.readShort();
        int[] table = MathUtil.VALUES;
        // The sample list gets a capacity of at least 50; for example, 12 saved samples give 50,
        // and 80 give 80.
        short capacity = sampleCount >= 50 ? sampleCount : (short) 50;
        history.samples = new ObjectList(capacity, true);
        for (int i = 0; i < sampleCount; i++) {
          // Each sample is decoded by `HistorySample.KEY` with the world as context, using the
          // case 18 layout of a time and keyed byte values.
          history.samples.add((HistorySample) HistorySample.KEY.read(reader, world));
        }
        history.recorded = reader.readFlag();
        return history;
      }
      case 18: {
        World world = (World) context;
        HistorySample sample = new HistorySample();
        sample.time = reader.readLong();
        short valueCount = reader.readShort();
        sample.data = new RankedList(valueCount);
        for (int i = 0; i < valueCount; i++) {
          Actor sampled = world.getActor(IntCode.valueOf(reader.readInt()));
          // Each actor's value is stored as a single byte, because the writer casts `rankOf` to
          // `byte`.
          sample.data.setCount(sampled, reader.readByte());
        }
        return sample;
      }
      case 19: {
        TimingData timing = new TimingData();
        timing.first = reader.readLong();
        timing.last = reader.readLong();
        // Three placeholder longs are skipped.
        reader.readLong();
        reader.readLong();
        reader.readLong();
        timing.total = reader.readLong();
        timing.fastest = reader.readLong();
        // The slowest time was added in format 2 and defaults to 0 for older data.
        if (version >= 2) {
          timing.slowest = reader.readLong();
        } else {
          timing.slowest = 0L;
        }
        return timing;
      }
      case 20: {
        LayerManager manager = (LayerManager) context;
        // Layer fields are gated by three format levels: the label from 2, the flipped flag from 3
        // and the styles from 4. This is why `getTypeTag` reports 4 for this id.
        Layer layer = new Layer(manager);
        if (version >= 2) {
          layer.label = reader.readString();
        } else {
          layer.label = null;
        }
        layer.deferRefresh = reader.readFlag();
        if (version >= 3) {
          layer.flipped = reader.readFlag();
        } else {
          layer.flipped = false;
        }
        layer.frameX = reader.readShort();
        layer.frameY = reader.readShort();
        layer.frameWidth = reader.readShort();
        layer.frameHeight = reader.readShort();
        // Called only after all four frame shorts are read, because it derives the center from
        // that rectangle.
        layer.computeCenter();
        int segmentCount = reader.readInt();
        layer.segments = new ObjectList(segmentCount, true);
        for (int i = 0; i < segmentCount; i++) {
          // Segments are stored as indexes into `manager.timeline.frames`, which the writer
          // obtains with `indexOf`. The timeline's frames must therefore be loaded before any
          // layer of that manager.
          layer.segments.add((SpriteFrame) manager.timeline.frames.get(reader.readInt()));
        }
        if (version >= 4) {
          int styleCount = reader.readInt();
          layer.styles = new ObjectList(styleCount, true);
          for (int i = 0; i < styleCount; i++) {
            layer.styles.add((FrameStyle) FrameStyle.STYLE_POOL.read(reader));
          }
          // Runs once the whole style list is filled. Format 3 and older data get an empty list of
          // capacity 2 and skip this call.
          layer.updateStyles();
        } else {
          layer.styles = new ObjectList(2, true);
        }
        return layer;
      }
      case 21: {
        Movie movie = (Movie) context;
        // The manager is built around the movie passed as context. Each layer is then read with
        // this manager as context, which case 20 casts back to `LayerManager`.
        LayerManager manager = new LayerManager(movie);
        manager.stepSize = reader.readInt();
        int layerCount = reader.readInt();
        manager.layers = new ObjectList(layerCount, true);
        for (int i = 0; i < layerCount; i++) {
          manager.layers.add((Layer) Layer.SEGMENT_POOL.read(reader, manager));
        }
        return manager;
      }
      case 22: {
        Scenario scenario = (Scenario) context;
        ActorLabel label = new ActorLabel();
        label.text = reader.readString();
        label.info = reader.readString();
        label.tint = reader.readInt();
        // The primary reference is kept in `ref` so that data older than format 2 can reuse it as
        // the fallback.
        ActorRef ref = label.ref = scenario.findRef(Diagnostics.readIntCode(reader));
        if (version >= 2) {
          label.fallbackRef = scenario.findRef(Diagnostics.readIntCode(reader));
        } else {
          label.fallbackRef = ref;
        }
        Serializer pictCodec = PictBase.EMPTY_CACHE;
        // The icon and its fallback are both decoded by `PictBase.EMPTY_CACHE`, in the same order
        // as the writer.
        label.icon = (PictBase) pictCodec.read(reader);
        label.fallbackIcon = (PictBase) pictCodec.read(reader);
        return label;
      }
      case 23: {
        ActorPictLabel label = new ActorPictLabel();
        label.name = reader.readString();
        label.info = reader.readString();
        label.tint = reader.readInt();
        Serializer pictCodec = PictBase.EMPTY_CACHE;
        label.font = (PictBase) pictCodec.read(reader);
        label.fallbackFont = (PictBase) pictCodec.read(reader);
        return label;
      }
      case 24: {
        World world = (World) context;
        // The map's size is taken from the world grid, not from the stream, so the grid must have
        // the same width and height as when the map was saved.
        VisionMap visionMap = new VisionMap();
        MapGrid grid = world.grid;
        visionMap.cells = new int[(visionMap.width = grid.width) * (visionMap.height = grid.height)];
        GameState gameState = world.state;
        int base;
        // `base` depends on the current turn: turn 11 or later gives 0, and anything earlier gives
        // 100.
        if (gameState.turn >= 11) {
          base = 0;
        } else {
          base = 100;
        }
        VisionSettings settings = gameState.vision;
        boolean revealAll = settings.revealAll;
        // Bits are stored only when fog is enabled. The writer makes the same test, so both sides
        // must see the same fog mode.
        if (settings.fogMode.isEnabled()) {
          int length = visionMap.cells.length;
          // Each int carries the visibility bits of 32 consecutive cells.
          for (int start = 0; start < length; start += 32) {
            // For example, a 70-cell map reads three ints, at starts 0, 32 and 64. In the last int
            // only bits 0 to 5 are used, for cells 64 to 69; the other bits are skipped by the
            // `index < length` test.
            int bits = reader.readInt();
            for (int bit = 0; bit < 32; bit++) {
              int index = start + bit;
              if (index < length) {
                // Every value stored for a set bit is above the writer's `-536870912` threshold,
                // and every value stored for a clear bit is below it. Saving right after loading
                // therefore reproduces the same bits.
                if ((1 << bit & bits) != 0) {
                  if (revealAll) {
                    visionMap.cells[index] = 0;
                  } else {
                    visionMap.cells[index] = base + 1073741824;
                  }
                } else if (revealAll) {
                  visionMap.cells[index] = -1073741824;
                } else {
                  visionMap.cells[index] = -1610612736;
                }
              }
            }
          }
        } else if (revealAll) {
          // With fog disabled the stream holds no cell data, and every cell gets one value chosen
          // by `revealAll` and `base`.
          Arrays.fill(visionMap.cells, 0);
        } else {
          Arrays.fill(visionMap.cells, base + 1073741824);
        }
        return visionMap;
      }
      case 25: {
        World world = (World) context;
        // The fixed scalar fields come first, then the type counts, type limits, requests, pending
        // delays, active delays, timers and effects. This is exactly the order `writeValue` case
        // 25 uses.
        WorldPulse worldPulse = new WorldPulse(world);
        worldPulse.tick = reader.readLong();
        worldPulse.turn = reader.readLong();
        worldPulse.turnStart = reader.readLong();
        worldPulse.lastUpdate = reader.readLong();
        worldPulse.lastSave = reader.readLong();
        worldPulse.nextEvent = reader.readLong();
        worldPulse.nextCheck = reader.readLong();
        worldPulse.interval = reader.readInt();
        worldPulse.randomSeed = reader.readLong();
        int typeCountSize = reader.readInt();
        // Type counts and limits are keyed by an `IntCode` read through `Diagnostics`, each
        // followed by an int value.
        worldPulse.typeCounts = new RankedList(typeCountSize);
        for (int i = 0; i < typeCountSize; i++) {
          IntCode type = Diagnostics.readIntCode(reader);
          int count = reader.readInt();
          worldPulse.typeCounts.setCount(type, count);
        }
        int typeLimitSize = reader.readInt();
        worldPulse.typeLimits = new RankedList(typeLimitSize);
        for (int i = 0; i < typeLimitSize; i++) {
          IntCode type = Diagnostics.readIntCode(reader);
          int limit = reader.readInt();
          worldPulse.typeLimits.setCount(type, limit);
        }
        int requestCount = reader.readInt();
        int[] table = MathUtil.VALUES;
        // Each collection has a minimum capacity: 1024 for requests, 32 for each delay table, 2
        // for each per-key entry list, 128 for timers and 32 for effects. For example, 10 saved
        // requests give a buffer of 1024, while 2000 give 2000.
        int requestCapacity = requestCount >= 1024 ? requestCount : 1024;
        worldPulse.requests = new RingBuffer(requestCapacity, 0);
        for (int i = 0; i < requestCount; i++) {
          RingBuffer requests = worldPulse.requests;
          RequestBundle request;
          // Null requests are kept as null in the buffer, so queue positions match the saved
          // order.
          if (reader.readFlag()) {
            reader.enterFrame(1);
            request = new RequestBundle();
            request.input = (ActorInput) TargetedInput.CODEC.read(reader);
            request.issuedAt = reader.readLong();
            request.dueAt = reader.readLong();
            reader.finishFrame();
          } else {
            request = null;
          }
          requests.addLast(request);
        }
        int pendingCount = reader.readInt();
        int pendingCapacity = pendingCount >= 32 ? pendingCount : 32;
        // Each delay record is a long key, an int entry count, then that many entries. Each entry
        // holds a code, a start, an end and a done flag. Keys are put in saved order, and the
        // writer takes them from the table's `order` list.
        worldPulse.pendingDelays = new LongKeyCache(pendingCapacity);
        for (int i = 0; i < pendingCount; i++) {
          long key = reader.readLong();
          int entryCount = reader.readInt();
          int entryCapacity = entryCount >= 2 ? entryCount : 2;
          ObjectList entries = new ObjectList(entryCapacity, true);
          for (int j = 0; j < entryCount; j++) {
            DelayEntry entry = new DelayEntry();
            entry.type = Diagnostics.readIntCode(reader);
            entry.start = reader.readLong();
            entry.end = reader.readLong();
            entry.done = reader.readFlag();
            entries.add(entry);
          }
          worldPulse.pendingDelays.put(key, entries);
        }
        int activeCount = reader.readInt();
        int activeCapacity = activeCount >= 32 ? activeCount : 32;
        // The active delay table uses exactly the same layout as the pending table just above.
        worldPulse.activeDelays = new LongKeyCache(activeCapacity);
        for (int i = 0; i < activeCount; i++) {
          long key = reader.readLong();
          int entryCount = reader.readInt();
          int entryCapacity = entryCount >= 2 ? entryCount : 2;
          ObjectList entries = new ObjectList(entryCapacity, true);
          for (int j = 0; j < entryCount; j++) {
            DelayEntry entry = new DelayEntry();
            entry.type = Diagnostics.readIntCode(reader);
            entry.start = reader.readLong();
            entry.end = reader.readLong();
            entry.done = reader.readFlag();
            entries.add(entry);
          }
          worldPulse.activeDelays.put(key, entries);
        }
        int timerCount = reader.readInt();
        int timerCapacity = timerCount >= 128 ? timerCount : 128;
        // Timers are stored as key and value long pairs, written from the builder's primary key
        // list and `lookupLong`.
        worldPulse.timers = new Builder(timerCapacity, 4);
        for (int i = 0; i < timerCount; i++) {
          long key = reader.readLong();
          long timer = reader.readLong();
          worldPulse.timers.putLong(key, timer);
        }
        int effectCount = reader.readInt();
        int effectCapacity = effectCount >= 32 ? effectCount : 32;
        worldPulse.effects = new RingBuffer(effectCapacity, 0);
        for (int i = 0; i < effectCount; i++) {
          worldPulse.effects.addLast((CounterEffect) CounterEffect.CODEC.read(reader));
        }
        // Called only after every collection above is filled.
        worldPulse.rebuild();
        return worldPulse;
      }
      case 26: {
        Resolver resolver = (Resolver) context;
        ActorCastFx castFx = new ActorCastFx();
        // The layout is the main icon, a tinted flag from format 2 onward (false before), the user
        // icon, the graphic code and two sound slots. It mirrors `writeValue` case 26.
        AssetCache iconCodec = MultiLayerIcon.FACTORY;
        castFx.icon = (MultiLayerIcon) iconCodec.read(reader, resolver);
        if (version >= 2) {
          castFx.tinted = reader.readFlag();
        } else {
          castFx.tinted = false;
        }
        castFx.user = (MultiLayerIcon) iconCodec.read(reader, resolver);
        // The graphic is looked up by code through the resolver, and the writer stores null when
        // there is no graphic.
        castFx.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
        AssetCache soundCodec = SfxSlot.FACTORY;
        castFx.playKilled = (SfxSlot) soundCodec.read(reader, resolver);
        castFx.playKilledEgo = (SfxSlot) soundCodec.read(reader, resolver);
        return castFx;
      }
      case 27: {
        Resolver resolver = (Resolver) context;
        BadgeFx badge = new BadgeFx();
        // This is an inline read of a nullable `MultiLayerIcon`: a presence flag, a frame, a short
        // layer count and the layers. A count of 0 gives an empty array and a negative count gives
        // null layers; a missing icon stays null.
        MultiLayerIcon icon = null;
        if (reader.readFlag()) {
          reader.enterFrame(1);
          icon = new MultiLayerIcon();
          short layerCount = reader.readShort();
          if (layerCount >= 0) {
            icon.layers = new IconLayer[layerCount];
            for (int i = 0; i < layerCount; i++) {
              icon.layers[i] = (IconLayer) layerCodec.read(reader, resolver);
            }
          } else {
            icon.layers = null;
          }
          reader.finishFrame();
        }
        badge.icon = icon;
        badge.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
        return badge;
      }
      case 28: {
        Resolver resolver = (Resolver) context;
        IconRendFx rendFx = new IconRendFx();
        MultiLayerIcon icon = null;
        if (reader.readFlag()) {
          reader.enterFrame(1);
          icon = new MultiLayerIcon();
          short layerCount = reader.readShort();
          if (layerCount >= 0) {
            icon.layers = new IconLayer[layerCount];
            for (int i = 0; i < layerCount; i++) {
              icon.layers[i] = (IconLayer) layerCodec.read(reader, resolver);
            }
          } else {
            icon.layers = null;
          }
          reader.finishFrame();
        }
        rendFx.icon = icon;
        rendFx.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
        return rendFx;
      }
      default: {
        // Catches every `typeId` above 28, and any negative one, as a stock icon effect with the
        // same layout as cases 27 and 28.
        Resolver resolver = (Resolver) context;
        StockIconFx stockFx = new StockIconFx();
        MultiLayerIcon icon = null;
        if (reader.readFlag()) {
          reader.enterFrame(1);
          icon = new MultiLayerIcon();
          short layerCount = reader.readShort();
          if (layerCount >= 0) {
            icon.layers = new IconLayer[layerCount];
            for (int i = 0; i < layerCount; i++) {
              icon.layers[i] = (IconLayer) layerCodec.read(reader, resolver);
            }
          } else {
            icon.layers = null;
          }
          reader.finishFrame();
        }
        stockFx.icon = icon;
        stockFx.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
        return stockFx;
      }
    }
  }

  /**
   * Reports the newest format each id writes, matching the highest `markVersion` used in its
   * `writeValue` branch. That gives 2 for ids 1, 8, 19, 22 and 26, 4 for id 20, and 1 for every
   * other id.
   */
  @Override
  public final int getTypeTag() {
    switch (typeId) {
      case 1:
      case 8:
      case 19:
      case 22:
      case 26:
        return 2;
      case 20:
        return 4;
      default:
        return 1;
    }
  }

  /**
   * Each branch must emit fields in the exact order its `readBody` branch consumes them. A field
   * added in format n is wrapped in `markVersion(n)` and followed by `markVersion(1)`, so the rest
   * of the body is written at the base level.
   */
  @Override
  public final void writeValue(TaggedWriter writer, Object context, Object value) throws IoError {
    switch (typeId) {
      case 0: {
        Flag objective = (Flag) value;
        Piece piece = objective.owner;
        // A null owner is written as id 0.
        writer.writeLong(piece != null ? piece.id : 0L);
        TargetRef targetRef = objective.tickTimer;
        // The target reference frame is written only when present, with no flag before it; the
        // reader makes the matching test on its own new `Flag`.
        if (targetRef != null) {
          writer.enterFrame(1);
          writer.writeLong(targetRef.id);
          Vec3i.lookupTable.write(writer, targetRef.pos);
          writer.finishFrame();
        }
        Actor owner = objective.target;
        Diagnostics.writeIntCode(writer, owner != null ? owner.def.id : null);
        return;
      }
      case 1: {
        World world = (World) context;
        Goal item = (Goal) value;
        // The goal's own type code chooses the sub-codec and is written first, so the reader can
        // dispatch on it.
        byte kind = item.getType().getCode();
        writer.putByte(kind);
        switch (kind) {
          case 1:
            SupremacyGoal.type.write(writer, world, (SupremacyGoal) item);
            break;
          case 2:
          case 3:
            AnnihilationGoal.BOTH_TYPE.write(writer, world, (AnnihilationGoal) item);
            break;
          case 11:
            GoalEnforcer.ENFORCER_INFO.write(writer, world, (GoalEnforcer) item);
            break;
          case 12:
            SurvivalGoal.entryComparator.write(writer, world, (SurvivalGoal) item);
            break;
          case 21:
            CaptureAndHoldGoal.captureRule.write(writer, world, (CaptureAndHoldGoal) item);
            break;
          case 22:
            CaptureTheFlagGoal.captureRule.write(writer, world, (CaptureTheFlagGoal) item);
            break;
          case 23:
            GoalKingOfTheHill.KOTH_INFO.write(writer, world, (GoalKingOfTheHill) item);
            break;
          case 24:
            // Goals with no fields are written as a presence flag of true and an empty frame,
            // which the reader's kinds 24 and 41 expect.
            writer.writeFlag(true);
            writer.enterFrame(1);
            writer.finishFrame();
            break;
          case 31:
            GoalEscort.ESCORT_INFO.write(writer, world, (GoalEscort) item);
            break;
          case 32:
            RescueGoal.rescueKind.write(writer, world, (RescueGoal) item);
            break;
          case 41:
            writer.writeFlag(true);
            writer.enterFrame(1);
            writer.finishFrame();
            break;
          case 61: {
            MissionGoal missionGoal = (MissionGoal) item;
            writer.writeFlag(true);
            writer.enterFrame(1);
            // Triggers are saved by their `node` keys, which the reader resolves back through the
            // world's trigger lookup.
            writer.putShort((short) missionGoal.triggers.size);
            for (int i = 0; i < missionGoal.triggers.size; i++) {
              KeyCodec.writeIntKey(writer, ((LayoutNode) missionGoal.triggers.get(i)).node);
            }
            writer.finishFrame();
            break;
          }
          default:
            // Unlike the reader, which falls back to a default goal for an unknown kind, writing
            // an unknown kind fails with an exception before any trailer is written.
            throw new ArenaException("Class not serializable: " + item, 0);
        }
        TurnLimit duration = item.duration;
        if (duration != null) {
          writer.writeFlag(true);
          writer.enterFrame(1);
          writer.writeLong(duration.value);
          writer.finishFrame();
        } else {
          writer.writeFlag(false);
        }
        // True only when the game state has an owner tracker and it reports enabled; the reader
        // discards this flag.
        TurnTracker turnTracker = world.state.owner;
        writer.writeFlag(turnTracker != null && turnTracker.isEnabled());
        TargetTracker.entryPool.write(writer, item, item.scheduler);
        // The controlling actor is the only format-2 field of a goal, and the reader skips it for
        // older data.
        writer.markVersion(2);
        Actor owner = item.actor;
        Diagnostics.writeIntCode(writer, owner != null ? owner.def.id : null);
        writer.markVersion(1);
        return;
      }
      case 2: {
        AnnihilationGoal annihilation = (AnnihilationGoal) value;
        // This writes the mode byte plus four sections. Each section is a short count and then its
        // keys, with an int value after each key in the two score lists.
        writer.putByte(annihilation.mode);
        writer.putShort((short) annihilation.unitScores.list.size);
        for (int i = 0; i < annihilation.unitScores.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) annihilation.unitScores.list.get(i)).def.id);
          writer.writeInt(annihilation.unitScores.rankAt(i));
        }
        writer.putShort((short) annihilation.groupScores.list.size);
        for (int i = 0; i < annihilation.groupScores.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Board) annihilation.groupScores.list.get(i)).ref.id);
          writer.writeInt(annihilation.groupScores.rankAt(i));
        }
        writer.putShort((short) annihilation.unitOwnership.list.size);
        for (int i = 0; i < annihilation.unitOwnership.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) annihilation.unitOwnership.list.get(i)).def.id);
        }
        writer.putShort((short) annihilation.groupOwnership.list.size);
        for (int i = 0; i < annihilation.groupOwnership.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Board) annihilation.groupOwnership.list.get(i)).ref.id);
        }
        return;
      }
      case 3:
      // Neither goal has fields, so the body is empty, matching readBody cases 3 and 4.
      case 4: {
        return;
      }
      case 5: {
        CaptureAndHoldGoal captureGoal = (CaptureAndHoldGoal) value;
        writer.putShort((short) captureGoal.objectives.list.size);
        for (int i = 0; i < captureGoal.objectives.list.size; i++) {
          writer.writeLong(((Piece) captureGoal.objectives.list.get(i)).id);
        }
        writer.writeFlag(captureGoal.enabled);
        return;
      }
      case 6: {
        World world = (World) context;
        CaptureTheFlagGoal flagGoal = (CaptureTheFlagGoal) value;
        // Flags are written through `Flag.EMPTY` with the world as context.
        writer.putShort((short) flagGoal.flags.size);
        for (int i = 0; i < flagGoal.flags.size; i++) {
          Flag.EMPTY.write(writer, world, (Flag) flagGoal.flags.get(i));
        }
        writer.putShort((short) flagGoal.flagCount);
        writer.putShort((short) flagGoal.carriedFlags.list.size);
        for (int i = 0; i < flagGoal.carriedFlags.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) flagGoal.carriedFlags.list.get(i)).def.id);
          // Flag counts per actor or board are narrowed to shorts, so values outside -32768 to
          // 32767 do not survive.
          writer.putShort((short) flagGoal.carriedFlags.rankAt(i));
        }
        writer.putShort((short) flagGoal.droppedFlags.list.size);
        for (int i = 0; i < flagGoal.droppedFlags.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Board) flagGoal.droppedFlags.list.get(i)).ref.id);
          writer.putShort((short) flagGoal.droppedFlags.rankAt(i));
        }
        return;
      }
      case 7: {
        GoalEnforcer enforcer = (GoalEnforcer) value;
        // The marker count sets the loop length, and `units` is read at the same index, so it
        // needs at least as many entries as the marker list.
        writer.putShort((short) ((LongList) enforcer.markers.primary).size);
        for (int i = 0; i < ((LongList) enforcer.markers.primary).size; i++) {
          LongList markers = (LongList) enforcer.markers.primary;
          writer.writeLong(markers.get(i));
          Actor unit = (Actor) enforcer.units.get(i);
          KeyCodec.writeIntKey(writer, unit != null ? unit.def.id : null);
        }
        writer.putShort((short) enforcer.enforcerSetup.size);
        for (int i = 0; i < enforcer.enforcerSetup.size; i++) {
          writer.putString((String) enforcer.enforcerSetup.get(i));
        }
        writer.writeFlag(enforcer.enforced);
        return;
      }
      case 8: {
        GoalEscort escort = (GoalEscort) value;
        writer.putShort((short) escort.targets.list.size);
        for (int i = 0; i < escort.targets.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) escort.targets.list.get(i)).def.id);
        }
        writer.putShort((short) escort.convoy.list.size);
        for (int i = 0; i < escort.convoy.list.size; i++) {
          writer.writeLong(((Piece) escort.convoy.list.get(i)).id);
        }
        writer.putShort((short) escort.convoyCount);
        // Only the halt flag is format 2; `active` and the drop list go back to base level.
        writer.markVersion(2);
        writer.writeFlag(escort.halt);
        writer.markVersion(1);
        writer.writeFlag(escort.active);
        writer.putShort((short) escort.drop.list.size);
        for (int i = 0; i < escort.drop.list.size; i++) {
          writer.writeLong(((Piece) escort.drop.list.get(i)).id);
        }
        return;
      }
      case 9: {
        GoalKingOfTheHill hillGoal = (GoalKingOfTheHill) value;
        Piece hill = hillGoal.hill;
        // A missing hill is written as 0.
        writer.writeLong(hill != null ? hill.id : 0L);
        writer.writeFlag(hillGoal.active);
        writer.writeLong(hillGoal.duration);
        writer.writeLong(hillGoal.timer);
        Actor holder = hillGoal.holder;
        Diagnostics.writeIntCode(writer, holder != null ? holder.def.id : null);
        writer.putShort((short) hillGoal.ownerTimes.list.size);
        for (int i = 0; i < hillGoal.ownerTimes.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) hillGoal.ownerTimes.list.get(i)).def.id);
          writer.writeInt(hillGoal.ownerTimes.rankAt(i));
        }
        writer.putShort((short) hillGoal.otherTimes.list.size);
        for (int i = 0; i < hillGoal.otherTimes.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Board) hillGoal.otherTimes.list.get(i)).ref.id);
          writer.writeInt(hillGoal.otherTimes.rankAt(i));
        }
        return;
      }
      case 10: {
        MissionGoal missionGoal = (MissionGoal) value;
        writer.putShort((short) missionGoal.triggers.size);
        for (int i = 0; i < missionGoal.triggers.size; i++) {
          KeyCodec.writeIntKey(writer, ((LayoutNode) missionGoal.triggers.get(i)).node);
        }
        return;
      }
      case 11: {
        RescueGoal rescue = (RescueGoal) value;
        writer.putShort((short) rescue.captives.list.size);
        for (int i = 0; i < rescue.captives.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) rescue.captives.list.get(i)).def.id);
        }
        writer.putShort((short) rescue.rescueTroops.list.size);
        for (int i = 0; i < rescue.rescueTroops.list.size; i++) {
          writer.writeLong(((Piece) rescue.rescueTroops.list.get(i)).id);
        }
        writer.putShort((short) rescue.requiredCount);
        writer.writeFlag(rescue.active);
        writer.putShort((short) rescue.dropTroops.list.size);
        for (int i = 0; i < rescue.dropTroops.list.size; i++) {
          writer.writeLong(((Piece) rescue.dropTroops.list.get(i)).id);
        }
        return;
      }
      case 12: {
        SupremacyGoal supremacy = (SupremacyGoal) value;
        writer.putShort((short) supremacy.unitScores.list.size);
        for (int i = 0; i < supremacy.unitScores.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) supremacy.unitScores.list.get(i)).def.id);
          writer.writeInt(supremacy.unitScores.rankAt(i));
        }
        writer.putShort((short) supremacy.groupScores.list.size);
        for (int i = 0; i < supremacy.groupScores.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Board) supremacy.groupScores.list.get(i)).ref.id);
          writer.writeInt(supremacy.groupScores.rankAt(i));
        }
        writer.putShort((short) supremacy.unitFilter.list.size);
        for (int i = 0; i < supremacy.unitFilter.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) supremacy.unitFilter.list.get(i)).def.id);
        }
        writer.putShort((short) supremacy.groupFilter.list.size);
        for (int i = 0; i < supremacy.groupFilter.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Board) supremacy.groupFilter.list.get(i)).ref.id);
        }
        return;
      }
      case 13: {
        SurvivalGoal survival = (SurvivalGoal) value;
        writer.putShort((short) survival.younger.list.size);
        for (int i = 0; i < survival.younger.list.size; i++) {
          KeyCodec.writeIntKey(writer, ((Actor) survival.younger.list.get(i)).def.id);
        }
        writer.putShort((short) ((LongList) survival.objectives.primary).size);
        for (int i = 0; i < ((LongList) survival.objectives.primary).size; i++) {
          writer.writeLong(((LongList) survival.objectives.primary).get(i));
        }
        writer.putShort((short) survival.labels.size);
        for (int i = 0; i < survival.labels.size; i++) {
          writer.putString((String) survival.labels.get(i));
        }
        writer.writeFlag(survival.defenseMode);
        return;
      }
      case 14: {
        TargetEntry tracked = (TargetEntry) value;
        // The case 14 entry layout is a short rank, an int stage and the target actor's key.
        writer.putShort(tracked.rank);
        writer.writeInt(tracked.stage);
        KeyCodec.writeIntKey(writer, tracked.target.def.id);
        return;
      }
      case 15: {
        TargetTracker tracker = (TargetTracker) value;
        // Null entries become a false flag, and present entries are framed with the same fields as
        // case 14.
        writer.putShort((short) tracker.entries.size);
        for (int i = 0; i < tracker.entries.size; i++) {
          TargetEntry tracked = (TargetEntry) tracker.entries.get(i);
          if (tracked != null) {
            writer.writeFlag(true);
            writer.enterFrame(1);
            writer.putShort(tracked.rank);
            writer.writeInt(tracked.stage);
            KeyCodec.writeIntKey(writer, tracked.target.def.id);
            writer.finishFrame();
          } else {
            writer.writeFlag(false);
          }
        }
        SyncState.nullable.write(writer, tracker.state);
        return;
      }
      case 16: {
        TriggerManager manager = (TriggerManager) value;
        // All trigger objects are written before any links, so the reader's second pass finds
        // every trigger already created.
        writer.writeInt(manager.triggers.size);
        for (int i = 0; i < manager.triggers.size; i++) {
          LayoutNode.CODEC.writeObject(writer, manager, (LayoutNode) manager.triggers.get(i));
        }
        for (int i = 0; i < manager.triggers.size; i++) {
          LayoutNode.CODEC.writeLinks(writer, manager, (LayoutNode) manager.triggers.get(i));
        }
        return;
      }
      case 17: {
        World world = (World) context;
        PathHistory history = (PathHistory) value;
        writer.putShort((short) history.samples.size);
        for (int i = 0; i < history.samples.size; i++) {
          HistorySample.KEY.write(writer, world, (HistorySample) history.samples.get(i));
        }
        writer.writeFlag(history.recorded);
        return;
      }
      case 18: {
        HistorySample sample = (HistorySample) value;
        writer.writeLong(sample.time);
        writer.putShort((short) sample.data.list.size);
        for (int i = 0; i < sample.data.list.size; i++) {
          Actor sampled = (Actor) sample.data.list.get(i);
          KeyCodec.writeIntKey(writer, sampled.def.id);
          // The value is narrowed to a byte, keeping it only in the range -128 to 127.
          writer.putByte((byte) sample.data.rankOf(sampled));
        }
        return;
      }
      case 19: {
        TimingData timing = (TimingData) value;
        writer.writeLong(timing.first);
        writer.writeLong(timing.last);
        // Three zero longs fill reserved slots that the reader skips.
        writer.writeLong(0L);
        writer.writeLong(0L);
        writer.writeLong(0L);
        writer.writeLong(timing.total);
        writer.writeLong(timing.fastest);
        writer.markVersion(2);
        writer.writeLong(timing.slowest);
        writer.markVersion(1);
        return;
      }
      case 20: {
        LayerManager manager = (LayerManager) context;
        Layer layer = (Layer) value;
        // The label is format 2, the flipped flag format 3 and the styles format 4. Each bracket
        // returns to level 1 for the fields that follow.
        writer.markVersion(2);
        writer.putString(layer.label);
        writer.markVersion(1);
        writer.writeFlag(layer.deferRefresh);
        writer.markVersion(3);
        writer.writeFlag(layer.flipped);
        writer.markVersion(1);
        writer.putShort(layer.frameX);
        writer.putShort(layer.frameY);
        writer.putShort(layer.frameWidth);
        writer.putShort(layer.frameHeight);
        writer.writeInt(layer.segments.size);
        for (int i = 0; i < layer.segments.size; i++) {
          // A segment is saved as its position in the manager's timeline frames, and the reader
          // turns that index back into the frame.
          writer.writeInt(manager.timeline.frames.indexOf((SpriteFrame) layer.segments.get(i), false));
        }
        writer.markVersion(4);
        writer.writeInt(layer.styles.size);
        for (int i = 0; i < layer.styles.size; i++) {
          FrameStyle.STYLE_POOL.write(writer, (FrameStyle) layer.styles.get(i));
        }
        writer.markVersion(1);
        return;
      }
      case 21: {
        LayerManager manager = (LayerManager) value;
        writer.writeInt(manager.stepSize);
        writer.writeInt(manager.layers.size);
        for (int i = 0; i < manager.layers.size; i++) {
          Layer.SEGMENT_POOL.write(writer, manager, (Layer) manager.layers.get(i));
        }
        return;
      }
      case 22: {
        ActorLabel label = (ActorLabel) value;
        writer.putString(label.text);
        writer.putString(label.info);
        writer.writeInt(label.tint);
        ActorRef ref = label.ref;
        Diagnostics.writeIntCode(writer, ref != null ? ref.id : null);
        writer.markVersion(2);
        ActorRef fallbackRef = label.fallbackRef;
        Diagnostics.writeIntCode(writer, fallbackRef != null ? fallbackRef.id : null);
        writer.markVersion(1);
        Serializer pictCodec = PictBase.EMPTY_CACHE;
        pictCodec.write(writer, label.icon);
        pictCodec.write(writer, label.fallbackIcon);
        return;
      }
      case 23: {
        ActorPictLabel label = (ActorPictLabel) value;
        writer.putString(label.name);
        writer.putString(label.info);
        writer.writeInt(label.tint);
        Serializer pictCodec = PictBase.EMPTY_CACHE;
        pictCodec.write(writer, label.font);
        pictCodec.write(writer, label.fallbackFont);
        return;
      }
      case 24: {
        World world = (World) context;
        VisionMap visionMap = (VisionMap) value;
        // Nothing is written when fog is disabled; on load the whole map is then filled with a
        // single value.
        if (world.state.vision.fogMode.isEnabled()) {
          int length = visionMap.cells.length;
          for (int start = 0; start < length; start += 32) {
            int bits = 0;
            for (int bit = 0; bit < 32; bit++) {
              int index = start + bit;
              // A cell counts as set when its value is above `-536870912`. For example, 40 cells
              // produce two ints, and the second uses only bits 0 to 7.
              if (index < length && visionMap.cells[index] > -536870912) {
                bits |= 1 << bit;
              }
            }
            writer.writeInt(bits);
          }
        }
        return;
      }
      case 25: {
        WorldPulse worldPulse = (WorldPulse) value;
        writer.writeLong(worldPulse.tick);
        writer.writeLong(worldPulse.turn);
        writer.writeLong(worldPulse.turnStart);
        writer.writeLong(worldPulse.lastUpdate);
        writer.writeLong(worldPulse.lastSave);
        writer.writeLong(worldPulse.nextEvent);
        writer.writeLong(worldPulse.nextCheck);
        writer.writeInt(worldPulse.interval);
        writer.writeLong(worldPulse.randomSeed);
        writer.writeInt(worldPulse.typeCounts.list.size);
        int typeCountSize = worldPulse.typeCounts.list.size;
        for (int i = 0; i < typeCountSize; i++) {
          IntCode type = (IntCode) worldPulse.typeCounts.list.get(i);
          Diagnostics.writeIntCode(writer, type);
          writer.writeInt(worldPulse.typeCounts.rankOf(type));
        }
        writer.writeInt(worldPulse.typeLimits.list.size);
        int typeLimitSize = worldPulse.typeLimits.list.size;
        for (int i = 0; i < typeLimitSize; i++) {
          IntCode type = (IntCode) worldPulse.typeLimits.list.get(i);
          Diagnostics.writeIntCode(writer, type);
          writer.writeInt(worldPulse.typeLimits.rankOf(type));
        }
        writer.writeInt(worldPulse.requests.size);
        int requestCount = worldPulse.requests.size;
        for (int i = 0; i < requestCount; i++) {
          RequestBundle request = (RequestBundle) worldPulse.requests.getObject(i);
          if (request != null) {
            writer.writeFlag(true);
            writer.enterFrame(1);
            TargetedInput.CODEC.write(writer, request.input);
            writer.writeLong(request.issuedAt);
            writer.writeLong(request.dueAt);
            writer.finishFrame();
          } else {
            writer.writeFlag(false);
          }
        }
        // Keys are taken from the table's `order` list so that the reader rebuilds them in the
        // same sequence. Each key's entry list is fetched from `map`.
        writer.writeInt(worldPulse.pendingDelays.order.size);
        int pendingCount = worldPulse.pendingDelays.order.size;
        for (int i = 0; i < pendingCount; i++) {
          long key = worldPulse.pendingDelays.order.get(i);
          ObjectList entries = (ObjectList) worldPulse.pendingDelays.map.get(key);
          writer.writeLong(key);
          writer.writeInt(entries.size);
          int entryCount = entries.size;
          for (int j = 0; j < entryCount; j++) {
            DelayEntry entry = (DelayEntry) entries.get(j);
            Diagnostics.writeIntCode(writer, entry.type);
            writer.writeLong(entry.start);
            writer.writeLong(entry.end);
            writer.writeFlag(entry.done);
          }
        }
        writer.writeInt(worldPulse.activeDelays.order.size);
        int activeCount = worldPulse.activeDelays.order.size;
        for (int i = 0; i < activeCount; i++) {
          long key = worldPulse.activeDelays.order.get(i);
          ObjectList entries = (ObjectList) worldPulse.activeDelays.map.get(key);
          writer.writeLong(key);
          writer.writeInt(entries.size);
          int entryCount = entries.size;
          for (int j = 0; j < entryCount; j++) {
            DelayEntry entry = (DelayEntry) entries.get(j);
            Diagnostics.writeIntCode(writer, entry.type);
            writer.writeLong(entry.start);
            writer.writeLong(entry.end);
            writer.writeFlag(entry.done);
          }
        }
        // Timer keys come from the builder's primary `LongList`, and each value is fetched with
        // `lookupLong`.
        writer.writeInt(((LongList) worldPulse.timers.primary).size);
        int timerCount = ((LongList) worldPulse.timers.primary).size;
        for (int i = 0; i < timerCount; i++) {
          long key = ((LongList) worldPulse.timers.primary).get(i);
          long timer = worldPulse.timers.lookupLong(key);
          writer.writeLong(key);
          writer.writeLong(timer);
        }
        writer.writeInt(worldPulse.effects.size);
        int effectCount = worldPulse.effects.size;
        for (int i = 0; i < effectCount; i++) {
          CounterEffect.CODEC.write(writer, (CounterEffect) worldPulse.effects.getObject(i));
        }
        return;
      }
      case 26: {
        Resolver resolver = (Resolver) context;
        ActorCastFx castFx = (ActorCastFx) value;
        AssetCache iconCodec = MultiLayerIcon.FACTORY;
        iconCodec.write(writer, resolver, castFx.icon);
        // Only the tinted flag is format 2; the user icon, graphic code and sound slots are
        // written at base level.
        writer.markVersion(2);
        writer.writeFlag(castFx.tinted);
        writer.markVersion(1);
        iconCodec.write(writer, resolver, castFx.user);
        GfxBase gfx = castFx.rend;
        // A missing graphic is written as a null code, which the reader passes to `findGraphic`.
        Diagnostics.writeIntCode(writer, gfx != null ? gfx.key : null);
        AssetCache soundCodec = SfxSlot.FACTORY;
        soundCodec.write(writer, resolver, castFx.playKilled);
        soundCodec.write(writer, resolver, castFx.playKilledEgo);
        return;
      }
      case 27: {
        Resolver resolver = (Resolver) context;
        BadgeFx badge = (BadgeFx) value;
        MultiLayerIcon.FACTORY.write(writer, resolver, badge.icon);
        GfxBase gfx = badge.rend;
        Diagnostics.writeIntCode(writer, gfx != null ? gfx.key : null);
        return;
      }
      case 28: {
        Resolver resolver = (Resolver) context;
        IconRendFx rendFx = (IconRendFx) value;
        MultiLayerIcon.FACTORY.write(writer, resolver, rendFx.icon);
        GfxBase gfx = rendFx.rend;
        Diagnostics.writeIntCode(writer, gfx != null ? gfx.key : null);
        return;
      }
      // Covers every id not listed above, matching the stock icon branch of `readBody`.
      default: {
        Resolver resolver = (Resolver) context;
        StockIconFx stockFx = (StockIconFx) value;
        MultiLayerIcon.FACTORY.write(writer, resolver, stockFx.icon);
        GfxBase gfx = stockFx.rend;
        Diagnostics.writeIntCode(writer, gfx != null ? gfx.key : null);
        return;
      }
    }
  }
}
