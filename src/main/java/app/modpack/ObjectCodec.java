/*
 * Converts one object type to and from a tagged stream, and the integer kind fixed at construction
 * chooses that type. readBody and writeBody use the same case numbers, and each writer case emits
 * fields in exactly the order its reader case consumes them, so any layout change has to be made
 * on both sides together. An optional nested value is written as a presence boolean followed by a
 * frame. The frame is opened with writeTaggedInt(1) and closed with writeFrameEnd, and the reader
 * mirrors this with enterFrame(1) and finishFrame. Nested values are delegated to other shared
 * codecs such as Timeline.POOL, so timeline trees recurse through several codec instances.
 */
package app.modpack;

import app.account.AccountMode;
import app.account.AccountTier;
import app.account.UserId;
import app.account.UserType;
import app.animation.BaseEffect;
import app.animation.PryData;
import app.asset.Serializer;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import crash.KeyCodec;
import app.error.IoError;
import app.geometry2.Point;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.locale.Country;
import app.locale.Language;
import app.locale.Continent;
import app.math2.SeededRandom;
import app.model5.PieceDef;
import app.model5.WeaponDef;
import app.profile.Gender;
import app.release.TextValue;
import app.rota.RotaEntry;
import app.rota.RotaRegistry;
import app.rota.ServiceType;
import app.time.DateTime;
import net.rallaro.HostPortList;
import security.keys.KeyPair;
import security.keys.Permissions;
import security.keys.PermissionSet;
import security.keys.PublicKey;
import security.keys.Rank;
import security.keys.SecretKey;
import security.keys.UserKey;
import security.keys.UserKeyPair;
import sorting.SortOrder;
import sorting.SortState;
import timeline.AnimationSpec;
import timeline.CompositeTimeline;
import timeline.DelayTimeline;
import timeline.InstantTimeline;
import timeline.RepeatTimeline;
import timeline.ReverseTimeline;
import timeline.ScaleTimeline;
import timeline.Timeline;
import timeline.WrapperTimeline;

/**
 * "COMMON" objects with minor associations + logic for serialization.
 */
public final class ObjectCodec extends Serializer {

    // * * * * *
    // * FIELD *
    // * * * * *

    /**
     * selects which object type this codec reads and writes.
     */
    public final int kind;

    // * * * * * *
    // * INIT    *
    // * * * * * *

    /**
     * creates a codec for the given object type.
     */
    public ObjectCodec(final int kind) {
        super(1);

        // kind is final, so each instance serves a single type for its whole life. Shared
        // instances such as SelectState.serializer are built once with a fixed kind.
        this.kind = kind;
    }

    // * * * * * *
    // * LOAD    *
    // * * * * * *

