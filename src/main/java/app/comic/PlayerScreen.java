package app.comic;

import app.calendar.ComponentFactory;
import app.collect.Buffer2;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.math.MathUtil;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.render3.AlignedWidgetHandler;
import app.ui13.GameBase;
import app.ui3.ControlsScreen;
import app.ui3.ModeController;
import app.ui3.PlaybackAction;
import handler.ScreenKey;
import balloon.ComicBookView;
import gradient.LinearGradientMapper;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Player view: a timeline over a gradient backdrop, with previous, next and play/pause buttons
 * along the bottom edge of the root panel.
 */
public final class PlayerScreen extends app.comic.ComicBookView {

    public static final ComponentFactory PLAYER_KEY = new ComponentFactory(5);

    public final MapOverlay rootPanel;
    public final PlaybackButton playPauseButton;
    public ComicBookView frames;
    public float framePosition;
    public int frameIndex;
    public final Buffer2 timeline = new Buffer2(32);
    public boolean ready = false;
    public GameActions pendingAction;

    public PlayerScreen(IconLinkResolver theme) {
        super(theme);
        this.rootPanel = new MapOverlay(this);
        // Backdrop runs from a lighter to a darker grey at a 315 degree angle.
        LinearGradientMapper gradient = LinearGradientMapper.createFromAngle(0xFF303030, 0xFF101010, 315);
        TimelineView timelineView = new TimelineView(this, gradient);
        // The timeline is a canvas: a content view draws it over the whole panel.
        rootPanel.add(new ContentView(timelineView));

        // each button looks up the controls screen on its own
        var controlsKey = ControlsScreen.FACTORY;
        // The number passed to each button and its action (0, 1, 2) picks previous, next or
        // play/pause.
        ModeController prev2 = new PlaybackButton(this, (ControlsScreen) theme.getIcon(controlsKey), 0);
        prev2.setMode(PlaybackAction.PREV);
        prev2.binder = new app.comic.PlaybackAction(this, 0);
        rootPanel.add(GameBase.bottomLeft(prev2));
        ModeController next2 = new PlaybackButton(this, (ControlsScreen) theme.getIcon(controlsKey), 1);
        next2.setMode(PlaybackAction.NEXT);
        next2.binder = new app.comic.PlaybackAction(this, 1);
        // Next is pinned bottom-right explicitly, mirroring previous at bottom-left; play/pause
        // sits centred between them.
        rootPanel.add(new AlignedWidget(AlignedWidgetHandler.INSTANCE, next2, HorizontalFit.RIGHT, VerticalFit.BOTTOM));
        playPauseButton = new PlaybackButton(this, (ControlsScreen) theme.getIcon(controlsKey), 2);
        playPauseButton.setMode(PlaybackAction.PLAY_PAUSE);
        playPauseButton.binder = new app.comic.PlaybackAction(this, 2);
        rootPanel.add(GameBase.bottomCenter(playPauseButton));
        this.panel = rootPanel;
        this.playButton = playPauseButton;
    }

    /**
     * Previous (0) or next (1) frame, or play/pause; next on the last frame ends the comic, and the
     * campaign goes on with its stage (pendingAction).
     */
    public final void step(int kind) {
        if (kind == 0) {
            setFrame(frameIndex - 1);
        } else if (kind != 1) {
            playPauseButton.setMode(playPauseButton.mode == PlaybackAction.PLAY_PAUSE ? PlaybackAction.PLAY : PlaybackAction.PLAY_PAUSE);
        } else if (frames == null || frameIndex >= frames.layers.size - 1) {
            pendingAction.onComicEnd();
        } else {
            setFrame(frameIndex + 1);
        }
    }

    @Override
    public Element getTarget() {
        return this.rootPanel;
    }

    /**
     * Moves to a frame, clears the timeline buffer and re-applies the play/pause button's mode.
     */
    public final void setFrame(int newFrame) {
        // Index is kept within the frame list: with 5 frames, setFrame(9) stores index 4. With no
        // frames, or an empty list, the upper bound is 0 or -1, so the index ends up 0.
        // The base index follows it, as the playback buttons read that.
        this.index = this.frameIndex = MathUtil.clamp(newFrame, 0, frames != null ? frames.layers.size - 1 : 0);
        // Position keeps the requested value unclamped, so it can differ from frameIndex.
        this.framePosition = newFrame;
        // Only the size is reset; the buffer's storage is kept for reuse.
        this.timeline.size = 0;
        ModeController button = this.playPauseButton;
        PlaybackAction current = button.mode;
        // A button already in PLAY keeps PLAY; any other mode is set back to PLAY_PAUSE.
        if (current == PlaybackAction.PLAY) {
            button.setMode(PlaybackAction.PLAY);
        } else {
            this.playPauseButton.setMode(PlaybackAction.PLAY_PAUSE);
        }
    }

}
