/*
 * Encodes and decodes many game, effect, spawn, map-visibility and id-generator objects to and
 * from a tagged binary stream, choosing the layout by the typeId fixed at construction. writeValue
 * emits each field and readBody consumes it in the same order and width. Graphic, sound, model,
 * trait and piece references travel as keys and are resolved back through the context object,
 * which is a Resolver, Scenario, World, AssetBank or Serializer depending on the id. Optional
 * nested objects go out as a flag followed by a framed body. Fields bracketed by writeAltTaggedInt
 * markers are read only when the stored version reaches that marker's number, and getTypeTag
 * reports that newest version per id. Several branches hand nested objects to other codecs or to
 * the private helpers, so one object graph is written by a chain of codec calls.
 */
package app.codec4;

import app.account.Account;
import arena.ArenaTurf;
import arena.FxArena;
import game.assets.AssetBank;
import game.assets.BankHolder;
import game.assets.EffectManager;
import game.assets.Resolver;
import app.codec.DetailLevel;
import app.codec.Levels;
import app.codec.RearList;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.RingBuffer;
import app.gui.column.Strings;
import app.crash.Diagnostics;
import crash.KeyCodec;
import app.game.model.AutoTile;
import app.game.model.FxModel;
import app.game.model.ShapeRef;
import app.game.model.SpriteRef;
import app.error.IoError;
import app.error2.ArenaException;
import game.figure.Figure;
import app.film.PictBase;
import game.Scenario;
import app.geometry2.Point;
import app.arena.MapGrid;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import game.mission.World;
import game2.AccountRendererProxy;
import game2.LazyWrapper;
import game2.PlayerSlot;
import research.model.Focus;
import research.model.FocusResolver;
import research.model.Idea;
import research.model.TreeHolder;
import research.model.UnlockChecker;
import app.asset.AssetCache;
import app.asset.Serializer;
import app.server.GameContext;
import app.codec2.FXSetup;
import app.codec2.RecordSerializer;
import game.sfx.GfxBase;
import game.sfx.IconLayer;
import game.sfx.MultiLayerIcon;
import game.sfx.RoundRobinSfx;
import game.sfx.SfxSlot;
import spawn.FactionSpawn;
import spawn.FactionSpawns;
import spawn.SpawnCount;
import spawn.SpawnTable;
import spawn.Squad;
import app.state3.Pair;
import app.state3.SpriteHolder;
import app.state3.Visibility;
import stock.Asset;
import stock.ItemCount;
import tags.Subscription;
import tags.Tag;
import app.model5.HatchEntry;
import app.model5.IdGenerator;
import app.model5.Model;
import app.model5.Piece;
import app.model5.SequentialIdGenerator;
import app.model5.TimedIdGenerator;
import app.math.MathUtil;
import app.view5.ScreenController;

/**
 * One codec per serialized type, chosen by typeId; readBody, writeValue and getTypeTag switch on
 * the same ids and must stay in step, so a field written in writeValue for an id must be read in
 * the same order and width by readBody for that id.
 */
public final class TypeCodec extends AssetCache {

    /**
     * Selects the branch in readBody, writeValue and getTypeTag. Ids 0 to 28 each have their own
     * layout, and every other value falls to the default branch, which handles FxModel.
     */
    public final int typeId;

