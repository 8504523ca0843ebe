/*
 * Runs one unit of work picked by the integer kind, using three untyped slots (target, callback,
 * payload) whose roles change from branch to branch. Several branches split work across tasks: the
 * save (3) and export (15) branches build further DispatchTask instances of kinds 6, 7, 8 or 10
 * that write Clip, Film, PictBase or Toon bytes to a VfsFile. Those child tasks are queued through
 * ConfigReport.getApp().applyState with STD priority and report back through a callback object
 * built around this task. Other branches start or stop a daemon, open dialogs, load or export
 * editor documents, or rebuild a preview Movie from dialog settings.
 */
package app.tasks2;

import android.content.Context;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

import app.error2.ArenaException;

import app.math.MathUtil;

import app.task.BaseTask;
import app.async.CompletionCallback;
import app.codec.Mode;
import app.async.ResultCallback;
import app.async.Priority;

import app.asset.AssetCache;
import app.asset.Format;
import app.asset.Holder;
import app.asset.Signature2;

import app.frames.Movie;

import app.parse.ScenarioLoader;

import callbacks.ActionCallback;
import task.DispatchCallback;

import app.vfs.ByteSink;
import app.vfs.Openable;
import app.vfs.VfsFile;

import app.client.MapStore;

import app.state.GameRegistry;

import app.modpack.PackLocator;

import app.ids.IntCode;
import app.ids.Pair;
import app.ids.Suid;
import app.ids.Value;

import app.ui2.WallStatusPanel;

import app.editor3.EventHandler;
import app.ui3.ExportTask;
import app.ui3.ImageActionTask;

import app.server.SaveCallback;

import views.Panel;
import widget.Widget;

import app.render2.CallbackDispatcher;

import app.editor6.AdjustmentPage;
import app.editor6.CallbackAdapter;
import app.editor6.ExportCallback;
import app.editor6.OptimizeDialog;

import app.awards.GameTask;

import app.ui12.ActionResultListener;
import app.ui12.GameDisjoinHandler;
import app.ui12.ResultDialog;
import app.ui12.Restartable;
import app.ui12.ViewType;

import app.profile2.ViewCallback;

import app.callback.ActionTask;
import app.callback.TaskListener;

import app.callbacks.BackgroundTask;

import app.editor.AbstractFontRenderer;

import app.error.ConfigError;
import app.error.FatalError;

import app.film.Clip;
import app.film.Film;
import app.film.FilmFormat;
import app.film.ParsedFilm;
import app.film.PictBase;
import app.film.PictImage;
import app.film.RetainListener;
import app.film.RetainedFilm;
import app.film.Sound2;
import app.film.Toon;

import app.ui11.ComponentFactory;
import app.ui11.PageFactory;

import icons.Icons;

import app.daemon.ComponentProvider;
import app.daemon.DaemonService;

import media.discovery.MatchRoom;

import app.ui13.GameBase;

import app.calendar.TaskHolder;

import app.editor5.EditorSession;

import app.menu2.SwipeBase;

import app.gameui.Label;

import app.config.ConfigReport;

import app.resource.ResourceManager;

import app.avatar2.DaemonStarter;

import app.network.NetworkManager;

import text.markup.StringUtils;

import app.info.AppUtils;

import app.net2.AbstractFileHandle;

import app.effects.PulseNode;
import app.effects.WrapperNode;

import app.quest.session.QuestCollection;

import app.boot.LoadRequest;

import app.color.HsbaAdjust;
import app.color.HsvColor;
import app.color.NamedColor;
import app.color.SepiaFilter;

import galvorio.FixedPalette;
import galvorio.IndexedPalette;
import galvorio.MedianCutQuantizer;
import galvorio.PackedColorModel;
import galvorio.Palette;
import galvorio.Quantizer;

import app.pixel.Bitmap;
import app.pixel.PixelFormat;

import app.format.SizeFormat;

import app.image.DeflateWriter;
import app.image.GifWriter;
import app.image.ImageSaver;
import app.image.PngEncoder;

import balloon.PageSequence;

import app.atlas.SoundGroup;

/**
 * Each instance holds one branch selector and three slots, and all four are final, so a task can
 * run only the branch it was built for; to do other work, build another task.
 */
public final class DispatchTask extends BaseTask {

    /**
     * Selects the branch in run(); 0 to 17 have their own cases, and any other value, negative
     * ones included, goes to the raw-bytes write in the default branch.
     */
    public final int kind;
    /**
     * Role depends on kind: a VfsFile for the write kinds 6 to 11, a byte array in the default
     * branch, a PackLocator for kind 0, and a Label, PulseNode or other UI object elsewhere.
     */
    public final Object target;
    /**
     * Usually the object notified when the branch ends (ResultCallback, CompletionCallback,
     * CallbackDispatcher), but some kinds use it for data instead: a VfsFile, a Movie or VfsFile
     * array, a MatchRoom or a Signature2.
     */
    public final Object callback;
    /**
     * Usually the data the branch works on, such as the record written by kinds 6 to 10; in the
     * default branch it holds the CompletionCallback instead.
     */
    public final Object payload;
    /**
     * Same slot assignment as the four-argument form, except that 500L is passed to the base
     * constructor; the trailing boolean only selects this overload, and its value is not read.
     */
    public DispatchTask(Object payload, Object target, Object callback, int kind, boolean x) {
        super(500L);
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.callback = callback;
    }

