/*
 * Builds the spectator watch panel and the event log of the session's settings actor.
 * buildWatchPanel places a shadowed Watch title over a scrollable slot list with round buttons,
 * framed by a box sized to the menu icon and anchored bottom right. buildEventLog keeps the
 * actor's lane titles matched to its targets and builds its reportLog once, from per-target stats
 * and matching trigger captions. It then lays out every entry on each call. getLocationFor
 * resolves a definition's renderer for an owner.
 */
package app.editor3;

import actor.Actor;
import actor.ActorDef;
import app.account.Account;
import app.animation.EffectType;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.geometry.Insets;
import app.geometry2.Size;
import app.callback.AckCallback;
import app.collect.ObjectList;
import app.color.ArgbSource;
import app.crash.Diagnostics;
import app.font.AbstractFontWrapper;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.ShadowDecorator;
import app.font.TintSettings;
import app.game.ui.TitlePanel;
import app.gui.column.ComponentWrapper;
import app.hud3.MenuBuilder;
import app.hud3.ScoreBar;
import app.hud3.SlotListPanel;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.model3.LayoutNode;
import app.model3.ProgressCounter;
import app.model3.TriggerManager;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model5.Piece;
import app.pixel.Canvas;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.render3.AlignedWidgetHandler;
import ui.text.TextItem;
import app.skin.AbstractStyleParser;
import text.markup2.StyledText;
import app.config.ConfigReport;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import controller.GameController;
import game.GameState;
import game.mission.World;
import goal.DestroyMostStat;
import goal.MissionGoal;
import icons.ForwardingView;
import icons.ViewBase;
import text.markup.StringUtils;
import widget.Element;
import galvorio.VectorPath;

public final class WatchPanel extends ForwardingHandle {
    public WatchPanel() {
        super();
    }

    public Element buildWatchPanel() {
        EffectType theme = AbstractStyleParser.linearTransition;
        ScaledFont font = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 16.0F);
        TintSettings tint = TintSettings.createDefault();
        tint.highRes = false;
        tint.setBaseAlpha(-986896);
        tint.setHoverColor(-12582912);
        AbstractFontWrapper mainText = ScopedStateNode.withState(font, tint);
        ShadowDecorator title = new ShadowDecorator(mainText, Integer.MIN_VALUE, 1.0F, 1.0F);
        String watchLabel = GameBase.translate("Watch[i18n]: Watch");
        cli.spinner.EffectText renderer = Diagnostics.fadedText(-1, watchLabel);
        // The title width is measured from the faded text with the main font's metrics and passed
        // to the ScoreBar.
        int width = ((FontMetrics) mainText.wrapped).measureText(renderer);

        LinearLayout layout = new ScoreBar(title, renderer, width);

        ForwardingView list = new SlotListPanel(this);
        ViewBase view = list.target;
        ((TitlePanel) view).list.adapter.show_round_buttons = true;
        AckCallback callback = new AckCallback(19, this, list, false);
        ((TitlePanel) view).list.callback = callback;
        layout.addChild(GameBase.leftTop(GameBase.withInsets(GameBase.scrollArea(78, list), -9, -6, 6, 0)), false);

