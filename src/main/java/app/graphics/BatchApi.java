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
}
