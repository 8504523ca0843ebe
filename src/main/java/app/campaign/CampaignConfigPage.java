/*
 * Builds and shows the configuration dialog for the host's current campaign when perform runs. It
 * reads the campaign through the GameContext held by the context, assembles a themed
 * ButtonPanelStyle for a SaveScreen, then fills a vertical column with rows for name and series,
 * description, protagonist, mission progress, difficulty and a leave button. Only the difficulty
 * dropdown and the leave button act on the campaign: a CampaignAction receives the screen,
 * campaign, dropdown and host, and a PageAction receives the screen, host and a fresh page over
 * the same context. The screen is handed to GameBase.scenes only after every row has been added.
 */
package app.campaign;

import app.actions.CampaignAction;

import alignment.HAlign;
import alignment.VAlign;

import controls.TextButton;

import app.campaigns.Campaign;

import app.gameui.GameSettingsMenu;

import widget.Element;
import app.control.ControlHolder;

import app.dialog.DialogFrame;
import app.dialog.DialogService;

import app.effects.IndexedWrapper;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.ScaledImage;
import app.effects.InsetWrapper;

import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;

import app.align.Alignment;
import app.geometry.Insets;
import app.geometry2.Size;

import app.handlers.PageAction;

import app.scene.Services;

import app.images.Images;

import app.ui8.TextLabel;

import app.markup.Markup;
import app.markup.NumberText;

import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.ContentView;
import app.model4.Spacer;

import app.paint.Paint;
import app.pixel.Canvas;
import audio.volume.AudioSource;
import timeline.Timeline;

import app.film.Picture;

import app.quest.session.QuestCollection;

import app.crash.Diagnostics;

import game2.AiDifficulty;

import app.nodes.Node;
import widget.AbstractContainer;

import app.context.GameContext;

import app.advice.ButtonSkin;

import app.ui.state.ButtonState;

import app.gui.column.Strings;

import app.theme.Theme;

import app.advice.DefaultLabelFactory;

import app.ui3.ClickHandler;

import app.ui13.GameBase;

import app.widgets.SelectBox;

import app.wrap.DropDown;

import com.android.billingclient.api.d;

import game.gui.ButtonPanelStyle;
import app.layout.ButtonPanelView;

public final class CampaignConfigPage implements ClickHandler {
    public final d context;

    public CampaignConfigPage(d context) {
        this.context = context;
    }

