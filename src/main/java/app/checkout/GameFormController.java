package app.checkout;

import actor.Actor;
import app.account.Account;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.comic.GameActions;
import app.film.PictBase;
import app.film.PictFormat;
import app.game.ui.ShapeView;
import app.pixel.ByteImage;
import app.pixel.Canvas;
import app.scale.TileSpec;
import app.ui.state.ButtonState;
import app.ui3.DelegatingView;
import app.ui8.PressState2;
import app.vfs.VfsFile;
import controller.GameController;
import icons.ForwardingView;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

/**
 * An element that shows a view and carries the links its screen needs: kind tells which view it
 * wraps, payload leads back to the owner, callback and listener receive its results, and value is
 * the model it shows.
 */
public class GameFormController extends ForwardingView {
    /** Kind of the image pickers built around an upload panel. */
    private static final int IMAGE_PICKER = -1;
    /** Kind of the plain wrappers built from a single view. */
    private static final int PLAIN = -2;

    public final int kind;
    /**
     * The wrapped view, the same object as target, under the names its screens read it by.
     */
    public final ViewBase view;
    public final ViewBase editor;
    public final ViewBase content;
    public final ViewBase panel;
    public Object payload;
    public Object callback;
    public Object listener;
    public Object onCancel;
    /** Run when the wrapped view is pressed. */
    public Object action;
    /** The model shown, set by the show methods; null while nothing is shown. */
    public Object value;
    /** The hint shown with the wrapped view; null for none. */
    public String hint;

    public GameFormController(ViewBase view, int kind) {
        super(view);
        this.kind = kind;
        this.view = view;
        this.editor = view;
        this.content = view;
        this.panel = view;
    }

    /**
     * An image picker: the upload panel loads pictures sized by spec and reports them back
     * through its handler, whose target is this controller.
     */
    public GameFormController(UploadPanel panel, TileSpec spec, boolean active) {
        this(panel, IMAGE_PICKER);
        panel.settings = spec;
        panel.active = active;
        // Only the handler's target is read, to reach this controller's payload.
        panel.handler = new UploadTask(this, 1);
    }

    /**
     * An active image picker on the shared upload panel.
     */
    public GameFormController(TileSpec spec) {
        this((UploadPanel) Icons.DEFAULT.getIcon(UploadPanel.toolType), spec, true);
    }

    /**
     * Wraps the shape view and hands it the game controller that its name row reports to; a press
     * on the view's chart (ActionDispatcher kind 11) reaches this row's payload through the
     * chart's.
     */
    public GameFormController(ShapeView view, GameController controller) {
        this(view, PLAIN);
        applyEntry(controller);
        view.container.payload = new GameActions(new GameActions(this, 9), 9);
    }

    /**
     * Wraps a single view, such as a styled text panel or the upload panel's resource editor.
     */
    public GameFormController(ViewBase view) {
        this(view, PLAIN);
        // a resource editor's button runs this form's payload (the upload panel's picker)
        if (view instanceof ResourceEditor editor) {
            editor.handler = new UploadTask(this, 1);
        }
    }

    /**
     * Sets the hint shown with the wrapped view; null shows none.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Sets the folder the picker opens first; later picks replace it with their own root.
     */
    public void setCallback(VfsFile root) {
        ((UploadPanel) target).pending = root;
    }

    /**
     * Returns the picture in the picker's button, or null when none is chosen.
     */
    public PictBase getImage() {
        return ((ResourceEditor) ((UploadPanel) target).state.target).getImageData();
    }

    /**
     * Shows image, a PictBase, in the picker's button; null empties it.
     */
    public void setImage(Object image) {
        AlignedWrapper slot = (AlignedWrapper) ((FixedSizeWrapper) ((ResourceEditor) ((UploadPanel) target).state.target)
                .model.icons[PressState2.NORM.ordinal()]).child;
        slot.setChild((PictBase) image);
    }

    public void setTheme(PictBase image) {
        setImage(image);
    }

    /**
     * Shows a captured screen in the picker, stored as PNG.
     */
    public void setFile(ByteImage image) {
        setImage(PictBase.fromBitmap(image, PictFormat.PNG));
    }

    /**
     * A picker starts from the given folder; any other form shows source as its model.
     */
    public void setSource(Object source) {
        if (target instanceof UploadPanel panel) {
            panel.pending = (VfsFile) source;
        } else {
            show(source);
        }
    }

    public void showSummary(Object summary) {
        show(summary);
    }

    public void showRoomDetails(Object room) {
        show(room);
    }

    public void showItem(Object item) {
        show(item);
    }

    public void setData(Object data) {
        show(data);
    }

    public void setAccount(Account account) {
        show(account);
    }

    /**
     * Hands the game controller to the wrapped shape view.
     */
    public void applyEntry(GameController controller) {
        ((ShapeView) target).listener = controller;
    }

    /** Same as {@link #applyEntry}. */
    public void bind(GameController controller) {
        applyEntry(controller);
    }

    /**
     * Shows the account of the selected actor; the actor's own text and icon are shown by the
     * panel around this row.
     */
    public void applyQuickJoinSelection(Actor actor, Canvas icon, Account account) {
        setAccount(account);
        // the row's badge hands the actor's player to its listener
        ((ShapeView) target).slider.setProfile(actor != null ? actor.user : null);
    }

    /**
     * Passes the button state on to the wrapped view's element.
     */
    public void onStateChanged(ButtonState state) {
        Element element = target.getTarget();
        if (element instanceof DelegatingView delegating) {
            delegating.onStateChanged(state);
        }
    }

    private void show(Object model) {
        this.value = model;
        requestLayout();
    }
}
