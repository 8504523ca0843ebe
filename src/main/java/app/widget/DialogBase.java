package app.widget;

import app.menu2.ClickListener;

/**
 * A titled panel that subclasses fill, told when it stops showing and when the user dismisses it
 * by its key.
 */
public abstract class DialogBase extends BasePanel implements ClickListener {

    public DialogBase() {
        this.listener = this;
    }

    /** Called each time the dialog stops showing. */
    public void onHide() {
    }

    /** Called when the user dismisses the dialog by its key, after it stopped showing. */
    public void onDismiss() {
    }

    @Override
    public void deactivate2() {
        super.deactivate2();
        onHide();
    }

    @Override
    public final void onClick() {
        onDismiss();
    }
}