    /**
     * Only stores the id; nothing is checked, so an id outside 0 to 28 silently selects the
     * FxModel layout in all three switches.
     */
    public TypeCodec(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Id 26 layout for an IdGenerator of either class. A kind byte goes first, then the kind's
     * body: kind 1 is a SequentialIdGenerator whose current counter sits in a flagged frame of
     * version 1, and kind 2 is handed whole to TimedIdGenerator.genKey. For any other kind the
     * byte has already been written when ArenaException is thrown. readTagged reads this layout
     * back.
     */
    private final void writeTagged(TaggedWriter writer, Object context, Object value) throws IoError {
        World world = (World) context;
        IdGenerator generator = (IdGenerator) value;
        byte kind = generator.getKind();
        writer.putByte(kind);
        switch (kind) {
            case 1: {
                SequentialIdGenerator sequential = (SequentialIdGenerator) generator;
                // The flag is written as true on every path here; readTagged still tests it and
                // returns null for kind 1 when it reads false.
                writer.writeFlag(true);
                writer.writeTaggedInt(1);
                writer.writeLong(sequential.current);
                writer.writeFrameEnd();
                break;
            }
            case 2: {
                TimedIdGenerator timed = (TimedIdGenerator) generator;
                TimedIdGenerator.genKey.write(writer, world, timed);
                break;
            }
            default:
                throw new ArenaException("Class not serializable: " + generator, 0);
        }
    }


    /**
     * Id 28 layout: a TimedIdGenerator is stored as nothing but its nextValue long, with no kind
     * byte in front, unlike id 26. readLongValue rebuilds it against the World context.
     */
    private final void writeLongValue(TaggedWriter writer, Object context, Object value) {
        World world = (World) context;
        TimedIdGenerator generator = (TimedIdGenerator) value;
        writer.writeLong(generator.nextValue);

    }


    /**
     * Reads the id 26 layout from writeTagged. Kind 1 gives null when its flag is false, and kind
     * 2 is handed to the timed generator's codec. An unknown kind does not throw: it logs a
     * warning and returns a new SequentialIdGenerator whose counter is 0. Only the kind byte has
     * been consumed at that point. The version argument is not consulted.
     */
    private final Object readTagged(FlowControlReader reader, Object context, int version) {
        World world = (World) context;
        byte kind = reader.readByte();
        switch (kind) {
            case 1: {
                SequentialIdGenerator sequential = null;
                if (reader.readFlag()) {
                    // The counter is read between enterFrame(1) and finishFrame, matching
                    // writeTaggedInt(1) and writeFrameEnd on the writer side; the two calls must
                    // stay paired.
                    reader.enterFrame(1);
                    sequential = new SequentialIdGenerator(world);
                    sequential.current = reader.readLong();
                    reader.finishFrame();
                }

                return sequential;
            }
            case 2:
                return (IdGenerator) TimedIdGenerator.genKey.read(reader, world);
            default:
                Diagnostics.logWarnMessage("Version not up-do-date; using default for ID #" + (int) kind + ".");
                SequentialIdGenerator fallback = new SequentialIdGenerator(world);
                fallback.current = 0L;
                return fallback;
        }
    }


    /**
     * Inverse of writeLongValue: builds a TimedIdGenerator for the World context and restores
     * nextValue from a single long, reading nothing else.
     */
    private final Object readLongValue(FlowControlReader reader, Object context, int version) {
        World world = (World) context;
        TimedIdGenerator generator = new TimedIdGenerator(world);
        generator.nextValue = reader.readLong();
        return generator;
    }


    /**
     * Id 21 layout for a SpriteHolder: an int count, then each sprite entry as a long. readBody
     * case 21 reads it back and sizes the buffer from the map grid, so nothing about capacity is
     * stored.
     */
    private final void writeLongList(TaggedWriter writer, Object context, Object value) {
        World world = (World) context;
        SpriteHolder holder = (SpriteHolder) value;
        writer.writeInt(holder.sprites.size);

        for (int i = 0; i < holder.sprites.size; ++i) {
            writer.writeLong(holder.sprites.getLong(i));
        }

    }


    /**
     * Id 22 layout for a Pair: piece count and piece ids as longs, the origin, the facing byte,
     * then twelve ints from width to zoneG. Only piece ids are stored, so readBody case 22 looks
     * each one up in the World and then calls rebuild.
     */
    private final void writeEntry(TaggedWriter writer, Object context, Object value) {
        World world = (World) context;
        Pair pair = (Pair) value;
        writer.writeInt(pair.pieces.size);

        for (int i = 0; i < pair.pieces.size; ++i) {
            Piece piece = (Piece) pair.pieces.get(i);
            writer.writeLong(piece.id);
        }

        writer.writeInt(pair.originX);
        writer.writeInt(pair.originY);
        // Only facing sits between writeAltTaggedInt(2) and writeAltTaggedInt(1). readBody case 22
        // reads it when the version is at least 2 and sets facing to 0 otherwise, and getTypeTag
        // returns 2 for this id to match.
        writer.writeAltTaggedInt(2);
        writer.putByte(pair.facing);
        writer.writeAltTaggedInt(1);
        writer.writeInt(pair.width);
        writer.writeInt(pair.height);
        writer.writeInt(pair.spread);
        writer.writeInt(pair.density);
        writer.writeInt(pair.cooldown);
        writer.writeInt(pair.zoneA);
        writer.writeInt(pair.zoneB);
        writer.writeInt(pair.zoneC);
        writer.writeInt(pair.zoneD);
        writer.writeInt(pair.zoneE);
        writer.writeInt(pair.zoneF);
        writer.writeInt(pair.zoneG);
    }


    /**
     * Id 23 layout for Visibility: the visited Pairs, each through Pair.CODEC, then the order
     * list. Each SpriteHolder in it is written inline as a flagged frame holding a count and
     * longs, or as a single false flag for a null slot. Only these two lists go out; readBody case
     * 23 rebuilds its lookup tables from them.
     */
    private final void writeCollection(TaggedWriter writer, Object context, Object value) throws IoError {
        World world = (World) context;
        Visibility visibility = (Visibility) value;
        writer.writeInt(visibility.visited.size);

        for (int i = 0; i < visibility.visited.size; ++i) {
            Pair pair = (Pair) visibility.visited.get(i);
            Pair.CODEC.write(writer, world, pair);
        }

        writer.writeInt(visibility.order.size);

        for (int i = 0; i < visibility.order.size; ++i) {
            SpriteHolder holder = (SpriteHolder) visibility.order.get(i);
            // The frame body is the same count-and-longs layout as writeLongList, wrapped in a
            // version 1 frame; a null holder takes only the false flag.
            if (holder != null) {
                writer.writeFlag(true);
                writer.writeTaggedInt(1);
                writer.writeInt(holder.sprites.size);

                for (int j = 0; j < holder.sprites.size; ++j) {
                    writer.writeLong(holder.sprites.getLong(j));
                }

                writer.writeFrameEnd();
            } else {
                writer.writeFlag(false);
            }
        }

    }


    /**
     * Id 24 layout for GameContext: the rules value through the Serializer context, then the entry
     * count and each PlayerSlot as a flagged frame holding the account and its handle. Slots are
     * taken by index with getValue, so no key is written; readBody rebuilds each key from the
     * slot's account.
     */
    private final void writeRecord(TaggedWriter writer, Object context, Object value) throws IoError {
        Serializer serializer = (Serializer) context;
        GameContext game = (GameContext) value;
        serializer.writeValue(writer, game.rules);
        writer.writeInt(game.entries.list.size);

        for (int i = 0; i < game.entries.list.size; ++i) {
            PlayerSlot slot = (PlayerSlot) game.entries.getValue(i);
            if (slot != null) {
                writer.writeFlag(true);
                writer.writeTaggedInt(1);
                Account account = slot.info;
                Account.CODEC.writeValue(writer, account);
                PictBase.EMPTY_CACHE.writeValue(writer, slot.handle);
                writer.writeFrameEnd();
            } else {
                writer.writeFlag(false);
            }
        }

    }


    /**
     * Id 25 layout for HatchEntry: the target model key, then objRatio as one byte, len as an int,
     * the two noise bounds as bytes and the two shore bounds as shorts. objRatio and the noise
     * bounds are narrowed by casts, so only their low 8 bits survive. readBody case 25 reads the
     * same widths in the same order.
     */
    private final void writeSummary(TaggedWriter writer, Object context, Object value) {
        Scenario scenario = (Scenario) context;
        HatchEntry entry = (HatchEntry) value;
        KeyCodec.writeIntKey(writer, entry.target.key);
        writer.putByte((byte) entry.objRatio);
        writer.writeInt(entry.len);
        writer.putByte((byte) entry.minNoise);
        writer.putByte((byte) entry.maxNoise);
        writer.putShort(entry.minShore);
        writer.putShort(entry.maxShore);
    }

    /**
     * Builds a new object for this id from the stream, casting context to the type the branch
     * needs; a context of the wrong type fails with ClassCastException at that cast. version is
     * the stored version of this object, and it only gates fields added in later layouts. A field
     * absent from older data gets a default value instead of being read.
     */
    @Override
    public final Object readBody(FlowControlReader reader, Object context, int version) {
        // Local handles for the layer and icon codecs that several branches use; each read through
        // them consumes a whole nested object.
        AssetCache layerCodec = IconLayer.FACTORY;
        AssetCache iconCodec = MultiLayerIcon.FACTORY;
        switch (this.typeId) {
            // Id 0: two icons and a graphic key. Case 16 reads this same body inline for each
            // stock item entry, so the two must change together.
            case 0: {
                Resolver resolver = (Resolver) context;
                StockItemFx fx = new StockItemFx();
                fx.icon = (MultiLayerIcon) iconCodec.read(reader, resolver);
                fx.iconStore = (MultiLayerIcon) iconCodec.read(reader, resolver);
                fx.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
                return fx;
            }
            // Id 1: an icon, then an optional sound slot that is present only from version 2. The
            // slot is a flagged frame holding a sound key, volume and pitch, and older data leaves
            // sfxSlot null.
            case 1: {
                Resolver resolver = (Resolver) context;
                SlotFx fx = new SlotFx();
                fx.icon = (MultiLayerIcon) iconCodec.read(reader, resolver);
                if (version >= 2) {
                    SfxSlot slot = null;
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        slot = new SfxSlot();
                        slot.handle = resolver.findSound(Diagnostics.readIntCode(reader));
                        slot.volume = reader.readFloat();
                        slot.pitch = reader.readFloat();
                        reader.finishFrame();
                    }
                    fx.sfxSlot = slot;
                } else {
                    fx.sfxSlot = null;
                }

                return fx;
            }
            // Id 2: the icon is read inline rather than through iconCodec. It is wrapped in a
            // flagged frame, so a false flag leaves it null, and inside the frame a short layer
            // count precedes the layers.
            case 2: {
                Resolver resolver = (Resolver) context;
                PlateFx fx = new PlateFx();
                MultiLayerIcon icon = null;
                if (reader.readFlag()) {
                    reader.enterFrame(1);
                    icon = new MultiLayerIcon();
                    short count = reader.readShort();
                    // A negative count marks a null array, as case 17 writes with -1; a count of 0
                    // gives an empty array.
                    if (count >= 0) {
                        icon.layers = new IconLayer[count];

                        for (int i = 0; i < count; ++i) {
                            icon.layers[i] = (IconLayer) layerCodec.read(reader, resolver);
                        }
                    } else {
                        icon.layers = null;
                    }

                    reader.finishFrame();
                }

                fx.icon = icon;
                fx.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
                return fx;
            }
            // Id 3: only the root epoch's key is stored, and the Scenario resolves it back to its
            // own epoch object.
            case 3: {
                Scenario scenario = (Scenario) context;
                TreeHolder holder = new TreeHolder();
                holder.root = scenario.getEpochById(Diagnostics.readIntCode(reader));
                return holder;
            }
            // Id 4: a short count, then each idea key as a plain int. The set is sized from the
            // Scenario's study count rather than from the stored count.
            case 4: {
                Scenario scenario = (Scenario) context;
                UnlockChecker checker = new UnlockChecker();
                short count = reader.readShort();
                checker.ideas = new ObjectSet(scenario.getStudyCount());

                for (int i = 0; i < count; ++i) {
                    checker.ideas.addIfAbsent(scenario.getStudyById(IntCode.valueOf(reader.readInt())));
                }

                return checker;
            }
            // Id 5: a single trait key resolved through the Scenario.
            case 5: {
                Scenario scenario = (Scenario) context;
                FocusResolver focusResolver = new FocusResolver();
                focusResolver.focus = scenario.getTrait(Diagnostics.readIntCode(reader));
                return focusResolver;
            }
            // Id 6: the count is a signed byte, so the writer's cast keeps round trips correct for
            // at most 127 entries. Each entry is a flagged frame holding a byte item key and an
            // int amount. The store is keyed by the item's own id rather than by a separately
            // stored key.
            case 6: {
                Scenario scenario = (Scenario) context;
                Asset asset = new Asset();
                byte count = reader.readByte();
                asset.items = new OrderedStore(count, 0.25F);

                for (int i = 0; i < count; ++i) {
                    ItemCount itemCount;
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        itemCount = new ItemCount();
                        itemCount.item = scenario.getStockItemById(ByteValue.valueOf(reader.readByte()));
                        itemCount.amount = reader.readInt();
                        reader.finishFrame();
                    } else {
                        itemCount = null;
                    }

                    asset.items.put(itemCount.item.itemId, itemCount);
                }

                return asset;
            }
            // Id 7: the same item key and amount that case 6 keeps inside each frame, here
            // unframed and read through KeyCodec.
            case 7: {
                Scenario scenario = (Scenario) context;
                ItemCount itemCount = new ItemCount();
                itemCount.item = scenario.getStockItemById(KeyCodec.readByteKey(reader));
                itemCount.amount = reader.readInt();
                return itemCount;
            }
            // Id 8: a label string, a byte count, then flagged subscriptions. writeValue caps the
            // count at 50, and the list is given a capacity of at least 4.
            case 8: {
                World world = (World) context;
                Tag tag = new Tag();
                tag.label = reader.readString();
                byte count = reader.readByte();
                int[] emptyInts = MathUtil.EMPTY_INTS;
                tag.peer = new ObjectList(4 < count ? (int) count : 4, true);

                for (int i = 0; i < count; ++i) {
                    Subscription subscription;
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        // The packed int splits with its low 16 bits as the first argument and its
                        // high 16 bits as the second, reversing writeValue. For example, scaledX 3
                        // and offset 5 pack to 0x00030005 and read back as 5 and 3. The round trip
                        // holds only for offsets in 0 to 65535.
                        int packed = reader.readInt();
                        Vec3i position = world.grid.getPositionAt(packed & 0xffff, packed >>> 16);
                        subscription = new Subscription(position);
                        subscription.active = reader.readFlag();
                        reader.finishFrame();
                    } else {
                        subscription = null;
                    }

                    tag.peer.add(subscription);
                }

                return tag;
            }
            // Id 9: the packed position and active flag of a single case 8 entry, without the
            // frame around them.
            case 9: {
                World world = (World) context;
                int packed = reader.readInt();
                Vec3i position = world.grid.getPositionAt(0xffff & packed, packed >>> 16);
                Subscription subscription = new Subscription(position);
                subscription.active = reader.readFlag();
                return subscription;
            }
            // Id 10: an int count and model keys, each resolved through the Scenario into a set
            // presized to the stored count.
            case 10: {
                Scenario scenario = (Scenario) context;
                FactionSpawns spawns = new FactionSpawns();
                int count = reader.readInt();
                spawns.factionSpawn = new ObjectSet(count);

                for (int i = 0; i < count; ++i) {
                    spawns.factionSpawn.addIfAbsent(scenario.getModelById(Diagnostics.readIntCode(reader)));
                }

                return spawns;
            }
            // Id 11: a short count, then for each entry a trait key followed by a whole
            // FactionSpawn read through its codec. Entries go into the store in stream order.
            case 11: {
                Scenario scenario = (Scenario) context;
                SpawnTable table = new SpawnTable();
                short count = reader.readShort();
                table.spawnsByPiece = new OrderedStore(count);

                for (int i = 0; i < count; ++i) {
                    Focus focus = scenario.getTrait(IntCode.valueOf(reader.readInt()));
                    table.spawnsByPiece.put(focus, (FactionSpawn) FactionSpawn.cacheKey.read(reader, scenario));
                }

                return table;
            }
            // Id 12: a commander key, a short count, then for each entry a model key and an
            // optional SpawnCount frame. The frame's own version comes back from enterFrame(2),
            // independent of this codec's version, and it gates the allowed flag. Frames older
            // than 2 set allowed to true.
            case 12: {
                Scenario scenario = (Scenario) context;
                FactionSpawn spawn = new FactionSpawn();
                spawn.commander = scenario.getModelById(Diagnostics.readIntCode(reader));
                short count = reader.readShort();
                spawn.pieceCounts = new OrderedStore(count);

                for (int i = 0; i < count; ++i) {
                    Model model = scenario.getModelById(IntCode.valueOf(reader.readInt()));
                    SpawnCount spawnCount;
                    if (reader.readFlag()) {
                        int frameVersion = reader.enterFrame(2);
                        spawnCount = new SpawnCount();
                        spawnCount.piece = scenario.getModelById(IntCode.valueOf(reader.readInt()));
                        spawnCount.count = reader.readInt();
                        if (frameVersion >= 2) {
                            spawnCount.allowed = reader.readFlag();
                        } else {
                            spawnCount.allowed = true;
                        }

                        reader.finishFrame();
                    } else {
                        spawnCount = null;
                    }

                    // A null SpawnCount is still put under its model key, so every stored key
                    // comes back even when its count is absent.
                    spawn.pieceCounts.put(model, spawnCount);
                }

                return spawn;
            }
            // Id 13: the unframed SpawnCount body. allowed is read only from version 2, matching
            // the writer's version 2 section, and is true otherwise.
            case 13: {
                Scenario scenario = (Scenario) context;
                SpawnCount spawnCount = new SpawnCount();
                spawnCount.piece = scenario.getModelById(KeyCodec.readIntKey(reader));
                spawnCount.count = reader.readInt();
                if (version >= 2) {
                    spawnCount.allowed = reader.readFlag();
                } else {
                    spawnCount.allowed = true;
                }

                return spawnCount;
            }
            // Id 14: route cost, target box, locked level, piece ids, a route map keyed by piece,
            // a linked route chain, then one start pair per chain step and the moved flag.
            case 14: {
                World world = (World) context;
                Squad squad = new Squad();
                squad.routeCost = reader.readShort();
                Vec3i.lookupTable.readInto(reader, squad.targetBox);
                squad.lockedType = (Levels) Levels.CODEC.readValue(reader);
                int pieceCount = reader.readInt();
                // The piece list and the route store both get a capacity of at least 50; larger
                // counts size them exactly.
                squad.pieces = new ObjectList(50 >= pieceCount ? 50 : pieceCount, true);

                for (int i = 0; i < pieceCount; ++i) {
                    squad.pieces.add(world.findPieceById(reader.readLong()));
                }

                short routeCount = reader.readShort();
                squad.routes = new OrderedStore(50 < routeCount ? routeCount : 50);

                for (int i = 0; i < routeCount; ++i) {
                    squad.routes.put(world.findPieceById(reader.readLong()), (RouteState) RouteState.FIXED_POOL.readValue(reader));
                }

                // The chain head is the first flagged state, and stepCount counts every state
                // read. The start pairs below are read once per step, so the chain length and the
                // pair count must stay equal on both sides. For example, three states are stored
                // as true S1 true S2 true S3 false, giving stepCount 3 and three pairs.
                squad.route = null;
                int stepCount;
                if (reader.readFlag()) {
                    RouteState step = (RouteState) RouteState.FIXED_POOL.readValue(reader);
                    squad.route = step;
                    stepCount = 1;

                    // Each further step is flagged and linked to the previous one.
                    while (reader.readFlag()) {
                        ++stepCount;
                        step = step.previous = (RouteState) RouteState.FIXED_POOL.readValue(reader);
                    }
                } else {
                    stepCount = 0;
                }

                // Both ring buffers get capacity max(stepCount, 4), enough for one start value per
                // step.
                squad.routeStartX = new RingBuffer(stepCount >= 4 ? stepCount : 4, 1);
                squad.routeStartY = new RingBuffer(stepCount >= 4 ? stepCount : 4, 1);

                for (int i = 0; i < stepCount; ++i) {
                    // Start pairs exist from version 2, with X as a short and Y as an int. Older
                    // data fills each step with -1, so both buffers still end up with one value
                    // per step.
                    if (version >= 2) {
                        squad.routeStartX.addInt(reader.readShort());
                        squad.routeStartY.addInt(reader.readInt());
                    } else {
                        squad.routeStartX.addInt(-1);
                        squad.routeStartY.addInt(-1);
                    }
                }

                squad.moved = reader.readFlag();
                // cachedSpeed is not in the stream; every load sets it to -1.
                squad.cachedSpeed = -1;
                return squad;
            }
            // Id 15: five graphic arrays, each a short count with -1 meaning null, mixed with
            // distances, random settings, a tile index and a single graphic, then an optional
            // select sound frame and a bundle sound key. The order must match writeValue case 15
            // field by field.
            case 15: {
                Resolver resolver = (Resolver) context;
                ArenaTurf turf = new ArenaTurf();
                short majorCount = reader.readShort();
                if (majorCount >= 0) {
                    turf.rendMajor = new GfxBase[majorCount];

                    for (int i = 0; i < turf.rendMajor.length; ++i) {
                        turf.rendMajor[i] = Strings.readGfx(reader, resolver);
                    }
                } else {
                    turf.rendMajor = null;
                }

                short majorTransitionCount = reader.readShort();
                if (majorTransitionCount >= 0) {
                    turf.rendMajorTransition = new GfxBase[majorTransitionCount];

                    for (int i = 0; i < turf.rendMajorTransition.length; ++i) {
                        turf.rendMajorTransition[i] = Strings.readGfx(reader, resolver);
                    }
                } else {
                    turf.rendMajorTransition = null;
                }

                // distMajor is an int while distMinor is a short; each width matches the writer's
                // writeInt or putShort.
                turf.distMajor = reader.readInt();
                short minorCount = reader.readShort();
                if (minorCount >= 0) {
                    turf.rendMinor = new GfxBase[minorCount];

                    for (int i = 0; i < turf.rendMinor.length; ++i) {
                        turf.rendMinor[i] = Strings.readGfx(reader, resolver);
                    }
                } else {
                    turf.rendMinor = null;
                }

                short minorTransitionCount = reader.readShort();
                if (minorTransitionCount >= 0) {
                    turf.rendMinorTransition = new GfxBase[minorTransitionCount];

                    for (int i = 0; i < turf.rendMinorTransition.length; ++i) {
                        turf.rendMinorTransition[i] = Strings.readGfx(reader, resolver);
                    }
                } else {
                    turf.rendMinorTransition = null;
                }

                turf.distMinor = reader.readShort();
                // randMinor is a single byte, unlike the short fields around it.
                turf.randMinor = reader.readByte();
                turf.randMinorSeparation = reader.readShort();
                turf.tileIndex = reader.readInt();
                turf.singleTile = resolver.findGraphic(Diagnostics.readIntCode(reader));
                short decalCount = reader.readShort();
                if (decalCount >= 0) {
                    turf.rendDecal = new GfxBase[decalCount];

                    for (int i = 0; i < turf.rendDecal.length; ++i) {
                        turf.rendDecal[i] = Strings.readGfx(reader, resolver);
                    }
                } else {
                    turf.rendDecal = null;
                }

                turf.randDecal = reader.readShort();
                // The same flagged frame of sound key, volume and pitch as the id 19 body, inlined
                // here.
                SfxSlot select = null;
                if (reader.readFlag()) {
                    reader.enterFrame(1);
                    select = new SfxSlot();
                    select.handle = resolver.findSound(Diagnostics.readIntCode(reader));
                    select.volume = reader.readFloat();
                    select.pitch = reader.readFloat();
                    reader.finishFrame();
                }

                turf.playSelect = select;
                turf.bundle = resolver.findSound(Diagnostics.readIntCode(reader));
                return turf;
            }
            // Id 16: a whole effect bank. The EffectManager is built from the AssetBank context
            // and supplies the Resolver used for every nested read. Tables are then filled in a
            // fixed order: cast, root, team, stock item, race, epoch, study, figure, the arena
            // frame, turf, weapon, sort and form.
            case 16: {
                AssetBank bank = (AssetBank) context;
                EffectManager effects = new EffectManager(bank);
                FXSetup style = effects.style;
                Resolver resolver = effects.resolver;
                // No flag marks the style frame. It is read only when the newly built manager has
                // a style, so the writer and reader agree on its presence through the manager
                // alone. The frame version returned by enterFrame(2) is passed on to readFields.
                if (style != null) {
                    FXSetup.DEFAULT.readFields(reader, resolver, style, reader.enterFrame(2));
                    reader.finishFrame();
                }

                // Table counts differ in width: ints for cast, root, team, figure, sort and form;
                // bytes for stock items, turfs and weapons; shorts for race, epoch and study. Each
                // width matches the writer's writeInt, putByte or putShort.
                int castCount = reader.readInt();

                for (int i = 0; i < castCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    ActorCastFx fx = (ActorCastFx) ActorCastFx.CODEC.read(reader, resolver);
                    effects.actorCastFx.put(code, fx);
                }

                int rootCount = reader.readInt();

                for (int i = 0; i < rootCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    StockIconFx fx = (StockIconFx) StockIconFx.CODEC.read(reader, resolver);
                    effects.actorRootFx.put(code, fx);
                }

                int teamCount = reader.readInt();

                for (int i = 0; i < teamCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    IconRendFx fx = (IconRendFx) IconRendFx.CODEC.read(reader, resolver);
                    effects.groupTeamFx.put(code, fx);
                }

                // This byte count comes from putByte on a cast size, so round trips hold for up to
                // 127 stock entries.
                byte stockCount = reader.readByte();

                for (int i = 0; i < stockCount; ++i) {
                    ByteValue key = ByteValue.valueOf(reader.readByte());
                    StockItemFx fx;
                    // The inline id 0 body inside a flagged frame; a false flag stores null under
                    // the key.
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        fx = new StockItemFx();
                        fx.icon = (MultiLayerIcon) iconCodec.read(reader, resolver);
                        fx.iconStore = (MultiLayerIcon) iconCodec.read(reader, resolver);
                        fx.rend = resolver.findGraphic(Diagnostics.readIntCode(reader));
                        reader.finishFrame();
                    } else {
                        fx = null;
                    }

                    effects.stockItemFx.put(key, fx);
                }

