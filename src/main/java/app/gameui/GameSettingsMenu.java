/*
 * Lays out rows vertically or horizontally to build the game settings screen and the sub-rows
 * inside it. The no-argument constructor builds the whole screen from ClientProvider's
 * GameOptions: toggle rows for display and control flags, two zoom pickers, key-binding rows on
 * hardware screens, a difficulty picker and a handicap menu, each handed the same options object.
 * The other constructors build plain groups, including the nested rows the main constructor uses.
 * The mode field picks extra drawing in render, and dismiss takes a group off its WidgetGroup
 * parent and can store a chosen selection.
 */
package app.gameui;

import app.editor.AbstractFontRenderer;
import game2.AiDifficulty;
import app.game.ui2.StatUpdater;
import app.game.ui2.ToggleListener;
import app.graphics.Batch;
import icons.IconLinkResolver;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.render3.BlockHandlerV;
import app.setup.GameOptions;
import app.showcase.MessageUtil;
import app.shortcuts.KeyCode;
import app.shortcuts.ShortcutModifier;
import app.ui13.GameBase;
import app.ui2.LanguageTrialView;
import app.ui8.ListMenu;
import app.ui8.MenuBar;
import app.ui8.TextButton;
import app.ui8.TextLabel;
import locale.ToggleSetting;
import net.sydalor.CallbackRouter;
import ui.ClientProvider;
import widget.Element;
import widget.Widget;

public class GameSettingsMenu extends LinearLayout {
    /**
     * Mode 2 draws a header strip in render, and any other value renders only the children. The
     * orientation constructor sets 2, the full screen sets 3, and the others take the mode from
     * the caller.
     */
    public final int mode;
    /** The entries chosen in this group when it is a filter group; none until chosen. */
    public app.settings.SelectionList selection = new app.settings.SelectionList(new app.collect.ObjectList());

    public GameSettingsMenu(Orientation orientation, int capacity) {
        super(orientation, capacity);
        this.mode = 2;
    }

    /**
     * Takes this group off the screen: it leaves the group that holds it. A chosen selection
     * replaces the entries chosen so far; null (a cancelled choice) keeps them.
     */
    public void dismiss(Object result) {
        // Only a SelectionList result replaces the selection; any other value, null included,
        // leaves it unchanged.
        if (result instanceof app.settings.SelectionList) {
            this.selection = (app.settings.SelectionList) result;
        }
        // The group is removed only when its parent is a WidgetGroup; under any other parent it
        // stays in place.
        if (this.parent instanceof app.model4.WidgetGroup) {
            ((app.model4.WidgetGroup) this.parent).removeChild(this);
        }
    }

    @Override
    public void render(Batch batch) {
        switch (this.mode) {
            case 2:
                // Mode 2 paints a filled strip 38 high from y 16 and a line at y 40, inset one or
                // two pixels at the sides, before the children so they draw over it.
                batch.fillRect(1.0F, 16.0F, (float) (this.width - 2), 38.0F, 1610612736);
                batch.drawLine(2.0F, 40.0F, (float) (this.width - 2), 40.0F, -532660160);
                super.render(batch);
                return;
            default:
                super.render(batch);
                return;
        }
    }

