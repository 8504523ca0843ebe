/*
 * Encodes and decodes about thirty value types to and from a tagged binary stream. Each instance
 * handles one type, and the integer kind chosen at construction picks the branch in getTypeTag,
 * readBody and writeBody. For each kind, writeBody emits fields in a fixed order and readBody
 * reads them back in exactly that order, so the two arms for one kind must change together. A
 * nullable nested value is written as a presence boolean; when that is true, it is followed by a
 * frame opened with tag 1 and closed with a frame end. Arrays carry an int or byte count, with -1
 * marking null. Nested values go through the read and write of other codec objects, such as
 * TrackNode.POOL for a track's children.
 */
package app.codec7;

import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.achievements.AchievementData;
import app.achievements.PlayerStat;
import app.achievements.ProgressItem;
import app.achievements.QuotaKey;
import app.achievements.RewardType;
import app.achievements.StatKey;
import app.achievements.WorthKey;
import app.account.UserId;
import app.asset.Serializer;
import app.codec3.IdKey;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.error.IoError;
import app.film.PictBase;
import app.format.Thousands;
import app.geometry2.Point;
import app.geometry2.Size;
import app.geometry3.Chunk;
import app.geometry3.Region;
import app.i18n.MessageKey;
import app.ids.IntCode;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.inventory.BalanceKey;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.PackLocator;
import app.pair.BoundPair;
import app.state2.Buffer2;
import app.state2.Deadline;
import app.state2.ItemHolder;
import app.state2.ListHolder;
import app.state2.PoolHolder;
import app.state2.QueueHolder;
import app.state2.Reader;
import app.state2.RequestBundle;
import app.state2.Sample;
import app.state2.StoreHandle;
import app.state2.TimedValue;
import app.state2.Worker;
import app.state2.WorkerGroup;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.timeline2.Frame;
import app.timeline2.FrameAccessor;
import app.timeline2.LongPair;
import app.timeline2.TrackNode;
import locale.AppLocale;
import spawn.SteerMode;

// Serializer for several value types; kind selects which one is handled.
@SuppressWarnings ("unused")
public final class ObjectCodec extends Serializer {
	// Fixed at construction and never changed. A value must be read by an instance with the same
	// kind that wrote it, because the layouts of different kinds carry no marker that tells them
	// apart. Kinds 0 to 28 have their own branches, and any other value falls to the SteerMode
	// branch.
	public final int kind;

	// Any int is accepted here. A kind outside 0 to 28 is not rejected; it silently selects the
	// default SteerMode handling.
	public ObjectCodec(int k) {
		super(1);
		this.kind = k;
	}

	@Override
	public final int getTypeTag() {
		// Every kind reports tag 1 except kind 14, which reports 2. Kind 14 is also the only
		// branch in readBody that tests ver, and it reads the icon only when ver is at least 2.
		int tag = 1;
		switch (this.kind) {
			case 0:
				tag = 1;
				return tag;
			case 1:
				tag = 1;
				return tag;
			case 2:
				tag = 1;
				return tag;
			case 3:
				tag = 1;
				return tag;
			case 4:
				tag = 1;
				return tag;
			case 5:
				tag = 1;
				return tag;
			case 6:
				tag = 1;
				return tag;
			case 7:
				tag = 1;
				return tag;
			case 8:
				tag = 1;
				return tag;
			case 9:
				tag = 1;
				return tag;
			case 10:
				tag = 1;
				return tag;
			case 11:
				tag = 1;
				return tag;
			case 12:
				tag = 1;
				return tag;
			case 13:
				tag = 1;
				return tag;
			case 14:
				tag = 2;
				return tag;
			case 15:
				tag = 1;
				return tag;
			case 16:
				tag = 1;
				return tag;
			case 17:
				tag = 1;
				return tag;
			case 18:
				tag = 1;
				return tag;
			case 19:
				tag = 1;
				return tag;
			case 20:
				tag = 1;
				return tag;
			case 21:
				tag = 1;
				return tag;
			case 22:
				tag = 1;
				return tag;
			case 23:
				tag = 1;
				return tag;
			case 24:
				tag = 1;
				return tag;
			case 25:
				tag = 1;
				return tag;
			case 26:
				tag = 1;
				return tag;
			case 27:
				tag = 1;
				return tag;
			case 28:
				tag = 1;
				return tag;
			default:
				tag = 1;
				return tag;
		}
	}

