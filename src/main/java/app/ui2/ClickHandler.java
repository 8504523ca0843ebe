/*
 * Runs one of three list-menu confirm actions. The constructor used fixes mode at 0, 1 or 2 and
 * stores owner, view, params and target under different real types. onIndexClick reads them back
 * through casts matching that mode, so a handler works only on its own constructor's branch. Index
 * 0 confirms; any other index only refreshes the menu view. onClick does nothing.
 */
package app.ui2;

import app.account.UserId;
import app.account.UserType;
import app.chat.ChatSession;
import app.callbacks.ChatView;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.editor.AbstractFontRenderer;
import app.editor2.ActionHandler;
import app.error.FatalError;
import app.avatar2.ResultHandler;
import app.links.ChatManager;
import app.menu2.IndexedClickListener;
import app.menu2.ListMenu;
import app.menu2.MenuBase;
import security.keys.Rank;
import app.network.NetworkManager;
import app.profile2.Dispatcher;
import app.profile2.Dispatcher2;
import app.profile2.MemberActionHandler;
import app.profile2.MemberPanel;
import app.profile2.MemberScreen;
import app.roles.Role;
import app.task.ResultCallback;
import app.gameui.Label;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import widget.Element;
import app.widgets.WidgetFactory;
import chat.UserManager;
import contact.Contact;
import contact.ContactInfo;

public final class ClickHandler implements IndexedClickListener {
    public final int mode;
    public final Object owner;
    public final ListMenu view;
    public final Object params;
    public final Element target;

    /**
     * Mode 0: params holds the name field and target the email field.
     */
    public ClickHandler(ActionHandler owner, ListMenu view, ImageButton params, ImageButton target) {
        this.mode = 0;
        this.owner = owner;
        this.view = view;
        this.params = params;
        this.target = target;
    }

    /**
     * Mode 1: params is the list of roles, indexed by target's selection.
     */
    public ClickHandler(ChatManager owner, ObjectList params, app.ui8.ListMenu target, ListMenu view) {
        this.mode = 1;
        this.owner = owner;
        this.params = params;
        this.target = target;
        this.view = view;
    }

    /**
     * Mode 2: target's selection picks the rank, and params holds the text sent with it.
     */
    public ClickHandler(MemberActionHandler owner, ListMenu view, app.ui8.ListMenu target, ImageButton params) {
        this.mode = 2;
        this.owner = owner;
        this.view = view;
        this.target = target;
        this.params = params;
    }

    private final void doNothing() {}

    private final void ignore() {}

    private final void skip() {}

    @Override
    public final void onIndexClick(int index) {
        switch (this.mode) {
            case 0 -> {
                // Refreshes before reading the fields, whatever the index.
                this.view.refreshState();
                if (index == 0) {
                    // Any exception here, a bad cast along the owner chain or a failure in
                    // Contact.create included, is shown as a popup wrapped in FatalError instead
                    // of propagating.
                    try {
                        String name = ((TextBuilder) ((ImageButton) this.params).getText()).toString();
                        Contact contact = Contact.create(name, ContactInfo.ofEmail(((TextBuilder) ((ImageButton) this.target).getText()).toString()));
                        Label label = AbstractFontRenderer.createLabel(GameBase.translate("recovering[i18n]: recovering"), false);
                        ((LoginScreen) ((ActionHandler) this.owner).owner).theme.submit(new ResultCallback(label, 2), name, contact);
                    }
                    catch (Exception exception) {
                        AbstractFontRenderer.showThrowablePopup(FatalError.wrap(exception, "ErrorParsingParameters[i18n]: Error parsing parameters.", null), null);
                    }
                }
            }
            case 1 -> {
                if (index == 0) {
                    ChatManager manager = (ChatManager) this.owner;
                    ChatView chatView = (ChatView) manager.owner;
                    int selected = ((app.ui8.ListMenu) this.target).selectedIndex;
                    // The role at the menu's selected index is applied with a null second
                    // argument, then the chat view's list is refreshed.
                    chatView.applyRole((Role) ((ObjectList) this.params).get(selected), null);
                    ((ChatView) manager.owner).list.refresh();
                }
                // Here the refresh runs last, for every index.
                this.view.refreshState();
            }
            default -> {
                MenuBase menu = this.view;
                if (index == 0) {
                    menu.refreshState();
                    int selected = ((app.ui8.ListMenu) this.target).selectedIndex;
                    MemberActionHandler handler = (MemberActionHandler) this.owner;
                    Rank participant;
                    // Example: selection -1 keeps the panel's current role owner, 0 gives a null
                    // rank, and 3 picks Rank.VALUES[2].
                    if (selected < 0) {
                        participant = handler.panel.memberRole.owner;
                    }
                    else if (selected == 0) {
                        participant = null;
                    }
                    else {
                        participant = Rank.VALUES[selected - 1];
                    }

                    String s = ((ImageButton) this.params).getTextString();
                    MemberPanel panel = handler.panel;
                    // The member's requests go through the panel's dispatcher, as its action handler's do.
                    UserId userId = panel.member.getUserId();
                    Dispatcher dispatcher = (Dispatcher) panel.memberProfile.content;
                    // With no dispatcher, the click only refreshes the menu.
                    if (dispatcher != null) {
                        ChatSession session = (ChatSession) dispatcher.target;
                        // For a non-clan user, or for any non-null rank, the change is sent at
                        // once. A clan user with a null rank is first verified through the
                        // session's lookup, and a ResultHandler carries the same arguments.
                        if (((MemberScreen) session.view).userId.getType() != UserType.CLAN) {
                            dispatcher.changeRank(userId, participant, s);
                        }
                        else if (participant != null) {
                            dispatcher.changeRank(userId, participant, s);
                        }
                        else {
                            Label label = WidgetFactory.labelWithSuffix("verifying[i18n]: verifying", new StringBuilder(), "...", false);
                            MemberScreen screen = (MemberScreen) session.view;
                            UserManager users = ((NetworkManager) screen.host.contextProvider).session;
                            ResultHandler callback = new ResultHandler(dispatcher, label, userId, participant, s, 5);
                            UserId screenUserId = screen.userId;
                            users.lookup.verify(callback, screenUserId);
                        }
                    }
                }
                else {
                    menu.refreshState();
                }
            }
        }
    }

    @Override  // app.menu2.IndexedClickListener
    public final void onClick() {
        int current = this.mode;
    }
}
