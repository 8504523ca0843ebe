/*
 * Routes the callbacks of many UI, dialog, task and menu interfaces to one small action each. Each
 * method casts `target` to the type its callback expects. Some methods expect `target` to be
 * another GameActions and unwrap two levels. Only onFailure, onPageCreated and refreshSelection
 * switch on `kind`; the other methods ignore it. The actions cover showing coalition details,
 * opening player info cards, saving the game, forwarding task results, and adding or moving pages
 * in the comic editor's strip.
 */
package app.comic;

import app.account.Account;
import app.account.UserId;

import game2.AiDifficulty;
import game2.UnitTypeCheck;

import app.binding.EntryBinder;

import app.book.ComicStrip;

import app.export.ProgressCallback;

import app.boot.GameInputHandler;

import app.channels.ChannelHandler;

import app.serverlist.CoalitionDetailsPanel;

import app.collect.ObjectList;

import app.concurrent.ExecutorType;
import app.async.ResultCallback;

import app.control.Controller;

import app.controls.PageListener;

import app.core.Engine;
import app.crash.Diagnostics;

import social.DialogHolder;
import app.gameui.DialogListener;
import app.checkout.ActionDispatcher;

import app.errors.ErrorExtractor;

import tasks.TaskListener;

import app.error2.ArenaException;


import app.game.ui.ImageView;

import app.images.ImageInfo;

import app.model4.LayoutBox;

import controller.GameController;

import app.menu.MenuCallback;
import app.ui8.MenuListener;

import actor.Board;

import app.pages.Page;

import app.platform.Platform;

import app.players.PlayerListener;
import app.profile2.ProfileBinder;

import app.editor.AbstractFontRenderer;

import app.comic.NameListener;
import app.profile.PictureCard;
import app.profile.ProfileCard;
import app.profile.SaveTask;
import app.game.ui.StateHolder;
import app.ui8.StateListener;
import app.profile.ViewHost;

import app.prompts.YesNoDialog;

import app.registry.ServiceKey;

import app.quest.session.QuestCollection;

import app.skin.AbstractStyleParser;
import app.scene.Services;

import app.screens.ProfileScreen;

import app.serverlist.ServerEmptyPanel;

import app.state.GameRegistry;

import app.ui.state.ButtonState;

import app.gui.column.Strings;

import com.google.android.gms.tasks.Task;

import app.text.TextStyle;

import strings.Texts;

import app.ui8.TextLabel;
import app.ui.UiListener;

import app.widget.OwnerBinding;
import app.widget.SelectionBinder;

import app.gameui.Label;

import widget.AbstractContainer;

/**
 * One instance answers only the callbacks that match the object it was built with. Calling another
 * callback casts `target` to the wrong type and throws ClassCastException.
 */
