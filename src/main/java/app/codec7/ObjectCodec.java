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
	public final int kind;

	public ObjectCodec(int k) {
		super(1);
		this.kind = k;
	}

	@Override
	public final int getTypeTag() {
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
		switch (this.kind) {
			case 0: {
				Object object = GameState.CODEC.read(r);
				GameState gst = (GameState) object;
				DateTime time;
				boolean flag = r.readBoolean();
				if (flag) {
					r.enterFrame(1);
					long l = r.readLong();
					time = new DateTime(l);
					r.finishFrame();
				} else
					time = null;
				DateTime date = time;
				long m = r.readLong();
				return new GameStateSnapshot(gst, date, m);
			}
			case 1: {
				byte mode = r.readByte();
				GameState[] table = GameState.ALL;
				return table[mode];
			}
			case 2: {
				TrackNode track = new TrackNode();
				track.start = r.readLong();
				track.end = r.readLong();
				track.solo = r.readBoolean();
				track.hidden = r.readBoolean();
				track.label = r.readString();
				track.source = Diagnostics.readIntCode(r);
				Vec3i vec = (Vec3i) Vec3i.vectorPool.read(r);
				track.clip = vec;
				int n = r.readShort();
				track.layer = n;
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
				Object object = RouteState.FIXED_POOL.read(r);
				RouteState pipe = (RouteState) object;
				track.effect = pipe;
				boolean enabled = r.readBoolean();
				track.enabled = enabled;
				int depth = r.readInt();
				track.index = depth;
				boolean repeat = r.readBoolean();
				track.loop = repeat;
				Boolean flag2 = r.readOptionalBoolean();
				track.paused = flag2;
				boolean flag3 = r.readBoolean();
				if (flag3) {
					TargetRef ref = TargetRef.create();
					track.filter = ref;
					r.enterFrame(1);
					long k = r.readLong();
					ref.id = k;
					Vec3i.lookupTable.readInto(r, ref.pos);
					r.finishFrame();
				} else
					track.filter = null;
				boolean sticky = r.readBoolean();
				track.sticky = sticky;
				boolean flag4 = r.readBoolean();
				if (flag4) {
					TargetRef ref2 = TargetRef.create();
					track.overlay = ref2;
					r.enterFrame(1);
					long i2 = r.readLong();
					ref2.id = i2;
					Vec3i.lookupTable.readInto(r, ref2.pos);
					r.finishFrame();
				} else
					track.overlay = null;
				int q = r.readInt();
				int count = q;
				if (count >= 0) {
					TrackNode[] arr = new TrackNode[count];
					track.children = arr;
					int ndx = 0;
					while (ndx < count) {
						Object v = TrackNode.POOL.read(r);
						TrackNode node = (TrackNode) v;
						track.children[ndx] = node;
						++ndx;
					}
				} else
					track.children = null;
				return track;
			}
			case 3: {
				boolean flag = r.readBoolean();
				LongPair pair;
				if (flag) {
					r.enterFrame(1);
					long a = r.readLong();
					long i3 = r.readLong();
					LongPair key = new LongPair(a, i3);
					r.finishFrame();
					pair = key;
				} else
					pair = null;
				LongPair k = pair;
				Frame frame = new Frame(k);
				int w = r.readInt();
				frame.index = w;
				long start = r.readLong();
				frame.time = start;
				long length = r.readLong();
				frame.duration = length;
				IntCode source = Diagnostics.readIntCode(r);
				frame.fileUID = source;
				int x = r.readInt();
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
				long hi = r.readLong();
				long lo = r.readLong();
				return new LongPair(hi, lo);
			}
			case 5: {
				FrameAccessor timeline = new FrameAccessor();
				int y2 = r.readInt();
				if (y2 >= 0) {
					ObjectList frames = new ObjectList(y2, true);
					timeline.frames = frames;
					int ndx = 0;
					while (ndx < y2) {
						Object object = Frame.POOL.read(r);
						Frame obj = (Frame) object;
						frames.add(obj);
						++ndx;
					}
				} else
					timeline.frames = null;
				return timeline;
			}
			case 6: {
				int q4 = r.readInt();
				int len = q4;
				Chunk object2 = new Chunk(q4);
				int ndx = 0;
				while (ndx < len) {
					boolean flag2 = r.readBoolean();
					Point block;
					if (flag2) {
						r.enterFrame(1);
						block = new Point();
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
					int w2 = r.readShort();
					extent.width = w2;
					int h = r.readShort();
					extent.height = h;
					r.finishFrame();
					return new Region(origin, extent);
				}
				extent = null;
				return new Region(origin, extent);
			}
			case 8: {
				String pattern = r.readString();
				boolean flag5 = r.readBoolean();
				MessageKey messageKey;
				if (flag5) {
					int q5 = r.readInt();
					int count = q5;
					Object[] args = new Object[q5];
					int ndx = 0;
					while (ndx < count) {
						int tag = r.readInt();
						switch (tag) {
							case 0: {
								String arg = r.readString();
								args[ndx] = arg;
								break;
							}
							case 1: {
								DateTime sec;
								boolean flag6 = r.readBoolean();
								if (flag6) {
									r.enterFrame(1);
									long s = r.readLong();
									sec = new DateTime(s);
									r.finishFrame();
								} else
									sec = null;
								DateTime o2 = sec;
								args[ndx] = o2;
								break;
							}
							case 2: {
								Object object3 = AppLocale.cache.read(r);
								AppLocale lang = (AppLocale) object3;
								args[ndx] = lang;
								break;
							}
							default: {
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
				boolean flag7 = r.readBoolean();
				WorthKey worthKey;
				if (flag7) {
					r.enterFrame(1);
					Object object4 = Suid.KEY.read(r);
					Suid code = (Suid) object4;
					worthKey = new WorthKey(code);
					r.finishFrame();
				} else
					worthKey = null;
				AchievementData ach = new AchievementData(worthKey);
				Object object5 = SmallInt.cacheKey.read(r);
				SmallInt i4 = (SmallInt) object5;
				ach.key = i4;
				boolean flag8 = r.readBoolean();
				UserId userId;
				if (flag8) {
					r.enterFrame(1);
					Object object6 = Suid.KEY.read(r);
					Suid code2 = (Suid) object6;
					userId = new UserId(code2);
					r.finishFrame();
				} else
					userId = null;
				ach.provider = userId;
				String title = r.readString();
				ach.title = title;
				String desc = r.readString();
				ach.description = desc;
				Object object7 = PictBase.EMPTY_CACHE.read(r);
				PictBase icon = (PictBase) object7;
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
				Object object8 = Suid.KEY.read(r);
				Suid code3 = (Suid) object8;
				return new WorthKey(code3);
			}
			case 11: {
				byte mode2 = r.readByte();
				RewardType[] table2 = RewardType.ALL;
				return table2[mode2];
			}
			case 12: {
				Object object9 = StatKey.CACHE.read(r);
				StatKey kind2 = (StatKey) object9;
				PlayerStat ps = new PlayerStat(kind2);
				Object object10 = UserId.CODEC.read(r);
				UserId player = (UserId) object10;
				ps.provider = player;
				Object object11 = WorthKey.pool.read(r);
				WorthKey type2 = (WorthKey) object11;
				ps.type = type2;
				long v = r.readLong();
				ps.value = v;
				boolean flag9 = r.readBoolean();
				DateTime dateTime2;
				if (flag9) {
					r.enterFrame(1);
					long ms2 = r.readLong();
					dateTime2 = new DateTime(ms2);
					r.finishFrame();
				} else
					dateTime2 = null;
				ps.goal = dateTime2;
				boolean flag10 = r.readBoolean();
				DateTime dateTime3;
				if (flag10) {
					r.enterFrame(1);
					long ms3 = r.readLong();
					dateTime3 = new DateTime(ms3);
					r.finishFrame();
					ps.progress = dateTime3;
					return ps;
				}
				dateTime3 = null;
				ps.progress = dateTime3;
				return ps;
			}
			case 13: {
				Object object12 = Suid.KEY.read(r);
				Suid code4 = (Suid) object12;
				return new StatKey(code4);
			}
			case 14: {
				Object object13 = ProgressItem.CACHE;
				Object object14 = QuotaKey.CACHE.read(r);
				QuotaKey kind3 = (QuotaKey) object14;
				ProgressItem task = new ProgressItem(kind3);
				Object object15 = SmallInt.cacheKey.read(r);
				SmallInt i5 = (SmallInt) object15;
				task.key = i5;
				boolean flag11 = r.readBoolean();
				DateTime dateTime4;
				if (flag11) {
					r.enterFrame(1);
					long ms4 = r.readLong();
					dateTime4 = new DateTime(ms4);
					r.finishFrame();
				} else
					dateTime4 = null;
				task.state = dateTime4;
				String name = r.readString();
				task.name = name;
				Object object16 = WorthKey.pool.read(r);
				WorthKey award = (WorthKey) object16;
				task.award = award;
				boolean active = r.readBoolean();
				task.enabled = active;
				// the icon is only stored from format version 2 on
				if (ver >= 2) {
					Object object17 = PackLocator.CREATOR.read(r);
					PackLocator loc = (PackLocator) object17;
					task.icon = loc;
				} else
					task.icon = null;
				Object object18 = IdKey.CODEC.read(r);
				IdKey label = (IdKey) object18;
				task.label = label;
				Object object19 = TimeClass.KEY_TABLE.read(r);
				TimeClass glyph = (TimeClass) object19;
				task.view = glyph;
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
				Object object20 = Suid.KEY.read(r);
				Suid code5 = (Suid) object20;
				return new QuotaKey(code5);
			}
			case 16: {
				ListHolder holder = new ListHolder();
				int q7 = r.readInt();
				ObjectList list = new ObjectList(q7, true);
				holder.list = list;
				int ndx = 0;
				while (ndx < q7) {
					Object object21 = TimedValue.typeInfo.read(r);
					TimedValue tv2 = (TimedValue) object21;
					holder.list.add(tv2);
					++ndx;
				}
				return holder;
			}
			case 17: {
				long n2 = r.readLong();
				long timestamp = n2;
				Object object22 = UserId.CODEC.read(r);
				UserId owner2 = (UserId) object22;
				return new TimedValue(timestamp, owner2);
			}
			case 18: {
				ItemHolder holder2 = new ItemHolder();
				int q8 = r.readInt();
				ObjectList arr2 = new ObjectList(q8, true);
				holder2.items = arr2;
				int ndx = 0;
				while (ndx < q8) {
					Sample sample2;
					boolean flag12 = r.readBoolean();
					if (flag12) {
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
				long n3 = r.readLong();
				long ts3 = n3;
				IntCode loc3 = Diagnostics.readIntCode(r);
				long d2 = r.readLong();
				return new Sample(ts3, loc3, d2);
			}
			case 20: {
				Object object23 = QueueHolder.typeInfo.read(r);
				QueueHolder request2 = (QueueHolder) object23;
				Object object24 = PoolHolder.typeInfo.read(r);
				PoolHolder response2 = (PoolHolder) object24;
				Object object25 = WorkerGroup.typeInfo.read(r);
				WorkerGroup context2 = (WorkerGroup) object25;
				return new RequestBundle(request2, response2, context2);
			}
			case 21: {
				WorkerGroup group = new WorkerGroup();
				int i6 = r.readInt();
				ObjectList queue2 = new ObjectList(i6, true);
				group.queue = queue2;
				int ndx = 0;
				while (ndx < i6) {
					Object we = Worker.typeInfo.read(r);
					Worker worker2 = (Worker) we;
					group.queue.add(worker2);
					++ndx;
				}
				Object object27 = Worker.typeInfo.read(r);
				Worker worker3 = (Worker) object27;
				group.worker = worker3;
				return group;
			}
			case 22: {
				Object object28 = BalanceKey.CODEC.read(r);
				BalanceKey kind4 = (BalanceKey) object28;
				long n4 = r.readLong();
				long ms = n4;
				Deadline limit2 = new Deadline(kind4, ms);
				return limit2;
			}
			case 23: {
				Object object29 = UserId.CODEC.read(r);
				UserId key5 = (UserId) object29;
				Worker worker4 = new Worker(key5);
				int i7 = r.readInt();
				ObjectList queue3 = new ObjectList(i7, true);
				worker4.buffer = queue3;
				int ndx = 0;
				while (ndx < i7) {
					Object object31 = Deadline.typeInfo.read(r);
					Deadline limit3 = (Deadline) object31;
					worker4.buffer.add(limit3);
					++ndx;
				}
				return worker4;
			}
			case 24: {
				PoolHolder pool2 = new PoolHolder();
				int q11 = r.readInt();
				ObjectList buffer = new ObjectList(q11, true);
				pool2.pool = buffer;
				int ndx = 0;
				while (ndx < q11) {
					Object object32 = Buffer2.typeInfo.read(r);
					Buffer2 pool = (Buffer2) object32;
					pool2.pool.add(pool);
					++ndx;
				}
				return pool2;
			}
			case 25: {
				Object object33 = UserId.CODEC.read(r);
				UserId key6 = (UserId) object33;
				Buffer2 buffer2 = new Buffer2(key6);
				int q12 = r.readInt();
				ObjectList buffer3 = new ObjectList(q12, true);
				buffer2.buffer = buffer3;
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
				Object object35 = WorthKey.pool.read(r);
				WorthKey kind5 = (WorthKey) object35;
				long n5 = r.readLong();
				long offset2 = n5;
				return new Reader(kind5, offset2);
			}
			case 27: {
				QueueHolder queue4 = new QueueHolder();
				int q13 = r.readInt();
				ObjectList list2 = new ObjectList(q13, true);
				queue4.list = list2;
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
				Object object36 = SmallInt.cacheKey.read(r);
				SmallInt store2 = (SmallInt) object36;
				Object object37 = UserId.CODEC.read(r);
				UserId handler2 = (UserId) object37;
				StoreHandle handle = new StoreHandle(store2, handler2);
				boolean flag13 = r.readBoolean();
				BoundPair boundPair;
				if (flag13) {
					r.enterFrame(1);
					BoundPair pair2 = new BoundPair();
					Object object38 = Thousands.CACHE;
					int q14 = r.readInt();
					Thousands r2 = new Thousands(q14);
					pair2.first = r2;
					int r3 = r.readInt();
					Thousands r4 = new Thousands(r3);
					pair2.second = r4;
					r.finishFrame();
					boundPair = pair2;
				} else
					boundPair = null;
				BoundPair pair3 = boundPair;
				handle.subscription = pair3;
				return handle;
			}
			default: {
				byte mode3 = r.readByte();
				return mode3 >= 0 && mode3 < SteerMode.values.length ? SteerMode.values[mode3] : SteerMode.SELF;
			}
		}
	}

	@Override
	public final void writeBody(TaggedWriter w, Object o) throws IoError {
		switch (this.kind) {
			case 0: {
				GameStateSnapshot snapshot = (GameStateSnapshot) o;
				GameState state = snapshot.state;
				GameState.CODEC.write(w, state);
				DateTime dateTime = snapshot.startTime;
				if (dateTime != null) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					long l = dateTime.millis;
					w.writeLong(l);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				long n = snapshot.turn;
				w.writeLong(n);
				break;
			}
			case 1: {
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
				String s = track.label;
				w.writeString(s);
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
				int start2 = track.offset;
				w.writeInt(start2);
				if (track.offsets != null) {
					int length = track.offsets.length;
					int len = length;
					byte end2 = (byte) length;
					w.writeByte(end2);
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
				Boolean flag2 = track.paused;
				w.writeOptionalBoolean(flag2);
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
				if (track.overlay != null) {
					boolean v = true;
					w.writeBoolean(v);
					TargetRef u = track.overlay;
					boolean flag4 = u != null;
					if (flag4) {
						int t = 1;
						w.writeTaggedInt(t);
						long u2 = u.id;
						w.writeLong(u2);
						Vec3i.lookupTable.write(w, u.pos);
						w.writeFrameEnd();
					}
				} else {
					boolean v2 = false;
					w.writeBoolean(v2);
				}
				if (track.children != null) {
					int q2 = track.children.length;
					w.writeInt(q2);
					TrackNode[] ca = track.children;
					int i2 = ca.length;
					int alpha = 0;
					while (alpha < i2) {
						TrackNode ch = ca[alpha];
						TrackNode.POOL.write(w, ch);
						++alpha;
					}
				} else {
					int p2 = -1;
					w.writeInt(p2);
				}
				break;
			}
			case 3: {
				Frame frame = (Frame) o;
				LongPair key = frame.owner;
				boolean flag2 = key != null;
				if (flag2) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					long a = key.a;
					w.writeLong(a);
					long k = key.b;
					w.writeLong(k);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				int n2 = frame.index;
				w.writeInt(n2);
				long l = frame.time;
				w.writeLong(l);
				long diff = frame.duration;
				w.writeLong(diff);
				IntCode i3 = frame.fileUID;
				Diagnostics.writeIntCode(w, i3);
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
				int x2 = timeline.frames.size;
				w.writeInt(x2);
				int ndx = 0;
				while (ndx < x2) {
					Object g2 = timeline.frames.get(ndx);
					Frame obj = (Frame) g2;
					Frame.POOL.write(w, obj);
					++ndx;
				}
				break;
			}
			case 6: {
				Chunk object2 = (Chunk) o;
				int y = object2.bits.size;
				w.writeInt(y);
				int ndx = 0;
				while (ndx < y) {
					Object h2 = object2.bits.get(ndx);
					Point block = (Point) h2;
					boolean enabled2 = block != null;
					if (enabled2) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						int x3 = block.x;
						w.writeShort((short) x3);
						int y2 = block.y;
						w.writeShort((short) y2);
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
				boolean visible2 = origin != null;
				if (visible2) {
					w.writeBoolean(true);
					w.writeTaggedInt(1);
					int y3 = origin.x;
					w.writeShort((short) y3);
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
					int pivot2 = extent.height;
					w.writeShort((short) pivot2);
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
				if (args != null) {
					w.writeBoolean(true);
					int n3 = args.length;
					int count = n3;
					w.writeInt(n3);
					int ndx = 0;
					while (ndx < count) {
						Object arg = args[ndx];
						boolean flag5 = arg instanceof DateTime;
						if (flag5) {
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
							boolean flag7 = arg instanceof AppLocale;
							if (flag7) {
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
				int count2 = ach.count;
				w.writeInt(count2);
				String path = ach.iconPath;
				w.writeString(path);
				long earned = ach.time;
				w.writeLong(earned);
				break;
			}
			case 10: {
				Value key7 = (WorthKey) o;
				Suid code = (Suid) key7.value;
				Suid.KEY.write(w, code);
				break;
			}
			case 11: {
				byte p2 = (byte) ((RewardType) o).ordinal();
				w.writeByte(p2);
				break;
			}
			case 12: {
				PlayerStat ps = (PlayerStat) o;
				StatKey kind = ps.id;
				StatKey.CACHE.write(w, kind);
				UserId player = ps.provider;
				UserId.CODEC.write(w, player);
				WorthKey type = ps.type;
				WorthKey.pool.write(w, type);
				long count3 = ps.value;
				w.writeLong(count3);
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
					long ms2 = dateTime4.millis;
					w.writeLong(ms2);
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
					long ms3 = dateTime5.millis;
					w.writeLong(ms3);
					w.writeFrameEnd();
				} else
					w.writeBoolean(false);
				String name = task.name;
				w.writeString(name);
				WorthKey award2 = task.award;
				WorthKey.pool.write(w, award2);
				boolean enabled = task.enabled;
				w.writeBoolean(enabled);
				int ver = 2;
				w.writeAltTaggedInt(ver);
				PackLocator loc2 = task.icon;
				PackLocator.CREATOR.write(w, loc2);
				int ver2 = 1;
				w.writeAltTaggedInt(ver2);
				IdKey label = task.label;
				IdKey.CODEC.write(w, label);
				TimeClass glyph = task.view;
				TimeClass.KEY_TABLE.write(w, glyph);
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
				int count6 = -1;
				w.writeInt(count6);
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
					if (visible3) {
						w.writeBoolean(true);
						w.writeTaggedInt(1);
						long ds = item.timestamp;
						w.writeLong(ds);
						IntCode a2 = item.location;
						Diagnostics.writeIntCode(w, a2);
						long b2 = item.deadlineMillis;
						w.writeLong(b2);
						w.writeFrameEnd();
					} else
						w.writeBoolean(false);
					++ndx;
				}
				break;
			}
			case 19: {
				Sample item2 = (Sample) o;
				long d = item2.timestamp;
				w.writeLong(d);
				IntCode loc2 = item2.location;
				Diagnostics.writeIntCode(w, loc2);
				long b3 = item2.deadlineMillis;
				w.writeLong(b3);
				break;
			}
			case 20: {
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
				BalanceKey key11 = limit.source;
				BalanceKey.CODEC.write(w, key11);
				long ms4 = limit.deadline;
				w.writeLong(ms4);
				break;
			}
			case 23: {
				Worker worker3 = (Worker) o;
				UserId key12 = worker3.owner;
				UserId.CODEC.write(w, key12);
				int z = worker3.buffer.size;
				w.writeInt(z);
				int ndx = 0;
				while (ndx < z) {
					Object z2 = worker3.buffer.get(ndx);
					Deadline limit2 = (Deadline) z2;
					Deadline.typeInfo.write(w, limit2);
					++ndx;
				}
				break;
			}
			case 24: {
				PoolHolder pool2 = (PoolHolder) o;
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
				UserId key13 = buffer2.owner;
				UserId.CODEC.write(w, key13);
				int a2 = buffer2.buffer.size;
				int count12 = a2;
				w.writeInt(a2);
				int ndx2 = 0;
				while (ndx2 < count12) {
					Object aa2 = buffer2.buffer.get(ndx2);
					Reader reader = (Reader) aa2;
					Reader.typeInfo.write(w, reader);
					++ndx2;
				}
				break;
			}
			case 26: {
				Reader reader2 = (Reader) o;
				WorthKey kind3 = reader2.reader;
				WorthKey.pool.write(w, kind3);
				long b2 = reader2.offset;
				w.writeLong(b2);
				break;
			}
			case 27: {
				QueueHolder queue4 = (QueueHolder) o;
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
					int c3 = st.first.amount;
					w.writeInt(c3);
					int d2 = st.second.amount;
					w.writeInt(d2);
					w.writeFrameEnd();
					break;
				}
				w.writeBoolean(false);
				break;
			}
			default: {
				byte p3 = (byte) ((SteerMode) o).ordinal();
				w.writeByte(p3);
				break;
			}
		}
	}
}
