/*
 * Gathers many unrelated callback roles in one class. The int kind fixed at construction picks the
 * branch in each method, and target and context are plain Objects that each branch casts to the
 * type it expects, so a kind must be paired with matching objects or a ClassCastException follows.
 * The roles cover editor changes pushed as commands, inventory purchase steps, decoding streamed
 * result lists into callbacks, opening offer, profile and clan pages, and restoring purchases.
 * Only page and view can change after construction.
 */
package app.action2;

import app.account.Account;
import app.account.UserId;
import app.action3.EffectPreset;
import app.action3.FrameEditAction;
import app.action3.MultiEditAction;
import app.action3.PaddingStep;
import app.action3.RemoveAction;
import app.action3.SetFrameFlagsAction;
import app.action3.TimelineStep;
import app.action3.ToggleAction;
import app.action3.ToggleAction2;
import app.async.DataCallback;
import app.async.ResultCallback;
import app.awards.ScreenController;
import app.calendar.GameLoadTask;
import app.calendar.TaskHolder;
import callbacks2.DefaultHandler;
import app.codec5.Game;
import app.codec5.GameEntry;
import app.codec5.PlayEntry;
import app.collect.WeaponValue;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor5.ContentType;
import app.editor5.ImageEditor;
import app.editor6.AudioPanel;
import app.editor6.BalloonPanel;
import app.editor6.BalloonPropertiesPage;
import app.editor6.CheckBinding;
import app.editor6.ClipTrack;
import app.editor6.LayerPanel;
import app.editor6.PaletteGraph;
import app.editor6.PanelAction;
import app.editor6.PlaybackController;
import app.editor6.SelectionSyncItem;
import app.editor6.SettingsPanel;
import app.editor6.SliderBinding;
import app.editor6.TransformToolbar;
import app.error.LevelError;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.BlendMode;
import app.gameui.Label;
import app.ids.EntryStore;
import wallet.Offer;
import app.inventory.PurchaseListener;
import app.io.FlowControlReader;
import app.menu2.ActionCallback;
import app.offers.OfferDetails;
import app.parse.TaskDispatcher;
import app.payment.PaymentCallback;
import app.pixel.Canvas;
import app.profile2.ActionListener;
import app.profile2.ReportListener;
import app.callback.RemoteClient;
import app.requests.PurchaseFlowListener;
import app.scale.ScaleMode;
import app.skin.AbstractStyleParser;
import app.store.StoreItem;
import app.ui.state.MessageType;
import app.ui11.PageFactory;
import app.ui12.LayoutCells;
import app.ui12.PageCallback;
import app.ui13.GameBase;
import app.ui2.Lifecycle;
import app.ui3.ItemListener;
import app.ui8.Callback;
import app.ui8.ListMenu;
import app.menu2.DialogBase;
import icons.Icons;

/**
 * Methods a kind does not use fall through to a default branch that also casts, so calling the
 * wrong method for a kind fails the same way.
 */
public final class PurchaseAction implements PurchaseListener, Lifecycle, ReportListener, PanelAction, ActionCallback, Callback, PurchaseFlowListener, ProfileCallback {
   /**
    * Branch selector read by invoke, start2, onError, onChange, onReadData and stop2; onAccept,
    * onCancel, onClose, onReject, opened and onAction ignore it.
    */
   public final int kind;
   /**
    * Object the kind acts on, such as a selection widget, a loading label or the callback that
    * receives a result.
    */
   public final Object target;
   /**
    * Surroundings the kind needs, such as the panel whose document receives commands or the
    * registry that decoded entries are registered with.
    */
   public final Object context;
   /** The page this action last opened; its listeners close that page's window. */
   public PageFactory page;
   /** The clan page that an invite through this action is sent from; null until one sets it. */
   public app.profile2.ClanView view;

