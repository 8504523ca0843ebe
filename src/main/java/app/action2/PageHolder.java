package app.action2;

import app.ui11.PageFactory;

/**
 * The page that a dialog is shown for: its callback is the opener's listener, told when the
 * dialog is closed or its purchase is done. Null until the opener sets it.
 */
public final class PageHolder {
   public PageFactory body;
}
