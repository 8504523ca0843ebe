/*
 * Reacts to a string value by revealing the whole container and taking the button out of view; the
 * received value itself is never read.
 */
package app.ui12;

import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.ui.state.Visibility;
import app.ui8.StringListener;

// Shows every child of the container and hides the button.
public final class ButtonVisibilityListener implements StringListener {

    public ButtonVisibilityListener(LinearLayout elasticBox, AlignedWidget button, int mode) {
        super();
        this.mode = mode;
        this.container = elasticBox;
        this.button = button;
    }

    @Override
    public final void onValue(final String value) {
        // Either value of mode leads to the same steps, so mode changes nothing about the result
        // here.
        int myNum = this.mode;
        if (myNum == 0) {
            // The loop rereads children.count on each pass, so it covers exactly the children
            // present when the value arrives; an empty container leaves only the button change.
            for (int count = 0; count < this.container.children.count; count++) {
                this.container.getChild(count).setVisibility(Visibility.VISIBLE);
            }
            this.button.setVisibility(Visibility.INVISIBLE_GONE);
        } else {
            for (int count = 0; count < this.container.children.count; count++) {
                this.container.getChild(count).setVisibility(Visibility.VISIBLE);
            }
            this.button.setVisibility(Visibility.INVISIBLE_GONE);
        }
    }

    public final LinearLayout container;

    public final AlignedWidget button;

    public final int mode;
}
