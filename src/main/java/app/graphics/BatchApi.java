package app.graphics;

import app.geometry.PathBase;
import app.scale.ScaleConfig;
import gradient.ValueMapper;

/**
 * Drawing operations for a batch renderer; colors are passed as packed ints and float coordinates.
 */
public interface BatchApi {
    void begin();

    void bind();

    void bindShader();

    void clear();

    void clipPath(PathBase path);

    void commit();

    void disable();

    void disposeBuffers();

    /**
     * The color argument here and in the other draw methods is a packed int.
     */
    void drawEllipse(float x, float y, float width, float height, int color);

    void drawGlyph(float x, float y, float width, float height, float u, float v, int color);

    void drawLine(float x1, float y1, float x2, float y2, int color);

    void drawPath(PathBase path, int color);

    void drawQuad(float x, float y, float width, float height);

    /**
     * The u1, v1, u2, v2 arguments give the texture rectangle that is drawn scaled by scaleConfig.
     */
    void drawScaled(ScaleConfig scaleConfig, float x, float y, float width, float height, float u1, float v1, float u2, float v2);

    void drawScaledTinted(ScaleConfig scaleConfig, float x, float y, float width, float height, float u1, float v1, float u2, float v2, int color);

    void enable();

    void end();

    void endBatch();

    void endFrame();

    void fillQuad(float x, float y, float width, float height);

    void fillRect(float x, float y, float width, float height, int color);

    void flushAll();

    void flushBuffer();

    float getAlpha();

    float getLineWidth();

    float measureWidth(float width, float scale);

    void pushState();

    void popState();

    void prepareDraw();

    void rewind();

    void reset();

    void resetState();

    void resetTransform();

    void reload();

    void rotate(float angle);

    void scale(float sx, float sy);

    void setAlpha(float alpha);

    void setAttribute(int index, float value);

    void setBlendFlags(int flags);

    void setBlendOp(BlendOp blendOp);

    void setColor(float r, float g, float b);

    void setColorMask(boolean red, boolean green, boolean blue, boolean alpha);

    void setDepth(float depth);

    void setFilter(PixmapFilter pixmapFilter);

    void applyFilter(PixmapFilter pixmapFilter);

    void setLineWidth(float width);

    /**
     * Sixteen values for a 4x4 matrix, named by row and column.
     */
    void setMatrix(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13, float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33);

    void setOpacity(float opacity);

    void setOrigin(float x, float y, float z);

    void setPath(PathBase path);

    void setRotation(float rotation);

    void setScale(float scale);

    void setSmooth(boolean smooth);

    void setSpeed(float speed);

    void setTint(float r, float g, float b, float a);

    void setUvRect(float u1, float v1, float u2, float v2);

    void setValueMapper(ValueMapper valueMapper);

    void setVisible(boolean visible);

    void setZoom(float zoom);

    void strokePath(PathBase path, int color);

    void translate(float dx, float dy);

    void unbind();

    void unbindTexture();

    void unlock();

    /**
     * Color, transform, clip, antialias, line width and opacity each keep a save stack: every push
     * here is undone by the matching pop, in reverse order.
     */
    void pushColor(int color);

    void popColor();

    void translateTransform(float x, float y);

    void scaleTransform(float scaleX, float scaleY);

    void scale(float factor);

    void scaleAbout(float factor, float px, float py);

    void scaleAboutPoint(float scaleX, float scaleY, float px, float py);

    void rotateTransform(float radians);

    void rotateAround(float radians, float px, float py);

    /**
     * Pops one level of the transform stack, whichever push put it there.
     */
    void popTransform();

    void restore();

    void restoreState();

    /**
     * The clip is given by its edges: left, right, top, bottom.
     */
    void clipRect(float left, float right, float top, float bottom);

    void popClip();

    void pushAntialias(boolean enabled);

    void popAntialias();

    void popLineWidth();

    void pushOpacity(float opacity);

    void popOpacity();

    void fillTriangle(float x1, float y1, float x2, float y2, float x3, float y3, int color);

    /**
     * Blend state (rim, mask, distance-field and colour modes) keeps a save stack: each of these
     * setters pushes, and restoreState pops.
     */
    void setRimMode();

    void setMaskMode();

    void setCdfFilter(PixmapFilter filter);

    void setNoFilter();

    void resetFilter();

    void setColorOp(int color, float param);

    void resetColorOp();

    void setSaturation(float amount);

    void fillRectColored(float x, float y, float width, float height, int color);

    /**
     * Without a color argument, the shape is drawn in the current color and paint.
     */
    void fillRect(float x, float y, float width, float height);

    void strokeRect(float x, float y, float width, float height);

    void strokePath(PathBase path);

    void strokePathColored(PathBase path, int color);

    void drawTexture(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight);

    void drawTextureColored(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight, int color);

    void pushColorMask(boolean writeAlpha, boolean writeRed, boolean writeGreen, boolean writeBlue);

    void popColorMask();

    void pushFillAntialias(boolean enabled);

    void popFillAntialias();

    /**
     * Pushes a transform level that maps the source quad onto the destination quad; popTransform
     * undoes it.
     */
    void pushQuadToQuad(float srcX1, float srcY1, float srcX2, float srcY2, float srcX3, float srcY3, float srcX4, float srcY4, float dstX1, float dstY1, float dstX2, float dstY2, float dstX3, float dstY3, float dstX4, float dstY4);

    void shearTransform(float shear);

    void endTransform();

    void restoreTransform();

    void endTransformScope();

    void endTransformBlock();

