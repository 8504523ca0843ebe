/*
 * Makes a texture region that can also be drawn into. It owns a BatchRenderer whose target is its
 * own texture, and each drawing and state method shown passes its arguments unchanged to that
 * renderer. PackedAtlas uses it as the atlas page and draws uploaded regions into it. The last
 * release ends the renderer along with the texture reference; after that the delegate is null and
 * no forwarded call may be made. readPixels flushes pending draws before copying pixels out.
 */
package app.atlas;

import app.color.ColorUtils;
import app.geometry.PathBase;
import app.graphics.BatchApi;
import app.graphics.BlendOp;
import app.graphics.PixmapFilter;
import gradient.ValueMapper;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.scale.ScaleConfig;

public class ForwardingRegion extends ManagedRegion implements ScaleConfig, BatchApi {
   /**
    * PackedAtlas reaches the delegate directly: it calls flushBatch and drawRegion, and reads the
    * color and blendMode that it passes back into drawRegion.
    */
   public BatchRenderer delegate;

   /**
    * The region covers the texture from (0, 0) at width by height. The renderer is sized from the
    * texture's glWidth and glHeight, which are separate fields and may differ.
    */
   public ForwardingRegion(GlTexture texture, int width, int height) {
      super(texture, 0, 0, width, height);
      // The renderer gets its actions from the texture's id alone.
      MapActions actions = new MapActions(texture.textureId);
      this.delegate = new BatchRenderer(actions);
      this.delegate.resize(texture.glWidth, texture.glHeight, false);
   }

   @Override
   public final float snapY(float x, float y) {
      // Returns whatever the delegate computes; no region offset is applied.
      return this.delegate.snapY(x, y);
   }

   @Override
   public final void flush() {
      // readPixels relies on this flush so that queued draws reach the texture before it reads.
      this.delegate.flush();
   }

   @Override
   public final void begin() {
      // Pairs with end; both go straight to the delegate with no bookkeeping here.
      this.delegate.begin();
   }

   @Override
   public final void end() {
      this.delegate.end();
   }

   @Override
   public final float getAlpha() {
      return this.delegate.getAlpha();
   }

   @Override
   public final void drawEllipse(float x, float y, float width, float height, int color) {
      this.delegate.drawEllipse(x, y, width, height, color);
   }

   @Override
   public final void setClipEnabled(boolean enabled) {
      this.delegate.setClipEnabled(enabled);
   }

   @Override
   public final void setCornerRadius(float radius) {
      this.delegate.setCornerRadius(radius);
   }

   @Override
   public final void restoreCornerRadius() {
      this.delegate.restoreCornerRadius();
   }

   @Override
   public final void pushLayer(float padding) {
      // Push and pop calls keep no stack in this class, so each push must be matched by its pop on
      // the same delegate.
      this.delegate.pushLayer(padding);
   }

   @Override
   public final void popLayer() {
      this.delegate.popLayer();
   }

   @Override
   public final void pushClip(float margin) {
      this.delegate.pushClip(margin);
   }

   @Override
   public final void pushInset(float inset) {
      this.delegate.pushInset(inset);
   }

   @Override
   public final void setBlur(float radius) {
      this.delegate.setBlur(radius);
   }

   @Override
   public final void clearBlur() {
      this.delegate.clearBlur();
   }

   @Override
   public final void setInvert(boolean inverted) {
      this.delegate.setInvert(inverted);
   }

   @Override
   public final void saveState() {
      // saveState, restoreState, pushState and popState are four separate delegate calls; this
      // class does not map one pair onto the other.
      this.delegate.saveState();
   }

   @Override
   public final void setStroke(boolean enabled) {
      this.delegate.setStroke(enabled);
   }

   @Override
   public final void beginPath() {
      this.delegate.beginPath();
   }

   @Override
   public final void stroke() {
      this.delegate.stroke();
   }

   @Override
   public final void setBlending(boolean enabled) {
      this.delegate.setBlending(enabled);
   }

   @Override
   public final void setBrightness(float amount) {
      this.delegate.setBrightness(amount);
   }

   @Override
   public final void setTint(int color) {
      this.delegate.setTint(color);
   }

   @Override
   public final void pushState() {
      this.delegate.pushState();
   }

   @Override
   public final void popState() {
      this.delegate.popState();
   }

   @Override
   public final void popTransform() {
      this.delegate.popTransform();
   }

   @Override
   public final void pushPaint(ValueMapper mapper) {
      this.delegate.pushPaint(mapper);
   }

