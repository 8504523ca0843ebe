/*
 * Captures the arguments for an alert dialog and, when run as a node group task, passes them
 * unchanged to AbstractFontRenderer.openAlertDialog.
 */
package app.gameui;

import app.editor.AbstractFontRenderer;
import markup.TextBuilder;
import task.NodeGroup;
import app.ui.state.MessageType;

public final class DialogRunner extends NodeGroup {

  public final boolean cancelable;
  public final MessageType style;
  public final CharSequence title;
  public final TextBuilder palette;
  public final Callback listener;
  public final CharSequence[] options;

  public DialogRunner(boolean cancelable, MessageType style, CharSequence title, TextBuilder palette, Callback listener, CharSequence[] options) {
    super();
    this.cancelable = cancelable;
    this.style = style;
    this.title = title;
    this.palette = palette;
    this.listener = listener;
    this.options = options;
  }

  @Override
  public final void run() {
    // All fields are final and set in the constructor, so every run opens a dialog with the same
    // title, options, palette and listener.
    AbstractFontRenderer.openAlertDialog(cancelable, style, title, palette, listener, options);
  }
}
