/*
 * Dispatches many UI and network callbacks through one class. Each instance pairs an integer kind
 * with a target object. Every interface method casts target to the type that callback expects,
 * then walks its fields to reach the screens, lists or connections it acts on. refresh, onProgress
 * and onDone switch on kind to pick a branch; the other methods depend only on the target's type,
 * so an instance must be passed only where its target fits. Network requests are built through
 * SessionController stream requests, and replies go to a BackendRegistry or a CallbackHub.
 */
package app.callback4;

import app.account.Account;
import app.account.AccountFlag;
import app.account.Session;
import app.account.UserId;

import app.action2.ScreenCallback;

import app.admin.CallbackHub;

import app.backend.BackendRegistry;

import app.ui13.GameBase;

import callbacks.GiftScreen;
import app.callbacks.ScreenLauncher;
import app.callbacks.SettingsPanel;

import app.collect.Callbacks;
import app.collect.TextBuilder;


import app.export.CsvExporter;

import media.discovery.RoomController;

import app.editor2.Dispatcher;

import app.editor.AbstractFontRenderer;

import app.async.Completion;
import tasks.ErrorSink;
import tasks.ErrorSinks;

import share.TextShare;

import app.behavior.ForwardingHandle;

import app.gameui.Callback;

import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;

import app.locale.Country;

import app.asset.Holder;

import app.ids.Suid;
import app.ids.Value;

import app.ui11.ActionHandler;
import app.ui11.CheatInvestigationPage;
import app.ui11.EmailSearchSaver;
import app.ui11.InvestigationFilterPage;
import app.ui11.PageFactory;

import app.game.ui.ItemListPanelController;

import app.model4.ChildComparator;
import app.model4.LinearLayout;
import app.model4.SiblingOrder;

import app.ui8.StringListener;

import app.ui12.MatchListener;

import app.boot.MenuItem;

import app.io.RequestWriter;

import app.network.BaseNetworkService;
import app.network.NetworkManager;

import payment.PaymentSession;

import app.profile2.AbstractPanel;
import shop.ProfilePanel;
import app.profile2.Refreshable;

import app.ranges.LowerBound;
import app.ranges.RecordEntry;

import app.ranking2.RankedPlayer;

import app.room.CreateRoomTask;
import app.room.RoomListView;
import app.room.RoomRowView;
import app.room.RoomSelectionListener;

import session2.SessionController;

import social.CheckoutPanel;
import app.ui.social.ForumScreen;
import social.ListController;
import app.ui.social.ProfileContext;
import app.ui.social.SocialScreen;
import app.ui.social.UserProfileScreen;

import app.state.GameRegistry;

import app.task.ActionTask;
import app.task.AdminControllerScreen;
import app.task.GuideTask;

import app.tasks2.EditorButton;
import tasks.NodeGroup;

import app.time.DateTime;

import app.ui.state.ButtonState;
import app.ui.state.MessageType;

import app.wall.CacheEntry;
import app.wall.WallCache;

import widget.Element;

public final class CallbackHandler implements Callback, RoomSelectionListener, MatchListener, Refreshable, ChildComparator, ScreenCallback, StringListener {
    
    /**
     * kind selects the branch in the switch-based callbacks; ConfirmActionRunnable passes 0 for
     * unpin and 1 for delete. target is cast differently by each method, so a target of the wrong
     * type fails with ClassCastException on the first cast.
     */
    public final int kind; public final Object target;
    
    /**
     * The arguments come as (target, kind), the reverse of the field order.
     */
    public CallbackHandler(Object impl, int id) { this.kind = id; this.target = impl; }
    
    private final void skip() { }
    
    private final void idle() { }
    
    @Override
    public void onDone() {
        switch (this.kind) {
            case 0: break;
        }
    }
    
    @Override
    public void onRoomSelected(RankedPlayer room) {
        // The room argument is ignored; the create form opens from the CreateRoomTask target's own
        // view and context.
        CreateRoomTask delegate = (CreateRoomTask) this.target;
        delegate.view.openCreateForm(delegate.context);
    }
    
