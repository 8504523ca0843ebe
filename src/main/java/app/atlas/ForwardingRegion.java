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

/**
 * Region whose texture can be drawn into. Every drawing call is forwarded to its own renderer
 * targeting that texture.
 */
public class ForwardingRegion extends ManagedRegion implements ScaleConfig, BatchApi {
   public BatchRenderer delegate;

   public ForwardingRegion(GlTexture texture, int width, int height) {
      super(texture, 0, 0, width, height);
      MapActions actions = new MapActions(texture.textureId);
      this.delegate = new BatchRenderer(actions);
      // The renderer is sized to the GL texture's dimensions, which may exceed the region size.
      this.delegate.resize(texture.glWidth, texture.glHeight, false);
   }

   @Override
   public final float untransformPoint(float x, float y) {
      return this.delegate.snapY(x, y);
   }

   @Override
   public final void popTransform() {
      this.delegate.popTransform();
   }

   @Override
   public final void flush() {
      this.delegate.flush();
   }

   @Override
   public final void strokeRectColored(float x, float y, float width, float height, int color) {
      this.delegate.strokeRectColored(x, y, width, height, color);
   }

   @Override
   public final void fillPath(PathBase path) {
      this.delegate.fillPath(path);
   }

   @Override
   public final void fillPathColored(PathBase path, int color) {
      this.delegate.fillPathColored(path, color);
   }

   @Override
   public final void pushTextureFilter(BlendOp blendOp) {
      this.delegate.pushTextureFilter(blendOp);
   }

   @Override
   public final void popTextureFilter() {
      this.delegate.popTextureFilter();
   }

   @Override
   public final void pushDashLength(float length) {
      this.delegate.pushDashLength(length);
   }

   @Override
   public final void popDashLength() {
      this.delegate.popDashLength();
   }

   @Override
   public final void pushDashPhase(float phase) {
      this.delegate.pushDashPhase(phase);
   }

   @Override
   public final void popDashPhase() {
      this.delegate.popDashPhase();
   }

   @Override
   public final void pushColor(int color) {
      this.delegate.pushColor(color);
   }

   @Override
   public final void popColor() {
      this.delegate.popColor();
   }

   @Override
   public final void scaleTransform(float scaleX, float scaleY) {
      this.delegate.scaleTransform(scaleX, scaleY);
   }

   @Override
   public final void scale(float factor) {
      this.delegate.scale(factor);
   }

   @Override
   public final void scaleAbout(float factor, float px, float py) {
      this.delegate.scaleAbout(factor, px, py);
   }

   @Override
   public final void scaleAboutPoint(float scaleX, float scaleY, float px, float py) {
      this.delegate.scaleAboutPoint(scaleX, scaleY, px, py);
   }

   @Override
   public final void rotateTransform(float radians) {
      this.delegate.rotateTransform(radians);
   }

   @Override
   public final void rotateAround(float radians, float px, float py) {
      this.delegate.rotateAround(radians, px, py);
   }

   @Override
   public final void restore() {
      this.delegate.restore();
   }

   @Override
   public final void clipRect(float left, float right, float top, float bottom) {
      this.delegate.clipRect(left, right, top, bottom);
   }

   @Override
   public final void popClip() {
      this.delegate.popClip();
   }

   @Override
   public final void pushAntialias(boolean enabled) {
      this.delegate.pushAntialias(enabled);
   }

   @Override
   public final void popAntialias() {
      this.delegate.popAntialias();
   }

   @Override
   public final void popLineWidth() {
      this.delegate.popLineWidth();
   }

   @Override
   public final void pushOpacity(float opacity) {
      this.delegate.pushOpacity(opacity);
   }

   @Override
   public final void popOpacity() {
      this.delegate.popOpacity();
   }

   @Override
   public final void fillTriangle(float x1, float y1, float x2, float y2, float x3, float y3, int color) {
      this.delegate.fillTriangle(x1, y1, x2, y2, x3, y3, color);
   }

   @Override
   public final void setMapper(ValueMapper mapper) {
      this.delegate.setMapper(mapper);
   }

   @Override
   public final void drawRimCircle() {
      this.delegate.drawRimCircle();
   }

