/*
 * Acts as a single multi-purpose callback that implements many listener interfaces and picks its
 * behaviour in each method by the integer kind and by casting its two untyped slots, source and
 * target, to whatever that behaviour expects. For remote calls, run wraps the response stream in
 * the frame of the Request held in source. readResult then decodes a success flag followed by
 * either records or a LevelError and hands them to the callback in target, while onFailure2 routes
 * errors to the same callback. Other paths drive UI: a toggle-button group kept in an ObjectList,
 * a language picker that may chain a second instance of kind 13 whose onProgress resumes the load,
 * image and upload checks in onResult, and seat choice in run3. Every method casts source or
 * target without checking, so constructing an instance with a kind that does not match its slot
 * types fails with ClassCastException only when the callback fires.
 */
package app.model2;

import app.account.Account;
import actor.Actor;

import app.account.UserId;

import app.admin.OptionsScreen;

import app.asset.ProgressCallback;

import app.avatar2.ReloadListener;

import app.boot.StateEdit;
import app.boot.StatePlay;

import app.cache.locale.LocaleSession;
import app.cache.locale.LocalizedCache;

import app.callback.DigestCallback;
import app.callback.RemoteClient;

import app.callbacks.ResultCallback;

import app.checkout.GameFormController;
import app.checkout.ImageListener;
import app.checkout.UploadTask;

import app.codec3.Milestone;
import app.codec3.Objective;
import app.codec3.ZoneEntry;

import app.collect.ObjectList;

import app.editor.AbstractFontRenderer;

import app.editor2.DeferredUpdate;
import app.editor2.MapEditor;
import app.editor2.MenuActionHandler;
import app.editor2.ScenarioEditor;
import app.editor2.StateUpdater;

import app.behavior.ForwardingHandle;
import app.editor3.MultiHandler;
import app.editor3.UnitSelectionPanel;

import app.editor4.I18nHandler;

import app.error.FatalError;
import app.error.IoError;
import app.error.LevelError;

import app.film.Clip;
import app.film.PictBase;
import app.film.Toon;

import app.format.SizeFormat;

import app.gameui.DialogListener;
import app.gameui.Label;

import app.gui.column.Strings;

import app.hud3.PriorityListView;
import app.hud3.SlotListPanel;

import app.ids.EntryStore;
import app.ids.IntCode;

import app.io.Callback;
import app.io.CharDecodingReader;
import app.io.Consumer2;
import app.io.FlowControlReader;

import app.labels.LabelFactory;

import app.map.MapView;

import app.menu2.DialogBase;

import app.modpack.PackLocator;

import app.network.NetworkManager;

import pelverio.NoteCallback;

import app.order.ModeSwitchedPresenter;

import app.overlay.ToolMode;

import app.parse.DefinitionParser;

import app.pending.CacheEntry;
import app.pending.PendingRecord;
import app.pending.PendingSession;
import app.pending.PendingValue;

import app.pixel.Bitmap;

import app.rating.Rating;
import app.rating.RatingHolderAdapter;
import app.rating.RatingRecord;


import app.result.ResultHandler;
import app.result.ResultListener;

import app.rpc.Request;
import app.rpc.ResponseHandler;

import app.scale.TileSpec;

import app.screens.MeetupActions;

import app.state.GameRegistry;

import app.stats.view.ListPanel;

import app.task.TaskCallback;

import app.tasks2.ActionTask;

import app.tree.NamedEntry;

import app.ui.state.MessageType;
import app.ui.state.Visibility;

import app.ui11.PageFactory;

import app.ui13.GameBase;

import app.ui2.Lifecycle;

import app.ui3.ColorsCallback;
import app.ui3.ImageCallback;
import app.ui3.ItemListener;

import app.ui8.Action;
import app.ui8.ButtonGroup;
import app.ui8.PushButton;
import app.ui8.StringListener;
import app.ui8.ToggleButton;

import app.util.ArrayUtils;