        InsetWidget content = GameBase.withInsets(new ComponentWrapper(
                        new SimpleBoxRenderer(new SimpleBoxFactory(Insets.of(20, 28, 6, 0),
                                Size.of(((MenuBuilder) ((StatePlay) delegate).resource).buildIcon().getWidth(),
                                        ((MenuBuilder) ((StatePlay) delegate).resource).buildIcon().getHeight()),
                                ((MenuBuilder) ((StatePlay) delegate).resource).buildIcon())),
                        layout, 0),
                0, 10, 0, 8);
        return new AlignedWidget(AlignedWidgetHandler.INSTANCE, content,
                HorizontalFit.RIGHT, VerticalFit.BOTTOM);
    }


    public VectorPath buildEventLog() {
        // Builds the log only in debug mode, on a world whose state has a map, or when the
        // snapshot is a MissionGoal. In any other case, and when there is no settings actor, it
        // returns null.
        if (ConfigReport.getApp().isDebug()
                || ((StatePlay) delegate).session.tracker.currentWorld().state.hasMap()
                || ((StatePlay) delegate).session.tracker.currentWorld().state.snapshot instanceof MissionGoal) {
            final Actor b = ((StatePlay) delegate).session.getSettings();
            if (b != null) {
                GameController battle = ((StatePlay) delegate).session;

                // keep one lane title per target
                while (b.lanes.size < b.targetIds.size) {
                    // Missing titles are padded with a placeholder, and extra titles are dropped
                    // from the end. For example, 3 titles for 5 targets gain two placeholders.
                    b.lanes.add("<ERR>");
                }
                while (b.lanes.size > b.targetIds.size) {
                    b.lanes.removeAt(b.lanes.size - 1);
                }
                final World state = battle.tracker.currentWorld();
                for (int i = 0; i < b.targetIds.size; ++i) {
                    Piece target = b.getTargetAt(i, state);
                    if (target != null) {
                        String s;
                        // The target matching targetKey is titled with its account's localized
                        // title, and every other target by its name. A null title or an unchanged
                        // one leaves the lane as it is.
                        if (target.id == b.targetKey) {
                            final Account player = b.getModel(battle);
                            s = player != null ? player.getLocalizedTitle() : null;
                        } else {
                            s = target.getName();
                        }
                        if (s != null && !s.equals(b.lanes.get(i))) {
                            b.lanes.set(i, s);
                        }
                    }
                }
                // The log is built once per actor, and later calls reuse it. Triggers and warnings
                // that appear afterwards are not collected.
                if (b.reportLog == null) {
                    VectorPath newLog = new VectorPath('\0', 7);
                    newLog.segments = new ObjectList(16, true);
                    b.reportLog = newLog;
                    for (int i = 0; i < b.targetIds.size; ++i) {
                        // Each stat gets a one-element array holding the lane title as it stands
                        // now. Later changes to b.lanes do not alter that array.
                        String[] k = {(String) b.lanes.get(i)};
                        b.reportLog.addRecord(new DestroyMostStat(b, i, k));
                    }

                    final GameState campaign = state.state;
                    final TriggerManager triggerWalker = campaign.cursor;
                    final VectorPath log = b.reportLog;

                    for (int w = 0; w < triggerWalker.triggers.size; ++w) {
                        final LayoutNode trigger = (LayoutNode) triggerWalker.triggers.get(w);
                        final World battleState2 = triggerWalker.map;
                        if (trigger.caption != null) {
                            // Only captioned triggers whose selection equals this actor, compared
                            // null-safely, become entries.
                            if (ArrayUtils.equalsNullSafe(trigger.selection, b)) {
                                String s = trigger.caption;
                                boolean hasArg;
                                // The {PARA} token becomes the {0} format slot, and hasArg records
                                // that the caption now has such a slot.
                                if (s.contains("{PARA}")) {
                                    s = StringUtils.replaceAll(s, "{PARA}", "{0}");
                                    hasArg = true;
                                } else {
                                    hasArg = false;
                                }
                                final TextItem entry = new ProgressCounter(
                                        trigger, trigger.hideHintWhenDone, s, trigger.index, b,
                                        battleState2, hasArg);
                                // Only triggers without a parent start ready.
                                entry.ready = trigger.parent == null;
                                log.addRecord(entry);
                            }
                        }
                    }
                    // The snapshot adds its own warnings after the stats and trigger entries.
                    campaign.snapshot.addWarnings(b, b.reportLog);
                }

                final VectorPath b2 = b.reportLog;
                // Every call lays out all entries, from last to first, before returning the log.
                for (int o = b2.segments.size - 1; o >= 0; --o) {
                    ((TextItem) b2.segments.get(o)).layout();
                }
                return b.reportLog;
            }
        }
        return null;
    }

    /**
     * Same lookup as the selection panel's: an owner-resolved renderer, or the default
     * definition's icon for a null actor.
     */
    public Canvas getLocationFor(Actor slot, ArgbSource owner) {
        if (slot != null) {
            return ((StatePlay) delegate).session.network.getRendererFor(slot.def.id)
                    .resolve(owner);
        }
        return ((StatePlay) delegate).session.network.getRendererFor(ActorDef.DEFAULT_KEY)
                .icon;
    }

}
