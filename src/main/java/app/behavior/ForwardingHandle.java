package app.behavior;

import app.account.UserId;
import app.boot.StateEdit;
import app.choice.Choice;
import app.client.DownloadQueue;
import app.codec7.Competition;
import app.codec7.CompetitionSettings;
import app.codec7.CompetitionSpec;
import app.codec7.GameMode;
import app.codec7.ModeLabelProvider;
import app.collect.Builder;
import app.collect.CompactList;
import app.collect.ObjectList;
import app.core.Component;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.geometry.PathBase;
import app.graphics.BatchApi;
import app.graphics.BlendOp;
import app.graphics.PixmapFilter;
import app.ids.SmallInt;
import app.network.BaseNetworkService;
import app.pair.PairStore;
import app.scale.ScaleConfig;
import security.keys.Participant;
import security.keys.UserKey;
import app.stage.Stage;
import app.skin.AbstractStyleParser;
import app.system.Market;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import gradient.ValueMapper;
import game.sfx.GfxBase;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import markup.TextBuilder;

import java.util.TreeMap;

/**
 * Forwards every call to delegate; each method casts it to the type it needs, so a wrong delegate
 * type throws ClassCastException.
 */
public abstract class ForwardingHandle<T> implements Icons, Component, BatchApi, Participant {
  public T delegate;

  public ForwardingHandle(T delegate) {
    this.delegate = delegate;
  }

  @Override
  public float project(float arg0, float arg1) {
    return ((BatchApi)delegate).project(arg0, arg1);
  }

  @Override
  public void save() { ((BatchApi)delegate).save(); }

  @Override
  public void setGradient(ValueMapper arg) { ((BatchApi)delegate).setGradient(arg); }

  @Override
  public void restore() { ((BatchApi)delegate).restore(); }

  @Override
  public float getWidthScale() { return ((BatchApi)delegate).getWidthScale(); }

  @Override
  public float getHeightScale() { return ((BatchApi)delegate).getHeightScale(); }

  @Override
  public float snapY(float x, float y) { return ((BatchApi)delegate).snapY(x, y); }

  @Override
  public void pushPaint(ValueMapper paint) { ((BatchApi)delegate).pushPaint(paint); }

  @Override
  public void popPaint() { ((BatchApi)delegate).popPaint(); }

  @Override
  public void strokeRectColored(float x, float y, float width, float height, int color) { ((BatchApi)delegate).strokeRectColored(x, y, width, height, color); }

  @Override
  public void fillPath(PathBase path) { ((BatchApi)delegate).fillPath(path); }

  @Override
  public void fillPathColored(PathBase path, int color) { ((BatchApi)delegate).fillPathColored(path, color); }

  @Override
  public void pushTextureFilter(BlendOp blendOp) { ((BatchApi)delegate).pushTextureFilter(blendOp); }

  @Override
  public void popTextureFilter() { ((BatchApi)delegate).popTextureFilter(); }

  @Override
  public void pushDashLength(float length) { ((BatchApi)delegate).pushDashLength(length); }

  @Override
  public void popDashLength() { ((BatchApi)delegate).popDashLength(); }

  @Override
  public void pushDashPhase(float phase) { ((BatchApi)delegate).pushDashPhase(phase); }

  @Override
  public void popDashPhase() { ((BatchApi)delegate).popDashPhase(); }

  @Override
  public void pushColor(int color) { ((BatchApi)delegate).pushColor(color); }

  @Override
  public void popColor() { ((BatchApi)delegate).popColor(); }

  @Override
  public void popTransform() { ((BatchApi)delegate).popTransform(); }

  @Override
  public void translateTransform(float x, float y) { ((BatchApi)delegate).translateTransform(x, y); }

  @Override
  public void scaleTransform(float scaleX, float scaleY) { ((BatchApi)delegate).scaleTransform(scaleX, scaleY); }

  @Override
  public void scale(float factor) { ((BatchApi)delegate).scale(factor); }

  @Override
  public void scaleAbout(float factor, float px, float py) { ((BatchApi)delegate).scaleAbout(factor, px, py); }

  @Override
  public void scaleAboutPoint(float scaleX, float scaleY, float px, float py) { ((BatchApi)delegate).scaleAboutPoint(scaleX, scaleY, px, py); }

  @Override
  public void rotateTransform(float radians) { ((BatchApi)delegate).rotateTransform(radians); }

