/*
 * Shows the movement speed, an amphibious marker and, optionally, the maximum range of the
 * selected piece or, without one, of a model. Each update multiplies the model's speed and range
 * by 100 and divides by Vec3i.scale for the HUNDREDS format, toggling the marker and the range
 * row.
 */
package app.serverlist;

import static app.ui.state.Visibility.INVISIBLE_GONE;
import static app.ui.state.Visibility.VISIBLE;
import static app.ui13.GameBase.aligned;
import static app.ui13.GameBase.horizontalSpacer;
import static app.ui13.GameBase.sized;
import static app.ui13.GameBase.tinted;
import static app.ui13.GameBase.translate;

import app.codec.Levels;
import app.codec.Vec3i;
import controller.GameController;
import app.ui8.DelayedHoverPane;
import widget.Element;
import app.format.ScaledFormat;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model5.Model;
import app.model5.Piece;
import app.showcase.MessageUtil;
import app.widget.TimedValue;
import app.widget.ValueHolder;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.LinearLayout;

/**
 * Unit statistics panel.
 */
public final class MovementPanel extends LinearLayout {

    /** The current actor for the HUD. */
    public Piece actor;

    /** The model shown when no actor is selected. */
    public Model model;

    public final TimedValue speedValue;
    public final ValueHolder amphibious;
    public final TimedValue rangeValue;
    public final LinearLayout rangeRow;
    /**
     * When false, the range row is hidden on every update that finds a moving model.
     */
    public final boolean showRange;

    public MovementPanel(final GameController context, final boolean includeRange) {
        super(Orientation.VERTICAL, 8);

        showRange = includeRange;

        ContentView partIcon = new ContentView(context.network.arena.iconObjectWay);
        speedValue = new TimedValue();
        speedValue.scale = ScaledFormat.HUNDREDS;
        amphibious = new ValueHolder(null);
        // The marker text is fixed here; update only toggles its visibility.
        amphibious.setText("[" + translate("Amphibious[i18n]: Amphibious") + "]");
        AlignedWidget label = aligned(sized(partIcon, 20, 20));
        String helpTag = translate("UnitSpeed[i18n]: Unit Speed");
        DelayedHoverPane labelPane = new DelayedHoverPane(label, helpTag);

        Element[] children = {
                labelPane,
                MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                speedValue,
                tinted(0x80FFFFFF, new ValueHolder(new StringBuilder("/").append("secondABB[i18n]: sec").toString())),
                horizontalSpacer(5),
                amphibious
        };

        GameSettingsMenu speed = new GameSettingsMenu("......", children, 0);
        addChild(speed, false);


        ContentView rangeIcon = new ContentView(context.network.arena.iconObjectLen);
        rangeValue = new TimedValue();
        rangeValue.scale = ScaledFormat.HUNDREDS;

        label = aligned(sized(rangeIcon, 20, 20));
        helpTag = translate("MaximumRange[i18n]: Maximum Range");
        labelPane = new DelayedHoverPane(label, helpTag);
        Element[] rangeChildren = {
                labelPane,
                MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                rangeValue
        };

        rangeRow = new GameSettingsMenu("...", rangeChildren, 0);
        addChild(rangeRow, false);
    }

    @Override
    public final void update(final Clock c) {
        Model selectedModel = actor != null ? actor.model : model;

        // Nothing changes when there is no model or it is not marked isMov, so the previous values
        // stay on screen.
        if (selectedModel != null && selectedModel.isMov) {
            // current speed
            long speed = (selectedModel.mountData.waySpeed * 100L) / Vec3i.scale;
            speedValue.setTime(speed);

            // The marker is shown only when the run type is Levels.ALL.
            amphibious.setVisibility(selectedModel.mountData.getRunType() == Levels.ALL ? VISIBLE : INVISIBLE_GONE);
            // maximum range
            if (showRange && selectedModel.mountData.limited && selectedModel.mountData.lenLimit > 0) {
                rangeRow.setVisibility(VISIBLE);
                long range = (selectedModel.mountData.lenLimit * 100L) / Vec3i.scale;
                rangeValue.setTime(range);
            } else {
                rangeRow.setVisibility(INVISIBLE_GONE);
            }
        }

        super.update(c);
    }

}
