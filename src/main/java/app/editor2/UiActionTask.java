/*
 * Runs one UI action, chosen by taskId, when the toggle turns off. Cases 0 to 14 each do one job,
 * and any other id falls into the default case, which queues a study command. Each action reads
 * its inputs from the three untyped slots subject, context and extra and casts them to the types
 * that case needs. The caller must therefore fill the slots to match the id, or the casts throw
 * ClassCastException. Three constructors fix the id themselves (2, 3 and 9) and place their
 * arguments in the slots their cases read, which is why the slot order differs between them.
 */
package app.editor2;

import game.sfx.SfxSlot;
import app.account.Account;
import app.account.Room;
import app.account.UserId;
import app.action3.MultiEditAction;
import actor.Actor;
import ai2.InputQueue;
import app.config.ConfigReport;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.ui13.GameBase;
import app.editor7.MapValidatedBundle;
import app.widget.BaseWidget;
import ui.ClientProvider;
import app.collect.IntArray;
import app.editor3.InputQueueActions;
import app.editor3.Slot;
import app.editor3.TroopCommandPanel;
import effect.DetachEffect;
import app.asset.Holder;
import game.lobby.ConnectTask;
import app.model4.ContentView;
import controller.GameController;
import app.crash.Diagnostics;
import app.rota.ManagerDelegate;
import widget.AbstractContainer;
import app.editor5.EditorSession;
import app.editor6.AdjustmentPage;
import app.editor6.TaskCallbackHandler;
import editor.ListenerRef;
import app.editor6.OptimizeDialog;
import app.editor6.ResultListener;
import app.editor6.TimelineEditor;
import app.effects.AlignedWrapper;
import app.error.FatalError;
import faction.Faction;
import app.codec4.SlotFx;
import game.assets.EffectManager;
import research.model.Idea;
import app.ids.EntryStore;
import app.ids.Pair;
import app.boot.GameInputHandler;
import app.codec5.GameKey;
import app.gameui.Label;
import app.map.MapView;
import markup.TextBuilder;
import app.frames.Movie;
import app.menu2.DropdownMenu;
import app.menu2.PopupWidget;
import app.network.NetworkManager;
import app.ui11.PageFactory;
import app.ui2.ActionButtonWidget;
import app.ui2.TournamentPopup;
import app.model5.Piece;
import app.pixel.Canvas;
import app.platform.Platform;
import game2.PlayerInfo;
import app.editor.AbstractFontRenderer;
import app.avatar2.MakerLoadTask;
import app.payment.PurchaseResultCallback;
import purchase.PurchaseScreen;
import app.quest.session.QuestCollection;
import app.state.GameRegistry;
import requests.Binding;
import requests.ProfileRequest;
import app.serverlist.UnlockPanel;
import app.flags.AccessPolicy;
import app.view4.RoomRegistry;
import app.campaign.SaveScreen;
import game.Scenario;
import app.async.Priority;
import app.screens.ScreenLauncher;
import app.daemon.ComponentProvider;
import app.skin.Skin;
import sound.SoundClip;
import app.pending.StampKey;
import app.tasks2.ActionTask;
import app.widget.TextWidget;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import app.profile2.Refreshable;
import app.profile2.ProfileCallback;
import app.profile2.UserMenuScreen;
import chat.UserManager;
import app.util.ArrayUtils;
import app.vfs.VfsFile;
import icons.ForwardingView;
import app.ui8.Button;
import app.ui8.PressState2;
import app.ui8.ListMenu;
import widget.ScrollListMenu;
import app.ui8.StateListenerAdapter;
import app.ui8.TextEditor;
import app.ui8.EditorBase;
import game.mission.World;

/**
 * Shared listener that runs one of several UI actions, selected by {@link #taskId}.
 */
public final class UiActionTask extends StateListenerAdapter implements app.ui12.LiveGamesCallback {

    // ================================================================================================================