  @Override
  public void rotateAround(float radians, float px, float py) { ((BatchApi)delegate).rotateAround(radians, px, py); }

  @Override
  public void restoreState() { ((BatchApi)delegate).restoreState(); }

  @Override
  public void popClip() { ((BatchApi)delegate).popClip(); }

  @Override
  public void pushAntialias(boolean enabled) { ((BatchApi)delegate).pushAntialias(enabled); }

  @Override
  public void popAntialias() { ((BatchApi)delegate).popAntialias(); }

  @Override
  public void popLineWidth() { ((BatchApi)delegate).popLineWidth(); }

  @Override
  public void pushOpacity(float opacity) { ((BatchApi)delegate).pushOpacity(opacity); }

  @Override
  public void popOpacity() { ((BatchApi)delegate).popOpacity(); }

  @Override
  public void fillRect(float arg0, float arg1, float arg2, float arg3, int arg4) {
    ((BatchApi)delegate).fillRect(arg0, arg1, arg2, arg3, arg4);
  }

  /**
   * Collects translated subtitles of the Choice list, skipping null ones, in list order.
   */
  public TextBuilder collectNames() {
    ObjectList list = (ObjectList)delegate;
    TextBuilder tmp = TextBuilder.create(list.size, null);
    // Sized to the list, so growth only applies when the list is empty.
    Object[] arr = new Object[list.size];
    int len = 0;
    for (int i = 0; i < list.size; i++) {
      if (((Choice)list.get(i)).subtitle != null) {
        String val = GameBase.translate(((Choice)list.get(i)).subtitle);
        // Example: 10 filled slots grow to 17; 0 slots grow to 8.
        if (len == arr.length) {
          // Grow by 75%, to at least 8 slots.
          int capacity = Math.max(8, (int)(len * 1.75F));
          Object[] grown = new Object[capacity];
          System.arraycopy(arr, 0, grown, 0, Math.min(len, capacity));
          arr = grown;
        }
        arr[len++] = val;
      }
    }
    tmp.appendList(1, (String[])ArrayUtils.copyOfRange(arr, 0, len, String.class), 0);
    return tmp;
  }

  @Override
  public void flush() { ((BatchApi)delegate).flush(); }

  @Override
  public void setFilter(PixmapFilter arg) { ((BatchApi)delegate).setFilter(arg); }

  // Gang mode applies unless the settings, the spec or the competition rule it out.
  public SmallInt selectModeId(Competition competition, CompetitionSettings settings, CompetitionSpec spec) {
    Long limit = settings.maxClanMembers;
    // Gang is ruled out by a limit under 2, exactly two players, or a competition of 1000 or more.
    boolean gang = !(limit != null && limit.longValue() < 2L || spec.playerCount == 2L || competition.size >= 1000L);
    ModeLabelProvider provider = (ModeLabelProvider)this;
    // Checks run in order: duel, team, gang, then solo as the fallback.
    if (provider.showSettings && spec.playerCount == 2L)
      return ModeLabelProvider.iconFor(GameMode.DUEL);
    if (provider.showIcons && spec.teamSize != null)
      return ModeLabelProvider.iconFor(GameMode.TEAM);
    if (gang)
      return ModeLabelProvider.iconFor(GameMode.GANG);
    return ModeLabelProvider.iconFor(GameMode.SOLO);
  }

  @Override
  public void setLineWidth(float arg) { ((BatchApi)delegate).setLineWidth(arg); }

  @Override
  public void begin() { ((BatchApi)delegate).begin(); }

  @Override
  public void end() { ((BatchApi)delegate).end(); }

  @Override
  public void setColorMask(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
    ((BatchApi)delegate).setColorMask(arg0, arg1, arg2, arg3);
  }

  public String getOrEmpty(String key) {
    // Missing keys and null values both come back as an empty string.
    String val = (String)((TreeMap)delegate).get(key);
    return val == null ? "" : val;
  }

  @Override
  public void translate(float arg0, float arg1) {
    ((BatchApi)delegate).translate(arg0, arg1);
  }

  @Override
  public void setAlpha(float arg) { ((BatchApi)delegate).setAlpha(arg); }

  @Override
  public void fillPath(PathBase arg0, int arg1) {
    ((BatchApi)delegate).fillPath(arg0, arg1);
  }

  @Override
  public void reset() { ((BatchApi)delegate).reset(); }

