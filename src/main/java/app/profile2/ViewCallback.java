/*
 * Multi-purpose listener whose kind, chosen at construction, picks how each callback treats the
 * target, which is cast to the type that kind expects. On the administration side it refreshes
 * user lists after a user is added, shows errors in a popup, and enables the report dialog's
 * confirm entry. In the drawing editor it fills the new-drawing size fields, sets the zoom, and
 * pushes editor commands for sounds, clips, layers, frames and timeline steps. It also passes
 * files given to onColors on to saving, reading or decoding, and turns a loaded session into a new
 * editor or merges its layers into the current one.
 */
package app.profile2;

import app.callbacks.ResultCallback;
import app.registry.Binding;
import app.editor.AbstractFontRenderer;
import app.avatar.AvatarAssembly;
import app.avatar.TaskCallback;
import app.pixel.ByteImage;
import bridge.CallbackBridge;
import app.codec.TypedValueSerializer;
import app.collect.ObjectList;
import app.action3.AddFrameAction;
import app.editor6.BalloonAction;
import app.action3.TimelineStep;
import app.action3.MultiEditAction;
import app.action3.NewLayerAction;
import app.action3.RemoveAction;
import app.action3.ToggleAction2;
import app.action3.UndoManager;
import app.ui8.ImageButton;
import app.editor6.ActionRunner;
import app.editor6.AudioLayerAction;
import app.editor6.CreateDrawableDialog;
import app.editor6.EditorPanel;
import app.editor6.LayerPanel;
import app.editor6.MenuCommandHandler;
import app.editor6.SoundRemoveAction;
import app.editor6.ZoomToolbar;
import app.cache.locale.FailureCallback;
import app.format.FormatBase;
import app.ids.ValueHolder;
import app.editor5.AbstractContent;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor5.ContentType;
import imaging.SizePreset;
import app.ui3.ColorsCallback;
import app.ui3.KeyHoldListener;
import app.calendar.TaskHolder;
import app.model4.ContentView;
import app.asset.Signature2;
import app.asset.Holder;
import app.asset.Loader;
import app.media.LoadListener;
import model.Pool;
import app.account.UserId;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.ui11.PageFactory;
import app.ui11.RelationCallback;
import app.ui11.ResultListener;
import core.Slot;
import app.film.Sound2;
import app.ui.state.ButtonState;
import storage.ReadTask;
import app.gameui.Label;
import app.gui.column.Strings;
import app.vfs.VfsFile;
import ui.widget.Refreshable;

public final class ViewCallback implements ResultListener, RelationCallback, controls.Callback, ColorsCallback, app.gameui.Callback, LoadListener, dialogs.Callback, KeyHoldListener, Refreshable, app.ui8.Callback {
    /**
     * Chooses the branch in accept, onFailure, onChange, onColors, loadDocument and onProgress.
     */
    public final int kind;
    /**
     * The object the callbacks act on; its type depends on kind and on which callback is called.
     */
    public final Object target;

    public ViewCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void clearState() {}

    private final void resetState() {}

    private final void flushState() {}

    @Override
    public void onDismiss() {
        int currentKind = kind;
    }

    @Override
    public void accept(UserId user) {
        // Both branches do the same. If the selector's page factory holds a binding, its user
        // panel's list is refreshed and the user is added to its members. The screen's own list is
        // refreshed in every case.
        switch (kind) {
            case 0:
                {
                    UserAdministrationScreen screen = ((LoadTask) target).screen;
                    Binding binding = (Binding) ((PageFactory) screen.selector.content).callback;
                    // Without a binding, only the screen's list is refreshed.
                    if (binding != null) {
                        UserPanel userPanel = (UserPanel) ((ValueHolder) binding.target).getValue();
                        userPanel.list.refresh();
                        PageFactory.addUser(userPanel.members, user);
                    }
                    screen.list.refresh();
                    return;
                }
            default:
                {
                    UserAdministrationScreen screen = ((LoadTask) target).screen;
                    Binding binding = (Binding) ((PageFactory) screen.selector.content).callback;
                    if (binding != null) {
                        UserPanel userPanel = (UserPanel) ((ValueHolder) binding.target).getValue();
                        userPanel.list.refresh();
                        PageFactory.addUser(userPanel.members, user);
                    }
                    screen.list.refresh();
                    return;
                }
        }
    }

    @Override
    public void onFailure(Exception error) {
        // Every kind, including 14 and 21, shows the error in a popup with a null second argument.
        switch (kind) {
            case 14:
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
            case 21:
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
            default:
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
        }
    }

    @Override
    public void onLoaded(Sound2 sound, VfsFile file) {
        // A null sound leaves the track as it is. Otherwise the clip gets the file first, then a
        // MultiEditAction for the sound is pushed onto the track.
        if (sound != null) {
            SoundRemoveAction action = (SoundRemoveAction) this.target;
            action.b.track.clip.file = file;
            action.b.track.pushCommand(new MultiEditAction(sound));
        }
    }

