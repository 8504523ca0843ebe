/*
 * Shows the admin terminal in a centered popup titled "Terminal". The constructor fetches the
 * TerminalScreen registered under TERMINAL_KEY, wraps it in a SettingsPanel and points the
 * screen's refreshListener at that panel. drawTo records two static AbstractFontRenderer flags
 * into savedFlagX and savedFlagY, overrides them, and then places the window.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class TerminalWindow extends ViewBase {

    public final SettingsPanel scrollContent;
    public final PopupWidget window;
    public boolean savedFlagX;
    public boolean savedFlagY;

    public TerminalWindow(IconLinkResolver parent) {
        super(parent);
        TerminalScreen terminal = (TerminalScreen) parent.getIcon(TerminalScreen.TERMINAL_KEY);
        SettingsPanel panel = new SettingsPanel(terminal, 3);
        terminal.refreshListener = new GuideTask(panel, 10);
        // The callback is cleared here, whereas AdminControllerScreen sets one on its own
        // SettingsPanel.
        panel.callback = null;
        scrollContent = panel;
        PopupWidget dialog = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).windowStyle(), null, null, null);
        window = dialog;
        dialog.label = "Terminal";
        dialog.setContentView(GameBase.inset(20, 520, 0, scrollContent));
        dialog.listener = new GuideTask(this, 12);
    }

    @Override
    public final void drawTo(Widget stage, int x, int y) {
        // The prior values are kept on this instance before dialogOpen is cleared and manualLoaded
        // is set true; these two fields are the only place they are held.
        savedFlagX = AbstractFontRenderer.dialogOpen;
        savedFlagY = AbstractFontRenderer.manualLoaded;
        AbstractFontRenderer.dialogOpen = false;
        AbstractFontRenderer.manualLoaded = true;
        stage.placeCentered(this.window);
    }

    public static final ComponentFactory WINDOW_KEY = new ComponentFactory(19);
}
