/*
 * Shows the hit points, per-weapon defense ratings and shield of the selected piece or, when no
 * piece is set, of a model. update refreshes the hit-point and shield rows every frame. The
 * per-weapon texts are written only by updateDefenseLabels, which callers must invoke themselves
 * when the selection changes. Current hit points and shield appear only for a piece; for a bare
 * model only the totals are shown.
 */
package app.serverlist;

import static text.markup.MarkupFormatter.tint;
import static app.ui.state.Visibility.INVISIBLE_GONE;
import static app.ui.state.Visibility.VISIBLE;
import static app.ui13.GameBase.aligned;
import static app.ui13.GameBase.fixedLength;
import static app.ui13.GameBase.formatTranslated;
import static app.ui13.GameBase.horizontalSpacer;
import static app.ui13.GameBase.leftMiddle;
import static app.ui13.GameBase.padded;
import static app.ui13.GameBase.sized;
import static app.ui13.GameBase.tinted;
import static app.ui13.GameBase.translate;
import static app.gui.Gui.withWidth;

import controller.GameController;
import app.ui8.DelayedHoverPane;
import widget.Element;
import app.format.ScaledFormat;
import alignment.HAlign;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import text.markup.MarkupFormatter;
import app.model5.Model;
import app.model5.Piece;
import app.model5.WeaponDef;
import game.Scenario;
import app.showcase.MessageUtil;
import style.Tag;
import app.widget.TimedValue;
import app.widget.ValueHolder;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model4.WidgetGroup;

/**
 * Unit statistics panel.
 */
public final class DefensePanel extends LinearLayout {

    /** The current selected actor. */
    public Piece actor;

    /** The model shown when no actor is selected. */
    public Model model;

    public final GameController game;
    /**
     * When false, updateDefenseLabels hides the per-weapon row instead of filling it.
     */
    public final boolean showValues;
    public final ValueHolder healthSeparator;
    public final TimedValue healthValue;
    public final TimedValue healthTotal;
    public final ValueHolder[] healthDefenseLabels;
    /**
     * healthRow holds the per-weapon defense grid, not the hit-point row, and its visibility
     * follows showValues.
     */
    public final LinearLayout healthRow;
    public final ValueHolder shieldSeparator;
    public final TimedValue shieldValue;
    public final TimedValue shieldTotal;
    public final LinearLayout shieldRow;

    public DefensePanel(final GameController context, final boolean differentiateValues) {
        super(Orientation.VERTICAL, 8);
        game = context;
        showValues = differentiateValues;

        ContentView heroes = new ContentView(context.network.arena.iconObjectPad);
        healthValue = new TimedValue();
        // The UNIT scale is applied to all four hit-point and shield values.
        healthValue.scale = ScaledFormat.UNIT;
        healthSeparator = new ValueHolder("/");
        healthTotal = new TimedValue();
        healthTotal.scale = ScaledFormat.UNIT;
        AlignedWidget label = aligned(sized(heroes, 20, 20));
        String helpTag = translate("HealthPoints[i18n]: Health Points");
        DelayedHoverPane labelPane = new DelayedHoverPane(label, helpTag);

        Element[] children = {
                labelPane,
                MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                healthValue,
                tinted(0x80FFFFFF, healthSeparator),
                healthTotal
        };

        GameSettingsMenu health = new GameSettingsMenu(".....", children, 0);
        addChild(health, false);


        // defenses
        Scenario scenario = context.tracker.getWorld().board;

        // The grid and the label array are sized by the scenario's weapon count at construction,
        // and updateDefenseLabels indexes them with the same count.
        WidgetGroup defenses = fixedLength(scenario.getWeaponCount());
        healthDefenseLabels = new ValueHolder[scenario.getWeaponCount()];

        for (int i = 0; i < scenario.getWeaponCount(); i ++) {
            WeaponDef weaponDef = scenario.getWeaponAt(i);

            ContentView defenseIcon = new ContentView(context.network.findWeaponFx(weaponDef.id).shape);
            healthDefenseLabels[i] = new ValueHolder(null);
            ((Tag) healthDefenseLabels[i].getTag()).align = HAlign.RIGHT;
            AlignedWidget iconBox = aligned(padded(defenseIcon, 0, 0, 1, 1));
            CharSequence tooltipText = MarkupFormatter.replaceTokens(formatTranslated("DefenseAgainstX[i18n]: {LINE}Defense Against{/LINE}: {0}", translate(weaponDef.info)));
            DelayedHoverPane attack = new DelayedHoverPane(iconBox, tooltipText);

            ValueHolder separator = new ValueHolder(": ");
            ((Tag) separator.getTag()).align = HAlign.RIGHT;

            Element[] defenseChildren = {
                    attack,
                    leftMiddle(tinted(0x80FFFFFF, separator)),
                    leftMiddle(healthDefenseLabels[i])
            };

            GameSettingsMenu element = new GameSettingsMenu("...", defenseChildren, 0);
            defenses.appendChild(withWidth(80, element));
        }
        Element[] rightColumn = {
                horizontalSpacer(20),
                MessageUtil.createHandler(0, "[=]: "),
                defenses
        };

        healthRow = new GameSettingsMenu("..-", rightColumn, 0);
        addChild(healthRow, false);

        // shield
        ContentView shieldIcon = new ContentView(context.network.arena.iconObjectDef);
        shieldValue = new TimedValue();
        shieldValue.scale = ScaledFormat.UNIT;
        shieldSeparator = new ValueHolder("/");
        shieldTotal = new TimedValue();
        shieldTotal.scale = ScaledFormat.UNIT;

        label = aligned(sized(shieldIcon, 20, 20));
        helpTag = translate("Shield[i18n]: Shield");
        labelPane = new DelayedHoverPane(label, helpTag);
        Element[] shieldChildren = {
                labelPane,
                MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                shieldValue,
                tinted(0x80FFFFFF, shieldSeparator),
                shieldTotal
        };

        shieldRow = new GameSettingsMenu(".....", shieldChildren, 0);
        addChild(shieldRow, false);
    }

