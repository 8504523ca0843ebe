/*
 * Reads and writes many kinds of game data records in a tagged binary form, with one instance of
 * the class handling one record kind, chosen by an int code. readBody receives a reader, a context
 * and a depth. The context supplies the lookups and is a Scenario for most codes, a Mission for 25
 * and 28, a Resolver for 29, and a ResearchTree for 30 and the default. The depth is the version
 * the data was written at. Fields added in later versions are read only when depth reaches their
 * version, and otherwise get defaults. writeValue writes every version group, and getTypeTag
 * reports the newest version. Nested values go to other codecs, and referenced models travel as
 * int keys that the context resolves again on read.
 */
package app.codec;

import app.account.UserId;
import app.asset.AssetCache;
import app.asset.ValueCodec;
import app.codec2.ToolList;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.RankedList;
import app.combat.AmmoConfig;
import app.combat.Armament;
import app.combat.ForgeConfig;
import app.combat.HitProfile;
import app.combat.Job;
import app.combat.ModelSpec;
import app.combat.MountBay;
import app.combat.MovementConfig;
import app.combat.ObjectDefinition;
import app.combat.PositionSpec;
import app.combat.PowerPole;
import app.combat.RelayDef;
import app.combat.CraftRecipe;
import app.combat.TmpSettings;
import app.combat.UnitValidator;
import app.combat.WeaponConfig;
import app.crash.Diagnostics;
import crash.KeyCodec;
import app.error.IoError;
import app.fault.SerializationFault;
import app.film.PictBase;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.ids.Suid;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.model5.HatchEntry;
import app.model5.Model;
import app.model5.WeaponDef;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import app.objects.Configuration;
import app.objects.Descriptor;
import app.objects.LocalizedText;
import app.objects.Record;
import app.objects.Slot;
import app.objects.Table;
import app.time.DateTime;
import game.AlertLevel;
import game.Scenario;
import game.mission.Mission;
import research.ResearchTree;
import research.model.Focus;
import research.model.Idea;
import research.plan.ResearchPlan;
import stock.Asset;
import stock.ItemCount;

/**
 * Serializer for many record kinds, picked by the type code given at construction. The readBody,
 * writeValue and getTypeTag switches must handle the same codes in the same field order. Any code outside
 * 0 to 28 and 30 falls into the research plan branch.
 */
public final class TypeCodec extends AssetCache {
    /**
     * Code of the record kind, set once at construction. readBody, writeValue and getTypeTag each
     * switch on it, so an instance reads, writes and reports the version of exactly one layout.
     */
    public final int type;

    /**
     * Checks no range. Any int is accepted, and a code with no branch of its own lands in the
     * default branch of all three switches.
     */
    public TypeCodec(int type) {
        this.type = type;
    }

    /**
     * Decodes a Table for code 27 from an id code and a short count of slots. Each slot holds a
     * figure id, a label, an enabled flag and a fallback figure id, and writeBlockList writes them
     * in that same order. The depth is not consulted, which matches getTypeTag returning 1 for
     * this code.
     */
    private Object readBlockList(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        Table table = new Table();
        table.id = Diagnostics.readIntCode(reader);
        int n = reader.readShort();
        table.entries = new ObjectList(n, true);
        for (int i = 0; i < n; ++i) {
            Slot e = new Slot();
            table.entries.add(e);
            // Figure ids are resolved with getFigureById as they are read, so the Scenario must
            // already hold its figures before any Table is decoded. Whatever the lookup returns
            // for a code is stored as it is.
            e.kind = scenario.getFigureById(Diagnostics.readIntCode(reader));
            e.label = reader.readString();
            e.enabled = reader.readBoolean();
            e.fallbackKind = scenario.getFigureById(Diagnostics.readIntCode(reader));
        }
        return table;
    }

    /**
     * Decodes a Configuration for code 28 with no version gates. Three parts are optional: the two
     * DateTimes and the owner. Each uses the same pattern: a presence boolean, then, when true, a
     * block opened with enterFrame(1) and closed with finishFrame. This matches writeTaggedInt(1)
     * and writeFrameEnd in writeVehicleRecord.
     */
    private Object readVehicleRecord(FlowControlReader reader, Object context, int depth) {
        Mission mission = (Mission) context;
        Configuration configuration = new Configuration();
        configuration.settings = (ModInfo) ModInfo.CREATOR.readValue(reader);
        // One PackLocator codec decodes primary and then secondary. Neither value has a marker of
        // its own, so only their order in the stream tells them apart.
        ValueCodec cache = PackLocator.CREATOR;
        configuration.primary = (PackLocator) cache.readValue(reader);
        configuration.secondary = (PackLocator) cache.readValue(reader);
        UserId owner = null;
        DateTime left;
        // A false flag means no block follows and left stays null. writeVehicleRecord writes false
        // exactly when left is null.
        if (reader.readBoolean()) {
            reader.enterFrame(1);
            // The block holds a single long, the one that writeVehicleRecord takes from
            // left.millis.
            left = new DateTime(reader.readLong());
            reader.finishFrame();
        } else {
            left = null;
        }
        configuration.left = left;
        DateTime right;
        if (reader.readBoolean()) {
            reader.enterFrame(1);
            right = new DateTime(reader.readLong());
            reader.finishFrame();
        } else {
            right = null;
        }
        configuration.right = right;
        // The owner block holds a Suid, which is wrapped in a new UserId here. On write, the Suid
        // is taken back out of owner.value.
        if (reader.readBoolean()) {
            reader.enterFrame(1);
            owner = new UserId((Suid) Suid.KEY.readValue(reader));
            reader.finishFrame();
        }
        configuration.owner = owner;
        configuration.title = reader.readString();
        configuration.subtitle = reader.readString();
        configuration.info = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
        configuration.count = reader.readInt();
        // The local cache variable is reassigned to the ToolList codec, so first, second and third
        // are decoded by one codec in that fixed order.
        cache = ToolList.EMPTY;
        configuration.first = (ToolList) cache.readValue(reader);
        configuration.second = (ToolList) cache.readValue(reader);
        configuration.third = (ToolList) cache.readValue(reader);
        return configuration;
    }