   @Override
   public void invoke() {
      switch (this.kind) {
         // The toggle is pushed onto the audio panel's track as a command rather than applied
         // directly.
         case 6:
            ((AudioPanel)this.context)
               .track
               .pushCommand(
                  new ToggleAction(((PaletteGraph)((CheckBinding)this.target).target).graph.flag, 0)
               );
            break;
         case 7:
            BalloonPanel balloonPanel = (BalloonPanel)this.context;
            balloonPanel.editor
               .pushCommand(
                  new ToggleAction2(
                     balloonPanel.editor.getDocument().overlay,
                     balloonPanel.selectedClip,
                     ((PaletteGraph)((CheckBinding)this.target).target).graph.flag,
                     4
                  )
               );
            break;
         case 8:
            Canvas canvas = ((PlaybackController)this.target).getFirstEntry();
            LayoutCells cells = (LayoutCells)this.context;
            // Alternates between the two cells: if the first entry is cell1 the controller gets
            // cell0, and any other entry, cell0 included, gives cell1.
            if (canvas == cells.cell1) {
               ((PlaybackController)this.target).setValue(cells.cell0);
            } else {
               ((PlaybackController)this.target).setValue(cells.cell1);
            }
            break;
         case 9:
            DialogBase effectMenu = new DialogBase(((AbstractStyleParser)Diagnostics.currentGame).dropdownStyle(), EffectPreset.ALL.length);

            // One menu row per preset, in ALL order, so row i shows ALL[i].label; the ItemListener
            // under kind 3 receives the choice.
            for (int i = 0; i < EffectPreset.ALL.length; i++) {
               effectMenu.addItem(EffectPreset.ALL[i].label, null, null);
            }

            effectMenu.listener = new ItemListener(this, 3);
            ((ScreenController)this.target).placeCentered(effectMenu);
            break;
         // Any kind other than 6 to 9 lands here and toggles the flag on the item the toolbar's
         // document reports as hit.
         default:
            ((TransformToolbar)this.context)
               .document
               .pushCommand(
                  new ToggleAction2(((TransformToolbar)this.context).document.findHitItem(), ((PaletteGraph)((CheckBinding)this.target).target).graph.flag)
               );
            break;
      }
   }

   @Override
   public void start2() {
      switch (this.kind) {
         // Kind 1 is the aborted inventory purchase: the loading label goes first, then the
         // purchase screen's listener is told, reached through the panel's handler page and that
         // page's callback.
         case 1:
            Diagnostics.logTrace("XUInventoryBuy.open(...)/handleAbort()");
            ((Label)this.target).hide();
            ActionHandler handler = (ActionHandler)((PageFactory)((InventoryBuyPanel)this.context).handler.target).callback;
            // With no callback on the page, nothing further is told of the abort and only the
            // label is hidden.
            if (handler != null) {
               ((ProductsAndSpecialsScreen)((TaskHolder)handler.target).first).listener.onAbort();
            }
            break;
         default:
            PageCallback pageCallback = (PageCallback)this.context;
            if (pageCallback != null) {
               pageCallback.getClass();
            }
      }
   }

   @Override
   public void onAccept(UserId user) {
      // The opened profile page is stored in page before navigation, so the field is set by the
      // time the page's ActionListener under kind 18 can run.
      PageFactory page = PageFactory.openProfile(((GameLoadTask)this.context).screenRef, new Account(user));
      this.page = page;
      page.callback = new ActionListener(this, 18);
      GameBase.navigator.handlePress(page);
   }

   @Override
   public void onCancel() {
      // Handles the purchase's ready step: the loading label is hidden and a success message is
      // shown, with a ReloadTask under kind 0 passed as the dialog's callback.
      Diagnostics.logTrace("XUInventoryBuy.open(...)/handleReady()");
      ((Label)this.target).hide();
      AbstractFontRenderer.showDialogWithCallback(
         MessageType.SUCCESS,
         GameBase.translate("PurchaseCompleted[i18n]: Purchase Completed"),
         GameBase.translate(
            "PurchaseCompletedAppliedETC[i18n]: Your purchase has been successfully applied to your account. Thank you for your patronage :-)"
         ),
         new ReloadTask(this, 0)
      );
   }

   @Override
   public void onError(Exception error) {
      // Kinds 26 to 28 and the default pass the error to the same target callback that onReadData
      // reports to, so a request fails through one path whether the transport or the answer
      // reports it.
      switch (this.kind) {
         // Kind 1 shows the error in a popup and hands a ReloadTask under kind 1 along with it.
         case 1:
            Diagnostics.logTrace("XUInventoryBuy.open(...)/handleError(e=" + error + ")");
            ((Label)this.target).hide();
            AbstractFontRenderer.showThrowablePopup(error, new ReloadTask(this, 1));
            break;
         case 26:
            ((PaymentCallback)this.target).onFailure(error);
            break;
         case 27:
            ((ResultCallback)this.target).onFailure(error);
            break;
         case 28:
            ((DataCallback)this.target).onFailure(error);
            break;
         default:
            ((DataCallback)this.target).onFailure(error);
      }
   }

