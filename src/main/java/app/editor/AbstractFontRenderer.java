package app.editor;

import java.util.Base64;

import app.advice.ImageWidget;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.draw.Drawable;
import app.effects.AlignedWrapper;
import app.effects.Box;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.effects.ScaledImage;
import app.effects.ScaledNode;
import app.effects.ThreePartLayout;
import app.font.FontMetrics;
import app.gameui.Callback;
import app.gameui.Label;
import app.geometry.PathBase;
import app.effects.WrappedImage;
import app.input.CompositeKeyboard;
import app.input.MouseDevice;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.menu.CenteredTitle;
import app.menu2.IndexedClickListener;
import app.menu2.ItemGroup;
import app.menu2.ListMenu;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.model.TaggedValue;
import app.model4.MarginWidget;
import app.net2.AbstractFileHandle;
import app.pixel.ByteImage;
import app.pixel.Canvas;
import app.pixel.DisplayController;
import app.version.ReleaseInfo;
import app.release.ReleaseInfoWriter;
import app.render2.ScreenCaptureTask;
import app.shortcuts.Shortcut;
import app.shortcuts.ShortcutRegistry;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.time.DateTime;
import app.ui.state.MessageType;
import app.ui.state.NoticeType;
import app.ui13.GameBase;
import app.ui3.ImageActionTask;
import app.ui3.PressDragTool;
import app.ui8.PushButton;
import app.vfs.LocationType;
import app.vfs.VfsFile;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;
import icons.IconFactory;
import icons.IconSet;
import locale.AppLocale;
import markup.TextBuilder;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * Base of the small keyed behaviours that the views share: a kind number given at construction
 * picks what a subclass stands for (10: a layout key whose createLayout builds the view, 28: a
 * layout metric, 29: a menu action). The static part holds the helpers every screen uses: popups
 * and dialogs, the canvas wrappers that icons are built from, the active input and display, and
 * text, link and Base64 conversions.
 */
public abstract class AbstractFontRenderer implements app.model4.Sized {

    /** Kind number this instance was made for. */
    public final int group;

    /** Height that FixedNode reports for every page. */
    public static int pageIndex;

    /** Whether the on-screen keyboard setting is turned on. */
    public static boolean dialogOpen;

    /** Whether the system's own on-screen keyboard is preferred over the game's. */
    public static boolean manualLoaded;

    /** Icons and fonts loaded for the running game; cleared on shutdown. */
    public static IconSet iconSet;

    /** The alert opened last; null once it is dismissed. */
    private static ListMenu currentDialog;

    /** First character of the range that stands for widths 0 to 255 in the bitmap fonts. */
    private static final char WIDTH_CHAR_BASE = '\uF000';

    /** Colour group of hovered and focused icons: full colour. */
    private static final int HIGHLIGHT_COLOR = -1;

    /** Colour group of pressed icons: darkened. */
    private static final int PRESSED_COLOR = -5592406;

    /** Colour group of the lightening layer: translucent white. */
    private static final int COLOR_ADD = 0x60FFFFFF;

    protected AbstractFontRenderer(int group) {
        this.group = group;
    }

    /**
     * Builds the factory of the view this key stands for; layout keys (kind 10) override it.
     */
    public IconFactory createLayout() {
        throw new UnsupportedOperationException("Kind " + this.group + " has no layout.");
    }

    /**
     * Whether the action can run now; an action without a state is always ready.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * Runs the action for the button it was pressed on; menu actions (kind 29) override it.
     */
    public void onAction(CenteredTitle button) {
        throw new UnsupportedOperationException("Kind " + this.group + " has no action.");
    }

    /**
     * Runs the action bound to the given view.
     */
    public final void bindView(CenteredTitle view) {
        onAction(view);
    }

    /**
     * Returns the metric this provider stands for; metric providers (kind 28) override it.
     */
    public int getMetric() {
        throw new UnsupportedOperationException("Kind " + this.group + " has no metric.");
    }

    /**
     * A metric provider sizes the view that holds it (SizedView, SizeTrackingView) to its metric,
     * in both dimensions; the layout around that view takes the one that it stacks along.
     */
    @Override
    public int getWidth() {
        return getMetric();
    }

    @Override
    public int getHeight() {
        return getMetric();
    }

    /**
     * Returns the right inset for the widget; no inset unless a subclass says otherwise.
     */
    public int rightOf(MarginWidget widget) {
        return 0;
    }

    // ---------------------------------------------------------------------------------------------
    // Popups and dialogs