    /**
     * Writes a ModelSpec for code 16 in the order that readBody's case 16 reads. flagW sits
     * between writeAltTaggedInt(2) and writeAltTaggedInt(1), which pairs with the depth >= 2 test
     * on the read side. Data from a version 1 writer lacks flagW, and it reads back as false.
     */
    private void writeSceneRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        ModelSpec spec = (ModelSpec) object;
        writer.writeBoolean(spec.enabled);
        writer.writeBoolean(spec.denCover);
        writer.writeBoolean(spec.pit);
        writer.writeAltTaggedInt(2);
        writer.writeBoolean(spec.flagW);
        writer.writeAltTaggedInt(1);
        BoxLayout.cache.writeValue(writer, spec.kind);
        // mode is optional. A null mode writes only false. Otherwise the writer writes true and a
        // block holding the single bits byte, which case 16 reads back into a new DirectionSet.
        if (spec.mode != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            writer.writeByte(spec.mode.bits);
            writer.writeFrameEnd();
        } else {
            writer.writeBoolean(false);
        }
        // The models set is written as a short count and then each model's int key. The count
        // comes from the same list the loop walks, so the count and the number of keys written
        // agree. The reader resolves each key again with getModelById.
        writer.writeShort((short) spec.models.list.size);
        for (int i = 0; i < spec.models.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) spec.models.list.get(i)).key);
        }
        writer.writeBoolean(spec.ready);
        writer.writeBoolean(spec.lckReach);
        writer.writeBoolean(spec.flagJ);
        writer.writeBoolean(spec.flagK);
        writer.writeBoolean(spec.flagL);
        writer.writeBoolean(spec.modCliff);
        writer.writeBoolean(spec.flagN);
        writer.writeBoolean(spec.flagO);
        // pathIds uses a byte count, with -1 standing for null, so the reader's pathCount >= 0
        // test tells an empty array (0) from a missing one (-1). Because the length is cast to
        // byte, the array must hold at most 127 ids to come back with the same count.
        if (spec.pathIds != null) {
            writer.writeByte((byte) spec.pathIds.length);
            for (int i = 0; i < spec.pathIds.length; ++i) {
                writer.writeInt(spec.pathIds[i]);
            }
        } else {
            writer.writeByte((byte) -1);
        }
        // anchor may be null. Only its key code is written, and case 16 looks the model up again
        // with getModelById.
        IntCode suid = spec.anchor != null ? spec.anchor.key : null;
        Diagnostics.writeIntCode(writer, suid);
        // These two zero counts fill the two notice lists that readBody's case 16 reads and
        // discards. Nothing from those lists reaches ModelSpec.
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        // hatches goes through HatchEntry.hatchKey with the Scenario. Both it and items use short
        // lengths, so each must stay below 32768 entries to read back with the same count.
        writer.writeShort((short) spec.hatches.length);
        for (int i = 0; i < spec.hatches.length; ++i) {
            HatchEntry.hatchKey.write(writer, scenario, spec.hatches[i]);
        }
        writer.writeShort((short) spec.items.size);
        for (int i = 0; i < spec.items.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) spec.items.get(i)).key);
        }
    }

    /**
     * Writes a MovementConfig for code 17 and mirrors readUnitRecord field for field. getTypeTag
     * reports 3 for this code because lenScout, the newest field, sits in the tag 3 group.
     */
    private void writeUnitRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        MovementConfig config = (MovementConfig) object;
        writer.writeInt(config.waySpeed);
        writer.writeBoolean(config.wayPause);
        writer.writeBoolean(config.flagD);
        writer.writeBoolean(config.wayAudit);
        // run and gig go through their own value codecs with no context. readUnitRecord casts the
        // results back to UnitDomain and Movement.
        UnitDomain.CACHE.writeValue(writer, config.run);
        writer.writeBoolean(config.runSpawn);
        writer.writeBoolean(config.descend);
        Movement.LOOKUP.writeValue(writer, config.gig);
        writer.writeBoolean(config.gigEntry);
        writer.writeBoolean(config.gigFloat);
        writer.writeBoolean(config.collides);
        // Five movement values are stored as shorts. Because of the (short) casts, only values
        // from -32768 to 32767 come back unchanged.
        writer.writeShort((short) config.movWater);
        writer.writeShort((short) config.movRainy);
        writer.writeShort((short) config.movSnowy);
        writer.writeShort((short) config.movSnowyPos);
        writer.writeShort((short) config.movFlare);
        // Each ObjectSet is written as a short count taken from its backing list and then each
        // model's int key. readUnitRecord rebuilds the sets in the same order: cap, pry, and later
        // lenAgent, lenForge and lenBay.
        writer.writeShort((short) config.cap.list.size);
        for (int i = 0; i < config.cap.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) config.cap.list.get(i)).key);
        }
        writer.writeShort((short) config.pry.list.size);
        for (int i = 0; i < config.pry.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) config.pry.list.get(i)).key);
        }
        writer.writeBoolean(config.mow);
        writer.writeInt(config.mowShock);
        writer.writeInt(config.dirSpeed);
        writer.writeInt(config.dirLimit);
        writer.writeShort((short) config.dirCoast);
        writer.writeBoolean(config.dirSquad);
        writer.writeInt(config.angSpeed);
        writer.writeInt(config.lenLimit);
        // lenReady is read only at depth 2 or more. lenScout needs depth 3 or more. Tag 1 then
        // restores the base layout for lenCrash onward.
        writer.writeAltTaggedInt(2);
        writer.writeInt(config.lenReady);
        writer.writeAltTaggedInt(3);
        writer.writeBoolean(config.lenScout);
        writer.writeAltTaggedInt(1);
        writer.writeBoolean(config.lenCrash);
        writer.writeInt(config.lenLabor);
        writer.writeInt(config.lenForce);
        // lenStand goes through StandPoint.EMPTY_FACTORY, which takes no context. The same factory
        // writes and reads every stand field in this class.
        StandPoint.EMPTY_FACTORY.writeValue(writer, config.lenStand);
        writer.writeShort((short) config.lenAgent.list.size);
        for (int i = 0; i < config.lenAgent.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) config.lenAgent.list.get(i)).key);
        }
        writer.writeShort((short) config.lenForge.list.size);
        for (int i = 0; i < config.lenForge.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) config.lenForge.list.get(i)).key);
        }
        writer.writeShort((short) config.lenBay.list.size);
        for (int i = 0; i < config.lenBay.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) config.lenBay.list.get(i)).key);
        }
        // Each Notice array is written as a short length and then each element through
        // Notice.TYPE_NOTICE, with the Scenario as context. The five arrays genCease, genCrash,
        // genSpawn, genStart and genTrail follow one another in this order on both sides.
        writer.writeShort((short) config.genCease.length);
        for (int i = 0; i < config.genCease.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, config.genCease[i]);
        }
        writer.writeShort((short) config.genCrash.length);
        for (int i = 0; i < config.genCrash.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, config.genCrash[i]);
        }
        writer.writeShort((short) config.genSpawn.length);
        for (int i = 0; i < config.genSpawn.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, config.genSpawn[i]);
        }
        writer.writeShort((short) config.genStart.length);
        for (int i = 0; i < config.genStart.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, config.genStart[i]);
        }
        writer.writeShort((short) config.genTrail.length);
        for (int i = 0; i < config.genTrail.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, config.genTrail[i]);
        }
        // allOwnValid, anyRunSpawn and lenTrail are the last values in the record. readUnitRecord
        // reads them back before it calls computeDerived.
        writer.writeBoolean(config.allOwnValid);
        writer.writeBoolean(config.anyRunSpawn);
        writer.writeInt(config.lenTrail);
    }

    /**
     * Writes a MountBay for code 18 in readBuildingRecord's order. Only subPerma belongs to
     * version 2, so getTypeTag returns 2 for this code.
     */
    private void writeBuildingRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        MountBay bay = (MountBay) object;
        // bayType goes through Levels.CODEC, and readBuildingRecord casts the result back to
        // Levels.
        Levels.CODEC.writeValue(writer, bay.bayType);
        writer.writeBoolean(bay.hasReach);
        writer.writeBoolean(bay.hasFloor);
        writer.writeBoolean(bay.hasSpare);
        writer.writeBoolean(bay.hasOwnLoad);
        writer.writeBoolean(bay.hasSubFlag);
        writer.writeShort((short) bay.bayModel.list.size);
        for (int i = 0; i < bay.bayModel.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) bay.bayModel.list.get(i)).key);
        }
        // bayEntry is written through Vec3i.lookupTable.write. The reader does not create a new
        // vector: it fills the one the new MountBay already holds, using readInto.
        Vec3i.lookupTable.write(writer, bay.bayEntry);
        writer.writeBoolean(bay.baySwoop);
        // bayStand uses a byte count, unlike the short counts elsewhere in this record, so it must
        // hold at most 127 StandPoints. readBuildingRecord reads the count with readByte.
        writer.writeByte((byte) bay.bayStand.size);
        for (int i = 0; i < bay.bayStand.size; ++i) {
            StandPoint.EMPTY_FACTORY.writeValue(writer, (StandPoint) bay.bayStand.get(i));
        }
        writer.writeBoolean(bay.bayGuard);
        writer.writeBoolean(bay.bayGuide);
        // optionalFlag is written and read with the optional-boolean pair rather than writeBoolean
        // and readBoolean. Both sides must keep using the same pair, or the bytes after it shift.
        writer.writeOptionalBoolean(bay.optionalFlag);
        writer.writeBoolean(bay.forgeGen);
        writer.writeBoolean(bay.out);
        Vec3i.lookupTable.write(writer, bay.outPlace);
        writer.writeBoolean(bay.preRelay);
        writer.writeShort((short) bay.telRelay.list.size);
        for (int i = 0; i < bay.telRelay.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) bay.telRelay.list.get(i)).key);
        }
        writer.writeShort((short) bay.telAdmit.list.size);
        for (int i = 0; i < bay.telAdmit.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) bay.telAdmit.list.get(i)).key);
        }
        // ownTimer is cast to byte, so only values from -128 to 127 come back unchanged. The same
        // holds for mntDrive and mntFight.
        writer.writeByte((byte) bay.ownTimer);
        // telDebit goes through Asset.FACTORY with the Scenario as context, the same codec that
        // readBuildingRecord uses to rebuild it.
        Asset.FACTORY.write(writer, scenario, bay.telDebit);
        writer.writeShort((short) bay.lenModel.list.size);
        for (int i = 0; i < bay.lenModel.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) bay.lenModel.list.get(i)).key);
        }
        writer.writeInt(bay.lenForce);
        writer.writeShort((short) bay.subModel.list.size);
        for (int i = 0; i < bay.subModel.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) bay.subModel.list.get(i)).key);
        }
        writer.writeInt(bay.subForce);
        // subPerma alone forms the version 2 group. A version 1 reader goes straight from subForce
        // to the fixModel count.
        writer.writeAltTaggedInt(2);
        writer.writeBoolean(bay.subPerma);
        writer.writeAltTaggedInt(1);
        writer.writeShort((short) bay.fixModel.list.size);
        for (int i = 0; i < bay.fixModel.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) bay.fixModel.list.get(i)).key);
        }
        writer.writeInt(bay.fixForce);
        writer.writeBoolean(bay.drivesOut);
        writer.writeByte((byte) bay.mntDrive);
        writer.writeByte((byte) bay.mntFight);
        writer.writeBoolean(bay.mntSupply);
        writer.writeBoolean(bay.mntRecon);
        // mntPlace is an ObjectList, not an ObjectSet. readBuildingRecord rebuilds it with add,
        // and the order written is the order read.
        writer.writeShort((short) bay.mntPlace.size);
        for (int i = 0; i < bay.mntPlace.size; ++i) {
            KeyCodec.writeIntKey(writer, bay.mntPlace.get(i).key);
        }
        writer.writeShort((short) bay.genRelay.length);
        for (int i = 0; i < bay.genRelay.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, bay.genRelay[i]);
        }
        writer.writeShort((short) bay.genAdmit.length);
        for (int i = 0; i < bay.genAdmit.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, bay.genAdmit[i]);
        }
    }

    /**
     * Writes a UnitValidator for code 19 and mirrors readTerrainRecord. Version 2 covers the two
     * placeholder booleans and the tnt and bmb reaction block, and version 3 covers the erase
     * flags and the bmb tuning numbers. getTypeTag reports 3 for this code.
     */
    private void writeTerrainRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        UnitValidator validator = (UnitValidator) object;
        writer.writeByte((byte) validator.det);
        writer.writeByte((byte) validator.detNight);
        writer.writeByte((byte) validator.detCloak);
        writer.writeBoolean(validator.fogCloak);
        // Two constant false booleans fill slots that readTerrainRecord passes over with skipTag
        // when depth >= 2. No UnitValidator field holds these values.
        writer.writeAltTaggedInt(2);
        writer.writeBoolean(false);
        writer.writeBoolean(false);
        writer.writeAltTaggedInt(1);
        writer.writeShort((short) validator.capAgent.list.size);
        for (int i = 0; i < validator.capAgent.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) validator.capAgent.list.get(i)).key);
        }
        writer.writeBoolean(validator.capMulti);
        writer.writeBoolean(validator.capReset);
        writer.writeBoolean(validator.nonOwner);
        writer.writeBoolean(validator.effectOnly);
        writer.writeBoolean(validator.useMajor);
        writer.writeBoolean(validator.useDrain);
        writer.writeBoolean(validator.hub);
        writer.writeBoolean(validator.hubMinor);
        // bedHouse and houseCount are cast to short, so only values from -32768 to 32767 come back
        // unchanged.
        writer.writeShort((short) validator.bedHouse);
        writer.writeBoolean(validator.useHouse);
        writer.writeShort((short) validator.houseCount);
        writer.writeBoolean(validator.tnt);
        writer.writeShort((short) validator.tntReacts.length);
        for (int i = 0; i < validator.tntReacts.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, validator.tntReacts[i]);
        }
        // This second version 2 group pairs with the depth >= 2 block in readTerrainRecord. For
        // older data that block sets zero numbers, null models, bmb false and an empty bmbReacts
        // array.
        writer.writeAltTaggedInt(2);
        writer.writeInt(validator.tntReactUsage);
        writer.writeInt(validator.tntReactDelay);
        writer.writeInt(validator.tntReactTimer);
        // The tnt and bmb model references may be null. Only their key codes are written, and
        // readTerrainRecord resolves them with getModelById.
        Model tntTarget = validator.tntReactModel;
        Diagnostics.writeIntCode(writer, tntTarget != null ? tntTarget.key : null);
        writer.writeBoolean(validator.bmb);
        writer.writeShort((short) validator.bmbReacts.length);
        for (int i = 0; i < validator.bmbReacts.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, validator.bmbReacts[i]);
        }
        Model bmbModel = validator.bmbReactModel;
        Diagnostics.writeIntCode(writer, bmbModel != null ? bmbModel.key : null);
        // Version 3 group. Older readers default tntErase and bmbErase to true and the numbers to
        // 0.
        writer.writeAltTaggedInt(3);
        writer.writeBoolean(validator.tntErase);
        writer.writeInt(validator.bmbReactUsage);
        writer.writeBoolean(validator.bmbErase);
        writer.writeInt(validator.bmbReactPower);
        writer.writeInt(validator.bmbReactRange);
        writer.writeAltTaggedInt(1);
        writer.writeBoolean(validator.ragSpawn);
        writer.writeBoolean(validator.ragCrate);
        writer.writeBoolean(validator.ragMover);
        writer.writeBoolean(validator.colGroup);
        writer.writeBoolean(validator.actGroup);
        writer.writeBoolean(validator.actSpawn);
        writer.writeShort((short) validator.subReact.length);
        for (int i = 0; i < validator.subReact.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, validator.subReact[i]);
        }
        writer.writeShort((short) validator.addReact.length);
        for (int i = 0; i < validator.addReact.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, validator.addReact[i]);
        }
        writer.writeShort((short) validator.subCloak.length);
        for (int i = 0; i < validator.subCloak.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, validator.subCloak[i]);
        }
        writer.writeShort((short) validator.addCloak.length);
        for (int i = 0; i < validator.addCloak.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, validator.addCloak[i]);
        }
    }

    /**
     * Writes a PositionSpec for code 20, the layout with the most version groups, and getTypeTag
     * returns 13 for it. The writeAltTaggedInt calls run 2, 1, 4, 6, 13, 12, 7, 8, 9, 12, 10, 1,
     * 3, 1, 13, 1, 5, 1, 6, 11, 1. readCharacterRecord tests depth against the same group numbers
     * in the same order.
     */
    private void writeCharacterRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        PositionSpec spec = (PositionSpec) object;
        // alt and lay2 belong to every version and go through their own codecs with no context.
        Altitude.CODEC.writeValue(writer, spec.alt);
        Order.DEFAULT_TYPE.writeValue(writer, spec.lay2);
        writer.writeAltTaggedInt(2);
        // layShoreMin and layShoreMax are written as raw shorts. For version 1 data the reader
        // substitutes the full short range.
        writer.writeShort(spec.layShoreMin);
        writer.writeShort(spec.layShoreMax);
        writer.writeAltTaggedInt(1);
        LayStyle.DEFAULT_STYLE.writeValue(writer, spec.layStyle);
        writer.writeAltTaggedInt(4);
        // off is the only field of the version 4 group, and jmp is the only field of the version 6
        // group that follows it. readCharacterRecord gives null and false to older data.
        Vec3i.vectorPool.writeValue(writer, spec.off);
        writer.writeAltTaggedInt(6);
        writer.writeBoolean(spec.jmp);
        writer.writeAltTaggedInt(13);
        writer.writeInt(spec.dimRange);
        writer.writeInt(spec.dim);
        writer.writeAltTaggedInt(12);
        // lay is followed by three constant false booleans. readCharacterRecord passes over them
        // with skipTag at depth 12 or more, so no PositionSpec field stores them.
        writer.writeBoolean(spec.lay);
        writer.writeBoolean(false);
        writer.writeBoolean(false);
        writer.writeBoolean(false);
        // From here to the next writeAltTaggedInt(1) the writer emits only constants. The version
        // 7, 8, 9, 12 and 10 groups carry booleans, ints and a long that readCharacterRecord
        // either skips or reads and drops. Their values never reach the spec.
        writer.writeAltTaggedInt(7);
        writer.writeBoolean(false);
        writer.writeBoolean(false);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeBoolean(false);
        writer.writeAltTaggedInt(8);
        writer.writeBoolean(false);
        writer.writeInt(0);
        // A depth 8 stream carries the group 7 and 8 constants but none of the five group 9
        // values. readCharacterRecord takes its depth >= 9 branch only for data of version 9 or
        // later.
        writer.writeAltTaggedInt(9);
        writer.writeInt(0);
        writer.writeBoolean(false);
        writer.writeLong(0L);
        writer.writeInt(0);
        writer.writeInt(0);
        // This second version 12 slot, a single int, is written after the version 9 group. The
        // reader skips it at the same position, not next to the first version 12 group.
        writer.writeAltTaggedInt(12);
        writer.writeInt(0);
        writer.writeAltTaggedInt(10);
        writer.writeInt(0);
        writer.writeAltTaggedInt(1);
        writer.writeBoolean(spec.lax);
        // den, fog, tag and link each go through their own codec with no context and are cast back
        // to their types on read.
        ModFilter.CACHE.writeValue(writer, spec.den);
        // rad and tileRadius are cast to short, while effectiveRad between them is a full int.
        writer.writeShort((short) spec.rad);
        writer.writeInt(spec.effectiveRad);
        writer.writeShort((short) spec.tileRadius);
        FogMode.CACHE.writeValue(writer, spec.fog);
        writer.writeBoolean(spec.sel);
        writer.writeInt(spec.selClass);
        writer.writeBoolean(spec.hasLock);
        writer.writeBoolean(spec.hasOwn);
        writer.writeBoolean(spec.showTitle);
        ModObjective.CACHE.writeValue(writer, spec.tag);
        Theme.cache.writeValue(writer, spec.link);
        // aim is the only field of the version 3 group. Older data reads it back as 0.
        writer.writeAltTaggedInt(3);
        writer.writeInt(spec.aim);
        writer.writeAltTaggedInt(1);
        writer.writeBoolean(spec.pin);
        writer.writeBoolean(spec.eff);
        writer.writeBoolean(spec.effVital);
        writer.writeBoolean(spec.locWater);
        writer.writeBoolean(spec.locEarth);
        // dirBegin belongs to version 13 even though it comes well after fields of versions 3 and
        // 5. Older data gets -1.
        writer.writeAltTaggedInt(13);
        writer.writeShort((short) spec.dirBegin);
        writer.writeAltTaggedInt(1);
        writer.writeBoolean(spec.dirAlter);
        writer.writeBoolean(spec.angAlter);
        // A constant false fills the slot that readCharacterRecord reads with readBoolean and
        // discards right after angAlter.
        writer.writeBoolean(false);
        // genFresh is the version 5 list. Data older than version 5 reads it back as an empty
        // array, not null.
        writer.writeAltTaggedInt(5);
        writer.writeShort((short) spec.genFresh.length);
        for (int i = 0; i < spec.genFresh.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genFresh[i]);
        }
        writer.writeAltTaggedInt(1);
        writer.writeShort((short) spec.genPlace.length);
        for (int i = 0; i < spec.genPlace.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genPlace[i]);
        }
        writer.writeShort((short) spec.genPurge.length);
        for (int i = 0; i < spec.genPurge.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genPurge[i]);
        }
        writer.writeShort((short) spec.genTimed.length);
        for (int i = 0; i < spec.genTimed.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genTimed[i]);
        }
        writer.writeBoolean(spec.allEff);
        writer.writeBoolean(spec.anyVital);
        writer.writeInt(spec.cycTimed);
        writer.writeByte((byte) spec.volTimed);
        writer.writeBoolean(spec.tmpTimed);
        writer.writeBoolean(spec.anyAngAlter);
        // flagBits is cast to byte, so only its low eight bits are stored.
        writer.writeByte((byte) spec.flagBits);
        writer.writeShort((short) spec.genCrush.length);
        for (int i = 0; i < spec.genCrush.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genCrush[i]);
        }
        // The three jump lists, genJumpIn, genJumpOut and genJumpClose, form the version 6 group.
        // Older data reads them back as three empty arrays.
        writer.writeAltTaggedInt(6);
        writer.writeShort((short) spec.genJumpIn.length);
        for (int i = 0; i < spec.genJumpIn.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genJumpIn[i]);
        }
        writer.writeShort((short) spec.genJumpOut.length);
        for (int i = 0; i < spec.genJumpOut.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genJumpOut[i]);
        }
        writer.writeShort((short) spec.genJumpClose.length);
        for (int i = 0; i < spec.genJumpClose.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, spec.genJumpClose[i]);
        }
        // A zero count under tag 11. At depth 11 or more, readCharacterRecord reads this count
        // and, for each entry, reads a flag and skips to the end when the flag is true. With 0
        // there are no entries to read.
        writer.writeAltTaggedInt(11);
        writer.writeShort((short) 0);
        writer.writeAltTaggedInt(1);
    }

    /**
     * Writes an AmmoConfig in the layout read by case 22 of read.
     */
    private void writeRelayRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        AmmoConfig relay = (AmmoConfig) object;
        // type is optional. A null type writes false alone. Otherwise the writer writes true and a
        // block with the stock item's byte key, amount and limit. Case 22 builds a new XetcEntry
        // from those three values and calls updateThreshold, so the entry's other state is rebuilt
        // on read and not stored.
        XetcEntry quota = relay.type;
        if (quota != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            KeyCodec.writeByteKey(writer, quota.target.itemId);
            writer.writeInt(quota.amount);
            writer.writeInt(quota.limit);
            writer.writeFrameEnd();
        } else {
            writer.writeBoolean(false);
        }
        // hostile, limits and targets follow in the order case 22 reads them. targets is a short
        // count and then each model's int key.
        writer.writeBoolean(relay.hostile);
        StandPoint.EMPTY_FACTORY.writeValue(writer, relay.limits);
        writer.writeShort((short) relay.targets.list.size);
        for (int i = 0; i < relay.targets.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) relay.targets.list.get(i)).key);
        }
    }

    /**
     * Writes a CraftRecipe in the layout read by readMapRecord.
     */
    private void writeMapRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        CraftRecipe rankedList = (CraftRecipe) object;
        // values uses a byte count, so a recipe holds at most 127 entries. Each entry uses the
        // same optional block as writeRelayRecord: false for null, otherwise true and a block with
        // item key, amount and limit.
        writer.writeByte((byte) rankedList.values.list.size);
        for (int i = 0; i < rankedList.values.list.size; ++i) {
            XetcEntry quota = (XetcEntry) rankedList.values.getValue(i);
            if (quota != null) {
                writer.writeBoolean(true);
                writer.writeTaggedInt(1);
                KeyCodec.writeByteKey(writer, quota.target.itemId);
                writer.writeInt(quota.amount);
                writer.writeInt(quota.limit);
                writer.writeFrameEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        // mix is written through CraftingRecipe.CACHE with the Scenario. readMapRecord reads it
        // back with the same codec at the same position.
        CraftingRecipe.CACHE.write(writer, scenario, rankedList.mix);
        writer.writeBoolean(rankedList.enabled);
        // mixSpeed, mixBound and the three mix weather values are each cast to byte, so only
        // values from -128 to 127 come back unchanged.
        writer.writeByte((byte) rankedList.mixSpeed);
        writer.writeByte((byte) rankedList.mixBound);
        writer.writeBoolean(rankedList.speedPenalty);
        writer.writeBoolean(rankedList.yieldPenalty);
        writer.writeByte((byte) rankedList.mixRainy);
        writer.writeByte((byte) rankedList.mixSnowy);
        writer.writeByte((byte) rankedList.mixFlare);
        StandPoint.EMPTY_FACTORY.writeValue(writer, rankedList.stand);
        writer.writeShort((short) rankedList.agents.list.size);
        for (int i = 0; i < rankedList.agents.list.size; ++i) {
            KeyCodec.writeIntKey(writer, ((Model) rankedList.agents.list.get(i)).key);
        }
        // genInputs and then genCrafts are the last fields. Each is a short length followed by the
        // notices in array order.
        writer.writeShort((short) rankedList.genInputs.length);
        for (int i = 0; i < rankedList.genInputs.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, rankedList.genInputs[i]);
        }
        writer.writeShort((short) rankedList.genCrafts.length);
        for (int i = 0; i < rankedList.genCrafts.length; ++i) {
            Notice.TYPE_NOTICE.write(writer, scenario, rankedList.genCrafts[i]);
        }
    }

    private void writeItemRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Scenario scenario = (Scenario) context;
        PowerPole p = (PowerPole) object;
        // The PowerPole's stock item is stored by its byte item id. readItemRecord resolves it
        // again with getStockItemById.
        KeyCodec.writeByteKey(writer, p.item.itemId);
        writer.writeInt(p.tieRange);
        writer.writeShort((short) p.tieField);
        writer.writeShort((short) p.tieCount);
        writer.writeBoolean(p.air);
        // modSpill and modFlare form the version 2 group. Data from version 1 reads them back as
        // 100 each.
        writer.writeAltTaggedInt(2);
        writer.writeInt(p.modSpill);
        writer.writeInt(p.modFlare);
        writer.writeAltTaggedInt(1);
        // Eight pairs follow, each a use value as a short and a cap value as a byte, in the order
        // drain, surge, build, fixer, firer, craft, fight, relay. readItemRecord reads the pairs
        // in that same order.
        writer.writeShort((short) p.useDrain);
        writer.writeByte((byte) p.capDrain);
        writer.writeShort((short) p.useSurge);
        writer.writeByte((byte) p.capSurge);
        writer.writeShort((short) p.useBuild);
        writer.writeByte((byte) p.capBuild);
        writer.writeShort((short) p.useFixer);
        writer.writeByte((byte) p.capFixer);
        writer.writeShort((short) p.useFirer);
        writer.writeByte((byte) p.capFirer);
        writer.writeShort((short) p.useCraft);
        writer.writeByte((byte) p.capCraft);
        writer.writeShort((short) p.useFight);
        writer.writeByte((byte) p.capFight);
        writer.writeShort((short) p.useRelay);
        writer.writeByte((byte) p.capRelay);
        // rod is written through the Vec3i table. readItemRecord fills it back into p.rod with
        // readInto, followed by rodFixed and rodJoint.
        Vec3i.lookupTable.write(writer, p.rod);
        writer.writeBoolean(p.rodFixed);
        writer.writeInt(p.rodJoint);
    }

    /**
     * Writes a Record for code 25. Unlike most branches its context is a Mission. The nested
     * Tables are written with mission.type as their context, which matches readAnimationRecord.
     */
    private void writeAnimationRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Mission mission = (Mission) context;
        Record record = (Record) object;
        // key, altKey and code are written as int codes through Diagnostics, with the name string
        // between altKey and code.
        Diagnostics.writeIntCode(writer, record.key);
        Diagnostics.writeIntCode(writer, record.altKey);
        writer.writeString(record.name);
        Diagnostics.writeIntCode(writer, record.code);
        AssetCache tableCodec = Table.FACTORY;
        tableCodec.write(writer, mission.type, record.first);
        tableCodec.write(writer, mission.type, record.second);
        // owner is optional and uses the presence-flag block. Inside the block the descriptor's
        // kind goes out as its code, which is null when kind is null.
        Descriptor desc = record.owner;
        if (desc != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            LocalizedText kind = desc.kind;
            Diagnostics.writeIntCode(writer, kind != null ? kind.code : null);
            writer.writeString(desc.name);
            Diagnostics.writeIntCode(writer, desc.code);
            writer.writeFrameEnd();
        } else {
            writer.writeBoolean(false);
        }
        Diagnostics.writeIntCode(writer, record.ref);
        writer.writeBoolean(record.hidden);
        // level is written with writeShort without a cast and read back with readShort.
        writer.writeShort(record.level);
    }

    /**
     * Writes a Table for code 27, the reverse of readBlockList. Figures are written by their code,
     * and a null kind or a null fallbackKind writes a null code.
     */
    private void writeBlockList(TaggedWriter writer, Object context, Object object) {
        Scenario scenario = (Scenario) context;
        Table table = (Table) object;
        Diagnostics.writeIntCode(writer, table.id);
        // The entry count is taken from the list the loop walks and written as a short.
        // readBlockList uses it both as the list capacity and as the loop bound.
        writer.writeShort((short) table.entries.size);
        for (int i = 0; i < table.entries.size; ++i) {
            Slot slot = (Slot) table.entries.get(i);
            IntCode suid = slot.kind != null ? slot.kind.code : null;
            Diagnostics.writeIntCode(writer, suid);
            writer.writeString(slot.label);
            writer.writeBoolean(slot.enabled);
            Diagnostics.writeIntCode(writer, slot.fallbackKind != null ? slot.fallbackKind.code : null);
        }
    }

    /**
     * Writes a Configuration for code 28 in readVehicleRecord's order, with no version groups.
     * getTypeTag returns 1 for this code.
     */
    private void writeVehicleRecord(TaggedWriter writer, Object context, Object object) throws IoError {
        Mission mission = (Mission) context;
        Configuration configuration = (Configuration) object;
        ModInfo.CREATOR.writeValue(writer, configuration.settings);
        ValueCodec cache = PackLocator.CREATOR;
        cache.writeValue(writer, configuration.primary);
        cache.writeValue(writer, configuration.secondary);
        // The two DateTimes are each written as a presence flag and, when present, a block holding
        // their millis value. A null DateTime writes false alone.
        DateTime left = configuration.left;
        if (left != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            writer.writeLong(left.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeBoolean(false);
        }
        DateTime right = configuration.right;
        if (right != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            writer.writeLong(right.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeBoolean(false);
        }
        // owner is typed as Value, and its value is cast to Suid. The owner must therefore wrap a
        // Suid, as the UserId built by readVehicleRecord does.
        Value owner = configuration.owner;
        if (owner != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            Suid.KEY.writeValue(writer, (Suid) owner.value);
            writer.writeFrameEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeString(configuration.title);
        writer.writeString(configuration.subtitle);
        PictBase.EMPTY_CACHE.writeValue(writer, configuration.info);
        writer.writeInt(configuration.count);
        // The three ToolLists share one codec and are written in the order first, second, third,
        // the order readVehicleRecord decodes them.
        cache = ToolList.EMPTY;
        cache.writeValue(writer, configuration.first);
        cache.writeValue(writer, configuration.second);
        cache.writeValue(writer, configuration.third);
    }

    /**
     * Reads a MovementConfig for code 17, the mirror of writeUnitRecord. Model lists arrive as a
     * short count and int keys, and each key is resolved through the Scenario as it is read.
     * Notice lists are read through Notice.TYPE_NOTICE. computeDerived runs only after every field
     * has a value, including the version gated ones.
     */
    private Object readUnitRecord(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        MovementConfig config = new MovementConfig();
        config.waySpeed = reader.readInt();
        config.wayPause = reader.readBoolean();
        config.flagD = reader.readBoolean();
        config.wayAudit = reader.readBoolean();
        config.run = (UnitDomain) UnitDomain.CACHE.readValue(reader);
        config.runSpawn = reader.readBoolean();
        config.descend = reader.readBoolean();
        config.gig = (Movement) Movement.LOOKUP.readValue(reader);
        config.gigEntry = reader.readBoolean();
        config.gigFloat = reader.readBoolean();
        config.collides = reader.readBoolean();
        config.movWater = reader.readShort();
        config.movRainy = reader.readShort();
        config.movSnowy = reader.readShort();
        config.movSnowyPos = reader.readShort();
        config.movFlare = reader.readShort();
        // Each count is read with readShort and used as the set's initial size and as the loop
        // bound. IntCode.valueOf wraps each raw int before getModelById resolves it.
        int n = reader.readShort();
        config.cap = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            config.cap.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        n = reader.readShort();
        config.pry = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            config.pry.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        config.mow = reader.readBoolean();
        config.mowShock = reader.readInt();
        config.dirSpeed = reader.readInt();
        config.dirLimit = reader.readInt();
        config.dirCoast = reader.readShort();
        config.dirSquad = reader.readBoolean();
        config.angSpeed = reader.readInt();
        config.lenLimit = reader.readInt();
        // lenReady is present only from depth 2 and lenScout only from depth 3. Older data gets 0
        // and false.
        config.lenReady = depth >= 2 ? reader.readInt() : 0;
        config.lenScout = depth >= 3 ? reader.readBoolean() : false;
        config.lenCrash = reader.readBoolean();
        config.lenLabor = reader.readInt();
        config.lenForce = reader.readInt();
        config.lenStand = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
        n = reader.readShort();
        // lenAgent is built with an extra 0.05f argument that the other sets here do not get. The
        // value is not stored in the stream, so every read sets the same one.
        config.lenAgent = new ObjectSet(n, 0.05f);
        for (int i = 0; i < n; ++i) {
            config.lenAgent.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        n = reader.readShort();
        config.lenForge = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            config.lenForge.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        n = reader.readShort();
        config.lenBay = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            config.lenBay.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        // Each of the five Notice arrays is allocated at the exact count read, so an empty list in
        // the data gives a zero-length array, not null.
        n = reader.readShort();
        config.genCease = new Notice[n];
        for (int i = 0; i < n; ++i) {
            config.genCease[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        config.genCrash = new Notice[n];
        for (int i = 0; i < n; ++i) {
            config.genCrash[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        config.genSpawn = new Notice[n];
        for (int i = 0; i < n; ++i) {
            config.genSpawn[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        config.genStart = new Notice[n];
        for (int i = 0; i < n; ++i) {
            config.genStart[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        config.genTrail = new Notice[n];
        for (int i = 0; i < n; ++i) {
            config.genTrail[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        config.allOwnValid = reader.readBoolean();
        config.anyRunSpawn = reader.readBoolean();
        config.lenTrail = reader.readInt();
        // computeDerived is called only after allOwnValid, anyRunSpawn and lenTrail, the last
        // fields, have been read.
        config.computeDerived();
        return config;
    }

    /**
     * Reads a MountBay for code 18, the reverse of writeBuildingRecord. Only subPerma is version
     * gated, and version 1 data gets false. updateFlags runs once at the end, after every list and
     * flag is set.
     */
    private Object readBuildingRecord(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        MountBay bay = new MountBay();
        bay.bayType = (Levels) Levels.CODEC.readValue(reader);
        bay.hasReach = reader.readBoolean();
        bay.hasFloor = reader.readBoolean();
        bay.hasSpare = reader.readBoolean();
        bay.hasOwnLoad = reader.readBoolean();
        bay.hasSubFlag = reader.readBoolean();
        int n = reader.readShort();
        bay.bayModel = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            bay.bayModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        // readInto fills bay.bayEntry in place instead of returning a value, so the new MountBay
        // must already hold that object. outPlace below is read the same way.
        Vec3i.lookupTable.readInto(reader, bay.bayEntry);
        bay.baySwoop = reader.readBoolean();
        // The stand count is a single signed byte. It serves as both the ObjectList capacity and
        // the loop bound.
        byte by = reader.readByte();
        bay.bayStand = new ObjectList(by, true);
        for (int i = 0; i < by; ++i) {
            bay.bayStand.add((StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader));
        }
        bay.bayGuard = reader.readBoolean();
        bay.bayGuide = reader.readBoolean();
        bay.optionalFlag = reader.readOptionalBoolean();
        bay.forgeGen = reader.readBoolean();
        bay.out = reader.readBoolean();
        Vec3i.lookupTable.readInto(reader, bay.outPlace);
        bay.preRelay = reader.readBoolean();
        n = reader.readShort();
        bay.telRelay = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            bay.telRelay.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        n = reader.readShort();
        bay.telAdmit = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            bay.telAdmit.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        bay.ownTimer = reader.readByte();
        // telDebit is built by Asset.FACTORY with the Scenario as context, at the same position
        // where writeBuildingRecord wrote it.
        bay.telDebit = (Asset) Asset.FACTORY.read(reader, scenario);
        n = reader.readShort();
        bay.lenModel = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            bay.lenModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        bay.lenForce = reader.readInt();
        n = reader.readShort();
        bay.subModel = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            bay.subModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        bay.subForce = reader.readInt();
        // A version 1 writer put the fixModel count right after subForce. subPerma must therefore
        // be read only at depth 2 or more, or the fixModel count would be taken from the subPerma
        // byte.
        bay.subPerma = depth >= 2 ? reader.readBoolean() : false;
        n = reader.readShort();
        bay.fixModel = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            bay.fixModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        bay.fixForce = reader.readInt();
        bay.drivesOut = reader.readBoolean();
        bay.mntDrive = reader.readByte();
        bay.mntFight = reader.readByte();
        bay.mntSupply = reader.readBoolean();
        bay.mntRecon = reader.readBoolean();
        // mntPlace is rebuilt with add into an ObjectList, not with addIfAbsent into a set like
        // the other model lists in this record.
        n = reader.readShort();
        bay.mntPlace = new ObjectList(n, true);
        for (int i = 0; i < n; ++i) {
            bay.mntPlace.add(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        n = reader.readShort();
        bay.genRelay = new Notice[n];
        for (int i = 0; i < n; ++i) {
            bay.genRelay[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        bay.genAdmit = new Notice[n];
        for (int i = 0; i < n; ++i) {
            bay.genAdmit[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        // updateFlags is the last step, so it sees every field, including subPerma at its default
        // for version 1 data.
        bay.updateFlags();
        return bay;
    }

    /**
     * Reads a UnitValidator for code 19. Version 2 added two skipped slots and the tnt and bmb
     * reaction block. Version 3 added the erase flags and the bmb tuning numbers, and getTypeTag
     * reports 3 for this code.
     */
    private Object readTerrainRecord(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        UnitValidator validator = new UnitValidator();
        validator.det = reader.readByte();
        validator.detNight = reader.readByte();
        validator.detCloak = reader.readByte();
        validator.fogCloak = reader.readBoolean();
        // These two slots carry no field. skipTag passes over each one, matching the two constant
        // false booleans in writeTerrainRecord.
        if (depth >= 2) {
            reader.skipTag();
            reader.skipTag();
        }
        int n = reader.readShort();
        validator.capAgent = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            validator.capAgent.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        validator.capMulti = reader.readBoolean();
        validator.capReset = reader.readBoolean();
        validator.nonOwner = reader.readBoolean();
        validator.effectOnly = reader.readBoolean();
        validator.useMajor = reader.readBoolean();
        validator.useDrain = reader.readBoolean();
        validator.hub = reader.readBoolean();
        validator.hubMinor = reader.readBoolean();
        validator.bedHouse = reader.readShort();
        validator.useHouse = reader.readBoolean();
        validator.houseCount = reader.readShort();
        validator.tnt = reader.readBoolean();
        n = reader.readShort();
        validator.tntReacts = new Notice[n];
        for (int i = 0; i < n; ++i) {
            validator.tntReacts[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        // Example: depth 1 data goes straight from tntReacts to ragSpawn. Every field in this
        // block and in the version 3 block below then takes the default from its else branch.
        if (depth >= 2) {
            validator.tntReactUsage = reader.readInt();
            validator.tntReactDelay = reader.readInt();
            validator.tntReactTimer = reader.readInt();
            // Both reaction models are resolved from a nullable int code with getModelById, which
            // mirrors the null-tolerant writes in writeTerrainRecord.
            validator.tntReactModel = scenario.getModelById(Diagnostics.readIntCode(reader));
            validator.bmb = reader.readBoolean();
            n = reader.readShort();
            validator.bmbReacts = new Notice[n];
            for (int i = 0; i < n; ++i) {
                validator.bmbReacts[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
            }
            validator.bmbReactModel = scenario.getModelById(Diagnostics.readIntCode(reader));
        } else {
            validator.tntReactUsage = 0;
            validator.tntReactDelay = 0;
            validator.tntReactTimer = 0;
            validator.tntReactModel = null;
            validator.bmb = false;
            validator.bmbReacts = new Notice[0];
            validator.bmbReactModel = null;
        }
        // The version 3 group. Older data defaults tntErase and bmbErase to true.
        if (depth >= 3) {
            validator.tntErase = reader.readBoolean();
            validator.bmbReactUsage = reader.readInt();
            validator.bmbErase = reader.readBoolean();
            validator.bmbReactPower = reader.readInt();
            validator.bmbReactRange = reader.readInt();
        } else {
            validator.tntErase = true;
            validator.bmbReactUsage = 0;
            validator.bmbErase = true;
            validator.bmbReactPower = 0;
            validator.bmbReactRange = 0;
        }
        // The tail from ragSpawn onward belongs to every version and is read whatever the depth.
        validator.ragSpawn = reader.readBoolean();
        validator.ragCrate = reader.readBoolean();
        validator.ragMover = reader.readBoolean();
        validator.colGroup = reader.readBoolean();
        validator.actGroup = reader.readBoolean();
        validator.actSpawn = reader.readBoolean();
        n = reader.readShort();
        validator.subReact = new Notice[n];
        for (int i = 0; i < n; ++i) {
            validator.subReact[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        validator.addReact = new Notice[n];
        for (int i = 0; i < n; ++i) {
            validator.addReact[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        validator.subCloak = new Notice[n];
        for (int i = 0; i < n; ++i) {
            validator.subCloak[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        validator.addCloak = new Notice[n];
        for (int i = 0; i < n; ++i) {
            validator.addCloak[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        return validator;
    }

    /**
     * Reads a PositionSpec for code 20. Version gates are tested in the writer's tag order, not in
     * numeric order, and each group is decided by the single depth value. Depth 9 data, for
     * instance, has groups 2, 4, 6, 7, 8, 9, 3 and 5 but not 10, 11, 12 or 13. Fields the spec
     * keeps get defaults when they are absent, the rest are skipped or read and dropped, and
     * initDerived runs last.
     */
    private Object readCharacterRecord(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        PositionSpec spec = new PositionSpec();
        spec.alt = (Altitude) Altitude.CODEC.readValue(reader);
        spec.lay2 = (Order) Order.DEFAULT_TYPE.readValue(reader);
        if (depth >= 2) {
            spec.layShoreMin = reader.readShort();
            spec.layShoreMax = reader.readShort();
        } else {
            // For version 1 data the shore bounds are the widest range a short allows.
            spec.layShoreMin = Short.MIN_VALUE;
            spec.layShoreMax = Short.MAX_VALUE;
        }
        spec.layStyle = (LayStyle) LayStyle.DEFAULT_STYLE.readValue(reader);
        // off is null for data before version 4, and jmp is false before version 6. Each is the
        // only field of its group.
        spec.off = depth >= 4 ? (Vec3i) Vec3i.vectorPool.readValue(reader) : null;
        spec.jmp = depth >= 6 ? reader.readBoolean() : false;
        // dimRange and dim arrive at version 13, even though they come before fields from version
        // 12.
        if (depth >= 13) {
            spec.dimRange = reader.readInt();
            spec.dim = reader.readInt();
        } else {
            spec.dimRange = 0;
            spec.dim = 0;
        }
        // This first version 12 group is lay and three more slots. The slots correspond to the
        // three constant false booleans in writeCharacterRecord and are passed over with skipTag.
        if (depth >= 12) {
            spec.lay = reader.readBoolean();
            reader.skipTag();
            reader.skipTag();
            reader.skipTag();
        } else {
            spec.lay = false;
        }
        // The version 7 group holds two booleans, four ints and one more boolean. All of them are
        // skipped, and no field is kept.
        if (depth >= 7) {
            reader.skipTag();
            reader.skipTag();
            reader.skipInt();
            reader.skipInt();
            reader.skipInt();
            reader.skipInt();
            reader.skipTag();
        }
        // The version 8 and 9 groups are consumed with ordinary reads whose results are discarded,
        // in the writer's order: boolean and int, then int, boolean, long, int and int.
        if (depth >= 8) {
            reader.readBoolean();
            reader.readInt();
        }
        if (depth >= 9) {
            reader.readInt();
            reader.readBoolean();
            reader.readLong();
            reader.readInt();
            reader.readInt();
        }
        // The second version 12 slot, one int, sits after the version 9 group because the writer
        // emits it there. It is skipped.
        if (depth >= 12) {
            reader.skipInt();
        }
        // The version 10 group is one skipped int, and after it the reader is back in fields
        // common to every version, starting with lax.
        if (depth >= 10) {
            reader.skipInt();
        }
        spec.lax = reader.readBoolean();
        spec.den = (ModFilter) ModFilter.CACHE.readValue(reader);
        spec.rad = reader.readShort();
        spec.effectiveRad = reader.readInt();
        spec.tileRadius = reader.readShort();
        spec.fog = (FogMode) FogMode.CACHE.readValue(reader);
        spec.sel = reader.readBoolean();
        spec.selClass = reader.readInt();
        spec.hasLock = reader.readBoolean();
        spec.hasOwn = reader.readBoolean();
        spec.showTitle = reader.readBoolean();
        spec.tag = (ModObjective) ModObjective.CACHE.readValue(reader);
        spec.link = (Theme) Theme.cache.readValue(reader);
        // aim is the version 3 field. Data before version 3 gets 0.
        spec.aim = depth >= 3 ? reader.readInt() : 0;
        spec.pin = reader.readBoolean();
        spec.eff = reader.readBoolean();
        spec.effVital = reader.readBoolean();
        spec.locWater = reader.readBoolean();
        spec.locEarth = reader.readBoolean();
        // dirBegin belongs to version 13, and older data gets -1 instead of 0.
        spec.dirBegin = depth >= 13 ? reader.readShort() : -1;
        spec.dirAlter = reader.readBoolean();
        spec.angAlter = reader.readBoolean();
        // This boolean is consumed and discarded. writeCharacterRecord writes a constant false
        // here.
        reader.readBoolean();
        // genFresh is the version 5 list. Older data gets an empty array, so the field is never
        // left null.
        if (depth >= 5) {
            int n = reader.readShort();
            spec.genFresh = new Notice[n];
            for (int i = 0; i < n; ++i) {
                spec.genFresh[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
            }
        } else {
            spec.genFresh = new Notice[0];
        }
        // genPlace, genPurge, genTimed and later genCrush are present in every version and read
        // unconditionally.
        int n = reader.readShort();
        spec.genPlace = new Notice[n];
        for (int i = 0; i < n; ++i) {
            spec.genPlace[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        spec.genPurge = new Notice[n];
        for (int i = 0; i < n; ++i) {
            spec.genPurge[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        spec.genTimed = new Notice[n];
        for (int i = 0; i < n; ++i) {
            spec.genTimed[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        spec.allEff = reader.readBoolean();
        spec.anyVital = reader.readBoolean();
        spec.cycTimed = reader.readInt();
        spec.volTimed = reader.readByte();
        spec.tmpTimed = reader.readBoolean();
        spec.anyAngAlter = reader.readBoolean();
        // flagBits comes back as one signed byte, the low eight bits that writeCharacterRecord
        // stored.
        spec.flagBits = reader.readByte();
        n = reader.readShort();
        spec.genCrush = new Notice[n];
        for (int i = 0; i < n; ++i) {
            spec.genCrush[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        // The three jump lists form the version 6 group. Before version 6 each gets its own empty
        // array.
        if (depth >= 6) {
            n = reader.readShort();
            spec.genJumpIn = new Notice[n];
            for (int i = 0; i < n; ++i) {
                spec.genJumpIn[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
            }
            n = reader.readShort();
            spec.genJumpOut = new Notice[n];
            for (int i = 0; i < n; ++i) {
                spec.genJumpOut[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
            }
            n = reader.readShort();
            spec.genJumpClose = new Notice[n];
            for (int i = 0; i < n; ++i) {
                spec.genJumpClose[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
            }
        } else {
            spec.genJumpIn = new Notice[0];
            spec.genJumpOut = new Notice[0];
            spec.genJumpClose = new Notice[0];
        }
        // Version 11 holds a short count of entries, each starting with a boolean. For entries
        // whose flag is true, skipToEnd passes the rest. No value from these entries is kept, and
        // the writer emits a count of 0.
        if (depth >= 11) {
            n = reader.readShort();
            for (int i = 0; i < n; ++i) {
                if (!reader.readBoolean()) continue;
                reader.skipToEnd();
            }
        }
        // initDerived runs after every version gate has been resolved, so it sees read values and
        // defaults alike.
        spec.initDerived();
        return spec;
    }

    /**
     * Reads a CraftRecipe, the reverse of writeMapRecord.
     */
    private Object readMapRecord(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        CraftRecipe rankedList = new CraftRecipe();
        byte by = reader.readByte();
        // values is an OrderedStore sized by the byte count and keyed by each quota's stock item.
        rankedList.values = new OrderedStore(by);
        for (int i = 0; i < by; ++i) {
            XetcEntry quota;
            if (reader.readBoolean()) {
                // The entry's block holds the item key as one byte, then amount and limit.
                // updateThreshold is called once all three are set and before the block is closed.
                reader.enterFrame(1);
                quota = new XetcEntry();
                quota.target = scenario.getStockItemById(ByteValue.valueOf(reader.readByte()));
                quota.amount = reader.readInt();
                quota.limit = reader.readInt();
                quota.updateThreshold();
                reader.finishFrame();
            } else {
                quota = null;
            }
            rankedList.values.put(quota.target, quota);
        }
        // mix is read through CraftingRecipe.CACHE with the Scenario. The remaining flags and byte
        // values then follow in writeMapRecord's order.
        rankedList.mix = (CraftingRecipe) CraftingRecipe.CACHE.read(reader, scenario);
        rankedList.enabled = reader.readBoolean();
        rankedList.mixSpeed = reader.readByte();
        rankedList.mixBound = reader.readByte();
        rankedList.speedPenalty = reader.readBoolean();
        rankedList.yieldPenalty = reader.readBoolean();
        rankedList.mixRainy = reader.readByte();
        rankedList.mixSnowy = reader.readByte();
        rankedList.mixFlare = reader.readByte();
        rankedList.stand = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
        // agents is a short count and int keys resolved through getModelById, followed by the
        // genInputs and genCrafts notice lists.
        int n = reader.readShort();
        rankedList.agents = new ObjectSet(n);
        for (int i = 0; i < n; ++i) {
            rankedList.agents.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
        }
        n = reader.readShort();
        rankedList.genInputs = new Notice[n];
        for (int i = 0; i < n; ++i) {
            rankedList.genInputs[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        n = reader.readShort();
        rankedList.genCrafts = new Notice[n];
        for (int i = 0; i < n; ++i) {
            rankedList.genCrafts[i] = (Notice) Notice.TYPE_NOTICE.read(reader, scenario);
        }
        return rankedList;
    }

    /**
     * Reads a PowerPole for code 24. modSpill and modFlare are its only version 2 fields.
     * updateDerived is called last, once rod and rodJoint are known.
     */
    private Object readItemRecord(FlowControlReader reader, Object context, int depth) {
        Scenario scenario = (Scenario) context;
        PowerPole p = new PowerPole();
        // The item is looked up by its byte key among the Scenario's stock items.
        p.item = scenario.getStockItemById(KeyCodec.readByteKey(reader));
        p.tieRange = reader.readInt();
        p.tieField = reader.readShort();
        p.tieCount = reader.readShort();
        p.air = reader.readBoolean();
        if (depth >= 2) {
            p.modSpill = reader.readInt();
            p.modFlare = reader.readInt();
        } else {
            p.modSpill = 100;
            p.modFlare = 100;
        }
        p.useDrain = reader.readShort();
        p.capDrain = reader.readByte();
        p.useSurge = reader.readShort();
        p.capSurge = reader.readByte();
        p.useBuild = reader.readShort();
        p.capBuild = reader.readByte();
        p.useFixer = reader.readShort();
        p.capFixer = reader.readByte();
        p.useFirer = reader.readShort();
        p.capFirer = reader.readByte();
        p.useCraft = reader.readShort();
        p.capCraft = reader.readByte();
        p.useFight = reader.readShort();
        p.capFight = reader.readByte();
        p.useRelay = reader.readShort();
        p.capRelay = reader.readByte();
        // rod is filled in place through readInto, so the new PowerPole must already hold the
        // vector.
        Vec3i.lookupTable.readInto(reader, p.rod);
        p.rodFixed = reader.readBoolean();
        p.rodJoint = reader.readInt();
        p.updateDerived();
        return p;
    }

    /**
     * Reads a Record. The context is a Mission, and tables and figures resolve through
     * mission.type.
     */
    private Object readAnimationRecord(FlowControlReader reader, Object context, int depth) {
        Mission mission = (Mission) context;
        Record record = new Record();
        record.key = Diagnostics.readIntCode(reader);
        record.altKey = Diagnostics.readIntCode(reader);
        record.name = reader.readString();
        record.code = Diagnostics.readIntCode(reader);
        // Both tables share one codec and use the Mission's scenario as context. first is read
        // before second, the order in which writeAnimationRecord writes them.
        AssetCache tableCodec = Table.FACTORY;
        record.first = (Table) tableCodec.read(reader, mission.type);
        record.second = (Table) tableCodec.read(reader, mission.type);
        Scenario scenario = mission.type;
        Descriptor aspectMode;
        // owner uses the presence-flag block. Its kind is resolved to a figure through the same
        // scenario as the tables.
        if (reader.readBoolean()) {
            reader.enterFrame(1);
            aspectMode = new Descriptor();
            aspectMode.kind = scenario.getFigureById(Diagnostics.readIntCode(reader));
            aspectMode.name = reader.readString();
            aspectMode.code = Diagnostics.readIntCode(reader);
            reader.finishFrame();
        } else {
            aspectMode = null;
        }
        record.owner = aspectMode;
        // ref, hidden and level close the record, and no field of a Record is version gated.
        record.ref = Diagnostics.readIntCode(reader);
        record.hidden = reader.readBoolean();
        record.level = reader.readShort();
        return record;
    }

    /**
     * Decodes one record of this codec's kind. The reader is positioned at the record's first
     * field, the context gives the lookups, and depth is the version the data was written at.
     * Fields newer than depth are not read and take the default given in each branch. Codes 17 to
     * 20, 23 to 25, 27 and 28 go to the private read methods above, and all other codes are read
     * inline here.
     */
    @Override
    public final Object readBody(FlowControlReader reader, Object context, int depth) {
        // Both codecs are fetched once before the switch and shared by the branches that need
        // them.
        AssetCache assetCodec = Asset.FACTORY;
        AssetCache noticeCodec = Notice.TYPE_NOTICE;
        switch (this.type) {
            case 0: {
                Scenario scenario = (Scenario) context;
                Weapon w = new Weapon();
                // ammo is read through KeyCodec.readIntKey and resolved with getModelById. The
                // write side takes w.ammo.key, so a weapon needs a non-null ammo to be written.
                w.ammo = scenario.getModelById(KeyCodec.readIntKey(reader));
                w.aimReset = reader.readBoolean();
                w.timed = reader.readBoolean();
                w.delay = reader.readInt();
                w.burst = reader.readInt();
                w.breakTime = reader.readShort();
                w.length = reader.readShort();
                // rod is filled in place through readInto, so the new Weapon must already hold the
                // vector.
                Vec3i.lookupTable.readInto(reader, w.rod);
                w.reload = reader.readShort();
                w.directional = reader.readBoolean();
                w.dirShift = reader.readShort();
                w.dirAdapt = reader.readBoolean();
                w.angleFree = reader.readBoolean();
                w.angShift = reader.readShort();
                // generators is a plain Model array sized by a short count. It has no
                // negative-count form for null.
                int n2 = reader.readShort();
                w.generators = new Model[n2];
                for (int i = 0; i < n2; ++i) {
                    w.generators[i] = scenario.getModelById(IntCode.valueOf(reader.readInt()));
                }
                return w;
            }
            case 1: {
                Scenario scenario = (Scenario) context;
                WeaponSet set = new WeaponSet();
                // No count is stored. One Weapon is read per entry of Altitude.SLOTS, so the
                // writer and reader must see the same SLOTS length, and a written set must hold at
                // least that many weapons.
                set.weapons = new Weapon[Altitude.SLOTS.length];
                for (int i = 0; i < Altitude.SLOTS.length; ++i) {
                    set.weapons[i] = (Weapon) Weapon.DEFAULT.read(reader, scenario);
                }
                set.current = reader.readInt();
                return set;
            }
            case 2: {
                Scenario scenario = (Scenario) context;
                // The first byte is the notice's kind, which writeValue took from notice.kind().
                // It picks the codec that reads the rest.
                byte by = reader.readByte();
                Notice notice;
                switch (by) {
                    case 10: {
                        notice = (Notice) AlertNotice.TYPE_ALERT.read(reader, scenario);
                        break;
                    }
                    case 12: {
                        notice = (Notice) OutSpec.DEFAULT.read(reader, scenario);
                        break;
                    }
                    case 20: {
                        notice = (Notice) Placement.DEFAULT.read(reader, scenario);
                        break;
                    }
                    // Any other id ends here, including -128, after which the writer emits
                    // nothing. A warning is logged, DummyGenerator.INSTANCE is returned, and no
                    // further bytes are read for this notice.
                    default: {
                        Diagnostics.logWarnMessage("Version not up-do-date; using dummy for ID #" + by + ".");
                        notice = DummyGenerator.INSTANCE;
                    }
                }
                return notice;
            }
            case 3: {
                Scenario scenario = (Scenario) context;
                AlertNotice alertNotice = new AlertNotice();
                alertNotice.enabled = reader.readBoolean();
                alertNotice.sticky = reader.readBoolean();
                alertNotice.text = reader.readString();
                // The old boolean form maps true to HIGH and false to BASE. From version 2 the
                // full AlertLevel follows and replaces that value, so the boolean is still read
                // first to keep the stream aligned. Example: an alert of ordinal 2 comes back as
                // HIGH at depth 1, and as the written level at depth 2.
                alertNotice.alert = reader.readBoolean() ? AlertLevel.HIGH : AlertLevel.BASE;
                if (depth >= 2) {
                    alertNotice.alert = (AlertLevel) AlertLevel.cache.readValue(reader);
                }
                return alertNotice;
            }
            case 4: {
                Scenario scenario = (Scenario) context;
                Placement p = new Placement();
                // The target model is read from a nullable int code, which matches the
                // null-tolerant write in case 4 of writeValue.
                p.target = scenario.getModelById(Diagnostics.readIntCode(reader));
                p.ratio = reader.readByte();
                p.place = (PlaceKind) PlaceKind.LOOKUP.readValue(reader);
                Vec3i.lookupTable.readInto(reader, p.off);
                p.centered = reader.readBoolean();
                p.dir = reader.readShort();
                p.rad = reader.readInt();
                p.reserved = reader.readBoolean();
                // run is the version 2 field of a Placement. Version 1 data reads it as 0.
                if (depth >= 2) {
                    p.run = reader.readInt();
                } else {
                    p.run = 0;
                }
                return p;
            }
            case 5: {
                Scenario scenario = (Scenario) context;
                OutSpec spec = new OutSpec();
                spec.hidden = reader.readBoolean();
                spec.wide = reader.readBoolean();
                Descriptor descriptor = null;
                // outPopup is optional. A true flag opens a block holding the figure code, the
                // name and the code. A false flag leaves it null.
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    descriptor = new Descriptor();
                    descriptor.kind = scenario.getFigureById(Diagnostics.readIntCode(reader));
                    descriptor.name = reader.readString();
                    descriptor.code = Diagnostics.readIntCode(reader);
                    reader.finishFrame();
                }
                spec.outPopup = descriptor;
                return spec;
            }
            case 6: {
                Scenario scenario = (Scenario) context;
                UnitRecord rec = new UnitRecord();
                rec.unit = scenario.getModelById(Diagnostics.readIntCode(reader));
                // startTick belongs to version 2 and endTick to version 3. A depth 2 stream has
                // startTick but endTick 0, and getTypeTag returns 3 for this code.
                rec.startTick = depth >= 2 ? reader.readLong() : 0L;
                rec.endTick = depth >= 3 ? reader.readLong() : 0L;
                rec.width = reader.readShort();
                rec.height = reader.readShort();
                return rec;
            }
            case 7: {
                Scenario scenario = (Scenario) context;
                XetcEntry entry = new XetcEntry();
                // target is resolved by byte key among the stock items. updateThreshold runs only
                // after amount and limit are both set.
                entry.target = scenario.getStockItemById(KeyCodec.readByteKey(reader));
                entry.amount = reader.readInt();
                entry.limit = reader.readInt();
                entry.updateThreshold();
                return entry;
            }
            case 8: {
                Scenario scenario = (Scenario) context;
                CraftingRecipe recipe = new CraftingRecipe();
                // Each array is sized by a signed byte count and filled through ItemCount.FACTORY.
                // The writer emits the count as a byte and each element as a presence flag with a
                // block holding the item key and amount.
                recipe.inputs = new ItemCount[reader.readByte()];
                for (int i = 0; i < recipe.inputs.length; ++i) {
                    recipe.inputs[i] = (ItemCount) ItemCount.FACTORY.read(reader, scenario);
                }
                recipe.outputs = new ItemCount[reader.readByte()];
                for (int i = 0; i < recipe.outputs.length; ++i) {
                    recipe.outputs[i] = (ItemCount) ItemCount.FACTORY.read(reader, scenario);
                }
                return recipe;
            }
            case 9: {
                Scenario scenario = (Scenario) context;
                WeaponConfig config = new WeaponConfig();
                // source is a weapon found with getWeapon by byte key. The writer takes it from
                // config.source.id.
                config.source = scenario.getWeapon(KeyCodec.readByteKey(reader));
                config.hitSmash = reader.readInt();
                config.hitPulse = reader.readByte();
                config.capPulse = reader.readByte();
                config.hitOwner = reader.readBoolean();
                config.hitReach = reader.readInt();
                config.baseRange = reader.readInt();
                int n = reader.readShort();
                // A negative count, which the writer uses for a null troops array, reads back as
                // null, while 0 reads back as an empty array.
                if (n >= 0) {
                    config.troops = new Model[n];
                    for (int i = 0; i < n; ++i) {
                        config.troops[i] = scenario.getModelById(IntCode.valueOf(reader.readInt()));
                    }
                } else {
                    config.troops = null;
                }
                // Data before version 2 has no debit. A new Asset is built from the Scenario
                // instead of leaving the field null.
                config.debit = depth >= 2 ? (Asset) assetCodec.read(reader, scenario) : Asset.create(scenario);
                n = reader.readShort();
                config.cons = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    config.cons.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                config.renew = reader.readByte();
                config.repeat = reader.readBoolean();
                config.rainyMod = reader.readByte();
                config.snowyMod = reader.readByte();
                config.flareMod = reader.readByte();
                int n4 = reader.readShort();
                config.punches = new Notice[n4];
                for (int i = 0; i < n4; ++i) {
                    config.punches[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                // updateRange is called once every field is filled, including the version 2 debit
                // and the punches list.
                config.updateRange();
                return config;
            }
            case 10: {
                Scenario scenario = (Scenario) context;
                Armament armament = new Armament();
                // The local armCount is the stored length of arms. The armament.armCount field
                // read after the sets is a separate byte.
                byte armCount = reader.readByte();
                armament.arms = new WeaponSet[armCount];
                for (int i = 0; i < armCount; ++i) {
                    armament.arms[i] = (WeaponSet) WeaponSet.DEFAULT_SET.read(reader, scenario);
                }
                armament.armCount = reader.readByte();
                armament.armAlign = reader.readByte();
                armament.maxGroup = reader.readInt();
                armament.localArm = reader.readBoolean();
                armament.melee = reader.readBoolean();
                armament.beamed = reader.readBoolean();
                armament.flatFallOnLevel = reader.readBoolean();
                armament.fallCapable = reader.readBoolean();
                armament.nukeCapable = reader.readBoolean();
                armament.hasReloadA = reader.readBoolean();
                armament.hasReloadB = reader.readBoolean();
                armament.hasHoming = reader.readBoolean();
                armament.hostable = reader.readBoolean();
                armament.aligned = reader.readBoolean();
                armament.dualHeight = reader.readBoolean();
                armament.dirSpeed = reader.readInt();
                armament.angSpeed = reader.readInt();
                // eraseOnFire is the version 2 field, and version 1 data gets false. resetArms
                // runs only after it is set.
                armament.eraseOnFire = depth >= 2 ? reader.readBoolean() : false;
                armament.resetArms();
                return armament;
            }
            case 11: {
                Scenario scenario = (Scenario) context;
                // ObjectDefinition has the most version groups after code 20: useTec at 2,
                // kinGated at 3, kinOnly at 4 and iniMorph at 5. getTypeTag returns 5 for this
                // code.
                ObjectDefinition def = new ObjectDefinition();
                def.hasForge = reader.readBoolean();
                int n = reader.readShort();
                // kin and kinEpoch use a negative count for null, as writeValue writes -1 for
                // them. Their elements are looked up with getTrait and getEpochById rather than
                // getModelById.
                if (n >= 0) {
                    def.kin = new ObjectSet(n);
                    for (int i = 0; i < n; ++i) {
                        def.kin.addIfAbsent(scenario.getTrait(IntCode.valueOf(reader.readInt())));
                    }
                } else {
                    def.kin = null;
                }
                // Before version 4, kinOnly defaults to true, while the other version gated flags
                // here default to false.
                def.kinOnly = depth >= 4 ? reader.readBoolean() : true;
                n = reader.readShort();
                if (n >= 0) {
                    def.kinEpoch = new ObjectSet(n);
                    for (int i = 0; i < n; ++i) {
                        def.kinEpoch.addIfAbsent(scenario.getEpochById(IntCode.valueOf(reader.readInt())));
                    }
                } else {
                    def.kinEpoch = null;
                }
                n = reader.readShort();
                def.tec = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    // tec entries are resolved with getStudyById. The writer casts each to Idea
                    // and writes its key.
                    def.tec.addIfAbsent(scenario.getStudyById(IntCode.valueOf(reader.readInt())));
                }
                def.useTec = depth >= 2 ? reader.readBoolean() : false;
                def.enabled = reader.readBoolean();
                // The price, modification and removal parts each pair an Asset with labor, force,
                // a stand, agent and forge sets and notice lists. The initial part also has a
                // mount set.
                def.iniPrice = (Asset) assetCodec.read(reader, scenario);
                def.iniLabor = reader.readInt();
                def.iniForce = reader.readInt();
                def.iniStand = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
                n = reader.readShort();
                def.iniAgent = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.iniAgent.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.iniForge = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.iniForge.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.iniMount = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.iniMount.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.iniSpawn = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    def.iniSpawn[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                def.iniReact = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    def.iniReact[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                def.iniLocal = reader.readInt();
                def.iniGlobe = reader.readInt();
                def.kinGated = depth >= 3 ? reader.readBoolean() : false;
                def.iniMorph = depth >= 5 ? reader.readBoolean() : false;
                def.iniInept = reader.readBoolean();
                def.modBase = scenario.getModelById(Diagnostics.readIntCode(reader));
                def.modPrice = (Asset) assetCodec.read(reader, scenario);
                def.modLabor = reader.readInt();
                def.modForce = reader.readInt();
                def.modStand = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
                n = reader.readShort();
                def.modAgent = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.modAgent.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.modForge = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.modForge.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.modSpawn = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    def.modSpawn[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                def.modReact = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    def.modReact[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                def.inModChain = reader.readBoolean();
                def.modChainHasProc = reader.readBoolean();
                def.removes = reader.readBoolean();
                def.delYield = (Asset) assetCodec.read(reader, scenario);
                def.delLabor = reader.readInt();
                def.delForce = reader.readInt();
                def.delStand = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
                n = reader.readShort();
                def.delAgent = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.delAgent.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.delForge = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    def.delForge.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                def.delSpawn = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    def.delSpawn[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                def.delReact = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    def.delReact[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                // requiresBuild is derived, not stored. Example: enabled true, iniForce 0 and two
                // iniAgent models give true. enabled false gives false whatever the other two
                // values are.
                def.requiresBuild = def.enabled && (def.iniForce != 0 || def.iniAgent.list.size > 0);
                return def;
            }
            case 12: {
                Scenario scenario = (Scenario) context;
                ForgeConfig forge = new ForgeConfig();
                forge.ctl = reader.readBoolean();
                int n = reader.readShort();
                // ForgeConfig's model lists are ObjectLists filled with add in the order written.
                // This code has no version gates.
                forge.iniModels = new ObjectList(n, true);
                for (int i = 0; i < n; ++i) {
                    forge.iniModels.add(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                forge.iniFlag = reader.readBoolean();
                forge.iniForce = reader.readInt();
                forge.iniBound = reader.readByte();
                forge.iniQueue = reader.readInt();
                forge.iniRerun = reader.readBoolean();
                n = reader.readShort();
                forge.modModels = new ObjectList(n, true);
                for (int i = 0; i < n; ++i) {
                    forge.modModels.add(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                forge.modFlag = reader.readBoolean();
                forge.modForce = reader.readInt();
                forge.modBound = reader.readByte();
                n = reader.readShort();
                forge.delModels = new ObjectList(n, true);
                for (int i = 0; i < n; ++i) {
                    forge.delModels.add(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                forge.delFlag = reader.readBoolean();
                forge.delForce = reader.readInt();
                forge.delBound = reader.readByte();
                return forge;
            }
            case 13: {
                Scenario scenario = (Scenario) context;
                HitProfile hit = new HitProfile();
                hit.padLimit = reader.readShort();
                int n = reader.readShort();
                // Each RankedList entry is a weapon found by its byte id, followed by an int count
                // given to setCount. Java evaluates the arguments left to right, so the byte is
                // read before the int, which matches the writer's order.
                hit.padArmor = new RankedList(n);
                for (int i = 0; i < n; ++i) {
                    hit.padArmor.setCount(scenario.getWeapon(ByteValue.valueOf(reader.readByte())), reader.readInt());
                }
                n = reader.readShort();
                hit.padPulse = new RankedList(n);
                for (int i = 0; i < n; ++i) {
                    hit.padPulse.setCount(scenario.getWeapon(ByteValue.valueOf(reader.readByte())), reader.readInt());
                }
                hit.fixLabor = reader.readInt();
                hit.fixForce = reader.readInt();
                hit.fixStand = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
                n = reader.readShort();
                hit.fixAgents = new ObjectSet(n, 0.05f);
                for (int i = 0; i < n; ++i) {
                    hit.fixAgents.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                hit.forgeAgents = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    hit.forgeAgents.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                hit.defLimit = reader.readShort();
                // The shield block is present only when defLimit is not 0, on both read and
                // write. Otherwise the shield lists are null and the numbers are 0.
                if (hit.defLimit != 0) {
                    hit.defTimer = reader.readShort();
                    n = reader.readShort();
                    hit.defArmor = new RankedList(n);
                    for (int i = 0; i < n; ++i) {
                        hit.defArmor.setCount(scenario.getWeapon(ByteValue.valueOf(reader.readByte())), reader.readInt());
                    }
                    n = reader.readShort();
                    hit.defGuard = new RankedList(n);
                    for (int i = 0; i < n; ++i) {
                        hit.defGuard.setCount(scenario.getWeapon(ByteValue.valueOf(reader.readByte())), reader.readInt());
                    }
                    n = reader.readShort();
                    hit.defPulse = new RankedList(n);
                    for (int i = 0; i < n; ++i) {
                        hit.defPulse.setCount(scenario.getWeapon(ByteValue.valueOf(reader.readByte())), reader.readInt());
                    }
                    hit.defLabor = reader.readInt();
                    hit.defForce = reader.readInt();
                } else {
                    hit.defTimer = 0;
                    hit.defArmor = null;
                    hit.defGuard = null;
                    hit.defPulse = null;
                    hit.defLabor = 0;
                    hit.defForce = 0;
                }
                n = reader.readShort();
                // seeObjects uses a negative count for null. The writer emits -1 when the array is
                // null.
                if (n >= 0) {
                    hit.seeObjects = new Model[n];
                    for (int i = 0; i < n; ++i) {
                        hit.seeObjects[i] = scenario.getModelById(IntCode.valueOf(reader.readInt()));
                    }
                } else {
                    hit.seeObjects = null;
                }
                hit.mowPlace = reader.readBoolean();
                hit.endEject = reader.readBoolean();
                hit.endMount = reader.readBoolean();
                hit.endOwner = reader.readBoolean();
                hit.endErase = reader.readBoolean();
                // endAlter is read from a nullable int code, and pryEffect further down comes from
                // getStudyById the same way.
                hit.endAlter = scenario.getModelById(Diagnostics.readIntCode(reader));
                n = reader.readShort();
                hit.pryAgents = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    hit.pryAgents.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                hit.pryYield = (Asset) assetCodec.read(reader, scenario);
                hit.pryEffect = scenario.getStudyById(Diagnostics.readIntCode(reader));
                n = reader.readShort();
                hit.pryPieces = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    hit.pryPieces[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                hit.genPried = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    hit.genPried[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                hit.genEnded = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    hit.genEnded[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                hit.genRenew = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    hit.genRenew[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                hit.genShock = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    hit.genShock[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                hit.genMowed = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    hit.genMowed[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                // computeFlags runs after all six notice lists and the optional shield block are
                // settled.
                hit.computeFlags();
                return hit;
            }
            case 14: {
                Scenario scenario = (Scenario) context;
                RelayDef relay = new RelayDef();
                // RelayDef has one version group, the range and rally block in the middle.
                // Everything before and after it is read at every depth.
                relay.seePulseMates = reader.readBoolean();
                relay.seePulseEnemy = reader.readBoolean();
                relay.jmpRelay = (Expiry) Expiry.LOOKUP.readValue(reader);
                relay.seePulseOwn = reader.readBoolean();
                relay.jmpRelayClone = reader.readBoolean();
                relay.jmpRelayUsage = reader.readInt();
                relay.jmpRelayPower = reader.readInt();
                relay.jmpRelayReach = reader.readInt();
                relay.jmpRelayLimit = reader.readInt();
                relay.jmpRelayTimer = reader.readInt();
                relay.jmpRelayShift = reader.readInt();
                relay.jmpRelayTroopOwn = reader.readBoolean();
                relay.jmpRelayTroopPal = reader.readBoolean();
                relay.jmpRelayTroopFoe = reader.readBoolean();
                // The range and rally block is version 2. Older data has no range and a SELF rally
                // with an empty piece set.
                if (depth >= 2) {
                    relay.jmpRelayRangeMin = reader.readInt();
                    relay.jmpRelayRangeMax = reader.readInt();
                    relay.jmpRally = (Ownership) Ownership.LOOKUP.readValue(reader);
                    relay.jmpRallyPlace = reader.readBoolean();
                    int n = reader.readShort();
                    relay.jmpRallyPiece = new ObjectSet(n);
                    for (int i = 0; i < n; ++i) {
                        relay.jmpRallyPiece.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                    }
                } else {
                    relay.jmpRelayRangeMin = 0;
                    relay.jmpRelayRangeMax = 0;
                    relay.jmpRally = Ownership.SELF;
                    relay.jmpRallyPlace = false;
                    relay.jmpRallyPiece = new ObjectSet(0);
                }
                relay.usePulse = reader.readBoolean();
                // usePulsePower is read as a long, matching writeLong on the write side. The three
                // pulse powers after it are ints.
                relay.usePulsePower = reader.readLong();
                relay.delPulsePower = reader.readInt();
                relay.jmpPulsePower = reader.readInt();
                relay.cpyPulsePower = reader.readInt();
                int n = reader.readShort();
                relay.genRelay = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    relay.genRelay[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                TypeCodec jobCodec = Job.MAX_OPS_TOKEN;
                return relay;
            }
            case 15: {
                Scenario scenario = (Scenario) context;
                Job job = new Job();
                // Job has no version gates. Its five action numbers, flags and model sets are read
                // in the order writeValue writes them.
                job.actMakerIni = reader.readInt();
                job.actMakerMod = reader.readInt();
                job.actMakerDel = reader.readInt();
                job.actFirer = reader.readInt();
                job.actFixer = reader.readInt();
                job.hasLayMode = reader.readBoolean();
                job.hasMovMode = reader.readBoolean();
                job.hasVolMode = reader.readBoolean();
                job.actTaker = reader.readInt();
                job.actGiver = reader.readInt();
                job.opsRange = reader.readInt();
                job.repeatable = reader.readBoolean();
                // rod is filled in place through readInto, so the new Job must already hold the
                // vector.
                Vec3i.lookupTable.readInto(reader, job.rod);
                job.rodFixed = reader.readBoolean();
                int n = reader.readShort();
                job.iniModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.iniModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                job.modModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.modModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                job.delModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.delModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                job.firerModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.firerModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                job.fixModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.fixModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                // There is one boolean per Order value and no count. A change to the length of
                // Order.VALUES changes how every stored Job is read.
                job.modelTypeFlags = new boolean[Order.VALUES.length];
                for (int i = 0; i < Order.VALUES.length; ++i) {
                    job.modelTypeFlags[i] = reader.readBoolean();
                }
                n = reader.readShort();
                job.useModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.useModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                n = reader.readShort();
                job.digModel = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    job.digModel.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                // updateOpsSquare is called once opsRange and every model set are in place.
                job.updateOpsSquare();
                return job;
            }
            case 16: {
                Scenario scenario = (Scenario) context;
                ModelSpec spec = new ModelSpec();
                spec.enabled = reader.readBoolean();
                spec.denCover = reader.readBoolean();
                spec.pit = reader.readBoolean();
                // flagW is the only version 2 field of a ModelSpec. Version 1 data reads it as
                // false.
                spec.flagW = depth >= 2 ? reader.readBoolean() : false;
                spec.kind = (BoxLayout) BoxLayout.cache.readValue(reader);
                DirectionSet mode;
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    mode = new DirectionSet();
                    mode.bits = reader.readByte();
                    reader.finishFrame();
                } else {
                    mode = null;
                }
                spec.mode = mode;
                int n = reader.readShort();
                spec.models = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    spec.models.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                spec.ready = reader.readBoolean();
                spec.lckReach = reader.readBoolean();
                spec.flagJ = reader.readBoolean();
                spec.flagK = reader.readBoolean();
                spec.flagL = reader.readBoolean();
                spec.modCliff = reader.readBoolean();
                spec.flagN = reader.readBoolean();
                spec.flagO = reader.readBoolean();
                // pathCount is a signed byte. -1, as written for null pathIds, gives null, and 0
                // gives an empty array.
                byte pathCount = reader.readByte();
                if (pathCount >= 0) {
                    spec.pathIds = new int[pathCount];
                    for (int i = 0; i < pathCount; ++i) {
                        spec.pathIds[i] = reader.readInt();
                    }
                } else {
                    spec.pathIds = null;
                }
                spec.anchor = scenario.getModelById(Diagnostics.readIntCode(reader));
                // Two notice lists are decoded and thrown away. Each entry still goes through the
                // notice codec so the reader moves past its bytes. writeSceneRecord writes 0 for
                // both counts.
                n = reader.readShort();
                for (int i = 0; i < n; ++i) {
                    noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                for (int i = 0; i < n; ++i) {
                    noticeCodec.read(reader, scenario);
                }
                n = reader.readShort();
                spec.hatches = new HatchEntry[n];
                for (int i = 0; i < n; ++i) {
                    spec.hatches[i] = (HatchEntry) HatchEntry.hatchKey.read(reader, scenario);
                }
                n = reader.readShort();
                spec.items = new ObjectList(n, true);
                for (int i = 0; i < n; ++i) {
                    spec.items.add(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                // active is derived from flagM or the kind's mine flag. This requires kind to
                // be non-null.
                spec.active = spec.modCliff || spec.kind.hasMine;
                return spec;
            }
            case 17:
                return readUnitRecord(reader, context, depth);
            case 18:
                return readBuildingRecord(reader, context, depth);
            case 19:
                return readTerrainRecord(reader, context, depth);
            case 20:
                return readCharacterRecord(reader, context, depth);
            case 21: {
                Scenario scenario = (Scenario) context;
                TmpSettings settings = new TmpSettings();
                // genSpill and genFlare are longs present in every version. The version 2 group
                // adds genWindy, its drift byte and eff, which default to 0, 0 and false.
                settings.runLimit = reader.readInt();
                settings.useOwner = reader.readOptionalBoolean();
                settings.enabled = reader.readBoolean();
                int n = reader.readShort();
                settings.genFinal = new Notice[n];
                for (int i = 0; i < n; ++i) {
                    settings.genFinal[i] = (Notice) noticeCodec.read(reader, scenario);
                }
                settings.genSpill = reader.readLong();
                settings.genFlare = reader.readLong();
                if (depth >= 2) {
                    settings.genWindy = reader.readLong();
                    settings.genWindyDrift = reader.readByte();
                    settings.eff = reader.readBoolean();
                } else {
                    settings.genWindy = 0L;
                    settings.genWindyDrift = 0;
                    settings.eff = false;
                }
                return settings;
            }
            case 22: {
                Scenario scenario = (Scenario) context;
                AmmoConfig relay = new AmmoConfig();
                XetcEntry quota = null;
                // The quota uses the presence-flag block written by writeRelayRecord. Without it
                // the type stays null.
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    quota = new XetcEntry();
                    quota.target = scenario.getStockItemById(ByteValue.valueOf(reader.readByte()));
                    quota.amount = reader.readInt();
                    quota.limit = reader.readInt();
                    quota.updateThreshold();
                    reader.finishFrame();
                }
                relay.type = quota;
                relay.hostile = reader.readBoolean();
                relay.limits = (StandPoint) StandPoint.EMPTY_FACTORY.readValue(reader);
                int n = reader.readShort();
                relay.targets = new ObjectSet(n);
                for (int i = 0; i < n; ++i) {
                    relay.targets.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
                }
                return relay;
            }
            case 23:
                return readMapRecord(reader, context, depth);
            case 24:
                return readItemRecord(reader, context, depth);
            case 25:
                return readAnimationRecord(reader, context, depth);
            case 26: {
                Scenario scenario = (Scenario) context;
                Descriptor descriptor = new Descriptor();
                // A standalone Descriptor with no presence flag: a figure code, a name and a code,
                // as written by case 26 of writeValue.
                descriptor.kind = scenario.getFigureById(Diagnostics.readIntCode(reader));
                descriptor.name = reader.readString();
                descriptor.code = Diagnostics.readIntCode(reader);
                return descriptor;
            }
            case 27:
                return readBlockList(reader, context, depth);
            case 28:
                return readVehicleRecord(reader, context, depth);
            // An idea of a research plan, stored by its key and found again in the tree.
            case 30:
                return ((ResearchTree) context).getIdea(KeyCodec.readIntKey(reader));
            // A figure's portrait (the effects' figureFx): its four icons, its back by id and the
            // back's offset, as Figure.setParts takes them.
            case 29: {
                // The context here is a Resolver. Java evaluates the six setParts arguments left
                // to right, so the stream is consumed as body, bodyMirror, talk, talkMirror, back
                // code and offset, the order writeValue uses.
                game.assets.Resolver resolver = (game.assets.Resolver) context;
                AssetCache iconCodec = game.sfx.MultiLayerIcon.FACTORY;
                game.figure.Figure figure = new game.figure.Figure();
                figure.setParts((game.sfx.MultiLayerIcon) iconCodec.read(reader, resolver), (game.sfx.MultiLayerIcon) iconCodec.read(reader, resolver),
                        (game.sfx.MultiLayerIcon) iconCodec.read(reader, resolver), (game.sfx.MultiLayerIcon) iconCodec.read(reader, resolver),
                        resolver.findGraphic(Diagnostics.readIntCode(reader)), reader.readInt());
                return figure;
            }
            default: {
                // Each idea of the plan is read through Idea.CODEC with the tree as context, and
                // the focus is found with tree.getFocus.
                ResearchTree tree = (ResearchTree) context;
                ResearchPlan plan = new ResearchPlan();
                AssetCache ideaCodec = Idea.CODEC;
                plan.primary = (Idea) ideaCodec.read(reader, tree);
                // secondary and extra belong to version 4 and fallback to version 2. A version 1
                // plan carries only primary, the discarded slot, focus and weight.
                if (depth >= 4) {
                    plan.secondary = (Idea) ideaCodec.read(reader, tree);
                } else {
                    plan.secondary = null;
                }
                // This slot carries no plan field. It is consumed with Diagnostics.readIntCode and
                // the result is discarded.
                Diagnostics.readIntCode(reader);
                if (depth >= 2) {
                    plan.fallback = (Idea) ideaCodec.read(reader, tree);
                } else {
                    plan.fallback = null;
                }
                if (depth >= 4) {
                    plan.extra = (Idea) ideaCodec.read(reader, tree);
                } else {
                    plan.extra = null;
                }
                plan.focus = tree.getFocus(Diagnostics.readIntCode(reader));
                plan.weight = reader.readShort();
                // The version 3 boolean is read and dropped. writeValue puts a constant true here.
                if (depth >= 3) {
                    reader.readBoolean();
                }
                // validate is called once every field, including the defaults for older versions,
                // is set.
                plan.validate();
                return plan;
            }
        }
    }

    /**
     * Returns the version that writeValue produces for this code, which a reader later receives as
     * depth. For codes 0 to 28 and 30 the value is the highest depth that the matching readBody
     * branch tests, or 1 where it tests none, for example 13 for code 20 and 5 for code 11.
     * Raising a layout means a new tag group in writeValue, a depth test in readBody and a larger
     * number here, all together.
     */
    @Override
    public final int getTypeTag() {
        switch (this.type) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 2;
            case 5:
                return 1;
            case 6:
                return 3;
            case 7:
                return 1;
            case 8:
                return 1;
            case 9:
                return 2;
            case 10:
                return 2;
            case 11:
                return 5;
            case 12:
                return 1;
            case 13:
                return 1;
            case 14:
                return 2;
            case 15:
                return 1;
            case 16:
                return 2;
            case 17:
                return 3;
            case 18:
                return 2;
            case 19:
                return 3;
            case 20:
                return 13;
            case 21:
                return 2;
            case 22:
                return 1;
            case 23:
                return 1;
            case 24:
                return 2;
            case 25:
                return 1;
            case 26:
                return 1;
            case 27:
                return 1;
            case 28:
                return 1;
            case 30:
                return 1;
            default:
                return 4;
        }
    }

    /**
     * Writes one record of this codec's type in the field order that readBody expects at
     * getTypeTag.
     */
    @Override
    public final void writeValue(TaggedWriter writer, Object context, Object object) throws IoError {
        // Each versioned run of fields is written as writeAltTaggedInt(n), the fields, then
        // writeAltTaggedInt(1). The n in every such run equals the depth at which readBody starts
        // reading those fields.
        switch (this.type) {
            case 0: {
                Scenario scenario = (Scenario) context;
                Weapon w = (Weapon) object;
                // ammo and every generator are dereferenced for their key, so a Weapon must hold
                // non-null models there to be written.
                KeyCodec.writeIntKey(writer, w.ammo.key);
                writer.writeBoolean(w.aimReset);
                writer.writeBoolean(w.timed);
                writer.writeInt(w.delay);
                writer.writeInt(w.burst);
                writer.writeShort((short) w.breakTime);
                writer.writeShort((short) w.length);
                Vec3i.lookupTable.write(writer, w.rod);
                writer.writeShort((short) w.reload);
                writer.writeBoolean(w.directional);
                writer.writeShort((short) w.dirShift);
                writer.writeBoolean(w.dirAdapt);
                writer.writeBoolean(w.angleFree);
                writer.writeShort((short) w.angShift);
                writer.writeShort((short) w.generators.length);
                for (int i = 0; i < w.generators.length; ++i) {
                    KeyCodec.writeIntKey(writer, w.generators[i].key);
                }
                return;
            }
            case 1: {
                Scenario scenario = (Scenario) context;
                WeaponSet set = (WeaponSet) object;
                // The loop runs to Altitude.SLOTS.length rather than to weapons.length, which
                // matches the fixed count on the read side.
                for (int i = 0; i < Altitude.SLOTS.length; ++i) {
                    Weapon.DEFAULT.write(writer, scenario, set.weapons[i]);
                }
                writer.writeInt(set.current);
                return;
            }
            case 2: {
                Scenario scenario = (Scenario) context;
                Notice notice = (Notice) object;
                // The kind byte is written first so that readBody's case 2 can pick the codec.
                // Only kinds 10, 12, 20 and -128 are accepted, and any other kind throws
                // SerializationFault.
                byte typeId = notice.kind();
                writer.writeByte(typeId);
                switch (typeId) {
                    case 10:
                        AlertNotice.TYPE_ALERT.write(writer, scenario, (AlertNotice) notice);
                        break;
                    case 12:
                        OutSpec.DEFAULT.write(writer, scenario, (OutSpec) notice);
                        break;
                    case 20:
                        Placement.DEFAULT.write(writer, scenario, (Placement) notice);
                        break;
                    case -128:
                        // nothing follows the type id
                        break;
                    default:
                        throw new SerializationFault("Class not serializable: " + notice, 0);
                }
                return;
            }
            case 3: {
                Scenario scenario = (Scenario) context;
                AlertNotice alertNotice = (AlertNotice) object;
                writer.writeBoolean(alertNotice.enabled);
                writer.writeBoolean(alertNotice.sticky);
                writer.writeString(alertNotice.text);
                // Example: an alert of ordinal 1 or 2 writes true, and any other ordinal writes
                // false. A version 1 reader turns that into HIGH or BASE, while newer readers
                // replace it with the full level written next.
                int ordinal = alertNotice.alert.ordinal();
                writer.writeBoolean(ordinal == 1 || ordinal == 2);
                writer.writeAltTaggedInt(2);
                AlertLevel.cache.writeValue(writer, alertNotice.alert);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 4: {
                Scenario scenario = (Scenario) context;
                Placement p = (Placement) object;
                Model target = p.target;
                // A null target writes a null code. run then forms the version 2 group, which
                // readBody's case 4 reads only at depth 2 or more.
                Diagnostics.writeIntCode(writer, target != null ? target.key : null);
                writer.writeByte(p.ratio);
                PlaceKind.LOOKUP.writeValue(writer, p.place);
                Vec3i.lookupTable.write(writer, p.off);
                writer.writeBoolean(p.centered);
                writer.writeShort((short) p.dir);
                writer.writeInt(p.rad);
                writer.writeBoolean(p.reserved);
                writer.writeAltTaggedInt(2);
                writer.writeInt(p.run);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 5: {
                Scenario scenario = (Scenario) context;
                OutSpec spec = (OutSpec) object;
                writer.writeBoolean(spec.hidden);
                writer.writeBoolean(spec.wide);
                Descriptor descriptor = spec.outPopup;
                if (descriptor != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    LocalizedText kind = descriptor.kind;
                    Diagnostics.writeIntCode(writer, kind != null ? kind.code : null);
                    writer.writeString(descriptor.name);
                    Diagnostics.writeIntCode(writer, descriptor.code);
                    writer.writeFrameEnd();
                } else {
                    writer.writeBoolean(false);
                }
                return;
            }
            case 6: {
                Scenario scenario = (Scenario) context;
                UnitRecord rec = (UnitRecord) object;
                Model unit = rec.unit;
                Diagnostics.writeIntCode(writer, unit != null ? unit.key : null);
                // startTick and endTick sit in the tag 2 and tag 3 groups, matching readBody's
                // depth tests at 2 and 3. width and height follow in the common tail.
                writer.writeAltTaggedInt(2);
                writer.writeLong(rec.startTick);
                writer.writeAltTaggedInt(3);
                writer.writeLong(rec.endTick);
                writer.writeAltTaggedInt(1);
                writer.writeShort(rec.width);
                writer.writeShort(rec.height);
                return;
            }
            case 7: {
                Scenario scenario = (Scenario) context;
                XetcEntry entry = (XetcEntry) object;
                // target must be set because its itemId is written. The state set by
                // updateThreshold is not written and is rebuilt on read.
                KeyCodec.writeByteKey(writer, entry.target.itemId);
                writer.writeInt(entry.amount);
                writer.writeInt(entry.limit);
                return;
            }
            case 8: {
                Scenario scenario = (Scenario) context;
                CraftingRecipe recipe = (CraftingRecipe) object;
                // Both arrays use a byte length, so each must hold at most 127 entries. A null
                // element writes only false.
                writer.writeByte((byte) recipe.inputs.length);
                for (int i = 0; i < recipe.inputs.length; ++i) {
                    ItemCount count = recipe.inputs[i];
                    if (count != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        KeyCodec.writeByteKey(writer, count.item.itemId);
                        writer.writeInt(count.amount);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeBoolean(false);
                    }
                }
                writer.writeByte((byte) recipe.outputs.length);
                for (int i = 0; i < recipe.outputs.length; ++i) {
                    ItemCount count = recipe.outputs[i];
                    if (count != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        KeyCodec.writeByteKey(writer, count.item.itemId);
                        writer.writeInt(count.amount);
                        writer.writeFrameEnd();
                    } else {
                        writer.writeBoolean(false);
                    }
                }
                return;
            }
            case 9: {
                Scenario scenario = (Scenario) context;
                WeaponConfig config = (WeaponConfig) object;
                // source is written by its id as a byte key, and readBody resolves it with
                // getWeapon.
                KeyCodec.writeByteKey(writer, config.source.id);
                writer.writeInt(config.hitSmash);
                writer.writeByte((byte) config.hitPulse);
                writer.writeByte((byte) config.capPulse);
                writer.writeBoolean(config.hitOwner);
                writer.writeInt(config.hitReach);
                writer.writeInt(config.baseRange);
                // A null troops array writes -1 as its count, which readBody turns back into null.
                if (config.troops != null) {
                    writer.writeShort((short) config.troops.length);
                    for (int i = 0; i < config.troops.length; ++i) {
                        KeyCodec.writeIntKey(writer, config.troops[i].key);
                    }
                } else {
                    writer.writeShort((short) -1);
                }
                // debit is the version 2 group. A version 1 reader builds a new Asset instead.
                writer.writeAltTaggedInt(2);
                Asset.FACTORY.write(writer, scenario, config.debit);
                writer.writeAltTaggedInt(1);
                writer.writeShort((short) config.cons.list.size);
                for (int i = 0; i < config.cons.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) config.cons.list.get(i)).key);
                }
                writer.writeByte((byte) config.renew);
                writer.writeBoolean(config.repeat);
                writer.writeByte((byte) config.rainyMod);
                writer.writeByte((byte) config.snowyMod);
                writer.writeByte((byte) config.flareMod);
                writer.writeShort((short) config.punches.length);
                for (int i = 0; i < config.punches.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, config.punches[i]);
                }
                return;
            }
            case 10: {
                Scenario scenario = (Scenario) context;
                Armament armament = (Armament) object;
                // The number of weapon sets is cast to byte and written before the sets. The
                // armCount field written after them is a separate value.
                writer.writeByte((byte) armament.arms.length);
                for (int i = 0; i < armament.arms.length; ++i) {
                    WeaponSet.DEFAULT_SET.write(writer, scenario, armament.arms[i]);
                }
                writer.writeByte((byte) armament.armCount);
                writer.writeByte((byte) armament.armAlign);
                writer.writeInt(armament.maxGroup);
                writer.writeBoolean(armament.localArm);
                writer.writeBoolean(armament.melee);
                writer.writeBoolean(armament.beamed);
                writer.writeBoolean(armament.flatFallOnLevel);
                writer.writeBoolean(armament.fallCapable);
                writer.writeBoolean(armament.nukeCapable);
                writer.writeBoolean(armament.hasReloadA);
                writer.writeBoolean(armament.hasReloadB);
                writer.writeBoolean(armament.hasHoming);
                writer.writeBoolean(armament.hostable);
                writer.writeBoolean(armament.aligned);
                writer.writeBoolean(armament.dualHeight);
                writer.writeInt(armament.dirSpeed);
                writer.writeInt(armament.angSpeed);
                writer.writeAltTaggedInt(2);
                writer.writeBoolean(armament.eraseOnFire);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 11: {
                Scenario scenario = (Scenario) context;
                ObjectDefinition def = (ObjectDefinition) object;
                writer.writeBoolean(def.hasForge);
                // kin and later kinEpoch write -1 when null, and readBody restores null for any
                // negative count.
                if (def.kin != null) {
                    writer.writeShort((short) def.kin.list.size);
                    for (int i = 0; i < def.kin.list.size; ++i) {
                        KeyCodec.writeIntKey(writer, ((Focus) def.kin.list.get(i)).key);
                    }
                } else {
                    writer.writeShort((short) -1);
                }
                // kinOnly sits between kin and kinEpoch in the tag 4 group, so readBody tests
                // depth 4 at this same position.
                writer.writeAltTaggedInt(4);
                writer.writeBoolean(def.kinOnly);
                writer.writeAltTaggedInt(1);
                if (def.kinEpoch != null) {
                    writer.writeShort((short) def.kinEpoch.list.size);
                    for (int i = 0; i < def.kinEpoch.list.size; ++i) {
                        KeyCodec.writeIntKey(writer, ((research.model.Group) def.kinEpoch.list.get(i)).key);
                    }
                } else {
                    writer.writeShort((short) -1);
                }
                writer.writeShort((short) def.tec.list.size);
                for (int i = 0; i < def.tec.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Idea) def.tec.list.get(i)).key);
                }
                writer.writeAltTaggedInt(2);
                writer.writeBoolean(def.useTec);
                writer.writeAltTaggedInt(1);
                writer.writeBoolean(def.enabled);
                AssetCache assetCodec = Asset.FACTORY;
                assetCodec.write(writer, scenario, def.iniPrice);
                writer.writeInt(def.iniLabor);
                writer.writeInt(def.iniForce);
                StandPoint.EMPTY_FACTORY.writeValue(writer, def.iniStand);
                writer.writeShort((short) def.iniAgent.list.size);
                for (int i = 0; i < def.iniAgent.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.iniAgent.list.get(i)).key);
                }
                writer.writeShort((short) def.iniForge.list.size);
                for (int i = 0; i < def.iniForge.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.iniForge.list.get(i)).key);
                }
                writer.writeShort((short) def.iniMount.list.size);
                for (int i = 0; i < def.iniMount.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.iniMount.list.get(i)).key);
                }
                writer.writeShort((short) def.iniSpawn.length);
                for (int i = 0; i < def.iniSpawn.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, def.iniSpawn[i]);
                }
                writer.writeShort((short) def.iniReact.length);
                for (int i = 0; i < def.iniReact.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, def.iniReact[i]);
                }
                writer.writeInt(def.iniLocal);
                writer.writeInt(def.iniGlobe);
                // kinGated and iniMorph are written back to back under tags 3 and 5. readBody
                // tests depth 3 and then depth 5 at the same spot.
                writer.writeAltTaggedInt(3);
                writer.writeBoolean(def.kinGated);
                writer.writeAltTaggedInt(5);
                writer.writeBoolean(def.iniMorph);
                writer.writeAltTaggedInt(1);
                writer.writeBoolean(def.iniInept);
                // modBase may be null and then writes a null code. readBody resolves it with
                // getModelById.
                Model modBase = def.modBase;
                Diagnostics.writeIntCode(writer, modBase != null ? modBase.key : null);
                assetCodec.write(writer, scenario, def.modPrice);
                writer.writeInt(def.modLabor);
                writer.writeInt(def.modForce);
                StandPoint.EMPTY_FACTORY.writeValue(writer, def.modStand);
                writer.writeShort((short) def.modAgent.list.size);
                for (int i = 0; i < def.modAgent.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.modAgent.list.get(i)).key);
                }
                writer.writeShort((short) def.modForge.list.size);
                for (int i = 0; i < def.modForge.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.modForge.list.get(i)).key);
                }
                writer.writeShort((short) def.modSpawn.length);
                for (int i = 0; i < def.modSpawn.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, def.modSpawn[i]);
                }
                writer.writeShort((short) def.modReact.length);
                for (int i = 0; i < def.modReact.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, def.modReact[i]);
                }
                writer.writeBoolean(def.inModChain);
                writer.writeBoolean(def.modChainHasProc);
                writer.writeBoolean(def.removes);
                assetCodec.write(writer, scenario, def.delYield);
                writer.writeInt(def.delLabor);
                writer.writeInt(def.delForce);
                StandPoint.EMPTY_FACTORY.writeValue(writer, def.delStand);
                writer.writeShort((short) def.delAgent.list.size);
                for (int i = 0; i < def.delAgent.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.delAgent.list.get(i)).key);
                }
                writer.writeShort((short) def.delForge.list.size);
                for (int i = 0; i < def.delForge.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) def.delForge.list.get(i)).key);
                }
                writer.writeShort((short) def.delSpawn.length);
                for (int i = 0; i < def.delSpawn.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, def.delSpawn[i]);
                }
                writer.writeShort((short) def.delReact.length);
                for (int i = 0; i < def.delReact.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, def.delReact[i]);
                }
                return;
            }
            case 12: {
                Scenario scenario = (Scenario) context;
                ForgeConfig forge = (ForgeConfig) object;
                writer.writeBoolean(forge.ctl);
                writer.writeShort((short) forge.iniModels.size);
                for (int i = 0; i < forge.iniModels.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) forge.iniModels.get(i)).key);
                }
                writer.writeBoolean(forge.iniFlag);
                writer.writeInt(forge.iniForce);
                writer.writeByte((byte) forge.iniBound);
                writer.writeInt(forge.iniQueue);
                writer.writeBoolean(forge.iniRerun);
                writer.writeShort((short) forge.modModels.size);
                for (int i = 0; i < forge.modModels.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) forge.modModels.get(i)).key);
                }
                writer.writeBoolean(forge.modFlag);
                writer.writeInt(forge.modForce);
                writer.writeByte((byte) forge.modBound);
                writer.writeShort((short) forge.delModels.size);
                for (int i = 0; i < forge.delModels.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) forge.delModels.get(i)).key);
                }
                writer.writeBoolean(forge.delFlag);
                writer.writeInt(forge.delForce);
                writer.writeByte((byte) forge.delBound);
                return;
            }
            case 13: {
                Scenario scenario = (Scenario) context;
                HitProfile hit = (HitProfile) object;
                writer.writeShort((short) hit.padLimit);
                writer.writeShort((short) hit.padArmor.list.size);
                for (int i = 0; i < hit.padArmor.list.size; ++i) {
                    // Each weapon is written as its byte id and its count from rankAt(i), the pair
                    // that setCount receives on read.
                    KeyCodec.writeByteKey(writer, ((WeaponDef) hit.padArmor.list.get(i)).id);
                    writer.writeInt(hit.padArmor.rankAt(i));
                }
                writer.writeShort((short) hit.padPulse.list.size);
                for (int i = 0; i < hit.padPulse.list.size; ++i) {
                    KeyCodec.writeByteKey(writer, ((WeaponDef) hit.padPulse.list.get(i)).id);
                    writer.writeInt(hit.padPulse.rankAt(i));
                }
                writer.writeInt(hit.fixLabor);
                writer.writeInt(hit.fixForce);
                StandPoint.EMPTY_FACTORY.writeValue(writer, hit.fixStand);
                writer.writeShort((short) hit.fixAgents.list.size);
                for (int i = 0; i < hit.fixAgents.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) hit.fixAgents.list.get(i)).key);
                }
                writer.writeShort((short) hit.forgeAgents.list.size);
                for (int i = 0; i < hit.forgeAgents.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) hit.forgeAgents.list.get(i)).key);
                }
                writer.writeShort((short) hit.defLimit);
                // The shield block is omitted when defLimit is 0, so its lists may be null
                // then.
                if (hit.defLimit != 0) {
                    writer.writeShort((short) hit.defTimer);
                    writer.writeShort((short) hit.defArmor.list.size);
                    for (int i = 0; i < hit.defArmor.list.size; ++i) {
                        KeyCodec.writeByteKey(writer, ((WeaponDef) hit.defArmor.list.get(i)).id);
                        writer.writeInt(hit.defArmor.rankAt(i));
                    }
                    writer.writeShort((short) hit.defGuard.list.size);
                    for (int i = 0; i < hit.defGuard.list.size; ++i) {
                        KeyCodec.writeByteKey(writer, ((WeaponDef) hit.defGuard.list.get(i)).id);
                        writer.writeInt(hit.defGuard.rankAt(i));
                    }
                    writer.writeShort((short) hit.defPulse.list.size);
                    for (int i = 0; i < hit.defPulse.list.size; ++i) {
                        KeyCodec.writeByteKey(writer, ((WeaponDef) hit.defPulse.list.get(i)).id);
                        writer.writeInt(hit.defPulse.rankAt(i));
                    }
                    writer.writeInt(hit.defLabor);
                    writer.writeInt(hit.defForce);
                }
                // A null seeObjects writes -1, which readBody turns back into null.
                if (hit.seeObjects != null) {
                    writer.writeShort((short) hit.seeObjects.length);
                    for (int i = 0; i < hit.seeObjects.length; ++i) {
                        KeyCodec.writeIntKey(writer, hit.seeObjects[i].key);
                    }
                } else {
                    writer.writeShort((short) -1);
                }
                writer.writeBoolean(hit.mowPlace);
                writer.writeBoolean(hit.endEject);
                writer.writeBoolean(hit.endMount);
                writer.writeBoolean(hit.endOwner);
                writer.writeBoolean(hit.endErase);
                Model product = hit.endAlter;
                Diagnostics.writeIntCode(writer, product != null ? product.key : null);
                writer.writeShort((short) hit.pryAgents.list.size);
                for (int i = 0; i < hit.pryAgents.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) hit.pryAgents.list.get(i)).key);
                }
                Asset.FACTORY.write(writer, scenario, hit.pryYield);
                Idea study = hit.pryEffect;
                // pryEffect is an Idea written by its key code, or a null code when absent.
                // readBody resolves it with getStudyById.
                Diagnostics.writeIntCode(writer, study != null ? study.key : null);
                writer.writeShort((short) hit.pryPieces.length);
                for (int i = 0; i < hit.pryPieces.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, hit.pryPieces[i]);
                }
                writer.writeShort((short) hit.genPried.length);
                for (int i = 0; i < hit.genPried.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, hit.genPried[i]);
                }
                writer.writeShort((short) hit.genEnded.length);
                for (int i = 0; i < hit.genEnded.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, hit.genEnded[i]);
                }
                writer.writeShort((short) hit.genRenew.length);
                for (int i = 0; i < hit.genRenew.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, hit.genRenew[i]);
                }
                writer.writeShort((short) hit.genShock.length);
                for (int i = 0; i < hit.genShock.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, hit.genShock[i]);
                }
                writer.writeShort((short) hit.genMowed.length);
                for (int i = 0; i < hit.genMowed.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, hit.genMowed[i]);
                }
                return;
            }
            case 14: {
                Scenario scenario = (Scenario) context;
                RelayDef relay = (RelayDef) object;
                writer.writeBoolean(relay.seePulseMates);
                writer.writeBoolean(relay.seePulseEnemy);
                Expiry.LOOKUP.writeValue(writer, relay.jmpRelay);
                writer.writeBoolean(relay.seePulseOwn);
                writer.writeBoolean(relay.jmpRelayClone);
                writer.writeInt(relay.jmpRelayUsage);
                writer.writeInt(relay.jmpRelayPower);
                writer.writeInt(relay.jmpRelayReach);
                writer.writeInt(relay.jmpRelayLimit);
                writer.writeInt(relay.jmpRelayTimer);
                writer.writeInt(relay.jmpRelayShift);
                writer.writeBoolean(relay.jmpRelayTroopOwn);
                writer.writeBoolean(relay.jmpRelayTroopPal);
                writer.writeBoolean(relay.jmpRelayTroopFoe);
                // The range and rally fields form the version 2 group. A version 1 reader uses
                // zero bounds, Ownership.SELF and an empty piece set instead.
                writer.writeAltTaggedInt(2);
                writer.writeInt(relay.jmpRelayRangeMin);
                writer.writeInt(relay.jmpRelayRangeMax);
                Ownership.LOOKUP.writeValue(writer, relay.jmpRally);
                writer.writeBoolean(relay.jmpRallyPlace);
                writer.writeShort((short) relay.jmpRallyPiece.list.size);
                for (int i = 0; i < relay.jmpRallyPiece.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) relay.jmpRallyPiece.list.get(i)).key);
                }
                writer.writeAltTaggedInt(1);
                writer.writeBoolean(relay.usePulse);
                writer.writeLong(relay.usePulsePower);
                writer.writeInt(relay.delPulsePower);
                writer.writeInt(relay.jmpPulsePower);
                writer.writeInt(relay.cpyPulsePower);
                writer.writeShort((short) relay.genRelay.length);
                for (int i = 0; i < relay.genRelay.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, relay.genRelay[i]);
                }
                return;
            }
            case 15: {
                Scenario scenario = (Scenario) context;
                Job job = (Job) object;
                writer.writeInt(job.actMakerIni);
                writer.writeInt(job.actMakerMod);
                writer.writeInt(job.actMakerDel);
                writer.writeInt(job.actFirer);
                writer.writeInt(job.actFixer);
                writer.writeBoolean(job.hasLayMode);
                writer.writeBoolean(job.hasMovMode);
                writer.writeBoolean(job.hasVolMode);
                writer.writeInt(job.actTaker);
                writer.writeInt(job.actGiver);
                writer.writeInt(job.opsRange);
                writer.writeBoolean(job.repeatable);
                Vec3i.lookupTable.write(writer, job.rod);
                writer.writeBoolean(job.rodFixed);
                writer.writeShort((short) job.iniModel.list.size);
                for (int i = 0; i < job.iniModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.iniModel.list.get(i)).key);
                }
                writer.writeShort((short) job.modModel.list.size);
                for (int i = 0; i < job.modModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.modModel.list.get(i)).key);
                }
                writer.writeShort((short) job.delModel.list.size);
                for (int i = 0; i < job.delModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.delModel.list.get(i)).key);
                }
                writer.writeShort((short) job.firerModel.list.size);
                for (int i = 0; i < job.firerModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.firerModel.list.get(i)).key);
                }
                writer.writeShort((short) job.fixModel.list.size);
                for (int i = 0; i < job.fixModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.fixModel.list.get(i)).key);
                }
                // One boolean per Order value with no count in front, matching the fixed-length
                // read in readBody's case 15.
                for (int i = 0; i < Order.VALUES.length; ++i) {
                    writer.writeBoolean(job.modelTypeFlags[i]);
                }
                writer.writeShort((short) job.useModel.list.size);
                for (int i = 0; i < job.useModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.useModel.list.get(i)).key);
                }
                writer.writeShort((short) job.digModel.list.size);
                for (int i = 0; i < job.digModel.list.size; ++i) {
                    KeyCodec.writeIntKey(writer, ((Model) job.digModel.list.get(i)).key);
                }
                return;
            }
            case 16:
                // Codes 16 to 20 and 22 to 25 are written by the private methods above, each the
                // counterpart of a read method or read branch.
                writeSceneRecord(writer, context, object);
                return;
            case 17:
                writeUnitRecord(writer, context, object);
                return;
            case 18:
                writeBuildingRecord(writer, context, object);
                return;
            case 19:
                writeTerrainRecord(writer, context, object);
                return;
            case 20:
                writeCharacterRecord(writer, context, object);
                return;
            case 21: {
                Scenario scenario = (Scenario) context;
                TmpSettings settings = (TmpSettings) object;
                writer.writeInt(settings.runLimit);
                writer.writeOptionalBoolean(settings.useOwner);
                writer.writeBoolean(settings.enabled);
                writer.writeShort((short) settings.genFinal.length);
                for (int i = 0; i < settings.genFinal.length; ++i) {
                    Notice.TYPE_NOTICE.write(writer, scenario, settings.genFinal[i]);
                }
                writer.writeLong(settings.genSpill);
                writer.writeLong(settings.genFlare);
                // genWindy, genWindyDrift and eff form the version 2 group. genWindyDrift is
                // written with writeByte directly.
                writer.writeAltTaggedInt(2);
                writer.writeLong(settings.genWindy);
                writer.writeByte(settings.genWindyDrift);
                writer.writeBoolean(settings.eff);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 22:
                writeRelayRecord(writer, context, object);
                return;
            case 23:
                writeMapRecord(writer, context, object);
                return;
            case 24:
                writeItemRecord(writer, context, object);
                return;
            case 25:
                writeAnimationRecord(writer, context, object);
                return;
            case 26: {
                Scenario scenario = (Scenario) context;
                Descriptor desc = (Descriptor) object;
                // A null kind writes a null code, and readBody resolves the code to a figure again
                // with getFigureById.
                IntCode suid = desc.kind != null ? desc.kind.code : null;
                Diagnostics.writeIntCode(writer, suid);
                writer.writeString(desc.name);
                Diagnostics.writeIntCode(writer, desc.code);
                return;
            }
            case 27:
                writeBlockList(writer, context, object);
                return;
            case 28:
                writeVehicleRecord(writer, context, object);
                return;
            case 30:
                // Only the key is written, so an object given for code 30 must be an Idea.
                // readBody finds it again through the ResearchTree.
                KeyCodec.writeIntKey(writer, ((Idea) object).key);
                return;
            case 29: {
                game.figure.Figure figure = (game.figure.Figure) object;
                AssetCache iconCodec = game.sfx.MultiLayerIcon.FACTORY;
                // The four icons go through MultiLayerIcon.FACTORY with the context as given, in
                // the order the read branch passes them to setParts.
                iconCodec.write(writer, context, figure.body);
                iconCodec.write(writer, context, figure.bodyMirror);
                iconCodec.write(writer, context, figure.talk);
                iconCodec.write(writer, context, figure.talkMirror);
                // A null back writes a null code. The read side resolves the code with
                // resolver.findGraphic.
                Diagnostics.writeIntCode(writer, figure.back != null ? figure.back.key : null);
                writer.writeInt(figure.offset);
                return;
            }
            default: {
                ResearchTree tree = (ResearchTree) context;
                ResearchPlan plan = (ResearchPlan) object;
                AssetCache ideaCodec = Idea.CODEC;
                // The tags here run 4, 1, 2, 4, 1, 3, 1, matching readBody's depth tests at 4, 2,
                // 4 and 3 in the same order.
                ideaCodec.write(writer, tree, plan.primary);
                writer.writeAltTaggedInt(4);
                ideaCodec.write(writer, tree, plan.secondary);
                writer.writeAltTaggedInt(1);
                // A constant false fills the slot that readBody reads with Diagnostics.readIntCode
                // and discards.
                writer.writeBoolean(false);
                writer.writeAltTaggedInt(2);
                ideaCodec.write(writer, tree, plan.fallback);
                writer.writeAltTaggedInt(4);
                ideaCodec.write(writer, tree, plan.extra);
                writer.writeAltTaggedInt(1);
                Focus focus = plan.focus;
                Diagnostics.writeIntCode(writer, focus != null ? focus.key : null);
                // weight is cast to short, so only values from -32768 to 32767 come back
                // unchanged.
                writer.writeShort((short) plan.weight);
                writer.writeAltTaggedInt(3);
                // A constant true is the version 3 slot. readBody reads it at depth 3 or more and
                // drops it.
                writer.writeBoolean(true);
                writer.writeAltTaggedInt(1);
                return;
            }
        }
    }
}
