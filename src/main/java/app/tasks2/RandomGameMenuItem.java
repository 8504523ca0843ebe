/*
 * Front-page menu actions. Depending on the kind fixed at construction, execute builds and shows a
 * difficulty dialog, opens the tutorial dialog through DialogLauncher, or exits the app.
 */
package app.tasks2;

import app.collect.Callbacks;
import app.config.ConfigReport;
import app.editor6.DialogLauncher;
import app.game.ui.GameMenuWidget;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.model4.LinearLayout;
import app.setup.GameOptions;
import app.state.GameRegistry;
import app.task.DialogActionHandler;
import app.ui13.GameBase;
import controls.ChoiceList;
import app.ui8.TextLabel;
import game2.AiDifficulty;
import ui.ClientProvider;
import widget.Element;

/**
 * Kind 0 opens the random-game dialog and kind 1 the tutorial dialog. Any other kind (the menu's
 * Quit item) ends the app.
 */
public final class RandomGameMenuItem extends MenuItem {
    public final int kind;

    public RandomGameMenuItem(int color, int iconId, int kind, boolean highlighted, String title) {
        super(title, color, iconId, highlighted);
        this.kind=kind;
    }

    @Override
    public final void execute(MenuItemRow row) {
        switch (this.kind) {
            case 0:
                // Code 20 marks the random-game callbacks, and the tutorial branch uses 21.
                Callbacks callbacks = new Callbacks(20);
                String title = GameBase.translate("RandomGame[i18n]: Random Game");
                String startLabel = GameBase.translate("Start[i18n]: Start");
                String cancelLabel = GameBase.translate("Cancel[i18n]: Cancel");
                // The buttons are passed as Start first and Cancel second.
                GameMenuWidget dialog = new GameMenuWidget(title, new CharSequence[]{startLabel, cancelLabel});
                LinearLayout content = GameBase.verticalBox(6);
                dialog.setContentView(GameBase.withSize(content, 380, 160));
                // The list is sized for every AiDifficulty value and filled in array order, so
                // list position i shows VALUES[i].
                ChoiceList difficultyList = new ChoiceList(AiDifficulty.VALUES.length);

                for(int index = 0; index < AiDifficulty.VALUES.length; ++index) {
                    difficultyList.addItem(AiDifficulty.VALUES[index].toString(), null, null);
                }

                GameOptions options = ClientProvider.getOptions();
                AiDifficulty default_val = AiDifficulty.NORMAL;
                AiDifficulty defaultDifficultyAi = options.difficultyAi;
                // A null saved difficulty falls back to NORMAL.
                AiDifficulty defaultDiff = (defaultDifficultyAi != null ? defaultDifficultyAi : default_val);
                // Selecting by ordinal matches the list position only if VALUES holds the
                // constants in declaration order.
                difficultyList.setSelectedIndex(defaultDiff.ordinal());
                Element spacer = GameBase.verticalSpacer(8);
                String labelText = Strings.concat("AIDifficulty[i18n]: AI Difficulty", ":", new StringBuilder());
                TextLabel label = new TextLabel(labelText);
                // The row holds an 8-unit spacer, the colored "AI Difficulty:" label and the list
                // at width 250, all inside the 380 by 160 box.
                Element[] children = {spacer, Strings.withColor(label, label, -2130706433), GameBase.withWidth(250, difficultyList)};
                content.addChild(new GameSettingsMenu(".-.", children, 0), false);
                // The handler receives the dialog, the list itself and the callbacks, and it is
                // attached before the dialog is shown.
                dialog.listener = new DialogActionHandler(dialog, difficultyList, callbacks);
                GameBase.dialogs.show(dialog);
                break;
            case 1:
                Callbacks tutorialCallbacks = new Callbacks(21);
                DialogLauncher.showTutorialDialog(tutorialCallbacks, GameRegistry.context);
                break;
            default:
                // Any kind other than 0 and 1 exits through the app object from ConfigReport.
                ConfigReport.getApp().exit();
        }
    }

}
