/*
 * Top-level game HUD container that holds a layered content handler and a scene overlay, and
 * paints diagnostic text over them each frame. The constructor binds the view to the app's display
 * controller, keyboard pair, mouse and touch devices, and registers two callback hubs with the
 * app. Until release runs, the view stays registered with each of them; release undoes every
 * binding and nulls the fields. Each frame, render draws the content, then the overlay, then inset
 * markers, a timed notice and the FPS, memory, insecure-network, frame-time and debug labels that
 * the game settings enable.
 */
package app.gameui;

import app.admin.CallbackHub;
import app.android.MouseHandler;
import app.android.CompositeListener;
import app.atlas.RenderContext;
import app.backend2.DisplayScaler;
import app.boot.StatePlay;
import s1.AbstractCanvas;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor3.AmoInfo;
import widget.EventSink;
import widget.EventBus;
import app.flags.AccessPolicy;
import app.font.ScaledFont;
import app.format.ByteUnit;
import app.format.SizeFormat;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.CompositeKeyboard;
import app.input.Keyboard;
import app.input.MouseDevice;
import app.input.PointerTracker;
import app.input.TouchDevice;
import app.layer.LayerNode;
import app.network.NetworkManager;
import app.pixel.DisplayController;
import app.render2.FixedInsets;
import app.render2.Insets;
import app.resource.ResourceManager;
import app.rota.RotaEntry;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui3.PagerListener;
import app.ui6.ScaledDimensions;
import app.ui6.SceneInputForwarder;
import app.ui6.SceneView;
import app.ui6.TouchInsetsToggle;
import app.ui6.VariantHandler;
import app.ui6.WrappedVariantHandler;
import chat.UserManager;
import net.rallaro.ProxyMode;
import timeline.Timeline;
import widget.AbstractContainer;
import widget.Element;

public final class GameHudView extends AbstractContainer {
    /**
     * The display whose callback points at this view; it is set in the constructor and cleared by
     * release.
     */
    public DisplayController session = null;
    public final ScaledDimensions inputHandler;
    public final WrappedVariantHandler renderer;
    /**
     * The keyboard pair that clockListener is registered with; the two fields always change
     * together.
     */
    public CompositeKeyboard clockSource;
    public final ScaledFont font;
    public final boolean showDebugLabel;
    public final String debugLabel;
    /**
     * The mouse device that worldListener is attached to; it is swapped only through setGameWorld.
     */
    public MouseDevice gameWorld;
    public SceneInputForwarder worldListener;
    /**
     * The touch device that settingsListener is attached to; it is swapped only through
     * setSettings.
     */
    public TouchDevice settings;
    public final SceneView overlay;
    public PagerListener settingsListener;
    /**
     * A fresh tracker is made each time a non-null mouse device is attached.
     */
    public PointerTracker pointerTracker;
    public PointerTracker settingsState;
    /**
     * This hub sits in the app's ready list, which is locked for both the add and the remove.
     */
    public CallbackHub worldTask;
    public CallbackHub uiTask;
    /**
     * The batch's elapsed value when fpsText was last refreshed.
     */
    public double lastFpsTime;
    /**
     * Frames rendered since the last refresh; the count becomes fpsText.
     */
    public int frameCount;
    public String fpsText;
    public double lastMemoryTime;
    public String memoryText;
    public TouchInsetsToggle clockListener;
    /** A short notice drawn in the middle of the view, such as a new window size; null for none. */
    public String noticeText;
    /** When the notice was given, in ms; it shows for three seconds. */
    public long noticeTime;