	@Override
	public final Object readBody(FlowControlReader r, int ver) {
		// Each branch must consume exactly the bytes that its writeBody counterpart produced.
		// Reading one field too few or too many misaligns every later read from r.
		switch (this.kind) {
			case 0: {
				// The snapshot is read as a GameState via GameState.CODEC, then an optional start
				// time, then the turn counter as a long. This matches the write order.
				GameState gst = (GameState) GameState.CODEC.read(r);
				DateTime time;
				boolean flag = r.readBoolean();
				if (flag) {
					// enterFrame(1) pairs with writeTaggedInt(1) on the write side, and
					// finishFrame pairs with writeFrameEnd. Every optional nested value in this
					// method uses the same wrapping.
					r.enterFrame(1);
					time = new DateTime(r.readLong());
					r.finishFrame();
				} else
					time = null;
				DateTime date = time;
				long m = r.readLong();
				return new GameStateSnapshot(gst, date, m);
			}
			case 1: {
				// The ordinal byte indexes GameState.ALL directly, so that table must list the
				// constants in ordinal order for values to round-trip.
				byte mode = r.readByte();
				GameState[] table = GameState.ALL;
				return table[mode];
			}
			case 2: {
				// TrackNode fields are read in the same fixed order that writeBody writes them.
				// Adding, removing or moving a field means changing both arms for kind 2.
				TrackNode track = new TrackNode();
				track.start = r.readLong();
				track.end = r.readLong();
				track.solo = r.readBoolean();
				track.hidden = r.readBoolean();
				track.label = r.readString();
				track.source = Diagnostics.readIntCode(r);
				Vec3i vec = (Vec3i) Vec3i.vectorPool.read(r);
				track.clip = vec;
				track.layer = r.readShort();
				IntCode pivot = Diagnostics.readIntCode(r);
				track.target = pivot;
				int y = r.readInt();
				track.volume = y;
				boolean locked = r.readBoolean();
				track.locked = locked;
				boolean flag = r.readBoolean();
				track.visible = flag;
				short scale = r.readShort();
				track.speed = scale;
				int shift = r.readInt();
				track.offset = shift;
				// The offsets count is a signed byte. A negative value, which the writer sends as
				// -1, yields a null array. A count of 0 yields an empty array.
				byte len = r.readByte();
				byte limit = len;
				if (limit >= 0) {
					int[] idx = new int[limit];
					track.offsets = idx;
					int ndx = 0;
					while (ndx < len) {
						track.offsets[ndx] = r.readInt();
						++ndx;
					}
				} else
					track.offsets = null;
				boolean mirror = r.readBoolean();
				track.reversed = mirror;
				RouteState pipe = (RouteState) RouteState.FIXED_POOL.read(r);
				track.effect = pipe;
				boolean enabled = r.readBoolean();
				track.enabled = enabled;
				int depth = r.readInt();
				track.index = depth;
				boolean repeat = r.readBoolean();
				track.loop = repeat;
				track.paused = r.readOptionalBoolean();
				// The filter and overlay each arrive as a presence flag, then a frame holding the
				// id and a position. The position is read into the fresh ref's existing pos object
				// through readInto, not by replacing it.
				if (r.readBoolean()) {
					TargetRef ref = TargetRef.create();
					track.filter = ref;
					r.enterFrame(1);
					ref.id = r.readLong();
					Vec3i.lookupTable.readInto(r, ref.pos);
					r.finishFrame();
				} else
					track.filter = null;
				boolean sticky = r.readBoolean();
				track.sticky = sticky;
				if (r.readBoolean()) {
					TargetRef ref2 = TargetRef.create();
					track.overlay = ref2;
					r.enterFrame(1);
					ref2.id = r.readLong();
					Vec3i.lookupTable.readInto(r, ref2.pos);
					r.finishFrame();
				} else
					track.overlay = null;
				// A child count of -1 means null. Each child is decoded through TrackNode.POOL, so
				// nested tracks go as deep as the data does.
				int q = r.readInt();
				int count = q;
				if (count >= 0) {
					TrackNode[] arr = new TrackNode[count];
					track.children = arr;
					int ndx = 0;
					while (ndx < count) {
						TrackNode node = (TrackNode) TrackNode.POOL.read(r);
						track.children[ndx] = node;
						++ndx;
					}
				} else
					track.children = null;
				return track;
			}
			case 3: {
				// The owner key comes first because Frame takes it as its constructor argument;
				// the other fields are assigned after construction.
				boolean flag = r.readBoolean();
				LongPair pair;
				if (flag) {
					r.enterFrame(1);
					long a = r.readLong();
					LongPair key = new LongPair(a, r.readLong());
					r.finishFrame();
					pair = key;
				} else
					pair = null;
				Frame frame = new Frame(pair);
				int w = r.readInt();
				frame.index = w;
				long start = r.readLong();
				frame.time = start;
				long length = r.readLong();
				frame.duration = length;
				IntCode source = Diagnostics.readIntCode(r);
				frame.fileUID = source;
				int x = r.readInt();
				// A negative node count leaves nodes null. Otherwise, exactly that many tracks are
				// read through TrackNode.POOL.
				if (x >= 0) {
					TrackNode[] nodes = new TrackNode[x];
					frame.nodes = nodes;
					int ndx = 0;
					while (ndx < x) {
						Object no = TrackNode.POOL.read(r);
						TrackNode nd = (TrackNode) no;
						frame.nodes[ndx] = nd;
						++ndx;
					}
				} else
					frame.nodes = null;
				return frame;
			}
			case 4: {
				// The two longs are read in order a then b, the same layout the Frame owner key
				// uses inside its frame.
				long hi = r.readLong();
				long lo = r.readLong();
				return new LongPair(hi, lo);
			}
			case 5: {
				FrameAccessor timeline = new FrameAccessor();
				int y2 = r.readInt();
				// A negative count leaves frames null. Otherwise, that many frames are read
				// through Frame.POOL and appended in order.
				if (y2 >= 0) {
					ObjectList frames = new ObjectList(y2, true);
					timeline.frames = frames;
					int ndx = 0;
					while (ndx < y2) {
						frames.add((Frame) Frame.POOL.read(r));
						++ndx;
					}
				} else
					timeline.frames = null;
				return timeline;
			}
			case 6: {
				int q4 = r.readInt();
				int len = q4;
				// The Chunk is built with the count, and then each slot gets a point or null, so
				// nulls keep their positions. For example, a count of 3 with flags true, false,
				// true gives bits of p0, null, p2.
				Chunk object2 = new Chunk(q4);
				int ndx = 0;
				while (ndx < len) {
					boolean flag2 = r.readBoolean();
					Point block;
					if (flag2) {
						r.enterFrame(1);
						block = new Point();
						// Coordinates travel as shorts and are widened back to int here.
						int dx = r.readShort();
						block.x = dx;
						int dy = r.readShort();
						block.y = dy;
						r.finishFrame();
					} else
						block = null;
					object2.bits.add(block);
					++ndx;
				}
				return object2;
			}
			case 7: {
				// The origin and the extent are optional independently of each other. A Region is
				// still built when either one or both are null.
				boolean flag3 = r.readBoolean();
				Point origin;
				if (flag3) {
					r.enterFrame(1);
					origin = new Point();
					int px = r.readShort();
					origin.x = px;
					int py = r.readShort();
					origin.y = py;
					r.finishFrame();
				} else
					origin = null;
				boolean flag4 = r.readBoolean();
				Size extent;
				if (flag4) {
					r.enterFrame(1);
					extent = new Size();
					extent.width = r.readShort();
					int h = r.readShort();
					extent.height = h;
					r.finishFrame();
					return new Region(origin, extent);
				}
				extent = null;
				return new Region(origin, extent);
			}
			case 8: {
				// A false flag after the pattern yields a MessageKey with null args. This differs
				// from a true flag with count 0, which gives an empty array.
				String pattern = r.readString();
				boolean flag5 = r.readBoolean();
				MessageKey messageKey;
				if (flag5) {
					int q5 = r.readInt();
					int count = q5;
					Object[] args = new Object[q5];
					int ndx = 0;
					while (ndx < count) {
						// Each argument carries an int tag: 0 for a string, 1 for an optional
						// DateTime, and 2 for an AppLocale read through AppLocale.cache.
						int tag = r.readInt();
						switch (tag) {
							case 0: {
								String arg = r.readString();
								args[ndx] = arg;
								break;
							}
							case 1: {
								DateTime sec;
								if (r.readBoolean()) {
									r.enterFrame(1);
									sec = new DateTime(r.readLong());
									r.finishFrame();
								} else
									sec = null;
								args[ndx] = sec;
								break;
							}
							case 2: {
								AppLocale lang = (AppLocale) AppLocale.cache.read(r);
								args[ndx] = lang;
								break;
							}
							default: {
								// For any other tag, the slot stays null and a debug message is
								// logged. Nothing further is read for that argument.
								Diagnostics.logDebug("Cannot parse argument type: " + tag);
								break;
							}
						}
						++ndx;
					}
					messageKey = new MessageKey(pattern, args);
				} else
					messageKey = new MessageKey(pattern, null);
				return messageKey;
			}
			case 9: {
				// The optional WorthKey, a framed Suid, is read first because it is the
				// AchievementData constructor argument. The provider that follows has the same
				// shape but is wrapped as a UserId.
				boolean flag7 = r.readBoolean();
				WorthKey worthKey;
				if (flag7) {
					r.enterFrame(1);
					Suid code = (Suid) Suid.KEY.read(r);
					worthKey = new WorthKey(code);
					r.finishFrame();
				} else
					worthKey = null;
				AchievementData ach = new AchievementData(worthKey);
				ach.key = (SmallInt) SmallInt.cacheKey.read(r);
				boolean flag8 = r.readBoolean();
				UserId userId;
				if (flag8) {
					r.enterFrame(1);
					userId = new UserId((Suid) Suid.KEY.read(r));
					r.finishFrame();
				} else
					userId = null;
				ach.provider = userId;
				String title = r.readString();
				ach.title = title;
				String desc = r.readString();
				ach.description = desc;
				PictBase icon = (PictBase) PictBase.EMPTY_CACHE.read(r);
				ach.icon = icon;
				int c = r.readInt();
				ach.count = c;
				String path = r.readString();
				ach.iconPath = path;
				long earned = r.readLong();
				ach.time = earned;
				return ach;
			}
			case 10: {
				// Here the WorthKey is a bare Suid with no presence flag or frame, unlike the
				// framed form used inside kind 9.
				return new WorthKey((Suid) Suid.KEY.read(r));
			}
			case 11: {
				// The ordinal byte indexes RewardType.ALL directly, with no range check.
				byte mode2 = r.readByte();
				return RewardType.ALL[mode2];
			}
			case 12: {
				// The StatKey is read first as the constructor argument. Then come the provider,
				// the type, the value, and the optional goal and progress times, each framed like
				// kind 0's time.
				PlayerStat ps = new PlayerStat((StatKey) StatKey.CACHE.read(r));
				UserId player = (UserId) UserId.CODEC.read(r);
				ps.provider = player;
				ps.type = (WorthKey) WorthKey.pool.read(r);
				ps.value = r.readLong();
				boolean flag9 = r.readBoolean();
				DateTime dateTime2;
				if (flag9) {
					r.enterFrame(1);
					dateTime2 = new DateTime(r.readLong());
					r.finishFrame();
				} else
					dateTime2 = null;
				ps.goal = dateTime2;
				boolean flag10 = r.readBoolean();
				DateTime dateTime3;
				if (flag10) {
					r.enterFrame(1);
					dateTime3 = new DateTime(r.readLong());
					r.finishFrame();
					ps.progress = dateTime3;
					return ps;
				}
				dateTime3 = null;
				ps.progress = dateTime3;
				return ps;
			}
			case 13: {
				// Kinds 10, 13 and 15 share one layout: a single Suid through Suid.KEY, wrapped in
				// the matching key type.
				return new StatKey((Suid) Suid.KEY.read(r));
			}
			case 14: {
				Object object13 = ProgressItem.CACHE;
				// The QuotaKey is read first as the ProgressItem constructor argument, then the
				// SmallInt key and the optional state time.
				ProgressItem task = new ProgressItem((QuotaKey) QuotaKey.CACHE.read(r));
				task.key = (SmallInt) SmallInt.cacheKey.read(r);
				boolean flag11 = r.readBoolean();
				DateTime dateTime4;
				if (flag11) {
					r.enterFrame(1);
					dateTime4 = new DateTime(r.readLong());
					r.finishFrame();
				} else
					dateTime4 = null;
				task.state = dateTime4;
				String name = r.readString();
				task.name = name;
				WorthKey award = (WorthKey) WorthKey.pool.read(r);
				task.award = award;
				boolean active = r.readBoolean();
				task.enabled = active;
				// the icon is only stored from format version 2 on
				if (ver >= 2) {
					PackLocator loc = (PackLocator) PackLocator.CREATOR.read(r);
					task.icon = loc;
				} else
					task.icon = null;
				// When ver is below 2, no icon bytes are expected, so the label is read directly
				// after the enabled flag.
				IdKey label = (IdKey) IdKey.CODEC.read(r);
				task.label = label;
				TimeClass glyph = (TimeClass) TimeClass.KEY_TABLE.read(r);
				task.view = glyph;
				// A slot count of -1 yields null slots. Otherwise, each slot is a UserId read
				// through UserId.CODEC.
				int q6 = r.readInt();
				if (q6 >= 0) {
					UserId[] slots = new UserId[q6];
					task.slots = slots;
					int ndx = 0;
					while (ndx < q6) {
						Object uo = UserId.CODEC.read(r);
						UserId user = (UserId) uo;
						task.slots[ndx] = user;
						++ndx;
					}
				} else
					task.slots = null;
				return task;
			}
			case 15: {
				return new QuotaKey((Suid) Suid.KEY.read(r));
			}
			case 16: {
				// The list count has no null marker; the list is always created, even for a count
				// of 0.
				ListHolder holder = new ListHolder();
				int q7 = r.readInt();
				ObjectList list = new ObjectList(q7, true);
				holder.list = list;
				int ndx = 0;
				while (ndx < q7) {
					TimedValue tv2 = (TimedValue) TimedValue.typeInfo.read(r);
					holder.list.add(tv2);
					++ndx;
				}
				return holder;
			}
			case 17: {
				long timestamp = r.readLong();
				return new TimedValue(timestamp, (UserId) UserId.CODEC.read(r));
			}
			case 18: {
				// Each entry is an optional framed Sample of timestamp, location and deadline.
				// Null entries stay in place in items.
				ItemHolder holder2 = new ItemHolder();
				int q8 = r.readInt();
				holder2.items = new ObjectList(q8, true);
				int ndx = 0;
				while (ndx < q8) {
					Sample sample2;
					if (r.readBoolean()) {
						r.enterFrame(1);
						long ts2 = r.readLong();
						IntCode loc2 = Diagnostics.readIntCode(r);
						long d = r.readLong();
						Sample item = new Sample(ts2, loc2, d);
						sample2 = item;
						r.finishFrame();
					} else
						sample2 = null;
					holder2.items.add(sample2);
					++ndx;
				}
				return holder2;
			}
			case 19: {
				// These are the same three fields as an entry of kind 18, but with no presence
				// flag or frame.
				long ts3 = r.readLong();
				IntCode loc3 = Diagnostics.readIntCode(r);
				return new Sample(ts3, loc3, r.readLong());
			}
			case 20: {
				// The request, response and context are read in that order and passed straight to
				// the RequestBundle constructor.
				QueueHolder request2 = (QueueHolder) QueueHolder.typeInfo.read(r);
				PoolHolder response2 = (PoolHolder) PoolHolder.typeInfo.read(r);
				return new RequestBundle(request2, response2, (WorkerGroup) WorkerGroup.typeInfo.read(r));
			}
			case 21: {
				// The queued workers come first as a counted list, and then the single current
				// worker follows after them.
				WorkerGroup group = new WorkerGroup();
				int i6 = r.readInt();
				group.queue = new ObjectList(i6, true);
				int ndx = 0;
				while (ndx < i6) {
					Object we = Worker.typeInfo.read(r);
					Worker worker2 = (Worker) we;
					group.queue.add(worker2);
					++ndx;
				}
				group.worker = (Worker) Worker.typeInfo.read(r);
				return group;
			}
			case 22: {
				// A Deadline is its BalanceKey source followed by the deadline as a long.
				BalanceKey kind4 = (BalanceKey) BalanceKey.CODEC.read(r);
				long ms = r.readLong();
				return new Deadline(kind4, ms);
			}
			case 23: {
				// The owner UserId is read first as the Worker constructor argument, then a
				// counted list of Deadlines.
				Worker worker4 = new Worker((UserId) UserId.CODEC.read(r));
				int i7 = r.readInt();
				worker4.buffer = new ObjectList(i7, true);
				int ndx = 0;
				while (ndx < i7) {
					Deadline limit3 = (Deadline) Deadline.typeInfo.read(r);
					worker4.buffer.add(limit3);
					++ndx;
				}
				return worker4;
			}
			case 24: {
				// The pool count is followed by that many Buffer2 values, each decoded through
				// Buffer2.typeInfo.
				PoolHolder pool2 = new PoolHolder();
				int q11 = r.readInt();
				ObjectList buffer = new ObjectList(q11, true);
				pool2.pool = buffer;
				int ndx = 0;
				while (ndx < q11) {
					Buffer2 pool = (Buffer2) Buffer2.typeInfo.read(r);
					pool2.pool.add(pool);
					++ndx;
				}
				return pool2;
			}
			case 25: {
				// The owner is read first as the Buffer2 constructor argument, then a counted list
				// of Readers.
				Buffer2 buffer2 = new Buffer2((UserId) UserId.CODEC.read(r));
				int q12 = r.readInt();
				buffer2.buffer = new ObjectList(q12, true);
				int ndx = 0;
				while (ndx < q12) {
					Object ro = Reader.typeInfo.read(r);
					Reader reader = (Reader) ro;
					buffer2.buffer.add(reader);
					++ndx;
				}
				return buffer2;
			}
			case 26: {
				WorthKey kind5 = (WorthKey) WorthKey.pool.read(r);
				// A Reader is its WorthKey followed by a long offset.
				return new Reader(kind5, r.readLong());
			}
			case 27: {
				// The count is followed by that many StoreHandles, each decoded through
				// StoreHandle.typeInfo.
				QueueHolder queue4 = new QueueHolder();
				int q13 = r.readInt();
				queue4.list = new ObjectList(q13, true);
				int ndx = 0;
				while (ndx < q13) {
					Object so = StoreHandle.typeInfo.read(r);
					StoreHandle sh = (StoreHandle) so;
					queue4.list.add(sh);
					++ndx;
				}
				return queue4;
			}
			case 28: {
				// The store and the handler build the handle. The optional subscription is a frame
				// of two ints, each wrapped in a Thousands.
				SmallInt store2 = (SmallInt) SmallInt.cacheKey.read(r);
				StoreHandle handle = new StoreHandle(store2, (UserId) UserId.CODEC.read(r));
				boolean flag13 = r.readBoolean();
				BoundPair boundPair;
				if (flag13) {
					r.enterFrame(1);
					BoundPair pair2 = new BoundPair();
					Object object38 = Thousands.CACHE;
					pair2.first = new Thousands(r.readInt());
					pair2.second = new Thousands(r.readInt());
					r.finishFrame();
					boundPair = pair2;
				} else
					boundPair = null;
				handle.subscription = boundPair;
				return handle;
			}
			default: {
				byte mode3 = r.readByte();
				// The SteerMode ordinal is bounds-checked, and any byte outside the values table,
				// including a negative one, decodes as SteerMode.SELF. For example, with three
				// modes, byte 5 gives SELF.
				return mode3 >= 0 && mode3 < SteerMode.values.length ? SteerMode.values[mode3] : SteerMode.SELF;
			}
		}
	}

