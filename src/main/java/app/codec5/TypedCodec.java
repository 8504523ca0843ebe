/*
 * Reads and writes the binary body of one value, using one of thirty layouts chosen by the integer
 * kind fixed at construction. Kinds 0 to 28 each have their own layout, and every other kind uses
 * a rectangle of four shorts. readBody and writeBody switch on the same kind and must visit the
 * same fields in the same order, because the stream carries no field names. An optional nested
 * object is a presence boolean followed, only when true, by a frame that the writer closes with
 * writeFrameEnd and the reader brackets with enterFrame and finishFrame. Fields added later are
 * gated on the version given to readBody, and getTypeTag returns, for each kind, the highest
 * version its reader tests.
 */
package app.codec5;

import app.account.UserId;
import app.asset.Serializer;
import app.codec3.ScheduleMode;
import app.codec7.Awards;
import app.codec7.Competition;
import app.codec7.CompetitionSettings;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.codec7.GameState;
import app.codec7.GameStateSnapshot;
import app.codec7.SponsorSettings;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.error.IoError;
import app.film.PictBase;
import app.format.Thousands;
import app.geometry2.Point;
import app.geometry2.Rect2;
import app.geometry2.Size;
import app.ids.ComparablePair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.PackLocator;
import app.ranking2.KeyedEntry;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingEntry;
import app.ranking2.RankingKey;
import app.state2.ListHolder;
import app.state2.TimedValue;
import app.team.Team;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.translate.DummyTranslator;
import app.translate.GoogleTranslator;
import app.translate.MicrosoftTranslator;
import app.translate.MyMemoryTranslator;
import app.translate.ServiceInfo2;
import app.translate.TranslationRouter;
import app.translate.TranslationService;
import app.translate.YandexTranslator;
import codec2.ActorInput;
import codec2.TargetedInput;
import app.error2.ArenaException;
import logging.LogLevel;
import research.effect.CounterEffect;
import security.keys.PermissionSet;
import security.keys.SecretKey;
import stock.ItemType;
import stock.TradePermission;

/**
 Serializer for a fixed set of simple types; the kind given to the
 constructor selects the type.
 **/
public final class TypedCodec extends Serializer {
    /**
     * Selects the layout in all three switches and never changes after construction. Values 0 to
     * 28 have their own cases. Any other value, negative ones included, falls to the default
     * branch of each switch, which is the rectangle layout and a type tag of 1.
     */
    public final int kind;

    /**
     Creates a codec for the given category.
     **/
    public TypedCodec(final int kind) {
        super(1);
        // The kind is stored without a range check, so an unknown value is not rejected and
        // quietly selects the rectangle layout.
        this.kind = kind;
    }

