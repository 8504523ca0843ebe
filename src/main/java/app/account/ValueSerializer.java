/*
 * Encodes and decodes many unrelated record types through one Serializer subclass, with the
 * integer kind chosen at construction selecting the format. readBody, writeBody, getTypeTag,
 * estimateSize and copyOf each switch on kind, so one instance always reads the same layout it
 * writes. writeBody and readBody must mirror each other exactly: the same fields, in the same
 * order, with the same primitive widths. Optional values are written as a boolean presence flag
 * and, when true, a frame opened with beginFrame(1) and closed with endFrame; the reader opens it
 * with enterFrame(1) and closes it with finishFrame. Fields added later are wrapped in
 * writer.sinceVersion(n) on the write side and guarded by version >= n on the read side, which
 * substitutes a default for older records. Every Throwable is rethrown through sneakyThrow without
 * being wrapped.
 */
package app.account;

import app.asset.Serializer;
import balloon.PageSequence;
import app.bits.BitArrayBlock;
import app.bits.BitLabelSet;
import app.collect.BitArray;
import app.collect.BitBytes;
import app.collect.Config;
import app.collect.ObjectList;
import app.editor5.ContentType;
import app.editor5.EditorSession;
import app.error.IoError;
import app.fault.UnsupportedTypeException;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.PictProxy;
import app.film.Toon;
import app.format.FormattedNumber;
import app.format.Hundreds;
import app.format.PryData;
import app.format.Ratio;
import app.format.StubFraction;
import app.format.StubNumber;
import app.format.Thousands;
import app.ids.ComparablePair;
import app.ids.Pair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.locale.Country;
import app.locale.Language;
import app.modpack.MapVersion;
import app.modpack.ModArrayProvider;
import app.modpack.ModDescriptor;
import app.modpack.ModInfo;
import app.modpack.ModRecord;
import app.modpack.PackEntry;
import app.modpack.PackLocator;
import app.modpack.PackProvider;
import app.modpack.PackState;
import app.modpack.SelectState;
import app.profile.BloodType;
import app.profile.Gender;
import app.profile.ProficiencyLevel;
import app.profile.Profile;
import app.profile.ProfileList;
import app.profile.RelationshipStatus;
import locale.AppLocale;
import app.release.TextValue;
import app.scale.TileSpecData;
import app.system.BuildInfo;
import app.system.DeviceInfo;
import app.system.Market;
import app.system.Platform;
import app.time.DateTime;
import app.util.ArrayUtils;
import app.version.SemanticVersion;
import contact.Contact;
import contact.EntryList;

/**
 * Kinds 0 through 28 have their own cases in readBody and writeBody. Any other kind value falls to
 * the default branch, which handles ModArrayProvider.
 */
public class ValueSerializer extends Serializer {
    /**
     * Set once in the constructor and read by every overridden method. Because it cannot change, a
     * record is always decoded by the same case that encoded it.
     */
    public final int kind;

    public ValueSerializer(final int kind) {
        // Passes a fixed 1 to the base constructor, whatever the kind.
        super(1);
        this.kind = kind;
    }

    /**
     * Only kind 12 replaces the base estimate, using a flat 8000 whatever the profile contains.
     * Every other kind returns Serializer.estimateSize unchanged.
     */
    @Override
    public int estimateSize(final Object object) {
        switch (kind) {
            case 12: {
                // The object is only cast, never read. A non-AccountProfile argument still throws
                // ClassCastException before the constant is returned.
                final AccountProfile p = (AccountProfile) object;
                return 8000;
            }
            default:
                return super.estimateSize(object);
        }
    }

    /**
     * Only kind 26 makes its own copy. It reads every ModInfo property through its getter and
     * assigns it to a new ModDescriptor, so the result is a ModDescriptor whatever ModInfo
     * implementation was passed in. Getter results are stored as returned, with no further copying
     * here. All other kinds defer to the base copyOf.
     */
    @Override
    public Object copyOf(final Object object) {
        switch (kind) {
            case 26: {
                final ModInfo value = (ModInfo) object;
                final String name = value.getName();
                final PackLocator pack = value.getPack();
                final SemanticVersion context = value.getContext();
                final DateTime icon = value.getIcon();
                final DateTime largeIcon = value.getLargeIcon();
                final long size = value.getSize();
                final String code = value.getCode();
                // The getters are all read before the descriptor is built, so a failing getter
                // leaves no half-filled copy behind.
                final ModDescriptor descriptor = new ModDescriptor();
                descriptor.name = name;
                descriptor.pack = pack;
                descriptor.context = context;
                descriptor.icon = icon;
                descriptor.largeIcon = largeIcon;
                descriptor.size = size;
                descriptor.code = code;
                return descriptor;
            }
            default:
                return super.copyOf(object);
        }
    }

