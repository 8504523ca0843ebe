/*
 * Holds a kind code and up to four untyped objects, and runs one action chosen by kind when its
 * toggle turns off. Kind 0 loads data for every user the current bond session subscribes to. Kind
 * 1 reads a number and a list choice, then either loads a save slot or sends the number to a
 * multiplayer callback. Kind 2 sends a rejection for one pending user, and kind 3 updates campaign
 * pages and button states. Any other kind selects map pieces of one model. Each branch casts the
 * objects it needs, so whoever constructs the task must pass the types that kind expects.
 */
package app.view;

import actor.Actor;
import app.account.UserId;
import app.bond.BondService;
import app.bond.BondSession;
import app.bundles.ui.ClickAction;
import app.bundles.ui.CampaignPage;
import app.bundles.ui.CampaignScreen;
import app.bundles.ui.RetryTicker;
import app.cache.locale.LocaleSession;
import app.calendar.GameLoadTask;
import app.callbacks.ScreenLauncher;
import app.widget.VariantWidget;
import app.channel.Channel;
import app.channel.ChannelHolder;
import app.channel.SendTask;
import app.checkout.GameFormController;
import app.checkout.UploadTask;
import app.editor2.EditorCallback;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.error2.ArenaException;
import app.events.ValueEvent;
import app.gameui.Label;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.map.MapView;
import app.model4.WrapLayout;
import app.model5.Model;
import app.model5.Piece;
import app.network.NetworkManager;
import app.view.BasePanel;
import app.parse.TaskDispatcher;
import app.pending.PendingUser;
import app.codec6.RelationNode;
import async.ThreadGuard;
import app.save.SaveSlot;
import app.serverlist.StructureListPanel;
import app.state.GameRegistry;
import app.task.TaskRunner;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.StateListenerAdapter;
import controller.GameController;
import game.lobby.ConnectCallback;
import game.lobby.LanGameScreen;
import game.lobby.MultiplayerScreen;
import game.mission.World;
import widget.Element;
import widget.Node;

/**
 * All five fields are final and are set only in the constructors, so an instance never changes
 * after it is built.
 */
public final class ActionTask extends StateListenerAdapter
{
    /**
     * Picks the branch in onToggleOff. The values 0, 1, 2 and 3 each have their own branch, and
     * every other value goes to the map-selection branch.
     */
    public final int kind;
    /**
     * The types of owner, first, second and third depend on kind. For kind 1 they are a
     * LanGameScreen, an ImageButton, a ListMenu and a SaveSlot array. For the default branch they
     * are a StructureListPanel, a GameController, a Model and a MapView.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionTask(final Object o, final Object o2, final Object o3, final Object o4, final int kind)
    {
        this.kind = kind;
        this.owner = o;
        this.first = o2;
        this.second = o3;
        this.third = o4;
    }

    /**
     * This constructor always sets kind 0. The first three strings go to first, second and third,
     * and the fourth goes to owner.
     */
    public ActionTask(final String s, final String s2, final String s3, final String s4)
    {
        this.kind = 0;
        this.first = s;
        this.second = s2;
        this.third = s3;
        this.owner = s4;
    }

