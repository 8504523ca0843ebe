/*
 * Encodes and decodes many value types through one Serializer subclass, and the kind number fixed
 * at construction picks the branch used in copyOf, readBody, getTypeTag and writeBody. For a given
 * kind, writeBody and readBody must agree field by field on order. getTypeTag reports the version
 * that readBody later receives as objVersion. Version-gated fields are written between
 * writeAltTaggedInt(n) and writeAltTaggedInt(1), and readBody reads them only when objVersion is
 * at least n, filling defaults otherwise. Nullable dates travel as a boolean flag and then a
 * framed long of millis, and exception traces go through the two static trace helpers.
 */
package app.ui7;

import app.asset.Serializer;
import app.caption.BubbleTail;
import app.caption.CaptionFormat;
import app.caption.CaptionShape;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.config.ConfigReport;
import app.error.FatalError;
import app.error.IoError;
import app.error.LevelError;
import app.error.WarningError;
import app.film.PictBase;
import app.geometry2.Point;
import app.i18n.MessageKey;
import app.ids.Suid;
import app.images.NamedItem;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.locale.LocaleValue;
import app.pulse.PulseSpec;
import app.purchase.BasicRequest;
import app.purchase.BasicToken;
import app.purchase.BonusPolicy;
import app.purchase.CardRequest;
import app.purchase.CardToken;
import app.purchase.DupeRequest;
import app.purchase.DupeToken;
import app.purchase.Entitlement;
import app.purchase.Event;
import app.purchase.ProductType;
import app.purchase.Request;
import app.purchase.Timestamped;
import app.purchase.Token;
import app.system.BuildInfo;
import app.system.DeviceInfo;
import app.system.LicenseType;
import app.system.Market;
import app.system.Platform;
import app.system.Platform2;
import app.system.Session;
import app.system.Snapshot;
import app.translate.ServiceInfo2;
import app.version.SemanticVersion;
import app.codec5.GameEntry;
import app.codec5.GameKey;
import app.codec5.SaveKey;
import app.timeline2.Frame;
import app.timeline2.StatusAction;
import app.timeline2.SystemAction;
import app.time.DateTime;
import codec2.ActorInput;
import codec2.Input2;
import codec2.InputBatch;
import codec2.NoOpInput;
import contact.Contact;
import locale.AppLocale;
import app.error2.ArenaException;

/**
 * Serializer for many value types; the type handled by an instance is selected by its kind number.
 */
public final class ObjectCodec extends Serializer {
    /** Discriminator that selects one of the serialization paths collected below. */
    public final int kind;

