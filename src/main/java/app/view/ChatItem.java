/*
 * Forwarding view over a ChatScreen. ContactListScreen resets it before putting the row back into
 * its pool.
 */
package app.view;

import app.ui.state.Visibility;
import app.ui2.CachedDelegate;
import icons.ForwardingView;
import icons.ViewBase;

public final class ChatItem extends ForwardingView
{
    public CachedDelegate callback;

    public ChatItem(final ViewBase viewBase) {
        super(viewBase);
    }

    /**
     * Clears the screen's message text and form data and hides the form, so a recycled row shows
     * nothing stale.
     */
    public final void resetContent()
    {
        ((ChatScreen)(BaseScreen)this.target).inputBox.setTarget(null);
        ((ChatScreen)(BaseScreen)this.target).searchBar.setData(null);
        ((ChatScreen)(BaseScreen)this.target).searchBar.setVisibility(Visibility.INVISIBLE_GONE);
    }
}