    public final Object subject;
    public final Object context;
    public final Object extra;
    /**
     * Any id outside 0 to 14, negatives included, reaches the default case.
     */
    public final int taskId;

    // ================================================================================================================

    public  UiActionTask ( Object context, Object subject, Object extra, int taskId )
    {
        super();
        this.taskId= taskId;
        this.context= context;
        this.subject= subject;
        this.extra= extra;
    }

    /**
     * The listener of a page that a profile task opens (kind 29: the live games page); it holds
     * only the task that opened it.
     */
    public  UiActionTask ( Object context, int taskId )
    {
        this(context, null, null, taskId);
    }

    /**
     * Id 2 takes the bundle as subject, the scenario as extra and the list as context. Case 2
     * passes these to the EditorAction in the order subject, extra, context.
     */
    public  UiActionTask ( Scenario extra, ListMenu context, MapValidatedBundle subject )
    {
        super();
        this.taskId= 2;
        this.extra= extra;
        this.context= context;
        this.subject= subject;
    }

    /**
     * Id 9 takes two buttons, both disabled when the report is sent, and the report text as
     * context, which goes to sendCrashReport.
     */
    public  UiActionTask ( Button subject, Button extra, String context )
    {
        super();
        this.taskId= 9;
        this.subject= subject;
        this.extra= extra;
        this.context= context;
    }

    /**
     * Id 3 puts the list in extra, the bundle in subject and the scenario in context, matching the
     * casts in case 3.
     */
    public  UiActionTask ( ScrollListMenu extra, MapValidatedBundle subject, Scenario context )
    {
        super();
        this.taskId= 3;
        this.extra= extra;
        this.subject= subject;
        this.context= context;
    }

    // ================================================================================================================

