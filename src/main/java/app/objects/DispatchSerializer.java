/*
 * Reads and writes three families of records, picking the layout by the kind number given at
 * construction: a scenario's definitions, a saved world's records, and the graphics and sounds of
 * an asset part. Each family is split into two calls, because one pass creates objects and a later
 * pass fills them or links them. References are written as ids and resolved only once every target
 * exists. The calls pair up as readEntry/linkEntry for definitions, readInstance/readContent for a
 * world, and read/readInto for an asset part. Each read method must consume fields in exactly the
 * order its write counterpart emits them, so a change to one side needs the same change on the
 * other.
 */
package app.objects;

import actor.Actor;
import actor.ActorDef;
import actor.ActorLabel;
import actor.VisionMap;
import actor.ActorRef;
import actor.Group;
import app.account.UserId;
import app.arena.Cell;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Turf;
import app.behavior.ForwardingHandle;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.codec2.ToolList;
import app.codec5.StatusKey;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.RingBuffer;
import app.color.Chroma;
import app.combat.AmmoConfig;
import app.combat.Armament;
import app.combat.CraftRecipe;
import app.combat.ForgeConfig;
import app.combat.Gunner;
import app.combat.PlacedComponent;
import app.combat.UnitOrders;
import app.combat.HitProfile;
import app.combat.Job;
import app.combat.ModelSpec;
import app.combat.MountBay;
import app.combat.MovementConfig;
import app.combat.ObjectDefinition;
import app.combat.PositionSpec;
import app.combat.PowerPole;
import app.combat.RelayDef;
import app.combat.TmpSettings;
import app.combat.UnitValidator;
import app.combat.WeaponConfig;
import app.error.IoError;
import app.film.PictBase;
import app.film.Sound2;
import app.ids.IntCode;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.math2.SeededRandom;
import app.model3.GridArea;
import app.model3.TriggerManager;
import app.model5.HatchEntry;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceDef;
import app.modpack.ModInfo;
import app.palette.SyncState;
import app.pixel.Bitmap;
import app.profile.Gender;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.version.ReleaseInfo;
import base.ModelComponent;
import game.GameState;
import replay.ReplayTracker;
import game.Scenario;
import game.assets.Resolver;
import game.history.PathHistory;
import game.history.TimingData;
import game.mission.World;
import game.sfx.BitmapCursor;
import game.sfx.Cursor2;
import game.sfx.GfxBase;
import game.sfx.GfxSprite;
import game.sfx.GroupSfx;
import game.sfx.PictureType;
import game.sfx.RenderMode;
import game.sfx.SfxHandle;
import game.sfx.SfxKind;
import goal.Goal;
import research.model.Focus;
import research.model.FocusResolver;
import research.model.Idea;
import research.model.TreeHolder;
import research.model.UnlockChecker;
import spawn.FactionSpawns;
import spawn.SpawnTable;
import spawn.Squad;
import stock.Asset;
import stock.ItemType;
import stock.StockItem;

/**
 * Two-pass serializer of the scenario's definitions, one kind per definition type. The first pass
 * (readEntry/writeEntry) carries what an entry is without the other entries: its id and plain
 * values. The second pass (linkEntry/writeLinks) runs once all entries of the scenario exist and
 * carries the rest, with references to other entries written as their ids.
 * <p>
 * Kinds: 0 LocalizedText, 3 actor.Group, 5 ActorDef, 6 ActorRef, 9 research.model.Group, 10 Idea, 11 Focus,
 * 12 StockItem, 14 Turf, 19 Model (its own values, then each of its parts through the part's own
 * codec, owned by the model, and the flag of each part set when it is there). Kind 1, the
 * GameState of a saved world, goes the same two ways inside the world's own record:
 * readInstance/writeInstance create it, readContent/writeContent carry its values once the
 * world's units and pieces exist. Kind 2, the world's MapGrid, goes the same way:
 * its size, then its cells row by row as {@link SpawnEntry#SHARED_CACHE} carries a cell. Kinds 4, an
 * actor, and 18, a piece, carry their values through readContent/writeContent too, once the world
 * holds the headers of every actor and piece: an actor its label, players, state, assets, research,
 * spawns, squads and vision through the parts' own codecs; a piece its model (the piece's parts are
 * taken as {@link Piece#attach} gives them), place, owner, hit points, orders and aim. Kinds 15 BitmapCursor, 16 GfxSprite and
 * 17 GroupSfx are read from an asset part the same two ways: read creates each object with its
 * values, readInto then links it to the other objects of the part through the resolver. Any
 * other kind throws.
 */
public final class DispatchSerializer {
   /** The parts of an actor that have no codec constant of their own. */
   private static final app.codec4.TypeCodec TREE = new app.codec4.TypeCodec(3);
   private static final app.codec4.TypeCodec UNLOCKED = new app.codec4.TypeCodec(4);
   private static final app.codec4.TypeCodec FOCUS = new app.codec4.TypeCodec(5);

   /**
    * Chooses the switch branch in every method. A method with no branch for the kind throws the
    * exception that unsupported builds.
    */
   public final int kind;

   public DispatchSerializer(int kind) {
      this.kind = kind;
   }

   /**
    * Reads one entry as {@link #writeEntry} wrote it: a presence flag, then a frame with the id and
    * the plain values. References stay unset until {@link #linkEntry}.
    */
   public final Object readEntry(FlowControlReader reader, Scenario scenario) {
      // A false flag is all that writeEntry writes for null. No frame follows it, so the reader
      // returns before entering one.
      if (!reader.readBoolean()) {
         return null;
      }
      // Enters the frame that writeEntry opens with writeTaggedInt(1). finishFrame at the end
      // closes it, so both sides must agree on every field in between.
      reader.enterFrame(1);
      Object result;
      switch (this.kind) {
         case 0: {
            // Each branch reads the id first, because the matching writeEntry branch writes it
            // first. IntCode.valueOf turns the raw int back into the key that the constructor
            // takes.
            LocalizedText text = new LocalizedText(IntCode.valueOf(reader.readInt()));
            text.text = reader.readString();
            text.count = reader.readInt();
            text.key = reader.readString();
            result = text;
            break;
         }
         case 3: {
            // This is the actor.Group imported above, not research.model.Group, which is kind 9
            // and has no branch in readEntry.
            Group group = new Group(IntCode.valueOf(reader.readInt()));
            group.name = reader.readString();
            group.description = reader.readString();
            group.label = reader.readString();
            group.tint = reader.readInt();
            result = group;
            break;
         }
         case 5: {
            ActorDef def = new ActorDef(IntCode.valueOf(reader.readInt()));
            def.name = reader.readString();
            // cachedLocale is not in the stream, so it starts as null after every read.
            def.cachedLocale = null;
            def.info = reader.readString();
            def.tint = reader.readInt();
            def.rootAnyTec = reader.readBoolean();
            def.user = reader.readString();
            // The skin and the model time go through their own codecs, in the same order as
            // writeEntry: Gender, then DateTime.
            def.skin = (Gender) Gender.codec.readValue(reader);
            def.model = (DateTime) DateTime.pool.readValue(reader);
            result = def;
            break;
         }
         case 6: {
            ActorRef ref = new ActorRef(IntCode.valueOf(reader.readInt()));
            ref.name = reader.readString();
            // As with ActorDef, the cached locale is not stored and is reset here.
            ref.cachedLocale = null;
            ref.nickname = reader.readString();
            ref.rank = reader.readInt();
            ref.visible = reader.readBoolean();
            result = ref;
            break;
         }
         // Kinds 1, 2, 4 and 9 and above have no branch here. They are created elsewhere or
         // through readInstance and read, so asking this method for them is an error.
         default:
            throw unsupported();
      }
      reader.finishFrame();
      return result;
   }

