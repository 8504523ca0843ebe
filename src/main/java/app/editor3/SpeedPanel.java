/*
 * Builds the game-speed selector and sends the chosen speed to the game. buildSpeedPanel offers
 * the TimeControls.turnLimitSteps entries up to a cap set by offline play, platform and the app
 * loader. Each offered step gets a sprite icon, an ActionTask listener and a hover text naming the
 * shortcuts, all inside a framed column. setGameSpeed submits a value, and getTurnNumber reads the
 * current turn. Every method casts delegate to StatePlay, so the handle has to forward to a play
 * state.
 */
package app.editor3;

import actor.Actor;
import app.animation.EffectType;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.geometry.Insets;
import app.geometry2.Size;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor2.ActionTask;
import app.effects.Box;
import app.effects.ThreePartLayout;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gui.column.ComponentWrapper;
import app.hud3.BlinkingIcon;
import app.hud3.CountBadge;
import app.hud3.MenuBuilder;
import app.hud3.ScrollSelector;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.server.EntryState;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.system.Platform;
import app.system.Platform2;
import app.timecontrol.TimeControls;
import app.translate.ServiceInfo2;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import controller.GameController;
import effect.SetSideAction;
import effect.SetValueEffect;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import widget.Element;

public final class SpeedPanel extends ForwardingHandle {
    /**
     * The shortcut keys are read from GameOptions once, at construction, and quoted in every
     * option's hover text.
     */
    public final KeyCode pauseKey;
    public final KeyCode decreaseKey;
    public final KeyCode increaseKey;

    public SpeedPanel() {
        super();
        this.pauseKey = GameOptions.pauseKey;
        this.decreaseKey = GameOptions.equalKey;
        this.increaseKey = GameOptions.minusKey;
    }

    public final Element buildSpeedPanel() {
        // The table needs at least seven entries, because the loop reads indices 0 to 6 and the
        // labels use indices 2 to 5.
        int[] options = TimeControls.turnLimitSteps;
        EffectType type = AbstractStyleParser.linearTransition;
        ScaledFont font = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 12.0F);
        TintSettings style = TintSettings.createDefault();
        style.visible = true;
        ScopedStateNode layer = ScopedStateNode.withState(font, style);
        String[] descriptions = new String[]{
                "SpeedOptionPaused[i18n]: Pause Game",
                "SpeedOptionNormal[i18n]: Normal Speed",
                GameBase.formatTranslated("SpeedOptionX[i18n]: Speed Factor {0}%", options[2]),
                GameBase.formatTranslated("SpeedOptionX[i18n]: Speed Factor {0}%", options[3]),
                GameBase.formatTranslated("SpeedOptionX[i18n]: Speed Factor {0}%", options[4]),
                GameBase.formatTranslated("SpeedOptionX[i18n]: Speed Factor {0}%", options[5]),
                "SpeedOptionMaximum[i18n]: Maximal Speed"
        };

        boolean desktop;
        if (!ConfigReport.getApp().loader.enabled) {
            desktop = false;
        } else {
            desktop = true;
        }
        // highest speed option offered
        int max = 800;
        // Tracing the cap: offline on a desktop-family platform removes it; offline elsewhere
        // lowers it to 400 when the loader is off; online lowers it to 200 when the loader is off.
        // Every other case keeps 800. A missing service info counts as Platform.UNKNOWN.
        if (((StatePlay) delegate).session.isOffline()) {
            ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
            if ((serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN).family == Platform2.DESKTOP) {
                max = Integer.MAX_VALUE;
            } else if (!desktop) {
                max = 400;
            }
        } else if (!desktop) {
            max = 200;
        }

        LinearLayout verticalLayout = new ScrollSelector(this, max, options);
        verticalLayout.addChild(GameBase.verticalSpacer(15), false);