    /**
     * Shows the error as a popup; the listener, if any, is told once the popup is closed.
     */
    public static void showThrowablePopup(Throwable error, Callback listener) {
        Diagnostics.logSevere("Error", error);
        showAlert(MessageType.FAILURE, GameBase.translate("Error[i18n]: Error"), describe(error), listener, null);
    }

    /**
     * Same as showThrowablePopup; used where the error comes from a background task.
     */
    public static void showThrowablePopup2(Throwable error, Callback listener) {
        showThrowablePopup(error, listener);
    }

    /**
     * Same as showThrowablePopup, for errors shown in a dialog of their own.
     */
    public static void showErrorDialog(Throwable error, Callback listener) {
        showThrowablePopup(error, listener);
    }

    /**
     * Shows the error; a plain message is shown as is.
     */
    public static void showError(Throwable error, Callback listener) {
        showThrowablePopup(error, listener);
    }

    /** Same as showError. */
    public static void show(Throwable error, Callback listener) {
        showThrowablePopup(error, listener);
    }

    public static void showError(CharSequence message, Callback listener) {
        showAlert(MessageType.FAILURE, GameBase.translate("Error[i18n]: Error"), message, listener, null);
    }

    /**
     * Shows an error message; the cause, if any, is logged with it.
     */
    public static void showErrorPopup(CharSequence message, Throwable cause) {
        if (cause != null) {
            Diagnostics.logSevere(String.valueOf(message), cause);
        }
        showAlert(MessageType.FAILURE, GameBase.translate("Error[i18n]: Error"), message, null, null);
    }

    /**
     * Shows a plain message popup; the listener, if any, is told once it is closed.
     */
    public static void showMessagePopup(CharSequence message, Callback listener) {
        showAlert(MessageType.DEFAULT, GameBase.translate("Message[i18n]: Message"), message, listener, null);
    }

    /**
     * Reports the error to the user; the listener, if any, is told once the report is closed.
     */
    public static void report(Throwable error, Callback listener) {
        showThrowablePopup(error, listener);
    }

    public static void report(Throwable error) {
        showThrowablePopup(error, null);
    }

    /**
     * Shows a message with a single OK button and returns the dialog.
     */
    public static ListMenu showMessageDialog(MessageType type, CharSequence title, CharSequence message) {
        return showAlert(type, title, message, null, null);
    }

    public static void showMessage(MessageType type, CharSequence title, CharSequence message) {
        showAlert(type, title, message, null, null);
    }

    public static void showDialog(MessageType type, CharSequence title, CharSequence message) {
        showAlert(type, title, message, null, null);
    }

    /**
     * Shows a message with the given options; the listener gets the index of the chosen one.
     */
    public static void showDialog(MessageType type, CharSequence title, CharSequence message, Callback listener,
            CharSequence[] options) {
        showAlert(type, title, message, listener, options);
    }

    public static void showDialogNoResult(MessageType type, CharSequence title, CharSequence message, Callback listener,
            CharSequence[] options) {
        showAlert(type, title, message, listener, options);
    }

    public static void showChoice(MessageType type, CharSequence title, CharSequence message, Callback listener,
            CharSequence[] options) {
        showAlert(type, title, message, listener, options);
    }

    /**
     * Asks the question without a way to cancel: one of the options must be chosen.
     */
    public static void showPrompt(MessageType type, CharSequence title, CharSequence message, Callback listener,
            CharSequence[] options) {
        openAlertDialog(false, type, title, TextBuilder.createWithText(64, String.valueOf(message)), listener, options);
    }

    /**
     * Shows a message with an OK button; the listener is told once it is closed.
     */
    public static void showDialogWithCallback(MessageType type, CharSequence title, CharSequence message,
            Callback listener) {
        showAlert(type, title, message, listener, null);
    }

    /** Shows a formatted report (a batch result, a list of errors) with an OK button. */
    public static void showDialogWithOk(MessageType type, CharSequence title, TextBuilder message, Callback listener) {
        openAlertDialog(true, type, title, message, listener, null);
    }

    /**
     * Asks to confirm a task, with a link to the page that tells what it does; confirming runs
     * the task (its result is null), declining leaves it.
     */
    public static void show(final app.async.Callback<Object> task, String url, boolean cancelable) {
        CharSequence[] options = { GameBase.translate("OK[i18n]: OK"), GameBase.translate("Cancel[i18n]: Cancel") };
        openAlertDialog(cancelable, MessageType.INQUIRY, GameBase.translate("Confirm[i18n]: Confirm"),
                TextBuilder.createWithText(64, "{LINK:" + url + "}" + url + "{/LINK}"), new Callback() {
                    private int choice = -1;

                    @Override
                    public void onProgress(int progress) {
                        choice = progress;
                    }

                    @Override
                    public void onDone() {
                        if (choice == 0) {
                            task.onSuccess(null);
                        }
                    }
                }, options);
    }

