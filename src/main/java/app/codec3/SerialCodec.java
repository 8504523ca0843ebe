/*
 * Serializes, deserializes, copies and size-estimates a wide set of unrelated value types through
 * one Serializer subclass, with the int kind fixed at construction choosing the layout in every
 * switch. For most kinds writeBody emits fields in a fixed order and readBody reads them back in
 * that same order. The recurring pattern for an optional value is a boolean flag followed, when
 * true, by a nested block opened with a version number. The World layout (kind 24) is read in
 * phases: headers for units, groups and pieces first, then state and grid, then each object's
 * contents, then initialisation that rebuilds derived grid and actor data. Format versions passed
 * to readBody decide whether trailing World data is present, and getTypeTag reports 3 for that
 * layout and 1 for the rest.
 */
package app.codec3;

import actor.Actor;
import actor.ActorDef;
import actor.Board;
import actor.Group;
import actor.Layout;
import app.account.UserId;
import app.arena.MapGrid;
import app.asset.Serializer;
import app.codec5.GameKey;
import app.codec5.PlayKey;
import app.codec5.StatusKey;
import app.codec7.Awards;
import app.codec7.CompetitionSettings;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.codec7.SponsorSettings;
import app.collect.BitArray;
import app.collect.Builder;
import app.collect.LongKeyMap;
import app.collect.ObjectList;
import app.collect.ScoredList;
import app.crash.Diagnostics;
import crash.KeyCodec;
import app.error.IoError;
import app.film.Clip;
import app.film.Film;
import app.film.ParsedFilm;
import app.film.PictBase;
import app.film.PictImage;
import app.film.PictProxy;
import app.film.ProxyFilm;
import app.film.Sound2;
import app.film.Toon;
import app.frames.FrameStyle;
import app.frames.MarkerColor;
import app.frames.Movie;
import app.ids.ComparablePair;
import app.ids.IntCode;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.model3.GridArea;
import app.model5.IdGenerator;
import app.model5.Piece;
import app.model5.SequentialIdGenerator;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import net.rallaro.HostPort;
import net.rallaro.HostPortList;
import app.objects.DispatchSerializer;
import app.pulse.WorldPulse;
import app.ranking2.RankingKey;
import app.scale.TileSpecData;
import tags.Tag;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.util.ArrayUtils;
import app.version.ReleaseInfo;
import balloon.Balloon;
import balloon.ComicBookConfig;
import balloon.ComicBookView;
import balloon.PageSequence;
import game.GameState;
import game.Scenario;
import game.mission.MissionHolder;
import game.mission.World;
import game.mission.WorldInfo;
import goal.GoalType;
import v4.BitArrayGroup;

/**
 * One class serves every layout; each instance handles only the single layout named by its kind,
 * so a caller needs a separate instance per value type and must pick the one whose kind matches
 * the stream.
 */
public final class SerialCodec extends Serializer {

    /**
     * Selector for the layout used by copyOf, estimateSize, readBody, getTypeTag and writeBody;
     * values 0 to 28 have their own cases, and any other value falls to the sprite-sheet default
     * in the read and write switches.
     */
    public final int kind;

