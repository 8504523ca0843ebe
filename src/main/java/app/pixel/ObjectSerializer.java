/*
 * Converts thirty kinds of game, account, inventory and text values to and from a tagged binary
 * stream, and each instance handles the one kind picked by the type index given at construction.
 * readBody and writeBody each switch on that index and must visit the same fields in the same
 * order, because the stream holds no field names, only values in sequence. Fields added later are
 * read only when the stored version is high enough, and otherwise get fixed defaults. getTypeTag
 * reports, per kind, the highest version that the matching readBody branch tests for. Nested
 * values go through other shared serializers, and optional values are written as a presence flag
 * followed by a framed body.
 */
package app.pixel;

import app.account.Account;
import app.account.UserId;
import app.arena.CloudSpawner;
import app.asset.Serializer;
import game.assets.BaseSound;
import game.assets.Campaign;
import game.assets.Deck;
import game.assets.Info;
import game.assets.Item;
import game.assets.ItemInfo;
import game.assets.Meta;
import game.assets.Options;
import game.assets.Ref;
import game.assets.SilentSound;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import crash.KeyCodec;
import app.error.IoError;
import app.error2.ArenaException;
import game.figure.FigureModel;
import app.film.PictBase;
import app.film.PictProxy;
import app.format.Ratio;
import app.ids.ComparablePair;
import app.ids.IntCode;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import app.inventory.BalanceKey;
import app.inventory.InventoryItem;
import app.inventory.ItemKey;
import app.inventory.PairEntry;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.schedule.Label;
import locale.AppLocale;
import lombok.SneakyThrows;
import app.math2.SeededRandom;
import game.mission.Mission;
import game.mission.World;
import app.modpack.PackLocator;
import game2.AiDifficulty;
import game2.AccountRendererProxy;
import game2.LazyWrapper;
import game2.PlayerInfo;
import game2.PlayerSlot;
import game2.RoundState;
import app.profile.Gender;
import app.locale.Country;
import app.locale.Language;
import game.Scenario;
import app.text2.TextEntry;
import app.text2.TextLines;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.GameState;
import app.timecontrol.TimeClass;
import app.timecontrol.TimeMode;
import app.timecontrol.TurnLimit;
import app.timecontrol.TurnTracker;
import app.version.SemanticVersion;

/**
 * Serializer for several simple types, selected by the type index.
 */
public final class ObjectSerializer extends Serializer {
    
    /**
     * Selects the branch taken by readBody, getTypeTag and writeBody. It is final, so an instance
     * handles a single kind for its whole life. Values 0 to 28 pick the named cases, and any other
     * value, negative or above 29, falls to the PairEntry default branch in all three methods.
     */
    public final int type;

    /**
     * Passes 1 to the Serializer base constructor for every kind and stores the type index
     * unchecked, so an out-of-range index is not rejected here but handled as PairEntry.
     */
    public ObjectSerializer(int type) {
        super(1);
        this.type = type;
    }

    /**
     * Guards array lookups with ordinals read from the stream. It returns the index unchanged when
     * 0 <= index < length; otherwise it throws IoError wrapping an IndexOutOfBoundsException. For
     * example, a stored ordinal of 5 against a four-constant enum fails with "Invalid constant
     * index." rather than an unchecked array exception.
     */
    private static int checkIndex(int index, int length) throws IoError {
        if(index < 0 || index >= length)
            throw new IoError(new IndexOutOfBoundsException("Index " + index + ", length " + length), "Invalid constant index.", null);
        return index;
    }

    /**
     * Rejects negative counts read from the stream before any collection is sized or looped over.
     * Zero passes and yields an empty collection, while -1 throws IoError wrapping an
     * IllegalArgumentException with "Invalid element count.".
     */
    private static int checkCount(int count) throws IoError {
        if(count < 0)
            throw new IoError(new IllegalArgumentException("Count " + count), "Invalid element count.", null);
        return count;
    }

    /**
     * Caps the up-front capacity at 64 whatever count the stream declares. A count of 10 gives 10,
     * and a count of 1,000,000 gives 64, so the initial allocation never exceeds 64 slots; the
     * loops that follow still add every element the count announces.
     */
    private static int initialCapacity(int count) {
        return Math.min(count, 64);
    }
    
    /**
     * Builds one value of the configured kind from r, reading fields in the order writeBody wrote
     * them. ver is the stored version and only gates fields added in versions 2 and 3.
     * SneakyThrows lets the checked IoError from checkIndex, checkCount and the bitmap branch
     * escape even though the signature declares no exceptions.
     */
    @Override
    @SneakyThrows
    public final Object readBody(FlowControlReader r, int ver) {
        Object result;
        switch (type) {

            // [0] Bitmap
            case 0: {
                // Any failure while decompressing the byte block, whatever its exception type, is
                // rethrown as IoError with the original as cause, mirroring the wrapping writeBody
                // uses when encoding.
                try {
                    result = Bitmap.decompress(r.readBytes());
                } catch(Exception ex) {
                    throw new IoError(ex, "Error decompressing bitmap.", null);
                }
                break;}

            // [1] TurnLimit
            case 1: {
                // TurnLimit is a single raw long with no flag or frame, the same number writeBody
                // takes from its value field.
                long field_0 = r.readLong();
                result = new TurnLimit(field_0);
                break;}

            // [2] TimeClass
            case 2: {
                // Enum constants are stored as one ordinal byte and looked up in the cached values
                // array, so the stored byte depends on the order of the constants; checkIndex
                // turns an out-of-range byte into IoError.
                result = TimeClass.VALUES_CACHE[checkIndex(r.readByte(), TimeClass.VALUES_CACHE.length)];
                break;}

            // [3] TurnTracker
            case 3: {

                // Field 0.
                GameState field_0 = (GameState) GameState.KEY.readValue(r);

                // Field 1. Optional.
                final DateTime field_1;
                // Optional values use a boolean presence flag. When the flag is true, the value
                // sits inside a frame opened by enterFrame(1) and closed by finishFrame, mirroring
                // writeTaggedInt(1) and writeFrameEnd in writeBody. When it is false, nothing more
                // is read and the field stays null.
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_1 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_1 = null;
                }

                // Field 2.
                long field_2 = r.readLong();
                // The instance is created only after all three fields are read, since TurnTracker
                // receives them through its constructor rather than by later assignment.
                result = new TurnTracker(field_0, field_1, field_2);
                break;}

            // [4] GameState
            case 4: {
                // Same ordinal-byte layout and range check as TimeClass, using the GameState
                // values array.
                result = GameState.VALUES_CACHE[checkIndex(r.readByte(), GameState.VALUES_CACHE.length)];
                break;}

            // [5] ClockSettings
            case 5: {
                // Fields are assigned one by one on a fresh instance, and gated fields keep their
                // stream position. A version 1 stream therefore goes straight from mode to span,
                // with bonus defaulting to 0, and any stream below version 3 leaves percent at
                // 100.
                ClockSettings v = new ClockSettings();

                // Field 0.
                v.mode = (TimeMode) TimeMode.KEY.readValue(r);

                // Field 1. Added in version 2.
                if(ver >= 2)
                    v.bonus = r.readLong();
                else
                    v.bonus = 0L;

                // Field 2.
                v.span = r.readLong();

                // Field 3. Added in version 3.
                if(ver >= 3)
                    v.percent = r.readInt();
                else
                    v.percent = 100;

                // Field 4.
                v.daily = (Label) Label.SERIALIZER.readValue(r);

                // Field 5. Optional.
                final TurnLimit field_5;
                // The optional TurnLimit reuses the flag-and-frame layout, holding one long inside
                // the frame; a false flag leaves turnLimit null.
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_5 = new TurnLimit(r.readLong());
                    r.finishFrame();
                } else {
                    field_5 = null;
                }
                v.turnLimit = field_5;
                result = v;
                break;}