    @Override
    public Object readBody(final FlowControlReader in, final int frameBytes) {
        // The stream carries no field names. If one field here is read in a different order or
        // width than writeBody wrote it, every later read in this body is misaligned.
        switch (this.kind) {
            case 0: {
                // Reverses writeBody case 0 with a linear scan of SelectState.values by symbol.
                // For example, 'F' yields SELECT_FEATURE, and a char that matches no constant
                // yields null rather than an exception.
                final char marker = in.readChar();

                for (final SelectState state : SelectState.values) {
                    if (state.symbol == marker) return state;
                }

                return null;
            }

            case 1: {
                // Java evaluates constructor arguments left to right, so the first long read
                // becomes first and the second becomes second, matching the writer.
                return new LongPair(in.readLong(), in.readLong());
            }

            case 2: {
                // Only the seed is on the stream, and the object is rebuilt from it by the
                // constructor.
                return new SeededRandom(in.readLong());
            }

            case 3: {
                // Country and Language are resolved through their fromCode lookups, so what an
                // unknown code gives back is decided there.
                return Country.fromCode(in.readString());
            }

            case 4: {
                final String key = in.readString();

                // An unknown continent code falls through the loop and yields null.
                for (final Continent region : Continent.ALL) {
                    if (region.code.equals(key)) return region;
                }

                return null;
            }

            case 5: {
                return Language.fromCode(in.readString());
            }

            case 6: {
                // The byte comes from getMapType on the writer side. Byte 0 has no payload of its
                // own. Bytes 1 to 4 are each followed by a presence boolean and, when it is true,
                // a frame holding that wrapper's own fields.
                final byte type = in.readByte();

                final WrapperTimeline map;
                switch (type) {
                    case 0: {
                        map = new InstantTimeline();
                        break;
                    }

                    case 1: {
                        map = in.readBoolean() ? new ReverseTimeline() : null;
                        if (map != null) {
                            // The frame for a reverse wrapper is entered and closed without
                            // reading anything, matching the empty frame writeBody produces.
                            in.enterFrame(1);
                            in.finishFrame();
                        }
                        break;
                    }

                    case 2: {
                        map = in.readBoolean() ? new ScaleTimeline() : null;
                        if (map != null) {
                            // enterFrame(1) pairs with the writer's writeTaggedInt(1), and
                            // finishFrame pairs with writeFrameEnd. The fields between them must
                            // be read in the order they were written.
                            in.enterFrame(1);
                            ((ScaleTimeline) map).duration = in.readLong();
                            in.finishFrame();
                        }
                        break;
                    }

                    case 3: {
                        map = in.readBoolean() ? new DelayTimeline() : null;
                        if (map != null) {
                            // delay is read before trailing, the same order as in writeBody case 6
                            // and in the standalone kind 10.
                            in.enterFrame(1);
                            ((DelayTimeline) map).delay = in.readLong();
                            ((DelayTimeline) map).trailing = in.readLong();
                            in.finishFrame();
                        }
                        break;
                    }

                    case 4: {
                        map = in.readBoolean() ? new RepeatTimeline() : null;
                        if (map != null) {
                            // The repeat count is an int, while duration, delay and trailing are
                            // longs.
                            in.enterFrame(1);
                            ((RepeatTimeline) map).repeatCount = in.readInt();
                            in.finishFrame();
                        }
                        break;
                    }

                    default: {
                        // An unknown sub-type byte is replaced by an instant wrapper after a
                        // warning. The reader then goes straight on to the inner timeline, because
                        // no payload layout is known for that byte.
                        map = new InstantTimeline();
                        Diagnostics.logWarnMessage(
                            "Version not up-do-date; using default for tween/MOD ID/SUB " +
                                type + "."
                        );
                    }
                }

                // After the wrapper's own fields, the wrapped timeline follows and is decoded
                // recursively through Timeline.POOL. writeBody writes it last to match.
                map.inner = Timeline.POOL.readValue(in);

                return map;
            }

            // Kind 7 has an empty body because writeBody emits nothing for it, so a fresh
            // ReverseTimeline is returned without reading.
            case 7: return new ReverseTimeline();

            // Kinds 8 to 10 carry the same fields as the framed payloads inside kind 6, but with
            // no presence boolean and no frame around them.
            case 8: {
                final RepeatTimeline o = new RepeatTimeline();
                o.repeatCount = in.readInt();
                return o;
            }

            case 9: {
                final ScaleTimeline o = new ScaleTimeline();
                o.duration = in.readLong();
                return o;
            }

            case 10: {
                final DelayTimeline o = new DelayTimeline();
                o.delay = in.readLong();
                o.trailing = in.readLong();
                return o;
            }

            case 11: {
                // writeBody writes byte 2 for mode 0 and byte 1 for any other mode. Here byte 2
                // builds CompositeTimeline(0) and byte 1 builds CompositeTimeline(1). For example,
                // a composite with mode 5 is written as byte 1 and read back as
                // CompositeTimeline(1). An unknown byte uses the same constructor as byte 1.
                final byte type = in.readByte();

                final CompositeTimeline list;
                switch (type) {
                    case 1: {
                        list = new CompositeTimeline(1);
                        break;
                    }

                    case 2: {
                        list = new CompositeTimeline(0);
                        break;
                    }

                    default: {
                        list = new CompositeTimeline(1);
                        Diagnostics.logWarnMessage(
                            "Version not up-do-date; using default for timeline ID/SUB " + type + "."
                        );
                    }
                }

                // The child count is a short, matching the writer's (short) cast of children.size.
                // Each child is then decoded through Timeline.POOL in list order.
                final int elemCount = in.readShort();
                list.children = new ObjectList(elemCount, true);
                for (int i = 0; i < elemCount; ++i) {
                    final Timeline elem = Timeline.POOL.readValue(in);
                    list.children.add(elem);
                }

                return list;
            }

            case 12: {
                // The sub-type byte picks the shared codec that decodes the rest: 1 an effect, 2 a
                // wrapper, 3 a composite. Byte 0 carries nothing more and yields Timeline.EMPTY.
                // An unknown byte also leaves Timeline.EMPTY after logging.
                final byte subType = in.readByte();

                Object o = Timeline.EMPTY;
                switch (subType) {
                    case 0: break;  /* EMPTY */

                    case 1: {
                        o = BaseEffect.TYPE_ID.readValue(in);
                        break;
                    }

                    case 2: {
                        o = WrapperTimeline.POOL2.readValue(in);
                        break;
                    }

                    case 3: {
                        o = CompositeTimeline.POOL3.readValue(in);
                        break;
                    }

                    default: Diagnostics.logWarnMessage(
                        "Version not up-do-date; using dummy for tween ID " + subType + "."
                    );
                }

                return o;
            }

            case 13: {
                // Three longs come first. Then each of the ten effects follows as an enabled flag,
                // an ease value and that effect's parameters. Every effect's fields are present
                // whether or not the effect is enabled.
                final AnimationSpec o = new AnimationSpec();

                o.duration = in.readLong();
                o.delayBefore = in.readLong();
                o.delayAfter = in.readLong();

                o.fadeEnabled = in.readBoolean();
                o.fadeEase = PryData.spin.readValue(in);
                // The amount is one byte read unsigned, so it ranges from 0 to 255. The writer
                // casts to byte, so 200 goes out as -56 and comes back as 200 through the & 0xFF
                // mask.
                o.fadeAmount = in.readByte() & 0xFF;

                o.slideEnabled = in.readBoolean();
                o.slideEase = PryData.spin.readValue(in);
                o.slideDistance = in.readByte() & 0xFF;

                o.zoomEnabled = in.readBoolean();
                o.zoomEase = PryData.spin.readValue(in);
                o.zoomAmount = in.readInt();

                o.bounceEnabled = in.readBoolean();
                o.bounceEase = PryData.spin.readValue(in);
                o.bounceCount = in.readInt();

                o.shakeEnabled = in.readBoolean();
                o.shakeEase = PryData.spin.readValue(in);
                o.shakeFrom = in.readInt();
                o.shakeTo = in.readInt();

                o.pulseEnabled = in.readBoolean();
                o.pulseEase = PryData.spin.readValue(in);
                o.pulseCount = in.readInt();
                o.pulseHalf = in.readBoolean();

                o.wobbleEnabled = in.readBoolean();
                o.wobbleEase = PryData.spin.readValue(in);
                o.wobbleCount = in.readInt();
                o.wobbleReverse = in.readBoolean();

                o.scaleEnabled = in.readBoolean();
                o.scaleEase = PryData.spin.readValue(in);
                // The scale endpoints are nested values handled by Point.Y_FACTORY on both sides.
                o.scaleFrom = Point.Y_FACTORY.readValue(in);
                o.scaleTo = Point.Y_FACTORY.readValue(in);
                o.scaleHalf = in.readBoolean();

                o.exposeEnabled = in.readBoolean();
                o.exposeEase = PryData.spin.readValue(in);
                // exposeLevel is a short on both sides.
                o.exposeLevel = in.readShort();

                o.spinEnabled = in.readBoolean();
                o.spinEase = PryData.spin.readValue(in);
                o.spinCount = in.readInt();

                return o;
            }

            case 14: {
                final TextValue o = new TextValue();
                o.text = in.readString();
                return o;
            }

            case 15: {
                final SortState o = new SortState();

                // The reader always enters this outer frame, which holds the optional user id,
                // user type, level and title. Only after finishFrame do the remaining fields
                // follow, unframed.
                in.enterFrame(1);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    // Inside the nested frame the Suid is wrapped in a new UserId. A false flag
                    // leaves userId null.
                    o.userId = new UserId(Suid.KEY.readValue(in));
                    in.finishFrame();
                }
                else o.userId = null;
                o.userType = UserType.CODEC.readValue(in);
                o.level = SmallInt.cacheKey.readValue(in);
                o.title = in.readString();
                in.finishFrame();

                // Each remaining field is delegated to its type's shared codec, in the same order
                // writeBody uses.
                o.order = SortOrder.LOOKUP.readValue(in);
                o.reversed = in.readBoolean();
                o.filter = AccountMode.CODEC.readValue(in);
                o.selection = AccountTier.CODEC.readValue(in);
                o.leftPanel = DateTime.pool.readValue(in);
                o.rightPanel = DateTime.pool.readValue(in);
                o.topPanel = DateTime.pool.readValue(in);
                o.bottomPanel = DateTime.pool.readValue(in);
                o.centerPanel = DateTime.pool.readValue(in);
                o.renderer = Gender.codec.readValue(in);
                o.layout = Country.CODEC.readValue(in);

                return o;
            }

            // The byte indexes SortOrder.VALUES directly and pairs with the writer's ordinal().
            // This relies on VALUES listing the constants in declaration order.
            case 16: return SortOrder.VALUES[in.readByte()];

            // Service types are carried by their name field and resolved here with valueOf, so the
            // name written and the name valueOf expects must agree.
            case 17: return ServiceType.valueOf(in.readString());

            case 18: {
                final RotaEntry o = new RotaEntry();

                // service and range are both optional. Each is a boolean flag followed by a framed
                // value, and a false flag sets the field to null.
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    o.service = ServiceType.valueOf(in.readString());
                    in.finishFrame();
                }
                else o.service = null;
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    // range is rebuilt from a single millisecond count, the millis field that
                    // writeBody stores.
                    o.range = new DateTime(in.readLong());
                    in.finishFrame();
                }
                else o.range = null;
                o.hosts = HostPortList.DEFAULT_SIZE.readValue(in);
                o.salt = SecretKey.cache.readValue(in);
                o.suffix = in.readString();