    /**
     {@inheritDoc}
     **/
    @Override
    public final Object readBody(final FlowControlReader in, final int version) {
        // Every branch assigns result, the default included, so the method returns whatever the
        // chosen layout built. The value is null only where a branch sets it so: an unknown log
        // level character, or a keyed translation service whose presence flag was false.
        Object result;
        // The three presence flags are shared by all cases and named by nesting depth. hasObject
        // holds the flag for a top-level optional object, hasObject2 the flag one frame deeper,
        // and hasObject3 the flag two frames deeper.
        boolean hasObject;
        boolean hasObject2;
        boolean hasObject3;
        // Holds the optional owner read inside list entries and nested keys in kinds 1, 8 and 22.
        // Because it is shared across cases and loop passes, each use sets it back to null before
        // reading its flag.
        UserId key;
        switch (kind) {
            case 0: {
                // The game key is read first and the user id second, then both are wrapped in a
                // ComparablePair. writeBody unpacks the pair's first and second in that same
                // order, so swapping these two reads would mix up the two keys.
                GameKey a = GameKey.TYPE.readValue(in);
                UserId b = UserId.CODEC.readValue(in);
                ComparablePair sub = new ComparablePair(a, b);
                result = new SaveKey(sub);
                break;
            }
            case 1: {
                GameKey gameKey = null;
                // Each optional key here follows one pattern: a boolean, then, only when it is
                // true, a frame holding one Suid that is wrapped in the key type. A false flag
                // reads nothing more and leaves the key null.
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    gameKey = new GameKey(javaClass);
                    in.finishFrame();
                }
                // The Game is built from the game key before any other field is read, so its
                // constructor receives null when that flag was false. All later fields are
                // assigned onto the existing object.
                result = new Game(gameKey);
                // This local variable named kind hides the codec's kind field for the rest of this
                // block. The switch has already used the field, so decoding is unaffected, but
                // inside this case the name refers to the play key.
                PlayKey kind = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    kind = new PlayKey(javaClass);
                    in.finishFrame();
                }
                ((Game) result).kind = kind;
                UserId owner = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    owner = new UserId(javaClass);
                    in.finishFrame();
                }
                ((Game) result).owner = owner;
                ((Game) result).title = in.readString();
                ((Game) result).subtitle = in.readString();
                ((Game) result).listener = PictBase.EMPTY_CACHE.readValue(in);
                ((Game) result).count = in.readInt();
                ((Game) result).tag = in.readString();
                ((Game) result).startedAt = in.readLong();
                ((Game) result).endedAt = in.readLong();
                // The turn tracker nests two levels deep. Its frame holds a state, its own
                // optional DateTime frame and a long, and the tracker is built only after all
                // three are read. writeBody emits state, elapsed millis and turns in the same
                // order.
                TurnTracker initPos = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    app.timecontrol.GameState state =
                        (app.timecontrol.GameState) app.timecontrol.GameState.KEY.readValue(in);
                    DateTime timePerMove2 = null;
                    hasObject2 = in.readBoolean();
                    if (hasObject2) {
                        in.enterFrame(1);
                        // nested object
                        long time = in.readLong();
                        timePerMove2 = new DateTime(time);
                        in.finishFrame();
                    }
                    long fischer = in.readLong();
                    initPos = new TurnTracker(state, timePerMove2, fischer);
                    in.finishFrame();
                }
                ((Game) result).progress = initPos;
                // A false outer flag leaves summary null. A true flag with a count of 0 gives an
                // empty list instead, so null and empty stay distinct through a read and write.
                ListHolder maxNoncapturingMoves = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    maxNoncapturingMoves = new ListHolder();
                    // The count fixes how many entries follow. An entry whose own flag is false is
                    // added as null rather than skipped, so the list keeps the written length and
                    // positions. For example, a count of 3 with flags true, false and true gives a
                    // value, a null and a value.
                    int size = in.readInt();
                    maxNoncapturingMoves
                        .list = new ObjectList(size, true);
                    for (int i = 0; i < size; i++) {
                        TimedValue noncapturingMove = null;
                        hasObject2 = in.readBoolean();
                        if (hasObject2) {
                            in.enterFrame(1);
                            // nested object
                            long long1 = in.readLong();
                            // Set back to null before each entry's owner flag is read. Without
                            // this, an entry with no owner would keep the UserId read for the
                            // previous entry.
                            key = null;
                            hasObject3 = in.readBoolean();
                            if (hasObject3) {
                                in.enterFrame(1);
                                // nested object
                                Suid javaClass = Suid.KEY.readValue(in);
                                key = new UserId(javaClass);
                                in.finishFrame();
                            }
                            noncapturingMove = new TimedValue(long1, key);
                            in.finishFrame();
                        }
                        maxNoncapturingMoves.list.add(noncapturingMove);
                    }
                    in.finishFrame();
                }
                ((Game) result).summary = maxNoncapturingMoves;
                ((Game) result).lastTick = in.readLong();
                // createdAt and updatedAt are each an optional frame holding a single millisecond
                // long, and a false flag leaves the field null.
                DateTime timePerMove = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    long time = in.readLong();
                    timePerMove = new DateTime(time);
                    in.finishFrame();
                }
                ((Game) result).createdAt = timePerMove;
                // The same local is reused for updatedAt, so it is cleared first. Otherwise a
                // record with a createdAt but no updatedAt would get the createdAt value in both
                // fields.
                timePerMove = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    long time = in.readLong();
                    timePerMove = new DateTime(time);
                    in.finishFrame();
                }
                ((Game) result).updatedAt = timePerMove;
                break;
            }
            case 2: {
                Suid javaClass = Suid.KEY.readValue(in);
                // A play key is just one Suid with no presence flag, so this kind can never
                // produce a null key.
                result = new PlayKey(javaClass);
                break;
            }
            case 3: {
                // The replay key is read through its own serializer and passed to the constructor.
                // The remaining fields follow in the order writeBody writes them, and startTime
                // and endTime use the optional-long encoding.
                result = new PlayEntry(ReplayKey.TYPE.readValue(in));
                DateTime timePerMove = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    long time = in.readLong();
                    timePerMove = new DateTime(time);
                    in.finishFrame();
                }
                ((PlayEntry) result).timer = timePerMove;
                ((PlayEntry) result).startTime = in.readOptionalLong();
                // The owner goes through the shared UserId serializer, not the inline presence
                // frame that kind 1 uses for its owner.
                Serializer cache = UserId.CODEC;
                ((PlayEntry) result).owner = cache.readValue(in);
                ((PlayEntry) result).endTime = in.readOptionalLong();
                // firstTick exists only from version 2, which is also this kind's type tag, and
                // older records default it to 0. For example, in a version-1 record the next long
                // after endTime is taken as lastTick and firstTick stays 0.
                if (version >= 2) {
                    ((PlayEntry) result).firstTick = in.readLong();
                } else {
                    ((PlayEntry) result).firstTick = 0L;
                }
                ((PlayEntry) result).lastTick = in.readLong();
                ((PlayEntry) result).elapsed = in.readLong();
                break;
            }
            case 4: {
                // A replay key is a play key followed by a user id, passed straight to the
                // constructor. writeBody reads them back out of the key's value as a
                // ComparablePair, so both sides depend on that pair's first and second order.
                PlayKey a = PlayKey.TYPE.readValue(in);
                UserId b = UserId.CODEC.readValue(in);
                result = new ReplayKey(a, b);
                break;
            }
            case 5: {
                // Two non-optional keys, a ranking key and then a play key, each read through its
                // own serializer and stored as they come.
                PlayPair play = new PlayPair();
                play.gameId = RankingKey.KEY_FACTORY.readValue(in);
                play
                    .playKey = PlayKey.TYPE.readValue(in);
                result = play;
                break;
            }
            case 6: {
                // Decodes a count followed by that many locator and entry pairs, each half read
                // through its own serializer. The store is sized to the count plus 4, so a count
                // of 0 still gives capacity 4 and a count of 3 gives 7.
                PlayMapCache initCapacity = new PlayMapCache();
                int entries = in.readInt();
                initCapacity.entries = new OrderedStore(entries + 4);
                for (int i = 0; i < entries; i++) {
                    PackLocator locator = PackLocator.CREATOR.readValue(in);
                    PlayMapEntry value =
                        PlayMapEntry.TYPE.readValue(in);
                    initCapacity.entries.put(locator, value);
                }
                result = initCapacity;
                break;
            }
            case 7: {
                PlayMapEntry maps = new PlayMapEntry();
                int value = in.readInt();
                // The set is sized to the count plus 4, like the map above. Each pair is added
                // through addIfAbsent, so the set decides what happens to a pair equal to one it
                // already holds.
                maps.entries = new ObjectSet(value + 4);
                for (int i = 0; i < value; i++) {
                    maps.entries.addIfAbsent(PlayPair.TYPE.readValue(in));
                }
                // The timestamp follows the pairs as an optional frame with one millisecond long.
                // It is left null when the flag is false.
                DateTime modified = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    long time = in.readLong();
                    modified = new DateTime(time);
                    in.finishFrame();
                }
                maps.timestamp = modified;
                result = maps;
                break;
            }
            case 8: {
                // The play key is optional and framed, and the Play is constructed from it before
                // any other field is read.
                PlayKey key2 = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    key2 = new PlayKey(javaClass);
                    in.finishFrame();
                }
                result = new Play(key2);
                ((Play) result).initialized = in.readBoolean();
                UserId leaderboard = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    leaderboard = new UserId(javaClass);
                    in.finishFrame();
                }
                ((Play) result).owner = leaderboard;
                ((Play) result).title = in.readString();
                ((Play) result).subtitle = in.readString();
                ((Play) result).listener = PictBase.EMPTY_CACHE.readValue(in);
                ((Play) result).count = in.readInt();
                ((Play) result).tag = in.readString();
                // Kept in a local because it is used twice: once stored on the play and once
                // passed into the settings built below.
                CompetitionSpec rules = CompetitionSpec.SPEC_KEY.readValue(in);
                ((Play) result).rules = rules;
                ((Play) result).stepper = GameConfig.FACTORY.readValue(in);
                // The competition comes through its serializer. Only its name feeds the settings
                // below, and that name becomes null when the serializer returned null.
                Competition step = Competition.SETTINGS_KEY.readValue(in);
                ((Play) result).state = step;
                // what the play's games are launched with: its competition's map and its rules
                ((Play) result).settings = new matches.MatchSettings(step != null ? step.name : null, rules);
                // The snapshot nests like the turn tracker in kind 1. It holds a state, an
                // optional start time frame and a long, and the snapshot is built only after all
                // three are read.
                GameStateSnapshot lastState = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    GameState state2 =
                        GameState.CODEC.readValue(in);
                    DateTime startTime = null;
                    hasObject2 = in.readBoolean();
                    if (hasObject2) {
                        in.enterFrame(1);
                        // nested object
                        long time = in.readLong();
                        startTime = new DateTime(time);
                        in.finishFrame();
                    }
                    long fischer = in.readLong();
                    lastState =
                        new GameStateSnapshot(state2, startTime, fischer);
                    in.finishFrame();
                }
                ((Play) result).step = lastState;
                // Same list layout as the game summary in kind 1: a count, then one optional entry
                // each, with null kept in place for a false flag.
                ListHolder truncated = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    truncated = new ListHolder();
                    int size = in.readInt();
                    truncated.list = new ObjectList(size, true);
                    for (int i = 0; i < size; i++) {
                        TimedValue time2 = null;
                        hasObject2 = in.readBoolean();
                        if (hasObject2) {
                            in.enterFrame(1);
                            // nested object
                            long long2 = in.readLong();
                            // Cleared before each entry so that an entry without an owner does not
                            // inherit the previous entry's UserId.
                            key = null;
                            hasObject3 = in.readBoolean();
                            if (hasObject3) {
                                in.enterFrame(1);
                                // nested object
                                Suid javaClass = Suid.KEY.readValue(in);
                                key = new UserId(javaClass);
                                in.finishFrame();
                            }
                            time2 = new TimedValue(long2, key);
                            in.finishFrame();
                        }
                        truncated.list.add(time2);
                    }
                    in.finishFrame();
                }
                ((Play) result).summary = truncated;
                // startedAt exists only from version 2. Older records leave it null, and the flag
                // is read into hasObject3 only as a free boolean variable.
                if (version >= 2) {
                    DateTime chatter = null;
                    hasObject3 = in.readBoolean();
                    if (hasObject3) {
                        in.enterFrame(1);
                        // nested object
                        long time = in.readLong();
                        chatter = new DateTime(time);
                        in.finishFrame();
                    }
                    ((Play) result).startedAt = chatter;
                } else {
                    ((Play) result).startedAt = null;
                }
                // endedAt, stepStartedAt and updatedAt go through the shared DateTime.pool
                // serializer rather than the inline presence frame used above. writeBody uses the
                // same serializer for each of them.
                Serializer state3 = DateTime.pool;
                ((Play) result).endedAt = state3.readValue(in);
                // Version gates follow field order, not version order. finished, from version 4,
                // is read before progress, from version 3. A version-3 record therefore skips
                // finished, which stays false, and then reads progress.
                if (version >= 4) {
                    ((Play) result).finished = in.readBoolean();
                } else {
                    ((Play) result).finished = false;
                }
                // Records before version 3 carry no schedule mode and get ScheduleMode.NONE, not
                // null.
                if (version >= 3) {
                    ScheduleMode zone = ScheduleMode.CODEC.readValue(in);
                    ((Play) result).progress = zone;
                } else {
                    ((Play) result).progress = ScheduleMode.NONE;
                }
                ((Play) result).stepStart = in.readLong();
                state3 = DateTime.pool;
                ((Play) result).stepStartedAt = state3.readValue(in);
                state3 = DateTime.pool;
                ((Play) result).updatedAt = state3.readValue(in);
                break;
            }
            case 9: {
                Suid javaClass = Suid.KEY.readValue(in);
                // A status key is one Suid read directly with no presence flag.
                result = new StatusKey(javaClass);
                break;
            }
            case 10: {
                // Reads the targeted input, then the end time and the second start time as two
                // plain longs, in the same order writeBody writes them.
                CounterEffect anotherTarget = new CounterEffect();
                anotherTarget
                    .counter =
                    (TargetedInput) TargetedInput.CODEC.readValue(in);
                anotherTarget.endTime = in.readLong();
                anotherTarget.startTime2 = in.readLong();
                result = anotherTarget;
                break;
            }
            case 11: {
                // upper and lower case letters map to the same level
                char code = in.readChar();
                // Any character outside the listed pairs gives null rather than throwing. 'F' and
                // 'f' map to T_ERR rather than to a level named after the letter.
                switch (code) {
                    case 'I':
                    case 'i':
                        result = LogLevel.I;
                        break;
                    case 'T':
                    case 't':
                        result = LogLevel.T;
                        break;
                    case 'W':
                    case 'w':
                        result = LogLevel.W;
                        break;
                    case 'D':
                    case 'd':
                        result = LogLevel.D;
                        break;
                    case 'E':
                    case 'e':
                        result = LogLevel.E;
                        break;
                    case 'F':
                    case 'f':
                        result = LogLevel.T_ERR;
                        break;
                    default:
                        result = null;
                        break;
                }
                break;
            }
            case 12: {
                // The name is matched without regard to case against each registered service's
                // name, stopping at the first match. A null or empty name skips the search and
                // leaves type null.
                String name = in.readString();
                ServiceInfo2 type = null;
                if (name != null && !"".equals(name)) {
                    for (int i
                        = 0; i < TranslationService.getServices().length; i++) {
                        if (TranslationService.getServices()[i].name
                            .equalsIgnoreCase(name)) {
                            type = TranslationService.getServices()[i];
                            break;
                        }
                    }
                }
                // A dummy is chosen both for the dummy type and when no service matched. In both
                // cases nothing after the name is read, which matches writeBody writing only the
                // name for a dummy.
                hasObject = type == null || type == DummyTranslator.DUMMY;
                if (hasObject) {
                    result = new DummyTranslator();
                } else if (type == GoogleTranslator.GOOGLE) {
                    // For each keyed service the name is followed by a presence flag and a frame
                    // with the service's fields. A false flag leaves result null, so this kind can
                    // return null even though the name was recognised.
                    result = null;
                    hasObject2 = in.readBoolean();
                    if (hasObject2) {
                        in.enterFrame(1);
                        // nested object
                        String str = in.readString();
                        result = new GoogleTranslator(str);
                        in.finishFrame();
                    }
                } else if (type == YandexTranslator.YANDEX) {
                    result = null;
                    hasObject2 = in.readBoolean();
                    if (hasObject2) {
                        in.enterFrame(1);
                        // nested object
                        String str = in.readString();
                        result = new YandexTranslator(str);
                        in.finishFrame();
                    }
                } else if (type == MicrosoftTranslator.MICROSOFT) {
                    result = null;
                    hasObject2 = in.readBoolean();
                    if (hasObject2) {
                        in.enterFrame(1);
                        // nested object
                        String str = in.readString();
                        result = new MicrosoftTranslator(str);
                        in.finishFrame();
                    }
                } else if (type == MyMemoryTranslator.MYMEMORY) {
                    result = null;
                    hasObject2 = in.readBoolean();
                    if (hasObject2) {
                        in.enterFrame(1);
                        // nested object
                        String email = in.readString();
                        // Two strings are read, the email and then the name, matching the order
                        // writeBody writes them. Java evaluates the arguments left to right, so
                        // the second readString runs after the first.
                        result = new MyMemoryTranslator(email, in.readString());
                        in.finishFrame();
                    }
                } else {
                    // A registered service that has no case here is logged and replaced by a dummy
                    // without reading any further bytes. writeBody throws for the same service, so
                    // such a value cannot be written by this kind.
                    Diagnostics
                        .logWarnMessage("Version not up-do-date; using dummy"
                            + " for translate type " + type + ".");
                    result = new DummyTranslator();
                }
                break;
            }
            case 13: {
                // Kinds 13 to 16 store one service each as bare strings, with no name, presence
                // flag or frame, unlike the same services inside kind 12. The reader must
                // therefore already know which service type to expect.
                String str = in.readString();
                result = new GoogleTranslator(str);
                break;
            }
            case 14: {
                String str = in.readString();
                result = new MicrosoftTranslator(str);
                break;
            }
            case 15: {
                String email = in.readString();
                String name = in.readString();
                result = new MyMemoryTranslator(email, name);
                break;
            }
            case 16: {
                String str = in.readString();
                result = new YandexTranslator(str);
                break;
            }
            case 17: {
                // The count both sizes the router and bounds the loop. Each service is read
                // through TranslationService.lookupCache and passed to reset, one call per service
                // in stream order.
                int initialCapacity = in.readInt();
                TranslationRouter router =
                    new TranslationRouter(initialCapacity);
                for (int i = 0; i < initialCapacity; i++) {
                    router.reset(TranslationService.lookupCache.readValue(in));
                }
                result = router;
                break;
            }
            case 18: {
                // The three keys are read without presence flags, each through its own serializer,
                // and the name follows them.
                Team entry = new Team();
                entry.scoreKey = RankingKey.KEY_FACTORY.readValue(in);
                entry.tier = PlayKey.TYPE.readValue(in);
                entry
                    .division = GameKey.TYPE.readValue(in);
                entry.name = in.readString();
                // These five flags arrived in version 2. Older records set all of them to false so
                // that no field keeps a value from an earlier state.
                if (version >= 2) {
                    entry.label = in.readBoolean();
                    entry
                        .isFinal = in.readBoolean();
                    entry.isPublic = in.readBoolean();
                    entry
                        .rank = in.readBoolean();
                    entry.hasRankFlag = in.readBoolean();
                } else {
                    entry.label = false;
                    entry.isFinal = false;
                    entry.isPublic = false;
                    entry.rank = false;
                    entry.hasRankFlag = false;
                }
                // hasExtraFlag is a version-3 field that sits before modeInfo in the stream. The
                // other version-3 fields come later, after limit, which is why the version-3 test
                // appears twice.
                if (version >= 3) {
                    entry.hasExtraFlag = in.readBoolean();
                } else {
                    entry.hasExtraFlag = false;
                }
                ClockSettings conf = ClockSettings.KEY.readValue(in);
                entry
                    .modeInfo = conf;
                entry.startTime = in.readLong();
                entry.endTime = in.readLong();
                entry.score = in.readLong();
                entry
                    .limit = in.readLong();
                if (version >= 3) {
                    entry.notSealed = in.readBoolean();
                    entry.isSpecialMode = in.readBoolean();
                } else {
                    entry.notSealed = false;
                    // Records before version 3 have no stored flag, so it is derived: true only
                    // when a division was read and score is exactly 2. For example, a version-2
                    // team with a division and score 2 gets true, while score 3, or a null
                    // division with score 2, gives false.
                    entry.isSpecialMode = entry.division
                        != null && entry.score == 2L;
                }
                if (version >= 2) {
                    // hasBadge is a version-2 field placed last, after the version-3 fields, so
                    // its gate is tested separately from the group of five above.
                    entry.hasBadge = in.readBoolean();
                } else {
                    entry.hasBadge = false;
                }
                result = entry;
                break;
            }
            case 19: {
                RankingEntry player = new RankingEntry();
                // Fields follow in writeBody's order, each version gate matching a marker there.
                // Absent optional values default to null, except isGuest.
                player.name = in.readString();
                // value is read and discarded
                Serializer cache = SmallInt.cacheKey;
                // writeBody always puts SmallInt.ZERO in this slot, so reading it only keeps the
                // stream aligned. Dropping the read would shift every later field by one value.
                cache.readValue(in);
                player.points = in.readOptionalLong();
                player.allowedTypes = in.readString();
                if (version >= 2) {
                    // Versions before 2 have no rank fields and leave all four null rather than
                    // zero.
                    player.rank = in.readOptionalLong();
                    player.losses = in.readOptionalLong();
                    player.draws = in.readOptionalLong();
                    player.bestRank = in.readOptionalLong();
                } else {
                    player.rank = null;
                    player.losses = null;
                    player.draws = null;
                    player.bestRank = null;
                }
                // Version-10 fields sit between version-2 and version-3 fields, so a record's
                // version decides each gate on its own. For example, a version-9 record skips wins
                // and streak yet still reads isGuest and isFeatured.
                if (version >= 10) {
                    player.wins = in.readOptionalLong();
                    player.streak = in.readOptionalLong();
                } else {
                    player.wins = null;
                    player.streak = null;
                }
                // value is read and discarded
                in.readBoolean();
                // isBot follows the discarded boolean, which writeBody always writes as false.
                player.isBot = in.readBoolean();
                if (version >= 3) {
                    player.isGuest = in.readBoolean();
                } else {
                    // Unlike the other defaults in this kind, a record older than version 3 is
                    // treated as a guest, with true rather than false or null.
                    player.isGuest = true;
                }
                // These flags use the optional-boolean encoding, so each one can come back as
                // true, false or null independently.
                player.isVerified = in.readOptionalBoolean();
                player.isLocked = in.readOptionalBoolean();
                player.isHidden = in.readOptionalBoolean();
                if (version >= 9) {
                    player.isFeatured = in.readOptionalBoolean();
                } else {
                    player.isFeatured = null;
                }
                player.isMuted = in.readOptionalBoolean();
                player.isRanked = in.readOptionalBoolean();
                player.isTrusted = in.readOptionalBoolean();
                player.isOnline = in.readOptionalBoolean();
                if (version >= 7) {
                    player.minScore = in.readOptionalLong();
                    player.maxScore = in.readOptionalLong();
                } else {
                    player.minScore = null;
                    player.maxScore = null;
                }
                // One serializer instance reads both locales in turn, primary first. writeBody
                // writes them in the same order.
                Serializer primaryLocale = Thousands.CACHE;
                player.primaryLocale = primaryLocale.readValue(in);
                player.secondaryLocale = primaryLocale.readValue(in);
                player.xpTotal = in.readOptionalLong();
                player.xpToday = in.readOptionalLong();
                player.xpWeek = in.readOptionalLong();
                // The gates here run 5, 4, 6, 8 in field order. For example, a version-5 record
                // reads isPremium and isBanned, leaves isVip null, reads isDeleted and leaves
                // isPinned null.
                if (version >= 5) {
                    player.isPremium = in.readOptionalBoolean();
                } else {
                    player.isPremium = null;
                }
                if (version >= 4) {
                    player.isBanned = in.readOptionalBoolean();
                } else {
                    player.isBanned = null;
                }
                if (version >= 6) {
                    player.isVip = in.readOptionalBoolean();
                } else {
                    player.isVip = null;
                }
                player.isDeleted = in.readOptionalBoolean();
                if (version >= 8) {
                    player.isPinned = in.readOptionalBoolean();
                } else {
                    player.isPinned = null;
                }
                result = player;
                break;
            }
            case 20: {
                Suid supertypeId = Suid.KEY.readValue(in);
                // A ranking key is a single Suid read directly, the same encoding as the optional
                // framed ranking keys in kinds 21 and 22.
                result = new RankingKey(supertypeId);
                break;
            }
            case 21: {
                // The ranking key is optional and framed, and the entry is built from it before
                // the permission set and the ranking entry are read through their serializers.
                RankingKey gameKey = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    gameKey = new RankingKey(javaClass);
                    in.finishFrame();
                }
                result = new KeyedEntry(gameKey);
                PermissionSet permissions = PermissionSet.cache.readValue(in);
                ((KeyedEntry) result).owner = permissions;
                RankingEntry listener = RankingEntry.ENTRY_FACTORY.readValue(in);
                ((KeyedEntry) result).entry = listener;
                break;
            }
            case 22: {
                RankingKey key2 = null;
                hasObject = in.readBoolean();
                if (hasObject) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    key2 = new RankingKey(javaClass);
                    in.finishFrame();
                }
                // The ranked player is built from its optional key first. The optional owner that
                // follows reuses the shared key variable after clearing it.
                result = new RankedPlayer(key2);
                key = null;
                hasObject2 = in.readBoolean();
                if (hasObject2) {
                    in.enterFrame(1);
                    // nested object
                    Suid javaClass = Suid.KEY.readValue(in);
                    key = new UserId(javaClass);
                    in.finishFrame();
                }
                ((RankedPlayer) result).lookup = key;
                ((RankedPlayer) result).label = in.readString();
                ((RankedPlayer) result).subtitle = in.readString();
                ((RankedPlayer) result).listener = PictBase.EMPTY_CACHE.readValue(in);
                ((RankedPlayer) result).count = in.readInt();
                ((RankedPlayer) result).token = in.readString();
                // The tags are a flag, then a length, then that many strings. A false flag gives
                // null, and a true flag with length 0 gives an empty array, so the two stay
                // distinct.
                boolean hasMore = in.readBoolean();
                if (hasMore) {
                    ((RankedPlayer) result).tags = new String[in.readInt()];
                    for (int i = 0; i < ((RankedPlayer) result).tags.length; i++) {
                        ((RankedPlayer) result).tags[i] = in.readString();
                    }
                } else {
                    ((RankedPlayer) result).tags = null;
                }
                ((RankedPlayer) result).displayName = in.readString();
                SecretKey avatar = SecretKey.cache.readValue(in);
                ((RankedPlayer) result).avatar = avatar;
                // Records before version 4 count as active, and records before version 3 further
                // down count as selected. Both default to true, not false.
                if (version >= 4) {
                    ((RankedPlayer) result).isActive = in.readBoolean();
                } else {
                    ((RankedPlayer) result).isActive = true;
                }
                // The serializer is kept in a local because it is used twice: once to read the
                // category and once further down to skip a placeholder.
                Serializer supertypeId = SmallInt.cacheKey;
                SmallInt category = supertypeId.readValue(in);
                ((RankedPlayer) result).category = category;
                Serializer cache = DateTime.pool;
                ((RankedPlayer) result).statusIcon = cache.readValue(in);
                boolean listed = in.readBoolean();
                ((RankedPlayer) result).isListed = listed;
                if (version >= 3) {
                    ((RankedPlayer) result).isSelected = in.readBoolean();
                } else {
                    ((RankedPlayer) result).isSelected = true;
                }
                ((RankedPlayer) result).locale = in.readString();
                // Reads and discards a SmallInt. writeBody always writes SmallInt.ZERO here, so
                // this read only keeps later fields aligned.
                supertypeId.readValue(in);
                ((RankedPlayer) result).region = in.readString();
                // Version 2 added four optional timestamps and version 5 added two more. Records
                // without a field leave it null.
                if (version >= 2) {
                    ((RankedPlayer) result).createdAt = in.readOptionalLong();
                    ((RankedPlayer) result).joinedAt = in.readOptionalLong();
                    ((RankedPlayer) result).leftAt = in.readOptionalLong();
                    ((RankedPlayer) result).expiresAt = in.readOptionalLong();
                } else {
                    ((RankedPlayer) result).createdAt = null;
                    ((RankedPlayer) result).joinedAt = null;
                    ((RankedPlayer) result).leftAt = null;
                    ((RankedPlayer) result).expiresAt = null;
                }
                if (version >= 5) {
                    ((RankedPlayer) result).modifiedAt = in.readOptionalLong();
                    ((RankedPlayer) result).lastSeenAt = in.readOptionalLong();
                } else {
                    ((RankedPlayer) result).modifiedAt = null;
                    ((RankedPlayer) result).lastSeenAt = null;
                }
                // value is read and discarded
                in.readOptionalBoolean();
                ((RankedPlayer) result).sequence = in.readLong();
                // The serializer is fetched again before each icon read, but it is the same
                // DateTime.pool used for statusIcon.
                cache = DateTime.pool;
                ((RankedPlayer) result).primaryIcon = cache.readValue(in);
                cache = DateTime.pool;
                ((RankedPlayer) result).secondaryIcon = cache.readValue(in);
                break;
            }
            case 23: {
                // The byte is taken as an index into ItemType.VALUES. A negative byte or one at or
                // beyond the array length falls back to PLUS_HIDDEN instead of throwing. For
                // example, byte -1 gives PLUS_HIDDEN.
                byte x = in.readByte();
                result = x >= 0 && x < ItemType.VALUES.length
                ? ItemType.VALUES[x] : ItemType.PLUS_HIDDEN;
                break;
            }
            case 24: {
                // Same index rule as the previous kind, with TradePermission.NONE as the fallback
                // for a byte outside 0 to VALUES.length minus 1.
                byte x = in.readByte();
                result = x >= 0 && x < TradePermission.VALUES.length
                ? TradePermission.VALUES[x] : TradePermission.NONE;
                break;
            }
            case 25: {
                Point point = new Point();
                // Kinds 25 and 26 both produce a Point. Kind 25 stores each coordinate as a full
                // int, and kind 26 reads shorts that are widened to int when assigned.
                point.x = in.readInt();
                point.y = in.readInt();
                result = point;
                break;
            }
            case 26: {
                Point point = new Point();
                point.x = in.readShort();
                point.y = in.readShort();
                result = point;
                break;
            }
            case 27: {
                Size size = new Size();
                // Kinds 27 and 28 mirror the two point layouts for Size: full ints here, shorts in
                // the next kind.
                size.width = in.readInt();
                size.height = in.readInt();
                result = size;
                break;
            }
            case 28: {
                Size size = new Size();
                size.width = in.readShort();
                size.height = in.readShort();
                result = size;
                break;
            }
            default: {
                // Reached for every kind outside 0 to 28. It reads four shorts in the order left,
                // top, right, bottom, which writeBody matches.
                Rect2 rect = new Rect2();
                rect.left = in.readShort();
                rect.top = in.readShort();
                rect.right = in.readShort();
                rect.bottom = in.readShort();
                result = rect;
                break;
            }
        }
        return result;
    }

    /**
     {@inheritDoc}
     **/
    @Override
    public final int getTypeTag() {
        // Returns a number equal to the highest version readBody tests for the kind: 2 for kind 3,
        // 4 for kind 8, 3 for kind 18, 10 for kind 19 and 5 for kind 22. It returns 1 for every
        // other kind, including those without gates and unknown kinds.
        int result;
        switch (kind) {
            case 0: result = 1; break;
            case 1: result = 1; break;
            case 2: result = 1; break;
            case 3: result = 2; break;
            case 4: result = 1; break;
            case 5: result = 1; break;
            case 6: result = 1; break;
            case 7: result = 1; break;
            // These values stay equal to readBody's highest gate for each kind. A kind whose
            // newest gated field changes must change here too to keep them equal.
            case 8: result = 4; break;
            case 9: result = 1; break;
            case 10: result = 1; break;
            case 11: result = 1; break;
            case 12: result = 1; break;
            case 13: result = 1; break;
            case 14: result = 1; break;
            case 15: result = 1; break;
            case 16: result = 1; break;
            case 17: result = 1; break;
            case 18: result = 3; break;
            case 19: result = 10; break;
            case 20: result = 1; break;
            case 21: result = 1; break;
            case 22: result = 5; break;
            case 23: result = 1; break;
            case 24: result = 1; break;
            case 25: result = 1; break;
            case 26: result = 1; break;
            case 27: result = 1; break;
            case 28: result = 1; break;
            default: result = 1; break;
        }
        return result;
    }

    /**
     {@inheritDoc}
     **/
    @Override
    public final void writeBody(final TaggedWriter out, final Object object)
        throws IoError {
        // Holds whichever Value-typed key is being written. Each key is unwrapped by casting its
        // value to Suid, which is the Suid the reader wraps back into the key type.
        Value innerValue;
        switch (kind) {
            case 0: {
                // object must be an instance of the type this kind decodes. For kind 0 that is a
                // SaveKey whose value is a ComparablePair, and any other type makes these casts
                // throw ClassCastException.
                SaveKey value = (SaveKey) object;
                GameKey a;
                a = (GameKey) ((ComparablePair) value.value).first;
                GameKey.TYPE.writeValue(out, a);
                UserId b;
                b = (UserId) ((ComparablePair) value.value).second;
                UserId.CODEC.writeValue(out, b);
                break;
            }
            case 1: {
                Game value = (Game) object;
                innerValue = value.gameKey;
                // true, then writeTaggedInt(1), the fields and writeFrameEnd, mirror the reader's
                // readBoolean, enterFrame(1) and finishFrame. A null key writes only false.
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                innerValue = value.kind;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                innerValue = value.owner;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(value.title);
                out.writeString(value.subtitle);
                PictBase.EMPTY_CACHE.writeValue(out, value.listener);
                out.writeInt(value.count);
                out.writeString(value.tag);
                out.writeLong(value.startedAt);
                out.writeLong(value.endedAt);
                // The tracker is written as state, optional elapsed millis and turns, the same
                // three values in the same order that readBody uses to rebuild it.
                TurnTracker max = value.progress;
                if (max != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    app.timecontrol.GameState.KEY.writeValue(out, max.state);
                    if (max.elapsed != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        // nested object
                        out.writeLong(max.elapsed.millis);
                        out.writeFrameEnd();
                    } else {
                        out.writeBoolean(false);
                    }
                    out.writeLong(max.turns);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                ListHolder summary = value.summary;
                if (summary != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeInt(summary.list.size);
                    for (int i = 0; i < summary.list.size; i++) {
                        TimedValue rating;
                        rating = (TimedValue) summary.list.get(i);
                        if (rating != null) {
                            out.writeBoolean(true);
                            out.writeTaggedInt(1);
                            // nested object
                            out.writeLong(rating.timestamp);
                            innerValue = rating.owner;
                            if (innerValue != null) {
                                out.writeBoolean(true);
                                out.writeTaggedInt(1);
                                // nested object
                                Value valueASTCopy = innerValue;
                                Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                                out.writeFrameEnd();
                            } else {
                                out.writeBoolean(false);
                            }
                            out.writeFrameEnd();
                        } else {
                            out.writeBoolean(false);
                        }
                    }
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeLong(value.lastTick);
                DateTime createdAt = value.createdAt;
                if (createdAt != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeLong(createdAt.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                DateTime updatedAt = value.updatedAt;
                if (updatedAt != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeLong(updatedAt.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                break;
            }
            case 2: {
                PlayKey value = (PlayKey) object;
                Suid.KEY.writeValue(out, ((Suid) value.value));
                break;
            }
            case 3: {
                PlayEntry value = (PlayEntry) object;
                ReplayKey.TYPE.writeValue(out, value.key);
                DateTime timer = value.timer;
                if (timer != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeLong(timer.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeOptionalLong(value.startTime);
                Serializer primaryLocale = UserId.CODEC;
                primaryLocale.writeValue(out, value.owner);
                out.writeOptionalLong(value.endTime);
                // Marker 2 precedes firstTick because the reader reads it only from version 2, and
                // marker 1 follows to return to base fields for lastTick and elapsed.
                out.writeAltTaggedInt(2);
                out.writeLong(value.firstTick);
                out.writeAltTaggedInt(1);
                out.writeLong(value.lastTick);
                out.writeLong(value.elapsed);
                break;
            }
            case 4: {
                ReplayKey value = (ReplayKey) object;
                PlayKey a;
                a = (PlayKey) ((ComparablePair) value.value).first;
                PlayKey.TYPE.writeValue(out, a);
                UserId b;
                b = (UserId) ((ComparablePair) value.value).second;
                UserId.CODEC.writeValue(out, b);
                break;
            }
            case 5: {
                PlayPair value = (PlayPair) object;
                RankingKey.KEY_FACTORY.writeValue(out, value.gameId);
                PlayKey.TYPE.writeValue(out, value.playKey);
                break;
            }
            case 6: {
                PlayMapCache value = (PlayMapCache) object;
                // Keys are written in the order of the store's list, and each value is looked up
                // by key in entries.order. This produces the locator and entry pairs the reader
                // expects.
                out.writeInt(value.entries.list.size);
                for (int i = 0; i < value.entries.list.size; i++) {
                    PackLocator key = null;
                    key = ((PackLocator) value.entries.list.get(i));
                    PackLocator.CREATOR.writeValue(out, key);
                    PlayMapEntry value2 = null;
                    value2 = ((PlayMapEntry) value.entries.order.get(key));
                    PlayMapEntry.TYPE.writeValue(out, value2);
                }
                break;
            }
            case 7: {
                PlayMapEntry value = (PlayMapEntry) object;
                // The count is the set's list size, so it always matches the number of pairs
                // written after it.
                out.writeInt(value.entries.list.size);
                for (int i = 0; i < value.entries.list.size; i++) {
                    PlayPair playPair = ((PlayPair) value.entries
                        .list.get(i));
                    PlayPair.TYPE.writeValue(out, playPair);
                }
                DateTime timestamp = value.timestamp;
                if (timestamp != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeLong(timestamp.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                break;
            }
            case 8: {
                Play value = (Play) object;
                innerValue = value.playKey;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeBoolean(value.initialized);
                innerValue = value.owner;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(value.title);
                out.writeString(value.subtitle);
                PictBase.EMPTY_CACHE.writeValue(out, value.listener);
                out.writeInt(value.count);
                out.writeString(value.tag);
                Serializer
                    rules = CompetitionSpec.SPEC_KEY;
                rules.writeValue(out, value.rules);
                // The game configuration is written inline as restrictions, awards and
                // sponsorships through their serializers. When lock is set, only a presence flag
                // and an empty frame are written for it, none of its content.
                GameConfig missingPieces = value.stepper;
                if (missingPieces != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Serializer restrictions =
                        CompetitionSettings.DEFAULT_SETTINGS_KEY;
                    restrictions.writeValue(out, missingPieces.restrictions);
                    Serializer awards =
                        Awards.FACTORY;
                    awards.writeValue(out, missingPieces.awards);
                    Serializer sponsorships =
                        SponsorSettings.FACTORY;
                    sponsorships.writeValue(out, missingPieces.sponsorships);
                    if (missingPieces.lock != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        // nested object
                        out.writeFrameEnd();
                    } else {
                        out.writeBoolean(false);
                    }
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                // Only the competition is written. settings is not written, because readBody
                // rebuilds it from this competition's name and the rules.
                Competition movesSinceCapture = value.state;
                Serializer
                    noncapturingMoves = Competition.SETTINGS_KEY;
                noncapturingMoves.writeValue(out, movesSinceCapture);
                GameStateSnapshot inPlay = value.step;
                if (inPlay != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Serializer state = GameState.CODEC;
                    state.writeValue(out, inPlay.state);
                    if (inPlay.startTime != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        // nested object
                        out.writeLong(inPlay.startTime.millis);
                        out.writeFrameEnd();
                    } else {
                        out.writeBoolean(false);
                    }
                    out.writeLong(inPlay.turn);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                ListHolder truncated = value.summary;
                if (truncated != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeInt(truncated.list.size);
                    for (int i = 0; i < truncated.list.size; i++) {
                        TimedValue time;
                        time = (TimedValue) truncated.list.get(i);
                        if (time != null) {
                            out.writeBoolean(true);
                            out.writeTaggedInt(1);
                            // nested object
                            out.writeLong(time.timestamp);
                            innerValue = time.owner;
                            if (innerValue != null) {
                                out.writeBoolean(true);
                                out.writeTaggedInt(1);
                                // nested object
                                Value valueASTCopy = innerValue;
                                Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                                out.writeFrameEnd();
                            } else {
                                out.writeBoolean(false);
                            }
                            out.writeFrameEnd();
                        } else {
                            out.writeBoolean(false);
                        }
                    }
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                // Each marker equals the version the reader tests before the next field, and 1
                // follows each gated group. Here startedAt is version 2, finished is version 4 and
                // progress is version 3, while endedAt, stepStart, stepStartedAt and updatedAt sit
                // in base groups.
                out.writeAltTaggedInt(2);
                Serializer endTime = DateTime.pool;
                endTime.writeValue(out, value.startedAt);
                out.writeAltTaggedInt(1);
                endTime = DateTime.pool;
                endTime.writeValue(out, value.endedAt);
                out.writeAltTaggedInt(4);
                out.writeBoolean(value.finished);
                out.writeAltTaggedInt(1);
                out.writeAltTaggedInt(3);
                ScheduleMode zone = value.progress;
                Serializer
                    z = ScheduleMode.CODEC;
                z.writeValue(out, zone);
                out.writeAltTaggedInt(1);
                out.writeLong(value.stepStart);
                endTime = DateTime.pool;
                endTime.writeValue(out, value.stepStartedAt);
                endTime = DateTime.pool;
                endTime.writeValue(out, value.updatedAt);
                break;
            }
            case 9: {
                StatusKey value = (StatusKey) object;
                Suid.KEY.writeValue(out, ((Suid) value.value));
                break;
            }
            case 10: {
                CounterEffect value = (CounterEffect) object;
                TargetedInput.CODEC.writeValue(out, value.counter);
                out.writeLong(value.endTime);
                out.writeLong(value.startTime2);
                break;
            }
            case 11: {
                LogLevel value = (LogLevel) object;
                // One character per level, which the reader maps back without regard to case.
                out.writeChar(value.code());
                break;
            }
            case 12: {
                TranslationService value = (TranslationService) object;
                ServiceInfo2 info = value.info();
                // The name is written first so that the reader can find the service type before
                // deciding how many bytes follow.
                out.writeString(info.name);
                if (info == DummyTranslator.DUMMY) {
                    // (has no fields)
                } else if (info == GoogleTranslator.GOOGLE) {
                    GoogleTranslator value2 = (GoogleTranslator) value;
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeString(value2.apiKey);
                    out.writeFrameEnd();
                } else if (info == YandexTranslator.YANDEX) {
                    YandexTranslator value2 = (YandexTranslator) value;
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeString(value2.apiKey);
                    out.writeFrameEnd();
                } else if (info == MicrosoftTranslator.MICROSOFT) {
                    MicrosoftTranslator value2 = (MicrosoftTranslator) value;
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeString(value2.apiKey);
                    out.writeFrameEnd();
                } else if (info == MyMemoryTranslator.MYMEMORY) {
                    MyMemoryTranslator value2 = (MyMemoryTranslator) value;
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    out.writeString(value2.email);
                    out.writeString(value2.name);
                    out.writeFrameEnd();
                } else {
                    // Any registered service without a case above stops the write. The reader's
                    // matching branch turns such a service into a dummy.
                    throw new ArenaException("Class not serializable: " + value,
                        0);
                }
                break;
            }
            case 13: {
                GoogleTranslator value = (GoogleTranslator) object;
                // Kinds 13 to 16 write only the service's own strings, with no name or frame. They
                // match the bare reads in readBody kinds 13 to 16.
                out.writeString(value.apiKey);
                break;
            }
            case 14: {
                MicrosoftTranslator value = (MicrosoftTranslator) object;
                out.writeString(value.apiKey);
                break;
            }
            case 15: {
                MyMemoryTranslator value = (MyMemoryTranslator) object;
                out.writeString(value.email);
                out.writeString(value.name);
                break;
            }
            case 16: {
                YandexTranslator value = (YandexTranslator) object;
                out.writeString(value.apiKey);
                break;
            }
            case 17: {
                TranslationRouter value = (TranslationRouter) object;
                // The count equals the number of services, each written through lookupCache.
                // readBody reads the same count and passes each service to reset.
                out.writeInt(value.apis.size);
                for (int i = 0; i < value.apis.size; i++) {
                    TranslationService lookup = null;
                    lookup = ((TranslationService) value.apis.get(i));
                    TranslationService.lookupCache.writeValue(out, lookup);
                }
                break;
            }
            case 18: {
                Team value = (Team) object;
                RankingKey.KEY_FACTORY.writeValue(out, value.scoreKey);
                PlayKey.TYPE.writeValue(out, value.tier);
                GameKey.TYPE.writeValue(out, value.division);
                out.writeString(value.name);
                // The markers follow the reader's gates in field order: 2 for the five flags, 3
                // for hasExtraFlag, 1 for the base fields, 3 for notSealed and isSpecialMode, 2
                // for hasBadge, then 1.
                out.writeAltTaggedInt(2);
                out.writeBoolean(value.label);
                out.writeBoolean(value.isFinal);
                out.writeBoolean(value.isPublic);
                out.writeBoolean(value.rank);
                out.writeBoolean(value.hasRankFlag);
                out.writeAltTaggedInt(3);
                out.writeBoolean(value.hasExtraFlag);
                out.writeAltTaggedInt(1);
                Serializer conf = ClockSettings.KEY;
                conf.writeValue(out, value.modeInfo);
                out.writeLong(value.startTime);
                out.writeLong(value.endTime);
                out.writeLong(value.score);
                out.writeLong(value.limit);
                out.writeAltTaggedInt(3);
                out.writeBoolean(value.notSealed);
                out.writeBoolean(value.isSpecialMode);
                out.writeAltTaggedInt(2);
                out.writeBoolean(value.hasBadge);
                out.writeAltTaggedInt(1);
                break;
            }
            case 19: {
                RankingEntry value = (RankingEntry) object;
                out.writeString(value.name);
                // placeholder value, ignored when read
                Serializer cache = SmallInt.cacheKey;
                // Writing a fixed zero keeps the slot width that the reader skips.
                cache.writeValue(out, SmallInt.ZERO);
                out.writeOptionalLong(value.points);
                out.writeString(value.allowedTypes);
                // Markers 2, 10, 3, 9, 7, 5, 4, 6 and 8 match the reader's gates one for one. Each
                // gated group ends with 1, except where isBanned at 4 runs straight into isVip at
                // 6.
                out.writeAltTaggedInt(2);
                out.writeOptionalLong(value.rank);
                out.writeOptionalLong(value.losses);
                out.writeOptionalLong(value.draws);
                out.writeOptionalLong(value.bestRank);
                out.writeAltTaggedInt(10);
                out.writeOptionalLong(value.wins);
                out.writeOptionalLong(value.streak);
                out.writeAltTaggedInt(1);
                // placeholder value, ignored when read
                out.writeBoolean(false);
                out.writeBoolean(value.isBot);
                out.writeAltTaggedInt(3);
                out.writeBoolean(value.isGuest);
                out.writeAltTaggedInt(1);
                out.writeOptionalBoolean(value.isVerified);
                out.writeOptionalBoolean(value.isLocked);
                out.writeOptionalBoolean(value.isHidden);
                out.writeAltTaggedInt(9);
                out.writeOptionalBoolean(value.isFeatured);
                out.writeAltTaggedInt(1);
                out.writeOptionalBoolean(value.isMuted);
                out.writeOptionalBoolean(value.isRanked);
                out.writeOptionalBoolean(value.isTrusted);
                out.writeOptionalBoolean(value.isOnline);
                out.writeAltTaggedInt(7);
                out.writeOptionalLong(value.minScore);
                out.writeOptionalLong(value.maxScore);
                out.writeAltTaggedInt(1);
                Serializer primaryLocale = Thousands.CACHE;
                primaryLocale.writeValue(out, value.primaryLocale);
                Serializer secondaryLocale = Thousands.CACHE;
                secondaryLocale.writeValue(out, value.secondaryLocale);
                out.writeOptionalLong(value.xpTotal);
                out.writeOptionalLong(value.xpToday);
                out.writeOptionalLong(value.xpWeek);
                out.writeAltTaggedInt(5);
                out.writeOptionalBoolean(value.isPremium);
                out.writeAltTaggedInt(1);
                out.writeAltTaggedInt(4);
                out.writeOptionalBoolean(value.isBanned);
                out.writeAltTaggedInt(6);
                out.writeOptionalBoolean(value.isVip);
                out.writeAltTaggedInt(1);
                out.writeOptionalBoolean(value.isDeleted);
                out.writeAltTaggedInt(8);
                out.writeOptionalBoolean(value.isPinned);
                out.writeAltTaggedInt(1);
                break;
            }
            case 20: {
                RankingKey value = (RankingKey) object;
                Suid.KEY.writeValue(out, ((Suid) value.value));
                break;
            }
            case 21: {
                KeyedEntry value = (KeyedEntry) object;
                innerValue = value.key;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                Serializer permissions = PermissionSet.cache;
                permissions.writeValue(out, value.owner);
                Serializer listener = RankingEntry.ENTRY_FACTORY;
                listener.writeValue(out, value.entry);
                break;
            }
            case 22: {
                RankedPlayer value = (RankedPlayer) object;
                innerValue = value.key;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                innerValue = value.lookup;
                if (innerValue != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    // nested object
                    Value valueASTCopy = innerValue;
                    Suid.KEY.writeValue(out, ((Suid) valueASTCopy.value));
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(value.label);
                out.writeString(value.subtitle);
                PictBase.EMPTY_CACHE.writeValue(out, value.listener);
                out.writeInt(value.count);
                out.writeString(value.token);
                // The flag and length match the reader's two-step read. A null array writes only
                // false, and an empty array writes true and 0.
                if (value.tags != null) {
                    out.writeBoolean(true);
                    out.writeInt(value.tags.length);
                    for (int i = 0; i < value.tags.length; i++) {
                        out.writeString(value.tags[i]);
                    }
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(value.displayName);
                Serializer cache = SecretKey.cache;
                cache.writeValue(out, value.avatar);
                // Markers 4, 3, 2 and 5 match the reader's defaults for isActive, isSelected, the
                // four timestamps and the last two timestamps. Fields between the groups are base
                // fields.
                out.writeAltTaggedInt(4);
                out.writeBoolean(value.isActive);
                out.writeAltTaggedInt(1);
                Serializer category = SmallInt.cacheKey;
                category.writeValue(out, value.category);
                Serializer statusIcon = DateTime.pool;
                statusIcon.writeValue(out, value.statusIcon);
                out.writeBoolean(value.isListed);
                out.writeAltTaggedInt(3);
                out.writeBoolean(value.isSelected);
                out.writeAltTaggedInt(1);
                out.writeString(value.locale);
                category = SmallInt.cacheKey;
                // A fixed zero fills the SmallInt slot that the reader reads and discards after
                // locale.
                category.writeValue(out, SmallInt.ZERO);
                out.writeString(value.region);
                out.writeAltTaggedInt(2);
                out.writeOptionalLong(value.createdAt);
                out.writeOptionalLong(value.joinedAt);
                out.writeOptionalLong(value.leftAt);
                out.writeOptionalLong(value.expiresAt);
                out.writeAltTaggedInt(5);
                out.writeOptionalLong(value.modifiedAt);
                out.writeOptionalLong(value.lastSeenAt);
                out.writeAltTaggedInt(1);
                // Fills the slot the reader reads and discards just before sequence.
                out.writeBoolean(false);
                out.writeLong(value.sequence);
                statusIcon = DateTime.pool;
                statusIcon.writeValue(out, value.primaryIcon);
                statusIcon = DateTime.pool;
                statusIcon.writeValue(out, value.secondaryIcon);
                break;
            }
            case 23: {
                ItemType value = (ItemType) object;
                // Ordinals must stay within 0 to 127 to survive the round trip, because the byte
                // cast keeps only the low 8 bits. For example, ordinal 130 is written as -126 and
                // read back as the fallback value.
                out.writeByte((byte) value.ordinal());
                break;
            }
            case 24: {
                TradePermission value = (TradePermission) object;
                out.writeByte((byte) value.ordinal());
                break;
            }
            case 25: {
                Point value = (Point) object;
                out.writeInt(value.x);
                out.writeInt(value.y);
                break;
            }
            case 26: {
                Point value = (Point) object;
                // Coordinates must fit in a short, from -32768 to 32767, because the cast keeps
                // only the low 16 bits. For example, x = 70000 is written and read back as 4464.
                out.writeShort((short) value.x);
                out.writeShort((short) value.y);
                break;
            }
            case 27: {
                Size value = (Size) object;
                out.writeInt(value.width);
                out.writeInt(value.height);
                break;
            }
            case 28: {
                Size value = (Size) object;
                // The same short range rule applies to width and height. A value of 40000 comes
                // back as -25536.
                out.writeShort((short) value.width);
                out.writeShort((short) value.height);
                break;
            }
            default: {
                Rect2 value = (Rect2) object;
                // Reached for any kind outside 0 to 28, so object must be a Rect2 there. Each edge
                // is cut to a short in the same order the reader uses.
                out.writeShort((short) value.left);
                out.writeShort((short) value.top);
                out.writeShort((short) value.right);
                out.writeShort((short) value.bottom);
                break;
            }
        }
    }

}
