/*
 * Tracks one player side of a match: its human or AI control, play state and finish timer, its
 * board of allies, eight squads, running statistics over its pieces, and short rings of recent
 * events and effect counts. replace rebuilds the squads and zeroes every counter for a scenario.
 * updateSlotStats and updateBuffStats then keep the counters in step as pieces come and go, so
 * each add must be matched by a remove of the same piece. Equality and hashing go only by the
 * definition's id, which setGroup and the alliance checks depend on. The per-tick methods
 * advanceFinish, expireEvents, resetEffectCounts and tickCooldown take their timing from the
 * world's game state.
 */
package actor;

import app.account.Account;
import app.account.UserId;
import app.codec.Movement;
import app.codec.Vec3i;
import app.codec4.ActorCastFx;
import app.collect.Buffer2;
import app.collect.CountSlot;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.Reader;
import app.collect.RingBuffer;
import app.collect.StatCounter;
import app.color.ArgbSource;
import app.combat.RelayDef;
import app.i18n.ActiveBundle;
import app.model5.Model;
import app.model5.Piece;
import app.objects.DispatchSerializer;
import app.pixel.Canvas;
import app.scene.SceneView;
import app.session.GameSession;
import app.social.Alliance;
import app.social.Stance;
import app.timecontrol.TurnTracker;
import app.util.ArrayUtils;
import app.view5.Screen;
import app.error2.ArenaException;
import galvorio.VectorPath;
import controller.GameController;
import game.ObjectPool;
import game.Scenario;
import game.assets.EffectManager;
import game.mission.World;
import game.sfx.SfxSlot;
import game2.AiDifficulty;
import locale.AppLocale;
import app.math.MathUtil;
import app.orders.OrderBook;
import research.model.FocusResolver;
import research.model.TreeHolder;
import research.model.UnlockChecker;
import spawn.FactionSpawns;
import spawn.SpawnTable;
import spawn.Squad;
import stock.Asset;
import stock.StockItem;
import tags.Tag;

public final class Actor implements Screen, ArgbSource {