        for (int i = 0; i < 7; ++i) {
            // Steps above the cap get no button, but the index stays that of the full table.
            // Labels and icon cells therefore keep their positions.
            if (options[i] <= max) {
                // The highlight flag is false for pause and for the step equal to the current
                // world owner's percent, and true for every other step.
                Button layout =
                        new CountBadge(this,
                                ((MenuBuilder) ((StatePlay) delegate).resource)
                                        .buildHighlight(options[i] != 0 && options[i] != ((StatePlay) delegate).session.tracker.currentWorld().state.ownerInfo.percent),
                                options[i],
                                layer);
                // The icon and its box both start at i * 32 in the iconV sheet. Step 3 therefore
                // uses the cell starting at 96, even if earlier steps were skipped.
                layout.setIconForAll(
                        new BlinkingIcon(this,
                                ((MenuBuilder) ((StatePlay) delegate).resource).iconV,
                                i * 32,
                                options[i],
                                new Box(i * 32, 32, 32, 32,
                                        ((MenuBuilder) ((StatePlay) delegate).resource).iconV)));
                // The listener receives the step value, not its index.
                layout.stateListener = new ActionTask(this, options[i], 4);
                final InsetWidget descriptionElement = GameBase
                        .withInsets(layout, 0, 0, -2, -2);

                CharSequence description =
                        MarkupFormatter.replaceTokens(
                                GameBase.translate(descriptions[i]) + "\n\n"
                                        + MarkupFormatter.line(GameBase.translate("KeyboardShortcuts[i18n]: Keyboard Shortcuts"))
                                        + ": "
                                        + GameBase.formatTranslated("KeyXtoPauseOrUnpauseTheGameETC[i18n]: {0} to pause or unpause the game.", IconLinkResolver.keyLink(this.pauseKey, true)) + " "
                                        + GameBase.formatTranslated("KeyXYtoIncreaseOrDecreaseSpeedFactorETC[i18n]: {0}{1} to increase or decrease the speed factor.",
                                        IconLinkResolver.keyLink(this.increaseKey, true), IconLinkResolver.keyLink(this.decreaseKey, true)));

                verticalLayout.addChild(new DelayedHoverPane(descriptionElement, description), false);
            }
        }
        verticalLayout.addChild(GameBase.verticalSpacer(20), false);

        Object boxType = SimpleBoxRenderer.TYPE;
        SimpleBoxFactory border = new SimpleBoxFactory(
                Insets.of(0, 0, 0, 0),
                Size.of(0, 0),
                new ThreePartLayout(((MenuBuilder) ((StatePlay) delegate).resource).labelO,
                        0, 78, 0, 92, 93, 118, false, 1));
        SimpleBoxRenderer layoutGroup = new SimpleBoxRenderer(border);

        // The column is padded inside the framed box, then padded again as a whole and anchored to
        // the right middle.
        return GameBase.rightMiddle(GameBase.withInsets(new ComponentWrapper(layoutGroup,
                        GameBase.withInsets(verticalLayout, 13, 14, 22, 21), 0),
                0, 12, 0, 100));
    }

    /**
     * Uses the tick counter of the session's settings actor when there is one, and the world's
     * turn count otherwise.
     */
    public final int getTurnNumber() {
        final Actor view = ((StatePlay) delegate).session.getSettings();
        if (view != null) {
            return view.tickCounter;
        }
        return ((StatePlay) delegate).session.tracker.currentWorld().getTurnCount();
    }

    /**
     * An actor tied to the account gets a SetValueEffect aimed at its definition id. Without one,
     * a SetSideAction is sent only while watching an offline session; otherwise nothing is
     * submitted.
     */
    public final void setGameSpeed(final int rounds) {
        Actor player = ((StatePlay) delegate).session.findViewByAccount();
        if (player != null) {
            SetValueEffect effect = new SetValueEffect();
            effect.target = player.def.id;
            effect.value = rounds;
            ((StatePlay) delegate).session.tracker.submitInput(effect);
            return;
        }
        GameController session = ((StatePlay) delegate).session;
        if (session.phase == EntryState.WATCH && session.isOffline()) {
            SetSideAction action = new SetSideAction();
            action.side = rounds;
            ((StatePlay) delegate).session.tracker.submitInput(action);
        }
    }
}
