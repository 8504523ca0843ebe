/*
 * Receives the outcome of asynchronous requests for several screens and carries each flow on; one
 * instance serves one request, and the int mode picks the branch in onSuccess and onFailure. The
 * five Object fields hold that flow's context, and their types change with the mode, so each
 * branch casts them back to what its constructor was given. Many branches first hide a progress
 * Label held in host, then open a screen, dialog or popup, or forward the result to another
 * callback. Modes 8 and 7 chain: a mode-8 success parses a campaign and queues a new mode-7
 * handler, whose success uploads it.
 */
package app.avatar2;

import java.io.Serializable;

import app.account.Account;

import app.account.UserId;

import app.async.Callback;

import async.ErrorListener;

import async.PaymentCallback;

import app.avatar.AvatarAssembly;

import billing.AddressDetails;

import billing.Element;

import contact.PostalAddress;

import app.calendar.DeferredAction;

import app.calendar.EventHandler;

import handler.ScreenKey;

import app.async.ResultCallback;

import app.cache.locale.FailureCallback;

import game.assets.Campaign;

import game.assets.Deck;

import game.assets.Options;

import app.ui7.ItemKind;

import clan.ChangeCallback;

import app.profile2.Dispatcher;

import security.keys.Rank;

import client.CampaignCatalog;

import client.StoreClient;

import app.modpack.PackLocator;

import app.collect.ActionTask;

import app.collect.ObjectList;

import app.ids.Pair;

import app.ids.SmallInt;

import app.ids.Suid;

import app.ids.Value;

import app.compress.Decompressor;


import app.ui8.ListMenu;

import app.ui8.ImageButton;

import app.crash.Diagnostics;

import app.daemon.ComponentProvider;

import app.network.NetworkService;


import app.editor.AbstractFontRenderer;

import app.error.FatalError;

import app.error2.ArenaException;

import app.film.PictBase;

import app.film.PictImage;

import app.format.FormatBase;

import app.ui13.GameBase;

import app.gameui.Label;

import app.locale.Country;

import app.inventory.BalanceKey;

import app.inventory.CreditRules;

import app.inventory.Inventory;

import app.inventory.InventoryItem2;

import app.inventory.Product;

import topic.InviteType;

import app.editor4.I18nHandler;

import app.menu2.PopupWidget;

import messaging.Messenger;

import net.Transport;

import app.network.NetworkManager;

import network.PictService;

import app.stats.ResourceInitializer;

import packs.PackEntry;

import app.gui.column.Strings;
import app.io.RequestWriter;

import app.ui11.PageFactory;

import app.payment.PaymentResultScreen;

import app.payment.ResultDeserializer;

import app.platform.Platform;

import app.purchase.PriceTier;


import purchase.BasicTokenIcon;

import purchase.BonusTokenIcon;

import app.purchase.CardToken;

import app.purchase.IconResources;

import purchase.InventoryItem;

import purchase.PremiumTokenIcon;

import app.codec3.NameKey;

import app.codec3.Quest;

import app.codec3.ZoneEntry;

import app.ranking2.RankedPlayer;

import app.version.SemanticVersion;

import region.UploadCallback;

import icons.Icons;

import sale.request.SaleRequest;

import app.screens.MeetupActions;

import app.callbacks.ComponentFactory;

import app.callbacks.ScreenLauncher;

import app.callbacks.SettingsPanel;

import app.codec7.Awards;

import app.codec7.CompetitionSettings;

import app.codec7.GameConfig;


import app.codec7.SponsorSettings;

import social.ProviderRequest;

import sockets.SocketTransport;

import app.ui.state.MessageType;

import store.ErrorForwarder;

import app.inventory.PurchaseListener;

import app.task.GuideTask;

import task.InvitationTask;

import text.markup.MarkupFormatter;

import app.time.DateTime;
import app.time.Timestamp;

import app.purchase.Token;

import app.widget.LinkedWidget;

import avatars.InviteTask;

/**
 * Handles the results of asynchronous requests made by several screens;
 * the mode selects which request is being answered.
 */
public final class ResultHandler extends Callback implements InviteTask {