    @Override
    public void perform() {
        AbstractContainer scenes = GameBase.scenes;
        d context = this.context;
        QuestCollection host = ((GameContext) context.b).host;
        // This second page over the same context is used only as the argument to the leave
        // button's PageAction near the end of this method.
        CampaignConfigPage page = new CampaignConfigPage(context);
        String title = GameBase.translate("CampaignConfiguration[i18n]: Campaign Configuration");
        Services.DEFAULT.get(DialogService.KEY);

        // Dialog frame style
        ScaledImage icon = Images.toImage(Diagnostics.glyph('\u00d7', 32.0F, 32.0F));
        InsetWrapper iconInset = new InsetWrapper(icon, 8, 7, 5, 3);
        Timeline primaryPaint = Theme.primaryPaint;
        Timeline secondaryPaint = Theme.secondaryPaint;
        DialogFrame frame = new DialogFrame();
        Insets insets = Insets.of(16, 16, 62, 10);
        Size offset = Size.of(0, 0);
        Size defaultOffset = Size.DEFAULT;
        Canvas panelSkin = Theme.current.panelSkin();
        AudioSource buttonSkin = Theme.current.buttonFill();
        HAlign right = HAlign.RIGHT;
        VAlign top = VAlign.TOP;
        Alignment iconAlign = Alignment.of(right, top, 0, 0);
        // Three wrappers share the one inset icon and differ only in the int passed first; the
        // last one is offset again by its own InsetWrapper below.
        IndexedWrapper iconLight = new IndexedWrapper(-1776412, iconInset);
        IndexedWrapper iconDark = new IndexedWrapper(-16777216, iconInset);
        IndexedWrapper iconShadow = new IndexedWrapper(-16777216, iconInset);
        InsetWrapper iconShadowInset = new InsetWrapper(iconShadow, 0, 0, 1, -1);
        EmptyNode empty = EmptyNode.INSTANCE;
        HAlign left = HAlign.LEFT;
        Alignment titleAlign = Alignment.of(left, top, 16, 9);
        Alignment subtitleAlign = Alignment.of(left, top, 0, 9);
        FontMetrics font = ScaledFont.ofWidth(Theme.current.fontFace(), 16.0F);
        TintSettings options = TintSettings.createDefault();
        // The options are changed before withState receives them, so the title font is built from
        // options that are already marked visible.
        options.visible = true;
        ScopedStateNode titleFont = ScopedStateNode.withState(font, options);
        Alignment centerAlign = Alignment.of(HAlign.CENTER, VAlign.MIDDLE, 0, 0);
        // ButtonPanelStyle takes all its parts by position, so reordering these arguments swaps
        // their roles without any compile error; the trailing EmptyNode arguments fill the
        // remaining slots.
        ButtonPanelStyle style = new ButtonPanelStyle(primaryPaint, secondaryPaint, frame, insets, offset, defaultOffset,
                panelSkin, buttonSkin, iconAlign, iconLight, iconDark, iconShadowInset, empty, titleAlign, subtitleAlign,
                100, titleFont, -2631721, centerAlign, empty, empty, empty, empty, empty);
        ButtonPanelView panelView = new ButtonPanelView(style);
        // Mode 0 sends SaveScreen.setActiveRecursive down its default branch, so showing or hiding
        // this dialog never touches the modifier stack.
        SaveScreen screen = new SaveScreen(panelView, null, null, null, 0);
        // The title is set after construction because the constructor was given null for its
        // string.
        screen.label = title;

        // The campaign is read once and used for every row; a null series selects the plain name
        // row in the else branch instead of the name-and-series row.
        Campaign campaign = host.campaigns.current();
        LinearLayout column = GameBase.verticalList(10);
        // The column is wrapped in a 480 by 340 box before any child is added; rows added later
        // still appear because the wrapper holds this same column object.
        screen.setContentView(GameBase.withSize(column, 480, 340));

        // Campaign name, with its series when it belongs to one
        if (campaign.series != null) {
            String name = GameBase.translate(campaign.title);
            AlignedWidget nameBox = GameBase.expanded(GameBase.padded(8, new TextLabel(name)));
            Spacer spacer = GameBase.spacer(8);
            String seriesLabel = Strings.withSuffix("Series[i18n]: Series", ": ", new StringBuilder());
            AlignedWidget seriesCaption = GameBase.alignLeft(GameBase.withColor(-2130706433, new TextLabel(seriesLabel)));
            String series = GameBase.translate(campaign.series);
            Element[] seriesRow = {seriesCaption, GameBase.expanded(GameBase.padded(8, new TextLabel(series)))};
            Element[] titleRow = {nameBox, spacer, new GameSettingsMenu("-.", seriesRow, 0)};
            column.addChild(new GameSettingsMenu("-.-", titleRow, 0), false);
        } else {
            String name = GameBase.translate(campaign.title);
            column.addChild(GameBase.expanded(GameBase.padded(8, new TextLabel(name))), false);
        }
        column.addChild(GameBase.separator(8), false);
        String description = GameBase.translate(campaign.description);
        // The description is the only child added with true as the second argument; every other
        // row and separator passes false.
        column.addChild(GameBase.expanded(GameBase.padded(8, new TextLabel(description))), true);
        column.addChild(GameBase.separator(8), false);

        // Protagonist portrait and name
        DefaultLabelFactory nameStyle = Theme.current.newTextStyle();
        nameStyle.color = -16732433;
        // The protagonist name is translated, parsed as markup, emphasized and built back into a
        // CharSequence, which the label draws with nameStyle.
        CharSequence protagonistName = Markup.build(Markup.emphasize(Markup.parse(GameBase.translate(campaign.protagonist.info.name))));
        String protagonistLabel = Strings.withSuffix("Protagonist[i18n]: Protagonist", ": ", new StringBuilder());
        AlignedWidget protagonistCaption = GameBase.alignRight(GameBase.withColor(-2130706433, new TextLabel(protagonistLabel)));
        Picture portrait = campaign.protagonist.portrait;
        FixedSizeWrapper portraitBox = new FixedSizeWrapper(44, 44, portrait);
        InsetWrapper portraitInset = new InsetWrapper(portraitBox, -9, 0, -41, -9);
        Element[] protagonistParts = {GameBase.centered(new ContentView(portraitInset)), GameBase.space(), new TextLabel(nameStyle, protagonistName)};
        Element[] protagonistRow = {protagonistCaption, GameBase.expanded(GameBase.padded(8, new GameSettingsMenu(".-.", protagonistParts, 0)))};
        column.addChild(new GameSettingsMenu("--", protagonistRow, 0), false);
        column.addChild(GameBase.separator(8), false);

        // Completed missions out of total
        DefaultLabelFactory progressStyle = Theme.current.newTextStyle();
        progressStyle.color = -16711936;
        // Both counts go through NumberText.format with 2 before markup; with 3 of 12 missions
        // done, the text is the formatted 3, then " / ", then the formatted 12.
        CharSequence progress = Markup.build(Markup.emphasize(Markup.parse(NumberText.format(2, campaign.completedMissions()) + " / " + NumberText.format(2, campaign.missions.size))));
        String progressLabel = Strings.withSuffix("Mission Progress[i18n]: Mission Progress", ": ", new StringBuilder());
        Element[] progressRow = {GameBase.alignRight(GameBase.withColor(-2130706433, new TextLabel(progressLabel))),
                GameBase.expanded(GameBase.padded(8, GameBase.alignLeft(new TextLabel(progressStyle, progress))))};
        column.addChild(new GameSettingsMenu("--", progressRow, 0), false);
        column.addChild(GameBase.separator(8), false);

        // Difficulty choice, preselecting the campaign's current one
        ControlHolder difficultyBox = new DropDown(16);
        Element control = difficultyBox.control;
        // Items are added in AiDifficulty.VALUES order, so selectLast marks the one just added when
        // it equals the campaign's difficulty; if none matches, no preselection is made.
        for (AiDifficulty difficulty : AiDifficulty.VALUES) {
            // The dropdown's control must be a SelectBox, or this cast throws ClassCastException
            // on the first difficulty.
            SelectBox select = (SelectBox) control;
            select.list.addItem(difficulty.toString(), null, null);
            if (difficulty == campaign.difficulty) {
                select.list.selectLast();
            }
        }
        // The listener is attached only after all items and the preselection are in place, so the
        // selectLast calls in the loop cannot reach onDifficulty.
        CampaignAction onDifficulty = new CampaignAction(screen, campaign, difficultyBox, host, 8);
        ((SelectBox) control).list.listener = onDifficulty;
        String difficultyLabel = Strings.withSuffix("Difficulty[i18n]: Difficulty", ": ", new StringBuilder());
        Element[] difficultyRow = {GameBase.alignRight(GameBase.withColor(-2130706433, new TextLabel(difficultyLabel))), difficultyBox.control};
        column.addChild(new GameSettingsMenu("--", difficultyRow, 0), false);

        TextButton leaveButton = new TextButton(14);
        String leaveLabel = Strings.withSuffix("LeaveCampaign[i18n]: Leave Campaign", " \u27b2", new StringBuilder());
        leaveButton.model.label.setText(leaveLabel);
        // The button is enabled and highlighted from the start; its caption carries the arrow
        // suffix, while the row caption beside it reads Save & Exit.
        leaveButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
        leaveButton.setOnClick(new PageAction(screen, host, page, 6));
        String saveLabel = Strings.withSuffix("SaveAndExit[i18n]: Save & Exit", ": ", new StringBuilder());
        Element[] saveRow = {GameBase.alignRight(GameBase.withColor(-2130706433, new TextLabel(saveLabel))), leaveButton};
        column.addChild(new GameSettingsMenu("--", saveRow, 0), false);
        scenes.show(screen);
    }
}
