/*
 * Reads and writes one of many value kinds as a flat sequence of primitive fields on a
 * FlowControlReader or TaggedWriter; the kind is the integer type fixed at construction. readBody
 * and writeBody both switch on that same number, so in every case the read order must mirror the
 * write order field by field. Nested values either go through another codec (CACHE, CODEC,
 * FACTORY, TYPE_ID, KEY) or are inlined as a presence boolean followed by a tag-1 block.
 * getTypeTag reports 2 for the kinds that have a newer layout. readBody takes a version so it can
 * still decode older streams, filling defaults for the fields those streams lack. Every int
 * element count passes through initialCapacity before a list is allocated.
 */
package app.codec;

import app.asset.Serializer;
import app.collect.ObjectList;
import app.color.Filter;
import app.color.HsbaAdjust;
import app.color.HsbaFilter;
import app.compress.Compressor;
import app.compress.Decompressor;
import app.account.UserId;
import app.avatar.AvatarAssembly;
import app.avatar.Breed;
import app.avatar.BreedId;
import app.avatar.Feature;
import app.avatar.Layer;
import app.avatar.LayerKey;
import app.avatar.LayerKeyHolder;
import app.avatar.Style;
import app.avatar.StyleId;
import app.avatar.StyleKey;
import app.avatar.StyleKeyHolder;
import app.crash.Diagnostics;
import app.error.IoError;
import app.film.PictBase;
import app.film.PictFormat;
import app.format.Thousands;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.ids.ComparablePair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.locale.Country;
import app.pair.BoundPair;
import app.pair.LinkedPair;
import app.pair.MonthPart;
import app.pair.MonthYear;
import app.pair.Rating;
import app.pair.RatingEntry;
import app.pair.RatingTable;
import app.pair.SlotFactoryA;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.text.TextUtils;
import app.time.DateTime;
import app.util.ArrayUtils;
import app.version.SemanticVersion;
import contact.ContactInfo;
import contact.Contact;
import contact.EmailAddress;
import contact.EntryList;
import contact.LocalizedText;
import contact.PhoneNumber;
import contact.PostalAddress;
import profile.UserProfile;

public final class TypedValueSerializer extends Serializer {

    /**
     * Chooses the layout in every switch below. Numbers 0 through 28 each have their own case, and
     * any other value falls to the default slot layout, so an unknown number is read and written
     * as a SlotFactoryA rather than rejected.
     */
    public final int type;

    public TypedValueSerializer(int type) {
        super(1);

        this.type = type;
    }

    @Override
    public int estimateSize(Object obj) {
        // Only contacts get a custom estimate: a fixed 1024 however many entries the contact
        // holds. Every other kind uses the base class estimate.
        switch (type) {
            case 7: {
                Contact contact = (Contact) obj;
                return 1024;
            }
            default: return super.estimateSize(obj);
        }
    }