   /**
    * Writes what {@link #readEntry} reads; null writes only a false flag.
    */
   public final void writeEntry(TaggedWriter writer, Scenario scenario, Object value) throws IoError {
      // Null writes only the false flag, and readEntry returns null when it sees it.
      if (value == null) {
         writer.writeBoolean(false);
         return;
      }
      writer.writeBoolean(true);
      // Opens the frame that readEntry enters with enterFrame(1).
      writer.writeTaggedInt(1);
      switch (this.kind) {
         case 0: {
            LocalizedText text = (LocalizedText) value;
            // The code goes first because readEntry passes it to the constructor before it reads
            // any other field.
            writer.writeInt(text.code.value);
            writer.writeString(text.text);
            writer.writeInt(text.count);
            writer.writeString(text.key);
            break;
         }
         case 3: {
            Group group = (Group) value;
            writer.writeInt(group.id.value);
            writer.writeString(group.name);
            writer.writeString(group.description);
            writer.writeString(group.label);
            writer.writeInt(group.tint);
            break;
         }
         case 5: {
            ActorDef def = (ActorDef) value;
            writer.writeInt(def.id.value);
            writer.writeString(def.name);
            writer.writeString(def.info);
            writer.writeInt(def.tint);
            writer.writeBoolean(def.rootAnyTec);
            writer.writeString(def.user);
            // Gender.codec and DateTime.pool write their own encodings, and readEntry reads them
            // back in this same order.
            Gender.codec.writeValue(writer, def.skin);
            DateTime.pool.writeValue(writer, def.model);
            break;
         }
         case 6: {
            ActorRef ref = (ActorRef) value;
            writer.writeInt(ref.id.value);
            writer.writeString(ref.name);
            writer.writeString(ref.nickname);
            writer.writeInt(ref.rank);
            writer.writeBoolean(ref.visible);
            break;
         }
         default:
            throw unsupported();
      }
      // Closes the frame opened above, after every field of the branch.
      writer.writeFrameEnd();
   }

   /**
    * Second pass: fills the target, already in the scenario, with the values that
    * {@link #writeLinks} wrote, resolving ids against the scenario's entries.
    */
   public final void linkEntry(FlowControlReader reader, Scenario scenario, Object target) {
      // The second pass has its own presence flag, written by writeLinks. A false flag leaves the
      // target as the first pass left it.
      if (!reader.readBoolean()) {
         return;
      }
      reader.enterFrame(1);
      switch (this.kind) {
         case 0:
         case 3:
            // a text and an alliance refer to no other entry
            break;
         // The root is found in scenario.roots by the id that writeLinks wrote. A false key flag
         // gives null, because lookup returns null for a null key without touching the store.
         case 5:
            ((ActorDef) target).root = (ActorRef) lookup(scenario.roots, readKey(reader));
            break;
         // The template is resolved against scenario.traits and the config against
         // scenario.epochs, in the same order as writeLinks writes their keys.
         case 6: {
            ActorRef ref = (ActorRef) target;
            ref.template = (Focus) lookup(scenario.traits, readKey(reader));
            ref.config = (research.model.Group) lookup(scenario.epochs, readKey(reader));
            break;
         }
         // Kinds 9 to 19 carry all their values in this pass, not only references, because
         // readEntry has no branch for them.
         case 9: {
            research.model.Group epoch = (research.model.Group) target;
            epoch.name = reader.readString();
            // lastLocale is not stored, so it is cleared and starts as null again.
            epoch.lastLocale = null;
            epoch.info = reader.readString();
            epoch.tint = reader.readInt();
            // The needed studies are resolved through scenario.studies, so every study must
            // already be in the scenario when this runs.
            epoch.need = readIdeas(reader, scenario);
            break;
         }
         case 10: {
            Idea idea = (Idea) target;
            idea.name = reader.readString();
            idea.lastLocale = null;
            idea.info = reader.readString();
            idea.tint = reader.readInt();
            idea.open = reader.readBoolean();
            // The cost goes through Asset.FACTORY with the scenario, the same way writeLinks
            // writes it.
            idea.cost = (Asset) Asset.FACTORY.read(reader, scenario);
            idea.need = readIdeas(reader, scenario);
            break;
         }
         case 11: {
            Focus focus = (Focus) target;
            focus.name = reader.readString();
            focus.lastLocale = null;
            focus.info = reader.readString();
            focus.tint = reader.readInt();
            focus.need = readIdeas(reader, scenario);
            break;
         }
         case 12: {
            StockItem item = (StockItem) target;
            item.name = reader.readString();
            item.cachedLocale = null;
            item.info = reader.readString();
            item.tint = reader.readInt();
            // The item type comes through ItemType.LOOKUP. The fields that follow must keep
            // writeLinks' order exactly, ending with formLabel.
            item.type = (ItemType) ItemType.LOOKUP.readValue(reader);
            item.grid = reader.readBoolean();
            item.time = reader.readBoolean();
            item.percentMode = reader.readBoolean();
            item.maxAmount = reader.readInt();
            item.gain = reader.readInt();
            item.loss = reader.readInt();
            item.lossTimer = reader.readInt();
            item.modeSpill = reader.readInt();
            item.modeFlare = reader.readInt();
            item.decimals = reader.readInt();
            item.formLabel = reader.readString();
            break;
         }
         case 14: {
            Turf turf = (Turf) target;
            turf.name = reader.readString();
            turf.info = reader.readString();
            turf.tint = reader.readInt();
            turf.restrictedA = reader.readBoolean();
            turf.restrictedB = reader.readBoolean();
            turf.restrictedC = reader.readBoolean();
            turf.snowy = reader.readBoolean();
            turf.impassable = reader.readBoolean();
            turf.dumpable = reader.readBoolean();
            turf.lit = reader.readBoolean();
            turf.shore = reader.readBoolean();
            // The adapt lists are resolved as model keys against scenario.models, so the models
            // they name must already exist.
            turf.editAdapts = readModels(reader, scenario);
            // A count of -1 means null, which is distinct from 0. For example, null is written as
            // -1 and read back as null, while an empty array is written as 0 and read back as new
            // HatchEntry[0].
            int placeCount = reader.readInt();
            if (placeCount < 0) {
               turf.editPlaces = null;
            } else {
               turf.editPlaces = new HatchEntry[placeCount];
               for (int i = 0; i < placeCount; i++) {
                  // Each place goes through HatchEntry.hatchKey with the scenario, once per
                  // counted entry.
                  turf.editPlaces[i] = (HatchEntry) HatchEntry.hatchKey.read(reader, scenario);
               }
            }
            turf.killAdapts = readModels(reader, scenario);
            break;
         }
         case 19: {
            Model model = (Model) target;
            // The fields follow writeLinks case 19 one for one. The parts then go in the fixed
            // order PositionSpec, ModelSpec, ObjectDefinition, and so on through TmpSettings.
            model.isDen = reader.readBoolean();
            model.name = reader.readString();
            model.displayName = reader.readString();
            // cachedName is not stored and is reset here.
            model.cachedName = null;
            model.info = reader.readString();
            model.displayInfo = reader.readString();
            model.tint = reader.readInt();
            // The type is resolved from scenario.branches by the id that writeLinks takes from
            // model.type.id.
            model.type = (PieceDef) lookup(scenario.branches, readKey(reader));
            model.rank = reader.readInt();
            // Each part goes through its own codec and is pointed back at this model by readPart.
            // An absent part reads as null.
            model.position = (PositionSpec) readPart(reader, scenario, PositionSpec.DEFAULT_LIMIT, model);
            model.layout = (ModelSpec) readPart(reader, scenario, ModelSpec.DEFAULT_KEY, model);
            model.buildInfo = (ObjectDefinition) readPart(reader, scenario, ObjectDefinition.defaultKind, model);
            model.mapObject = (ForgeConfig) readPart(reader, scenario, ForgeConfig.MAX_TROOPS, model);
            model.mountData = (MovementConfig) readPart(reader, scenario, MovementConfig.SENTINEL, model);
            model.trapData = (MountBay) readPart(reader, scenario, MountBay.CODEC, model);
            model.ownerData = (UnitValidator) readPart(reader, scenario, UnitValidator.DEFAULT_CONFIG, model);
            model.job = (Job) readPart(reader, scenario, Job.MAX_OPS_TOKEN, model);
            model.volume = (AmmoConfig) readPart(reader, scenario, AmmoConfig.FACTORY, model);
            model.hitData = (CraftRecipe) readPart(reader, scenario, CraftRecipe.DEFAULT_TYPE, model);
            model.amoData = (PowerPole) readPart(reader, scenario, PowerPole.DEFAULT_ROD_SETTING, model);
            model.hitInfo = (HitProfile) readPart(reader, scenario, HitProfile.DEFAULT_SLOT, model);
            model.fightData = (WeaponConfig) readPart(reader, scenario, WeaponConfig.SERIALIZER, model);
            // the armament derives its flags from the AMO and MOV parts of its ammo models: this
            // model's are read above, another model's must be linked already
            model.agent = (Armament) readPart(reader, scenario, Armament.DEFAULT_TICKS, model);
            model.flagData = (TmpSettings) readPart(reader, scenario, TmpSettings.DEFAULT_VALUE, model);
            // The resource is read through RelayDef.defaultSpec and set with setResource. It does
            // not pass through readPart, so it gets no owner from it.
            model.setResource((RelayDef) RelayDef.defaultSpec.read(reader, scenario));
            // The flags are not stored; each one follows from whether its part was read. A model
            // with no job part reads isJob as false. isHit and hasHitInfo both follow hitInfo.
            model.hasLayout = model.layout != null;
            model.isGen = model.buildInfo != null;
            model.isGenForge = model.mapObject != null;
            model.isMov = model.mountData != null;
            model.isMovMount = model.trapData != null;
            model.isOwn = model.ownerData != null;
            model.isJob = model.job != null;
            model.isVol = model.volume != null;
            model.isVolCraft = model.hitData != null;
            model.isVolPower = model.amoData != null;
            model.isHit = model.hitInfo != null;
            model.hasHitInfo = model.hitInfo != null;
            model.isAmo = model.fightData != null;
            model.isAmoFight = model.agent != null;
            model.isBuilt = model.flagData != null;
            break;
         }
         default:
            throw unsupported();
      }
      // Closes the frame after the last field of the branch, matching writeFrameEnd in writeLinks.
      reader.finishFrame();
   }

