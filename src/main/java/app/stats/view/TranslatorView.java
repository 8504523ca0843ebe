/*
 * Adapts one wrapped view, held by ForwardingView as target, to many different screens. Each
 * method casts target to the type it expects (TitlePanel, FormView, ToolbarState, CacheScreen,
 * VoteDialog and others), then reads or fills that screen's fields. A method whose type does not
 * match target throws ClassCastException, so callers must use only the methods that fit the view
 * they wrapped. The list methods forward to a TitlePanel's list, the bind and show methods build
 * widget rows into a page, and buildTranslators checks the checkbox settings before building a
 * TranslationRouter.
 */
package app.stats.view;

import app.account.AccountMode;
import app.achievements.AchievementData;
import app.admin.CacheScreen;
import app.awards.AwardEditScreen;
import app.awards.AwardListPanel;
import app.backend.BackendRegistry;
import app.cache.locale.LocalizedCache;
import app.calendar.EventDetailsPanel;
import app.calendar.EventHandler;
import app.calendar.GameSetupListPage;
import app.calendar.ScheduleStore;
import app.calendar.TaskHolder;
import app.calendar.WareEditorScreen;
import app.codec3.Objective;
import app.codec3.Quest;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor4.I18nHandler;
import app.error.FatalError;
import app.flags.AccessPolicy;
import app.format.PercentFormat;
import app.format.ScaleFormat;
import app.game.ui.FormView;
import app.game.ui.TitlePanel;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import locale.AppLocale;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.network.NetworkManager;
import app.payment.PurchaseView;
import app.pending.PendingHandle;
import app.pixel.Canvas;
import app.rating.RatingRecord;
import app.rating.RatingStats;
import app.room.GameTypeSelector;
import app.skin.AbstractStyleParser;
import app.task.ViewBinder;
import app.translate.GoogleTranslator;
import app.translate.MicrosoftTranslator;
import app.translate.MyMemoryTranslator;
import app.translate.TranslationRouter;
import app.translate.YandexTranslator;
import menus.ToolbarState;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui11.ActionHandler;
import app.ui13.GameBase;
import app.ui7.ClientState;
import app.ui8.OrientedBox;
import app.ui8.PressState2;
import app.ui8.StateListener;
import app.ui8.TextLabel;
import voting.VoteDialog;
import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import ui.widget.SelectableListModel;
import ui.widget.ViewGroup;
import ui.widget.Widget;
import widget.Element;

/**
 * Holds no state of its own; every method reads from or writes to target.
 */
public class TranslatorView extends ForwardingView implements SelectableListModel {

    /**
     * kind 16 wraps the view that Icons.DEFAULT returns for TitlePanel.POOL. Any other kind, for
     * example 0, wraps the one returned for FormView.FACTORY.
     */
    public TranslatorView(int kind) {
        super((ViewBase) (kind == 16 ? Icons.DEFAULT.getIcon(TitlePanel.POOL) : Icons.DEFAULT.getIcon(FormView.FACTORY)));
    }

    /**
     * Each list operation passes unchanged to the TitlePanel's list, so index rules and
     * out-of-range behaviour are that list's.
     */
    @Override
    public void removeAt(int i) {
        ((TitlePanel) target).list.removeAt(i);
    }

    @Override
    public void setSelectedIndex(int i) {
        ((TitlePanel) target).list.setSelectedIndex(i);
    }

    @Override
    public void addItem(CharSequence item, Canvas normal, Canvas pressed) {
        ((TitlePanel) target).list.addItem(item, normal, pressed);
    }

    @Override
    public void insertItem(int index, CharSequence item, Canvas normal, Canvas pressed) {
        ((TitlePanel) target).list.insertItem(index, item, normal, pressed);
    }

    @Override
    public void setItem(int index, CharSequence item, Canvas normal, Canvas pressed) {
        ((TitlePanel) target).list.setItem(index, item, normal, pressed);
    }

    @Override
    public int getItemCount() {
        return ((TitlePanel) target).list.getItemCount();
    }

