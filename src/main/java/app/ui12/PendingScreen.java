/*
 * Builds a status panel for a waiting play: a state row, then a row with a status label, a
 * countdown label and a queue position label, plus a play button whose action is a game task.
 * updateLabels rewrites these labels from player, room, countdown and lastStatus, which other code
 * sets. It keeps the last shown seconds, queue position and status so that each label is rewritten
 * only when its value changes.
 */
package app.ui12;

import app.font.Alignment;
import app.awards.GameTask;
import app.callback5.PairPredicate;
import app.controls.ModeButton;
import app.codec5.Game;
import app.codec5.Play;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.font.FontMetrics;
import app.controls.ButtonMode;
import app.forms.ButtonSkin;
import app.gameui.GameSettingsMenu;
import app.geometry.Insets;
import text.markup.MarkupFormatter;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.ui.OverlayPanel;
import app.skin.AbstractStyleParser;
import app.view4.MatchState;
import app.advice.DefaultLabelFactory;
import app.advice.StyleSpec;
import app.tags.Tag;
import app.time.DateTime;
import app.time.DateFormat;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class PendingScreen extends ViewBase {

    public PendingScreen(IconLinkResolver resolver) {
        super(resolver);
        this.refreshTask = new OverlayPanel(this, 9, false);
        // lastStatus, displayedStatus and countdown start null, so the first real update treats
        // the status as changed.
        this.lastStatus = null;
        resolver.getClass();
        DefaultLabelFactory factory = ((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory();
        this.statusLabel = new TextLabel((PairPredicate) factory);
        this.displayedStatus = null;
        this.countdown = null;
        Object defaults = DefaultLabelFactory.DEFAULT;
        Insets insets = Insets.of(0, 0, 0, 0);
        FontMetrics font = ((AbstractStyleParser) Diagnostics.currentGame).getFont(null);
        int fontSize = ((DefaultLabelFactory) this.statusLabel.owner).color;
        Alignment shadowRole = Alignment.POPULAR_OPPOSITE;
        Alignment colorRole = Alignment.POPULAR;
        StyleSpec timeStyle = new StyleSpec(insets, font, fontSize, shadowRole, colorRole, false);
        DefaultLabelFactory timeFactory = new DefaultLabelFactory(timeStyle);
        this.timeLabel = new TextLabel(timeFactory, "*");
        // Long.MIN_VALUE can never equal a real second count or queue position, so it forces the
        // next update to write the label.
        this.lastSeconds = Long.MIN_VALUE;
        factory = ((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory();
        this.queueLabel = new TextLabel((PairPredicate) factory);
        this.lastQueuePosition = Long.MIN_VALUE;
        // Runs with player still null, so it returns at once; the labels keep their initial text,
        // the time label its placeholder.
        this.updateLabels();
        factory = ((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory();
        this.stateLabel = new TextLabel((PairPredicate) factory);
        factory = ((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory();
        this.infoLabel = new TextLabel((PairPredicate) factory);
        Element[] stateRow = {GameBase.withBackground(-2130706433, this.stateLabel), GameBase.createSpacer()};
        GameSettingsMenu stateBox = new GameSettingsMenu(".-", stateRow, 0);
        app.render3.PlantHandler alignment = app.render3.PlantHandler.DEFAULT;
        FixedSizeView gap = new FixedSizeView(alignment, 0, 2);
        // Row order: status label, a 25 gap, the time label fixed to 120 wide and one line high,
        // then the queue label.
        Element[] statusRow = {this.statusLabel, GameBase.spacer(25),
                GameBase.withBackground(-2130706433, GameBase.expand(GameBase.sized(this.timeLabel, 120, this.timeLabel.lineHeight()))),
                GameBase.withBackground(-2130706433, GameBase.expand(this.queueLabel))};
        Element[] rows = {stateBox, gap, new GameSettingsMenu(".-..", statusRow, 0)};
        this.refreshTask.addChild(GameBase.padded(new GameSettingsMenu("...", rows, 1), 0, 7, 6, 5), true);
        ButtonSkin skin = (ButtonSkin) resolver.getIcon(ButtonSkin.KEY);
        ButtonMode mode = ButtonMode.PLAY;
        ModeButton playButton = new ModeButton(skin, mode);
        playButton.action = new GameTask(this, 14);
        this.button = GameBase.createAligned(playButton);
        this.spacer = GameBase.spacer(46);
    }

    @Override
    public final Element getTarget() {
        return this.refreshTask;
    }

    // Refreshes the countdown, the queue position and the status text.
    public final void updateLabels() {
        // Nothing changes until player is set; the labels keep whatever they last showed.
        if (this.player == null) {
            return;
        }
        final boolean finished = this.player.finished;
        MatchState state = lastStatus;
        // A finished play always falls through to the deleted-flag text, whatever lastStatus
        // holds.
        if (finished) {
            state = null;
        }
        // The countdown shows only with a countdown set, an unfinished play and a member whose
        // state is not running; otherwise the time and queue labels are both cleared and their
        // cached values reset.
        if (this.countdown != null && !finished && !this.player.entry.member.state.isRunning()) {
            // Negative time is clamped to zero, so a passed deadline shows zero.
            long left = this.countdown.millis - DateTime.currentMillis();
            if (left < 0L) {
                left = 0L;
            }
            // Integer division: 65432 ms left gives 65 seconds, so the text is rewritten at most
            // once per whole second even when this runs more often.
            final long seconds = left / 1000L;
            if (this.lastSeconds != seconds) {
                this.lastSeconds = seconds;
                // The full remaining time, not the rounded seconds, is what gets formatted.
                timeLabel.setText(DateFormat.toTimeString(left, true));
            }
            // The queue label only applies while the status is not READY; READY clears it.
            if (state != MatchState.READY) {
                Tag matchTag = this.room.tag != null ? new Tag(this.room.tag, this.room.count) : null;
                // Without a room tag the position is -1, which clears the label when it changes; a
                // tag count of 3 shows " [3]".
                long queuePosition = (matchTag != null) ? matchTag.count : -1L;
                if (this.lastQueuePosition != queuePosition) {
                    this.lastQueuePosition = queuePosition;
                    if (queuePosition >= 1L) {
                        queueLabel.setText(" [" + queuePosition + "]");
                    } else {
                        queueLabel.setText(null);
                    }
                }
            } else {
                queueLabel.setText(null);
                this.lastQueuePosition = Long.MIN_VALUE;
            }
        } else {
            timeLabel.setText(null);
            this.lastSeconds = Long.MIN_VALUE;
            queueLabel.setText(null);
            this.lastQueuePosition = Long.MIN_VALUE;
        }
        // The status is rewritten when it changed or when the label has no text yet; with a null
        // state both start null, so the text check makes the first call write the label.
        if (state != this.displayedStatus || statusLabel.text == null) {
            this.displayedStatus = state;
            if (state != null) {
                String tint;
                String label;
                // For READY the text comes from the room tag for the member; other states use
                // their translated label, both tinted with the state color.
                if (state == MatchState.READY) {
                    tint = ColorUtils.toHexString(state.color, true, true);
                    label = new Tag(this.room.tag, this.room.count).getLabel(this.player.entry.member);
                } else {
                    tint = ColorUtils.toHexString(state.color, true, true);
                    label = GameBase.translate(state.label);
                }
                statusLabel.setText(MarkupFormatter.parseMarkup("{TINT:" + tint + "}" + label + "{/TINT}"));
                // Returning here skips the deleted-flag text below, which is written only when
                // state is null.
                return;
            }
            this.statusLabel.setText(MarkupFormatter.parseMarkup("{TINT:0xffff6000}" + GameBase.translate("FlaggedForDeletion[i18n]: Flagged for Deletion") + "{/TINT}"));
        }
    }
    public final OverlayPanel refreshTask;
    public GameTask adapter;
    public static final ComponentFactory FACTORY = new ComponentFactory(25);
    public Game room;
    public MatchState lastStatus;
    public MatchState displayedStatus;
    public final TextLabel statusLabel;
    public final TextLabel timeLabel;
    public final TextLabel stateLabel;
    public final TextLabel infoLabel;
    public final AlignedWidget button;
    public final FixedSizeView spacer;
    public DateTime countdown;
    public long lastSeconds;
    public final TextLabel queueLabel;
    public long lastQueuePosition;
    public int counter;
    public Play player;
}
