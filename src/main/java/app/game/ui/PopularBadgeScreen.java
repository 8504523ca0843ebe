/*
 * Draws and drives a timed badge pop-up for a BadgeModel. activate stamps the start time, and
 * render animates from the elapsed milliseconds: a pop-in scale and background blend over the
 * first 500 ms, side bars that slide in over 300 ms, and a fade from 4800 to 5500 ms. update
 * deactivates the screen once 5500 ms have passed. Hover and motion events feed setPressed, which
 * treats a press followed by a release as a click. onClick deactivates the screen and launches a
 * ScreenLauncher for the mission state of the listener's MissionEndPanel.
 */
package app.game.ui;

import app.animation.ScaleEffect;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.client.GameSettings;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.editor.BaseNode;
import app.editor3.MissionEndPanel;
import app.editor3.TargetFinder;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.ThreePartLayout;
import app.font.AbstractFontWrapper;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.format.FormatBase;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.layout.TitleView;
import app.menu2.SimpleMenu;
import app.menu2.ClickListener;
import app.model2.DispatchCallback;
import app.model2.DualStageFilter;
import app.model2.Item;
import app.objects.Record;
import s1.AbstractCanvas;
import app.screens.ScreenLauncher;
import app.setup.Markers;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui10.SlotGrid;
import app.vfs.VfsDirectory;
import game.mission.World;
import game.sfx.SfxHandle;
import goal.TargetEntry;

public final class PopularBadgeScreen extends SimpleMenu implements ClickListener {
    /**
     * The active flag the cached font was built for; render compares it with the model's flag to
     * decide whether to rebuild.
     */
    public boolean lastActive;
    public final BadgeModel badgeModel;
    public final SlotGrid resources;
    /**
     * Null until the first render, which always builds it.
     */
    public ScaledFont badgeLayout = null;
    /**
     * Three states: null before any release, FALSE once released, and TRUE once pressed after a
     * release.
     */
    public Boolean pressedState = null;

    public PopularBadgeScreen(BadgeModel badgeModel, TitleView titleView, SlotGrid slotGrid) {
        super(titleView);
        this.badgeModel = badgeModel;
        resources = slotGrid;
    }

    @Override
    public final void activate() {
        super.activate();
        BadgeModel badgeModel = this.badgeModel;
        Object target = badgeModel.listener.target;
        // render measures elapsed time from this stamp, and update measures expiry from it.
        badgeModel.startTime = ConfigReport.getApp().getTime();
    }

    @Override
    public final void onShown() {
        Object target = this.badgeModel.listener.target;
    }

    /**
     * Moves the pressed state forward. From null a press is ignored, so a pointer already held
     * down when the screen appears cannot click it. The sequence release, then press, then release
     * calls onClick.
     */
    public final void setPressed(boolean pressed) {
        if (pressed) {
            if (this.pressedState == Boolean.FALSE) {
                this.pressedState = Boolean.TRUE;
            }
            return;
        }

        if (this.pressedState == Boolean.TRUE) {
            // Releasing after a press ends the badge right away: a click on it.
            this.badgeModel.startTime = Long.MIN_VALUE;
            this.onClick();
            return;
        }
        // Any release that does not end a press arms the state, so the next press counts.
        this.pressedState = Boolean.FALSE;
    }

    @Override
    public final void render(Batch batch) {
        super.render(batch);
        ScaledFont layout = this.badgeLayout;
        BadgeModel badgeModel = this.badgeModel;
        SlotGrid resources = this.resources;
        // Rebuilds the tinted font on the first render and whenever the active flag changes, and
        // plays a sound each time it does.
        if (layout == null || this.lastActive != badgeModel.active) {
            TintSettings tint;
            if (badgeModel.active) {
                tint = TintSettings.createDefault();
                tint.visible = true;
                tint.setBaseAlpha(-1);
                tint.visible = true;
                // Plays slot8 when the badge is active and slot9 otherwise, at rate 1.0 and the
                // settings' sound volume.
                GameRegistry.activeInput().startPlayback((VfsDirectory) resources.slot8,
                        1.0F, ((GameSettings) GameRegistry.context.settingsProvider).soundVolume);
            } else {
                tint = TintSettings.createDefault();
                tint.visible = true;
                tint.setBaseAlpha(-1);
                tint.visible = true;
                GameRegistry.activeInput().startPlayback((VfsDirectory) resources.slot9,
                        1.0F, ((GameSettings) GameRegistry.context.settingsProvider).soundVolume);
            }

            ScaleEffect transition = AbstractStyleParser.linearTransition;
            AbstractFontWrapper font = ScopedStateNode.withState(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), tint);
            // Scales the font so its line height becomes 18. For example, a line height of 24
            // gives a factor of 0.75.
            this.badgeLayout = ScaledFont.of(font, 18.0F / ((FontMetrics) font.wrapped).lineHeight());
            this.lastActive = badgeModel.active;
        }

