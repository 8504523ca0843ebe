/*
 * Dispatches asynchronous completion, error and progress events to one of several handlers chosen
 * by the integer kind. Each branch casts the six untyped fields to the types that branch expects.
 * A producer builds the task through the generic constructor or a typed one. The async layer then
 * calls run on success, onError on failure and onProgress while loading. Branches cover rating
 * screens, the matchmaker list, payment submission, dialog assets, translation loading, user lists
 * for two screens, the product catalog built by buildItemsView, and chat entries in the default
 * branch. A field's meaning depends on kind, so casting it as another kind's type throws
 * ClassCastException.
 */
package app.boot;

import app.flags.AccessPolicy;
import app.account.Account;
import app.account.AccountMode;
import app.account.ChatEntry;
import app.account.UserId;
import app.async.CompletionCallback;
import app.async.ResultCallback;
import app.async.ResultListener;
import app.billing.PaymentBackend;
import app.billing.PurchaseRequest;
import app.billing.RequestWriter;
import app.action2.BargainAction;
import app.action2.ProductCatalog;
import app.action2.ProductTypeChooser;
import chat.ChatSession;
import chat.UserManager;
import app.payment.PaymentResultScreen;
import app.checkout.ResultCallback3;
import app.collect.ObjectList;
import app.collect.Config;
import app.collect.Reporter;
import balloon.ComicBookView;
import contact.Contact;
import app.daemon.ComponentProvider;
import widget.Widget;
import app.core.App;
import widget.Element;
import app.cache.locale.FailureCallback;
import game.figure.FigureModel;
import app.ui.social.ForumScreen;
import app.gameui.GameSettingsMenu;
import app.gameui.Label;
import app.geometry2.Size;
import app.layout2.Rotation;
import app.effects.FixedSizeWrapper;
import app.effects.VariantEffect;
import app.graphics.TextureFilter;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import app.ui3.ComponentFactory;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.film.Picture;
import app.images.ImageLoader;
import app.inventory.InventoryItem2;
import app.inventory.Product;
import app.inventory.ProductType;
import app.model4.ContentView;
import app.model4.LinearLayout;
import locale.AppLocale;
import logging.LogLevel;
import app.ui.MainPanel;
import text.markup.MarkupFormatter;
import app.text.TextUtils;
import app.system.Market;
import app.calendar.GameSetupListPage;
import app.calendar.MatchmakerPage;
import app.calendar.TaskHolder;
import app.profile2.MessageListScreen;
import game.mission.Mission;
import connection.Connection;
import app.network.NetworkManager;
import app.network.PaymentService;
import app.ui10.ReleasableHolder;
import app.ui10.AppearanceFactory;
import app.outcome.Sprite;
import app.checkout.ActionDispatcher;
import app.callbacks.SettingsPanel;
import app.callbacks.StateUpdater;
import app.payment.MarketOrder;
import app.payment.MarketPayment;
import app.purchase.PriceTier;
import app.payment.SkuTable;
import app.payment.SubscriptionOrder;
import app.payment.SubscriptionPayment;
import app.purchase.Token;
import app.config.ConfigReport;
import app.ranking2.RankedPlayer;
import app.editor.AbstractFontRenderer;
import app.client.GameSettings;
import app.purchase.PendingPurchase;
import security.keys.Permissions;
import security.keys.Rank;
import app.rating.RankEntry;
import app.pair.Rating;
import app.rating.RatingEntry;
import app.pair.RatingSource;
import app.screens.RatingsPresenter;
import app.screens.RatingsScreen;
import app.requests.Query;
import app.client.UsageTracker;
import icons.IconLinkResolver;
import icons.ViewBase;
import icons.Icons;
import app.codec3.Quest;
import app.codec3.ZoneEntry;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ids.Buffer2;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.ids.SmallInt;
import app.record.RecordKey;
import app.strings.TextJoiner;
import app.advice.DefaultLabelFactory;
import app.subscriptions.SubscriptionDetails;
import graphics.Texture;
import app.film.Toon;
import app.time.DateTime;
import app.i18n.LocaleBundle;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.asset.Holder;
import app.value.ValueConsumer;
import app.asset.ValueHolder;
import app.vfs.FileHandle;
import app.vfs.VfsFile;
import app.widgets.MultilineLabel;
import app.ui8.OrientedBox;
import app.ui8.PushButton;
import app.ui8.TextLabel;

/*
 Callback whose behaviour is chosen by {@code kind}; the other fields hold the values each kind needs.
*/
public final class StoreTask extends ResultCallback {

    /**
     * Selects the branch in run, onError and onProgress. Values 0 to 10 have their own cases, and
     * any other value falls to the default branch, which treats target as a ChatSession.
     */
    public final int kind;
    /**
     * Usually the screen, presenter or session that a branch updates. For kind 7 it is the
     * AppLocale given to the new LocaleBundle, and for kind 6 a holder of the offset Config.
     */
    public final Object target;
    /**
     * Primary loaded input. Most branches cast it to a Holder or ValueHolder whose value is filled
     * before run. Kind 5 casts it to a Token and the default branch to a UserId.
     */
    public final Object source;
    /**
     * Second input, read by a branch-specific cast: a Holder, Contact, VfsFile, UserId or String.
     * In buildItemsView a null here hides the stock-count label.
     */
    public final Object secondary;
    /**
     * Progress or result sink in some kinds (CompletionCallback, ResultListener, a Label spinner).
     * In others it is a data holder, a ComponentProvider or a Rank.
     */
    public final Object listener;
    /**
     * Extra branch data, such as the user ids of a pending load, locale choices, a translation
     * file, a payment reference or the callback dispatched by the default branch.
     */
    public final Object payload;

