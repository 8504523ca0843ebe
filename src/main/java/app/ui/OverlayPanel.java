/*
 * A BoxMenu whose activation, drawing, state handling and per-frame update are chosen by kind,
 * with each kind serving one owner type that owner is cast to. Kinds 0 to 9 belong in turn to
 * CounterPanel, DeadlineView, FriendSelectScreen, ScalableView, LoaderScreen, StatsScreen,
 * OptionsScreen, PostActionsCell, RoomInfoView and PendingScreen. An owner that doesn't match its
 * kind throws ClassCastException the first time that kind's branch runs. Kinds without a branch in
 * a method simply defer to the BoxMenu behaviour.
 */
package app.ui;

import app.account.UserType;
import app.admin.OptionsScreen;
import app.animation.ScaleEffect;
import media.Sound;
import app.behavior.ForwardingHandle;
import app.callback4.PostActionsCell;
import app.cache.locale.LanguageModule;
import app.collect.ActionTask;
import app.backend.BackendRegistry;
import app.core.App;
import app.crash.Diagnostics;
import app.flags.AccessPolicy;
import app.geometry2.Size;
import app.gui.column.Strings;
import app.layout.BoxMenu;
import app.math.MathUtil;
import app.model2.DualStageFilter;
import app.model4.LinearLayout;
import ui.widget.SingleChildGroup;
import app.pixel.Canvas;
import app.pixel.SimpleCanvas;
import app.graphics.Batch;
import app.graphics.Clock;
import app.room.RoomInfoView;
import app.room.StatsCallback;
import app.screens.DeadlineView;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.stats.view.DualListener;
import app.stats.view.StatsScreen;
import app.time.DateTime;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui12.PendingScreen;
import app.ui13.GameBase;
import app.ui3.ScalableView;
import app.view.FriendSelectScreen;
import com.android.billingclient.api.g0_2;
import icons.ViewBase;
import media.discovery.RoomController;
import text.markup.MarkupFormatter;
import text.markup2.LimitedRope;
import ui.pager.LoaderScreen;
import ui.widget.ViewGroup;
import ui.widget.Widget;
import widget.Element;

public final class OverlayPanel extends BoxMenu {
    public final int kind;
    public final ForwardingHandle owner;