   @Override
   public void onClose() {
      // The user array stored as the first item of the load task's dispatcher is queued as a whole
      // against the target page; onReject queues a one-element array holding just the rejected
      // user.
      TaskDispatcher dispatcher = (TaskDispatcher)((GameLoadTask)this.context).extraList;
      UserId[] users = (UserId[])dispatcher.first;
      dispatcher.queueUnits((PageFactory)this.target, users);
   }

   @Override
   public void onReject(UserId user) {
      TaskDispatcher dispatcher = (TaskDispatcher)((GameLoadTask)this.context).extraList;
      UserId[] users = new UserId[]{user};
      dispatcher.queueUnits((PageFactory)this.target, users);
   }

   @Override
   public void onChange() {
      switch (this.kind) {
         case 12:
            ListMenu menu = (SelectionSyncItem)this.target;
            // Acts only with a row selected and a movie view open. The removal index is the row
            // after the selection; on the last row there is none, so Integer.MAX_VALUE is passed
            // instead. With 5 rows, row 2 gives 3 and row 4 gives MAX_VALUE.
            if (menu.selectedIndex >= 0 && ((SettingsPanel)this.context).panel.getDocument().view != null) {
               int nextIndex = Integer.MAX_VALUE;
               if (menu.selectedIndex < menu.getItemCount() - 1) {
                  nextIndex = menu.selectedIndex + 1;
               }

               ((SettingsPanel)this.context).panel.pushCommand(new RemoveAction(nextIndex, 2));
            }
            break;
         case 13:
            ScaleMode scaleMode = ScaleMode.VALUES[((SelectionSyncItem)this.target).selectedIndex];
            // A command is pushed only when the scale mode actually changes, so reselecting the
            // current one adds nothing.
            if (((SettingsPanel)this.context).panel.getDocument().renderMode != scaleMode) {
               ((SettingsPanel)this.context).panel.pushCommand(new MultiEditAction(scaleMode));
            }
            break;
         case 14:
            ContentType format = ContentType.VALUES[((SelectionSyncItem)this.target).selectedIndex];
            // The document decides whether the format is allowed; a refused one only shows a
            // warning and leaves the document unchanged.
            if (!((SettingsPanel)this.context).panel.getDocument().canSetType(format)) {
               AbstractFontRenderer.showMessageDialog(
                  MessageType.WARNING,
                  GameBase.translate("InvalidFormat[i18n]: Invalid Format"),
                  GameBase.translate(
                     "InvalidFormatMovieETC[i18n]: You can't switch to the given format. Please relevant parts first (e.g. audio, animation)."
                  )
               );
            } else {
               ((SettingsPanel)this.context).panel.pushCommand(new MultiEditAction(format));
            }
            break;
         case 15:
            Movie movie = ((SettingsPanel)this.context).panel.getDocument().view;
            if (movie != null) {
               // The chosen granularity must divide this frame step. With step 6, granularity 4
               // leaves a remainder of 2 and asks first; granularity 3 divides evenly and the
               // command goes straight through.
               int frameStep = movie.layerMetadata.computeStep(1);
               int granularity = LayerManager.STEP_SIZES[((SelectionSyncItem)this.target).selectedIndex];
               if (frameStep % granularity != 0) {
                  // The command is not pushed here; the WeaponValue under kind 9 carries the
                  // granularity into the dialog's answer.
                  AbstractFontRenderer.showDialogNoResult(
                     MessageType.WARNING,
                     GameBase.translate("LossOfDetail[i18n]: Loss of Detail"),
                     GameBase.translate(
                        "LossOfDetailGranularityETC[i18n]: Selecting the given granularity will result in a loss of detail by forced adjustment of frame positions and durations."
                     ),
                     new WeaponValue(this, granularity, 9),
                     new CharSequence[]{GameBase.translate("Continue[i18n]: Continue"), GameBase.translate("Cancel[i18n]: Cancel")}
                  );
               } else {
                  ((SettingsPanel)this.context).panel.pushCommand(new RemoveAction(granularity, 3));
               }
            }
            break;
         // Cases 20 to 24 each turn the slider's index into one setting, pushed as a command on
         // the picker's document overlay and its pendingRender.
         case 20: {
            BalloonPropertiesPage propertiesPage = (BalloonPropertiesPage)this.context;
            propertiesPage.fontPicker
               .pushCommand(
                  new TimelineStep(
                     propertiesPage.fontPicker.getDocument().overlay,
                     propertiesPage.fontPicker.pendingRender,
                     ((SliderBinding)this.target).selectedIndex,
                     0
                  )
               );
            break;
         }
         // Offset by 50, so index 10 gives 60.
         case 21: {
            BalloonPropertiesPage propertiesPage = (BalloonPropertiesPage)this.context;
            propertiesPage.fontPicker
               .pushCommand(
                  new TimelineStep(
                     propertiesPage.fontPicker.getDocument().overlay,
                     propertiesPage.fontPicker.pendingRender,
                     ((SliderBinding)this.target).selectedIndex + 50,
                     1
                  )
               );
            break;
         }
         case 22: {
            // One value pads all four sides: index 8 gives 8, 8, 8, 8.
            int padding = ((SliderBinding)this.target).selectedIndex;
            BalloonPropertiesPage propertiesPage = (BalloonPropertiesPage)this.context;
            propertiesPage.fontPicker.pushCommand(new PaddingStep(propertiesPage.fontPicker.getDocument().overlay, propertiesPage.fontPicker.pendingRender, padding, padding, padding, padding));
            break;
         }
         // Any index from 1 up turns the setting on; 0 turns it off.
         case 23: {
            BalloonPropertiesPage propertiesPage = (BalloonPropertiesPage)this.context;
            propertiesPage.fontPicker
               .pushCommand(
                  new ToggleAction2(
                     propertiesPage.fontPicker.getDocument().overlay,
                     propertiesPage.fontPicker.pendingRender,
                     ((SliderBinding)this.target).selectedIndex >= 1,
                     3
                  )
               );
            break;
         }
         // Offset by 3, so index 0 gives 3.
         case 24: {
            BalloonPropertiesPage propertiesPage = (BalloonPropertiesPage)this.context;
            propertiesPage.fontPicker
               .pushCommand(
                  new TimelineStep(
                     propertiesPage.fontPicker.getDocument().overlay,
                     propertiesPage.fontPicker.pendingRender,
                     ((SliderBinding)this.target).selectedIndex + 3,
                     2
                  )
               );
            break;
         }
         default: {
            LayerPanel layerPanel = (LayerPanel)this.context;
            ImageEditor layerEditor = layerPanel.document;
            // Ordinal 1 gives 128, 2 gives 64 and 3 gives both bits (192); ordinal 0, or any
            // higher ordinal, gives 0.
            int ordinal = BlendMode.ALL[((ListMenu)this.target).selectedIndex].ordinal();
            // frame flag bits within the 192 mask
            int flags = 0;
            if (ordinal == 1) {
               flags = 128;
            } else if (ordinal == 2) {
               flags = 64;
            } else if (ordinal == 3) {
               flags = 192;
            }

            // The flags go to every frame the layer document lists, in a single command.
            SpriteFrame[] frames = layerPanel.document.getAllItems();
            layerEditor.pushCommand(new SetFrameFlagsAction(layerEditor.getDocument().view, flags, 192, frames));
         }
      }
   }

