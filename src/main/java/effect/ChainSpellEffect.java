/*
 * Fires the relays of the target pieces listed in targetIds and settles the forwarded pieces that
 * Expiry.countAffected splits off: each one either fires through its chain delegate or is reset
 * and destroyed. apply calls collectTargets first, and both walk the same pooled lists, which
 * collectTargets fills and apply releases. In a world other than the root, collectTargets also
 * builds one shared offset from the targets' ranges and a seeded random. It then gives each
 * forwarded piece a key in three passes and queues a frame of track nodes on the root world's
 * pulse.
 */
package effect;

import actor.Actor;
import app.behavior.ForwardingHandle;
import app.codec.Expiry;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.error2.ArenaException;
import app.math.MathUtil;
import app.math2.SeededRandom;
import app.model5.Piece;
import app.relay.RelayClock;
import app.overlay.SelectionManager;
import app.timeline2.Frame;
import app.timeline2.LongPair;
import app.timeline2.TrackNode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/**
 * Effect that fires the relays of a set of target pieces and, outside the root world,
 * pushes a frame with the resolved keys of the forwarded pieces to the root.
 */
public final class ChainSpellEffect extends TargetedInput {

  public static final EffectCodec DEFAULT_PARAMS =
      new EffectCodec(19);

  public LongPair effectType;
  /**
   * Ids of the pieces this effect acts on; isReady, count, isBlocked and collectTargets all scan
   * this array.
   */
  public long[] targetIds;

  // Key data used by collectTargets to place forwarded pieces.
  public long[] sortedKeys;
  /**
   * Indexed by actor slot (0 for an unowned piece, world index plus one otherwise); each entry is
   * the base key for that slot, and keys within a slot step by 33.
   */
  public long[]  keyOffsets;
  /**
   * Copied into the frame that collectTargets pushes to the root.
   */
  public long seed;

  /** Same count as {@link #count}, for the selected pieces at the pulse's current absolute tick. */
  public static int countFor(World world, Actor actor, SelectionManager group) {
    // Sums jmpRelayPower over active selected units, then weights that sum by the demand computed
    // for the selection size at the pulse's tick; null units are skipped.
    int totalCount = 0;
    for (int i = group.getSelectedCount() - 1; i >= 0; i--) {
      var piece = group.getUnitAt(i);
      if (piece != null && piece.active) totalCount += piece.resource.jmpRelayPower;
    }
    int size = group.getSelectedCount();
    long absoluteTick = world.pulse.tick;
    return MathUtil.applyWeight(
        world.pulse.computeDemand(actor, false, size, absoluteTick), totalCount);
  }

  @Override
  public byte priority() {
    return 106;
  }

  @Override
  public boolean isValid(World root, Actor actor) {
    // Only valid in a world that has a parent.
    return root.hasParent();
  }

  @Override
  public boolean isReady(long globalId) {
    // Linear scan, so this is true only when globalId appears in targetIds.
    return ArrayUtils.indexOfLong(targetIds, globalId) >= 0;
  }

  @Override
  public int count(World world, long absoluteTick) {
    var actor = world.getActor(actorId);
    int totalCount = 0;
    for (int i = targetIds.length - 1; i >= 0; i--) {
      var piece = world.findPiece(targetIds[i]);
      if (piece != null && piece.active) totalCount += piece.resource.jmpRelayPower;
    }
    // Demand uses the full targetIds length, including missing or inactive pieces, while the power
    // total counts only active ones.
    return MathUtil.applyWeight(
        world.pulse.computeDemand(actor, false, targetIds.length, absoluteTick), totalCount);
  }

  @Override
  public boolean isStore() {
    return true;
  }

  @Override
  public boolean isBlocked(World world, long absoluteTick) {
    // Blocked only when every target has a blocking effect at absoluteTick.
    var pulse = world.pulse;
    // With an empty targetIds the loop never runs and the effect counts as blocked.
    for (int i = 0; i < targetIds.length; i++) {
      if (!pulse.hasBlockingEffectAt(targetIds[i], actorId, absoluteTick)) return false;
    }
    return true;
  }