    /**
     * Tells the listener once the match settings are ready to launch a game with; nothing is
     * loaded for them, so that is at once.
     */
    public static void whenReady(matches.MatchSettings settings, wallet.ReadyListener listener) {
        listener.onReady();
    }

    /**
     * Opens what next stands for when this build can play a game of the given version; a game
     * made with a newer build is not opened, and the user is told to update instead.
     */
    public static void checkVersion(app.version.SemanticVersion version, ui.panel.Repaintable next) {
        app.version.SemanticVersion build = ConfigReport.getApp().loader.build;
        // Versions sort highest first, so a negative comparison means the game's is newer.
        if (version != null && build != null && version.compareTo(build) < 0) {
            showDialog(MessageType.WARNING, GameBase.translate("UnsupportedVersion[i18n]: Unsupported Version"),
                    GameBase.formatTranslated("GameNeedsNewerVersionETC[i18n]: The game was made with version {0}, but this is version {1}. Please update to open it.", version, build));
            return;
        }
        next.repaint();
    }

    /**
     * Downloads the first count ranks of the category among the users of the type from the
     * ranking service; the rows, one for each rank entry in the order of the ranks, or the error,
     * reach the callback. The users of the rows are not part of the answer and stay unset.
     */
    public static void download(final app.async.Callback callback, app.ranking.RankService service, app.ids.SmallInt category,
            app.account.UserType type, long count) {
        service.loadTop(new app.async.Completion<Object>() {
            @Override
            public void onSuccess(Object result) {
                app.ids.EntryStore store = (app.ids.EntryStore) result;
                rankdata.DataRow[] rows = new rankdata.DataRow[store.buffer.size];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = new rankdata.DataRow();
                    rows[i].entry = (app.rating.RankEntry) store.get(i);
                }
                callback.onSuccess(rows);
            }

            @Override
            public void onFailure(Exception error) {
                callback.onFailure(error);
            }
        }, category, type, count);
    }

    /**
     * Closes the alert opened last, if it is still open.
     */
    public static void dismissCurrent() {
        ListMenu dialog = currentDialog;
        if (dialog != null) {
            currentDialog = null;
            dialog.refreshState();
        }
    }

    /**
     * Shows a notice of the given kind; it maps onto the message type of the same name.
     */
    public static void showNotice(NoticeType type, CharSequence title, CharSequence message) {
        MessageType messageType = MessageType.DEFAULT;
        for (MessageType t : MessageType.VALUES) {
            if (t.name().equals(type.name())) {
                messageType = t;
            }
        }
        showAlert(messageType, title, message, null, null);
    }

    private static ListMenu showAlert(MessageType style, CharSequence title, CharSequence message, Callback listener,
            CharSequence[] options) {
        return openAlertDialog(true, style, title, TextBuilder.createWithText(64, String.valueOf(message)), listener,
                options);
    }

    /**
     * Opens an alert over the screen with the given options (one OK button when there are none).
     * Choosing an option closes the alert, hands the option's index to the listener and then
     * tells it that it is done. A cancelable alert can also be closed with its key, which counts
     * as the first option.
     */
    public static ListMenu openAlertDialog(boolean cancelable, MessageType style, CharSequence title,
            TextBuilder text, Callback listener, CharSequence[] options) {
        if (options == null || options.length == 0) {
            options = new CharSequence[] { GameBase.translate("OK[i18n]: OK") };
        }
        String message = String.valueOf(text);
        Diagnostics.logInfo("[" + style + "] " + title + ": " + message);
        ListMenu dialog = new ListMenu(String.valueOf(title), options);
        dialog.messageType = style;
        dialog.label = (title != null) ? title + "\n\n" + message : message;
        dialog.setDisabled(!cancelable);
        dialog.listener = new AlertChoice(dialog, listener);
        GameBase.screen.placeCentered(dialog);
        currentDialog = dialog;
        return dialog;
    }

    /**
     * Closes the alert it belongs to when an option is chosen and hands the choice on.
     */
    private static final class AlertChoice implements IndexedClickListener {
        private final ListMenu dialog;
        private final Callback listener;

        AlertChoice(ListMenu dialog, Callback listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick() {
            onIndexClick(0);
        }

        @Override
        public void onIndexClick(int index) {
            this.dialog.refreshState();
            if (this.listener != null) {
                this.listener.onProgress(index);
                this.listener.onDone();
            }
        }
    }

    /**
     * Creates a busy label with the given text; the caller hides it when the work is done.
     */
    public static Label createLabel(CharSequence text, boolean cancelable) {
        Label label = new Label(new ImageWidget((AbstractStyleParser) Diagnostics.currentGame));
        label.text = text;
        GameBase.screen.placeCentered(label);
        return label;
    }

    public static Label showLoading(CharSequence text, boolean cancelable) {
        return createLabel(text, cancelable);
    }

    public static Label showProgress(CharSequence text, boolean cancelable) {
        return createLabel(text, cancelable);
    }

    private static String describe(Throwable error) {
        if (error == null) {
            return GameBase.translate("UnknownError[i18n]: Unknown error.");
        }
        String message = error.getLocalizedMessage();
        return (message != null) ? GameBase.translate(message) : error.getClass().getSimpleName();
    }

    /**
     * Opens the export menu of an image at x, y of the target: the given actions, then copying the
     * image to the clipboard and saving it to a file.
     */
    public static void showExportMenu(Element target, int x, int y, Canvas image, MenuItemBase[] actions) {
        ItemGroup group = new ItemGroup(10);
        if (actions != null) {
            for (MenuItemBase action : actions) {
                group.addItem(action);
            }
        }
        MenuItemBase copyItem = new MenuItemBase(GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard"), '\u0010');
        copyItem.bind(new ImageActionTask(0, image), null);
        group.addItem(copyItem);
        MenuItemBase saveItem = new MenuItemBase(GameBase.translate("SaveAs[i18n]: Save As") + " ...", '\u000e');
        saveItem.bind(new ImageActionTask(1, image), null);
        group.addItem(saveItem);
        openMenu(target, x, y, group);
    }

    /**
     * Wraps the row so that a tap on it offers to copy its text; copy does the copying.
     */
    public static SingleChildGroup createCopyDialog(Element row, TaggedValue copy) {
        return new CopyMenu(row, copy);
    }

    /**
     * Opens the menu at x, y of the target, in screen coordinates.
     */
    private static void openMenu(Element target, int x, int y, ItemGroup items) {
        MenuButton menuButton = new MenuButton();
        menuButton.setItems(items);
        target.placeChild(menuButton, target.getScreenX() + x, target.getScreenY() + y);
    }

    /**
     * A row that opens a one-entry menu on a tap: copy its text to the clipboard.
     */
    private static final class CopyMenu extends PressDragTool {
        private final TaggedValue copy;

        CopyMenu(Element row, TaggedValue copy) {
            super(row);
            this.copy = copy;
        }

        @Override
        public void onTap(Element target, int x, int y) {
            ItemGroup group = new ItemGroup(1);
            MenuItemBase copyItem = new MenuItemBase(GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard"), '\u0010');
            copyItem.bind(this.copy, null);
            group.addItem(copyItem);
            openMenu(target, x, y, group);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Active input, display and screenshots

    /**
     * Returns the keyboards of the running platform: the hardware one and the on-screen one.
     */
    public static CompositeKeyboard getActiveScreen() {
        return ConfigReport.getApp().getSourcePair();
    }

    /**
     * Returns the mouse, or null where there is none.
     */
    public static MouseDevice getConfig() {
        return (MouseDevice) ConfigReport.getApp().findFirstEntry(MouseDevice.MOUSE_TYPE);
    }

    /**
     * Returns the pointer that points into the game, or null on a device without one.
     */
    public static MouseDevice getActive() {
        return getConfig();
    }

    /**
     * Returns the plain font of the current style, which is there before any other is loaded.
     */
    public static FontMetrics getFont() {
        return ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall();
    }

    /**
     * Returns the display the game draws to.
     */
    public static DisplayController getCurrentStyle() {
        return ConfigReport.getApp().getRenderState();
    }

    /**
     * Returns the context of the running game.
     */
    public static ComponentProvider getHost() {
        return GameRegistry.context;
    }

    /**
     * Copies the given region of the display, measured from its top left corner, into an image.
     */
    public static ByteImage createTintedImage(DisplayController display, int x, int y, int width, int height) {
        // Only the render thread may read the frame buffer: from another thread (a recording's
        // timer) the read is handed to it, and its image waited for.
        if (!ConfigReport.getApp().isReady()) {
            java.util.concurrent.FutureTask<ByteImage> read = new java.util.concurrent.FutureTask<ByteImage>(
                    () -> createTintedImage(display, x, y, width, height));
            Gdx.app.postRunnable(read);
            try {
                return read.get();
            } catch (Exception e) {
                throw new IllegalStateException("Error reading the screen.", e);
            }
        }
        // The frame buffer counts rows from the bottom, and the pixels come back in that order
        // unless they are flipped, which the image needs (its rows run from the top).
        int bottom = display.getHeight() - y - height;
        byte[] rgba = ScreenUtils.getFrameBufferPixels(x, bottom, width, height, true);
        byte[] argb = new byte[width * height * 4];
        for (int i = 0; i < argb.length; i += 4) {
            argb[i] = rgba[i + 3];
            argb[i + 1] = rgba[i];
            argb[i + 2] = rgba[i + 1];
            argb[i + 3] = rgba[i + 2];
        }
        return new ByteImage(argb, width, height);
    }

    /**
     * Copies the whole display into an image.
     */
    public static ByteImage captureScreen() {
        DisplayController display = getCurrentStyle();
        return createTintedImage(display, 0, 0, display.getWidth(), display.getHeight());
    }

    /**
     * Returns the folder screenshots are saved to.
     */
    public static VfsFile getScreenshotStore() {
        return ConfigReport.getApp().createResource(LocationType.STORE_HOME, "screenshots/");
    }

    /**
     * Saves the display at its full size as a PNG file, named after the time, into the
     * screenshot folder; the writing happens once the store may be written.
     */
    public static void saveScreenshot() {
        DisplayController display = getCurrentStyle();
        String name = "screenshot_" + DateTime.now().formatLocal("{yyyy}{MM}{dd}_{hh}{mm}{ss}") + ".png";
        AbstractFileHandle file = (AbstractFileHandle) ((AbstractFileHandle) getScreenshotStore()).resolve(name);
        ConfigReport.getApp().registerFile(file.fileType,
                new ScreenCaptureTask(display, display.getWidth(), display.getHeight(), file));
    }

    // ---------------------------------------------------------------------------------------------
    // Canvas wrappers

    public static AlignedWrapper alignCenter(Canvas child) {
        return new AlignedWrapper(child, HorizontalFit.CENTER, VerticalFit.MIDDLE);
    }

    public static AlignedWrapper alignCenterTop(Canvas child) {
        return new AlignedWrapper(child, HorizontalFit.CENTER, VerticalFit.TOP);
    }

    public static AlignedWrapper alignLeftBottom(Canvas child) {
        return new AlignedWrapper(child, HorizontalFit.LEFT, VerticalFit.BOTTOM);
    }

    public static AlignedWrapper alignRightBottom(Canvas child) {
        return new AlignedWrapper(child, HorizontalFit.RIGHT, VerticalFit.BOTTOM);
    }

    public static AlignedWrapper wrap(Canvas child) {
        return new AlignedWrapper(child);
    }

    /** Places a badge in the top right corner of the icon it is laid over. */
    public static AlignedWrapper badge(Canvas child) {
        return new AlignedWrapper(child, HorizontalFit.RIGHT, VerticalFit.TOP);
    }

    /**
     * Draws the layers on top of each other, the first one at the bottom.
     */
    public static NodeGroup createLayerGroup(Canvas... layers) {
        NodeGroup group = new NodeGroup(layers.length);
        for (Canvas layer : layers) {
            group.addChild(layer);
        }
        return group;
    }

    public static NodeGroup layered(Canvas bottom, Canvas top) {
        return createLayerGroup(bottom, top);
    }

    public static NodeGroup stack(Canvas bottom, Canvas top) {
        return createLayerGroup(bottom, top);
    }

    /** Draws the top canvas over the bottom one. */
    public static NodeGroup overlay(Canvas bottom, Canvas top) {
        return createLayerGroup(bottom, top);
    }

    /**
     * Draws the child and over it the same child in a translucent white group, which lightens it
     * for the hovered and pressed states.
     */
    public static NodeGroup createColorAddLayer(Canvas child) {
        return createLayerGroup(child, new IndexedWrapper(COLOR_ADD, child));
    }

    /** Draws the child with its size fixed to width by height. */
    public static FixedSizeWrapper image(int width, int height, Canvas child) {
        return new FixedSizeWrapper(width, height, child);
    }

    public static FixedSizeWrapper createItem(int width, int height, Canvas child) {
        return new FixedSizeWrapper(width, height, child);
    }

    /** Moves the child by dx and dy. */
    public static InsetWrapper offset(Canvas child, int dx, int dy) {
        // Padding of dx and -dx (dy and -dy) moves the child and keeps its size.
        return new InsetWrapper(child, dx, -dx, dy, -dy);
    }

    /** Moves the child up or down by dy. */
    public static InsetWrapper offset(Canvas child, int dy) {
        return offset(child, 0, dy);
    }

    public static InsetWrapper shift(Canvas child, int dx, int dy) {
        return offset(child, dx, dy);
    }

    /** Raises the child by the given number of pixels (lowers it for a negative one). */
    public static InsetWrapper createBottomOffsetLayer(Canvas child, int raise) {
        return new InsetWrapper(child, 0, 0, 0, raise);
    }

    /** Moves the child down by the given number of pixels (up for a negative one). */
    public static InsetWrapper createTopOffsetLayer(Canvas child, int lower) {
        return new InsetWrapper(child, 0, 0, lower, 0);
    }

    public static InsetWrapper withPadding(Canvas child, int padding) {
        return new InsetWrapper(child, padding, padding, padding, padding);
    }

    public static InsetWrapper withMargin(Canvas child, int margin) {
        return new InsetWrapper(child, margin, margin, margin, margin);
    }

    /** Draws the child in full colour, as a hovered or focused icon. */
    public static IndexedWrapper highlight(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper highlighted(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper asIcon(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper wrapAsIcon(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper labelFor(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper wrapIndexed(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper framed(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper wrapColorLayer(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    public static IndexedWrapper wrapAsIndexed(Canvas child) {
        return new IndexedWrapper(HIGHLIGHT_COLOR, child);
    }

    /** Draws the child darkened, as a pressed icon. */
    public static IndexedWrapper darkened(Canvas child) {
        return new IndexedWrapper(PRESSED_COLOR, child);
    }

    public static IndexedWrapper createPressed(Canvas child) {
        return new IndexedWrapper(PRESSED_COLOR, child);
    }

    /** A white shape that takes the colour of the group it is drawn in. */
    public static ColoredImage createFrameSprite(PathBase shape) {
        return new ColoredImage(shape, -1);
    }

    public static ColoredImage render(PathBase shape) {
        return new ColoredImage(shape, -1);
    }

    /** The shape drawn with its own colours, fully opaque. */
    public static ScaledImage createSprite(PathBase shape) {
        ScaledImage sprite = new ScaledImage();
        sprite.image = shape;
        sprite.opacity = 1.0f;
        return sprite;
    }

    /** The node as an icon, centred in the region it is given. */
    public static Canvas iconNode(Canvas node) {
        return new AlignedWrapper(node);
    }

    /** The icon in the box, scaled to the given size. */
    public static ScaledNode iconOf(Box box, int size) {
        int extent = Math.max(box.width, box.height);
        return new ScaledNode(box, extent > 0 ? (float) size / extent : 1.0f);
    }

    /** The region as a decoration with the given padding on every side. */
    public static InsetWrapper wrapIcon(ThreePartLayout region, int inset) {
        return new InsetWrapper(region, inset, inset, inset, inset);
    }

    public static AlignedWrapper centered(Canvas drawable) {
        return new AlignedWrapper(drawable);
    }

    public static WrappedImage createScrollPane(Canvas canvas) {
        return new WrappedImage(canvas);
    }

    // ---------------------------------------------------------------------------------------------
    // Manual

    /**
     * Starts the game manual: its title and what it is about.
     */
    public static TextBuilder buildGameManual(AppLocale locale, ReleaseInfoWriter info) {
        TextBuilder manual = TextBuilder.createWithText(256, null);
        manual.appendHeading(1, GameBase.translateIn("GameManual[i18n]: Game Manual", locale));
        manual.appendText(GameBase.translateIn("GameManualIntroETC[i18n]: This manual explains the rules and the controls of the game.", locale));
        return manual;
    }

    /**
     * Starts a manual with the given title key.
     */
    public static TextBuilder buildManualSection(AppLocale locale, ReleaseInfo info, String titleKey) {
        TextBuilder manual = TextBuilder.createWithText(256, null);
        manual.appendHeading(1, GameBase.translateIn(titleKey, locale));
        return manual;
    }

    /**
     * Adds where mods are placed and how they are loaded.
     */
    public static void addModdingInfo(TextBuilder manual, AppLocale locale) {
        manual.appendSubheading(GameBase.translateIn("Modding[i18n]: Modding", locale));
        manual.appendText(GameBase.translateIn("ModdingOverviewETC[i18n]: The game can be extended with mods. Mods are loaded at start-up from the {CODE}mods{/CODE} folder of the game's data folder, in alphabetical order; a later mod overrides the data of an earlier one.", locale));
    }

    /**
     * Adds the keyboard input section: one entry for each key line given (null lines are left
     * out), or, when none are given, the shortcuts that are shown to the user.
     */
    public static void addKeyMappings(TextBuilder manual, AppLocale locale, String... keyLines) {
        manual.appendSubheading(GameBase.translateIn("KeyboardInput[i18n]: Keyboard Input", locale));
        manual.appendText(GameBase.translateIn("KeyboardInputOverviewETC[i18n]: The following keyboard shortcuts are given.", locale));
        ObjectList lines = new ObjectList(Math.max(keyLines.length, 16), true);
        if (keyLines.length > 0) {
            for (String line : keyLines) {
                if (line != null) {
                    lines.add(line);
                }
            }
        } else {
            ShortcutRegistry registry = ShortcutRegistry.INSTANCE;
            for (int i = 0; i < registry.shortcuts.size; i++) {
                if (((Boolean) registry.showFlags.get(i)).booleanValue()) {
                    lines.add(((Shortcut) registry.shortcuts.get(i)).describeKey(locale));
                }
            }
        }
        String[] items = new String[lines.size];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) lines.get(i);
        }
        manual.appendList(1, items, 0);
    }

    /**
     * Adds the text decorations that messages and names may use.
     */
    public static void addTextDecorationInfo(TextBuilder manual, AppLocale locale) {
        manual.appendSubheading(GameBase.translateIn("TextDecoration[i18n]: Text Decoration", locale));
        manual.appendText(GameBase.translateIn("TextDecorationOverviewETC[i18n]: Text can be decorated with the following tags.", locale));
        manual.appendList(1, new String[] {
                "{CODE}{BOLD}...{/BOLD}{/CODE}: {BOLD}" + GameBase.translateIn("Bold[i18n]: Bold", locale) + "{/BOLD}",
                "{CODE}{LINE}...{/LINE}{/CODE}: {LINE}" + GameBase.translateIn("Underline[i18n]: Underline", locale) + "{/LINE}",
                "{CODE}{KILL}...{/KILL}{/CODE}: {KILL}" + GameBase.translateIn("Strikethrough[i18n]: Strikethrough", locale) + "{/KILL}",
                "{CODE}{MONO}...{/MONO}{/CODE}: {MONO}" + GameBase.translateIn("Monospace[i18n]: Monospace", locale) + "{/MONO}",
                "{CODE}{CODE}...{/CODE}{/CODE}: {CODE}" + GameBase.translateIn("Code[i18n]: Code", locale) + "{/CODE}",
        }, 0);
    }

    /**
     * Adds the rules that modded content keeps to, under the heading that the caller adds.
     */
    public static void appendRestrictions(TextBuilder manual, AppLocale locale) {
        manual.appendList(1, new String[] {
                GameBase.translateIn("ModdingRestrictionRightsETC[i18n]: Use only content that you made yourself or that you have the right to use.", locale),
                GameBase.translateIn("ModdingRestrictionContentETC[i18n]: Offensive or unlawful content is not allowed and will be removed.", locale),
        }, 0);
    }

    /**
     * Adds the release information of the application: version, team, resources and copyrights.
     */
    public static void addFurtherInformation(TextBuilder manual, AppLocale locale, ReleaseInfoWriter info) {
        manual.appendSubheading(GameBase.translateIn("FurtherInformation[i18n]: Further Information", locale));
        if (info != null) {
            manual.appendAll(info.buildDocument());
        }
    }

    /**
     * Adds the release information that the given release describes.
     */
    public static void addFurtherInformation(TextBuilder manual, AppLocale locale, ReleaseInfo info) {
        manual.appendSubheading(GameBase.translateIn("FurtherInformation[i18n]: Further Information", locale));
        if (info != null) {
            manual.appendText(info.toString());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Text, links and data

    /**
     * Returns the character that stands for a blank of the given width (0 to 255) in the bitmap
     * fonts.
     */
    public static char widthToChar(int width) {
        return (char) (WIDTH_CHAR_BASE + width);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.getDecoder().decode(text);
    }

    public static byte[] decode(String text) {
        return decodeBase64(text);
    }

    public static String encodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Whether the link is a web address, to be opened in the browser.
     */
    public static boolean isWebLink(String url) {
        return isHttpUrl(url);
    }

    /**
     * Opens the link of the button: a web address in the browser, a "mailto:" address in the mail
     * program. A button without a link, or with another scheme, opens nothing.
     */
    public static void showLink(PushButton button) {
        String url = button.actionValue;
        if (isWebLink(url)) {
            ConfigReport.getApp().openUrl(url);
        } else if (url != null && url.startsWith("mailto:")) {
            ConfigReport.getApp().openUrl(url);
        }
    }

    /**
     * The path with a trailing slash when it names a directory and without one when it names a
     * file: "http://host/a" as a directory gives "http://host/a/".
     */
    public static String rewriteScheme(String path, boolean dir) {
        boolean slash = path.endsWith("/");
        if (dir && !slash) {
            return path + "/";
        }
        if (!dir && slash) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static void copyToClipboard(String text) {
        Gdx.app.getClipboard().setContents(text);
    }

    /**
     * Advances every actor of the world by one tick of the owner's step: the cooldown counts down,
     * the finish timer runs, events older than the window expire and, every 20000 ms of turns,
     * the effect counts roll over; then every piece that moves goes one tick of its way
     * (UnitOrders.advance) and every armed piece takes its targets and fires (Gunner).
     */
    public static void tickUnits(game.mission.World world) {
        long step = world.state.ownerInfo.span;
        for (int i = 0; i < world.getUnitCount(); i++) {
            actor.Actor unit = world.getUnit(i);
            unit.tickCooldown();
            unit.advanceFinish(world, step);
            unit.expireEvents(world);
            unit.resetEffectCounts(world);
        }
        // the pieces that move go one tick of their way
        ObjectList moving = world.getPieceList(app.model5.PieceKind.MOV_GIG);
        for (int i = moving.size - 1; i >= 0; i--) {
            ((app.model5.Piece) moving.get(i)).orders.advance(world);
        }
        // the armed pieces take their targets and fire at them (a shot may destroy a piece)
        for (int i = world.getPieceCount() - 1; i >= 0; i--) {
            app.model5.Piece piece = i < world.getPieceCount() ? world.getPiece(i) : null;
            if (piece != null && piece.hasArmament) {
                piece.gunner.acquireTargets(world);
                piece.gunner.updateSlots(world, (int) world.state.owner.elapsed.millis, (int) step, false);
            }
        }
        // an actor with no troops and no marked structures left is out (Goal.validate's DEAD);
        // then the map's goal counts the tick and ranks the actors, and the performance chart
        // takes its sample
        for (int i = 0; i < world.getUnitCount(); i++) {
            actor.Actor unit = world.getUnit(i);
            if (unit.state.isPlayable() && unit.plainCount == 0 && unit.debuffCount == 0)
                unit.setState(game2.GameState.DEAD, world.state.owner.turns);
        }
        world.state.snapshot.shrinkArena(2);
        world.state.cityInfo.record(world);
    }

    /**
     * Looks for the free cell nearest to the target where a piece of the model can land, ring by
     * ring outwards from the target's tile, and puts that cell's position into out; out is cleared
     * when no cell of the map takes the piece. A cell takes it when the map's placement probe finds
     * it placeable for the model and actor (null for any), it is land when onLand is set, it lies in
     * the area (null for any), and no piece other than the given ones (the carrier's own; null for
     * none) stands within radius (in position units, 1024 a tile) of it. Returns the direction from
     * the target to the cell, as an index of CardinalDirection.ALL; 0 on the target's own tile.
     */
    public static int findNearestFreeCell(app.codec.Vec3i out, game.mission.World world, app.model5.Model model,
            ObjectList hosted, app.codec.Vec3i target, int radius, boolean onLand, actor.Actor actor,
            app.arena.Node area) {
        app.arena.MapGrid grid = world.grid;
        int tx = target.xPos >> 10;
        int ty = target.yPos >> 10;
        int clearance = radius >> 10;
        int maxRing = Math.max(grid.width, grid.height);
        for (int ring = 0; ring <= maxRing; ring++) {
            for (int dy = -ring; dy <= ring; dy++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    // Only the ring's border: the cells inside it were tried on earlier rings.
                    if (Math.max(Math.abs(dx), Math.abs(dy)) != ring) continue;
                    app.arena.Cell cell = grid.getCell(tx + dx, ty + dy);
                    if (cell == null || cell.isDeleted() || (onLand && !cell.turf.restrictedB)
                            || (area != null && cell.tagInfo != area)
                            || !grid.probePlacement(model, actor, cell.position).placeable
                            || !isClear(grid, tx + dx, ty + dy, clearance, hosted)) continue;
                    out.set(cell.position.xPos, cell.position.yPos, cell.position.zPos);
                    if (ring == 0) return 0;
                    // The axis with the larger offset names the side: y grows to the south.
                    if (Math.abs(dy) >= Math.abs(dx)) return dy < 0 ? 0 : 2;
                    return dx > 0 ? 1 : 3;
                }
            }
        }
        out.clear();
        return 0;
    }

    /** True when no piece but the given ones stands on a cell within clearance tiles of x, y. */
    private static boolean isClear(app.arena.MapGrid grid, int x, int y, int clearance, ObjectList hosted) {
        for (int dy = -clearance; dy <= clearance; dy++) {
            for (int dx = -clearance; dx <= clearance; dx++) {
                app.arena.Cell cell = grid.getCell(x + dx, y + dy);
                if (cell != null && cell.centerObject != null
                        && (hosted == null || !hosted.contains(cell.centerObject, true))) return false;
            }
        }
        return true;
    }
}