    /**
     * The kind is stored as given, with no range check; an unknown kind is not rejected here but
     * routes to the default branches later.
     */
    public SerialCodec(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object copyOf(Object val) {
        // Only films (14) and pictures (16) get a special copy; proxies are copied through their
        // own serializer and any other film or picture is rebuilt from its byte form, while every
        // other kind uses the inherited copy.
        switch (kind) {
            case 14: {
                Film film = (Film) val;
                // A ProxyFilm is copied through ProxyFilm.pool2, the same serializer that
                // writeBody uses for proxies; any other Film becomes a new ParsedFilm over the
                // bytes returned by getBytes, so the copy is always a ParsedFilm whatever the
                // source's concrete class.
                return film instanceof ProxyFilm
                        ? (Film) ProxyFilm.pool2.copyOf((ProxyFilm) film)
                        : new ParsedFilm(film.getBytes());
            }
            case 16: {
                PictBase bitmap = (PictBase) val;
                // Mirrors the film case: a PictProxy goes through PictProxy.TYPE_CODE, and any
                // other PictBase is rebuilt as a PictImage from getBytes, so a non-proxy copy is
                // always a PictImage.
                return bitmap instanceof PictProxy
                        ? (PictBase) PictProxy.TYPE_CODE.copyOf((PictProxy) bitmap)
                        : new PictImage(bitmap.getBytes());
            }
            default:
                // All kinds other than 14 and 16, including the World kind, use the base class
                // copy.
                return super.copyOf(val);
        }
    }

    /**
     * A copy of the value of its own, through its serial form: the AI's updater plays on such a
     * copy of the game's world (World.REGISTRY), on which it replays every alter of the game.
     */
    public Object lookup(Object val) {
        return copyOf(val);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int estimateSize(Object val) {
        // Only the World layout has its own size estimate; every other kind defers to the base
        // class.
        switch (kind) {
            case 24: {
                World instance = (World) val;
                // Worked example: 50 pieces and a state count of 10 on a 64 by 64 grid give
                // 50*20+1000 = 2000, then 10*20+2000 = 2200, then 64*100*64+2200 = 411800. The
                // grid term dominates for any sizeable map.
                int size = instance.getPieceCountOrd() * 20 + 1000;
                size = instance.getStateOrd() * 20 + size;
                MapGrid grid = instance.grid;
                return grid.width * 100 * grid.height + size;
            }
            default:
                return super.estimateSize(val);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object readBody(FlowControlReader input, int version) {
        // Every throwable from a case, including IoError and runtime failures, is passed to
        // rethrow, which throws the same object again unwrapped, so callers see the original
        // exception type.
        try {
            switch (kind) {
                // Key pair of a ranking key followed by a play key, each read through its own
                // serializer in the order writeBody case 0 writes them.
                case 0: {
                    ObjectKind codec = new ObjectKind();
                    codec.target = (RankingKey) RankingKey.KEY_FACTORY.readValue(input);
                    codec.handler = (PlayKey) PlayKey.TYPE.readValue(input);
                    return codec;
                }
                case 1: {
                    NumberKind codec = new NumberKind();
                    codec.number = input.readLong();
                    return codec;
                }
                case 2: {
                    // Optional-value pattern used throughout: a boolean flag, and when it is true
                    // a block opened with version 1 holding the value, closed with endBlock; when
                    // false nothing else is read and the field stays null.
                    boolean hasName = input.readBool();
                    RankingKey ranking = null;
                    NameKey nameKey;
                    if (hasName) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        nameKey = new NameKey(value);
                        input.endBlock();
                    } else {
                        nameKey = null;
                    }
                    // The Quest is built from its name key first, so the key is fixed before any
                    // other field is read; an absent key yields a Quest built with null.
                    Quest codec = new Quest(nameKey);
                    UserId owner;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        owner = new UserId(value);
                        input.endBlock();
                    } else {
                        owner = null;
                    }
                    codec.owner = owner;
                    codec.title = input.readText();
                    codec.description = input.readText();
                    // Pictures go through PictBase.EMPTY_CACHE rather than the optional-block
                    // pattern, so any null handling is left to that serializer.
                    codec.icon = (PictBase) PictBase.EMPTY_CACHE.readValue(input);
                    codec.revision = input.readInt();
                    codec.notes = input.readText();
                    codec.competitionSpec = (CompetitionSpec) CompetitionSpec.SPEC_KEY.readValue(input);
                    codec.gameConfig = (GameConfig) GameConfig.FACTORY.readValue(input);
                    codec.enabled = input.readBool();
                    codec.level = (SmallInt) SmallInt.cacheKey.readValue(input);
                    EventKey event;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        event = new EventKey(value);
                        input.endBlock();
                    } else {
                        event = null;
                    }
                    codec.event = event;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        ranking = new RankingKey(value);
                        input.endBlock();
                    }
                    codec.ranking = ranking;
                    // Start and end times are raw longs with no presence flag, so they are always
                    // present in the stream, unlike the DateTime fields that follow.
                    codec.startTime = input.readLong();
                    codec.endTime = input.readLong();
                    // One DateTime serializer is fetched once and reused for the three dates, with
                    // the Suid code read between created and updated; that interleaving must match
                    // writeBody case 2.
                    Serializer dates = DateTime.pool;
                    codec.created = (DateTime) dates.readValue(input);
                    codec.code = (Suid) Suid.KEY.readValue(input);
                    codec.updated = (DateTime) dates.readValue(input);
                    codec.expires = (DateTime) dates.readValue(input);
                    return codec;
                }
                case 3: {
                    // Bare keys for kinds 3, 4 and 10 are a single SuidValue wrapped in the
                    // matching key class, with no presence flag of their own.
                    SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                    return new NameKey(value);
                }
                case 4: {
                    SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                    return new IdKey(value);
                }
                case 5: {
                    // Objective layout: an optional id key, a primary set of owner, name,
                    // description, icon, revision and notes, spec and config, then a second "alt"
                    // set of the same six fields, flags, optional keys, an optional five-part bit
                    // group, three times and three dates.
                    boolean hasId = input.readBool();
                    BitArrayGroup bits = null;
                    IdKey idKey;
                    if (hasId) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        idKey = new IdKey(value);
                        input.endBlock();
                    } else {
                        idKey = null;
                    }
                    Objective codec = new Objective(idKey);
                    Serializer users = UserId.CODEC;
                    codec.owner = (UserId) users.readValue(input);
                    codec.name = input.readText();
                    codec.description = input.readText();
                    Serializer pictures = PictBase.EMPTY_CACHE;
                    codec.icon = (PictBase) pictures.readValue(input);
                    codec.revision = input.readInt();
                    codec.notes = input.readText();
                    codec.spec = (CompetitionSpec) CompetitionSpec.SPEC_KEY.readValue(input);
                    codec.config = (GameConfig) GameConfig.FACTORY.readValue(input);
                    // The alt set is read with the same two serializer instances fetched above, in
                    // the same order as the primary set: owner, title, description, icon,
                    // revision, notes.
                    codec.altOwner = (UserId) users.readValue(input);
                    codec.altTitle = input.readText();
                    codec.altDescription = input.readText();
                    codec.altIcon = (PictBase) pictures.readValue(input);
                    codec.altRevision = input.readInt();
                    codec.altNotes = input.readText();
                    codec.enabled = input.readBool();
                    codec.level = (SmallInt) SmallInt.cacheKey.readValue(input);
                    EventKey event;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        event = new EventKey(value);
                        input.endBlock();
                    } else {
                        event = null;
                    }
                    codec.eventKey = event;
                    RankingKey ranking;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        ranking = new RankingKey(value);
                        input.endBlock();
                    } else {
                        ranking = null;
                    }
                    codec.ranking = ranking;
                    // The bit group is optional as a whole; when present its five BitArrays are
                    // read in fixed order first to fifth inside one version 1 block, and when
                    // absent codec.bits stays null.
                    if (input.readBool()) {
                        input.beginBlock(1);
                        bits = new BitArrayGroup();
                        Serializer bitArrays = BitArray.EMPTY;
                        bits.first = (BitArray) bitArrays.readValue(input);
                        bits.second = (BitArray) bitArrays.readValue(input);
                        bits.third = (BitArray) bitArrays.readValue(input);
                        bits.fourth = (BitArray) bitArrays.readValue(input);
                        bits.fifth = (BitArray) bitArrays.readValue(input);
                        input.endBlock();
                    }
                    codec.bits = bits;
                    codec.startTime = input.readLong();
                    codec.endTime = input.readLong();
                    codec.lastTime = input.readLong();
                    Serializer dates = DateTime.pool;
                    codec.created = (DateTime) dates.readValue(input);
                    codec.code = (Suid) Suid.KEY.readValue(input);
                    codec.updated = (DateTime) dates.readValue(input);
                    codec.expires = (DateTime) dates.readValue(input);
                    return codec;
                }
                case 6: {
                    // The milestone key is itself a pair nested inside the optional block: an
                    // inner optional IdKey (with its own flag and block) and an optional Long,
                    // combined as a ComparablePair and wrapped in a CodeKey.
                    boolean hasCode = input.readBool();
                    UserId owner = null;
                    CodeKey codeKey;
                    if (hasCode) {
                        input.beginBlock(1);
                        IdKey idKey;
                        if (input.readBool()) {
                            input.beginBlock(1);
                            SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                            idKey = new IdKey(value);
                            input.endBlock();
                        } else {
                            idKey = null;
                        }
                        // readOptionalLong yields a boxed Long, so the second half of the pair may
                        // be null; writeBody case 6 emits it with writeOptionalLong from the
                        // pair's second element.
                        Long number = input.readOptionalLong();
                        ComparablePair pair = new ComparablePair(idKey, number);
                        codeKey = new CodeKey(pair);
                        input.endBlock();
                    } else {
                        codeKey = null;
                    }
                    Milestone codec = new Milestone(codeKey);
                    codec.label = input.readText();
                    codec.smallValue = (SmallInt) SmallInt.cacheKey.readValue(input);
                    RankingKey ranking;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        ranking = new RankingKey(value.value); // the room's key, as the lair keeps it: its Suid
                        input.endBlock();
                    } else {
                        ranking = null;
                    }
                    codec.rankingKey = ranking;
                    PlayKey play;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        play = new PlayKey(value.value);
                        input.endBlock();
                    } else {
                        play = null;
                    }
                    codec.playKey = play;
                    // The owner local is declared null above, so only a true flag replaces it; a
                    // false flag leaves the owner null without an else branch.
                    if (input.readBool()) {
                        input.beginBlock(1);
                        SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                        owner = new UserId(value);
                        input.endBlock();
                    }
                    codec.owner = owner;
                    codec.name = input.readText();
                    codec.description = input.readText();
                    codec.pict = (PictBase) PictBase.EMPTY_CACHE.readValue(input);
                    codec.index = input.readInt();
                    codec.caption = input.readText();
                    Serializer dates = DateTime.pool;
                    codec.startDate = (DateTime) dates.readValue(input);
                    codec.openUntil = (DateTime) dates.readValue(input);
                    codec.runningUntil = (DateTime) dates.readValue(input);
                    codec.finishedUntil = (DateTime) dates.readValue(input);
                    codec.suid = (SuidValue) SuidValue.KEY.readValue(input);
                    return codec;
                }
                case 7: {
                    // A standalone CodeKey reads its IdKey through IdKey.CODEC instead of the
                    // inline flag-and-block form used inside the Milestone case, then the optional
                    // Long.
                    IdKey idKey = (IdKey) IdKey.CODEC.readValue(input);
                    Long number = input.readOptionalLong();
                    ComparablePair pair = new ComparablePair(idKey, number);
                    return new CodeKey(pair);
                }
                case 8: {
                    // A schedule mode travels as one char; the scan over ScheduleMode.VALUES
                    // returns the first entry whose symbol equals it.
                    char tag = input.readChar();
                    for (ScheduleMode item : ScheduleMode.VALUES) {
                        if (item.symbol == tag) {
                            return item;
                        }
                    }
                    // An unknown symbol yields null rather than an error, so callers must handle a
                    // null mode.
                    return null;
                }
                case 9: {
                    // Three SuidValues in fixed order current, start, end, matching writeBody case
                    // 9.
                    QuestState codec = new QuestState();
                    Serializer suids = SuidValue.KEY;
                    codec.currentSuid = (SuidValue) suids.readValue(input);
                    codec.startSuid = (SuidValue) suids.readValue(input);
                    codec.endSuid = (SuidValue) suids.readValue(input);
                    return codec;
                }
                case 10: {
                    SuidValue value = (SuidValue) SuidValue.KEY.readValue(input);
                    return new EventKey(value);
                }
                case 11: {
                    // The event key is read first and passed to the constructor, so the entry's
                    // key is set before the owner, name, competition and suid fields.
                    EventKey event = (EventKey) EventKey.CODEC.readValue(input);
                    ZoneEntry codec = new ZoneEntry(event);
                    codec.owner = (UserId) UserId.CODEC.readValue(input);
                    codec.name = input.readText();
                    codec.competition = (app.codec7.Competition) app.codec7.Competition.SETTINGS_KEY.readValue(input);
                    codec.suid = (SuidValue) SuidValue.KEY.readValue(input);
                    // Both dates use the optional pattern with the block holding only the
                    // millisecond long, and each is rebuilt as a new DateTime from that long.
                    boolean hasCreated = input.readBool();
                    DateTime updated = null;
                    DateTime created;
                    if (hasCreated) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        created = new DateTime(time);
                        input.endBlock();
                    } else {
                        created = null;
                    }
                    codec.startDate = created;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        updated = new DateTime(time);
                        input.endBlock();
                    }
                    codec.endDate = updated;
                    return codec;
                }
                case 12: {
                    // Five fields read as 16-bit shorts in the order left, top, width, height,
                    // extra; writeBody narrows each to a short, so only values in -32768..32767
                    // come back unchanged.
                    GridArea codec = new GridArea();
                    codec.left = input.readShort();
                    codec.top = input.readShort();
                    codec.width = input.readShort();
                    codec.height = input.readShort();
                    codec.extra = input.readShort();
                    return codec;
                }
                case 13: {
                    // A clip is a picture, a sound, an int start time and a single byte volume,
                    // read in that order.
                    Clip codec = new Clip();
                    codec.film = (PictBase) PictBase.EMPTY_CACHE.readValue(input);
                    codec.audio = (Sound2) Sound2.TYPE_ID.readValue(input);
                    codec.startTime = input.readInt();
                    codec.volume = input.readByte();
                    return codec;
                }
                case 14: {
                    Film film;
                    // A true flag means the film was stored as raw bytes and is parsed into a new
                    // ParsedFilm; a false flag means a proxy written through ProxyFilm.pool2, read
                    // back through the same serializer.
                    if (input.readBool()) {
                        byte[] bytes = input.readBlob();
                        film = new ParsedFilm(bytes);
                    } else {
                        film = (Film) ProxyFilm.pool2.readValue(input);
                    }
                    return film;
                }
                case 15: {
                    // Nothing is read: writeBody case 15 writes no bytes, so every value of this
                    // kind deserializes to the one shared ProxyFilm.proxy instance.
                    return ProxyFilm.proxy;
                }
                case 16: {
                    PictBase picture;
                    // Same flag convention as films: true is a raw byte blob turned into a
                    // PictImage, false is a proxy read through PictProxy.TYPE_CODE.
                    if (input.readBool()) {
                        byte[] bytes = input.readBlob();
                        picture = new PictImage(bytes);
                    } else {
                        picture = (PictBase) PictProxy.TYPE_CODE.readValue(input);
                    }
                    return picture;
                }
                case 17: {
                    // Like kind 15, the body is empty, and reading always returns the shared
                    // PictProxy.NULL_PROXY.
                    return PictProxy.NULL_PROXY;
                }
                case 18: {
                    // A Toon is a Clip followed by a PageSequence, each read through its own
                    // serializer.
                    Toon codec = new Toon();
                    codec.picture = (Clip) Clip.pool.readValue(input);
                    codec.music = (PageSequence) PageSequence.SERIAL_CODEC.readValue(input);
                    return codec;
                }
                case 19: {
                    // The whole sound is a single byte blob passed to the Sound2 constructor.
                    byte[] bytes = input.readBlob();
                    return new Sound2(bytes);
                }
                case 20: {
                    // The blob first in the stream must equal
                    // ComicBookView.COMIC_BOOK_TAGS.pattern byte for byte; if it differs an
                    // IoError is thrown before the config or any layer is read.
                    if (!ArrayUtils.bytesEqual(input.readBlob(), ComicBookView.COMIC_BOOK_TAGS.pattern)) {
                        throw new IoError("Signature does not match .book.", null);
                    }
                    ComicBookView codec = new ComicBookView();
                    codec.config = (ComicBookConfig) ComicBookConfig.DEFAULT_PARAMS.readValue(input);
                    // The layer count is an int; the list starts with at most 1024 slots (see
                    // initialCapacity) and grows as each Toon is added, so a large count does not
                    // allocate everything up front.
                    int contentLength = input.readInt();
                    codec.layers = new ObjectList(initialCapacity(contentLength), true);
                    for (int i = 0; i < contentLength; i++) {
                        codec.layers.add((Toon) Toon.TYPE_ID.readValue(input));
                    }
                    return codec;
                }
                case 21: {
                    ComicBookConfig codec = new ComicBookConfig();
                    codec.title = input.readText();
                    boolean hasFrame = input.readBool();
                    DateTime cachedMatrix = null;
                    TileSpecData frameSize;
                    if (hasFrame) {
                        // beginBlock returns the version stored for this block, and the writer
                        // opens it at version 2; older streams whose block carries version 1 lack
                        // the trailing area field.
                        int blockVersion = input.beginBlock(2);
                        frameSize = new TileSpecData();
                        frameSize.deadline = input.readLong();
                        frameSize.mode = input.readInt();
                        frameSize.width = input.readInt();
                        frameSize.depth = input.readInt();
                        frameSize.height = input.readInt();
                        // the area is only present in blocks of version 2 and later
                        if (blockVersion >= 2) {
                            frameSize.area = input.readLong();
                        } else {
                            // When the block predates version 2 the area is filled with
                            // Long.MAX_VALUE, so code reading an old config sees the largest long
                            // instead of zero.
                            frameSize.area = Long.MAX_VALUE;
                        }
                        input.endBlock();
                    } else {
                        frameSize = null;
                    }
                    codec.frameSize = frameSize;
                    codec.loop = input.readBool();
                    codec.smooth = input.readBool();
                    DateTime matrix;
                    // The two optional dates follow the loop and smooth flags, each as the
                    // flag-and-block pattern around a millisecond long.
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        matrix = new DateTime(time);
                        input.endBlock();
                    } else {
                        matrix = null;
                    }
                    codec.matrix = matrix;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        cachedMatrix = new DateTime(time);
                        input.endBlock();
                    }
                    codec.cachedMatrix = cachedMatrix;
                    return codec;
                }
                case 22: {
                    PageSequence sequence = new PageSequence();
                    // Page width and page count are two ints stored before the list, and the count
                    // field is separate from the number of entries in the list that follows.
                    sequence.pageWidth = input.readInt();
                    sequence.pageCount = input.readInt();
                    // The list length is a short, so at most 32767 entries can be described; it is
                    // also used directly as the initial list capacity.
                    short contentLength = input.readShort();
                    sequence.pages = new ObjectList(contentLength, true);
                    for (int i = 0; i < contentLength; i++) {
                        ObjectList pages = sequence.pages;
                        Balloon balloon;
                        // Each present page has a version 2 block that carries no data; the
                        // Balloon is created here tied to the sequence, and a false flag puts null
                        // in that slot.
                        if (input.readBool()) {
                            input.beginBlock(2);
                            balloon = new Balloon(sequence);
                            input.endBlock();
                        } else {
                            balloon = null;
                        }
                        pages.add(balloon);
                    }
                    // pages are created first, their contents are read afterwards
                    for (int i = 0; i < contentLength; i++) {
                        // The second pass runs over every index, including slots holding null, and
                        // lets Balloon.FACTORY fill each page; every page object already exists at
                        // a fixed index before any content is read.
                        Balloon.FACTORY.readContent(input, sequence, sequence.getPage(i));
                    }
                    return sequence;
                }
                case 23: {
                    // MissionHolder layout: an optional status key wrapping a Suid (not a
                    // SuidValue), type info, start and end pack locators, two optional dates, an
                    // optional user id, two texts, a picture, an int and two shorts.
                    boolean hasStatus = input.readBool();
                    UserId owner = null;
                    StatusKey status;
                    if (hasStatus) {
                        input.beginBlock(1);
                        Suid value = (Suid) Suid.KEY.readValue(input);
                        status = new StatusKey(value);
                        input.endBlock();
                    } else {
                        status = null;
                    }
                    MissionHolder codec = new MissionHolder(status);
                    codec.type = (ModInfo) ModInfo.CREATOR.readValue(input);
                    Serializer packs = PackLocator.CREATOR;
                    codec.start = (PackLocator) packs.readValue(input);
                    codec.end = (PackLocator) packs.readValue(input);
                    DateTime createdTime;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        createdTime = new DateTime(time);
                        input.endBlock();
                    } else {
                        createdTime = null;
                    }
                    codec.minTime = createdTime;
                    DateTime modifiedTime;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        modifiedTime = new DateTime(time);
                        input.endBlock();
                    } else {
                        modifiedTime = null;
                    }
                    codec.maxTime = modifiedTime;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        Suid value = (Suid) Suid.KEY.readValue(input);
                        owner = new UserId(value);
                        input.endBlock();
                    }
                    codec.limits = owner;
                    codec.label = input.readText();
                    codec.owner = input.readText();
                    codec.ownerInfo = (PictBase) PictBase.EMPTY_CACHE.readValue(input);
                    // The counter is an int while level and rank are shorts; writeBody writes them
                    // with writeInt and putShort in the same order.
                    codec.counter = input.readInt();
                    codec.level = input.readShort();
                    codec.rank = input.readShort();
                    return codec;
                }
                case 24: {
                    GameKey key;
                    // The World key is an optional GameKey over a Suid, and the World is
                    // constructed around it before anything else is read.
                    if (input.readBool()) {
                        input.beginBlock(1);
                        Suid value = (Suid) Suid.KEY.readValue(input);
                        key = new GameKey(value);
                        input.endBlock();
                    } else {
                        key = null;
                    }
                    World instance = new World(key);
                    // The scenario must come before the unit and group headers, because those
                    // headers resolve their definitions through instance.board.
                    instance.board = (Scenario) Scenario.cloner.readValue(input);

                    // headers first: units, groups and pieces are created before their contents are read
                    short unitCount = input.readShort();
                    // The unit count is a short; the list is sized to it, and each slot is filled
                    // even when the flag is false, so the list index of every actor matches its
                    // position in the stream.
                    instance.units = new ScoredList(unitCount, 0.25F);
                    int unitIndex = 0;
                    for (int i = 0; i < unitCount; i++) {
                        Actor actor;
                        if (input.readBool()) {
                            input.beginBlock(5);
                            actor = new Actor();
                            Scenario scenario = instance.board;
                            IntCode ref = IntCode.valueOf(input.readInt());
                            // An actor header holds only an int reference into the scenario's
                            // casts table, read inside a version 5 block; the actor's other data
                            // is read later by Actor.SERIALIZER.
                            actor.def = (ActorDef) scenario.casts.order.get(ref);
                            input.endBlock();
                        } else {
                            actor = null;
                        }
                        instance.units.put(actor);
                    }
                    short groupCount = input.readShort();
                    instance.groups = new ScoredList(groupCount);
                    for (int i = 0; i < groupCount; i++) {
                        Board board;
                        if (input.readBool()) {
                            input.beginBlock(1);
                            board = new Board();
                            Scenario scenario = instance.board;
                            IntCode ref = IntCode.valueOf(input.readInt());
                            // A group header likewise holds only an int reference, resolved
                            // against scenario.groups; layout and members come later in the
                            // contents phase.
                            board.group = (Group) scenario.groups.order.get(ref);
                            input.endBlock();
                        } else {
                            board = null;
                        }
                        instance.groups.put(board);
                    }
                    int pieceCount = input.readInt();
                    // The piece set starts with initialCapacity(pieceCount) plus 8096 slots, so
                    // 300 pieces give 308 slots less than nothing: 300 + 8096 = 8396, and 5000
                    // pieces give 1024 + 8096 = 9120.
                    instance.pieceSet = new Builder(0.25F, initialCapacity(pieceCount) + 8096, 2);
                    for (int i = 0; i < pieceCount; i++) {
                        Piece piece;
                        if (input.readBool()) {
                            input.beginBlock(3);
                            piece = new Piece();
                            piece.id = input.readLong();
                            // The hash is computed once the id is set and stored on the piece; the
                            // id is read first because the lookup below is keyed by it.
                            piece.hash = piece.hashCode();
                            input.endBlock();
                        } else {
                            piece = null;
                        }
                        Builder builder = instance.pieceSet;
                        long id = piece.id;
                        LongKeyMap keys = (LongKeyMap) builder.secondary;
                        // The list receives a piece only when its id is not yet in the map, while
                        // the map always ends up pointing to the piece read last for that id.
                        if (!keys.containsKey(id)) {
                            ((ObjectList) builder.primary).add(piece);
                        }
                        keys.put(id, piece);
                    }

                    DispatchSerializer stateCodec = GameState.DEFAULT_CONFIG;
                    // State and grid are each read in two steps through a DispatchSerializer:
                    // readInstance creates the object and it is stored on the World before
                    // readContent fills it, so content reading can already reach it through
                    // instance.
                    stateCodec.readContent(input, instance, instance.state = (GameState) stateCodec.readInstance(input, instance));
                    DispatchSerializer gridCodec = MapGrid.DEFAULT_SIZE;
                    // The grid follows the state and uses the same create-then-fill order; both
                    // must be read before unit, group and piece contents, which the writer emits
                    // after them.
                    gridCodec.readContent(input, instance, instance.grid = (MapGrid) gridCodec.readInstance(input, instance));

                    for (int i = 0; i < unitCount; i++) {
                        // Actor contents are read in the same index order as the headers, each
                        // into the object already in the units list.
                        Actor.SERIALIZER.readContent(input, instance, (Actor) instance.units.getItem(i));
                    }
                    for (int i = 0; i < groupCount; i++) {
                        // Only boards that exist get a contents block; a null slot was written
                        // with no block at all, so the reader skips it by checking its own list
                        // rather than a stream flag.
                        Board board = (Board) instance.groups.getItem(i);
                        if (board != null) {
                            input.beginBlock(1);
                            Layout layout;
                            if (input.readBool()) {
                                input.beginBlock(1);
                                layout = new Layout();
                                layout.name = input.readText();
                                layout.caption = input.readText();
                                layout.order = input.readInt();
                                Serializer pictures = PictBase.EMPTY_CACHE;
                                layout.icon = (PictBase) pictures.readValue(input);
                                layout.iconSelected = (PictBase) pictures.readValue(input);
                                input.endBlock();
                            } else {
                                layout = null;
                            }
                            board.layout = layout;
                            // Member count is a short; each member is an int key looked up with
                            // instance.findActor, so all actors created in the header phase must
                            // already be in the list.
                            short actorCount = input.readShort();
                            board.members = new Actor[actorCount];
                            for (int j = 0; j < actorCount; j++) {
                                board.members[j] = instance.findActor(IntCode.valueOf(input.readInt()));
                                // each member stands in the alliance (Actor.group), as setGroup leaves it
                                board.members[j].group = board;
                            }
                            input.endBlock();
                        }
                    }
                    for (int i = 0; i < pieceCount; i++) {
                        // Piece contents are filled into the entries of the piece set by index, in
                        // the order the writer emits them.
                        Piece.SERIALIZER.readContent(input, instance, instance.pieceSet.getEntry(i));
                    }

                    // This long is the generator ceiling the writer stores unconditionally; for
                    // streams older than version 2 it becomes the starting value of a
                    // SequentialIdGenerator.
                    long previousTime = input.readLong();
                    // Version 2 streams carry a serialized IdGenerator; older ones lack it, so a
                    // sequential generator is built on the World with current set to the stored
                    // ceiling, for example 1200 if that was written.
                    if (version >= 2) {
                        instance.idSource = (IdGenerator) IdGenerator.idKey.read(input, instance);
                    } else {
                        SequentialIdGenerator generator = new SequentialIdGenerator(instance);
                        generator.current = previousTime;
                        instance.idSource = generator;
                    }
                    // The pulse exists only from version 3; for versions 1 and 2 it is left null.
                    if (version >= 3) {
                        instance.pulse = (WorldPulse) WorldPulse.POOL_CAPACITY.read(input, instance);
                    } else {
                        instance.pulse = null;
                    }

                    // These calls take no reader and rebuild data derived from what was read, so
                    // they must run after all contents are in place; the grid steps run in the
                    // fixed order shown, ending with vertices.
                    instance.initialize();
                    instance.grid.initCellStates();
                    instance.grid.initPowerGrid();
                    instance.grid.initHarm();
                    instance.grid.initVisibility();
                    instance.grid.initLayerPaths();
                    instance.grid.initLayers();
                    instance.grid.initFog();
                    instance.grid.refreshVertices();
                    // Zone spawns are added for every unit before any unit refreshes its vision,
                    // in two separate full passes.
                    for (int i = 0; i < unitCount; i++) {
                        ((Actor) instance.units.getItem(i)).addZoneSpawns(instance);
                    }
                    for (int i = 0; i < unitCount; i++) {
                        ((Actor) instance.units.getItem(i)).renderer.refreshVision();
                    }
                    // Movement tags are the last data in the stream, read one per unit after
                    // initialisation, matching the final loop in writeBody case 24; unitIndex
                    // starts at zero, so every unit is covered.
                    for (; unitIndex < unitCount; unitIndex++) {
                        ((Actor) instance.units.getItem(unitIndex)).movement = (Tag) Tag.CODEC.read(input, instance);
                    }
                    return instance;
                }
                case 25: {
                    // WorldInfo summary: an optional game key, type info, an int code and its
                    // name, two optional dates, an optional user, texts, a picture, size fields,
                    // optional release info, an optional turn tracker, clock settings, a goal type
                    // and two shorts.
                    boolean hasKey = input.readBool();
                    DateTime turnDeadline = null;
                    TurnTracker turn = null;
                    GameKey key;
                    if (hasKey) {
                        input.beginBlock(1);
                        Suid value = (Suid) Suid.KEY.readValue(input);
                        key = new GameKey(value);
                        input.endBlock();
                    } else {
                        key = null;
                    }
                    WorldInfo summary = new WorldInfo(key);
                    summary.type = (ModInfo) ModInfo.CREATOR.readValue(input);
                    // The int code is read through Diagnostics.readIntCode, the counterpart of
                    // Diagnostics.writeIntCode in writeBody case 25.
                    summary.source = Diagnostics.readIntCode(input);
                    summary.sourceName = input.readText();
                    DateTime createdTime;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        createdTime = new DateTime(time);
                        input.endBlock();
                    } else {
                        createdTime = null;
                    }
                    summary.startTime = createdTime;
                    DateTime modifiedTime;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        long time = input.readLong();
                        modifiedTime = new DateTime(time);
                        input.endBlock();
                    } else {
                        modifiedTime = null;
                    }
                    summary.endTime = modifiedTime;
                    UserId owner;
                    if (input.readBool()) {
                        input.beginBlock(1);
                        Suid value = (Suid) Suid.KEY.readValue(input);
                        owner = new UserId(value);
                        input.endBlock();
                    } else {
                        owner = null;
                    }
                    summary.limits = owner;
                    summary.owner = input.readText();
                    summary.label = input.readText();
                    summary.ruleSet = (PictBase) PictBase.EMPTY_CACHE.readValue(input);
                    summary.width = input.readInt();
                    summary.height = input.readShort();
                    summary.tileCount = input.readShort();
                    ReleaseInfo releaseInfo;
                    // Release info nests the optional pattern: its own block holds an int code
                    // and, inside that, an optional release date block.
                    if (input.readBool()) {
                        input.beginBlock(1);
                        releaseInfo = new ReleaseInfo();
                        releaseInfo.code = input.readInt();
                        DateTime releaseDate;
                        if (input.readBool()) {
                            input.beginBlock(1);
                            long time = input.readLong();
                            releaseDate = new DateTime(time);
                            input.endBlock();
                        } else {
                            releaseDate = null;
                        }
                        releaseInfo.releaseDate = releaseDate;
                        input.endBlock();
                    } else {
                        releaseInfo = null;
                    }
                    summary.mapSize = releaseInfo;
                    // The turn tracker block holds a phase, an optional deadline and a duration
                    // long; turnDeadline stays null unless its inner flag is true.
                    if (input.readBool()) {
                        input.beginBlock(1);
                        app.timecontrol.GameState phase = (app.timecontrol.GameState) app.timecontrol.GameState.KEY.readValue(input);
                        if (input.readBool()) {
                            input.beginBlock(1);
                            long time = input.readLong();
                            turnDeadline = new DateTime(time);
                            input.endBlock();
                        }
                        long duration = input.readLong();
                        // The tracker is built only after all three parts are read; if the outer
                        // flag is false, summary.mapInfo stays null.
                        turn = new TurnTracker(phase, turnDeadline, duration);
                        input.endBlock();
                    }
                    summary.mapInfo = turn;
                    summary.scenario = (ClockSettings) ClockSettings.KEY.readValue(input);
                    summary.digest = (GoalType) GoalType.NAME_TABLE.readValue(input);
                    summary.columns = input.readShort();
                    summary.rows = input.readShort();
                    return summary;
                }
                case 26: {
                    // An address is a text host followed by an int port, with no presence flag.
                    String host = input.readText();
                    int port = input.readInt();
                    return new HostPort(host, port);
                }
                case 27: {
                    // The length is an int that can be negative: writeBody case 27 writes -1 when
                    // the list is null, and the reader then builds a HostPortList around null
                    // instead of an empty list.
                    int length = input.readInt();
                    ObjectList ports = null;
                    // a negative length marks a missing list
                    if (length >= 0) {
                        ports = new ObjectList(initialCapacity(length), true);
                        for (int i = 0; i < length; i++) {
                            HostPort item;
                            if (input.readBool()) {
                                input.beginBlock(1);
                                String host = input.readText();
                                int port = input.readInt();
                                item = new HostPort(host, port);
                                input.endBlock();
                            } else {
                                item = null;
                            }
                            ports.add(item);
                        }
                    }
                    return new HostPortList(ports);
                }
                case 28: {
                    FrameStyle frame = new FrameStyle();
                    byte colorIndex = input.readByte();
                    MarkerColor[] colors = MarkerColor.VALUES;
                    // The colour index is looked up in MarkerColor.VALUES; an index at or past the
                    // end of that array, say 7 when there are only five colours, falls back to
                    // MOD_RED instead of failing.
                    if (colorIndex < colors.length) {
                        frame.color = colors[colorIndex];
                    } else {
                        frame.color = MarkerColor.MOD_RED;
                    }
                    frame.x = input.readShort();
                    frame.y = input.readShort();
                    frame.width = input.readShort();
                    frame.height = input.readShort();
                    frame.flags2 = input.readInt();
                    frame.alpha = input.readByte();
                    frame.flags = input.readByte();
                    return frame;
                }
                default: {
                    try {
                        // Kinds with no case of their own read one byte blob and decode it as a
                        // sprite sheet; any failure is wrapped in an IoError with the cause
                        // attached.
                        return Diagnostics.readSpriteSheet(input.readBlob());
                    } catch (Exception e) {
                        throw new IoError(e, "Error decompressing bitmap.", null);
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this statement never returns a value; its declared return
            // type only lets the compiler accept it as the end of the method.
            throw rethrow(thrown);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getTypeTag() {
        // The World layout reports 3, the highest version its writer switches to; every other kind
        // reports 1.
        switch (kind) {
            case 24:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeBody(TaggedWriter output, Object obj) throws IoError {
        // Each case writes fields in the order its readBody case expects, and optional values use
        // the same flag-then-block pattern; the casts assume the object matches this instance's
        // kind.
        switch (kind) {
            case 0: {
                ObjectKind codec = (ObjectKind) obj;
                RankingKey.KEY_FACTORY.writeValue(output, codec.target);
                PlayKey.TYPE.writeValue(output, codec.handler);
                return;
            }
            // A bare long with no flag, read back by readLong in readBody case 1.
            case 1:
                output.writeLong(((NumberKind) obj).number);
                return;
            case 2: {
                Quest codec = (Quest) obj;
                // Each optional key is written by unwrapping its value field and casting it to
                // SuidValue, which the reader passes back to the key constructor.
                Value name = codec.key;
                if (name != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) name.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value owner = codec.owner;
                if (owner != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) owner.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeText(codec.title);
                output.writeText(codec.description);
                PictBase.EMPTY_CACHE.writeValue(output, codec.icon);
                output.writeInt(codec.revision);
                output.writeText(codec.notes);
                CompetitionSpec.SPEC_KEY.writeValue(output, codec.competitionSpec);
                // The game config is written inline as a version 1 block holding restrictions,
                // awards, sponsorships and a lock flag, instead of going through a single config
                // serializer.
                GameConfig config = codec.gameConfig;
                if (config != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    CompetitionSettings.DEFAULT_SETTINGS_KEY.writeValue(output, config.restrictions);
                    Awards.FACTORY.writeValue(output, config.awards);
                    SponsorSettings.FACTORY.writeValue(output, config.sponsorships);
                    // Only whether a lock exists is recorded; the block written for it is opened
                    // and closed with nothing inside.
                    if (config.lock != null) {
                        output.writeBool(true);
                        output.beginBlock(1);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeBool(codec.enabled);
                SmallInt.cacheKey.writeValue(output, codec.level);
                Value event = codec.event;
                if (event != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) event.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value ranking = codec.ranking;
                if (ranking != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) ranking.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeLong(codec.startTime);
                output.writeLong(codec.endTime);
                Serializer dates = DateTime.pool;
                dates.writeValue(output, codec.created);
                Suid.KEY.writeValue(output, codec.code);
                dates.writeValue(output, codec.updated);
                dates.writeValue(output, codec.expires);
                return;
            }
            case 3: {
                // Kinds 3, 4 and 10 write only the wrapped SuidValue, and the reader wraps it in
                // the same key class.
                Value codec = (NameKey) obj;
                SuidValue.KEY.writeValue(output, (SuidValue) codec.value);
                return;
            }
            case 4: {
                Value codec = (IdKey) obj;
                SuidValue.KEY.writeValue(output, (SuidValue) codec.value);
                return;
            }
            case 5: {
                Objective codec = (Objective) obj;
                // The Objective writer follows the reader field for field, including the second
                // alt set written with the same two serializer instances.
                Value idKey = codec.key;
                if (idKey != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) idKey.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Serializer users = UserId.CODEC;
                users.writeValue(output, codec.owner);
                output.writeText(codec.name);
                output.writeText(codec.description);
                Serializer pictures = PictBase.EMPTY_CACHE;
                pictures.writeValue(output, codec.icon);
                output.writeInt(codec.revision);
                output.writeText(codec.notes);
                CompetitionSpec.SPEC_KEY.writeValue(output, codec.spec);
                GameConfig config = codec.config;
                if (config != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    CompetitionSettings.DEFAULT_SETTINGS_KEY.writeValue(output, config.restrictions);
                    Awards.FACTORY.writeValue(output, config.awards);
                    SponsorSettings.FACTORY.writeValue(output, config.sponsorships);
                    if (config.lock != null) {
                        output.writeBool(true);
                        output.beginBlock(1);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                users.writeValue(output, codec.altOwner);
                output.writeText(codec.altTitle);
                output.writeText(codec.altDescription);
                pictures.writeValue(output, codec.altIcon);
                output.writeInt(codec.altRevision);
                output.writeText(codec.altNotes);
                output.writeBool(codec.enabled);
                SmallInt.cacheKey.writeValue(output, codec.level);
                Value event = codec.eventKey;
                if (event != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) event.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value ranking = codec.ranking;
                if (ranking != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) ranking.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                // All five bit arrays share one block, so a group is either written whole or not
                // at all.
                BitArrayGroup bits = codec.bits;
                if (bits != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Serializer bitArrays = BitArray.EMPTY;
                    bitArrays.writeValue(output, bits.first);
                    bitArrays.writeValue(output, bits.second);
                    bitArrays.writeValue(output, bits.third);
                    bitArrays.writeValue(output, bits.fourth);
                    bitArrays.writeValue(output, bits.fifth);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeLong(codec.startTime);
                output.writeLong(codec.endTime);
                output.writeLong(codec.lastTime);
                Serializer dates = DateTime.pool;
                dates.writeValue(output, codec.created);
                Suid.KEY.writeValue(output, codec.code);
                dates.writeValue(output, codec.updated);
                dates.writeValue(output, codec.expires);
                return;
            }
            case 6: {
                Milestone codec = (Milestone) obj;
                // The code key's value is a ComparablePair whose first element is an IdKey or null
                // and whose second is a Long or null; both halves are written inside the outer
                // block.
                Value code = codec.key;
                if (code != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Value idKey = (IdKey) ((ComparablePair) code.value).first;
                    if (idKey != null) {
                        output.writeBool(true);
                        output.beginBlock(1);
                        SuidValue.KEY.writeValue(output, (SuidValue) idKey.value);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                    // The Long may be null; writeOptionalLong pairs with readOptionalLong in
                    // readBody case 6.
                    output.writeOptionalLong((Long) ((ComparablePair) code.value).second);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeText(codec.label);
                SmallInt.cacheKey.writeValue(output, codec.smallValue);
                Value ranking = codec.rankingKey;
                if (ranking != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) ranking.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value play = codec.playKey;
                if (play != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) play.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value owner = codec.owner;
                if (owner != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    SuidValue.KEY.writeValue(output, (SuidValue) owner.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeText(codec.name);
                output.writeText(codec.description);
                PictBase.EMPTY_CACHE.writeValue(output, codec.pict);
                output.writeInt(codec.index);
                output.writeText(codec.caption);
                Serializer dates = DateTime.pool;
                dates.writeValue(output, codec.startDate);
                dates.writeValue(output, codec.openUntil);
                dates.writeValue(output, codec.runningUntil);
                dates.writeValue(output, codec.finishedUntil);
                SuidValue.KEY.writeValue(output, codec.suid);
                return;
            }
            case 7: {
                // Same pair as in the Milestone case, but the IdKey goes through IdKey.CODEC
                // instead of an inline flag and block.
                Value codec = (CodeKey) obj;
                IdKey.CODEC.writeValue(output, (IdKey) ((ComparablePair) codec.value).first);
                output.writeOptionalLong((Long) ((ComparablePair) codec.value).second);
                return;
            }
            case 8:
                // Only the mode's symbol char is stored, so two modes sharing a symbol could not
                // be told apart when read back.
                output.putChar(((ScheduleMode) obj).symbol);
                return;
            case 9: {
                QuestState codec = (QuestState) obj;
                Serializer suids = SuidValue.KEY;
                suids.writeValue(output, codec.currentSuid);
                suids.writeValue(output, codec.startSuid);
                suids.writeValue(output, codec.endSuid);
                return;
            }
            case 10: {
                Value codec = (EventKey) obj;
                SuidValue.KEY.writeValue(output, (SuidValue) codec.value);
                return;
            }
            case 11: {
                ZoneEntry codec = (ZoneEntry) obj;
                EventKey.CODEC.writeValue(output, codec.key);
                UserId.CODEC.writeValue(output, codec.owner);
                output.writeText(codec.name);
                app.codec7.Competition.SETTINGS_KEY.writeValue(output, codec.competition);
                SuidValue.KEY.writeValue(output, codec.suid);
                // Dates are stored as their millis field only; the reader builds a fresh DateTime
                // from that long.
                DateTime created = codec.startDate;
                if (created != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(created.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                DateTime updated = codec.endDate;
                if (updated != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(updated.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                return;
            }
            case 12: {
                GridArea codec = (GridArea) obj;
                // Each int field is narrowed to a short; a value of 40000, for example, would come
                // back as -25536.
                output.putShort((short) codec.left);
                output.putShort((short) codec.top);
                output.putShort((short) codec.width);
                output.putShort((short) codec.height);
                output.putShort((short) codec.extra);
                return;
            }
            case 13: {
                Clip codec = (Clip) obj;
                PictBase.EMPTY_CACHE.writeValue(output, codec.film);
                Sound2.TYPE_ID.writeValue(output, codec.audio);
                output.writeInt(codec.startTime);
                // The volume is written as a single byte, the width readBody reads with readByte.
                output.putByte(codec.volume);
                return;
            }
            case 14: {
                Film film = (Film) obj;
                // Proxies are written with a false flag and their own serializer; every other film
                // with a true flag and its raw bytes, so reading yields either a proxy or a
                // ParsedFilm.
                if (film instanceof ProxyFilm) {
                    output.writeBool(false);
                    ProxyFilm.pool2.writeValue(output, (ProxyFilm) film);
                } else {
                    output.writeBool(true);
                    output.writeBytes(film.getBytes());
                }
                return;
            }
            case 15: {
                ProxyFilm film = (ProxyFilm) obj;
                // Nothing is written for kind 15, which is why readBody returns the shared
                // ProxyFilm.proxy.
                return;
            }
            case 16: {
                PictBase picture = (PictBase) obj;
                if (picture instanceof PictProxy) {
                    output.writeBool(false);
                    PictProxy.TYPE_CODE.writeValue(output, (PictProxy) picture);
                } else {
                    output.writeBool(true);
                    // The bytes from getBytes are written as a blob that readBody turns into a
                    // PictImage.
                    output.writeBytes(picture.getBytes());
                }
                return;
            }
            case 17: {
                PictProxy proxy = (PictProxy) obj;
                // No bytes are written; readBody case 17 returns PictProxy.NULL_PROXY.
                return;
            }
            case 18: {
                Toon codec = (Toon) obj;
                Clip.pool.writeValue(output, codec.picture);
                PageSequence.SERIAL_CODEC.writeValue(output, codec.music);
                return;
            }
            case 19:
                // The sound's data array is written as one blob, matching readBlob in readBody
                // case 19.
                output.writeBytes(((Sound2) obj).data);
                return;
            case 20: {
                ComicBookView codec = (ComicBookView) obj;
                // The signature pattern leads the stream so that readBody can reject a stream
                // whose blob differs before reading anything else.
                output.writeBytes(ComicBookView.COMIC_BOOK_TAGS.pattern);
                ComicBookConfig.DEFAULT_PARAMS.writeValue(output, codec.config);
                // The size is written as an int and then exactly that many Toons follow, each
                // through Toon.TYPE_ID.
                output.writeInt(codec.layers.size);
                for (int i = 0; i < codec.layers.size; i++) {
                    Toon.TYPE_ID.writeValue(output, (Toon) codec.layers.get(i));
                }
                return;
            }
            case 21: {
                ComicBookConfig codec = (ComicBookConfig) obj;
                output.writeText(codec.title);
                TileSpecData frameSize = codec.frameSize;
                if (frameSize != null) {
                    output.writeBool(true);
                    output.beginBlock(2);
                    output.writeLong(frameSize.deadline);
                    output.writeInt(frameSize.mode);
                    output.writeInt(frameSize.width);
                    output.writeInt(frameSize.depth);
                    output.writeInt(frameSize.height);
                    // the area belongs to block version 2
                    output.setVersion(2);
                    output.writeLong(frameSize.area);
                    output.setVersion(1);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeBool(codec.loop);
                output.writeBool(codec.smooth);
                DateTime matrix = codec.matrix;
                if (matrix != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(matrix.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                DateTime cachedMatrix = codec.cachedMatrix;
                if (cachedMatrix != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(cachedMatrix.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                return;
            }
            case 22: {
                PageSequence sequence = (PageSequence) obj;
                output.writeInt(sequence.pageWidth);
                output.writeInt(sequence.pageCount);
                // The page count is narrowed to a short; lists longer than 32767 entries would not
                // read back with the same length.
                output.putShort((short) sequence.pages.size);
                for (int i = 0; i < sequence.pages.size; i++) {
                    // A present page writes only its flag and an empty version 2 block; its data
                    // is written in the second loop by Balloon.FACTORY.
                    if ((Balloon) sequence.pages.get(i) != null) {
                        output.writeBool(true);
                        output.beginBlock(2);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                }
                for (int i = 0; i < sequence.pages.size; i++) {
                    // Contents are written for every index, including null slots, in the same
                    // order as the reader's second pass.
                    Balloon.FACTORY.writeContent(output, sequence, (Balloon) sequence.pages.get(i));
                }
                return;
            }
            case 23: {
                MissionHolder codec = (MissionHolder) obj;
                // Unlike the key cases above, status and owner values here are cast to Suid and
                // written through Suid.KEY.
                Value status = codec.state;
                if (status != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Suid.KEY.writeValue(output, (Suid) status.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                ModInfo.CREATOR.writeValue(output, codec.type);
                Serializer packs = PackLocator.CREATOR;
                packs.writeValue(output, codec.start);
                packs.writeValue(output, codec.end);
                DateTime createdTime = codec.minTime;
                if (createdTime != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(createdTime.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                DateTime modifiedTime = codec.maxTime;
                if (modifiedTime != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(modifiedTime.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value owner = codec.limits;
                if (owner != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Suid.KEY.writeValue(output, (Suid) owner.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeText(codec.label);
                output.writeText(codec.owner);
                PictBase.EMPTY_CACHE.writeValue(output, codec.ownerInfo);
                output.writeInt(codec.counter);
                output.putShort(codec.level);
                output.putShort(codec.rank);
                return;
            }
            case 24: {
                World instance = (World) obj;
                // The World is written in the order readBody case 24 expects: key, scenario,
                // headers, state, grid, contents, id data, pulse and movement tags.
                Value key = instance.value;
                int unitIndex = 0;
                if (key != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Suid.KEY.writeValue(output, (Suid) key.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                // The scenario is written before any header because the reader needs it to resolve
                // actor definitions and groups.
                Scenario.cloner.writeValue(output, instance.board);

                int unitCount = ((ObjectList) instance.units.primary).size;
                // The unit count is the size of the units list, narrowed to a short to match
                // readShort on the reading side.
                output.putShort((short) unitCount);
                for (int i = 0; i < unitCount; i++) {
                    Actor actor = (Actor) instance.units.getItem(i);
                    if (actor != null) {
                        output.writeBool(true);
                        output.beginBlock(5);
                        // Only the definition id is written for each actor, within a version 5
                        // block; the reader uses it to look the definition up in the scenario's
                        // casts table.
                        KeyCodec.writeIntKey(output, actor.def.id);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                }
                int groupCount = ((ObjectList) instance.groups.primary).size;
                output.putShort((short) groupCount);
                for (int i = 0; i < groupCount; i++) {
                    Board board = (Board) instance.groups.getItem(i);
                    if (board != null) {
                        output.writeBool(true);
                        output.beginBlock(1);
                        KeyCodec.writeIntKey(output, board.group.id);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                }
                int pieceCount = ((ObjectList) instance.pieceSet.primary).size;
                // Pieces use an int count, unlike units and groups, so their number is not limited
                // to the short range.
                output.writeInt(pieceCount);
                for (int i = 0; i < pieceCount; i++) {
                    Piece piece = instance.pieceSet.getEntry(i);
                    if (piece != null) {
                        output.writeBool(true);
                        output.beginBlock(3);
                        output.writeLong(piece.id);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                }

                DispatchSerializer stateCodec = GameState.DEFAULT_CONFIG;
                // Each of state and grid writes its instance part first and its content part
                // second, matching the reader's readInstance then readContent.
                stateCodec.writeInstance(output, instance, instance.state);
                stateCodec.writeContent(output, instance, instance.state);
                DispatchSerializer gridCodec = MapGrid.DEFAULT_SIZE;
                gridCodec.writeInstance(output, instance, instance.grid);
                gridCodec.writeContent(output, instance, instance.grid);

                // Actor contents follow in list index order so they line up with the headers the
                // reader created.
                for (int i = 0; i < unitCount; i++) {
                    Actor.SERIALIZER.writeContent(output, instance, (Actor) instance.units.getItem(i));
                }
                for (int i = 0; i < groupCount; i++) {
                    Board board = (Board) instance.groups.getItem(i);
                    if (board != null) {
                        // No presence flag is written here; the reader skips null boards using its
                        // own group list, so a block is written for each non-null board only.
                        output.beginBlock(1);
                        Layout layout = board.layout;
                        if (layout != null) {
                            output.writeBool(true);
                            output.beginBlock(1);
                            output.writeText(layout.name);
                            output.writeText(layout.caption);
                            output.writeInt(layout.order);
                            Serializer pictures = PictBase.EMPTY_CACHE;
                            pictures.writeValue(output, layout.icon);
                            pictures.writeValue(output, layout.iconSelected);
                            output.endBlock();
                        } else {
                            output.writeBool(false);
                        }
                        // Members are written as definition ids and the reader resolves them back
                        // with findActor, so every member must be one of the world's units.
                        output.putShort((short) board.members.length);
                        for (int j = 0; j < board.members.length; j++) {
                            KeyCodec.writeIntKey(output, board.members[j].def.id);
                        }
                        output.endBlock();
                    }
                }
                for (int i = 0; i < pieceCount; i++) {
                    Piece.SERIALIZER.writeContent(output, instance, instance.pieceSet.getEntry(i));
                }

                // The ceiling is always written, even for newer formats, because version 1 readers
                // rebuild a sequential generator from it.
                output.writeLong(instance.idSource.getCeiling());
                // the id generator belongs to format version 2, the pulse to version 3
                output.setVersion(2);
                IdGenerator.idKey.write(output, instance, instance.idSource);
                // Each setVersion call is reset to 1 after its write, so only the generator
                // carries version 2 and only the pulse carries version 3.
                output.setVersion(1);
                output.setVersion(3);
                WorldPulse.POOL_CAPACITY.write(output, instance, instance.pulse);
                output.setVersion(1);
                // Movement tags come last, one per unit in index order, matching the loop the
                // reader runs after initialisation.
                for (; unitIndex < unitCount; unitIndex++) {
                    Actor actor = (Actor) instance.units.getItem(unitIndex);
                    Tag.CODEC.write(output, instance, actor.movement);
                }
                return;
            }
            case 25: {
                WorldInfo summary = (WorldInfo) obj;
                // The summary's key is taken from its state field and written as a Suid inside the
                // optional block.
                Value key = summary.state;
                if (key != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Suid.KEY.writeValue(output, (Suid) key.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                ModInfo.CREATOR.writeValue(output, summary.type);
                Diagnostics.writeIntCode(output, summary.source);
                output.writeText(summary.sourceName);
                DateTime createdTime = summary.startTime;
                if (createdTime != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(createdTime.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                DateTime modifiedTime = summary.endTime;
                if (modifiedTime != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeLong(modifiedTime.millis);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                Value owner = summary.limits;
                if (owner != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    Suid.KEY.writeValue(output, (Suid) owner.value);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                output.writeText(summary.owner);
                output.writeText(summary.label);
                PictBase.EMPTY_CACHE.writeValue(output, summary.ruleSet);
                output.writeInt(summary.width);
                output.putShort((short) summary.height);
                output.putShort((short) summary.tileCount);
                ReleaseInfo releaseInfo = summary.mapSize;
                if (releaseInfo != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.writeInt(releaseInfo.code);
                    DateTime releaseDate = releaseInfo.releaseDate;
                    if (releaseDate != null) {
                        output.writeBool(true);
                        output.beginBlock(1);
                        output.writeLong(releaseDate.millis);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                // The tracker's state, elapsed date and turns are written in the order the reader
                // passes them to the TurnTracker constructor as phase, deadline and duration.
                TurnTracker turn = summary.mapInfo;
                if (turn != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    app.timecontrol.GameState.KEY.writeValue(output, turn.state);
                    DateTime deadline = turn.elapsed;
                    if (deadline != null) {
                        output.writeBool(true);
                        output.beginBlock(1);
                        output.writeLong(deadline.millis);
                        output.endBlock();
                    } else {
                        output.writeBool(false);
                    }
                    output.writeLong(turn.turns);
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                ClockSettings.KEY.writeValue(output, summary.scenario);
                GoalType type = summary.digest;
                // A present goal type is written as a flag and a block holding the byte from
                // getCode.
                if (type != null) {
                    output.writeBool(true);
                    output.beginBlock(1);
                    output.putByte(type.getCode());
                    output.endBlock();
                } else {
                    output.writeBool(false);
                }
                // Columns and rows are the final two shorts of the summary.
                output.putShort(summary.columns);
                output.putShort(summary.rows);
                return;
            }
            case 26: {
                HostPort result = (HostPort) obj;
                output.writeText(result.host);
                output.writeInt(result.port);
                return;
            }
            case 27: {
                HostPortList list = (HostPortList) obj;
                ObjectList ports = list.entries;
                // A present list writes its size and then each entry with its own flag and block;
                // an absent list writes only -1, which the reader treats as null.
                if (ports != null) {
                    output.writeInt(ports.size);
                    for (int i = 0; i < list.entries.size; i++) {
                        HostPort item = list.entries.get(i);
                        if (item != null) {
                            output.writeBool(true);
                            output.beginBlock(1);
                            output.writeText(item.host);
                            output.writeInt(item.port);
                            output.endBlock();
                        } else {
                            output.writeBool(false);
                        }
                    }
                    return;
                }
                output.writeInt(-1);
                return;
            }
            case 28: {
                FrameStyle frame = (FrameStyle) obj;
                // The colour is stored as its ordinal byte, the index readBody looks up in
                // MarkerColor.VALUES.
                output.putByte((byte) frame.color.ordinal());
                output.putShort(frame.x);
                output.putShort(frame.y);
                output.putShort(frame.width);
                output.putShort(frame.height);
                output.writeInt(frame.flags2);
                output.putByte(frame.alpha);
                output.putByte(frame.flags);
                return;
            }
            default: {
                Movie bitmap = (Movie) obj;
                try {
                    // The default kind encodes the Movie as a sprite sheet and writes it as one
                    // blob; any exception becomes an IoError with the cause kept.
                    output.writeBytes(Diagnostics.writeSpriteSheet(bitmap, null));
                    return;
                } catch (Exception e) {
                    throw new IoError(e, "Error compressing bitmap.", null);
                }
            }
        }
    }

    // Initial capacity for a collection whose element count is read from the stream;
    // the collection grows as the elements themselves are read.
    private static int initialCapacity(int count) {
        // Caps the starting size of lists whose count comes from the stream: a count of 10 gives
        // 10, while 50000 gives 1024, and the list grows as elements are read.
        return Math.min(count, 1024);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without being declared; the same
        // object is thrown, never wrapped.
        throw (T) thrown;
    }
}