public final class GameActions implements UiListener, DialogListener, PlayerListener, MenuListener, PageListener,
        MenuCallback, NameListener, StateListener, TaskListener, app.menu2.WidgetListener, app.game.ui.SelectionListener {
    public final int kind;
    /**
     * Its type depends on which callback is used. onSelected, onHover, onSelect and
     * onEntrySelected expect another GameActions here and read that instance's own target.
     */
    public final Object target;

    public GameActions(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSelected() {
        // Unwraps two levels to reach the selection binder. A binder with no handler shows
        // nothing.
        SelectionBinder binder = (SelectionBinder) ((GameActions) target).target;
        OwnerBinding handler = (OwnerBinding) binder.handler;
        if (handler != null) {
            Board selected = (Board) binder.selected;
            CoalitionDetailsPanel.showCoalitionDetails(handler.owner, selected);
        }
    }

    /**
     * Kind 0, a campaign's stage comic ended (PlayerScreen): the stage in progress goes on, else the
     * current stage is played (the saga's mission menu, app.boot.ActionHandler kind 0).
     */
    public void onComicEnd() {
        app.boot.MapStateListener listener = (app.boot.MapStateListener) target;
        game.mission.Mission mission = listener.host.host.getState();
        new app.boot.ActionHandler(listener.listener, mission, 0).onItemSelected(mission.isInProgress() ? 0 : 1);
    }

    /** Kind 21, a screen's panel menu: the pick goes to the screen's handler (its diagnostics). */
    @Override
    public void setIndex(int index) {
        ((app.game.ui.Holder) target).view.diagnostics.setMode(index);
    }

    /**
     * Reaches the same holder and diagnostics as setIndex, but redraws them instead of changing
     * the mode.
     */
    @Override
    public void refresh() {
        ((app.game.ui.Holder) target).view.diagnostics.refresh();
    }

    @Override
    public void onBoard(Board board) {
    }

    /** No kind is set as a button's state listener; like onBoard, these notifications are ignored. */
    @Override
    public void reset() {
    }

    @Override
    public void onStateChanged(boolean isActive, boolean isShiftDown) {
    }

    @Override
    public void onStateCleared() {
        // The state's callback must be a GameInputHandler or null. A null callback leaves the
        // game's active flag untouched.
        GameInputHandler handler = (GameInputHandler) ((StateHolder) target).state.callback;
        if (handler != null) {
            handler.game.active = false;
        }
    }

    @Override
    public void onFailure(Exception ex) {
        // Kind 4 and every other kind take the same path: the exception is shown in a popup with
        // no second argument.
        switch (kind) {
            case 4: {
                AbstractFontRenderer.showThrowablePopup(ex, null);
                return;
            }
            default: {
                AbstractFontRenderer.showThrowablePopup(ex, null);
                return;
            }
        }
    }

    @Override
    public void onResult(Task result) {
        // A successful task goes only to onSuccess. Any other outcome goes to onFailure with the
        // exception taken out of the task.
        boolean ok = result.isSuccessful();
        ResultCallback callback = (app.callbacks.ResultCallback) target;
        if (ok) {
            callback.onSuccess();
            return;
        }
        // The extractor's result is cast to Exception, so whatever it returns for a failed task
        // must be an Exception or null.
        callback.onFailure((Exception) ErrorExtractor.INSTANCE.extract(result));
    }

    @Override
    public void onDone() {
        Engine engine = ((ViewHost) target).host.engine;
    }

    @Override
    public void onPageCreated(Page page, ImageInfo info) {
        // Kind 4 appends the new page at the end of the strip. Any other kind inserts it at the
        // frame list's selection. A null page changes nothing in either branch.
        switch (kind) {
            case 4:
                if (page != null) {
                    MainPanel editor = ((ButtonAction) target).owner;
                    ComicStrip strip = editor.strip;
                    ObjectList pages = strip.pages;
                    // Inserting at `pages.size` appends. With three pages, the new page lands at
                    // index 3.
                    pages.insert(pages.size, page);
                    // The new page takes on the strip's current state: it is shown only while the
                    // strip has visible pages, and activated only while the strip is active.
                    if (strip.visibleCount > 0) {
                        page.show();
                    }
                    if (strip.active) {
                        page.activate();
                    }
                    strip.display.refresh();
                    // The editor state is invalidated only after the display refresh, so the
                    // editor sees the strip with the page already in it.
                    editor.state.invalidate();
                }
                return;
            default:
                if (page != null) {
                    FrameButtonAction task = (FrameButtonAction) target;
                    MainPanel editor = task.owner;
                    ComicStrip strip = editor.strip;
                    // The new page goes in front of the selected frame. With frame 2 selected, the
                    // page takes index 2 and the old frame moves to 3, which is the index read
                    // back just below.
                    int index = task.frameList.getSelectedIndex();
                    strip.pages.insert(index, page);
                    if (strip.visibleCount > 0) {
                        page.show();
                    }
                    if (strip.active) {
                        page.activate();
                    }
                    strip.display.refresh();
                    index++;
                    // the page pushed back by the insertion is no longer the visible one
                    Page next = (Page) strip.pages.get(index);
                    if (strip.visibleCount > 0) {
                        next.hide();
                    }
                    // A second refresh follows the hide, so the display also drops the frame that
                    // was pushed back.
                    strip.display.refresh();
                    editor.state.invalidate();
                }
                return;
        }
    }

    /**
     * Kind 24 around kind 23, a row of the standings (GaugeView kind 3): the faction of the row goes
     * to the row's panel (its OwnerBinding), which shows the faction's details.
     */
    @Override
    public void onHover(actor.Actor actor) {
        // Same two-level unwrap as onSelected. A panel with no binding ignores the hover.
        app.widget.OwnerBinding binding = ((app.game.ui2.SelectionPanel) ((GameActions) target).target).panel;
        if (binding != null) {
            binding.onHover(actor);
        }
    }

    /** As onHover, the coalition of the row: its details. */
    @Override
    public void onSelect(Board board) {
        app.widget.OwnerBinding binding = ((app.game.ui2.SelectionPanel) ((GameActions) target).target).panel;
        if (binding != null) {
            binding.onSelect(board);
        }
    }

    @Override
    public void onEntrySelected(Board entry) {
        // The board shown comes from the binder's `entry` field, not from the callback's argument.
        EntryBinder binder = (EntryBinder) ((GameActions) target).target;
        OwnerBinding binding = binder.binding;
        if (binding != null) {
            Board selected = binder.entry;
            CoalitionDetailsPanel.showCoalitionDetails(binding.owner, selected);
        }
    }

    @Override
    public void onError(Exception ex) {
        ((app.callbacks.ResultCallback) target).onFailure(ex);
    }

    @Override
    public void onChange(int from, int to) {
        // Unlike kind 4 of onPageCreated, here `target` is the editor panel itself. The move is
        // followed by the same refresh-then-invalidate order.
        MainPanel editor = (MainPanel) target;
        ComicStrip strip = editor.strip;
        strip.pages.move(from, to);
        strip.display.refresh();
        editor.state.invalidate();
    }

    @Override
    public void onLayer(int which) {
        // With no engine yet, the layer choice is dropped.
        Engine engine = ((ViewHost) target).host.engine;
        if (engine != null) {
            engine.setLayer(which);
        }
    }

    public void refreshSelection() {
        // Kind 1 reloads the yes/no dialog held by a channel handler. Any other kind highlights
        // the first entry of a selection panel. Both do nothing when the holder has no handler.
        switch (kind) {
            case 1: {
                ChannelHandler handler = (ChannelHandler) ((DialogHolder) target).handler;
                if (handler != null) {
                    ((YesNoDialog) handler.target).reload();
                }
                return;
            }
            default: {
                GameActions handler = (GameActions) ((DialogHolder) target).handler;
                if (handler != null) {
                    ((SelectionPanel) handler.target).list.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
                }
                return;
            }
        }
    }

    /**
     * Saves the current game under `name`. The progress popup is created first and handed to the
     * task's callback. Only the fallback path here hides it.
     */
    @Override
    public void onPathChanged(String name) {
        Label popup = Texts.progressPopup("saving[i18n]: saving", new StringBuilder(), "...", false);
        ProgressCallback callback = new ProgressCallback(popup, 6);
        app.server.GameSource controller = (app.server.GameSource) ((ActionDispatcher) target).target;
        // The saga check runs first, so a controller that is a QuestCollection always gets save
        // mode 0, even if it is also a GameController.
        boolean isSaga = controller instanceof QuestCollection;
        ExecutorType executor = ExecutorType.STD;
        if (isSaga) {
            SaveTask task = new SaveTask(this, callback, name, 0);
            Platform.get().execute(task, executor);
            return;
        }
        if (controller instanceof GameController) {
            SaveTask task = new SaveTask(this, callback, name, 1);
            Platform.get().execute(task, executor);
            return;
        }
        // The `{0}` placeholder is filled with the controller that could not be saved.
        Diagnostics.logWarnArg(controller, "Invalid controller to save game: '{0}'.");
        popup.hide();
    }

    /**
     * Kind 11, the badge of a row of the standings (ShapeView's ProfileBinder): the info card of the
     * row's player.
     */
    @Override
    public void accept(UserId user) {
        // Shows a player's info card. A panel with a handle opens the full profile screen instead,
        // but only for users that UnitTypeCheck does not mark as units.
        app.game.ui.ShapeView panel = (app.game.ui.ShapeView) target;
        if (panel.handle != null && !UnitTypeCheck.isUnit(user)) {
            ProfileScreen.open(GameRegistry.game, user);
            return;
        }
        ProfileBinder binder = panel.slider;
        Account account = binder.account;
        ServiceKey cardKey = ProfileCard.KEY;
        AbstractStyleParser owner = (AbstractStyleParser) panel.getSkin();
        ProfileCard card = (ProfileCard) Services.DEFAULT.get(cardKey);
        ServerEmptyPanel shapeView = new ServerEmptyPanel();
        String info = null;
        String title;
        // The title comes from the account when there is one. Otherwise it is the difficulty's
        // unit title, or a generic AI or Human label depending on the unit check. A null user
        // gives a null raw title.
        if (account != null) {
            title = account.getLocalizedTitle();
        } else {
            String rawTitle;
            if (user != null) {
                AiDifficulty difficulty = AiDifficulty.fromUnit(user);
                rawTitle = difficulty != null ? difficulty.unit.title
                        : UnitTypeCheck.isUnit(user) ? "AI[i18n]: AI" : "Human[i18n]: Human";
            } else {
                AiDifficulty difficulty = AiDifficulty.STATIC;
                rawTitle = null;
            }
            title = Strings.translate(rawTitle);
        }
        shapeView.setTitle(title);
        TextStyle style = ((AbstractStyleParser) Diagnostics.currentGame).getTextStyle();
        if (user != null) {
            AiDifficulty difficulty = AiDifficulty.fromUnit(user);
            if (difficulty != null) {
                // Ordinals 0 to 5 each pick one description, from the placeholder AI at 0 to the
                // hardest level at 5. For example, ordinal 3 picks the default AI text. Any
                // ordinal above 5 throws ArenaException.
                int ordinal = difficulty.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal != 5) {
                                        String msg = "AI info not implemented: " + difficulty;
                                        throw new ArenaException(msg, 0);
                                    }
                                    info = "AIInhumanInfoETC[i18n]: The AI on hard level with extra tendencies to dislike human players. Slower AI update likely due to larger overhead trying to find the most likely solution for victory.";
                                } else {
                                    info = "AINormalHardInfoETC[i18n]: The default AI on aggressive mode. Geared towards success.";
                                }
                            } else {
                                info = "AINormalInfoETC[i18n]: The default AI where the other difficulty levels are based off. The AI is neither too aggressive nor passive and has a good balance between interaction, actions it takes and such.";
                            }
                        } else {
                            info = "AINormalEasyInfoETC[i18n]: The default AI on friendly mode and a little bit more relaxed.";
                        }
                    } else {
                        info = "AICasualInfoETC[i18n]: The AI on very easy/casual difficulty. The AI is set to be extra friendly towards human players in the game.";
                    }
                } else {
                    info = "AIDisabledInfoETC[i18n]: The placeholder AI does not move at all but serves as a placeholder for multiplayer games, modding and testing.";
                }
            } else {
                // Users with no difficulty fall back to a computer-controlled or human
                // description. A null user leaves `info` null before translation.
                info = UnitTypeCheck.isUnit(user) ? "AIComputerControlledInfoETC[i18n]: A computer controlled player."
                        : "HumanPlayerInfoETC[i18n]: A human player.";
            }
        } else {
            AiDifficulty difficulty = AiDifficulty.STATIC;
        }
        String text = Strings.translate(info);
        LayoutBox box = Strings.buildContent(8, new TextLabel(style, text));
        ServiceKey pictureKey = PictureCard.KEY;
        PictureCard picture = (PictureCard) Services.DEFAULT.get(pictureKey);
        ImageView imageView = new ImageView(picture);
        // the image view shows the info content
        imageView.model = new app.gui.column.ComponentWrapper(box);
        // The image view holding the text content is shown at a fixed 300 by 200.
        shapeView.setContent(Strings.fixed(imageView, 300, 200));
        // The card is built in any case, but it is shown only when the binder has a panel to put
        // it in.
        AbstractContainer window = binder.getPanel();
        if (window != null) {
            window.show(shapeView);
        }
    }
}
