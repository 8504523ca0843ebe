/*
 * Loads an asset bank from a signed file in two phases, one stream part per accept2 call. Step 0
 * checks the owner's signature pattern byte by byte. Step 1 then hands every following part to a
 * PartReader that builds and verifies the bank, reporting progress until readPart returns it. The
 * bank goes into result.value and to progress.onResult, while any failure is logged and reported
 * as onResult(null).
 */
package app.parse;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.asset.Signature2;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.io.Consumer2;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import game.assets.AssetBank;
import app.vfs.VfsFile;

public final class SignatureLoadTask implements Consumer2 {
   public final TaskDispatcher owner;
   public final ProgressCallback progress;
   public final Holder result;
   public final VfsFile file;
   public int step;
   public PartReader reader;

   public SignatureLoadTask(TaskDispatcher owner, ProgressCallback progress, Holder result, VfsFile file) {
      this.owner = owner;
      this.progress = progress;
      this.result = result;
      this.file = file;
      this.step = 0;
      this.reader = null;
   }

   @Override
   public final void accept2(Object input) {
      DataInputReader stream = (DataInputReader) input;
      Signature2 signature = (Signature2) this.owner.first;
      ProgressCallback progress = this.progress;

      try {
         switch(this.step) {
         case 0:
            byte[] pattern = signature.pattern;
            for(int i = 0; i < pattern.length; i++) {
               if(stream.inner.read() != pattern[i]) {
                  Object[] arguments = new Object[]{signature};
                  throw new FatalError("Signature does not match with \'{0}\'.", arguments, 0);
               }
            }

            this.step++;
            progress.onProgress(0.02F);
            return;
         case 1:
            FlowControlReader flow = new FlowControlReader(stream);
            if(this.reader == null) {
               // Unlike in ScenarioLoadTask, the bank here is always built, with both verify and
               // strict on.
               this.reader = new PartReader(false, true, true);
            }

            AssetBank bank = this.reader.readPart(flow);
            // Only the closing pass returns a bank; on earlier calls step stays at 1.
            if(bank != null) {
               stream.close();
               stream = null;
               this.result.value = bank;
               progress.onProgress(1.0F);
               progress.onResult(bank);
               return;
            }

            PartReader partReader = this.reader;
            int cursor = partReader.cursor;
            float done;
            if(cursor < 0) {
               done = 0.0F;
            } else {
               done = cursor / (partReader.nodeCount + 1.0F + partReader.linkCount + partReader.dataCount);
            }

            // Progress runs from 0.02 to 1.0. With counts 2,3,1, the first object gives 1/7 × 0.98
            // + 0.02 ≈ 0.16.
            progress.onProgress(done * 0.98F + 0.02F);
            return;
         default:
            throw new FatalError("Too many parts returned (" + this.step + ").", null, 0);
         }
      } catch (Exception e) {
         Diagnostics.logErrorException("Error loading \"" + this.file + "\".", e);
         // Failure is signalled by a null result rather than by a separate callback.
         progress.onResult(null);

         try {
            stream.close();
         } catch (Exception ignored) {
            ;
         }

      }
   }
}
