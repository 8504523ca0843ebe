/*
 * Reads and writes scenario packs. open logs the mode, opens the source as a chunked stream and
 * hands its parts to a ScenarioLoadTask. It returns at once a Holder that the task fills when a
 * result is delivered. parse runs the same path in mode 3 on an in-memory byte array and returns
 * the Campaign. write lays out a Campaign in the order that ScenarioLoadTask's steps expect:
 * signature, two deck copies, a zero byte, the asset bank, compressed map state, keyed sound
 * entries, compressed design info, keyed missions, meta and the campaign value.
 */
package app.parse;

import app.config.ConfigReport;
import app.asset.Holder;
import app.asset.Serializer;
import callbacks.FileCallback;
import app.callback.CallbackRouter;
import app.collect.OrderedStore;
import app.compress.Compressor;
import app.crash.Diagnostics;
import crash.KeyCodec;
import app.error.IoError;
import app.error.LevelError;
import storage.StorageProvider;
import app.modpack.PackLocator;
import app.ids.IntCode;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.MemoryReader;
import app.io.TaggedWriter;
import loading.LoadListener;
import logging.LogLevel;
import logging.Logger;
import meta.Kind;
import game.assets.AssetBank;
import game.assets.BaseSound;
import game.assets.Campaign;
import game.assets.Deck;
import game.assets.EffectManager;
import game.assets.Info;
import game.assets.Meta;
import game.assets.Ref;
import packs.PackLoader;
import app.client.ResourceHandle;
import storage.Storage;
import app.i18n.MessageFormatter;
import translate.TextCollector;
import app.vfs.ByteSource;
import app.vfs.Openable;
import app.vfs.VfsFile;

public final class ScenarioLoader extends PackLoader {
   /**
    * Created lazily by getInstance, which is synchronized so that concurrent first calls share one
    * instance.
    */
   public static ScenarioLoader instance;

   public static synchronized ScenarioLoader getInstance() {
      if(instance == null) {
         instance = new ScenarioLoader();
      }

      return instance;
   }

   public final Campaign parse(byte[] data) throws LevelError {
      ResourceHandle handle = new ResourceHandle(data);
      Object[] result = new Object[1];
      // The CallbackRouter writes into result, and the slot is read right after open returns, so
      // parse depends on delivery having happened by then. Any value other than a Campaign is cast
      // to LevelError and thrown.
      open(new CallbackRouter(result, 13), 3, null, handle, false, false);
      Object value = result[0];
      if(!(value instanceof Campaign)) {
         throw (LevelError) value;
      }

      return (Campaign) value;
   }

   public final Holder open(LoadListener listener, int mode, IntCode code, Openable source, boolean verify, boolean strict) {
      Holder holder = new Holder(null);
      String modeName;
      // The name appears only in the log line. Modes outside 1..5 log as null but are still passed
      // on to the task.
      if(mode == 1) {
         modeName = "DESIGN";
      } else if(mode == 2) {
         modeName = "MODULE";
      } else if(mode == 3) {
         modeName = "BUNDLE";
      } else if(mode == 4) {
         modeName = "BUNDLE_CAMPAIGN";
      } else if(mode == 5) {
         modeName = "BUNDLE_SCENARIO";
      } else {
         modeName = "null";
      }

      Diagnostics.logInfo(new StringBuilder("Loading ").append(modeName).append(" from \"").append(source).append("\".").toString());
      ByteSource handle = source.open();
      ChunkedReader chunked = new ChunkedReader(handle);
      // The task is fed one part per call, and the holder returned below stays empty until the
      // task stores its result.
      MemoryReader.subscribeParts(chunked, new ScenarioLoadTask(this, listener, mode, verify, strict, holder, code, source));
      return holder;
   }

   public final void write(Campaign campaign, DataOutputWriter output) throws IoError {
      output.write(this.store.pattern);
      TaggedWriter writer = new TaggedWriter(output);
      Serializer deckSerializer = Deck.COMPARATOR;
      // Deck.copyOf with false, then with true, gives the two blocks that steps 0 and 1 of the
      // reader skip.
      deckSerializer.writeValue(writer, Deck.copyOf(campaign, false));
      writer.flush();
      deckSerializer.writeValue(writer, Deck.copyOf(campaign, true));
      writer.flush();
      writer.writeByte((byte) 0);
      writer.flush();
      EffectManager mapState = campaign.mapState;
      AssetBank level = mapState.level;
      // Writes the counts, objects and closing records that PartReader consumes at step 3.
      TaskDispatcher.writeSquadData(writer, level);
      writer.writeBytes(Compressor.compress(EffectManager.cache.serialize(mapState, level)));
      writer.flush();
      // The sound count comes first so the reader can size its store and know when step 5 ends.
      writer.writeInt(campaign.ownership.data.list.size);
      writer.flush();
      int index = 0;

      while(true) {
         OrderedStore data = campaign.ownership.data;
         if(index >= data.list.size) {
            break;
         }

         BaseSound sound = (BaseSound) data.getValue(index);
         // Each sound is keyed by its id, the key that mode 1 compares against the requested code.
         KeyCodec.writeIntKey(writer, sound.id);
         BaseSound.COMPARATOR.writeValue(writer, sound);
         writer.flush();
         ++index;
      }

      writer.writeBytes(Compressor.compress(Info.COMPARATOR.serialize(campaign.stage)));
      writer.flush();
      // The mission count is narrowed to a short, matching the readShort in step 7.
      writer.writeShort((short) campaign.getMissionCount());
      writer.flush();

      for(int mission = 0; mission < campaign.getMissionCount(); ++mission) {
         // The mission's code (its world's id) is the key that mode 5 matches on.
         KeyCodec.writeIntKey(writer, campaign.getMission(mission).getValue());
         writer.writeBytes(Compressor.compress(Ref.COMPARATOR.serialize(campaign.getMission(mission))));
         writer.flush();
      }

      writer.writeBytes(Compressor.compress(Meta.COMPARATOR.serialize(campaign.info)));
      writer.flush();
      Campaign.MAX_SLOTS.writeValue(writer, campaign);
      writer.flush();
      Kind kind = campaign.info.kind;
      PackLocator packId = campaign.getPack();
      TextCollector collector = new TextCollector(campaign, 2);
      // inside the IDE, also write the pack's texts to the translation folder
      if(System.getProperty("com.noblemaster.lib.prop.ide") != null && Kind.MAIN.equals(kind)) {
         try {
            String[] lines = collector.collect();
            Storage storage = (Storage) ConfigReport.getApp().getUserResource("", false);
            String path = storage.getPath();
            VfsFile file = ((StorageProvider) storage).resolve(null, path).getParent();
            // The target is a sibling of the storage path's parent folder, named by that folder's
            // name up to its first underscore plus "_core". A name with no underscore makes
            // substring throw, which the catch below logs.
            VfsFile folder = file.getParent().child(file.getName().substring(0, file.getName().indexOf("_")) + "_core/").child("rsc/").child("translate/");
            MessageFormatter.writeStringsFile(folder.child("pack_" + ConfigReport.getApp().loader.language + "_" + packId + ".txt"), lines, false, new FileCallback(folder, packId, 6));
         } catch (Exception e) {
            Logger logger = Diagnostics.getLogger();
            logger.logWithArgs(LogLevel.ERROR, e, "Error creating pack translations for {0}.", packId, null);
         }
      }
   }
}
