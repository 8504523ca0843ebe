/*
 * Finishes one of two loads, chosen by the constructor used. The first fills the avatar editor
 * screen with the list of avatar makers, its type menu and one row per maker; the second fills and
 * shows the user administration screen for an account. The kind field records which load this is,
 * and both apply and onFailure switch on it. The fields are shared by the two kinds but hold
 * different types in each, so each read casts to the type its kind stores.
 */
package app.avatar2;

import java.util.Arrays;

import app.account.Account;
import app.account.AccountFlag;
import app.account.Profile;
import app.account.UserId;
import app.asset.ValueHolder;
import app.avatar.AvatarMaker;
import app.avatar.BreedId;
import app.avatar.BreedStyleKey;
import app.ui2.ActionButton;
import app.buttons.IconButton;
import app.callback.ActionTask;
import app.collect.ListCallback;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.draw.Drawable;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.graphics.BadgedPicture;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.film.Picture;
import app.avatar2.ScreenTask;
import app.notify.NotificationSetting;
import app.picture.PictureView;
import app.profile2.ProfileCallback;
import app.profile2.UserAdministrationScreen;
import app.pending.CacheEntry;
import app.checkout.GameFormController;
import app.profile2.PageKey;
import app.res.ResourcePack;
import app.async.ResultCallback;
import icons.Icons;
import app.shop.PriceLabel;
import app.skin.AbstractStyleParser;
import app.style.StyleRegistry;
import app.task.GuideTask;
import app.task.MultiComparator;
import app.task.ViewBinder;
import text.markup.MarkupFormatter;
import app.ui13.GameBase;
import async.MainThread;
import app.ui8.EditorBase;
import app.ui8.ListMenu;
import app.ui.state.Visibility;

public final class MakerLoadTask extends ResultCallback {

    /**
     * 0 for the editor constructor and 1 for the administration constructor; any value but 0 takes
     * the default branches.
     */
    public final int kind;
    /**
     * The AvatarEditorScreen for kind 0; for kind 1, the ProfileCallback given to the show task.
     */
    public final Object owner;
    /**
     * Kind 0 reads this as the EntryList of makers and holder as the EntryStore of owned makers;
     * kind 1 reads both as CacheEntry values.
     */
    public final ValueHolder items;
    /**
     * For kind 0, the BreedStyleKey of the type to select; for kind 1, the wait label.
     */
    public final Object screen;
    public final ValueHolder holder;
    /**
     * Read only by kind 1, which hands it to the administration screen's tabs.
     */
    public final ComponentProvider resources;
    /**
     * Kind 0 stores the user and breed ids here; kind 1 stores the account and profile the form is
     * filled from.
     */
    public final Object makerInfo;
    public final Object avatarInfo;

    /**
     * Each final field is assigned in both constructors; this one sets kind 0.
     */
    public MakerLoadTask(AvatarEditorScreen editor, ValueHolder makers, BreedStyleKey selectedType,
            ValueHolder ownedMakers, ComponentProvider resources, UserId userId, BreedId breedId) {
        kind = 0;
        owner = editor;
        items = makers;
        screen = selectedType;
        holder = ownedMakers;
        this.resources = resources;
        makerInfo = userId;
        avatarInfo = breedId;
    }

    @Override
    public final void onFailure(Exception error) {
        switch (kind) {
            case 0:
                // The ActionTask wraps this task and becomes the app state only while the editor
                // root is on screen; otherwise the error is only logged.
                Diagnostics.logSevere("Error loading avatar makers.", error);
                if (((AvatarEditorScreen) owner).root.isShown()) {
                    ActionTask task = new ActionTask(this);
                    ConfigReport.getApp().setState(task);
                }
                return;
            default: {
                ((Label) screen).hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
            }
        }
    }