   /** One part of a model through the part's own codec, pointed back at the model as its owner. */
   private static Object readPart(FlowControlReader reader, Scenario scenario, TypeCodec codec, Model model) {
      // The part codec returns null for a part that was written as absent, and no owner is set
      // then.
      Object part = codec.read(reader, scenario);
      // A ForwardingHandle has its own delegate field. Every other non-null part is cast to
      // ModelComponent, so each part codec must return one of these two types.
      if (part instanceof ForwardingHandle) {
         ((ForwardingHandle) part).delegate = model;
      } else if (part != null) {
         ((ModelComponent) part).delegate = model;
      }
      return part;
   }

   /**
    * Writes what {@link #linkEntry} reads; references to other entries go as their ids.
    */
   public final void writeLinks(TaggedWriter writer, Scenario scenario, Object value) throws IoError {
      // Null writes only the false flag that linkEntry checks first.
      if (value == null) {
         writer.writeBoolean(false);
         return;
      }
      writer.writeBoolean(true);
      writer.writeTaggedInt(1);
      switch (this.kind) {
         // Kinds 0 and 3 still get an empty frame, so the stream has the shape that linkEntry
         // enters and finishes.
         case 0:
         case 3:
            break;
         case 5: {
            ActorRef root = ((ActorDef) value).root;
            // The root goes as a key with a presence flag. linkEntry resolves it through
            // scenario.roots.
            writeKey(writer, root != null ? root.id : null);
            break;
         }
         case 6: {
            ActorRef ref = (ActorRef) value;
            // The template and the config go as their key fields, in the order linkEntry reads
            // them.
            writeKey(writer, ref.template != null ? ref.template.key : null);
            writeKey(writer, ref.config != null ? ref.config.key : null);
            break;
         }
         case 9: {
            research.model.Group epoch = (research.model.Group) value;
            writer.writeString(epoch.name);
            writer.writeString(epoch.info);
            writer.writeInt(epoch.tint);
            // The needed studies go as their ids, or as -1 for null, through writeIdeas.
            writeIdeas(writer, epoch.need);
            break;
         }
         case 10: {
            Idea idea = (Idea) value;
            writer.writeString(idea.name);
            writer.writeString(idea.info);
            writer.writeInt(idea.tint);
            writer.writeBoolean(idea.open);
            // The cost goes between the open flag and the needed studies, because linkEntry reads
            // it there.
            Asset.FACTORY.write(writer, scenario, idea.cost);
            writeIdeas(writer, idea.need);
            break;
         }
         case 11: {
            Focus focus = (Focus) value;
            writer.writeString(focus.name);
            writer.writeString(focus.info);
            writer.writeInt(focus.tint);
            writeIdeas(writer, focus.need);
            break;
         }
         case 12: {
            StockItem item = (StockItem) value;
            writer.writeString(item.name);
            writer.writeString(item.info);
            writer.writeInt(item.tint);
            // The item type is written through ItemType.LOOKUP. The fields after it keep the order
            // that linkEntry reads.
            ItemType.LOOKUP.writeValue(writer, item.type);
            writer.writeBoolean(item.grid);
            writer.writeBoolean(item.time);
            writer.writeBoolean(item.percentMode);
            writer.writeInt(item.maxAmount);
            writer.writeInt(item.gain);
            writer.writeInt(item.loss);
            writer.writeInt(item.lossTimer);
            writer.writeInt(item.modeSpill);
            writer.writeInt(item.modeFlare);
            writer.writeInt(item.decimals);
            writer.writeString(item.formLabel);
            break;
         }
         case 14: {
            Turf turf = (Turf) value;
            writer.writeString(turf.name);
            writer.writeString(turf.info);
            writer.writeInt(turf.tint);
            writer.writeBoolean(turf.restrictedA);
            writer.writeBoolean(turf.restrictedB);
            writer.writeBoolean(turf.restrictedC);
            writer.writeBoolean(turf.snowy);
            writer.writeBoolean(turf.impassable);
            writer.writeBoolean(turf.dumpable);
            writer.writeBoolean(turf.lit);
            writer.writeBoolean(turf.shore);
            // The adapt lists go as model keys, or as -1 for null, through writeModels.
            writeModels(writer, turf.editAdapts);
            HatchEntry[] places = turf.editPlaces;
            // -1 stands for a null array. A real array writes its length and then that many
            // entries, so an empty array writes 0.
            if (places == null) {
               writer.writeInt(-1);
            } else {
               writer.writeInt(places.length);
               for (int i = 0; i < places.length; i++) {
                  HatchEntry.hatchKey.write(writer, scenario, places[i]);
               }
            }
            writeModels(writer, turf.killAdapts);
            break;
         }
         case 19: {
            Model model = (Model) value;
            writer.writeBoolean(model.isDen);
            writer.writeString(model.name);
            writer.writeString(model.displayName);
            writer.writeString(model.info);
            writer.writeString(model.displayInfo);
            writer.writeInt(model.tint);
            // The type goes as its id. linkEntry resolves it against scenario.branches.
            writeKey(writer, model.type != null ? model.type.id : null);
            writer.writeInt(model.rank);
            // Each part codec writes its own presence, and linkEntry reads the parts back in this
            // exact order.
            PositionSpec.DEFAULT_LIMIT.write(writer, scenario, model.position);
            ModelSpec.DEFAULT_KEY.write(writer, scenario, model.layout);
            ObjectDefinition.defaultKind.write(writer, scenario, model.buildInfo);
            ForgeConfig.MAX_TROOPS.write(writer, scenario, model.mapObject);
            MovementConfig.SENTINEL.write(writer, scenario, model.mountData);
            MountBay.CODEC.write(writer, scenario, model.trapData);
            UnitValidator.DEFAULT_CONFIG.write(writer, scenario, model.ownerData);
            Job.MAX_OPS_TOKEN.write(writer, scenario, model.job);
            AmmoConfig.FACTORY.write(writer, scenario, model.volume);
            CraftRecipe.DEFAULT_TYPE.write(writer, scenario, model.hitData);
            PowerPole.DEFAULT_ROD_SETTING.write(writer, scenario, model.amoData);
            HitProfile.DEFAULT_SLOT.write(writer, scenario, model.hitInfo);
            WeaponConfig.SERIALIZER.write(writer, scenario, model.fightData);
            Armament.DEFAULT_TICKS.write(writer, scenario, model.agent);
            TmpSettings.DEFAULT_VALUE.write(writer, scenario, model.flagData);
            // The resource comes last. linkEntry reads it after the parts and sets it through
            // setResource.
            RelayDef.defaultSpec.write(writer, scenario, model.resource);
            break;
         }
         default:
            throw unsupported();
      }
      // Closes the frame opened after the presence flag.
      writer.writeFrameEnd();
   }

