/*
 * Binary reader and writer for several record layouts, chosen by the int kind given at
 * construction. writeBody and readBody switch on the same kind and must stay mirrored: each field
 * written in one branch is read back in the same order in the matching branch. Kinds 1 and 12 are
 * polymorphic. They write a one-byte type tag and then hand the body to a per-subtype serializer
 * held in a static field. The version passed to readBody gates fields that exist only from version
 * 2. Unknown enum ordinals and type tags on read fall back to a default value, and most of these
 * fallbacks log a warning.
 */
package app.animation;

import app.account.UserId;
import app.account.UserType;
import app.asset.Serializer;
import app.collect.BitBytes;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.error.IoError;
import app.error2.ArenaException;
import app.film.PictBase;
import app.film.Sound2;
import app.game.model.ActionKind;
import app.game.model.LayerLevel;
import app.geometry2.Point;
import app.ids.SmallInt;
import app.ids.Suid;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.SelectState;
import app.time.DateTime;
import model.value.Cell;
import model.value.Level;
import model.value.ListValue;
import model.value.NilValue;
import model.value.ObjectValue;
import model.value.RefValue;
import model.value.TextValue;
import model.value.UnitValue;
import model.value.ArrayValue;
import model.value.Value;
import model.value.VoidValue;
import net.sydalor.SearchQuery;
import net.sydalor.SortKey;

public final class TypedCodec extends Serializer {

	/**
	 * Selects the layout for both directions; the same value drives getTypeTag, writeBody and
	 * readBody, so an instance handles exactly one layout for its whole life.
	 */
	public final int kind;

	/**
	 * The kind is fixed here and never changes, and the constructor passes 1 to the Serializer
	 * superclass.
	 */
	public TypedCodec(int kind) {
		super(1);
		this.kind = kind;
	}

	/**
	 * Kinds 12, 20 and 21 report 2 and every other kind, including unlisted ones, reports 1; kinds
	 * 20 and 21 are the ones whose reader checks version >= 2.
	 */
	@Override public final int getTypeTag() {
		switch (kind) {
			case 12: return 2;
			case 20: return 2;
			case 21: return 2;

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
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 22:
			case 23:
			default: return 1;
		}
	}