    @Override
    public final void apply() {
        switch (kind) {
            case 0: {
                AvatarEditorScreen editor = (AvatarEditorScreen) owner;
                // The loading item is taken off the root before the content is put back, so the
                // root never shows both.
                editor.root.removeAllChildren();
                editor.root.addChild(editor.content, true);
                ((EntryList) items.value).buffer.sort(new MultiComparator(1));
                // Collect the style keys of all available makers.
                ObjectSet styleKeys = new ObjectSet(32);
                // Only available makers count, and ObjectSet drops duplicate keys, so each type
                // appears once in the menu however many makers share it.
                for (int index = 0; index < ((EntryList) items.value).buffer.size; index++) {
                    AvatarMaker maker = (AvatarMaker) ((EntryList) items.value).get(index);
                    if (maker.available) {
                        styleKeys.add(maker.getStyleKey());
                    }
                }
                ObjectList sortedKeys = styleKeys.list;
                // Sorts only the used part of the backing array, from 0 up to size.
                Arrays.sort(sortedKeys.items, 0, sortedKeys.size);
                // Fill the type menu and select the current type.
                ListMenu typeMenu = editor.typeMenu;
                typeMenu.clearAll();
                // The all types entry is added and selected first, so it stays selected when no
                // key equals the current type, as with a null type.
                typeMenu.addItem(MarkupFormatter.emphasize(GameBase.translate("allTypes[i18n]: all types")), null, null);
                typeMenu.selectLast();
                BreedStyleKey selectedType = (BreedStyleKey) screen;
                for (int index = 0; index < sortedKeys.size; index++) {
                    BreedStyleKey key = (BreedStyleKey) sortedKeys.get(index);
                    typeMenu.addItem(MarkupFormatter.escape(key.describe()), null, null);
                    if (key.equals(selectedType)) {
                        typeMenu.selectLast();
                    }
                }
                // The listener gets styleKeys, whose list was sorted above into the order of the
                // menu entries after the first.
                typeMenu.listener = new ListCallback(this, styleKeys, 19);
                // Add one row per available maker.
                ViewBinder binder = editor.viewBinder;
                // Walks the same sorted buffer again, so the rows follow the comparator's order.
                for (int index = 0; index < ((EntryList) items.value).buffer.size; index++) {
                    AvatarMaker maker = (AvatarMaker) ((EntryList) items.value).get(index);
                    if (maker.available) {
                        // A maker counts as owned when the owned store has an entry with its id.
                        boolean owned = ((EntryStore) holder.value).findById(maker.id) != null;
                        ((ObjectList) binder.boundData).add(maker);
                        MakerListAdapter adapter = (MakerListAdapter) binder.owner;
                        MakerRow row = (MakerRow) adapter.context.getIcon(MakerRow.KEY);
                        MakerRowItem item = new MakerRowItem(row);
                        row.clickCallback = new GuideTask(item, 28);
                        item.maker = maker;
                        ActionButton buyButton = row.buyButton;
                        Visibility gone = Visibility.INVISIBLE_GONE;
                        // Both action buttons are hidden first; exactly one of them is shown again
                        // below.
                        buyButton.setVisibility(gone);
                        IconButton openButton = row.openButton;
                        openButton.setVisibility(gone);
                        PriceLabel priceLabel = row.priceLabel;
                        Drawable preview;
                        if (maker.isFree()) {
                            // Free makers get a badge on their picture.
                            BadgedPicture badged = new BadgedPicture(maker.picture, null, null, -1, 0);
                            preview = badged;
                            StyleRegistry registry = AbstractStyleParser.registry;
                            badged.font = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
                            badged.text = "FREE";
                            badged.textColor = -1;
                            badged.badgeColor = -1488128;
                        } else {
                            preview = maker.picture;
                        }
                        row.previewImage.setCanvas(preview);
                        row.titleLabel.setText(GameBase.translate(maker.title));
                        row.typeLabel.setText(MarkupFormatter.escape(maker.getStyleKey().describe()));
                        row.primaryCountLabel.setText("" + maker.primaryCount);
                        row.secondaryCountLabel.setText("" + maker.secondaryCount);
                        priceLabel.setPrice(maker.price);
                        // Price and buy button show only for a maker that is neither owned nor
                        // free; any other maker shows the open button instead. Example: an owned
                        // paid maker shows open and no price; a free one shows open and the FREE
                        // badge.
                        priceLabel.setVisibility(!owned && !maker.isFree() ? Visibility.VISIBLE : gone);
                        if (!owned && !maker.isFree()) {
                            buyButton.setVisibility(Visibility.VISIBLE);
                        } else {
                            openButton.setVisibility(Visibility.VISIBLE);
                        }
                        adapter.container.addChild(item, false);
                        item.listener = new MakerRowListener(adapter, 0);
                        // Rows outside the adapter's current type filter are still added, but
                        // hidden; a null filter hides none.
                        if (adapter.typeFilter != null && !maker.getStyleKey().equals(adapter.typeFilter)) {
                            item.setVisibility(gone);
                        }
                        // Types with at least one unviewed maker are recorded in the screen's
                        // cache. A type is added once per unviewed maker.
                        if (!maker.viewed) {
                            editor.cache.add(maker.getStyleKey());
                        }
                    }
                }
                binder.updateChildrenVisibility(selectedType);
                return;
            }
            default: {
                ((Label) screen).hide();
                // In this variant items and holder carry the user's entries on the two ban keys
                // (IP_BAN, WEB_BAN), and either value may be null.
                CacheEntry ipBan = (CacheEntry) items.value;
                CacheEntry webBan = (CacheEntry) holder.value;
                PageKey key = UserAdministrationScreen.PAGE_KEY;
                UserAdministrationScreen profileScreen = (UserAdministrationScreen) Icons.DEFAULT.getIcon(key);
                // The task is built here but posted only at the end, after the screen fields and
                // its callback are set.
                ScreenTask showTask = new ScreenTask(profileScreen, 26);
                profileScreen.tabs = resources;
                // the page the screen is opened through; an update's handler looks up its callback
                profileScreen.listener = new app.profile2.Message(new app.ui11.PageFactory(profileScreen, 20), 20);
                GameFormController avatarView = profileScreen.avatar;
                Account account = (Account) makerInfo;
                profileScreen.userPanel = account;
                Profile profile = (Profile) avatarInfo;
                // profile is cast to Room, so for kind 1 it must be a Room or null.
                profileScreen.actions = (app.account.Room) profile;
                profileScreen.primaryDialog = ipBan;
                profileScreen.secondaryDialog = webBan;
                // With a null account the form fields keep their current contents, though the
                // screen fields above are still set. A non-null account needs a non-null profile,
                // whose picture is read next.
                if (account != null) {
                    // Fill the form from the existing account.
                    profileScreen.displayNameField.replaceText(account.displayName);
                    avatarView.setImage(profile.picture);
                    // The menus are filled by enum ordinal, so their entries must follow the
                    // declaration order of the account mode and tier enums.
                    profileScreen.modeList.select(account.mode.ordinal());
                    profileScreen.tierList.select(account.tier.ordinal());
                    // The flag toggles line up with AccountFlag.ALL by index, so banButtons needs
                    // at least as many entries as there are flags.
                    for (int index = 0; index < AccountFlag.ALL.length; index++) {
                        AccountFlag flag = AccountFlag.ALL[index];
                        profileScreen.banButtons[index].checked = account.flags.hasFlag(flag);
                    }
                    String channel = profile.channel;
                    // Null comment, quote or URL becomes an empty field, so no text is carried
                    // over from an earlier edit.
                    profileScreen.adminComment.replaceText(channel == null ? "" : channel);
                    EditorBase aliasField = profileScreen.quoteField;
                    String alias = profile.alias;
                    aliasField.setTextOrEmpty(alias == null ? "" : alias);
                    boolean hasHelp = profile.help.isPresent();
                    EditorBase helpField = profileScreen.urlField;
                    if (hasHelp) {
                        helpField.setTextOrEmpty(profile.help.get().text);
                    } else {
                        helpField.setTextOrEmpty("");
                    }
                    // A ban toggle is checked when the user's entry on its key is not valid. A
                    // missing entry shows as unchecked.
                    profileScreen.bannedIp.checked = ipBan != null && !ipBan.valid;
                    profileScreen.bannedWeb.checked = webBan != null && !webBan.valid;
                }
                showTask.callback = (ProfileCallback) owner;
                // Posting to the main thread runs the show task later, after this method has
                // returned.
                MainThread.get().post(showTask);
                return;
            }
        }
    }

    /**
     * Kind 1 constructor; the two setting holders go into items and holder, which apply reads as
     * CacheEntry values.
     */
    public MakerLoadTask(Label waitLabel, ComponentProvider resources, Account account, Profile profile,
            ValueHolder openChatSetting, ValueHolder leaveChatSetting, ProfileCallback doneCallback) {
        kind = 1;
        screen = waitLabel;
        this.resources = resources;
        makerInfo = account;
        avatarInfo = profile;
        items = openChatSetting;
        holder = leaveChatSetting;
        owner = doneCallback;
    }

}
