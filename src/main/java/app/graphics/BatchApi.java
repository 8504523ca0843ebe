package app.graphics;

import app.geometry.PathBase;
import app.scale.ScaleConfig;
import gradient.ValueMapper;

/**
 * Drawing operations for a batch renderer; colors are passed as packed ints and float coordinates.
 * AbstractCanvas implements them; ForwardingRegion and ForwardingHandle forward them.
 */
public interface BatchApi {
    /**
     * Maps y through the current transform and snaps it to the pixel grid when the transform is
     * pixel aligned.
     */
    float snapY(float x, float y);

    /**
     * Pops one level of the transform stack, whichever push put it there; popScale, popTranslate,
     * popRotation and popOffset do the same.
     */
    void popTransform();

    /**
     * Paints (gradients) stack: a pushed paint is combined with the current one until popPaint.
     */
    void pushPaint(ValueMapper paint);

    /**
     * Blend state (rim, mask, distance-field and colour modes) keeps a save stack: each of these
     * setters pushes, and restoreState pops.
     */
    void setRimMode();

    void fillRect(float x, float y, float width, float height, int color);

    void popPaint();

    void setCdfFilter(PixmapFilter filter);

    void pushRotation(float radians);

    void resetColorOp();

    void setMaskMode();

    void pushColorMask(boolean writeAlpha, boolean writeRed, boolean writeGreen, boolean writeBlue);

    void translate(float x, float y);

    void setSaturation(float amount);

    void fillPath(PathBase path, int color);

    void popLineWidth();

    void scale(float scaleX, float scaleY);

    void scale(float factor);

    void popScale();

    void strokeRect(float x, float y, float width, float height);

    void popFillAntialias();

    void fillPath(PathBase path);

    void popColor();

    void popDashLength();

    void pushBlend(BlendOp blendOp);

    void scaleAboutPoint(float scaleX, float scaleY, float px, float py);

    void pushAlpha(float opacity);

    void clear();

    void restore();

    void popBlend();

    void setColorOp(int color, float param);

    void rotateAround(float radians, float px, float py);

    void scaleAbout(float factor, float px, float py);

    void strokePath(PathBase path, int color);

    float getHeightScale();

    /**
     * Without a color argument, the shape is drawn in the current color and paint.
     */
    void fillRect(float x, float y, float width, float height);

    void setAlpha(float value);

    void popClip();

    void drawLine(float x1, float y1, float x2, float y2, int color);

    /**
     * The clip is given by its edges: left, right, top, bottom.
     */
    void clipRect(float left, float right, float top, float bottom);

    void popTranslate();

    void setFilter(PixmapFilter filter);

    void pushAntialias(boolean enabled);

    /**
     * The srcX, srcY, srcWidth, srcHeight arguments give the texture rectangle that is drawn
     * scaled by config.
     */
    void drawTexture(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight);

    void pushFillAntialias(boolean enabled);

    void resetFilter();

    /**
     * Pushes the line width; popLineWidth restores the old one.
     */
    void setLineWidth(float width);

    void popDashPhase();

    void drawTextureColored(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight, int color);

    void fillTriangle(float x1, float y1, float x2, float y2, float x3, float y3, int color);

    void popRotation();

    void popOffset();

    void popAlpha();

    void setNoFilter();

    void pushDashLength(float length);

    /**
     * The current transform's scale along x and y, in pixels of the view per unit.
     */
    float getWidthScale();

    /**
     * Pushes a transform level that maps the source quad onto the destination quad; popTransform
     * undoes it.
     */
    void pushQuadToQuad(float srcX1, float srcY1, float srcX2, float srcY2, float srcX3, float srcY3, float srcX4, float srcY4, float dstX1, float dstY1, float dstX2, float dstY2, float dstX3, float dstY3, float dstX4, float dstY4);

    /**
     * Color, transform, clip, antialias, line width, opacity, dash, paint and blend each keep a
     * save stack: every push here is undone by the matching pop, in reverse order. Colors are
     * packed ints.
     */
    void pushColor(int color);

    void strokePath(PathBase path);

    void pushDashPhase(float phase);

    void shearTransform(float shear);

    void popAntialias();

    void popColorMask();

    void restoreState();

    void drawRect(float x, float y, float width, float height, int color);

    /**
     * Saves the transform depth; popState pops every transform level pushed since.
     */
    void pushState();

    void popState();

    /**
     * Draws the pending geometry now.
     */
    void flush();

    /**
     * Makes this batch's target the one drawn into; end draws what was queued since.
     */
    void begin();

    void end();

    /**
     * The opacity that pushAlpha has set, 1 when none is pushed.
     */
    float getAlpha();

    /**
     * The height of the drawing target, in pixels.
     */
    int getHeight();

    /**
     * Fills the ellipse inside the given rectangle.
     */
    void drawEllipse(float x, float y, float width, float height, int color);

    /**
     * Turns clipping to the current clip rectangle on or off.
     */
    void setClipEnabled(boolean enabled);

    /**
     * Pushes the radius of the corners that drawRect and strokeRect round; restoreCornerRadius
     * restores the old one.
     */
    void setCornerRadius(float radius);

    void restoreCornerRadius();

    /**
     * Pushes a layer: popLayer returns the transform and the clip to where they are now. The
     * layer's bounds are the current clip (the whole target when none) grown by padding pixels.
     */
    void pushLayer(float padding);

    void popLayer();

    /**
     * Clips to the bounds of the top layer grown by margin pixels; popClip removes it.
     */
    void pushClip(float margin);

    /**
     * Clips to the bounds of the top layer shrunk by inset pixels; popClip removes it.
     */
    void pushInset(float inset);

    /**
     * Pushes the width of the soft fringe of antialiased edges; clearBlur restores the old one.
     */
    void setBlur(float radius);

    void clearBlur();

    /**
     * Pushes the blend state (restoreState pops it) and, when inverted, turns the current
     * transform level upside down on the target.
     */
    void setInvert(boolean inverted);

    /**
     * Pushes the blend state as it is, with the stroke setting, so restoreState returns to it.
     */
    void saveState();

    /**
     * While on, fillPath outlines the path instead of filling it; restoreState restores the
     * setting that the last push saved.
     */
    void setStroke(boolean enabled);

    /**
     * Starts a path: the line segments stroked from now on are kept until stroke draws them again
     * in the current color and line width.
     */
    void beginPath();

    void stroke();

    /**
     * Pushes a blend state that blends with the target's alpha, or writes over it when disabled;
     * restoreState pops it.
     */
    void setBlending(boolean enabled);

    /**
     * Pushes a blend state that scales the brightness of what is drawn: 1 keeps it, 0 turns it
     * black; restoreState pops it.
     */
    void setBrightness(float amount);

    /**
     * Pushes a colour operation that mixes the packed color into what is drawn, as strongly as
     * its alpha; restoreState pops it.
     */
    void setTint(int color);
}
