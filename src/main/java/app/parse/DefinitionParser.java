package app.parse;

import app.asset.AsyncLoader;
import app.asset.ChainedLoader;
import app.asset.Loader;
import app.asset.ProgressCallback;
import app.asset.ResultSink;
import app.async.Callback;
import app.async.Completion;
import app.callback.Steps;
import app.client.InventoryTask;
import app.collect.ObjectList;
import app.error.FatalError;
import app.error.IoError;
import app.error2.ArenaException;
import app.film.PictBase;
import app.film.Sound2;
import app.ids.IntCode;
import app.model5.Model;
import app.model5.PieceDef;
import app.model5.WeaponDef;
import app.pixel.Bitmap;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import game.Scenario;
import game.assets.AssetBank;
import game.assets.Builder;
import game.assets.EffectManager;
import game.assets.Resolver;
import game.sfx.BitmapCursor;
import game.sfx.GfxSprite;
import game.sfx.GroupSfx;
import game.sfx.PictureType;
import game.sfx.RenderMode;
import game.sfx.SfxKind;
import java.nio.charset.StandardCharsets;
import json.JsonArray;
import json.JsonObject;
import research.model.Focus;
import research.model.Group;
import research.model.Idea;
import sched.Schedulers;
import stock.StockItem;

/**
 * Helpers for the text values of scenario and bundle definitions: a value counts as blank when it
 * is missing or holds nothing but whitespace.
 * <p>
 * It also reads a bundle's definitions file (see {@link #importChain}): one JSON object whose
 * members are optional arrays of entries, each entry an object with an "id" (text, as the style
 * reader {@code loader.Assets.idOf} reads it). An entry's "view" and "hear" members are the look
 * and sound that app.i18n.LoadTask applies once the assets are in; the members read here are:
 * <ul>
 * <li>"study": "name", "info", "tint" (ARGB int, -1 when left out), "open" (boolean), "need" (the
 * ids of the studies it needs, ','-separated);</li>
 * <li>"epoch" and "trait": "name", "info", "tint", "need" (study ids as above);</li>
 * <li>"stock": "name", "info", "tint", "max" (the most that can be held), "decimals";</li>
 * <li>"weapon" and "branch": "name", "info", "tint";</li>
 * <li>"model": "name", "info", "tint", "rank", "branch" (the id of its branch);</li>
 * <li>"global-gfx": images: "id" (number), "file" (path next to the definitions file), "x" and
 * "y" (the origin), "mode" (a RenderMode name, "GUI" when left out), "fallback" (the id of the
 * graphic drawn while this one is not in use);</li>
 * <li>"global-sfx": sounds: "id" (number), "name", "file", "volume" and "pitch" (1 when left out),
 * "music" (true for music, else a sound effect), "fallback" (a sound id);</li>
 * <li>"global-cur": cursors: "id" (number), "file" (an image 32 pixels high, 32 wide a frame),
 * "x" and "y" (the hotspot), "interval" (milliseconds a frame), "fallback" (a cursor id).</li>
 * </ul>
 * Unknown ids named in a list ("need", "branch") are created blank, as the first-commit parsers
 * of each definition do. The assets of the root (global) definitions are core assets, kept for
 * good; those of a pack are not.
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

   /**
    * Reads the definitions of the file's JSON (see the class comment) into the scenario, studies
    * first so that the epochs and traits that need them find them; the group counts as done once
    * they are read.
    */
   public static void parseDefinitions(ChainedLoader group, Scenario scenario, JsonObject root) {
      try {
         JsonArray entries = root.getArray("study");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            Idea study = Idea.parseSingle(scenario, normalizeId(node.getString("id")));
            if (study != null) {
               study.name = node.getStringOr("name", study.name);
               study.info = node.getStringOr("info", study.info);
               study.tint = node.getInt("tint", study.tint);
               study.open = node.getBoolean("open", study.open);
               Idea[] need = Idea.parseList(scenario, node.getString("need"));
               for (int n = 0; n < need.length; n++) {
                  study.need.addIfAbsent(need[n]);
               }
            }
         }

         entries = root.getArray("epoch");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            Group epoch = Group.parseSingle(scenario, normalizeId(node.getString("id")));
            if (epoch != null) {
               epoch.name = node.getStringOr("name", epoch.name);
               epoch.info = node.getStringOr("info", epoch.info);
               epoch.tint = node.getInt("tint", epoch.tint);
               Idea[] need = Idea.parseList(scenario, node.getString("need"));
               for (int n = 0; n < need.length; n++) {
                  epoch.addChild(need[n]);
               }
            }
         }

         entries = root.getArray("trait");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            Focus trait = Focus.parseSingle(scenario, normalizeId(node.getString("id")));
            if (trait != null) {
               trait.name = node.getStringOr("name", trait.name);
               trait.info = node.getStringOr("info", trait.info);
               trait.tint = node.getInt("tint", trait.tint);
               Idea[] need = Idea.parseList(scenario, node.getString("need"));
               for (int n = 0; n < need.length; n++) {
                  trait.addChild(need[n]);
               }
            }
         }

         entries = root.getArray("stock");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            StockItem item = StockItem.findOrCreate(scenario, node.getString("id"));
            if (item != null) {
               item.name = node.getStringOr("name", item.name);
               item.info = node.getStringOr("info", item.info);
               item.tint = node.getInt("tint", item.tint);
               item.maxAmount = node.getInt("max", item.maxAmount);
               item.decimals = node.getInt("decimals", item.decimals);
            }
         }

         entries = root.getArray("weapon");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            WeaponDef weapon = WeaponDef.findOrCreate(scenario, node.getString("id"));
            if (weapon != null) {
               weapon.name = node.getStringOr("name", weapon.name);
               weapon.info = node.getStringOr("info", weapon.info);
               weapon.tint = node.getInt("tint", weapon.tint);
            }
         }

         entries = root.getArray("branch");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            PieceDef branch = PieceDef.findOrCreate(scenario, node.getString("id"));
            if (branch != null) {
               branch.name = node.getStringOr("name", branch.name);
               branch.info = node.getStringOr("info", branch.info);
               branch.tint = node.getInt("tint", branch.tint);
            }
         }

         entries = root.getArray("model");
         for (int i = 0; entries != null && i < entries.length(); i++) {
            JsonObject node = entries.getObject(i);
            Model model = Model.parseOne(scenario, normalizeId(node.getString("id")));
            if (model != null) {
               model.name = node.getStringOr("name", model.name);
               model.info = node.getStringOr("info", model.info);
               model.tint = node.getInt("tint", model.tint);
               model.rank = node.getInt("rank", model.rank);
               PieceDef branch = PieceDef.findOrCreate(scenario, node.getString("branch"));
               if (branch != null) {
                  model.type = branch;
               }
            }
         }
      } catch (FatalError e) {
         throw new ArenaException("Error parsing definitions.", e);
      }

      group.setCallNext(Steps.EMPTY);
   }

   /**
    * Loads the images of "global-gfx" into the table's bank, each marked for the GUI (or the
    * entry's "mode") until the table's refreshDisplayFlags places it. An entry that can't be read
    * or loaded goes to errors; the rest still load. No array loads nothing.
    */
   public static void loadMarkedImages(AsyncLoader loader, EffectManager table, Resolver resolver, JsonArray images,
         VfsFile file, boolean isRoot, ObjectList<Exception> errors) {
      if (images == null) {
         return;
      }
      for (int i = 0; i < images.length(); i++) {
         try {
            JsonObject node = images.getObject(i);
            VfsFile source = assetFile(file, node);
            final GfxSprite sprite = GfxSprite.create(IntCode.parse(node.getString("id")), isRoot,
                  RenderMode.valueOf(node.getStringOr("mode", RenderMode.GUI.name())), PictureType.PICT, null,
                  0, 0, 0, 0, fallbackGraphic(resolver, node), 0, 0, (short) 100, false, false,
                  Integer.MAX_VALUE, 0, 100, false, node.getInt("x", 0), node.getInt("y", 0), 0, 0, (short) 100,
                  false, false, null, Integer.MAX_VALUE, 0);
            AssetBank bank = table.level;
            bank.gfxs.put(sprite.key, sprite);
            loadBytes(loader, source, errors, bytes -> sprite.texture = PictBase.fromBytes((byte[]) bytes));
         } catch (Exception e) {
            addError(errors, e);
         }
      }
      table.level.gfxs.sort();
   }

   /**
    * Loads one sound of "global-sfx" into the table's bank; a music entry plays as music, any
    * other as a sound effect.
    */
   public static void loadMusic(AsyncLoader loader, EffectManager table, Resolver resolver, JsonObject node,
         VfsFile file, boolean isRoot, ObjectList<Exception> errors) {
      VfsFile source = assetFile(file, node);
      String fallbackId = node.getString("fallback");
      final GroupSfx sound = GroupSfx.createGroup(IntCode.parse(node.getString("id")), node.getStringOr("name", ""), isRoot,
            node.getBoolean("music", false) ? SfxKind.MUSIC : SfxKind.SOUND, null,
            Float.parseFloat(node.getStringOr("volume", "1")), Float.parseFloat(node.getStringOr("pitch", "1")),
            isBlankValue(fallbackId) ? null : resolver.findSound(IntCode.parse(fallbackId.trim())), 1.0F, 1.0F, 0L,
            1.0F, 0.0F, 0.95F, 1.05F);
      table.level.sfxs.put(sound.val, sound);
      table.level.sfxs.sort();
      loadBytes(loader, source, errors, bytes -> sound.data = new Sound2((byte[]) bytes));
   }

   /**
    * Loads one cursor of "global-cur" into the table's bank: its image, hotspot and frame time.
    */
   public static void loadSingleGfx(AsyncLoader loader, EffectManager table, Resolver resolver, JsonObject node,
         VfsFile file, boolean isRoot, ObjectList<Exception> errors) {
      VfsFile source = assetFile(file, node);
      final BitmapCursor cursor = new BitmapCursor(IntCode.parse(node.getString("id")));
      cursor.offsetX = node.getInt("x", 0);
      cursor.offsetY = node.getInt("y", 0);
      cursor.frameInterval = node.getInt("interval", 0);
      cursor.persistent = isRoot;
      String fallbackId = node.getString("fallback");
      cursor.fallback = isBlankValue(fallbackId) ? null : resolver.findTexture(IntCode.parse(fallbackId.trim()));
      table.level.cursors.put(cursor.key, cursor);
      table.level.cursors.sort();
      loadBytes(loader, source, errors, bytes -> cursor.bitmap = Bitmap.decode((byte[]) bytes, false));
   }

   /**
    * The graphic that the entry names as its "fallback", or null.
    */
   private static game.sfx.GfxBase fallbackGraphic(Resolver resolver, JsonObject node) {
      String id = node.getString("fallback");
      return isBlankValue(id) ? null : resolver.findGraphic(IntCode.parse(id.trim()));
   }

   /**
    * The asset file that the entry's "file" names, next to the definitions file.
    */
   private static VfsFile assetFile(VfsFile definitions, JsonObject node) {
      String path = node.getString("file");
      if (isBlankValue(path)) {
         throw new ArenaException("Asset " + node.getString("id") + " in " + definitions + " names no file.");
      }
      return definitions.getParent().resolve(path.trim());
   }

   /**
    * Loads the file's bytes as one request of the loader: the target gets them, and a failure goes
    * to errors, so the loader finishes either way and the style is still applied.
    */
   private static void loadBytes(AsyncLoader loader, final VfsFile file, final ObjectList<Exception> errors,
         final ResultSink target) {
      final ProgressCallback request = loader.newDefaultLoad();
      Loader.load(new Callback<Object>() {
         @Override
         public void onSuccess(Object bytes) {
            try {
               target.put(bytes);
            } catch (Exception e) {
               addError(errors, new IoError(e, "Error loading " + file, null));
            }
            request.onResult(bytes);
         }

         @Override
         public void onFailure(Exception error) {
            addError(errors, error);
            request.onResult(null);
         }
      }, file);
   }

   private static void addError(ObjectList<Exception> errors, Exception error) {
      synchronized (errors) {
         errors.add(error);
      }
   }
}
