/*
 * Packs rectangles into one texture page using shelves: each shelf is a horizontal band of fixed
 * height, and each slot on it records which AtlasRegion owns it. addRegion looks for room with
 * findSlot. If there is none, it uses tryRepack, which rebuilds all shelves from the live regions
 * plus the new one, and it grows the page when that also fails. compact then copies each live
 * region onto a fresh page at its new slot. Pixels are written through the ForwardingRegion held
 * in texturePage.
 */
package app.atlas;

import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.math.MathUtil;
import app.packing.Shelf;
import app.packing.Slot;
import app.packing.SortKey;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.ui12.MultiCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.util.Arrays;

public final class PackedAtlas {
   public short height;
   public final ScaleMode format;
   public ForwardingRegion texturePage;
   public final Border config;
   public ObjectList pages;
   public short width;

   public PackedAtlas(Border config, ScaleMode format, int width, int height) {
      this.config = config;
      this.format = format;
      this.width = (short) width;
      this.height = (short) height;
      // The shelf list starts with room for height / 24 shelves, but at least 32; for a 1024-high
      // page that is 42.
      int rows = height / 24;
      int[] sizes = MathUtil.SIZES;
      int capacity = 32 >= rows ? 32 : rows;
      this.pages = new ObjectList(capacity, true);
      this.texturePage = null;
   }

   /**
    * Freed slots stay in their shelves, so only slots that still have an owner are counted.
    */
   public static int countRegions(ObjectList shelves) {
      int count = 0;
      for (int i = shelves.size - 1; i >= 0; i--) {
         Shelf shelf = (Shelf) shelves.get(i);
         for (int j = shelf.slots.size - 1; j >= 0; j--) {
            if (((Slot) shelf.slots.get(j)).owner != null) {
               count++;
            }
         }
      }
      return count;
   }

   /**
    * Returns null when the request is larger than the page or no shelf has room. Three passes
    * prefer shelves whose height equals the padded height, then taller shelves where the padded
    * height is at least three quarters of theirs, then any taller shelf. Only after that does it
    * open a new shelf below the last one. Example: a 20-pixel request pads to 21, and a 24-high
    * shelf matches in the second pass because 21 >= 24 * 3 / 4 = 18.
    */
   public final Slot findSlot(ObjectList shelves, int pageWidth, int pageHeight, int width, int height) {
      if (width <= pageWidth && height <= pageHeight) {
         // keep a one pixel gap unless the region fills the page
         if (width != pageWidth) {
            width++;
         }
         if (height != pageHeight) {
            height++;
         }
         int shelfCount = shelves.size;
         int top = 0;
         for (int i = 0; i < shelfCount; i++) {
            Shelf shelf = (Shelf) shelves.get(i);
            if (height == shelf.height) {
               Slot slot = shelf.allocate(width, height);
               if (slot != null) {
                  return slot;
               }
            }
         }
         for (int i = 0; i < shelfCount; i++) {
            Shelf shelf = (Shelf) shelves.get(i);
            short shelfHeight = shelf.height;
            if (height < shelfHeight && height >= shelfHeight * 3 / 4) {
               Slot slot = shelf.allocate(width, height);
               if (slot != null) {
                  return slot;
               }
            }
         }
         for (int i = 0; i < shelfCount; i++) {
            Shelf shelf = (Shelf) shelves.get(i);
            if (height < shelf.height) {
               Slot slot = shelf.allocate(width, height);
               if (slot != null) {
                  return slot;
               }
            }
         }
         if (shelfCount > 0) {
            Shelf last = (Shelf) shelves.get(shelfCount - 1);
            // New shelves stack down from the bottom edge of the last one, so shelves stay ordered
            // by their top.
            top = last.top + last.height;
         }
         if (pageHeight - top >= height) {
            Shelf shelf = new Shelf();
            shelf.top = (short) top;
            shelf.width = (short) pageWidth;
            shelf.height = (short) height;
            // For a padded height of 21, the slot list starts with room for 4096 / 21 + 1 = 196
            // entries.
            shelf.slots = new ObjectList(4096 / height + 1, true);
            shelves.add(shelf);
            return shelf.allocate(width, height);
         }
      }
      return null;
   }