  @Override
  public void scale(float arg0, float arg1) { ((BatchApi)delegate).scale(arg0, arg1); }

  public AbstractStyleParser getStyleParser() {
    return (AbstractStyleParser) Diagnostics.currentGame;
  }

  @Override
  public void rotate(float arg) { ((BatchApi)delegate).rotate(arg); }

  @Override
  public void clear() { ((BatchApi)delegate).clear(); }

  @Override
  public void drawLine(float arg0, float arg1, float arg2, float arg3) {
    ((BatchApi)delegate).drawLine(arg0, arg1, arg2, arg3);
  }

  @Override
  public void beginPath() { ((BatchApi)delegate).beginPath(); }

  @Override
  public void drawPath(PathBase arg0) { ((BatchApi)delegate).drawPath(arg0); }

  @Override
  public void closePath() { ((BatchApi)delegate).closePath(); }

  @Override
  public void fill() { ((BatchApi)delegate).fill(); }

  @Override
  public void setBlendOp(BlendOp arg) { ((BatchApi)delegate).setBlendOp(arg); }

  @Override
  public void drawRect(float arg0, float arg1, float arg2, float arg3) {
    ((BatchApi)delegate).drawRect(arg0, arg1, arg2, arg3);
  }

  @Override
  public void setFontSize(float arg0) { ((BatchApi)delegate).setFontSize(arg0); }

  @Override
  public void stroke() { ((BatchApi)delegate).stroke(); }

  @Override
  public void clip() { ((BatchApi)delegate).clip(); }

  @Override
  public void resetClip() { ((BatchApi)delegate).resetClip(); }

  @Override
  public void setColorAlpha(int arg0, float arg1) {
    ((BatchApi)delegate).setColorAlpha(arg0, arg1);
  }

  @Override
  public void drawCircle(float arg0, float arg1, float arg2) {
    ((BatchApi)delegate).drawCircle(arg0, arg1, arg2);
  }

  @Override
  public void fillCircle(float arg0, float arg1, float arg2) {
    ((BatchApi)delegate).fillCircle(arg0, arg1, arg2);
  }

  @Override
  public void strokePath(PathBase shape, int transform) {
    ((BatchApi)delegate).strokePath(shape, transform);
  }

  @Override
  public boolean isConnected() { return getView().isConnected(); }

  public ForwardingHandle findWidget(AbstractFontRenderer tmp) {
    return ((IconLinkResolver)delegate).getIcon(tmp);
  }

  @Override
  public float getLineWidth() {
    return ((BatchApi)delegate).getLineWidth();
  }

  @Override
  public void clipRect(float arg0, float arg1, float arg2, float arg3) {
    ((BatchApi)delegate).clipRect(arg0, arg1, arg2, arg3);
  }

  @Override
  public void setMiterLimit(float arg) { ((BatchApi)delegate).setMiterLimit(arg); }

  @Override
  public void resetTransform() { ((BatchApi)delegate).resetTransform(); }

  @Override
  public UserId getUser() { return getView().getUser(); }

  @Override
  public void strokeRect(float arg0, float arg1, float arg2, float arg3, int arg4) {
    ((BatchApi)delegate).strokeRect(arg0, arg1, arg2, arg3, arg4);
  }

  @Override
  public void drawOval(float arg0, float arg1, float arg2, float arg3) {
    ((BatchApi)delegate).drawOval(arg0, arg1, arg2, arg3);
  }

  @Override
  public void dispose() { ((BatchApi)delegate).dispose(); }

  @Override
  public void setMaskFilter(PixmapFilter arg) { ((BatchApi)delegate).setMaskFilter(arg); }

  @Override
  public void setAntiAlias(boolean arg) { ((BatchApi)delegate).setAntiAlias(arg); }

