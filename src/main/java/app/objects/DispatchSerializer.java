package app.objects;

import actor.ActorDef;
import actor.ActorRef;
import actor.Group;
import app.arena.Turf;
import app.collect.ObjectSet;
import app.error.IoError;
import app.ids.IntCode;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.model5.HatchEntry;
import app.model5.Model;
import app.profile.Gender;
import app.time.DateTime;
import game.Scenario;
import research.model.Focus;
import research.model.Idea;
import stock.Asset;
import stock.ItemType;
import stock.StockItem;

/**
 * Two-pass serializer of the scenario's definitions, one kind per definition type. The first pass
 * (readEntry/writeEntry) carries what an entry is without the other entries: its id and plain
 * values. The second pass (linkEntry/writeLinks) runs once all entries of the scenario exist and
 * carries the rest, with references to other entries written as their ids.
 * <p>
 * Kinds: 3 actor.Group, 5 ActorDef, 6 ActorRef, 9 research.model.Group, 10 Idea, 11 Focus,
 * 12 StockItem, 14 Turf. Any other kind throws.
 */
public final class DispatchSerializer {
   public final int kind;

   public DispatchSerializer(int kind) {
      this.kind = kind;
   }

   /**
    * Reads one entry as {@link #writeEntry} wrote it: a presence flag, then a frame with the id and
    * the plain values. References stay unset until {@link #linkEntry}.
    */
   public final Object readEntry(FlowControlReader reader, Scenario scenario) {
      if (!reader.readBoolean()) {
         return null;
      }
      reader.enterFrame(1);
      Object result;
      switch (this.kind) {
         case 3: {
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
            def.cachedLocale = null;
            def.info = reader.readString();
            def.tint = reader.readInt();
            def.rootAnyTec = reader.readBoolean();
            def.user = reader.readString();
            def.skin = (Gender) Gender.codec.readValue(reader);
            def.model = (DateTime) DateTime.pool.readValue(reader);
            result = def;
            break;
         }
         case 6: {
            ActorRef ref = new ActorRef(IntCode.valueOf(reader.readInt()));
            ref.name = reader.readString();
            ref.cachedLocale = null;
            ref.nickname = reader.readString();
            ref.rank = reader.readInt();
            ref.visible = reader.readBoolean();
            result = ref;
            break;
         }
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
      if (value == null) {
         writer.writeBoolean(false);
         return;
      }
      writer.writeBoolean(true);
      writer.writeTaggedInt(1);
      switch (this.kind) {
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
      writer.writeFrameEnd();
   }

   /**
    * Second pass: fills the target, already in the scenario, with the values that
    * {@link #writeLinks} wrote, resolving ids against the scenario's entries.
    */
   public final void linkEntry(FlowControlReader reader, Scenario scenario, Object target) {
      if (!reader.readBoolean()) {
         return;
      }
      reader.enterFrame(1);
      switch (this.kind) {
         case 3:
            // an alliance refers to no other entry
            break;
         case 5:
            ((ActorDef) target).root = (ActorRef) lookup(scenario.roots, readKey(reader));
            break;
         case 6: {
            ActorRef ref = (ActorRef) target;
            ref.template = (Focus) lookup(scenario.traits, readKey(reader));
            ref.config = (research.model.Group) lookup(scenario.epochs, readKey(reader));
            break;
         }
         case 9: {
            research.model.Group epoch = (research.model.Group) target;
            epoch.name = reader.readString();
            epoch.lastLocale = null;
            epoch.info = reader.readString();
            epoch.tint = reader.readInt();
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
            turf.editAdapts = readModels(reader, scenario);
            int placeCount = reader.readInt();
            if (placeCount < 0) {
               turf.editPlaces = null;
            } else {
               turf.editPlaces = new HatchEntry[placeCount];
               for (int i = 0; i < placeCount; i++) {
                  turf.editPlaces[i] = (HatchEntry) HatchEntry.hatchKey.read(reader, scenario);
               }
            }
            turf.killAdapts = readModels(reader, scenario);
            break;
         }
         default:
            throw unsupported();
      }
      reader.finishFrame();
   }

   /**
    * Writes what {@link #linkEntry} reads; references to other entries go as their ids.
    */
   public final void writeLinks(TaggedWriter writer, Scenario scenario, Object value) throws IoError {
      if (value == null) {
         writer.writeBoolean(false);
         return;
      }
      writer.writeBoolean(true);
      writer.writeTaggedInt(1);
      switch (this.kind) {
         case 3:
            break;
         case 5: {
            ActorRef root = ((ActorDef) value).root;
            writeKey(writer, root != null ? root.id : null);
            break;
         }
         case 6: {
            ActorRef ref = (ActorRef) value;
            writeKey(writer, ref.template != null ? ref.template.key : null);
            writeKey(writer, ref.config != null ? ref.config.key : null);
            break;
         }
         case 9: {
            research.model.Group epoch = (research.model.Group) value;
            writer.writeString(epoch.name);
            writer.writeString(epoch.info);
            writer.writeInt(epoch.tint);
            writeIdeas(writer, epoch.need);
            break;
         }
         case 10: {
            Idea idea = (Idea) value;
            writer.writeString(idea.name);
            writer.writeString(idea.info);
            writer.writeInt(idea.tint);
            writer.writeBoolean(idea.open);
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
            writeModels(writer, turf.editAdapts);
            HatchEntry[] places = turf.editPlaces;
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
         default:
            throw unsupported();
      }
      writer.writeFrameEnd();
   }

   private IllegalStateException unsupported() {
      return new IllegalStateException("Kind not implemented: " + this.kind);
   }

   /** A reference: a presence flag, then the id. */
   private static void writeKey(TaggedWriter writer, IntCode key) throws IoError {
      if (key == null) {
         writer.writeBoolean(false);
      } else {
         writer.writeBoolean(true);
         writer.writeInt(key.value);
      }
   }

   private static IntCode readKey(FlowControlReader reader) {
      return reader.readBoolean() ? IntCode.valueOf(reader.readInt()) : null;
   }

   private static Object lookup(app.collect.OrderedStore store, IntCode key) {
      return key == null ? null : store.order.get(key);
   }

   /** The set of needed studies as their ids, in set order; null as -1. */
   private static void writeIdeas(TaggedWriter writer, ObjectSet need) throws IoError {
      if (need == null) {
         writer.writeInt(-1);
         return;
      }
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
         need.addIfAbsent(scenario.studies.order.get(IntCode.valueOf(reader.readInt())));
      }
      return need;
   }

   /** Models as their keys; null as -1. */
   private static void writeModels(TaggedWriter writer, Model[] models) throws IoError {
      if (models == null) {
         writer.writeInt(-1);
         return;
      }
      writer.writeInt(models.length);
      for (int i = 0; i < models.length; i++) {
         writer.writeInt(models[i].key.value);
      }
   }

   private static Model[] readModels(FlowControlReader reader, Scenario scenario) {
      int count = reader.readInt();
      if (count < 0) {
         return null;
      }
      Model[] models = new Model[count];
      for (int i = 0; i < count; i++) {
         models[i] = (Model) scenario.models.order.get(IntCode.valueOf(reader.readInt()));
      }
      return models;
   }
}