   /**
    * Places each live region of oldShelves, plus the requested size, into the empty shelves list
    * in the order Arrays.sort gives the keys; the request is the one key without an owner. Any
    * failed placement returns null and leaves oldShelves untouched, but shelves may then be partly
    * filled, so the caller clears it before reuse. On success, the new slots point at their owners
    * and the request's slot is returned; no pixels have moved yet.
    */
   public final Slot tryRepack(ObjectList shelves, int pageWidth, int pageHeight, int width, int height, ObjectList oldShelves) {
      int shelfCount = oldShelves.size;
      // One extra key is reserved for the request itself, so filled ends exactly at the last
      // index.
      int keyCount = countRegions(oldShelves) + 1;
      SortKey[] keys = new SortKey[keyCount];
      int filled = 0;
      for (int i = 0; i < shelfCount; i++) {
         ObjectList slots = ((Shelf) oldShelves.get(i)).slots;
         int slotCount = slots.size;
         for (int j = 0; j < slotCount; j++) {
            AtlasRegion owner = ((Slot) slots.get(j)).owner;
            if (owner != null) {
               keys[filled] = new SortKey(owner.regionWidth, owner.regionHeight, owner);
               filled++;
            }
         }
      }
      keys[filled] = new SortKey(width, height, null);
      Arrays.sort(keys);
      Slot result = null;
      for (int i = 0; i < keyCount; i++) {
         SortKey key = keys[i];
         Slot slot = this.findSlot(shelves, pageWidth, pageHeight, key.width, key.height);
         if (slot == null) {
            return null;
         }
         AtlasRegion owner = key.owner;
         if (owner == null) {
            result = slot;
         } else {
            slot.owner = owner;
         }
      }
      return result;
   }

