/*
 * Input field for the admin terminal whose behavior depends on a mode fixed at construction. Modes
 * 1 to 5 report themselves as single-line, while any other mode keeps the base class's answer.
 * Mode 0, which TerminalScreen uses, also flattens clipboard text before pasting.
 */
package app.task;

import clipboard.ClipboardHelper;
import app.advice.InputStyleBase;
import app.config.ConfigReport;
import app.system.DataFlavor;
import app.system.Transferable;
import app.ui8.ItemButton;
import text.markup.StringUtils;

public final class TerminalField extends ItemButton {

    public final int mode;

    public TerminalField(InputStyleBase style, int value, int mode) {
        super(style, value);
        this.mode = mode;
    }

    public TerminalField(InputStyleBase style, Object value, int mode) {
        super(style, value);
        this.mode = mode;
    }

    @Override
    public boolean isMultiLine() {
        switch (mode) {
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return false;
            default:
                return super.isMultiLine();
        }
    }

    @Override
    public void pasteFromClipboard() {
        switch (mode) {
            case 0: {
                // Collapse multi-line clipboard text into one line before pasting
                Transferable contents = ConfigReport.getApp().getClipboard().getContents();
                String text;
                if (contents != null) {
                    text = (String) contents.getTransferData(DataFlavor.TEXT_FLAVOR);
                } else {
                    text = null;
                }
                if (text != null) {
                    String singleLine = StringUtils.replaceChar(text.trim(), '\n', ' ');
                    ClipboardHelper.copy(singleLine);
                }
                super.pasteFromClipboard();
                return;
            }
            default:
                super.pasteFromClipboard();
                return;
        }
    }
}