    @Override
    public final void onToggleOff () {
        switch (taskId)
        {
            // Moves every selectable unit except the actor held in extra into the faction chosen
            // in the dialog's picker. That faction is resolved against the world's scenario.
            case /* ASSIGN_TO_ALL_FACTIONS */ 0: {
                final World       world= ((MapValidatedBundle) subject).getGameData();
                final Scenario    scenario= world.scenario;
                final FactionSpawningDialog   dialog= (FactionSpawningDialog) context;

                // The list refresh and the notice happen only if at least one unit changed. A
                // world with no other selectable unit therefore gives no feedback.
                boolean   assigned = false;
                for (int i= 0; i < world.getUnitCount(); i++)
                {
                    Actor       unit = world.getUnit(i);

                    if (
                        !ArrayUtils.equalsNullSafe( (Actor) extra, unit )
                        &&  unit.getInfo().isSelectable()
                    )
                    {
                        Faction    faction= unit.faction;
                        Faction    selected = (Faction) dialog.factionPicker.selected;
                        // Only the id of the unit's existing Faction object is rewritten. The
                        // picker's selection is resolved again on each iteration.
                        faction.id= ((Faction) Faction.RESOLVER.resolve(selected, scenario)).id;
                        assigned = true;
                    }
                }
                if (assigned)
                {
                    dialog.unitList.refresh();
                    GameRegistry.context.getPanel().showNotice(
                        GameBase.translate( "AssignedToAllFactions[i18n]: Assigned to All Factions" )
                    );
                }
                return;
            }

            // Closes the open object edit dialog, then shows a new one built from the same bundle
            // and piece.
            case 1: {
                ((ObjectEditDialog) context).close();

                final AbstractContainer   dialogs= GameBase.dialogs;
                final MapValidatedBundle   bundle= (MapValidatedBundle) subject;
                final Piece    piece= (Piece) extra;
                dialogs.show( new ObjectEditDialog( bundle, piece ) );
                return;
            }

            case 2: {
                VfsFile    folder= ClientProvider.getOptions().storage.resolve("pack");
                // The chooser's callback exports the images of the selected model (Dispatcher.onColors
                // reads the bundle, the scenario and the list from the action); "export_" goes to the
                // chooser along with the pack folder.
                app.callbacks.ScreenLauncher.openTextPanel( new Dispatcher(new EditorAction(subject, extra, context, 2), 10), folder, "export_" );
                return;
            }

            case 3: {
                final MapValidatedBundle  bundle= (MapValidatedBundle) subject;
                final ListMenu     list = (ScrollListMenu) extra;
            try {
                // The index is read before removeAt and setSelectedIndex(-1) change the list. The
                // model is fetched from the scenario by that same index, so the list order must
                // match the scenario's model order.
                final int index= list.selectedIndex;

                bundle.map.removeModel( ((Scenario) context).getModel( index ) );
                bundle.reload();

                list.removeAt( index );
                list.setSelectedIndex( -1 );
                final TextBuilder error = bundle.validate();

                // A null builder means validation passed. Otherwise the errors are shown in a
                // dialog and logged, but the model stays removed.
                if (error == null) // no error
                {  GameRegistry.context.getPanel().showNotice(
                        GameBase.translate("ModelRemoved[i18n]: Model Removed")
                   );
                }
                else
                {
                    AbstractFontRenderer.showDialogWithOk
                    (  MessageType.FAILURE,
                            GameBase.translate( "RemovedWithError[i18n]: Removed with Error" ),
                            error,
                            null
                    );
                    Diagnostics.logDebug("Removed with Error:\n" +error);
                }
            }
            catch (Exception   error)  {
                     // Any exception along the way is shown in a popup. Steps finished before it,
                     // such as the model removal, are not undone.
                     AbstractFontRenderer.showThrowablePopup(error, null);
            }  return;
            }

            case 4: {
                final RoomRegistry   registry= (RoomRegistry) subject;

                // The link is built only when the summary has a step state. computeSummary is
                // called again for each part of the key, so each call must give the same entry,
                // player and step. The dropdown is hidden in either case.
                if (registry.computeSummary().stepState != null)
                {
                    final String   key= GameKey.toUri( registry.computeSummary().currentEntry.key,
                                                        registry.computeSummary().bestPlayer.playKey,
                                                        registry.computeSummary().stepState.gameKey );
                    ((TournamentPopup) context).host.currentScreen().openLink( key );
                }
                ((DropdownMenu) extra).hide();
                return;
            }

            case 5: {
                final TroopCommandPanel   commandPanel= (TroopCommandPanel) context;
                final Canvas          icon= commandPanel.infoButton.getIcon(PressState2.NORM);
                final AlignedWrapper  offIcon= commandPanel.toggleIconOff;
                final MapView         mapView= (MapView) subject;

                // Compares references. When the info button shows the off icon, the map centres on
                // the first selected unit, if there is one. Otherwise infoMode is flipped and the
                // icon is swapped: onB when turning info off, onA when turning it on.
                if (icon == offIcon)
                {
                    final Piece    piece= mapView.selectionState.selection.getFirstUnit();
                    if (piece != null)
                    {
                        mapView.centerOnItem(piece.placed.position);
                    }
                }
                else
                {
                    final BaseWidget   infoButton= commandPanel.infoButton;
                    if (mapView.infoMode)
                    {
                        mapView.infoMode= false;
                        infoButton.setIcon( commandPanel.toggleIconOnB );
                    }
                    else
                    {
                        mapView.infoMode= true;
                        infoButton.setIcon( commandPanel.toggleIconOnA );
                    }
                }
                return;
            }

            // The save screen is closed first. Then saving is shown for the quest collection in
            // subject, with a new ActionTask that holds this listener and id 1.
            case 6: {
                final SaveScreen saveScreen= (SaveScreen) context;
                saveScreen.close();
                final ActionTask   task= new ActionTask( this, 1 );
                SaveScreen.showSaving(saveScreen, (QuestCollection) subject, task);
                return;
            }

            case 7: {
            try
            {
                final String host= ((EditorBase)subject).getTextString();
                // A null host text throws FatalError, which the catch below shows like any other
                // error; an empty string is not rejected here. Non-numeric port text, such as
                // "abc", makes parseInt throw NumberFormatException, which ends in the same popup.
                if (host != null)
                {
                    final int port= Integer.parseInt( ((EditorBase)extra).getTextString() );
                    final PlayerInfo player= PlayerInfo.forIndex(0);

                    final Label label= AbstractFontRenderer.createLabel( GameBase.translate("connecting[i18n]: connecting") + "...", false );
                    // The connect task runs on the app scheduler at standard priority and carries
                    // this listener, the connecting label, player 0, the port and the host.
                    final ConnectTask  task= new ConnectTask(this, label, player, port, host);
                    ConfigReport.getApp().schedule(task, Priority.STD);
                }
                else  throw new FatalError("NoIPAddressEnteredETC[i18n]: No IP address entered.", null, 0);
            }
            catch (Exception  e)  {  AbstractFontRenderer.showThrowablePopup(e, null);  }

            return;
            }

            // Disables the pressed button and hides the popup. The purchase screen is then reached
            // through the callback presenter's holder value: its close button is re-enabled, and
            // its rate button has its pointer cleared and is highlighted.
            case 8: {
                ((Button)subject).setState( ButtonState.DISABLED );
                ((PopupWidget) extra).hide();

                final PurchaseResultCallback   callback= (PurchaseResultCallback) context;
                ((PurchaseScreen) ((Holder) callback.presenter.holder).value).closeButton.setState( ButtonState.ENABLED );
                ((PurchaseScreen) ((Holder) callback.presenter.holder).value).rateButton.clearPointer();
                ((PurchaseScreen) ((Holder) callback.presenter.holder).value).rateButton.setState( ButtonState.ENABLED_HIGHLIGHTED );
                return;
            }

            case 9: {
                final ButtonState   disabled= ButtonState.DISABLED;
                ((Button)subject).setState( disabled );
                ((Button)extra).setState( disabled );

                Diagnostics.sendCrashReport( (String)context );
                return;
            }

            // The ProfileCallback created with id 23 is handed to the load task once both profile
            // parts have arrived.
            case 10: {
                final ProfileCallback     onLoaded= new ProfileCallback( this, 23 );
                final ComponentProvider   services= ((UserMenuScreen) context).context;
                final Account             account= (Account) ((Pair) subject).first;
                final Label               label= AbstractFontRenderer.createLabel( GameBase.translate("loading[i18n]: loading"), false );

                final ValueHolder   profileInfo= new ValueHolder(null);
                final ValueHolder   profileStats= new ValueHolder(null);
                final AsyncLoader   loader= AsyncLoader.create();

                // Info and stats are requested separately for the same account key, each through
                // its own binding. Each result decodes into its own ValueHolder, and the loader's
                // done task receives both holders.
                final Binding      infoBinding= ((NetworkManager) services.contextProvider).handlers.lookup(StampKey.PROFILE_INFO);
                final ProgressCallback   infoSink= loader.newDecodedLoad(profileInfo);
                final UserId       infoUserId= account.key;
                ((ProfileRequest) infoBinding.handler).send(infoSink, null, infoBinding.channel, infoUserId);

                final Binding      statsBinding= ((NetworkManager) services.contextProvider).handlers.lookup(StampKey.PROFILE_STATS);
                final ProgressCallback   statsSink= loader.newDecodedLoad(profileStats);
                final UserId       statsUserId= account.key;
                ((ProfileRequest) statsBinding.handler).send(statsSink, null, statsBinding.channel, statsUserId);

                // both requests done: continue with the loaded profile
                loader.setCallDone( new MakerLoadTask(
                    label, services, account, (Room) extra, profileInfo, profileStats, onLoaded) );
                return;
            }

            case 11: {
                final UserMenuScreen   screen= (UserMenuScreen) context;
                final UserManager      users= ((NetworkManager) screen.context.contextProvider).session;
                final EntryStore       memberships= users.teams;
                // optionCount is the team store's buffer size plus one for private sending, or 1
                // when there is no store. With no team entries no menu is shown and the room opens
                // directly. Otherwise the entries depend on the clan checks, so the menu may hold
                // only the private option.
                final int              optionCount= (memberships != null ? (int) (long) memberships.buffer.size : 0) + 1;

                if (optionCount > 1)
                {
                    // options holds the send mode of each menu entry, in menu order
                    final IntArray     options= new IntArray( optionCount );
                    final Skin         skin= ((Platform) Diagnostics.currentGame).getSkin();
                    final menu.PopupMenu   menu= new menu.PopupMenu( optionCount );

                    menu.addItem( GameBase.translate("sendPrivate[i18n]: send private"), null, null );
                    options.add( 0 );

                    if (users.hasClan())
                    {
                        menu.addItem( GameBase.translate("sendViaClan[i18n]: send via Clan"), null, null );
                        options.add( 1 );
                    }

                    if (users.isInClan(AccessPolicy.STREAMER))
                    {
                        menu.addItem( GameBase.translate("sendAsStreamer[i18n]: send as Streamer"), null, null );
                        options.add( 2 );
                    }

                    if (users.isInClan(AccessPolicy.MODERATOR))
                    {
                        menu.addItem( GameBase.translate("sendAsModerator[i18n]: send as Moderator"), null, null );
                        options.add( 3 );
                    }

                    // options maps menu positions to send modes, so the dispatcher, built with id
                    // 2, can translate a picked position. For example, a user with no clan but the
                    // moderator role gets positions 0 and 1 mapped to modes 0 and 3.
                    menu.listener = new ActionDispatcher( this, options, users, 2 );
                    // The menu is placed directly below the button: its y is the button's screen y
                    // plus the button's height.
                    GameBase.popups.placeChild( menu.root, ((Button) subject).getScreenX(), ((Button) subject).getScreenY() + ((Button) subject).height );
                }
                else
                {
                    // Without a menu, the overlay is hidden, its page content is refreshed if it
                    // has any, and the room for the user in extra and the screen's target user is
                    // opened.
                    screen.overlay.hide();

                    final Refreshable   refreshable= (Refreshable) ((PageFactory) screen.overlay.kind).content;
                    if (refreshable != null)  refreshable.refresh();

                    final UserId   targetUser= screen.targetUser;
                    ScreenLauncher.openRoomFor( (UserId) extra, targetUser );
                }
                return;
            }

            case 12: {
                final Movie[] result= (Movie[]) subject;
                // subject holds the result in its first element. A null movie does nothing and
                // leaves the popup open.
                final Movie   movie= result[0];
                if (movie != null)
                {
                    final AdjustmentPage   page= (AdjustmentPage) context;
                    // The depth is taken from the current view's frameDuration before setView
                    // replaces that view, so it comes from the movie being replaced.
                    movie.setDepth( page.panelBuilder.view.frameDuration );
                    page.panelBuilder.setView( result[0], null );

                    ((PopupWidget) extra).hide();

                    final TaskCallbackHandler listeners= page.helper;
                    final EditorSession    session= page.panelBuilder;
                    final TimelineEditor   timelineEditor= (TimelineEditor) ((PageFactory) listeners.target).callback;
                    // A MultiEditAction is pushed onto the timeline only when the helper's page
                    // has a timeline editor. Without one, the view still changes but no command is
                    // recorded.
                    if (timelineEditor != null)
                    {
                        final MultiEditAction   action= new MultiEditAction( session );
                        timelineEditor.timeline.pushCommand( action );
                    }
                }
                return;
            }

            case 13: {
                final Movie[] result= (Movie[]) subject;
                final Movie   movie= result[0];
                // Does the same as case 12, except that the session is handed to the result
                // listener instead of being pushed as a timeline command.
                if (movie != null)
                {
                    final OptimizeDialog   dialog= (OptimizeDialog) context;
                    movie.setDepth( dialog.document.view.frameDuration );
                    dialog.document.setView( result[0], null );

                    ((PopupWidget) extra).hide();

                    final TaskCallbackHandler listeners= dialog.result;
                    final EditorSession    session= dialog.document;
                    // The session goes to the listener that opened the overlay (PageFactory.showOverlay
                    // keeps it in callback; content is the OptimizeDialog itself).
                    final ResultListener   listener= (ResultListener) ((PageFactory) listeners.target).callback;
                    if (listener != null)  listener.onResult( session );
                }
                return;
            }

            case 14: {
                // Fills the unlock panel with the idea in extra: its translated name and info, and
                // the icon of its effect. The unlock button's state is then set from the actor's
                // state.
                final UnlockPanel        unlockMenu= (UnlockPanel) ((PanelSlot) context).panel;
                final Idea               idea= (Idea) extra;
                unlockMenu.idea= idea;

                final ContentView      contentView= unlockMenu.costRow;
                final app.widget.ValueHolder costLabel= unlockMenu.costLabel;
                final ForwardingView   unlockButton= unlockMenu.unlockButton;

                final String   name= GameBase.translate( idea.name );
                unlockMenu.resourceLabel.setText( name );
                costLabel.setText( GameBase.translate( idea.info ) );

                final GameController   gameController= unlockMenu.game;
                final EffectManager    effectManager= gameController.network;
                contentView.setCanvas( effectManager.findFx( idea.key ).icon );

                final Actor actor= gameController.getSettings();

                // With no actor, or with the idea's branch not unlocked, the button is removed
                // from view. When the branch is unlocked, it is visible and either highlighted or
                // disabled, as the comment below describes.
                if (actor != null  &&  actor.equipment.isBranchUnlocked(idea))
                {
                    unlockButton.setVisibility( Visibility.VISIBLE );

                    // Enabling needs the idea's cost in the actor's stock and one supply
                    // available; otherwise the button shows disabled.
                    if (actor.cmdQueue.containsAtLeast( idea.cost )  &&  gameController.tracker.canAct( 1, false ))
                    {
                        unlockButton.setState( ButtonState.ENABLED_HIGHLIGHTED );
                    }
                    else
                    unlockButton.setState( ButtonState.DISABLED );
                }
                else
                unlockButton.setVisibility( Visibility.INVISIBLE_GONE );

                ((ActionButtonWidget) subject).bindPanel( unlockMenu );
                return;
            }

            default: {
                // queue a study command for the selected actor, then play the idea's sound
                final UnlockPanel        unlockMenu= (UnlockPanel) context;
                final Idea               idea= unlockMenu.idea;

                final GameController   gameController= ((GameInputHandler) ((ManagerDelegate) ((ManagerDelegate) subject).target).target).game.session;
                final InputQueue       inputQueue= gameController.tracker;
                final Actor            actor= gameController.getSettings();

                final DetachEffect   command= new DetachEffect();
                // A null actor or idea leaves the matching reference null instead of throwing, and
                // the command is still submitted.
                command.chosenRef= actor != null ? actor.def.id : null;
                command.markerRef= idea != null ? idea.key : null;
                inputQueue.submitInput( command );

                unlockMenu.hide();

                final EffectManager   effectManager= ((GameController) extra).network;
                // The idea is read again from the panel after hide, and the sound lookup uses its
                // key directly. This step therefore needs the panel's idea to be set.
                final Idea            studied= unlockMenu.idea;
                final SlotFx          slot= effectManager.findFx( studied.key );
                final SfxSlot         sound= slot.sfxSlot;
                // The sound plays only when the slot has one, it is not already playing and it is
                // not empty, so repeating the study does not restart a sound that is still
                // running.
                if (sound != null  &&  !sound.isPlaying()  &&  !sound.isEmpty())
                {
                    sound.play();
                }
                return;
            }
        }
    }

}