   /**
    * Creates the object of a world's record: a presence flag, then for kind 1 a new GameState
    * whose values {@link #readContent} reads.
    */
   public final Object readInstance(FlowControlReader reader, World world) {
      // The instance record is just the presence flag, with no frame. The values come later
      // through readContent.
      if (!reader.readBoolean()) {
         return null;
      }
      switch (this.kind) {
         case 1:
            // A new GameState starts empty. readContent fills it once the world's other records
            // exist.
            return new GameState();
         case 2:
            return new MapGrid();
         default:
            throw unsupported();
      }
   }

   /**
    * Writes the flag that readInstance reads. Null writes false, and kinds 1 and 2 write true and
    * nothing more.
    */
   public final void writeInstance(TaggedWriter writer, World world, Object value) throws IoError {
      if (value == null) {
         writer.writeBoolean(false);
         return;
      }
      switch (this.kind) {
         case 1:
         case 2:
            writer.writeBoolean(true);
            return;
         default:
            throw unsupported();
      }
   }

   /**
    * Reads the values of the object that {@link #readInstance} created; nothing when it was null.
    */
   public final void readContent(FlowControlReader reader, World world, Object target) {
      // A null target means readInstance read a false flag and writeContent wrote nothing, so
      // returning before any read keeps the stream aligned.
      if (target == null) {
         return;
      }
      // Enters the frame that writeContent opens with writeTaggedInt(1).
      reader.enterFrame(1);
      switch (this.kind) {
         case 1: {
            GameState state = (GameState) target;
            // The fields follow writeContent case 1 one for one, and a change on either side must
            // be matched on the other.
            state.session = (ModInfo) ModInfo.CREATOR.readValue(reader);
            // The world is stored as a key only, not resolved against any store here.
            state.world = readKey(reader);
            state.title = reader.readString();
            // The release rules are optional. A true flag is followed by the code and a DateTime,
            // and a false flag leaves rules null.
            if (reader.readBoolean()) {
               ReleaseInfo rules = new ReleaseInfo();
               rules.code = reader.readInt();
               rules.releaseDate = (DateTime) DateTime.pool.readValue(reader);
               state.rules = rules;
            } else {
               state.rules = null;
            }
            state.turn = reader.readInt();
            state.map = (StatusKey) StatusKey.TYPE.readValue(reader);
            state.playerOne = (DateTime) DateTime.pool.readValue(reader);
            state.playerTwo = (DateTime) DateTime.pool.readValue(reader);
            state.scenario = (UserId) UserId.CODEC.readValue(reader);
            state.label = reader.readString();
            state.description = reader.readString();
            // The clock goes through PictBase.EMPTY_CACHE, the same codec that the sprite textures
            // use further down.
            state.clock = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
            state.round = reader.readInt();
            state.reserves = (ToolList) ToolList.EMPTY.readValue(reader);
            state.fleets = (ToolList) ToolList.EMPTY.readValue(reader);
            state.depots = (ToolList) ToolList.EMPTY.readValue(reader);
            // The selection area is optional in the same way: a flag, then five ints in the order
            // left, top, width, height, extra.
            if (reader.readBoolean()) {
               GridArea area = new GridArea();
               area.left = reader.readInt();
               area.top = reader.readInt();
               area.width = reader.readInt();
               area.height = reader.readInt();
               area.extra = reader.readInt();
               state.selection = area;
            } else {
               state.selection = null;
            }
            state.paused = reader.readBoolean();
            state.ended = reader.readBoolean();
            // Each random source is restored from its seed alone, as writeRandom stores it. A
            // false flag gives null.
            state.leftStyle = reader.readBoolean() ? new SeededRandom(reader.readLong()) : null;
            state.rightStyle = reader.readBoolean() ? new SeededRandom(reader.readLong()) : null;
            state.owner = (TurnTracker) TurnTracker.KEY.readValue(reader);
            state.ownerInfo = (ClockSettings) ClockSettings.KEY.readValue(reader);
            state.route = (SyncState) SyncState.nullable.readValue(reader);
            // From here the codecs take the world rather than the scenario, matching the calls in
            // writeContent.
            state.snapshot = (Goal) Goal.DEFAULT.read(reader, world);
            state.cityData = (TimingData) TimingData.KEY.read(reader, world);
            state.cityInfo = (PathHistory) PathHistory.KEY.read(reader, world);
            state.cursor = (TriggerManager) TriggerManager.scratchBuffer.read(reader, world);
            // The tracker is not in the stream. A new one is built for the world on every read.
            state.tracker = new ReplayTracker(world);
            break;
         }
         case 2: {
            MapGrid grid = (MapGrid) target;
            // The grid is tied to the world before its cells are read.
            grid.world = world;
            grid.width = reader.readInt();
            grid.height = reader.readInt();
            // The array holds one cell per square, so a 4 by 3 grid has 12 cells.
            grid.cells = new Cell[grid.width * grid.height];
            // Cells come row by row. Cell (x, y) lands at index y * width + x, so in a grid 4
            // wide, cell (1, 2) is at index 9.
            for (int y = 0; y < grid.height; y++) {
               for (int x = 0; x < grid.width; x++) {
                  Cell cell = (Cell) SpawnEntry.SHARED_CACHE.read(reader, world);
                  // The position is not stored; it is rebuilt from the grid place, shifted left by
                  // 10 bits. Cell (1, 2) gets position (1024, 2048, 0).
                  cell.position = Vec3i.of(x << 10, y << 10, 0);
                  grid.cells[y * grid.width + x] = cell;
               }
            }
            break;
         }
         case 4: {
            Actor actor = (Actor) target;
            // The actor's definition parts resolve against the world's board scenario, while its
            // squads and vision use the world itself.
            Scenario scenario = world.board;
            actor.label = (ActorLabel) ActorLabel.LABEL_POOL.read(reader, scenario);
            actor.user = (UserId) UserId.CODEC.readValue(reader);
            actor.leader = (UserId) UserId.CODEC.readValue(reader);
            // The state is stored as its ordinal in one byte. Reordering the constants of
            // game2.GameState would change what saved bytes mean.
            actor.state = game2.GameState.values()[reader.readByte()];
            actor.stateTime = reader.readLong();
            actor.autoSpawn = reader.readBoolean();
            actor.removed = reader.readBoolean();
            actor.finished = reader.readBoolean();
            actor.active = reader.readBoolean();
            actor.tickCounter = reader.readInt();
            actor.cooldownTicks = reader.readLong();
            actor.elapsedMs = reader.readLong();
            actor.deathTime = reader.readLong();
            actor.leftTime = reader.readLong();
            actor.rank = reader.readInt();
            actor.cmdQueue = (Asset) Asset.FACTORY.read(reader, scenario);
            actor.pendingCmds = (Asset) Asset.FACTORY.read(reader, scenario);
            actor.doneCmds = (Asset) Asset.FACTORY.read(reader, scenario);
            // The three private codecs are read in the order FOCUS, TREE, UNLOCKED, which is the
            // order writeContent uses.
            actor.stats = (FocusResolver) FOCUS.read(reader, scenario);
            actor.abilities = (TreeHolder) TREE.read(reader, scenario);
            actor.equipment = (UnlockChecker) UNLOCKED.read(reader, scenario);
            // The context is set without a null check, so all three parts must be present in the
            // stream.
            actor.stats.context = actor;
            actor.abilities.context = actor;
            actor.equipment.context = actor;
            actor.factionSpawns = (FactionSpawns) FactionSpawns.cacheKey.read(reader, scenario);
            actor.stance = (SpawnTable) SpawnTable.cacheKey.read(reader, scenario);
            // The count is a short because writeContent casts slots.size to short. The list gets
            // room for at least 8, so 3 squads gives capacity 8 and 20 gives 20.
            int squads = reader.readShort();
            actor.slots = new ObjectList(Math.max(8, squads), true);
            for (int i = 0; i < squads; i++) {
               Squad squad = (Squad) Squad.cacheKey.read(reader, world);
               // Each squad is tied to this actor, and its speed field is set to its index in the
               // list.
               squad.map = actor;
               squad.speed = i;
               actor.slots.add(squad);
            }
            actor.renderer = (VisionMap) VisionMap.bitTable.read(reader, world);
            actor.targetKey = reader.readLong();
            // Each target is an id followed by a lane string. Both lists get at least 8 slots and
            // are filled in step, so index i of one matches index i of the other.
            int targets = reader.readShort();
            actor.targetIds = new Buffer2(Math.max(8, targets));
            actor.lanes = new ObjectList(Math.max(8, targets), true);
            for (int i = 0; i < targets; i++) {
               actor.targetIds.add(reader.readLong());
               actor.lanes.add(reader.readString());
            }
            actor.killCount = reader.readInt();
            actor.attackCount = reader.readInt();
            actor.hitCount = reader.readInt();
            actor.bonusCount = reader.readInt();
            actor.hurtCount = reader.readInt();
            actor.healCount = reader.readInt();
            // what the pieces and the map give an actor is counted again as they are read
            actor.replace(scenario);
            // The vision buffer and the effect map are not in the stream. They start empty after
            // every read.
            actor.vision = new RingBuffer('\0', 0);
            actor.effectMap = new OrderedStore(4);
            break;
         }
         case 18: {
            Piece piece = (Piece) target;
            // The model is found by key among the world board's models, so the scenario's models
            // must be linked before pieces are read.
            Model model = (Model) lookup(world.board.models, readKey(reader));
            // An existing placed component is reused. A new one is created only when it is missing
            // and is pointed back at the piece.
            if (piece.placed == null) {
               piece.placed = new PlacedComponent();
               piece.placed.delegate = piece;
            }
            // attach runs before the optional fields. The hasValidator, hasHitProfile, hasMovement
            // and hasArmament checks below decide which fields follow, and writeContent checks the
            // same flags, so both sides must see the same values.
            piece.attach(world, model, piece.id);
            // The position is read into the placed component's existing vector rather than
            // replacing it.
            Vec3i.lookupTable.readInto(reader, piece.placed.position);
            piece.placed.angle = reader.readShort();
            piece.placed.layer = reader.readByte();
            piece.label = reader.readString();
            // The owner key is in the stream only for pieces with a validator.
            if (piece.hasValidator) {
               // only the field, as the owner's own placement does while a piece is initialized
               Actor owner = world.findActor(readKey(reader));
               piece.ownership.owner = owner;
               if (owner != null) {
                  // A found owner counts the piece in its slot stats. No owner, because of a false
                  // key or no match, skips this.
                  owner.updateSlotStats(piece, true);
               }
            }
            if (piece.hasHitProfile) {
               piece.combatant.hp = reader.readShort();
            }
            if (piece.hasMovement) {
               // New orders are pointed back at the piece before they are attached to it.
               UnitOrders orders = (UnitOrders) UnitOrders.POOL.read(reader, world);
               orders.delegate = piece;
               piece.orders = orders;
            }
            if (piece.hasArmament) {
               // The gunner is tied to the piece the same way as the orders.
               Gunner gunner = (Gunner) Gunner.SERIALIZER.read(reader, world);
               gunner.delegate = piece;
               piece.gunner = gunner;
            }
            break;
         }
         default:
            throw unsupported();
      }
      // Closes the content frame after the last field of the kind.
      reader.finishFrame();
   }