    /**
     * True only for an auto-spawned actor that has no user and is not dead.
     */
    public final boolean isIdleAi() {
        if (this.autoSpawn && this.user == null) {
            if (!this.state.isDead()) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasGroup() {
        return this.group != null;
    }

    /**
     * nukeCount is raised and lowered by updateSlotStats for pieces whose movement is NUKE.
     */
    public final boolean hasNukeBuff() {
        return this.nukeCount > 0;
    }

    /**
     * Both flags must be clear; finishing by timeout or removal each takes the actor out of play.
     */
    public final boolean isInPlay() {
        return !this.finished && !this.removed;
    }

    public final boolean hasUser() {
        return this.user != null;
    }

    /** The mean power per relay of a sum and its hit counter; 0 while no relay counts. */
    public static long rate(long sum, int hits) {
        // Integer division truncates, so a sum of 10 over 3 hits gives 3.
        return hits > 0 ? sum / hits : 0L;
    }

    public final void incHeal() {
        this.healCount++;
    }

    public final void incHurt() {
        this.hurtCount++;
    }

    @Override
    public final UserId getLayout() {
        return this.user;
    }

    @Override
    public final boolean isActive() {
        // Reports the finished flag that advanceFinish sets or copies.
        return this.finished;
    }

    public final void incAttack() {
        this.attackCount++;
    }

    /**
     * Brings the squad list to exactly eight and restarts all counters for the given scenario; the
     * stat counter is sized to the scenario's model count.
     */
    public final void replace(Scenario scenario) {
        while (true) {
            ObjectList slots = this.slots;
            int size = slots.size;

            // Extra squads are dropped from the end after their unmoved pieces are detached, so a
            // list of 10 loses index 9 and then index 8.
            if (size <= 8)
                break;

            int last = size - 1;
            Squad squad = (Squad) slots.get(last);
            squad.removeUnmoved(null);
            this.slots.remove(squad, false);
        }

        int start = this.slots.size;
        // New squads fill the indices from the current size up to 7, each storing its index in
        // speed: 5 existing squads get 3 new ones with speeds 5, 6 and 7.
        for (int index = start; index < 8; index++) {
            Squad squad = new Squad();
            squad.map = this;
            squad.speed = index;
            squad.routeCost = 0;
            squad.lockedType = null;
            squad.targetBox.clear();
            squad.pieces = new ObjectList(50, true);
            squad.routes = new OrderedStore(50);
            squad.route = null;
            squad.routeStartX = new RingBuffer(4, 1);
            squad.routeStartY = new RingBuffer(4, 1);
            squad.moved = false;
            squad.cachedSpeed = -1;
            this.slots.add(squad);
        }

        // The buffs list and every counter start again from empty, so they reflect only pieces
        // added through updateSlotStats and updateBuffStats after this call.
        this.buffs = new ObjectList(256, true);
        this.plainCount = 0;
        this.glowCount = 0;
        this.debuffCount = 0;
        this.statSums = new StatCounter(scenario.getModelCount());
        this.powerSum = 0;
        this.shieldCount = 0;
        this.nukeCount = 0;
        this.buffCount = 0;
        this.durationSum = 0;
        this.durationHits = 0;
        this.damageSum = 0;
        this.damageCount = 0;
        this.healSum = 0;
        this.healHits = 0;
        this.shieldSum = 0;
        this.shieldHits = 0;
        this.eliteCount = 0;
        this.bossCount = 0;
        // Integer.MIN_VALUE as a starting minimum.
        this.minTime = Integer.MIN_VALUE;
        // eventTimes and eventRefs are parallel rings: entry i of one belongs to entry i of the
        // other, and expireEvents pops them together.
        this.eventTimes = new RingBuffer(512, 2);
        this.eventRefs = new RingBuffer(512, 0);
    }

    /**
     * Points each piece's zone back at the squad that holds it, so only pieces already in the
     * squads get the link; the renderer and vision are then set up from the world.
     */
    public final void addZoneSpawns(World world) {
        for (int i = 0; i < this.slots.size; ++i) {
            Squad squad = (Squad) this.slots.get(i);
            for (int j = 0; j < squad.pieces.size; ++j) {
                Piece piece = squad.getPiece(j);

                piece.zone.squad = squad;
            }
        }

        this.renderer.init(world, this, false);
        this.vision.reset(world, this);
    }

    // Counts the enabled buffs per holder key.
    public final void accumulateBuffs(Reader counts) {
        // counts is an open-addressing map from long keys to counts; locate gives the slot of a
        // present key, or -(free slot + 1) for an absent one, so a result of -4 means slot 3.
        for (int i = this.buffs.size - 1; i >= 0; i--) {
            Piece piece = (Piece) this.buffs.get(i);
            if (piece.enabled) {
                long key = piece.holder.ref.key;
                // Buffs whose holder key is zero are not counted.
                if (key != 0L) {
                    if (key == 0L) {
                        if (!counts.hasZeroKey) {
                            counts.hasZeroKey = true;
                            counts.zeroValue = 1L;
                            counts.size++;
                        }
                        else {
                            counts.zeroValue += 1L;
                        }
                    }
                    else {
                        int slot = counts.locate(key);
                        if (slot >= 0) {
                            counts.values[slot] += 1L;
                        }
                        else {
                            slot = -(slot + 1);
                            long[] keys = counts.keys;
                            keys[slot] = key;
                            counts.values[slot] = 1L;
                            // Doubling the key array once size reaches the threshold keeps free
                            // slots available for later inserts.
                            if (++counts.size >= counts.threshold) {
                                counts.resize(keys.length << 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the actor to a human user. Passing the current user does nothing, and null or an AI
     * user throws, so clearUser is the way to drop a user.
     */
    public final void setUser(UserId newUser, World world) {
        if (!ArrayUtils.equalsNullSafe(newUser, this.user)) {
            if (newUser == null || AiDifficulty.isAiUnit(newUser)) {
                throw new ArenaException("Cannot assign AI or \'null\' user. Use \'Actor.delUserHuman()\' instead.", 0);
            }

            // On the first takeover of an actor without a user, every squad drops its unmoved
            // pieces.
            if (this.user == null) {
                for (int i = 0; i < this.slots.size; ++i) {
                    ((Squad) this.slots.get(i)).removeUnmoved(null);
                }
            }

            this.user = newUser;

            game.GameState gameState = world.state;
            TurnTracker owner = gameState.owner;
            if (owner != null && owner.turns > 0L) {
                // 7000 ms is converted into turns of the owner's span, so a span of 50 gives a
                // cooldown of 140; before any turn has run it stays 0.
                this.cooldownTicks = 7000L / gameState.ownerInfo.span;
            }
            else {
                this.cooldownTicks = 0L;
            }

            // A new user starts with the finish timer and the movement tag reset.
            this.finished = false;
            this.elapsedMs = 0L;
            Tag tag = this.movement;
            tag.label = null;
            tag.peer.clear();
        }

    }

    /**
     * On the authority, a user-held actor in PLAY accumulates delta into elapsedMs and is marked
     * finished once 270000 ms have passed, returning true that once. Elsewhere the actor copies
     * elapsedMs and finished from the roster entry with the same definition id, and returns true
     * only when finished changed.
     */
    public final boolean advanceFinish(World world, long delta) {
        boolean changed = false;
        if (world.isAuthority()) {
            if (!this.finished && this.state == game2.GameState.PLAY) {
                // elapsedMs grows only while the actor has a user, since && short-circuits; with a
                // delta of 1000 it takes 270 calls to finish.
                if (this.hasUser() && (this.elapsedMs += delta) >= 270000L) {
                    this.finished = true;
                    return true;
                }
            }
        }
        else {
            Actor remote = world.getRoster().find(this.def.id);
            this.elapsedMs = remote.elapsedMs;
            if (this.finished != remote.finished) {
                this.finished = remote.finished;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Pops events more than 2000 ms older than the owner clock and returns each one's rect to the
     * world pool. It stops at the first entry that is recent enough, so it relies on eventTimes
     * holding times in ascending order.
     */
    public final void expireEvents(World world) {
        long cutoff = world.state.owner.elapsed.millis - 2000L;
        ObjectPool pool = world.pool;
        while (this.eventTimes.size > 0 && this.eventTimes.getLong(0) < cutoff) {
            Vec3i rect = (Vec3i) this.eventRefs.getObject(0);
            pool.releaseRect(rect);
            this.eventTimes.removeFirst();
            this.eventRefs.removeFirst();
        }
    }

    public final void resetEffectCounts(World world) {
        game.GameState gameState = world.state;
        long stepMs = gameState.ownerInfo.span;
        // The counts roll only on turns that are a multiple of 20000 ms worth of turns: a span of
        // 100 gives a period of 200, so turns 0, 200 and 400 roll.
        long phase = gameState.owner.turns % (20000L / stepMs);
        if (phase == 0L) {
            for (int i = this.effectMap.list.size - 1; i >= 0; --i) {
                StockItem item = this.effectMap.list.get(i);
                CountSlot slot = this.effectMap.order.get(item);
                // Each effect's ring keeps at most its last three rolled counts; the oldest is
                // dropped before the new count is added.
                if (slot.ring.size >= 3) {
                    slot.ring.removeFirst();
                }

                slot.ring.addInt(slot.count);
                slot.count = 0;
            }
        }
    }

    /**
     * Counts down by one per call and stops at zero.
     */
    public final void tickCooldown() {
        long remaining = this.cooldownTicks;
        if (remaining > 0L) {
            --this.cooldownTicks;
        }
    }

    /**
     * Moves this actor from its current board to newGroup, rebuilding both member arrays. Removal
     * assumes this actor is among current.members, because the new array is exactly one element
     * shorter.
     */
    public final void setGroup(Board newGroup) {
        Board current = this.group;
        if (current != newGroup) {
            int i = 0;
            int index = 0;

            if (current != null) {
                Actor[] members = current.members;
                Actor[] remaining = new Actor[members.length - 1];

                int next = 0;
                for (Actor member : members) {
                    if (!this.equals(member)) {
                        remaining[next] = member;
                        next++;
                    }
                }
                current.members = remaining;
            }

            this.group = newGroup;
            if (newGroup != null) {
                Actor[] members = newGroup.members;
                Actor[] merged = new Actor[members.length + 1];
                int length = members.length;
                i = 0;
                int inserted = 0;
                // keep members ordered by id
                while (i < length) {
                    Actor member = members[i];
                    // inserted records whether this actor is placed yet, so it goes in once, ahead
                    // of the first member with a larger id: ids 2, 5, 9 plus id 7 give 2, 5, 7, 9.
                    if (inserted == 0 && this.def.id.value < member.def.id.value) {
                        merged[index] = this;
                        index++;
                        inserted = 1;
                    }

                    merged[index] = member;
                    index++;
                    i++;
                }
                // No member had a larger id, so this actor takes the last place.
                if (inserted == 0) {
                    merged[index] = this;
                }
                newGroup.members = merged;

            }
        }
    }

    /**
     * Every state change restarts the finish timer of advanceFinish. deathTime is recorded only on
     * the first DEAD state, while it still holds the Long.MAX_VALUE marker that hasDeathTime
     * checks.
     */
    public final void setState(game2.GameState newState, long time) {
        this.state = newState;
        this.stateTime = time;
        this.elapsedMs = 0L;
        // A dead actor's player builds no more; one back in play may again.
        this.profile.rights.canBuild = newState != game2.GameState.DEAD;
        if (this.state == game2.GameState.DEAD && this.deathTime == Long.MAX_VALUE) {
            this.deathTime = time;
        }
    }

    @Override
    public final int argb() {
        int tint = this.label.tint;
        if (tint != 0) {
            return tint;
        }
        return this.def.tint;
    }

    /**
     * Picks the ego or the normal killed sound from the cast effects of this definition, and calls
     * play only when that slot exists, is not empty and reports isPlaying.
     */
    public final void playSound(EffectManager effects, boolean ego) {
        if (ego) {
            ActorCastFx fx = effects.findCastFxByType(this.def);
            SfxSlot sound = fx.playKilledEgo;
            if (sound != null && !sound.isEmpty()) {
                SfxSlot current = fx.playKilledEgo;
                if (current.isPlaying()) {
                    fx.playKilledEgo.play();
                }
            }
        }
        else {
            ActorCastFx fx = effects.findCastFxByType(this.def);
            SfxSlot sound = fx.playKilled;
            if (sound != null && !sound.isEmpty()) {
                SfxSlot current = fx.playKilled;
                if (current.isPlaying()) {
                    fx.playKilled.play();
                }
            }
        }
    }

    /**
     * With a board, a cell is passable only if the vision of every member passes it, and an empty
     * member array allows everything; without a board the actor's own vision decides.
     */
    public final boolean isPassable(int x, int y) {
        boolean passable = true;
        Board board = this.group;
        if (board != null) {
            Actor[] members = board.members;

            int count = members.length;
            for (int i = 0; i < count; i++) {
                Actor member = members[i];
                if (!member.vision.isPassable(x, y)) {
                    return false;
                }
            }
            return passable;
        }
        return this.vision.isPassable(x, y);
    }

    /**
     * Drops what is only cached from other state: the resolved targets and the label's localized
     * text, so that a snapshot taken next holds no stale copies.
     */
    public final void reset() {
        this.linkedCache = null;
        if (this.label != null) {
            this.label.cachedLocale = null;
            this.label.cachedText = null;
        }
    }

    /** Lets this actor take part in the ranking again. */
    public final void activate() {
        this.active = true;
    }

    /**
     * Unlike setUser, this leaves the finish timer and the finished flag as they are.
     */
    public final void clearUser() {
        if (this.user != null) {
            this.user = null;
            Tag tag = this.movement;
            tag.label = null;
            tag.peer.clear();
        }
    }

    /**
     * Adds or removes one piece's relay definition from the pulse totals. Each positive power adds
     * power times delta to its sum and delta to its hit count, so rate gives the mean: relays with
     * delPulsePower 30 and 50 give damageSum 80, damageCount 2 and rate 40, and removing the 30
     * one leaves 50 and 1. Pieces without a resource change nothing.
     */
    public final void updateBuffStats(Piece piece, boolean added) {
        int delta;
        if (added) {
            delta = 1;
        }
        else {
            delta = -1;
        }

        if (piece.hasResource) {
            RelayDef buff = piece.resource;
            if (buff.usePulse)
                this.buffCount = this.buffCount + delta;
            if (buff.usePulsePower > 0)
                this.durationSum = this.durationSum + (buff.usePulsePower * delta);
            if (buff.usePulsePower > 0)
                this.durationHits = this.durationHits + delta;
            if (buff.delPulsePower > 0)
                this.damageSum = this.damageSum + (buff.delPulsePower * delta);
            if (buff.delPulsePower > 0)
                this.damageCount = this.damageCount + delta;

            if (buff.jmpPulsePower > 0)
                this.healSum = this.healSum + (buff.jmpPulsePower * delta);
            if (buff.jmpPulsePower > 0)
                this.healHits = this.healHits + delta;

            if (buff.cpyPulsePower > 0)
                this.shieldSum = this.shieldSum + (buff.cpyPulsePower * delta);
            if (buff.cpyPulsePower > 0)
                this.shieldHits = this.shieldHits + delta;

            if (buff.seePulseMates)
                this.eliteCount = this.eliteCount + delta;
            if (buff.seePulseEnemy)
                this.bossCount = this.bossCount + delta;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof Actor) {
            // Two actors are equal when their definitions share an id, matching hashCode.
            return this.def.equals(((Actor) other).def);
        }
        return false;
    }

    /**
     * Counts one piece into or out of the slot statistics. Pieces with a movement but no gig raise
     * plainCount, and glowCount as well when glowing; pieces without a movement raise debuffCount
     * when flagged, marked or actively linked. The validator feeds powerSum and shieldCount, and
     * statSums is kept per model.
     */
    public final void updateSlotStats(Piece piece, boolean added) {
        int delta = added ? 1 : -1;
        if (piece.hasMovement) {
            if (piece.movement.gig == null) {
                this.plainCount += delta;
                if (piece.glowing)
                    this.glowCount += delta;
            }
        }
        else if (piece.flagged || piece.marked || piece.linked && piece.link.active) {
            this.debuffCount += delta;
        }

        if (added) {
            this.powerSum += piece.validator.bedHouse;
            if (piece.validator.useHouse)
                ++this.shieldCount;
        }
        else {
            this.powerSum -= piece.validator.bedHouse;
            if (piece.validator.useHouse)
                --this.shieldCount;
        }

        if (piece.hasMovement && piece.movement.gig == Movement.NUKE)
            this.nukeCount += delta;
        this.statSums.accumulate(delta, piece.model);
        // Pieces without a movement, without a gig, teleporting, or with a locked link also sit in
        // the buffs list. Removal tests the same conditions again, so a piece's flags must not
        // change between its add and its remove.
        if (!piece.hasMovement || piece.movement.gig == null || piece.movement.isTeleporting() || piece.linked && piece.link.locked) {
            if (added) {
                // keep buffs sorted by piece id
                long id = piece.id;
                int i = this.buffs.size;
                // Scans back past every id not less than the new one, so an equal id goes before
                // the existing ones: in 3, 7, 7, 9 a new 7 is inserted at index 1.
                while (i > 0 && id <= ((Piece) this.buffs.get(i - 1)).id) {
                    --i;
                }

                this.buffs.insert(i, piece);
                return;
            }

            this.buffs.remove(piece, false);
        }
    }

    public final FactionSpawns getController() {
        return this.factionSpawns;
    }

    public final int getEventCount() {
        return this.eventRefs.size;
    }

    @Override
    public final int hashCode() {
        return this.def.id.value;
    }

    public final Canvas getIcon(EffectManager effectManager) {
        // The label's icon takes precedence; otherwise the cast effects resolve an icon for this
        // actor.
        return this.label.icon != null ? this.label.icon : effectManager.findCastFxByType(this.def).resolve(this);
    }

    public final Piece getTarget(World world) {
        long key = this.targetKey;
        // A key of 0 or below means no target and gives null.
        if (key > 0L) {
            return world.findPiece(key);
        }

        return null;
    }

    public final String getName() {
        // Returns the label text unlocalized when set, otherwise the definition's raw name;
        // toString gives the localized form.
        return this.label.text == null ? this.def.name : this.label.text;
    }

    public final Piece getBuff(int index) {
        return (Piece) this.buffs.get(index);
    }

    public final int getBuffCount() {
        return this.buffs.size;
    }

    @Override
    public final game2.GameState getMap() {
        return this.state;
    }

    public final int getStat(Model model) {
        return this.statSums.sumOf(model, 0);
    }

    public final ActorRef getInfo() {
        // The label's ref takes precedence over the definition's root.
        return this.label.ref != null ? this.label.ref : this.def.root;
    }

    public final Squad getSlot(int index) {
        return (Squad) this.slots.get(index);
    }

    public final int getSlotCount() {
        return this.slots.size;
    }

    public final Account getModel(SceneView view) {
        UserId current = this.user;
        // The account comes from the controller only when there is a user and the view is a
        // GameController; otherwise the definition's own cached account is used.
        if (current == null || !(view instanceof GameController)) {
            return this.def.getModel();
        }
        return ((GameController) view).resolveAccount(current);
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        ActorLabel label = this.label;
        String text = label.text;
        if (text != null) {
            // The localized label text is cached on the label and looked up again only when the
            // current locale object changes.
            if (locale != label.cachedLocale) {
                label.cachedLocale = locale;
                label.cachedText = ActiveBundle.current.localize(text, locale);
            }
            return label.cachedText;
        }
        ActorDef def = this.def;
        return def.getLocalizedName(locale);
    }

    /** The panel title of this player: the name of the account that plays it. */
    public final String getTitle(GameController controller) {
        return getModel(controller).toString();
    }

    /** The panel subtitle of this player: the localized title of the account that plays it. */
    public final String getSubtitle(GameController controller) {
        return getModel(controller).getLocalizedTitle();
    }

    public final Account getModelOrNull(GameController controller) {
        // No user, or a user the resolver reports as banned, gives null.
        if (this.user != null && !controller.resolver.isBanned(this.user)) {
            return controller.host.findLocal(this.user);
        }

        return null;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final Object getValue() {
        return this.def.id;
    }

    public final Piece getTargetAt(int index, World world) {
        long key = this.targetIds.get(index);
        // Same rule as getTarget: only positive keys resolve to a piece.
        if (key > 0L) {
            return world.findPiece(key);
        }

        return null;
    }

    public final boolean hasDeathTime() {
        return this.deathTime != Long.MAX_VALUE;
    }

    public final boolean isAlive() {
        return !this.state.isDead();
    }

    /**
     * An actor is allied with itself and with every member of its board.
     */
    public final boolean isAlliedWith(Actor other) {
        if (other == null) {
            return false;
        }
        if (this.equals(other)) {
            return true;
        }
        Board board = this.group;
        return board != null && board.contains(other);
    }

    /**
     * For a non-null other this is the reverse of isAlliedWith: false for itself and for its board
     * members, true for everyone else.
     */
    public final boolean canTarget(Actor other) {
        boolean result;
        if (other == null) {
            return false;
        }
        if (this.equals(other)) {
            return false;
        }
        Board board = this.group;
        if (board != null) {
            result = !board.contains(other);
        }
        else {
            result = true;
        }

        return result;
    }

    /**
     * This actor's alliance as the local player of the game sees it: allied with the local player
     * (or being it), hostile when the local player can target it, neutral otherwise. Null when the
     * game has no local player.
     */
    public final Alliance getAlliance(GameSession game) {
        Actor local = game.getSettings();
        if (local == null) {
            return null;
        }
        if (isAlliedWith(local)) {
            return new Alliance(Stance.ALLIED);
        }
        return new Alliance(local.canTarget(this) ? Stance.HOSTILE : Stance.NEUTRAL);
    }

    public static final DispatchSerializer SERIALIZER = new DispatchSerializer(4);
    public int eliteCount;
    public int bossCount;
    public long minTime;
    public RingBuffer eventTimes;
    public RingBuffer eventRefs;
    public VectorPath reportLog;
    public int tickCounter;
    /**
     * Set by setUser and counted down to zero by tickCooldown.
     */
    public long cooldownTicks;
    public boolean finished;
    /**
     * Milliseconds counted toward the 270000 ms finish; setUser and setState reset it.
     */
    public long elapsedMs;
    public boolean removed;
    public Board group;
    public Asset cmdQueue;
    public FocusResolver stats;
    public TreeHolder abilities;
    public UnlockChecker equipment;
    public FactionSpawns factionSpawns;
    public VisionMap renderer;
    public RingBuffer vision;
    public SpawnTable stance;
    public ObjectList slots;
    /**
     * Only positive keys name a world piece; see getTarget.
     */
    public long targetKey;
    public Buffer2 targetIds;
    public ObjectList lanes;
    /**
     * Long.MAX_VALUE means no death has been recorded, and setState records a death only while it
     * holds.
     */
    public long deathTime;
    public int killCount;
    public int attackCount;
    public int hitCount;
    public int bonusCount;
    public int hurtCount;
    public int healCount;
    public Asset pendingCmds;
    public Asset doneCmds;
    /**
     * For each stock item, a current count plus a ring of its last three rolled counts; see
     * resetEffectCounts.
     */
    public OrderedStore<StockItem, CountSlot> effectMap;
    /**
     * Kept sorted by piece id by updateSlotStats.
     */
    public ObjectList buffs;
    public StatCounter statSums;
    public int plainCount;
    public int glowCount;
    public int debuffCount;
    public int powerSum;
    public int shieldCount;
    public int nukeCount;
    public int buffCount;

    /**
     * Sum and hit-count pairs fed by updateBuffStats; rate turns each pair into a mean.
     */
    public long durationSum;
    public int durationHits;
    public long damageSum;
    public int damageCount;
    public long healSum;
    public int healHits;
    public long shieldSum;
    public int shieldHits;
    public UserId leader;
    public game2.GameState state;
    public long stateTime;
    public boolean autoSpawn;
    public ActorDef def;
    public ActorLabel label;
    public Tag movement;
    public UserId user;
    /** The side whose turn it is, as the last side switch set it for every actor. */
    public int side;
    /** The faction this actor plays for; a unit's reassignment changes only its id. */
    public faction.Faction faction;
    /** The orders this actor was given, listed in its tooltip while not completed. */
    public OrderBook orders = new OrderBook();
    /** The resolved pieces of targetIds; null whenever targetIds changes. */
    public ObjectList linkedCache;
    /** False for an actor that takes no part in the ranking. */
    public boolean active = true;
    /** When the actor left the game; 0 while it is still in it. */
    public long leftTime;
    /** The actor's place in the ranking, 1 for the first. */
    public int rank;
    /** Models whose pieces of this actor the troop commands leave alone. */
    public ObjectSet protectedModels = new ObjectSet(8);
    /** The caps on the pieces this actor may hold per unit type, and its counts against them. */
    public final Limits limits = new Limits(this);
    /** The targets this actor can take on: those in its view. */
    public final ActorReach reach = new ActorReach(this);
    /** Who may act for this actor: itself and its allies. */
    public final ActorAccess access = new ActorAccess(this);
    /** The profile of this actor's player: the rights it holds in the match. */
    public final ActorProfile profile = new ActorProfile();
    /** The account panel of this actor's player. */
    public final ActorPanel panel = new ActorPanel();
    /** The team id of the game this actor was set up for, as its turn tracker holds it; null for none. */
    public String team;
    private final ActorKnowledge knowledge = new ActorKnowledge(this);

    /** What this actor knows: the models whose tech it has unlocked. */
    public final ActorKnowledge knowledge() {
        return this.knowledge;
    }

    /** True when a person, not the AI, plays this actor: it has a user that is none of the AI's. */
    public final boolean isLocal() {
        return this.user != null && !AiDifficulty.isAiUnit(this.user);
    }

    public Actor() {
        super();
    }

    /**
     * A zero count returns 0 and avoids a division by zero. Otherwise the truncated mean total /
     * count is scaled by (tier(count - 1) * 50 + 100) / 100: a total of 300 over 3 averages 100,
     * and a tier value of 1 gives 150.
     */
    public static long computePrice(int count, long total) {
        if (count == 0) {
            return 0L;
        }
        return ((MathUtil.tier(count - 1) * 50L) + 100L) * (total / ((long) count)) / 100L;
    }

}
