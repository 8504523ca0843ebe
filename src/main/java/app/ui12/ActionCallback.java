/*
 * Serves as one callback object for many separate UI flows, with the int kind choosing the branch
 * and target holding the object that branch works on. Each interface method casts target to the
 * type its caller passed in, so a constructor's kind and target must match the method that will
 * later be invoked, or a ClassCastException follows. Several handlers chain on by creating further
 * callbacks of this class or of LaunchCallback with other kinds: kind 17 for campaign deletion,
 * kinds 5 to 7 for game launches and kind 18 for errors posted to the main thread. Outcomes reach
 * the user through dialogs, list edits, scheduled tasks or forwarded listener calls.
 */
package app.ui12;

import app.account.AccountMode;
import binding.ItemBinding;
import app.cache.locale.FailureCallback;
import app.async.ResultCallback;
import app.bundles.ui.CampaignListener;
import app.collect.RingBuffer;
import app.collect.ItemList;
import app.awards.ScreenController;
import app.daemon.ComponentProvider;
import app.crash.Diagnostics;
import app.editor6.DialogLauncher;
import app.ui8.ListMenu;
import widget.Element;
import app.error.LevelError;
import app.ui11.PageFactory;
import files.CampaignFile;
import games.GameEntry;
import games.GameInfo;
import gui.BusyPopup;
import app.gameui.Callback;
import hooks.ResultHandler;
import app.results.ResultHolder;
import app.editor4.ResourceLoadTask;
import launch.LaunchCallback;
import launch.LinkOpener;
import app.model4.LinearLayout;
import app.ui8.Button;
import listeners.OfferBinding;
import lobby.LobbyCache;
import lobby.LobbyEntry;
import lobby.LobbyState;
import matches.MatchSettings;
import operations.OperationListener;
import overlays.SpendConfirmation;
import packs.PackEntry;
import app.inventory.PairEntry;
import app.codec5.Play;
import app.codec5.Game;
import app.editor.AbstractFontRenderer;
import app.tasks2.MainMenu;
import app.ranking2.RankingKey;
import results.ErrorTask;
import results.StatusView;
import rooms.RoomBinding;
import rows.RowBinding;
import scheduler.Scheduler;
import shop.AccountPanel;
import shop.ProfileHandle;
import shop.ProfilePanel;
import shop.ShopItemView;
import shop.ShopScreen;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import stores.LaunchBinding;
import app.client.MapStore;
import stores.ScreenNavigator;
import app.boot.StateSaga;
import app.version.CallbackTask;
import app.markup.Markup;
import async.MainThread;
import app.ui13.GameBase;
import uploads.UploadCallback;
import wallet.Currencies;
import wallet.Currency;
import wallet.Exchange;
import wallet.ExchangeRates;
import wallet.Offer;
import wallet.ReadyListener;
import app.ui8.StringListener;