   /**
    * Writes what {@link #readContent} reads; nothing for null, as writeInstance wrote its flag.
    */
   public final void writeContent(TaggedWriter writer, World world, Object value) throws IoError {
      // Null writes nothing here, because writeInstance already wrote its false flag and
      // readContent returns early on a null target.
      if (value == null) {
         return;
      }
      // Opens the frame that readContent enters with enterFrame(1).
      writer.writeTaggedInt(1);
      switch (this.kind) {
         case 1: {
            GameState state = (GameState) value;
            ModInfo.CREATOR.writeValue(writer, state.session);
            // The world goes as a key with a presence flag, which readContent reads back as the
            // raw key.
            writeKey(writer, state.world);
            writer.writeString(state.title);
            ReleaseInfo rules = state.rules;
            // The presence flag for the rules comes first. The code and release date follow only
            // when they are there.
            writer.writeBoolean(rules != null);
            if (rules != null) {
               writer.writeInt(rules.code);
               DateTime.pool.writeValue(writer, rules.releaseDate);
            }
            writer.writeInt(state.turn);
            StatusKey.TYPE.writeValue(writer, state.map);
            DateTime.pool.writeValue(writer, state.playerOne);
            DateTime.pool.writeValue(writer, state.playerTwo);
            UserId.CODEC.writeValue(writer, state.scenario);
            writer.writeString(state.label);
            writer.writeString(state.description);
            PictBase.EMPTY_CACHE.writeValue(writer, state.clock);
            writer.writeInt(state.round);
            ToolList.EMPTY.writeValue(writer, state.reserves);
            ToolList.EMPTY.writeValue(writer, state.fleets);
            ToolList.EMPTY.writeValue(writer, state.depots);
            GridArea area = state.selection;
            // The same flag-then-fields layout is used for the optional selection area.
            writer.writeBoolean(area != null);
            if (area != null) {
               writer.writeInt(area.left);
               writer.writeInt(area.top);
               writer.writeInt(area.width);
               writer.writeInt(area.height);
               writer.writeInt(area.extra);
            }
            writer.writeBoolean(state.paused);
            writer.writeBoolean(state.ended);
            // The two random sources go as a flag and a seed through writeRandom.
            writeRandom(writer, state.leftStyle);
            writeRandom(writer, state.rightStyle);
            TurnTracker.KEY.writeValue(writer, state.owner);
            ClockSettings.KEY.writeValue(writer, state.ownerInfo);
            SyncState.nullable.writeValue(writer, state.route);
            // The world-level codecs come last, in the order readContent reads them.
            Goal.DEFAULT.write(writer, world, state.snapshot);
            TimingData.KEY.write(writer, world, state.cityData);
            PathHistory.KEY.write(writer, world, state.cityInfo);
            TriggerManager.scratchBuffer.write(writer, world, state.cursor);
            break;
         }
         case 2: {
            MapGrid grid = (MapGrid) value;
            writer.writeInt(grid.width);
            writer.writeInt(grid.height);
            // The cells are written in array order. Because the array is row-major, this is the
            // row-by-row order that readContent reads.
            for (int i = 0; i < grid.cells.length; i++) {
               SpawnEntry.SHARED_CACHE.write(writer, world, grid.cells[i]);
            }
            break;
         }
         case 4: {
            Actor actor = (Actor) value;
            Scenario scenario = world.board;
            ActorLabel.LABEL_POOL.write(writer, scenario, actor.label);
            UserId.CODEC.writeValue(writer, actor.user);
            UserId.CODEC.writeValue(writer, actor.leader);
            // The state goes as its ordinal in one byte. readContent indexes
            // game2.GameState.values() with it.
            writer.writeByte((byte) actor.state.ordinal());
            writer.writeLong(actor.stateTime);
            writer.writeBoolean(actor.autoSpawn);
            writer.writeBoolean(actor.removed);
            writer.writeBoolean(actor.finished);
            writer.writeBoolean(actor.active);
            writer.writeInt(actor.tickCounter);
            writer.writeLong(actor.cooldownTicks);
            writer.writeLong(actor.elapsedMs);
            writer.writeLong(actor.deathTime);
            writer.writeLong(actor.leftTime);
            writer.writeInt(actor.rank);
            Asset.FACTORY.write(writer, scenario, actor.cmdQueue);
            Asset.FACTORY.write(writer, scenario, actor.pendingCmds);
            Asset.FACTORY.write(writer, scenario, actor.doneCmds);
            FOCUS.write(writer, scenario, actor.stats);
            TREE.write(writer, scenario, actor.abilities);
            UNLOCKED.write(writer, scenario, actor.equipment);
            FactionSpawns.cacheKey.write(writer, scenario, actor.factionSpawns);
            SpawnTable.cacheKey.write(writer, scenario, actor.stance);
            // The squad count is cast to short, and readContent reads it with readShort.
            writer.writeShort((short) actor.slots.size);
            for (int i = 0; i < actor.slots.size; i++) {
               Squad.cacheKey.write(writer, world, actor.slots.get(i));
            }
            VisionMap.bitTable.write(writer, world, actor.renderer);
            writer.writeLong(actor.targetKey);
            // Each target writes its id and then its lane. A missing lane, when lanes is shorter
            // than targetIds, writes a null string.
            writer.writeShort((short) actor.targetIds.size);
            for (int i = 0; i < actor.targetIds.size; i++) {
               writer.writeLong(actor.targetIds.get(i));
               writer.writeString(i < actor.lanes.size ? (String) actor.lanes.get(i) : null);
            }
            writer.writeInt(actor.killCount);
            writer.writeInt(actor.attackCount);
            writer.writeInt(actor.hitCount);
            writer.writeInt(actor.bonusCount);
            writer.writeInt(actor.hurtCount);
            writer.writeInt(actor.healCount);
            break;
         }
         case 18: {
            Piece piece = (Piece) value;
            // The piece's model goes as its key, which readContent resolves against
            // world.board.models.
            writeKey(writer, piece.model.key);
            Vec3i.lookupTable.write(writer, piece.placed.position);
            writer.writeShort(piece.placed.angle);
            writer.writeByte(piece.placed.layer);
            writer.writeString(piece.label);
            if (piece.hasValidator) {
               Actor owner = piece.ownership.owner;
               // The owner goes as the id of its definition, which readContent passes to
               // world.findActor.
               writeKey(writer, owner != null ? owner.def.id : null);
            }
            if (piece.hasHitProfile) {
               writer.writeShort(piece.combatant.hp);
            }
            if (piece.hasMovement) {
               UnitOrders.POOL.write(writer, world, piece.orders);
            }
            if (piece.hasArmament) {
               Gunner.SERIALIZER.write(writer, world, piece.gunner);
            }
            break;
         }
         default:
            throw unsupported();
      }
      // Closes the frame opened before the switch.
      writer.writeFrameEnd();
   }

