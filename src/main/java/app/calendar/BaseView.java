/*
 * Abstract view base that adds a single abstract hook, bindItem, which each subclass uses to take
 * in a provider, an open state and an index.
 */
package app.calendar;

import app.daemon.ComponentProvider;
import icons.ViewBase;

public abstract class BaseView extends ViewBase
{
    public static final Message ID = new Message(2);

    public BaseView(Object iconLink)
    {
        super(iconLink);
    }

    public abstract void bindItem(ComponentProvider componentProvider, OpenState openState, int index);
}