    public GameHudView(ScaledFont font, boolean showDebugLabel, String debugLabel) {
        // The first layer is built from the current game, cast to a style parser; attachTo later
        // replaces it with one built from the attach context.
        super(new LayerNode((AbstractStyleParser) Diagnostics.currentGame));
        this.inputHandler = new ScaledDimensions(this);
        this.renderer = new WrappedVariantHandler(new VariantHandler(0));
        this.font = font;
        this.showDebugLabel = showDebugLabel;
        this.debugLabel = debugLabel;
        LayerNode layer = (LayerNode) this.owner;
        // The layer's start and end timelines become the content handler's in and out transitions
        // before it is set as the content view.
        Timeline inTransition = layer.startEffect;
        Timeline outTransition = layer.endEffect;
        WrappedVariantHandler content = this.renderer;
        content.inTransition = inTransition;
        content.outTransition = outTransition;
        super.setContentView(content);
        this.overlay = new SceneView(this);
        // The old-session branch cannot fire here because session is still null, so only the
        // binding branch runs.
        DisplayController newSession = ConfigReport.getApp().getRenderState();
        DisplayController oldSession = this.session;
        if (newSession != oldSession && oldSession != null) {
            oldSession.callback = null;
            this.setActiveRecursive(false);
        }

        this.session = newSession;
        if (newSession != null) {
            newSession.callback = this;
            // The view takes the display's size at the moment of binding; resize also sizes the
            // overlay.
            this.resize(newSession.getWidth(), newSession.getHeight());
            this.setActiveRecursive(true);
        }

        // Same swap pattern for the keyboard pair: remove this view's listener from the old pair,
        // then register a new TouchInsetsToggle on the new one.
        CompositeKeyboard newKeyboard = ConfigReport.getApp().getSourcePair();
        CompositeKeyboard oldKeyboard = this.clockSource;
        if (newKeyboard != oldKeyboard && oldKeyboard != null) {
            oldKeyboard.remove(this.clockListener);
        }

        this.clockSource = newKeyboard;
        if (newKeyboard != null) {
            this.clockListener = new TouchInsetsToggle(this, newKeyboard, 0);
            newKeyboard.add(this.clockListener);
        }

        // The mouse and touch entries are looked up by type; both setters accept null and then
        // attach nothing.
        this.setGameWorld((MouseDevice) ConfigReport.getApp().findEntry(MouseDevice.MOUSE_TYPE));
        this.setSettings((TouchDevice) ConfigReport.getApp().findEntry(TouchDevice.TOUCH_TYPE));
        // The ready list is guarded by its own monitor, so registration runs inside synchronized,
        // and release removes under the same lock; pendingLoads is changed without a lock in both
        // places.
        CallbackHub worldTask = this.worldTask = new CallbackHub(3);
        ResourceManager resources = ConfigReport.getApp();
        synchronized (resources.ready) {
            resources.ready.add(worldTask);
        }

        CallbackHub uiTask = this.uiTask = new CallbackHub(4);
        ConfigReport.getApp().pendingLoads.add(uiTask);
    }

    public final Insets getSessionBounds() {
        // Needs a bound display: it dereferences session, which is null after release.
        return this.session.getViewport();
    }

    public final void drawOutlinedText(RenderContext context, CharSequence text, int x, int y, int color) {
        // Null text draws nothing, so callers can pass the FPS or memory text before its first
        // refresh.
        if (text != null) {
            // Black outline: the text shifted one pixel in each direction, then the text itself on top.
            context.translate(-1.0F, 0.0F);
            ScaledFont textFont = this.font;
            textFont.drawNatural(context, text, -16777216, x, y, 800, 20);
            // Each offset is popped before the next, so the four copies sit one pixel left, right,
            // up and down of the origin instead of adding up.
            context.popTransform();
            context.translate(1.0F, 0.0F);
            textFont.drawNatural(context, text, -16777216, x, y, 800, 20);
            context.popTransform();
            context.translate(0.0F, -1.0F);
            textFont.drawNatural(context, text, -16777216, x, y, 800, 20);
            context.popTransform();
            context.translate(0.0F, 1.0F);
            textFont.drawNatural(context, text, -16777216, x, y, 800, 20);
            context.popTransform();
            // The colored copy is drawn last and unshifted, so it covers the middle of the black
            // copies.
            textFont.drawNatural(context, text, color, x, y, 800, 20);
        }
    }

    public final void setGameWorld(MouseDevice device) {
        // The old forwarder is removed only when a different non-null device was set; a non-null
        // new device then gets a new tracker and forwarder, and passing null only detaches.
        MouseDevice oldDevice = this.gameWorld;
        if (device != oldDevice && oldDevice != null) {
            SceneInputForwarder oldListener = this.worldListener;
            ((MouseHandler) oldDevice).listeners.remove(oldListener, false);
        }

        this.gameWorld = device;
        if (device != null) {
            this.pointerTracker = new PointerTracker();
            SceneInputForwarder listener = this.worldListener = new SceneInputForwarder(this, device);
            ((MouseHandler) device).listeners.add(listener);
        }
    }

    public final void setSettings(TouchDevice device) {
        // Same swap as setGameWorld, but for the touch device, with a PagerListener and its own
        // tracker.
        TouchDevice oldDevice = this.settings;
        if (device != oldDevice && oldDevice != null) {
            PagerListener oldListener = this.settingsListener;
            ((CompositeListener) oldDevice).listeners.remove(oldListener, false);
        }

        this.settings = device;
        if (device != null) {
            this.settingsState = new PointerTracker();
            PagerListener listener = this.settingsListener = new PagerListener(this, 1);
            ((CompositeListener) device).listeners.add(listener);
        }
    }

    @Override
    public final void attachTo(EventSink context) {
        // The context must be an AbstractStyleParser; otherwise the cast throws.
        AbstractStyleParser styleParser = (AbstractStyleParser) context;
        // The owner is replaced by a new layer for this context, and the handler's transitions are
        // then read from that new layer after the handler is attached.
        this.changeOwner(context, new LayerNode(styleParser));
        WrappedVariantHandler content = this.renderer;
        content.attachTo(context);
        LayerNode layer = (LayerNode) this.owner;
        Timeline inTransition = layer.startEffect;
        Timeline outTransition = layer.endEffect;
        content.inTransition = inTransition;
        content.outTransition = outTransition;
        this.overlay.attachTo(context);
    }

