/*
 * A general-purpose callback whose behaviour is fixed by kind and by the type of object held in
 * target. Each method casts target to the type its role expects. In the upload flow, UploadPanel
 * holds a kind-3 task on itself; execute wraps that task in a kind-2 task and hands it to an
 * ImageLoader. The accepted image comes back through handleResult, which reaches the panel through
 * the two target links. Kinds 9 to 14 and the others relay remote replies to result callbacks, and
 * kind 22 prints its stream source.
 */
package app.checkout;

import app.asset.Serializer;
import app.backend2.ActionDispatcher;
import app.base.Marker;
import app.pipeline.StreamConsumer;
import app.async.Callback;
import app.callbacks.ScreenLauncher;
import app.codec3.SerialCodec;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.error.LevelError;
import app.film.PictBase;
import app.film.Toon;
import app.gameui.Label;
import app.io.BufferedSink;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.LimitedReader;
import app.io.OutputDelegate;
import app.io.TaggedWriter;
import app.mail.SaveCallback;
import app.message.ResultMessage;
import app.message.StatusMessage;
import app.async.ResultCallback;
import app.scale.TileSpec;
import app.task.TaskCallback;
import app.task.TaskRunner;
import app.gui.column.Strings;
import app.ui13.GameBase;
import app.ui2.ActionCallback;
import app.ui2.CachedDelegate;
import app.ui8.Button;
import app.ui8.PressState2;
import app.ui8.StateListener;
import app.view.ChatScreen;
import app.view5.ScreenController;
import app.vfs.VfsFile;
import codec2.TypedObjectCodec;
import game.mission.World;
import icons.ForwardingView;
import net.dortavo.ByteStream;
import net.dortavo.StreamSource;
import net.dortavo.UrlStreamSource;
import widget.Element;

public final class UploadTask implements Executable, StateListener, ImageListener, Marker {
   /**
    * Holds an UploadPanel, a parent UploadTask, a StreamSource, a result callback, a ThemeColors
    * or a codec, depending on role.
    */
   public Object target;
   public final int kind;

   public UploadTask() {
      this.kind = 24;
   }

   /**
    * Replaces target with the view; index is ignored, and a null task does nothing.
    */
   public static void setView(UploadTask task, int index, Element view) {
      if(task != null) {
         task.target = view;
      }

   }

   /**
    * The controller must be a World. Any exception from hashing is logged as severe and yields
    * null instead of propagating.
    */
   public static String verifySync(ScreenController controller) {
      World world = (World)controller;

      try {
         return GameBase.buildStateHash(world);
      } catch (Exception e) {
         Diagnostics.logSevere("Sync. Verification Failed.", e);
         return null;
      }
   }

   /**
    * Target is the UploadPanel. The panel's loading flag becomes the loader's enabled flag, which
    * decides whether isPict images are allowed; the pending file and active flag go to the picker.
    */
   @Override
   public void execute() {
      UploadTask callback = new UploadTask(this, 2);
      UploadPanel panel = (UploadPanel)this.target;
      VfsFile pending = panel.pending;
      boolean active = panel.active;
      TileSpec settings = panel.settings;
      boolean loading = panel.loading;
      ScreenLauncher.openPanelFlagged(new ImageLoader(callback, settings, loading), pending, active);
   }

   /**
    * Runs on the kind-2 task: target is the panel's task, whose target is the UploadPanel. It puts
    * the image in the ResourceEditor slot and records the file's root, or null, as pending. It
    * then notifies the completion listener, if set, held as payload of the GameFormController in
    * the panel's handler.
    */
   public void handleResult(PictBase image, VfsFile file) {
      UploadTask parent = (UploadTask)this.target;
      Button button = ((ResourceEditor)((UploadPanel)parent.target).state.editor).model;
      ((AlignedWrapper)((FixedSizeWrapper)button.icons[PressState2.NORM.ordinal()]).child).setChild(image);
      if(file != null) {
         file = file.getRoot();
      } else {
         file = null;
      }

      UploadPanel panel = (UploadPanel)parent.target;
      panel.pending = file;
      CompletionListener listener = (CompletionListener)((GameFormController)panel.handler.target).payload;
      if(listener != null) {
         listener.onComplete();
      }

   }

   /**
    * Target is the StreamSource. URL sources read through a chunked reader and write unbuffered.
    * Other sources wrap the read side in a LimitedReader and the write side in a BufferedSink. The
    * consumer's last argument, 0 or 1, tells it which path was taken. A tagged 2 is written on
    * both paths before the writer is returned.
    */
   public TaggedWriter openReader(ActionDispatcher dispatcher) {
      StreamSource source = (StreamSource)this.target;
      ByteStream stream = source.open();
      TaggedWriter writer;
      if(source instanceof UrlStreamSource) {
         ChunkedReader chunked = new ChunkedReader(stream);
         DataInputReader input = new DataInputReader(chunked);
         new FlowControlReader(input).onDrain(new StreamConsumer(this, dispatcher, 0));
         writer = new TaggedWriter(new DataOutputWriter(new OutputDelegate(stream)));
      } else {
         ChunkedReader chunked = new ChunkedReader(stream);
         LimitedReader limited = new LimitedReader(chunked, 1);
         DataInputReader input = new DataInputReader(limited);
         new FlowControlReader(input).onDrain(new StreamConsumer(this, dispatcher, 1));
         writer = new TaggedWriter(new DataOutputWriter(new BufferedSink(new OutputDelegate(stream), 4096, 65536)));
      }

      writer.writeTaggedInt(2);
      return writer;
   }