    public GameSettingsMenu() {
        super(Orientation.VERTICAL, 100);
        this.mode = 3;
        // Every row reads its current value from this one options object.
        GameOptions options = ClientProvider.getOptions();
        this.addChild(LanguageTrialView.buildLanguageLabel(GameBase.translate("GameDisplay[i18n]: Game Display")), false);
        // Each toggle row gets the current flag and a ToggleListener on the same options, with a
        // different number per row: 2 to 5 for display, 6 to 8 and 0 for controls, and 1 for the
        // Esc row.
        Element row = LanguageTrialView.buildTrialRow("RenderUnitRadii[i18n]: Render Unit Radii", null, null, options.unitRadii, new ToggleListener(options, 2));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("RenderCloakVision[i18n]: Render Cloak-Vision", null, null, options.cloakVision, new ToggleListener(options, 3));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("RenderLabels[i18n]: Render Labels", null, null, options.labels, new ToggleListener(options, 4));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("Parallax[i18n]: Parallax", null, null, options.parallax, new ToggleListener(options, 5));
        this.addChild(row, false);
        // Six entries, 10% to 35% in steps of 5, which matches the capacity passed.
        ListMenu minZoomMenu = new ListMenu(6);
        StatUpdater updater = new StatUpdater(options, minZoomMenu, 1);
        minZoomMenu.listener = updater;

        int index;
        for (index = 10; index <= 35; index += 5) {
            minZoomMenu.addItem(index + "%", null, null);
            // showMenu is called for the entry equal to zoomMin; if no entry leaves a selection,
            // selectedIndex is below zero and the fallback after the loop runs.
            if (index == options.zoomMin) {
                minZoomMenu.showMenu();
            }
        }

        if (minZoomMenu.selectedIndex < 0) {
            minZoomMenu.showMenu();
        }

        // Twenty-one entries, 100% to 200% in steps of 5; its fallback calls resetSelection rather
        // than showMenu.
        ListMenu maxZoomMenu = new ListMenu(21);
        updater = new StatUpdater(options, maxZoomMenu, 2);
        maxZoomMenu.listener = updater;

        for (index = 100; index <= 200; index += 5) {
            maxZoomMenu.addItem(index + "%", null, null);
            if (index == options.zoomMax) {
                maxZoomMenu.showMenu();
            }
        }

        if (maxZoomMenu.selectedIndex < 0) {
            maxZoomMenu.resetSelection();
        }

        FixedSizeView spacer = GameBase.verticalSpacer(0);
        AlignedWidget label = GameBase.leftMiddle(new TextLabel(GameBase.translate("MinAndMaxZoom[i18n]: Min. & Max. Zoom")));
        // The two zoom pickers share one row with the layout "--", one character per child, capped
        // at 255 wide and built with mode 0, which is horizontal.
        Element zoomMenus = GameBase.limitWidth(255, new GameSettingsMenu("--", new Element[]{minZoomMenu, maxZoomMenu}, 0));
        // Each layout string has one character per child: ".-." here for the spacer, the label and
        // the zoom row.
        Element section = new GameSettingsMenu(".-.", new Element[]{spacer, label, zoomMenus}, 0);
        this.addChild(section, false);
        row = LanguageTrialView.buildLanguageLabel(GameBase.translate("GameControls[i18n]: Game Controls"));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("GameSpeedControls[i18n]: Game Speed Controls", null, null, options.speedControl, new ToggleListener(options, 6));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("CameraFollow[i18n]: Camera: Follow", null, null, options.cameraFollow, new ToggleListener(options, 7));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("GoalHints[i18n]: Goal Hints", null, null, options.detailHinting, new ToggleListener(options, 8));
        this.addChild(row, false);
        row = LanguageTrialView.buildTrialRow("OverviewMap[i18n]: Overview Map", null, null, options.detailOverviewAny, new ToggleListener(options, 0));
        this.addChild(row, false);
        // Key-binding rows are added only when the active screen reports hardware input.
        if (AbstractFontRenderer.getActiveScreen().isHardware()) {
            // The Esc toggle's label embeds a key link for ESCAPE through the {0} placeholder.
            String openMenuLabel = GameBase.formatTranslated("KeyOpenMenuViaX[i18n]: Key: Open Menu via {0}", IconLinkResolver.keyLink(KeyCode.ESCAPE, false));
            row = LanguageTrialView.buildTrialRow(openMenuLabel, null, null, options.keyboardMappingMenuViaEsc, new ToggleListener(options, 1));
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.homeKey, "KeyOpenMenu[i18n]: Key: Open Menu", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.spaceKey, "KeyResetSelection[i18n]: Key: Reset Selection", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, ShortcutModifier.MOD.modifier.key, "KeyReplaceSelection[i18n]: Key: Replace Selection", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, ShortcutModifier.ADD.modifier.key, "KeyAddToSelection[i18n]: Key: Add to Selection", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, ShortcutModifier.SUB.modifier.key, "KeyDelFromSelection[i18n]: Key: Del. from Selection", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.pauseKey, "KeyPauseAndUnpause[i18n]: Key: Pause & Unpause", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.equalKey, "KeyIncreaseSpeed[i18n]: Key: Increase Speed", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.minusKey, "KeyDecreaseSpeed[i18n]: Key: Decrease Speed", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.hKey, "KeyCenterCommander[i18n]: Key: Center Commander", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.bKey, "KeySelCombatTroops[i18n]: Key: Sel. Combat Troops", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.nKey, "KeyNextUnit[i18n]: Key: Next Unit", null);
            this.addChild(row, false);

            // Squad keys start at entry 29 of the key table.
            for (index = 0; index <= GameOptions.n8Key.ordinal() - GameOptions.n1Key.ordinal(); ++index) {
                // The loop runs n8Key.ordinal() - n1Key.ordinal() + 1 times over consecutive table
                // entries; ordinals 7 apart give entries 29 to 36, labelled Squad 1 to 8.
                KeyCode key = KeyCode.keysByIndex[29 + index];
                int squadNumber = index + 1;
                String keyLabel = GameBase.formatTranslated("KeySelectSquadX[i18n]: Key: Select Squad {0}", squadNumber);
                row = LanguageTrialView.buildKeyRow(options, key, keyLabel, null);
                this.addChild(row, false);
            }

            row = LanguageTrialView.buildKeyRow(options, GameOptions.fKey, "KeyUngroup[i18n]: Key: Ungroup", null);
            this.addChild(row, false);
            KeyCode nukeKey = GameOptions.graveKey;
            // The nuke row's hint holds the escaped "then" text with ": ", then key links to
            // n1AltKey and n9Key joined by a dash.
            StringBuilder hint = new StringBuilder();
            MessageUtil.appendEscaped("then[i18n]: then", ": ", hint);
            hint.append(IconLinkResolver.keyLink(GameOptions.n1AltKey, false)).append("-");
            row = LanguageTrialView.buildKeyRow(options, nukeKey, "KeyNukeSelection[i18n]: Key: Nuke Selection", hint.append(IconLinkResolver.keyLink(GameOptions.n9Key, false)).toString());
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.cKey, "KeyBuildOnMap[i18n]: Key: Build on Map", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.eKey, "KeyRotateClockwise[i18n]: Key: Rotate Clockwise", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.qKey, "KeyRotateCounterCW[i18n]: Key: Rotate Counter-CW", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.rKey, "KeyRepair[i18n]: Key: Repair", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.vKey, "KeyUpgrade[i18n]: Key: Upgrade", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.zKey, "KeyRemove[i18n]: Key: Remove", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.tKey, "KeySelectHosted[i18n]: Key: Select Hosted", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.xKey, "KeyStop[i18n]: Key: Stop", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.gKey, "KeyDropTheFlag[i18n]: Key: Drop the Flag", null);
            this.addChild(row, false);
            row = LanguageTrialView.buildKeyRow(options, GameOptions.yKey, "KeyDetonate[i18n]: Key: Detonate", null);
            this.addChild(row, false);
            // Nine more rows appear only when GameOptions.isCco() holds.
            if (GameOptions.isCco()) {
                row = LanguageTrialView.buildKeyRow(options, GameOptions.backspaceKey, "KeyJumpToPresent[i18n]: Key: Jump to Present", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.mKey, "KeyWipeEraseCommands[i18n]: Key: Erase Commands", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.slashKey, "KeyWipeFromHistory[i18n]: Key: Wipe from History", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.commaKey, "KeyWipePastActions[i18n]: Key: Wipe Past Actions", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.periodKey, "KeyWipeFutureActions[i18n]: Key: Wipe Future Actions", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.jKey, "KeyTimePortal[i18n]: Key: Time Portal", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.kKey, "KeyChronoport[i18n]: Key: Chronoport", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.lKey, "KeyChronocopy[i18n]: Key: Chronocopy", null);
                this.addChild(row, false);
                row = LanguageTrialView.buildKeyRow(options, GameOptions.semicolonKey, "KeyChronobomb[i18n]: Key: Chronobomb", null);
                this.addChild(row, false);
            }