    @Override
    public final Object readBody(FlowControlReader in, int version) {
        // Any Throwable from the body is rethrown unchanged through sneakyThrow, since this
        // override declares no checked exceptions. That includes the checked IoError raised for a
        // bad count or signature.
        try {
            switch (type) {
                case 0: {
                    StandPoint p = new StandPoint();
                    // The offset is read in place into the new StandPoint's existing off object
                    // rather than returned. The reads follow writeBody's order: offset, then a
                    // short heading, then a byte pitch.
                    Vec3i.lookupTable.readInto(in, p.off);
                    p.dirDeg = in.readShort();
                    p.pitchDeg = in.readByte();
                    return p;
                }

                case 1: {
                    DirectionSet set = new DirectionSet();
                    set.bits = in.readByte();
                    return set;
                }

                case 2: {
                    byte ordinal = in.readByte();
                    Levels[] values = Levels.VALUES;
                    // An ordinal at or past VALUES.length falls back to GND instead of failing.
                    // The writer stores ordinal() in one byte, so this layout relies on fewer than
                    // 128 constants.
                    return ordinal < values.length ? values[ordinal] : Levels.GND;
                }

                case 3: {
                    byte ordinal = in.readByte();
                    UnitDomain[] values = UnitDomain.VALUES;
                    return ordinal < values.length ? values[ordinal] : UnitDomain.GND;
                }

                case 4: {
                    byte ordinal = in.readByte();
                    ModObjective[] values = ModObjective.VALUES;
                    // Same scheme as the two enums above, with ANY as the fallback for an ordinal
                    // past the end.
                    return ordinal < values.length ? values[ordinal] : ModObjective.ANY;
                }

                case 5: {
                    RouteState info = new RouteState();
                    byte code = in.readByte();
                    // The mode byte has three outcomes. A negative value (the writer's -1 for a
                    // null modus) gives null, an in-range value indexes VALUES, and anything at or
                    // past its length falls back to MOV. Cost, route id and position follow in
                    // that order.
                    if (code < 0) {
                        info.modus = null;
                    }
                    else {
                        ActionType[] modes = ActionType.VALUES;
                        if (code < modes.length) {
                            info.modus = modes[code];
                        }
                        else {
                            info.modus = ActionType.MOV;
                        }
                    }
                    info.cost = in.readShort();
                    info.routeId = in.readLong();
                    Vec3i.lookupTable.readInto(in, info.position);
                    return info;
                }

                case 6: {
                    PostalAddress address = new PostalAddress();
                    address.name = in.readString();
                    address.companyName = in.readString();
                    address.addressLine1 = in.readString();
                    address.addressLine2 = in.readString();
                    address.postalCode = in.readString();
                    address.city = in.readString();
                    address.state = in.readString();
                    // Country is decoded by its own codec after the seven strings; the writer
                    // emits the same eight fields in the same order.
                    address.country = (Country) Country.CODEC.read(in);
                    return address;
                }

                case 7: {
                    Contact contact = new Contact();
                    contact.name = in.readString();
                    // The entry count precedes the entries. initialCapacity rejects a negative
                    // count with IoError and caps the preallocation, so a count of 1000 starts the
                    // list at 64 and lets it grow as each ContactInfo is decoded through its own
                    // codec.
                    int count = in.readInt();
                    contact.entries = new ObjectList(initialCapacity(count), true);
                    for (int i = 0; i < count; i++) {
                        contact.entries.add((ContactInfo) ContactInfo.TYPE_ID.read(in));
                    }
                    return contact;
                }

                case 8: {
                    ContactInfo info = new ContactInfo();
                    info.displayName = in.readString();

                    int emailCount = in.readInt();
                    info.emails = new ObjectList(initialCapacity(emailCount), true);
                    for (int i = 0; i < emailCount; i++) {
                        EmailAddress email;
                        // Each email is preceded by a presence flag. True means a tag-1 block
                        // holding the address follows; false adds a null placeholder, so list
                        // positions and nulls survive the round trip.
                        if (in.readBoolean()) {
                            in.beginTag(1);
                            email = new EmailAddress();
                            email.address = in.readString();
                            in.endTag();
                        }
                        else {
                            email = null;
                        }
                        info.emails.add(email);
                    }

                    int phoneCount = in.readInt();
                    info.phones = new ObjectList(initialCapacity(phoneCount), true);
                    for (int i = 0; i < phoneCount; i++) {
                        PhoneNumber num;
                        // Phones use the same flag-then-tagged-block scheme, with number,
                        // visibility and verification in that order inside the block.
                        if (in.readBoolean()) {
                            in.beginTag(1);
                            num = new PhoneNumber();
                            num.number = in.readString();
                            num.visible = in.readBoolean();
                            num.verified = in.readBoolean();
                            in.endTag();
                        }
                        else {
                            num = null;
                        }
                        info.phones.add(num);
                    }

                    // The address comes last, after both lists, through PostalAddress's own codec.
                    info.address = (PostalAddress) PostalAddress.TYPE_ID.read(in);
                    return info;
                }

                case 9: {
                    EmailAddress email = new EmailAddress();
                    email.address = in.readString();
                    return email;
                }

                case 10: {
                    LocalizedText text = new LocalizedText();
                    text.key = in.readString();
                    text.defaultText = in.readString();
                    return text;
                }

                case 11: {
                    EntryList list = new EntryList();
                    int count = in.readInt();
                    list.entries = new ObjectList(initialCapacity(count), true);
                    for (int i = 0; i < count; i++) {
                        LocalizedText text;
                        // Same flag-then-tag-1 scheme as the contact lists. The two strings inside
                        // the block match the standalone LocalizedText layout of case 10.
                        if (in.readBoolean()) {
                            in.beginTag(1);
                            text = new LocalizedText();
                            text.key = in.readString();
                            text.defaultText = in.readString();
                            in.endTag();
                        }
                        else {
                            text = null;
                        }
                        list.entries.add(text);
                    }
                    return list;
                }

                case 12: {
                    PhoneNumber num = new PhoneNumber();
                    num.number = in.readString();
                    num.visible = in.readBoolean();
                    num.verified = in.readBoolean();
                    return num;
                }

                case 13: {
                    UserProfile p = new UserProfile();
                    p.username = in.readString();
                    p.displayName = in.readString();
                    p.avatarUrl = in.readString();
                    p.status = in.readString();
                    return p;
                }

                case 14: {
                    BreedId id = null;
                    // The id is optional: a false flag leaves it null and no tag block is read.
                    // The name string always follows, and the Breed is obtained through
                    // getOrCreate with both values rather than constructed directly.
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        id = new BreedId(in.readString());
                        in.endTag();
                    }
                    return Breed.getOrCreate(id, in.readString());
                }

                case 15: {
                    return new BreedId(in.readString());
                }

                case 16: {
                    StyleId id = null;
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        id = new StyleId(in.readString());
                        in.endTag();
                    }
                    // Mirrors the breed case, but builds the result with Style.create.
                    return Style.create(id, in.readString());
                }

                case 17: {
                    return new StyleId(in.readString());
                }

                case 18: {
                    AvatarAssembly avatar = new AvatarAssembly();
                    // Version 2 streams start with a byte signature that must equal
                    // AvatarAssembly.TYPE_TAGS.pattern, or decoding stops with IoError; breed,
                    // style and the flag follow. Older streams carry none of these, so the
                    // defaults HEAD_BREED, REGULAR and false are filled in.
                    if (version >= 2) {
                        if (!ArrayUtils.bytesEqual(in.readBytes(), AvatarAssembly.TYPE_TAGS.pattern)) {
                            throw new IoError("Signature does not match .idol.", null);
                        }
                        avatar.breed = (Breed) Breed.CACHE.read(in);
                        avatar.style = (Style) Style.CACHE.read(in);
                        avatar.flagged = in.readBoolean();
                    }
                    else {
                        avatar.breed = Breed.HEAD_BREED;
                        avatar.style = Style.REGULAR;
                        avatar.flagged = false;
                    }
                    // The layer list is present in every version; each layer is decoded through
                    // Layer.CODEC with the same initialCapacity guard on its count.
                    int count = in.readInt();
                    avatar.layers = new ObjectList(initialCapacity(count), true);
                    for (int i = 0; i < count; i++) {
                        avatar.layers.add((Layer) Layer.CODEC.read(in));
                    }
                    return avatar;
                }

                case 19: {
                    Layer layer = new Layer();
                    // Version 2 layout: part, name, enabled flag, the images, mask and tint
                    // colors, an optional filter array, then a flag saying whether a legacy copy
                    // follows.
                    if (version >= 2) {
                        layer.part = (SmallInt) SmallInt.cacheKey.read(in);
                        layer.name = in.readString();
                        layer.enabled = in.readBoolean();
                        int pictTotal = in.readInt();
                        ObjectList pictList = new ObjectList(initialCapacity(pictTotal), true);
                        for (int i = 0; i < pictTotal; i++) {
                            pictList.add((PictBase) PictBase.EMPTY_CACHE.read(in));
                        }
                        // The images are collected in a list first and then copied into an array
                        // of exactly the number read.
                        layer.images = new PictBase[pictList.size];
                        for (int i = 0; i < layer.images.length; i++) {
                            layer.images[i] = (PictBase) pictList.get(i);
                        }
                        layer.maskColor = in.readInt();
                        layer.tintColor = in.readInt();
                        // A false flag leaves filters null rather than an empty array, which
                        // matches the writer: it writes false only when filters is null.
                        if (in.readBoolean()) {
                            int filterTotal = in.readInt();
                            ObjectList filterList = new ObjectList(initialCapacity(filterTotal), true);
                            for (int i = 0; i < filterTotal; i++) {
                                filterList.add((Filter) Filter.CACHE.read(in));
                            }
                            layer.filters = new Filter[filterList.size];
                            for (int i = 0; i < layer.filters.length; i++) {
                                layer.filters[i] = (Filter) filterList.get(i);
                            }
                        }
                        else {
                            layer.filters = null;
                        }
                        // The flag is stored in legacyFormat as well as tested. The skips mirror
                        // the writer's legacy copy field for field: name; part name; per image two
                        // ints and a byte block; an optional filter list whose present entries are
                        // one frame each; and the enabled flag. Any change to that copy must
                        // change these skips too, or the stream falls out of step.
                        if (layer.legacyFormat = in.readBoolean()) {
                            // The legacy copy that follows is skipped.
                            in.skipString();
                            in.skipString();
                            int imageCount = in.readInt();
                            for (int i = 0; i < imageCount; i++) {
                                in.skipInt();
                                in.skipInt();
                                in.skipBytes();
                            }
                            if (in.readBoolean()) {
                                int filterCount = in.readInt();
                                for (int i = 0; i < filterCount; i++) {
                                    if (in.readBoolean()) {
                                        in.skipFrame();
                                    }
                                }
                            }
                            in.skipBoolean();
                        }
                        return layer;
                    }

                    // Legacy format: the part is derived from the layer name.
                    layer.legacyFormat = true;
                    layer.name = in.readString();
                    // This second string is the coarse part name the writer puts in the legacy
                    // copy. It is discarded, and the part is rebuilt from the layer name instead.
                    in.readString();
                    String category = TextUtils.leadingSegment(layer.name);
                    // Each recognised leading segment maps to one part id. A name whose leading
                    // segment is Hair gets HAIR_ID, Scars gets FEATURE_ID, and any other segment
                    // falls through the chain to EFFECT_ID.
                    layer.part = "Head".equals(category) ? Breed.HEAD_ID
                            : "Eyes".equals(category) ? Breed.EYES_ID
                            : "Eyebrows".equals(category) ? Breed.EYEBROWS_ID
                            : "Mouth".equals(category) ? Breed.MOUTH_ID
                            : "Scars".equals(category) ? Breed.FEATURE_ID
                            : "Beard".equals(category) ? Breed.BEARD_ID
                            : "Hair".equals(category) ? Breed.HAIR_ID
                            : "Jewellery".equals(category) ? Breed.ACCESSORIES_ID
                            : "Glasses".equals(category) ? Breed.EYEWEAR_ID
                            : "Hat".equals(category) ? Breed.HEADGEAR_ID : Breed.EFFECT_ID;
                    int pictTotal = in.readInt();
                    ObjectList pictList = new ObjectList(initialCapacity(pictTotal), true);
                    for (int i = 0; i < pictTotal; i++) {
                        // Each legacy image is a width, a height and a compressed pixel block. The
                        // bytes are decompressed, wrapped as a ByteImage of that size, then
                        // converted with PictFormat.INT_SMOOTH.
                        int width = in.readInt();
                        int height = in.readInt();
                        byte[] pixels = Decompressor.decompress(in.readBytes());
                        pictList.add(PictBase.fromBitmap(new ByteImage(pixels, width, height), PictFormat.INT_SMOOTH));
                    }
                    layer.images = new PictBase[pictList.size];
                    for (int i = 0; i < layer.images.length; i++) {
                        layer.images[i] = (PictBase) pictList.get(i);
                    }
                    if (in.readBoolean()) {
                        // When legacy filters are present, the two colors get the fixed values
                        // -65281 and -1. Without filters, both colors are -1 and filters stays
                        // null.
                        layer.maskColor = -65281;
                        layer.tintColor = -1;
                        int filterTotal = in.readInt();
                        ObjectList filterList = new ObjectList(initialCapacity(filterTotal), true);
                        for (int i = 0; i < filterTotal; i++) {
                            HsbaAdjust hsba;
                            // Each legacy filter is an optional tag-1 block of four floats, read
                            // in the order hue, saturation, brightness, alpha. An absent block
                            // still yields an HsbaFilter wrapping a null adjustment, so the filter
                            // count is kept.
                            if (in.readBoolean()) {
                                in.beginTag(1);
                                float hue = in.readFloat();
                                float saturation = in.readFloat();
                                float brightness = in.readFloat();
                                float alpha = in.readFloat();
                                hsba = new HsbaAdjust(hue, saturation, brightness, alpha);
                                in.endTag();
                            }
                            else {
                                hsba = null;
                            }
                            filterList.add(new HsbaFilter(hsba));
                        }
                        layer.filters = new Filter[filterList.size];
                        for (int i = 0; i < layer.filters.length; i++) {
                            layer.filters[i] = (Filter) filterList.get(i);
                        }
                    }
                    else {
                        layer.maskColor = -1;
                        layer.tintColor = -1;
                        layer.filters = null;
                    }
                    // The enabled flag is the last field of the legacy layout, after the filters.
                    layer.enabled = in.readBoolean();
                    return layer;
                }

                case 20: {
                    // A LayerKey is read as nothing more than a Suid decoded through Suid.KEY.
                    Suid suid = (Suid) Suid.KEY.read(in);
                    return new LayerKey(suid);
                }

                case 21: {
                    LayerKey key = (LayerKey) LayerKey.FACTORY.read(in);
                    // The holder is built from the key, and its assembly is filled afterwards from
                    // AvatarAssembly.CACHE, the same order the writer uses.
                    LayerKeyHolder h = new LayerKeyHolder(key);
                    h.assembly = (AvatarAssembly) AvatarAssembly.CACHE.read(in);
                    return h;
                }

                case 22: {
                    StyleKey key = (StyleKey) StyleKey.FACTORY.read(in);
                    StyleKeyHolder h = new StyleKeyHolder(key);
                    DateTime time = null;
                    // Optional timestamp: a false flag leaves cache null; otherwise a tag-1 block
                    // carries a long of milliseconds, wrapped in a DateTime.
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        long millis = in.readLong();
                        time = new DateTime(millis);
                        in.endTag();
                    }
                    h.cache = time;
                    return h;
                }