   @Override
   public void onError(Exception e) {
      AbstractFontRenderer.showThrowablePopup(e, null);
   }

   /**
    * Every kind first reads a success flag. On failure the error is decoded and onFailure runs on
    * the calling thread. On success, kinds 9, 14 and the default post the callback to the libGDX
    * main thread, and the others call it directly.
    */
   @Override
   public void onResult(FlowControlReader reader) {
      switch(this.kind) {
      case 9: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (TaskRunner)this.target;
         if(success) {
            // the talk drops the message on the app's main thread
            com.badlogic.gdx.Gdx.app.postRunnable(callback::onSuccess);
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      case 10: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (ActionCallback)this.target;
         if(success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      case 11: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (SaveCallback)this.target;
         if(success) {
            callback.onSuccess();
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      case 12: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (TaskCallback)this.target;
         if(success) {
            // Kind 12 reads a second boolean as the success value.
            callback.onSuccess(reader.readBoolean());
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      case 13: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (Callback)this.target;
         if(success) {
            callback.onSuccess((ResultMessage)ResultMessage.CODEC.decode(reader));
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      case 14: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (TaskCallback)this.target;
         if(success) {
            // Decoding happens here on the reading thread, so the posted runnable captures only
            // the decoded message and not the reader.
            StatusMessage sent = (StatusMessage)StatusMessage.CODEC.decode(reader);
            // the folder syncs again on the app's main thread
            com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onSuccess(sent));
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      default: {
         boolean success = reader.readBoolean();
         ResultCallback callback = (TaskCallback)this.target;
         if(success) {
            StatusMessage sent = (StatusMessage)StatusMessage.CODEC.decode(reader);
            // the folder syncs again on the app's main thread
            com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onSuccess(sent));
         } else {
            callback.onFailure((Exception)LevelError.CODEC.decode(reader));
         }
         return;
      }
      }
   }

   @Override
   public void reset() {
   }

   /**
    * A null toon is ignored. Otherwise target is a parent task whose target is a FlagInfo: the
    * toon fills the slot of that form's Placement editor, and the file's root, or null, is stored
    * on the FlagInfo.
    */
   @Override
   public void onLoaded(Toon toon, VfsFile file) {
      if(toon != null) {
         UploadTask parent = (UploadTask)this.target;
         Button button = ((Placement)((FlagInfo)parent.target).controller.editor).model;
         ((AlignedWrapper)((FixedSizeWrapper)button.icons[PressState2.NORM.ordinal()]).child).setChild(toon);
         if(file != null) {
            file = file.getRoot();
         } else {
            file = null;
         }

         FlagInfo info = (FlagInfo)parent.target;
         info.file = file;
         info.getClass();
      }
   }

   /**
    * Forwards the exception to target, cast to the callback type its kind uses; the default branch
    * treats target as a TaskCallback.
    */
   @Override
   public void onFailure(Exception e) {
      switch(this.kind) {
      case 9:
         ((TaskRunner)this.target).onFailure(e);
         return;
      case 10:
         ((ActionCallback)this.target).onFailure(e);
         return;
      case 11:
         ((SaveCallback)this.target).onFailure(e);
         return;
      case 12:
         ((TaskCallback)this.target).onFailure(e);
         return;
      case 13:
         ((Callback)this.target).onFailure(e);
         return;
      case 14:
         ((TaskCallback)this.target).onFailure(e);
         return;
      default:
         ((TaskCallback)this.target).onFailure(e);
      }
   }

   /**
    * Acts only on release. Target is a ThemeColors whose handler leads to a form, and nothing
    * happens when that form has no CachedDelegate payload. While loading, a loading popup with a
    * TaskRunner appears on the chat screen's selected-info body. Otherwise the export menu opens
    * from the search bar, at half its maximum width and half its left margin.
    */
   @Override
   public void onStateChanged(boolean pressed, boolean loading) {
      if(!pressed) {
         CachedDelegate delegate = (CachedDelegate)((GameFormController)((ThemeColors)this.target).handler.target).payload;
         if(delegate != null) {
            ChatScreen screen = (ChatScreen)delegate.delegate;
            if(loading) {
               Label label = Strings.buildLabel("loading[i18n]: loading", new StringBuilder(), "...", false);
               screen.selectedInfo.body.showPopup(new TaskRunner(delegate, label, 6), null);
            } else {
               ForwardingView searchBar = screen.searchBar;
               AbstractFontRenderer.showExportMenu(searchBar, searchBar.getMaxWidth() / 2, screen.searchBar.getMarginLeft() / 2, screen.selectedInfo.body, null);
            }
         }
      }

   }

   /**
    * Target must be a TypedObjectCodec, as the codec constructor sets it.
    */
   public Serializer getSource() {
      return (TypedObjectCodec)this.target;
   }

   /**
    * Kind 22 prints its StreamSource, or <null> when there is none; other kinds use Object's
    * default.
    */
   @Override
   public String toString() {
      switch(this.kind) {
      case 22:
         StreamSource source = (StreamSource)this.target;
         String text;
         if(source != null) {
            text = source.toString();
         } else {
            text = "<null>";
         }

         return text;
      default:
         return super.toString();
      }
   }

   /**
    * Kind must match the type of target for the methods that cast it.
    */
   public UploadTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Kind 20, with the codec as target; getSource reads it back.
    */
   public UploadTask(TypedObjectCodec codec) {
      this.kind = 20;
      SerialCodec worldCodec = World.CODEC;
      this.target = codec;
   }
}