   /** A random source goes as its whole state, the seed; null as a false flag. */
   private static void writeRandom(TaggedWriter writer, SeededRandom random) throws IoError {
      // The seed alone restores the source, as readContent builds new SeededRandom(seed) from it.
      writer.writeBoolean(random != null);
      if (random != null) {
         writer.writeLong(random.seed);
      }
   }

   /**
    * Reads one object of an asset part: a presence flag, then a frame with its id and values.
    * References to other objects of the part are left for {@link #readInto}.
    */
   public final Object read(FlowControlReader reader, Resolver resolver) {
      // A false flag means null, and no frame follows it.
      if (!reader.readBoolean()) {
         return null;
      }
      reader.enterFrame(1);
      Object result;
      switch (this.kind) {
         case 15: {
            // The bitmap is optional. A true flag is followed by its bytes, which are decoded with
            // Bitmap.decode.
            BitmapCursor cursor = new BitmapCursor(IntCode.valueOf(reader.readInt()));
            cursor.bitmap = reader.readBoolean() ? Bitmap.decode(reader.readBytes(), false) : null;
            cursor.frameInterval = reader.readInt();
            cursor.offsetX = reader.readInt();
            cursor.offsetY = reader.readInt();
            cursor.persistent = reader.readBoolean();
            result = cursor;
            break;
         }
         case 16: {
            // The sprite's values are read into locals because GfxSprite.create takes them all at
            // once. The child is passed as null here.
            IntCode key = IntCode.valueOf(reader.readInt());
            boolean forceVisible = reader.readBoolean();
            // The two mode bytes are ordinals, and a negative byte stands for null. A null retain
            // mode is written as -1 and read back as null.
            byte retain = reader.readByte();
            byte rendering = reader.readByte();
            PictBase texture = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
            short insetLeft = reader.readShort();
            short insetRight = reader.readShort();
            short insetTop = reader.readShort();
            short insetBottom = reader.readShort();
            int childOffsetX = reader.readInt();
            int childJitter = reader.readInt();
            short childAlpha = reader.readShort();
            boolean childDither = reader.readBoolean();
            boolean childReversed = reader.readBoolean();
            int childFadeStart = reader.readInt();
            int childFadeOffset = reader.readInt();
            int childScale = reader.readInt();
            boolean childFlipX = reader.readBoolean();
            int originX = reader.readInt();
            int originY = reader.readInt();
            int delay = reader.readInt();
            int jitterRange = reader.readInt();
            short alphaPercent = reader.readShort();
            boolean jitter = reader.readBoolean();
            boolean reversed = reader.readBoolean();
            // The filter goes through Chroma.SHARED_TIMER, between the reversed flag and the fade
            // values, in the same place as in write.
            Chroma filter = (Chroma) Chroma.SHARED_TIMER.readValue(reader);
            int fadeStart = reader.readInt();
            int fadeOffset = reader.readInt();
            // the child is another graphic of the part, linked by readInto
            result = GfxSprite.create(key, forceVisible, retain < 0 ? null : RenderMode.allValues[retain],
                  rendering < 0 ? null : PictureType.VALUES[rendering], texture, insetLeft, insetRight, insetTop,
                  insetBottom, null, childOffsetX, childJitter, childAlpha, childDither, childReversed,
                  childFadeStart, childFadeOffset, childScale, childFlipX, originX, originY, delay, jitterRange,
                  alphaPercent, jitter, reversed, filter, fadeStart, fadeOffset);
            break;
         }
         case 17: {
            IntCode id = IntCode.valueOf(reader.readInt());
            String name = reader.readString();
            boolean preferFile = reader.readBoolean();
            // The type byte is a SfxKind ordinal, and a negative value means null, as with the
            // sprite modes.
            byte type = reader.readByte();
            Sound2 track = (Sound2) Sound2.TYPE_ID.readValue(reader);
            float volume = reader.readFloat();
            float pitch = reader.readFloat();
            float fallbackVolume = reader.readFloat();
            float fallbackPitch = reader.readFloat();
            long minInterval = reader.readLong();
            float attenuation = reader.readFloat();
            float rolloff = reader.readFloat();
            float pitchMin = reader.readFloat();
            float pitchMax = reader.readFloat();
            // the fallback is another sound of the part, linked by readInto
            result = GroupSfx.createGroup(id, name, preferFile, type < 0 ? null : SfxKind.values()[type], track,
                  volume, pitch, null, fallbackVolume, fallbackPitch, minInterval, attenuation, rolloff, pitchMin,
                  pitchMax);
            break;
         }
         default:
            throw unsupported();
      }
      // Closes the frame after the last value of the kind.
      reader.finishFrame();
      return result;
   }

