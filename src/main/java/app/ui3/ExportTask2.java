package app.ui3;

import java.nio.charset.StandardCharsets;

import app.Services;
import app.asset.AssetCache;
import app.callbacks.ScreenLauncher;
import app.gameui.Label;
import app.gui.column.Strings;
import app.menu2.ActionCallback;
import app.task.ProgressHandler;
import app.vfs.LocationType;
import app.vfs.VfsFile;
import clipboard.ClipboardHelper;
import locale.AppLocale;
import rtf.TextFormat;

/**
 * The items of the link context menu: kind 0 copies the page of the menu's link widget to the
 * clipboard as plain text, kind 1 saves that text to a file that the user picks.
 */
public final class ExportTask2 implements ActionCallback, ColorsCallback {
    public final int kind;
    public final ContextMenu menu;

    public ExportTask2(ContextMenu menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    /** The page as plain text, or null when the menu has no link page. */
    private String text() {
        if (menu.listener == null || menu.listener.page == null) {
            return null;
        }
        return menu.listener.page.render(TextFormat.TEXT, AppLocale.getCurrent());
    }

    @Override
    public final void onAction() {
        String text = text();
        if (text == null) {
            return;
        }
        switch (kind) {
            case 0:
                ClipboardHelper.copy(text);
                break;
            default:
                ScreenLauncher.openTextPanel(this, Services.storage().resolve(LocationType.STORE_HOME, ""), "page.txt");
                break;
        }
    }

    /** Only the first selected file is used; no selection saves nothing. */
    @Override
    public final void onColors(VfsFile[] files) {
        String text = text();
        if (text != null && files != null && files.length >= 1) {
            Label progress = Strings.progress("saving[i18n]: saving", new StringBuilder(), "...", false);
            AssetCache.loadFromBytes(new ProgressHandler(progress, 1), text.getBytes(StandardCharsets.UTF_8), files[0]);
        }
    }
}