	/**
	 * Dispatches on kind and writes the fields of obj, cast to the class that kind expects; a
	 * mismatched obj fails at the cast with ClassCastException.
	 */
	@Override public final void writeBody(TaggedWriter w, Object obj) throws IoError {
		switch (kind) {
			// Enum stored as a single byte ordinal; readBody kind 0 maps it back through
			// PryData.spinTimer.
			case 0: {
				w.writeByte((byte) ((PryData) obj).ordinal());
				break;
			}
			case 1: {
				// Writes typeId, then the subtype body, then duration and interpolator, in that
				// order. A TranslateEffect with typeId 8 produces byte 8, the two offsets, the
				// long duration and the interpolator ordinal.
				BaseEffect it = (BaseEffect) obj;
				byte typeId = it.typeId();
				w.writeByte(typeId);
				// Each tag here must match the tag readBody kind 1 maps to the same class, or a
				// value is read back with the wrong serializer.
				switch (typeId) {
					case 0: 		 {
						break;
					} case 42: 		 {
						ChannelEffect.TYPE_ID7.writeValue(w, (ChannelEffect) it);
						break;
					} case 1: 		 {
						AlphaEffect.TYPE_ID8.writeValue(w, (AlphaEffect) it);
						break;
					} case 8: 	 {
						TranslateEffect.TYPE_ID2.writeValue(w, (TranslateEffect) it);
						break;
					} case 5: 		 {
						ScaleEffect.TYPE_ID4.writeValue(w, (ScaleEffect) it);
						break;
					} case 7: 		 {
						RotateEffect.TYPE_ID5.writeValue(w, (RotateEffect) it);
						break;
					} case 3: 	 {
						VisibilityEffect.TYPE_ID6.writeValue(w, (VisibilityEffect) it);
						break;
					} case 4:  {
						PolygonEffect.TYPE_ID9.writeValue(w, (PolygonEffect) it);
						break;
					} case 2: 	 			     {
						TintEffect.TYPE_ID11.writeValue(w, (TintEffect) it);
						break;
					} case 6: 	 			     {
						ColorEffect.TYPE_ID10.writeValue(w, (ColorEffect) it);
						break;
					} case 9: 		 {
						SlideEffect.TYPE_ID3.writeValue(w, (SlideEffect) it);
						break;
					} default: Diagnostics.logWarnMessage("Class not serializable: " + it + " (using default).");
				}
				// Shared fields come after the subtype body because the reader first builds the
				// subtype object and then fills these fields on it.
				w.writeLong(it.duration);
				PryData.spin.writeValue(w, it.interpolator);
				break;
			}
			case 2: {
				w.writeInt(((ChannelEffect) obj).strength);
				break;
			}
			// Only the low 8 bits survive: 200 is stored as byte -56 and read back as 200 through
			// the & 0xff mask, but 300 comes back as 44.
			case 3: {
				w.writeByte((byte) ((AlphaEffect) obj).alpha);
				break;
			}
			// Both points go through the same Point serializer, start before end, matching the
			// read order in readBody kind 7.
			case 7: {
				TranslateEffect it = (TranslateEffect) obj;
				Serializer ser = Point.Y_FACTORY;
				ser.writeValue(w, it.startOffset);
				ser.writeValue(w, it.endOffset);
				break;
			}
			case 9: {
				ScaleEffect it = (ScaleEffect) obj;
				w.writeInt(it.startScale);
				w.writeInt(it.endScale);
				break;
			}
			case 4: {
				w.writeInt(((RotateEffect) obj).angle);
				break;
			}
			case 5: {
				w.writeInt(((VisibilityEffect) obj).index);
				break;
			}
			case 11: {
				w.writeInt(((PolygonEffect) obj).angle);
				break;
			}
			case 6: {
				// Same one-byte encoding as alpha, so only tints 0 to 255 round-trip unchanged.
				w.writeByte((byte) ((TintEffect) obj).tint);
				break;
			}
			case 10: {
				w.writeInt(((ColorEffect) obj).color);
				break;
			}
			case 8: {
				w.writeShort(((SlideEffect) obj).direction);
				break;
			}
			// Writes the tag byte and then delegates to the subtype's TYPE serializer; tag 0 is a
			// bodiless placeholder.
			case 12: {
				Value it = (Value) obj;
				byte tag = it.tag();
				w.writeByte(tag);
				switch (tag) {
					case 0: {
						// the dummy value carries no body
						break;
					} case 16: {
						NilValue.TYPE.writeValue(w, (NilValue) it);
						break;
					} case 17: {
						UnitValue.TYPE.writeValue(w, (UnitValue) it);
						break;
					} case 48: {
						ObjectValue.TYPE.writeValue(w, (ObjectValue) it);
						break;
					} case 49: {
						ArrayValue.TYPE.writeValue(w, (ArrayValue) it);
						break;
					} case 32: {
						ListValue.TYPE.writeValue(w, (ListValue) it);
						break;
					} case 34: {
						// TextValue and RefValue bodies are bracketed by writeAltTaggedInt(2)
						// before and writeAltTaggedInt(1) after; the other tags are written
						// without these markers.
						w.writeAltTaggedInt(2);
						TextValue.TYPE.writeValue(w, (TextValue) it);
						w.writeAltTaggedInt(1);
						break;
					} case 33: {
						w.writeAltTaggedInt(2);
						RefValue.TYPE.writeValue(w, (RefValue) it);
						w.writeAltTaggedInt(1);
						break;
					} default: throw new ArenaException("Class not serializable: " + it, 0);
				}
				break;
			}
			// Kinds 13 to 19 share one header frame: a tagged int 1, the level ordinal byte, an
			// optional payload id, name and text, closed by writeFrameEnd. Kinds 16 to 19 then
			// append their own fields after that frame.
			case 13: {
				NilValue it = (NilValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					// A boolean flag precedes the optional id, and the id itself sits in its own
					// nested frame so the reader can enterFrame and finishFrame around it.
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				break;
			}
			case 14: {
				UnitValue it = (UnitValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				break;
			}
			case 15: {
				ListValue it = (ListValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				break;
			}
			case 16: {
				TextValue it = (TextValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				// text5 is written outside the header frame, after writeFrameEnd, matching the
				// read order in readBody kind 16.
				w.writeString(it.text5);
				break;
			}
			case 17: {
				RefValue it = (RefValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				// Second optional id, encoded the same way as payload: presence flag, then a
				// nested frame holding the Suid.
				if (it.ref != null) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					Suid.KEY.writeValue(w, it.ref.value);
					w.writeFrameEnd();
				} else {
					w.writeBoolean(false);
				}
				break;
			}
			case 18: {
				ObjectValue it = (ObjectValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				// Appended after the header frame and delegated to PictBase.EMPTY_CACHE.
				PictBase.EMPTY_CACHE.writeValue(w, it.object);
				break;
			}
			case 19: {
				ArrayValue it = (ArrayValue) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					w.writeByte((byte) it.level.ordinal());
					if (it.payload != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.payload.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					w.writeString(it.name);
					w.writeString(it.text);
					w.writeFrameEnd();
				}
				// The list field goes through Sound2.TYPE_ID after the header frame.
				Sound2.TYPE_ID.writeValue(w, it.list);
				break;
			}
			// Writes count, the owner element count (0 when owner is null), each element through
			// Value.CODEC, then timestamp and a marker before done.
			case 20: {
				Cell it = (Cell) obj;
				w.writeInt(it.count);
				// A null owner and an empty owner both write 0, and the reader turns 0 back into a
				// null owner, so an empty list does not survive a round trip.
				w.writeInt(it.owner != null ? it.owner.size : 0);
				if (it.owner != null) {
					int size = it.owner.size;
					for (int i = 0; i < size; i++) {
						Value.CODEC.writeValue(w, it.owner.get(i));
					}
				}
				w.writeLong(it.timestamp);
				w.writeAltTaggedInt(2);
				w.writeBoolean(it.done);
				break;
			}
			case 21: {
				// Starts with a header frame holding the optional userId, userType, level and
				// title, followed by the remaining query fields outside that frame.
				SearchQuery it = (SearchQuery) obj;
				if (it != null) {
					w.writeTaggedInt(1);
					if (it.userId != null) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						Suid.KEY.writeValue(w, it.userId.value);
						w.writeFrameEnd();
					} else {
						w.writeBoolean(false);
					}
					UserType.CODEC.writeValue(w, it.userType);
					SmallInt.cacheKey.writeValue(w, it.level);
					w.writeString(it.title);
					w.writeFrameEnd();
				}
				SortKey.TYPE.writeValue(w, it.sortBy);
				w.writeBoolean(it.descending);
				w.writeString(it.query);
				// filter is bracketed by writeAltTaggedInt(2) and writeAltTaggedInt(1), and
				// readBody reads filter only when version >= 2.
				w.writeAltTaggedInt(2);
				SelectState.serializer.writeValue(w, it.filter);
				w.writeAltTaggedInt(1);
				// Null array writes false; otherwise true, the length, then per element a presence
				// flag and, for non-null entries, a frame holding the raw bytes. Null elements are
				// preserved individually.
				if (it.attributes != null) {
					w.writeBoolean(true);
					w.writeInt(it.attributes.length);
					for (int i = 0; i < it.attributes.length; i++) {
						if (it.attributes[i] != null) {
							w.writeBoolean(true);
							w.writeTaggedInt(1);
							w.writeBytes(it.attributes[i].bytes);
							w.writeFrameEnd();
						} else {
							w.writeBoolean(false);
						}
					}
				} else {
					w.writeBoolean(false);
				}
				// names uses a presence flag and length like attributes, but its elements carry no
				// per-element flag; each goes straight to writeString.
				if (it.names != null) {
					w.writeBoolean(true);
					w.writeInt(it.names.length);
					for (int i = 0; i < it.names.length; i++) {
						w.writeString(it.names[i]);
					}
				} else {
					w.writeBoolean(false);
				}
				// Each size goes through writeOptionalLong, which the reader pairs with
				// readOptionalLong.
				w.writeOptionalLong(it.minSize);
				w.writeOptionalLong(it.maxSize);
				// Dates are stored as their millis value inside a frame behind a presence flag;
				// readBody rebuilds them with new DateTime(millis).
				if (it.fromDate != null) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					w.writeLong(it.fromDate.millis);
					w.writeFrameEnd();
				} else {
					w.writeBoolean(false);
				}
				if (it.toDate != null) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					w.writeLong(it.toDate.millis);
					w.writeFrameEnd();
				} else {
					w.writeBoolean(false);
				}
				break;
			}
			case 22: {
				w.writeByte((byte) ((SortKey) obj).ordinal());
				break;
			}
			case 23: {
				w.writeByte((byte) ((LayerLevel) obj).ordinal());
				break;
			}
			// Every kind not listed above, including any value outside 0 to 23, is treated as
			// ActionKind and written as a two-byte ordinal.
			default: {
				ActionKind it = (ActionKind) obj;
				w.writeShort((short) it.ordinal());
				break;
			}
		}
	}

	/**
	 * Builds a fresh object for kind and fills its fields in the exact order writeBody emitted
	 * them; version comes from the caller and only changes kinds 20 and 21.
	 */
	@Override public final Object readBody(FlowControlReader r, int version) {
		switch (kind) {
			case 0: {
				byte ord = r.readByte();
				// An ordinal at or beyond the spinTimer table, such as one written by a build with
				// more interpolators, falls back to LINEAR instead of throwing.
				return ord < PryData.spinTimer.length ? PryData.spinTimer[ord] : PryData.LINEAR;
			}
			// The type byte picks the subtype serializer, which returns the subtype-specific
			// fields; duration and interpolator are then read and set on the result.
			case 1: {
				byte typeId = r.readByte();
				BaseEffect base;
				switch (typeId) {
					case 0: 		  {  base = new EmptyEffect(); break;
					} case 42: 		 {
						base = (BaseEffect) ChannelEffect.TYPE_ID7.readValue(r);
						break;
					} case 1: 		 {
						base = (BaseEffect) AlphaEffect.TYPE_ID8.readValue(r);
						break;
					} case 8: 	 {
						base = (BaseEffect) TranslateEffect.TYPE_ID2.readValue(r);
						break;
					} case 5: 		 {
						base = (BaseEffect) ScaleEffect.TYPE_ID4.readValue(r);
						break;
					} case 7: 		 {
						base = (BaseEffect) RotateEffect.TYPE_ID5.readValue(r);
						break;
					} case 3: 	 {
						base = (BaseEffect) VisibilityEffect.TYPE_ID6.readValue(r);
						break;
					} case 4:  {
						base = (BaseEffect) PolygonEffect.TYPE_ID9.readValue(r);
						break;
					} case 2: 	 {
						base = (BaseEffect) TintEffect.TYPE_ID11.readValue(r);
						break;
					} case 6: 	 {
						base = (BaseEffect) ColorEffect.TYPE_ID10.readValue(r);
						break;
					} case 9: 		 {
						base = (BaseEffect) SlideEffect.TYPE_ID3.readValue(r);
						break;
					} default: Diagnostics.logWarnMessage("Version not up-do-date; using default for tween/MOV ID/SUB " + (int) typeId + "."); base = new EmptyEffect();
				}
				// These two reads consume what writeBody kind 1 wrote after the subtype body, so
				// moving them above the switch would misread every effect.
				base.duration = r.readLong();
				base.interpolator = (PryData) PryData.spin.readValue(r);
				return base;
			}
			case 2: {
				ChannelEffect channel = new ChannelEffect();
				channel.strength = r.readInt();
				return channel;
			}
			case 3: {
				AlphaEffect alpha = new AlphaEffect();
				// The mask undoes sign extension so stored bytes map to 0 to 255; without it, 200
				// would come back as -56.
				alpha.alpha = r.readByte() & 0xff;
				return alpha;
			}
			case 7: {
				TranslateEffect translate = new TranslateEffect();
				Serializer ser = Point.Y_FACTORY;
				translate.startOffset = (Point) ser.readValue(r);
				translate.endOffset = (Point) ser.readValue(r);
				return translate;
			}
			case 9: {
				ScaleEffect scale = new ScaleEffect();
				scale.startScale = r.readInt();
				scale.endScale = r.readInt();
				return scale;
			}
			case 4: {
				RotateEffect rotate = new RotateEffect();
				rotate.angle = r.readInt();
				return rotate;
			}
			case 5: {
				VisibilityEffect visibility = new VisibilityEffect();
				visibility.index = r.readInt();
				return visibility;
			}
			case 11: {
				PolygonEffect polygon = new PolygonEffect();
				polygon.angle = r.readInt();
				return polygon;
			}
			case 6: {
				TintEffect tint = new TintEffect();
				tint.tint = r.readByte() & 0xff;
				return tint;
			}
			case 10: {
				ColorEffect color = new ColorEffect();
				color.color = r.readInt();
				return color;
			}
			case 8: {
				SlideEffect slide = new SlideEffect();
				slide.direction = r.readShort();
				return slide;
			}
			// Tag 0 and unknown tags both return the shared VoidValue.INSTANCE; only unknown tags
			// log a warning.
			case 12: {
				byte tag = r.readByte();
				Value value;
				switch (tag) {
					case 16: {
						value = (Value) NilValue.TYPE.readValue(r);
						break;
					} case 17: {
						value = (Value) UnitValue.TYPE.readValue(r);
						break;
					} case 32: {
						value = (Value) ListValue.TYPE.readValue(r);
						break;
					} case 34: {
						value = (Value) TextValue.TYPE.readValue(r);
						break;
					} case 33: {
						value = (Value) RefValue.TYPE.readValue(r);
						break;
					} case 48: {
						value = (Value) ObjectValue.TYPE.readValue(r);
						break;
					} case 49: {
						value = (Value) ArrayValue.TYPE.readValue(r);
						break;
					} case 0: {
						value = VoidValue.INSTANCE;
						break;
					} default: value = VoidValue.INSTANCE; Diagnostics.logWarnMessage("Version not up-do-date; using dummy for chat entry ID " + (int) tag + ".");
				}
				return value;
			}
			// Reads the common header frame: enterFrame(1) pairs with the writer's tagged int 1
			// and finishFrame with writeFrameEnd. Kinds 14 to 19 repeat the same steps.
			case 13: {
				NilValue ret = new NilValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				// Ordinals beyond Level.ALL map to Level.NORM; ordinal 2 with three levels returns
				// ALL[2], ordinal 5 returns NORM.
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				// The presence flag decides whether a nested frame with a Suid follows, and that
				// Suid is wrapped in a new UserId.
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				return ret;
			}
			case 14: {
				UnitValue ret = new UnitValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				return ret;
			}
			case 15: {
				ListValue ret = new ListValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				return ret;
			}
			case 16: {
				TextValue ret = new TextValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				// Read after finishFrame because writeBody kind 16 writes text5 outside the header
				// frame.
				ret.text5 = r.readString();
				return ret;
			}
			case 17: {
				RefValue ret = new RefValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				// Second optional id, read with the same flag-then-frame pattern as payload.
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.ref = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.ref = null;
				}
				return ret;
			}
			case 18: {
				ObjectValue ret = new ObjectValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				ret.object = (PictBase) PictBase.EMPTY_CACHE.readValue(r);
				return ret;
			}
			case 19: {
				ArrayValue ret = new ArrayValue();
				r.enterFrame(1);
				byte ord = r.readByte();
				ret.level = ord < Level.ALL.length ? Level.ALL[ord] : Level.NORM;
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.payload = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.payload = null;
				}
				ret.name = r.readString();
				ret.text = r.readString();
				r.finishFrame();
				ret.list = (Sound2) Sound2.TYPE_ID.readValue(r);
				return ret;
			}
			// Reads count, the element count, then that many Values through Value.CODEC, followed
			// by timestamp and, from version 2, done.
			case 20: {
				Cell ret = new Cell();
				ret.count = r.readInt();
				// A size of 0 or below leaves owner null and the loop body never runs; a size of 3
				// allocates an ObjectList of capacity 3 and reads three Values.
				int ownerSize = r.readInt(); ret.owner = ownerSize > 0 ? new ObjectList(ownerSize, true) : null;
				for (int i = 0; i < ownerSize; i++) {
					ret.owner.add((Value) Value.CODEC.readValue(r));
				}
				ret.timestamp = r.readLong();
				// Streams older than version 2 carry no done flag, so it defaults to false rather
				// than consuming a byte.
				ret.done = version >= 2 ? r.readBoolean() : false;
				return ret;
			}
			// Mirrors writeBody kind 21: the header frame first, then sortBy, descending and
			// query, the version-gated filter, both arrays, both sizes and both dates.
			case 21: {
				SearchQuery ret = new SearchQuery();
				r.enterFrame(1);
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.userId = new UserId((Suid) Suid.KEY.readValue(r));
					r.finishFrame();
				} else {
					ret.userId = null;
				}
				ret.userType = (UserType) UserType.CODEC.readValue(r);
				ret.level = (SmallInt) SmallInt.cacheKey.readValue(r);
				ret.title = r.readString();
				r.finishFrame();
				ret.sortBy = (SortKey) SortKey.TYPE.readValue(r);
				ret.descending = r.readBoolean();
				ret.query = r.readString();
				// Below version 2 filter is left null and no bytes are consumed for it.
				ret.filter = version >= 2 ? (SelectState) SelectState.serializer.readValue(r) : null;
				if (r.readBoolean()) {
					// The array is sized from the stored length; each slot then reads its own
					// presence flag, so null entries written by writeBody come back as null.
					ret.attributes = new BitBytes[r.readInt()];
					for (int i = 0; i < ret.attributes.length; i++) {
						if (r.readBoolean()) {
							r.enterFrame(1);
							ret.attributes[i] = new BitBytes(r.readBytes());
							r.finishFrame();
						} else {
							ret.attributes[i] = null;
						}
					}
				} else ret.attributes = null;
				if (r.readBoolean()) {
					ret.names = new String[r.readInt()];
					for (int i = 0; i < ret.names.length; i++) {
						ret.names[i] = r.readString();
					}
				} else ret.names = null;
				// Both values are read whether or not they were set, because writeBody always
				// writes them through writeOptionalLong.
				ret.minSize = r.readOptionalLong();
				ret.maxSize = r.readOptionalLong();
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.fromDate = new DateTime(r.readLong());
					r.finishFrame();
				} else {
					ret.fromDate = null;
				}
				if (r.readBoolean()) {
					r.enterFrame(1);
					ret.toDate = new DateTime(r.readLong());
					r.finishFrame();
				} else {
					ret.toDate = null;
				}
				return ret;
			}
			case 22: {
				byte ord = r.readByte();
				// Unlike the other enum kinds, this lookup has no fallback.
				return SortKey.VALUES[ord];
			}
			case 23: {
				byte ord = r.readByte();
				// Ordinals beyond LayerLevel.ALL fall back to LayerLevel.LEVEL.
				return ord < LayerLevel.ALL.length ? LayerLevel.ALL[ord] : LayerLevel.LEVEL;
			}
			// Default branch pairs with writeBody's default: a two-byte ordinal mapped through
			// ActionKind.VALUES.
			default: {
				short ord = r.readShort();
				// Ordinals beyond the table fall back to ActionKind.ONE; with 4 kinds, ordinal 6
				// yields ONE.
				return ord < ActionKind.VALUES.length ? ActionKind.VALUES[ord] : ActionKind.ONE;
			}
		}
	}
}