    /**
     * Forwards progress only for the two asset-loading kinds. Every other kind ignores progress.
     */
    @Override
    public void onProgress(float progress) {

      switch (kind) {

        // Kind 6 reports outcome-dialog asset loading to its CompletionCallback.
        case 6:
          {

            ((CompletionCallback) listener).progress(progress);
          }
          break;

        // Kind 7 reports translation loading to its ResultListener.
        case 7:
          ((ResultListener) listener).progress(progress);
          break;

        default:
          break;

      }
    }

    /**
     * Mirrors run's branches for failures. Each case logs or shows the error and puts its screen
     * back into a usable state, so no spinner or disabled button is left behind.
     */
    @Override
    public final void onError(final Exception e) {

      switch (kind) {

        // Hides the spinner label before showing the popup, so the popup appears over a screen
        // with no spinner.
        case 0:
          {

            ((Label) listener).hide();

            AbstractFontRenderer.showThrowablePopup(e, null);
          }
          break;

        // Pushes the next refresh 120000 past the clock value from ConfigReport, so a failed load
        // is not retried at once.
        case 1:
          {

            App.logError("Live ELO: Error loading rankings & other relevant data.", e);

            ((RatingsPresenter) target).nextRefreshTime = ConfigReport.getApp().currentTime() + 120000L;
          }
          break;

        // Calling showRatings with four nulls is the same call run's kind 2 makes when parsing
        // fails, so the screen gets one shared empty state.
        case 2:
          App.logError("Error loading rating.", e);

          ((RatingsScreen) ((MainPanel) target).target).showRatings(null, null, null, null);
          break;

        // Preferences failing is not fatal: run is called directly, so the settings still load and
        // reach the consumer as if the wait had succeeded.
        case 3:
          App.logWarning("Error waiting user preferences (continuing nevertheless).", e);

          run();
          break;

        // Takes the matchmaker view out of the game list before the popup, so no half-filled list
        // stays visible.
        case 4:
          {

            ((MatchmakerPage) target).gameList.remove(((MatchmakerPage) target).matchmakerView);

            AbstractFontRenderer.showThrowablePopup(e, null);
          }
          break;

        // Undoes the disabled payment state in the same three steps as run's unsupported-token
        // branch: enable the session store, clear the button pointer and re-highlight the purchase
        // button.
        case 5:
          {

            ((Label) listener).hide();

            ActionDispatcher activator = ((ActionDispatcher) target);

            ((PaymentResultScreen) activator.target).sessionStore.setState(ButtonState.ENABLED);

            ((PaymentResultScreen) activator.target).purchaseButton.clearPointer();

            ((PaymentResultScreen) activator.target).purchaseButton.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);

            App.logError("Error during setting update.", e);

            AbstractFontRenderer.showThrowablePopup(e, null);
          }
          break;

        case 6:
          ((CompletionCallback) listener).fail(e);
          break;

        case 7:
          ((ResultListener) listener).fail(e);
          break;

        case 8:
          {

            App.logWarning("Error loading user-list data.", e);

            // payload holds the ids this load was fetching. Removing them from pendingUsers stops
            // them counting as in progress after the failure.
            for (int t = 0; t < ((UserId[]) payload).length; ++t) {
              ((ForumScreen) ((StateUpdater) target).target).pendingUsers.remove(((UserId[]) payload)[t]);
            }
          }
          break;

        // Kind 9 has no cleanup; the catalog content stays as it was before the failed load.
        case 9:

          AbstractFontRenderer.showThrowablePopup(e, null);
          break;

        case 10:
          {

            App.logWarning("Error loading user-list data.", e);

            // Same cleanup as kind 8, applied to MessageListScreen instead of ForumScreen.
            for (int t = 0; t < ((UserId[]) payload).length; ++t) {
              ((MessageListScreen) ((StateUpdater) target).target).pendingUsers.remove(((UserId[]) payload)[t]);
            }
          }
          break;

        default:
          {

            // Default branch: the chat session gets the failure through its dispatch queue instead
            // of directly.
            ChatSession auth = ((ChatSession) target);

            // Sets the last check time to the smallest long value, so it compares as older than
            // any real time.
            auth.lastCheckTime = Long.MIN_VALUE;

            // Wraps this task and the exception so the session's dispatcher delivers the failure
            // on its own path.
            auth.dispatch(new FailureCallback(this, e, 28));
          }

      }
    }

    /**
     * Success handler. It reads the loaded values out of the holders and applies them to the
     * target screen or session, in the branch chosen by kind.
     */
    @Override
    public final void run() {

      switch (kind) {

        case 0:
          {

            ((Label) listener).hide();

            // Builds a fresh state and appends every layer of the first model's state, then every
            // layer of the second's. For example, 2 and 3 layers give 5, in that order.
            ComicBookView combo = ComicBookView.create();
            // A null holder skips that model entirely, so either side or both may be missing. If
            // both are missing, setView gets an empty combined state at index 0.
            ComicBookView mark = (source == null) ? null : ((FigureModel) ((Holder) source).value).state;
            ComicBookView flip = (secondary == null) ? null : ((FigureModel) ((Holder) secondary).value).state;

            if (mark != null) {
              for (int i = 0; i < mark.layers.size; ++i) {
                Toon imp = mark.getLayer(i);
                // Each layer is appended at the end, which keeps the source order.
                combo.layers.insert(combo.layers.size, imp);
                // A layer joining a combined state with nesting depth above zero is run straight
                // away. A layer joining a started state is cancelled. Both bring the layer into
                // line with the combined state.
                if (combo.nestingDepth > 0) imp.run();
                if (combo.started) imp.cancel();
                combo.counter.increment();
              }
              // Adds the source's counter on top of the per-layer increments, so the combined
              // counter holds both.
              combo.counter.add(mark.counter);
            }

            if (flip != null) {
              for (int i = 0; i < flip.layers.size; ++i) {
                Toon imp = flip.getLayer(i);
                combo.layers.insert(combo.layers.size, imp);
                if (combo.nestingDepth > 0) imp.run();
                if (combo.started) imp.cancel();
                combo.counter.increment();
              }
              // Same merge for the second model, applied after the first so its layers come last.
              combo.counter.add(flip.counter);
            }

            ((MapStateListener) target).setView(combo, ((Mission) payload).selectLast ? (combo.layers.size - 1) : 0);
          }
          break;

        case 1:
          {

            // Kind 1: fills the presenter's rating, title, summary and date maps from three loads,
            // then triggers one refresh.
            RatingsPresenter presenter = ((RatingsPresenter) target);
            EntryList users = ((EntryList) listener);

            // Each user in the listener list gets exactly one ratings entry, even with no reported
            // rating.
            for (int t = 0; t < users.buffer.size; ++t) {
              RecordKey userId = ((UserId) users.get(t));
              Rating slot = null;

              EntryStore reported = ((EntryStore) ((ValueHolder) source).value);
              // No break in this loop, so if a user appears more than once the last matching entry
              // wins.
              for (int s = 0; s < reported.buffer.size; ++s) {
                RatingEntry entry = ((RatingEntry) reported.get(s));
                if (entry != null && userId.equals(entry.userId)) {
                  slot = entry.rating;
                }
              }
              // A user without a reported rating gets a new default Rating, so later lookups never
              // find a missing key.
              if (slot == null) slot = Rating.create();

              presenter.ratings.put(userId, slot);
            }

            Pair[] statuses = ((Pair[]) ((ValueHolder) secondary).value);
            for (int t = 0; t < statuses.length; ++t) {
              UserId userId = ((Account) statuses[t].first).key;

              presenter.titles.put(userId, ((Account) statuses[t].first));

              presenter.summaries.put(userId, ((Permissions) statuses[t].second));

              // The ranks store is read by the same index t as statuses, so the two loads must
              // come back in the same order. A null rank just leaves that user without a date.
              EntryStore ranks = ((EntryStore) ((ValueHolder) payload).value);
              if (ranks.get(t) != null) {
                presenter.dates.put(userId, ((Account) ranks.get(t)));
              }
            }

            // Kickstarting an update after all the data has been gathered.
            RatingsPresenter.refreshRatings(presenter);
          }
          break;

        case 2:
          {

            // Kind 2: builds three arrays, one slot per rating level, for the rating screen.
            ViewBase banner = ((MainPanel) target).target;

            ComponentProvider ui_ctx = ((ComponentProvider) listener);

            try {
              // Reaches the level source through the provider's executor. Any failure on the way,
              // including a bad cast, is caught below and shows the empty ratings state.
              RatingSource cascade = ((RatingSource) ((UsageTracker) (Query) ui_ctx.executorProvider).listener.delegate);

              // The three arrays share an index: slot i holds the rating, rank and date for level
              // i.
              RatingEntry[] reported = new RatingEntry[cascade.levelCount()];
              Long[] glitchy = new Long[cascade.levelCount()];
              DateTime[] supply = new DateTime[cascade.levelCount()];

              for (int i = 0; i < cascade.levelCount(); ++i) {
                SmallInt slot = cascade.levelAt(i);

                EntryStore ratings = ((EntryStore) ((ValueHolder) source).value);
                // Here the first matching entry wins (break), while the rank loop below keeps the
                // last match.
                for (int j = 0; j < ratings.buffer.size; ++j) {
                  RatingEntry entry = ((RatingEntry) ratings.get(j));
                  if (entry != null && entry.category.equals(slot)) {
                    reported[i] = entry;
                    break;
                  }
                }
                // A level with no reported rating gets a new default entry for the user in
                // secondary, so every slot in reported is non-null.
                if (reported[i] == null) {
                  RatingEntry entry = new RatingEntry(slot, (UserId) secondary);
                  entry.rating = Rating.create();
                  reported[i] = entry;
                }

                EntryStore ranks = ((EntryStore) ((ValueHolder) payload).value);
                for (int j = 0; j < ranks.buffer.size; ++j) {
                  RankEntry rank = ((RankEntry) ranks.get(j));
                  if (rank != null && rank.category.equals(slot)) {
                    // A level with no matching rank keeps null in both glitchy and supply.
                    glitchy[i] = rank.rank;
                    supply[i] = rank.date;
                  }
                }
              }

              ((RatingsScreen) banner).showRatings(ui_ctx, reported, glitchy, supply);
            } catch (Exception ex) {
              App.logWarning("Error parsing rating.", ex);

              ((RatingsScreen) banner).showRatings(null, null, null, null);
            }
          }
          break;

        case 3:
          {

            // Kind 3: loads settings from the file in secondary with the locale choices in
            // payload, then hands them on.
            GameSettings request = ((GameSettings) listener);
            AppLocale[] choices = ((AppLocale[]) payload);
            // The settings are stored in the holder before the consumer runs, so the consumer can
            // already read them back through the holder.
            request.load(((VfsFile) secondary), choices, null);
            ((Holder) source).value = request;

            ((ValueConsumer) target).accept(request);
          }
          break;

        case 4:
          {

            // Kind 4: rebuilds the matchmaker game list from the player, server and quest loads.
            MatchmakerPage controller = ((MatchmakerPage) target);
            LinearLayout h = controller.gameList;

            // Clears every row except the header, so the header's position and listeners stay
            // intact while the rows are rebuilt.
            h.clearExcept(controller.gameListHeader);

            Element createButton = controller.gameListHeader;
            UserManager user = ((NetworkManager) ((ComponentProvider) listener).contextProvider).session;
            // The header is shown only when AccessPolicy grants access; otherwise it is hidden
            // with the gone visibility.
            createButton.setVisibility(AccessPolicy.canAccess(user, false) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);

            Holder players = ((ValueHolder) source);
            // Walks backwards so removing inactive player i does not shift the players not yet
            // visited. Going forward over [a, b(inactive), c] would skip c after b was removed.
            for (int i = (int) ((long) ((EntryStore) players.value).buffer.size) - 1; i >= 0; --i) {
              if (!((RankedPlayer) ((EntryStore) players.value).get(i)).isActive) {
                ((EntryStore) players.value).remove(i);
              }
            }

            EntryStore servers = ((EntryStore) ((ValueHolder) secondary).value);
            // Arrays are sized from the current store sizes, so the player array below counts only
            // the active players that remain.
            ZoneEntry[] serverArray = new ZoneEntry[(int) ((long) servers.buffer.size)];
            servers.copyInto(serverArray);
            controller.setups = serverArray;

            EntryStore remaining = ((EntryStore) players.value);
            RankedPlayer[] playerArray = new RankedPlayer[(int) ((long) remaining.buffer.size)];
            remaining.copyInto(playerArray);
            controller.seats = playerArray;

            TranslatorView groups = controller.gameSetupView;
            // The setup page gets the same server and player arrays as the controller, so both
            // read one snapshot.
            GameSetupListPage setup = ((GameSetupListPage) groups.target);
            setup.setups = controller.setups;
            setup.seats = playerArray;

            // The picker is added only if missing, so repeated loads do not stack duplicate
            // pickers.
            if (!h.contains(controller.gamePicker)) h.addChild(controller.gamePicker, true);

            // Each loaded quest is handed in store order to the setup view's showTranslations.
            for (int k = 0; k < ((EntryStore) ((ValueHolder) payload).value).buffer.size; ++k) {
              groups.showTranslations(((Quest) ((EntryStore) ((ValueHolder) payload).value).get(k)));
            }
          }
          break;

        case 5:
          {

            // Kind 5: sends a purchase for the chosen token type. Any exception here ends in a
            // popup.
            Token token = ((Token) source);

            PaymentResultScreen activator = ((PaymentResultScreen) ((ActionDispatcher) target).target);

            try {

              PendingPurchase purchase = activator.purchase;
              // The discount is applied once and the result is used for both payment types.
              PriceTier price = purchase.discount.apply(purchase.price);

              // Subscription payments collect card, expiry and billing fields from the screen and
              // are sent over the payment backend's own connection.
              if (token instanceof SubscriptionPayment) {
                SubscriptionDetails slot = new SubscriptionDetails();
                Contact contact = ((Contact) secondary);
                slot.contactName = contact.name;
                slot.contact = contact;
                slot.plan = ((SubscriptionPayment) token).plan;
                slot.startValue = activator.cardField.getText();
                // Month pickers are zero-based and DateTime.ofDate takes a one-based month, hence
                // the "+ 1"; the year is an offset from startYear.
                slot.expiry = DateTime.ofDate(activator.startYear + activator.summaryView.selectedIndex, activator.addressView.selectedIndex + 1, 1);
                // Moves the expiry from the first of the chosen month to the first of the next
                // month, before the millisecond below is subtracted.
                slot.expiry.addMonths();
                // The expiry is set to the first day of the month after the chosen one, minus one
                // millisecond, so it lands on the last instant of the chosen month. For example, a
                // choice of year index 2 over startYear and month index 4 gives the first of May,
                // then the first of June, then one millisecond before the first of June.
                slot.expiry.millis += -1L;
                slot.endValue = activator.billingField.getText();

                SubscriptionOrder input = new SubscriptionOrder(token.key);
                input.details = slot;
                input.purchaseId = activator.purchase.id;
                input.version = activator.purchase.version;

                PaymentService service = activator.paymentService;
                // Index 0 marks the result as coming from the subscription path; the market path
                // below uses 1.
                ResultCallback3 callback = new ResultCallback3(this, 0);
                PaymentBackend backend = ((PaymentBackend) service.backend);
                PurchaseRequest request = new PurchaseRequest(backend, activator.articleId, activator.user, price, activator.articleTitle, input, callback);
                try {
                  // Opening the connection or sending can fail. The error then goes to the
                  // request's fail, so it reaches the callback and not the outer popup handler.
                  Connection connection = backend.openConnection();
                  connection.writeCommand((byte) 15);
                  connection.send(new RequestWriter(request, 1));
                } catch (Exception ex) {
                  request.fail(ex);
                }
              } else if (token instanceof MarketPayment) {
                // Market payments carry the target market and the String payload as reference, and
                // go through PaymentService.purchase instead of a direct connection.
                MarketOrder input = new MarketOrder(token.key);
                input.targetMarket = ((MarketPayment) token).targetMarket;
                input.reference = ((String) payload);
                input.purchaseId = activator.purchase.id;

                activator.paymentService.purchase(new ResultCallback3(this, 1), activator.articleId, activator.user, price, input, activator.articleTitle);
              } else {

                // Unsupported payment type: hiding the spinner and restoring the buttons.
                ((Label) listener).hide();

                // Same three-step button restore as onError kind 5, so the user can try a
                // different payment type.
                activator.sessionStore.setState(ButtonState.ENABLED);
                activator.purchaseButton.clearPointer();
                activator.purchaseButton.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);

                AbstractFontRenderer.showMessagePopup("Payment type not implemented: " + token, null);
              }
            } catch (Exception e) {
              AbstractFontRenderer.showThrowablePopup(e, null);
            }
          }
          break;

        case 6:
          {

            // Kind 6: loads the two dialog textures, then registers the dialog appearance and
            // signals completion.
            ReleasableHolder images = new ReleasableHolder(3);
            FileHandle dir;
            // Both sound files and the frame image are looked up as children of the same
            // directory, the VfsFile in payload.
            Sprite frame = new Sprite((dir = ((VfsFile) payload)).child("gfx_dialog_outcome.png"), TextureFilter.DEFAULT);
            Holder first = ((Holder) source);
            images.first = ((Texture) first.value);
            Holder second = ((Holder) secondary);
            images.second = ((Texture) second.value);
            // The two textures are loaded before the Picture casts below read the same holder
            // values.
            ImageLoader.load(images);

            VariantEffect rotated = new VariantEffect(frame, Rotation.DEG_090);
            Holder config = ((Holder) target);
            // The offset comes from the config's dx and dy entries, each falling back to 0 through
            // getInt's first argument.
            Size offset = Size.of(((Config) config.value).getInt(0, "dx"), ((Config) config.value).getInt(0, "dy"));
            Picture firstImage = ((Picture) first.value);
            Picture secondImage = ((Picture) second.value);
            FileHandle success = dir.child("gfx_dialog_outcome_success.mp3");
            FileHandle failure = dir.child("gfx_dialog_outcome_failure.mp3");
            Icons.DEFAULT.register(new AppearanceFactory(rotated, offset, firstImage, secondImage, success, failure));

            ((CompletionCallback) listener).complete();
          }
          break;

        case 7:
          {

            // Kind 7: starts at 100 percent, and that value stays when the word-percentage header
            // is missing or does not parse.
            int percentage = 100;
            Holder text = ((Holder) source);
            Reporter table;
            // A null source means no translation text: an empty table is used, with 100 percent.
            if (text != null) {
              table = Reporter.parse((String) text.value);
              // The value is read from just after the 26-character header up to the next newline
              // (char 10). With no newline after it, indexOf gives -1, substring throws, and the
              // error is only logged.
              int indexOf = ((String) text.value).indexOf("# TRANSLATION PERCENTAGE: ");
              VfsFile file = ((VfsFile) payload);
              if (indexOf >= 0) {
                try {
                  // Only checked for validity; the word percentage below is the one kept.
                  Integer.parseInt(((String) text.value).substring(indexOf + 26, ((String) text.value).indexOf(10, indexOf)));
                } catch (Exception ex) {
                  App.logger().logWithArgs(LogLevel.WARNING, ex, "Error parsing translation text percentage for {0}.", file, null);
                }
              }
              // For example, the line "# TRANSLATION PERCENTAGE BY WORD: 85" followed by a newline
              // cuts out "85" after the 34-character header and sets percentage to 85. A value
              // like "85%" fails to parse, and 100 is kept.
              int indexOf1 = ((String) text.value).indexOf("# TRANSLATION PERCENTAGE BY WORD: ");
              if (indexOf1 >= 0) {
                try {
                  percentage = Integer.parseInt(((String) text.value).substring(indexOf1 + 34, ((String) text.value).indexOf(10, indexOf1)));
                } catch (Exception ex) {
                  App.logger().logWithArgs(LogLevel.WARNING, ex, "Error parsing translation word percentage for {0}.", file, null);
                }
              }
            } else {
              table = new Reporter();
            }

            // The bundle goes into the holder before the listener completes, so both see the same
            // instance.
            LocaleBundle translation = new LocaleBundle(((AppLocale) target), table, percentage);
            ((Holder) secondary).value = translation;
            ((ResultListener) listener).complete(translation);
          }
          break;

        case 8:
          {

            // Kind 8: merges loaded users and their latest chats into the forum screen's maps.
            StateUpdater updater = ((StateUpdater) target);
            Pair[] entries = ((Pair[]) ((ValueHolder) listener).value);

            // Each returned account is recorded by its key and cleared from pendingUsers in the
            // same step, so no user stays both loaded and pending.
            for (int i = 0; i < entries.length; ++i) {
              ((ForumScreen) updater.target).userEntries.put(((Account) entries[i].first).key, entries[i]);
              ((ForumScreen) updater.target).pendingUsers.remove(((Account) entries[i].first).key);
            }

            EntryStore chats = ((EntryStore) ((ValueHolder) source).value);
            for (int i = 0; i < chats.buffer.size; ++i) {
              ChatEntry entry = ((ChatEntry) chats.get(i));
              // Null chat slots are skipped, so users with no chat keep their earlier latest
              // message.
              if (entry != null) {
                ((ForumScreen) updater.target).latestMessages.put(entry.getUserId(), entry.getSummary());
              }
            }

            ((ForumScreen) updater.target).loadedUsers.put(((UserId) secondary), Boolean.TRUE);
          }
          break;

        case 9:
          // Kind 9 rebuilds the whole product catalog; see buildItemsView.
          buildItemsView();
          break;

        case 10:
          {

            // Kind 10 does the same as kind 8, for the message list screen.
            StateUpdater updater = ((StateUpdater) target);
            Pair[] entries = ((Pair[]) ((ValueHolder) listener).value);

            for (int i = 0; i < entries.length; ++i) {
              ((MessageListScreen) updater.target).userEntries.put(((Account) entries[i].first).key, entries[i]);
              ((MessageListScreen) updater.target).pendingUsers.remove(((Account) entries[i].first).key);
            }

            EntryStore chats = ((EntryStore) ((ValueHolder) source).value);
            for (int i = 0; i < chats.buffer.size; ++i) {
              ChatEntry entry = ((ChatEntry) chats.get(i));
              if (entry != null) {
                ((MessageListScreen) updater.target).latestMessages.put(entry.getUserId(), entry.getSummary());
              }
            }

            ((MessageListScreen) updater.target).loadedUsers.put(((UserId) secondary), Boolean.TRUE);
          }
          break;

        default:
          {

            // Default branch: updates or removes the chat entry of the user in source, then
            // dispatches the callback in payload.
            UserId temp = ((UserId) source);
            ChatSession auth = ((ChatSession) target);
            Rank view = ((Rank) listener);

            if (view != null) {
              // Only a successful rank clears the pending request. On the null path the request
              // stays in pendingRequests.
              auth.pendingRequests.remove(temp);

              ObjectList ledger = auth.entries;
              int i = 0;
              // Replaces the first entry of this user with a fresh one stamped now. The break
              // keeps any later duplicates untouched.
              for (; i < ledger.size; ++i) {
                if (((ChatEntry) ledger.get(i)).getUserId().equals(temp)) {
                  ledger.set(i, ChatEntry.create(auth.userRef, temp, view, ((String) secondary), DateTime.now()));

                  break;
                }
              }
              // The loop ran to the end without a match, so the user gets a new entry at the end
              // of the list.
              if (i == ledger.size) {
                ledger.add(ChatEntry.create(auth.userRef, temp, view, ((String) secondary), DateTime.now()));
              }
            } else {
              // No ranking came back: dropping the user's entry.
              ObjectList ledger = auth.entries;
              for (int i = 0; i < ledger.size; ++i) {
                if (((ChatEntry) ledger.get(i)).getUserId().equals(temp)) {
                  ledger.removeIndex(i);

                  break;
                }
              }
            }

            // Dispatches on both paths, so the waiting callback runs whether the entry was updated
            // or removed.
            auth.dispatch(((ResultCallback) payload));
          }
      }
    }

    /**
     * Rebuilds the catalog content from scratch: an optional root header row, then one panel per
     * item with an item row and one row per matching offer. It reads items from source, stock from
     * secondary and offers from payload.
     */
    private void buildItemsView() {

      ProductCatalog catalog = ((ProductCatalog) target);
      // Clearing first makes repeated calls replace the view instead of adding to it.
      catalog.content.removeAllChildren();

      UserManager user = ((NetworkManager) ((ComponentProvider) listener).contextProvider).session;
      // Root mode adds the header and "Add Bargain" rows. compact, true for root or when
      // AccessPolicy grants access, controls only the per-row edit buttons.
      boolean landmark = user.currentUser.mode == AccountMode.ENABLED_ROOT;
      boolean compact = landmark || AccessPolicy.canAccess(user, true);

      ComponentFactory iconKey = QuadPanel.TYPE_ID;

      // This is the list of data rows.
      LinearLayout populate = catalog.content;

      IconLinkResolver facade = ((IconLinkResolver) catalog.delegate);

      if (landmark) {
        PushButton pb3 = new PushButton(((AbstractStyleParser) App.skin).createTextLabelRenderer(), "invoices.csv");
        // The text button and the icon button get separate ProductTypeChooser instances, each
        // built on this task.
        pb3.listener = new ProductTypeChooser(this);

        SettingsPanel facade3 = new SettingsPanel((QuadPanel) facade.getIcon(iconKey), ButtonColor.MAKE);
        facade3.callback = new ProductTypeChooser(this);

        Element[] c_6 = new Element[] {
          GameBase.space(12),
          GameBase.cell(pb3),
          GameBase.empty(),
          GameBase.tint(
            -2130706433,
            GameBase.cell(new TextLabel(
              ((AbstractStyleParser) App.skin).labelStyle(),
              Strings.appendTranslated("AddProduct[i18n]: Add Product", ":", new StringBuilder())
            ))
          ),
          facade3
        };

        populate.addChild(GameBase.fit(GameBase.padded(14, new GameSettingsMenu("..-..", c_6, 0))), false);
      }

      // Items are shown in store order, each in its own panel with its own vertical list.
      EntryStore items = ((EntryStore) ((ValueHolder) source).value);
      for (int a = 0; a < items.buffer.size; ++a) {
        InventoryItem2 bargain = ((InventoryItem2) items.get(a));

        LinearLayout bar = GameBase.verticalList(8);
        populate.addChild(new ComponentWrapper(((AbstractStyleParser) App.skin).panelStyle(), bar, 1), false);

        SettingsPanel facade3 = new SettingsPanel((QuadPanel) facade.getIcon(iconKey), ButtonColor.EDIT);
        facade3.callback = new BargainAction(this, bargain, 0);

        DefaultLabelFactory priceStyle = ((AbstractStyleParser) App.skin).labelStyle();
        priceStyle.color = -16733697;
        TextLabel c_3_1 = new TextLabel(priceStyle);
        Element priceLabel = c_3_1;
        if (((Holder) secondary) != null) {
          Buffer2 paramData = ((Buffer2) ((ValueHolder) secondary).value);

          // Looks up the stock count for the item key, passing 0 as getCount's second argument.
          long value = paramData.contents.stock.getCount(bargain.key, 0);

          // A positive count shows as, for example, "3×". Zero or less shows the empty-set sign.
          c_3_1.setText(value > 0 ? (value + "\u00d7") : "\u2205");
        } else {
          // No stock data: the price label is left out.
          priceLabel = null;
        }

        Element c_35 = GameBase.cell(new ContentView(new FixedSizeWrapper(40, 40, bargain.listener)));
        Element c_36 = GameBase.space(5);

        StringBuilder builder = new StringBuilder();
        // The title is the item name followed by its product type in tinted parentheses.
        // replaceTokens then processes the markup tokens in the finished string.
        TextJoiner.append(bargain.name, " {TINT:60ffffff}(", builder);
        TextLabel facade4 = new TextLabel(
          ((AbstractStyleParser) App.skin).labelStyle(),
          MarkupFormatter.replaceTokens(builder.append(bargain.key.getType()).append("){/TINT}").toString())
        );
        Element c_38 = GameBase.sized(facade4.getItemCount(), facade4);
        if (priceLabel == null) {
          priceLabel = GameBase.empty();
        }
        Element c_7 = new GameSettingsMenu("-.", new Element[] {c_38, priceLabel}, 0);

        TextLabel description = new TextLabel(
          ((AbstractStyleParser) App.skin).labelStyle(),
          GameBase.translate(bargain.description)
        );
        Element c_17 = GameBase.fillCell(new GameSettingsMenu("..",
          new Element[] {
            c_7,
            Strings.tintedCell(description, description, -2130706433)
          },
          1
        ));

        Element c_18;
        // The edit button appears only for compact users; others get an empty cell in its place,
        // so the columns still line up.
        if (compact) {
          c_18 = facade3;
        } else {
          c_18 = GameBase.empty();
        }

        bar.addChild(new GameSettingsMenu("..-.", new Element[] {c_35, c_36, c_17, c_18}, 0), false);

        // Counts the offers shown for this item; the "Add Bargain" check below reads it.
        int w = 0;
        EntryStore offers = ((EntryStore) ((ValueHolder) payload).value);
        for (int j = 0; j < offers.buffer.size; ++j) {
          Product offer = ((Product) offers.get(j));
          // Offers are matched to the item by key. An item may get several offer rows, or none.
          if (offer.key.equals(bargain.key)) {
            SettingsPanel actionContainer = new SettingsPanel((QuadPanel) facade.getIcon(iconKey), ButtonColor.EDIT);

            actionContainer.callback = new TaskHolder(this, offer, bargain, 19);

            String title = GameBase.translate(offer.title);
            CharSequence nameText = title;
            // Disabled offers get an inactive name, and every price text below is wrapped in
            // {KILL} tags.
            if (!offer.enabled) {
              nameText = MarkupFormatter.markInactive(title);
            }

            int percent = offer.priceInfo.percent;
            CharSequence priceText;
            // A percent of -100 means the offer is shown as free, with the original price kept for
            // reference.
            if (percent == -100) {
              priceText = MarkupFormatter.replaceTokens(
                (!offer.enabled ? "{KILL}" : "")
                + "FREE {TINT:60ffffff}(was: " + offer.price.format() + "){/TINT}"
                + (!offer.enabled ? "{/KILL}" : "")
              );
            } else if (percent != 0) {
              // Any other nonzero percent shows the discounted price followed by that percent as
              // off. For example, 20 gives "<discounted price> (20% OFF)".
              priceText = MarkupFormatter.replaceTokens(
                (!offer.enabled ? "{KILL}" : "")
                + offer.priceInfo.apply(offer.price) + " {TINT:60ffffff}(" + offer.priceInfo.percent + "% OFF){/TINT}"
                + (!offer.enabled ? "{/KILL}" : "")
              );
            } else {
              priceText = MarkupFormatter.replaceTokens(
                (!offer.enabled ? "{KILL}" : "")
                + offer.price
                + (!offer.enabled ? "{/KILL}" : "")
              );
            }

            CharSequence coinsText;
            if (bargain.price != null) {
              // Coins are numerator times amount divided by denominator, multiplied first. For
              // example, numerator 3, denominator 2 and amount 500 give 3*500/2 = 750.
              coinsText = MarkupFormatter.replaceTokens(
                (!offer.enabled ? "{KILL}" : "")
                + "Coins: "
                + (bargain.price.numerator * offer.price.amount / bargain.price.denominator)
                + (!offer.enabled ? "{/KILL}" : "")
              );
            } else {
              coinsText = null;
            }

            String skuText = null;
            // Builds one line per market that has a SKU, joined with newlines and in the order of
            // Market.ALL. Each SKU is shortened to 8 by TextUtils.abbreviate, and STEAM lines get
            // " SKU" after the market name.
            for (Market market : Market.ALL) {
              SkuTable skus = offer.skus;
              if (skus.has(market)) {
                String label = market + (market == Market.STEAM ? " SKU" : "");
                String sku = TextUtils.abbreviate(8, skus.get(market));
                skuText = (skuText == null ? "" : skuText.concat("\n")) + label + ": " + sku;
              }
            }

            // Each offer row is preceded by a 45-high spacer inside the item's panel.
            bar.addChild(GameBase.withHeight(45, new OrientedBox(0)), false);

            TextLabel nameLabel = new TextLabel(((AbstractStyleParser) App.skin).labelStyle(), nameText);
            Element nameCell = GameBase.tint(-2130706433, GameBase.cell(GameBase.sized(nameLabel.getItemCount(), nameLabel)));
            Element skuLabel;
            if (skuText != null) {
              skuLabel = new MultilineLabel(((AbstractStyleParser) App.skin).createSmallStyle(), skuText, 0);
            } else {
              skuLabel = GameBase.empty();
            }

            // The two leading spaces (40 and 5) match the width of the item row's 40-by-40 icon
            // and 5-wide gap, so offer text lines up under the item name.
            Element[] columnItems = new Element[] {
              GameBase.space(40),
              GameBase.space(5),
              GameBase.cell(new GameSettingsMenu("..",
                new Element[] {
                  nameCell,
                  GameBase.tint(-2130706433, skuLabel)
                },
                1
              )),
              GameBase.withWidth(180, GameBase.cell(new GameSettingsMenu("..",
                new Element[] {
                  new TextLabel(((AbstractStyleParser) App.skin).labelStyle(), priceText),
                  new TextLabel(((AbstractStyleParser) App.skin).labelStyle(), coinsText != null ? coinsText : "")
                },
                1
              ))),
              compact ? GameBase.alignEnd(actionContainer) : GameBase.empty()
            };

            bar.addChild(new GameSettingsMenu("..-..", columnItems, 0), false);
            w++;
          }
        }

        // Root users get an "Add Bargain" row unless a non-consumable product already has a bargain.
        if (landmark && (w == 0 || bargain.key.getType() != ProductType.CONSUMABLE_NOT)) {
          // The make-style button starts a BargainAction with mode 1, while the item's edit button
          // uses mode 0.
          SettingsPanel btn = new SettingsPanel((QuadPanel) facade.getIcon(iconKey), ButtonColor.MAKE);

          btn.callback = new BargainAction(this, bargain, 1);

          bar.addChild(GameBase.withHeight(45, new OrientedBox(0)), false);

          Element[] c_47 = new Element[] {
            GameBase.empty(),
            GameBase.tint(
              -2130706433,
              GameBase.cell(new TextLabel(
                ((AbstractStyleParser) App.skin).labelStyle(),
                Strings.appendTranslated("AddBargain[i18n]: Add Bargain", ":", new StringBuilder())
              ))
            ),
            btn
          };

          bar.addChild(new GameSettingsMenu("-..", c_47, 0), false);
        }
      }
    }

    /**
     * Generic constructor used by kinds that have no typed constructor. The caller must pass
     * objects matching the casts of the chosen kind.
     */
    public StoreTask(final Object target, final Object listener, final Object source, final Object secondary, final Object payload, final int kind) {
      this.kind = kind;
      this.target = target;
      this.listener = listener;
      this.source = source;
      this.secondary = secondary;
      this.payload = payload;
    }

    /**
     * Fixes kind 5. secondary supplies subscription contact details, and the String payload is the
     * market payment reference.
     */
    public StoreTask(final ActionDispatcher target, final Token source, final Contact secondary, final Label listener, final String payload) {
      this.kind = 5;
      this.target = target;
      this.source = source;
      this.secondary = secondary;
      this.listener = listener;
      this.payload = payload;
    }

    /**
     * Kind 7: translation load. secondary receives the resulting LocaleBundle.
     */
    public StoreTask(final ResultListener listener, final Holder source, final VfsFile payload, final Holder secondary, final AppLocale target) {
      this.kind = 7;
      this.listener = listener;
      this.source = source;
      this.payload = payload;
      this.secondary = secondary;
      this.target = target;
    }

    /**
     * Fixes kind 6: source and secondary hold the two dialog textures, and target holds the offset
     * config.
     */
    public StoreTask(final CompletionCallback listener, final VfsFile payload, final Holder source, final Holder secondary, final Holder target) {
      this.kind = 6;
      this.listener = listener;
      this.payload = payload;
      this.source = source;
      this.secondary = secondary;
      this.target = target;
    }

    /**
     * Fixes kind 3: the settings object in listener is loaded, stored in source and passed to
     * target.
     */
    public StoreTask(final GameSettings listener, final VfsFile secondary, final AppLocale[] payload, final Holder source, final ValueConsumer target) {
      this.kind = 3;
      this.listener = listener;
      this.secondary = secondary;
      this.payload = payload;
      this.source = source;
      this.target = target;
    }

}