public final class ActionCallback extends app.async.Callback<Object>
   implements
      OperationListener,
      RoomListener,
      Callback,
      CampaignListener,
      app.menu2.ActionCallback,
      ResultHandler,
      StringListener,
      ReadyListener
{
   /**
    * Chooses the branch in every switching method and is fixed at construction; the values used
    * here include 2, 3, 4, 9, 13, 15, 17, 18, 19, 21, 22, 25 and 29.
    */
   public final int kind;
   /**
    * Holds the object each handler casts and acts on; its type depends on the kind and on which
    * interface method is called.
    */
   public final Object target;
   /** The list of the panel this callback serves; a selected entry shows its first row. */
   public ListMenu list;
   /** The rows of the panel this callback serves. */
   public Element[] rows;
   
   
   /**
    * Pairs the target with the kind as given, without checking that the two fit together.
    */
   public ActionCallback(final Object target, final int kind)
   {
      this.kind = kind;
      this.target = target;
      return;
   }
   
   
   private void cleanupUnused()
   {
      
   }
   
   
   private void stopUnused()
   {
      
   }
   
   
   @Override
   public void onDone()
   {
      switch(this.kind){
         
      }
      
      return;
   }
   
   
   @Override
   public void onAction() {
      // Requires a CampaignScreen target whose campaign callback targets a CampaignRow, and takes
      // that row's binding.
      final ItemBinding entry = ((CampaignRow)((CampaignScreen)this.target).campaign.target).binding;
      
      // When the row has no binding, no dialog is shown.
      if(entry != null) {
         // The answer goes to a new callback of kind 17 wrapping the binding; 17 is not 9, so that
         // callback's onProgress takes its default branch, which deletes the campaign only for
         // progress 0.
         AbstractFontRenderer.showChoice(MessageType.INQUIRY, 
            GameBase.translate("DeleteCampaign[i18n]: Delete Campaign"), 
            GameBase.translate("DeleteCampaignETC[i18n]: Do you really want to delete the campaign? Action is non-reversible."), 
            new ActionCallback(entry, 17), 
            new CharSequence[] { GameBase.translate("Delete[i18n]: Delete"), GameBase.translate("Cancel[i18n]: Cancel") });
      }
   }
   
   
   @Override
   public void onAborted() {
      ((BusyPopup)this.target).dismiss();
      // Dismisses the BusyPopup target first so the failure message is not shown underneath it.
      AbstractFontRenderer.showMessageDialog(MessageType.FAILURE, 
            GameBase.translate("Aborted[i18n]: Aborted"), 
            GameBase.translate("AbortedTheActionETC[i18n]: Aborted the action."));
   }
   
   
   /**
    * Always reads the callback of a ScreenController target and casts that callback according to
    * the kind.
    */
   public void rebuild() {
      switch(this.kind){
         // Kind 29: an edit in the product editor; the editor window's Apply entry is highlighted
         // again, so the changed product can be applied.
         case 29: {
            final app.action2.ActionHandler handler = (app.action2.ActionHandler) ((ScreenController)this.target).callback;
            ((app.action2.ProductEditorWindow) handler.target).dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            return;
         }
         // Kind 25: the callback is another ActionCallback whose target is an AccountPanel.
         case 25: {
            final ActionCallback cb = (ActionCallback) ((ScreenController)this.target).callback;
            
            // With no callback set, nothing changes; toolbar button 0 is highlighted only for a
            // user whose mode is ENABLED_ROOT.
            if(cb != null) {
               final Object handler = cb.target;
               final AccountPanel listener = (AccountPanel) handler;
               
               if(listener.session.user.mode == AccountMode.ENABLED_ROOT) {
                  listener.toolbar.setButtonState(0, ButtonState.ENABLED_HIGHLIGHTED);
               }
            }
            
            return;
         }
         
         // Every kind other than 29 and 25 expects a ProfileHandle callback and applies the same
         // root-mode check to its ProfilePanel.
         default: {
            final ProfileHandle cb = (ProfileHandle) ((ScreenController)this.target).callback;
            
            if(cb != null) {
               final Object handler = cb.panel;
               final ProfilePanel listener = (ProfilePanel) handler;
               
               if(listener.session.user.mode == AccountMode.ENABLED_ROOT) {
                  listener.toolbar.setButtonState(0, ButtonState.ENABLED_HIGHLIGHTED);
               }
            }
            
            return;
         }
      }
   }
   
   
   @Override
   public void onSucceeded() {
      ((BusyPopup)this.target).dismiss();
      // Follows the same steps as onAborted but shows a success message.
      AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, 
            GameBase.translate("Successful[i18n]: Successful"), 
            GameBase.translate("SuccessfullyExecutedETC[i18n]: Successful executed."));
   }
   
   
   @Override
   public void handleResult(final ResultHolder reader) {
      // Kind 18 reads a RankingKey for a ResultCallback; every other kind expects an
      // UploadCallback target.
      switch(this.kind){
         case 18: {
            final boolean success = reader.isSuccess();
            final ResultCallback listener = (ResultCallback)this.target;
            
            if(success) {
               // On success the payload is read from the holder's reader as a ranking key.
               listener.onResult((RankingKey)RankingKey.KEY_FACTORY.readValue(reader.reader));
            } else {
               // On failure the reader holds an error that LevelError.CODEC decodes into the
               // exception passed on.
               listener.onError((Exception)LevelError.CODEC.decode(reader.reader));
            }
            
            return;
         }
         
         default: {
            final boolean success = reader.isSuccess();
            final UploadCallback listener = (UploadCallback)this.target;
            
            if(success) {
               listener.onSuccess();
            } else {
               listener.onError((Exception)LevelError.CODEC.decode(reader.reader));
            }
            
            return;
         }
      }
   }
   
   
   @Override
   public void onConfirm() {
      ((ConfirmActionCallback)this.target).action.flushQueue();
   }
   
   
   @Override
   public void onCancel() {
      // Requires a ConfirmActionCallback target and looks up its pack entry in the campaign's
      // MapStore.
      final ConfirmActionCallback listener = (ConfirmActionCallback)this.target;
      final CallbackTask action = listener.action;
      final PackEntry pack = ((MapStore)listener.campaign.cacheProvider).find(listener.entry);
      final StateSaga request = new StateSaga(new MainMenu(10), null);
      final CallbackTask task = new CallbackTask(pack, 23);
      
      // Submits the load with a StateSaga built on MainMenu(10) and a CallbackTask of kind 23 for
      // the pack; all of this work is left to the scheduler.
      Scheduler.submit(new ResourceLoadTask(request, task, 2));
   }
   
   
   @Override
   public void postFailure(final Exception cause)
   {
      // Kinds 18 and 19 pass the exception to their listeners, kind 21 passes it to the purchase
      // listener of the LoadTask target, and every other kind expects a BusyPopup, dismisses it
      // and shows the exception.
      switch(this.kind) {
         case 18: {
             ((ResultCallback)this.target).onError(cause);
             return;
          }
          
          case 19: {
             ((UploadCallback)this.target).onError(cause);
             return;
          }
          
          // kind 21: the store's answer to a purchase that the inventory requested (LoadTask kind 6)
          // goes to the purchase's listener
          case 21: {
             ((app.inventory.PurchaseListener)((app.i18n.LoadTask)this.target).primary).onError(cause);
             return;
          }
          
          default: {
             ((BusyPopup)this.target).dismiss();
             AbstractFontRenderer.showThrowablePopup(cause, null);
             return;
          }
      }
   }
   
   
   /**
    * Requires a GameRow target; its binding slots are read as the list screen (sixth), the row
    * (second), the lobby entry (first), the lobby cache (third), the lobby state (fourth) and the
    * component provider (fifth).
    */
   public void onGamesLoaded(Play mode) {
      final ItemBinding binder = ((GameRow)this.target).binding;
      
      if(binder != null) {
         final GameListScreen menu = (GameListScreen)binder.sixth;
         menu.list.remove((GameRow)binder.second);
         
         final LinearLayout list = menu.list;
         
         // After the removal, an empty list receives a message row so the screen does not stay
         // blank.
         if(list.children.size <= 0) {
            list.addChild(GameBase.messageRow(GameBase.translate("NoGamesFoundETC[i18n]: No games found.")), false);
         }
         
         final RankingKey key = ((LobbyEntry)binder.first).game.host.key;
         ((LobbyCache)binder.third).get(key).remove(mode.playKey);
         
         final LobbyState joined = LobbyState.JOINED;
         
         // Only for a joined lobby, the sync time is set to Long.MIN_VALUE, which is older than
         // any real timestamp compared against it.
         if((LobbyState)binder.fourth == joined) {
            ((ComponentProvider)binder.fifth).session.sync.lastUpdate = Long.MIN_VALUE;
         }
      }
   }
   
   
   public void setBusy(boolean isBusy)
   {
      // Kind 2 works on a LaunchBinding; every other kind works on a PairEntry owned by a
      // GamePicker.
      switch(this.kind) {
         case 2: {
             final LaunchBinding cb = (LaunchBinding)this.target;
             
             // Busy: the play is marked pending and the loading view replaces the content. Not
             // busy: the launcher starts the play and the navigator host reloads; pending is not
             // cleared here.
             if(isBusy) {
                ((GameSetupScreen)cb.screen).play.pending = true;
                ((StatusView)cb.content).setVisibility(Visibility.INVISIBLE_GONE);
                ((StatusView)cb.loading).setVisibility(Visibility.VISIBLE);
             } else {
                final GameSetupScreen panel = (GameSetupScreen)cb.screen;
                panel.launcher.start(panel.play);
                ((ScreenNavigator)((ComponentProvider)cb.provider).navigator).host.reload();
             }
             
             return;
          }
          
          // Hides the picker popup before any game is started.
          default: {
             final PairEntry listener = (PairEntry)this.target;
             
             ((GamePicker)listener.owner).popup.hide();
             
             final SelectionHandler tab = ((GamePicker)listener.owner).selection;
             
             final Play play = ((GameEntry)listener.entry).play;

             // Tab kind 0 and every other tab kind take the same steps.
             switch(tab.kind){
                default: {
                   final ActionCallback task = ((ActionCallback)tab.controller.listener);
                   
                   // When the tab controller has no listener, only the popup is hidden.
                   if(task != null) {
                      final RoomBinding dialog = (RoomBinding)task.target;
                      
                      final GameSetupScreen pa = (GameSetupScreen)dialog.screen;
                      
                      pa.launcher.start(pa.play);
                      
                      ((ScreenNavigator)((ComponentProvider)dialog.provider).navigator).host.reload();
                   }
                   
                   
                   return;
                }
                
                case 0: {
                   
                   final ActionCallback task = ((ActionCallback)tab.controller.listener);
                   
                   if(task != null) {
                      final RoomBinding dialog = (RoomBinding)task.target;
                      
                      final GameSetupScreen pa = (GameSetupScreen)dialog.screen;
                      
                      pa.launcher.start(pa.play);
                      
                      ((ScreenNavigator)((ComponentProvider)dialog.provider).navigator).host.reload();
                   }
                   
                   
                   return;
                }
             }
          }
      }
   }
   
   
   @Override
   public void onValue(String amount) {
      final ShopItemView listener = (ShopItemView)this.target;
      final OfferBinding checkbox = (OfferBinding)listener.holder.content;
      final RowBinding data = (RowBinding)checkbox.purchase;
      
      // Without a purchase row on the offer binding, nothing happens.
      if(data != null) {
         final Offer option = (Offer)checkbox.offer;
         ((ShopScreen)data.host).popup.hide();
         
         final CharSequence prompt = Markup.parse(GameBase.format("ChosenToSpendCoinsonXETC[i18n]: You have chosen to spend coins on {TINT:ff11beff}{0}{/TINT}. Please confirm if you would like to continue.", 
                     GameBase.translate(option.nameKey)));
         
         final Currency behavior = Currencies.BASE;
         final Currency wallet = option.currency;
         // The rate converts from the base currency into the offer's currency.
         final Exchange valueBinder = ((ExchangeRates)data.payload).convert(behavior, wallet);
         // Integer arithmetic truncates: for a rate of 3/2 and a price of 5, ask is 15 / 2 = 7.
         final long ask = valueBinder.rate.numerator * option.price / valueBinder.rate.denominator;
         
         // The same ask value is both shown in the dialog and carried by the SpendConfirmation,
         // along with the row and the offer.
         PageFactory.openPayWithCoins(prompt, ask, new SpendConfirmation(ask, data, option));
      }
   }
   
   
   /**
    * Finds the room listener through the list screen's roomCallback, whose target must be a
    * ScreenController, and passes it the row's game; with no binding or no listener, nothing
    * happens.
    */
   public void forwardSelection(Play mode, Game mtx) {
      final ItemBinding binder = ((GameRow)this.target).binding;
      
      if(binder != null) {
         final ActionCallback roomCallback = ((GameListScreen)binder.sixth).roomCallback;
         final GameInfo game = ((LobbyEntry)binder.first).game;
         final RoomListener listener = (RoomListener)((ScreenController)roomCallback.target).callback;
         
         if(listener != null) {
            listener.handleRoom(game, mode, mtx);
         }
         
         return;
      }
   }
   
   
   @Override
   public void handleRoom(GameInfo game, Play mode, Game mtx) {
      // Requires a RoomPicker target and hides its popup before the page factory's selection
      // listener is told.
      final RoomPicker listener = (RoomPicker)this.target;
      listener.popup.hide();
      final PageFactory menu = (PageFactory)listener.host.owner;
      final RoomSelectionListener callback = (RoomSelectionListener)menu.callback;
      // With no selection listener set on the page factory, the selection is dropped.
      if(callback != null) {
         callback.onRoomSelected(game, mode, mtx);
      }
   }
   
   
   public void onFailure(final Exception cause)
   {
      // Wraps the failure in an ErrorTask of kind 18 and posts it to the main thread, so handling
      // runs there and not on the calling thread.
      final ErrorTask task = new ErrorTask(this, cause, 18);
      MainThread.get().post(task);
   }
   
   
   @Override
   public void onReady() {
      final LaunchCallback cb;
      final ActionRunner listener;
      ComponentProvider game;
      Play play;
      MatchSettings mtx;
      // The three branches differ only in the LaunchCallback kind: 3 gives 5, 4 gives 6 and any
      // other gives 7. For example, ActionRunner's default branch creates kind 5, which lands in
      // the default branch here and launches with 7.
      switch(this.kind){
         case 3:
            // Requires an ActionRunner target; the map and rules come from its screen's play
            // settings, and the host key from its game.
            cb = new LaunchCallback(this, 5);
            listener = (ActionRunner) this.target;
            game = listener.provider;
            play = listener.screen.play;
            mtx = play.settings;
            
            DialogLauncher.startGame(cb, game, mtx.map, mtx.rules, play, 
                  listener.game.host.key);
            return;
            
         case 4:
            cb = new LaunchCallback(this, 6);
            listener = (ActionRunner) this.target;
            game = listener.provider;
            play = listener.screen.play;
            mtx = play.settings;
            
            DialogLauncher.startGame(cb, game, mtx.map, mtx.rules, play, 
                  listener.game.host.key);
            return;
            
         default:
            cb = new LaunchCallback(this, 7);
            listener = (ActionRunner) this.target;
            game = listener.provider;
            play = listener.screen.play;
            mtx = play.settings;
            
            DialogLauncher.startGame(cb, game, mtx.map, mtx.rules, play, 
                  listener.game.host.key);
            return;
      }
   }
   
   
   @Override
   public void onProgress(final int progress)
   {
      switch(this.kind) {
         // Kind 9 expects a RowBinding whose host is a GamePicker and whose payload is the link
         // string; it acts only for progress 0.
         case 9: {
            if(progress == 0) {
               final RowBinding userButton = (RowBinding)this.target;
               
               ((GamePicker)userButton.host).popup.hide();
               LinkOpener.open((String)userButton.payload);
            }
            
            return;
         }
         
         default: {
            final ItemBinding listener = (ItemBinding)this.target;
            
            if(progress == 0) {
               // A failed file delete is logged only, so the campaign is still removed from the
               // list and the screen below.
               try {
                  ((CampaignFile)listener.first).file.delete();
               } catch(final Exception cause) {
                  Diagnostics.logErrorException("Error deleting file.", cause);
               }
               
               ((ItemList)listener.fifth).remove((CampaignFile)listener.first, false);
               
               final LinearLayout item = (LinearLayout)listener.second;
               item.remove((CampaignRow)listener.third);
               
               // The element in the fourth binding slot is cast to Button; a null value skips the
               // paging step.
               final Element progressBar = (Button)listener.fourth;
               if(progressBar != null && progressBar.getVisibility() == Visibility.VISIBLE) {
                  final PagingState item2 = (PagingState)listener.sixth;
                  
                  // Reveals the row at index visibleCount - 1 to fill the place of the removed
                  // one. For example, with visibleCount 10 and 10 items left, child 9 is shown and
                  // the button is hidden because 10 <= 10.
                  item.getChild((int)item2.visibleCount - 1).setVisibility(Visibility.VISIBLE);
                  if(((ItemList)listener.fifth).size <= item2.visibleCount) {
                     progressBar.setVisibility(Visibility.INVISIBLE_GONE);
                  }
               }
               
               // Returns as soon as any CampaignRow remains; message rows are not CampaignRows, so
               // they do not count.
               for(int idx = 0; idx < item.children.size; idx++) {
                  if(item.getChild(idx) instanceof CampaignRow) {
                     return;
                  }
               }
               
               // Reached only when no campaign rows are left.
               item.addChild(GameBase.messageRow(GameBase.translate("NoCampaignsETC[i18n]: No campaigns.")), false);
            }
            
            return;
         }
      }
   }
   
   
   /**
    * Kind 22 takes a new RingBuffer of the given size as its target.
    */
   public ActionCallback(final int size)
   {
      this.kind = 22;
      this.target = new RingBuffer(size, 0);
      return;
   }
   
   
   public ActionCallback(final CampaignScreen cs, final app.save.SaveSlotRef game)
   {
      // Kind 15 keeps only the campaign screen as its target; the save slot reference is not
      // stored.
      this.kind = 15;
      this.target = cs;
      return;
   }
}