    /** A control's selection changed: the same as a list's {@link #onChange()}. */
    @Override
    public void onChanged() {
        this.onChange();
    }

    @Override
    public void onChange() {
        switch (kind) {
            case 4:
                {
                    ReportUserDialog panel = (ReportUserDialog) target;
                    // The report dialog's first entry is enabled only while a reason is selected;
                    // a selectedIndex of -1 disables it.
                    panel.reportDialog.setEntryState(0, panel.reasonList.selectedIndex >= 0 ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
                    return;
                }
            default:
                {
                    CreateDrawableDialog dialog = (CreateDrawableDialog) target;
                    int index = dialog.typeList.selectedIndex;
                    SizePreset[] presets = SizePreset.PRESETS;
                    int len = presets.length;
                    ImageButton heightField = dialog.heightField;
                    ImageButton widthField = dialog.widthField;
                    // No selection (-1) or an index at or past the preset count means a custom size:
                    // the fields are cleared and made editable. A preset index fills in its width and
                    // height and locks both fields.
                    if (index >= 0 && index < len) {
                        // For example, index 0 writes PRESETS[0]'s width and height into the
                        // fields as text and disables both, while an index equal to PRESETS.length
                        // clears them and enables them.
                        SizePreset preset = presets[index];
                        widthField.setText(String.valueOf(preset.width));
                        ButtonState state = ButtonState.DISABLED;
                        widthField.setState(state);
                        heightField.setText(String.valueOf(preset.height));
                        heightField.setState(state);
                    } else {
                        widthField.setText("");
                        ButtonState state = ButtonState.ENABLED;
                        widthField.setState(state);
                        heightField.setText("");
                        heightField.setState(state);
                    }
                    return;
                }
        }
    }

    public void checkPending() {
        ViewCallback pending = (ViewCallback) ((Slot) ((MenuCommandHandler) this.target).owner.dialogSlot.content).value;
        if (pending != null) {
            Object pendingValue = ((Slot) ((EditorPanel) pending.target).slotHolder.content).value;
        }
    }

    /**
     * A key hold pushes a TimelineStep at x, y with mode 8 onto the editor held by the owner's
     * menu handler.
     */
    @Override
    public void onKeyHold(int x, int y) {
        ((ImageEditor) ((MenuCommandHandler) this.target).owner.menuHandler.content).pushCommand(new TimelineStep(x, y, 8));
    }

    @Override
    public void refresh() {
        ZoomToolbar toolbar = (ZoomToolbar) this.target;
        // The slider value is divided by 100, so a value of 150 gives a zoom of 1.5.
        toolbar.zoomLabel.zoom = toolbar.zoomSlider.value / 100.0F;
    }

    public Object getContent() {
        return ((ContentView) this.target).content;
    }

    /**
     * Builds a new editor on the owner's menu handler, creates a width by height document of the
     * given type and shows it in that handler. Nothing happens when the page factory holds no
     * callback.
     */
    public void insertItem(ContentType type, int width, int height) {
        ViewCallback callback = (ViewCallback) ((PageFactory) this.target).callback;
        if (callback != null) {
            CallbackBridge bridge = (CallbackBridge) callback.target;
            // The held callback's target is a bridge whose handler's owner holds the menu handler
            // used for the new editor.
            ImageEditor editor = new ImageEditor(((MenuCommandHandler) bridge.handler).owner.menuHandler);
            editor.newDocument(width, height);
            editor.getDocument().setType(type);
            ((MenuCommandHandler) bridge.handler).owner.menuHandler.setContent(editor);
        }
    }

    @Override
    public void onColors(VfsFile[] files) {
        Object owner = this.target;
        // Only the first file is used. A null or empty array does nothing, except under kind 12,
        // which then calls loadDocument with nulls on the owner callback.
        switch (kind) {
            case 8:
                // Kind 8 saves the editor's settings to the file with its current signature, then
                // saves the editor with progress.
                if (files != null && files.length >= 1) {
                    VfsFile file = files[0];
                    AbstractContent editor = (AbstractContent) owner;
                    editor.saveSettings(file, editor.getSignature());
                    FormatBase.saveWithProgress(editor);
                }
                return;
            case 12:
                if (files != null && files.length >= 1) {
                    VfsFile file = files[0];
                    // Kind 12 reads the file through a ReadTask of mode 14. A TaskHolder of mode
                    // 22 with a loading label passes the result to a ViewCallback of kind 11 that
                    // targets this callback.
                    ViewCallback callback = new ViewCallback(this, 11);
                    Label label = Strings.localize("loading[i18n]: loading", new StringBuilder(), "...", false);
                    TaskHolder taskHolder = new TaskHolder(label, callback, file, 22, false);
                    Pool pool = EditorSession.POOL;
                    Holder holder = new Holder(null);
                    Loader.load(new ReadTask(holder, taskHolder, file, 14), file);
                } else {
                    ((ViewCallback) owner).loadDocument(null, null, null);
                }
                return;
            default:
                if (files != null && files.length >= 1) {
                    VfsFile file = files[0];
                    Label label = Strings.localize("building[i18n]: building", new StringBuilder(), "...", false);
                    // Other kinds decode the file through a TaskCallback of mode 0. The result
                    // goes to a ResultCallback of mode 23 that holds this callback, a building
                    // label and the file.
                    ResultCallback actionCallback = new ResultCallback(this, label, file, 23, false);
                    TypedValueSerializer cache = AvatarAssembly.CACHE;
                    Loader.loadDecoded(new TaskCallback(file, actionCallback, 0), file, null);
                }
                return;
        }
    }

    public void loadDocument(EditorSession session, VfsFile file, Signature2 format) {
        // Kind 21 opens the loaded session in a fresh editor, and other kinds copy its layers into
        // the editor already shown; a null session does nothing in either branch.
        switch (kind) {
            case 21:
                // The new editor's working session copies the loaded one and is marked loaded. The
                // history is reset to it, with lastIndex set to its position. Path, position,
                // selection, zoom and the balloon state are reset before the settings are saved
                // with the file and format and the editor is shown.
                if (session != null) {
                    CallbackBridge bridge = (CallbackBridge) this.target;
                    ImageEditor editor = new ImageEditor(((MenuCommandHandler) bridge.handler).owner.menuHandler);
                    UndoManager undoManager = editor.history;
                    EditorSession current = (EditorSession) undoManager.working;
                    current.copyFrom(session);
                    current.loaded = true;
                    undoManager.reset(current);
                    undoManager.lastIndex = undoManager.position;
                    editor.path = null;
                    editor.position = 0L;
                    editor.clearSelection();
                    editor.zoom = 1.0F;
                    BalloonAction.reset();
                    editor.saveSettings(file, format);
                    ((MenuCommandHandler) bridge.handler).owner.menuHandler.setContent(editor);
                }
                return;
            default:
                {
                    // Other kinds merge into the editor held by the host's menu handler; its
                    // existing layers stay.
                    ImageEditor editor = (ImageEditor) ((ActionRunner) this.target).host.menuHandler.content;
                    if (session != null) {
                        Movie movie = session.view;
                        // The movie is run and its layers initialised before they are read, and it
                        // is paused once every layer is copied.
                        movie.run();
                        movie.initLayers();
                        int layerIndex = 0;
                        // Copy every layer with its frames onto the editor's own movie
                        while (true) {
                            LayerManager layers = movie.layerMetadata;
                            if (layerIndex >= layers.layers.size) {
                                break;
                            }
                            Layer layer = layers.getLayer(layerIndex);
                            String label = layer.label;
                            ByteImage image = layer.getImage();
                            boolean flipped = layer.flipped;
                            // New layers go at the end: the position is the editor document's
                            // current layer count, so with two layers the first copied layer lands
                            // at index 2.
                            int position = editor.getDocument().view.layerMetadata.layers.size;
                            editor.pushCommand(new NewLayerAction(position, label, image, flipped, false, false));
                            for (int frameIndex = 0; frameIndex < layer.segments.size; frameIndex++) {
                                // Each frame goes to the last layer of the editor's document,
                                // which is the layer just added, carrying the frame's source
                                // rectangle, colour, alpha and flags.
                                SpriteFrame frame = layer.getSegment(frameIndex);
                                ObjectList items;
                                editor.pushCommand(new AddFrameAction((Layer) (items = editor.getDocument().view.layerMetadata.layers).get(items.size - 1), frame.layer, frame.order, frame.srcX, frame.srcY,
                                        frame.srcWidth, frame.srcHeight, frame.color, frame.alpha, frame.flags));
                            }
                            // A layer whose deferRefresh is unset also gets a ToggleAction2 with
                            // false on its copy.
                            if (!layer.deferRefresh) {
                                ObjectList items;
                                editor.pushCommand(new ToggleAction2((Layer) (items = editor.getDocument().view.layerMetadata.layers).get(items.size - 1), false));
                            }
                            layerIndex++;
                        }
                        movie.pause();
                        return;
                    }
                    return;
                }
        }
    }

    /** The dialog's answer came through onProgress; nothing is left to do when it closes. */
    @Override
    public void onDone() {
    }

    @Override
    public void onProgress(int step) {
        // Only step 0 acts. Kind 13 pushes a MultiEditAction with no sound, kind 15 removes the
        // selected clip from the document overlay, and other kinds remove the panel's layer from
        // its document.
        switch (kind) {
            case 13:
                if (step == 0) {
                    ((SoundRemoveAction) this.target).b.track.pushCommand(new MultiEditAction((Sound2) null));
                }
                return;
            case 15:
                if (step == 0) {
                    BalloonAction menu = (BalloonAction) this.target;
                    ImageEditor editor = menu.context.editor;
                    editor.pushCommand(new RemoveAction(editor.getDocument().overlay, menu.context.selectedClip));
                }
                return;
            default:
                if (step == 0) {
                    LayerPanel panel = ((AudioLayerAction) this.target).panel;
                    panel.document.pushCommand(new RemoveAction(panel.layer));
                }
                return;
        }
    }
}