import app.vfs.VfsFile;

import app.view3.ContentPane;
import app.view3.PreviewPane;

import balloon.PageSequence;

import galvorio.Quantizer;
import galvorio.VectorPath;

import controller.GameController;

import data.query.StatementSpec;

import locale.AppLocale;

import text.markup.StringUtils;

import widget.Element;

public final class DispatchCallback implements ImageCallback, Callback, ColorsCallback, ResponseHandler, StringListener, Consumer2, DialogListener, app.gameui.Callback, ButtonGroup, Lifecycle, Action {
   // selects which of the callback behaviours below this instance provides
   public final int kind;
   /**
    * Usually receives the outcome (a listener, a callback or the button list); its runtime type
    * must match what the methods for this kind cast it to.
    */
   public Object target;
   /**
    * Context the behaviour reads from, such as the request, a remote client, a screen or an outer
    * DispatchCallback.
    */
   public Object source;

   /**
    * Leaves source and target null, so any method that casts and dereferences them will fail.
    */
   public DispatchCallback(int kind, byte marker) {
      this.kind = kind;
   }

   /**
    * The argument order here is (kind, source, target), unlike the (target, source, kind)
    * constructor below; swapping them breaks the casts. Kind 13, built in run3, puts the outer
    * callback in source and the chosen locale in target.
    */
   public DispatchCallback(int kind, Object source, Object target, boolean flag) {
      this.kind = kind;
      this.source = source;
      this.target = target;
   }

   public DispatchCallback(Object target, Object source, int kind) {
      this.kind = kind;
      this.target = target;
      this.source = source;
   }

   /**
    * Kind 4 is the button-group form: target holds the ToggleButton list that addButton, getItem,
    * findSelected and selectItem work on.
    */
   public DispatchCallback(int capacity) {
      this.kind = 4;
      this.target = new ObjectList(capacity, true);
   }

   /**
    * Reaches through the outer DispatchCallback in source to its DeferredUpdate and passes -1 to
    * select, the same step onProgress takes for a non-zero option.
    */
   @Override
   public void onDone() {
      ((DeferredUpdate)((DispatchCallback)this.source).target).select(-1);
   }

   /**
    * Decodes one response inside the frame named by the request's frameId. If enterFrame,
    * readResult or finishFrame throws, finishFrame is not reached and the error goes to the
    * handler's onFailure2, so the target callback still hears of a broken response.
    */
   @Override
   public void run(FlowControlReader reader) {
      ResponseHandler handler = (ResponseHandler)this.target;

      try {
         reader.enterFrame(((Request)this.source).message.frameId);
         handler.readResult(reader);
         reader.finishFrame();
      } catch (Exception e) {
         handler.onFailure2(e);
      }
   }

   /**
    * Reports a null result to the DigestCallback in target.
    */
   @Override
   public void start2() {
      ((DigestCallback)this.target).onResult(null);
   }

   /**
    * value must be a CharDecodingReader; its full text is delivered as one string. Any failure is
    * wrapped in an IoError whose message names the string in source; for example, source "host"
    * yields: Error connecting to "host".
    */
   @Override
   public void accept2(Object value) {
      CharDecodingReader reader = (CharDecodingReader)value;
      ResultListener listener = (ResultListener)this.target;

      try {
         listener.onSuccess(reader.readAllChars().toString());
      } catch (Exception e) {
         StringBuilder builder = new StringBuilder("Error connecting to \"");
         String message = builder.append((String)this.source).append("\".").toString();
         listener.onFailure(new IoError(e, message, null));
      }
   }

   /**
    * Kind 1 forwards the error to the ImageListener. Any other kind shows a popup instead.
    */
   @Override
   public void onFailure(Exception error) {
      switch (this.kind) {
         case 1:
            ((ImageListener)this.target).onError(error);
            break;
         default:
            ((UploadTask)this.target).getClass();
            AbstractFontRenderer.showThrowablePopup(error, null);
      }
   }