   /**
    * Links an object that {@link #read} created to the other objects of its part: a frame with
    * the id of the fallback (or child), resolved through the resolver.
    */
   public final void readInto(FlowControlReader reader, Resolver resolver, Object target) {
      // There is no presence flag here; a frame is always read. Its only content is one key.
      reader.enterFrame(1);
      // A null key links nothing, and the resolver is asked only when a key is present.
      IntCode ref = readKey(reader);
      switch (this.kind) {
         // A cursor's fallback is resolved as a texture of the part.
         case 15:
            ((BitmapCursor) target).fallback = ref != null ? resolver.findTexture(ref) : null;
            break;
         // A sprite's child is resolved as another graphic of the part.
         case 16:
            ((GfxSprite) target).child = ref != null ? resolver.findGraphic(ref) : null;
            break;
         // A sound group's fallback is resolved as another sound of the part.
         case 17:
            ((GroupSfx) target).fallback = ref != null ? resolver.findSound(ref) : null;
            break;
         default:
            throw unsupported();
      }
      reader.finishFrame();
   }

   /**
    * Writes what {@link #read} reads; null writes only a false flag. References to other objects
    * of the part are left for {@link #writeInto}.
    */
   public final void write(TaggedWriter writer, Object value) throws IoError {
      // Null writes only the false flag that read checks.
      if (value == null) {
         writer.writeBoolean(false);
         return;
      }
      writer.writeBoolean(true);
      writer.writeTaggedInt(1);
      switch (this.kind) {
         case 15: {
            BitmapCursor cursor = (BitmapCursor) value;
            writer.writeInt(cursor.key.value);
            // The bitmap goes as a flag plus its toBytes form, which read decodes back.
            writer.writeBoolean(cursor.bitmap != null);
            if (cursor.bitmap != null) {
               writer.writeBytes(cursor.bitmap.toBytes());
            }
            writer.writeInt(cursor.frameInterval);
            writer.writeInt(cursor.offsetX);
            writer.writeInt(cursor.offsetY);
            writer.writeBoolean(cursor.persistent);
            break;
         }
         case 16: {
            GfxSprite sprite = (GfxSprite) value;
            writer.writeInt(sprite.key.value);
            writer.writeBoolean(sprite.forceVisible);
            // Each mode goes as its ordinal cast to a byte, or -1 when it is null.
            writer.writeByte((byte) (sprite.retainMode != null ? sprite.retainMode.ordinal() : -1));
            writer.writeByte((byte) (sprite.rendering != null ? sprite.rendering.ordinal() : -1));
            PictBase.EMPTY_CACHE.writeValue(writer, sprite.texture);
            writer.writeShort(sprite.insetLeft);
            writer.writeShort(sprite.insetRight);
            writer.writeShort(sprite.insetTop);
            writer.writeShort(sprite.insetBottom);
            writer.writeInt(sprite.childOffsetX);
            writer.writeInt(sprite.childJitter);
            writer.writeShort(sprite.childAlpha);
            writer.writeBoolean(sprite.childDither);
            writer.writeBoolean(sprite.childReversed);
            writer.writeInt(sprite.childFadeStart);
            writer.writeInt(sprite.childFadeOffset);
            writer.writeInt(sprite.childScale);
            writer.writeBoolean(sprite.childFlipX);
            writer.writeInt(sprite.originX);
            writer.writeInt(sprite.originY);
            writer.writeInt(sprite.delay);
            writer.writeInt(sprite.jitterRange);
            writer.writeShort(sprite.alphaPercent);
            writer.writeBoolean(sprite.jitter);
            writer.writeBoolean(sprite.reversed);
            Chroma.SHARED_TIMER.writeValue(writer, sprite.filter);
            writer.writeInt(sprite.fadeStart);
            writer.writeInt(sprite.fadeOffset);
            break;
         }
         case 17: {
            GroupSfx group = (GroupSfx) value;
            // The id comes first because read builds the IntCode from the first int.
            writer.writeInt(group.val.value);
            writer.writeString(group.name);
            writer.writeBoolean(group.preferLocal);
            // The kind goes as its ordinal in one byte, or -1 when it is null.
            writer.writeByte((byte) (group.kind != null ? group.kind.ordinal() : -1));
            Sound2.TYPE_ID.writeValue(writer, group.data);
            writer.writeFloat(group.volumeScale);
            writer.writeFloat(group.pitchScale);
            writer.writeFloat(group.fallbackVolume);
            writer.writeFloat(group.fallbackPitch);
            writer.writeLong(group.minInterval);
            writer.writeFloat(group.attenuation);
            writer.writeFloat(group.rolloff);
            writer.writeFloat(group.pitchMin);
            writer.writeFloat(group.pitchMax);
            break;
         }
         default:
            throw unsupported();
      }
      writer.writeFrameEnd();
   }

