/*
 * Consumes a scenario pack as a sequence of stream parts, one accept2 call per part; step names
 * the section expected next and index counts entries inside a section. Steps 0–2 check the
 * signature and skip header sections, and step 3 drives a PartReader over the asset bank. Steps
 * 4–8 read the map state, sound entries, design info, mission refs and meta, and step 9 builds the
 * Campaign from them. Depending on mode, each section is either decoded or skipped, and modes 1,
 * 2, 4 and 5 can end early by closing the stream and delivering a single object. Results go into
 * holder.value and to callback, while any exception closes the stream and is reported through
 * onFailure.
 */
package app.parse;

import app.asset.Holder;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.compress.Decompressor;
import app.error.FatalError;
import app.ids.IntCode;
import app.io.Consumer2;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import loading.LoadListener;
import game.assets.AssetBank;
import game.assets.BaseSound;
import game.assets.Campaign;
import game.assets.EffectManager;
import game.assets.Info;
import game.assets.Meta;
import game.assets.Ref;
import app.shortcuts.ShortcutStore;
import app.vfs.Openable;

// Reads a pack one part per call; the mode decides which part is delivered.
public final class ScenarioLoadTask implements Consumer2 {
   public final ScenarioLoader loader;
   public final LoadListener callback;
   public final int mode;
   public final boolean verify;
   public final boolean strict;
   public final Holder holder;
   public final IntCode code;
   public final Openable source;
   /**
    * Section position 0..9. Any call once it is past 9 fails in the default branch.
    */
   public int step;
   /**
    * Set to -1 at the start of each section. In steps 5 and 7 it becomes 0 once the entry count is
    * read, then counts the entries consumed.
    */
   public int index;
   /**
    * design, bundle, header, module and scenario stay null unless their step decoded them. Step 9
    * copies them into the Campaign as they are.
    */
   public Info design;
   public ShortcutStore bundle;
   public Meta header;
   public int moduleCount;
   public ObjectList module;
   public int partCount;
   public AssetBank table;
   public EffectManager scenario;
   public PartReader reader;

   public ScenarioLoadTask(ScenarioLoader loader, LoadListener callback, int mode, boolean verify, boolean strict, Holder holder, IntCode code, Openable source) {
      this.loader = loader;
      this.callback = callback;
      this.mode = mode;
      this.verify = verify;
      this.strict = strict;
      this.holder = holder;
      this.code = code;
      this.source = source;
      this.step = 0;
      this.index = -1;
      this.bundle = null;
      this.scenario = null;
      this.table = null;
      this.reader = null;
   }