    /**
     * The caller chooses kind. The owner passed here must have the type that kind's branches cast
     * to.
     */
    public OverlayPanel(ViewBase owner, int kind) {
        super(4, 0);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Only kind 4 adds work here, and the base call always runs first.
     */
    @Override
    public void setActiveRecursive(boolean value) {
        switch (kind) {
            case 4: {
                super.setActiveRecursive(value);
                LoaderScreen host = (LoaderScreen) owner;
                // Deactivating the loader frees its resources and clears loadingFlag.
                if (!value) {
                    host.releaseResources();
                    host.loadingFlag = false;
                } else {
                    // Activating sets loadingFlag. It then prepares the task's sound ahead of
                    // time, but only when a task exists and Strings.isReady accepts its extra.
                    // That extra must be a Sound, or the cast throws.
                    host.loadingFlag = value;
                    if (!value) return;
                    ActionTask data = host.task;
                    if (data == null) return;
                    Sound sound = (Sound) data.extra;
                    if (!Strings.isReady(sound)) return;
                    sound.prepare();
                }
                break;
            }
            default: {
                super.setActiveRecursive(value);
            }
        }
    }

    @Override
    public void render(Batch target) {
        Batch batch = target;
        ForwardingHandle handle = owner;
        switch (kind) {
            // The bracket marks are drawn before super.render, so child widgets paint over them.
            // They appear only when the view is loaded and pagerB's user is of type PEER.
            case 1: {
                DeadlineView view = (DeadlineView) handle;
                if (view.loaded && view.pagerB.getUser() != null && view.pagerB.getUser().getType() == UserType.PEER) {
                    // the corner brackets blink every 500 ms
                    int color = (batch.getTime() / 500L & 1L) != 0L ? -1 : -14671840;
                    int width = this.width;
                    int height = this.height;
                    float hFloat = height;
                    // Each edge gets a full-height bar 3 wide plus two 5-by-2 ticks at the top and
                    // bottom. The right-hand shapes are mirrored from width.
                    batch.fillRect(0.0f, 0.0f, 3.0f, hFloat, color);
                    batch.fillRect(0.0f, 0.0f, 5.0f, 2.0f, color);
                    batch.fillRect(0.0f, (float) (height - 2), 5.0f, 2.0f, color);
                    batch.fillRect((float) (width - 3), 0.0f, 3.0f, hFloat, color);
                    batch.fillRect((float) (width - 5), 0.0f, 5.0f, 2.0f, color);
                    batch.fillRect((float) (width - 5), (float) (height - 2), 5.0f, 2.0f, color);
                }
                super.render(target);
                return;
            }
            case 5: {
                // Children are drawn first, and the frame is painted over them outside the panel's
                // bounds.
                super.render(target);
                int innerWidth = this.width;
                int width = innerWidth + 2;
                int height = this.height;
                int paddedH = height + 2;
                // These three outlines grow by one pixel each, from 1 to 3 pixels outside the
                // panel.
                batch.drawRect(-1.0f, -1.0f, (float) width, (float) paddedH, -16777216);
                batch.drawRect(-2.0f, -2.0f, (float) (width + 2), (float) (paddedH + 2), -16777216);
                batch.drawRect(-3.0f, -3.0f, (float) (width + 4), (float) (paddedH + 4), -16777216);
                int x = -53;
                int y = -19;
                int w = innerWidth + 56;
                int h = 16;
                // Fills a band 16 tall across the top and a column 50 wide down the left, then
                // edges them with lines. For example, with width 200 and height 100, the band
                // spans x -53 to 203 and y -19 to -3. The column spans x -53 to -3 and y -19 to
                // 103. The right edge line runs at x 203 from y -19 down to -3.
                batch.fillRect((float) x, (float) y, (float) w, (float) h, -31744);
                h = height + 22;
                batch.fillRect((float) x, (float) y, 50.0f, (float) h, -31744);
                float yF = (float) y;
                batch.drawLine((float) x, yF, (float) (innerWidth + 3), yF, -45294);
                batch.drawLine((float) x, yF, (float) x, (float) (height + 3), -45294);
                batch.drawLine((float) (innerWidth + 3), yF, (float) (innerWidth + 3), -3.0f, -45294);
                StatsScreen sc = (StatsScreen) handle;
                DualListener pair = sc.presenter;
                // Nothing beyond the frame is drawn until the screen has a presenter.
                if (pair != null) {
                    SimpleCanvas avatar1 = pair.root;
                    Size sz = pair.presenter;
                    int renderedHeight = sz.height;
                    int screenWidth = GameBase.display.width;
                    // On displays narrower than 800, the root canvas is drawn 50 units lower.
                    if (screenWidth < 800) {
                        renderedHeight += 50;
                    }
                    long now = batch.getTime();
                    avatar1.drawTimedAt(batch, sz.width, renderedHeight, now);
                    g0_2 playerModel = sc.summary;
                    Canvas statsDisplay = null;
                    // The first canvas is used when there is no summary or its b flag is set;
                    // otherwise the second is used.
                    if (playerModel == null || playerModel.b) {
                        statsDisplay = pair.first;
                    } else {
                        statsDisplay = pair.second;
                    }
                    int actualW = statsDisplay.getWidth();
                    // Centres the canvas with a 10-unit shift to the right and puts its bottom
                    // edge at y 18. For example, innerWidth 200 with a canvas 60 by 30 gives x 80
                    // and y -12.
                    int centeredX = ((innerWidth - actualW) / 2) + 10;
                    int statsHeight = statsDisplay.getHeight();
                    int drawY = 18 - statsHeight;
                    now = batch.getTime();
                    statsDisplay.drawTimedAt(batch, centeredX, drawY, now);
                }
                return;
            }
            case 7: {
                PostActionsCell cell = (PostActionsCell) handle;
                // Unpinned cells draw only their children.
                if (cell.pinned) {
                    int w = this.width;
                    int h = this.height;
                    batch.pushColor(-1073741824);
                    // The batch is scaled by 1/8, so drawing at eight times the size covers the
                    // panel exactly. For example, w 40 gives drawW 320, which lands 40 wide. The
                    // transform and colour pushes must be popped in reverse order, as the next two
                    // lines do.
                    batch.scale(0.125f);
                    ScaleEffect scaleEffect = AbstractStyleParser.linearTransition;
                    Canvas sprite = ((AbstractStyleParser) Diagnostics.currentGame).getPanelImage();
                    // drawn at eight times the size while the batch is scaled by 1/8
                    int drawW = MathUtil.round(w * 8.0f);
                    float hFloat = h;
                    sprite.drawRegion(batch, 0, 0, drawW, MathUtil.round(8.0f * hFloat));
                    batch.popTransform();
                    batch.popColor();
                    // The left bracket is a bar 5 wide at x 6 with 10-by-2 ticks. The right
                    // bracket is a bar 2 wide at the edge with 2-by-2 ticks.
                    batch.fillRect(6.0f, 0.0f, 10.0f, 2.0f, -49408);
                    batch.fillRect(6.0f, 0.0f, 5.0f, hFloat, -49408);
                    batch.fillRect(6.0f, (float) (h - 2), 10.0f, 2.0f, -49408);
                    batch.fillRect((float) (w - 4), 0.0f, 2.0f, 2.0f, -49408);
                    batch.fillRect((float) (w - 2), 0.0f, 2.0f, hFloat, -49408);
                    batch.fillRect((float) (w - 4), (float) (h - 2), 2.0f, 2.0f, -49408);
                }
                super.render(target);
                return;
            }
            case 9: {
                PendingScreen screen = (PendingScreen) handle;
                // The shadow reaches counter + 4 pixels left of the panel and ends at its right
                // edge. For example, counter 2 starts it at x -6 with width this.width + 6.
                int border = screen.counter + 4;
                int shadowX = -border;
                int shadowY = 0;
                int shadowW = this.width + border;
                int shadowH = this.height;
                batch.fillRect((float) shadowX, (float) shadowY, (float) shadowW, (float) shadowH, 0x20000000);
                
                float sx = (float) (shadowX + 1);
                // A single highlight line runs along the bottom row, from one pixel inside the
                // shadow's left end to 3 pixels short of the panel's right edge.
                float sy = (float) (shadowH - 1);
                float ex = (float) (this.width - 3);
                batch.drawLine(sx, sy, ex, sy, 0x20FFFFFF);
                
                super.render(target);
                return;
            }
            default: {
                super.render(target);
            }
        }
    }

    @Override
    public void onStateChanged(ButtonState state) {
        switch (kind) {
            case 3: {
                // Kind 3 stores the state itself without the base call. It then pushes the same
                // state to both sliders and the rotation panel, so they enable and disable
                // together.
                this.enabledState = state;
                ScalableView panel = (ScalableView) owner;
                panel.widthSlider.onStateChanged(state);
                panel.heightSlider.onStateChanged(state);
                panel.rotationPanel.onStateChanged(state);
                return;
            }
            default: {
                super.onStateChanged(state);
                return;
            }
        }
    }

    @Override
    public void update(Clock counter) {
        switch (kind) {
            case 0: {
                ((CounterPanel) owner).refreshState();
                super.update(counter);
                return;
            }
            case 1: {
                // The check is strict, so a width of exactly 520 hides pagerD and rootBox.
                // Visibility is set before the base update runs.
                int layoutWidth = this.width;
                DeadlineView page = (DeadlineView) owner;
                if (layoutWidth > 520) {
                    Widget right = page.pagerD;
                    Visibility visibility = Visibility.VISIBLE;
                    right.setVisibility(visibility);
                    page.rootBox.setVisibility(visibility);
                } else {
                    Widget right = page.pagerD;
                    Visibility visibility = Visibility.INVISIBLE_GONE;
                    right.setVisibility(visibility);
                    page.rootBox.setVisibility(visibility);
                }
                super.update(counter);
                return;
            }
            case 2: {
                super.update(counter);
                int width = this.width;
                FriendSelectScreen page = (FriendSelectScreen) owner;
                // When narrow, the bottom bar is hidden only while both scroll and the bar are
                // active, and scroll itself is left as it is. When wider than that, scroll and the
                // bar are shown and contentView is hidden.
                if (width < 500) {
                    if (page.scroll.isActive()) {
                        ViewGroup bottom = page.bottomBar;
                        if (bottom.isActive()) {
                            bottom.setVisibility(Visibility.INVISIBLE_GONE);
                        }
                    }
                    page.contentView.setVisibility(Visibility.VISIBLE);
                    return;
                }
                ViewGroup topContainer = page.scroll;
                Visibility visibility = Visibility.VISIBLE;
                topContainer.setVisibility(visibility);
                page.bottomBar.setVisibility(visibility);
                page.contentView.setVisibility(Visibility.INVISIBLE_GONE);
                return;
            }
            case 4: {
                LoaderScreen host = (LoaderScreen) owner;
                ActionTask data = host.task;
                LimitedRope text = host.pageStore;
                if (data != null) {
                    DualStageFilter model = host.loadState;
                    // Long.MAX_VALUE in startTime marks a page not yet started. The first update
                    // with a task records the start frame, stamps loadState, loads the translated
                    // text with its tokens replaced and nothing revealed, and starts the task's
                    // sound at volume 1.0 when there is one.
                    if (host.startTime == Long.MAX_VALUE) {
                        host.startTime = counter.getFrameCount();
                        model.lastTime = App.getApp().now();
                        CharSequence tokens = MarkupFormatter.replaceTokens(GameBase.translate((String) host.task.source));
                        text.clear();
                        text.appendAll(tokens);
                        text.limit = 0;
                        if ((Sound) host.task.extra != null) {
                            host.playback = GameRegistry.activeInput().play((Sound) host.task.extra, 1.0f);
                        } else {
                            host.playback = null;
                        }
                    } else if (!host.keepAlive) {
                        // one more character is revealed every 25 ms
                        long elapsed = counter.getFrameCount() - host.startTime;
                        text.limit = (int) (elapsed / 25L);
                        // Once every character is shown, loadState.lastTime is set to
                        // Long.MIN_VALUE and the code waits for a trigger.
                        if (text.limit >= text.buffer.size) {
                            model.lastTime = Long.MIN_VALUE;
                            boolean trigger = false;
                            BackendRegistry receiver = host.playback;
                            if (receiver != null) {
                                // With playback running, the trigger is the first flag in the
                                // playback payload, which must be a boolean[].
                                boolean[] flag = (boolean[]) receiver.payload;
                                trigger = flag[0];
                            } else {
                                long now = counter.getFrameCount();
                                long start = host.startTime;
                                long threshold = start + 1000L;
                                // Without playback, the page waits 1000 plus size × 60000 / 380
                                // after start. For example, 38 characters give 6000, so the
                                // trigger comes at start + 7000.
                                long playDuration = text.buffer.size * 60000L / 380L;
                                if (now >= playDuration + threshold) {
                                    trigger = true;
                                }
                            }
                            if (trigger) {
                                long displayTime = counter.getFrameCount() - host.startTime;
                                // keepAlive is set only when the trigger has fired and at least
                                // 5500 has passed since start. Once set, the reveal stops for
                                // good.
                                if (displayTime >= 5500L) {
                                    host.keepAlive = true;
                                }
                            }
                        }
                    }
                } else {
                    // With no task, the clock still starts so that period keeps advancing. The
                    // text is cleared and the reveal is skipped.
                    if (host.startTime == Long.MAX_VALUE) {
                        host.startTime = counter.getFrameCount();
                    }
                    text.clear();
                    host.keepAlive = true;
                }
                long displayTime = counter.getFrameCount() - host.startTime;
                // Runs on every kind-4 update, whatever branch was taken above, so
                // pageLoader.period always holds the time since start.
                host.pageLoader.period = displayTime;
                super.update(counter);
                return;
            }
            case 6: {
                super.update(counter);
                OptionsScreen menu = (OptionsScreen) owner;
                ForwardingHandle state = menu.statsState;
                Widget status = menu.adminButton;
                // adminButton shows only when statsState exists and AccessPolicy.canAccess allows
                // its session; otherwise it is gone.
                if (state != null) {
                    LanguageModule store = (LanguageModule) state.delegate;
                    if (AccessPolicy.canAccess(store.session, false)) {
                        Visibility visibility = Visibility.VISIBLE;
                        status.setVisibility(visibility);
                    } else {
                        Visibility visibility = Visibility.INVISIBLE_GONE;
                        status.setVisibility(visibility);
                    }
                } else {
                    Visibility visibility = Visibility.INVISIBLE_GONE;
                    status.setVisibility(visibility);
                }
                int screenWidth = GameBase.display.width;
                // From a width of 800 up, mainColumn moves into topRow; below that, it moves into
                // bottomRow. The move and the visibility swap happen only when the target slot
                // doesn't already hold the column, so a steady width does no work per frame.
                if (screenWidth >= 800) {
                    SingleChildGroup slot = menu.topRow;
                    LinearLayout landscape = menu.mainColumn;
                    if (slot.child != landscape) {
                        ViewGroup pending = menu.pendingBox;
                        // The other slot is emptied before the target takes the column, so
                        // mainColumn is held by one slot only.
                        menu.bottomRow.setSingleChild(null);
                        slot.setSingleChild(landscape);
                        pending.setVisibility(Visibility.VISIBLE);
                        menu.statusBox.setVisibility(Visibility.INVISIBLE_GONE);
                        return;
                    }
                    return;
                }
                SingleChildGroup slot = menu.bottomRow;
                LinearLayout portrait = menu.mainColumn;
                if (slot.child != portrait) {
                    menu.topRow.setSingleChild(null);
                    slot.setSingleChild(portrait);
                    menu.pendingBox.setVisibility(Visibility.INVISIBLE_GONE);
                    menu.statusBox.setVisibility(Visibility.VISIBLE);
                    return;
                }
                return;
            }
            case 8: {
                RoomInfoView view = (RoomInfoView) owner;
                if (view.room != null) {
                    long current = DateTime.currentMillis();
                    // playCount holds the time in milliseconds after which the next refresh is
                    // allowed. It is pushed forward before either request is issued.
                    if (current >= view.playCount) {
                        // refresh at most every 30 seconds
                        view.playCount = current + 30000L;
                        RoomController src = view.room;
                        // Two requests go out, with callbacks of kind 0 and kind 1: the play sheet
                        // load and the game feed history.
                        StatsCallback callback = new StatsCallback(view, 0);
                        src.playSheet.load(callback);
                        
                        RoomController secondSrc = view.room;
                        callback = new StatsCallback(view, 1);
                        secondSrc.gameFeed.requestHistory(callback);
                    }
                }
                super.update(counter);
                return;
            }
            case 9: {
                super.update(counter);
                ((PendingScreen) owner).updateLabels();
                return;
            }
            default: {
                super.update(counter);
            }
        }
    }

    /**
     * Same as the first constructor except for the value passed to BoxMenu. flag isn't read.
     */
    public OverlayPanel(ViewBase owner, int kind, boolean flag) {
        super(8, 0);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Each of the owner-typed constructors below fixes kind to match its owner, so the cast in
     * that kind's branches always holds.
     */
    public OverlayPanel(DeadlineView delegate) {
        super(16, 0);
        this.kind = 1;
        this.owner = delegate;
    }

    public OverlayPanel(StatsScreen delegate) {
        super(3, 0);
        this.kind = 5;
        this.owner = delegate;
    }

    public OverlayPanel(FriendSelectScreen delegate) {
        super(2, 0);
        this.kind = 2;
        this.owner = delegate;
    }

    /**
     * Passes the elements to the BoxMenu constructor, together with the ".-." string.
     */
    public OverlayPanel(ScalableView delegate, Element[] elements) {
        super(".-.", elements, 0);
        this.kind = 3;
        this.owner = delegate;
    }
}