                return o;
            }

            case 19: {
                final RotaRegistry o = new RotaRegistry();
                // A count of -1 marks a null entries map, and 0 leaves the registry's own map
                // empty. Each entry is decoded with RotaEntry.pool and keyed by its own service,
                // which is why keys are never written separately.
                final int elemCount = in.readInt();
                if (elemCount >= 0) {
                    for (int i = 0; i < elemCount; ++i) {
                        final RotaEntry elem = RotaEntry.pool.readValue(in);
                        o.entries.put(elem.service, elem);
                    }
                }
                else o.entries = null;

                return o;
            }

            case 20: {
                final UserKey o = new UserKey();

                // The user goes through UserId.CODEC. The public key is an optional framed byte
                // array.
                o.user = UserId.CODEC.readValue(in);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    o.publicKey = new PublicKey();
                    o.publicKey.key = in.readBytes();
                    in.finishFrame();
                }
                else o.publicKey = null;

                return o;
            }

            case 21: {
                final PublicKey o = new PublicKey();
                o.key = in.readBytes();
                return o;
            }

            case 22: {
                final UserKeyPair o = new UserKeyPair();

                o.user = UserId.CODEC.readValue(in);
                if (in.readBoolean()) {
                    in.enterFrame(1);
                    o.keyPair = new KeyPair();
                    // secondKey is stored before firstKey, here and in kind 23. Swapping the order
                    // on only one side would exchange the two keys on reload.
                    o.keyPair.secondKey = in.readBytes();
                    o.keyPair.firstKey = in.readBytes();
                    in.finishFrame();
                }
                else o.keyPair = null;

                return o;
            }

            case 23: {
                final KeyPair o = new KeyPair();
                o.secondKey = in.readBytes();
                o.firstKey = in.readBytes();
                return o;
            }

            case 24: {
                final SecretKey o = new SecretKey();
                o.salt = in.readBytes();
                return o;
            }

            case 25: {
                final Permissions o = new Permissions();
                // All permission bits fit in a single byte on the stream.
                o.bits = in.readByte();
                return o;
            }

            case 26: {
                final PermissionSet o = new PermissionSet();

                o.reader = Permissions.cache.readValue(in);
                o.writer = Permissions.cache.readValue(in);
                o.executor = Permissions.cache.readValue(in);

                // Each of the n entries is a user followed by its permissions. The user is a
                // presence flag plus a framed Suid, so a null user key can be stored. The store is
                // created with n before the entries are put.
                final int n = in.readInt();
                o.entries = new OrderedStore(n);
                for (int i = 0; i < n; ++i) {
                    final UserId user;
                    if (in.readBoolean()) {
                        in.enterFrame(1);
                        user = new UserId(Suid.KEY.readValue(in));
                        in.finishFrame();
                    }
                    else user = null;
                    o.entries.put(
                        user,
                        Permissions.cache.readValue(in)
                    );
                }

                return o;
            }

            case 27: {
                final char code = in.readChar();

                for (final Rank rank : Rank.VALUES) {
                    // Ranks are matched by their code char, and an unknown char yields null.
                    if (rank.code == code) return rank;
                }

                return null;
            }

            case 28: {
                // PieceDef ids use an int key through KeyCodec. Name, info and tint then follow in
                // the same order as writeBody case 28.
                final PieceDef o = new PieceDef(KeyCodec.readIntKey(in));

                o.name = in.readString();
                o.info = in.readString();
                o.tint = in.readInt();

                return o;
            }

            // The catch-all for every remaining kind decodes a WeaponDef. It has the same layout
            // as PieceDef, but its id is a byte key, not an int key.
            default: {
                final WeaponDef o = new WeaponDef(KeyCodec.readByteKey(in));

                o.name = in.readString();
                o.info = in.readString();
                o.tint = in.readInt();

                return o;
            }
        }
    }

    /**
     * Every kind, including the catch-all, maps to tag 1, so the tag never tells object types
     * apart; the kind field does that.
     */
    @Override
    public int getTypeTag() {
        return switch (kind) {
            case 0 -> 1;
            case 1 -> 1;
            case 2 -> 1;
            case 3 -> 1;
            case 4 -> 1;
            case 5 -> 1;
            case 6, 7, 8, 9, 10 -> 1;
            case 11 -> 1;
            case 12, 13, 14, 15, 16, 17, 18, 19 -> 1;
            case 20 -> 1;
            case 21 -> 1;
            case 22, 23, 24, 25 -> 1;
            case 26 -> 1;
            case 27 -> 1;
            case 28 -> 1;
            default -> 1;
        };
    }

    /**
     * Mirrors readBody case for case. body is cast to the kind's type, so passing an object of
     * another type raises ClassCastException.
     */
    @Override
    public void writeBody(final TaggedWriter out, final Object body) throws IoError {
        switch (this.kind) {
            case 0: {
                final SelectState o = (SelectState) body;
                out.writeChar(o.symbol);
                return;
            }

            case 1: {
                final LongPair o = (LongPair) body;
                out.writeLong(o.first);
                out.writeLong(o.second);
                return;
            }

            case 2: {
                final SeededRandom o = (SeededRandom) body;
                out.writeLong(o.seed);
                return;
            }

            case 3: {
                final Country o = (Country) body;
                out.writeString(o.code);
                return;
            }

            case 4: {
                final Continent o = (Continent) body;
                out.writeString(o.code);
                return;
            }

            case 5: {
                final Language o = (Language) body;
                out.writeString(o.code);
                return;
            }

            case 6: {
                final WrapperTimeline val = (WrapperTimeline) body;

                // getMapType supplies the byte that readBody case 6 switches on. For bytes 1 to 4
                // this writer always emits true as the presence flag before the frame.
                final byte type = val.getMapType();
                out.writeByte(type);

                switch (type) {
                    case 0: break;  /* INSTANT */
                    case 1: {
                        final ReverseTimeline obj = (ReverseTimeline) val;

                        out.writeBoolean(true);
                        // writeTaggedInt(1) opens the frame that readBody enters with
                        // enterFrame(1). For a reverse wrapper the frame stays empty.
                        out.writeTaggedInt(1);
                        out.writeFrameEnd();
                        break;
                    }

                    case 2: {
                        final ScaleTimeline obj = (ScaleTimeline) val;

                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        out.writeLong(obj.duration);
                        out.writeFrameEnd();
                        break;
                    }

                    case 3: {
                        final DelayTimeline obj = (DelayTimeline) val;

                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        out.writeLong(obj.delay);
                        out.writeLong(obj.trailing);
                        out.writeFrameEnd();
                        break;
                    }

                    case 4: {
                        final RepeatTimeline obj = (RepeatTimeline) val;

                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        out.writeInt(obj.repeatCount);
                        out.writeFrameEnd();
                        break;
                    }

                    // An unknown sub-type only logs a warning. The byte is already written and no
                    // payload follows, which matches the reader's fallback of reading the inner
                    // timeline next.
                    default: Diagnostics.logWarnMessage(
                        "Class not serializable: " + val + " (using default)."
                    );
                }

                // The inner timeline is written last and recurses through Timeline.POOL.
                Timeline.POOL.writeValue(out, val.inner);
                return;
            }

            case 7: {
                // A ReverseTimeline has no fields on the stream. The cast only checks the type.
                final ReverseTimeline o = (ReverseTimeline) body;
                return;
            }

            case 8: {
                final RepeatTimeline o = (RepeatTimeline) body;
                out.writeInt(o.repeatCount);
                return;
            }

            case 9: {
                final ScaleTimeline o = (ScaleTimeline) body;
                out.writeLong(o.duration);
                return;
            }

            case 10: {
                final DelayTimeline o = (DelayTimeline) body;
                out.writeLong(o.delay);
                out.writeLong(o.trailing);
                return;
            }

            case 11: {
                final CompositeTimeline val = (CompositeTimeline) body;

                final byte type;
                // Mode 0 maps to byte 2 and any other mode to byte 1, which readBody turns back
                // into CompositeTimeline(0) or CompositeTimeline(1).
                switch (val.mode) {
                    case 0: {
                        type = 2;
                        break;
                    }

                    default: type = 1;
                }

                out.writeByte(type);
                switch (type) {
                    case 1:
                    case 2: break;  /* CONCAT/PARALLEL */

                    default: Diagnostics.logWarnMessage(
                        "Class not serializable: " + val + " (using default)."
                    );
                }

                // The child count is cast to short to match readBody's readShort. Each child is
                // then written in list order.
                out.writeShort((short) val.children.size);
                for (int i = 0; i < val.children.size; ++i) {
                    final Timeline obj = val.children.get(i);
                    Timeline.POOL.writeValue(out, obj);
                }

                return;
            }

            case 12: {
                final Timeline val = (Timeline) body;

                // The byte from getTypeId decides which shared codec writes the rest. Byte 0
                // writes nothing beyond the byte itself.
                final byte subType = val.getTypeId();
                out.writeByte(subType);

                switch (subType) {
                    case 0: break;  /* EMPTY */
                    case 1: {
                        final BaseEffect obj = (BaseEffect) val;

                        BaseEffect.TYPE_ID.writeValue(out, obj);
                        break;
                    }

                    case 2: {
                        final WrapperTimeline obj = (WrapperTimeline) val;

                        WrapperTimeline.POOL2.writeValue(out, obj);
                        break;
                    }

                    case 3: {
                        final CompositeTimeline obj = (CompositeTimeline) val;

                        CompositeTimeline.POOL3.writeValue(out, obj);
                        break;
                    }

                    default: Diagnostics.logWarnMessage(
                        "Class not serializable: " + val + " (using void by default)."
                    );
                }

                return;
            }

            case 13: {
                final AnimationSpec val = (AnimationSpec) body;

                // The field order here is the wire layout that readBody case 13 consumes, so a
                // field must be added or moved on both sides together.
                out.writeLong(val.duration);
                out.writeLong(val.delayBefore);
                out.writeLong(val.delayAfter);

                out.writeBoolean(val.fadeEnabled);
                PryData.spin.writeValue(out, val.fadeEase);
                // Only the low eight bits of fadeAmount are kept, and slideDistance below is
                // handled the same way.
                out.writeByte((byte) val.fadeAmount);

                out.writeBoolean(val.slideEnabled);
                PryData.spin.writeValue(out, val.slideEase);
                out.writeByte((byte) val.slideDistance);

                out.writeBoolean(val.zoomEnabled);
                PryData.spin.writeValue(out, val.zoomEase);
                out.writeInt(val.zoomAmount);

                out.writeBoolean(val.bounceEnabled);
                PryData.spin.writeValue(out, val.bounceEase);
                out.writeInt(val.bounceCount);

                out.writeBoolean(val.shakeEnabled);
                PryData.spin.writeValue(out, val.shakeEase);
                out.writeInt(val.shakeFrom);
                out.writeInt(val.shakeTo);

                out.writeBoolean(val.pulseEnabled);
                PryData.spin.writeValue(out, val.pulseEase);
                out.writeInt(val.pulseCount);
                out.writeBoolean(val.pulseHalf);

                out.writeBoolean(val.wobbleEnabled);
                PryData.spin.writeValue(out, val.wobbleEase);
                out.writeInt(val.wobbleCount);
                out.writeBoolean(val.wobbleReverse);

                out.writeBoolean(val.scaleEnabled);
                PryData.spin.writeValue(out, val.scaleEase);
                Point.Y_FACTORY.writeValue(out, val.scaleFrom);
                Point.Y_FACTORY.writeValue(out, val.scaleTo);
                out.writeBoolean(val.scaleHalf);

                out.writeBoolean(val.exposeEnabled);
                PryData.spin.writeValue(out, val.exposeEase);
                out.writeShort(val.exposeLevel);

                out.writeBoolean(val.spinEnabled);
                PryData.spin.writeValue(out, val.spinEase);
                out.writeInt(val.spinCount);

                return;
            }

            case 14: {
                final TextValue o = (TextValue) body;
                out.writeString(o.text);
                return;
            }

            case 15: {
                final SortState val = (SortState) body;

                // The outer frame opened by writeTaggedInt(1) and closed by writeFrameEnd groups
                // the user id, user type, level and title.
                if (val != null) {
                    out.writeTaggedInt(1);
                    final Value tmp = val.userId;
                    if (tmp != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        // Only the wrapped Suid value is written, and readBody rebuilds the UserId
                        // around it.
                        Suid.KEY.writeValue(out, tmp.value);
                        out.writeFrameEnd();
                    }
                    else out.writeBoolean(false);
                    UserType.CODEC.writeValue(out, val.userType);
                    SmallInt.cacheKey.writeValue(out, val.level);
                    out.writeString(val.title);
                    out.writeFrameEnd();
                }

                SortOrder.LOOKUP.writeValue(out, val.order);
                out.writeBoolean(val.reversed);
                AccountMode.CODEC.writeValue(out, val.filter);
                AccountTier.CODEC.writeValue(out, val.selection);
                DateTime.pool.writeValue(out, val.leftPanel);
                DateTime.pool.writeValue(out, val.rightPanel);
                DateTime.pool.writeValue(out, val.topPanel);
                DateTime.pool.writeValue(out, val.bottomPanel);
                DateTime.pool.writeValue(out, val.centerPanel);
                Gender.codec.writeValue(out, val.renderer);
                Country.CODEC.writeValue(out, val.layout);

                return;
            }

            case 16: {
                final SortOrder o = (SortOrder) body;
                // The ordinal is written as one byte, which readBody uses as an index.
                out.writeByte((byte) o.ordinal());
                return;
            }

            case 17: {
                final ServiceType o = (ServiceType) body;
                out.writeString(o.name);
                return;
            }

            case 18: {
                final RotaEntry val = (RotaEntry) body;

                {
                    final ServiceType tmp = val.service;
                    if (tmp != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        out.writeString(tmp.name);
                        out.writeFrameEnd();
                    }
                    else out.writeBoolean(false);
                }

                {
                    final DateTime tmp = val.range;
                    if (tmp != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        // Only millis is kept from the DateTime.
                        out.writeLong(tmp.millis);
                        out.writeFrameEnd();
                    }
                    else out.writeBoolean(false);
                }

                HostPortList.DEFAULT_SIZE.writeValue(out, val.hosts);
                SecretKey.cache.writeValue(out, val.salt);
                out.writeString(val.suffix);
                return;
            }

            case 19: {
                final RotaRegistry val = (RotaRegistry) body;

                final OrderedStore<ServiceType, RotaEntry> tmp = val.entries;
                if (tmp != null) {
                    // The count comes from entries.list.size, and each value is fetched by index
                    // with getValue. Keys are not written, because readBody recovers them from
                    // each entry's service. A null map is written as -1.
                    out.writeInt(val.entries.list.size);
                    for (int i = 0; i < val.entries.list.size; ++i) {
                        final RotaEntry obj = val.entries.getValue(i);
                        RotaEntry.pool.writeValue(out, obj);
                    }
                }
                else out.writeInt(-1);

                return;
            }

            case 20: {
                final UserKey val = (UserKey) body;

                UserId.CODEC.writeValue(out, val.user);
                {
                    final PublicKey tmp = val.publicKey;
                    if (tmp != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        out.writeBytes(tmp.key);
                        out.writeFrameEnd();
                    }
                    else out.writeBoolean(false);
                }

                return;
            }

            case 21: {
                final PublicKey o = (PublicKey) body;
                out.writeBytes(o.key);
                return;
            }

            case 22: {
                final UserKeyPair val = (UserKeyPair) body;

                UserId.CODEC.writeValue(out, val.user);
                {
                    final KeyPair tmp = val.keyPair;
                    if (tmp != null) {
                        out.writeBoolean(true);
                        out.writeTaggedInt(1);
                        out.writeBytes(tmp.secondKey);
                        out.writeBytes(tmp.firstKey);
                        out.writeFrameEnd();
                    }
                    else out.writeBoolean(false);
                }

                return;
            }

            case 23: {
                final KeyPair o = (KeyPair) body;
                out.writeBytes(o.secondKey);
                out.writeBytes(o.firstKey);
                return;
            }

            case 24: {
                final SecretKey o = (SecretKey) body;
                out.writeBytes(o.salt);
                return;
            }

            case 25: {
                final Permissions o = (Permissions) body;
                out.writeByte(o.bits);
                return;
            }

            case 26: {
                final PermissionSet val = (PermissionSet) body;

                Permissions.cache.writeValue(out, val.reader);
                Permissions.cache.writeValue(out, val.writer);
                Permissions.cache.writeValue(out, val.executor);
                // Entries are written as key then value at each index. Keys go through
                // UserId.CODEC and values through Permissions.cache.
                out.writeInt(val.entries.list.size);
                for (int i = 0; i < val.entries.list.size; ++i) {
                    {
                        final UserId obj = val.entries.list.get(i);
                        UserId.CODEC.writeValue(out, obj);
                    }
                    {
                        final Permissions obj = val.entries.getValue(i);
                        Permissions.cache.writeValue(out, obj);
                    }
                }

                return;
            }

            case 27: {
                final Rank o = (Rank) body;
                out.writeChar(o.code);
                return;
            }

            case 28: {
                final PieceDef o = (PieceDef) body;
                // PieceDef writes an int key, while the default branch writes a byte key. The rest
                // of the layout is shared.
                KeyCodec.writeIntKey(out, o.id);
                out.writeString(o.name);
                out.writeString(o.info);
                out.writeInt(o.tint);
                return;
            }

            default: {
                // Any kind without its own case, including negative kinds and kinds above 28,
                // expects a WeaponDef here, the same catch-all as in readBody.
                final WeaponDef o = (WeaponDef) body;
                KeyCodec.writeByteKey(out, o.id);
                out.writeString(o.name);
                out.writeString(o.info);
                out.writeInt(o.tint);
                return;
            }
        }
    }
}