    /**
     * Reads fields in exactly the order writeBody writes them for the same kind. The version
     * argument is the format version the record was written with, and each version >= n test
     * matches a writer.sinceVersion(n) block in writeBody. Missing newer fields get per-field
     * defaults: null, 0, -1, Long.MAX_VALUE, AppLocale.DEFAULT or SelectState.NORMAL, depending on
     * the field.
     */
    @Override
    public final Object readBody(final FlowControlReader reader, final int version) {
        try {
            switch (kind) {
                case 0:
                    // Reads the ordinal byte written by case 0 of writeBody and indexes VALUES
                    // directly. A byte past the end of VALUES throws
                    // ArrayIndexOutOfBoundsException; unlike case 14, there is no fallback value.
                    return AccountKind.VALUES[reader.readByte()];
                case 1: {
                    // The optional UserId is a presence flag followed, when true, by a frame that
                    // holds only the Suid.
                    final boolean hasId = reader.readBoolean();
                    DateTime flagTime = null;
                    AccountFlags flags = null;
                    UserId id;
                    if (hasId) {
                        // Each enterFrame must be closed by finishFrame around exactly the bytes
                        // that writeBody placed between beginFrame and endFrame.
                        reader.enterFrame(1);
                        final Suid key = (Suid) Suid.KEY.readValue(reader);
                        id = new UserId(key);
                        reader.finishFrame();
                    } else {
                        id = null;
                    }
                    // The possibly null id goes into the Account constructor. On the write side it
                    // is taken back from account.key.
                    final Account account = new Account(id);
                    account.mode = (AccountMode) AccountMode.CODEC.readValue(reader);
                    account.tier = (AccountTier) AccountTier.CODEC.readValue(reader);
                    // A nested optional value: the outer frame holds the flags byte and then its
                    // own optional timestamp frame. If the outer flag is false, account.flags
                    // stays null.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final byte bits = reader.readByte();
                        if (reader.readBoolean()) {
                            reader.enterFrame(1);
                            final long millis = reader.readLong();
                            flagTime = new DateTime(millis);
                            reader.finishFrame();
                        }
                        // flagTime is still null here when the inner presence flag was false, so
                        // AccountFlags can carry bits without a time.
                        flags = new AccountFlags(bits, flagTime);
                        reader.finishFrame();
                    }
                    account.flags = flags;
                    account.displayName = reader.readString();
                    account.title = reader.readString();
                    account.renderer = (PictProxy) PictProxy.TYPE_CODE.readValue(reader);
                    // These four timestamps go through the DateTime.pool codec rather than the
                    // inline flag-and-millis form used above. Their order (createdAt, lastActive,
                    // extra1, extra3) must match writeBody.
                    final Serializer dateCodec = DateTime.pool;
                    account.createdAt = (DateTime) dateCodec.readValue(reader);
                    account.lastActive = (DateTime) dateCodec.readValue(reader);
                    account.extra1 = (DateTime) dateCodec.readValue(reader);
                    account.extra3 = (DateTime) dateCodec.readValue(reader);
                    // Gender is read before Country, even though the fields are named extra4 and
                    // extra2. The order on the wire, not the field names, decides this.
                    account.extra4 = (Gender) Gender.codec.readValue(reader);
                    account.extra2 = (Country) Country.CODEC.readValue(reader);
                    return account;
                }
                case 2: {
                    // The key comes first because the ClanDetails constructor needs it. It is a
                    // full ClanKey value read through ClanKey.CODEC, not a flagged frame.
                    final ClanKey key = (ClanKey) ClanKey.CODEC.readValue(reader);
                    final ClanDetails details = new ClanDetails(key);
                    details.verified = reader.readBoolean();
                    details.name = reader.readString();
                    details.tag = reader.readString();
                    details.motto = reader.readString();
                    final Serializer dateCodec = DateTime.pool;
                    // Three timestamps follow through DateTime.pool, in the same order writeBody
                    // uses.
                    details.createdAt = (DateTime) dateCodec.readValue(reader);
                    details.lastUpdated = (DateTime) dateCodec.readValue(reader);
                    details.lastSeen = (DateTime) dateCodec.readValue(reader);
                    return details;
                }
                case 3: {
                    // A bare Suid with no presence flag or frame. Kinds 6, 9 and 23 use the same
                    // layout for their own key types.
                    final Suid key = (Suid) Suid.KEY.readValue(reader);
                    return new ClanKey(key);
                }
                case 4: {
                    // The room owner is optional and uses the same flag-plus-framed-Suid layout as
                    // the Account id.
                    final boolean hasOwner = reader.readBoolean();
                    ProfileList progress = null;
                    UserId owner;
                    if (hasOwner) {
                        reader.enterFrame(1);
                        final Suid key = (Suid) Suid.KEY.readValue(reader);
                        owner = new UserId(key);
                        reader.finishFrame();
                    } else {
                        owner = null;
                    }
                    final Room room = new Room();
                    room.owner = owner;
                    room.renderer = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                    room.name = reader.readString();
                    room.topic = reader.readString();
                    // The category was added in format version 2. Records written as version 1
                    // have no category string, so it is set to null rather than read.
                    if (version >= 2) {
                        room.category = reader.readString();
                    } else {
                        room.category = null;
                    }
                    // BloodType and RelationshipStatus are read in this order into date and
                    // lastActivity, matching writeBody.
                    room.date = (BloodType) BloodType.codec.readValue(reader);
                    room.lastActivity = (RelationshipStatus) RelationshipStatus.codec.readValue(reader);
                    // The profile list is optional as a whole. When present, its frame holds a
                    // count and then, for each element, a presence flag and, when true, a frame
                    // with level and language.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final int count = reader.readInt();
                        // The list is built from the stored count, and the loop then appends
                        // exactly count entries. A count of 0 gives an empty list, which is
                        // distinct from the null list produced when the outer flag is false.
                        progress = new ProfileList(count);
                        for (int i = 0; i < count; i++) {
                            Profile profile;
                            if (reader.readBoolean()) {
                                reader.enterFrame(1);
                                profile = new Profile();
                                profile.level = (ProficiencyLevel) ProficiencyLevel.codec.readValue(reader);
                                profile.details = (Language) Language.cache.readValue(reader);
                                reader.finishFrame();
                            } else {
                                profile = null;
                            }
                            // Absent elements are added as null, so each profile keeps the index
                            // it had when written.
                            progress.items.add(profile);
                        }
                        reader.finishFrame();
                    }
                    room.progress = progress;
                    // The feedback entry list comes last and is read outside the optional progress
                    // frame.
                    room.feedback = (EntryList) EntryList.TYPE_ID.readValue(reader);
                    return room;
                }
                case 5: {
                    // The room key, user and timestamp are each optional and each use a presence
                    // flag plus frame.
                    final boolean hasRoom = reader.readBoolean();
                    TextValue deviceInfo = null;
                    RoomKey roomKey;
                    if (hasRoom) {
                        reader.enterFrame(1);
                        final Suid key = (Suid) Suid.KEY.readValue(reader);
                        roomKey = new RoomKey(key);
                        reader.finishFrame();
                    } else {
                        roomKey = null;
                    }
                    // The room key, possibly null, goes into the Session constructor. writeBody
                    // takes it back from session.key.
                    final Session session = new Session(roomKey);
                    UserId user;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final Suid key = (Suid) Suid.KEY.readValue(reader);
                        user = new UserId(key);
                        reader.finishFrame();
                    } else {
                        user = null;
                    }
                    session.user = user;
                    // This timestamp is stored in session.account. It is decoded inline as framed
                    // millis, not through DateTime.pool.
                    DateTime timestamp;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        timestamp = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        timestamp = null;
                    }
                    session.account = timestamp;
                    session.token = reader.readString();
                    // The theme Country was added in version 2; older sessions get null.
                    if (version >= 2) {
                        session.theme = (Country) Country.CODEC.readValue(reader);
                    } else {
                        session.theme = null;
                    }
                    // The device text is optional. When present it is a single string inside a
                    // frame.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        deviceInfo = new TextValue();
                        deviceInfo.text = reader.readString();
                        reader.finishFrame();
                    }
                    session.device = deviceInfo;
                    // The BuildInfo and DeviceInfo values sit between the two version-2 fields, so
                    // a version-1 stream goes straight from device info to these.
                    session.crashInfo = (BuildInfo) BuildInfo.CREATOR.readValue(reader);
                    session.analytics = (DeviceInfo) DeviceInfo.CACHE.readValue(reader);
                    // The locale is the second version-2 field. Unlike theme, a missing locale
                    // defaults to AppLocale.DEFAULT rather than null.
                    if (version >= 2) {
                        session.locale = (AppLocale) AppLocale.cache.readValue(reader);
                    } else {
                        session.locale = AppLocale.DEFAULT;
                    }
                    return session;
                }
                case 6: {
                    final Suid key = (Suid) Suid.KEY.readValue(reader);
                    return new RoomKey(key);
                }
                case 7: {
                    // UsageStats holds four lists of (key, count) pairs. Each list is written as
                    // an int length followed by that many key/long entries, and only the key codec
                    // differs between them.
                    final UsageStats stats = new UsageStats();
                    final int platformCount = reader.readInt();
                    stats.first = new ObjectList(platformCount, true);
                    for (int i = 0; i < platformCount; i++) {
                        final ObjectList list = stats.first;
                        final Platform platform = (Platform) Platform.CODEC.readValue(reader);
                        // The long is boxed into a Long for storage in the Pair. writeBody later
                        // unboxes it with a cast.
                        final Long total = reader.readLong();
                        list.add(new Pair(platform, total));
                    }
                    // The overall total was added in version 2 and sits between the platform list
                    // and the market list. Version-1 records default it to 0, so after the
                    // platform entries they go straight to the market count.
                    if (version >= 2) {
                        stats.total = reader.readLong();
                    } else {
                        stats.total = 0L;
                    }
                    final int marketCount = reader.readInt();
                    stats.second = new ObjectList(marketCount, true);
                    for (int i = 0; i < marketCount; i++) {
                        final ObjectList list = stats.second;
                        final Market market = (Market) Market.CODEC.readValue(reader);
                        final Long total = reader.readLong();
                        list.add(new Pair(market, total));
                    }
                    // The third list is keyed by Country, even though the local count is named
                    // localeCount.
                    final int localeCount = reader.readInt();
                    stats.third = new ObjectList(localeCount, true);
                    for (int i = 0; i < localeCount; i++) {
                        final ObjectList list = stats.third;
                        final Country country = (Country) Country.CODEC.readValue(reader);
                        final Long total = reader.readLong();
                        list.add(new Pair(country, total));
                    }
                    final int languageCount = reader.readInt();
                    stats.fourth = new ObjectList(languageCount, true);
                    for (int i = 0; i < languageCount; i++) {
                        final ObjectList list = stats.fourth;
                        final Language language = (Language) Language.cache.readValue(reader);
                        final Long total = reader.readLong();
                        list.add(new Pair(language, total));
                    }
                    return stats;
                }
                case 8: {
                    // The ModelType key is read first because the NodeGroup constructor needs it.
                    // The long id follows.
                    final ModelType type = (ModelType) ModelType.CODEC.readValue(reader);
                    final NodeGroup group = new NodeGroup(type);
                    group.id = reader.readLong();
                    return group;
                }
                case 9: {
                    final Suid key = (Suid) Suid.KEY.readValue(reader);
                    return new ModelType(key);
                }
                case 10: {
                    // The chart start is an optional inline timestamp stored in chart.account. The
                    // Period that follows is encoded by case 11, as its duration.
                    final PeriodChart chart = new PeriodChart();
                    DateTime start;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        start = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        start = null;
                    }
                    chart.account = start;
                    chart.period = (Period) Period.CODEC.readValue(reader);
                    // A negative count means the samples array was null when written, and
                    // writeBody uses -1 for this. Otherwise exactly count longs follow, so a count
                    // of 0 gives an empty, non-null array.
                    final int count = reader.readInt();
                    if (count < 0) {
                        chart.samples = null;
                    } else {
                        chart.samples = new long[count];
                        for (int i = 0; i < count; i++) {
                            chart.samples[i] = reader.readLong();
                        }
                    }
                    return chart;
                }
                case 11: {
                    // The first period that covers the stored interval, else the longest one
                    final long activityInterval = reader.readLong();
                    // writeBody stores durationMillis, so a round trip returns the same period
                    // unless an earlier entry in ALL has an equal or longer duration. For example,
                    // if ALL held durations 1000 and 60000 in that order, a stored 30000 would
                    // return the second entry. A stored value larger than every duration falls
                    // through to the last entry.
                    for (int i = 0; i < Period.ALL.length; i++) {
                        final Period period = Period.ALL[i];
                        if (activityInterval <= period.durationMillis) {
                            return period;
                        }
                    }
                    return Period.ALL[Period.ALL.length - 1];
                }
                case 12: {
                    // The user key is read through UserId.CODEC, not through the flag-plus-frame
                    // layout, so it is not optional at this level.
                    final UserId key = (UserId) UserId.CODEC.readValue(reader);
                    final AccountProfile profile = new AccountProfile();
                    profile.user = key;
                    profile.details = (Contact) Contact.TYPE_ID.readValue(reader);
                    // Legacy fields that are read and discarded
                    reader.readInt();
                    // After the discarded int, an optional string frame is skipped. writeBody
                    // always writes false here, so with its own output this frame is never
                    // entered.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        reader.readString();
                        reader.finishFrame();
                    }
                    BitBytes avatar;
                    // The optional avatar bytes are wrapped in BitBytes. If the flag is false, the
                    // avatar stays null.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final byte[] bytes = reader.readBytes();
                        avatar = new BitBytes(bytes);
                        reader.finishFrame();
                    } else {
                        avatar = null;
                    }
                    profile.avatar = avatar;
                    // This is the second discarded int and optional string pair, mirroring
                    // writeBody's second writeInt(1) and writeBoolean(false).
                    reader.readInt();
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        reader.readString();
                        reader.finishFrame();
                    }
                    // The badge Config is the last field of the profile.
                    profile.badge = (Config) Config.CACHE.readValue(reader);
                    return profile;
                }
                case 13: {
                    // The leading byte array must equal EditorSession.CONTENT_TYPES.pattern, which
                    // writeBody always writes first. On a mismatch, IoError is thrown before any
                    // session is created.
                    final boolean signatureMatches = ArrayUtils.bytesEqual(reader.readBytes(), EditorSession.CONTENT_TYPES.pattern);
                    DateTime expiration = null;
                    if (!signatureMatches) {
                        throw new IoError("Signature does not match .work.", null);
                    }
                    final EditorSession session = new EditorSession();
                    // The content type decides which payload follows: ordinal 0 is a PictBase, 1 a
                    // Film, 2 a Clip and 3 a Toon. Any other ordinal throws IoError. A null type
                    // means no payload was written.
                    final ContentType type = (ContentType) ContentType.CODEC.readValue(reader);
                    session.type = type;
                    if (type != null) {
                        final int ordinal = type.ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        final String message = "Type not implemented: " + session.type;
                                        throw new IoError(message, null);
                                    }
                                    // A Toon payload fills every field. The overlay comes from its
                                    // music, the view and render mode from its clip's film, and
                                    // the filter, offset and alpha from the clip's audio,
                                    // startTime and volume.
                                    final Toon toon = (Toon) Toon.TYPE_ID.readValue(reader);
                                    session.overlay = toon.music;
                                    session.view = toon.picture.film.getImageData();
                                    session.renderMode = toon.picture.film.getScalingType();
                                    final Clip clip = toon.picture;
                                    session.filter = clip.audio;
                                    session.offset = clip.startTime;
                                    session.alpha = clip.volume;
                                } else {
                                    // A Clip payload is handled like a Toon payload but without
                                    // music, so the overlay is null.
                                    final Clip clip = (Clip) Clip.pool.readValue(reader);
                                    session.overlay = null;
                                    session.view = clip.film.getImageData();
                                    session.renderMode = clip.film.getScalingType();
                                    session.filter = clip.audio;
                                    session.offset = clip.startTime;
                                    session.alpha = clip.volume;
                                }
                            } else {
                                // A Film payload carries no clip audio, so the filter is null and
                                // the offset and alpha take the fixed values 0 and 100.
                                final Film film = (Film) Film.pool.readValue(reader);
                                session.overlay = null;
                                session.view = film.parseFilm();
                                session.renderMode = film.getFormat();
                                session.filter = null;
                                session.offset = 0;
                                session.alpha = 100;
                            }
                        } else {
                            final PictBase picture = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                            session.overlay = null;
                            (session.view = picture.getImageData()).initLayers();
                            session.renderMode = picture.getScalingType();
                            session.filter = null;
                            session.offset = 0;
                            session.alpha = 100;
                        }
                    } else {
                        // With a null type, no payload is read, matching writeBody, which writes
                        // nothing for a null type. The defaults are the same as the picture and
                        // film branches: offset 0 and alpha 100.
                        session.overlay = null;
                        session.view = null;
                        session.renderMode = null;
                        session.filter = null;
                        session.offset = 0;
                        session.alpha = 100;
                    }
                    // The enabled flag and the two optional timestamps follow the payload for
                    // every content type, including null.
                    session.enabled = reader.readBoolean();
                    DateTime duration;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        duration = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        duration = null;
                    }
                    // The first optional timestamp goes into session.transform, and the second
                    // into session.transformCopy.
                    session.transform = duration;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        expiration = new DateTime(millis);
                        reader.finishFrame();
                    }
                    session.transformCopy = expiration;
                    return session;
                }
                case 14: {
                    // The byte is the ordinal written by case 14 of writeBody. An index at or
                    // beyond the length of VALUES gives ContentType.IMAGE instead of throwing.
                    final byte index = reader.readByte();
                    final ContentType[] values = ContentType.VALUES;
                    return index < values.length ? values[index] : ContentType.IMAGE;
                }
                case 15: {
                    // The layout is one long, then four ints in the order mode, width, depth,
                    // height. The writer uses the same order.
                    final TileSpecData data = new TileSpecData();
                    data.deadline = reader.readLong();
                    data.mode = reader.readInt();
                    data.width = reader.readInt();
                    data.depth = reader.readInt();
                    data.height = reader.readInt();
                    // The area long was added in version 2. Older records default to
                    // Long.MAX_VALUE rather than 0.
                    if (version >= 2) {
                        data.area = reader.readLong();
                    } else {
                        data.area = Long.MAX_VALUE;
                    }
                    return data;
                }
                case 16: {
                    // The numerator and denominator are read as raw longs. No reduction or zero
                    // check happens here.
                    final Ratio ratio = new Ratio();
                    ratio.numerator = reader.readLong();
                    ratio.denominator = reader.readLong();
                    return ratio;
                }
                case 17: {
                    // The type byte selects the layout. A byte of 0 consumes one int and returns a
                    // StubNumber, 16 consumes an int and throws UnsupportedTypeException, 17
                    // delegates to PryData.CODEC (case 18), and any other value throws.
                    final byte numberType = reader.readByte();
                    FormattedNumber number;
                    if (numberType != 0) {
                        if (numberType == 16) {
                            reader.readInt();
                            new StubFraction();
                            throw new UnsupportedTypeException("not implemented!", 0);
                        }
                        if (numberType != 17) {
                            final String message =
                                    "Serialization not supported for type: " + numberType;
                            throw new UnsupportedTypeException(message, 0);
                        }
                        number = (FormattedNumber) PryData.CODEC.readValue(reader);
                    } else {
                        // The int is read only to keep the stream position in step, and its value
                        // is discarded.
                        reader.readInt();
                        number = new StubNumber();
                    }
                    return number;
                }
                case 18: {
                    // Tag 2 means Hundreds and tag 3 means Thousands, each followed by an int
                    // amount. Any other tag throws UnsupportedTypeException.
                    final byte numberType = reader.readByte();
                    PryData number;
                    if (numberType != 2) {
                        if (numberType != 3) {
                            final String message =
                                    "Serialization not supported for type: " + numberType;
                            throw new UnsupportedTypeException(message, 0);
                        }
                        final Object cache = Thousands.CACHE;
                        final int value = reader.readInt();
                        number = new Thousands(value);
                    } else {
                        final int value = reader.readInt();
                        number = new Hundreds(value);
                    }
                    return number;
                }
                case 19: {
                    final Object cache = Thousands.CACHE;
                    // The amount is read with no type tag. Case 19 is for places where the type is
                    // already known to be Thousands.
                    final int value = reader.readInt();
                    return new Thousands(value);
                }
                case 20: {
                    // Five BitArrays are read through one codec in the fixed order bg, shading,
                    // island, tiles, layer.
                    final BitArrayBlock block = new BitArrayBlock();
                    final Serializer bitCodec = BitArray.EMPTY;
                    block.bg = (BitArray) bitCodec.readValue(reader);
                    block.shading = (BitArray) bitCodec.readValue(reader);
                    block.island = (BitArray) bitCodec.readValue(reader);
                    block.tiles = (BitArray) bitCodec.readValue(reader);
                    block.layer = (BitArray) bitCodec.readValue(reader);
                    return block;
                }
                case 21: {
                    final BitLabelSet labels = new BitLabelSet();
                    labels.solidColor = reader.readBoolean();
                    // The count of 12 is not stored in the stream. Both sides hard-code it, so
                    // changing it on one side only breaks every later field.
                    labels.bits = new BitArray[12];
                    final Serializer bitCodec = BitArray.EMPTY;
                    for (int i = 0; i < 12; i++) {
                        labels.bits[i] = (BitArray) bitCodec.readValue(reader);
                    }
                    // The secondary and tertiary arrays follow the 12 labelled arrays.
                    labels.secondary = (BitArray) bitCodec.readValue(reader);
                    labels.tertiary = (BitArray) bitCodec.readValue(reader);
                    return labels;
                }
                case 22: {
                    final MapVersion mapVersion = new MapVersion();
                    // Two raw longs are read, lastSaved first and then version.
                    mapVersion.lastSaved = reader.readLong();
                    mapVersion.version = reader.readLong();
                    return mapVersion;
                }
                case 23: {
                    // The locator is a bare Suid with no presence flag.
                    final Suid source = (Suid) Suid.KEY.readValue(reader);
                    return new PackLocator(source);
                }
                case 24: {
                    // The pack entry is a PackLocator followed by a SemanticVersion. writeBody
                    // takes these from the first and second parts of the entry's ComparablePair.
                    final PackLocator pack = (PackLocator) PackLocator.CREATOR.readValue(reader);
                    final SemanticVersion semver = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(reader);
                    return new PackEntry(pack, semver);
                }
                case 25: {
                    final PackLocator pack = (PackLocator) PackLocator.CREATOR.readValue(reader);
                    final SemanticVersion context = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(reader);
                    final PackProvider provider = new PackProvider(pack, context);
                    // The raw byte payload comes after the locator and version that the
                    // PackProvider constructor needs.
                    provider.data = reader.readBytes();
                    return provider;
                }
                case 26: {
                    // The name, pack and version come first, then two optional inline timestamps.
                    // This is the same order that kind 26 of writeBody takes from the ModInfo
                    // getters.
                    final ModDescriptor descriptor = new ModDescriptor();
                    descriptor.name = reader.readString();
                    descriptor.pack = (PackLocator) PackLocator.CREATOR.readValue(reader);
                    descriptor.context = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(reader);
                    final boolean hasIcon = reader.readBoolean();
                    DateTime largeIcon = null;
                    DateTime icon;
                    if (hasIcon) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        icon = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        icon = null;
                    }
                    descriptor.icon = icon;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        largeIcon = new DateTime(millis);
                        reader.finishFrame();
                    }
                    descriptor.largeIcon = largeIcon;
                    // The size was added in version 2. Older descriptors use -1 as their size.
                    if (version >= 2) {
                        descriptor.size = reader.readLong();
                    } else {
                        descriptor.size = -1L;
                    }
                    descriptor.code = reader.readString();
                    return descriptor;
                }
                case 27: {
                    // The pack locator is optional here and written as a framed Suid, unlike kind
                    // 24, which uses PackLocator.CREATOR.
                    final boolean hasPack = reader.readBoolean();
                    DateTime largeIcon = null;
                    PackLocator pack;
                    if (hasPack) {
                        reader.enterFrame(1);
                        final Suid source = (Suid) Suid.KEY.readValue(reader);
                        pack = new PackLocator(source);
                        reader.finishFrame();
                    } else {
                        pack = null;
                    }
                    final SemanticVersion context = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(reader);
                    final ModRecord record = new ModRecord(pack, context);
                    // The banner and thumbnail were added in version 2 and are decoded inline as a
                    // presence flag plus framed millis. writeBody writes them through
                    // DateTime.pool, so the two stay compatible only while that codec writes the
                    // same layout.
                    if (version >= 2) {
                        DateTime installedAt;
                        if (reader.readBoolean()) {
                            reader.enterFrame(1);
                            final long millis = reader.readLong();
                            installedAt = new DateTime(millis);
                            reader.finishFrame();
                        } else {
                            installedAt = null;
                        }
                        record.banner = installedAt;
                        DateTime thumbnail;
                        if (reader.readBoolean()) {
                            reader.enterFrame(1);
                            final long millis = reader.readLong();
                            thumbnail = new DateTime(millis);
                            reader.finishFrame();
                        } else {
                            thumbnail = null;
                        }
                        record.thumbnail = thumbnail;
                    } else {
                        record.banner = null;
                        record.thumbnail = null;
                    }
                    // The size was added only in version 4, and older records get -1. The versions
                    // here are not in field order: the v4 size comes before the v3 details.
                    if (version >= 4) {
                        record.size = reader.readLong();
                    } else {
                        record.size = -1L;
                    }
                    record.name = reader.readString();
                    record.downloadState = (SmallInt) SmallInt.cacheKey.readValue(reader);
                    record.status = (PackState) PackState.CREATOR.readValue(reader);
                    // The select state was added in version 3. Records from versions 1 and 2 get
                    // SelectState.NORMAL.
                    if (version >= 3) {
                        record.details = (SelectState) SelectState.serializer.readValue(reader);
                    } else {
                        record.details = SelectState.NORMAL;
                    }
                    // The loader is an optional UserId stored as a framed Suid.
                    UserId details;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final Suid key = (Suid) Suid.KEY.readValue(reader);
                        details = new UserId(key);
                        reader.finishFrame();
                    } else {
                        details = null;
                    }
                    record.loader = details;
                    record.description = reader.readString();
                    record.code = reader.readString();
                    record.listener = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                    record.order = reader.readInt();
                    record.folder = reader.readString();
                    record.category = reader.readString();
                    // The data bytes are read without a presence flag. The optional preview that
                    // follows is wrapped in BitBytes only when its flag is true.
                    record.data = reader.readBytes();
                    BitBytes key;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final byte[] blob = reader.readBytes();
                        key = new BitBytes(blob);
                        reader.finishFrame();
                    } else {
                        key = null;
                    }
                    record.preview = key;
                    record.label = reader.readString();
                    // installedAt is a raw long, unlike the DateTime fields around it.
                    record.installedAt = reader.readLong();
                    DateTime icon;
                    // The icon and largeIcon are read inline, while writeBody writes them through
                    // the same DateTime.pool codec it used for the banner.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        icon = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        icon = null;
                    }
                    record.icon = icon;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final long millis = reader.readLong();
                        largeIcon = new DateTime(millis);
                        reader.finishFrame();
                    }
                    record.largeIcon = largeIcon;
                    return record;
                }
                case 28:
                    // Reads the ordinal byte written by case 28. There is no bounds fallback, so a
                    // byte outside VALUES throws.
                    return PackState.VALUES[reader.readByte()];
                default: {
                    // This branch handles every kind not listed above, reading a ModArrayProvider
                    // as an optional pack, a version and an optional item array.
                    PackLocator pack;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        final Suid source = (Suid) Suid.KEY.readValue(reader);
                        pack = new PackLocator(source);
                        reader.finishFrame();
                    } else {
                        pack = null;
                    }
                    final SemanticVersion context = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(reader);
                    final ModArrayProvider provider = new ModArrayProvider(pack, context);
                    // The item array has no frame: just a presence flag, an int length and that
                    // many PictBase values. writeBody writes the same unframed layout.
                    if (reader.readBoolean()) {
                        provider.items = new PictBase[reader.readInt()];
                        final PictBase[] collection = provider.items;
                        for (int i = 0; i < collection.length; i++) {
                            collection[i] = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                        }
                        return provider;
                    }
                    // A false flag leaves the items null, which is distinct from an empty array of
                    // length 0.
                    provider.items = null;
                    return provider;
                }
            }
        } catch (Throwable thrown) {
            // Whether checked or unchecked, the throwable is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the highest sinceVersion that each kind's writeBody marks: 2 for Room, Session,
     * UsageStats, TileSpecData and ModDescriptor, 4 for ModRecord, and 1 for all other kinds.
     * Adding a sinceVersion block to a kind means its value here needs the same number.
     */
    @Override
    public final int getTypeTag() {
        switch (kind) {
            case 4:
            case 5:
            case 7:
            case 15:
            case 26:
                return 2;
            case 27:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Writes each kind's fields in the exact order readBody reads them. Values inside sinceVersion
     * blocks are always written, and readBody skips them for records whose version is below the
     * block's number.
     */
    @Override
    public final void writeBody(final TaggedWriter writer, final Object object) {
        try {
            switch (kind) {
                case 0:
                    // Stores only the ordinal byte, so reordering AccountKind constants changes
                    // how stored records decode.
                    writer.writeByte((byte) ((AccountKind) object).ordinal());
                    return;
                case 1: {
                    final Account account = (Account) object;
                    // The id is taken through the Value base type, and its value is cast to Suid.
                    // readBody rebuilds a UserId from that Suid.
                    final Value id = account.key;
                    if (id != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        Suid.KEY.writeValue(writer, (Suid) id.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    AccountMode.CODEC.writeValue(writer, account.mode);
                    AccountTier.CODEC.writeValue(writer, account.tier);
                    final AccountFlags flags = account.flags;
                    if (flags != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        // The flag bits are written before the nested optional timestamp, inside
                        // the same outer frame.
                        writer.writeByte(flags.flags);
                        final DateTime timestamp = flags.timestamp;
                        if (timestamp != null) {
                            writer.writeBoolean(true);
                            writer.beginFrame(1);
                            writer.writeLong(timestamp.millis);
                            writer.endFrame();
                        } else {
                            writer.writeBoolean(false);
                        }
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.writeString(account.displayName);
                    writer.writeString(account.title);
                    PictProxy.TYPE_CODE.writeValue(writer, account.renderer);
                    // The four timestamps use DateTime.pool, mirroring readBody's reads in the
                    // same order.
                    final Serializer dateCodec = DateTime.pool;
                    dateCodec.writeValue(writer, account.createdAt);
                    dateCodec.writeValue(writer, account.lastActive);
                    dateCodec.writeValue(writer, account.extra1);
                    dateCodec.writeValue(writer, account.extra3);
                    Gender.codec.writeValue(writer, account.extra4);
                    Country.CODEC.writeValue(writer, account.extra2);
                    return;
                }
                case 2: {
                    final ClanDetails details = (ClanDetails) object;
                    // The ClanKey is written first because the reader needs it to build the
                    // ClanDetails.
                    ClanKey.CODEC.writeValue(writer, details.key);
                    writer.writeBoolean(details.verified);
                    writer.writeString(details.name);
                    writer.writeString(details.tag);
                    writer.writeString(details.motto);
                    final Serializer dateCodec = DateTime.pool;
                    dateCodec.writeValue(writer, details.createdAt);
                    dateCodec.writeValue(writer, details.lastUpdated);
                    dateCodec.writeValue(writer, details.lastSeen);
                    return;
                }
                case 3: {
                    final Value key = (ClanKey) object;
                    // Only the underlying Suid is written, with no presence flag, so the key must
                    // not be null here.
                    Suid.KEY.writeValue(writer, (Suid) key.value);
                    return;
                }
                case 4: {
                    final Room room = (Room) object;
                    final Value owner = room.owner;
                    if (owner != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        Suid.KEY.writeValue(writer, (Suid) owner.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    PictBase.EMPTY_CACHE.writeValue(writer, room.renderer);
                    writer.writeString(room.name);
                    writer.writeString(room.topic);
                    // Fields between sinceVersion(n) and sinceVersion(1) belong to format version n
                    writer.sinceVersion(2);
                    writer.writeString(room.category);
                    // Resets later fields to the base version. Without this reset, everything
                    // after the category would also be treated as version-2 data.
                    writer.sinceVersion(1);
                    BloodType.codec.writeValue(writer, room.date);
                    RelationshipStatus.codec.writeValue(writer, room.lastActivity);
                    final ProfileList progress = room.progress;
                    if (progress != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        final ObjectList items = progress.items;
                        // Writes the list size and then every element, null ones included, so
                        // indices survive the round trip.
                        writer.writeInt(items.size);
                        for (int i = 0; i < items.size; i++) {
                            final Profile profile = (Profile) items.get(i);
                            if (profile != null) {
                                writer.writeBoolean(true);
                                writer.beginFrame(1);
                                ProficiencyLevel.codec.writeValue(writer, profile.level);
                                Language.cache.writeValue(writer, profile.details);
                                writer.endFrame();
                            } else {
                                writer.writeBoolean(false);
                            }
                        }
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    // The feedback list is written after the optional profile frame has closed.
                    EntryList.TYPE_ID.writeValue(writer, room.feedback);
                    return;
                }
                case 5: {
                    final Session session = (Session) object;
                    // The room key comes from session.key, which matches the RoomKey passed to the
                    // Session constructor in readBody.
                    final Value room = session.key;
                    if (room != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        Suid.KEY.writeValue(writer, (Suid) room.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    final Value user = session.user;
                    if (user != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        Suid.KEY.writeValue(writer, (Suid) user.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    // The timestamp held in session.account is written inline as a presence flag
                    // plus framed millis.
                    final DateTime timestamp = session.account;
                    if (timestamp != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeLong(timestamp.millis);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.writeString(session.token);
                    // The theme is the first of two separate version-2 fields in a session.
                    // readBody checks version >= 2 for each of them on its own.
                    writer.sinceVersion(2);
                    Country.CODEC.writeValue(writer, session.theme);
                    writer.sinceVersion(1);
                    final TextValue deviceInfo = session.device;
                    if (deviceInfo != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeString(deviceInfo.text);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    BuildInfo.CREATOR.writeValue(writer, session.crashInfo);
                    DeviceInfo.CACHE.writeValue(writer, session.analytics);
                    // The locale has its own version-2 block after the device, build and analytics
                    // values.
                    writer.sinceVersion(2);
                    AppLocale.cache.writeValue(writer, session.locale);
                    writer.sinceVersion(1);
                    return;
                }
                case 6: {
                    final Value key = (RoomKey) object;
                    Suid.KEY.writeValue(writer, (Suid) key.value);
                    return;
                }
                case 7: {
                    final UsageStats stats = (UsageStats) object;
                    // Each list is written as a size followed by key/count pairs. The second part
                    // of each Pair is cast to Long and unboxed, so it must be a non-null Long.
                    writer.writeInt(stats.first.size);
                    for (int i = 0; i < stats.first.size; i++) {
                        Platform.CODEC.writeValue(writer, (Platform) ((Pair) stats.first.get(i)).first);
                        writer.writeLong((Long) ((Pair) stats.first.get(i)).second);
                    }
                    // The total sits between the platform list and the market list, and only
                    // version-2 readers take it.
                    writer.sinceVersion(2);
                    writer.writeLong(stats.total);
                    writer.sinceVersion(1);
                    writer.writeInt(stats.second.size);
                    for (int i = 0; i < stats.second.size; i++) {
                        Market.CODEC.writeValue(writer, (Market) ((Pair) stats.second.get(i)).first);
                        writer.writeLong((Long) ((Pair) stats.second.get(i)).second);
                    }
                    writer.writeInt(stats.third.size);
                    for (int i = 0; i < stats.third.size; i++) {
                        Country.CODEC.writeValue(writer, (Country) ((Pair) stats.third.get(i)).first);
                        writer.writeLong((Long) ((Pair) stats.third.get(i)).second);
                    }
                    writer.writeInt(stats.fourth.size);
                    for (int i = 0; i < stats.fourth.size; i++) {
                        Language.cache.writeValue(writer, (Language) ((Pair) stats.fourth.get(i)).first);
                        writer.writeLong((Long) ((Pair) stats.fourth.get(i)).second);
                    }
                    return;
                }
                case 8: {
                    final NodeGroup group = (NodeGroup) object;
                    // The ModelType goes first because readBody needs it to construct the
                    // NodeGroup.
                    ModelType.CODEC.writeValue(writer, group.type);
                    writer.writeLong(group.id);
                    return;
                }
                case 9: {
                    final Value key = (ModelType) object;
                    Suid.KEY.writeValue(writer, (Suid) key.value);
                    return;
                }
                case 10: {
                    final PeriodChart chart = (PeriodChart) object;
                    final DateTime start = chart.account;
                    if (start != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeLong(start.millis);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    Period.CODEC.writeValue(writer, chart.period);
                    // A non-null array is written as its length and then every element, so an
                    // empty array writes just 0.
                    final long[] data = chart.samples;
                    if (data != null) {
                        writer.writeInt(data.length);
                        for (int i = 0; i < chart.samples.length; i++) {
                            writer.writeLong(chart.samples[i]);
                        }
                        return;
                    }
                    // A negative length marks a missing array
                    writer.writeInt(-1);
                    return;
                }
                case 11:
                    // A Period is stored as its duration rather than its ordinal, and readBody
                    // maps that duration back to a Period.
                    writer.writeLong(((Period) object).durationMillis);
                    return;
                case 12: {
                    final AccountProfile profile = (AccountProfile) object;
                    UserId.CODEC.writeValue(writer, profile.user);
                    Contact.TYPE_ID.writeValue(writer, profile.details);
                    // The constant 1 and false fill the two legacy slots that readBody reads and
                    // discards. The same pair is written again after the avatar.
                    writer.writeInt(1);
                    writer.writeBoolean(false);
                    final BitBytes avatar = profile.avatar;
                    if (avatar != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeBytes(avatar.bytes);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.writeInt(1);
                    writer.writeBoolean(false);
                    Config.CACHE.writeValue(writer, profile.badge);
                    return;
                }
                case 13: {
                    final EditorSession session = (EditorSession) object;
                    // The signature bytes come first, so readBody can reject foreign data before
                    // decoding anything else.
                    writer.writeBytes(EditorSession.CONTENT_TYPES.pattern);
                    // The type is written even when it is null. Only the payload that depends on
                    // the type is skipped for null.
                    ContentType.CODEC.writeValue(writer, session.type);
                    final ContentType type = session.type;
                    if (type != null) {
                        final int ordinal = type.ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        throw new IoError("Type not implemented: " + session.type, null);
                                    }
                                    final Serializer toonCodec = Toon.TYPE_ID;
                                    // The Clip is built from the session by createRecord(true) and
                                    // paired with the session's overlay as the Toon's music.
                                    final Clip clip = session.createRecord(true);
                                    final PageSequence music = session.overlay;
                                    final Toon toon = new Toon();
                                    toon.picture = clip;
                                    toon.music = music;
                                    toonCodec.writeValue(writer, toon);
                                } else {
                                    Clip.pool.writeValue(writer, session.createRecord(true));
                                }
                            } else {
                                // The film payload is produced by createMovieData(true), and the
                                // picture payload below by createImageData(true).
                                Film.pool.writeValue(writer, session.createMovieData(true));
                            }
                        } else {
                            PictBase.EMPTY_CACHE.writeValue(writer, session.createImageData(true));
                        }
                    }
                    // The enabled flag and the two optional timestamps are written for every type,
                    // mirroring readBody.
                    writer.writeBoolean(session.enabled);
                    final DateTime duration = session.transform;
                    if (duration != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeLong(duration.millis);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    final DateTime expiration = session.transformCopy;
                    if (expiration != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeLong(expiration.millis);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    return;
                }
                case 14:
                    // Writes the ordinal byte. readBody maps any byte at or past the length of
                    // VALUES to IMAGE.
                    writer.writeByte((byte) ((ContentType) object).ordinal());
                    return;
                case 15: {
                    final TileSpecData data = (TileSpecData) object;
                    writer.writeLong(data.deadline);
                    writer.writeInt(data.mode);
                    writer.writeInt(data.width);
                    writer.writeInt(data.depth);
                    writer.writeInt(data.height);
                    writer.sinceVersion(2);
                    // The area is the only version-2 field of TileSpecData.
                    writer.writeLong(data.area);
                    writer.sinceVersion(1);
                    return;
                }
                case 16: {
                    final Ratio ratio = (Ratio) object;
                    // Both longs are written as stored, with no reduction.
                    writer.writeLong(ratio.numerator);
                    writer.writeLong(ratio.denominator);
                    return;
                }
                case 17: {
                    final FormattedNumber number = (FormattedNumber) object;
                    if (number instanceof StubNumber) {
                        writer.writeByte((byte) 0);
                        number.scaledValue();
                        throw null;
                    }
                    if (number instanceof StubFraction) {
                        writer.writeByte((byte) 16);
                        number.scaledValue();
                        throw null;
                    }
                    if (!(number instanceof PryData)) {
                        throw new UnsupportedTypeException("Serialization not supported for " + number, 0);
                    }
                    // Tag 17 tells readBody to delegate to PryData.CODEC, which is case 18 with
                    // its own 2 or 3 tag.
                    writer.writeByte((byte) 17);
                    PryData.CODEC.writeValue(writer, (PryData) number);
                    return;
                }
                case 18: {
                    final PryData number = (PryData) object;
                    // Hundreds is checked first and gets tag 2, and Thousands gets tag 3. Any
                    // other PryData subtype throws UnsupportedTypeException.
                    if (number instanceof Hundreds) {
                        writer.writeByte((byte) 2);
                        writer.writeInt(number.amount);
                    } else {
                        if (!(number instanceof Thousands)) {
                            throw new UnsupportedTypeException("Serialization not supported for " + number, 0);
                        }
                        writer.writeByte((byte) 3);
                        writer.writeInt(number.amount);
                    }
                    return;
                }
                case 19:
                    // The amount is written with no tag, matching case 19 of readBody.
                    writer.writeInt(((Thousands) object).amount);
                    return;
                case 20: {
                    final BitArrayBlock block = (BitArrayBlock) object;
                    final Serializer bitCodec = BitArray.EMPTY;
                    // The order bg, shading, island, tiles, layer must match readBody.
                    bitCodec.writeValue(writer, block.bg);
                    bitCodec.writeValue(writer, block.shading);
                    bitCodec.writeValue(writer, block.island);
                    bitCodec.writeValue(writer, block.tiles);
                    bitCodec.writeValue(writer, block.layer);
                    return;
                }
                case 21: {
                    final BitLabelSet labels = (BitLabelSet) object;
                    writer.writeBoolean(labels.solidColor);
                    final Serializer bitCodec = BitArray.EMPTY;
                    // Exactly 12 arrays are written with no count, so labels.bits must hold at
                    // least 12 entries.
                    for (int i = 0; i < 12; i++) {
                        bitCodec.writeValue(writer, labels.bits[i]);
                    }
                    bitCodec.writeValue(writer, labels.secondary);
                    bitCodec.writeValue(writer, labels.tertiary);
                    return;
                }
                case 22: {
                    final MapVersion mapVersion = (MapVersion) object;
                    // Two raw longs are written, lastSaved first and then version.
                    writer.writeLong(mapVersion.lastSaved);
                    writer.writeLong(mapVersion.version);
                    return;
                }
                case 23: {
                    final Value locator = (PackLocator) object;
                    // Only the Suid is written, so the locator must be non-null.
                    Suid.KEY.writeValue(writer, (Suid) locator.value);
                    return;
                }
                case 24: {
                    final Value entry = (PackEntry) object;
                    // The locator and version are taken from the first and second parts of the
                    // entry's ComparablePair value.
                    PackLocator.CREATOR.writeValue(writer, (PackLocator) ((ComparablePair) entry.value).first);
                    SemanticVersion.FORMAT_LIMIT.writeValue(writer, (SemanticVersion) ((ComparablePair) entry.value).second);
                    return;
                }
                case 25: {
                    final PackProvider provider = (PackProvider) object;
                    PackLocator.CREATOR.writeValue(writer, provider.pack);
                    SemanticVersion.FORMAT_LIMIT.writeValue(writer, provider.context);
                    // The bytes come last, after the locator and version.
                    writer.writeBytes(provider.data);
                    return;
                }
                case 26: {
                    final ModInfo info = (ModInfo) object;
                    // All values come from ModInfo getters, so any implementation can be written.
                    // readBody always returns a ModDescriptor.
                    writer.writeString(info.getName());
                    PackLocator.CREATOR.writeValue(writer, info.getPack());
                    SemanticVersion.FORMAT_LIMIT.writeValue(writer, info.getContext());
                    final DateTime icon = info.getIcon();
                    if (icon != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeLong(icon.millis);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    final DateTime largeIcon = info.getLargeIcon();
                    if (largeIcon != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeLong(largeIcon.millis);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    // The size is the only version-2 field of this record.
                    writer.sinceVersion(2);
                    writer.writeLong(info.getSize());
                    writer.sinceVersion(1);
                    writer.writeString(info.getCode());
                    return;
                }
                case 27: {
                    final ModRecord record = (ModRecord) object;
                    final Value pack = record.pack;
                    if (pack != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        // The pack is optional and written as a framed Suid. The version follows
                        // it directly.
                        Suid.KEY.writeValue(writer, (Suid) pack.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    SemanticVersion.FORMAT_LIMIT.writeValue(writer, record.context);
                    writer.sinceVersion(2);
                    // The same DateTime.pool codec is used again for the icon and largeIcon at the
                    // end of the record.
                    final Serializer dateCodec = DateTime.pool;
                    dateCodec.writeValue(writer, record.banner);
                    dateCodec.writeValue(writer, record.thumbnail);
                    // The size is marked version 4 and then the writer returns to version 1. The
                    // version-3 details follow the name and status.
                    writer.sinceVersion(4);
                    writer.writeLong(record.size);
                    writer.sinceVersion(1);
                    writer.writeString(record.name);
                    SmallInt.cacheKey.writeValue(writer, record.downloadState);
                    PackState.CREATOR.writeValue(writer, record.status);
                    // The select state is version-3 data, and readBody substitutes NORMAL for
                    // records from versions 1 and 2.
                    writer.sinceVersion(3);
                    SelectState.serializer.writeValue(writer, record.details);
                    writer.sinceVersion(1);
                    final Value details = record.loader;
                    if (details != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        Suid.KEY.writeValue(writer, (Suid) details.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.writeString(record.description);
                    writer.writeString(record.code);
                    PictBase.EMPTY_CACHE.writeValue(writer, record.listener);
                    writer.writeInt(record.order);
                    writer.writeString(record.folder);
                    writer.writeString(record.category);
                    // The data bytes have no presence flag. The preview that follows is optional
                    // and framed.
                    writer.writeBytes(record.data);
                    final BitBytes key = record.preview;
                    if (key != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        writer.writeBytes(key.bytes);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    writer.writeString(record.label);
                    // installedAt is a raw long, while the icon and largeIcon after it go through
                    // DateTime.pool.
                    writer.writeLong(record.installedAt);
                    dateCodec.writeValue(writer, record.icon);
                    dateCodec.writeValue(writer, record.largeIcon);
                    return;
                }
                case 28:
                    // Stores only the PackState ordinal byte, so the order of the constants is
                    // part of the format.
                    writer.writeByte((byte) ((PackState) object).ordinal());
                    return;
                default: {
                    final ModArrayProvider provider = (ModArrayProvider) object;
                    // The pack is optional and framed. Then comes the version, then the unframed
                    // item array.
                    final Value pack = provider.pack;
                    if (pack != null) {
                        writer.writeBoolean(true);
                        writer.beginFrame(1);
                        Suid.KEY.writeValue(writer, (Suid) pack.value);
                        writer.endFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                    SemanticVersion.FORMAT_LIMIT.writeValue(writer, provider.context);
                    // Writes the flag, the length and then each element through
                    // PictBase.EMPTY_CACHE. A null array writes only false.
                    if (provider.items != null) {
                        writer.writeBoolean(true);
                        writer.writeInt(provider.items.length);
                        for (int i = 0; i < provider.items.length; i++) {
                            PictBase.EMPTY_CACHE.writeValue(writer, provider.items[i]);
                        }
                        return;
                    }
                    writer.writeBoolean(false);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the stream without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
        // Since the method never returns normally, callers can write throw sneakyThrow(x) to end a
        // path.
        throw (T) thrown;
    }
}
