/*
 * Wraps one delegate object and exposes it through several interfaces at once. Most methods here
 * are one-line BatchApi forwards, while a few read the delegate as an ObjectList of Choice, a
 * TreeMap, an IconLinkResolver or a StateEdit. The delegate's runtime type is fixed by whichever
 * constructor built it, and each method casts it anew, so calling a method meant for another
 * delegate type fails with ClassCastException. isConnected, getUser, getAccess, getIdentity and
 * isBanned go through getView instead. The trailing public methods throw
 * UnsupportedOperationException unless a subclass overrides them, so a subclass's overrides decide
 * which parts are usable.
 */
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
import app.maps.MapRequest;
import galvorio.VectorPath;
import game.Scenario;
import app.model5.Model;
import app.records.CampaignRecord;
import app.records.Record;
import app.vfs.VfsDirectory;
import ui.Action;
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
import content.TextWidget;
import gradient.ValueMapper;
import app.gameui.GameHudView;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import markup.TextBuilder;

import java.util.TreeMap;

public abstract class ForwardingHandle<T> implements Icons, Component, BatchApi, Participant {
  /**
   * Public and non-final, so it can be replaced after construction. Depending on the method, it is
   * cast to BatchApi, ObjectList, TreeMap, IconLinkResolver or StateEdit.
   */
  public T delegate;

  /**
   * Stores the delegate without checking it; a null delegate makes each forwarding method throw
   * NullPointerException on first use.
   */
  public ForwardingHandle(T delegate) {
    this.delegate = delegate;
  }

  /**
   * Every BatchApi method here casts delegate at call time, passes its arguments straight through
   * and returns the delegate's result; nothing is cached or adjusted in this class.
   */
  @Override
  public float snapY(float arg0, float arg1) { return ((BatchApi)delegate).snapY(arg0, arg1); }

  @Override
  public void popTransform() { ((BatchApi)delegate).popTransform(); }

  @Override
  public void flush() { ((BatchApi)delegate).flush(); }

  @Override
  public void begin() { ((BatchApi)delegate).begin(); }

  @Override
  public void end() { ((BatchApi)delegate).end(); }

  @Override
  public float getAlpha() { return ((BatchApi)delegate).getAlpha(); }

  @Override
  public int getHeight() { return ((BatchApi)delegate).getHeight(); }

  @Override
  public void drawEllipse(float x, float y, float width, float height, int color) { ((BatchApi)delegate).drawEllipse(x, y, width, height, color); }

  @Override
  public void setClipEnabled(boolean enabled) { ((BatchApi)delegate).setClipEnabled(enabled); }

  @Override
  public void setCornerRadius(float radius) { ((BatchApi)delegate).setCornerRadius(radius); }

  @Override
  public void restoreCornerRadius() { ((BatchApi)delegate).restoreCornerRadius(); }

  @Override
  public void pushLayer(float padding) { ((BatchApi)delegate).pushLayer(padding); }

  @Override
  public void popLayer() { ((BatchApi)delegate).popLayer(); }

  @Override
  public void pushClip(float margin) { ((BatchApi)delegate).pushClip(margin); }

  @Override
  public void pushInset(float inset) { ((BatchApi)delegate).pushInset(inset); }

  @Override
  public void setBlur(float radius) { ((BatchApi)delegate).setBlur(radius); }

  @Override
  public void clearBlur() { ((BatchApi)delegate).clearBlur(); }

  @Override
  public void setInvert(boolean inverted) { ((BatchApi)delegate).setInvert(inverted); }

  @Override
  public void saveState() { ((BatchApi)delegate).saveState(); }

  @Override
  public void setStroke(boolean enabled) { ((BatchApi)delegate).setStroke(enabled); }

  @Override
  public void beginPath() { ((BatchApi)delegate).beginPath(); }

  @Override
  public void stroke() { ((BatchApi)delegate).stroke(); }