    @Override
    public final void onToggleOff()
    {
        switch (this.kind)
        {
            case 0:
            {
                // The session user and the bond service both come from the same NetworkManager,
                // which the registry's context holds.
                final ComponentProvider context = GameRegistry.context;
                final UserId currentUser = ((NetworkManager)context.contextProvider).session.getUser();
                final NetworkManager networkManager = (NetworkManager)context.contextProvider;
                final BondService bondService = networkManager.loggerManager;
                final BondSession bondSession = bondService.sessionFor(bondService.getUser());
                // ThreadGuard.check runs once before the list is read, then again inside the loop
                // before each size test and each item read.
                ThreadGuard.check();
                final ObjectList subscriptions = bondSession.subscriptions;
                // The array is sized from the list once. With three subscriptions, users holds the
                // three keys at indexes 0 to 2.
                final UserId[] users = new UserId[subscriptions.size];
                int i = 0;
                while (true)
                {
                    ThreadGuard.check();
                    if (i >= subscriptions.size)
                    {
                        break;
                    }
                    ThreadGuard.check();
                    users[i] = ((RelationNode)subscriptions.get(i)).getKey();
                    i++;
                }
                final String title = GameBase.translate("Friends[i18n]: Friends");
                final TaskDispatcher dispatcher = new TaskDispatcher(this, users, context, currentUser, 2);
                final Label loading = Strings.showLoading("loading[i18n]: loading", new StringBuilder(), "...", false);
                // GameLoadTask receives the loading label, the title, the context, first and
                // second cast to String, and the dispatcher. fetchAllOLD gets this task together
                // with the users array.
                networkManager.session.fetchAllOLD(new GameLoadTask(loading, title, context, (String)this.first, (String)this.second, dispatcher), users);
                return;
            }
            case 1:
            {
                final int number;
                final int selected;
                try
                {
                    // If the text does not parse as an int, for example when it is empty, or if a
                    // cast fails, a popup is shown and the action ends before anything loads.
                    number = Integer.parseInt(((ImageButton)this.first).getTextString());
                    selected = ((ListMenu)this.second).selectedIndex;
                }
                catch (Exception ex)
                {
                    AbstractFontRenderer.showThrowablePopup(ex, null);
                    return;
                }
                final LanGameScreen lanGameScreen = (LanGameScreen)this.owner;
                try
                {
                    // List position 0 stands for no save slot, so position k maps to slot index
                    // k-1. Choosing position 2 loads ((SaveSlot[])third)[1].
                    if (selected > 0)
                    {
                        final SaveSlot saveSlot = ((SaveSlot[])this.third)[selected - 1];
                        final Label loading = AbstractFontRenderer.showLoading(GameBase.translate("loading[i18n]: loading") + "...", false);
                        // loadStream receives the slot's path and a ConnectCallback that carries
                        // the parsed number and the loading label.
                        lanGameScreen.gameSession.loadStream(new ConnectCallback(this, loading, number), saveSlot.path);
                        return;
                    }
                    // When no slot is chosen, the number goes instead to the multiplayer screen
                    // behind the host form, but only if the form holds an upload task.
                    final UploadTask uploadTask = (UploadTask)((GameFormController)lanGameScreen.hostContext.target).payload;
                    if (uploadTask != null)
                    {
                        final MultiplayerScreen multiplayerScreen = (MultiplayerScreen)uploadTask.target;
                        multiplayerScreen.multiplayerPanel.reset();
                        final EditorCallback channelHolder = (EditorCallback)((ScreenLauncher)multiplayerScreen.context.target).callback;
                        // The multiplayer panel is reset either way. The ValueEvent with the
                        // number is sent only when the launcher's callback is set.
                        if (channelHolder != null)
                        {
                            final ValueEvent event = new ValueEvent(number, 2);
                            channelHolder.send(event);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // A failure while loading or sending shows the same popup as a parse failure.
                    AbstractFontRenderer.showThrowablePopup(ex, null);
                }
                return;
            }
            case 2:
            {
                final Label rejecting = Strings.showLoading("rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
                final TaskRunner taskRunner = new TaskRunner(this, rejecting, 20);
                // sendPages takes an array, so the single pending user in third is wrapped in a
                // one-element array.
                final PendingUser[] users = { (PendingUser)this.third };
                ((LocaleSession)this.first).sendPages(taskRunner, users);
                return;
            }
            case 3:
            {
                // When handler is null, the page loop is skipped and only the widget state changes
                // below run.
                final ClickAction handler = ((CampaignPage)((CampaignScreen)this.owner).listener.target).handler;
                if (handler != null)
                {
                    switch (handler.kind)
                    {
                        case 2:
                        {
                            // For handler kind 2, every CampaignPage under the grid gets its row
                            // list hidden and its button row and start button enabled. Children
                            // that are not pages, and parts that are null, are skipped.
                            for (int l = 0; l < handler.owner.mapGrid.children.size; ++l)
                            {
                                final Element child = handler.owner.mapGrid.getChild(l);
                                if (child instanceof CampaignPage)
                                {
                                    final CampaignScreen campaignScreen = (CampaignScreen)((CampaignPage)child).target;
                                    if (campaignScreen.rowList != null)
                                    {
                                        campaignScreen.rowList.setVisibility(Visibility.INVISIBLE_GONE);
                                    }
                                    if (campaignScreen.buttonRow != null)
                                    {
                                        campaignScreen.buttonRow.setState(ButtonState.ENABLED);
                                    }
                                    if (campaignScreen.startButton != null)
                                    {
                                        campaignScreen.startButton.setState(ButtonState.ENABLED);
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            throw new ArenaException("Not implemented.", 0);
                        }
                        default:
                        {
                            throw new ArenaException("Not implemented.", 0);
                        }
                    }
                }
                ((WrapLayout)this.first).setVisibility(Visibility.VISIBLE);
                // first is made visible, and second and the button in third are both set to this
                // DISABLED state.
                final ButtonState disabled = ButtonState.DISABLED;
                ((VariantWidget)this.second).setState(disabled);
                final Button button = (Button)this.third;
                Node node = button;
                button.setState(disabled);
                Node found = null;
                // The walk starts at the button itself and climbs through parents. The class must
                // equal TouchScroller exactly, so a subclass would not match. If nothing matches,
                // found stays null and no RetryTicker is posted.
                do
                {
                    if (TouchScroller.class.equals(node.getClass()))
                    {
                        found = node;
                        break;
                    }
                    node = node.getParent();
                }
                while (node != null);
                final TouchScroller touchScroller = (TouchScroller)found;
                if (touchScroller != null)
                {
                    ConfigReport.getApp().post(new RetryTicker(this, touchScroller));
                }
                return;
            }
            default:
            {
                final GameController gameController = (GameController)this.first;
                final World world = gameController.tracker.currentWorld();
                final Actor actor = gameController.getSettings();
                final MapView mapView = (MapView)this.third;
                if (actor != null)
                {
                    // At most 4 pieces are picked when multi-select is on, otherwise 1.
                    final int limit = mapView.multiSelect ? 4 : 1;
                    final ObjectList buffs = actor.buffs;
                    final int count = buffs.size;
                    int added = 0;
                    // Pieces are taken in list order. With multi-select on and six matching
                    // pieces, the first four unselected ones are selected and the loop stops.
                    for (int m = 0; m < count; ++m)
                    {
                        final Piece piece = (Piece)buffs.items[m];
                        // A piece qualifies only if its model equals second, it is active, its
                        // position is valid and it is not already selected.
                        if (piece.model.equals((Model)this.second) && piece.active && piece.placed.position.isValid() && !mapView.selectionState.selection.isSelected(piece))
                        {
                            mapView.selectionState.selection.selectUnit(piece, true);
                            if (++added >= limit)
                            {
                                break;
                            }
                        }
                    }
                    // On phone layout the selection is applied at once, but only if something is
                    // selected.
                    if (MapView.isPhoneLayout() && mapView.selectionState.selection.hasSelection())
                    {
                        mapView.applySelection();
                    }
                }
                // On phone layout the panel animations always run, whether or not there is an
                // actor.
                final boolean selectMode = MapView.isPhoneLayout();
                final StructureListPanel panel = (StructureListPanel)this.owner;
                if (selectMode)
                {
                    panel.runAnimations();
                }
                else if (actor != null)
                {
                    // This reads actor only when it is set, as the branch above does.
                    final ObjectList buffs = actor.buffs;
                    final int count = buffs.size;
                    int remaining = 0;
                    // Unlike the selection loop above, this count ignores the model: any active,
                    // validly placed, unselected piece counts.
                    for (int n = 0; n < count; ++n)
                    {
                        final Piece piece = (Piece)buffs.items[n];
                        if (piece.active && piece.placed.position.isValid() && !mapView.selectionState.selection.isSelected(piece))
                        {
                            ++remaining;
                        }
                    }
                    // Animations run only when no such piece is left, for example right after the
                    // last unselected pieces were selected above.
                    if (remaining <= 0)
                    {
                        panel.runAnimations();
                    }
                }
                return;
            }
        }
    }
}
