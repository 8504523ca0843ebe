/*
 * One serializer handles many types, choosing the type by kind in every method; writeBody and
 * readBody must mirror each other field by field, since the stream holds no names. Nullable nested
 * values are written as a boolean presence flag followed, when present, by a tagged int 1, the
 * fields and a frame end, which readBody matches with enterFrame(1) and finishFrame. Enum-like
 * values travel as one ordinal byte. Kinds 0 to 28 each name a type and any other kind handles
 * Vec3i; only estimateSize for kind 1 and copyOf for kind 6 differ from the Serializer defaults.
 */
package app.collect;

import app.asset.Serializer;
import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.BytePoint;
import app.codec.DetailLevel;
import app.codec.Expiry;
import app.codec.FixMode;
import app.codec.FogMode;
import app.codec.LayStyle;
import app.codec.ModFilter;
import app.codec.Movement;
import app.codec.Ownership;
import app.codec.Order;
import app.codec.PlaceKind;
import app.codec.RearList;
import app.codec.ShroudMode;
import app.codec.Theme;
import app.codec.TileType;
import app.codec.Vec3i;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.locale.Language;
import app.math.MathUtil;
import app.profile.BloodType;
import app.profile.Config;
import app.profile.Gender;
import app.profile.Profile;
import app.profile.ProficiencyLevel;
import app.profile.RelationshipStatus;
import app.time.DateTime;
import app.version.ReleaseInfo;
import app.version.SemanticVersion;

public final class SerialCodec extends Serializer {
	public final int kind;
	/**
	 * kind is fixed at construction and picks the type handled by every method below.
	 */
	public SerialCodec(int kind) { super(1); this.kind = kind; }
	
	@Override
	public final int getTypeTag() {
		// Every kind, the default included, returns tag 1.
		switch (kind) {
			case 0: return 1; case 1: return 1; case 2: return 1; case 3: return 1; case 4: return 1; case 5: return 1; case 6: return 1;
			case 7: return 1; case 8: return 1; case 9: return 1; case 10: return 1; case 11: return 1; case 12: return 1;
			case 13: return 1; case 14: return 1; case 15: return 1; case 16: return 1; case 17: return 1; case 18: return 1; case 19: return 1;
			case 20: return 1; case 21: return 1; case 22: return 1; case 23: return 1; case 24: return 1; case 25: return 1; case 26: return 1;
			case 27: return 1; case 28: return 1;
			default: return 1;
		}
	}
	