   @Override
   public final void fillRectColor(float x, float y, float width, float height, int color) {
      this.delegate.fillRectColored(x, y, width, height, color);
   }

   @Override
   public final void popPaint() {
      this.delegate.popPaint();
   }

   @Override
   public final float getWidthScale() {
      return this.delegate.getWidthScale();
   }

   @Override
   public final float getHeightScale() {
      return this.delegate.getHeightScale();
   }

   @Override
   public final float snapY(float x, float y) {
      return this.delegate.snapY(x, y);
   }

   @Override
   public final void pushPaint(ValueMapper paint) {
      this.delegate.pushPaint(paint);
   }

   @Override
   public final void setFilter(PixmapFilter filter) {
      this.delegate.setFilter(filter);
   }

   @Override
   public final void setLineWidth(float width) {
      this.delegate.setLineWidth(width);
   }

   @Override
   public final void flushStrokes() {
      this.delegate.flushStrokes();
   }

   @Override
   public final void drawMiterRect() {
      this.delegate.drawMiterRect();
   }

   @Override
   public final void setColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
      this.delegate.setColorMask(red, green, blue, alpha);
   }

   @Override
   public final void translateXY(float x, float y) {
      this.delegate.translateTransform(x, y);
   }

   @Override
   public final void setMiterLimit(float limit) {
      this.delegate.setMiterLimit(limit);
   }

   @Override
   public final void fillPathColor(PathBase path, int color) {
      this.delegate.fillPathColored(path, color);
   }

   @Override
   public final void updateScale() {
      this.delegate.updateScale();
   }

   @Override
   public final void scaleXY(float x, float y) {
      this.delegate.scaleTransform(x, y);
   }

   @Override
   public final void release() {
      this.releaseRef(true);
      // The delegate is kept until the last reference goes; calling after that would hit a null
      // delegate.
      if (this.refCount == 0) {
         this.delegate.release();
         this.delegate = null;
      }
   }

   @Override
   public final void scaleUniform(float scale) {
      // A uniform scale is the same as an equal x and y scale.
      this.delegate.scaleTransform(scale, scale);
   }

   @Override
   public final void beginPath() {
      this.delegate.beginPath();
   }

   @Override
   public final void setClipRect(float x, float y, float width, float height) {
      this.delegate.setClipRect(x, y, width, height);
   }

   @Override
   public final void closePath() {
      this.delegate.closePath();
   }

   @Override
   public final void strokeShape(PathBase path) {
      this.delegate.strokePath(path);
   }

   @Override
   public final void saveState() {
      this.delegate.saveState();
   }

   @Override
   public final void restoreAll() {
      this.delegate.restoreAll();
   }

   @Override
   public final void setBlendOp(BlendOp op) {
      this.delegate.setBlendOp(op);
   }

   @Override
   public final void setViewport(float x, float y, float width, float height) {
      this.delegate.scaleAboutPoint(x, y, width, height);
   }

   @Override
   public final void scaleCanvas(float scale) {
      this.delegate.scale(scale);
   }

   @Override
   public final void flushBatch() {
      this.delegate.flushBatch();
   }

   @Override
   public final void restoreAllState() {
      // This forwards to restoreState, not a separate restore-all call.
      this.delegate.restoreState();
   }

   @Override
   public final void clearState() {
      this.delegate.clearState();
   }

   @Override
   public final void setAlphaIndex(int index, float alpha) {
      this.delegate.setAlphaIndex(index, alpha);
   }

   @Override
   public final void setColorRgb(float red, float green, float blue) {
      this.delegate.setColorRgb(red, green, blue);
   }

   @Override
   public final void scaleSquare(float xy, float width, float height) {
      // The single xy value is used as both the x and y origin.
      this.delegate.scaleAboutPoint(xy, xy, width, height);
   }

   @Override
   public final void strokePath(PathBase path, int color) {
      this.delegate.strokePath(path, color);
   }

   @Override
   public final float getAlphaValue() {
      return this.delegate.getAlphaValue();
   }

   @Override
   public final void setColorRgba(float red, float green, float blue, float alpha) {
      this.delegate.setColorRgba(red, green, blue, alpha);
   }

   @Override
   public final void setRotation(float angle) {
      this.delegate.setRotation(angle);
   }

   @Override
   public final void commitFrame() {
      this.delegate.commitFrame();
   }

   @Override
   public final void fillRectAt(float x, float y, float width, float height, int color) {
      this.delegate.fillRectColored(x, y, width, height, color);
   }

   @Override
   public final void setSourceRect(float left, float right, float top, float bottom) {
      // Arguments are in left, right, top, bottom order, not x, y, width, height.
      this.delegate.clipRect(left, right, top, bottom);
   }

   @Override
   public final void reset3() {
      this.delegate.reset3();
   }

   @Override
   public final void setFilterMode(PixmapFilter filter) {
      this.delegate.setFilterMode(filter);
   }

   @Override
   public final void setDither(boolean dither) {
      this.delegate.setDither(dither);
   }

   @Override
   public final void drawTexture(ScaleConfig texture, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight) {
      this.delegate.drawTexture(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight);
   }

   @Override
   public final void setAntialias(boolean antialias) {
      this.delegate.setAntialias(antialias);
   }

   @Override
   public final void clearTransform() {
      this.delegate.clearTransform();
   }

   @Override
   public final void setAlpha(float alpha) {
      this.delegate.setAlpha(alpha);
   }

   @Override
   public final void flushIfNeeded() {
      this.delegate.flushIfNeeded();
   }

   @Override
   public final void drawTextureTinted(ScaleConfig texture, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight, int tint) {
      this.delegate.drawTextureColored(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, tint);
   }

   @Override
   public final void drawTriangle(float x1, float y1, float x2, float y2, float x3, float y3, int color) {
      this.delegate.fillTriangle(x1, y1, x2, y2, x3, y3, color);
   }

   @Override
   public final void resetState() {
      this.delegate.resetState();
   }

   @Override
   public final void beginBatch() {
      this.delegate.beginBatch();
   }

   @Override
   public final void restoreStroke() {
      this.delegate.restoreStroke();
   }

   @Override
   public final void endBatch() {
      this.delegate.endBatch();
   }

   @Override
   public final void setDepth(float depth) {
      this.delegate.setDepth(depth);
   }

   @Override
   public final float getDepth() {
      return this.delegate.getDepth();
   }

   @Override
   public final void drawPatch(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float x5, float y5, float x6, float y6, float x7, float y7) {
      this.delegate.drawPatch(x0, y0, x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7);
   }

   @Override
   public final void multiplyColorAlpha(int alpha) {
      this.delegate.multiplyColorAlpha(alpha);
   }

   @Override
   public final void fillShape(PathBase path) {
      this.delegate.fillPath(path);
   }

   @Override
   public final void setRadius(float radius) {
      this.delegate.setRadius(radius);
   }

   @Override
   public final void translateTransform(float offset) {
      this.delegate.translateTransform(offset);
   }

   @Override
   public final void restoreTransform() {
      this.delegate.restoreTransform();
   }

   @Override
   public final void begin() {
      this.delegate.begin();
   }

   @Override
   public final void restoreState() {
      this.delegate.restoreState();
   }

   @Override
   public final void strokeRect(float x, float y, float width, float height, int color) {
      this.delegate.strokeRect(x, y, width, height, color);
   }

   /**
    * Reads at most the bitmap's own size; a larger request is clamped to it.
    */
   public final ByteImage readPixels(int x, int y, int width, int height) {
      ByteImage image = Bitmap.create(width, height);
      int imageWidth = image.width;
      int readWidth = width > imageWidth ? imageWidth : width;
      int readHeight = image.height;
      if (height <= readHeight) {
         readHeight = height;
      }

      // Queued draws must reach the texture before its pixels are read.
      this.delegate.flush();
      int pageX = this.pageX;
      int bottom = this.pageY + readHeight;
      // GL rows start at the bottom of the page
      int flippedY = this.regionHeight - bottom;
      byte[] data = image.data;
      MapActions.copyPixels(pageX, flippedY, readWidth, readHeight, data, 0, imageWidth, false);
      // Read-back bytes are reordered into the bitmap's channel layout.
      ColorUtils.rotateBytes(data);
      return image;
   }
}