   /**
    * Writes what {@link #readInto} reads: a frame with the id of the fallback (or child).
    */
   public final void writeInto(TaggedWriter writer, Object value) throws IoError {
      // Opens the frame that readInto enters. Unlike write, it has no presence flag.
      writer.writeTaggedInt(1);
      switch (this.kind) {
         case 15: {
            Cursor2 fallback = ((BitmapCursor) value).fallback;
            // The fallback goes as its key, and null writes a false key flag.
            writeKey(writer, fallback != null ? fallback.key : null);
            break;
         }
         case 16: {
            GfxBase child = ((GfxSprite) value).child;
            writeKey(writer, child != null ? child.key : null);
            break;
         }
         case 17: {
            SfxHandle fallback = ((GroupSfx) value).fallback;
            // The fallback's val field is its id, matching group.val in write.
            writeKey(writer, fallback != null ? fallback.val : null);
            break;
         }
         default:
            throw unsupported();
      }
      writer.writeFrameEnd();
   }

   /**
    * Returns the exception instead of throwing it, so callers write throw unsupported(). The
    * compiler then treats the default branch as leaving, and result needs no placeholder value.
    */
   private IllegalStateException unsupported() {
      return new IllegalStateException("Kind not implemented: " + this.kind);
   }

   /** A reference: a presence flag, then the id. */
   private static void writeKey(TaggedWriter writer, IntCode key) throws IoError {
      // A false flag alone stands for no reference. readKey turns it back into null.
      if (key == null) {
         writer.writeBoolean(false);
      } else {
         writer.writeBoolean(true);
         writer.writeInt(key.value);
      }
   }

   /**
    * This mirrors writeKey: a true flag is followed by the int id.
    */
   private static IntCode readKey(FlowControlReader reader) {
      return reader.readBoolean() ? IntCode.valueOf(reader.readInt()) : null;
   }

   /**
    * A null key gives null without touching the store. Otherwise the id is looked up in the
    * store's order map.
    */
   private static Object lookup(app.collect.OrderedStore store, IntCode key) {
      return key == null ? null : store.order.get(key);
   }

   /** The set of needed studies as their ids, in set order; null as -1. */
   private static void writeIdeas(TaggedWriter writer, ObjectSet need) throws IoError {
      // -1 stands for a null set, and an empty set writes 0. A set {a, b} writes 2, then a's key,
      // then b's key.
      if (need == null) {
         writer.writeInt(-1);
         return;
      }
      // Each member is cast to Idea, so the set must hold only studies.
      writer.writeInt(need.list.size);
      for (int i = 0; i < need.list.size; i++) {
         writer.writeInt(((Idea) need.list.get(i)).key.value);
      }
   }

   private static ObjectSet readIdeas(FlowControlReader reader, Scenario scenario) {
      int count = reader.readInt();
      if (count < 0) {
         return null;
      }
      ObjectSet need = new ObjectSet(count);
      for (int i = 0; i < count; i++) {
         // addIfAbsent lets a repeated id collapse, so a count of 3 with one repeat gives a set of
         // 2.
         need.addIfAbsent(scenario.studies.order.get(IntCode.valueOf(reader.readInt())));
      }
      return need;
   }

   /** Models as their keys; null as -1. */
   private static void writeModels(TaggedWriter writer, Model[] models) throws IoError {
      // As in writeIdeas, -1 stands for null and a length of 0 for an empty array.
      if (models == null) {
         writer.writeInt(-1);
         return;
      }
      writer.writeInt(models.length);
      for (int i = 0; i < models.length; i++) {
         // Each model goes as its key, so every element must be non-null.
         writer.writeInt(models[i].key.value);
      }
   }

   private static Model[] readModels(FlowControlReader reader, Scenario scenario) {
      int count = reader.readInt();
      if (count < 0) {
         return null;
      }
      // The array keeps the written length and order. Each slot holds what scenario.models gives
      // for the id.
      Model[] models = new Model[count];
      for (int i = 0; i < count; i++) {
         models[i] = (Model) scenario.models.order.get(IntCode.valueOf(reader.readInt()));
      }
      return models;
   }
}
