/*
 * Bundles many unrelated UI and network callbacks into one class, and the integer kind given to
 * the constructor decides which behavior runs. The context field holds whatever object that
 * behavior casts it to, so each kind has to be built with a matching context. run starts work for
 * kinds 1, 4 and 24 and for every other value: opening a clan editor, preparing a blank clan
 * record, loading a feature layer, or sending a one-byte request over the resolver's connection.
 * Several branches create further GuideTask instances with new kinds that wrap this object or its
 * context, so later calls such as pushUpdate reach back through that chain. The other methods
 * build a moderator guide text, guard a terminal prompt and its command history, forward chat
 * replies and errors, retint avatar layers and open an avatar components dialog.
 */
package app.task;

import app.ui3.ActionCallback;
import task.DispatchCallback;
import app.account.ClanDetails;
import app.account.UserId;
import app.avatar.BreedId;
import app.avatar.BreedStyleKey;
import app.avatar.Feature;
import app.avatar.LayerKey;
import app.avatar.LayerPreview;
import app.avatar.MergedTileLayer;
import app.avatar.TileLayer;
import app.avatar2.ActionHandler;
import app.avatar2.AsyncCallback;
import app.avatar2.AvatarComponentsScreen;
import app.avatar2.AvatarEditorDialog;
import app.avatar2.AvatarEditorScreen;
import app.avatar2.AvatarMakerScreen;
import app.avatar2.ComponentFactory;
import app.avatar2.DaemonStarter;
import app.avatar2.ListPage;
import app.avatar2.MainPage;
import app.avatar2.MakerEditorPanel;
import app.avatar2.ResultHandler;
import app.callbacks.ResultCallback;
import app.callbacks.ScreenLauncher;
import app.callbacks.SettingsPanel;
import app.chat.ChatCommandCallback;
import app.chat.ChatSyncCallback;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.color.Filter;
import connection.Connection;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.profile2.Dispatcher;
import app.editor.AbstractFontRenderer;
import app.error.LevelError;
import app.gameui.Label;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.info.AppUtils;
import app.io.FlowControlReader;
import app.menu2.ClickListener;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.remote.AvatarConnection;
import io.Request;
import app.rpc.MapActions;
import app.shortcuts.KeyCode;
import app.tasks.IdolSession;
import app.time.DateTime;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import async.Action;
import app.ui3.ActionCallback;
import app.ui3.MultiListener;
import app.ui3.ValueCallback;
import app.ui8.EditorBase;
import app.ui8.TextInputListener;
import app.ui8.ToggleButton;
import app.async.Callback;
import icons.Icons;
import locale.AppLocale;
import markup.TextBuilder;
import model.value.Cell;

/**
 * One class serves many callback interfaces, and kind chooses the branch inside run, onClick,
 * onResponse, onError and pushUpdate. Methods that do not switch on kind, such as onAction,
 * acceptChar, handleKey, onValueChanged, refreshHighlight and submitRequest, still cast context to
 * one fixed type. Calling them on an instance built with another context type throws
 * ClassCastException.
 */
public final class GuideTask implements Action, ActionCallback, TextInputListener, ClickListener, MapActions, ValueCallback 
{
    /**
     * Fixed at construction and never changed. Values that no switch names fall into the default
     * branches, so an unknown kind quietly takes the default behavior of each method.
     */
    private final int kind;
    /**
     * Public and untyped. Other GuideTask instances read it through a cast, as the default branch
     * of pushUpdate does with ((GuideTask) context).context, so the object stored here has to
     * match what every reader expects for this kind.
     */
    public final Object context;

    /**
     * The constructor does no checks: any context, including null, and any kind are stored as
     * given. A mismatch only shows up later as a ClassCastException or NullPointerException in the
     * method that uses it.
     */
    public GuideTask(Object c, int n)
    {
        kind = n;
        context = c;
    }
    
    private void init()
    {
    }
    
    @Override
    public void run()
    {
        // Each case ends with return, so no branch falls through into the next one.
        switch (kind)
        {
        case 1:
            {
                // Walks the context chain: the ItemHolder's actions field has a context that is a
                // ViewBinder, and that binder's owner is taken as the ActionTask. The casts throw
                // if any link in the chain has another type.
                final ActionTask act = (ActionTask) ((ViewBinder) ((ItemHolder) context).actions.context).owner;

                // A null owner skips the editor entirely. Otherwise the new kind 2 task becomes
                // the editor callback, and its pushUpdate later rebinds act.target with the edited
                // ClanDetails. The badge view comes from act.extra and the initial data from the
                // binder's boundData.
                if (act != null)
                    ScreenLauncher.openOptions(new GuideTask(act, 2), ((BadgeHolder) act.extra).badgeView, (ClanDetails) ((ViewBinder) act.target).boundData);
                 
                return;
            }
            
        case 4:
            {
                // Add new clan:
                GuideTask cons = new GuideTask(this, 3);
                // This case requires context to be a BannedIpsScreen. Its game field supplies the
                // component provider the options screen is opened on.
                ComponentProvider templ = ((BannedIpsScreen) context).game; 
                // A fresh record starts unverified, with name, tag, motto and lastSeen all null
                // and isNew set. Anything that receives it has to accept those null text fields.
                ClanDetails details = new ClanDetails(null);
                details.verified = false;
                details.name = null;
                details.tag = null;
                details.motto = null;
                // Assigns createdAt and keeps the same instant in a local, so the next line can
                // derive lastUpdated from it.
                DateTime created = details.createdAt = DateTime.now();
                // Built from the same millis, so lastUpdated is equal to createdAt at creation but
                // is a separate DateTime object rather than a shared reference.
                details.lastUpdated = new DateTime(created.millis);
                details.lastSeen = null;
                details.isNew = true;
                // Opens the same options screen as case 1, but with the blank record and with the
                // kind 3 callback instead of kind 2.
                ScreenLauncher.openOptions(cons, templ, details);
                return;
            }
            
        case 24:
            {
                // Finds the DaemonStarter through the MainPage listener's context, which must be a
                // ViewBinder. When the owner is null the case returns before any label is built or
                // any load starts.
                final DaemonStarter daemon = (DaemonStarter) ((ViewBinder) ((MainPage) context).listener.context).owner;

                if (daemon == null)
                    return;

                // The kind 25 task wraps the daemon and is handed to the AsyncCallback together
                // with the label, the loader and the feature.
                final GuideTask showOverlay = new GuideTask(daemon, 25);
                // The daemon's owner must be a ListPage, and its loader is the component provider
                // used for the load. Its contextProvider is cast to NetworkManager just below.
                final ComponentProvider stack = ((ListPage) daemon.owner).loader;
                // The feature to load is whatever object the daemon's ViewBinder currently has
                // bound; its key selects the layer to load.
                final Feature feature = (Feature) ((ViewBinder) daemon.context).boundData;

                // Show 'loading' overlay:
                Label mutable = Strings.label("loading[i18n]: loading", new StringBuilder(), "...", false);

                NetworkManager ctx = (NetworkManager) stack.contextProvider;
                IdolSession session = ctx.resolver;

                AsyncCallback cb = new AsyncCallback(mutable, showOverlay, stack, feature);
                LayerKey layerKey = feature.key;
                // Starts the load through the session's third field with the feature's layer key
                // and false. The result arrives asynchronously at cb, so run returns right after
                // this call.
                session.third.load(cb, layerKey, false);
                return;
            }
            
        // Handles every kind other than 1, 4 and 24, and so requires context to be an
        // AvatarMakerScreen.
        default:
            {
                // Create the new avatar:
                final GuideTask showOverlay = new GuideTask(this, 26);
                // The screen's dialog is the component provider whose contextProvider must be a
                // NetworkManager.
                final ComponentProvider stack = ((AvatarMakerScreen) context).dialog;

                // Same label construction as case 24, with the creating key in place of the
                // loading key.
                Label mutable = Strings.label("creating[i18n]: creating", new StringBuilder(), "...", false);

                final NetworkManager ctx = (NetworkManager) stack.contextProvider;
                BaseNetworkService resolver = ctx.resolver;

                // The ResultCallback receives the label, the provider, the kind 26 task and the
                // value 2. It is also the target for failures raised in the try block below.
                Callback cons = new ResultCallback(mutable, stack, showOverlay, 2);
                // Cast to AvatarConnection, but held as a plain Connection, since only newRequest
                // is needed here.
                final Connection temp = (AvatarConnection) resolver.connection;

                try 
                {
    				// The request body is the single byte 11 and nothing else. The reply is routed
    				// to a MultiListener that wraps cons with the value 5.
    				Request req = temp.newRequest();
    				req.writeByte((byte) 11);
    				req.send(new MultiListener(cons, 5));
                } 
                catch (Exception e) 
                {
                	// Any exception while creating, writing or sending the request goes to
                	// cons.onFailure instead of leaving run. The caller of run never sees it, and
                	// the result path and the failure path both end at the same callback.
                	cons.onFailure(e);
                }

                return;
            }
        }
    }