	@Override
	public final void writeBody(TaggedWriter writer, Object instance) throws IoError {
		switch (kind) {
			// BitArray: optional BitBytes frame, then size, which is written whether or not bits
			// is null.
			case 0: {
				BitArray s = (BitArray) instance; 
				BitBytes fv = s.bits; 
				if (fv != null) {
					writer.writeBoolean(true); 
					writer.writeTaggedInt(1); 
					writer.writeBytes(fv.bytes);
					writer.writeFrameEnd();
				} else writer.writeBoolean(false); 
				writer.writeInt(s.size);
				break;
			}
			case 1: {
				writer.writeBytes(((BitBytes) instance).bytes);
				break;
			}
			case 2: {
				// Fully qualified because app.profile.Config is also imported; this is the
				// collection Config, whose props Reporter is written as a count and then key,
				// value string pairs in keyAt order.
				Reporter fv = ((app.collect.Config) instance).props; 
				if (fv != null) {
					writer.writeBoolean(true); 
					writer.writeTaggedInt(1); 
					int len = fv.size(); 
					writer.writeInt(len); 
					for (int i = 0; i < len; i++) {
						String ck = fv.keyAt(i); 
						writer.writeString(ck); 
						writer.writeString(fv.get(ck));
					}
					writer.writeFrameEnd();
				} else writer.writeBoolean(false);
				break;
			}
			case 3: {
				// Bare Reporter: same count and pair layout as kind 2, but with no presence flag
				// or frame.
				Reporter s = (Reporter) instance; 
				int len = s.size(); 
				writer.writeInt(len); 
				for (int i = 0; i < len; i++) {
					String ck = s.keyAt(i); 
					writer.writeString(ck); 
					writer.writeString(s.get(ck));
				}
				break;
			}
			case 4: {
				RingState s = (RingState) instance; 
				// The ring's element count is cast to one byte, then each int follows in index
				// order, then offset.
				writer.writeByte((byte) s.ring.size); 
				for (int b0 = 0; b0 < s.ring.size; b0++) { writer.writeInt(s.ring.getInt(b0)); } 
				writer.writeInt(s.offset);
				break;
			}
			case 5: {
				ReleaseInfo s = (ReleaseInfo) instance; 
				// code comes before the optional release date, which is stored as its millis long
				// inside a frame.
				writer.writeInt(s.code); 
				DateTime fv = s.releaseDate; 
				if (fv != null) {
					writer.writeBoolean(true); 
					writer.writeTaggedInt(1); 
					writer.writeLong(fv.millis);
					writer.writeFrameEnd();
				} else writer.writeBoolean(false);
				break;
			}
			case 6: {
				SemanticVersion s = (SemanticVersion) instance; 
				// The first two parts are narrowed to shorts and the third stays an int; the
				// trailing zero byte is read back and discarded by readBody.
				writer.writeShort((short) s.parts[0]); 
				writer.writeShort((short) s.parts[1]); 
				writer.writeInt(s.parts[2]); 
				writer.writeByte((byte) (0));
				break;
			}
			case 7: {
				// Ordinal kinds (7, 8, 10, 12, 15, 17 and 19 to 28) write one byte, so only
				// ordinals 0..255 round-trip.
				writer.writeByte((byte) ((BloodType) instance).ordinal());
				break;
			}
			case 8: {
				writer.writeByte((byte) ((Gender) instance).ordinal());
				break;
			}
			case 9: {
				Profile s = (Profile) instance; 
				// Nested values go through their own codecs, level then details, and readBody
				// reads them in that order.
				ProficiencyLevel.codec.writeValue(writer, s.level); 
				Language.cache.writeValue(writer, s.details);
				break;
			}
			case 10: {
				writer.writeByte((byte) ((ProficiencyLevel) instance).ordinal());
				break;
			}
			case 11: {
				Config s = (Config) instance; 
				// Profile Config: element count, then each buffer entry through Profile.codec.
				writer.writeInt(s.buffer.size); 
				for (int i0 = 0; i0 < s.buffer.size; i0++) { Profile.codec.writeValue(writer, (Profile) s.buffer.get(i0)); }
				break;
			}
			case 12: {
				writer.writeByte((byte) ((RelationshipStatus) instance).ordinal());
				break;
			}
			case 13: {
				BytePoint s = (BytePoint) instance; 
				writer.writeByte(s.x); 
				writer.writeByte(s.y);
				break;
			}
			case 14: {
				RearList s = (RearList) instance; 
				ObjectList fv = s.list; 
				// A null list is written as count -1; otherwise each BytePoint gets its own
				// presence flag and frame, so null elements survive the round trip.
				if (fv != null) {
					writer.writeInt(fv.size); 
					int inLen = fv.size; 
					ObjectList inBuf = s.list; 
					for (int i = 0; i < inLen; i++) {
						BytePoint it = (BytePoint) inBuf.get(i);
						if (it != null) {
							writer.writeBoolean(true); 
							writer.writeTaggedInt(1); 
							writer.writeByte(it.x); 
							writer.writeByte(it.y);
							writer.writeFrameEnd();
						} else writer.writeBoolean(false);
					}
				} else writer.writeInt(-1);
				break;
			}
			case 15: {
				writer.writeByte((byte) ((Altitude) instance).ordinal());
				break;
			}
			case 16: {
				DetailLevel s = (DetailLevel) instance; 
				writer.writeBoolean(s.showLabel); 
				writer.writeInt(s.level);
				break;
			}
			case 17: {
				writer.writeByte((byte) ((Theme) instance).ordinal());
				break;
			}
			case 18: {
				BoxLayout s = (BoxLayout) instance; 
				writer.writeByte((byte) s.width); 
				writer.writeByte((byte) s.height); 
				// One ordinal byte per tile in array order; readBody reads width * height bytes,
				// so tiles.length must equal that product to stay in step.
				for (int i0 = 0; i0 < s.tiles.length; i0++) { writer.writeByte((byte) s.tiles[i0].ordinal()); } 
				writer.writeInt(s.offsetX); 
				writer.writeInt(s.offsetY);
				break;
			}
			case 19: {
				writer.writeByte((byte) ((ModFilter) instance).ordinal());
				break;
			}
			case 20: {
				writer.writeByte((byte) ((FixMode) instance).ordinal());
				break;
			}
			case 21: {
				writer.writeByte((byte) ((FogMode) instance).ordinal());
				break;
			}
			case 22: {
				writer.writeByte((byte) ((ShroudMode) instance).ordinal());
				break;
			}
			case 23: {
				writer.writeByte((byte) ((PlaceKind) instance).ordinal());
				break;
			}
			case 24: {
				writer.writeByte((byte) ((Movement) instance).ordinal());
				break;
			}
			case 25: {
				Expiry s = (Expiry) instance; 
				writer.writeByte((byte) s.ordinal());
				break;
			}
			case 26: {
				Ownership s = (Ownership) instance; 
				writer.writeByte((byte) s.ordinal());
				break;
			}
			case 27: {
				Order s = (Order) instance; 
				writer.writeByte((byte) s.ordinal());
				break;
			}
			case 28: {
				writer.writeByte((byte) ((LayStyle) instance).ordinal());
				break;
			}
			default: {
				Vec3i s = (Vec3i) instance; 
				// Any kind past 28 handles Vec3i, leaving the layout to Vec3i.lookupTable.
				Vec3i.lookupTable.write(writer, s);
				break;
			}
		}
	}
	
