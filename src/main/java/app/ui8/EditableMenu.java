/*
 * Key handling for a menu that edits the text in a TextEditor's builder. Printable characters are
 * inserted. Ctrl with C or X copies the whole text to the clipboard, and X then clears it. Ctrl
 * with V inserts the trimmed clipboard text. Closing the menu empties the text, and each edit is
 * followed by relayout and requestLayout on the editor.
 */
package app.ui8;

import clipboard.ClipboardHelper;
import app.config.ConfigReport;
import app.shortcuts.KeyCode;
import app.system.DataFlavor;
import app.system.Transferable;
import app.ui3.MultiListener;

public final class EditableMenu extends TabController {
  public final TextEditor editor;
  public EditableMenu(TextEditor owner, TextEditor editorLabel, int capacity) { this.editor = owner; super(editorLabel, capacity); }
  @Override public final void close() {
    super.close();
    // Setting length to 0 empties the builder without replacing it.
    this.editor.builder.length = 0;
    this.editor.relayout();
    this.editor.requestLayout();
  }
  @Override public final boolean dispatchKeyTyped(MultiListener ie, char key) {

    // Codes below 32, and 127, are control characters and fall through to the superclass.
    if(key >= 32 && key != 127) {
      // Ctrl with A, C, V or X inserts nothing here but is still consumed, which leaves the action
      // to dispatchEvent.
      if(ie.isCtrlDown() && (key == 'a' || key == 'A' || key == 'c' || key == 'C' || key == 'v' || key == 'V' || key == 'x' || key == 'X')) ;else
        this.editor.insertChar(key);

      return true;
    }
    return super.dispatchKeyTyped(ie, key);
  }


  @Override public final boolean dispatchEvent(MultiListener ie, KeyCode key, boolean in) {
    boolean handle = false;
    String cb;
    // Only the press (in true) acts; the release of a handled combination is still consumed, so it
    // never reaches the superclass.
    switch(key.ordinal()) {
      case 4: // 'c'
      case 25: // 'x'
        if(ie.isCtrlDown()) {
          if(in) {
            if(this.editor.builder != null) ClipboardHelper.copy(this.editor.builder.toString());
            // Cut is a copy followed by clearing the whole text, not a selection.
            if(key.ordinal() == 25) {
              this.editor.builder.length = 0;
              this.editor.relayout();
              this.editor.requestLayout();
            }
          }
          handle = true;
        }break;
      case 23: // 'v'
        if(ie.isCtrlDown() && ConfigReport.getApp().getClipboard().supports(DataFlavor.TEXT_FLAVOR)) {
          if(in) {
            Transferable contents = ConfigReport.getApp().getClipboard().getContents();
            // If the clipboard has no contents or no text, null is passed to insertString;
            // otherwise the text is trimmed first.
            this.editor.insertString(((cb = contents != null ? (String)contents.getTransferData(DataFlavor.TEXT_FLAVOR) : null) != null ? cb.trim() : null));
          }
          handle = true;
        }break;
      case 85:
        handle = true;
        break;
      case 86:
        // Removes the last character only when there is one; the key is consumed even on empty
        // text.
        if(in && this.editor.builder.length > 0) {
          this.editor.builder.deleteAt(this.editor.builder.length - 1);
          this.editor.relayout();
          this.editor.requestLayout();
        }

        handle = true;
    }
    // unhandled printable keys without modifiers are consumed as well
    if(handle || !ie.isCtrlDown() && !ie.isAltDown() && key.printable) return true;
    return super.dispatchEvent(ie, key, in);
  }
}