    @Override
	public void onAction(DispatchCallback action)
	{
		// The locale is read once and passed to every lookup, so the whole guide is built in a
		// single locale even if the current locale changes while it is assembled.
		AppLocale hint = AppLocale.getCurrent();
		
		// Headings, paragraphs and lists are added to this one builder in reading order.
		// Reordering the calls reorders the guide. The builder is handed on only at the end, so an
		// exception part-way means onSuccess is never called.
		TextBuilder tb = TextBuilder.create();
		// Level 1 is used only for this first heading; every later section heading uses level 2.
		tb.appendHeading(1, ActiveBundle.current.get("Introduction", hint));
		tb.appendText(ActiveBundle.current.get("Welcome to the moderators team! You probably have many questions both technically and also how to handle things. I hope this guide will help shed some light into the dark. This isn't meant to be a rulebook that has to be followed to the point. Consider this a general guideline when dealing with issues.", hint));
		tb.appendText(ActiveBundle.current.get("As a moderator, in the best case, you have a nice chat with the players, probably help out some people that are lost and generally enjoy the game. Basically, make sure everything runs smooth. You will most likely have to deal with players that try to destroy the fun. Also, please handle player uploaded maps or deal with server issues to the best as you can. If you are a new moderator, please ask the veteran moderators for advice and they will be glad to help out.", hint));
		tb.appendText(ActiveBundle.current.get("Before you read on, please make sure you have a {LINE}secure password{/LINE}. We don't want moderator accounts being compromised, so if your password is \"1234\", \"abc\" or the like, then please go ahead and change it now! Thanks :)", hint));
		tb.appendHeading(2, ActiveBundle.current.get("Official Forums & Discord", hint));
		// format fills the link placeholders from the array by position: {0}, the Forums link,
		// gets redditUrl and {1}, the Discord link, gets discordUrl from the game settings.
		tb.appendText(ActiveBundle.current.format(hint, "Please setup an account on the {LINK:{0}}Forums{/LINK} and {LINK:{1}}Discord{/LINK} and get one of the admins to give you access to the moderator discussion area there. For some of the moderator discussions it is more convenient to have a proper forum at our disposal. If you have Steam, please also sign up for the official discussion group of the game there and one of the admins can give you moderator status there as well.", new Object[]{AppUtils.gameSettings.info.redditUrl, AppUtils.gameSettings.info.discordUrl}));
		tb.appendText(ActiveBundle.current.get("If you can, please also help out players that post questions in the official forums or Steam  forums. Please also note that {LINE}feature requests{/LINE} shall be posted in the forums. It makes it a lot easier to discuss there.", hint));
		tb.appendHeading(2, ActiveBundle.current.get("User Administration", hint));
		tb.appendText(ActiveBundle.current.get("As a moderator, you have the power to flag, ban or disable player accounts. The options are available via the corresponding user profile. Flagging an account does nothing besides publicly marking the account and notifying the player about it.", hint));
		// Each bullet is looked up separately, so every bullet is translated on its own. The bold
		// prefix markup is part of the lookup text.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Usernames vs. Display Names{/BOLD}: Display names can be changed easily via GUI interface and is the name shown to all the players. It is possible for different users to share a common display name. Usernames on the other hand are unique. Given its uniqueness, the username can be used to login on other devices. Generally don't change the username unless a player requests it as it would prevent him or her to login with the old username as soon as it is changed. See below for how to change a username.", hint),
				ActiveBundle.current.get("{BOLD}Account Flag - Abuse{/BOLD}: It indicates the player was cheating or using any other tools trying to manipulate the game. Accounts flagged for abuse cannot be used for betting games and cannot sponsor games. Posting wall and chat messages is not possible.", hint),
				ActiveBundle.current.get("{BOLD}Account Flag - Manner{/BOLD}: It indicates the player was using bad language or generally behaving badly. Posting wall and chat messages is not possible.", hint),
				ActiveBundle.current.get("{BOLD}Account Flag - Spam{/BOLD}: When a player is spamming the chat or wall. Posting wall messages is not possible. Still allowed to post on the chat.", hint),
				ActiveBundle.current.get("{BOLD}Account Flag - Teaming{/BOLD}: This indicates that a player is playing together with family members or friends. This is not a punishment, but it prevents a player from joining solo games. They are restricted to clan and friends games.", hint),
				ActiveBundle.current.get("{BOLD}Enabled, Silenced & Banned{/BOLD}: An enabled account is fully functional. A silenced account prevents people from posting on the wall or chat. A banned account just allows access to purchases and contacting the moderators. A banned account prevents a player from playing any games.", hint),
				ActiveBundle.current.get("{BOLD}Disabled & Deleted{/BOLD}: A disabled account fully disables an account and prevents a player to come back, i.e. prevents the player from logging in. A deleted account goes further by removing all data, e.g. due to a GDPR request, and makes it not possible anymore to re-enable the account. Disabling accounts is an Executive-ONLY function. {LINE}Remark{/LINE}: although no one can login into a disabled Account, the login attempt will still show up in the logs!", hint),
				ActiveBundle.current.get("{BOLD}Accounts /w Purchases{/BOLD}: do {LINE}not{/LINE} disable accounts that show purchases, i.e. have invoices! If we completely disable their accounts, they will not have access to their purchases anymore as they are prevented from logging in. Instead, BAN accounts with purchases.", hint),
				ActiveBundle.current.get("{BOLD}Verified vs. Unverified{/BOLD}: A verified account indicates someone has logged in via Steam, Google Play or the Apple Game Center. Also, players that make a purchase are marked by the system as verified internally. It indicates it's unlikely for the account to be used for cheating. Unverified accounts were manually created. If someone is cheating, it will possibly be an unverified account. Unverified accounts cannot be used for betting games and cannot sponsor games. Do {LINE}not{/LINE} use verified/trusted: that's reserved for players that potentially host a server (real server) to allow their server-bot to access the main server to submit rating-updates from remote.", hint)
		}, 0);
		// Introduces the player services list that follows.
		tb.appendText(ActiveBundle.current.get("Please note we offer the following services to the players that request it.", hint));
		// Same list style as the account list above: first argument 1, trailing argument 0.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Name Changes{/BOLD}: Generally, players can change their own username. We don't change them unless there are special circumstances that require them. Simply change a player's display name via user admin popup window. To also change the username if a player desires so (not only the display name), you will need to use the admin terminal's \"user -x-rename-username:<new-username> <old-username>\" command. Please be aware that changing the username, will prevent a player from logging in with the old username as soon as the username was updated. Make sure to confirm with the player beforehand when changing the username also!", hint),
				ActiveBundle.current.get("{BOLD}Account Verification{/BOLD}: Please verify accounts from players that request it.", hint),
				ActiveBundle.current.format(hint, "{BOLD}Password Retrieval{/BOLD}: We {LINE}cannot{/LINE} give out accounts to strangers, so do {LINE}not{/LINE} hand out passwords to players. It doesn't matter how insisting they are. If players logged in previously via Google Play, Steam, iTunes, they should  always beable to do so unless they are using the wrong account. Otherwise, if they cannot log in and have a purchase, have them send the {BOLD}order number{/BOLD} to {LINK:mailto:{0}}{0}{/LINK} for account lookup.", new Object[]{AppUtils.gameSettings.info.tag})
		}, 0);
		// The example comment format sits inside the lookup text, so translations carry their own
		// copy of it.
		tb.appendText(ActiveBundle.current.get("When flagging, banning or disabling an account, please leave an admin comment on the user's administration popup. Please write something like \"lanternkeeper (2017-03-23): banned for swearing until he apologizes.\" in that field. Obviously use your own username, correct date and appropriate comment. Please note that although the comment is not shown to other players, it is stored with the profile and can theoretically be read by others.", hint));
		tb.appendText(ActiveBundle.current.get("Please keep the comment up-to-date when you e.g. reset a banned account to normal. Don't delete the old comment if space allows, but add your own information such as \"... RiverFox (2017-03-30): unbanned.\". All moderators can edit any account. One moderator can ban an account and any other moderator has the right to unban it if deemed appropriate. Please coordinate with the original moderator if you are not sure how to handle a user.", hint));
		tb.appendHeading(2, ActiveBundle.current.get("Game Administration", hint));
		tb.appendText(ActiveBundle.current.get("Games can be managed as follows.", hint));
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Game Deletions/not Started{/BOLD}: Games that have not started yet can be deleted by the owner of the game.", hint),
				ActiveBundle.current.get("{BOLD}Game Deletions/in Progress{/BOLD}: Only moderators can delete games in progress. Please mark a game for deletion if (a) there is excessive cheating or (b) the players in the game request it. Games can be restored/undeleted via the game admin screen for a certain amount of time.", hint),
				ActiveBundle.current.get("{BOLD}Viewing a Game{/BOLD}: Moderators (and users with special permission) have the power to view games. Please use it for cheat or problem investigations only.", hint)
		}, 0);
		
		tb.appendHeading(2, ActiveBundle.current.get("Moderator Inbox", hint));
		tb.appendText(ActiveBundle.current.get("The moderator inbox, i.e. the \"Mailbox\" tab is shared between all moderators. Please handle all player questions and reports as good as you can. Feel free to discuss with other moderators if you are unsure about the course of action to take.", hint));
		tb.appendText(ActiveBundle.current.get("Please note that the unread count is separate for each moderator. The 'done' button is shared between all moderators. If one moderators selects a message as done, it will show up as done for all other moderators as well.", hint));
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}unread messages{/BOLD}: Feel free to read any messages the moderators team receives. You don't need to read messages that have already been marked as 'done' unless you feel the need to it.", hint),
				ActiveBundle.current.get("{BOLD}done (or undone){/BOLD}: If you have responded or feel a message does not need a response, select it as 'done' (dark-colored). It will show up as 'done' to the other moderators and indicates it doesn't need any further handling at the moment.", hint)
		}, 0);
		tb.appendText(ActiveBundle.current.get("Do {LINE}not{/LINE} block users from the moderator inbox!", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Personal Inbox", hint));
		tb.appendText(ActiveBundle.current.get("Given you are a moderator, you will get messages from players asking questions. Players should generally ask questions via the official moderator contact button. That way the message can be answered by any of the moderators. However, you will get messages in your personal inbox as well. Please refer them to the global moderator inbox if you like. Also, if a player is bothering you, you are free to block them from your personal inbox. Use wisely. A blocked player cannot join games you created also.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Moderator Email", hint));
		tb.appendText(ActiveBundle.current.get("In some cases it might be necessary to communicate with players outside the game via email. There is a shared moderator email address for that. Please {LINE}only{/LINE} use if really necessary:", hint));
		
		// Uses GameBase.formatTranslated instead of the bundle lookup. The support address fills
		// both {0} placeholders, giving a mailto link that shows its own address.
		tb.appendList(1, new String[]{
				GameBase.formatTranslated("Email: {LINK:mailto:{0}}{0}{/LINK}", AppUtils.gameSettings.info.support)
		}, 0);

		tb.appendText(ActiveBundle.current.get("The moderator email inbox can be accessed via webmail. You can also connect it with your favorite email client via IMAP and SMTP. If you use POP, make sure to set the server settings to {BOLD}leave the emails on the server{/BOLD} (don't delete).", hint));

		// This method requires context to be a ServerInfo. Its fields feed the webmail list below
		// and the reboot paragraph further down.
		ServerInfo credentials = (ServerInfo) context;
		// The webmail link shows displayName as both its target and its text. The username and
		// password lines concatenate avatarUrl and status into the string before translate sees
		// it, unlike the webmail line, which passes its value as a format parameter.
		tb.appendList(1, new String[]{GameBase.formatTranslated("Webmail: {LINK:{0}}{0}{/LINK}", credentials.displayName), 
				GameBase.translate("Username: {BOLD}" + credentials.avatarUrl + "{/BOLD}"),
				GameBase.translate("Password: {BOLD}" + credentials.status + "{/BOLD}")}, 0);
		
		tb.appendHeading(2, ActiveBundle.current.get("Cheat Investigations", hint));
		// A single paragraph; the emphasized word comes from the inline markup in the text, not
		// from a separate call.
		tb.appendText(ActiveBundle.current.get("The investigation tool shows interactions between players, i.e. their games and matching IDs or IP addresses. It doesn't necessarily show cheating. {LINE}IMPORTANT{/LINE}: Please make sure a player is actually cheating. An ID match does not necessarily mean someone is cheating. Family members sometimes share computers. Playing a password-protected game, for example, does no harm to any other player even if the ID matches and they are in the same game. It also makes little sense to punish people that have no past or present multiplayer games. Some people just play single-player matches and use the login to sign in to download maps.", hint));
		tb.appendText(ActiveBundle.current.get("Primarily, The goal is to help people and make the rules clear. Secondarily, if there is intentional foul-play a punishment is in order. Please discuss with the other moderators if you are not sure.", hint));
		
		// Each bullet is one self-contained lookup key with its bold label inline.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}IP Address Match{/BOLD}: if the IP address matches it means a user comes from the same location. It could be multiple members of the same household playing together (not cheating). A WiFi router (which pretty much everyone uses one) will mask two separate players coming from a single location. Some players might use a Proxy or VPN to connect to the game for legitimate reasons, e.g. the servers being blocked in Russia. Also consider that some providers assign different IP addresses each time a user is connected, so seeing a lot of IP addresses for the same user doesn't mean anything either.", hint),
				ActiveBundle.current.get("{BOLD}MAC Address or Device ID{/BOLD}: it indicates it's coming from the same device. This generally indicates a high likelihood of cheating. However note, there are some devices where the device ID is broken or could not be obtained. It will look something like \"012345689...\" or \"00-00-00-00-00-00\". Also, some hardware makers have issued duplicate device IDs. In all cases, please also verify the IP address indicates it's the same user by making sure the IP matches. It's unlikely that the device ID matches but the IP doesn't. Also be aware, that players might share computer at an internet cafe or school computer lab. There is nothing wrong with that unless there is clear ganging/other abuse going.", hint),
				ActiveBundle.current.get("{BOLD}MAC Address with \"...|Spoof\"{/BOLD}: it indicates that the MAC address was changed to evade cheat detection. The player will most likely not match with anyone. It's however likely that this is a cheat account if \"...|Spoof\" continues to appear over several days. Note that it's possible for a player to have a single spoof text in cases where the network card was e.g. changed/replaced.", hint),
				ActiveBundle.current.get("{BOLD}Purchase History{/BOLD}: if 2+ accounts are implicated in cheating, check their  purchase history. If all accounts show purchases, it's highly likely to be two separate players. If only one player shows purchases, it's most likely a player that likes the game and probably less likely to cheat? Or it's a rich cheater. :)  Let's be careful about closing accounts of paying customers.", hint),
				ActiveBundle.current.get("{BOLD}Observe Player{/BOLD}: Once you have detected a possible cheater, please do a manual verifications. Check which games they are in and how they behave in those games. Players that cheat will have one real account and use the other take account to gain an unfair advantage by e.g. transferring gold or land to from the fake account to the real account.", hint)
		}, 0);

		// Introduces the two action items that follow.
		tb.appendText(ActiveBundle.current.get("Once we have found a player cheating by using multiple accounts, let's execute the following action. This does {LINE}not{/LINE} apply to family members that play together, as long as they are in the same clan or have the \"Teaming\" flag set. For clan players and players marked with the teaming flag, the rules are enforced by the system internally. No punishment is needed.", hint));
		
		// A few action items to take care of:
		tb.appendList(4, new String[]{
				ActiveBundle.current.format(hint, "The oldest account shall stay enabled (unless it's a \"{0}-*\" account). That way, we can track the player again in the future. Also, let's send a message of warning to the player telling him we will close the account the next time around.", new Object[]{"Guest"}),
				ActiveBundle.current.get("All other alternate accounts shall be disabled. Please be vary, some players might just have created a regular username after switching from their old guest account. Rather than cheating, they probably just liked the game and wanted a more permanent name to show (abandoning their old guest account).", hint)
		}, 1);
		
		// Add cheat-penalty descriptions:
		tb.appendText(ActiveBundle.current.get("Penalty guidelines for {BOLD}Cheating{/BOLD} are given as follows. Please note that multi-accounting does generally {LINE}not{/LINE} include players that are in a clan even if their IDs or IPs match, unless they do e.g. coin-farming. For clan players, the rules are already enforced by the system.", hint));
		
		// This penalty ladder and the two below pass 0 as the first argument. The offense numbers
		// are written into each text, so removing or reordering entries does not renumber them.
		tb.appendList(0, new String[]{
				ActiveBundle.current.get("{BOLD}1. Offense{/BOLD}: Written Warning. If the players in question are family members, set the \"Teaming\" flag and ask them to join a clan. In those cases using the same ID or IP is not a problem as the rules are enforced by the system.", hint),
				ActiveBundle.current.get("{BOLD}2. Offense{/BOLD}: 1-Week Flag.", hint), 
				ActiveBundle.current.get("{BOLD}3. Offense{/BOLD}: 1-Month Flag.", hint),
				ActiveBundle.current.get("{BOLD}4. Offense{/BOLD}: 1-Week Ban.", hint),
				ActiveBundle.current.get("{BOLD}5. Offense{/BOLD}: 1-Month Ban.", hint),
				ActiveBundle.current.get("{BOLD}6. Offense{/BOLD}: 1-Week ID Block.", hint),
				ActiveBundle.current.get("{BOLD}7. Offense{/BOLD}: 1-Month ID Block.", hint),
				ActiveBundle.current.get("{BOLD}8. Offense{/BOLD}: Moderator Discussion.", hint)
		}, 0);
		
		// The ganging ladder has six steps, against eight for cheating; its last step is a
		// moderator discussion.
		tb.appendText(ActiveBundle.current.get("Penalty guidelines for {BOLD}Illegal Ganging{/BOLD} are given as follows:", hint));
		tb.appendList(0, new String[]{
				ActiveBundle.current.get("{BOLD}1. Offense{/BOLD}: Written Warning.", hint), 
				ActiveBundle.current.get("{BOLD}2. Offense{/BOLD}: 1-Week Flag.", hint), 
				ActiveBundle.current.get("{BOLD}3. Offense{/BOLD}: 1-Month Flag.", hint),
				ActiveBundle.current.get("{BOLD}4. Offense{/BOLD}: 1-Week Ban.", hint),
				ActiveBundle.current.get("{BOLD}5. Offense{/BOLD}: 1-Month Ban.", hint),
				ActiveBundle.current.get("{BOLD}6. Offense{/BOLD}: Moderator Discussion.", hint)
		}, 0);

		tb.appendText(ActiveBundle.current.get("Exceptions to all the rules apply. If an account was found to be cheating but the newest account shows a purchase, then the account with the purchase should NOT be disabled.", hint));
		
		tb.appendHeading(2, ActiveBundle.current.get("Manner & Spamming", hint));
		tb.appendText(ActiveBundle.current.get("The goal is to provide a welcoming and friendly community for everyone that is playing the game. However, there will always be players that try to ruin the fun for everyone. Please try to keep a positive non-condescending attitude while dealing with those players. Keep your cool. It will be difficult at times. Don't try to argue but instead just explain what they did wrong. I suggest keep discussions at a minimum as longer ones don't generally tend to work out well.", hint));

		tb.appendText(ActiveBundle.current.get("Penalty guidelines for {BOLD}Manner{/BOLD} & {BOLD}Spamming{/BOLD} are given as follows:", hint));
		
		// Same six-step shape as the ganging ladder, with silences in place of bans at steps four
		// and five.
		tb.appendList(0, new String[]{
				ActiveBundle.current.get("{BOLD}1. Offense{/BOLD}: Written Warning.", hint),
				ActiveBundle.current.get("{BOLD}2. Offense{/BOLD}: 1-Week Flag.", hint), 
				ActiveBundle.current.get("{BOLD}3. Offense{/BOLD}: 1-Month Flag.", hint),
				ActiveBundle.current.get("{BOLD}4. Offense{/BOLD}: 1-Week Silence.", hint),
				ActiveBundle.current.get("{BOLD}5. Offense{/BOLD}: 1-Month Silence.", hint),
				ActiveBundle.current.get("{BOLD}6. Offense{/BOLD}: Moderator Discussion.", hint)
		}, 0);
		
		tb.appendText(ActiveBundle.current.get("Although it's not forbidden, please refrain from starting or participating in the following topics. If you happen to encounter one of the discussions below, try to break it up or just stay out of it altogether.", hint));
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Political Discussion{/BOLD}: this is a game, not a political forum.", hint),
				ActiveBundle.current.get("{BOLD}Religion (incl. Atheism){/BOLD}: nothing good will come out of it.", hint)
		}, 0);
		
		tb.appendText(ActiveBundle.current.get("I have my personal views, but I believe it's best for the sake of the game for everyone, including myself, to stay out of those topics completely. Thanks!", hint));
		tb.appendHeading(2, ActiveBundle.current.get("Privacy Guideline", hint));
		
		tb.appendText(ActiveBundle.current.get("The information provided via the admin interface is considered private. This particularly means the data provided shall not shared outside the moderator team:", hint));
		
		// The privacy list is the only one here with 3 as the trailing argument; its first
		// argument is 4, as in the action items list.
		tb.appendList(4, new String[]{
				ActiveBundle.current.get("{BOLD}IPs & IDs{/BOLD}: Do {LINE}not{/LINE} share outside the moderator team.", hint),
				ActiveBundle.current.get("{BOLD}Locations (e.g. via IPs){/BOLD}: Don't share anyone's location in public or contact a player in person, even if he or she happens to live in the same country.", hint),
				ActiveBundle.current.get("{BOLD}Email Addresses (if given){/BOLD}: Do {LINE}not{/LINE} share outside the moderator team.", hint),
				ActiveBundle.current.get("{BOLD}Address & Phone Number (if given){/BOLD}: Do {LINE}not{/LINE} share outside the moderator team.", hint),
				ActiveBundle.current.get("{BOLD}Order Numbers (if given){/BOLD}: Do {LINE}not{/LINE} share outside the moderator team.", hint),
				ActiveBundle.current.get("{BOLD}misc.{/BOLD}: Anything else that is not publicly available to other players is considered private data and is {LINE}not{/LINE} to be shared outside the moderator team. Do {LINE}not{/LINE} share that information with the player in question either. For example, don't contact someone because he happens to live in the same town as you. It can be considered stalking.", hint)
		}, 3);

		tb.appendHeading(2, ActiveBundle.current.get("Incognito Mode", hint));
		tb.appendText(ActiveBundle.current.get("The game supports playing in incognito mode, meaning the all the players' usernames are replaced and anonymized. This feature is available to moderators also. Playing a game in incognito mode will hide all your opponents' usernames.", hint));
		tb.appendText(ActiveBundle.current.get("However, in order to still enable moderating, all players usernames are displayed non-anonymized until you have joined a game. If you have joined a game and need moderation help, report the game so a moderator that has not joined the game can do the moderation instead. For players trying to report bad behavior, please advise them to report the game rather than the players as they are anonymized and can't be reported directly.", hint));
		tb.appendText(ActiveBundle.current.get("{LINE}Pro Tip{/LINE}: to enjoy incognito mode games, try not to look at usernames before you join! :)", hint));
		tb.appendHeading(2, ActiveBundle.current.get("Map Approvals", hint));
		tb.appendText(ActiveBundle.current.get("For map approvals, please discuss with the other moderators if you are not sure if a map shall get approved or not. Generally, we do not accept the following type of maps.", hint));
		// These four bullets use GameBase.translate instead of the bundle with the captured
		// locale.
		tb.appendList(1, new String[]{
				GameBase.translate("No copyrighted materials."),
				GameBase.translate("No racism, profanities or otherwise offending content."),
				GameBase.translate("Maps that aren't working."),
				GameBase.translate("Low quality efforts.")
		}, 0);
		tb.appendText(ActiveBundle.current.get("Players can re-submit maps once the problems have been fixed. Also, I believe some players will need guidance, so please help them out if you can.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Map Featuring", hint));
		tb.appendText(ActiveBundle.current.get("As a moderator, you have the power to feature maps. Points to consider when featuring a map are below.", hint));
		// Also translated through GameBase.translate; the bold markup is part of each key.
		tb.appendList(1, new String[]{
				GameBase.translate("Should be a very {BOLD}high-quality{/BOLD} map in general."),
				GameBase.translate("Should have a nice-looking {BOLD}map icon{/BOLD}."),
				GameBase.translate("Should have nice-looking {BOLD}preview images{/BOLD}. The images should be clean and just show the map, i.e. no UI elements."),
				GameBase.translate("Texts such as {BOLD}name{/BOLD}, {BOLD}description{/BOLD} and otherwise should have proper capitalization and grammar.")
		}, 0);
		tb.appendText(ActiveBundle.current.get("{LINE}Important{/LINE}: do {BOLD}not{/BOLD} remove maps from the featured section unless they are clearly wrongly added or have gone down in quality sustantially.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Translations", hint));
		tb.appendText(ActiveBundle.current.get("As a moderator, you have the power to approve pending translations. Please read the translating system's instructions also before you proceed to approve or reject the texts submitted by players.", hint));
		
		// Eight bullets, each a separate bundle lookup with the captured locale.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}User's Language{/BOLD}: please note that although a user's language does not match with the language he/she is translating for, the user might still be a native speaker. Please open the user's profile and do an IP address lookup which shows where a user is actually from.", hint),
				ActiveBundle.current.get("{BOLD}Approvals{/BOLD}: let's accept translations which have a high likelihood of being translated by a native/fluent speaker.", hint),
				ActiveBundle.current.get("{BOLD}Rejections{/BOLD}: let's reject translations which have a high likelihood of being submitted by non-native/non-fluent speakers using e.g. Google Translate.", hint),
				ActiveBundle.current.get("{BOLD}Copying Auto-Translations{/BOLD}: there is an indicator of how much a translation matches with the auto-translation provided. If most of the translations are more or less a copy of the auto-translations, it means the translation is likely low quality, as auto-translated texts are generally low quality also.", hint),
				ActiveBundle.current.get("{BOLD}Dubious Translations{/BOLD}: please contact translators via in-game private messaging if you doubt the translations are good. Please clarify with the submitter where the translations are coming from.", hint),
				ActiveBundle.current.get("{BOLD}Punctuations & Capitalization{/BOLD}: please contact translators also that submit texts with missing punctuations or wrong upper-and lowercase lettering. Also, in general, let's be more lenient with languages such as Arabic, Chinese, Japanese, Korean and such as those are in general much harder on the translators already.", hint),
				ActiveBundle.current.get("{BOLD}Bogus Translations{/BOLD}: please pay attention to bogus translations where a valid text was changed into an invalid text by simply adding/removing/changing one letter.", hint),
				ActiveBundle.current.get("{BOLD}Banning{/BOLD}: let's ban all players that use a translating API or just submit bogus/clearly wrong translations. Please ban them from translating both 'App' and 'Web'. This is a special ban only for the translation system and has no other negative side effects.", hint)
		}, 0);
		
		tb.appendText(ActiveBundle.current.get("Generally, there is no perfect way to verify a translation, unless you are fluent in the language. Just take a good guess! Translations can be updated by other players, so even if a wrong translation makes it into the system, it can be fixed by someone else.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Scheduled Events", hint));
		tb.appendText(ActiveBundle.current.get("The game features the ability to define (a) quick join games and (b) scheduled events. The functionality is available via the admin button on the multiplayer dashboard.", hint));
		
		// Each template, quick join and event entry is a single lookup key with its bold heading
		// inline.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Templates{/BOLD}: the actual games that can be used for {BOLD}Quick Join{/BOLD} and {BOLD}Scheduled Events{/BOLD}. Each game template has fixed parameters such as turn time, max. turn etc. Some templates will be more suitable for quick join, others will be more geared towards events. Just setting up a template has no effect other than adding it to the database.", hint),
				ActiveBundle.current.get("{BOLD}Quick Join{/BOLD}: the games used for quick join. All the games in the quick join list are considered when setting up quick join games. If multiple games fit the players in the quick join waiting room, one of the games is chosen at random (based on the maps the players have). For best practice it probably makes sense to use templates with {BOLD}8 player scenarios{/BOLD}.", hint),
				ActiveBundle.current.get("{BOLD}Scheduled Events{/BOLD}: daily fast games (e.g. Wednesday Mayhem /w 1.5m per turn) or occasional slow games (e.g. the Championship /w 24h per turn). Scheduled events are initially disabled. Please contact the team to discuss your events before putting them LIVE!", hint)
		}, 0);
		
		tb.appendText(ActiveBundle.current.get("For {BOLD}Scheduled Events{/BOLD}, contact the developer beforehand to approve icons. Also, send award icons and texts to have them added into the system as needed.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Purchases & Refunds", hint));
		// The two numbers are format arguments rather than part of the key: {0} becomes 7 and {1}
		// becomes 48. Changing them needs no new translation.
		tb.appendText(ActiveBundle.current.format(hint, "The refund policy is to give refunds up to {0} days from the original purchase date. We'll respond within {1} hours of each request (business days). For the refund, we need the order number (and marketplace) to issue a refund. Refunds can be given as follows:", new Object[]{7, 48}));
		
		// The first bullet embeds its link directly in the lookup text. The other three format the
		// settings tag into a mailto link through {0}.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Apple Store{/BOLD}: refunds can only be requested via {LINK:https://support.apple.com/en-us/HT204084}Apple{/LINK} directly. Have the players use this link to request it.", hint),
				ActiveBundle.current.format(hint, "{BOLD}Google Play{/BOLD}: have the player email us the order number to {LINK:mailto:{0}}{0}{/LINK}. {LINE}Developer Note{/LINE}: refund will be issued via {BOLD}Google Play Console{/BOLD}.", new Object[]{AppUtils.gameSettings.info.tag}),
				ActiveBundle.current.format(hint, "{BOLD}Steam (Valve){/BOLD}: have the player email us the order number to {LINK:mailto:{0}}{0}{/LINK}. {LINE}Developer Note{/LINE}: refund will be issued via {BOLD}Admin Terminal{/BOLD}.", new Object[]{AppUtils.gameSettings.info.tag}),
				ActiveBundle.current.format(hint, "{BOLD}direct{/BOLD}: this includes our direct sales on misc. platforms including itch.io. Have the player email us the order number to {LINK:mailto:{0}}{0}{/LINK}. {LINE}Developer Note{/LINE}: refund will be issued via {BOLD}Stripe Console{/BOLD}.", new Object[]{AppUtils.gameSettings.info.tag})
		}, 0);
		
		tb.appendText(ActiveBundle.current.get("If the player doesn't have the order number, he can look it up from within the game. Please make sure to advice the player to provide sufficient information, i.e. the order number and a short text asking for the refund." , hint));

		tb.appendHeading(2, ActiveBundle.current.get("Server Reboots", hint));
		tb.appendText(ActiveBundle.current.get("If one of the servers is not responding or slow, you have the power to issue a server-reboot. Please make sure you are not the only one having the problem. You will most likely see reports on the forums telling you about the server being down. It will take a few minutes for the server to reboot (given it all worked).", hint));
		// The server status link target is the homepage value from the game settings.
		tb.appendText(ActiveBundle.current.format(hint, "Please consult the {LINK:{0}}server status{/LINK} also before making a decision to reboot. If the server is completely down, a reboot is not possible in some cases.", new Object[]{AppUtils.gameSettings.info.homepage}));
		// {0} is filled from the ServerInfo username field and wrapped in wink and bold markup,
		// and {1}, the mail address, comes from the docs value in the game settings.
		tb.appendText(ActiveBundle.current.format(hint, "The server reboot password is {WINK}{BOLD}{0}{/BOLD}{/WINK}. If you cannot reboot the server at all, send an email to {LINK:mailto:{1}}{1}{/LINK}, which will notify me immediately (hopefully I am not asleep).", new Object[]{credentials.username, AppUtils.gameSettings.info.docs}));
		
		tb.appendHeading(2, ActiveBundle.current.get("Admin: IP & ID Bans", hint));
		tb.appendText(ActiveBundle.current.get("The game provides the option to ban IPs (network addresses) and IDs (hardware addresses such as MAC addresses on PC) from accessing the game. If an IP or ID is banned, no user can create or login from the banned IP or ID. Please use sparingly as it can prevent regular users, not just bad apples, from playing the game.", hint));
		
		// Two bullets in the default list style.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}IP Ban{/BOLD}: bans all users from a given IP address. Please use {LINE}temporarily{/LINE} only! IP addresses can change, especially if users connect via a mobile network. To ban a player permanently, instead use an ID ban (see below).", hint),
				ActiveBundle.current.get("{BOLD}ID Ban{/BOLD}: bans a certain device from accessing the game.", hint)
		}, 0);

		tb.appendHeading(2, ActiveBundle.current.get("Admin Terminal", hint));
		tb.appendText(ActiveBundle.current.get("The admin terminal provides a direct connection to the server. Some functions not available via GUI are available via the terminal. Most important commands are as follows:", hint));
		
		// The command names are wrapped in code markup inside the lookup text.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{CODE}help{/CODE}: lists all the available commands in the admin terminal.", hint),
				ActiveBundle.current.get("{CODE}help <command>{/CODE}: list the help for a command, i.e. available functions. A few examples are also listed at the end of the help output.", hint)
		}, 0);

		tb.appendText(ActiveBundle.current.get("Please type the texts exactly as given. Don't forget spaces ' ', columns ':', commas ',' and such. Also do {LINE}not{/LINE} add spaces where they are not required. Feel free to ask questions if you are not clear.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Working as a Team", hint));
		tb.appendText(ActiveBundle.current.get("All of us are working as a team. As a team, we need to put together. We don't have to agree on everything, but we need to find a consensus. If you are not sure how to handle certain situations, please ask/discuss with others. For cases were we disagree, let's setup a private forum topic and have a vote on the issue. Every moderator gets one vote (including one vote for the developer). It's a democratic process.", hint));
		tb.appendText(ActiveBundle.current.get("When discussing issues, let's keep the discussions private amongst the moderator group. When voting on issues (it happens rarely), and the result was contrary to your opinion, please respect the result. You don't have to agree. However, you are representing the game, so honor the outcome. There is nothing wrong with having \"lost\" the vote. We don't terminate moderators because they have a different opinion. It's good for the democratic process to have different positions heard. We can also vote on the same topic on a future date.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Moderator Groups", hint));
		tb.appendText(ActiveBundle.current.get("Moderator permissions are based on the groups a moderator is placed in.", hint));
		
		// Three group descriptions, each a single lookup.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}Moderators Group{/BOLD}: the regular moderator group which comes with pretty much all the bells & whistles to perform moderator duties. Please note that IDs & IPs for other players are obfuscated for privacy reasons.", hint),
				ActiveBundle.current.get("{BOLD}Executives Group{/BOLD}: the executives group comes with a few extra functions such as (a) the ability to create coins/give out promo codes and (b) the ability to add/remove moderators from the Moderators group. Please contact the executives if you need more coins and/or have other specific requests you cannot handle yourself.", hint),
				ActiveBundle.current.get("{BOLD}Spectators Group{/BOLD}: the spectators group has the power to watch all the games (unless they joined a game). Intended for streamers or people that upload videos to e.g. YouTube.", hint)
		}, 0);

		tb.appendText(ActiveBundle.current.get("Don't ask for executive status. It will happen when it does. ", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Moderator Status", hint));
		tb.appendText(ActiveBundle.current.get("Being a moderator is a volunteer position and you got my deepest gratitude for helping out in the game. I believe this is a lot harder than it might appear at first sight. As thanks, here are a few things that will hopefully sweeten the deal a little bit:", hint));
		
		// Four bullets; the contact address is embedded in one lookup text rather than taken from
		// the settings.
		tb.appendList(1, new String[]{
				ActiveBundle.current.get("{BOLD}FREE Play{/BOLD}: you get a free pass for everything in the game. Contact one of the \"Admins\" in the moderators' group (see \"Members\" tab) so they can give you the relevant promo codes to unlock the game. Note that you get to keep all the freebies even if you decide to retire or are removed otherwise. We will not take them away.", hint),
				ActiveBundle.current.get("{BOLD}Prestige{/BOLD}: Your profile will display with a special avatar to indicate. that you are a moderator of the game.", hint),
				ActiveBundle.current.get("{BOLD}Priority Support{/BOLD}: As moderators, you get priority support from me personally if you need to. Please try to solve problems with the help of others if you can. For feature requests also, please post them in the forum. I got tons of emails as it is. Also, if you are having problems with players, do {LINE}not{/LINE} tell them to contact me, unless it's a technical problem that only I can fix. Here we go: {LINK:mailto:contact@studio.example}contact@studio.example{/LINK}. Also, please sign your message with your in-game username if you can. I am getting old and am having a hard time remembering who's real name belongs to which username.", hint),
				ActiveBundle.current.get("{BOLD}my Thanks{/BOLD}: my in-game handle is \"lanternkeeper\" and my real name is Jordan Sample. To avoid confusion, I suggest just call me \"lanternkeeper\" or \"lantern\". I personally don't really care that much. Thanks for helping out! :-D", hint)
		}, 0);

		tb.appendText(ActiveBundle.current.get("Given this is a volunteer position, we are not expecting you to login every day. If you can only help out a few hours a week, that's perfectly alright. If you want to take a break from the game or go on a vacation, that's no problem at all. Just let us now where you are going so we can warn your destination of your impeding arrival :)", hint));
		tb.appendText(ActiveBundle.current.get("You are probably wondering how long you are going to be able to make it? Basically, now that you are part of the \"family\", it's probably harder to get out than to get in. We hate losing members, so we generally just let you stay in the system even if you aren't playing for a while and anxiously wait for your return! Otherwise, given our team is hand-picked, we have very few moderators that we had to remove from the team.", hint));

		tb.appendHeading(2, ActiveBundle.current.get("Miscellaneous", hint));
		tb.appendText(ActiveBundle.current.get("Please also read the regular in-game guide. It explains the game and rules in greater detail also. It's probably helpful as well to refer players with a lot of questions to that guide.", hint));
		tb.appendText(ActiveBundle.current.get("This admin guide might not be complete and needs additional clarification, just contact me and I'll fix.", hint));

		// The finished builder is delivered exactly once, after every section has been appended.
		action.onSuccess(tb);
	}

	@Override
	public void onClick()
	{
		// Every kind except 12 takes this branch and needs a ResultHandler context whose listener
		// is a Dispatcher.
		if (kind != 12)
		{
			Dispatcher dialog = (Dispatcher) ((ResultHandler) context).listener;
			
			// getClass throws NullPointerException when the listener is null; otherwise this
			// branch has no further effect.
			dialog.getClass();

			return;
		}
		
        // Kind 12 needs a TerminalWindow context.
        TerminalWindow tem = (TerminalWindow) context;
        // Copies the window's two saved flags back into static fields of AbstractFontRenderer.
        // Those fields are shared by all users of that class, not by this window alone.
        AbstractFontRenderer.dialogOpen = tem.savedFlagX;
        AbstractFontRenderer.manualLoaded = tem.savedFlagY;
	}

	/**
	 * Always returns true, so the character is accepted in every case. The only side effect
	 * happens when the edit begins before the prompt line.
	 */
	@Override
	public boolean acceptChar(CharSequence source, char c, int start)
	{
        // Acts only for a non-zero character whose insert position lies before the start of the
        // last line. Example: with the prompt line starting at 40 and a character typed at 10, the
        // caret jumps to source.length() and the panel scrolls to the end.
        if ((c != 0) && (start < TerminalScreen.getLastLineStart((TerminalScreen) context)))
        {
        	TerminalScreen term = (TerminalScreen) context;
        	int pos = source.length();
        	term.terminalField.setCaretPosition(pos);
        	term.terminalPanel.scrollToEnd();
        }

        return true;
	}

	@Override
	public void onResponse(FlowControlReader input)
	{
		// Routes by kind like onError: 13 answers a ChatSyncCallback, every other kind a
		// ChatCommandCallback.
		switch (kind)
		{
		case 13:
			// The success flag is read before anything else, and the payload that follows is
			// decoded according to it. Reading out of this order would misalign the stream.
			if (input.readSuccess())
			{
				// A successful reply carries exactly one Cell, decoded with Cell.TYPE.
				Cell cell = (Cell) Cell.TYPE.read(input);
				Callback callback = (ChatSyncCallback) context;
				
				callback.onSuccess(cell);
			}
			else
			{
				// A failed reply carries an error decoded with LevelError.CODEC and cast to
				// Exception, and it is passed on instead of thrown.
				Exception e = (Exception) LevelError.CODEC.read(input);
				Callback callback = (ChatSyncCallback) context;
				
				callback.onFailure(e);
			}
			
			return;
			
		default:
			if (input.readSuccess())
			{
				// The element count arrives as a long and is narrowed to int. A count of zero
				// gives an empty array, which is still passed to onSuccess.
				int len = (int) input.readLong();
				UserId[] result = new UserId[len];
				// Reads exactly len user ids in stream order, each with UserId.CODEC, so the array
				// order matches the order the server sent.
				for (int i = 0; i < len; i++)
				{
					result[i] = (UserId) UserId.CODEC.read(input);
				}
				
				Callback callback = (ChatCommandCallback) context;
				// The callback gets the whole array in a single onSuccess call.
				callback.onSuccess(result);
			}
			else
			{
				Exception e = (Exception) LevelError.CODEC.read(input);
				Callback callback = (ChatCommandCallback) context;
				
				callback.onFailure(e);
			}
			
			return;
		}
	}

	/**
	 * source1 is the field text, source2 the caret position, source3 supplies modifier state,
	 * source4 the key and source5 a flag that switches off history navigation. All prompt checks
	 * compare source2 with the start of the last line.
	 */
	@Override
	public boolean handleKey(CharSequence source1, int source2, MultiListener source3, KeyCode source4, boolean source5)
	{
		KeyCode typed;
		typed = source4;
		
        // Modifier keys alone and Ctrl+C return true before context is cast, so they never move
        // the caret or touch history.
        if (typed == KeyCode.CAPS_LOCK
        		|| typed == KeyCode.SHIFT_LEFT
            	|| typed == KeyCode.SHIFT_RIGHT
            	|| typed == KeyCode.CONTROL_LEFT
            	|| typed == KeyCode.CONTROL_RIGHT
            	|| typed == KeyCode.ALT_LEFT
            	|| typed == KeyCode.ALT_RIGHT
            	|| (typed == KeyCode.C && source3.isCtrlDown()))
        {
        	return true;
        }
        else if (KeyCode.isRestricted(typed))
        {
            return false;
        }
        else
        {
			// Every remaining key needs a TerminalScreen context.
			TerminalScreen term = (TerminalScreen) context;
			
			// backspace must not delete the prompt:
			if (typed == KeyCode.BACKSPACE && !term.terminalField.hasSelection() && source2 <= TerminalScreen.getLastLineStart(term))
			{
				return false;
			}
			// if backspace and selection spans over prompt then do nothing:
			else if (typed == KeyCode.BACKSPACE && term.terminalField.hasSelection() && (source2 < TerminalScreen.getLastLineStart(term) || term.terminalField.getSelectionMin() < TerminalScreen.getLastLineStart(term)))
			{
				return false;
			}
			// must not go left beyond line start:
			else if (source2 <= TerminalScreen.getLastLineStart(term) && typed == KeyCode.ARROW_LEFT)
			{
	            return false;
			}
			// navigate the command history:
			else
			{
	            // typed is reused only to compare with ARROW_UP; the real key stays in source4 for
	            // the checks that follow.
	            typed = KeyCode.ARROW_UP;
	            EditorBase edit = term.terminalField;
	            ObjectList hist = term.history;
	            if (typed == source4)
	            {
	                // History moves only when source5 is false. With source5 true, up and down
	                // change nothing and reach the final return false.
	                if (! source5)
	                {
	                    // Clears everything from the prompt start to the end of the text before
	                    // inserting the history entry, so the entry replaces the current input
	                    // instead of being appended.
	                    int textLength = ((app.collect.TextBuilder) edit.getText()).length;
	                    edit.setSelection(TerminalScreen.getLastLineStart(term), textLength);
	                    edit.deleteSelectionOrChar();
	                    
	                    // Steps back one entry. Example: with 3 entries and the cursor at 3, up
	                    // gives 2 and entry 2 is inserted; at cursor 0, up gives -1, nothing is
	                    // inserted and the line stays cleared.
	                    term.historyCursor--;
	                    if (term.historyCursor >= 0)
	                    {
	                        CharSequence toHist = (CharSequence) hist.get(term.historyCursor);
	                        edit.insertText(toHist);
	                    }
	                    
	                    // A negative cursor is reset to 0, so repeated up presses stay on the
	                    // oldest entry.
	                    if (term.historyCursor < 0)
	                    {
	                        term.historyCursor = 0;
	                        return false;
	                    }
	                }
	            }
	            else if (KeyCode.ARROW_DOWN == source4)
	            {
	                if (! source5)
	                {
	                    int textLength = ((app.collect.TextBuilder) edit.getText()).length;
	                    edit.setSelection(TerminalScreen.getLastLineStart(term), textLength);
	                    edit.deleteSelectionOrChar();
	                    
	                    // Steps forward one entry. Example: with 3 entries and the cursor at 2,
	                    // down gives 3, no entry exists there, so the line is left empty and the
	                    // cursor stays at 3.
	                    term.historyCursor++;
	                    if (term.historyCursor < hist.size)
	                    {
	                        CharSequence toHist = (CharSequence) hist.get(term.historyCursor);
	                        edit.insertText(toHist);
	                    }
	                    
	                    // Keeps the cursor at most equal to the history size. The size itself
	                    // stands for the empty line after the newest entry.
	                    if (term.historyCursor > hist.size)
	                    {
	                        term.historyCursor = hist.size;
	                    }
	                }
	            }
	            else
	            {
		            // caret left of the prompt: move it to the end of the text
		            if (source2 < TerminalScreen.getLastLineStart(term))
		            {
		            	int s = source1.length();
		            	term.terminalField.setCaretPosition(s); // keep visible
		            	term.terminalPanel.scrollToEnd();
		            }

		            return true;
	            }

	            // Up and down always end here with false once any history change is done.
	            return false;
			}
        }
	}

	public void refreshHighlight() {
		// Needs a SettingsPanel context. Its callback, when present, is another GuideTask whose
		// own context must be an AvatarEditorDialog; a null callback leaves the dialog unchanged.
		GuideTask avatar = (GuideTask) ((SettingsPanel) context).callback;
		if (avatar != null) {
			((AvatarEditorDialog) avatar.context).dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
		}
	}

	@Override
	public void onValueChanged(int value) {
		// Needs a MakerEditorPanel context. value is compared with each tint applied to the
		// preview palette.
		MakerEditorPanel editor = (MakerEditorPanel) context;
		Filter modifiedTint = null;
		LayerPreview ast = editor.previewHolder;
		// Searches tints only when a preview exists and is valid. Otherwise a warning is logged
		// and modifiedTint stays null, and that null is stored below as given.
		if (ast != null && ast.isValid()) {
			// find color:
			boolean found = false;
			Filter[] colors = ast.tints;
			for (int i = 0, len = colors.length; i < len; i++) {
				Filter color = colors[i];
				// The first tint whose mapped palette pixel equals value wins, and the loop stops
				// there. Later tints that map to the same value are never chosen.
				if (color.mapPixel(ast.palette) == value) {
					modifiedTint = color;
					found = true;
					break;
				}
			}
			// no matching tint:
			if (! found) {
				// A valid preview with no matching tint gets Filter.NONE, so this path never
				// leaves the tint null.
				modifiedTint = Filter.NONE;
			}
		} else {
			Diagnostics.logWarnMessage("Tint selection with invalid layer.");
		}
		
		// The selection is stored before the layer lookup, so it changes even when no layer is
		// selected.
		editor.selectedFilter = modifiedTint;
		
		// find currently selected layer:
		int i = 0, len = ((ObjectList) editor.listState.target).size;
		// Finds the first toggle button whose flag is set. Example: flags false, true, false give
		// i = 1, so layer 1 of the selected avatar is the one retinted.
		while (i < len) {
			boolean selected = ((ToggleButton) ((ObjectList) editor.listState.target).get(i)).flag;
			if (selected) {
				break;
			} else {
				i++;
			}
		}
		
		// no selection found:
		if (i >= len) {
			return;
		}
		
		// update layer with the new tint:
		TileLayer layer = editor.selectedAvatar.getLayer(i);
		MergedTileLayer avatar = editor.selectedAvatar;
		// Builds a new layer with the same source and the new tint and swaps it in at index i,
		// relying on toggle order matching layer order.
		TileLayer modifiedLayer = new TileLayer(layer.source, modifiedTint);
		avatar.layers.set(i, modifiedLayer);
		// Marks the merged avatar as changed after the replacement.
		avatar.dirty = true;
	}

	@Override
	public void onError(Exception source) {
		// Uses the same kind routing as onResponse, so a transport error reaches the same callback
		// a decoded failure would.
		switch (kind) {
			case 13:
				Callback callback = (ChatSyncCallback) context;
				callback.onFailure(source);
				break;
			default:
				callback = (ChatCommandCallback) context;
				callback.onFailure(source);
				break;
		}
	}

	public void pushUpdate(ClanDetails clanDetails) {
		// Kind 2 is the editor callback created in case 1 of run; any other kind is treated as the
		// kind 3 callback from case 4.
		switch (kind) {
			case 2:
				((ViewBinder) ((ActionTask) context).target).bindColorFilter(clanDetails);
				break;
			default: // case 3:
				((BannedIpsScreen) ((GuideTask) context).context).bannedListView.update(clanDetails);
				break;
		}
	}

	public void submitRequest(BreedStyleKey event) {
		// Needs a SettingsPanel context whose callback is an ActionTask; a null callback opens
		// nothing.
		ActionTask break2 = (ActionTask) ((SettingsPanel) context).callback;
		if (break2 != null) {
			// The kind 19 task wraps the same ActionTask and becomes the dialog's callback.
			GuideTask clickListener = new GuideTask(break2, 19);

			// The ActionTask's extra must be a ResultHandler. Its key, extra and session supply
			// the user, the breed and the provider for the load below.
			ResultHandler avatar = (ResultHandler) break2.extra;
			ComponentFactory panel = AvatarComponentsScreen.FACTORY;
			// The screen comes from Icons.DEFAULT through the components screen factory, and a
			// launcher with mode 4 wraps it.
			AvatarComponentsScreen screen = (AvatarComponentsScreen) Icons.DEFAULT.create(panel);
			ScreenLauncher dialog = new ScreenLauncher(screen, 4);

			// The handler and the callback are attached before the editor is loaded and before the
			// dialog is handed to handlePress.
			screen.handler = new ActionHandler(dialog, 3);
			dialog.callback = clickListener;

			// The editor that loads the avatar is the screen's settingsPanel target.
			AvatarEditorScreen ast = (AvatarEditorScreen) screen.settingsPanel.target;

			UserId user = (UserId) avatar.key;
			BreedId temp = (BreedId) avatar.extra;
			// The BreedStyleKey given to this method is passed straight to the editor load, with
			// no check.
			ast.load((ComponentProvider) avatar.session, user, temp, event);
			// The dialog is handed to GameBase.dialogs.handlePress only after the editor has been
			// loaded.
			GameBase.dialogs.handlePress(dialog);
		}
	}
}