	@Override
	public final Object readBody(FlowControlReader reader, int tag) {
		switch (kind) {
			case 0: {
				// Built with the no-argument constructor and filled by direct field assignment, so
				// bits stays null when the flag is false.
				BitArray inst = new BitArray(); 
				BitBytes v0 = null; 
				if (reader.readBoolean()) {
					reader.enterFrame(1); 
					v0 = new BitBytes(reader.readBytes());
					reader.finishFrame();
				}
				inst.bits = v0;
				inst.size = reader.readInt();
				return inst;
			}
			case 1: {
				return new BitBytes(reader.readBytes());
			}
			case 2: {
				Reporter v0 = null; 
				if (reader.readBoolean()) {
					reader.enterFrame(1); 
					int kl1 = reader.readInt(); 
					v0 = new Reporter(kl1); 
					for (int i = 0; i < kl1; i++) {
						String ck = reader.readString(); 
						String cv = reader.readString(); 
						v0.put(ck, cv);
					}
					reader.finishFrame();
				}
				// A Config is returned even when the flag was false, wrapping a null Reporter.
				return new app.collect.Config(v0);
			}
			case 3: {
				int kl0 = reader.readInt(); 
				Reporter inst = new Reporter(kl0); 
				for (int i = 0; i < kl0; i++) {
					String ck = reader.readString(); 
					String cv = reader.readString(); 
					inst.put(ck, cv);
				}
				return inst;
			}
			case 4: {
				RingState s = new RingState(); 
				RingBuffer v0 = new RingBuffer(3, 1); 
				int cnt1 = reader.readByte(); 
				// Each int is appended with addInt in stream order, matching the index order it
				// was written in.
				for (int i = 0; i < cnt1; i++) { int iv = reader.readInt(); v0.addInt(iv); } 
				s.ring = v0;
				s.offset = reader.readInt();
				return s;
			}
			case 5: {
				ReleaseInfo inst = new ReleaseInfo(); 
				inst.code = reader.readInt();
				DateTime v1 = null; 
				if (reader.readBoolean()) {
					reader.enterFrame(1); 
					v1 = new DateTime(reader.readLong());
					reader.finishFrame();
				}
				inst.releaseDate = v1;
				return inst;
			}
			case 6: {
				// Java evaluates arguments left to right, so the two shorts and the int are
				// consumed in write order; the extra byte after them is then skipped.
				SemanticVersion inst = new SemanticVersion(reader.readShort(), reader.readShort(), reader.readInt()); 
				reader.readByte();
				return inst;
			}
			case 7: {
				// Masking turns the byte into 0..255, so a byte of -1 becomes 255; an ordinal past
				// the table yields null here, while kinds 15 and 19 to 28 return a fixed default
				// constant instead.
				int o = reader.readByte() & 0xFF; 
				if (o < BloodType.all.length) return BloodType.all[o]; 
				return null;
			}
			case 8: {
				int o = reader.readByte() & 0xFF; 
				if (o < Gender.all.length) return Gender.all[o]; 
				return null;
			}
			case 9: {
				Profile inst = new Profile(); 
				ProficiencyLevel v0 = null; 
				v0 = (ProficiencyLevel) ProficiencyLevel.codec.readValue(reader);
				inst.level = v0;
				Language v1 = null; 
				v1 = (Language) Language.cache.readValue(reader);
				inst.details = v1;
				return inst;
			}
			case 10: {
				int o = reader.readByte() & 0xFF; 
				if (o < ProficiencyLevel.all.length) return ProficiencyLevel.all[o]; 
				return null;
			}
			case 11: {
				int kl0 = reader.readInt(); 
				// kl0 is the element count, passed to the Config constructor before each Profile
				// is added to buffer.
				Config inst = new Config(kl0); 
				for (int i0 = 0; i0 < kl0; i0++) {
					Profile el = null; 
					el = (Profile) Profile.codec.readValue(reader);
					inst.buffer.add(el);
				}
				return inst;
			}
			case 12: {
				int o = reader.readByte() & 0xFF; 
				if (o < RelationshipStatus.all.length) return RelationshipStatus.all[o]; 
				return null;
			}
			case 13: {
				BytePoint inst = new BytePoint(); 
				inst.x = reader.readByte();
				inst.y = reader.readByte();
				return inst;
			}
			case 14: {
				RearList inst = new RearList(); 
				int len0 = 0; 
				// A negative count marks the null list written by writeBody.
				len0 = reader.readInt();
				if (len0 >= 0) {
					ObjectList l1 = new ObjectList(len0, true); 
					for (int i = 0; i < len0; i++) {
						BytePoint el = null; 
						if (reader.readBoolean()) {
							reader.enterFrame(1); 
							el = new BytePoint();
							el.x = reader.readByte();
							el.y = reader.readByte();
							reader.finishFrame();
						}
						// Absent elements are added as null so positions match the written list.
						l1.add(el);
					}
					inst.list = l1;
				} else inst.list = null;
				return inst;
			}
			case 15: {
				int o = reader.readByte() & 0xFF; 
				if (o < Altitude.VALUES.length) return Altitude.VALUES[o]; 
				return Altitude.LVL;
			}
			case 16: {
				DetailLevel inst = new DetailLevel(); 
				inst.showLabel = reader.readBoolean();
				// The level passes through MathUtil.clamp with bounds 0 and 11 before it is
				// stored.
				int v1 = MathUtil.clamp(reader.readInt(), 0, 11); 
				inst.level = v1;
				return inst;
			}
			case 17: {
				int o = reader.readByte() & 0xFF; 
				if (o < Theme.ALL.length) return Theme.ALL[o]; 
				return null;
			}
			case 18: {
				BoxLayout inst = new BoxLayout(); 
				inst.width = reader.readByte();
				inst.height = reader.readByte();
				// Sized from the just-read width and height: width 3 and height 2 read 6 tile
				// bytes, and unknown ordinals fall back to TileType.FREE_OPEN.
				TileType[] l2 = new TileType[inst.width * inst.height]; 
				for (int i = 0; i < l2.length; i++) {
					int o = reader.readByte() & 0xFF; 
					if (o < TileType.ALL.length) { l2[i] = TileType.ALL[o]; } else { l2[i] = TileType.FREE_OPEN; }
				} 
				inst.tiles = l2;
				inst.offsetX = reader.readInt();
				inst.offsetY = reader.readInt();
				// Called only after tiles and both offsets are set, as the last step before
				// returning.
				inst.recalculate();
				return inst;
			}
			case 19: {
				int o = reader.readByte() & 0xFF; 
				if (o < ModFilter.VALUES.length) return ModFilter.VALUES[o]; 
				return ModFilter.ANY;
			}
			case 20: {
				int o = reader.readByte() & 0xFF; 
				if (o < FixMode.VALUES.length) return FixMode.VALUES[o]; 
				return FixMode.NON;
			}
			case 21: {
				int o = reader.readByte() & 0xFF; 
				if (o < FogMode.VALUES.length) return FogMode.VALUES[o]; 
				return FogMode.NON;
			}
			case 22: {
				int o = reader.readByte() & 0xFF; 
				if (o < ShroudMode.VALUES.length) return ShroudMode.VALUES[o]; 
				return ShroudMode.NON;
			}
			case 23: {
				int o = reader.readByte() & 0xFF; 
				if (o < PlaceKind.VALUES.length) return PlaceKind.VALUES[o]; 
				return PlaceKind.LOC;
			}
			case 24: {
				int o = reader.readByte() & 0xFF; 
				if (o < Movement.VALUES.length) return Movement.VALUES[o]; 
				return Movement.NONE;
			}
			case 25: {
				int o = reader.readByte() & 0xFF; 
				if (o < Expiry.VALUES.length) return Expiry.VALUES[o]; 
				return Expiry.NONE;
			}
			case 26: {
				int o = reader.readByte() & 0xFF; 
				if (o < Ownership.VALUES.length) return Ownership.VALUES[o]; 
				return Ownership.SELF;
			}
			case 27: {
				int o = reader.readByte() & 0xFF; 
				if (o < Order.VALUES.length) return Order.VALUES[o]; 
				return Order.FIX;
			}
			case 28: {
				int o = reader.readByte() & 0xFF; 
				if (o < LayStyle.VALUES.length) return LayStyle.VALUES[o]; 
				return LayStyle.SOLO;
			}
			default: {
				Vec3i inst = new Vec3i(); 
				// readInto fills a fresh Vec3i rather than building one from the stream.
				Vec3i.lookupTable.readInto(reader, inst);
				return inst;
			}
		}
	}
	
	/**
	 * Kind 1 reports its byte array length; every other kind uses the Serializer estimate.
	 */
	@Override
	public int estimateSize(Object instance) {
		switch (kind) {
			
			case 1:
				BitBytes typed_1 = (BitBytes) instance;
				return typed_1.bytes.length;
				
			default: return super.estimateSize(instance);
		}
	}
	
	@Override
	public Object copyOf(Object instance) {
		switch (kind) {
			// Kind 6 builds a new SemanticVersion from the three parts and maps null to null;
			// other kinds fall back to Serializer.copyOf.
			case 6: SemanticVersion fs_6 = (SemanticVersion) instance; return fs_6 != null ? new SemanticVersion(fs_6.parts[0], fs_6.parts[1], fs_6.parts[2]) : null;
			default: return super.copyOf(instance);
		}
	}
}
