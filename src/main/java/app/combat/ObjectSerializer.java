package app.combat;

import app.arena.Cell;
import app.arena.SpawnEntry;
import app.arena.Turf;
import app.asset.AssetCache;
import app.codec.RouteState;
import app.codec.TileCoord;
import app.codec.Vec3i;
import app.error.IoError;
import app.ids.ByteValue;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.model5.Piece;
import game.mission.World;

public final class ObjectSerializer extends AssetCache {
	
	/* package */ static final int TARGETING = 1;
	/* package */ static final int AMMO_DATA = 8;
	/* package */ static final int FIRE_DATA = 9;
	
	private final int kind;
	
	public ObjectSerializer(int kind) {
		super();
		this.kind = kind;
	}
	
	@Override
	public int getTypeTag() {
		return 1;
	}
	
	@Override
	public Object readBody(FlowControlReader buffer, Object arg1, int frameVersion) {
		// The default branch reads SpawnEntry, and writeValue() pairs with it field for field in the
		// same order; any change must be made on both sides.
		switch (kind) {
			default: {
				var world = (World) arg1;
				var value = new Cell();
				
				var version = buffer.readByte();
				
				// a negative value marks an active entry
				if (version < 0) {
					value.active = true;
					version = (byte) -version;
				} else {
					value.active = false;
				}
				
				// read terrain index
				value.turf = (Turf) world.board.turfs.order.get(ByteValue.valueOf(version));
				
				// read transitions
				var bitField = buffer.readByte();
				
				if ((bitField & 1) != 0) {
					// read left object
					value.leftObject = world.findPiece(buffer.readLong());
				} else {
					value.leftObject = null;
				}
				
				if ((bitField & 2) != 0) {
					// read right object
					value.rightObject = world.findPiece(buffer.readLong());
				} else {
					value.rightObject = null;
				}
				
				if ((bitField & 4) != 0) {
					// read center object
					value.centerObject = world.findPiece(buffer.readLong());
				} else {
					value.centerObject = null;
				}
				
				return value;
			}
			case TARGETING: {
				var world = (World) arg1;
				var value = new Gunner();
				
				// read all shot targets
				var count = buffer.readByte();
				
				// Entries past the slot array, and entries for null slots, are not read at all.
				// The stream stays in step only when the writer's slotCount matches the slot
				// array.
				for (var i = 0; i < count; i++) {
					if (i < value.slots.length) {
						var slot = value.slots[i];
						if (slot != null) {
							// Each slot sits in its own frame, matching writeTaggedInt(1) and
							// writeFrameEnd() in writeValue().
							buffer.enterFrame(1);
							// read number of shots fired
							slot.retries = buffer.readInt();
							// read last impact ID
							slot.lastId = buffer.readLong();
							
							buffer.finishFrame();
						}
					}
				}
				
				value.engaged = buffer.readBoolean();
				value.heading = buffer.readShort();
				value.pitch = buffer.readByte();
				
				return value;
			}
			case AMMO_DATA: {
				var world = (World) arg1;
				var result = new UnitOrders();
				var other = buffer;
				result.currentOrder = null;

				if (other.readBoolean()) {
					var entry = (RouteState) RouteState.FIXED_POOL.read(other);
					result.currentOrder = entry;
					result.count = 1;

					var tag = other.readBoolean();
					// Each order is followed by a flag saying whether another follows; the chain
					// is rebuilt through previous, from the current order backwards.
					while (tag) {
						var next = (RouteState) RouteState.FIXED_POOL.read(other);
						entry.previous = next;
						entry = next;
						result.count++;
						tag = other.readBoolean();
					}
				}

				result.forced = other.readBoolean();

				result.pathHead = null;

				var firstTag = other.readBoolean();
				if (firstTag) {
					result.pathHead = new TileCoord();

					var nx = other.readShort();
					var ny = other.readShort();
					result.pathHead.xTile = nx;
					result.pathHead.yTile = ny;

					var ec = result.pathHead;
					var ctag = other.readBoolean();
					// The path is a true-flagged list of x,y shorts ending with false, read back
					// in the order written.
					while (ctag) {
						var nec = new TileCoord();

						var x = other.readShort();
						var y = other.readShort();
						nec.xTile = x;
						nec.yTile = y;

						ec.next = nec;
						ec = nec;
						ctag = other.readBoolean();
					}
				}

				result.waitCounter = other.readByte();
				Vec3i.lookupTable.readInto(other, result.emptyPos);

				// get mounted piece
				var raw = other.readLong();
				Piece piece;

				// Id 0 means no mounted piece, matching what writeValue() stores for null.
				if (raw != 0) {
					piece = world.findPiece(raw);
				} else {
					piece = null;
				}

				result.mountedUnit = piece;
				result.mountState = other.readByte();
				result.progress = other.readInt();
				result.progressed = other.readBoolean();
				return result;
			}
			case FIRE_DATA: {
				var world = (World) arg1;
				var value = new RallyController();
				// read rally points
				var count = buffer.readByte();
				
				for (var i = 0; i < count; i++) {
					value.rallyPoints.add(world.findPiece(buffer.readLong()));
				}
				// read target data, in its own frame as writeValue() writes it
				{
					var target = value.rallyTarget;
					buffer.enterFrame(1);
					target.id = buffer.readLong();
					Vec3i.lookupTable.readInto(buffer, target.pos);
					buffer.finishFrame();
				}
				value.rallyEnabled = buffer.readBoolean();
				value.rallyOverride = buffer.readOptionalBoolean();
				return value;
			}
		}
	}
	
