/*
 * Builds a three-row translation screen inside contentPanel and keeps its submit controls in step
 * with a lock on the current phrase. The first row shows the phrase in a scroll box beside an info
 * box. The second row has the input field, a "Translated by" header with a language selector, the
 * coins row, and a stack of status badges around the submit button. The third row shows the
 * automatic translation and its request button. Both buttons hand their clicks to TranslateTask,
 * which reads phrase, translationApi and the typed text from this panel. Those public fields are
 * set from outside before showLock or either button does anything useful.
 */
package app.admin;

import app.advice.DefaultLabelFactory;
import app.advice.InputStyleBase;
import app.advice.StyleSpec;
import app.cache.locale.LocaleSession;
import app.callback5.PairPredicate;
import app.callbacks.StateUpdater;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import widget.Element;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.geometry.Insets;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.holder.RenderableMarker;
import app.layout2.Orientation;
import app.model4.AlphaBox;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.pending.PendingUser;
import app.profile2.HeaderScreen;
import app.view.AvatarView;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ItemButton;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.widget.LinkedWidget;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;

public final class TranslatePanel extends ViewBase {
    public static final PageProvider LAYOUT_FACTORY = new PageProvider(3);
    public ComponentProvider translator;
    /**
     * Root container; the constructor adds the three rows to it, with a spacer between the second
     * and third.
     */
    public final StateUpdater contentPanel;
    /**
     * Placed in the first row's scroll box, inside a fixed-length wrapper.
     */
    public final TextLabel phraseLabel;
    /**
     * Shown in the third row's scroll box; its label factory is switched to natural horizontal
     * alignment in the constructor.
     */
    public final TextLabel translatedLabel;
    /**
     * The text input the user types into; TranslateTask reads and trims its text on submit.
     */
    public final ItemButton hintLabel;
    public final AvatarView languageSelector;
    public final GameSettingsMenu headerRow;
    public final TextLabel coinsLabel;
    public final GameSettingsMenu coinsRow;
    /**
     * Shares one column with the three badges; showLock shows either this button or lockingBadge.
     */
    public final Button submitButton;
    /**
     * lockedBadge, lockingBadge and bannedBadge are each sized with the submit button's maximum
     * width, so they can stand in its slot.
     */
    public final PaddedWidget lockedBadge;
    public final PaddedWidget lockingBadge;
    public final PaddedWidget bannedBadge;
    /**
     * Asks for an automatic translation through TranslateTask in mode 1.
     */
    public final Button translateButton;
    /**
     * While null, showLock does nothing and the translate button sends no request.
     */
    public LocaleSession translationApi;
    /**
     * The phrase being translated; its fallback's freshness decides whether the lock is held.
     */
    public PendingUser phrase;
    /**
     * The translation already given for the phrase, with its author (the fallback's user); null
     * when the phrase has none.
     */
    public translations.Translation translation;
    /** When the lock on the phrase was last asked for. */
    public long lockAsked;

    /**
     * Returns contentPanel, the container all three rows are added to, as this view's target
     * element.
     */
    @Override
    public final Element getTarget() {
        return contentPanel;
    }