            // [6] TimeMode
            case 6: {
                // TimeMode is read as an ordinal byte like the other enums; the same layout is
                // also reached through TimeMode.KEY from the ClockSettings branch.
                result = TimeMode.VALUES_CACHE[checkIndex(r.readByte(), TimeMode.VALUES_CACHE.length)];
                break;}

            // [7] CloudSpawner
            case 7: {
                // Fields 0 to 20 are always present and untagged, a fixed run of longs, booleans
                // and single bytes. Any change to their order or width has to be made in readBody
                // and writeBody together.
                CloudSpawner v = new CloudSpawner();

                // Field 0.
                v.total = r.readLong();

                // Field 1.
                v.progress = r.readLong();

                // Field 2.
                v.flagSecond = r.readBoolean();

                // Field 3.
                v.timerFirst = r.readLong();

                // Field 4.
                v.percentFirst = r.readByte();

                // Field 5.
                v.timerSecond = r.readLong();

                // Field 6.
                v.percentSecond = r.readByte();

                // Field 7.
                v.nextToggleTime = r.readLong();

                // Field 8.
                v.elapsedInterval = r.readLong();

                // Field 9.
                v.flareAltActive = r.readBoolean();

                // Field 10.
                v.timerLow = r.readLong();

                // Field 11.
                v.percentLow = r.readByte();

                // Field 12.
                v.timerHigh = r.readLong();

                // Field 13.
                v.percentHigh = r.readByte();

                // Field 14.
                v.flareNextTime = r.readLong();

                // Field 15.
                v.flareInterval = r.readLong();

                // Field 16.
                v.currentLevel = r.readByte();

                // Field 17.
                v.intervalPercent = r.readLong();

                // Field 18.
                v.targetLevel = r.readByte();

                // Field 19.
                v.spawnTimer = r.readLong();

                // Field 20.
                v.spawnDeadline = r.readLong();

                // Fields 21 to 24 were added in version 3.
                if(ver >= 3) {
                    // Fields 21 to 24 exist only from version 3. Older streams get baseAmount
                    // 60000, amountPercent 90 and both next-spawn values 0 in the else branch, so
                    // every field is assigned whichever branch runs.
                    v.baseAmount = r.readLong();
                    v.amountPercent = r.readByte();
                    v.nextSpawnTime = r.readLong();
                    v.nextSpawnTimer = r.readLong();
                } else {
                    v.baseAmount = 60000L;
                    v.amountPercent = 90;
                    v.nextSpawnTime = 0L;
                    v.nextSpawnTimer = 0L;
                }

                // Field 25. Added in version 2; optional.
                if(ver >= 2) {
                    // From version 2, the random source is optional and becomes null when the flag
                    // is false. Below version 2 nothing is read, and rng is always a new
                    // SeededRandom seeded with 0, so version 1 data never yields a null rng.
                    final SeededRandom field_25;
                    if(r.readBoolean()) {
                        r.enterFrame(1);
                        field_25 = new SeededRandom(r.readLong());
                        r.finishFrame();
                    } else {
                        field_25 = null;
                    }
                    v.rng = field_25;
                } else {
                    v.rng = new SeededRandom(0L);
                }
                // Called once, after every field, read or defaulted, has been assigned, so it runs
                // on the spawner's complete state, including the version defaults above.
                v.updateSpawnPercent();
                result = v;
                break;}

            // [8] AiDifficulty
            case 8: {
                // AiDifficulty uses its VALUES array instead of a VALUES_CACHE field, with the
                // same ordinal-byte layout and range check.
                result = AiDifficulty.VALUES[checkIndex(r.readByte(), AiDifficulty.VALUES.length)];
                break;}

            // [9] RoundState
            case 9: {
                // Stored as an ordinal byte. Keep the order of the RoundState constants stable.
                result = RoundState.VALUES[checkIndex(r.readByte(), RoundState.VALUES.length)];
                break;}

            // [10] PlayerSlot
            case 10: {
                // The stream holds only the account and the handle; the renderer chain set up
                // below is rebuilt on every read rather than restored from data.
                PlayerSlot v = new PlayerSlot();

                // Field 0.
                Account field_0 = (Account) Account.CODEC.readValue(r);
                // The decoded account first gets an AccountRendererProxy renderer built on itself.
                field_0.renderer = new AccountRendererProxy(field_0);
                // The slot has to hold the account before the next step, because that step reads
                // the renderer back through v.info.
                v.info = field_0;

                // Wrap the account's renderer so that it is bound to this slot.
                PictProxy field_1;
                field_1 = v.info.renderer;
                // Replaces the renderer with a LazyWrapper that holds both the slot and the
                // AccountRendererProxy from the previous step. Swapping these two steps would wrap the wrong
                // renderer.
                field_0.renderer = new LazyWrapper(v, field_1);

                // Field 1.
                PictBase field_1a = (PictBase) PictBase.EMPTY_CACHE.readValue(r);
                // The handle is the second and last value, matching the order writeBody uses for
                // slot.handle.
                v.handle = field_1a;
                result = v;
                break;}