    /**
     * The path and state calls that the forwarding handles pass on unchanged (see
     * ForwardingHandle): a current path built with beginPath and closePath, then filled, stroked
     * or used as the clip; push, pop, save and restore bracket state changes.
     */
    float project(float x, float y);

    void save();

    void push();

    void pop();

    void update();

    void invalidate();

    void dispose();

    void beginFrame();

    void beginBatch();

    void beginPath();

    void closePath();

    void fill();

    void stroke();

    void clip();

    void resetClip();

    void drawPath(PathBase path);

    void fillShape(PathBase path);

    void drawLine(float x1, float y1, float x2, float y2);

    void drawRect(float x, float y, float width, float height);

    void drawCircle(float x, float y, float radius);

    void fillCircle(float x, float y, float radius);

    void drawOval(float x, float y, float width, float height);

    void fillOval(float x, float y, float width, float height, int color);

    void drawImage(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight);

    void drawImageTinted(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight, int color);

    void setColor(int color);

    void setColorAlpha(int color, float alpha);

    void setGradient(ValueMapper paint);

    void setMaskFilter(PixmapFilter filter);

    void setAntiAlias(boolean enabled);

    void setBlending(boolean enabled);

    void setMiterLimit(float limit);

    void setFontSize(float size);

    void setLineHeight(float height);

    /**
     * Sixteen values for a 4x4 matrix, as setMatrix.
     */
    void setTransform(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13, float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33);

    default void pushTint(int color) {
        pushColor(color);
    }

    default void popTint() {
        popColor();
    }

    default void pushAlpha(float alpha) {
        pushOpacity(alpha);
    }

    default void popAlpha() {
        popOpacity();
    }

    default void pushTranslate(float x, float y) {
        translateTransform(x, y);
    }

    default void pushTranslation(float x, float y) {
        translateTransform(x, y);
    }

    default void pushOffset(float x, float y) {
        translateTransform(x, y);
    }

    default void pushScale(float factor) {
        scale(factor);
    }

    default void pushScale(float scaleX, float scaleY) {
        scaleTransform(scaleX, scaleY);
    }

    default void pushScale(float factor, float px, float py) {
        scaleAbout(factor, px, py);
    }

    default void pushScale(float scaleX, float scaleY, float px, float py) {
        scaleAboutPoint(scaleX, scaleY, px, py);
    }

    default void pushUniformScale(float factor) {
        scale(factor);
    }

    default void pushUniformScale(float factor, float px, float py) {
        scaleAbout(factor, px, py);
    }

    default void pushScaleAt(float factor, float px, float py) {
        scaleAbout(factor, px, py);
    }

    default void pushScaleAt(float scaleX, float scaleY, float px, float py) {
        scaleAboutPoint(scaleX, scaleY, px, py);
    }

    default void pushRotation(float radians) {
        rotateTransform(radians);
    }

    default void pushRotation(float radians, float px, float py) {
        rotateAround(radians, px, py);
    }

    default void popScale() {
        popTransform();
    }

    default void popTranslate() {
        popTransform();
    }

    default void popTranslation() {
        popTransform();
    }

    default void popOffset() {
        popTransform();
    }

    default void popRotation() {
        popTransform();
    }

    default void pushClip(float left, float right, float top, float bottom) {
        clipRect(left, right, top, bottom);
    }

    void flush();

    void strokeRectColored(float x, float y, float width, float height, int color);

    void fillPath(PathBase path);

    void fillPathColored(PathBase path, int color);

    /**
     * Blend ops keep a save stack too: popTextureFilter restores the op that pushTextureFilter replaced.
     */
    void pushTextureFilter(BlendOp blendOp);

    void popTextureFilter();

    void pushDashLength(float length);

    void popDashLength();

    void pushDashPhase(float phase);

    void popDashPhase();

    /**
     * Paints (gradients) stack: a pushed paint is combined with the current one until popPaint.
     */
    void pushPaint(ValueMapper paint);

    void popPaint();

    /**
     * The current transform's scale along x and y, in pixels of the view per unit.
     */
    float getWidthScale();

    float getHeightScale();

    /**
     * Maps y through the current transform and snaps it to the pixel grid when the transform is
     * pixel aligned.
     */
    float snapY(float x, float y);

    default void pushGradient(ValueMapper paint) {
        pushPaint(paint);
    }

    default void popGradient() {
        popPaint();
    }

    default void beginGradient(ValueMapper paint) {
        pushPaint(paint);
    }

    default void endGradient() {
        popPaint();
    }

    default void drawRect(float x, float y, float width, float height, int color) {
        strokeRectColored(x, y, width, height, color);
    }

    default void strokeRect(float x, float y, float width, float height, int color) {
        strokeRectColored(x, y, width, height, color);
    }

    default void fillPath(PathBase path, int color) {
        fillPathColored(path, color);
    }

    default void pushBlend(BlendOp blendOp) {
        pushTextureFilter(blendOp);
    }

    default void popBlend() {
        popTextureFilter();
    }

    default void setBlend(BlendOp blendOp) {
        pushTextureFilter(blendOp);
    }

    default void resetBlend() {
        popTextureFilter();
    }

    /**
     * setLineWidth keeps the old width on its stack, so this pairs with popLineWidth.
     */
    default void pushLineWidth(float width) {
        setLineWidth(width);
    }

    default void setDashLength(float length) {
        pushDashLength(length);
    }

    default void resetDashLength() {
        popDashLength();
    }

    default void setDashOffset(float phase) {
        pushDashPhase(phase);
    }

    default void resetDashOffset() {
        popDashPhase();
    }

    default void pushDashOffset(float phase) {
        pushDashPhase(phase);
    }

    default void popDashOffset() {
        popDashPhase();
    }
}