   public final AtlasRegion addRegion(int width, int height, Buffer pixels) {
      // Both sides are capped at 4096, the largest page the growth loop below makes.
      if (width > 4096 || height > 4096) {
         throw new ArenaException(new StringBuilder("Atlas object is too large for \"").append(this.config).append("\": ")
               .append(width).append("x").append(height).append(" (max: 4096x4096.").toString(), 0);
      }
      ObjectList shelves = this.pages;
      int pageWidth = this.width;
      int pageHeight = this.height;
      Slot slot = this.findSlot(shelves, pageWidth, pageHeight, width, height);
      // First fallback: repack at the current page size into a new shelf list. pages is replaced
      // only once every region fits.
      if (slot == null) {
         shelves = new ObjectList(32, true);
         slot = this.tryRepack(shelves, pageWidth, pageHeight, width, height, this.pages);
         if (slot != null) {
            this.pages = shelves;
            this.compact(shelves);
         }
      }
      // Second fallback, for a request larger than the page: try a page of exactly the request's
      // size. That size is carried into the growth loop even when the attempt fails.
      if (slot == null && (width > pageWidth || height > pageHeight)) {
         shelves.clear();
         slot = this.tryRepack(shelves, width, height, width, height, this.pages);
         if (slot != null) {
            this.pages = shelves;
            this.width = (short) width;
            this.height = (short) height;
            this.compact(shelves);
         }
         pageWidth = width;
         pageHeight = height;
      }
      // grow the page one power of two at a time until everything fits
      while (slot == null && (pageWidth < 4096 || pageHeight < 4096)) {
         // Width grows first until it reaches 4096, then height. The loop gives up with a null
         // slot once both sides are at least 4096.
         if (pageWidth < 4096) {
            pageWidth = MathUtil.nextPowerOfTwo(pageWidth + 1);
         } else {
            pageHeight = MathUtil.nextPowerOfTwo(pageHeight + 1);
         }
         shelves.clear();
         slot = this.tryRepack(shelves, pageWidth, pageHeight, width, height, this.pages);
         if (slot != null) {
            this.pages = shelves;
            this.width = (short) pageWidth;
            this.height = (short) pageHeight;
            this.compact(shelves);
         }
      }

      if (slot != null) {
         short slotWidth = slot.width;
         short slotHeight = slot.height;
         ForwardingRegion page = this.texturePage;
         short x = slot.x;
         short y = slot.y;
         // The first region creates the page texture at the current page size. Later regions clip
         // the page's batch to the slot's rectangle, flush with that clip, then call popClip
         // before drawing.
         if (page == null) {
            this.texturePage = new ForwardingRegion(TextureFactory.createTexture(this.width, this.height, null, this.format, false, true, false), this.width, this.height);
         } else {
            page.clipRect(x, slotWidth + x, y, slotHeight + y);
            this.texturePage.delegate.flushBatch();
            this.texturePage.popClip();
         }

         // java.nio.Buffer is sealed, so the region test goes through Object.
         if ((Object) pixels instanceof ScaleConfig) {
            // A region passed in place of pixels is drawn into the slot from its full size and
            // then released, so this call consumes the caller's reference.
            ScaleConfig source = (ScaleConfig) (Object) pixels;
            BatchRenderer renderer = this.texturePage.delegate;
            ManagedRegion sourceRegion = (ManagedRegion) source;
            renderer.drawRegion(source, x, y, width, height, 0.0F, 0.0F, sourceRegion.regionWidth, sourceRegion.regionHeight, renderer.color, renderer.blendMode);
            source.release();
         } else if (ConfigReport.getApp().options.directTextureUpload) {
            // The direct path writes RGBA bytes straight into the page at the slot's corner. It
            // flushes the shared context and binds the page on texture unit 0, also enabling the
            // 2D target on desktop. It uploads with 4-byte row alignment, waits with glFinish,
            // then unbinds and marks the context dirty.
            RenderGlobals.context.reset2();
            GlTexture texture = this.texturePage.texture;
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
               MultiCallback.enableTarget(GL20.GL_TEXTURE_2D);
               GlChecks.check(null, true);
            }
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
            MultiCallback.bindTexture(texture.textureId);
            Gdx.gl20.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 4);
            Gdx.gl20.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 4);
            Gdx.gl20.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, x, y, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
            Gdx.gl20.glFinish();
            MultiCallback.bindTexture(0);
            GlChecks.check("GL20Texture.funcTexSubImage(...)", false);
            RenderGlobals.context.dirty = true;
         } else {
            // Otherwise the pixels become a temporary texture that is drawn into the slot. It is
            // kept in the context's regions list rather than released here.
            ManagedRegion upload = new ManagedRegion(TextureFactory.createTexture(width, height, pixels, this.format, false, false, false), 0, 0, width, height);
            BatchRenderer renderer = this.texturePage.delegate;
            renderer.drawRegion(upload, x, y, width, height, 0.0F, 0.0F, width, height, renderer.color, renderer.blendMode);
            RenderContext context = RenderGlobals.context;
            context.dirty = true;
            context.regions.add(upload);
         }

         GlTexture texture = this.texturePage.texture;
         // With mipmapped filtering, queued draws are flushed first so the regenerated mip levels
         // include the new pixels.
         if (texture.filter == ScaleMode.SMOOTH_MIPMAP) {
            RenderGlobals.context.flush();
            MultiCallback.bindTexture(texture.textureId);
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
               MultiCallback.enableTarget(GL20.GL_TEXTURE_2D);
               GlChecks.check(null, true);
            }
            Gdx.gl20.glGenerateMipmap(GL20.GL_TEXTURE_2D);
            MultiCallback.bindTexture(0);
         }

         // The region keeps the unpadded size, while its slot may be one pixel larger on each
         // axis.
         AtlasRegion region = new AtlasRegion(this, this.texturePage.texture, x, y, width, height);
         slot.owner = region;
         return region;
      }
      return null;
   }

   /**
    * Expects shelves whose slot owners already sit at their new positions, as tryRepack leaves
    * them.
    */
   public final void compact(ObjectList shelves) {
      Diagnostics.logInfo("Compacting Atlas... (" + (int) this.width + "x" + (int) this.height + ")");
      int count = countRegions(shelves);
      ScaleConfig[] regions = new ScaleConfig[count];
      int[] xs = new int[count];
      int[] ys = new int[count];
      int filled = 0;
      for (int i = 0; i < shelves.size; i++) {
         Shelf shelf = (Shelf) shelves.get(i);
         for (int j = 0; j < shelf.slots.size; j++) {
            Slot slot = (Slot) shelf.slots.get(j);
            AtlasRegion owner = slot.owner;
            if (owner != null) {
               regions[filled] = owner;
               xs[filled] = slot.x;
               ys[filled] = slot.y;
               filled++;
            }
         }
      }
      Diagnostics.logInfo("Atlas Page: compacting page...");
      long start = ConfigReport.getApp().currentTime();
      ForwardingRegion page = new ForwardingRegion(TextureFactory.createTexture(this.width, this.height, null, this.format, false, true, false), this.width, this.height);
      // reset2 flushes the shared context and clears the bound framebuffer record before the
      // copies.
      RenderGlobals.context.reset2();
      // copy every live region to its new place on the fresh page
      for (int i = 0; i < count; i++) {
         ManagedRegion region = (ManagedRegion) regions[i];
         int x = xs[i];
         int y = ys[i];
         BatchRenderer renderer = page.delegate;
         float regionWidth = region.regionWidth;
         float regionHeight = region.regionHeight;
         // Each region is drawn from its current texture before its texture field is pointed at
         // the new page. In the other order, the new page would be copied onto itself.
         renderer.drawRegion(region, x, y, regionWidth, regionHeight, 0.0F, 0.0F, regionWidth, regionHeight, renderer.color, renderer.blendMode);
         region.texture = page.texture;
         region.pageX = x;
         region.pageY = y;
      }
      if (this.texturePage != null) {
         // The old page is released only after every copy has been queued, since the copies read
         // from it.
         this.texturePage.release();
      }
      this.texturePage = page;
      Diagnostics.logDetail(ConfigReport.getApp().currentTime() - start, "Atlas Page: compacted in {0}ms.");
   }

   /**
    * Returns the index-th live region in shelf-then-slot order, or null when index is negative or
    * not below the live count.
    */
   public final ManagedRegion getRegion(int index) {
      int seen = 0;
      for (int shelfIndex = 0; shelfIndex < this.pages.size; shelfIndex++) {
         Shelf shelf = (Shelf) this.pages.get(shelfIndex);
         for (int slotIndex = 0; slotIndex < shelf.slots.size; slotIndex++) {
            AtlasRegion owner = ((Slot) shelf.slots.get(slotIndex)).owner;
            if (owner != null) {
               if (index == seen) {
                  return owner;
               }
               seen++;
            }
         }
      }
      return null;
   }
}