    /**
     * Selects the branch in onSuccess and onFailure; modes 0 to 7 and 13 have their own cases, and
     * any other value, including the 8 set by the pack constructor, falls to default.
     */
    public final int mode;
    /**
     * Context whose type depends on mode: a ComponentProvider in modes 2, 6, 7 and default, the
     * ResultCallback told of failures in mode 3, the PurchaseListener in mode 4, the list of
     * failed invitations in mode 1, a String in mode 5, and null in mode 13.
     */
    public final Object session;
    /**
     * Also mode-dependent: the error list by default, the ErrorListener in mode 7, the Inventory
     * in mode 4, the Rank in mode 5, the article title in mode 3, the Account to rename in mode 6,
     * the I18nHandler in mode 2, the PageFactory in mode 1 and the purchase callback in mode 13.
     */
    public final Object listener;
    /**
     * The request's subject: the PackEntry named in error messages by default, the campaign bytes
     * uploaded last in mode 7, a UserId in modes 1, 3 and 5, the new name in mode 6, the pack code
     * string in mode 4, and ZoneEntry[] in mode 2.
     */
    public final Object key;
    /**
     * Usually the progress Label to hide; in mode 7 it is the Deck being uploaded, in mode 3 the
     * article id String, and in mode 13 the store.
     */
    public final Object host;
    /**
     * Further data: background images in mode 7, the source list passed to uploadBatch by default,
     * BalanceKey[] in mode 4, the Dispatcher in mode 5, RankedPlayer[] in mode 2, the
     * MeetupActions in mode 3, the ProviderRequest in mode 1 and the product currencies in mode
     * 13.
     */
    public final Object extra;

    /**
     * Takes a Label as host and accepts any Comparable key, such as the String that mode 4 reads
     * back.
     */
    public ResultHandler(final Label label, final Object listener, final Object session, final Comparable key, final Object extra, final int mode) {
        this.mode = mode;
        host = label;
        this.listener = listener;
        this.session = session;
        this.key = key;
        this.extra = extra;
    }