    /**
     * @param kind selects which value type this codec reads and writes.
     */
    public ObjectCodec(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * Rebuilds a stack trace and cause chain from the layout writeThrowableTrace produces. That
     * layout is an int count, then class, method, file and line per frame, then a list of causes,
     * each behind a true flag and each with a message and its own trace. Each cause becomes a
     * plain Throwable holding only its message and is attached with initCause to the throwable
     * read just before it, so the chain is rebuilt from outer to inner. The throwable passed in
     * receives the top trace and the first cause.
     */
    public static void readThrowableTrace(FlowControlReader in, Throwable throwable) {
        final int traceLen = in.readInt();
        final StackTraceElement[] trace = new StackTraceElement[traceLen];
        for (int i = 0; i < traceLen; ++i) {
            trace[i] = new StackTraceElement(
                in.readString(), in.readString(),
                in.readString(), in.readInt());
        }
        throwable.setStackTrace(trace);
        // The parameter is reassigned to each new cause, so the next cause read is attached one
        // level deeper; flags true, true, false give throwable -> cause1 -> cause2.
        while (in.readBoolean()) {
            final Throwable cause = new Throwable(in.readString());
            // initCause throws IllegalStateException if the throwable already has a cause, so the
            // throwable passed in must not have one; each cause built here comes from
            // Throwable(String) and has none.
            throwable.initCause(cause);
            final int causeLen = in.readInt();
            final StackTraceElement[] causeTrace = new StackTraceElement[causeLen];
            for (int i = 0; i < causeLen; ++i) {
                causeTrace[i] = new StackTraceElement(
                    in.readString(), in.readString(),
                    in.readString(), in.readInt());
            }
            cause.setStackTrace(causeTrace);
            throwable = cause;
        }
    }

    /**
     * Writes the top trace frame by frame, then each cause's message and trace behind a true flag,
     * and closes the list with false. Cause classes are not written, so readThrowableTrace gets
     * back only messages and frames.
     */
    public static void writeThrowableTrace(TaggedWriter out, Throwable throwable) {
        final StackTraceElement[] trace = throwable.getStackTrace();
        out.writeInt(trace.length);
        for (int i = 0; i < trace.length; ++i) {
            out.writeString(trace[i].getClassName());
            out.writeString(trace[i].getMethodName());
            out.writeString(trace[i].getFileName());
            out.writeInt(trace[i].getLineNumber());
        }
        Throwable cause = throwable.getCause();
        // At most five causes are written.
        int causeCount = 5;
        while (cause != null) {
            out.writeBoolean(true);
            out.writeString(cause.getMessage());
            final StackTraceElement[] causeTrace = cause.getStackTrace();
            out.writeInt(causeTrace.length);
            for (int i = 0; i < causeTrace.length; ++i) {
                out.writeString(causeTrace[i].getClassName());
                out.writeString(causeTrace[i].getMethodName());
                out.writeString(causeTrace[i].getFileName());
                out.writeInt(causeTrace[i].getLineNumber());
            }
            --causeCount;
            cause = (causeCount > 0) ? cause.getCause() : null;
        }
        // The closing false is what stops the reader's while loop; it is written even when there
        // is no cause, so the shortest output is a count, the frames and one false.
        out.writeBoolean(false);
    }

    /**
     * Copies a {@link Timestamped} for kind 21; other kinds use the default copy.
     *
     * @param source value to copy.
     */
    @Override
    public Object copyOf(Object source) {
        switch (kind) {
            case 21: {
                final Timestamped stamped = (Timestamped) source;
                // Only the Timestamped wrapper is new; the copy shares the same value reference
                // and carries the same timestamp, and a null source yields null instead of an
                // exception.
                return (stamped != null) ? new Timestamped(stamped.value, stamped.timestamp) : null;
            }
            default:
                return super.copyOf(source);
        }
    }

    /**
     * @param in source of the body to read.
     * @param objVersion version the body was written with; newer versions carry additional fields.
     */
    @Override
    public final Object readBody(final FlowControlReader in, final int objVersion) {
        // Any kind outside 0 to 28, negatives included, falls to the GameEntry branch at the end.
        switch (kind) {
            case 0: {
                final Entitlement owner;
                final ProductType productType;
                // From version 2 the whole Entitlement is present and the product type follows it;
                // version 1 bodies carry only the product type, so an Entitlement is built from it
                // with a null first argument.
                if (objVersion >= 2) {
                    owner = Entitlement.FACTORY.readValue(in);
                    productType = ProductType.FACTORY.readValue(in);
                } else {
                    productType = ProductType.FACTORY.readValue(in);
                    owner = new Entitlement(null, productType);
                }
                final ClientState result = new ClientState(owner);
                result.transport = Timestamped.FACTORY.readValue(in);
                // A negative count restores a null codec store, mirroring the -1 that writeBody
                // emits; otherwise each Timestamped is stored under its own value, so the map key
                // comes from the entry itself.
                final int codecCount = in.readInt();
                if (codecCount >= 0) {
                    result.codec = new OrderedStore(codecCount);
                    for (int codecIndex = 0; codecIndex < codecCount; ++codecIndex) {
                        final Timestamped codec =
                            Timestamped.FACTORY.readValue(in);
                        result.codec.put(codec.value, codec);
                    }
                } else {
                    result.codec = null;
                }
                result.channel = BonusPolicy.FACTORY.readValue(in);
                result.host = in.readString();
                result.path = in.readString();
                result.listener = PictBase.EMPTY_CACHE.readValue(in);
                result.retryCount = in.readInt();
                result.token = in.readString();
                result.sessionId = in.readString();
                result.userName = in.readString();
                // Optional dates are a presence flag and then a frame opened with tag 1 holding
                // the millis; enterFrame and finishFrame here pair with writeTaggedInt(1) and
                // writeFrameEnd on the write side.
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.inputSink = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.inputSink = null;
                }
                // outputSink uses the same flag-and-frame layout and is read after inputSink
                // because writeBody emits them in that order.
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.outputSink = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.outputSink = null;
                }
                return result;
            }
            case 1: {
                final byte tag = in.readByte();
                // A negative byte, or one at VALUES.length or above, decodes to CaptionShape.NONE
                // instead of failing; writeBody stores the ordinal cast to a byte.
                return (tag >= 0 && tag < CaptionShape.VALUES.length)
                    ? CaptionShape.VALUES[tag]
                    : CaptionShape.NONE;
            }
            case 2: {
                final byte tag = in.readByte();
                // Same range check as kind 1, with BubbleTail.NEEDLE as the fallback.
                return (tag >= 0 && tag < BubbleTail.VALUES.length)
                    ? BubbleTail.VALUES[tag]
                    : BubbleTail.NEEDLE;
            }
            case 3: {
                final CaptionFormat result = new CaptionFormat();
                // Both styles use the same Point.Y_FACTORY codec, text style first and outline
                // style second.
                result.textStyle = Point.Y_FACTORY.readValue(in);
                result.outlineStyle = Point.Y_FACTORY.readValue(in);
                return result;
            }
            case 4: {
                final PulseSpec result = new PulseSpec();
                result.name = in.readString();
                result.tag = in.readString();
                result.period = in.readInt();
                // offset goes through Diagnostics.readIntCode, which pairs with
                // Diagnostics.writeIntCode in writeBody, not through a plain readInt.
                result.offset = Diagnostics.readIntCode(in);
                result.startPict = PictBase.EMPTY_CACHE.readValue(in);
                result.endPict = PictBase.EMPTY_CACHE.readValue(in);
                return result;
            }
            case 5: {
                final DeviceInfo result = new DeviceInfo();
                final String identifier = in.readString();
                // Identifiers longer than 64 characters are cut to their first 64, so a
                // 70-character string keeps characters 0 to 63. A null identifier passes through
                // unchanged.
                if (identifier != null && identifier.length() > 64) {
                    result.identifier = identifier.substring(0, 64);
                } else {
                    result.identifier = identifier;
                }
                // The locale value is read only to move past it and is then discarded; writeBody
                // always puts AppLocale.DEFAULT in this slot.
                AppLocale.cache.readValue(in);
                result.environment = Platform.FACTORY.readValue(in);
                result.environmentVm = in.readString();
                result.environmentOs = in.readString();
                result.environmentArch = in.readString();
                // The checks run from 4 down to 2 because writeBody emits the version 4 field
                // first, then the version 3 pair, then the version 2 pair. A version 3 body
                // therefore yields a null vmName but filled distributor and manufacturer fields.
                if (objVersion >= 4) {
                    result.vmName = in.readString();
                } else {
                    result.vmName = null;
                }
                if (objVersion >= 3) {
                    result.distributor = in.readString();
                    result.distributorVersion = in.readString();
                } else {
                    result.distributor = null;
                    result.distributorVersion = null;
                }
                if (objVersion >= 2) {
                    result.manufacturer = in.readString();
                    result.manufacturerModel = in.readString();
                } else {
                    result.manufacturer = null;
                    result.manufacturerModel = null;
                }
                return result;
            }
            case 6: {
                // The version comes first, then the optional build time in flag-and-frame form.
                // stage exists only from version 2 and is null before that.
                final SemanticVersion version = SemanticVersion.FORMAT_LIMIT.readValue(in);
                final DateTime buildTime;
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    buildTime = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    buildTime = null;
                }
                final boolean devel = in.readBoolean();
                final String stage = (objVersion >= 2) ? in.readString() : null;
                final String appName = in.readString();
                final String appPack = in.readString();
                final String appMode = in.readString();
                final String appPath = in.readString();
                final Market market = Market.FACTORY.readValue(in);
                final LicenseType marketMode = LicenseType.FACTORY.readValue(in);
                // Every field is first read into a local, in stream order, because BuildInfo
                // receives them through its constructor.
                return new BuildInfo(version, buildTime, devel, stage, appName, appPack, appMode, appPath, market, marketMode);
            }
            case 7: {
                // Version 1 bodies hold one platform code, and version 2 bodies add the exact code
                // after it. writeBody puts BROWSER's code in the first slot when the platform is
                // BROWSER_POTENT, so a version 1 read returns BROWSER while a version 2 read takes
                // the second code and returns BROWSER_POTENT.
                final String code1 = in.readString();
                Platform platform = null;
                for (int baseIndex = 0; baseIndex < Platform.VALUES.length; ++baseIndex) {
                    if (!Platform.VALUES[baseIndex].code.equals(code1)) {
                        continue;
                    }
                    platform = Platform.VALUES[baseIndex];
                    break;
                }
                if (objVersion >= 2) {
                    final String code2 = in.readString();
                    Platform result = null;
                    for (int baseIndex = 0; baseIndex < Platform.VALUES.length; ++baseIndex) {
                        if (!Platform.VALUES[baseIndex].code.equals(code2)) {
                            continue;
                        }
                        result = Platform.VALUES[baseIndex];
                        break;
                    }
                    // At version 2 only the second lookup counts, even when it finds nothing and
                    // the first one matched; a null or unmatched code returns null because
                    // equals(null) is false.
                    return result;
                }
                return platform;
            }
            case 8:
                // Market codes are resolved by Market.fromCode, while kind 9 matches LicenseType
                // codes itself.
                return Market.fromCode(in.readString());
            case 9:
                final String code = in.readString();
                // Matching ignores letter case, so codes differing only in case select the same
                // constant; a null or unknown code returns null, since equalsIgnoreCase(null) is
                // false for every entry.
                for (int baseIndex = 0; baseIndex < LicenseType.VALUES.length; ++baseIndex) {
                    if (!LicenseType.VALUES[baseIndex].code.equalsIgnoreCase(code)) {
                        continue;
                    }
                    return LicenseType.VALUES[baseIndex];
                }
                return null;
            case 10: {
                final Session result = new Session();
                // A Session is a version, read with the same SemanticVersion codec as kind 6, plus
                // an optional owner date.
                result.clock = SemanticVersion.FORMAT_LIMIT.readValue(in);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.owner = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.owner = null;
                }
                return result;
            }
            case 11: {
                final Snapshot result = new Snapshot();
                // The version 2 group of five optional longs sits between firstSeen and updatedAt,
                // and the version 3 pair of bytes sits between checkedAt and sequence, matching
                // where writeBody brackets them.
                result.info = DeviceInfo.CACHE.readValue(in);
                result.build = BuildInfo.CREATOR.readValue(in);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.owner = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.owner = null;
                }
                result.firstSeen = in.readLong();
                if (objVersion >= 2) {
                    result.lastSeen = in.readOptionalLong();
                    result.expiry = in.readOptionalLong();
                    result.renewedAt = in.readOptionalLong();
                    result.suspendedAt = in.readOptionalLong();
                    result.revokedAt = in.readOptionalLong();
                } else {
                    result.lastSeen = null;
                    result.expiry = null;
                    result.renewedAt = null;
                    result.suspendedAt = null;
                    result.revokedAt = null;
                }
                result.updatedAt = in.readLong();
                result.checkedAt = in.readLong();
                if (objVersion >= 3) {
                    result.kindCode = in.readByte();
                    result.statusCode = in.readByte();
                } else {
                    // Bodies older than version 3 get 0 for both codes.
                    result.kindCode = 0;
                    result.statusCode = 0;
                }
                result.sequence = in.readLong();
                result.nonce = in.readLong();
                result.pinned = in.readBoolean();
                result.note = in.readString();
                return result;
            }
            case 12: {
                // Java evaluates the arguments left to right, so the default-value string is read
                // before the product type; swapping the arguments would swap the read order.
                final Entitlement result = new Entitlement(
                    in.readString(), ProductType.FACTORY.readValue(in));
                // store holds Market-to-String pairs; a negative count restores a null store, and
                // 0 restores an empty one, matching the -1 or size that writeBody writes.
                final int storeCount = in.readInt();
                if (storeCount >= 0) {
                    result.store = new OrderedStore(storeCount);
                    for (int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
                        result.store.put(
                            Market.FACTORY.readValue(in), in.readString());
                    }
                } else {
                    result.store = null;
                }
                return result;
            }
            case 13: {
                // Product types are matched by a single char code; a char that no constant uses
                // returns null.
                final char code2 = in.readChar();
                for (int baseIndex = 0; baseIndex < ProductType.VALUES.length; ++baseIndex) {
                    if (ProductType.VALUES[baseIndex].code != code2) {
                        continue;
                    }
                    return ProductType.VALUES[baseIndex];
                }
                return null;
            }
            case 14: {
                final BonusPolicy result = new BonusPolicy();
                // percent comes first, then the start and end dates, each as a presence flag and
                // framed millis; an absent date reads back as null.
                result.percent = in.readInt();
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.startDate = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.startDate = null;
                }
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.endDate = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.endDate = null;
                }
                return result;
            }
            case 15: {
                final byte tag = in.readByte();
                Request result;
                // Tag 100 selects a card request and 101 a basic one. Any other tag is logged and
                // replaced by a DupeRequest so reading can go on. The Market key is read after the
                // subtype body in every case, the dummy included.
                switch (tag) {
                    case 100: result = CardRequest.FACTORY3.readValue(in);  break;
                    case 101: result = BasicRequest.FACTORY.readValue(in);  break;
                    default: {
                        Diagnostics.logWarn(
                            "Version not up-do-date; using "
                            + "dummy for " + tag);
                        result = new DupeRequest(null);
                    }
                }
                result.key = Market.FACTORY.readValue(in);
                return result;
            }
            case 16: {
                final byte tag = in.readByte();
                Token result;
                // Same dispatch as kind 15, for tokens: 100 gives a card token, 101 a basic one,
                // and anything else a DupeToken after a warning.
                switch (tag) {
                    case 100: result = CardToken.FACTORY2.readValue(in);  break;
                    case 101: result = BasicToken.FACTORY.readValue(in);  break;
                    default: {
                        Diagnostics.logWarn(
                            "Version not up-do-date; using "
                            + "dummy for " + tag);
                        result = new DupeToken();
                    }
                }
                result.key = Market.FACTORY.readValue(in);
                return result;
            }
            case 17: {
                final CardRequest result = new CardRequest(null);
                // The request is built with a null constructor argument and then filled with card
                // info, number and holder in the order writeBody emits them.
                result.cardInfo = NamedItem.DEFAULT_STYLE.readValue(in);
                result.cardNumber = in.readString();
                result.cardHolder = in.readString();
                return result;
            }
            case 18: {
                final CardToken result = new CardToken();
                result.card = ItemKind.FACTORY.readValue(in);
                return result;
            }
            case 19: {
                final BasicRequest result = new BasicRequest(null);
                result.market = Market.FACTORY.readValue(in);
                result.region = in.readString();
                result.tag = in.readString();
                return result;
            }
            case 20: {
                final BasicToken result = new BasicToken();
                result.market = Market.FACTORY.readValue(in);
                return result;
            }
            case 21: {
                // The LocaleValue precedes the long timestamp, and copyOf builds a new Timestamped
                // from the same two parts.
                final LocaleValue value = LocaleValue.FACTORY.readValue(in);
                final long timestamp = in.readLong();
                return new Timestamped(value, timestamp);
            }
            case 22: {
                // The Market and the string are read left to right in argument order and fed
                // straight into the Event constructor; tag exists only from version 2.
                final Event result = new Event(Market.FACTORY.readValue(in), in.readString());
                result.detail = in.readString();
                result.category = in.readString();
                result.tag = (objVersion >= 2) ? in.readString() : null;
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.createdAt = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.createdAt = null;
                }
                result.source = in.readString();
                result.channel = in.readString();
                // stamp, and reference further down, are nested Timestamped values read through
                // Timestamped.FACTORY, each at its write position.
                result.stamp = Timestamped.FACTORY.readValue(in);
                result.sessionKey = in.readString();
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.expiresAt = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.expiresAt = null;
                }
                result.hostName = in.readString();
                result.pathName = in.readString();
                result.reference = Timestamped.FACTORY.readValue(in);
                result.suffix = in.readString();
                return result;
            }
            case 23: {
                final InputBatch result = new InputBatch();
                final int count = in.readInt();
                // A negative count marks a batch written without items.
                if (count < 0) {
                    result.items = null;
                    return result;
                }
                // Each item sits in its own frame holding a tag byte and a payload: 10 is a
                // SystemAction carrying an ActorInput, 20 a StatusAction carrying a Frame, and any
                // other tag is logged and stored as the shared NoOpInput.INSTANCE.
                result.items = new Input2[count];
                for (int itemIndex = 0; itemIndex < count; ++itemIndex) {
                    final Input2[] items = result.items;
                    in.enterFrame(1);
                    final byte itemTag = in.readByte();
                    final Input2 item;
                    switch (itemTag) {
                        case 10: {
                            item = new SystemAction();
                            ((SystemAction) item).action =
                                ActorInput.CODEC.readValue(in);
                            break;
                        }
                        case 20: {
                            item = new StatusAction();
                            ((StatusAction) item).action = (Frame) Frame.POOL.readValue(in);
                            break;
                        }
                        default: {
                            Diagnostics.logWarn(
                                "Version not up-do-date; using "
                                + "dummy for ID #" + itemTag + ".");
                            item = NoOpInput.INSTANCE;
                        }
                    }
                    // finishFrame runs after every branch, the unknown-tag one included, so each
                    // item's frame is closed before the next one is entered.
                    in.finishFrame();
                    items[itemIndex] = item;
                }
                return result;
            }
            case 24: {
                final Throwable error;
                // A true flag hands the whole body to LevelError.CODEC. writeBody always writes
                // false, so bodies it produces take the inline path below.
                if (in.readBoolean()) {
                    error = (Throwable) LevelError.CODEC.readValue(in);
                } else {
                    // Version 1 bodies have no level byte and count as level 1. Level 2 builds a
                    // FatalError, and any other level, such as 1 or 3, builds a WarningError.
                    final byte level = (objVersion >= 2) ? in.readByte() : 1;
                    final MessageKey key = MessageKey.KEY_TAG.readValue(in);
                    switch (level) {
                        case 2:
                            error = new FatalError(key);
                            break;
                        default:
                            error = new WarningError(key);
                            break;
                    }
                    // The trace and cause chain follow the message key, in the layout
                    // writeThrowableTrace produces.
                    readThrowableTrace(in, error);
                    if (objVersion >= 2) {
                        // The suppressed count is a short, as writeBody writes it; each suppressed
                        // entry is a message and a trace, rebuilt as a plain Throwable.
                        for (short suppressedCount = in.readShort(),
                             suppressedIndex = 0;
                             suppressedIndex < suppressedCount;
                             ++suppressedIndex
                        ) {
                            final String message = in.readString();
                            final Throwable suppressed = new Throwable(message);
                            readThrowableTrace(in, suppressed);
                            // When ConfigReport has no service info, the platform is taken as
                            // Platform.UNKNOWN.
                            final ServiceInfo2 serviceInfo =
                                ConfigReport.getApp().getServiceInfo();
                            final Platform platform = (serviceInfo != null)
                                ? Platform.class.cast(serviceInfo.platform)
                                : Platform.UNKNOWN;
                            // Suppressed exceptions are only attached outside the browser.
                            final boolean nativePlatform =
                                platform.family != Platform2.BROWSER;
                            // Only the attach step is skipped, and the entry has already been
                            // read, so the stream stays aligned with the fields that follow even
                            // on the browser.
                            if (!nativePlatform) {
                                continue;
                            }
                            error.addSuppressed(suppressed);
                        }
                    }
                }
                return error;
            }
            case 25: {
                final LevelError firstError;
                // The first flag, when true, calls skipToEnd on the reader; the second flag says
                // whether an error list follows.
                if (in.readBoolean()) {
                    in.skipToEnd();
                }
                if (in.readBoolean()) {
                    final int errorCount = in.readInt();
                    LevelError result = null;
                    // Only the first error is kept; the rest are skipped.
                    for (int entryIndex = 0; entryIndex < errorCount; ++entryIndex) {
                        if (result == null) {
                            result = (LevelError) LevelError.CODEC.readValue(in);
                        } else {
                            LevelError.CODEC.skipValue(in);
                        }
                    }
                    firstError = result;
                } else {
                    firstError = null;
                }
                return firstError;
            }
            case 26: {
                final NamedItem result = new NamedItem();
                // Label, parent kind, optional handle date, path, description and owner are read
                // in the order writeBody emits them; the handle uses the flag-and-frame date
                // layout.
                result.label = in.readString();
                result.parent = ItemKind.FACTORY.readValue(in);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.handle = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.handle = null;
                }
                result.path = in.readString();
                result.description = in.readString();
                result.owner = Contact.TYPE_ID.readValue(in);
                return result;
            }
            case 27: {
                // Item kinds are matched by exact, case-sensitive string code, and a null or
                // unknown code returns null.
                final String code2 = in.readString();
                for (int entryIndex = 0; entryIndex < ItemKind.VALUES.length; ++entryIndex) {
                    if (!ItemKind.VALUES[entryIndex].code.equals(code2)) {
                        continue;
                    }
                    return ItemKind.VALUES[entryIndex];
                }
                return null;
            }
            case 28: {
                // A GameKey wraps only its Suid; writeBody casts source.value back to Suid when
                // writing.
                final Suid suid = Suid.KEY.readValue(in);
                return new GameKey(suid);
            }
            default: {
                // Every kind not handled above, such as 29 or -1, decodes a GameEntry: a SaveKey,
                // an optional timer date, then the dirty and ready flags.
                final SaveKey key = SaveKey.TYPE.readValue(in);
                final GameEntry result = new GameEntry(key);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    result.timer = new DateTime(in.readLong());
                    in.finishFrame();
                } else {
                    result.timer = null;
                }
                result.dirty = in.readBoolean();
                result.ready = in.readBoolean();
                return result;
            }
        }
    }

    /**
     * Current version written for each kind.
     */
    @Override
    public final int getTypeTag() {
        // These values are what readBody later sees as objVersion, so a gate there set above a
        // kind's number here would never be taken. Kind 5 reports 4, the highest here, and
        // readBody checks it at 4, 3 and 2; kind 11 reports 3.
        switch (kind) {
            case 0: return 2;
            case 1: return 1;
            case 2: return 1;
            case 3: return 1;
            case 4: return 1;
            case 5: return 4;
            case 6: return 2;
            case 7: return 2;
            case 8: return 1;
            case 9: return 1;
            case 10: return 1;
            case 11: return 3;
            case 12: return 1;
            case 13: return 1;
            case 14: return 1;
            case 15: return 2;
            case 16: return 2;
            case 17: return 1;
            case 18: return 1;
            case 19: return 1;
            case 20: return 1;
            case 21: return 1;
            case 22: return 2;
            case 23: return 1;
            case 24: return 2;
            case 25: return 1;
            case 26: return 1;
            case 27: return 1;
            case 28: return 1;
            default: return 1;
        }
    }

    /**
     * @param out sink owned by the caller; this method mutates no codec state.
     * @param obj value to encode.
     */
    @Override
    public final void writeBody(final TaggedWriter out, final Object obj)
        throws IoError {
        // Each branch casts obj to its kind's type, so a mismatched object throws
        // ClassCastException; kinds outside 0 to 28 cast to GameEntry.
        switch (kind) {
            case 0: {
                final ClientState source = (ClientState) obj;
                // The Entitlement is bracketed as a version 2 field, and the product type follows
                // at version 1, so a version 1 read, which rebuilds the Entitlement from the type
                // alone, still finds it.
                out.writeAltTaggedInt(2);
                Entitlement.FACTORY.writeValue(out, source.owner);
                out.writeAltTaggedInt(1);
                final Entitlement owner = source.owner;
                final ProductType ownerType;
                // owner.type is read while holding the Entitlement's monitor; owner must be
                // non-null, since synchronizing on null throws NullPointerException.
                synchronized (owner) {
                    ownerType = owner.type;
                }
                ProductType.FACTORY.writeValue(out, ownerType);
                Timestamped.FACTORY.writeValue(out, source.transport);
                // -1 marks a null store; otherwise the list size is the count and entries go out
                // by index in list order, each a Timestamped whose value readBody reuses as the
                // map key.
                out.writeInt((source.codec != null) ? source.codec.list.size : -1);
                if (source.codec != null) {
                    for (int codecIndex = 0; codecIndex < source.codec.list.size; ++codecIndex) {
                        Timestamped.FACTORY.writeValue(out, (Timestamped) source.codec.getValue(codecIndex));
                    }
                }
                BonusPolicy.FACTORY.writeValue(out, source.channel);
                out.writeString(source.host);
                out.writeString(source.path);
                PictBase.EMPTY_CACHE.writeValue(out, source.listener);
                out.writeInt(source.retryCount);
                out.writeString(source.token);
                out.writeString(source.sessionId);
                out.writeString(source.userName);
                // Each date is written as a true flag, a frame opened with tag 1, the millis and a
                // frame end, or as a lone false when null.
                if (source.inputSink != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.inputSink.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                if (source.outputSink != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.outputSink.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                break;
            }
            case 1: {
                // Only the ordinal is stored, cast to a byte, so reordering CaptionShape constants
                // changes what stored bytes decode to; the same holds for BubbleTail below.
                out.writeByte((byte) ((CaptionShape) obj).ordinal());
                break;
            }
            case 2: {
                out.writeByte((byte) ((BubbleTail) obj).ordinal());
                break;
            }
            case 3: {
                final CaptionFormat source = (CaptionFormat) obj;
                Point.Y_FACTORY.writeValue(out, source.textStyle);
                Point.Y_FACTORY.writeValue(out, source.outlineStyle);
                break;
            }
            case 4: {
                final PulseSpec source = (PulseSpec) obj;
                out.writeString(source.name);
                out.writeString(source.tag);
                out.writeInt(source.period);
                Diagnostics.writeIntCode(out, source.offset);
                PictBase.EMPTY_CACHE.writeValue(out, source.startPict);
                PictBase.EMPTY_CACHE.writeValue(out, source.endPict);
                break;
            }
            case 5: {
                final DeviceInfo source = (DeviceInfo) obj;
                // The identifier is written in full, and readBody trims it to 64 characters.
                out.writeString(source.identifier);
                // AppLocale.DEFAULT fills this slot regardless of the source, and readBody
                // discards whatever value it finds here.
                AppLocale.cache.writeValue(out, AppLocale.DEFAULT);
                Platform.FACTORY.writeValue(out, source.environment);
                out.writeString(source.environmentVm);
                out.writeString(source.environmentOs);
                out.writeString(source.environmentArch);
                // Groups go out from version 4 down to 2, each opened by its version number, and
                // writeAltTaggedInt(1) closes the run, matching readBody's checks at 4, 3 and 2.
                out.writeAltTaggedInt(4);
                out.writeString(source.vmName);
                out.writeAltTaggedInt(3);
                out.writeString(source.distributor);
                out.writeString(source.distributorVersion);
                out.writeAltTaggedInt(2);
                out.writeString(source.manufacturer);
                out.writeString(source.manufacturerModel);
                out.writeAltTaggedInt(1);
                break;
            }
            case 6: {
                final BuildInfo source = (BuildInfo) obj;
                SemanticVersion.FORMAT_LIMIT.writeValue(out, source.build);
                if (source.buildTime != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.buildTime.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeBoolean(source.devel);
                // stage is the only version 2 field of a BuildInfo and sits between devel and
                // appName.
                out.writeAltTaggedInt(2);
                out.writeString(source.stage);
                out.writeAltTaggedInt(1);
                out.writeString(source.appName);
                out.writeString(source.appPack);
                out.writeString(source.appMode);
                out.writeString(source.appPath);
                Market.FACTORY.writeValue(out, source.market);
                LicenseType.FACTORY.writeValue(out, source.marketMode);
                break;
            }
            case 7: {
                final Platform source = (Platform) obj;
                final String primaryCode = source.code;
                // Any platform other than BROWSER_POTENT writes its own code in both slots.
                out.writeString(primaryCode.equals(Platform.BROWSER_POTENT.code) ?
                    Platform.BROWSER.code
                    : primaryCode
                );
                out.writeAltTaggedInt(2);
                out.writeString(source.code);
                out.writeAltTaggedInt(1);
                break;
            }
            case 8: {
                out.writeString(((Market) obj).code);
                break;
            }
            case 9: {
                out.writeString(((LicenseType) obj).code);
                break;
            }
            case 10: {
                final Session source = (Session) obj;
                SemanticVersion.FORMAT_LIMIT.writeValue(out, source.clock);
                if (source.owner != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.owner.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                break;
            }
            case 11: {
                final Snapshot source = (Snapshot) obj;
                DeviceInfo.CACHE.writeValue(out, source.info);
                BuildInfo.CREATOR.writeValue(out, source.build);
                if (source.owner != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.owner.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeLong(source.firstSeen);
                // The five optional longs form the version 2 group and the two code bytes the
                // version 3 group, and each group is closed by writeAltTaggedInt(1) before the
                // plain fields that follow.
                out.writeAltTaggedInt(2);
                out.writeOptionalLong(source.lastSeen);
                out.writeOptionalLong(source.expiry);
                out.writeOptionalLong(source.renewedAt);
                out.writeOptionalLong(source.suspendedAt);
                out.writeOptionalLong(source.revokedAt);
                out.writeAltTaggedInt(1);
                out.writeLong(source.updatedAt);
                out.writeLong(source.checkedAt);
                out.writeAltTaggedInt(3);
                out.writeByte(source.kindCode);
                out.writeByte(source.statusCode);
                out.writeAltTaggedInt(1);
                out.writeLong(source.sequence);
                out.writeLong(source.nonce);
                out.writeBoolean(source.pinned);
                out.writeString(source.note);
                break;
            }
            case 12: {
                final Entitlement source = (Entitlement) obj;
                // defaultValue is written first because readBody passes it as the Entitlement
                // constructor's first argument.
                out.writeString(source.defaultValue);
                ProductType.FACTORY.writeValue(out, source.type);
                out.writeInt((source.store != null) ? source.store.list.size : -1);
                if (source.store != null) {
                    for (int storeIndex = 0; storeIndex < source.store.list.size; ++storeIndex) {
                        // Keys come from store.list and values from store.getValue at the same
                        // index, giving the Market-then-String pairs that readBody puts back.
                        Market.FACTORY.writeValue(out, (Market) source.store.list.getValue(storeIndex));
                        out.writeString((String) source.store.getValue(storeIndex));
                    }
                }
                break;
            }
            case 13: {
                out.writeChar(((ProductType) obj).code);
                break;
            }
            case 14: {
                final BonusPolicy source = (BonusPolicy) obj;
                out.writeInt(source.percent);
                if (source.startDate != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.startDate.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                if (source.endDate != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.endDate.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                break;
            }
            case 15: {
                final Request source = (Request) obj;
                // The subtype byte, 100 or 101, precedes the subtype body, and the Market key is
                // written after it; a Request class that none of the three branches matches raises
                // ArenaException.
                if (source instanceof CardRequest) {
                    out.writeByte((byte) 100);
                    CardRequest.FACTORY3.writeValue(out, (CardRequest) source);
                } else if (source instanceof BasicRequest) {
                    out.writeByte((byte) 101);
                    // The basic body is bracketed as a version 2 field, and getTypeTag reports 2
                    // for kinds 15 and 16.
                    out.writeAltTaggedInt(2);
                    BasicRequest.FACTORY.writeValue(out, (BasicRequest) source);
                    out.writeAltTaggedInt(1);
                } else if (source instanceof DupeRequest) {
                    out.writeInt(0);
                } else {
                    throw new ArenaException("Class not serializable: " + source, 0);
                }
                Market.FACTORY.writeValue(out, source.key);
                break;
            }
            case 16: {
                final Token source = (Token) obj;
                // Tokens follow the same layout as requests, with CardToken.FACTORY2 and
                // BasicToken.FACTORY writing the bodies.
                if (source instanceof CardToken) {
                    out.writeByte((byte) 100);
                    CardToken.FACTORY2.writeValue(out, (CardToken) source);
                } else if (source instanceof BasicToken) {
                    out.writeByte((byte) 101);
                    out.writeAltTaggedInt(2);
                    BasicToken.FACTORY.writeValue(out, (BasicToken) source);
                    out.writeAltTaggedInt(1);
                } else if (source instanceof DupeToken) {
                    out.writeInt(0);
                } else {
                    throw new ArenaException("Class not serializable: " + source, 0);
                }
                Market.FACTORY.writeValue(out, source.key);
                break;
            }
            case 17: {
                final CardRequest source = (CardRequest) obj;
                NamedItem.DEFAULT_STYLE.writeValue(out, source.cardInfo);
                out.writeString(source.cardNumber);
                out.writeString(source.cardHolder);
                break;
            }
            case 18: {
                final CardToken source = (CardToken) obj;
                ItemKind.FACTORY.writeValue(out, source.card);
                break;
            }
            case 19: {
                final BasicRequest source = (BasicRequest) obj;
                Market.FACTORY.writeValue(out, source.market);
                out.writeString(source.region);
                out.writeString(source.tag);
                break;
            }
            case 20: {
                final BasicToken source = (BasicToken) obj;
                Market.FACTORY.writeValue(out, source.market);
                break;
            }
            case 21: {
                final Timestamped source = (Timestamped) obj;
                LocaleValue.FACTORY.writeValue(out, source.value);
                out.writeLong(source.timestamp);
                break;
            }
            case 22: {
                final Event source = (Event) obj;
                // origin and title come first because readBody feeds them straight into the Event
                // constructor; tag is the only version 2 field.
                Market.FACTORY.writeValue(out, source.origin);
                out.writeString(source.title);
                out.writeString(source.detail);
                out.writeString(source.category);
                out.writeAltTaggedInt(2);
                out.writeString(source.tag);
                out.writeAltTaggedInt(1);
                if (source.createdAt != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.createdAt.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(source.source);
                out.writeString(source.channel);
                Timestamped.FACTORY.writeValue(out, source.stamp);
                out.writeString(source.sessionKey);
                if (source.expiresAt != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.expiresAt.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(source.hostName);
                out.writeString(source.pathName);
                Timestamped.FACTORY.writeValue(out, source.reference);
                out.writeString(source.suffix);
                break;
            }
            case 23: {
                final InputBatch source = (InputBatch) obj;
                // A null items array becomes -1, which readBody turns back into a null array. Each
                // present item goes through Input2.CODEC, and readBody expects each one as a frame
                // holding a tag byte of 10 or 20 and then the payload.
                if (source.items != null) {
                    out.writeInt(source.items.length);
                    for (int index = 0; index < source.items.length; ++index) {
                        Input2.CODEC.writeValue(out, source.items[index]);
                    }
                } else {
                    out.writeInt(-1);
                }
                break;
            }
            case 24: {
                final LevelError source = (LevelError) obj;
                // The leading false tells readBody to decode this body inline instead of
                // delegating to LevelError.CODEC.
                out.writeBoolean(false);
                out.writeAltTaggedInt(2);
                // level() is the only version 2 field ahead of the message key; readBody turns 2
                // into a FatalError and any other level into a WarningError.
                out.writeByte(source.level());
                out.writeAltTaggedInt(1);
                MessageKey.KEY_TAG.writeValue(out, source.message);
                writeThrowableTrace(out, source);
                out.writeAltTaggedInt(2);
                final ServiceInfo2 serviceInfo =
                    ConfigReport.getApp().getServiceInfo();
                final Platform platform = (serviceInfo != null)
                    ? Platform.class.cast(serviceInfo.platform)
                    : Platform.UNKNOWN;
                // Suppressed exceptions are only written outside the browser.
                final boolean nativePlatform = platform.family != Platform2.BROWSER;
                if (nativePlatform) {
                    final Throwable[] suppressedArray = source.getSuppressed();
                    out.writeShort((short) suppressedArray.length);
                    for (int index = 0; index < suppressedArray.length; ++index) {
                        out.writeString(suppressedArray[index].getMessage());
                        writeThrowableTrace(out, suppressedArray[index]);
                    }
                } else {
                    out.writeShort((short) 0);
                }
                out.writeAltTaggedInt(1);
                break;
            }
            case 25: {
                final LevelError source = (LevelError) obj;
                break;
            }
            case 26: {
                final NamedItem source = (NamedItem) obj;
                out.writeString(source.label);
                ItemKind.FACTORY.writeValue(out, source.parent);
                if (source.handle != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.handle.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeString(source.path);
                out.writeString(source.description);
                Contact.TYPE_ID.writeValue(out, source.owner);
                break;
            }
            case 27: {
                out.writeString(((ItemKind) obj).code);
                break;
            }
            case 28: {
                final GameKey source = (GameKey) obj;
                // GameKey.value is cast to Suid, so it must hold a Suid or a ClassCastException is
                // thrown.
                Suid.KEY.writeValue(out, (Suid) source.value);
                break;
            }
            default: {
                // Kinds not listed above write a GameEntry: the SaveKey, the optional timer, then
                // dirty and ready, the order that readBody's default branch reads them in.
                final GameEntry source = (GameEntry) obj;
                SaveKey.TYPE.writeValue(out, source.key);
                if (source.timer != null) {
                    out.writeBoolean(true); out.writeTaggedInt(1);
                    out.writeLong(source.timer.millis);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeBoolean(source.dirty);
                out.writeBoolean(source.ready);
            }
        }
    }
}