	@Override
	public void writeValue(TaggedWriter writer, Object arg1, Object arg2) throws IoError {
		switch (this.kind) {
			default: {
				var world = (World) arg1;
				var value = (SpawnEntry) arg2;
				
				// a negative value marks an active entry
				final var version = (value.active) ? (byte) -(value.turf.key.value) :
						value.turf.key.value;
				
				writer.writeByte(version);
				
				// left object
				var tbits = ((value.leftObject != null) ? 1 : 0) | (
						// right object
						(value.rightObject != null) ? 2 :
								0) | ((value.centerObject != null) ? 4 : 0);
				
				writer.writeByte((byte) tbits);
				
				if (value.leftObject != null) {
					writer.writeLong(value.leftObject.id);
				}
				if (value.rightObject != null) {
					writer.writeLong(value.rightObject.id);
				}
				if (value.centerObject != null) {
					writer.writeLong(value.centerObject.id);
				}
				
				return;
			}
			case TARGETING: {
				var world = (World) arg1;
				var value = (Gunner) arg2;
				// Slot count is cast to a byte, so it must stay within the byte range for readBody()
				// to see the same count.
				writer.writeByte((byte) ((Piece) value.delegate).armament.armCount);
				
				for (var i = 0; i < ((Piece) value.delegate).armament.armCount; i++) {
					// write next metadata value + write metadata
					if ((value.slots[i] != null)) {
						var slot = value.slots[i];
						writer.writeTaggedInt(1);
						// write shots fired
						writer.writeInt(slot.retries);
						// write last impact hash
						writer.writeLong(slot.lastId);
						writer.writeFrameEnd();
					}
				}
				
				writer.writeBoolean(value.engaged);
				writer.writeShort(value.heading);
				writer.writeByte(value.pitch);
				
				return;
			}
			case AMMO_DATA: {
				var world = (World) arg1;
				var value = (UnitOrders) arg2;
				var params = value;
				
				var entry2 = params.currentOrder;
				// Orders are written from currentOrder following previous, each after a true flag,
				// and the list ends with false.
				while (entry2 != null) {
					writer.writeBoolean(true);
					RouteState.FIXED_POOL.write(writer, entry2);
					entry2 = entry2.previous;
				}
				writer.writeBoolean(false);
				writer.writeBoolean(params.forced);
				
				// write each path coordinate after a true flag
				// write X+Y shorts
				var entry = params.pathHead;
				while (entry != null) {
					writer.writeBoolean(true);
					writer.writeShort(entry.xTile);
					writer.writeShort(entry.yTile);
					entry = entry.next;
				}
				// write last boolean
				writer.writeBoolean(false);
				
				writer.writeByte(params.waitCounter);
				Vec3i.lookupTable.write(writer, params.emptyPos);
				// mounted piece ID, or 0 if none
				writer.writeLong((params.mountedUnit != null) ? params.mountedUnit.id : 0);
				writer.writeByte(params.mountState);
				writer.writeInt(params.progress);
				writer.writeBoolean(params.progressed);
				return;
			}
			case FIRE_DATA: {
				var world = (World) arg1;
				var value = (RallyController) arg2;
				var buffer2 = writer;
				// write rally points
				buffer2.writeByte((byte) value.rallyPoints.size);
				
				for (var i = 0; i < value.rallyPoints.size; i++) {
					var point = value.rallyPoints.get(i);
					buffer2.writeLong(point.id);
				}
				// write target data
				{
					var target = value.rallyTarget;
					if (target != null) {
						buffer2.writeTaggedInt(1);
						
						// piece ID
						buffer2.writeLong(target.id);
						// piece position
						Vec3i.lookupTable.write(buffer2, target.pos);
						buffer2.writeFrameEnd();
					}
				}
				buffer2.writeBoolean(value.rallyEnabled);
				buffer2.writeOptionalBoolean(value.rallyOverride);
				return;
			}
		}
	}
}