  @Override
  public void apply(long absoluteTick, World world, Actor trigger) {
    // Pooled containers; the three are released at the end of this method.
    ObjectList<Piece> targets = world.pool.obtainArray();
    Buffer2 forwardPieceIds = world.pool.obtainBuffer();
    ObjectList<Boolean> forwardPromoted = world.pool.obtainArray();
    collectTargets(world, absoluteTick, trigger, targets, forwardPieceIds, forwardPromoted);
    for (int i = 0, n = targets.size; i < n; i++) {
      var target = targets.get(i);
      if (!target.active) continue;
      // Without a trigger and without any forwarded piece, targets neither pay charge nor fire
      // relays, though BLOW targets are still destroyed below.
      boolean consumeCharge = trigger != null || forwardPieceIds.size > 0;
      if (consumeCharge && target.hasAmmo)
        target.charge.charge -= target.resource.jmpRelayUsage;
      if (consumeCharge) {
        ForwardingHandle handle = target.placed;
        int stamp = RelayClock.stamp(world);
        // Relays run on the handle's delegate, not on the target, and all share one stamp taken
        // for this target.
        for (var relay : ((Piece) handle.delegate).resource.genRelay)
          world.applyEffect(stamp, relay, (Piece) handle.delegate);
      }
      if (target.resource.jmpRelay == Expiry.BLOW)
        world.destroyPiece(target, true);
    }
    // Promoted forward pieces fire their chain relays; the rest are reset and destroyed.
    for (int i = 0, n = forwardPieceIds.size; i < n; i++) {
      // forwardPromoted is read by the same index, so the two lists must stay aligned.
      var p = world.findPiece(forwardPieceIds.get(i));
      if (forwardPromoted.get(i)) {
        ForwardingHandle chain = p.placed;
        int stamp = RelayClock.stamp(world);
        for (var relay : ((Piece) chain.delegate).resource.genRelay)
          world.applyEffect(stamp, relay, (Piece) chain.delegate);
      } else {
        // The chain is reset before destruction, and destroyPiece gets false here, unlike the true
        // passed for BLOW targets.
        p.chain.reset(world);
        world.destroyPiece(p, false);
      }
    }
    world.pool.releaseArray(forwardPromoted);
    world.pool.releaseBuffer(forwardPieceIds);
    world.pool.releaseArray(targets);
  }