    /**
     * Builds every widget first and then nests them into three left/right rows, each with a
     * 140-wide right column.
     */
    public TranslatePanel() {
        super(Icons.DEFAULT);
        contentPanel = new StateUpdater(this, 11);
        IconLinkResolver icons2 = Icons.DEFAULT;
        TextLabel createLabelPair = new TextLabel((PairPredicate) ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
        phraseLabel = createLabelPair;
        TextLabel createLabelPair2 = new TextLabel((PairPredicate) ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
        translatedLabel = createLabelPair2;
        ((DefaultLabelFactory) (RenderableMarker) createLabelPair2.owner).alignX = Alignment.NATURAL;
        ItemButton itemButton = new ItemButton(((AbstractStyleParser) Diagnostics.currentGame).createInputStyle(), null);
        hintLabel = itemButton;
        // The hint is the translated text with "..." appended.
        itemButton.setHint(GameBase.translate("TranslateHere[i18n]: Translate here") + "...");
        ((InputStyleBase) hintLabel.getModel()).refresh();
        HeaderScreen headerScreen = (HeaderScreen) icons2.getIcon(HeaderScreen.TITLE_STYLE);
        languageSelector = new AvatarView(headerScreen, true);
        languageSelector.callback = new Placement(0);
        // Left part of the header row: a horizontal box built from the shared label layout.
        LinkedWidget withBackground = GameBase.withBackground(-2130706433, new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL));
        TypedLabel translatedByLabel = new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), Strings.joinWithSuffix("TranslatedBy[i18n]: Translated by", ":", new StringBuilder()), 0);
        // Right part: the "Translated by:" label, an empty spacer, then the language selector.
        Element[] lPair5 = {withBackground, new GameSettingsMenu(".-.", new Element[]{GameBase.withBackground(-2130706433, translatedByLabel), GameBase.emptySpacer(), languageSelector}, 0)};
        headerRow = new GameSettingsMenu("..", lPair5, 1);
        TypedLabel typedLabel = new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
        TextLabel textLabel = new TextLabel(new DefaultLabelFactory(new StyleSpec(Insets.of(0, 0, 0, 0), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), -74684, Alignment.POPULAR, Alignment.POPULAR, false)));
        coinsLabel = textLabel;
        // Coins row: a "Coins: " caption followed by coinsLabel.
        GameSettingsMenu lPairCombined = new GameSettingsMenu("-.", new Element[]{GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), Strings.joinWithSuffix("Coins[i18n]: Coins", ": ", new StringBuilder()))), textLabel}, 0);
        coinsRow = lPairCombined;
        Button button = new Button(((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle(), GameBase.translate("Submit[i18n]: Submit"), null, null);
        submitButton = button;
        // Mode 0 makes a click on Submit validate and send the typed text.
        button.stateListener = new TranslateTask(this, 0);
        // Locked badge uses its own style spec, while the locking and banned badges use the shared
        // label factory.
        PaddedWidget lockedPanel = new PaddedWidget(GameBase.padded(GameBase.backgroundBox(805306368, GameBase.insetAll(4, GameBase.centerMiddle(new TextLabel(new DefaultLabelFactory(new StyleSpec(Insets.of(0, 0, 0, 0), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), -40960, Alignment.POPULAR, Alignment.POPULAR, false)), GameBase.translate("lockedna[i18n]: locked: n/a"))))), 3, 3, 6, 6), 0, submitButton.getMaxWidth());
        lockedBadge = lockedPanel;
        PaddedWidget lockingPanel = new PaddedWidget(GameBase.padded(GameBase.backgroundBox(805306368, GameBase.insetAll(4, GameBase.centerMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), GameBase.translate("locking[i18n]: locking"))))), 3, 3, 6, 6), 0, submitButton.getMaxWidth());
        lockingBadge = lockingPanel;
        PaddedWidget bannedPanel = new PaddedWidget(GameBase.padded(GameBase.backgroundBox(805306368, GameBase.insetAll(4, GameBase.centerMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), GameBase.translate("banned[i18n]: banned"))))), 3, 3, 6, 6), 0, submitButton.getMaxWidth());
        bannedBadge = bannedPanel;
        Button inputField3 = new Button(((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle(), Strings.joinWithSuffix("Translate[i18n]: Translate", "...", new StringBuilder()), null, null);
        translateButton = inputField3;
        inputField3.stateListener = new TranslateTask(this, 1);
        LinearLayout left1 = GameBase.verticalBox(8);
        LinearLayout right1 = GameBase.verticalBox(8);
        GameSettingsMenu lPair6 = new GameSettingsMenu("-.", new Element[]{left1, new PaddedWidget(right1, 140, 0)}, 0);
        contentPanel.addChild(new LinkedWidget(150994943, lPair6), true);
        // Row one, left: the phrase label in a scroll box, fixed length 4 inside an outer fixed
        // length 6.
        left1.addChild(GameBase.fixedLength(6, new LinkedWidget(1073741824, new TouchScroller((ResettableCounter) Strings.createScrollLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), (Element) GameBase.fixedLength(4, phraseLabel)))), true);
        // typedLabel is referenced only here, as the content of row one's right-hand info box.
        app.model4.InsetWidget infoBox = GameBase.padded(GameBase.withBackground(-2130706433, typedLabel), 8, 8, 6, 6);
        // The info box is held to 130 wide, with no limit on height.
        right1.addChild(GameBase.constrain(infoBox, 130, Integer.MAX_VALUE), false);
        right1.addChild(GameBase.emptySpacer(), true);
        LinearLayout left2 = GameBase.verticalBox(8);
        LinearLayout right2 = GameBase.verticalBox(8);
        GameSettingsMenu lPair7 = new GameSettingsMenu("-.", new Element[]{left2, new PaddedWidget(right2, 140, 0)}, 0);
        contentPanel.addChild(new LinkedWidget(150994943, lPair7), true);
        // Row two, left: one scroll box holding the input field above the header row.
        left2.addChild(GameBase.padded(new LinkedWidget(1073741824, new TouchScroller((ResettableCounter) Strings.createScrollLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), (Element) GameBase.fixedLength(4, new GameSettingsMenu("-.", new Element[]{hintLabel, headerRow}, 1)))), 6, 6, 0, 6), true);
        right2.addChild(GameBase.emptySpacer(), true);
        right2.addChild(GameBase.padded(coinsRow, 8, 8, 6, 6), false);
        // The banned, locking and locked badges stack above the submit button in a 130-wide
        // column.
        right2.addChild(new PaddedWidget(new GameSettingsMenu("....", new Element[]{bannedPanel, lockingPanel, lockedPanel, submitButton}, 1), 130, 0), false);
        right2.addChild(GameBase.horizontalSpacer(4), false);
        contentPanel.addChild(GameBase.horizontalSpacer(5), false);
        LinearLayout left3 = GameBase.verticalBox(8);
        LinearLayout right3 = GameBase.verticalBox(8);
        GameSettingsMenu lPair8 = new GameSettingsMenu("-.", new Element[]{left3, new PaddedWidget(right3, 140, 0)}, 0);
        contentPanel.addChild(new LinkedWidget(150994943, lPair8), true);
        // Row three opens with the "Automatic Translation via Translation API:" caption above the
        // result.
        left3.addChild(GameBase.padded(GameBase.withBackground(1090519039, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), Strings.joinWithSuffix("AutomaticTranslationViaTranlationAPI[i18n]: Automatic Translation via Translation API", ":", new StringBuilder()), 0)), 6, 0, 4, 0), false);
        left3.addChild(GameBase.fixedLength(6, new LinkedWidget(1073741824, new TouchScroller((ResettableCounter) Strings.createScrollLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), (Element) GameBase.fixedLength(4, GameBase.withBackground(-2130706433, translatedLabel))))), true);
        right3.addChild(GameBase.emptySpacer(), true);
        // The translate button takes the same 130 width as the submit column above it.
        right3.addChild(new PaddedWidget(translateButton, 130, 0), false);
        right3.addChild(GameBase.horizontalSpacer(4), false);
    }

    /**
     * Each frame: the submit button shows while the user holds the lock on the phrase (its
     * fallback is fresh), the locking badge while not; the lock is asked for at most every ten
     * seconds until it is held.
     */
    public void showLock() {
        // Without a phrase there is nothing to lock, and without the API there is no way to ask.
        if (phrase == null || translationApi == null) {
            return;
        }
        // A fresh fallback is taken as the lock being held, so the submit button appears only
        // then.
        boolean locked = phrase.isFresh();
        submitButton.setVisibility(locked ? app.ui.state.Visibility.VISIBLE : app.ui.state.Visibility.INVISIBLE_GONE);
        lockingBadge.setVisibility(locked ? app.ui.state.Visibility.INVISIBLE_GONE : app.ui.state.Visibility.VISIBLE);
        // Throttles lock requests to one per ten seconds: asked at 0 ms, a check at 9,000 ms skips
        // and one at 10,001 ms asks again.
        if (!locked && app.time.DateTime.currentMillis() - lockAsked > 10000L) {
            // The time is stamped before the call, so a lock call that throws still waits out the
            // interval.
            lockAsked = app.time.DateTime.currentMillis();
            translationApi.lock(phrase);
        }
    }
}