            row = LanguageTrialView.buildKeyRow(options, GameOptions.uKey, "KeyOpenAndCloseMiniMap[i18n]: Key: Open & Close Mini Map", null);
            this.addChild(row, false);

            // Option keys start at entry 92 of the key table.
            for (index = 0; index <= GameOptions.f24Key.ordinal() - GameOptions.f1Key.ordinal(); ++index) {
                // The count is f24Key.ordinal() - f1Key.ordinal() + 1; ordinals 23 apart give
                // entries 92 to 115, labelled Option #1 to #24.
                KeyCode key = KeyCode.keysByIndex[92 + index];
                int optionNumber = index + 1;
                String keyLabel = GameBase.formatTranslated("KeyOptionNumX[i18n]: Key: Option #{0}", optionNumber);
                row = LanguageTrialView.buildKeyRow(options, key, keyLabel, null);
                this.addChild(row, false);
            }
        }

        row = LanguageTrialView.buildLanguageLabel(GameBase.translate("GameSetup[i18n]: Game Setup"));
        this.addChild(row, false);
        // One entry more than AiDifficulty.VALUES, because index 0 is the "default" entry.
        ListMenu difficultyMenu = new ListMenu(AiDifficulty.VALUES.length + 1);
        updater = new StatUpdater(options, difficultyMenu, 0);
        difficultyMenu.listener = updater;
        difficultyMenu.addItem(GameBase.translate("default[i18n]: default"), null, null);

        for (index = 0; index < AiDifficulty.VALUES.length; ++index) {
            AiDifficulty[] difficulties = AiDifficulty.VALUES;
            String name = difficulties[index].toString();
            difficultyMenu.addItem(name, null, null);
        }

        // The menu index is ordinal + 1 to step past the default entry, and a null difficulty
        // selects index 0: ordinal 2 gives index 3.
        AiDifficulty difficulty = options.difficultyAi;
        if (difficulty != null) {
            index = difficulty.ordinal() + 1;
        } else {
            index = 0;
        }

        difficultyMenu.setSelectedIndex(index);
        spacer = GameBase.verticalSpacer(0);
        label = GameBase.leftMiddle(new TextLabel(GameBase.translate("Difficulty[i18n]: Difficulty")));
        TextButton difficultyText = new TextButton(GameBase.translate("DifficultyDefaultSetupETC[i18n]: The default difficulty used for newly created games."));
        AlignedWidget difficultyDescription = GameBase.leftMiddle(difficultyText);
        FixedSizeView gap = GameBase.verticalSpacer(2);
        Element difficultyPicker = GameBase.limitWidth(255, difficultyMenu);
        // Five children matched by five layout characters; mode 0 makes this section horizontal.
        section = new GameSettingsMenu(".-...", new Element[]{spacer, label, difficultyDescription, gap, difficultyPicker}, 0);
        this.addChild(section, false);
        MenuBar handicapMenu = new MenuBar();

        for (index = 0; index < ToggleSetting.ALL.length; ++index) {
            String name = ToggleSetting.ALL[index].toString();
            handicapMenu.addItem(name, null, null);
        }

        CallbackRouter router = new CallbackRouter(handicapMenu, 2);
        handicapMenu.popup = router;
        // Here the handicap is read from a fresh ClientProvider.getOptions() rather than from
        // options. Its ordinal indexes ToggleSetting.ALL directly.
        index = ClientProvider.getOptions().handicap.ordinal();
        handicapMenu.setSelectedIndex(index);
        spacer = GameBase.verticalSpacer(0);
        label = GameBase.leftMiddle(new TextLabel(GameBase.translate("Handicaps[i18n]: Handicaps")));
        TextButton handicapText = new TextButton(GameBase.translate("HandicapSystemDefaultETC[i18n]: Will decide If handicaps are enabled by default, i.e. players that are weaker during a game, receive a boost compared to stronger players."));
        AlignedWidget handicapDescription = GameBase.leftMiddle(handicapText);
        gap = GameBase.verticalSpacer(2);
        // The handicap menu fills horizontally in the middle and is capped at 255 wide, like the
        // zoom and difficulty pickers.
        Element handicapPicker = GameBase.limitWidth(255, GameBase.fillXMiddle(handicapMenu));
        section = new GameSettingsMenu(".-...", new Element[]{spacer, label, handicapDescription, gap, handicapPicker}, 0);
        this.addChild(section, false);
    }

    public GameSettingsMenu(String layout, Widget[] children, int mode) {
        // Mode 1 lays out vertically and any other mode horizontally; the capacity is the child
        // count, and addAllChildren places the children by the layout string.
        super(BlockHandlerV.DEFAULT, mode == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL, children.length);
        this.mode = mode;
        GameBase.addAllChildren(this, layout, children);
    }

    public GameSettingsMenu(int capacity, int mode) {
        // Same orientation rule as above, but the group starts empty with the given capacity.
        super(BlockHandlerV.DEFAULT, mode == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL, capacity);
        this.mode = mode;
    }
}
