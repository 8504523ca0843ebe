package app.avatar2;

import app.avatar.Feature;
import app.model4.InsetWidget;
import widget.Element;

/**
 * One entry of the avatar selection screen: the view of a feature together with that feature, so
 * that the screen can hide the entries that do not match the chosen breed and style.
 */
public final class ScreenState extends InsetWidget {

    /**
     * The feature this entry shows.
     */
    public final Feature state;

    public ScreenState(Element view, Feature state) {
        super(view);
        this.state = state;
    }
}
