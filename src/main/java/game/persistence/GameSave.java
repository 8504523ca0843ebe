/*
 * Single world store for game saves: getInstance builds it on first call under the class lock,
 * named after the app name plus "w" with the "sav" extension. It reads through WorldInfo.KEY and
 * writes through World.CODEC. wrap turns the current screen controller, which must be a World,
 * into a save entry.
 */
package game.persistence;

import app.asset.Serializer;
import app.info.AppUtils;
import app.save.WorldEntry;
import app.save.WorldStore;
import app.view5.ScreenController;
import game.mission.World;
import game.mission.WorldInfo;

public final class GameSave extends WorldStore {
   public static GameSave instance;

   public GameSave (String name, String extension) {
      super(name, extension);
   }

   public static synchronized GameSave getInstance() {
      if (instance == null) {
         instance = new GameSave(AppUtils.getAppName() + "w", "sav");
      }

      return instance;
   }

   @Override
   public final Serializer getReadCodec() {
      return WorldInfo.KEY;
   }

   @Override
   public final Serializer getWriteCodec() {
      return World.CODEC;
   }

   public final WorldEntry wrap(ScreenController controller) {
      return WorldInfo.fromSession((World)controller);
   }
}
