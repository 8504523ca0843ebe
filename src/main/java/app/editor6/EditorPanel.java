package app.editor6;

import app.awards.ScreenController;
import app.editor5.ContentHolder;
import app.profile2.ViewCallback;
import app.profile2.ViewFactory;
import app.ui3.SwitchablePanel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The drawing editor screen: the menu bar above the tool views and the canvas. The parts are put
 * in by the screen that opens the editor; the timeline controller holds them and decides which
 * of them is shown for the current content.
 */
public final class EditorPanel extends ViewBase {
    public static final ViewFactory FACTORY = new ViewFactory(30);

    /** The content being edited; the menu bar works on the same holder. */
    public ContentHolder content;
    public ViewCallback menuCallback;
    public ScreenController menuController;
    public MapInfoView paneView;
    public MapInfoView zoomView;
    public MapInfoView settingsView;
    public MapInfoView transformView;
    public MapInfoView balloonView;
    public MapInfoView canvasView;
    public SwitchablePanel switcher;
    public TimelineController timeline;
    /** The slot of the value that the editor's open dialog is waiting on. */
    public final SlotHolder slotHolder = new SlotHolder();

    public EditorPanel(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return this.timeline;
    }
}