   @Override
   public void onReadData(FlowControlReader reader) {
      // Every kind reads the same layout in order: a success flag, then either a long count
      // followed by that many encoded records, or one encoded error. Only the record and callback
      // types differ: 26 reads Game for a PaymentCallback, 27 reads GameEntry for a
      // ResultCallback, and 28 reads GameEntry while the default reads PlayEntry, both for a
      // DataCallback.
      switch (this.kind) {
         case 26: {
            boolean success = reader.readBoolean();
            PaymentCallback payment = (PaymentCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);
               RemoteClient registry = (RemoteClient)this.context;

               // Each record is passed to the registry's register before it is added, so every
               // entry the callback receives has been registered; a count of 0 yields an empty
               // store.
               for (long i = 0L; i < count; i++) {
                  Game game = (Game)Game.TYPE.read(reader);
                  registry.register(game);
                  entries.add(game);
               }

               payment.onSuccess(entries);
            } else {
               payment.onFailure((Exception)LevelError.CODEC.read(reader));
            }
            break;
         }
         case 27: {
            boolean success = reader.readBoolean();
            ResultCallback handler = (ResultCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);
               RemoteClient registry = (RemoteClient)this.context;

               for (long i = 0L; i < count; i++) {
                  GameEntry entry = (GameEntry)GameEntry.KEY_TYPE.read(reader);
                  registry.register(entry);
                  entries.add(entry);
               }

               handler.onSuccess(entries);
            } else {
               handler.onFailure((Exception)LevelError.CODEC.read(reader));
            }
            break;
         }
         case 28: {
            boolean success = reader.readBoolean();
            DataCallback callback = (DataCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);
               RemoteClient registry = (RemoteClient)this.context;

               for (long i = 0L; i < count; i++) {
                  GameEntry entry = (GameEntry)GameEntry.KEY_TYPE.read(reader);
                  registry.register(entry);
                  entries.add(entry);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }
            break;
         }
         default: {
            boolean success = reader.readBoolean();
            DataCallback callback = (DataCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);
               RemoteClient registry = (RemoteClient)this.context;

               for (long i = 0L; i < count; i++) {
                  PlayEntry entry = (PlayEntry)PlayEntry.KEY_TYPE.read(reader);
                  registry.register(entry);
                  entries.add(entry);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }
         }
      }
   }

   @Override
   public void stop2() {
      // Kind 2 restores purchases; any other kind opens the offer page for the target store item.
      if (this.kind == 2) {
         restorePurchases((app.daemon.ComponentProvider)this.target);
         return;
      }
      Offer offer = ((OfferDetails)((StoreItem)this.target).details).offer;
      ScreenType screenType = OfferScreen.SCREEN_TYPE;
      OfferScreen screen = (OfferScreen)Icons.DEFAULT.getIcon(screenType);
      // The page's callback is the context this action was built with, and the screen's handler
      // under kind 19 is bound to the same page.
      PageFactory page = new PageFactory(screen, 16);
      screen.handler = new ActionHandler(page, 19);
      screen.offer = offer;
      page.callback = (PageCallback)this.context;
      GameBase.navigator.handlePress(page);
   }

   /**
    * Restore (kind 2), once the session is ready: the store's offers are read into the inventory's
    * catalog (so a purchase's sku is known), the inventory's cashier is installed and each of
    * the store's platform cashiers asked for the purchases that the store holds for the user; those
    * reach the inventory's listener, which hands them to the server to be applied. A failed install
    * is shown to the user.
    */
   private static void restorePurchases(app.daemon.ComponentProvider provider) {
      final app.inventory.Inventory inventory = ((app.client.Inventory)provider.clockProvider).cashier;
      // The label is shown before the install starts and is hidden on both outcomes.
      final Label label = AbstractFontRenderer.createLabel(GameBase.translate("loading[i18n]: loading") + "...", false);
      inventory.installCashierFor(new app.async.Callback<Object>() {
         @Override
         public void onSuccess() {
            label.hide();
            // The store's array is cast to cashiers, and each one is asked in turn.
            for (app.purchase.PurchaseController cashier : (app.purchase.PurchaseController[])inventory.store.array) {
               cashier.restorePurchases();
            }
         }

         @Override
         public void onFailure(Exception error) {
            label.hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
         }
      }, null);
   }

   /**
    * Clan Setup's Create (kind 4, target the clan's name): the clan's page is open, the clan is
    * asked for; its answer shows as the page's clan.
    */
   @Override
   public void opened(PageFactory page) {
      this.page = page;
      // The label and this action go into the failure callback under kind 20, sent with the
      // request, which takes the target as the clan's name.
      Label label = AbstractFontRenderer.createLabel(GameBase.translate("creating[i18n]: creating") + "...", false);
      ((app.network.NetworkManager) ((app.profile2.ProfileMenuScreen) (icons.ViewBase) page.content).session.contextProvider).session.createClan(new app.cache.locale.FailureCallback(this, label, 20), (String) this.target);
   }

   @Override
   public void onAction() {
      // Pushes a frame edit for the target frame onto the clip track owner's document, passing
      // null as the last argument.
      ImageEditor frameEditor = ((ClipTrack)this.context).owner.document;
      frameEditor.pushCommand(new FrameEditAction(frameEditor.getDocument().view, (SpriteFrame)this.target, null));
   }

   /**
    * Argument order is kind, target, context; the boolean is not stored.
    */
   public PurchaseAction(int kind, Object target, Object context, boolean flag) {
      this.kind = kind;
      this.target = target;
      this.context = context;
   }

   /**
    * Argument order is context, target, kind, as DonateDialog calls it.
    */
   public PurchaseAction(Object context, Object target, int kind) {
      this.kind = kind;
      this.context = context;
      this.target = target;
   }
}