    /**
     * Arguments come in a different order here: the first goes to target, the second to callback
     * and the third to payload. The byte flag only tells this overload apart from the others and
     * is not read.
     */
    public DispatchTask(Object value2, Object value4, Object value3, int kind, byte x) {
        super();
        this.kind = kind;
        this.target = value2;
        this.callback = value4;
        this.payload = value3;
    }

    /**
     * Constructor used by this class's own branches when they queue follow-up write tasks, for
     * example new DispatchTask(clip, file, saveCallback, 6).
     */
    public DispatchTask(Object payload, Object target, Object callback, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.callback = callback;
    }

    /**
     * Fixed to kind 5 with 500L passed to the base. Case 5 reads only target, so the Label and
     * Mode are stored but never used there.
     */
    public DispatchTask(
            QuestCollection value5, Label value6,
            Mode value7) {
        super(500L);
        this.kind = 5;
        this.target = value5;
        this.callback = value6;
        this.payload = value7;
    }

    /**
     * Work happens synchronously on whatever thread calls run; completion goes out through the
     * callback objects each branch builds or receives, not through a return value.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Asks the loader to open the file located by target, reporting to a
                // DispatchCallback built around this task; the IntCode passed in comes from the
                // callback slot.
                ScenarioLoader value1 = ScenarioLoader.getInstance();
                DispatchCallback value2 = new DispatchCallback(this, 9);
                // The file is resolved through the global registry's cache provider, which must be
                // a MapStore at this point or the cast fails before the loader is called.
                Openable value3 = ((MapStore) GameRegistry.context.cacheProvider).openFile((PackLocator) target);
                value1.open(value2, 5, ((IntCode) callback), value3, true, true);

                break;
            }
            case 1: {
                // The panel's checkbox state decides the direction: unchecked stops the daemon,
                // checked records the user and starts it.
                WallStatusPanel panel = (WallStatusPanel) payload;
                boolean value1 = panel.view.checked;
                ResultCallback value2 = (app.ui2.ActionCallback) callback;

                // When the app is not connected, neither onSuccess nor onFailure is called on this
                // path.
                if (! value1) {
                    ResourceManager value5 = ConfigReport.getApp();

                    if (value5.isConnected()) {
                        DaemonStarter value6 = value5.connectivity;
                        try {
                            // Cancelling uses the context and owner class held by the connectivity
                            // starter; any exception from it is wrapped in a ConfigError with a
                            // fixed message before going to onFailure.
                            ExecAndroidLibGDXDaemonViaAlarm.cancel((Context) value6.context, (Class) value6.owner);
                            value2.onSuccess();
                        } catch(Exception value7) {
                            value2.onFailure(new ConfigError(value7, "Error stopping daemon.", null));
                        }
                    }
                } else {
                    // The user id is written to the file before the daemon is started, so the
                    // start step can read it; a failure in either step lands in the same catch.
                    try {
                        // get connection info
                        Value value4 = ((NetworkManager) ((ComponentProvider) target).contextProvider).session.getUser();
                        NamedColor value6 = DaemonService.defaultColor;
                        // The file named daemon.user.id is resolved under the gear store entry
                        // named init.
                        VfsFile value7 = ((AbstractFileHandle) AppUtils.getGearStoreEntry("init")).resolve("daemon.user.id");

                        // save daemon user id
                        AssetCache.writeTextFile(((Suid) value4.value).format(), value7, null);

                        // get daemon instance going
                        ActionCallback value8 = new ActionCallback(this, 7);
                        // The start is deferred by scheduling the ActionCallback's onSuccess at
                        // STD priority, so this branch returns before the daemon is actually
                        // started.
                        ConfigReport.getApp().schedule((Runnable) value8::onSuccess, Priority.STD);
                    } catch (Exception value10) {
                        // The checkbox is cleared again so the panel no longer shows the daemon as
                        // enabled after the failure.
                        panel.view.checked = false;
                        value2.onFailure(value10);
                    }
                }
                break;
            }
            case 2: {
                // The handler's target is an ImageActionTask; its source is run first, then
                // snapshotted.
                EventHandler value1 = (EventHandler) payload;
                ((ImageActionTask) value1.target).source.run();
                ImageActionTask value2 = (ImageActionTask) value1.target;
                // The copy is taken before source.pause(), so the saved image is the state right
                // after the run, and the asynchronous save works on this copy rather than on the
                // live source.
                Bitmap value3 = Bitmap.copyFrom(value2.source, 0L);
                value2.source.pause();
                // Completion of the save goes to an ActionCallback built around this task; the
                // destination file is the callback slot.
                ImageSaver.INSTANCE.saveAsync(new ActionCallback(this, 15), value3, (VfsFile) callback, false);
                break;
            }
            case 3: {
                EventHandler value1 = (EventHandler) payload;
                ((Widget) ((com.android.billingclient.api.d) value1.target).b).lock();
                // The known signatures are tested in a fixed order: Toon, Clip, Film, PictBase.
                // The first match queues a write task of kind 10, 6, 7 or 8, with a SaveCallback
                // whose index (0 to 3) follows that same order.
                Signature2 value2 = Toon.HEADER;
                com.android.billingclient.api.d value3 = (com.android.billingclient.api.d) value1.target;
                boolean value4 = value2.equals((Signature2) value3.c_2);
                VfsFile value5 = (VfsFile) callback;

                if (value4) {
                    Toon value6 = (Toon) value3.b;
                    SaveCallback value7 = new SaveCallback(this, 0);
                    // The child task carries the Toon as payload and the file as target, matching
                    // the slots that case 10 reads.
                    DispatchTask value8 = new DispatchTask(value6, value5, value7, 10);
                    ConfigReport.getApp().applyState(value8, Priority.STD);
                } else if (Clip.header.equals((Signature2) value3.c_2)) {
                    Clip value6 = (Clip) value3.b;
                    SaveCallback value7 = new SaveCallback(this, 1);
                    DispatchTask value8 = new DispatchTask(value6, value5, value7, 6);
                    ConfigReport.getApp().applyState(value8, Priority.STD);
                } else if (Film.header.equals((Signature2) value3.c_2)) {
                    Film value6 = (Film) value3.b;
                    SaveCallback value7 = new SaveCallback(this, 2);
                    DispatchTask value8 = new DispatchTask(value6, value5, value7, 7);
                    ConfigReport.getApp().applyState(value8, Priority.STD);
                } else if (PictBase.PICT_TYPE.equals((Signature2) value3.c_2)) {
                    PictBase value6 = (PictBase) value3.b;
                    SaveCallback value7 = new SaveCallback(this, 3);
                    DispatchTask value8 = new DispatchTask(value6, value5, value7, 8);
                    ConfigReport.getApp().applyState(value8, Priority.STD);
                } else {
                    ((Label) target).deactivate2();
                    ((Panel) value3.b).setState(app.ui.state.ButtonState.ENABLED);
                    // With no matching signature, the label is deactivated and the panel
                    // re-enabled before the popup shows, undoing the lock taken at the start of
                    // this branch.
                    AbstractFontRenderer.showErrorPopup("Coding Error: saving not implemented for ." + (Signature2) value3.c_2 + "!", null);
                }
                break;
            }
            case 4: {
                // Bytes come from the ExportTask held by the handler's target; the file to use is
                // the callback slot, and the result goes to an ActionCallback built around this
                // task.
                AssetCache.loadFromBytes(new ActionCallback(this, 16), ((ExportTask) ((EventHandler) payload).target).data, (VfsFile) callback);

                break;
            }
            case 5: {
                // Only registers a listener; no other work happens until the collection notifies
                // it.
                ActionCallback value1 = new ActionCallback(this, 17);
                ((QuestCollection) target).listeners.addListener(value1);
                break;
            }
            case 6: {
                // Kinds 6, 7, 8 and 10 share this slot layout: payload is the record, target the
                // destination file, callback the listener.
                ResultCallback value1 = (ResultCallback) callback;

                try {
                    // Case 6 writes a Clip into target. Kinds 7, 8 and 10 follow the same pattern
                    // for Film, PictBase and Toon. If an exception is thrown after openWrite, the
                    // sink is closed before onFailure.
                    Clip value2 = (Clip) payload;
                    VfsFile value3 = (VfsFile) target;
                    // openWrite happens inside the outer try, so a failure to open the file is
                    // also reported through onFailure.
                    ByteSink value4 = value3.openWrite();
                    try {
                        byte[] value5 = value2.getBytes();
                        value4.write(value5, 0, value5.length);
                    } finally {
                        value4.close();
                    }
                    // onSuccess runs only after close has returned normally, and it is inside the
                    // try, so an exception thrown by onSuccess itself is also passed to onFailure.
                    value1.onSuccess();
                } catch (Exception value6) {
                    value1.onFailure(value6);
                }
                break;
            }
            case 7: {
                CompletionCallback value1 = (CompletionCallback) payload == null ? null : (CompletionCallback) callback;
                // The callback slot supplies the CompletionCallback notified for this Film write.
                value1 = (CompletionCallback) callback;

                try {
                    Film value2 = (Film) payload;
                    VfsFile value3 = (VfsFile) target;
                    ByteSink value4 = value3.openWrite();
                    try {
                        byte[] v = value2.getBytes();
                        value4.write(v, 0, v.length);
                    } finally {
                        value4.close();
                    }
                    value1.onSuccess();
                } catch (Exception value5) {
                    value1.onFailure(value5);
                }
                break;
            }
            case 8: {
                // Same write pattern as case 6, for a PictBase record.
                ResultCallback value1 = (ResultCallback) callback;

                try {
                    PictBase value2 = (PictBase) payload;
                    VfsFile value3 = (VfsFile) target;
                    ByteSink value4 = value3.openWrite();
                    try {
                        byte[] value5 = value2.getBytes();
                        value4.write(value5, 0, value5.length);
                    } finally {
                        value4.close();
                    }
                    value1.onSuccess();
                } catch (Exception value6) {
                    value1.onFailure(value6);
                }
                break;
            }
            case 9: {
                ((PictBase) target).retainWith(null, (SoundGroup) callback);
                RetainListener value1;

                // The PictBase is retained with the SoundGroup from the callback slot before the
                // listener hears about it; a null payload skips the notification.
                if ((RetainListener) payload != null) {
                    value1 = (RetainListener) payload;
                    value1.onRetained();
                }

                break;
            }
            case 10: {
                // Same write pattern as case 6, for a Toon; this is the kind that the save (3) and
                // export (15) branches queue for Toon records.
                ResultCallback value1 = (ResultCallback) callback;

                try {
                    Toon value2 = (Toon) payload;
                    VfsFile value3 = (VfsFile) target;
                    ByteSink value4 = value3.openWrite();
                    try {
                        byte[] value5 = value2.getBytes();
                        value4.write(value5, 0, value5.length);
                    } finally {
                        value4.close();
                    }
                    value1.onSuccess();
                } catch (Exception value6) {
                    value1.onFailure(value6);
                }
                break;
            }
            case 11: {
                // Unlike kinds 6 to 10, the listener here is a CallbackDispatcher, and failures go
                // to onError rather than onFailure.
                CallbackDispatcher value1 = (CallbackDispatcher) callback;

                try {
                    Sound2 value2 = (Sound2) payload;
                    ByteSink value3 = ((VfsFile) target).openWrite();
                    try {
                        // The Sound2 data array is written as-is, with no getBytes conversion.
                        byte[] value5 = value2.data;
                        value3.write(value5, 0, value5.length);
                    } finally {
                        value3.close();
                    }
                    value1.onSuccess();
                } catch (Exception value4) {
                    value1.onError(value4);
                }
                break;
            }
            case 12: {
                // Kinds 12 and 13 follow the same steps: fetch a shared dialog from Icons.DEFAULT,
                // wire it with a PageFactory and a GameTask, then hand the factory to the dialog
                // stack.
                ComponentFactory value1 = ResultDialog.DIALOG_STYLE;
                ResultDialog value2 = (ResultDialog) Icons.DEFAULT.get(value1);
                PageFactory value4 = new PageFactory(value2, 4);
                // All fields on the dialog and the factory are set before handlePress, so the
                // dialog is fully configured when it is shown.
                value2.task = new GameTask(value4, 19);
                value2.provider = ((ComponentProvider) target);
                value2.game = ((MatchRoom) callback);
                value4.callback = ((ActionResultListener) payload);
                GameBase.dialogs.handlePress(value4);
                break;
            }
            case 13: {
                // Same wiring as case 12, using the game-leave dialog type, factory index 6 and
                // GameTask index 23, with a Restartable as the factory callback.
                ViewType value1 = GameDisjoinHandler.TYPE;
                GameDisjoinHandler value2 = (GameDisjoinHandler) Icons.DEFAULT
                        .get(value1);
                PageFactory value4 = new PageFactory(value2, 6);

                value2.root = new GameTask(value4, 23);
                value2.callback = ((ComponentProvider) target);
                value2.gameModel = ((MatchRoom) callback);
                value4.callback = ((Restartable) payload);
                GameBase.dialogs.handlePress(value4);
                break;
            }
            case 14: {
                // The LoadRequest in payload carries the holder and the file; its own payload is a
                // TaskHolder whose first and second entries are the view callback chain and the
                // label.
                LoadRequest value1 = ((LoadRequest) payload);
                final TaskHolder value2 = ((TaskHolder) value1.payload);
                EditorSession value3 = ((EditorSession) target);

                // A non-null target means the file was parsed into a session. The session is
                // stored in the request's Holder, the label is deactivated, and the document is
                // loaded with its file and signature through three nested ViewCallback targets.
                if (target != null) {
                    ((Holder) value1.target).value = value3;
                    ((Label) value2.second).deactivate2();
                    ((ViewCallback) ((ViewCallback) ((ViewCallback) value2.first).target).target).loadDocument(value3, ((VfsFile) value1.context), ((Signature2) callback));
                } else {
                    final FatalError value4 = new FatalError("FileTypeNotRecognizedETC[i18n]: File type not recognized.", null, 0);
                    // When no session was produced, the holder's offers are loaded instead of a
                    // document.
                    value2.loadOffers();
                }
                break;
            }
            case 15: {
                // Export branch: payload describes the export (filter signature, editor session,
                // scale, track), and callback is an array of files of which only index 0 is used.
                SwipeBase value1 = ((Label) target);
                ExportCallback value2 = ((ExportCallback) payload);

                try {
                    Signature2 value6;
                    value6 = Toon.HEADER;
                    Signature2 value7 = value2.filter;
                    boolean value3;
                    // The filter signature picks the export path; a null filter is checked only
                    // after every non-null signature has failed to match.
                    value3 = value6.equals(value7);
                    EditorSession value4 = value2.project;
                    final VfsFile[] muh = ((VfsFile[]) callback);
                    DispatchTask value9th;
                    if (value3) {
                        // The Toon export combines a record from the session with the session
                        // overlay as its music, then writes it through a kind 10 task whose
                        // CallbackAdapter index is 0; the Clip, Film and PictBase paths use
                        // indexes 1, 2 and 3.
                        final Clip value0 = value4.createRecord(false);
                        PageSequence value2a = value4.overlay;
                        final Toon value3a = new Toon();

                        value3a.picture = value0;
                        value3a.music = value2a;
                        CallbackAdapter value5 =
                                new CallbackAdapter(this, 0);
                        value9th = new DispatchTask(value3a, muh[0], value5, 10);
                        ConfigReport.getApp().applyState(value9th, Priority.STD);
                    } else if (Clip.header.equals(value7)) {
                        Clip value0 = value4.createRecord(false);
                        CallbackAdapter value5 = new CallbackAdapter(this, 1);
                        value9th = new DispatchTask(value0, muh[0], value5, 6);
                        ConfigReport.getApp().applyState(value9th, Priority.STD);
                    } else if (Film.header.equals(value7)) {
                        ParsedFilm value0 = value4.createMovieData(false);
                        CallbackAdapter value5 = new CallbackAdapter(this, 2);
                        value9th = new DispatchTask(value0, muh[0], value5, 7);
                        ConfigReport.getApp().applyState(value9th, Priority.STD);
                    } else if (PictBase.PICT_TYPE.equals(value7)) {
                        PictImage value0 = value4.createImageData(false);
                        CallbackAdapter value5 =
                                new CallbackAdapter(this, 3);
                        value9th = new DispatchTask(value0, muh[0], value5, 8);
                        ConfigReport.getApp().applyState(value9th, Priority.STD);
                    } else if (PngEncoder.PNG_SIGNATURE.equals(value7)) {
                        // PNG and GIF export go to task objects passed to setState, and the
                        // movie-frame path calls DeflateWriter directly; none of these three touch
                        // the file array here.
                        final ActionTask t19 = new ActionTask(this, false, 25);
                        ConfigReport.getApp().setState(t19);
                    } else if (DeflateWriter.movieType.equals(value7)) {
                        TaskListener value1a = new TaskListener(this, 20);
                        DeflateWriter.writeMovieFrames(value1a, value4, value2.scale);
                    } else if (GifWriter.gifFormat.equals(value7)) {
                        // GIF export works on a pooled copy of the session whose view is
                        // duplicated and then reduced to 255 colors, so the session being edited
                        // is not changed.
                        EditorSession value2a = (EditorSession) EditorSession.POOL.copy(value4);
                        value2a.setView(value2a.view.duplicateWith(false, false, false), null);
                        Quantizer.reduceColors(((Bitmap) value2a.view.graphic), 255);
                        final BackgroundTask t7 = new BackgroundTask(this, value2a, 22);
                        ConfigReport.getApp().setState(t7);
                    } else if (value7 == null) {
                        VfsFile value0 = muh[0];
                        final String value1a = StringUtils.getPackageName(value0.getName());
                        value2.track.exportTo(value0, value1a, new CallbackAdapter(this, 4));
                    } else {
                        // For an unknown signature the label is deactivated first, then the popup
                        // shows the signature's extension in upper case.
                        value1.deactivate2();
                        AbstractFontRenderer.showErrorPopup("ExportNotRecognizedXETC[i18n]: Export not recognized: {0}." + StringUtils.toUpperString(value7.extension), null);
                    }
                } catch (Exception value11) {
                    // Any exception from the paths above ends the same way: the label is
                    // deactivated and the throwable is shown in a popup.
                    value1.deactivate2();
                    AbstractFontRenderer.showThrowablePopup(value11, null);
                }
                break;
            }
            case 16: {
                AdjustmentPage value1 = ((AdjustmentPage) payload);
                // Works on a copy of the view, so the slider adjustments never change the original
                // panel view; a null copy leads to the else path.
                final Movie movie1 = ((Movie) Movie.FRAME_LIMIT.copyOf(value1.panelBuilder.view));
                final Movie[] value2 = ((Movie[]) callback);
                WrapperNode value3 = ((PulseNode) target);

                // Filters run in a fixed order: hue/saturation/brightness, then contrast, then
                // sepia. Each filter sees the output of the ones before it.
                if (movie1 != null) {
                    movie1.setDepth(3);

                    // The HSB pass runs if any one of its three sliders is non-zero; each slider
                    // value is divided by 100, so a hue slider at 25 gives a delta of 0.25.
                    if ((value1.hueSlider.value != 0) || (value1.saturationSlider.value != 0) || (value1.brightnessSlider.value != 0)) {
                        final float hue = ((float) (value1.hueSlider.value)) / 100f;
                        final float saturaton = ((float) (value1.saturationSlider.value)) / 100f;
                        final float brightness = ((float) (value1.brightnessSlider.value)) / 100f;

                        final HsbaAdjust adjust = new HsbaAdjust(hue, saturaton, brightness);
                        final HsvColor hsv = new HsvColor();
                        final Bitmap bitmap = (Bitmap) movie1.graphic;
                        final int width = bitmap.getWidth5();
                        final int height = bitmap.getHeight5();

                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                // Each pixel is converted to HSV, shifted by the adjustment deltas
                                // including alpha, and written back in place.
                                hsv.setArgb(bitmap.argbAt(x, y));
                                hsv.shift(adjust.hueDelta, adjust.saturationDelta, adjust.valueDelta, adjust.alphaDelta);
                                bitmap.setArgb(x, y, hsv.toArgb());
                            }
                        }
                    }

                    // contrast
                    if (value1.contrastSlider.value != 0) {
                        final Bitmap bitmap = (Bitmap) movie1.graphic;
                        final float strength = ((float) (value1.contrastSlider.value)) / 100f;

                        final int width2 = bitmap.getWidth5();
                        final int height2 = bitmap.getHeight5();
                        // contrast correction factor, applied around the mid value 128
                        final float factor = (strength * 255f + 255f) * 259f / ((259f - strength * 255f) * 255f);
                        int argb;
                        int a;
                        int r;
                        int g;
                        int b;

                        for (int y = 0; y < height2; y++) {
                            for (int x = 0; x < width2; x++) {
                                // get color and change
                                argb = bitmap.argbAt(x, y);
                                // Alpha is kept in its original bit position, while each colour
                                // channel is shifted down to the range 0 to 255 so it can be
                                // scaled.
                                a = argb & 0xff000000;
                                r = ((argb >>> 16) & 0xff);
                                g = ((argb >>> 8) & 0xff);
                                b = (argb & 0xff);
                                // Results are rounded and clamped to 0 to 255 before being packed
                                // back, so strong factors saturate instead of spilling into the
                                // next channel.
                                r = MathUtil.clamp(MathUtil.round(factor * (r - 128) + 128), 0, 255);
                                g = MathUtil.clamp(MathUtil.round(factor * (g - 128) + 128), 0, 255);
                                b = MathUtil.clamp(MathUtil.round(factor * (b - 128) + 128), 0, 255);

                                bitmap.setArgb(x, y, a | (r << 16) | (g << 8) | b);
                            }
                        }
                    }

                    // SEPIA
                    final int value = value1.sepiaSlider.value;

                    // Only positive sepia values apply the filter; zero and negative values leave
                    // the image as it is.
                    if (value > 0) {
                        final SepiaFilter filter = new SepiaFilter(((float) (value)) / 100f, true);
                        filter.apply(((Bitmap) movie1.graphic));
                    }

                    // set and apply

                    final EditorSession s2 = EditorSession.create();
                    // The adjusted movie is shown in a fresh session that keeps the original
                    // render mode, and it is also stored in slot 0 of the shared array for the
                    // caller.
                    s2.setView(movie1, value1.panelBuilder.renderMode);
                    value3.setChild(s2);
                    value2[0] = movie1;
                } else {
                    // Without a copy, the original panel view is shown again and the result slot
                    // is cleared.
                    value3.setChild(value1.panelBuilder);
                    value2[0] = null;
                }
                break;
            }
            case 17: {
                OptimizeDialog value1 = ((OptimizeDialog) payload);
                Pair value2;
                Format value7;
                Movie movie2;

                // With optimise on, the view is duplicated with the remove-invisible flag inverted
                // and the clean-alpha flag as checked; otherwise a plain FRAME_LIMIT copy is
                // taken, which may be null.
                if (value1.optimizeCheck.checked) {
                    movie2 = value1.document.view.duplicateWith(true,
                            !value1.removeInvisibleCheck.checked,
                            value1.cleanAlphaCheck.checked);
                } else {
                    value7 = Movie.FRAME_LIMIT;
                    final Movie copy = ((Movie) value7.copyOf(value1.document.view));
                    movie2 = copy;
                }

                final Movie[] value1a = ((Movie[]) callback);
                WrapperNode value3 = ((PulseNode) target);

                if(movie2 != null) {
                    movie2.setDepth(3);

                    if (value1.cropCheck.checked) {
                        // Cropping replaces the movie with the first element of the computed
                        // bounds pair; a null pair keeps the uncropped movie.
                        value2 = movie2.computeBounds();

                        if (value2 != null) {
                            movie2 = ((Movie) value2.first);
                        }
                    }

                    if (value1.alphaCheck.checked) {
                        int type43 = value1.alphaCombo.selectedIndex;

                        // The alpha combo index is passed straight to setBitDepth as the depth
                        // selector.
                        Quantizer.setBitDepth((Bitmap) movie2.graphic, type43);
                    }

                    if (value1.colorsCheck.checked) {
                        Palette palette7;
                        final int value0 = value1.colorsCombo.selectedIndex;

                        // Combo indexes 0 to 4 pick fixed palettes; indexes from 5 up map to
                        // Quantizer.SIZES[index - 5], so index 5 uses the first size in that
                        // table.
                        if (value0 < 5) {
                            switch (value0) {
                                case 0:
                                    palette7 = FixedPalette.BLACK_WHITE;
                                    break;
                                case 1:
                                    palette7 = FixedPalette.TABLE_PALETTE_1;
                                    break;
                                case 2:
                                    palette7 = FixedPalette.TABLE_PALETTE_2;
                                    break;
                                case 3:
                                    palette7 = PackedColorModel.RGB555;
                                    break;

                                case 4:
                                    palette7 = PackedColorModel.RGB666;
                                    break;

                                default:
                                    throw new ArenaException("Palette not implemented.", 0);
                            }
                        } else {
                            // The palette combo then picks how a palette of that size is built: 0
                            // derives one with Quantizer, 1 uses IndexedPalette median cut, 2 uses
                            // an octree, and 3 uses MedianCutQuantizer.
                            final int v19 = Quantizer.SIZES[value0 - 5];
                            final int value1a2 = value1.paletteCombo.selectedIndex;

                            switch (value1a2) {
                                case 0:
                                    palette7 = Quantizer.createPalette((Bitmap) movie2.graphic, v19);
                                    break;

                                case 1:
                                    // Median cut is used only up to 256 entries, and the octree
                                    // (682) only from 256 up; outside those ranges the palette
                                    // stays null and the fallback below chooses.
                                    if (v19 <= 256) {
                                        palette7 = IndexedPalette.fromMedianCut((Bitmap) movie2.graphic, v19);
                                    } else {
                                        palette7 = null;
                                    }
                                    break;

                                case 2:
                                    if (v19 >= 256) {
                                        palette7 = IndexedPalette.fromOctTree((Bitmap) movie2.graphic, v19);
                                    } else {
                                        palette7 = null;
                                    }
                                    break;

                                case 3:
                                    if (v19 <= 256) {
                                        palette7 = MedianCutQuantizer.quantize((Bitmap) movie2.graphic, v19);
                                    } else {
                                        palette7 = null;
                                    }
                                    break;

                                default:
                                    throw new ArenaException("Palette not implemented.", 0);
                            }

                            // Fallback by size: below 256 uses MedianCutQuantizer, 256 and above
                            // uses the octree. For example, 512 entries with method 1, or 128 with
                            // method 2, reach this fallback.
                            if (palette7 == null) {
                                if (v19 < 256) {
                                    palette7 = MedianCutQuantizer.quantize((Bitmap) movie2.graphic, v19);
                                } else {
                                    palette7 = IndexedPalette.fromOctTree((Bitmap) movie2.graphic, v19);
                                }
                            }
                        }

                        // The dither checkbox picks between a dithered mapping and a direct
                        // mapping onto the chosen palette.
                        if (value1.ditherCheck.checked) {
                            Quantizer.applyPaletteDithered((Bitmap) movie2.graphic, palette7);
                        } else {
                            Quantizer.applyPalette((Bitmap) movie2.graphic, palette7);
                        }
                    }

                    final PixelFormat encoding2;
                    int value4 = value1.encodingCombo.selectedIndex;

                    // Encoding combo index 0 (or less) detects the format from the bitmap; any
                    // higher index picks PixelFormat.VALUES[index - 1].
                    if (value4 <= 0) {
                        encoding2 = ((Bitmap) movie2.graphic).detectType();
                    } else {
                        encoding2 = PixelFormat.VALUES[value4 - 1];
                        final Bitmap bitmap2 = (Bitmap) movie2.graphic;

                        // The bitmap is converted only when the chosen format does not already
                        // accept it, and the conversion is chosen by the format's ordinal;
                        // ordinals with no case throw ArenaException.
                        if (!encoding2.accepts(bitmap2)) {
                            switch (encoding2.ordinal()) {
                                case 0:
                                    Quantizer.setBitDepth(bitmap2, 0);
                                    break;

                                case 1:
                                    // nothing to do
                                    break;

                                case 2:
                                    Quantizer.setBitDepth(bitmap2, 0);
                                    bitmap2.invert();
                                    break;

                                case 3:
                                    bitmap2.invert();
                                    break;
                                // Ordinals 6 and 5 fill the whole bitmap with the colour of pixel
                                // (0, 0), and 5 forces it opaque by setting all alpha bits; the
                                // size check skips empty bitmaps. Ordinal 4 clears every pixel to
                                // 0.
                                case 6:
                                    // do single color
                                    if ((bitmap2.getWidth5() > 0) && (bitmap2.getHeight5() > 0)) {
                                        int v3 = bitmap2.argbAt(0, 0);
                                        bitmap2.fillRect(0, 0, bitmap2.getWidth5(),
                                                bitmap2.getHeight5(), v3);
                                    }
                                    break;
                                case 4:  // all transparent
                                    bitmap2.fillRect(0, 0,
                                            bitmap2.getWidth5(),
                                            bitmap2.getHeight5(), 0);
                                    break;
                                case 5: // opaque single color
                                    if ((bitmap2.getWidth5() > 0) && (bitmap2.getHeight5() > 0)) {
                                        int v3 = bitmap2.argbAt(0, 0) | 0xff000000;
                                        bitmap2.fillRect(0, 0, bitmap2.getWidth5(), bitmap2.getHeight5(), v3);
                                    }
                                    break;
                                case 7:
                                    Quantizer.setBitDepth(bitmap2, 0);
                                    Quantizer.applyPalette(bitmap2, PackedColorModel.RGB666);
                                    break;

                                case 9:
                                    // Ordinals 9 and 11 keep one palette slot for transparency: a
                                    // bitmap with transparency gets bit depth 1 and 255 derived
                                    // colours, otherwise 256 (ordinal 9) or 4096 (ordinal 11).
                                    if (bitmap2.hasTransparency()) {
                                        Quantizer.setBitDepth(bitmap2, 1);
                                        Quantizer.applyPalette(bitmap2, Quantizer.createPalette(bitmap2, 255));
                                    } else {
                                        Quantizer.applyPalette(bitmap2, Quantizer.createPalette(bitmap2, 256));
                                    }
                                    break;

                                case 11:
                                    if (bitmap2.hasTransparency()) {
                                        Quantizer.setBitDepth(bitmap2, 1);
                                        Quantizer.applyPalette(bitmap2, Quantizer.createPalette(bitmap2, 255));
                                    } else {
                                        Quantizer.applyPalette(bitmap2, Quantizer.createPalette(bitmap2, 4096));
                                    }
                                    break;
                                case 8:
                                    Quantizer.setBitDepth(bitmap2, 1);
                                    Quantizer.applyPalette(bitmap2, PackedColorModel.RGB555);
                                    break;

                                case 10:
                                    Quantizer.reduceColors(bitmap2, 256);
                                    break;

                                case 12:
                                    Quantizer.setBitDepth(bitmap2, 4);
                                    Quantizer.reduceColors(bitmap2, 4096);
                                    break;

                                default:
                                    throw new ArenaException("Encoding ot implemented: "
                                            + encoding2, 0);
                            }
                        }

                    }

                    FilmFormat f6 = Film.defaultFormat;
                    ParsedFilm v = null;

                    if(movie2 != null) {
                        // The movie is encoded with the default film format and the chosen pixel
                        // format; the resulting byte count is what the size label reports.
                        byte[] data = RetainedFilm.encode(movie2, f6, encoding2);
                        v = new ParsedFilm(data);
                    }

                    // The label shows the encoded size followed by the pixel format in brackets.
                    value1.bytesLabel.setText(SizeFormat.LONG_WHOLE.formatScaled(((long) (v.data.length)), 1L) + " [" + encoding2 + "]");

                    final EditorSession s = EditorSession.create();
                    // The preview shows the encoded data parsed back into a film, so it reflects
                    // what the chosen encoding kept; the parsed film is also stored in the result
                    // slot.
                    s.setView(v.parseFilm(), value1.document.renderMode);
                    value3.setChild(s);
                    value1a[0] = v.parseFilm();
                } else {
                    // Without a movie, the original document is shown and the result slot is
                    // cleared.
                    value3.setChild(value1.document);
                    value1a[0] = null;
                }
                break;
            }
            default: {
                // writes the raw bytes to the given file
                CompletionCallback value1 = (CompletionCallback) payload;

                // The slot roles differ from kinds 6 to 10: here target holds the bytes, callback
                // holds the file, and payload holds the CompletionCallback.
                try {
                    // The whole array is written, so an empty array opens and closes the file and
                    // then reports success.
                    byte[] value2 = (byte[]) target;
                    ByteSink value3 = ((VfsFile) callback).openWrite();
                    try {
                        value3.write(value2, 0, value2.length);
                    } finally {
                        value3.close();
                    }
                    value1.onSuccess();
                } catch (Exception value4) {
                    value1.onFailure(value4);
                }
                break;
            }
        }
    }
}