    public final void updateDefenseLabels() {
        // A piece takes priority over model. With neither set, the labels keep their previous
        // text.
        Model selectedModel = actor != null ? actor.model : model;
        Scenario scenario = game.tracker.getWorld().board;

        if (selectedModel != null) {
            if (showValues) {
                healthRow.setVisibility(VISIBLE);

                // defenses
                for (int i = 0; i < scenario.getWeaponCount(); i ++) {
                    WeaponDef weaponDef = scenario.getWeaponAt(i);

                    int health = selectedModel.hitInfo.padArmor.rankOf(weaponDef);
                    CharSequence value;
                    if (health == Integer.MAX_VALUE) {
                        // using shield for this weapon
                        int shield = selectedModel.hitInfo.defArmor.rankOf(weaponDef);
                        // A rank of 0 or less shows a tinted none, and 1 to 99 shows a tinted
                        // percent. A rank of 100 or more shows plain text: max for a shield rank,
                        // the number itself for a health rank. For example, shield 40 gives a
                        // tinted 40%, and health 150 gives an untinted 150%.
                        value = shield < 100 ? (
                                (shield <= 0) ? tint(0xFFFF6000, translate("none[i18n]: none")) : tint(0xFFFF6000, shield + "%")
                        ) : translate("max[i18n]: max");
                    } else {
                        value = health < 100 ? (
                                (health <= 0) ? tint(0xFFFF6000, translate("none[i18n]: none")) : tint(0xFFFF6000, health + "%")
                        ) : health + "%";
                    }
                    healthDefenseLabels[i].setText(value);
                }
            } else {
                healthRow.setVisibility(INVISIBLE_GONE);
            }
        }
    }

    @Override
    public final void update(final Clock c) {
        // Nothing changes when the model is missing or not marked isHit, so the rows keep the
        // previous selection's values.
        Model selectedModel = actor != null ? actor.model : model;

        if (selectedModel != null && selectedModel.isHit) {
            if (actor != null) {
                // With a piece, its current hp fills the value. For a model alone, the value and
                // separator are removed so only the total remains.
                healthValue.setTime(actor.combatant.hp);
                healthValue.setVisibility(VISIBLE);
                healthSeparator.setVisibility(VISIBLE);
            } else {
                healthValue.setVisibility(INVISIBLE_GONE);
                healthSeparator.setVisibility(INVISIBLE_GONE);
            }

            healthTotal.setTime(selectedModel.hitInfo.padLimit);

            // The shield row appears only when the model has a shield; otherwise it is removed
            // from the layout.
            if (selectedModel.hitInfo.hasDefShield()) {
                shieldRow.setVisibility(VISIBLE);

                if (actor != null) {
                    // A negative current shield is shown as 0.
                    short shield = actor.combatant.shield < 0 ? 0 : actor.combatant.shield;

                    shieldValue.setTime(shield);
                    shieldValue.setVisibility(VISIBLE);
                    shieldSeparator.setVisibility(VISIBLE);
                } else {
                    shieldValue.setVisibility(INVISIBLE_GONE);
                    shieldSeparator.setVisibility(INVISIBLE_GONE);
                }

                shieldTotal.setTime(selectedModel.hitInfo.defLimit);
            } else {
                shieldRow.setVisibility(INVISIBLE_GONE);
            }
        }

        super.update(c);
    }
}