    /**
     * Shows the text as a notice in the middle of the view for three seconds.
     */
    public final void showNotice(String text) {
        this.noticeText = text;
        // The time comes from the app clock, and render compares it against the same clock.
        this.noticeTime = ConfigReport.getApp().currentTime();
    }

    @Override
    public final GameHudView getOwner() {
        return this;
    }

    @Override
    public final void render(Batch batch) {
        // A nonzero scroll offset shifts the content and overlay down by that amount; the matching
        // popTranslate runs under the same test, so pushes and pops stay paired.
        int scrollOffset = this.computeScrollOffset();
        if (scrollOffset != 0) {
            ((AbstractCanvas) batch).translate(0.0F, (float) scrollOffset);
        }

        super.render(batch);
        SceneView sceneView = this.overlay;
        sceneView.render(batch);
        // The overlay is drawn after the base content, so it sits above it.
        sceneView.renderContent(batch);
        if (scrollOffset != 0) {
            ((AbstractCanvas) batch).popTranslate();
        }

        DisplayController display = this.session;
        // Marks the display insets with red lines while the window insets are enabled.
        if (((DisplayScaler) display).platform.pendingTask != null) {
            Insets viewport = display.getViewport();
            int width = this.width;
            int centerX = width / 2;
            int height = this.height;
            int centerY = height / 2;
            // The scale is display width over base width: a 1920-wide display with base 960 gives
            // scale 2, so each marker bar is 200 long and each line is 6 wide.
            float scale = (float) this.session.getWidth() / ((DisplayScaler) this.session).baseWidth;
            float markerHalfLength = 50.0F * scale;
            float lineWidth = scale * 3.0F;
            if (viewport.getLeft() != 0) {
                // Left inset: a line at the inset edge over the full height, plus a bar that fills
                // the inset, twice markerHalfLength tall and centered vertically.
                float left = ((FixedInsets) viewport).left;
                ((AbstractCanvas) batch).fillRect(left, 0.0F, lineWidth, (float) height, -65536);
                ((AbstractCanvas) batch).fillRect(0.0F, (float) centerY - markerHalfLength, left, markerHalfLength + markerHalfLength, -65536);
            }

            if (viewport.getRight() != 0) {
                // The right edge is measured back from the view width; only a line is drawn here,
                // with no bar.
                float right = (float) width - ((FixedInsets) viewport).right;
                ((AbstractCanvas) batch).fillRect(right, 0.0F, lineWidth, (float) height, -65536);
            }

            if (viewport.getTop() != 0) {
                // Top inset: a line across the full width, plus a bar that fills the inset,
                // centered horizontally.
                float top = ((FixedInsets) viewport).top;
                ((AbstractCanvas) batch).fillRect(0.0F, top, (float) width, lineWidth, -65536);
                ((AbstractCanvas) batch).fillRect((float) centerX - markerHalfLength, 0.0F, markerHalfLength + markerHalfLength, top, -65536);
            }

            if (viewport.getBottom() != 0) {
                // The bottom edge is measured up from the view height; as with the right side,
                // only a line is drawn.
                float bottom = (float) height - ((FixedInsets) viewport).bottom;
                ((AbstractCanvas) batch).fillRect(0.0F, bottom, (float) width, lineWidth, -65536);
            }
        }

        String notice = this.noticeText;
        if (notice != null) {
            // While the notice is under 3000 ms old it is centered: with width 800 and text 200
            // wide, x is 300. Once it expires it is cleared, so later frames skip this check.
            if (ConfigReport.getApp().currentTime() - this.noticeTime < 3000L) {
                int x = (this.width - this.font.measureText(notice)) / 2;
                int y = this.height / 2;
                this.drawOutlinedText((RenderContext) batch, notice, x, y, -1);
            } else {
                this.noticeText = null;
            }
        }

        // Every label below needs both a registry context and game settings; if either is missing,
        // none of them is drawn.
        ComponentProvider context = GameRegistry.context;
        if (context != null) {
            GameSettings gameSettings = (GameSettings) context.settingsProvider;
            if (gameSettings != null) {
                double elapsed = ((RenderContext) batch).elapsed;
                if (gameSettings.renderFps) {
                    // When elapsed has moved at least 1.0 past the last refresh, the frames
                    // counted so far become fpsText and counting restarts at zero.
                    if (elapsed - this.lastFpsTime >= 1.0D) {
                        this.fpsText = String.valueOf(this.frameCount);
                        this.frameCount = 0;
                        this.lastFpsTime = elapsed;
                    }

                    ++this.frameCount;
                    String fps = this.fpsText;
                    this.drawOutlinedText((RenderContext) batch, fps, 4, 4, -9502976);
                }

                if (gameSettings.renderMem) {
                    // The memory text refreshes on the same interval of 1.0, formatted by
                    // SizeFormat in MB.
                    if (elapsed - this.lastMemoryTime >= 1.0D) {
                        this.memoryText = SizeFormat.formatValue(ConfigReport.getApp().getSensorManager().getMemoryUsage(), true, ByteUnit.MB, 1);
                        this.lastMemoryTime = elapsed;
                    }

                    String memory = this.memoryText;
                    this.drawOutlinedText((RenderContext) batch, memory, 44, 4, -256);
                }

                // The insecure warning needs a non-secure entry, a user session, a net I/O choice
                // other than PROXY, and access granted by AccessPolicy.
                if (!RotaEntry.secure) {
                    UserManager userSession = ((NetworkManager) context.contextProvider).session;
                    if (userSession != null && gameSettings.netIoChoice != ProxyMode.PROXY && AccessPolicy.canAccess(userSession, false)) {
                        RenderContext renderContext = (RenderContext) batch;
                        // Blinks every 500 ms.
                        if ((renderContext.timestamp / 500L & 1L) == 0L) {
                            // A timestamp of 1250 gives 2, which is even, so the label shows; 1700
                            // gives 3, so it is hidden.
                            this.drawOutlinedText(renderContext, "NET I/O INSECURE", 124, 4, -25303);
                        }
                    }
                }

                // Frame-time label: the play session's clock millis and their text are cached on
                // the info object, so the string is rebuilt only when the value changes.
                AmoInfo timingInfo = GameBase.fpsInfo;
                ScaledFont textFont = this.font;
                if (timingInfo != null) {
                    String timingText;
                    if (((GameSettings) GameRegistry.context.settingsProvider).renderFps) {
                        int millis = ((StatePlay) timingInfo.state).session.clock.getMillis();
                        if (millis != timingInfo.cachedMillis) {
                            timingInfo.cachedMillis = millis;
                            timingInfo.cachedText = millis + "ms";
                        }

                        timingText = (String) timingInfo.cachedText;
                    } else {
                        timingText = null;
                    }

                    if (timingText != null) {
                        // Right-aligned with a 4-pixel margin: a width of 800 and text 60 wide
                        // give x 736.
                        int x = this.width - textFont.measureText(timingText) - 4;
                        this.drawOutlinedText((RenderContext) batch, timingText, x, 4, -25303);
                    }
                }

                // The debug label shows only when it was enabled at construction and the active
                // screen's event bus reports both hardware and onscreen.
                if (this.showDebugLabel) {
                    Keyboard keyboard = AbstractFontRenderer.getActiveScreen();
                    if (keyboard.eventBus.isHardware() && keyboard.eventBus.isOnscreen()) {
                        int height = this.height;
                        String label = this.debugLabel;
                        // The label is lifted by its measured height, so its bottom meets the
                        // bottom edge of the view.
                        int y = height - textFont.measureHeight(Integer.MAX_VALUE, label);
                        this.drawOutlinedText((RenderContext) batch, label, 4, y, -1);
                    }
                }
            }
        }
    }

