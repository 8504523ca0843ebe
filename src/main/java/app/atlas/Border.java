package app.atlas;

/**
 * The settings a packed atlas is made with: the name it is reported under and the atlas group
 * (pool) that owns it and drops it once its last region is released.
 */
public final class Border {
   public final String name;
   public final SoundGroup pool;

   public Border(String name, SoundGroup pool) {
      this.name = name;
      this.pool = pool;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