    /**
     * Appends one bound entry for languageList to a GameSetupListPage. The editor screen is
     * fetched through the page's delegate, wrapped in a ViewBinder, and given an I18nHandler, an
     * ActionTask owner and the page background. It is then bound and added with a divider below
     * it.
     */
    public void showTranslations(Quest languageList) {
        GameSetupListPage adapter = (GameSetupListPage) target;
        LinearLayout container = GameBase.verticalBox(2);
        // delegate must be an IconLinkResolver that yields a WareEditorScreen for editorKey, or
        // the casts throw.
        WareEditorScreen screen = (WareEditorScreen) ((IconLinkResolver) adapter.delegate).getIcon(WareEditorScreen.editorKey);
        ViewBinder service = new ViewBinder(screen, 6);
        screen.imageTask = new I18nHandler(service, 23);
        // The handler, owner and content are all assigned before bindTeam runs, so the binding
        // sees the fully wired screen.
        service.owner = new ActionTask(adapter, service, container, 29, false);
        screen.content = adapter.background;
        // The setup and the seat are both looked up on the page using the same languageList.
        service.bindTeam(languageList, adapter.findSetup(languageList), adapter.findSeat(languageList));
        container.addChild(service, false);
        container.addChild(new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL), false);
        // Each call appends a new container; this method removes no earlier entries.
        adapter.layout.addChild(container, false);
    }

    /**
     * Follows the same pattern for a ScheduleStore. An EventDetailsPanel is wrapped and given an
     * EventHandler and a TaskHolder owner. It is bound to engineFeed with its matching event and
     * task items, then added to refreshQueue.
     */
    public void bindResults(Objective engineFeed) {
        ScheduleStore adapter = (ScheduleStore) target;
        LinearLayout container = GameBase.verticalBox(2);
        EventDetailsPanel screen = (EventDetailsPanel) ((IconLinkResolver) adapter.delegate).getIcon(EventDetailsPanel.KEY);
        ViewBinder service = new ViewBinder(screen, 7);
        screen.handler = new EventHandler(service, 2);
        service.owner = new TaskHolder(adapter, service, container, 0);
        // colorScheme.contextProvider must be a NetworkManager. The edit button is VISIBLE only
        // when AccessPolicy.canAccess grants its session access; otherwise it is INVISIBLE.
        Visibility visibility = AccessPolicy.canAccess(((NetworkManager) adapter.colorScheme.contextProvider).session, false) ? Visibility.VISIBLE : Visibility.INVISIBLE;
        screen.editButton.setVisibility(visibility);
        service.bindEntry(engineFeed, adapter.findEventItem(engineFeed), adapter.findTaskItem(engineFeed));
        container.addChild(service, false);
        container.addChild(new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL), false);
        adapter.refreshQueue.addChild(container, false);
    }

    /**
     * Follows the same pattern for an AwardListPanel, using an ActionHandler and a BackendRegistry
     * owner. The binder is bound with bindKind and its container is added to content.
     */
    public void bindLanguages(AchievementData languageList) {
        AwardListPanel multiChoiceMediator = (AwardListPanel) target;
        LinearLayout container = GameBase.verticalBox(2);
        AwardEditScreen screen = (AwardEditScreen) ((IconLinkResolver) multiChoiceMediator.delegate).getIcon(AwardEditScreen.KEY);
        ViewBinder service = new ViewBinder(screen, 9);
        screen.handler = new ActionHandler(service, 18);
        service.owner = new BackendRegistry(multiChoiceMediator, service, 12);
        // The settings panel is shown only when the current user's mode is ENABLED_ROOT, and any
        // other mode hides it. session and currentUser are read without null checks, so both must
        // be set.
        Visibility visibility = ((NetworkManager) multiChoiceMediator.provider.contextProvider).session.currentUser.mode == AccountMode.ENABLED_ROOT ? Visibility.VISIBLE : Visibility.INVISIBLE;
        screen.settingsPanel.setVisibility(visibility);
        service.bindKind(languageList);
        container.addChild(service, false);
        container.addChild(new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL), false);
        multiChoiceMediator.content.addChild(container, false);
    }

    /**
     * Reads the state listener from the FormView's button model; setSettings writes the same
     * field.
     */
    public StateListener getSettings() {
        return ((FormView) target).model.stateListener;
    }

    /**
     * Validation runs before anything is built. The YandexTranslator, GoogleTranslator and
     * MicrosoftTranslator keys are checked in that order, so when two keys are missing the first
     * in that order is the one reported.
     */
    public TranslationRouter buildTranslators() throws FatalError {
        ToolbarState keywordsField = (ToolbarState) target;
        // A checked box whose key text is null throws FatalError. An unchecked box skips its key
        // check entirely.
        if (keywordsField.styleItem.checked && keywordsField.colorItem.getTextString() == null) {
            throw new FatalError("YandexTranslateAPIKeyMissingETC[i18n]: Yandex.Translate API key missing.", null, 0);
        } else if (keywordsField.alignItem.checked && keywordsField.fontItem.getTextString() == null) {
            throw new FatalError("GoogleTranslateAPIKeyMissingETC[i18n]: Google Translate API key missing.", null, 0);
        } else if (keywordsField.tagItem.checked && keywordsField.sizeItem.getTextString() == null) {
            throw new FatalError("MicrosoftTranslatorAPIKeyMissingETC[i18n]: Microsoft Translator API key missing.", null, 0);
        } else {
            // Each checked translator is passed to reset in a fixed order: MyMemory, Yandex,
            // Google, Microsoft. For example, with form and alignItem checked, reset gets a
            // MyMemoryTranslator and then a GoogleTranslator. With no box checked, the router is
            // returned without any reset call.
            TranslationRouter settings = new TranslationRouter(8);
            // MyMemoryTranslator has no key check above, so its labelItem text is passed as it is.
            if (keywordsField.form.checked) {
                settings.reset(new MyMemoryTranslator(keywordsField.labelItem.getTextString(), null));
            }

            if (keywordsField.styleItem.checked) {
                settings.reset(new YandexTranslator(keywordsField.colorItem.getTextString()));
            }

            if (keywordsField.alignItem.checked) {
                settings.reset(new GoogleTranslator(keywordsField.fontItem.getTextString()));
            }

            if (keywordsField.tagItem.checked) {
                settings.reset(new MicrosoftTranslator(keywordsField.sizeItem.getTextString()));
            }

            return settings;
        }
    }

    /**
     * Returns the first slot of the FormView model's icons array, whatever iconId is passed.
     */
    public Canvas getIcon(PressState2 iconId) {
        PressState2 normal = PressState2.NORM;
        return ((FormView) target).model.icons[0];
    }

    /** Sets the button's icon for every press state. */
    public void setIcon(Canvas canvas) {
        ((FormView) target).model.setIconForAll(canvas);
    }

    /** Runs action on every click of the button. */
    public void setAction(Runnable action) {
        ((FormView) target).model.setAction(action);
    }

    /**
     * Fills four labels of a PurchaseView from a ClientState. Given null, it sets all four labels
     * to null.
     */
    public void showTotals(ClientState localPayments) {
        PurchaseView paymentList = (PurchaseView) target;
        TextLabel titleField = paymentList.messageLabel;
        TextLabel totalField = paymentList.footer;
        TextLabel creditField = paymentList.titleLabel;
        TextLabel dateField = paymentList.header;
        if (localPayments != null) {
            // The date label shows the translated host with its tokens replaced. The credit and
            // title labels each call route on channel for transport and show the resulting text.
            dateField.setText(MarkupFormatter.replaceTokens(GameBase.translate(localPayments.host)));
            creditField.setText(MarkupFormatter.replaceTokens(localPayments.channel.route(localPayments.transport).text()));
            // The total label gets the translated caption followed by ": ".
            totalField.setText(GameBase.translate("Total[i18n]: Total") + ": ");
            titleField.setText(MarkupFormatter.replaceTokens(localPayments.channel.route(localPayments.transport).text()));
        } else {
            dateField.setText(null);
            creditField.setText(null);
            totalField.setText(null);
            titleField.setText(null);
        }

    }

    /**
     * Makes every option group of a GameTypeSelector VISIBLE except bettingCoins, which is set to
     * INVISIBLE_GONE. The groups are set from singleMatch back to passwordProtected.
     */
    public void showAll() {
        GameTypeSelector multiChoiceMediator = (GameTypeSelector) target;
        ViewGroup passwordProtected = multiChoiceMediator.passwordProtected;
        ViewGroup publiclyViewable = multiChoiceMediator.publiclyViewable;
        ViewGroup incognitoMode = multiChoiceMediator.incognitoMode;
        ViewGroup numberOfPlayers = multiChoiceMediator.numberOfPlayers;
        ViewGroup bettingCoins = multiChoiceMediator.bettingCoins;
        ViewGroup sponsoredCoins = multiChoiceMediator.sponsoredCoins;
        ViewGroup sponsoredMap = multiChoiceMediator.sponsoredMap;
        ViewGroup rankedEvent = multiChoiceMediator.rankedEvent;
        ViewGroup ratedGame = multiChoiceMediator.ratedGame;
        ViewGroup competition = multiChoiceMediator.competition;
        ViewGroup singleMatch = multiChoiceMediator.singleMatch;
        singleMatch.setVisibility(Visibility.VISIBLE);
        competition.setVisibility(Visibility.VISIBLE);
        ratedGame.setVisibility(Visibility.VISIBLE);
        rankedEvent.setVisibility(Visibility.VISIBLE);
        sponsoredMap.setVisibility(Visibility.VISIBLE);
        sponsoredCoins.setVisibility(Visibility.VISIBLE);
        bettingCoins.setVisibility(Visibility.INVISIBLE_GONE);
        numberOfPlayers.setVisibility(Visibility.VISIBLE);
        incognitoMode.setVisibility(Visibility.VISIBLE);
        publiclyViewable.setVisibility(Visibility.VISIBLE);
        passwordProtected.setVisibility(Visibility.VISIBLE);
    }

    /**
     * Rebuilds a CacheScreen's list from scratch. Children are removed first, so a null cache
     * leaves the list empty and calling this again does not duplicate rows.
     */
    public void showStatistics(LocalizedCache languageCache) {
        CacheScreen adapter = (CacheScreen) target;
        LinearLayout cacheList = adapter.cache;
        GameSettingsMenu layout;
        cacheList.removeAllChildren();
        if (languageCache != null) {
            // Entries are copied into an ObjectList presized to the count cast to int, then sorted
            // by CacheScreen.SIZE. The rows therefore follow that sort order rather than the
            // cache's own order.
            ObjectList localizedCacheList1 = new ObjectList((int) languageCache.getCount(), true);

            int i;
            // i is widened to long for the comparison because getCount returns a long.
            for (i = 0; (long) i < languageCache.getCount(); ++i) {
                localizedCacheList1.add(languageCache.getEntry((long) i));
            }

            localizedCacheList1.sortBy(CacheScreen.SIZE);
            cacheList.addChild(GameBase.horizontalSpacer(8), false);
            // The first summary row shows the number of languages, with its caption on the tinted
            // background.
            layout = new GameSettingsMenu("-.", new Element[]{GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), Strings.joinWith("NumberOfLanguages[i18n]: Number of Languages", ": ", new StringBuilder()))), new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), String.valueOf(languageCache.getCount()))}, 0);
            cacheList.addChild(GameBase.withMargins(layout, 8, 8, 0, 0), false);
            cacheList.addChild(GameBase.horizontalSpacer(4), false);
            // The second summary row takes the phrase count from the cache's entry 0
            // handle.endTime. It shows 0 for an empty cache, so getEntry(0) is never called on an
            // empty cache.
            layout = new GameSettingsMenu("-.", new Element[]{GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), Strings.joinWith("NumberOfPhrases[i18n]: Number of Phrases", ": ", new StringBuilder()))), new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), String.valueOf(languageCache.getCount() > 0L ? languageCache.getEntry(0L).handle.endTime : 0L))}, 0);
            cacheList.addChild(GameBase.withMargins(layout, 8, 8, 0, 0), false);
            cacheList.addChild(GameBase.horizontalSpacer(8), false);
            cacheList.addChild(new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame)), false);

            for (i = 0; i < localizedCacheList1.size; ++i) {
                PendingHandle localizedCache = (PendingHandle) localizedCacheList1.get(i);
                // Adds one row per sorted entry, which must be a PendingHandle: display name,
                // localized language name, locale code and completion in padded columns.
                // Completion is computed in ten-thousandths and passed with 100. For example,
                // stamp 45 of endTime 60 gives 45 * 10000 / 60 = 7500, and an endTime of 0 gives
                // 10000 instead of a division by zero.
                AlignedWidget language1 = GameBase.fillXMiddle(new GameSettingsMenu("...-", new Element[]{new PaddedWidget(GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), localizedCache.localeOf().getDisplayName(null))), 210, 0), new PaddedWidget(GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), BackendRegistry.localize(localizedCache.localeOf().language.name, AppLocale.of(localizedCache.localeOf().language, null)))), 110, 0), new PaddedWidget(GameBase.withBackground(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), localizedCache.localeOf().getCode())), 45, 0), GameBase.rightMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), localizedCache.handle.endTime != 0L ? PercentFormat.PERCENT.decorate(PercentFormat.PERCENT.delegate, localizedCache.stamp() * 10000L / localizedCache.handle.endTime, 100L) : PercentFormat.PERCENT.decorate(PercentFormat.PERCENT.delegate, 10000L, 100L)))}, 0));
                cacheList.addChild(GameBase.withMargins(new PaddedWidget(language1, 0, 30), 8, 8, 0, 0), false);
                cacheList.addChild(new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame)), false);
            }
        }

    }

    public void setSettings(StateListener listener) {
        ((FormView) target).model.stateListener = listener;
    }

    /** Sets the button's icon for every press state. */
    public void setTitle(Canvas canvas) {
        ((FormView) target).model.setIconForAll(canvas);
    }

    /** Sets the icon shown while the pointer hovers over the button. */
    public void setSubtitle(Canvas canvas) {
        ((FormView) target).model.setIconFor(PressState2.ROLL, canvas);
    }

    /**
     * Stores the vote data on a VoteDialog and sets its controls from success. true enables the
     * input and shows voteButton; false disables the input and sets voteButton to INVISIBLE_GONE.
     * voteButton may be null and is then skipped, but inputHandler must be set.
     */
    public void setRating(RatingStats votes, RatingRecord vote, boolean success) {
        VoteDialog dialog = (VoteDialog) target;
        dialog.voteCounts = votes;
        dialog.currentVote = vote;
        ViewGroup voteButton = dialog.voteButton;
        Widget button = dialog.inputHandler;
        if (success) {
            button.onStateChanged(ButtonState.ENABLED);
            if (voteButton != null) {
                voteButton.setVisibility(Visibility.VISIBLE);
            }
        } else {
            button.onStateChanged(ButtonState.DISABLED);
            if (voteButton != null) {
                voteButton.setVisibility(Visibility.INVISIBLE_GONE);
            }
        }

        // The rating text is rebuilt only when the votes just stored are non-null. Passing null
        // votes leaves the previous text in place.
        RatingStats rating = dialog.voteCounts;
        if (rating != null) {
            // The average is scaled to hundredths and truncated before formatting with a scale of
            // 100, so 4.256 becomes 425. The vote total fills the plural count.
            dialog.ratingWidget.text = GameBase.formatTranslated("StarRatingXYVotes[i18n]: Star Rating: {0} ({1, plural, one{# Vote}, other{# Votes}})", ScaleFormat.PLAIN.formatScaled((int) (rating.average() * 100.0F), 100L), dialog.voteCounts.total());
        }

    }

    /**
     * Reads selectedIndex directly from the TitlePanel's list, the same field that
     * setSelectedIndex changes.
     */
    @Override
    public int getSelectedIndex() {
        return ((TitlePanel) target).list.selectedIndex;
    }

    /**
     * Wraps the given view directly, without the icon lookup that the int constructor does.
     */
    public TranslatorView(ViewBase view) {
        super(view);
    }
}
