/*
 * Single ConfigStore built on the first getInstance call, which is synchronized on the class so
 * only one is created.
 */
package game.persistence;

import app.save.ConfigStore;

public final class SharedState extends ConfigStore {
   public static SharedState instance;

   public static synchronized SharedState getInstance() {
      if (instance == null) {
         instance = new SharedState();
      }

      return instance;
   }
}