   /**
    * The wire format is a boolean flag. On true, most kinds read a long count and then that many
    * encoded records, while kinds 23 and 24 read a single record; on false, an encoded LevelError
    * follows and goes to onFailure. Each decoded record is passed to trackListener on the client
    * in source before it is stored or delivered.
    */
   @Override
   public void readResult(FlowControlReader reader) {
      switch (this.kind) {
         // Kind 8 delivers to a NoteCallback, not a ProgressCallback.
         case 8: {
            boolean success = reader.readBoolean();
            ResultHandler handler = (NoteCallback)this.target;
            if (success) {
               long count = reader.readLong();
               // A count of 0 skips the loop and delivers an empty store.
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  RemoteClient client = (RemoteClient)this.source;
                  // Throws NullPointerException before any record bytes are read if source is
                  // null; run catches it and routes it to onFailure2.
                  client.getClass();
                  NamedEntry entry = (NamedEntry)NamedEntry.CODEC.read(reader);
                  client.trackListener(entry);
                  entries.add(entry);
               }

               handler.onSuccess(entries);
            } else {
               // The failure value is decoded from the same stream as success data, so the flag
               // must be read first.
               handler.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            // Each case returns, so no case falls through into the next decoder.
            return;
         }
         // Unlike the other list kinds, records here are decoded by the presenter's leftSource
         // adapter rather than a static CODEC, and tracked on the presenter.
         case 22: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  ModeSwitchedPresenter presenter = (ModeSwitchedPresenter)this.source;
                  RatingRecord record = (RatingRecord)((RatingHolderAdapter)presenter.leftSource).read(reader);
                  presenter.trackListener(record);
                  entries.add(record);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         // Single-record kind: no count is read, and the PendingValue itself is delivered.
         case 23: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               RemoteClient client = (RemoteClient)this.source;
               client.getClass();
               PendingValue value = (PendingValue)PendingValue.CODEC.read(reader);
               client.trackListener(value);
               callback.onSuccess(value);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         // Single-record kind for CacheEntry, with the same shape as kind 23.
         case 24: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               RemoteClient client = (RemoteClient)this.source;
               client.getClass();
               CacheEntry entry = (CacheEntry)CacheEntry.CODEC.read(reader);
               client.trackListener(entry);
               callback.onSuccess(entry);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         // Kinds 25 through 28 share the list shape of kind 8 and differ only in the record codec
         // and type.
         case 25: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  RemoteClient client = (RemoteClient)this.source;
                  client.getClass();
                  PendingRecord record = (PendingRecord)PendingRecord.CODEC.read(reader);
                  client.trackListener(record);
                  entries.add(record);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         case 26: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  RemoteClient client = (RemoteClient)this.source;
                  client.getClass();
                  PendingSession session = (PendingSession)PendingSession.CODEC.read(reader);
                  client.trackListener(session);
                  entries.add(session);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         case 27: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  RemoteClient client = (RemoteClient)this.source;
                  client.getClass();
                  Objective objective = (Objective)Objective.CODEC.read(reader);
                  client.trackListener(objective);
                  entries.add(objective);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         case 28: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  RemoteClient client = (RemoteClient)this.source;
                  client.getClass();
                  Milestone milestone = (Milestone)Milestone.CODEC.read(reader);
                  client.trackListener(milestone);
                  entries.add(milestone);
               }

               callback.onSuccess(entries);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }

            return;
         }
         // Any kind not listed above, not only one reserved for zones, is decoded here as a
         // ZoneEntry list.
         default: {
            boolean success = reader.readBoolean();
            ProgressCallback callback = (ProgressCallback)this.target;
            if (success) {
               long count = reader.readLong();
               EntryStore entries = new EntryStore(count);

               for (long i = 0L; i < count; i++) {
                  RemoteClient client = (RemoteClient)this.source;
                  client.getClass();
                  ZoneEntry zone = (ZoneEntry)ZoneEntry.CODEC.read(reader);
                  client.trackListener(zone);
                  entries.add(zone);
               }

               // Unlike the other cases, delivery goes through RemoteClient.deliverCollection with
               // true rather than calling onSuccess directly.
               RemoteClient.deliverCollection(callback, entries, true);
            } else {
               callback.onFailure((Exception)LevelError.CODEC.read(reader));
            }
         }
      }
   }

   /**
    * Requires the kind 4 instance. The button gets its group back-reference before it joins the
    * list that selectItem scans.
    */
   public void addButton(ToggleButton button) {
      button.group = this;
      ((ObjectList)this.target).add(button);
   }

   /**
    * Kind 14 applies a language choice, kind 17 assigns the player's seat from a free spawner, and
    * every other kind assigns it from the current world's units.
    */
   @Override
   public void run3() {
      switch (this.kind) {
         case 14: {
            // locale stays null when the screen has no cache or nothing is selected (negative
            // index).
            AppLocale locale = null;
            LocalizedCache cache = ((OptionsScreen)this.source).statsState;
            if (cache != null) {
               int index = ((DeferredUpdate)this.target).selectedIndex;
               if (index >= 0) {
                  locale = cache.getEntry(index).localeOf();
               }
            }

            if (locale != null) {
               AppLocale current = AppLocale.resolve();
               // Only the language fields are compared, with null-safe equality; a locale with the
               // same language loads at once without a warning.
               if (ArrayUtils.equalsNullSafe(locale.language, current.language)) {
                  this.loadLanguage(locale);
               } else {
                  // On a language mismatch, the load waits for the dialog. Its kind 13 callback
                  // receives the choice in onProgress, which continues with this locale on option
                  // 0 and clears the selection otherwise; Continue is listed first and Cancel
                  // second.
                  AbstractFontRenderer.showDialogNoResult(
                     MessageType.WARNING,
                     Strings.translate("LanguageMismatch[i18n]: Language Mismatch"),
                     Strings.translate(
                        "LanguageMismatchWarningInformationETC[i18n]: It appears that you have selected a language different from your settings. Please note that we will reject any translations generated by automatic translation tools, are non-native or low in quality. Please read the instructions for more details."
                     ),
                     new DispatchCallback(13, this, locale, false),
                     new CharSequence[]{
                        Strings.translate("Continue[i18n]: Continue"), Strings.translate("Cancel[i18n]: Cancel")
                     }
                  );
               }
            } else {
               // Here locale is null, so loadLanguage unbinds the current state.
               this.loadLanguage(locale);
            }
            break;
         }
         case 17: {
            int selected = ((PriorityListView)this.target).getSelectedIndex();
            UnitSelectionPanel panel = (UnitSelectionPanel)this.source;
            Actor actor = null;
            // Index 0 stands for no actor; any other index is shifted by one. For example, 3 asks
            // for the free spawner at position 2.
            if (selected > 0) {
               actor = UnitSelectionPanel.findNthFreeSpawner(panel, selected - 1);
            }

            GameController controller = ((StatePlay)panel.delegate).session;
            IntCode seat = null;
            if (actor != null) {
               seat = actor.def.id;
            }

            // Set even when actor is null, which clears any previously owned seat.
            controller.ownSeat = seat;
            ((StatePlay)panel.delegate).getSettings().focusBest(actor);
            break;
         }
         default: {
            int slot = ((SlotListPanel)this.target).getSelectedIndex();
            ForwardingHandle handle = (ForwardingHandle)this.source;
            Actor actor = null;
            // Same shift as kind 17: slot 1 maps to units.get(0). This path does not call
            // focusBest.
            if (slot > 0) {
               actor = ((StatePlay)handle.delegate).session.tracker.currentWorld().getUnits().get(slot - 1);
            }

            GameController controller = ((StatePlay)handle.delegate).session;
            IntCode seat = null;
            if (actor != null) {
               seat = actor.def.id;
            }

            controller.ownSeat = seat;
         }
      }
   }

   /**
    * Sends the current user's id along with the DigestCallback held in target.
    */
   @Override
   public void stop2() {
      MeetupActions actions = (MeetupActions)this.source;
      UserId userId = ((NetworkManager)actions.app.contextProvider).session.currentUser.getUserId();
      actions.sendAccount((DigestCallback)this.target, userId);
   }

   /**
    * Every kind calls onFailure on target; only the cast differs, NoteCallback for kind 8 and
    * ProgressCallback for all others, matching readResult.
    */
   @Override
   public void onFailure2(Exception error) {
      switch (this.kind) {
         case 8:
            ((NoteCallback)this.target).onFailure(error);
            break;
         case 22:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         case 23:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         case 24:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         case 25:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         case 26:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         case 27:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         case 28:
            ((ProgressCallback)this.target).onFailure(error);
            break;
         default:
            ((ProgressCallback)this.target).onFailure(error);
      }
   }

   /**
    * Passes the index straight to the button list; its bounds are whatever ObjectList.get
    * enforces.
    */
   public Item getItem(int index) {
      return (Item)((ObjectList)this.target).get(index);
   }

   /**
    * Kind 1 validates an image against the limits in the TileSpec in source and reports through
    * the ImageListener. Any other kind pushes uploaded bytes into a preview.
    */
   @Override
   public void onResult(byte[] bytes, VfsFile file) {
      switch (this.kind) {
         case 1: {
            TileSpec spec = (TileSpec)this.source;
            ImageListener listener = (ImageListener)this.target;
            // Missing data is reported as a load with no image and no file, not as an error.
            if (bytes == null) {
               listener.onLoaded(null, null);
            } else if (Toon.EXPECTED_TYPES.hasMatch(bytes)) {
               try {
                  Toon toon = Toon.fromBytes(bytes);
                  Clip picture = toon.picture;
                  // Width comes from the picture if present, otherwise from the music's pageWidth,
                  // otherwise 0. Height below follows the same order using pageCount.
                  int width;
                  if (picture != null) {
                     Clip clip = picture;
                     width = clip != null ? clip.getWidth() : 0;
                  } else {
                     PageSequence music = toon.music;
                     width = music != null ? music.pageWidth : 0;
                  }

                  Clip heightPicture = toon.picture;
                  int height;
                  if (heightPicture != null) {
                     Clip clip = heightPicture;
                     height = clip != null ? clip.getHeight() : 0;
                  } else {
                     PageSequence music = toon.music;
                     height = music != null ? music.pageCount : 0;
                  }

                  // The byte-size limit is checked first, before the bitmap is built for the area
                  // check.
                  long length = bytes.length;
                  long maxLength = spec.deadline;
                  if (length > maxLength) {
                     AbstractFontRenderer.showErrorPopup(
                        Strings.formatTranslated(
                           "FileNeedsToBeXBytesOrLessETC[i18n]: File needs to be {0} or less.",
                           SizeFormat.LONG_WHOLE.formatScaled(maxLength, 1L)
                        ),
                        null
                     );
                  } else {
                     Bitmap bitmap = toon.getBitmap();
                     // Multiplied as long so that large textures do not overflow int: 50000 by
                     // 50000 is 2,500,000,000, which is above Integer.MAX_VALUE.
                     long area = (long)bitmap.getWidth5() * bitmap.getHeight5();
                     long maxArea = spec.area;
                     if (area > maxArea) {
                        AbstractFontRenderer.showErrorPopup(
                           Strings.formatTranslated(
                              "FileBackingTextureTooLargeETC[i18n]: The backing texture should be {0} square-pixels or smaller.",
                              maxArea
                           ),
                           null
                        );
                     } else {
                        int minWidth = spec.mode;
                        // All bounds are inclusive: width must lie in [mode, width] and height in
                        // [depth, height].
                        if (width >= minWidth
                           && width <= spec.width
                           && height >= spec.depth
                           && height <= spec.height) {
                           // Only a successfully optimized Toon reaches the listener; size and
                           // dimension failures show popups and never call the listener.
                           Toon optimized = (Toon)Quantizer.optimize(toon, spec.cacheEntry);
                           if (optimized != null) {
                              listener.onLoaded(optimized, file);
                           } else {
                              AbstractFontRenderer.showErrorPopup(
                                 Strings.translate(
                                    "FileOptimizationErrorETC[i18n]: File could not be optimized."
                                 ),
                                 null
                              );
                           }
                        } else if (minWidth == spec.width && spec.depth == spec.height) {
                           AbstractFontRenderer.showErrorPopup(
                              Strings.formatTranslated(
                                 "FileNeedsToBeXYPixelsETC[i18n]: The file needs to be {0}x{1} pixels.",
                                 minWidth,
                                 spec.depth
                              ),
                              null
                           );
                        } else {
                           AbstractFontRenderer.showErrorPopup(
                              Strings.translate(
                                 "FileHasWrongDimETC[i18n]: File has the wrong dimension."
                              ),
                              null
                           );
                        }
                     }
                  }
               } catch (Exception e) {
                  // Any exception while decoding or validating reaches the listener as a
                  // FatalError.
                  listener.onError(
                     new FatalError((Throwable)e, "ErrorParsingDataETC[i18n]: Error parsing the data.", (Object[])null)
                  );
               }
            } else {
               listener.onError(new FatalError("WrongFileTypeETC[i18n]: Wrong file type.", null, 0));
            }
            break;
         }
         default: {
            UploadTask task = (UploadTask)this.target;
            if (bytes == null) {
               // The upload path ignores missing data silently instead of reporting it.
               return;
            }

            VectorPath path = (VectorPath)this.source;
            // A null path skips the type check, so any bytes are accepted.
            if (path != null && !path.hasMatch(bytes)) {
               AbstractFontRenderer.showThrowablePopup(
                  new FatalError(Strings.translateRaw("WrongFileTypeETC[i18n]: Wrong file type."), null, 0), null
               );
            } else {
               // The preview sits two levels up: the task's own target is another UploadTask,
               // whose target is the PreviewPane.
               UploadTask parent = (UploadTask)task.target;
               ((ContentPane)((PreviewPane)parent.target).wrapper.content).setContent(bytes);
               // The preview's style becomes the file's root, or null when no file was given.
               VfsFile root = file != null ? file.getRoot() : null;
               PreviewPane preview = (PreviewPane)parent.target;
               preview.style = root;
               ReloadListener reloadListener = (ReloadListener)((GameFormController)preview.handler.target).payload;
               // A reload listener on the form is optional; without one, the new content is not
               // refreshed.
               if (reloadListener != null) {
                  reloadListener.refresh();
               }
            }
         }
      }
   }

   /**
    * Returns the first active button in list order, or null when none is active.
    */
   public ToggleButton findSelected() {
      ObjectList buttons = (ObjectList)this.target;
      for (int i = 0; i < buttons.size; i++) {
         if (((ToggleButton)buttons.get(i)).active) {
            return (ToggleButton)buttons.get(i);
         }
      }

      return null;
   }

   @Override
   public void onValue(String value) {
      switch (this.kind) {
         case 9: {
            I18nHandler header = ((ListPanel)this.source).header;
            UserId userId = ((StatementSpec)this.target).parser;
            // The profile opens only when the header's owning form has a payload; otherwise
            // nothing happens.
            if ((MultiHandler)((GameFormController)header.owner).payload != null) {
               PageFactory.openProfile(GameRegistry.context, new Account(userId));
            }
            break;
         }
         default: {
            // Builds one entry per rating, labelled with i+1 stars. For example, with three
            // ratings the labels are one, two and three "★ " repeats. Capacity is one more than
            // the rating count.
            DialogBase dialog = new DialogBase(Rating.all.length + 1);

            for (int i = 0; i < Rating.all.length; i++) {
               dialog.addItem(StringUtils.repeatString(i + 1, "★ "), null, null);
            }

            dialog.listener = new ItemListener(this, 1);
            ((PushButton)this.target).placeCentered(dialog);
         }
      }
   }

   @Override
   public void onColors(VfsFile[] files) {
      // A null or empty array does nothing, and only the first file is imported.
      if (files != null && files.length >= 1) {
         VfsFile file = files[0];
         Label label = LabelFactory.create("creating[i18n]: creating", new StringBuilder(), "...", false);
         ScenarioEditor editor =
            ((MenuActionHandler)((ActionTask)((I18nHandler)((I18nHandler)this.source).owner).owner).arg)
               .owner;
         // The "creating..." label is shown through a kind 17 TaskCallback wrapped in a kind 2
         // DigestCallback, and that wrapper is what the import finally reports to.
         TaskCallback taskCallback = new TaskCallback(this, label, 17);
         UserId userId = ((NetworkManager)GameRegistry.context.contextProvider).session.currentUser.getUserId();
         // Fails with NullPointerException before the import is scheduled if the editor lookup
         // gave null.
         editor.getClass();
         DigestCallback digest = new DigestCallback(taskCallback, 2);
         DefinitionParser.scheduleImport(new ResultCallback((PackLocator)this.target, userId, digest, 16), file, false);
      }
   }

   public void loadLanguage(AppLocale locale) {
      OptionsScreen screen = (OptionsScreen)this.source;
      if (locale != null) {
         LocaleSession session = (LocaleSession)screen.binder.boundData;
         // Reloads only when no session is bound or the bound session has a different locale, so
         // picking the current language again does nothing.
         if (session == null || !locale.equals(session.getInfo().localeOf())) {
            Visibility hidden = Visibility.INVISIBLE_GONE;
            screen.translatorView.setVisibility(hidden);
            screen.selectKeyLabel.setVisibility(Visibility.VISIBLE);
            Label label = LabelFactory.create("loading[i18n]: loading", new StringBuilder(), "...", false);
            // The loading label is shown through a kind 22 TaskCallback that the cache's setLocale
            // reports back to.
            screen.statsState.setLocale(new TaskCallback(this, label, 22), locale);
         }
      } else {
         // A null locale clears the bound state instead of loading.
         screen.binder.bindState(null);
      }
   }

   public void selectItem(ToggleButton selected) {
      ObjectList buttons = (ObjectList)this.target;
      for (int i = 0; i < buttons.size; i++) {
         ToggleButton button = (ToggleButton)buttons.get(i);
         // Every other button in the list is made inactive. If selected is not in the list, all
         // buttons end up inactive and no tool switch happens.
         button.active = button == selected;
         if (button == selected) {
            StateUpdater updater = (StateUpdater)this.source;
            // Tool switching needs a StateUpdater in source and a single child in the preview
            // panel. The tile tool sets TILING, the object tool opens the object menu, and any
            // other button sets SELECT.
            if (updater != null) {
               MapEditor editor = updater.owner;
               Element view = ((StateEdit)editor.delegate).previewPanel.getSingleChild();
               if (view != null) {
                  if (selected == editor.tileTool) {
                     ((MapView)view).setSelectMode(ToolMode.TILING);
                  } else if (selected == editor.objectTool) {
                     editor.objectPanel.showMenu();
                  } else {
                     ((MapView)view).setSelectMode(ToolMode.SELECT);
                  }
               }
            }
         }
      }
   }

   /**
    * Continues a kind 14 choice held by the outer callback in source: option 0 loads the locale
    * stored in target, and any other option clears the outer DeferredUpdate's selection.
    */
   @Override
   public void onProgress(int option) {
      DispatchCallback parent = (DispatchCallback)this.source;
      if (option == 0) {
         parent.loadLanguage((AppLocale)this.target);
      } else {
         ((DeferredUpdate)parent.target).select(-1);
      }
   }
}