  @Override
  public void setBlending(boolean enabled) { ((BatchApi)delegate).setBlending(enabled); }

  @Override
  public void setBrightness(float amount) { ((BatchApi)delegate).setBrightness(amount); }

  @Override
  public void setTint(int color) { ((BatchApi)delegate).setTint(color); }

  @Override
  public void pushState() { ((BatchApi)delegate).pushState(); }

  @Override
  public void popState() { ((BatchApi)delegate).popState(); }

  @Override
  public void pushPaint(ValueMapper arg) { ((BatchApi)delegate).pushPaint(arg); }

  @Override
  public void setRimMode() { ((BatchApi)delegate).setRimMode(); }

  @Override
  public void fillRect(float arg0, float arg1, float arg2, float arg3, int arg4) { ((BatchApi)delegate).fillRect(arg0, arg1, arg2, arg3, arg4); }

  /**
   * Reads delegate as an ObjectList of Choice and gathers, in list order, the subtitle of each
   * entry that has one. Entries with a null subtitle are skipped rather than padded.
   */
  public TextBuilder collectNames() {
    ObjectList list = (ObjectList)delegate;
    TextBuilder tmp = TextBuilder.create(list.size, null);
    // Sized to the full list, which is the most subtitles there can be.
    Object[] arr = new Object[list.size];
    int len = 0;
    for (int i = 0; i < list.size; i++) {
      if (((Choice)list.get(i)).subtitle != null) {
        // Each subtitle passes through GameBase.translate before it is stored, so the builder
        // receives translated text rather than the raw subtitle values.
        String val = GameBase.translate(((Choice)list.get(i)).subtitle);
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
    // Only the first len slots are copied into a String array. For example, three choices whose
    // middle subtitle is null append two translated strings.
    tmp.appendList(1, ArrayUtils.copyOfRange(arr, 0, len, String.class), 0);
    return tmp;
  }

  @Override
  public void popPaint() { ((BatchApi)delegate).popPaint(); }

  @Override
  public void setCdfFilter(PixmapFilter arg) { ((BatchApi)delegate).setCdfFilter(arg); }

  // Gang mode applies unless the settings, the spec or the competition rule it out.
  public SmallInt selectModeId(Competition competition, CompetitionSettings settings, CompetitionSpec spec) {
    // A null maxClanMembers does not rule gang out. For example, no limit, 4 players and a
    // competition size of 500 give gang true, while a limit of 1 or a size of 1000 give false.
    Long limit = settings.maxClanMembers;
    boolean gang = !(limit != null && limit.longValue() < 2L || spec.playerCount == 2L || competition.size >= 1000L);
    // this must also be a ModeLabelProvider, or the cast throws ClassCastException; its
    // showSettings and showIcons flags gate the first two cases.
    ModeLabelProvider provider = (ModeLabelProvider)this;
    // The checks run in the order DUEL, TEAM, GANG, SOLO. A two-player spec with showSettings set
    // is DUEL even if teamSize is present. With showSettings clear it falls to TEAM or SOLO,
    // because gang is already false for two players.
    if (provider.showSettings && spec.playerCount == 2L)
      return ModeLabelProvider.iconFor(GameMode.DUEL);
    if (provider.showIcons && spec.teamSize != null)
      return ModeLabelProvider.iconFor(GameMode.TEAM);
    if (gang)
      return ModeLabelProvider.iconFor(GameMode.GANG);
    return ModeLabelProvider.iconFor(GameMode.SOLO);
  }

  @Override
  public void pushRotation(float arg) { ((BatchApi)delegate).pushRotation(arg); }

  @Override
  public void resetColorOp() { ((BatchApi)delegate).resetColorOp(); }

  @Override
  public void setMaskMode() { ((BatchApi)delegate).setMaskMode(); }

  @Override
  public void pushColorMask(boolean arg0, boolean arg1, boolean arg2, boolean arg3) { ((BatchApi)delegate).pushColorMask(arg0, arg1, arg2, arg3); }

  /**
   * Reads delegate as a TreeMap; a missing key and a key stored with a null value both give the
   * empty string. With the map from the int constructor's case 8, keys match ignoring case.
   */
  public String getOrEmpty(String key) {
    String val = (String)((TreeMap)delegate).get(key);
    return val == null ? "" : val;
  }

  @Override
  public void translate(float arg0, float arg1) { ((BatchApi)delegate).translate(arg0, arg1); }

  @Override
  public void setSaturation(float arg) { ((BatchApi)delegate).setSaturation(arg); }

  @Override
  public void fillPath(PathBase arg0, int arg1) { ((BatchApi)delegate).fillPath(arg0, arg1); }

  @Override
  public void popLineWidth() { ((BatchApi)delegate).popLineWidth(); }

  @Override
  public void scale(float arg0, float arg1) { ((BatchApi)delegate).scale(arg0, arg1); }

  /**
   * Ignores delegate and casts the shared Diagnostics.currentGame. It throws ClassCastException if
   * that object is not an AbstractStyleParser, and returns null if currentGame is null.
   */
  public AbstractStyleParser getStyleParser() {
    return (AbstractStyleParser) Diagnostics.currentGame;
  }

  @Override
  public void scale(float arg) { ((BatchApi)delegate).scale(arg); }

  @Override
  public void popScale() { ((BatchApi)delegate).popScale(); }

  @Override
  public void strokeRect(float arg0, float arg1, float arg2, float arg3) { ((BatchApi)delegate).strokeRect(arg0, arg1, arg2, arg3); }

  @Override
  public void popFillAntialias() { ((BatchApi)delegate).popFillAntialias(); }

  @Override
  public void fillPath(PathBase arg0) { ((BatchApi)delegate).fillPath(arg0); }

  @Override
  public void popColor() { ((BatchApi)delegate).popColor(); }

  @Override
  public void popDashLength() { ((BatchApi)delegate).popDashLength(); }

  @Override
  public void pushBlend(BlendOp arg) { ((BatchApi)delegate).pushBlend(arg); }

  @Override
  public void scaleAboutPoint(float arg0, float arg1, float arg2, float arg3) { ((BatchApi)delegate).scaleAboutPoint(arg0, arg1, arg2, arg3); }

  @Override
  public void pushAlpha(float arg0) { ((BatchApi)delegate).pushAlpha(arg0); }

  @Override
  public void clear() { ((BatchApi)delegate).clear(); }

  @Override
  public void restore() { ((BatchApi)delegate).restore(); }

  @Override
  public void popBlend() { ((BatchApi)delegate).popBlend(); }

  @Override
  public void setColorOp(int arg0, float arg1) { ((BatchApi)delegate).setColorOp(arg0, arg1); }

  @Override
  public void rotateAround(float arg0, float arg1, float arg2) { ((BatchApi)delegate).rotateAround(arg0, arg1, arg2); }

  @Override
  public void scaleAbout(float arg0, float arg1, float arg2) { ((BatchApi)delegate).scaleAbout(arg0, arg1, arg2); }

  @Override
  public void strokePath(PathBase shape, int transform) { ((BatchApi)delegate).strokePath(shape, transform); }

  /**
   * This method, like getUser, getAccess, getIdentity and isBanned, forwards to getView() rather
   * than to delegate. The base getView throws, so these work only in subclasses that override it.
   */
  @Override
  public boolean isConnected() { return getView().isConnected(); }

  /**
   * Reads delegate as an IconLinkResolver and returns its result for the given renderer unchanged.
   */
  public ForwardingHandle findWidget(AbstractFontRenderer tmp) {
    return ((IconLinkResolver)delegate).getIcon(tmp);
  }

  @Override
  public float getHeightScale() { return ((BatchApi)delegate).getHeightScale(); }

  @Override
  public void fillRect(float arg0, float arg1, float arg2, float arg3) { ((BatchApi)delegate).fillRect(arg0, arg1, arg2, arg3); }

  @Override
  public void setAlpha(float arg) { ((BatchApi)delegate).setAlpha(arg); }

  @Override
  public void popClip() { ((BatchApi)delegate).popClip(); }

  @Override
  public UserId getUser() { return getView().getUser(); }

  @Override
  public void drawLine(float arg0, float arg1, float arg2, float arg3, int arg4) { ((BatchApi)delegate).drawLine(arg0, arg1, arg2, arg3, arg4); }

  @Override
  public void clipRect(float arg0, float arg1, float arg2, float arg3) { ((BatchApi)delegate).clipRect(arg0, arg1, arg2, arg3); }

  @Override
  public void popTranslate() { ((BatchApi)delegate).popTranslate(); }

  @Override
  public void setFilter(PixmapFilter arg) { ((BatchApi)delegate).setFilter(arg); }

  @Override
  public void pushAntialias(boolean arg) { ((BatchApi)delegate).pushAntialias(arg); }

  @Override
  public void drawTexture(ScaleConfig arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8) { ((BatchApi)delegate).drawTexture(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8); }

  @Override
  public void pushFillAntialias(boolean arg) { ((BatchApi)delegate).pushFillAntialias(arg); }

  @Override
  public void resetFilter() { ((BatchApi)delegate).resetFilter(); }

  @Override
  public void setLineWidth(float arg) { ((BatchApi)delegate).setLineWidth(arg); }

  /**
   * Uses the integer halves of the HUD screen size, so a 1281 by 721 screen gives 640 and 360.
   * getCanvas must be overridden, because the base version throws.
   */
  public void centerView() {
    GameHudView screen = GameBase.screen;
    int x = screen.width / 2;
    int y = screen.height / 2;
    getCanvas().drawTo(screen, x, y);
  }

  @Override
  public void popDashPhase() { ((BatchApi)delegate).popDashPhase(); }

  @Override
  public Market getAccess() { return getView().getAccess(); }

  @Override
  public void drawTextureColored(ScaleConfig arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, int arg9) { ((BatchApi)delegate).drawTextureColored(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9); }

  @Override
  public void fillTriangle(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, int arg6) { ((BatchApi)delegate).fillTriangle(arg0, arg1, arg2, arg3, arg4, arg5, arg6); }

  @Override
  public void popRotation() { ((BatchApi)delegate).popRotation(); }

  @Override
  public void popOffset() { ((BatchApi)delegate).popOffset(); }

  @Override
  public void popAlpha() { ((BatchApi)delegate).popAlpha(); }

  @Override
  public UserKey getIdentity() { return getView().getIdentity(); }

  @Override
  public void setNoFilter() { ((BatchApi)delegate).setNoFilter(); }

  @Override
  public void pushDashLength(float arg) { ((BatchApi)delegate).pushDashLength(arg); }

  /**
   * Writes into the delegate TreeMap. With the case-insensitive map, putting under "Key" after
   * "key" replaces the value stored under the first spelling.
   */
  public void put(String key, String value) {
    ((TreeMap)delegate).put(key, value);
  }

  @Override
  public boolean isBanned() { return getView().isBanned(); }

  /**
   * Scans from the end, so when several Choice entries share a title the last one wins. Returns
   * null when none matches, including on an empty list.
   */
  public Choice findAttribute(String arg) {
    for (int i = ((ObjectList)delegate).size - 1; i >= 0; i--) {
      Choice tmp = (Choice)((ObjectList)delegate).get(i);
      if (ArrayUtils.equalsNullSafe(arg, tmp.title)) {
        return tmp;
      }
    }
    return null;
  }

  /**
   * Returns the document field of a StateEdit delegate as a direct reference.
   */
  public MapValidatedBundle getPalette() {
    return ((StateEdit)delegate).document;
  }

  @Override
  public float getWidthScale() { return ((BatchApi)delegate).getWidthScale(); }

  @Override
  public void pushQuadToQuad(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, float arg6, float arg7, float arg8, float arg9, float arg10, float arg11, float arg12, float arg13, float arg14, float arg15) { ((BatchApi)delegate).pushQuadToQuad(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15); }

  @Override
  public void pushColor(int arg0) { ((BatchApi)delegate).pushColor(arg0); }

  @Override
  public void strokePath(PathBase arg) { ((BatchApi)delegate).strokePath(arg); }

  @Override
  public void pushDashPhase(float arg) { ((BatchApi)delegate).pushDashPhase(arg); }

  @Override
  public void shearTransform(float arg) { ((BatchApi)delegate).shearTransform(arg); }

  @Override
  public void popAntialias() { ((BatchApi)delegate).popAntialias(); }

  @Override
  public void popColorMask() { ((BatchApi)delegate).popColorMask(); }

  @Override
  public void restoreState() { ((BatchApi)delegate).restoreState(); }

  @Override
  public void drawRect(float arg0, float arg1, float arg2, float arg3, int arg4) { ((BatchApi)delegate).drawRect(arg0, arg1, arg2, arg3, arg4); }

  /**
   * Picks the delegate by arena: 8 gives a String-keyed TreeMap, 9 gives a RatingSource whose
   * levels is a new OrderedStore(8), and every other value gives a Builder.
   */
  public ForwardingHandle(int arena) {
    switch (arena) {
      case 8:
        // CASE_INSENSITIVE_ORDER makes getOrEmpty and put treat "Name" and "NAME" as one key.
        this.delegate = (T) new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
        return;
      case 9: {
        app.pair.RatingSource store = new app.pair.RatingSource();
        store.levels = new app.collect.OrderedStore(8);
        this.delegate = (T) store;
        return;
      }
      default: {
        // Pre-fills the builder with 256 plans.
        Builder builder = new Builder(this);
        // The loop casts builder.secondary to ForwardingHandle and adds its createPlan() results
        // to builder.primary until that list holds 256. An object left with the throwing base
        // createPlan therefore fails construction here, and if primary already holds 256 or more,
        // nothing is added.
        this.delegate = (T) builder;
        // createPlan is called here, before the rest of the subclass constructor body runs, so it
        // may rely only on the subclass fields set before super().
        while (((ObjectList)builder.primary).size < 256) {
          ((ObjectList)builder.primary).add(((ForwardingHandle)builder.secondary).createPlan());
        }
      }
    }
  }

  // Each subclass implements the few of these that its callers use; the rest throw.
  public Stage getStage() { throw new UnsupportedOperationException(getClass().getName() + ".getStage"); }

  /**
   * Each of these stubs throws UnsupportedOperationException with a message made of the runtime
   * class name, a dot and the method name, which identifies the subclass that lacks the override.
   */
  public String getTitle() { throw new UnsupportedOperationException(getClass().getName() + ".getTitle"); }
  public String getSubtitle() { throw new UnsupportedOperationException(getClass().getName() + ".getSubtitle"); }

  /**
   * centerView draws through the canvas returned here.
   */
  public ViewBase getCanvas() { throw new UnsupportedOperationException(getClass().getName() + ".getCanvas"); }

  public BaseNetworkService getView() { throw new UnsupportedOperationException(getClass().getName() + ".getView"); }

  public int countFrom(int arg0, DownloadQueue arg1) { throw new UnsupportedOperationException(getClass().getName() + ".countFrom"); }

  public int indexFor(DownloadQueue arg) { throw new UnsupportedOperationException(getClass().getName() + ".indexFor"); }

  public int size() { throw new UnsupportedOperationException(getClass().getName() + ".size"); }

  public int findIndex(int arg0, DownloadQueue arg1) { throw new UnsupportedOperationException(getClass().getName() + ".findIndex"); }

  /**
   * The int constructor's default branch calls this in a loop, once per plan, until 256 are held.
   */
  public Plan createPlan() { throw new UnsupportedOperationException(getClass().getName() + ".createPlan"); }

  public void renderTo(DownloadQueue tmp, BatchApi canvas, int x, int y) { throw new UnsupportedOperationException(getClass().getName() + ".renderTo"); }

  // The scenario editor's campaign and entry list (app.editor2.ScenarioEditor).
  public Record getEntryRecord(int index) { throw new UnsupportedOperationException(getClass().getName() + ".getEntryRecord"); }

  public String getEntryName(int index) { throw new UnsupportedOperationException(getClass().getName() + ".getEntryName"); }

  public MapRequest createMapRequest() { throw new UnsupportedOperationException(getClass().getName() + ".createMapRequest"); }

  public CampaignRecord getCampaignRecord() { throw new UnsupportedOperationException(getClass().getName() + ".getCampaignRecord"); }

  public Model getCampaignModel() { throw new UnsupportedOperationException(getClass().getName() + ".getCampaignModel"); }

  public boolean isCampaignActive() { throw new UnsupportedOperationException(getClass().getName() + ".isCampaignActive"); }

  public boolean isEntryLocked(int index) { throw new UnsupportedOperationException(getClass().getName() + ".isEntryLocked"); }

  public boolean isEntryEnabled(int index) { throw new UnsupportedOperationException(getClass().getName() + ".isEntryEnabled"); }

  public boolean isEntryCampaignMode(int index) { throw new UnsupportedOperationException(getClass().getName() + ".isEntryCampaignMode"); }

  public void duplicateSelectedEntry() { throw new UnsupportedOperationException(getClass().getName() + ".duplicateSelectedEntry"); }

  public void removeSelectedEntry() { throw new UnsupportedOperationException(getClass().getName() + ".removeSelectedEntry"); }

  public void addNewEntry() { throw new UnsupportedOperationException(getClass().getName() + ".addNewEntry"); }

  public void moveEntry(int from, int to) { throw new UnsupportedOperationException(getClass().getName() + ".moveEntry"); }

  public void applyFolderRecord(app.vfs.FolderRecord folder) { throw new UnsupportedOperationException(getClass().getName() + ".applyFolderRecord"); }

  public void applyEntryRecord(int index, Record changes) { throw new UnsupportedOperationException(getClass().getName() + ".applyEntryRecord"); }

  public void applyCampaignRecord(CampaignRecord changes) { throw new UnsupportedOperationException(getClass().getName() + ".applyCampaignRecord"); }

  public void confirmDiscard(Action callback) { throw new UnsupportedOperationException(getClass().getName() + ".confirmDiscard"); }

  public MapValidatedBundle getBundle() { throw new UnsupportedOperationException(getClass().getName() + ".getBundle"); }

  public VfsDirectory getFolderRecord() { throw new UnsupportedOperationException(getClass().getName() + ".getFolderRecord"); }

  public int getEntryCount() { throw new UnsupportedOperationException(getClass().getName() + ".getEntryCount"); }

  // A model part's configuration problems for the given scenario (Armament, MountBay, CraftRecipe, ...).
  public VectorPath validate(Scenario scenario) { throw new UnsupportedOperationException(getClass().getName() + ".validate"); }

  // The icon and text that a vote tile of the mission summary mirrors (app.editor3.RotateButtonsPanel).
  public TextWidget getIcon() { throw new UnsupportedOperationException(getClass().getName() + ".getIcon"); }

  public CharSequence getText() { throw new UnsupportedOperationException(getClass().getName() + ".getText"); }

  /**
   * Leaves delegate null, so delegate must be assigned through the public field before any
   * forwarding call.
   */
  public ForwardingHandle() {}
}