	@Override
	public final void writeBody(TaggedWriter w, Object o) throws IoError {
		// Each branch casts o to the type its kind handles, so passing another type throws
		// ClassCastException before anything is written for that value.
		switch (this.kind) {
			case 0: {
				GameStateSnapshot snapshot = (GameStateSnapshot) o;
				GameState state = snapshot.state;
				GameState.CODEC.write(w, state);
				DateTime dateTime = snapshot.startTime;
				// A null start time is written as a single false byte, with no frame.
				if (dateTime != null) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					w.writeLong(dateTime.millis);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				w.writeLong(snapshot.turn);
				break;
			}
			case 1: {
				// The ordinal is narrowed to a byte, so this layout covers ordinals 0 to 127 only.
				byte p = (byte) ((GameState) o).ordinal();
				w.writeByte(p);
				break;
			}
			case 2: {
				TrackNode track = (TrackNode) o;
				long wx = track.start;
				w.writeLong(wx);
				long x = track.end;
				w.writeLong(x);
				boolean g = track.solo;
				w.writeBoolean(g);
				boolean h = track.hidden;
				w.writeBoolean(h);
				w.writeString(track.label);
				IntCode a = track.source;
				Diagnostics.writeIntCode(w, a);
				Vec3i vec = track.clip;
				Vec3i.vectorPool.write(w, vec);
				int b = track.layer;
				w.writeShort((short) b);
				IntCode q = track.target;
				Diagnostics.writeIntCode(w, q);
				int size = track.volume;
				w.writeInt(size);
				boolean e = track.locked;
				w.writeBoolean(e);
				boolean c = track.visible;
				w.writeBoolean(c);
				short dur = track.speed;
				w.writeShort(dur);
				w.writeInt(track.offset);
				// The offsets length is narrowed to a byte, and null is written as -1. Because the
				// reader treats any negative count as null, lengths must stay within 0 to 127 to
				// round-trip.
				if (track.offsets != null) {
					int length = track.offsets.length;
					int len = length;
					w.writeByte((byte) length);
					int ndx = 0;
					while (ndx < len) {
						int count = track.offsets[ndx];
						w.writeInt(count);
						++ndx;
					}
				} else {
					byte mode = (byte) (-1);
					w.writeByte(mode);
				}
				boolean flag = track.reversed;
				w.writeBoolean(flag);
				RouteState n2 = track.effect;
				RouteState.FIXED_POOL.write(w, n2);
				boolean active = track.enabled;
				w.writeBoolean(active);
				int data = track.index;
				w.writeInt(data);
				boolean repeat = track.loop;
				w.writeBoolean(repeat);
				w.writeOptionalBoolean(track.paused);
				// The presence flag is written first, then a frame with tag 1 holding the id and
				// the position written through Vec3i.lookupTable.
				if (track.filter != null) {
					boolean enabled = true;
					w.writeBoolean(enabled);
					TargetRef ref = track.filter;
					boolean flag3 = ref != null;
					if (flag3) {
						int ver = 1;
						w.writeTaggedInt(ver);
						long i = ref.id;
						w.writeLong(i);
						Vec3i.lookupTable.write(w, ref.pos);
						w.writeFrameEnd();
					}
				} else {
					boolean depth = false;
					w.writeBoolean(depth);
				}
				boolean sticky = track.sticky;
				w.writeBoolean(sticky);
				// The overlay uses the same flag-and-frame layout as the filter above.
				if (track.overlay != null) {
					w.writeBoolean(true);
					TargetRef u = track.overlay;
					boolean flag4 = u != null;
					if (flag4) {
						int t = 1;
						w.writeTaggedInt(t);
						w.writeLong(u.id);
						Vec3i.lookupTable.write(w, u.pos);
						w.writeFrameEnd();
					}
				} else {
					w.writeBoolean(false);
				}
				// Children are written as a count followed by each track through TrackNode.POOL,
				// or -1 when the array is null.
				if (track.children != null) {
					w.writeInt(track.children.length);
					TrackNode[] ca = track.children;
					int i2 = ca.length;
					int alpha = 0;
					while (alpha < i2) {
						TrackNode ch = ca[alpha];
						TrackNode.POOL.write(w, ch);
						++alpha;
					}
				} else {
					w.writeInt(-1);
				}
				break;
			}
			case 3: {
				Frame frame = (Frame) o;
				// The owner key is framed like any optional value: the flag, tag 1, then a and b,
				// then the frame end.
				LongPair key = frame.owner;
				boolean flag2 = key != null;
				if (flag2) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					long a = key.a;
					w.writeLong(a);
					w.writeLong(key.b);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				w.writeInt(frame.index);
				w.writeLong(frame.time);
				long diff = frame.duration;
				w.writeLong(diff);
				Diagnostics.writeIntCode(w, frame.fileUID);
				// Nodes follow the same count-or-minus-one rule as TrackNode children.
				if (frame.nodes != null) {
					int len = frame.nodes.length;
					int i4 = len;
					w.writeInt(len);
					int ndx = 0;
					while (ndx < i4) {
						TrackNode twig = frame.nodes[ndx];
						TrackNode.POOL.write(w, twig);
						++ndx;
					}
				} else {
					int offset = -1;
					w.writeInt(offset);
				}
				break;
			}
			case 4: {
				LongPair pair2 = (LongPair) o;
				long first = pair2.a;
				w.writeLong(first);
				long m = pair2.b;
				w.writeLong(m);
				break;
			}
			case 5: {
				FrameAccessor timeline = (FrameAccessor) o;
				// The list size is read directly, so frames must be non-null here.
				int x2 = timeline.frames.size;
				w.writeInt(x2);
				int ndx = 0;
				while (ndx < x2) {
					Frame obj = (Frame) timeline.frames.get(ndx);
					Frame.POOL.write(w, obj);
					++ndx;
				}
				break;
			}
			case 6: {
				Chunk object2 = (Chunk) o;
				// Each point is flagged individually, so null entries are preserved by position.
				// The coordinates are narrowed to shorts, so they must lie within the short range.
				int y = object2.bits.size;
				w.writeInt(y);
				int ndx = 0;
				while (ndx < y) {
					Point block = (Point) object2.bits.get(ndx);
					boolean enabled2 = block != null;
					if (enabled2) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						w.writeShort((short) block.x);
						w.writeShort((short) block.y);
						w.writeFrameEnd();
					} else
						w.writeBoolean(false);
					++ndx;
				}
				break;
			}
			case 7: {
				Region reg = (Region) o;
				Point origin = reg.origin;
				// The origin and the extent are each written as a flag plus a frame of two shorts.
				boolean visible2 = origin != null;
				if (visible2) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					w.writeShort((short) origin.x);
					int dx = origin.y;
					w.writeShort((short) dx);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				Size extent = reg.extent;
				boolean depth2 = extent != null;
				if (depth2) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					int dy = extent.width;
					w.writeShort((short) dy);
					w.writeShort((short) extent.height);
					w.writeFrameEnd();
					break;
				}
				w.writeBoolean(false);
				break;
			}
			case 8: {
				MessageKey key2 = (MessageKey) o;
				String pattern = key2.pattern;
				w.writeString(pattern);
				Object[] args = key2.args;
				// Null args are written as a single false. Otherwise, true is followed by the
				// count and then one tagged entry per element.
				if (args != null) {
					w.writeBoolean(true);
					int n3 = args.length;
					int count = n3;
					w.writeInt(n3);
					int ndx = 0;
					while (ndx < count) {
						Object arg = args[ndx];
						// A DateTime gets tag 1, and an AppLocale gets tag 2. Anything else,
						// including null, gets tag 0 with its toString text or a null string. For
						// example, the Integer 42 comes back as the String "42".
						if (arg instanceof DateTime) {
							w.writeInt(1);
							DateTime dateTime2 = (DateTime) arg;
							boolean flag6 = dateTime2 != null;
							if (flag6) {
								w.writeBoolean(true);
								w.writeTaggedInt(1);
								long sec = dateTime2.millis;
								w.writeLong(sec);
								w.writeFrameEnd();
							} else
								w.writeBoolean(false);
						} else {
							if (arg instanceof AppLocale) {
								w.writeInt(2);
								AppLocale loc = (AppLocale) arg;
								AppLocale.cache.write(w, loc);
							} else {
								w.writeInt(0);
								String str = arg != null ? arg.toString() : null;
								w.writeString(str);
							}
						}
						++ndx;
					}
					break;
				}
				w.writeBoolean(false);
				break;
			}
			case 9: {
				AchievementData ach = (AchievementData) o;
				// The award's value must be a Suid, since it is cast before Suid.KEY writes it.
				Value award = ach.award;
				boolean next = award != null;
				if (next) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					Suid h3 = (Suid) award.value;
					Suid.KEY.write(w, h3);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				SmallInt key6 = ach.key;
				SmallInt.cacheKey.write(w, key6);
				// The provider is likewise written as a framed Suid taken from its value.
				Value provider = ach.provider;
				boolean flag8 = provider != null;
				if (flag8) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					Suid h4 = (Suid) provider.value;
					Suid.KEY.write(w, h4);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				String title = ach.title;
				w.writeString(title);
				String desc = ach.description;
				w.writeString(desc);
				PictBase icon = ach.icon;
				PictBase.EMPTY_CACHE.write(w, icon);
				w.writeInt(ach.count);
				String path = ach.iconPath;
				w.writeString(path);
				long earned = ach.time;
				w.writeLong(earned);
				break;
			}
			case 10: {
				// Only the inner Suid is written, with no flag or frame. This is the same for
				// kinds 13 and 15.
				Value key7 = (WorthKey) o;
				Suid code = (Suid) key7.value;
				Suid.KEY.write(w, code);
				break;
			}
			case 11: {
				// The RewardType is written as its ordinal narrowed to a byte.
				w.writeByte((byte) ((RewardType) o).ordinal());
				break;
			}
			case 12: {
				PlayerStat ps = (PlayerStat) o;
				// The field order is id, provider, type, value, goal and progress, as readBody
				// expects.
				StatKey kind = ps.id;
				StatKey.CACHE.write(w, kind);
				UserId player = ps.provider;
				UserId.CODEC.write(w, player);
				WorthKey type = ps.type;
				WorthKey.pool.write(w, type);
				w.writeLong(ps.value);
				DateTime dateTime3 = ps.goal;
				boolean flag9 = dateTime3 != null;
				if (flag9) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					long ms = dateTime3.millis;
					w.writeLong(ms);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				DateTime dateTime4 = ps.progress;
				boolean flag10 = dateTime4 != null;
				if (flag10) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					w.writeLong(dateTime4.millis);
					w.writeFrameEnd();
					break;
				}
				w.writeBoolean(false);
				break;
			}
			case 13: {
				Value key8 = (StatKey) o;
				Suid code2 = (Suid) key8.value;
				Suid.KEY.write(w, code2);
				break;
			}
			case 14: {
				ProgressItem task = (ProgressItem) o;
				QuotaKey kind2 = task.owner;
				QuotaKey.CACHE.write(w, kind2);
				SmallInt key9 = task.key;
				SmallInt.cacheKey.write(w, key9);
				DateTime dateTime5 = task.state;
				boolean flag11 = dateTime5 != null;
				if (flag11) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					w.writeLong(dateTime5.millis);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				String name = task.name;
				w.writeString(name);
				WorthKey award2 = task.award;
				WorthKey.pool.write(w, award2);
				boolean enabled = task.enabled;
				w.writeBoolean(enabled);
				// The alt-tagged value 2 precedes the icon and matches the tag 2 that getTypeTag
				// reports for this kind. The alt-tagged value 1 follows the icon.
				int ver = 2;
				w.writeAltTaggedInt(ver);
				PackLocator loc2 = task.icon;
				PackLocator.CREATOR.write(w, loc2);
				w.writeAltTaggedInt(1);
				IdKey label = task.label;
				IdKey.CODEC.write(w, label);
				TimeClass glyph = task.view;
				TimeClass.KEY_TABLE.write(w, glyph);
				// Slots are written as a count followed by each UserId, or -1 for null.
				if (task.slots != null) {
					int count4 = task.slots.length;
					w.writeInt(count4);
					int ndx = 0;
					while (ndx < count4) {
						UserId user = task.slots[ndx];
						UserId.CODEC.write(w, user);
						++ndx;
					}
					break;
				}
				w.writeInt(-1);
				break;
			}
			case 15: {
				Value key10 = (QuotaKey) o;
				Suid code3 = (Suid) key10.value;
				Suid.KEY.write(w, code3);
				break;
			}
			case 16: {
				ListHolder holder = (ListHolder) o;
				// The size is read directly from the list, so the list must be non-null.
				int x4 = holder.list.size;
				w.writeInt(x4);
				int ndx = 0;
				while (ndx < x4) {
					Object he = holder.list.get(ndx);
					TimedValue tv2 = (TimedValue) he;
					TimedValue.typeInfo.write(w, tv2);
					++ndx;
				}
				break;
			}
			case 17: {
				TimedValue tv3 = (TimedValue) o;
				long timestamp = tv3.timestamp;
				w.writeLong(timestamp);
				UserId owner2 = tv3.owner;
				UserId.CODEC.write(w, owner2);
				break;
			}
			case 18: {
				ItemHolder holder2 = (ItemHolder) o;
				int y4 = holder2.items.size;
				w.writeInt(y4);
				int ndx = 0;
				while (ndx < y4) {
					Object pe = holder2.items.get(ndx);
					Sample item = (Sample) pe;
					boolean visible3 = item != null;
					// Each sample is flagged and framed individually, which keeps null entries in
					// their positions.
					if (visible3) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						long ds = item.timestamp;
						w.writeLong(ds);
						Diagnostics.writeIntCode(w, item.location);
						w.writeLong(item.deadlineMillis);
						w.writeFrameEnd();
					} else
						w.writeBoolean(false);
					++ndx;
				}
				break;
			}
			case 19: {
				Sample item2 = (Sample) o;
				// These are the same three fields as a kind 18 entry, written bare with no flag or
				// frame.
				long d = item2.timestamp;
				w.writeLong(d);
				Diagnostics.writeIntCode(w, item2.location);
				w.writeLong(item2.deadlineMillis);
				break;
			}
			case 20: {
				// The request, response and context are written in the order the reader passes
				// them to the constructor.
				RequestBundle task2 = (RequestBundle) o;
				QueueHolder request2 = task2.request;
				QueueHolder.typeInfo.write(w, request2);
				PoolHolder response2 = task2.response;
				PoolHolder.typeInfo.write(w, response2);
				WorkerGroup context2 = task2.context;
				WorkerGroup.typeInfo.write(w, context2);
				break;
			}
			case 21: {
				WorkerGroup group = (WorkerGroup) o;
				// The queue is written as a count and workers, then the current worker, which
				// matches readBody.
				int q4 = group.queue.size;
				w.writeInt(q4);
				int ndx = 0;
				while (ndx < q4) {
					Object we = group.queue.get(ndx);
					Worker worker = (Worker) we;
					Worker.typeInfo.write(w, worker);
					++ndx;
				}
				Worker worker2 = group.worker;
				Worker.typeInfo.write(w, worker2);
				break;
			}
			case 22: {
				Deadline limit = (Deadline) o;
				// The deadline is written as its source key, then the deadline as a long.
				BalanceKey key11 = limit.source;
				BalanceKey.CODEC.write(w, key11);
				w.writeLong(limit.deadline);
				break;
			}
			case 23: {
				Worker worker3 = (Worker) o;
				// The owner is written first because the reader needs it to construct the Worker.
				UserId key12 = worker3.owner;
				UserId.CODEC.write(w, key12);
				int z = worker3.buffer.size;
				w.writeInt(z);
				int ndx = 0;
				while (ndx < z) {
					Deadline limit2 = (Deadline) worker3.buffer.get(ndx);
					Deadline.typeInfo.write(w, limit2);
					++ndx;
				}
				break;
			}
			case 24: {
				PoolHolder pool2 = (PoolHolder) o;
				// The pool is written as a count, then each Buffer2 through Buffer2.typeInfo.
				int a3 = pool2.pool.size;
				w.writeInt(a3);
				int ndx = 0;
				while (ndx < a3) {
					Object aa = pool2.pool.get(ndx);
					Buffer2 pool = (Buffer2) aa;
					Buffer2.typeInfo.write(w, pool);
					++ndx;
				}
				break;
			}
			case 25: {
				Buffer2 buffer2 = (Buffer2) o;
				// The owner is written first because the reader needs it to construct the Buffer2.
				UserId key13 = buffer2.owner;
				UserId.CODEC.write(w, key13);
				int a2 = buffer2.buffer.size;
				int count12 = a2;
				w.writeInt(a2);
				int ndx2 = 0;
				while (ndx2 < count12) {
					Reader reader = (Reader) buffer2.buffer.get(ndx2);
					Reader.typeInfo.write(w, reader);
					++ndx2;
				}
				break;
			}
			case 26: {
				Reader reader2 = (Reader) o;
				// The reader's WorthKey is written, then its offset as a long.
				WorthKey kind3 = reader2.reader;
				WorthKey.pool.write(w, kind3);
				w.writeLong(reader2.offset);
				break;
			}
			case 27: {
				QueueHolder queue4 = (QueueHolder) o;
				// The list is written as a count, then each StoreHandle through
				// StoreHandle.typeInfo.
				int c2 = queue4.list.size;
				w.writeInt(c2);
				int ndx2 = 0;
				while (ndx2 < c2) {
					Object ba = queue4.list.get(ndx2);
					StoreHandle sh = (StoreHandle) ba;
					StoreHandle.typeInfo.write(w, sh);
					++ndx2;
				}
				break;
			}
			case 28: {
				StoreHandle h2 = (StoreHandle) o;
				SmallInt store = h2.store;
				SmallInt.cacheKey.write(w, store);
				UserId handler = h2.handler;
				UserId.CODEC.write(w, handler);
				BoundPair st = h2.subscription;
				boolean flag12 = st != null;
				if (flag12) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					// Only the int amounts of the two Thousands values are stored. The reader
					// rebuilds fresh Thousands objects from them.
					w.writeInt(st.first.amount);
					w.writeInt(st.second.amount);
					w.writeFrameEnd();
					break;
				}
				w.writeBoolean(false);
				break;
			}
			default: {
				// The SteerMode ordinal is written as a byte, and the reader maps any out-of-range
				// byte to SELF.
				byte p3 = (byte) ((SteerMode) o).ordinal();
				w.writeByte(p3);
				break;
			}
		}
	}
}