   @Override
   public final void setRimMode() {
      this.delegate.setRimMode();
   }

   @Override
   public final void fillRect(float x, float y, float width, float height, int color) {
      // This fillRect overload takes four floats and an int color, unlike the four-float overload
      // further down.
      this.delegate.fillRect(x, y, width, height, color);
   }

   @Override
   public final void popPaint() {
      this.delegate.popPaint();
   }

   @Override
   public final void setCdfFilter(PixmapFilter filter) {
      // The filter setters here only forward; this class does not record which filter is active.
      this.delegate.setCdfFilter(filter);
   }

   @Override
   public final void pushRotation(float width) {
      this.delegate.pushRotation(width);
   }

   @Override
   public final void resetColorOp() {
      this.delegate.resetColorOp();
   }

   @Override
   public final void setMaskMode() {
      this.delegate.setMaskMode();
   }

   @Override
   public final void pushColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
      this.delegate.pushColorMask(red, green, blue, alpha);
   }

   @Override
   public final void translate(float x, float y) {
      this.delegate.translate(x, y);
   }

   @Override
   public final void setSaturation(float limit) {
      this.delegate.setSaturation(limit);
   }

   @Override
   public final void fillPath(PathBase path, int color) {
      this.delegate.fillPath(path, color);
   }

   @Override
   public final void popLineWidth() {
      this.delegate.popLineWidth();
   }

   @Override
   public final void scale(float x, float y) {
      this.delegate.scale(x, y);
   }

   @Override
   public final void release() {
      // The texture reference is given back first, and the shared context is flushed if it was the
      // last. Only then, with the count at zero, is the delegate released and dropped. Releases
      // before the last leave the renderer running.
      this.releaseRef(true);
      if (this.refCount == 0) {
         this.delegate.release();
         this.delegate = null;
      }
   }

   @Override
   public final void scale(float scale) {
      // This is the uniform scale overload, separate from scale(x, y).
      this.delegate.scale(scale);
   }

   @Override
   public final void popScale() {
      this.delegate.popScale();
   }

   @Override
   public final void strokeRect(float x, float y, float width, float height) {
      this.delegate.strokeRect(x, y, width, height);
   }

   @Override
   public final void popFillAntialias() {
      this.delegate.popFillAntialias();
   }

   @Override
   public final void fillPath(PathBase path) {
      // The overload without a color is forwarded as is; no color is chosen here.
      this.delegate.fillPath(path);
   }

   @Override
   public final void popColor() {
      this.delegate.popColor();
   }

   @Override
   public final void popDashLength() {
      this.delegate.popDashLength();
   }

   @Override
   public final void pushBlend(BlendOp op) {
      this.delegate.pushBlend(op);
   }

   @Override
   public final void scaleAboutPoint(float x, float y, float width, float height) {
      this.delegate.scaleAboutPoint(x, y, width, height);
   }

   @Override
   public final void pushAlpha(float scale) {
      this.delegate.pushAlpha(scale);
   }

   @Override
   public final void clear() {
      this.delegate.clear();
   }

   @Override
   public final void restore() {
      this.delegate.restore();
   }

   @Override
   public final void popBlend() {
      this.delegate.popBlend();
   }

   @Override
   public final void setColorOp(int index, float alpha) {
      this.delegate.setColorOp(index, alpha);
   }

   @Override
   public final void rotateAround(float red, float green, float blue) {
      this.delegate.rotateAround(red, green, blue);
   }

   @Override
   public final void scaleAbout(float xy, float width, float height) {
      this.delegate.scaleAbout(xy, width, height);
   }

   @Override
   public final void strokePath(PathBase path, int color) {
      this.delegate.strokePath(path, color);
   }

   @Override
   public final float getHeightScale() {
      return this.delegate.getHeightScale();
   }

   @Override
   public final void fillRect(float red, float green, float blue, float alpha) {
      // The four floats are passed on in order, under the names they have here.
      this.delegate.fillRect(red, green, blue, alpha);
   }

   @Override
   public final void setAlpha(float angle) {
      this.delegate.setAlpha(angle);
   }

   @Override
   public final void popClip() {
      // PackedAtlas calls this right after clipRect and delegate.flushBatch.
      this.delegate.popClip();
   }

   @Override
   public final void drawLine(float x, float y, float width, float height, int color) {
      this.delegate.drawLine(x, y, width, height, color);
   }

   @Override
   public final void clipRect(float left, float right, float top, float bottom) {
      // The argument order is left, right, top, bottom; PackedAtlas passes x, x + width, y, y +
      // height for a slot.
      this.delegate.clipRect(left, right, top, bottom);
   }

   @Override
   public final void popTranslate() {
      this.delegate.popTranslate();
   }

   @Override
   public final void setFilter(PixmapFilter filter) {
      this.delegate.setFilter(filter);
   }

   @Override
   public final void pushAntialias(boolean dither) {
      this.delegate.pushAntialias(dither);
   }

   @Override
   public final void drawTexture(ScaleConfig texture, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight) {
      // Draws another region into this page; ManagedRegion.drawExtended can arrive here with its
      // own region as the texture.
      this.delegate.drawTexture(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight);
   }

   @Override
   public final void pushFillAntialias(boolean antialias) {
      this.delegate.pushFillAntialias(antialias);
   }

   @Override
   public final void resetFilter() {
      this.delegate.resetFilter();
   }

   @Override
   public final void setLineWidth(float alpha) {
      this.delegate.setLineWidth(alpha);
   }

   @Override
   public final void popDashPhase() {
      this.delegate.popDashPhase();
   }

   @Override
   public final void drawTextureColored(ScaleConfig texture, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight, int tint) {
      // Same as drawTexture, with an extra int tint passed through.
      this.delegate.drawTextureColored(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, tint);
   }

   @Override
   public final void fillTriangle(float x1, float y1, float x2, float y2, float x3, float y3, int color) {
      this.delegate.fillTriangle(x1, y1, x2, y2, x3, y3, color);
   }

   @Override
   public final void popRotation() {
      this.delegate.popRotation();
   }

   @Override
   public final void popOffset() {
      this.delegate.popOffset();
   }

   @Override
   public final void popAlpha() {
      this.delegate.popAlpha();
   }

   @Override
   public final void setNoFilter() {
      this.delegate.setNoFilter();
   }

   @Override
   public final void pushDashLength(float depth) {
      this.delegate.pushDashLength(depth);
   }

   @Override
   public final float getWidthScale() {
      return this.delegate.getWidthScale();
   }

   @Override
   public final void pushQuadToQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float x5, float y5, float x6, float y6, float x7, float y7) {
      // Sixteen coordinates are forwarded in order, x0 through y7.
      this.delegate.pushQuadToQuad(x0, y0, x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7);
   }

   @Override
   public final void pushColor(int alpha) {
      this.delegate.pushColor(alpha);
   }

   @Override
   public final void strokePath(PathBase path) {
      this.delegate.strokePath(path);
   }

   @Override
   public final void pushDashPhase(float radius) {
      this.delegate.pushDashPhase(radius);
   }

   @Override
   public final void shearTransform(float offset) {
      this.delegate.shearTransform(offset);
   }

   @Override
   public final void popAntialias() {
      this.delegate.popAntialias();
   }

   @Override
   public final void popColorMask() {
      this.delegate.popColorMask();
   }

   @Override
   public final void restoreState() {
      this.delegate.restoreState();
   }

   @Override
   public final void drawRect(float x, float y, float width, float height, int color) {
      this.delegate.drawRect(x, y, width, height, color);
   }

   /**
    * Copies a rectangle of the page into a new ByteImage. The read size is clamped to the created
    * image's width and height. copyPixels writes into the image's data from offset 0, with the
    * image width passed alongside.
    */
   public final ByteImage readPixels(int x, int y, int width, int height) {
      ByteImage image = Bitmap.create(width, height);
      int imageWidth = image.width;
      // A request wider than the image reads only image.width columns; the height is clamped the
      // same way below.
      int readWidth = width > imageWidth ? imageWidth : width;
      int readHeight = image.height;
      if (height <= readHeight) {
         readHeight = height;
      }

      // Queued draws must reach the texture before the read, or the copy misses them.
      this.delegate.flush();
      int pageX = this.pageX;
      // For pageY 0, readHeight 64 and regionHeight 256, bottom is 64 and flippedY is 192.
      int bottom = this.pageY + readHeight;
      // GL rows start at the bottom of the page
      int flippedY = this.regionHeight - bottom;
      byte[] data = image.data;
      MapActions.copyPixels(pageX, flippedY, readWidth, readHeight, data, 0, imageWidth, false);
      // The data array is handed to ColorUtils.rotateBytes, and the same image object is returned.
      ColorUtils.rotateBytes(data);
      return image;
   }
}
