package app.editor6;

import app.editor5.AssemblyContent;
import app.editor5.ImageEditor;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.model4.PaddedWidget;
import app.task.ViewBinder;
import app.ui.state.Visibility;
import widget.Element;

/**
 * The editor's column: the menu bar on top and the work area below it. Each frame it shows the
 * drawing sidebar while an image is edited and the maker panel while an assembly is edited; with
 * no content both are hidden.
 */
public final class TimelineController extends GameSettingsMenu {
    public final EditorPanel editor;
    public final ViewBinder makerBinder;
    public final GameSettingsMenu sidebar;
    public final PaddedWidget canvasArea;

    public TimelineController(EditorPanel editor, Element[] rows, ViewBinder makerBinder, GameSettingsMenu sidebar,
            PaddedWidget canvasArea) {
        // The menu bar keeps its height and the work area takes the rest.
        super(".-", rows, 1);
        this.editor = editor;
        this.makerBinder = makerBinder;
        this.sidebar = sidebar;
        this.canvasArea = canvasArea;
    }

    @Override
    public void update(Clock clock) {
        Object current = this.editor.content != null ? this.editor.content.content : null;
        this.sidebar.setVisibility(current instanceof ImageEditor ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        this.makerBinder.setVisibility(current instanceof AssemblyContent ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        super.update(clock);
    }
}