                short raceCount = reader.readShort();

                for (int i = 0; i < raceCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    PlateFx fx = (PlateFx) PlateFx.CODEC.read(reader, resolver);
                    effects.traitRaceFx.put(code, fx);
                }

                short epochCount = reader.readShort();

                for (int i = 0; i < epochCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    BadgeFx fx = (BadgeFx) BadgeFx.CODEC.read(reader, resolver);
                    effects.epochAeonFx.put(code, fx);
                }

                short studyCount = reader.readShort();

                for (int i = 0; i < studyCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    SlotFx fx = (SlotFx) SlotFx.CODEC.read(reader, resolver);
                    effects.studyIdeaFx.put(code, fx);
                }

                int figureCount = reader.readInt();

                for (int i = 0; i < figureCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    Figure figure = (Figure) Figure.DEFAULT_LAYOUT.read(reader, resolver);
                    effects.figureFx.put(code, figure);
                }

                // Like the style frame, the arena frame has no presence flag and is read only when
                // the new manager already has an arena. Its version comes from enterFrame(11).
                RecordSerializer arenaSerializer = FxArena.defaultCounter;
                FxArena arena = effects.arena;
                if (arena != null) {
                    arenaSerializer.readFields(reader, resolver, arena, reader.enterFrame(11));
                    reader.finishFrame();
                }