   @Override
   public final void accept2(Object input) {
      DataInputReader stream = (DataInputReader) input;

      try {
         switch(this.step) {
         case 0: {
            byte[] pattern = this.loader.store.pattern;
            for(int i = 0; i < pattern.length; i++) {
               // Bytes are compared one at a time straight from the inner stream, before any flow
               // reader wraps it.
               if(stream.inner.read() != pattern[i]) {
                  Object[] arguments = new Object[]{this.loader.store};
                  throw new FatalError("Signature does not match with \'{0}\'.", arguments, 0);
               }
            }

            FlowControlReader flow = new FlowControlReader(stream);
            // An optional block: a set flag means a body follows, which is skipped without being
            // read.
            if(flow.readBoolean()) {
               flow.skipToEnd();
            }

            this.step++;
            this.index = -1;
            this.callback.onProgress(0.02F);
            return;
         }
         case 1: {
            FlowControlReader flow = new FlowControlReader(stream);
            if(flow.readBoolean()) {
               flow.skipToEnd();
            }

            this.step++;
            this.index = -1;
            this.callback.onProgress(0.04F);
            return;
         }
         case 2: {
            FlowControlReader flow = new FlowControlReader(stream);
            // One byte is read and discarded, matching the single 0 byte the writer puts here.
            flow.readByte();
            this.step++;
            this.index = -1;
            this.callback.onProgress(0.05F);
            return;
         }
         case 3: {
            FlowControlReader flow = new FlowControlReader(stream);
            if(this.reader == null) {
               // The asset bank is built only for modes 2 and 3, whose step 4 deserializes the map
               // state against it. Other modes let PartReader skip the section.
               boolean skip = this.mode != 3 && this.mode != 2;
               this.reader = new PartReader(skip, this.verify, this.strict);
            }

            // readPart returns null until its closing pass, so step stays at 3 over one call for
            // the counts, one per object, and one for the closing pass.
            if((this.table = this.reader.readPart(flow)) != null) {
               this.step++;
               this.index = -1;
            }

            PartReader partReader = this.reader;
            int cursor = partReader.cursor;
            float progress;
            if(cursor < 0) {
               progress = 0.0F;
            } else {
               // cursor is read after readPart has advanced it. With counts 2,3,1, the first
               // object yields 1/7 and the closing pass 6/7; scaled into 0.05–0.85, these are
               // about 0.16 and 0.74.
               progress = cursor / (partReader.nodeCount + 1.0F + partReader.linkCount + partReader.dataCount);
            }

            this.callback.onProgress(progress * 0.8F + 0.05F);
            return;
         }
         case 4: {
            FlowControlReader flow = new FlowControlReader(stream);
            if(this.mode != 3 && this.mode != 2) {
               flow.skipBlock();
            } else {
               byte[] data = Decompressor.decompress(flow.readBytes());
               // The map state is rebuilt from decompressed bytes, with the asset bank from step 3
               // passed in.
               this.scenario = (EffectManager) EffectManager.cache.deserialize(this.table, data);
               if(this.mode == 2) {
                  // Mode 2 stops here, and the remaining parts are never consumed.
                  stream.close();
                  this.callback.onResult(this.holder.value = this.scenario);
                  return;
               }
            }

            this.step++;
            this.index = -1;
            this.callback.onProgress(0.85F);
            return;
         }
         case 5: {
            FlowControlReader flow = new FlowControlReader(stream);
            if(this.index < 0) {
               // The first part of the section holds only the entry count. A count of 0 reaches
               // the end check below in the same call and moves on.
               int count = this.partCount = flow.readInt();
               if(this.mode == 3) {
                  ShortcutStore store = new ShortcutStore(3, (byte) 0);
                  store.data = new OrderedStore(count);
                  this.bundle = store;
               }

               this.index = 0;
            } else {
               if(this.mode == 3) {
                  // Mode 3 drops the written key and stores each sound under its own id.
                  flow.skipInt();
                  ShortcutStore store = this.bundle;
                  BaseSound sound = (BaseSound) BaseSound.COMPARATOR.readValue(flow);
                  store.data.put(sound.id, sound);
               } else if(this.mode == 1) {
                  // Mode 1 compares each key to code and delivers the first match. Unmatched
                  // values are skipped so the next part lines up.
                  if(IntCode.valueOf(flow.readInt()).equals(this.code)) {
                     BaseSound sound = (BaseSound) BaseSound.COMPARATOR.readValue(flow);
                     stream.close();
                     this.holder.value = sound;
                     this.callback.onResult(sound);
                     return;
                  }

                  BaseSound.COMPARATOR.skipValue(flow);
               } else {
                  flow.skipInt();
                  BaseSound.COMPARATOR.skipValue(flow);
               }

               // With 4 entries, the first gives 1 × 0.05 / 5 + 0.85 = 0.86 and the fourth 0.89.
               this.callback.onProgress(++this.index * 0.05F / (this.partCount + 1) + 0.85F);
            }

            if(this.index >= this.partCount) {
               this.step++;
               this.index = -1;
               return;
            }
            return;
         }
         case 6: {
            FlowControlReader flow = new FlowControlReader(stream);
            if(this.mode != 3 && this.mode != 4) {
               flow.skipBlock();
            } else {
               this.design = (Info) Info.COMPARATOR.deserialize(Decompressor.decompress(flow.readBytes()));
               if(this.mode == 4) {
                  stream.close();
                  this.callback.onResult(this.holder.value = this.design);
                  return;
               }
            }

            this.step++;
            this.index = -1;
            this.callback.onProgress(0.92F);
            return;
         }
         case 7: {
            FlowControlReader flow = new FlowControlReader(stream);
            if(this.index < 0) {
               short count = (short) (this.moduleCount = flow.readShort());
               if(this.mode == 3) {
                  // Only mode 3 keeps a list; in other modes module stays null.
                  this.module = new ObjectList(count, true);
               }

               this.index = 0;
            } else {
               if(this.mode == 3) {
                  flow.skipInt();
                  this.module.add((Ref) Ref.COMPARATOR.deserialize(Decompressor.decompress(flow.readBytes())));
               } else if(this.mode == 5) {
                  // Mode 5 matches the key against code as mode 1 does for sounds, but takes the
                  // compressed Ref block.
                  if(IntCode.valueOf(flow.readInt()).equals(this.code)) {
                     Ref ref = (Ref) Ref.COMPARATOR.deserialize(Decompressor.decompress(flow.readBytes()));
                     stream.close();
                     this.holder.value = ref;
                     this.callback.onResult(ref);
                     return;
                  }

                  flow.skipBlock();
               } else {
                  flow.skipInt();
                  flow.skipBlock();
               }

               this.callback.onProgress(++this.index * 0.06F / (this.moduleCount + 1) + 0.92F);
            }

            if(this.index >= this.moduleCount) {
               this.step++;
               this.index = -1;
               return;
            }
            return;
         }
         case 8: {
            FlowControlReader flow = new FlowControlReader(stream);
            // Every mode that reaches this step decodes the meta block.
            this.header = (Meta) Meta.COMPARATOR.deserialize(Decompressor.decompress(flow.readBytes()));
            this.step++;
            this.index = -1;
            this.callback.onProgress(0.98F);
            return;
         }
         case 9: {
            FlowControlReader flow = new FlowControlReader(stream);
            // Built from the last part, then filled with what the earlier steps produced, which
            // outside mode 3 can include nulls.
            Campaign campaign = (Campaign) Campaign.MAX_SLOTS.readValue(flow);
            campaign.info = this.header;
            campaign.stage = this.design;
            campaign.missions = this.module;
            campaign.mapState = this.scenario;
            campaign.ownership = this.bundle;
            stream.close();
            // Nulled after closing so that an exception thrown by onResult does not make the catch
            // close it again.
            stream = null;
            this.holder.value = campaign;
            this.callback.onResult(campaign);
            return;
         }
         default:
            throw new FatalError("Too many parts returned (" + this.step + ").", null, 0);
         }
      } catch (Exception e) {
         // The stream is closed quietly so that a close failure cannot hide the original error.
         // That error is wrapped with the source name and reported through onFailure.
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception ignored) {
               ;
            }
         }

         String message = "Error loading \"" + this.source + "\".";
         this.callback.onFailure(new FatalError(e, message, (Object[]) null));
      }

   }
}
