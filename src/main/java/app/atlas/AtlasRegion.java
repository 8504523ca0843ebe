/*
 * Frees an atlas slot when the last reference to a packed region goes. On release it clears the
 * slot that names this region as owner. When no slot in the atlas has an owner left, it releases
 * the shared page and removes the atlas from its config's active pool.
 */
package app.atlas;

import app.crash.Diagnostics;
import app.packing.Shelf;
import app.packing.Slot;

public final class AtlasRegion extends ManagedRegion {
   public final PackedAtlas atlas;

   public AtlasRegion(PackedAtlas atlas, GlTexture texture, int x, int y, int width, int height) {
      super(texture, x, y, width, height);
      this.atlas = atlas;
   }

   @Override
   public final void release() {
      // Only the call that brings the count to exactly zero frees the slot. The page texture is
      // not disposed here, because other regions draw from it.
      if (--this.refCount == 0) {
         PackedAtlas atlas = this.atlas;
         Border config = atlas.config;
         for (int shelfIndex = 0; shelfIndex < atlas.pages.size; shelfIndex++) {
            Shelf shelf = (Shelf) atlas.pages.get(shelfIndex);
            for (int slotIndex = 0; slotIndex < shelf.slots.size; slotIndex++) {
               Slot slot = (Slot) shelf.slots.get(slotIndex);
               if (slot.owner == this) {
                  slot.owner = null;
                  // the last region is gone: drop the page and unregister the atlas
                  if (PackedAtlas.countRegions(atlas.pages) == 0) {
                     atlas.texturePage.release();
                     atlas.texturePage = null;
                     config.pool.active.remove(atlas, false);
                  }
                  return;
               }
            }
         }

         // This is reached only when no slot names this region, so nothing was freed.
         String atlasName = String.valueOf(config);
         String size = this.regionWidth + "x" + this.regionHeight;
         Diagnostics.logDebug("Error removing atlas image for \"" + atlasName + "\": it's already removed (" + size + ").");
      }
   }
}