        // Milliseconds since the stamp, cast to int.
        int elapsed = (int) (ConfigReport.getApp().getTime() - badgeModel.startTime);
        int width = this.width;
        int height = this.height;
        int labelWidth = this.badgeLayout.measureText(badgeModel.label);
        int labelHeight = this.badgeLayout.lineHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // Centres the label horizontally: with width 400 and label width 100, labelX is 150.
        int labelX = (width - labelWidth) / 2;
        int halfLabelHeight = labelHeight / 2;
        int labelY = centerY - halfLabelHeight;
        // Fade out between 4800 ms and 5500 ms, nothing is drawn afterwards.
        if (elapsed >= 4800) {
            if (elapsed >= 5500) {
                return;
            }

            ((AbstractCanvas) batch).pushAlpha((5500 - elapsed) / 700.0F);
        }

        int startColor;
        int endColor;
        // An active badge uses the same start and end colour, so its background stops changing
        // after 500 ms, while an inactive badge blends between two colours.
        if (badgeModel.active) {
            startColor = -14679968;
            endColor = -14679968;
        } else {
            startColor = -2223598;
            endColor = -16776631;
        }

        int background;
        if (elapsed < 500) {
            int transparent = startColor & 0xffffff;
            // Keeps the low 24 bits and blends the top byte from 0 to 0xb0, with a fraction of
            // elapsed/500 (0.5 at 250 ms).
            background = ColorUtils.interpolate(elapsed / 500.0F, transparent, transparent | 0xb0000000);
        } else {
            // From 500 to 4800 ms it blends start to end with the top byte fixed at 0xb0, and a
            // fraction of (elapsed - 500)/4300 (0.5 at 2650 ms). After that it holds the end
            // colour.
            background = elapsed < 4800
                    ? ColorUtils.interpolate((elapsed - 500.0F) / 4300.0F, startColor & 0xffffff | 0xb0000000,
                            endColor & 0xffffff | 0xb0000000)
                    : endColor & 0xffffff | 0xb0000000;
        }

        ((AbstractCanvas) batch).fillRect(0.0F, 0.0F, width, height, background);
        // Pop-in scale around the label during the first 500 ms.
        if (elapsed < 500) {
            float scale;
            if (elapsed < 300) {
                // Grows from 0 to 1.5 over 300 ms; elapsed 150 gives 0.75.
                scale = elapsed * 1.5F / 300.0F;
            } else {
                // Settles from 1.5 back to 1.0 between 300 and 500 ms; elapsed 400 gives 1.25.
                scale = 0.5F * (500 - elapsed) / 200.0F + 1.0F;
            }

            // The pivot is the label's centre. Everything up to the restore below, meaning the
            // icon, box and label, is scaled about it, while the side bars are not.
            float pivotX = labelWidth / 2 + labelX;
            ((AbstractCanvas) batch).scaleAboutPoint(scale, scale, pivotX, halfLabelHeight + labelY);
        }

        int iconOffset;
        BaseNode icon;
        if (badgeModel.selected) {
            boolean activeIcon = badgeModel.active;
            // A selected badge draws slot6 (active) or slot7 (inactive) 330 pixels above the
            // centre. Unselected badges draw the empty node with no offset.
            iconOffset = 330;
            if (activeIcon) {
                icon = resources.slot6;
            } else {
                icon = resources.slot7;
            }
        } else {
            icon = EmptyNode.INSTANCE;
            iconOffset = 0;
        }

        icon.drawPixmapAt(batch, centerX - icon.getWidth() / 2, centerY - iconOffset);
        Box box;
        if (badgeModel.active) {
            box = resources.slot0;
        } else {
            box = resources.slot1;
        }

        // The box is centred horizontally and drawn 115 pixels above the vertical centre.
        box.drawPixmapAt(batch, centerX - box.width / 2, centerY - 115);
        Alignment alignment;
        this.badgeLayout.drawBox(batch, badgeModel.label, labelX, labelY, labelWidth, labelHeight,
                alignment = Alignment.POPULAR, alignment);
        // Same condition as the scale, so every scaleAboutPoint is matched by one restore.
        if (elapsed < 500) {
            ((AbstractCanvas) batch).restore();
        }