    @Override
    public final void onFailure(final Exception error) {
        final Label label;
        final ObjectList errors;

        final Object session = this.session;
        final Object listener = this.listener;
        final Object host = this.host;

        // Each case ends in return, so no case falls through to the next.
        switch(mode) {
            // Modes 0, 2, 5 and 6 fail the same way: the progress label is hidden, then the error
            // is shown in a popup with no follow-up action.
            case 0:
                label = (Label)host;
                label.hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;

            case 1:
                // After logging, mode 1 continues as for a finished send: the selected user is
                // still set, and any collected failures are resent, or else the label is hidden.
                Diagnostics.logSevere("Error sending invitation.", error);
                finishInvite();
                return;

            case 2:
                label = (Label)host;
                label.hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;

            case 3:
                // Mode 3 has no label to hide; the error goes back to the ResultCallback held in
                // session.
                Diagnostics.logTraceException("Error obtaining article for sale.", error);
                ((ResultCallback)session).onFailure(error);
                return;

            case 4:
                label = (Label)host;
                label.hide();
                // Unlike the other popup cases, mode 4 hands the popup a DeferredAction built on
                // this handler with code 3.
                AbstractFontRenderer.showThrowablePopup(error, new DeferredAction(this, 3));
                return;

            case 5:
                label = (Label)host;
                label.hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;

            case 6:
                label = (Label)host;
                label.hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;

            case 7:
                // Mode 7 wraps the error in a FatalError whose message template puts the error
                // itself in {0}, and reports it to the ErrorListener held in listener.
                final FatalError fatal = new FatalError(error, "Error loading pict: {0}", new Object[] {error});
                ((ErrorListener)listener).onError(fatal);
                return;

            case 13:
                // The store could not look the currency up: the shop's purchase fails with it.
                ((app.checkout.PurchaseTask)listener).onFailure(error);
                return;

            default:
                // Default (the pack mode 8): the error becomes a message naming the PackEntry and
                // is appended to the shared error list; the batch then goes on through uploadBatch
                // with the same label, source list and errors. The default success branch runs the
                // same steps when parsing fails.
                final String s = FormatBase.describeError((PackEntry)key, error);
                errors = (ObjectList)listener;
                errors.add(s);
                label = (Label)host;
                final ObjectList collection = (ObjectList)extra;
                FormatBase.uploadBatch((ComponentProvider)session, label, collection, errors);
                return;
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        final Object listener = this.listener;
        final Object key = this.key;
        final Object extra = this.extra;
        final Object session = this.session;
        final Object host = this.host;

        // The result's type depends on mode, and each case casts it: AvatarAssembly[] in 0,
        // Messenger in 1, NameKey in 2, Pair in 3, Product[] in 4, Long in 5, Boolean in 6, byte[]
        // in 7 and default, and a Currency in 13.
        switch(mode) {
            case 0: {
                // Mode 0 opens the avatar editor: a popup whose content is a SettingsPanel filled
                // with the received assemblies and tied to the shared AvatarSelectionScreen from
                // Icons.DEFAULT.
                final AvatarAssembly[] assemblies = (AvatarAssembly[])result;
                final Label label = (Label)host;
                label.hide();

                final PopupWidget screen = new PopupWidget();
                // The popup's listener and, further down, the panel's callback are both built on
                // this handler, with codes 18 and 3.
                screen.listener = new GuideTask(this, 18);
                screen.label = GameBase.translate("AvatarEditor[i18n]: Avatar Editor");

                final ComponentFactory provider = AvatarSelectionScreen.FACTORY;
                final AvatarSelectionScreen agent = (AvatarSelectionScreen)Icons.DEFAULT.get(provider);

                final SettingsPanel panel = new SettingsPanel(agent, 4);
                // The selection screen's scrollView is pointed at the new panel before the
                // assemblies are set on it.
                agent.scrollView = new GuideTask(panel, 17);
                panel.setAddons(assemblies);

                panel.callback = new ActionTask(this, screen, panel, 3, false);
                screen.setContentView(GameBase.padded(0, 460, 0, new LinkedWidget(268435456, panel)));

                GameBase.screens.show(screen);
                return;
            }

            case 1: {
                ((Messenger)result).sendInvitation(new InvitationTask(this, 14), InviteType.GAME, ((ProviderRequest)extra).contact.name);
                return;
            }

            case 2: {
                // Mode 2 builds a new ranked quest from the received key, owned by the logged-in
                // user and using default competition settings with ranked awards.
                final NameKey data = (NameKey)result;
                final Label label = (Label)host;
                label.hide();
                final ComponentProvider provider = (ComponentProvider)session;
                // The logged-in user is read from the network session of the provider held in
                // session.
                final NetworkManager net = (NetworkManager)provider.contextProvider;
                final UserId self = net.session.getUser();

                final CompetitionSettings settings = CompetitionSettings.createDefault();

                final Awards rating = Awards.create();
                rating.ranked = true;

                final SponsorSettings arena = SponsorSettings.create();
                final app.codec7.Callback rules = new app.codec7.Callback();
                final GameConfig config = GameConfig.create(settings, rating, arena, rules);

                final SmallInt level = SmallInt.ZERO;
                final Quest quest = new Quest(data);
                quest.owner = self;
                quest.opponent = null;
                quest.partner = null;
                quest.title = null;
                quest.revision = 0;
                quest.password = null;
                quest.notes = null;
                quest.gameConfig = config;
                quest.enabled = true;
                quest.level = level;
                quest.event = null;
                quest.ranking = null;
                // A startTime of 0 and an endTime of Long.MAX_VALUE give the quest the widest time
                // range a long allows; the opponent, partner, winner and other optional fields
                // start null.
                quest.startTime = 0L;
                quest.endTime = Long.MAX_VALUE;
                quest.winner = null;
                quest.loser = null;
                // The creation time is taken from the stamp inside the quest key's Suid, not from the
                // local clock, so the quest's creation time and its id agree.
                final long time = (quest.updated = ((Suid)data.value).getTimestamp()).millis;

                final DateTime h = new DateTime(time);
                quest.created = h;

                // The quest is shown through the I18nHandler in listener, together with the zones
                // and ranked players passed in at construction.
                ScreenLauncher.openDetail((I18nHandler)listener, provider, (ZoneEntry[])key, (RankedPlayer[])extra, quest);
                return;
            }

            case 3: {
                // Mode 3 prepares checkout: the Pair holds the price tier and the payment items
                // that may be offered.
                final Pair pair = (Pair)result;
                final PriceTier value = (PriceTier)pair.first;
                final InventoryItem[] array = (InventoryItem[])pair.second;
                final MeetupActions actions = (MeetupActions)extra;
                final ComponentProvider host2 = actions.app;
                // Both the app and its sale proxy must exist; if either is null, control falls to
                // the end of the case, which reports a FatalError to session instead of opening
                // the screen.
                if (host2 != null) {
                    final SaleRequest sale = ((NetworkManager)host2.contextProvider).proxyManager;
                    if (sale != null) {
                        final ResultDeserializer callback2 = new ResultDeserializer(this);

                        // The payment screen is the shared instance from Icons.DEFAULT; its fields
                        // are overwritten below for this article and user.
                        final var factory = PaymentResultScreen.executor;
                        final PaymentResultScreen screen2 = (PaymentResultScreen)Icons.DEFAULT.get(factory);
                        // screen3 launches the payment screen; the screen's close handler is an
                        // EventHandler on screen3 with code 29.
                        final ScreenLauncher screen3 = new ScreenLauncher(screen2, 20);
                        screen2.closeHandler = new EventHandler(screen3, 29);
                        screen2.dialogHost = sale;
                        final UserId own = sale.login.userId();
                        final UserId otherKey = (UserId)key;
                        // The purchase must be for the logged-in user; if the key user differs, an
                        // ArenaException is thrown out of onSuccess instead of being reported
                        // through session.
                        if (!otherKey.equals(own)) {
                            throw new ArenaException("Logon user needs to match with resource-user.", 0);
                        }

                        screen2.articleId = (String)host;
                        screen2.user = otherKey;
                        screen2.articleTitle = (String)listener;
                        screen2.price = value;
                        // Every item added to the menu is added to paymentClient in the same
                        // order, so a menu position and a paymentClient index name the same item;
                        // items skipped below appear in neither.
                        screen2.paymentClient = new ObjectList(array.length, true);
                        final ListMenu menu = screen2.formView;
                        menu.clearAll();

                        for(int k = 0; k < array.length; ++k) {
                            final InventoryItem res1 = array[k];
                            // A card item is listed only when its card kind is non-null; that kind
                            // supplies the label and an icon used for both image slots.
                            if (res1 instanceof CardToken) {
                                final ItemKind cardType = ((CardToken)res1).card;
                                if (cardType != null) {
                                    final String lbl = GameBase.translate(cardType.labelKey);
                                    final PictImage icon = cardType.icon();
                                    menu.addItem(lbl, icon, icon);
                                    screen2.paymentClient.add(res1);
                                }
                            } else {
                                if (res1 instanceof IconResources) {
                                    final Token tk = ((IconResources)res1).token;
                                    if (tk != null) {
                                        final String name = GameBase.translate(tk.labelKey);
                                        PictImage icon2 = null;
                                        // Token icons are decoded on first use and cached in a
                                        // static field. Only ordinals 0, 41 and 57 have an icon;
                                        // any other token, or a decode failure (its break leaves
                                        // the switch with icon2 still null), is listed with a null
                                        // icon.
                                        switch(tk.ordinal()) {
                                            case 0: {
                                                if (BasicTokenIcon.image == null) {
                                                    try {
                                                        BasicTokenIcon.image = PictBase.fromBytes(Decompressor.decompress(BasicTokenIcon.data));
                                                    } catch(Exception e) {
                                                        Diagnostics.logTraceException("Error obtaining pict.", e);
                                                        break;
                                                    }
                                                }
                                                icon2 = BasicTokenIcon.image;
                                                break;
                                            }
                                            case 41: {
                                                if (PremiumTokenIcon.image == null) {
                                                    try {
                                                        PremiumTokenIcon.image = PictBase.fromBytes(Decompressor.decompress(PremiumTokenIcon.data));
                                                    } catch(Exception e) {
                                                        Diagnostics.logTraceException("Error obtaining pict.", e);
                                                        break;
                                                    }
                                                }
                                                icon2 = PremiumTokenIcon.image;
                                                break;
                                            }
                                            case 57: {
                                                if (BonusTokenIcon.image == null) {
                                                    try {
                                                        BonusTokenIcon.image = PictBase.fromBytes(Decompressor.decompress(BonusTokenIcon.data));
                                                    } catch(Exception e) {
                                                        Diagnostics.logTraceException("Error obtaining pict.", e);
                                                        break;
                                                    }
                                                }
                                                icon2 = BonusTokenIcon.image;
                                            }
                                        }
                                        menu.addItem(name, icon2, icon2);
                                        screen2.paymentClient.add(res1);
                                    }
                                }
                            }
                        }

                        // Fill the billing form from the stored billing information.
                        final Element billing = screen2.dialogHost.login.billing.info;
                        // Each form field is set in both branches below, with empty strings for
                        // missing values, so every field is overwritten on each use of the shared
                        // screen.
                        final ImageButton holderField = screen2.nameField;
                        final String holderName = billing.holderName;
                        String text;
                        PostalAddress addr;

                        if (holderName != null) {
                            text = holderName;
                        } else {
                            text = "";
                        }
                        holderField.setText(text);

                        final ObjectList addresses = billing.addresses;
                        // Only the first stored address fills the form; with no address, the else
                        // branch clears the fields and the country selection.
                        if (addresses.size > 0) {
                            addr = (PostalAddress)addresses.get(0);
                        } else {
                            addr = null;
                        }
                        final ListMenu countryMenu = screen2.submitButton;

                        final ImageButton cityField = screen2.cityField;
                        final ImageButton postalCodeField = screen2.countryField;
                        final ImageButton houseNumberField = screen2.stateField;
                        final ImageButton streetField = screen2.streetField;
                        final ImageButton familyNameField = screen2.familyNameField;
                        final ImageButton givenNameField = screen2.givenNameField;
                        if (addr != null) {
                            String s;
                            if (addr.givenName() != null) {
                                s = addr.givenName().text;
                            } else {
                                s = "";
                            }
                            givenNameField.setText(s);

                            if (addr.familyName() != null) {
                                s = addr.familyName().text;
                            } else {
                                s = "";
                            }
                            familyNameField.setText(s);

                            final AddressDetails details = addr.details;
                            s = details.street;
                            streetField.setText(s != null ? s : "");

                            s = details.houseNumber;
                            houseNumberField.setText(s != null ? s : "");

                            s = details.postalCode;
                            postalCodeField.setText(s != null ? s : "");

                            s = details.city;
                            cityField.setText(s != null ? s : "");

                            // i stays -1 (no selection) when the address has no country or the
                            // country is not in Country.all(); otherwise it is the first matching
                            // index, so a country equal to the third entry selects 2.
                            int i = -1;
                            final Country country = details.country;
                            if (country != null) {
                                final Country[] list = Country.all();

                                for(int j = 0; j < list.length; ++j) {
                                    if (list[j].equals(country)) {
                                        i = j;
                                        break;
                                    }
                                }
                            }
                            countryMenu.select(i);

                        } else {
                            givenNameField.setText("");
                            familyNameField.setText("");
                            streetField.setText("");
                            houseNumberField.setText("");
                            postalCodeField.setText("");
                            cityField.setText("");
                            countryMenu.select(-1);
                        }

                        // The price appears both in the price view and in the button label, which
                        // reads "Purchase for" followed by value.format() and "...".
                        screen2.priceView.setPrice(value);
                        screen2.statusLabel.setText(GameBase.translate("YourPaymentIsSecurelyAuthorizedETC[i18n]: Your payment is securely authorized and settled."));
                        screen2.purchaseButton.setText(GameBase.formatTranslated("PurchaseforX[i18n]: Purchase for {0}", value.format()) + "...");
                        // The ResultDeserializer built on this handler is attached to the launcher
                        // before the press is dispatched.
                        screen3.callback = callback2;
                        GameBase.screens.handlePress(screen3);
                        return;
                    }
                }

                // Reached only when the app or its sale proxy is null.
                final FatalError fatal = new FatalError("CannotCompletePaymentNetworkDisposedETC[i18n]: Cannot complete the payment. Network already disposed.", null, 0);
                ((ResultCallback)session).onFailure(fatal);
                return;
            }

            case 4: {
                // Mode 4 decides which of the received products to load.
                final Product[] data = (Product[])result;
                final Label label = (Label)host;
                label.hide();
                Product market = null;
                for(int i = 0; i < data.length; ++i) {
                    final Product force = data[i];
                    // A free product (price bonus -100) takes priority: it is loaded alone and
                    // the DLC and bundle handling below is skipped.
                    if (force.priceInfo.percent == -100) {
                        market = force;
                        break;
                    }
                }
                final PurchaseListener callback = (PurchaseListener)session;
                final Inventory inventory = (Inventory)listener;
                if (market != null) {
                    final Product[] array = {market};
                    PageFactory.loadProducts(inventory, callback, array);

                } else {
                    boolean flag;
                    // flag becomes true if the key string names a map pack ("pack:#..."), or if
                    // an inventory entry for any of the balance keys holds such a code.
                    final boolean codeFound = PackLocator.parse((String)key) != null;
                    final BalanceKey[] keys = (BalanceKey[])extra;
                    if (codeFound) {
                        flag = true;

                    } else {
                        flag = false;
                        int l = 0;
                        // The loop stops at the first balance key whose inventory entry parses as
                        // a pack code; keys with no inventory entry are skipped.
                        while(l < keys.length) {
                            final InventoryItem2 balance = inventory.getItem(keys[l]);
                            if (balance != null && PackLocator.parse(balance.name) != null) {
                                flag = true;
                                break;
                            }
                            ++l;
                        }
                    }

                    // With a DLC store present, the first balance key that has a registered offer
                    // decides; if no key has one, or there is no store, checkout stays null.
                    final NetworkService service = Platform.get().dlcStore;
                    ResourceInitializer checkout = null;
                    if (service != null) {
                        for(int i = 0; i < keys.length; ++i) {
                            final BalanceKey balance = keys[i];
                            checkout = (ResourceInitializer)service.registry.offers.find(balance);
                            if (checkout != null) {
                                break;
                            }
                        }
                    }
                    if (checkout != null) {
                        // An offer exists, so the user is asked whether to buy the DLC or buy
                        // in-app; the PaymentCallback receives the store, the offer, the pack flag
                        // and the full product list.
                        AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY,
                                GameBase.translate("DLCPurchase[i18n]: DLC Purchase?"),
                                GameBase.translate("DLCPurchaseInformationETC[i18n]: Do you want to purchase the {BOLD}DLC{/BOLD}, or get the product via an {BOLD}in-app purchase{/BOLD}?"),
                                new PaymentCallback(this, service, checkout, flag, data),
                                new CharSequence[] {
                                        GameBase.translate("BuyDLC[i18n]: Buy DLC"),
                                        GameBase.translate("BuyInApp[i18n]: Buy In-App")});

                    } else {
                        final NetworkService net2 = service;
                        // Pack purchases in bundle mode load just the product whose key equals the
                        // bundle key; if none matches, the loaded array holds a single null entry.
                        if (flag && net2 != null && net2.settings.bundleMode) {
                            final BalanceKey[] bundleKeys = {StoreClient.BUNDLE_KEY};

                            final Product[] products = new Product[1];
                            for(int i = 0; i < data.length; ++i) {
                                final Product product = data[i];
                                if (product.key.equals(bundleKeys[0])) {
                                    products[0] = product;
                                    break;
                                }
                            }
                            PageFactory.loadProducts(inventory, callback, products);
                            return;
                        }
                        // Otherwise every received product is loaded.
                        PageFactory.loadProducts(inventory, callback, data);
                    }
                }
                return;
            }

            case 5: {
                // Mode 5: a result of 2 or more lets the rank change go ahead through the
                // Dispatcher in extra. A result of 1, for example, instead asks whether to delete
                // the clan, and the dialog's callback is a Dispatcher built on this handler with
                // code 13.
                final Long data = (Long)result;
                final Label label = (Label)host;
                label.hide();
                if (data >= 2L) {
                    ((Dispatcher)extra).changeRank((UserId)key, (Rank)listener, (String)session);
                } else {
                    final Dispatcher task = new Dispatcher(this, 13);
                    AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.translate("DeleteClan[i18n]: Delete Clan"),
                            GameBase.translate("DeleteClanLastMemberETC[i18n]: You are the last member. By leaving the clan, it will permanently deleted. Do you really want to delete the clan?"),
                            task,
                            new CharSequence[] {
                                    GameBase.translate("DeleteClan[i18n]: Delete Clan"),
                                    GameBase.translate("Cancel[i18n]: Cancel")});
                }
                return;
            }

            case 6: {
                // Mode 6: true means the username is taken. Otherwise a logged-in user's rename
                // goes ahead directly or through a coin payment, and a user who is not logged in
                // gets an error popup.
                final Boolean data = (Boolean)result;
                final Label label = (Label)host;
                label.hide();
                if (data) {
                    AbstractFontRenderer.showErrorPopup(GameBase.translate("UsernameAlreadyTakenETC[i18n]: Username is already taken."), null);
                } else {
                    final ComponentProvider provider = (ComponentProvider)session;
                    if (((NetworkManager)provider.contextProvider).session.isLoggedIn()) {
                        final CreditRules validation = ((StoreClient)provider.clockProvider).creditRules();
                        // When the rename costs nothing, it is sent at once.
                        if (validation.usernameChangeCost <= 0L) {
                            changeUsername();
                        } else if (((NetworkManager)provider.contextProvider).accounts.profile.lastRename.time >= Timestamp.now() - validation.cooldown) {
                            changeUsername();
                        } else {
                            PageFactory.openPayWithCoins(MarkupFormatter.replaceTokens(GameBase.translate("NameAlterCostDetailETC[i18n]: You need to spend coins in order to {TINT:ff11beff}change the username{/TINT}. Please confirm if you would like to continue.")),
                                    validation.usernameChangeCost, new ChangeCallback(this));
                        }
                    } else {
                        AbstractFontRenderer.showErrorPopup(GameBase.translate("NotLoggedInETC[i18n]: Not logged in."), null);
                    }
                }
                return;
            }

            case 7: {
                // Mode 7 uploads the deck; the result is the encoded preview image, or null for no
                // preview, and the request is written field by field to the pict service's
                // transport.
                final byte[] data = (byte[])result;
                final Deck deck = (Deck)host;

                final Value campaignId = deck.id();
                final SemanticVersion region = deck.icon;
                final long timestamp = deck.timestamp;
                final String gameMode = deck.code;
                final SmallInt gameHour = deck.flag;
                final Options options = deck.settings;
                final Value questId = options.size;
                final String questName = options.name;
                final String levelName = options.tag;
                final PictImage previewImage;
                if (data != null) {
                    previewImage = PictBase.fromBytes(data);
                } else {
                    previewImage = null;
                }
                final int credits = deck.settings.count;

                final PictService pictService = ((NetworkManager)((ComponentProvider)session).contextProvider).pictService;

                final ErrorListener callbackJ = new ErrorForwarder(this, 14);

                final byte[] gameUID = (byte[])key;

                final Transport transport = (SocketTransport)pictService.transport;
                RequestWriter s;

                try {
                    s = transport.newRequest();
                    // Opcode 12 starts the request; the writes that follow make up the request
                    // body, so changing their order or count changes what the service receives.
                    s.writeOpcode((byte)12);

                    // An optional id is written as a presence flag followed, when present, by a
                    // one-element list holding its Suid.
                    if (campaignId != null) {
                        s.writeFlag(true);
                        s.beginList(1);
                        Suid.CODEC.write(s, (Suid)campaignId.value);
                        s.endList();
                    } else {
                        s.writeFlag(false);
                    }
                    SemanticVersion.FORMAT_LIMIT.write(s, region);
                    s.writeLong(timestamp);
                    s.writeString(gameMode);
                    SmallInt.cacheKey.write(s, gameHour);
                    if (questId != null) {
                        s.writeFlag(true);
                        s.beginList(1);
                        Suid.CODEC.write(s, (Suid)questId.value);
                        s.endList();
                    } else {
                        s.writeFlag(false);
                    }
                    s.writeString(questName);
                    s.writeString(levelName);
                    PictBase.EMPTY_CACHE.write(s, previewImage);
                    s.writeInt(credits);
                    // Two string slots are sent as null, then the key bytes, which are the
                    // campaign data this mode-7 handler was given.
                    s.writeString(null);
                    s.writeString(null);
                    s.writeBytes(gameUID);
                } catch(Exception e) {
                    callbackJ.onError(e);
                    return;
                }

                // Backgrounds follow as a presence flag, a count and one image each; an error here
                // or in send also goes to the forwarder.
                final PictBase[] background = (PictBase[])extra;
                try {
                    if (background != null) {
                        s.writeFlag(true);
                        s.writeInt(background.length);
                        for(int i = 0; i < background.length; ++i) {
                            PictBase.EMPTY_CACHE.write(s, background[i]);
                        }
                    } else {
                        s.writeFlag(false);
                    }

                    // The send's callback is an UploadCallback with code 8 that wraps the
                    // forwarder.
                    s.send(new UploadCallback(callbackJ, 8));
                } catch(Exception e) {
                    callbackJ.onError(e);
                }
                return;
            }

            // The store looked up the currency that the shop's purchase was asked for (null when
            // it has none under that id); the purchase goes on in it, as PageFactory.buy does.
            case 13: {
                ((app.inventory.Store)host).purchase((app.checkout.PurchaseTask)listener, (wallet.Currency)result, (wallet.Currency[])extra);
                return;
            }

            default: {
                // Default (mode 8): the received campaign bytes are parsed and a Deck is copied
                // from them. A mode-7 handler is queued on the deck's loader with the same
                // provider, the campaign bytes as key and the campaign's units as background, and
                // its success performs the upload above.
                final byte[] data = (byte[])result;
                final ComponentProvider provider = (ComponentProvider)session;
                try {
                    final Campaign campaign = ((CampaignCatalog)provider.catalog).decoder.parse(data);
                    final Deck deck = Deck.copyOf(campaign, true);
                    final PictBase[] background = campaign.units;
                    final ErrorForwarder callback2 = new ErrorForwarder(this, 15);
                    final Callback parse = new ResultHandler(deck, provider, callback2, data, background, 7);
                    deck.settings.loader.enqueue(parse);

                } catch(Exception error) {
                    final String s = FormatBase.describeError((PackEntry)key, error);
                    final ObjectList errors = (ObjectList)listener;
                    errors.add(s);
                    FormatBase.uploadBatch(provider, (Label)host, (ObjectList)extra, errors);
                }
                return;
            }
        }
    }

    /**
     * Ends an invitation round: the invited user becomes the selected user, then the failed
     * invitations collected in session are resent through the ProviderRequest; when there are
     * none, the label is hidden and "Invitation Sent" is shown.
     */
    public void finishInvite() {
        ((PageFactory)listener).setSelectedUser((UserId)key);
        final ObjectList failures = (ObjectList)session;
        if (failures.size > 0) {
            ((ProviderRequest)extra).resend(
                    (PageFactory)listener,
                    failures,
                    (Label)host);
        } else {
            ((Label)host).hide();
            ((ProviderRequest)extra).provider.getPanel().showMessage(GameBase.translate("InvitationSent[i18n]: Invitation Sent"));
        }
    }

    /**
     * Sends a rename. A progress label is made, and the Account in listener is passed through
     * Account.CODEC.copyOf. On the result, displayName and title are set to the name in key and
     * the cached title and locale are cleared; it then goes out through sendClanInfo with a
     * FailureCallback (code 21) holding the label.
     */
    public void changeUsername() {
        final Label label = Strings.progressLabel("changing[i18n]: changing", new StringBuilder(), "...", false);

        Account personChange = (Account)Account.CODEC.copyOf((Account)listener);
        personChange.displayName = personChange.title = (String)key;
        personChange.cachedTitle = null;
        personChange.cachedLocale = null;

        final NetworkManager net = (NetworkManager)((ComponentProvider)session).contextProvider;
        final FailureCallback callback = new FailureCallback(this, label, 21);
        net.session.sendClanInfo(callback, personChange);
    }

    /**
     * Takes a ComponentProvider session and a Serializable key; the mode-7 handler queued by the
     * default branch is built with it, passing the campaign byte array as key.
     */
    public ResultHandler(final Object host, final ComponentProvider session, final Object listener, final Serializable key, final Object extra, final int mode) {
        this.mode = mode;
        this.host = host;
        this.session = session;
        this.listener = listener;
        this.key = key;
        this.extra = extra;
    }

    /**
     * Takes a UserId key, as read by modes 3 and 5.
     */
    public ResultHandler(final Object extra, final Object host, final UserId key, final Object listener, final Object session, final int mode) {
        this.mode = mode;
        this.extra = extra;
        this.host = host;
        this.key = key;
        this.listener = listener;
        this.session = session;
    }

    /**
     * Mode 13, the shop's purchase in a currency that the store looks up by its id: host is the
     * store, listener the purchase's callback and extra the keys of the products bought. The flag
     * is not used.
     */
    public ResultHandler(final Object host, final Object listener, final Object extra, final int mode, final boolean unused) {
        this.mode = mode;
        this.host = host;
        this.listener = listener;
        this.extra = extra;
        this.session = null;
        this.key = null;
    }

    /**
     * Pack constructor: fixes mode 8, which onSuccess and onFailure handle in their default
     * branches.
     */
    public ResultHandler(final ComponentProvider session, final ObjectList listener, final PackEntry key, final Label host, final ObjectList extra) {
        this.mode = 8;
        this.session = session;
        this.listener = listener;
        this.key = key;
        this.host = host;
        this.extra = extra;
    }

    /**
     * Invitation constructor: fixes mode 1; session is the list of failed invitations that
     * finishInvite checks.
     */
    public ResultHandler(final ProviderRequest extra, final PageFactory listener, final UserId key, final ObjectList session, final Label host) {
        this.mode = 1;
        this.extra = extra;
        this.listener = listener;
        this.key = key;
        this.session = session;
        this.host = host;
    }
}