  @Override
  public void drawImage(ScaleConfig arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8) {
    ((BatchApi)delegate).drawImage(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
  }

  @Override
  public void setBlending(boolean arg) { ((BatchApi)delegate).setBlending(arg); }

  @Override
  public void push() { ((BatchApi)delegate).push(); }

  @Override
  public void setLineHeight(float arg) { ((BatchApi)delegate).setLineHeight(arg); }

  public void centerView() {
    GfxBase screen = GameBase.screen;
    // Integer halves: a 1081 by 721 screen centers at 540, 360.
    int x = screen.width / 2;
    int y = screen.height / 2;
    getCanvas().drawTo(screen, x, y);
  }

  @Override
  public void pop() { ((BatchApi)delegate).pop(); }

  @Override
  public Market getAccess() { return getView().getAccess(); }

  @Override
  public void drawImageTinted(ScaleConfig arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9) {
    ((BatchApi)delegate).drawImageTinted(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
  }

  @Override
  public void fillTriangle(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, int arg6) {
    ((BatchApi)delegate).fillTriangle(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
  }

  @Override
  public void invalidate() { ((BatchApi)delegate).invalidate(); }

  @Override
  public void commit() { ((BatchApi)delegate).commit(); }

  @Override
  public void beginBatch() { ((BatchApi)delegate).beginBatch(); }

  @Override
  public UserKey getIdentity() { return getView().getIdentity(); }

  @Override
  public void endBatch() { ((BatchApi)delegate).endBatch(); }

  @Override
  public void setDepth(float arg) { ((BatchApi)delegate).setDepth(arg); }

  public void put(String key, String value) {
    ((TreeMap)delegate).put(key, value);
  }

  @Override
  public boolean isBanned() { return getView().isBanned(); }

  public Choice findAttribute(String arg) {
    // Searches from the end, so the last Choice with a matching title wins; a null title matches a
    // null argument.
    for (int i = ((ObjectList)delegate).size - 1; i >= 0; i--) {
      Choice tmp = (Choice)((ObjectList)delegate).get(i);
      if (ArrayUtils.equalsNullSafe(arg, tmp.title)) {
        return tmp;
      }
    }
    return null;
  }

  public MapValidatedBundle getPalette() {
    return ((StateEdit)delegate).document;
  }

  @Override
  public float getAlpha() { return ((BatchApi)delegate).getAlpha(); }

  @Override
  public void setTransform(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, float arg9, float arg10, float arg11, float arg12, float arg13, float arg14, float arg15) {
    ((BatchApi)delegate).setTransform(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15);
  }

  @Override
  public void setColor(int arg0) { ((BatchApi)delegate).setColor(arg0); }

  @Override
  public void fillShape(PathBase arg) { ((BatchApi)delegate).fillShape(arg); }

  @Override
  public void setRotation(float arg) { ((BatchApi)delegate).setRotation(arg); }

  @Override
  public void setZoom(float arg) { ((BatchApi)delegate).setZoom(arg); }

  @Override
  public void update() { ((BatchApi)delegate).update(); }

  @Override
  public void endFrame() { ((BatchApi)delegate).endFrame(); }

  @Override
  public void beginFrame() { ((BatchApi)delegate).beginFrame(); }

  @Override
  public void fillOval(float arg0, float arg1, float arg2, float arg3, int arg4) {
    ((BatchApi)delegate).fillOval(arg0, arg1, arg2, arg3, arg4);
  }

  @Override
  public void bind() { ((BatchApi)delegate).bind(); }

  @Override
  public void bindShader() { ((BatchApi)delegate).bindShader(); }

  @Override
  public void clipPath(PathBase path) { ((BatchApi)delegate).clipPath(path); }

  @Override
  public void disable() { ((BatchApi)delegate).disable(); }

  @Override
  public void disposeBuffers() { ((BatchApi)delegate).disposeBuffers(); }

  @Override
  public void drawEllipse(float x, float y, float width, float height, int color) { ((BatchApi)delegate).drawEllipse(x, y, width, height, color); }

  @Override
  public void drawGlyph(float x, float y, float width, float height, float u, float v, int color) { ((BatchApi)delegate).drawGlyph(x, y, width, height, u, v, color); }

  @Override
  public void drawLine(float x1, float y1, float x2, float y2, int color) { ((BatchApi)delegate).drawLine(x1, y1, x2, y2, color); }

  @Override
  public void drawPath(PathBase path, int color) { ((BatchApi)delegate).drawPath(path, color); }

  @Override
  public void drawQuad(float x, float y, float width, float height) { ((BatchApi)delegate).drawQuad(x, y, width, height); }

  @Override
  public void drawScaled(ScaleConfig scaleConfig, float x, float y, float width, float height, float u1, float v1, float u2, float v2) { ((BatchApi)delegate).drawScaled(scaleConfig, x, y, width, height, u1, v1, u2, v2); }

  @Override
  public void drawScaledTinted(ScaleConfig scaleConfig, float x, float y, float width, float height, float u1, float v1, float u2, float v2, int color) { ((BatchApi)delegate).drawScaledTinted(scaleConfig, x, y, width, height, u1, v1, u2, v2, color); }

  @Override
  public void enable() { ((BatchApi)delegate).enable(); }

  @Override
  public void fillQuad(float x, float y, float width, float height) { ((BatchApi)delegate).fillQuad(x, y, width, height); }

  @Override
  public void flushAll() { ((BatchApi)delegate).flushAll(); }

  @Override
  public void flushBuffer() { ((BatchApi)delegate).flushBuffer(); }

  @Override
  public float measureWidth(float width, float scale) { return ((BatchApi)delegate).measureWidth(width, scale); }

  @Override
  public void pushState() { ((BatchApi)delegate).pushState(); }

  @Override
  public void popState() { ((BatchApi)delegate).popState(); }

  @Override
  public void prepareDraw() { ((BatchApi)delegate).prepareDraw(); }

  @Override
  public void rewind() { ((BatchApi)delegate).rewind(); }

  @Override
  public void resetState() { ((BatchApi)delegate).resetState(); }

  @Override
  public void reload() { ((BatchApi)delegate).reload(); }

  @Override
  public void setAttribute(int index, float value) { ((BatchApi)delegate).setAttribute(index, value); }

  @Override
  public void setBlendFlags(int flags) { ((BatchApi)delegate).setBlendFlags(flags); }

  @Override
  public void setColor(float r, float g, float b) { ((BatchApi)delegate).setColor(r, g, b); }

  @Override
  public void applyFilter(PixmapFilter pixmapFilter) { ((BatchApi)delegate).applyFilter(pixmapFilter); }

  @Override
  public void setMatrix(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13, float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33) { ((BatchApi)delegate).setMatrix(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33); }

  @Override
  public void setOpacity(float opacity) { ((BatchApi)delegate).setOpacity(opacity); }

  @Override
  public void setOrigin(float x, float y, float z) { ((BatchApi)delegate).setOrigin(x, y, z); }

  @Override
  public void setPath(PathBase path) { ((BatchApi)delegate).setPath(path); }

  @Override
  public void setScale(float scale) { ((BatchApi)delegate).setScale(scale); }

  @Override
  public void setSmooth(boolean smooth) { ((BatchApi)delegate).setSmooth(smooth); }

  @Override
  public void setSpeed(float speed) { ((BatchApi)delegate).setSpeed(speed); }

  @Override
  public void setTint(float r, float g, float b, float a) { ((BatchApi)delegate).setTint(r, g, b, a); }

  @Override
  public void setUvRect(float u1, float v1, float u2, float v2) { ((BatchApi)delegate).setUvRect(u1, v1, u2, v2); }

  @Override
  public void setValueMapper(ValueMapper valueMapper) { ((BatchApi)delegate).setValueMapper(valueMapper); }

  @Override
  public void setVisible(boolean visible) { ((BatchApi)delegate).setVisible(visible); }

  @Override
  public void unbind() { ((BatchApi)delegate).unbind(); }

  @Override
  public void unbindTexture() { ((BatchApi)delegate).unbindTexture(); }

  @Override
  public void unlock() { ((BatchApi)delegate).unlock(); }

  @Override
  public void setRimMode() { ((BatchApi)delegate).setRimMode(); }

  @Override
  public void setMaskMode() { ((BatchApi)delegate).setMaskMode(); }

  @Override
  public void setCdfFilter(PixmapFilter filter) { ((BatchApi)delegate).setCdfFilter(filter); }

  @Override
  public void setNoFilter() { ((BatchApi)delegate).setNoFilter(); }

  @Override
  public void resetFilter() { ((BatchApi)delegate).resetFilter(); }

  @Override
  public void setColorOp(int color, float param) { ((BatchApi)delegate).setColorOp(color, param); }

  @Override
  public void resetColorOp() { ((BatchApi)delegate).resetColorOp(); }

  @Override
  public void setSaturation(float amount) { ((BatchApi)delegate).setSaturation(amount); }

  @Override
  public void fillRectColored(float x, float y, float width, float height, int color) { ((BatchApi)delegate).fillRectColored(x, y, width, height, color); }

  @Override
  public void strokePathColored(PathBase path, int color) { ((BatchApi)delegate).strokePathColored(path, color); }

  @Override
  public void drawTexture(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight) { ((BatchApi)delegate).drawTexture(config, x, y, width, height, srcX, srcY, srcWidth, srcHeight); }

  @Override
  public void drawTextureColored(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY, float srcWidth, float srcHeight, int color) { ((BatchApi)delegate).drawTextureColored(config, x, y, width, height, srcX, srcY, srcWidth, srcHeight, color); }

  @Override
  public void pushColorMask(boolean writeAlpha, boolean writeRed, boolean writeGreen, boolean writeBlue) { ((BatchApi)delegate).pushColorMask(writeAlpha, writeRed, writeGreen, writeBlue); }

  @Override
  public void popColorMask() { ((BatchApi)delegate).popColorMask(); }

  @Override
  public void pushFillAntialias(boolean enabled) { ((BatchApi)delegate).pushFillAntialias(enabled); }

  @Override
  public void popFillAntialias() { ((BatchApi)delegate).popFillAntialias(); }

  @Override
  public void pushQuadToQuad(float srcX1, float srcY1, float srcX2, float srcY2, float srcX3, float srcY3, float srcX4, float srcY4, float dstX1, float dstY1, float dstX2, float dstY2, float dstX3, float dstY3, float dstX4, float dstY4) { ((BatchApi)delegate).pushQuadToQuad(srcX1, srcY1, srcX2, srcY2, srcX3, srcY3, srcX4, srcY4, dstX1, dstY1, dstX2, dstY2, dstX3, dstY3, dstX4, dstY4); }

  @Override
  public void shearTransform(float shear) { ((BatchApi)delegate).shearTransform(shear); }

  @Override
  public void endTransform() { ((BatchApi)delegate).endTransform(); }

  @Override
  public void restoreTransform() { ((BatchApi)delegate).restoreTransform(); }

  @Override
  public void endTransformScope() { ((BatchApi)delegate).endTransformScope(); }

  @Override
  public void endTransformBlock() { ((BatchApi)delegate).endTransformBlock(); }

  @Override
  public void fillRect(float x, float y, float width, float height) { ((BatchApi)delegate).fillRect(x, y, width, height); }

  @Override
  public void strokeRect(float x, float y, float width, float height) { ((BatchApi)delegate).strokeRect(x, y, width, height); }

  @Override
  public void strokePath(PathBase path) { ((BatchApi)delegate).strokePath(path); }

  public ForwardingHandle(int arena) {
    switch (arena) {
      case 8:
        // Case-insensitive keys, so put and getOrEmpty treat "Key" and "key" as the same entry.
        this.delegate = (T) new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
        return;
      case 9: {
        PairStore store = new PairStore();
        // Store starts with a list of capacity 8.
        store.entries = new CompactList(8);
        this.delegate = (T) store;
        return;
      }
      default: {
        // Pre-fills the builder with 256 plans.
        Builder builder = new Builder(this);
        this.delegate = (T) builder;
        // createPlan is called here, before any subclass constructor body runs, so it must not
        // rely on subclass fields.
        while (((ObjectList)builder.primary).size < 256) {
          ((ObjectList)builder.primary).add(((ForwardingHandle)builder.secondary).createPlan());
        }
      }
    }
  }

  // Each subclass implements the few of these that its callers use; the rest throw.
  public Stage getStage() { throw new UnsupportedOperationException(getClass().getName() + ".getStage"); }

  public String getTitle() { throw new UnsupportedOperationException(getClass().getName() + ".getTitle"); }

  public ViewBase getCanvas() { throw new UnsupportedOperationException(getClass().getName() + ".getCanvas"); }

  public BaseNetworkService getView() { throw new UnsupportedOperationException(getClass().getName() + ".getView"); }

  public int countFrom(int arg0, DownloadQueue arg1) { throw new UnsupportedOperationException(getClass().getName() + ".countFrom"); }

  public int indexFor(DownloadQueue arg) { throw new UnsupportedOperationException(getClass().getName() + ".indexFor"); }

  public int size() { throw new UnsupportedOperationException(getClass().getName() + ".size"); }

  public int findIndex(int arg0, DownloadQueue arg1) { throw new UnsupportedOperationException(getClass().getName() + ".findIndex"); }

  public Plan createPlan() { throw new UnsupportedOperationException(getClass().getName() + ".createPlan"); }

  public void renderTo(DownloadQueue tmp, BatchApi canvas, int x, int y) { throw new UnsupportedOperationException(getClass().getName() + ".renderTo"); }

  public ForwardingHandle() {}
}