    @Override
    public final Element getDefaultChild() {
        return this.renderer.getOutgoingChild();
    }

    @Override
    public final EventBus createOwner() {
        return (LayerNode) this.owner;
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        // Keeps the overlay covering the full view after every resize, including the one made when
        // the display is bound.
        this.overlay.setBounds(0, 0, width, height);
    }

    @Override
    public final void update(Clock clock) {
        super.update(clock);
        // The overlay is advanced after the container, with the same clock.
        this.overlay.update(clock);
    }

    public final void release() {
        // Undoes the constructor's bindings in the same order: display, keyboard pair, mouse,
        // touch, ready hub, then pending-load hub, leaving each field null.
        DisplayController oldSession = this.session;
        if (oldSession != null) {
            oldSession.callback = null;
            this.setActiveRecursive(false);
        }

        this.session = null;
        CompositeKeyboard oldKeyboard = this.clockSource;
        if (oldKeyboard != null) {
            oldKeyboard.remove(this.clockListener);
        }

        this.clockSource = null;
        this.setGameWorld((MouseDevice) null);
        this.setSettings((TouchDevice) null);
        CallbackHub worldTask = this.worldTask;
        ResourceManager resources = ConfigReport.getApp();
        synchronized (resources.ready) {
            resources.ready.remove(worldTask, false);
        }

        this.worldTask = null;
        CallbackHub uiTask = this.uiTask;
        ConfigReport.getApp().pendingLoads.remove(uiTask, false);
        this.uiTask = null;
    }
}