    @Override
    public void proceed() { }
    
    public void highlight() {
        // The target is a Holder whose value is another CallbackHandler wrapping a RoomRowView; an
        // empty holder means there is no row list to highlight.
        CallbackHandler callback = (CallbackHandler) ((Holder) this.target).value;
        
        if (callback != null) ((RoomRowView) callback.target).roomList.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
    }
    
    /**
     * The target chain runs CallbackHandler, then GiftScreen, then ForumScreen. Success is
     * reported twice with the same translated title: inline in the forum channel panel and as a
     * modal success dialog.
     */
    @Override
    public void onClose() {
        ((ForumScreen) ((GiftScreen) ((CallbackHandler) this.target).target).parent).channel.getPanel().showMessage(GameBase.translate("GiftSent[i18n]: Gift Sent"));

        AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("GiftSent[i18n]: Gift Sent"), GameBase.translate("GiftSentSuccessETC[i18n]: You have successfully gifted the chosen product to the selected user!"));
    }
    
    @Override
    public void refresh() {
        switch (this.kind) {
            // Kind 19 wraps a BackendRegistry whose payload leads to the profile dialog and whose
            // extra is a ResultCallback leading to the checkout list.
            case 19: {
                BackendRegistry callback = (BackendRegistry) this.target;
                
                ((ProfilePanel) (Element) ((PageFactory) callback.payload).content).dialog.invalidate();
                
                // The list controller sits in a Holder slot that may be empty; the list is
                // invalidated only when a controller is present.
                ListController controller = (ListController) ((Holder) ((CheckoutPanel) ((PaymentSession) ((ResultCallback) callback.extra).owner).checkout).screen.listState.slot).value;
                
                if (controller != null) controller.list.invalidate();
                
                break;
            }
            default: {
                // Every other kind expects a CallbackHandler wrapping a SocialScreen and
                // invalidates only its list.
                ListController controller = (ListController) ((SocialScreen) ((CallbackHandler) this.target).target).listState.slot.value;
                
                if (controller != null) controller.list.invalidate();
                
                break;
            }
        }
    }
    
    /** Sends {@code message} for the given entry, optionally within its thread. */
    public void sendPacket(CacheEntry postEntry, String message) {
        // The next refresh is pushed out before sending, for example 10000 + a 30000 timeout gives
        // 40000. The update stays in place even if building the packet fails.
        long uiReleaseMillis = DateTime.currentMillis();
        
        MailView delegate = (MailView) this.target;
        delegate.nextRefreshTime = uiReleaseMillis + delegate.timeoutMillis;
        
        // This one completion receives both the server reply, through the BackendRegistry below,
        // and any exception thrown while the packet is written.
        Completion         callback       = new ResultCallback(this, 0);
        BaseNetworkService service        = (WallCache) postEntry.getView();
        Value              destinationKey = postEntry.key;
        SessionController  controller     = (SessionController) service.connection;
        Value              threadKey      = service.getUser();
        
        // Packet layout: byte 1, the destination key, a presence flag, an optional block holding
        // the thread Suid, then the message string. Readers depend on this order.
        try {
            RequestWriter packet = controller.beginStreamRequest();
            packet.writeByte((byte) 1);
            controller.handle.write(packet, destinationKey);
            
            // With no thread key, only false is written and the block is omitted.
            if (threadKey != null) {
                packet.writeBoolean(true);
                packet.beginBlock(1);
                Suid.CODEC.write(packet, (Suid) threadKey.value);
                packet.endBlock();
            }
            else packet.writeBoolean(false);
            
            packet.writeString(message);
            // Kind 17 ties the reply to this controller and completion.
            packet.send(new BackendRegistry(controller, callback, 17));
        }
        catch (Exception ex) { callback.onError(ex); }
    }

    @Override
    public void onMatchUpdate(RoomController room, Play play, Game moveNode) {
        // The target is a CallbackHandler wrapping a RoomListView; the room list is laid out again
        // before any screen chain is followed.
        CallbackHandler callback = (CallbackHandler) this.target;

        ((RoomListView) callback.target).roomList.requestLayout();
        
        // Each link in this chain can be null when the related screen is not open; the nested
        // checks stop at the first missing callback.
        GuideTask callback2 = (GuideTask) ((ScreenLauncher) ((RoomListView) callback.target).listener.target).callback;
        
        if (callback2 != null) {
            GuideTask callback3 = (GuideTask) ((SettingsPanel) ((ActionTask) callback2.context).session.closeListener.context).callback;
            
            if (callback3 != null) {
                AdminControllerScreen screen = (AdminControllerScreen) callback3.context;
                
                // The static refresh runs only when the admin screen's launcher holds a callback;
                // the controller layout is requested either way.
                if ((Callbacks) ((ScreenLauncher) screen.closeListener.context).callback != null) app.screens.ScreenLauncher.refresh();
                screen.controller.requestLayout();
            }
            
            // Only reached when the launcher had a callback; the logged URI is built from the room
            // request, play and game keys.
            GameRegistry.logMessage(GameKey.toUri(room.roomRequest.key, play.playKey, moveNode.gameKey));
        }
    }
    
    public void forwardRoom(RoomController room) {
        // Without a Dispatcher on the launcher, nothing is forwarded.
        Dispatcher callback = (Dispatcher) ((ScreenLauncher) target).callback;
        
        if (callback != null) {
            MenuItem  shell     = ((EditorButton) callback.target).parent;
            // The new entry carries a kind-18 Dispatcher over the room and the room's state, and
            // is forwarded through the editor button's parent menu item.
            NodeGroup coreEntry = new NodeGroup(shell, room.roomState, new Dispatcher(room, 18), false);
            
            shell.forward(coreEntry);
        }
    }
    
    public void openUserProfile(UserId profile) {
        // A null result handler makes this a no-op; otherwise the profile opens on the filter page
        // reached through the investigation page, with a fresh Account built from the id.
        ActionHandler delegate = (ActionHandler) ((EmailSearchSaver) this.target).resultHandler;
        
        if (delegate != null) PageFactory.openProfile(((InvestigationFilterPage) (AbstractPanel) ((CheatInvestigationPage) delegate.target).saver.resultHandler).pageState, new Account(profile));
    }
    
    /** Builds a CSV report of all listed sessions and hands it to the {@link TextShare}. */
    @Override
    public void onValue(String location) {
        // location is not used. The buffer is sized at 256 chars per session, so 40 sessions start
        // with room for 10240.
        InvestigationFilterPage page   = (InvestigationFilterPage) this.target;
        TextBuilder             report = new TextBuilder(page.builder.rootList.size * 256);
        
        // Headers
        report.append("ID"); report.append(","); report.append("Time"); report.append(",");
        report.append("ID (Device)"); report.append(","); report.append("ID Spoofing"); report.append(",");
        report.append("VM or Emulator"); report.append(","); report.append("IP"); report.append(",");
        report.append("IP's Country"); report.append(","); report.append("User's ID"); report.append(",");
        report.append("User's Display Name"); report.append(","); report.append("User's Username"); report.append(",");
        report.append("User Created"); report.append(","); report.append("User Purchase"); report.append(",");
        report.append("User Status"); report.append(","); report.append("User Verification"); report.append(",");
        report.append("Clan Member"); report.append(","); report.append("Flag Abuse"); report.append(",");
        report.append("Flag Manner"); report.append(","); report.append("Flag Spam"); report.append(",");
        report.append("Flag Teaming"); report.append(","); report.append("Language"); report.append(",");
        report.append("Environment");
        
        report.append("\n");
        
        // One row per Session in rootList. The matching Account comes from groupStore by user id
        // and may be null, which leaves every account column empty.
        for (int i = 0; i < page.builder.rootList.size; i += 1) {
            Session node    = (Session) page.builder.rootList.get(i);
            UserId  user    = node.user;
            Account account = (Account) page.builder.groupStore.order.get(user);
            
            // ID
            report.appendValue(node.key); report.append(",");
            // Time
            report.append(node.account.toString()); report.append(",");
            // ID (Device)
            report.append(node.analytics.getIdentifier()); report.append(",");
            
            // A null device identifier counts as not genuine, as does one ending in "|Spoofed";
            // both give "maybe".
            String  deviceId = node.analytics.identifier;
            boolean genuine  = deviceId != null ? !deviceId.endsWith("|Spoofed") : false;
            // teaming becomes "" without an account and "yes" with the GANG flag; otherwise it
            // stays "no".
            String  teaming  = "no";
            
            // ID Spoofing
            report.append(genuine ? "no" : "maybe"); report.append(",");
            // VM or Emulator
            report.append(node.analytics.vmName != null ? "likely" : "no"); report.append(",");
            // IP
            report.append(node.token); report.append(",");
            // IP's Country
            Country country = node.theme;
            // A session without a country gets an empty cell.
            report.append(country != null ? country.code : ""); report.append(",");
            // User's ID
            report.append("#"+node.user.value); report.append(",");
            // Display Name
            report.append("\""+(account == null ? "" : CsvExporter.escapeQuotes(CsvExporter.escapeFormula(account.displayName)))+"\""); report.append(",");
            // Username
            report.append("\""+(account == null ? "" : CsvExporter.escapeQuotes(CsvExporter.escapeFormula(account.displayName)))+"\""); report.append(",");
            // Account Created
            report.append((account == null ? "" : account.createdAt.toString())); report.append(",");
            // Has Purchased
            report.append((account == null ? "" : (page.builder.profiles.index.contains(account.key) ? "yes" : "no"))); report.append(",");
            // Account Status
            report.appendValue((account == null ? "" : Character.valueOf(account.mode.code))); report.append(",");
            // Verification
            report.appendValue((account == null ? "" : Character.valueOf(account.tier.code))); report.append(",");
            // In a Clan
            report.append((account == null ? "" : (page.builder.groupIndex.order.containsKey(account.key) ? "yes" : "no"))); report.append(",");
            // Abuse
            report.append((account == null ? "" : (account.flags.hasFlag(AccountFlag.DUPE) ? "yes" : "no"))); report.append(",");
            // Manner
            report.append((account == null ? "" : (account.flags.hasFlag(AccountFlag.RUDE) ? "yes" : "no"))); report.append(",");
            // Spam
            report.append((account == null ? "" : (account.flags.hasFlag(AccountFlag.SPAM) ? "yes" : "no"))); report.append(",");
            // Teaming
            if (account == null) teaming = "";
            else if (account.flags.hasFlag(AccountFlag.GANG)) teaming = "yes";
            report.append(teaming); report.append(",");
            // Language
            report.appendValue(node.locale); report.append(",");
            // Environment
            report.appendValue(node.analytics.environment);
            
            // Every row ends with a newline after Environment, which has no trailing comma,
            // matching the header line.
            report.append("\n");
        }
        
        // The finished report goes to TextShare as one string.
        TextShare.share(report.toString());
    }
    
    /** Online users first, then by most recent activity. */
    @Override
    public SiblingOrder compare(Element first, Element second) {
        ProfileContext what, what2;
        
        // Elements that are not ProfileContext sort after ones that are. When neither is, this
        // first check still returns B_BEFORE_A.
        if (!(first instanceof ProfileContext))       return SiblingOrder.B_BEFORE_A;
        if (!(second instanceof ProfileContext))      return SiblingOrder.A_BEFORE_B;
        
        what = (ProfileContext) first; what2 = (ProfileContext) second;
        
        Account     left     = ((UserProfileScreen) what.page).selectedUser;
        Account     right    = ((UserProfileScreen) what2.page).selectedUser;
        ForumScreen delegate = (ForumScreen) this.target;

        // Membership is checked in the channel's network session; a missing selected user is
        // looked up with a null key.
        boolean first2 = ((NetworkManager) delegate.channel.contextProvider).session.isMember(left != null ? left.key : null);
        
        // Only when both sides have the same membership do user and activity time decide the
        // order.
        if (first2 == ((NetworkManager) delegate.channel.contextProvider).session.isMember(right != null ? right.key : null)) {
            if (left != null) {
                if (right != null) {
                    DateTime left2  = left.lastActive;
                    DateTime right2 = right.lastActive;
                    
                    if (left2 != null) {
                        if (right2 != null) {
                            if (left2.isEqual(right2)) return SiblingOrder.EQUAL;
                            
                            // A later lastActive comes first: if left was active after right, A
                            // goes before B.
                            return left2.isAfter(right2) ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
                        }
                        
                        return SiblingOrder.A_BEFORE_B;
                    }
                    else if (right2 != null) return SiblingOrder.B_BEFORE_A;
                    else                     return SiblingOrder.EQUAL;
                }
                
                return SiblingOrder.A_BEFORE_B;
            }
            else if (right != null) return SiblingOrder.B_BEFORE_A;
            else                    return SiblingOrder.EQUAL;
        }
        
        // Differing membership: the member side sorts first.
        return (first2) ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
    }
    
    /** Handles the confirmed unpin (kind 0) or delete (other kinds) dialog choice. */
    @Override
    public void onProgress(int state) {
        // Only state 0 triggers an action in either branch; any other state does nothing.
        switch (this.kind) {
            case 0:
                if (state == 0)
                ((ConfirmActionRunnable) this.target).owner.pinListener.setPinned(false);
                
                break;
                
            default:
                if (state == 0) {
                    // Without a data source on the pinned cell, the delete stops here.
                    BackendRegistry source = ((CellHolder) ((ConfirmActionRunnable) this.target).owner.pinListener.target).dataSource;
                    
                    if (source == null) break;
                    
                    CallbackHandler callback0 = ((WallPanel) source.extra).postList;
                    // This bound identifies the post both in the request and when finding its row
                    // below.
                    LowerBound      bound     = ((RecordEntry) source.payload).bound;
                    
                    CallbackHandler callback1 = (CallbackHandler) ((ItemListPanelController) callback0.target).payload;
                    
                    if (callback1 != null) {
                        MailView         callback2 = (MailView) ((WallView) callback1.target).mail.slot;
                        ForwardingHandle account   = callback2.account;
                        
                        if (account != null) {
                            ErrorSink         sink       = ErrorSinks.DEFAULT;
                            // The delete request is byte 2 followed by the bound, answered through
                            // a kind-24 CallbackHub. Send errors go to the default sink, and the
                            // local row is still removed.
                            SessionController controller = (SessionController) ((WallCache) account.delegate).getConnection();
                            
                            try {
                                RequestWriter packet = controller.beginStreamRequest();
                                packet.writeByte((byte) 2);
                                controller.helper.write(packet, bound);
                                packet.send(new CallbackHub(24));
                            }
                            catch (Exception ex) { sink.onError(ex); }
                            
                            WallPostHolder panel = (WallPostHolder) callback2.parent.content.value;
                            LinearLayout panel2 = panel.rowView;
                            
                            // Removes the first row whose avatar key equals the bound and returns
                            // at once, so the index shift after removal never matters. If no row
                            // matches, nothing is removed.
                            for (int i = 0; i < panel2.children.size; i += 1) {
                                CellHolder cell2 = (CellHolder) panel2.getChild(i);
                            
                                if (cell2.avatarSource.key.equals(bound)) {
                                    panel2.removeChildAt(i);
                                    return;
                                }
                            }
                        }
                    }
                }
                
                break;
        }
    }
}