                byte turfCount = reader.readByte();

                // Turf keys are bytes, and each turf body goes through ArenaTurf.EMPTY_TILE, whose
                // layout is case 15.
                for (int i = 0; i < turfCount; ++i) {
                    ByteValue key = ByteValue.valueOf(reader.readByte());
                    ArenaTurf turf = (ArenaTurf) ArenaTurf.EMPTY_TILE.read(reader, resolver);
                    effects.arenaTurfFx.put(key, turf);
                }

                byte weaponCount = reader.readByte();

                for (int i = 0; i < weaponCount; ++i) {
                    ByteValue key = ByteValue.valueOf(reader.readByte());
                    SpriteRef sprite;
                    // Weapon and sort entries share one shape: a flagged frame holding a single
                    // icon, or null under the key when the flag is false.
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        sprite = new SpriteRef();
                        sprite.shape = (MultiLayerIcon) iconCodec.read(reader, resolver);
                        reader.finishFrame();
                    } else {
                        sprite = null;
                    }

                    effects.weaponFx.put(key, sprite);
                }

                int sortCount = reader.readInt();

                for (int i = 0; i < sortCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    ShapeRef shape;
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        shape = new ShapeRef();
                        shape.shape = (MultiLayerIcon) iconCodec.read(reader, resolver);
                        reader.finishFrame();
                    } else {
                        shape = null;
                    }

                    effects.pieceSortFx.put(code, shape);
                }

                // Each form model is indexed twice, by its IntCode and by the raw int value. The
                // writer stores only pieceFormFx, so pieceFormsById is filled only by this
                // rebuild.
                int formCount = reader.readInt();

                for (int i = 0; i < formCount; ++i) {
                    IntCode code = IntCode.valueOf(reader.readInt());
                    FxModel model = (FxModel) FxModel.TYPE_CODEC.read(reader, resolver);
                    effects.pieceFormFx.put(code, model);
                    effects.pieceFormsById.put(code.value, model);
                }

                return effects;
            }
            // Id 17: the bare MultiLayerIcon body, a short layer count (-1 for a null array)
            // followed by each layer through IconLayer's codec.
            case 17: {
                Resolver resolver = (Resolver) context;
                MultiLayerIcon icon = new MultiLayerIcon();
                short count = reader.readShort();
                if (count >= 0) {
                    icon.layers = new IconLayer[count];

                    for (int i = 0; i < count; ++i) {
                        icon.layers[i] = (IconLayer) layerCodec.read(reader, resolver);
                    }
                } else {
                    icon.layers = null;
                }

                return icon;
            }
            // Id 18: two graphic keys and two short offsets. flipped is stored from version 2 and
            // is false for older data, which is why getTypeTag returns 2 for this id.
            case 18: {
                Resolver resolver = (Resolver) context;
                IconLayer layer = new IconLayer();
                layer.icon = resolver.findGraphic(Diagnostics.readIntCode(reader));
                layer.alternateIcon = resolver.findGraphic(Diagnostics.readIntCode(reader));
                layer.offsetX = reader.readShort();
                layer.offsetY = reader.readShort();
                if (version >= 2) {
                    layer.flipped = reader.readFlag();
                } else {
                    layer.flipped = false;
                }

                return layer;
            }
            // Id 19: a sound key, then volume and pitch as floats, with no frame around them.
            case 19: {
                Resolver resolver = (Resolver) context;
                SfxSlot slot = new SfxSlot();
                slot.handle = resolver.findSound(Diagnostics.readIntCode(reader));
                slot.volume = reader.readFloat();
                slot.pitch = reader.readFloat();
                return slot;
            }
            // Id 20: a short slot count. A count of zero or less returns the shared
            // RoundRobinSfx.EMPTY instead of a new object, so a negative count never reaches the
            // array allocation. Each slot is a flagged frame or null, and rebuildActive runs only
            // after every slot is set.
            case 20: {
                Resolver resolver = (Resolver) context;
                short count = reader.readShort();
                RoundRobinSfx sfx;
                if (count > 0) {
                    sfx = new RoundRobinSfx();
                    sfx.slots = new SfxSlot[count];

                    for (int i = 0; i < count; ++i) {
                        SfxSlot slot;
                        if (reader.readFlag()) {
                            reader.enterFrame(1);
                            slot = new SfxSlot();
                            slot.handle = resolver.findSound(Diagnostics.readIntCode(reader));
                            slot.volume = reader.readFloat();
                            slot.pitch = reader.readFloat();
                            reader.finishFrame();
                        } else {
                            slot = null;
                        }

                        sfx.slots[i] = slot;
                    }

                    sfx.rebuildActive();
                } else {
                    sfx = RoundRobinSfx.EMPTY;
                }

                return sfx;
            }
            // Id 21: the capacity is the larger of the stored count and the grid's cell count
            // divided by 36. For a 120 by 90 grid that is 10800 / 36 = 300, so a count of 200
            // still gets capacity 300.
            case 21: {
                World world = (World) context;
                SpriteHolder holder = new SpriteHolder();
                int count = reader.readInt();
                MapGrid grid = world.grid;
                int expected = grid.width * grid.height / 36;
                int[] emptyInts = MathUtil.EMPTY_INTS;
                holder.sprites = new Buffer2(expected < count ? count : expected);

                for (int i = 0; i < count; ++i) {
                    holder.sprites.addLong(reader.readLong());
                }

                return holder;
            }
            // Id 22: the piece list is sized like id 21 but with grid area / 64 in integer
            // division; a 120 by 90 grid gives 10800 / 64 = 168. Each piece id is resolved through
            // the World.
            case 22: {
                World world = (World) context;
                Pair pair = new Pair();
                int count = reader.readInt();
                MapGrid grid = world.grid;
                int expected = grid.width * grid.height / 64;
                int[] emptyInts = MathUtil.EMPTY_INTS;
                pair.pieces = new ObjectList(expected < count ? count : expected, true);

                for (int i = 0; i < count; ++i) {
                    pair.pieces.add(world.findPieceById(reader.readLong()));
                }

                pair.originX = reader.readInt();
                pair.originY = reader.readInt();
                if (version >= 2) {
                    pair.facing = reader.readByte();
                } else {
                    pair.facing = 0;
                }

                pair.width = reader.readInt();
                pair.height = reader.readInt();
                pair.spread = reader.readInt();
                pair.density = reader.readInt();
                pair.cooldown = reader.readInt();
                pair.zoneA = reader.readInt();
                pair.zoneB = reader.readInt();
                pair.zoneC = reader.readInt();
                pair.zoneD = reader.readInt();
                pair.zoneE = reader.readInt();
                pair.zoneF = reader.readInt();
                pair.zoneG = reader.readInt();
                // rebuild runs last, once every field of the Pair, including the version-dependent
                // facing, has been assigned.
                pair.rebuild();
                return pair;
            }
            // Id 23: reads the visited pairs into a list of capacity at least 32 and the holder
            // order into one of at least 24. The lookups cells and seen are not in the stream and
            // are rebuilt below from these two lists.
            case 23: {
                World world = (World) context;
                Visibility visibility = new Visibility();
                int pairCount = reader.readInt();
                int[] emptyInts = MathUtil.EMPTY_INTS;
                visibility.visited = new ObjectList(32 < pairCount ? pairCount : 32, true);

                for (int i = 0; i < pairCount; ++i) {
                    visibility.visited.add((Pair) Pair.CODEC.read(reader, world));
                }

                int holderCount = reader.readInt();
                visibility.order = new ObjectList(24 < holderCount ? holderCount : 24, true);

                for (int i = 0; i < holderCount; ++i) {
                    visibility.order.add((SpriteHolder) SpriteHolder.DEFAULT_TABLE.read(reader, world));
                }

                // allocate must run before the two fill loops, since both put into tables that
                // allocate sets up from the grid.
                visibility.allocate(world.grid);

                // cells maps each piece id to the Pair that lists it, and seen maps each sprite
                // value to its holder. A piece id listed in two pairs ends up mapped to the later
                // one.
                for (int i = 0; i < pairCount; ++i) {
                    Pair pair = (Pair) visibility.visited.get(i);

                    for (int j = 0; j < pair.pieces.size; ++j) {
                        Piece piece = (Piece) pair.pieces.get(j);
                        visibility.cells.put(piece.id, pair);
                    }
                }

                for (int i = 0; i < holderCount; ++i) {
                    SpriteHolder holder = (SpriteHolder) visibility.order.get(i);

                    for (int j = 0; j < holder.sprites.size; ++j) {
                        visibility.seen.put(holder.sprites.getLong(j), holder);
                    }
                }

                return visibility;
            }
            // Id 24: the rules through the Serializer context, then slots in a store with load
            // factor 0.1, each keyed by its account's key.
            case 24: {
                Serializer serializer = (Serializer) context;
                GameContext game = new GameContext();
                game.rules = (ScreenController) serializer.readValue(reader);
                int count = reader.readInt();
                game.entries = new OrderedStore(count, 0.1F);

                for (int i = 0; i < count; ++i) {
                    PlayerSlot slot;
                    if (reader.readFlag()) {
                        reader.enterFrame(1);
                        slot = new PlayerSlot();
                        Account account = (Account) Account.CODEC.readValue(reader);
                        // Order matters here. The proxy is set on the account first, then
                        // slot.info is assigned, and the LazyWrapper is built from the slot and
                        // slot.info.renderer, which is that proxy only because it was set just
                        // before. The wrapper then replaces the proxy as the account's renderer.
                        account.renderer = new AccountRendererProxy(account);
                        slot.info = account;
                        account.renderer = new LazyWrapper(slot, slot.info.renderer);
                        slot.handle = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                        reader.finishFrame();
                    } else {
                        slot = null;
                    }

                    game.entries.put(slot.info.key, slot);
                }

                return game;
            }
            // Id 25: reads back writeSummary's fields with the same widths, with the target key
            // going through KeyCodec.
            case 25: {
                Scenario scenario = (Scenario) context;
                HatchEntry entry = new HatchEntry();
                entry.target = scenario.getModelById(KeyCodec.readIntKey(reader));
                entry.objRatio = reader.readByte();
                entry.len = reader.readInt();
                entry.minNoise = reader.readByte();
                entry.maxNoise = reader.readByte();
                entry.minShore = reader.readShort();
                entry.maxShore = reader.readShort();
                return entry;
            }
            // Ids 26 to 28 cover IdGenerators. Id 26 is kind-tagged and may hold either class, id
            // 27 is a bare SequentialIdGenerator counter, and id 28 is a bare TimedIdGenerator
            // value.
            case 26:
                return this.readTagged(reader, context, version);
            case 27: {
                World world = (World) context;
                SequentialIdGenerator generator = new SequentialIdGenerator(world);
                generator.current = reader.readLong();
                return generator;
            }
            case 28:
                return this.readLongValue(reader, context, version);
            // Every id outside 0 to 28 reads an FxModel: eight effect icons, four tile sequences
            // each with a loop flag and offset, version-gated curves, twelve host shorts, thirteen
            // sprite keys, three points, gauges, shake and map effect bytes, twelve voices, an
            // optional pad slot and ten sound cues.
            default: {
                Resolver resolver = (Resolver) context;
                FxModel model = new FxModel();
                model.iniEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.modEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.runEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.delEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.hitEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.defEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.volEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                model.padEffect = (MultiLayerIcon) iconCodec.read(reader, resolver);
                short iniCount = reader.readShort();
                // Each of the four tile sequences uses the same rule: a negative short count gives
                // a null array, otherwise that many AutoTiles follow.
                if (iniCount >= 0) {
                    model.iniTiles = new AutoTile[iniCount];

                    for (int i = 0; i < iniCount; ++i) {
                        model.iniTiles[i] = (AutoTile) AutoTile.defaults.read(reader, resolver);
                    }
                } else {
                    model.iniTiles = null;
                }

                model.iniLoop = reader.readFlag();
                model.iniOffset = reader.readShort();
                short modCount = reader.readShort();
                if (modCount >= 0) {
                    model.modTiles = new AutoTile[modCount];

                    for (int i = 0; i < modCount; ++i) {
                        model.modTiles[i] = (AutoTile) AutoTile.defaults.read(reader, resolver);
                    }
                } else {
                    model.modTiles = null;
                }

                model.modLoop = reader.readFlag();
                model.modOffset = reader.readShort();
                short runCount = reader.readShort();
                if (runCount >= 0) {
                    model.runTiles = new AutoTile[runCount];

                    for (int i = 0; i < runCount; ++i) {
                        model.runTiles[i] = (AutoTile) AutoTile.defaults.read(reader, resolver);
                    }
                } else {
                    model.runTiles = null;
                }

                model.runLoop = reader.readFlag();
                model.runOffset = reader.readShort();
                short delCount = reader.readShort();
                if (delCount >= 0) {
                    model.delTiles = new AutoTile[delCount];

                    for (int i = 0; i < delCount; ++i) {
                        model.delTiles[i] = (AutoTile) AutoTile.defaults.read(reader, resolver);
                    }
                } else {
                    model.delTiles = null;
                }

                model.delLoop = reader.readFlag();
                model.delOffset = reader.readShort();
                // Curves appear from version 3; older data leaves all five null.
                if (version >= 3) {
                    model.iniCurveA = (RearList) RearList.CACHE.readValue(reader);
                    model.modCurve = (RearList) RearList.CACHE.readValue(reader);
                    model.runCurve = (RearList) RearList.CACHE.readValue(reader);
                    model.delCurve = (RearList) RearList.CACHE.readValue(reader);
                    model.defCurve = (RearList) RearList.CACHE.readValue(reader);
                } else {
                    model.iniCurveA = null;
                    model.modCurve = null;
                    model.runCurve = null;
                    model.delCurve = null;
                    model.defCurve = null;
                }

                model.hostIniFrame = reader.readShort();
                model.hostIniSpeed = reader.readShort();
                model.hostIniNotch = reader.readShort();
                model.hostModFrame = reader.readShort();
                model.hostModSpeed = reader.readShort();
                model.hostModNotch = reader.readShort();
                model.hostRunFrame = reader.readShort();
                model.hostRunSpeed = reader.readShort();
                model.hostRunNotch = reader.readShort();
                model.hostDelFrame = reader.readShort();
                model.hostDelSpeed = reader.readShort();
                model.hostDelNotch = reader.readShort();
                model.iniSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.modSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.runSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.delSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.hitSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.defSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.volSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.padSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.roofSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.signSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.quakeSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.flashSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.flickSprite = resolver.findGraphic(Diagnostics.readIntCode(reader));
                model.roofAnyPlace = (Point) Point.X_FACTORY.readValue(reader);
                model.signAnyPlace = (Point) Point.X_FACTORY.readValue(reader);
                model.signAnyPlaceBar = (Point) Point.X_FACTORY.readValue(reader);
                model.signGenGaugeIni = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                model.showGenGaugeIni = reader.readFlag();
                model.signGenGaugeMod = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                model.showGenGaugeMod = reader.readFlag();
                model.signGenGaugeDel = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                model.showGenGaugeDel = reader.readFlag();
                model.signHitGaugePad = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                model.showHitGaugePad = reader.readFlag();
                model.signHitGaugeDef = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                model.showHitGaugeDef = reader.readFlag();
                model.signMovGaugeLen = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                model.showMovGaugeLen = reader.readFlag();
                // The arm gauge is stored from version 4 and the volume gauge from version 5.
                // Older data gets a new DetailLevel with level 11 and no label, with the arm gauge
                // hidden and the volume gauge shown.
                if (version >= 4) {
                    model.signArmGaugeTic = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                    model.showArmGaugeTic = reader.readFlag();
                } else {
                    DetailLevel level = new DetailLevel();
                    level.showLabel = false;
                    level.level = 11;
                    model.signArmGaugeTic = level;
                    model.showArmGaugeTic = false;
                }

                if (version >= 5) {
                    model.signVolGaugeVal = (DetailLevel) DetailLevel.CACHE.readValue(reader);
                    model.showVolGaugeVal = reader.readFlag();
                } else {
                    DetailLevel level = new DetailLevel();
                    level.showLabel = false;
                    level.level = 11;
                    model.signVolGaugeVal = level;
                    model.showVolGaugeVal = true;
                }

                model.signSlot = reader.readInt();
                model.fade = reader.readFlag();
                model.hardRigShake = reader.readByte();
                model.softMapShake = reader.readByte();
                model.softMapShakeSupported = reader.readFlag();
                model.softMapFlash = reader.readByte();
                model.softMapFlashSupported = reader.readFlag();
                model.softMapStain = reader.readByte();
                model.softMapStainSupported = reader.readFlag();
                // The stream puts version 6 flick before version 2 black and quake, following the
                // writer's section order rather than ascending versions. A version 5 stream skips
                // flick and still reads black and quake.
                if (version >= 6) {
                    model.softMapFlick = reader.readByte();
                    model.softMapFlickSupported = reader.readFlag();
                } else {
                    model.softMapFlick = 0;
                    model.softMapFlickSupported = false;
                }

                if (version >= 2) {
                    model.softMapBlack = reader.readByte();
                    model.softMapBlackSupported = reader.readFlag();
                    model.softMapQuake = reader.readByte();
                    model.softMapQuakeSupported = reader.readFlag();
                } else {
                    model.softMapBlack = 0;
                    model.softMapBlackSupported = false;
                    model.softMapQuake = 0;
                    model.softMapQuakeSupported = false;
                }

                // The twelve voices are read through RoundRobinSfx.FACTORY in the same order the
                // writer emits them.
                model.selectVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.moveVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.attackVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.buildVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.repairVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.loadVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.unloadVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.deployVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.undeployVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.hurtVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.deathVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                model.idleVoice = (RoundRobinSfx) RoundRobinSfx.FACTORY.read(reader, resolver);
                // The pad sound uses the same inline flagged slot frame as the other optional
                // slots.
                SfxSlot pad = null;
                if (reader.readFlag()) {
                    reader.enterFrame(1);
                    pad = new SfxSlot();
                    pad.handle = resolver.findSound(Diagnostics.readIntCode(reader));
                    pad.volume = reader.readFloat();
                    pad.pitch = reader.readFloat();
                    reader.finishFrame();
                }

                model.padFx = pad;
                model.spawnCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.despawnCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.upgradeCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.captureCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.lossCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.alertCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.readyCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.fireCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.impactCue = resolver.findSound(Diagnostics.readIntCode(reader));
                model.ambientCue = resolver.findSound(Diagnostics.readIntCode(reader));
                return model;
            }
        }
    }

    /**
     * Returns the layout version this codec writes for its id, which equals the highest version
     * that readBody's branch for that id tests: 2 for ids 1, 13, 14, 18 and 22, 6 for the FxModel
     * default, and 1 for the rest. Nested frame versions, such as the 2 inside id 12 entries, are
     * carried by the frames themselves and are not counted here.
     */
    @Override
    public final int getTypeTag() {
        switch (this.typeId) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 1;
            case 6:
                return 1;
            case 7:
                return 1;
            case 8:
                return 1;
            case 9:
                return 1;
            case 10:
                return 1;
            case 11:
                return 1;
            case 12:
                return 1;
            case 13:
                return 2;
            case 14:
                return 2;
            case 15:
                return 1;
            case 16:
                return 1;
            case 17:
                return 1;
            case 18:
                return 2;
            case 19:
                return 1;
            case 20:
                return 1;
            case 21:
                return 1;
            case 22:
                return 2;
            case 23:
                return 1;
            case 24:
                return 1;
            case 25:
                return 1;
            case 26:
                return 1;
            case 27:
                return 1;
            case 28:
                return 1;
            default:
                return 6;
        }
    }

    /**
     * Writes value for this id in the layout readBody expects, casting context and value to the
     * branch's types. A missing reference is written as a null key through
     * Diagnostics.writeIntCode. noKey is a null local, so branches passing noKey and those passing
     * null write the same thing.
     */
    @Override
    public final void writeValue(TaggedWriter writer, Object context, Object value) throws IoError {
        AssetCache iconCodec = MultiLayerIcon.FACTORY;
        IntCode noKey = null;
        switch (this.typeId) {
            case 0: {
                Resolver resolver = (Resolver) context;
                StockItemFx fx = (StockItemFx) value;
                iconCodec.write(writer, resolver, fx.icon);
                iconCodec.write(writer, resolver, fx.iconStore);
                Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : noKey);
                return;
            }
            case 1: {
                Resolver resolver = (Resolver) context;
                SlotFx fx = (SlotFx) value;
                iconCodec.write(writer, resolver, fx.icon);
                // The sound slot section opens with writeAltTaggedInt(2) and closes with
                // writeAltTaggedInt(1); readBody case 1 reads it only from version 2.
                writer.writeAltTaggedInt(2);
                SfxSlot slot = fx.sfxSlot;
                if (slot != null) {
                    writer.writeFlag(true);
                    writer.writeTaggedInt(1);
                    Diagnostics.writeIntCode(writer, slot.handle != null ? slot.handle.val : noKey);
                    writer.writeFloat(slot.volume);
                    writer.writeFloat(slot.pitch);
                    writer.writeFrameEnd();
                } else {
                    writer.writeFlag(false);
                }

                writer.writeAltTaggedInt(1);
                return;
            }
            case 2: {
                Resolver resolver = (Resolver) context;
                PlateFx fx = (PlateFx) value;
                iconCodec.write(writer, resolver, fx.icon);
                Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : noKey);
                return;
            }
            case 3: {
                Scenario scenario = (Scenario) context;
                TreeHolder holder = (TreeHolder) value;
                Diagnostics.writeIntCode(writer, holder.root != null ? holder.root.key : noKey);
                return;
            }
            case 4: {
                Scenario scenario = (Scenario) context;
                UnlockChecker checker = (UnlockChecker) value;
                // The count goes out as a short cast of the set size, so round trips hold for up
                // to 32767 ideas.
                writer.putShort((short) checker.ideas.list.size);

                for (int i = 0; i < checker.ideas.list.size; ++i) {
                    Idea idea = (Idea) checker.ideas.list.get(i);
                    KeyCodec.writeIntKey(writer, idea.key);
                }
                return;
            }
            case 5: {
                Scenario scenario = (Scenario) context;
                FocusResolver focusResolver = (FocusResolver) value;
                Diagnostics.writeIntCode(writer, focusResolver.focus != null ? focusResolver.focus.key : noKey);
                return;
            }
            case 6: {
                Scenario scenario = (Scenario) context;
                Asset asset = (Asset) value;
                writer.putByte((byte) asset.items.list.size);

                for (int i = 0; i < asset.items.list.size; ++i) {
                    ItemCount itemCount = asset.items.getValue(i);
                    if (itemCount != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        KeyCodec.writeByteKey(writer, itemCount.item.itemId);
                        writer.writeInt(itemCount.amount);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }
                return;
            }
            case 7: {
                Scenario scenario = (Scenario) context;
                ItemCount itemCount = (ItemCount) value;
                KeyCodec.writeByteKey(writer, itemCount.item.itemId);
                writer.writeInt(itemCount.amount);
                return;
            }
            case 8: {
                World world = (World) context;
                Tag tag = (Tag) value;
                writer.writeString(tag.label);
                int count = tag.peer.size;
                int[] emptyInts = MathUtil.EMPTY_INTS;
                // The count is capped at 50, so only the first 50 subscriptions are written and a
                // longer list reads back with 50 entries. The cap also keeps the count within the
                // signed byte written next.
                if (50 <= count) {
                    count = 50;
                }
                writer.putByte((byte) count);

                for (int i = 0; i < count; ++i) {
                    Subscription subscription = tag.peer.get(i);
                    if (subscription != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        Vec3i position = subscription.stream;
                        // Position packed as (scaledX << 16) | screenOffsetYZ.
                        writer.writeInt(position.scaledX() << 16 | position.screenOffsetYZ());
                        writer.writeFlag(subscription.active);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }
                return;
            }
            case 9: {
                World world = (World) context;
                Subscription subscription = (Subscription) value;
                // Same packing as each case 8 entry; readBody case 9 splits it the same way, with
                // the offset in the low half.
                writer.writeInt(subscription.stream.scaledX() << 16 | subscription.stream.screenOffsetYZ());
                writer.writeFlag(subscription.active);
                return;
            }
            case 10: {
                Scenario scenario = (Scenario) context;
                FactionSpawns spawns = (FactionSpawns) value;
                writer.writeInt(spawns.factionSpawn.list.size);

                for (int i = 0; i < spawns.factionSpawn.list.size; ++i) {
                    Model model = (Model) spawns.factionSpawn.list.get(i);
                    Diagnostics.writeIntCode(writer, model.key);
                }
                return;
            }
            case 11: {
                Scenario scenario = (Scenario) context;
                SpawnTable table = (SpawnTable) value;
                writer.putShort((short) table.spawnsByPiece.list.size);

                for (int i = 0; i < table.spawnsByPiece.list.size; ++i) {
                    Focus focus = (Focus) table.spawnsByPiece.list.get(i);
                    KeyCodec.writeIntKey(writer, focus.key);
                    // The value is taken by index, so writing leaves the order map intact.
                    FactionSpawn.cacheKey.write(writer, scenario, (FactionSpawn) table.spawnsByPiece.getValue(i));
                }
                return;
            }
            case 12: {
                Scenario scenario = (Scenario) context;
                FactionSpawn spawn = (FactionSpawn) value;
                // A null commander is written as a null key, unlike the per-entry model keys
                // below, which are dereferenced directly.
                Diagnostics.writeIntCode(writer, spawn.commander != null ? spawn.commander.key : noKey);
                writer.putShort((short) spawn.pieceCounts.list.size);

                for (int i = 0; i < spawn.pieceCounts.list.size; ++i) {
                    Model model = (Model) spawn.pieceCounts.list.get(i);
                    KeyCodec.writeIntKey(writer, model.key);
                    // Taken by index, like the spawn table; the flagged frame is version
                    // 2 so readers take the allowed flag.
                    SpawnCount spawnCount = (SpawnCount) spawn.pieceCounts.getValue(i);
                    if (spawnCount != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(2);
                        KeyCodec.writeIntKey(writer, spawnCount.piece.key);
                        writer.writeInt(spawnCount.count);
                        writer.writeAltTaggedInt(2);
                        writer.writeFlag(spawnCount.allowed);
                        writer.writeAltTaggedInt(1);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }
                return;
            }
            case 13: {
                Scenario scenario = (Scenario) context;
                SpawnCount spawnCount = (SpawnCount) value;
                // piece is dereferenced without a null check, so a SpawnCount must have a piece to
                // be written.
                KeyCodec.writeIntKey(writer, spawnCount.piece.key);
                writer.writeInt(spawnCount.count);
                writer.writeAltTaggedInt(2);
                writer.writeFlag(spawnCount.allowed);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 14: {
                World world = (World) context;
                Squad squad = (Squad) value;
                // The layout order is route cost, target box, locked level, piece ids, route map,
                // route chain, then start pairs; readBody case 14 follows it step for step.
                writer.putShort(squad.routeCost);
                Vec3i.lookupTable.write(writer, squad.targetBox);
                Levels.CODEC.writeValue(writer, squad.lockedType);
                writer.writeInt(squad.pieces.size);

                for (int i = 0; i < squad.pieces.size; ++i) {
                    Piece piece = (Piece) squad.pieces.get(i);
                    writer.writeLong(piece.id);
                }

                writer.putShort((short) squad.routes.list.size);

                for (int i = 0; i < squad.routes.list.size; ++i) {
                    Piece piece = (Piece) squad.routes.list.get(i);
                    writer.writeLong(piece.id);
                    // Taken by index, so writing leaves the route states in the map.
                    RouteState.FIXED_POOL.writeValue(writer, (RouteState) squad.routes.getValue(i));
                }

                int stepCount = 0;

                // Walks the chain from the head through previous, writing one true flag per state
                // and counting steps, so the loop below writes exactly one start pair per state.
                // The trailing false ends the chain for the reader.
                for (RouteState step = squad.route; step != null; step = step.previous) {
                    writer.writeFlag(true);
                    RouteState.FIXED_POOL.writeValue(writer, step);
                    ++stepCount;
                }

                writer.writeFlag(false);
                // Start pairs sit in a version 2 section. X is narrowed to a short, so only its
                // low 16 bits survive, while Y stays a full int. Both ring buffers must hold a
                // value for every chain step.
                writer.writeAltTaggedInt(2);

                for (int i = 0; i < stepCount; ++i) {
                    writer.putShort((short) squad.routeStartX.getInt(i));
                    writer.writeInt(squad.routeStartY.getInt(i));
                }

                writer.writeAltTaggedInt(1);
                writer.writeFlag(squad.moved);
                return;
            }
            case 15: {
                Resolver resolver = (Resolver) context;
                ArenaTurf turf = (ArenaTurf) value;
                // Each of the five graphic arrays is a short length followed by each element's
                // key, or -1 for a null array; readBody case 15 reads the same pattern back
                // through Strings.readGfx.
                if (turf.rendMajor != null) {
                    writer.putShort((short) turf.rendMajor.length);

                    for (int i = 0; i < turf.rendMajor.length; ++i) {
                        KeyCodec.writeIntKey(writer, turf.rendMajor[i].key);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                if (turf.rendMajorTransition != null) {
                    writer.putShort((short) turf.rendMajorTransition.length);

                    for (int i = 0; i < turf.rendMajorTransition.length; ++i) {
                        KeyCodec.writeIntKey(writer, turf.rendMajorTransition[i].key);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.writeInt(turf.distMajor);
                if (turf.rendMinor != null) {
                    writer.putShort((short) turf.rendMinor.length);

                    for (int i = 0; i < turf.rendMinor.length; ++i) {
                        KeyCodec.writeIntKey(writer, turf.rendMinor[i].key);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                if (turf.rendMinorTransition != null) {
                    writer.putShort((short) turf.rendMinorTransition.length);

                    for (int i = 0; i < turf.rendMinorTransition.length; ++i) {
                        KeyCodec.writeIntKey(writer, turf.rendMinorTransition[i].key);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.putShort(turf.distMinor);
                writer.putByte(turf.randMinor);
                writer.putShort(turf.randMinorSeparation);
                writer.writeInt(turf.tileIndex);
                Diagnostics.writeIntCode(writer, turf.singleTile != null ? turf.singleTile.key : null);
                if (turf.rendDecal != null) {
                    writer.putShort((short) turf.rendDecal.length);

                    for (int i = 0; i < turf.rendDecal.length; ++i) {
                        KeyCodec.writeIntKey(writer, turf.rendDecal[i].key);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.putShort(turf.randDecal);
                // The select sound uses the inline flagged slot frame, matching the read in case
                // 15.
                SfxSlot select = turf.playSelect;
                if (select != null) {
                    writer.writeFlag(true);
                    writer.writeTaggedInt(1);
                    Diagnostics.writeIntCode(writer, select.handle != null ? select.handle.val : null);
                    writer.writeFloat(select.volume);
                    writer.writeFloat(select.pitch);
                    writer.writeFrameEnd();
                } else {
                    writer.writeFlag(false);
                }

                Diagnostics.writeIntCode(writer, turf.bundle != null ? turf.bundle.val : noKey);
                return;
            }
            case 16: {
                AssetBank bank = (AssetBank) context;
                EffectManager effects = (EffectManager) value;
                Resolver resolver = effects.resolver;
                // getClass fails with NullPointerException on a null resolver before its bank is
                // touched.
                resolver.getClass();
                // Before anything is written, the manager's resolver is pointed at
                // BankHolder.defaultBank, so this call changes the resolver's state; the AssetBank
                // context is not used for writing.
                resolver.bank = BankHolder.defaultBank;
                FXSetup style = effects.style;
                if (style != null) {
                    // The style frame is tagged version 2 and has no presence flag.
                    // toolTargetAimLinker alone sits in its version 2 section, and each of the
                    // other eighteen keys is written as null when unset.
                    writer.writeTaggedInt(2);
                    FXSetup.DEFAULT.getClass();
                    Diagnostics.writeIntCode(writer, style.toolSelect != null ? style.toolSelect.key : null);
                    Diagnostics.writeIntCode(writer, style.toolSelectPal != null ? style.toolSelectPal.key : null);
                    Diagnostics.writeIntCode(writer, style.toolSelectFoe != null ? style.toolSelectFoe.key : null);
                    Diagnostics.writeIntCode(writer, style.toolSelectBox != null ? style.toolSelectBox.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTarget != null ? style.toolTarget.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAdd != null ? style.toolTargetAdd.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimAttack != null ? style.toolTargetAimAttack.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimAttackBig != null ? style.toolTargetAimAttackBig.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimOccupy != null ? style.toolTargetAimOccupy.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimPrying != null ? style.toolTargetAimPrying.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimJobber != null ? style.toolTargetAimJobber.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimHoster != null ? style.toolTargetAimHoster.key : null);
                    writer.writeAltTaggedInt(2);
                    Diagnostics.writeIntCode(writer, style.toolTargetAimLinker != null ? style.toolTargetAimLinker.key : null);
                    writer.writeAltTaggedInt(1);
                    Diagnostics.writeIntCode(writer, style.toolPatrol != null ? style.toolPatrol.key : null);
                    Diagnostics.writeIntCode(writer, style.toolUnload != null ? style.toolUnload.key : null);
                    Diagnostics.writeIntCode(writer, style.toolCreate != null ? style.toolCreate.key : null);
                    Diagnostics.writeIntCode(writer, style.toolCreateBox != null ? style.toolCreateBox.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTiling != null ? style.toolTiling.key : null);
                    Diagnostics.writeIntCode(writer, style.toolTilingBox != null ? style.toolTilingBox.key : null);
                    writer.writeFrameEnd();
                }

                writer.writeInt(effects.actorCastFx.list.size);

                // Keys come from the store's list by index and values from getValue(i), so each
                // key is followed by its own value.
                for (int i = 0; i < effects.actorCastFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.actorCastFx.list.get(i));
                    ActorCastFx.CODEC.write(writer, resolver, (ActorCastFx) effects.actorCastFx.getValue(i));
                }

                writer.writeInt(effects.actorRootFx.list.size);

                // Root and team entries are written inline as flagged frames holding an icon and a
                // graphic key; readBody reads them back through StockIconFx.CODEC and
                // IconRendFx.CODEC.
                for (int i = 0; i < effects.actorRootFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.actorRootFx.list.get(i));
                    StockIconFx fx = (StockIconFx) effects.actorRootFx.getValue(i);
                    if (fx != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, fx.icon);
                        Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : null);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                writer.writeInt(effects.groupTeamFx.list.size);

                for (int i = 0; i < effects.groupTeamFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.groupTeamFx.list.get(i));
                    IconRendFx fx = (IconRendFx) effects.groupTeamFx.getValue(i);
                    if (fx != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, fx.icon);
                        Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : null);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                // Stock items, turfs and weapons take byte counts; race, epoch and study take
                // short counts; the other tables take ints.
                writer.putByte((byte) effects.stockItemFx.list.size);

                for (int i = 0; i < effects.stockItemFx.list.size; ++i) {
                    KeyCodec.writeByteKey(writer, (ByteValue) effects.stockItemFx.list.get(i));
                    StockItemFx fx = (StockItemFx) effects.stockItemFx.getValue(i);
                    if (fx != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, fx.icon);
                        iconCodec.write(writer, resolver, fx.iconStore);
                        Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : null);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                writer.putShort((short) effects.traitRaceFx.list.size);

                for (int i = 0; i < effects.traitRaceFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.traitRaceFx.list.get(i));
                    PlateFx fx = (PlateFx) effects.traitRaceFx.getValue(i);
                    if (fx != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, fx.icon);
                        Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : null);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                writer.putShort((short) effects.epochAeonFx.list.size);

                for (int i = 0; i < effects.epochAeonFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.epochAeonFx.list.get(i));
                    BadgeFx fx = (BadgeFx) effects.epochAeonFx.getValue(i);
                    if (fx != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, fx.icon);
                        Diagnostics.writeIntCode(writer, fx.rend != null ? fx.rend.key : null);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                writer.putShort((short) effects.studyIdeaFx.list.size);

                for (int i = 0; i < effects.studyIdeaFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.studyIdeaFx.list.get(i));
                    SlotFx.CODEC.write(writer, resolver, (SlotFx) effects.studyIdeaFx.getValue(i));
                }

                writer.writeInt(effects.figureFx.list.size);

                for (int i = 0; i < effects.figureFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.figureFx.list.get(i));
                    Figure.DEFAULT_LAYOUT.write(writer, resolver, (Figure) effects.figureFx.getValue(i));
                }

                FxArena arena = effects.arena;
                if (arena != null) {
                    // The arena frame is tagged version 11 and written only when the manager has
                    // an arena, with no flag in front.
                    writer.writeTaggedInt(11);
                    RecordSerializer.writeFields(writer, resolver, arena);
                    writer.writeFrameEnd();
                }

                writer.putByte((byte) effects.arenaTurfFx.list.size);

                for (int i = 0; i < effects.arenaTurfFx.list.size; ++i) {
                    KeyCodec.writeByteKey(writer, (ByteValue) effects.arenaTurfFx.list.get(i));
                    ArenaTurf.EMPTY_TILE.write(writer, resolver, (ArenaTurf) effects.arenaTurfFx.getValue(i));
                }

                writer.putByte((byte) effects.weaponFx.list.size);

                for (int i = 0; i < effects.weaponFx.list.size; ++i) {
                    KeyCodec.writeByteKey(writer, (ByteValue) effects.weaponFx.list.get(i));
                    SpriteRef sprite = (SpriteRef) effects.weaponFx.getValue(i);
                    if (sprite != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, sprite.shape);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                writer.writeInt(effects.pieceSortFx.list.size);

                for (int i = 0; i < effects.pieceSortFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.pieceSortFx.list.get(i));
                    ShapeRef shape = (ShapeRef) effects.pieceSortFx.getValue(i);
                    if (shape != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        iconCodec.write(writer, resolver, shape.shape);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }

                // Only pieceFormFx is written; readBody also fills pieceFormsById from these same
                // entries.
                writer.writeInt(effects.pieceFormFx.list.size);

                for (int i = 0; i < effects.pieceFormFx.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, (IntCode) effects.pieceFormFx.list.get(i));
                    FxModel.TYPE_CODEC.write(writer, resolver, (FxModel) effects.pieceFormFx.getValue(i));
                }
                return;
            }
            case 17: {
                Resolver resolver = (Resolver) context;
                MultiLayerIcon icon = (MultiLayerIcon) value;
                // A null layer array writes -1, which readBody case 17 turns back into null; an
                // empty array writes 0.
                if (icon.layers != null) {
                    writer.putShort((short) icon.layers.length);

                    for (int i = 0; i < icon.layers.length; ++i) {
                        IconLayer.FACTORY.write(writer, resolver, icon.layers[i]);
                    }
                    return;
                }
                writer.putShort((short) -1);
                return;
            }
            case 18: {
                Resolver resolver = (Resolver) context;
                IconLayer layer = (IconLayer) value;
                // The icon and alternateIcon keys, two offsets, then flipped in a version 2
                // section.
                Diagnostics.writeIntCode(writer, layer.icon != null ? layer.icon.key : null);
                Diagnostics.writeIntCode(writer, layer.alternateIcon != null ? layer.alternateIcon.key : noKey);
                writer.putShort(layer.offsetX);
                writer.putShort(layer.offsetY);
                writer.writeAltTaggedInt(2);
                writer.writeFlag(layer.flipped);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 19: {
                Resolver resolver = (Resolver) context;
                SfxSlot slot = (SfxSlot) value;
                Diagnostics.writeIntCode(writer, slot.handle != null ? slot.handle.val : noKey);
                writer.writeFloat(slot.volume);
                writer.writeFloat(slot.pitch);
                return;
            }
            case 20: {
                Resolver resolver = (Resolver) context;
                RoundRobinSfx sfx = (RoundRobinSfx) value;
                // An empty slot array writes 0, which readBody case 20 maps to the shared EMPTY
                // instance rather than a new empty one.
                writer.putShort((short) sfx.slots.length);

                for (int i = 0; i < sfx.slots.length; ++i) {
                    SfxSlot slot = sfx.slots[i];
                    if (slot != null) {
                        writer.writeFlag(true);
                        writer.writeTaggedInt(1);
                        Diagnostics.writeIntCode(writer, slot.handle != null ? slot.handle.val : null);
                        writer.writeFloat(slot.volume);
                        writer.writeFloat(slot.pitch);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeFlag(false);
                    }
                }
                return;
            }
            // Ids 21 to 26 and 28 hand off to the private helpers above, while id 27 is written
            // inline.
            case 21:
                this.writeLongList(writer, context, value);
                return;
            case 22:
                this.writeEntry(writer, context, value);
                return;
            case 23:
                this.writeCollection(writer, context, value);
                return;
            case 24:
                this.writeRecord(writer, context, value);
                return;
            case 25:
                this.writeSummary(writer, context, value);
                return;
            case 26:
                this.writeTagged(writer, context, value);
                return;
            case 27: {
                World world = (World) context;
                SequentialIdGenerator generator = (SequentialIdGenerator) value;
                // Id 27 writes only the counter, without the kind byte that id 26 puts in front.
                writer.writeLong(generator.current);
                return;
            }
            case 28:
                this.writeLongValue(writer, context, value);
                return;
            // The FxModel write mirrors the default read branch field for field. Each
            // writeAltTaggedInt(n) opens a section that readers below version n skip, and
            // writeAltTaggedInt(1) closes it.
            default: {
                Resolver resolver = (Resolver) context;
                FxModel model = (FxModel) value;
                iconCodec.write(writer, resolver, model.iniEffect);
                iconCodec.write(writer, resolver, model.modEffect);
                iconCodec.write(writer, resolver, model.runEffect);
                iconCodec.write(writer, resolver, model.delEffect);
                iconCodec.write(writer, resolver, model.hitEffect);
                iconCodec.write(writer, resolver, model.defEffect);
                iconCodec.write(writer, resolver, model.volEffect);
                iconCodec.write(writer, resolver, model.padEffect);
                if (model.iniTiles != null) {
                    writer.putShort((short) model.iniTiles.length);

                    for (int i = 0; i < model.iniTiles.length; ++i) {
                        AutoTile.defaults.write(writer, resolver, model.iniTiles[i]);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.writeFlag(model.iniLoop);
                writer.putShort((short) model.iniOffset);
                if (model.modTiles != null) {
                    writer.putShort((short) model.modTiles.length);

                    for (int i = 0; i < model.modTiles.length; ++i) {
                        AutoTile.defaults.write(writer, resolver, model.modTiles[i]);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.writeFlag(model.modLoop);
                writer.putShort((short) model.modOffset);
                if (model.runTiles != null) {
                    writer.putShort((short) model.runTiles.length);

                    for (int i = 0; i < model.runTiles.length; ++i) {
                        AutoTile.defaults.write(writer, resolver, model.runTiles[i]);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.writeFlag(model.runLoop);
                writer.putShort((short) model.runOffset);
                if (model.delTiles != null) {
                    writer.putShort((short) model.delTiles.length);

                    for (int i = 0; i < model.delTiles.length; ++i) {
                        AutoTile.defaults.write(writer, resolver, model.delTiles[i]);
                    }
                } else {
                    writer.putShort((short) -1);
                }

                writer.writeFlag(model.delLoop);
                writer.putShort((short) model.delOffset);
                // The curves live in a version 3 section; all five are written whether or not they
                // are set.
                writer.writeAltTaggedInt(3);
                RearList.CACHE.writeValue(writer, model.iniCurveA);
                RearList.CACHE.writeValue(writer, model.modCurve);
                RearList.CACHE.writeValue(writer, model.runCurve);
                RearList.CACHE.writeValue(writer, model.delCurve);
                RearList.CACHE.writeValue(writer, model.defCurve);
                writer.writeAltTaggedInt(1);
                writer.putShort(model.hostIniFrame);
                writer.putShort(model.hostIniSpeed);
                writer.putShort(model.hostIniNotch);
                writer.putShort(model.hostModFrame);
                writer.putShort(model.hostModSpeed);
                writer.putShort(model.hostModNotch);
                writer.putShort(model.hostRunFrame);
                writer.putShort(model.hostRunSpeed);
                writer.putShort(model.hostRunNotch);
                writer.putShort(model.hostDelFrame);
                writer.putShort(model.hostDelSpeed);
                writer.putShort(model.hostDelNotch);
                Diagnostics.writeIntCode(writer, model.iniSprite != null ? model.iniSprite.key : null);
                Diagnostics.writeIntCode(writer, model.modSprite != null ? model.modSprite.key : null);
                Diagnostics.writeIntCode(writer, model.runSprite != null ? model.runSprite.key : null);
                Diagnostics.writeIntCode(writer, model.delSprite != null ? model.delSprite.key : null);
                Diagnostics.writeIntCode(writer, model.hitSprite != null ? model.hitSprite.key : null);
                Diagnostics.writeIntCode(writer, model.defSprite != null ? model.defSprite.key : null);
                Diagnostics.writeIntCode(writer, model.volSprite != null ? model.volSprite.key : null);
                Diagnostics.writeIntCode(writer, model.padSprite != null ? model.padSprite.key : null);
                Diagnostics.writeIntCode(writer, model.roofSprite != null ? model.roofSprite.key : null);
                Diagnostics.writeIntCode(writer, model.signSprite != null ? model.signSprite.key : null);
                Diagnostics.writeIntCode(writer, model.quakeSprite != null ? model.quakeSprite.key : null);
                Diagnostics.writeIntCode(writer, model.flashSprite != null ? model.flashSprite.key : null);
                Diagnostics.writeIntCode(writer, model.flickSprite != null ? model.flickSprite.key : null);
                Point.X_FACTORY.writeValue(writer, model.roofAnyPlace);
                Point.X_FACTORY.writeValue(writer, model.signAnyPlace);
                Point.X_FACTORY.writeValue(writer, model.signAnyPlaceBar);
                DetailLevel.CACHE.writeValue(writer, model.signGenGaugeIni);
                writer.writeFlag(model.showGenGaugeIni);
                DetailLevel.CACHE.writeValue(writer, model.signGenGaugeMod);
                writer.writeFlag(model.showGenGaugeMod);
                DetailLevel.CACHE.writeValue(writer, model.signGenGaugeDel);
                writer.writeFlag(model.showGenGaugeDel);
                DetailLevel.CACHE.writeValue(writer, model.signHitGaugePad);
                writer.writeFlag(model.showHitGaugePad);
                DetailLevel.CACHE.writeValue(writer, model.signHitGaugeDef);
                writer.writeFlag(model.showHitGaugeDef);
                DetailLevel.CACHE.writeValue(writer, model.signMovGaugeLen);
                writer.writeFlag(model.showMovGaugeLen);
                // The arm gauge at version 4 and the volume gauge at version 5 are separate
                // sections, so a version 4 reader takes the first and skips the second.
                writer.writeAltTaggedInt(4);
                DetailLevel.CACHE.writeValue(writer, model.signArmGaugeTic);
                writer.writeFlag(model.showArmGaugeTic);
                writer.writeAltTaggedInt(5);
                DetailLevel.CACHE.writeValue(writer, model.signVolGaugeVal);
                writer.writeFlag(model.showVolGaugeVal);
                writer.writeAltTaggedInt(1);
                writer.writeInt(model.signSlot);
                writer.writeFlag(model.fade);
                writer.putByte(model.hardRigShake);
                writer.putByte(model.softMapShake);
                writer.writeFlag(model.softMapShakeSupported);
                writer.putByte(model.softMapFlash);
                writer.writeFlag(model.softMapFlashSupported);
                writer.putByte(model.softMapStain);
                writer.writeFlag(model.softMapStainSupported);
                // The flick section (6) comes before the black and quake section (2), and
                // readBody's checks follow this same order.
                writer.writeAltTaggedInt(6);
                writer.putByte(model.softMapFlick);
                writer.writeFlag(model.softMapFlickSupported);
                writer.writeAltTaggedInt(2);
                writer.putByte(model.softMapBlack);
                writer.writeFlag(model.softMapBlackSupported);
                writer.putByte(model.softMapQuake);
                writer.writeFlag(model.softMapQuakeSupported);
                writer.writeAltTaggedInt(1);
                // The twelve voices go through RoundRobinSfx.FACTORY in the order the default read
                // branch assigns them.
                AssetCache sfxCodec = RoundRobinSfx.FACTORY;
                sfxCodec.write(writer, resolver, model.selectVoice);
                sfxCodec.write(writer, resolver, model.moveVoice);
                sfxCodec.write(writer, resolver, model.attackVoice);
                sfxCodec.write(writer, resolver, model.buildVoice);
                sfxCodec.write(writer, resolver, model.repairVoice);
                sfxCodec.write(writer, resolver, model.loadVoice);
                sfxCodec.write(writer, resolver, model.unloadVoice);
                sfxCodec.write(writer, resolver, model.deployVoice);
                sfxCodec.write(writer, resolver, model.undeployVoice);
                sfxCodec.write(writer, resolver, model.hurtVoice);
                sfxCodec.write(writer, resolver, model.deathVoice);
                sfxCodec.write(writer, resolver, model.idleVoice);
                SfxSlot pad = model.padFx;
                if (pad != null) {
                    writer.writeFlag(true);
                    writer.writeTaggedInt(1);
                    Diagnostics.writeIntCode(writer, pad.handle != null ? pad.handle.val : null);
                    writer.writeFloat(pad.volume);
                    writer.writeFloat(pad.pitch);
                    writer.writeFrameEnd();
                } else {
                    writer.writeFlag(false);
                }

                // Ten cue keys close the layout, in the order readBody assigns spawnCue through
                // ambientCue.
                Diagnostics.writeIntCode(writer, model.spawnCue != null ? model.spawnCue.val : null);
                Diagnostics.writeIntCode(writer, model.despawnCue != null ? model.despawnCue.val : null);
                Diagnostics.writeIntCode(writer, model.upgradeCue != null ? model.upgradeCue.val : null);
                Diagnostics.writeIntCode(writer, model.captureCue != null ? model.captureCue.val : null);
                Diagnostics.writeIntCode(writer, model.lossCue != null ? model.lossCue.val : null);
                Diagnostics.writeIntCode(writer, model.alertCue != null ? model.alertCue.val : null);
                Diagnostics.writeIntCode(writer, model.readyCue != null ? model.readyCue.val : null);
                Diagnostics.writeIntCode(writer, model.fireCue != null ? model.fireCue.val : null);
                Diagnostics.writeIntCode(writer, model.impactCue != null ? model.impactCue.val : null);
                Diagnostics.writeIntCode(writer, model.ambientCue != null ? model.ambientCue.val : noKey);
                return;
            }
        }
    }
}