        boolean active = badgeModel.active;
        ThreePartLayout leftBar;
        if (active) {
            leftBar = (ThreePartLayout) resources.slot2;
        } else {
            leftBar = (ThreePartLayout) resources.slot4;
        }

        ThreePartLayout rightBar = active ? (ThreePartLayout) resources.slot3 : (ThreePartLayout) resources.slot5;
        int barWidth = leftBar.getWidth();
        int barHeight = leftBar.extentSize;
        int barY = centerY - barHeight / 2;
        // The side bars slide in during the first 300 ms.
        int slide = (width - 212) * (elapsed < 300 ? elapsed : 300) / 2 / 300 - 8;
        int regionWidth = slide + barWidth;
        // The left bar starts at -barWidth, so its right edge lands at slide; the right bar
        // mirrors it from width - slide.
        leftBar.drawRegion(batch, -barWidth, barY, regionWidth, barHeight);
        rightBar.drawRegion(batch, width - slide, barY, regionWidth, barHeight);
        // Matches the push above. Frames at 5500 ms or later return before pushing, so the push
        // and pop stay balanced.
        if (elapsed >= 4800) {
            ((AbstractCanvas) batch).popAlpha();
        }
    }

    @Override
    public final void onClick() {
        // Deactivates the screen before launching anything.
        this.setActiveRecursive(false);
        // The listener's target must be a MissionEndPanel, which supplies both the mission state
        // and the mission info used below.
        MissionEndPanel panel = (MissionEndPanel) this.badgeModel.listener.target;
        TargetFinder finder = panel.missionState;
        // A non-null session state selects the mission launch; otherwise the launcher is built
        // from the session alone.
        boolean hasMission = ((StatePlay) finder.owner.delegate).session.getState() != null;
        ForwardingHandle owner = finder.owner;
        if (hasMission) {
            World world = ((StatePlay) owner.delegate).session.tracker.currentWorld();
            Record record = ((StatePlay) owner.delegate).session.getState().getCurrentStage();
            TargetEntry entry = world.state.snapshot.scheduler.findEntry(((StatePlay) owner.delegate).session.getSettings());
            DispatchCallback callback;
            // When the scheduler entry ranks above 1, the callback holds one disabled item, named
            // from the built task's source and parented to its target. Otherwise the current stage
            // resolves the callback itself.
            if (entry != null && entry.rank > 1) {
                ActionTask task = record.owner.buildState(((StatePlay) owner.delegate).session.network, false);
                callback = new DispatchCallback(0, (byte) 0);
                ObjectList items = new ObjectList(1, true);
                callback.target = items;
                callback.source = (SfxHandle) task.extra;
                int count = items.count;
                Item item = new Item();
                items.insert(count, item);
                item.parent = (DualStageFilter) task.target;
                String name = (String) task.source;
                item.enabled = false;
                item.name = name;
            } else {
                callback = record.second.resolve(((StatePlay) owner.delegate).session.network);
            }

            new ScreenLauncher(((StatePlay) owner.delegate).getSettings(), callback).launch();
        } else {
            new ScreenLauncher(((StatePlay) owner.delegate).session).launch();
        }

        TargetEntry info = panel.missionInfo;
        // Rank exactly 1 also dispatches marker slot28 with a null argument.
        if (info != null && info.rank == 1) {
            FormatBase.dispatch(Markers.slot28, null);
        }

    }

    @Override
    public final void dispatchHover(boolean hovered, boolean pressed, int x, int y,
                                    PointerTracker buttonState) {
        // Hovering counts as pressed, so moving off the badge with no button held is a release.
        this.setPressed(hovered || pressed);
    }

    @Override
    public final void dispatchMotion(int pointerId, boolean pressed, float x, int y,
                                     int cursorState, PointerTracker buttonState) {
        this.setPressed(pressed);
    }

    @Override
    public final void update(Clock clock) {
        super.update(clock);
        BadgeModel badgeModel = this.badgeModel;
        // The same 5500 ms limit at which render stops drawing. The Long.MIN_VALUE stamp set by a
        // click passes it on the next update.
        if (badgeModel.startTime < ConfigReport.getApp().getTime() - 5500L) {
            badgeModel.screen.deactivate2();
        }

    }
}