                case 23: {
                    LayerKey layerKey = (LayerKey) LayerKey.FACTORY.read(in);
                    UserId userId = (UserId) UserId.CODEC.read(in);
                    // A StyleKey wraps a pair whose first element is the layer key and whose
                    // second is the user id; writeBody unpacks the pair in that order.
                    ComparablePair pair = new ComparablePair(layerKey, userId);
                    return new StyleKey(pair);
                }

                case 24: {
                    LayerKey key;
                    // The feature key is optional and is inlined as a tagged Suid instead of going
                    // through LayerKey.FACTORY.
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        Suid suid = (Suid) Suid.KEY.read(in);
                        key = new LayerKey(suid);
                        in.endTag();
                    }
                    else {
                        key = null;
                    }
                    Feature feature = new Feature(key);
                    // These two values are read only to be skipped; the writer fills their slots
                    // with SemanticVersion.MAJOR_ONE and a null string.
                    SemanticVersion.FORMAT_LIMIT.skipValue(in);
                    in.skipString();
                    feature.part = (SmallInt) SmallInt.cacheKey.read(in);
                    UserId owner;
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        Suid suid = (Suid) Suid.KEY.read(in);
                        owner = new UserId(suid);
                        in.endTag();
                    }
                    else {
                        owner = null;
                    }
                    feature.user = owner;
                    feature.artName = in.readString();
                    feature.desktopName = in.readString();
                    feature.pict = (PictBase) PictBase.EMPTY_CACHE.read(in);
                    feature.sortOrder = in.readInt();
                    feature.label = in.readString();
                    // Matches writeOptionalBoolean on the writer: a presence flag, then a boolean
                    // value that is discarded.
                    if (in.readBoolean()) {
                        in.skipBoolean();
                    }
                    // Version 1 streams have no revision, so it defaults to 0. The writer brackets
                    // the revision with writeAltTaggedInt(2) and writeAltTaggedInt(1).
                    if (version >= 2) {
                        feature.revision = in.readLong();
                    }
                    else {
                        feature.revision = 0L;
                    }
                    // The hidden, breed, style and locked fields exist only from version 2 on.
                    // Older streams get false, HEAD_BREED, REGULAR and false.
                    if (version >= 2) {
                        feature.hidden = in.readBoolean();
                        feature.breed = (Breed) Breed.CACHE.read(in);
                        feature.style = (Style) Style.CACHE.read(in);
                        feature.locked = in.readBoolean();
                    }
                    else {
                        feature.hidden = false;
                        feature.breed = Breed.HEAD_BREED;
                        feature.style = Style.REGULAR;
                        feature.locked = false;
                    }
                    // Three more fields are discarded: a byte block (written as null), an optional
                    // frame (written as a tag-1 block of empty bytes) and a string (written
                    // empty).
                    in.skipBytes();
                    if (in.readBoolean()) {
                        in.skipFrame();
                    }
                    in.skipString();
                    // The stamp is present in every version and precedes created, modified and the
                    // extra part. Those three are read only from version 2 on and otherwise
                    // default to 0, 0 and null.
                    feature.stamp = in.readLong();
                    if (version >= 2) {
                        feature.created = in.readLong();
                        feature.modified = in.readLong();
                        feature.extraPart = (SmallInt) SmallInt.cacheKey.read(in);
                    }
                    else {
                        feature.created = 0L;
                        feature.modified = 0L;
                        feature.extraPart = null;
                    }
                    DateTime publishedAt;
                    // Publish and removal times are each an optional tag-1 block of milliseconds;
                    // an absent one stays null.
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        long millis = in.readLong();
                        publishedAt = new DateTime(millis);
                        in.endTag();
                    }
                    else {
                        publishedAt = null;
                    }
                    feature.publishedAt = publishedAt;
                    DateTime removedAt = null;
                    if (in.readBoolean()) {
                        in.beginTag(1);
                        long millis = in.readLong();
                        removedAt = new DateTime(millis);
                        in.endTag();
                    }
                    feature.removedAt = removedAt;
                    return feature;
                }

                case 25: {
                    RatingTable table = new RatingTable();
                    // Unlike the other lists, this count is a short and does not pass through
                    // initialCapacity; the list starts at count + 1.
                    short count = in.readShort();
                    table.entries = new ObjectList(count + 1, true);
                    for (int i = 0; i < count; i++) {
                        // Year, month and month part are packed into one int.
                        int key = in.readInt();
                        MonthPart[] parts = MonthPart.VALUES;
                        // With P = MonthPart.VALUES.length, the writer packs year*12*P +
                        // (month-1)*P + ordinal. For year 2000, March and ordinal k below P, the
                        // key is 24002*P + k. Tracing it back: key % P gives k, rest = 24002, rest
                        // % 12 + 1 = 3 and rest / 12 = 2000.
                        MonthPart part = parts[key % parts.length];
                        int rest = key / parts.length;
                        int month = rest % 12 + 1;
                        int year = rest / 12;
                        short minimum = in.readShort();
                        short maximum = in.readShort();
                        short average = in.readShort();
                        short entryCount = in.readShort();
                        MonthYear period = new MonthYear();
                        // The decoded year is clamped to the range -100000 to 100000 with a logged
                        // warning rather than rejected, so an out-of-range key still yields an
                        // entry.
                        if (year < -100000) {
                            Diagnostics.logWarn("Year is too low: " + year + ".");
                            year = -100000;
                        }
                        else if (year > 100000) {
                            Diagnostics.logWarn("Year is too high: " + year + ".");
                            year = 100000;
                        }
                        period.year = year;
                        period.month = month;
                        period.part = part;
                        // The four shorts map to low, high, mid and weight, in the order the
                        // writer emits them.
                        RatingEntry entry = new RatingEntry();
                        entry.month = period;
                        entry.lowValue = minimum;
                        entry.highValue = maximum;
                        entry.midValue = average;
                        entry.weight = entryCount;
                        table.entries.add(entry);
                    }
                    return table;
                }

                case 26: {
                    Rating r = new Rating();
                    int current = in.readInt();
                    r.low = new Thousands(current);
                    int total = in.readInt();
                    r.high = new Thousands(total);
                    r.count = in.readLong();
                    // Version 2 carries an optional date, which may decode to null. Version 1 has
                    // none, so the date becomes the current time at reading rather than a stored
                    // value.
                    if (version >= 2) {
                        DateTime updatedAt = null;
                        if (in.readBoolean()) {
                            in.beginTag(1);
                            long millis = in.readLong();
                            updatedAt = new DateTime(millis);
                            in.endTag();
                        }
                        r.date = updatedAt;
                    }
                    else {
                        r.date = DateTime.now();
                    }
                    return r;
                }

                case 27: {
                    LinkedPair r = new LinkedPair();
                    int first = in.readInt();
                    // Both pair kinds hold two ints, each wrapped in Thousands; the writer emits
                    // their amount fields in the same order.
                    r.first = new Thousands(first);
                    int second = in.readInt();
                    r.second = new Thousands(second);
                    return r;
                }

                case 28: {
                    BoundPair r = new BoundPair();
                    int first = in.readInt();
                    r.first = new Thousands(first);
                    int second = in.readInt();
                    r.second = new Thousands(second);
                    return r;
                }

                default: {
                    // Any unlisted type number reads a slot, an owner and a long, plus an optional
                    // timestamp from version 2 on. Older streams leave state null.
                    SmallInt slot = (SmallInt) SmallInt.cacheKey.read(in);
                    UserId owner = (UserId) UserId.CODEC.read(in);
                    SlotFactoryA siv = new SlotFactoryA(slot, owner);
                    siv.lastUpdate = in.readLong();
                    if (version >= 2) {
                        DateTime updatedAt = null;
                        if (in.readBoolean()) {
                            in.beginTag(1);
                            long millis = in.readLong();
                            updatedAt = new DateTime(millis);
                            in.endTag();
                        }
                        siv.state = updatedAt;
                    }
                    else {
                        siv.state = null;
                    }
                    return siv;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw in front lets the compiler treat this path as
            // ending the method.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int getTypeTag() {
        // Reports 2 for exactly the kinds whose readBody branches on version >= 2: avatar
        // assemblies, layers, features, ratings and the default slot kind. Every kind with a
        // single layout reports 1.
        switch (type) {
            case 18:
            case 19:
            case 24:
            case 26:
                return 2;

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 27:
            case 28:
                return 1;

            default: return 2;
        }
    }

    @Override
    public final void writeBody(TaggedWriter out, Object obj) throws IoError {
        switch (type) {
            case 0: {
                StandPoint p = (StandPoint) obj;
                // Writes mirror case 0 of readBody. dirDeg and pitchDeg are narrowed to short and
                // byte, so values outside those ranges wrap.
                Vec3i.lookupTable.write(out, p.off);
                out.writeShort((short) p.dirDeg);
                out.writeByte((byte) p.pitchDeg);
            } break;

            case 1: {
                DirectionSet set = (DirectionSet) obj;
                out.writeByte(set.bits);
            } break;

            case 2: {
                Levels lvls = (Levels) obj;
                // Enums are stored as their ordinal in one byte; readBody maps an ordinal past
                // VALUES to a fallback constant.
                out.writeByte((byte) lvls.ordinal());
            } break;

            case 3: {
                UnitDomain domain = (UnitDomain) obj;
                out.writeByte((byte) domain.ordinal());
            } break;

            case 4: {
                ModObjective obj_ = (ModObjective) obj;
                out.writeByte((byte) obj_.ordinal());
            } break;

            case 5: {
                RouteState info = (RouteState) obj;
                // This writes modus.index, the constant's position in VALUES that the reader
                // indexes, so a value round-trips.
                out.writeByte((info.modus != null) ? (byte) info.modus.index : (byte) -1);
                out.writeShort(info.cost);
                out.writeLong(info.routeId);
                Vec3i.lookupTable.write(out, info.position);
            } break;

            case 6: {
                PostalAddress address = (PostalAddress) obj;

                out.writeString(address.name);
                out.writeString(address.companyName);
                out.writeString(address.addressLine1);
                out.writeString(address.addressLine2);
                out.writeString(address.postalCode);
                out.writeString(address.city);
                out.writeString(address.state);
                Country.CODEC.write(out, address.country);
            } break;

            case 7: {
                Contact contact = (Contact) obj;

                out.writeString(contact.name);
                // The count written here is entries.size, and the loop writes exactly that many
                // entries. readBody relies on this count to know where the list ends.
                out.writeInt(contact.entries.size);
                for (int i = 0; i < contact.entries.size; i++) {
                    ContactInfo.TYPE_ID.write(out, (ContactInfo) contact.entries.get(i));
                }
            } break;

            case 8: {
                ContactInfo info = (ContactInfo) obj;

                out.writeString(info.displayName);

                out.writeInt(info.emails.size);
                for (int i = 0; i < info.emails.size; i++) {
                    EmailAddress email = (EmailAddress) info.emails.get(i);

                    // A null email is kept as a lone false flag. A present one goes in a block
                    // opened by writeTaggedInt(1) and closed by endTag, which readBody matches
                    // with beginTag(1) and endTag.
                    if (email != null) {
                        out.writeBoolean(true);

                        out.writeTaggedInt(1);
                        out.writeString(email.address);
                        out.endTag();
                    }
                    else {
                        out.writeBoolean(false);
                    }
                }

                out.writeInt(info.phones.size);
                for (int i = 0; i < info.phones.size; i++) {
                    PhoneNumber num = (PhoneNumber) info.phones.get(i);

                    if (num != null) {
                        out.writeBoolean(true);

                        out.writeTaggedInt(1);
                        out.writeString(num.number);
                        out.writeBoolean(num.visible);
                        out.writeBoolean(num.verified);
                        out.endTag();
                    }
                    else {
                        out.writeBoolean(false);
                    }
                }

                PostalAddress.TYPE_ID.write(out, info.address);
            } break;

            case 9: {
                EmailAddress email = (EmailAddress) obj;

                out.writeString(email.address);
            } break;

            case 10: {
                LocalizedText obj_ = (LocalizedText) obj;

                out.writeString(obj_.key);
                out.writeString(obj_.defaultText);
            } break;

            case 11: {
                EntryList list = (EntryList) obj;
                final int count = list.entries.size;

                out.writeInt(count);

                // A null entry is written as a single false flag, so readBody restores it as null
                // at the same position.
                for (int i = 0; i < count; i++) {
                    LocalizedText obj_ = (LocalizedText) list.entries.get(i);

                    if (obj_ != null) {
                        out.writeBoolean(true);

                        out.writeTaggedInt(1);
                        {
                            out.writeString(obj_.key);
                            out.writeString(obj_.defaultText);
                        }
                        out.endTag();
                    }
                    else {
                        out.writeBoolean(false);
                    }
                }
            } break;

            case 12: {
                PhoneNumber num = (PhoneNumber) obj;

                out.writeString(num.number);
                out.writeBoolean(num.visible);
                out.writeBoolean(num.verified);
            } break;

            case 13: {
                UserProfile p = (UserProfile) obj;
                out.writeString(p.username);
                out.writeString(p.displayName);
                out.writeString(p.avatarUrl);
                out.writeString(p.status);
            } break;

            case 14: {
                Breed breed = (Breed) obj;
                // The id's payload must be a String, or the cast fails. A null id writes only the
                // false flag before the name.
                Value id = breed.id;

                if (id != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeString((String) id.value);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
                out.writeString(breed.name);
            } break;

            case 15: {
                BreedId id = (BreedId) obj;

                out.writeString((String) id.value);
            } break;

            case 16: {
                Style style = (Style) obj;
                Value id = style.id;

                if (id != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeString((String) id.value);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
                out.writeString(style.name);
            } break;

            case 17: {
                StyleId id = (StyleId) obj;

                out.writeString((String) id.value);
            } break;

            case 18: {
                AvatarAssembly avatar = (AvatarAssembly) obj;

                // The fields between writeAltTaggedInt(2) and writeAltTaggedInt(1) are exactly
                // those readBody reads only when version >= 2: the signature bytes, breed, style
                // and flagged.
                out.writeAltTaggedInt(2);
                out.writeBytes(AvatarAssembly.TYPE_TAGS.pattern);

                Breed.CACHE.write(out, avatar.breed);
                Style.CACHE.write(out, avatar.style);
                out.writeBoolean(avatar.flagged);

                out.writeAltTaggedInt(1);
                out.writeInt(avatar.layers.size);
                for (int i = 0; i < avatar.layers.size; i++) {
                    Layer.CODEC.write(out, (Layer) avatar.layers.get(i));
                }
            } break;

            case 19: {
                final Layer layer = (Layer) obj;
                // Everything from the part through the legacy flag is the version 2 layout.
                // writeAltTaggedInt(1) then opens the optional legacy copy, which has the same
                // shape as the version 1 layer layout that readBody decodes for older streams.
                out.writeAltTaggedInt(2);

                SmallInt.cacheKey.write(out, layer.part);
                out.writeString(layer.name);
                out.writeBoolean(layer.enabled);

                // The image count precedes the images, and each image goes through
                // PictBase.EMPTY_CACHE, as readBody expects.
                out.writeInt(layer.images.length);
                for (int i = 0; i < layer.images.length; i++) {
                    PictBase.EMPTY_CACHE.write(out, layer.images[i]);
                }

                out.writeInt(layer.maskColor);
                out.writeInt(layer.tintColor);

                // The presence flag tells a null filter array apart from an empty one.
                if (layer.filters != null) {
                    out.writeBoolean(true);
                    out.writeInt(layer.filters.length);
                    for (int i = 0; i < layer.filters.length; i++) {
                        Filter.CACHE.write(out, layer.filters[i]);
                    }
                }
                else {
                    out.writeBoolean(false);
                }

                // legacyFormat is both written as a flag and used as the switch for the copy
                // below. A reader of the newer layout uses that flag to know whether to skip the
                // copy.
                out.writeBoolean(layer.legacyFormat);

                if (layer.legacyFormat) {
                    out.writeAltTaggedInt(1);

                    // Legacy copy of the layer for older readers.
                    {
                        out.writeString(layer.name);

                        String partName;

                        // The coarse part name is chosen from the part's numeric id, looked up
                        // through HEAD_BREED. It is compared with the MOUTH, BEARD, HAIR and
                        // ACCESSORIES ids in that order: the first bound it does not exceed wins,
                        // and anything above ACCESSORIES becomes Hats. readBody ignores this
                        // string and re-derives the part from the name.
                        final int id = Breed.HEAD_BREED.getPart(layer.part).id.value;
                        if (id <= Breed.MOUTH_ID.value) partName = "Face";
                        else if (id <= Breed.BEARD_ID.value) partName = "Face+";
                        else if (id <= Breed.HAIR_ID.value) partName = "Hair";
                        else if (id <= Breed.ACCESSORIES_ID.value) partName = "Item";
                        else partName = "Hats";

                        out.writeString(partName);

                        out.writeInt(layer.images.length);
                        for (int i = 0; i < layer.images.length; i++) {
                            // Each image is written as width, height and compressed bitmap bytes,
                            // the form readBody decompresses back into a ByteImage.
                            Bitmap tmp = layer.images[i].getBitmap();

                            out.writeInt(tmp.getWidth5());
                            out.writeInt(tmp.getHeight5());
                            out.writeBytes(Compressor.compress(tmp.getBytes()));
                        }

                        if (layer.filters != null) {
                            out.writeBoolean(true);

                            out.writeInt(layer.filters.length);
                            for (int i = 0; i < layer.filters.length; i++) {
                                // The legacy copy needs every filter to be an HsbaFilter; any
                                // other Filter subtype makes this cast throw ClassCastException.
                                HsbaAdjust hsba = ((HsbaFilter) layer.filters[i]).hsba;

                                if (hsba != null) {
                                    out.writeBoolean(true);

                                    out.writeTaggedInt(1);
                                    out.writeFloat(hsba.hueDelta);
                                    out.writeFloat(hsba.saturationDelta);
                                    out.writeFloat(hsba.valueDelta);
                                    out.writeFloat(hsba.alphaDelta);
                                    out.endTag();
                                }
                                else {
                                    out.writeBoolean(false);
                                }
                            }
                        }
                        else {
                            out.writeBoolean(false);
                        }
                        out.writeBoolean(layer.enabled);
                    }
                }
            } break;

            case 20: {
                LayerKey k = (LayerKey) obj;

                // Only the key's Suid payload is written, matching case 20 of readBody.
                Suid.KEY.write(out, (Suid) k.value);
            } break;

            case 21: {
                LayerKeyHolder h = (LayerKeyHolder) obj;

                LayerKey.FACTORY.write(out, h.key);
                AvatarAssembly.CACHE.write(out, h.assembly);
            } break;

            case 22: {
                StyleKeyHolder h = (StyleKeyHolder) obj;

                StyleKey.FACTORY.write(out, h.key);

                // A null cache writes only false; otherwise the milliseconds go in a tag-1 block.
                if (h.cache != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeLong(h.cache.millis);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
            } break;

            case 23: {
                StyleKey idolKey = (StyleKey) obj;

                // The key's value must be a ComparablePair of a LayerKey and a UserId, as case 23
                // of readBody builds it.
                LayerKey.FACTORY.write(out, (LayerKey) ((ComparablePair) idolKey.value).first);
                UserId.CODEC.write(out, (UserId) ((ComparablePair) idolKey.value).second);
            } break;

            case 24: {
                Feature d = (Feature) obj;

                Value key = d.key;
                if (key != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    Suid.KEY.write(out, (Suid) key.value);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }

                // These two values only fill slots that readBody skips.
                SemanticVersion.FORMAT_LIMIT.write(out, SemanticVersion.MAJOR_ONE);
                out.writeString(null);
                SmallInt.cacheKey.write(out, d.part);

                Value owner = d.user;
                if (owner != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    Suid.KEY.write(out, (Suid) owner.value);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }

                out.writeString(d.artName);
                out.writeString(d.desktopName);

                PictBase.EMPTY_CACHE.write(out, d.pict);
                out.writeInt(d.sortOrder);
                out.writeString(d.label);

                // readBody consumes this optional boolean and discards it.
                out.writeOptionalBoolean(Boolean.TRUE);

                // Each writeAltTaggedInt(2) and writeAltTaggedInt(1) pair brackets fields that
                // readBody reads only for version >= 2. Here that is the revision, then hidden
                // through locked, and later created through extraPart.
                out.writeAltTaggedInt(2);
                out.writeLong(d.revision);
                out.writeAltTaggedInt(1);

                out.writeAltTaggedInt(2);
                {
                    out.writeBoolean(d.hidden);
                    Breed.CACHE.write(out, d.breed);
                    Style.CACHE.write(out, d.style);
                    out.writeBoolean(d.locked);

                    out.writeAltTaggedInt(1);

                    // The null byte block, the flagged tag-1 block of empty bytes below and the
                    // empty string after it fill three slots that readBody skips.
                    out.writeBytes(null);
                    byte[] svgBytes = ArrayUtils.EMPTY_BYTES;

                    out.writeBoolean(true);
                    out.writeTaggedInt(1);
                    out.writeBytes(svgBytes);
                    out.endTag();
                }
                out.writeString("");

                out.writeLong(d.stamp);
                out.writeAltTaggedInt(2);
                out.writeLong(d.created);
                out.writeLong(d.modified);
                SmallInt.cacheKey.write(out, d.extraPart);
                out.writeAltTaggedInt(1);
                if (d.publishedAt != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeLong(d.publishedAt.millis);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
                if (d.removedAt != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeLong(d.removedAt.millis);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
            } break;

            case 25: {
                final RatingTable table = (RatingTable) obj;

                // The count and each weight are narrowed to short. A table must therefore stay
                // under 32768 entries, with weights within short range, to read back unchanged.
                out.writeShort((short) table.entries.size);

                for (int i = 0; i < table.entries.size; i++) {
                    RatingEntry tmp = (RatingEntry) table.entries.get(i);

                    // Year, month and month part are packed into one int.
                    final int key = (tmp.month.month - 1) * MonthPart.VALUES.length + (tmp.month.part.ordinal()) + (tmp.month.year * MonthPart.VALUES.length * 12);
                    final short count = (short) tmp.weight;
                    out.writeInt(key);
                    out.writeShort(tmp.lowValue);
                    out.writeShort(tmp.highValue);
                    out.writeShort(tmp.midValue);
                    out.writeShort(count);
                }
            } break;

            case 26: {
                Rating r = (Rating) obj;
                // readBody rebuilds low and high from these amounts as Thousands.
                out.writeInt(r.low.amount);
                out.writeInt(r.high.amount);
                out.writeLong(r.count);
                // The bracketed optional date is read only for version 2 streams; version 1
                // streams get the current time instead.
                out.writeAltTaggedInt(2);
                if (r.date != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeLong(r.date.millis);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
                out.writeAltTaggedInt(1);
            } break;

            case 27: {
                LinkedPair r = (LinkedPair) obj;
                out.writeInt(r.first.amount);
                out.writeInt(r.second.amount);
            } break;

            case 28: {
                BoundPair r = (BoundPair) obj;
                out.writeInt(r.first.amount);
                out.writeInt(r.second.amount);
            } break;

            default: {
                SlotFactoryA siv = (SlotFactoryA) obj;

                // context and region are written in the positions where readBody reads the slot
                // and owner it passes to the SlotFactoryA constructor.
                SmallInt.cacheKey.write(out, siv.context);
                UserId.CODEC.write(out, siv.region);
                out.writeLong(siv.lastUpdate);
                out.writeAltTaggedInt(2);
                if (siv.state != null) {
                    out.writeBoolean(true);

                    out.writeTaggedInt(1);
                    out.writeLong(siv.state.millis);
                    out.endTag();
                }
                else {
                    out.writeBoolean(false);
                }
                out.writeAltTaggedInt(1);
            } break;
        }
    }

    // Initial capacity for a list whose element count is read from the stream;
    // the list grows as the elements are actually read.
    private static int initialCapacity(int count) throws IoError {
        // A count of 10 gives 10, 5000 gives 64, and -1 throws IoError before any list is
        // allocated. The cap keeps a large count read from the stream from forcing a huge
        // allocation up front.
        if (count < 0) {
            throw new IoError("Negative element count: " + count + ".", null);
        }
        return Math.min(count, 64);
    }

    // Rethrows checked exceptions from readBody without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as it is. At the call site T is inferred as RuntimeException, so no throws clause is
        // needed.
        throw (T) thrown;
    }
}