  /**
   * Collects the target pieces that can fire now and splits off the forwarded pieces.
   * Outside the root world, each forwarded piece gets a key and a track node, and the
   * resulting frame is pushed to the root.
   */
  public void collectTargets(World world, long absoluteTick, Actor trigger,
      ObjectList<Piece> targets,
      Buffer2 forwardPieceIds, ObjectList<Boolean> forwardPromoted) {

    var root = world.getRootWorld();
    var pulse = world.pulse;

    for (int i = 0, n = targetIds.length; i < n; i++) {
      var piece = world.findPiece(targetIds[i]);
      // Missing or inactive pieces are dropped silently.
      if (piece == null || !piece.active) continue;
      if (piece.resource.jmpRally.enabled && !piece.handle.canAct(world)) continue;
      // Without user access, only BLOW pieces lacking a live reward or timed pieces without a trigger go on.
      if (piece.resource.jmpRelay != Expiry.USER || !piece.hasValidator
          || !piece.ownership.canAccess(trigger)) {
        var expiry = piece.resource.jmpRelay;
        // Example: a BLOW piece whose blow flag is false makes the first clause false, so it is
        // kept; a USER piece without access and not timed fails both tests and is skipped.
        if ((expiry != Expiry.BLOW || piece.blow && piece.reward.actor != null)
            && (!expiry.timed || trigger != null)) {
          continue;
        }
      }
      if (pulse != null && pulse.hasBlockingEffectAt(piece.id, actorId, absoluteTick)) continue;
      // A piece with ammo must hold at least one usage worth of charge.
      if (piece.hasAmmo && piece.charge.charge < piece.resource.jmpRelayUsage) continue;
      // A cooldown with ticks remaining only lets the piece through while its gate is open.
      if (piece.hasCooldown && piece.cooldown.ticks != 0 && !piece.gate.isOpen()) continue;
      targets.add(piece);
    }

    // Fills forwardPieceIds and forwardPromoted from the collected targets; later code reads them
    // as lists aligned by index.
    Expiry.countAffected(forwardPieceIds, forwardPromoted, keyOffsets, world, targets);

    if (world != root) {
      var usedIds = world.pool.obtainSink();
      var usedTick = world.pool.obtainSink();
      var offset = world.pool.obtainRect();
      // Pooled rects may hold old values, so the offset starts at zero.
      offset.set(0, 0, 0);

      if (targets.size > 0) {
        ObjectList<Piece> eligible = world.pool.obtainArray();
        long rangeMin = 0;
        long rangeMax = 0;
        int rangePow = 0;
        // Ranges are summed over every active target, but only targets whose handle can act are
        // candidates for the base position.
        for (int iT = 0; iT < targets.size; iT++) {
          var target = targets.get(iT);
          if (!target.active) continue;
          rangeMin += target.resource.jmpRelayRangeMin;
          rangeMax += target.resource.jmpRelayRangeMax;
          ++rangePow;
          if (!target.handle.canAct(world)) continue;
          eligible.add(target);
        }
        // Seeded from the world seed, so the same seed gives the same pick and the same offset.
        var rng = new SeededRandom(world.getSeed());
        if (eligible.size > 0) {
          // The offset becomes the chosen piece's roll value minus its chain offset, with height
          // cleared.
          var p = eligible.get(rng.nextIntBelow(eligible.size));
          offset.subtract(p.chain.offset);
          offset.add(p.handle.rollValue(world));
          offset.zPos = 0;
        }
        world.pool.releaseArray(eligible);

        if (rangeMax > 0) {
          if (rangePow > 0) {
            // Example: two active targets with ranges 10–30 and 20–50 sum to 30 and 80, which
            // average to 15 and 40.
            rangeMin /= rangePow;
            rangeMax /= rangePow;
          }

          // Random offset at a distance between rangeMin and rangeMax.
          int r = (int) (rangeMax - rangeMin);
          int d = rng.nextIntBelow(360);
          // Continuing the example, r is 25, so m falls between 15 and 39; when r is not positive,
          // m is exactly rangeMin.
          int m = (int) rangeMin + (r <= 0 ? 0 : rng.nextIntBelow(r));
          offset.offsetXY(MathUtil.cosOf(d, m), MathUtil.sinOf(-d, m));
        }        
      }

      var items = new ObjectList<TrackNode>(forwardPieceIds.size, true);
      // Frame from an earlier jump of this effect type; it may be null, and the second pass allows
      // for that.
      var frame = pulse.findChronojump(effectType);

      // Three passes: stored key index, earlier frame's nodes, first free slot.
      for (int attempt = 0; attempt < 3; attempt++) {
        // Each pass revisits every forwarded piece. usedIds keeps a piece resolved earlier out of
        // later passes, and usedTick stops two pieces sharing a key.
        for (int i = 0, n = forwardPieceIds.size; i < n; i++) {
          var piece = world.findPiece(forwardPieceIds.get(i));
          boolean promo = forwardPromoted.get(i);
          var actor = piece.hasValidator ? piece.ownership.owner : null;
          int actorSlot = actor == null ? 0 : world.indexOf(actor) + 1;
          long resolvedKey = 0L;

          switch (attempt) {
            case 0 -> {
              int k = ArrayUtils.indexOfLong(sortedKeys, piece.id);
              if (k >= 0) {
                // Example: with keyOffsets[2] = 1000 and the piece at position 3 in sortedKeys,
                // the key is 1099.
                resolvedKey = keyOffsets[actorSlot] + (long) k * 33L;
                usedTick.add(resolvedKey);
                usedIds.add(piece.id);
              }
            }
            case 1 -> {
              if (!usedIds.contains(piece.id)) {
                long tickKey = 0L;
                long sourceId = piece.id;
                if (frame != null) reverse: {
                  for (int fi = 0; fi < frame.frames.size; fi++) {
                    var key = frame.frames.get(fi);
                    // Keys with index MIN_VALUE are ignored; the first node ending at this piece
                    // with a nonzero start supplies the key, and the labeled break leaves both
                    // loops.
                    if (key.index == Integer.MIN_VALUE) continue;
                    for (var refNode : key.nodes) {
                      if (sourceId == refNode.end && refNode.start != 0L) {
                          tickKey = refNode.start;
                          break reverse;
                        }
                    }
                  }
                }
                // An earlier key is reused only if no other piece has claimed it yet.
                if (tickKey != 0L && !usedTick.contains(tickKey)) {
                  usedTick.add(tickKey);
                  usedIds.add(piece.id);
                  resolvedKey = tickKey;
                }
              }
            }
            case 2 -> {
              if (!usedIds.contains(piece.id)) {
                // Probes the slot's keys upward from k = 0; with 1000 and 1033 taken it picks
                // 1066, and since usedTick is finite the loop ends.
                for (int k = 0; ;  k++) {
                  long candidateKey = keyOffsets[actorSlot]
                      + (long) k * 33L;
                  if (!usedTick.contains(candidateKey)) {
                    usedTick.add(candidateKey);
                    usedIds.add(piece.id);
                    resolvedKey = candidateKey;
                    break;
                  }
                }
              }
            }
            // Unreachable while the loop stops at three passes.
            default -> {
              throw new ArenaException("Matching not implemented: " + attempt, 0);
            }
          }

          // Zero means nothing was resolved in this pass, so a computed key of exactly 0 is not
          // captured either.
          if (resolvedKey != 0L) {
            items.add(TrackNode.capture(world, resolvedKey, offset, piece, promo, targets));
          }
        }
      }

      // The pooled sinks and rect are returned before the frame is queued.
      world.pool.releaseRect(offset);
      world.pool.releaseSink(usedTick);
      world.pool.releaseSink(usedIds);
      if (items != null) {
        // Push the chain frame to the root world.
        var nodes = new TrackNode[items.size];
        items.toArray(nodes);
        // The frame records the effect type, this world's index, seed, current tick and actor, and
        // goes to the root world's pulse.
        root.pulse.enqueueTransition(Frame.create(
            effectType, pulse.worldIndex, seed, pulse.currentTick(), actorId,
            nodes));
      }
    }
  }
}
