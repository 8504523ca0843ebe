package app.chat;

import app.model4.AlignedWidget;
import app.profile.Profile;
import app.ui2.ChatTab;

/**
 * One page of the chat panel: the view of a channel, shown for the profile of the user, under its
 * tab. The listener runs when the page is chosen.
 */
public final class ChannelPage extends AlignedWidget {
    public final ChatChannelView view;
    public final Profile profile;
    public ChatTab tab;
    public Runnable listener;

    public ChannelPage(ChatChannelView view, Profile profile) {
        super(view.getTarget());
        this.view = view;
        this.profile = profile;
        this.tab = ChatTab.MAIN;
    }
}
