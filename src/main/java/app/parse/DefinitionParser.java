package app.parse;

import app.asset.Loader;
import app.async.Callback;
import app.async.Completion;
import app.client.InventoryTask;
import app.error.IoError;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import game.assets.Builder;
import java.nio.charset.StandardCharsets;
import json.JsonObject;
import sched.Schedulers;

/**
 * Helpers for the text values of scenario and bundle definitions: a value counts as blank when it
 * is missing or holds nothing but whitespace.
 */
public final class DefinitionParser {

   private DefinitionParser() {
   }

   /**
    * True for null and for text that is empty once trimmed.
    */
   public static boolean isBlankValue(String value) {
      return value == null || value.trim().length() == 0;
   }

   /**
    * The id as written, without surrounding whitespace; null when it is blank, so callers can
    * skip entries without a usable id.
    */
   public static String normalizeId(String id) {
      if (isBlankValue(id)) {
         return null;
      }
      return id.trim();
   }

   /**
    * Imports the bundle file into a new builder on the shared background thread (see the
    * InventoryTask of kind 4); the callback gets the builder once the file's definitions and
    * assets are in, or the error. isGlobal imports the file as the root (global) definitions
    * rather than as a pack.
    */
   public static void scheduleImport(Completion callback, VfsFile file, boolean isGlobal) {
      BundleLoadCallback request = new BundleLoadCallback(file, isGlobal, callback);
      Schedulers.DEFAULT.post(new InventoryTask(null, new ParamDefinitions(), request, 4));
   }

   /**
    * Imports files[index] into parent, its definitions going to target, and after it each file
    * that follows: the InventoryTask of kind 5 that imports one file goes on with the next one
    * once that file's assets are in (see CallbackDispatcher). errorHandler hears of the first
    * failure, or of success once the last file is imported.
    */
   public static void importChain(final Completion errorHandler, boolean isRoot, BundleTarget target, Builder parent,
         VfsFile[] files, int index) {
      if (index >= files.length) {
         errorHandler.onSuccess();
         return;
      }

      final VfsFile file = files[index];
      final BundleImportCallback step = new BundleImportCallback(errorHandler, isRoot, target, parent, files, index);
      Loader.load(new Callback<Object>() {
         @Override
         public void onSuccess(Object result) {
            try {
               JsonObject root = GameBase.parseJson(new String((byte[]) result, StandardCharsets.UTF_8)).asObject();
               // The file's JSON goes in as the task's lock, the file itself as its state.
               new InventoryTask(root, file, step, 5).run();
            } catch (Exception e) {
               errorHandler.onFailure(new IoError(e, "Error importing " + file, null));
            }
         }

         @Override
         public void onFailure(Exception error) {
            errorHandler.onFailure(error);
         }
      }, file);
   }
}