            // [11] PlayerInfo
            case 11: {
                // Reads a string, an optional framed time value, a Gender codec value and a
                // PictBase, in exactly the order writeBody writes name, team, difficulty and
                // controller.
                PlayerInfo v = new PlayerInfo();

                // Field 0.
                v.name = r.readString();

                // Field 1. Optional.
                final DateTime field_1;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_1 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_1 = null;
                }
                v.team = field_1;

                // Field 2.
                v.difficulty = (Gender) Gender.codec.readValue(r);

                // Field 3.
                v.controller = (PictBase) PictBase.EMPTY_CACHE.readValue(r);
                result = v;
                break;}

            // [12] Campaign
            case 12: {

                // Field 0. Optional.
                final PackLocator field_0;
                // The optional locator is rebuilt from a framed Suid. writeBody stores only the
                // Suid held in the campaign's map value, so the PackLocator wrapper is supplied by
                // this branch, not by the stream.
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_0 = new PackLocator((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_0 = null;
                }
                // Campaign needs its locator at construction, so field 0 is read before the
                // instance exists; null is passed when the presence flag was false.
                Campaign v = new Campaign(field_0);

                // Field 1.
                SemanticVersion field_1 = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(r);
                // The version value is read through SemanticVersion.FORMAT_LIMIT, the same
                // serializer writeBody uses for afc.version.
                v.version = field_1;

                // Field 2. Optional.
                final DateTime field_2;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_2 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_2 = null;
                }
                // Fields 2 and 3 are two independent optional time values, each with its own
                // presence flag and frame, so either can be null without affecting the other.
                v.settings = field_2;

                // Field 3. Optional.
                final DateTime field_3;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_3 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_3 = null;
                }
                v.defaultSettings = field_3;

                // Field 4. Added in version 2.
                if(ver >= 2)
                    v.seed = r.readLong();
                else
                    v.seed = -1L;

                // Field 5.
                v.code = r.readString();

                // Field 6.
                v.difficulty = (SmallInt) SmallInt.cacheKey.readValue(r);

                // Field 7. Added in version 3; a negative length stands for null.
                final PictBase[] n;
                // Building on the rule above: a length of 0 gives an empty array rather than null,
                // and a length of 2 reads exactly two PictBase values through
                // PictBase.EMPTY_CACHE. Below version 3 nothing is read and units is null.
                if(ver >= 3) {
                    int m = r.readShort();
                    if(m >= 0) {
                        n = new PictBase[m];
                        for(int i = 0; i < n.length; i++) {
                            n[i] = (PictBase) PictBase.EMPTY_CACHE.readValue(r);
                        }
                    } else {
                        n = null;
                    }
                } else {
                    n = null;
                }
                v.units = n;
                result = v;
                break;}

            // [13] Deck
            case 13: {

                // Field 0.
                PackLocator field_0 = (PackLocator) PackLocator.CREATOR.readValue(r);
                // Deck's locator is required and read directly through PackLocator.CREATOR with no
                // presence flag, unlike Campaign's optional one. For version 1 streams the
                // timestamp read later defaults to -1.
                Deck v = new Deck(field_0);

                // Field 1.
                SemanticVersion field_1 = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(r);
                v.icon = field_1;

                // Field 2. Optional.
                final DateTime field_2;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_2 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_2 = null;
                }
                // The two optional time values follow the same flag-and-frame layout as in
                // Campaign; a false flag stores null in title or subtitle.
                v.title = field_2;

                // Field 3. Optional.
                final DateTime field_3;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_3 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_3 = null;
                }
                v.subtitle = field_3;

                // Field 4. Added in version 2.
                if(ver >= 2)
                    v.timestamp = r.readLong();
                else
                    v.timestamp = -1L;

                // Field 5.
                v.code = r.readString();

                // Field 6.
                v.flag = (SmallInt) SmallInt.cacheKey.readValue(r);

                // Field 7.
                Options field_7 = (Options) Options.COMPARATOR.readValue(r);
                // Options and ItemInfo are nested through their shared serializers, which
                // writeBody uses in the same order, settings before header.
                v.settings = field_7;

                // Field 8.
                ItemInfo field_8 = (ItemInfo) ItemInfo.DEFAULT_INFO.readValue(r);
                v.header = field_8;

                // Field 9.
                final int n_0 = r.readShort();
                // The short read first sets both the list's initial capacity and the number of
                // Item values that follow; the list is attached to the deck before it is filled.
                // writeBody writes items.size as that short.
                final ObjectList<Item> l_0 = new ObjectList<>(n_0, true);
                v.items  = l_0;
                for(int i = 0; i < n_0; i++) {
                    Item v_0 = (Item) Item.COMPARATOR.readValue(r);
                    l_0.add(v_0);
                }
                result = v;
                break;}

            // [14] Info
            case 14: {
                // Info, Ref, Options and Meta share a leading layout: an optional framed Suid
                // wrapped as UserId, two strings, a PictBase and an int. They differ only in what
                // trails that block.
                Info v = new Info();

                // Field 0. Optional.
                final UserId field_0;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    // Only the Suid travels in the frame; writeBody extracts it from the value,
                    // and this branch wraps it back in UserId.
                    field_0 = new UserId((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_0 = null;
                }
                v.size = field_0;

                // Field 1.
                v.name = r.readString();

                // Field 2.
                v.path = r.readString();

                // Field 3.
                v.bounds = (PictBase) PictBase.EMPTY_CACHE.readValue(r);

                // Field 4.
                v.count = r.readInt();

                // Field 5.
                v.source = (Mission) Mission.TERMINATED_SERIALIZER.readValue(r);
                // The trailing Mission value comes through Mission.TERMINATED_SERIALIZER, the same
                // serializer writeBody uses for source.
                result = v;
                break;}

            // [15] ItemInfo
            case 15: {
                // ItemInfo puts two required locators ahead of the shared optional-UserId block
                // and ends with a short level after the int count.
                ItemInfo v = new ItemInfo();

                // Field 0.
                PackLocator field_0 = (PackLocator) PackLocator.CREATOR.readValue(r);
                v.owner = field_0;

                // Field 1.
                PackLocator field_1 = (PackLocator) PackLocator.CREATOR.readValue(r);
                v.parent = field_1;

                // Field 2. Optional.
                final UserId field_2;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_2 = new UserId((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_2 = null;
                }
                v.size = field_2;

                // Field 3.
                v.name = r.readString();

                // Field 4.
                v.description = r.readString();

                // Field 5.
                v.bounds = (PictBase) PictBase.EMPTY_CACHE.readValue(r);

                // Field 6.
                v.count = r.readInt();

                // Field 7.
                v.level = r.readShort();
                result = v;
                break;}

            // [16] Ref
            case 16: {
                // Ref has the same layout as Info except that its trailing value is a World, read
                // through World.SERIALIZER.
                Ref v = new Ref();

                // Field 0. Optional.
                final UserId field_0;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_0 = new UserId((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_0 = null;
                }
                v.size = field_0;

                // Field 1.
                v.name = r.readString();

                // Field 2.
                v.path = r.readString();

                // Field 3.
                v.bounds = (PictBase) PictBase.EMPTY_CACHE.readValue(r);

                // Field 4.
                v.count = r.readInt();

                // Field 5.
                v.source = (World) World.SERIALIZER.readValue(r);
                result = v;
                break;}

            // [17] Item
            case 17: {

                // Field 0.
                IntCode field_0;
                field_0 = KeyCodec.readIntKey(r);
                // The IntCode key is decoded through KeyCodec and comes first, because the Item is
                // built around it before the other fields are assigned. Version 1 streams lack
                // field 6, so visible defaults to false.
                Item v = new Item(field_0);

                // Field 1. Optional.
                final UserId field_2;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_2 = new UserId((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_2 = null;
                }
                // Item's optional UserId block comes after the key rather than first, the only
                // member of the group laid out that way.
                v.size = field_2;

                // Field 2.
                v.name = r.readString();

                // Field 3.
                v.path = r.readString();

                // Field 4.
                v.bounds = (PictBase) PictBase.EMPTY_CACHE.readValue(r);

                // Field 5.
                v.count = r.readInt();

                // Field 6. Added in version 2.
                if(ver >= 2)
                    v.visible = r.readBoolean();
                else
                    v.visible = false;

                // Field 7.
                v.enabled = r.readBoolean();

                // Field 8.
                v.selected = r.readBoolean();

                // Field 9.
                v.minLevel = r.readShort();

                // Field 10.
                v.maxLevel = r.readShort();
                result = v;
                break;}

            // [18] Meta
            case 18: {
                // Meta keeps its UserId in owner rather than size, but the block layout matches
                // the group until the trailing Scenario value.
                Meta v = new Meta();

                // Field 0. Optional.
                final UserId field_0;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_0 = new UserId((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_0 = null;
                }
                v.owner = field_0;

                // Field 1.
                v.name = r.readString();

                // Field 2.
                v.description = r.readString();

                // Field 3.
                v.icon = (PictBase) PictBase.EMPTY_CACHE.readValue(r);

                // Field 4.
                v.index = r.readInt();

                // Field 5.
                v.scenario = (Scenario) Scenario.cloner.readValue(r);
                result = v;
                break;}

            // [19] Options
            case 19: {
                // Options is the shortest of the group and ends after the int count, with no
                // trailing nested value.
                Options v = new Options();

                // Field 0. Optional.
                final UserId field_0;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_0 = new UserId((Suid) Suid.KEY.readValue(r));
                    r.finishFrame();
                } else {
                    field_0 = null;
                }
                v.size = field_0;

                // Field 1.
                v.name = r.readString();

                // Field 2.
                v.tag = r.readString();

                // Field 3.
                v.bounds = (PictBase) PictBase.EMPTY_CACHE.readValue(r);

                // Field 4.
                v.count = r.readInt();
                result = v;
                break;}

            // [20] BaseSound
            case 20: {
                BaseSound v;

                // Polymorphic; only type 1 is known, others are read as a placeholder.
                final short soundType = r.readShort();
                // Only sound type 1 has a known body, read through FigureModel.DEPTH. Any other
                // value, including the -32768 that writeBody emits for bodiless sounds, produces a
                // SilentSound and a logged warning, and no body is read.
                if(soundType != 1) {
                    Diagnostics.logWarnMessage("Version not up-do-date; using dummy for ID #" + soundType + ".");
                    v = new SilentSound();
                } else {
                    v = (BaseSound) FigureModel.DEPTH.readValue(r);
                }

                // Field 1.
                v.id = IntCode.valueOf(r.readInt());
                // The id follows the body in both branches, so it is read for a placeholder as
                // well as for a real sound.
                result = v;
                break;}

            // [21] SmallInt
            case 21: {
                // SmallInt is a plain int passed through SmallInt.valueOf.
                result = SmallInt.valueOf(r.readInt());
                break;}

            // [22] SuidValue
            case 22: {
                Suid field_0 = (Suid) Suid.KEY.readValue(r);
                // SuidValue adds no bytes of its own; its content is whatever the shared Suid
                // serializer reads.
                result = new SuidValue(field_0);
                break;}

            // [23] Suid
            case 23: {
                // Java evaluates arguments left to right, so the first readLong feeds the first
                // constructor parameter; the stream holds the msb long first and the lsb long
                // second, as writeBody writes them.
                result = new Suid(r.readLong(), r.readLong());
                break;}

            // [24] AppLocale
            case 24: {

                // Field 0.
                Language field_0 = (Language) Language.cache.readValue(r);

                // Field 1.
                Country field_1 = (Country) Country.SERIALIZER.readValue(r);
                // Language comes before Country, and the pair is combined through the AppLocale.of
                // factory rather than a constructor.
                result = AppLocale.of(field_0, field_1);
                break;}

            // [25] TextEntry
            case 25: {
                TextEntry v = new TextEntry();

                // Field 0.
                v.name = r.readString();

                // Field 1.
                int partitionCount = checkCount(r.readInt());
                // Map entries are stored as a count followed by alternating key and value strings.
                // put is called in stream order, so entries are inserted in the order writeBody
                // listed them, and a count of 0 leaves the store empty.
                v.map = new OrderedStore<>(initialCapacity(partitionCount));
                for(int i_0 = 0; i_0 < partitionCount; i_0++) {

                    // Key.
                    String v_1_0 = r.readString();

                    // Value.
                    String v_1_1 = r.readString();
                    v.map.put(v_1_0, v_1_1);
                }

                // Field 2.
                final int n_1 = checkCount(r.readInt());
                // The line list uses the same count-then-elements layout with a capped initial
                // capacity; for example, a count of 3 followed by three strings gives a
                // three-element list.
                final ObjectList<String> l_1 = new ObjectList<>(initialCapacity(n_1), true);
                v.lines = l_1;
                for(int i = 0; i < n_1; i++) {
                    String v_2 = r.readString();
                    l_1.add(v_2);
                }
                result = v;
                break;}

            // [26] TextLines
            case 26: {
                TextLines v = new TextLines();

                // Field 0.
                int n = checkCount(r.readInt());
                // TextLines holds only a line list, laid out exactly like TextEntry's second list.
                final ObjectList<String> l = new ObjectList<>(initialCapacity(n), true);
                v.lines = l;
                for(int i = 0; i < n; i++) {
                    String v_0 = r.readString();
                    l.add(v_0);
                }
                result = v;
                break;}

            // [27] InventoryItem
            case 27: {

                // Field 0.
                UserId field_0;
                // This UserId is read through UserId.CODEC with no presence flag, unlike the
                // framed optional UserIds above, so it is always present in the stream.
                field_0 = (UserId) UserId.CODEC.readValue(r);

                // Field 1.
                BalanceKey field_1 = (BalanceKey) BalanceKey.CODEC.readValue(r);
                // InventoryItem receives its id and balance key at construction; expiry and
                // remaining are assigned afterwards, in stream order.
                InventoryItem v = new InventoryItem(field_0, field_1);

                // Field 2. Optional.
                final DateTime field_2;
                if(r.readBoolean()) {
                    r.enterFrame(1);
                    field_2 = new DateTime(r.readLong());
                    r.finishFrame();
                } else {
                    field_2 = null;
                }
                v.expiry = field_2;

                // Field 3.
                v.remaining = r.readLong();
                // The remaining amount is the final long of the layout, written last by writeBody.
                result = v;
                break;}

            // [28] ItemKey
            case 28: {

                // Field 0.
                UserId field_0 = (UserId) UserId.CODEC.readValue(r);

                // Field 1.
                BalanceKey field_1 = (BalanceKey) BalanceKey.CODEC.readValue(r);
                // ItemKey is built from the same two codecs; writeBody recovers them as the first
                // and second parts of the ComparablePair held in its value.
                result = new ItemKey(field_0, field_1);
                break;}

            // [29] PairEntry
            default: {
                // Reached for type 29 and for any type outside 0 to 28. It reads two BalanceKeys
                // and then a Ratio.
                PairEntry v = new PairEntry();

                // Field 0.
                BalanceKey field_0 = (BalanceKey) BalanceKey.CODEC.readValue(r);
                v.first = field_0;

                // Field 1.
                BalanceKey field_1 = (BalanceKey) BalanceKey.CODEC.readValue(r);
                v.second = field_1;

                // Field 2.
                v.value = (Ratio) Ratio.CACHE.readValue(r);
                result = v;
                break;}
        }
        return result;
    }

    /**
     * Returns 3 for ClockSettings, CloudSpawner and Campaign, 2 for Deck and Item, and 1 for the
     * others. Each number is the highest version that the matching readBody branch tests with ver,
     * or 1 where the branch tests none.
     */
    @Override
    public final int getTypeTag() {
        int tag;
        switch (type) {

            // [0] Bitmap
            case 0:
                tag = 1;
                break;

            // [1] TurnLimit
            case 1:
                tag = 1;
                break;

            // [2] TimeClass
            case 2:
                tag = 1;
                break;

            // [3] TurnTracker
            case 3:
                tag = 1;
                break;

            // [4] GameState
            case 4:
                tag = 1;
                break;

            // [5] ClockSettings
            case 5:
                // ClockSettings gates bonus on version 2 and percent on version 3 in readBody,
                // hence 3.
                tag = 3;
                break;

            // [6] TimeMode
            case 6:
                tag = 1;
                break;

            // [7] CloudSpawner
            case 7:
                // CloudSpawner gates its random source on version 2 and fields 21 to 24 on version
                // 3.
                tag = 3;
                break;

            // [8] AiDifficulty
            case 8:
                tag = 1;
                break;

            // [9] RoundState
            case 9:
                tag = 1;
                break;

            // [10] PlayerSlot
            case 10:
                tag = 1;
                break;

            // [11] PlayerInfo
            case 11:
                tag = 1;
                break;

            // [12] Campaign
            case 12:
                // Campaign gates its seed on version 2 and its units array on version 3.
                tag = 3;
                break;

            // [13] Deck
            case 13:
                // Deck's only gated field is the timestamp at version 2, so its tag stays 2.
                tag = 2;
                break;

            // [14] Info
            case 14:
                tag = 1;
                break;

            // [15] ItemInfo
            case 15:
                tag = 1;
                break;

            // [16] Ref
            case 16:
                tag = 1;
                break;

            // [17] Item
            case 17:
                // Item's only gated field is visible, read from version 2.
                tag = 2;
                break;

            // [18] Meta
            case 18:
                tag = 1;
                break;

            // [19] Options
            case 19:
                tag = 1;
                break;

            // [20] BaseSound
            case 20:
                tag = 1;
                break;

            // [21] SmallInt
            case 21:
                tag = 1;
                break;

            // [22] SuidValue
            case 22:
                tag = 1;
                break;

            // [23] Suid
            case 23:
                tag = 1;
                break;

            // [24] AppLocale
            case 24:
                tag = 1;
                break;

            // [25] TextEntry
            case 25:
                tag = 1;
                break;

            // [26] TextLines
            case 26:
                tag = 1;
                break;

            // [27] InventoryItem
            case 27:
                tag = 1;
                break;

            // [28] ItemKey
            case 28:
                tag = 1;
                break;

            // [29] PairEntry
            default:
                // The default tag of 1 also applies to any out-of-range type index, which readBody
                // and writeBody treat as PairEntry.
                tag = 1;
                break;
        }
        return tag;
    }

    /**
     * Writes v as the configured kind after an unchecked cast, so a value of another class fails
     * with ClassCastException. Fields go out in readBody's order. Where present, the
     * writeAltTaggedInt value before a field equals the version from which readBody reads it, and
     * falls back to 1 for the fields that follow.
     */
    @Override
    public final void writeBody(TaggedWriter wr, Object oVal) throws IoError {
        final Object v = oVal;
        switch (type) {

            // [0] Bitmap
            case 0: {
                Bitmap bitmap = (Bitmap) v;
                try {
                    // The bitmap is encoded with a null second argument and written as one byte
                    // block; any failure becomes IoError with "Error compressing bitmap.".
                    wr.writeBytes(Bitmap.encode(bitmap, null));
                } catch(Exception ex) {
                    throw new IoError(ex, "Error compressing bitmap.", null);
                }
                break;}

            // [1] TurnLimit
            case 1:
                wr.writeLong(((TurnLimit) v).value);
                break;

            // [2] TimeClass
            case 2:
                // The ordinal is narrowed to a byte, and readBody maps it back through checkIndex.
                wr.writeByte((byte) ((TimeClass) v).ordinal());
                break;

            // [3] TurnTracker
            case 3: {
                TurnTracker tracker = (TurnTracker) v;

                // Field 0.
                GameState.KEY.writeValue(wr, tracker.state);

                // Field 1. Optional.
                final DateTime field_1 = tracker.elapsed;
                // A null elapsed value writes only false. Otherwise it writes true, a frame tagged
                // 1 holding the millis, and the frame end, which readBody consumes with enterFrame
                // and finishFrame.
                if(field_1 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(field_1.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 2.
                wr.writeLong(tracker.turns);
                break;}

            // [4] GameState
            case 4:
                wr.writeByte((byte) ((GameState) v).ordinal());
                break;

            // [5] ClockSettings
            case 5: {
                ClockSettings settings = (ClockSettings) v;

                // Field 0.
                TimeMode.KEY.writeValue(wr, settings.mode);

                // Field 1.
                wr.writeAltTaggedInt(2);
                // The alt tag 2 just written places bonus under version 2, matching readBody's ver
                // >= 2 gate.
                wr.writeLong(settings.bonus);

                // Field 2.
                wr.writeAltTaggedInt(1);
                wr.writeLong(settings.span);

                // Field 3.
                wr.writeAltTaggedInt(3);
                // The tag 3 written before percent matches readBody's ver >= 3 gate, while span
                // and daily sit under tag 1.
                wr.writeInt(settings.percent);

                // Field 4.
                wr.writeAltTaggedInt(1);
                Label.SERIALIZER.writeValue(wr, settings.daily);

                // Field 5. Optional.
                final TurnLimit limit = settings.turnLimit;
                // A null turn limit writes false and nothing more; otherwise its single long goes
                // inside a frame tagged 1.
                if(limit != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(limit.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }
                break;}

            // [6] TimeMode
            case 6:
                wr.writeByte((byte) ((TimeMode) v).ordinal());
                break;

            // [7] CloudSpawner
            case 7: {
                // Fields 0 to 20 go out untagged in the same order and widths readBody uses.
                CloudSpawner t0 = (CloudSpawner) v;

                // Field 0.
                wr.writeLong(t0.total);

                // Field 1.
                wr.writeLong(t0.progress);

                // Field 2.
                wr.writeBoolean(t0.flagSecond);

                // Field 3.
                wr.writeLong(t0.timerFirst);

                // Field 4.
                wr.writeByte(t0.percentFirst);

                // Field 5.
                wr.writeLong(t0.timerSecond);

                // Field 6.
                wr.writeByte(t0.percentSecond);

                // Field 7.
                wr.writeLong(t0.nextToggleTime);

                // Field 8.
                wr.writeLong(t0.elapsedInterval);

                // Field 9.
                wr.writeBoolean(t0.flareAltActive);

                // Field 10.
                wr.writeLong(t0.timerLow);

                // Field 11.
                wr.writeByte(t0.percentLow);

                // Field 12.
                wr.writeLong(t0.timerHigh);

                // Field 13.
                wr.writeByte(t0.percentHigh);

                // Field 14.
                wr.writeLong(t0.flareNextTime);

                // Field 15.
                wr.writeLong(t0.flareInterval);

                // Field 16.
                wr.writeByte(t0.currentLevel);

                // Field 17.
                wr.writeLong(t0.intervalPercent);

                // Field 18.
                wr.writeByte(t0.targetLevel);

                // Field 19.
                wr.writeLong(t0.spawnTimer);

                // Field 20.
                wr.writeLong(t0.spawnDeadline);

                // Field 21.
                wr.writeAltTaggedInt(3);
                // Tag 3 covers baseAmount and the three fields after it, which readBody reads only
                // from version 3.
                wr.writeLong(t0.baseAmount);

                // Field 22.
                wr.writeByte(t0.amountPercent);

                // Field 23.
                wr.writeLong(t0.nextSpawnTime);

                // Field 24.
                wr.writeLong(t0.nextSpawnTimer);

                // Field 25. Optional.
                wr.writeAltTaggedInt(1);
                // Tags 1 and then 2 precede the optional random source, which readBody reads from
                // version 2; only its seed is written inside the frame, and tag 1 follows.
                wr.writeAltTaggedInt(2);
                final SeededRandom field_25 = t0.rng;
                if(field_25 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(field_25.seed);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }
                wr.writeAltTaggedInt(1);
                break;}

            // [8] AiDifficulty
            case 8:
                wr.writeByte((byte) ((AiDifficulty) v).ordinal());
                break;

            // [9] RoundState
            case 9:
                wr.writeByte((byte) ((RoundState) v).ordinal());
                break;

            // [10] PlayerSlot
            case 10: {
                PlayerSlot slot = (PlayerSlot) v;

                // Field 0.
                final Account account = slot.info;
                // Only the account is written; the renderer wrappers readBody installs are not
                // part of the stream.
                Account.CODEC.writeValue(wr, account);

                // Field 1.
                PictBase.EMPTY_CACHE.writeValue(wr, slot.handle);
                break;}

            // [11] PlayerInfo
            case 11: {
                PlayerInfo p = (PlayerInfo) v;

                // Field 0.
                wr.writeString(p.name);

                // Field 1. Optional.
                final DateTime f1 = p.team;
                // A null team writes false; otherwise the millis go inside a frame tagged 1.
                if(f1 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(f1.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 2.
                Gender.codec.writeValue(wr, p.difficulty);

                // Field 3.
                PictBase.EMPTY_CACHE.writeValue(wr, p.controller);
                break;}

            // [12] Campaign
            case 12: {
                Campaign afc = (Campaign) v;

                // Field 0. Optional.
                final Value f0 = afc.map;
                if(f0 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    // Only the Suid inside the map value is written, and readBody wraps it back in
                    // a PackLocator.
                    Suid.KEY.writeValue(wr, (Suid) f0.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 1.
                SemanticVersion.FORMAT_LIMIT.writeValue(wr, afc.version);

                // Field 2. Optional.
                final DateTime f1 = afc.settings;
                if(f1 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(f1.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 3. Optional.
                final DateTime f2 = afc.defaultSettings;
                if(f2 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(f2.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 4.
                wr.writeAltTaggedInt(2);
                // The seed sits under tag 2, matching readBody's version 2 gate and its -1 default
                // for older data.
                wr.writeLong(afc.seed);

                // Field 5.
                wr.writeAltTaggedInt(1);
                wr.writeString(afc.code);

                // Field 6.
                SmallInt.cacheKey.writeValue(wr, afc.difficulty);

                // Field 7. A length of -1 stands for null.
                wr.writeAltTaggedInt(3);
                final PictBase[] n = afc.units;
                if(n != null) {
                    // Building on the rule above: an empty array writes 0 and no elements, which
                    // readBody restores as an empty array rather than null.
                    wr.writeShort((short) n.length);
                    for(PictBase m : afc.units)
                        PictBase.EMPTY_CACHE.writeValue(wr, m);
                } else {
                    wr.writeShort((short) -1);
                }
                wr.writeAltTaggedInt(1);
                break;}

            // [13] Deck
            case 13: {
                Deck afc = (Deck) v;

                // Field 0.
                PackLocator.CREATOR.writeValue(wr, afc.owner);

                // Field 1.
                SemanticVersion.FORMAT_LIMIT.writeValue(wr, afc.icon);

                // Field 2. Optional.
                final DateTime f1 = afc.title;
                if(f1 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(f1.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 3. Optional.
                final DateTime f2 = afc.subtitle;
                if(f2 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(f2.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 4.
                wr.writeAltTaggedInt(2);
                // The timestamp goes under tag 2, and the code string and the later fields under
                // tag 1.
                wr.writeLong(afc.timestamp);

                // Field 5.
                wr.writeAltTaggedInt(1);
                wr.writeString(afc.code);

                // Field 6.
                SmallInt.cacheKey.writeValue(wr, afc.flag);

                // Field 7.
                Options.COMPARATOR.writeValue(wr, afc.settings);

                // Field 8.
                ItemInfo.DEFAULT_INFO.writeValue(wr, afc.header);

                // Field 9.
                wr.writeShort((short) afc.items.size);
                // Items are written by index after the short count, each through Item.COMPARATOR,
                // the serializer readBody uses for them.
                for(int i = 0; i < afc.items.size; i++) {
                    Item m1 = (Item) afc.items.get(i);
                    Item.COMPARATOR.writeValue(wr, m1);
                }
                break;}

            // [14] Info
            case 14: {
                Info read = (Info) v;

                // Field 0. Optional.
                final Value f0 = read.size;
                if(f0 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    // As in the other branches with an optional UserId, only the contained Suid is
                    // framed.
                    Suid.KEY.writeValue(wr, (Suid) f0.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 1.
                wr.writeString(read.name);

                // Field 2.
                wr.writeString(read.path);

                // Field 3.
                PictBase.EMPTY_CACHE.writeValue(wr, read.bounds);

                // Field 4.
                wr.writeInt(read.count);

                // Field 5.
                Mission.TERMINATED_SERIALIZER.writeValue(wr, read.source);
                break;}

            // [15] ItemInfo
            case 15: {
                // Both locators are written unconditionally before the optional Suid, in the order
                // readBody assigns owner and parent.
                ItemInfo offer = (ItemInfo) v;

                // Field 0.
                PackLocator.CREATOR.writeValue(wr, offer.owner);

                // Field 1.
                PackLocator.CREATOR.writeValue(wr, offer.parent);

                // Field 2. Optional.
                final Value f0 = offer.size;
                if(f0 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    Suid.KEY.writeValue(wr, (Suid) f0.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 3.
                wr.writeString(offer.name);

                // Field 4.
                wr.writeString(offer.description);

                // Field 5.
                PictBase.EMPTY_CACHE.writeValue(wr, offer.bounds);

                // Field 6.
                wr.writeInt(offer.count);

                // Field 7.
                wr.writeShort(offer.level);
                break;}

            // [16] Ref
            case 16: {
                // Ref is written like Info except that the trailing value goes through
                // World.SERIALIZER.
                Ref offer = (Ref) v;

                // Field 0. Optional.
                final Value f0 = offer.size;
                if(f0 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    Suid.KEY.writeValue(wr, (Suid) f0.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 1.
                wr.writeString(offer.name);

                // Field 2.
                wr.writeString(offer.path);

                // Field 3.
                PictBase.EMPTY_CACHE.writeValue(wr, offer.bounds);

                // Field 4.
                wr.writeInt(offer.count);

                // Field 5.
                World.SERIALIZER.writeValue(wr, offer.source);
                break;}

            // [17] Item
            case 17: {
                Item sAsset = (Item) v;

                // Field 0.
                KeyCodec.writeIntKey(wr, sAsset.id);

                // Field 1. Optional.
                final Value f2 = sAsset.size;
                if(f2 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    Suid.KEY.writeValue(wr, (Suid) f2.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 2.
                wr.writeString(sAsset.name);

                // Field 3.
                wr.writeString(sAsset.path);

                // Field 4.
                PictBase.EMPTY_CACHE.writeValue(wr, sAsset.bounds);

                // Field 5.
                wr.writeInt(sAsset.count);

                // Field 6.
                wr.writeAltTaggedInt(2);
                // visible goes under tag 2, the version from which readBody reads it, and enabled
                // and the later fields under tag 1.
                wr.writeBoolean(sAsset.visible);

                // Field 7.
                wr.writeAltTaggedInt(1);
                wr.writeBoolean(sAsset.enabled);

                // Field 8.
                wr.writeBoolean(sAsset.selected);

                // Field 9.
                wr.writeShort(sAsset.minLevel);

                // Field 10.
                wr.writeShort(sAsset.maxLevel);
                break;}

            // [18] Meta
            case 18: {
                Meta inf = (Meta) v;

                // Field 0. Optional.
                final Value f0 = inf.owner;
                // Meta's optional Suid comes from owner, the field readBody fills from the framed
                // value.
                if(f0 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    Suid.KEY.writeValue(wr, (Suid) f0.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 1.
                wr.writeString(inf.name);

                // Field 2.
                wr.writeString(inf.description);

                // Field 3.
                PictBase.EMPTY_CACHE.writeValue(wr, inf.icon);

                // Field 4.
                wr.writeInt(inf.index);

                // Field 5.
                Scenario.cloner.writeValue(wr, inf.scenario);
                break;}

            // [19] Options
            case 19: {
                Options read = (Options) v;

                // Field 0. Optional.
                final Value f0 = read.size;
                if(f0 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    Suid.KEY.writeValue(wr, (Suid) f0.value);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 1.
                wr.writeString(read.name);

                // Field 2.
                wr.writeString(read.tag);

                // Field 3.
                PictBase.EMPTY_CACHE.writeValue(wr, read.bounds);

                // Field 4.
                wr.writeInt(read.count);
                break;}

            // [20] BaseSound
            case 20: {

                // Polymorphic.
                BaseSound box = (BaseSound) v;
                // minimum() decides the layout: -32768 writes no body, 1 writes the FigureModel
                // body, and any other value throws ArenaException before the id is written. The id
                // always follows the body.
                final short minimum = box.minimum();
                wr.writeShort(minimum);
                switch(minimum) {
                
                    // Written without a body.
                    case -32768:
                        break;
                
                    case 1:
                        FigureModel.DEPTH.writeValue(wr, (FigureModel) box);
                        break;
                
                    default:
                        throw new ArenaException("Class not serializable: " + box, 0);
                }

                // Field 1.
                KeyCodec.writeIntKey(wr, box.id);
                break;}

            // [21] SmallInt
            case 21:
                // Written as a plain int, the form readBody passes to SmallInt.valueOf.
                wr.writeInt(((SmallInt) v).value);
                break;

            // [22] SuidValue
            case 22: {
                Value id = (SuidValue) v;
                // The value inside the SuidValue is written through the shared Suid serializer,
                // with no wrapper bytes.
                Suid.KEY.writeValue(wr, (Suid) id.value);
                break;}

            // [23] Suid
            case 23: {
                Suid id = (Suid) v;
                // msb goes first and lsb second, the order in which readBody's two readLong calls
                // consume them.
                wr.writeLong(id.msb);
                wr.writeLong(id.lsb);
                break;}

            // [24] AppLocale
            case 24: {
                AppLocale ref = (AppLocale) v;

                // Field 0.
                Language.cache.writeValue(wr, ref.language);

                // Field 1.
                Country.SERIALIZER.writeValue(wr, ref.country);
                break;}

            // [25] TextEntry
            case 25: {
                TextEntry ref = (TextEntry) v;

                // Field 0.
                wr.writeString(ref.name);

                // Field 1.
                wr.writeInt(ref.map.list.size);
                // Keys come from map.list in index order and values from getValue at the same
                // index, so each pair stays together and in list order, matching readBody's
                // alternating key and value reads.
                for(int i = 0; i < ref.map.list.size; i++) {
                    String f0 = (String) ref.map.list.get(i);
                    wr.writeString(f0);
                    String f1 = (String) ref.map.getValue(i);
                    wr.writeString(f1);
                }

                // Field 2.
                wr.writeInt(ref.lines.size);
                // The line list follows the map as an int count and then one string per line.
                for(int i = 0; i < ref.lines.size; i++) {
                    String f0 = (String) ref.lines.get(i);
                    wr.writeString(f0);
                }
                break;}

            // [26] TextLines
            case 26: {
                TextLines text = (TextLines) v;

                // Field 0.
                wr.writeInt(text.lines.size);
                // Written as an int count followed by each line, the layout readBody passes
                // through checkCount and initialCapacity.
                for(int i = 0; i < text.lines.size; i++)
                    wr.writeString((String) text.lines.get(i));
                break;}

            // [27] InventoryItem
            case 27: {
                InventoryItem ref = (InventoryItem) v;

                // Field 0.
                UserId f0 = ref.source;
                // The source id is written through UserId.CODEC with no presence flag, so it must
                // be present.
                UserId.CODEC.writeValue(wr, f0);

                // Field 1.
                BalanceKey key = ref.key;
                BalanceKey.CODEC.writeValue(wr, key);

                // Field 2. Optional.
                final DateTime f1 = ref.expiry;
                // A null expiry writes false; otherwise its millis go inside a frame tagged 1,
                // before the remaining amount.
                if(f1 != null) {
                    wr.writeBoolean(true);
                    wr.writeTaggedInt(1);
                    wr.writeLong(f1.millis);
                    wr.writeFrameEnd();
                } else {
                    wr.writeBoolean(false);
                }

                // Field 3.
                wr.writeLong(ref.remaining);
                break;}

            // [28] ItemKey
            case 28: {
                Value ref = (ItemKey) v;

                // Field 0.
                UserId f0 = (UserId) ((ComparablePair) ref.value).first;
                // The two parts of the ItemKey come from the first and second of the
                // ComparablePair in its value, written UserId then BalanceKey, in the order
                // readBody passes them to the constructor.
                UserId.CODEC.writeValue(wr, f0);

                // Field 1.
                BalanceKey f1 = (BalanceKey) ((ComparablePair) ref.value).second;
                BalanceKey.CODEC.writeValue(wr, f1);
                break;}

            // [29] PairEntry
            default: {
                // Reached for type 29 and any unmatched index; it writes first, second and then
                // the Ratio, in readBody's order.
                PairEntry ref = (PairEntry) v;

                // Field 0.
                BalanceKey f0 = ref.first;
                BalanceKey.CODEC.writeValue(wr, f0);

                // Field 1.
                BalanceKey f1 = ref.second;
                BalanceKey.CODEC.writeValue(wr, f1);

                // Field 2.
                Ratio.CACHE.writeValue(wr, ref.value);
                break;}
        }
    }
}
