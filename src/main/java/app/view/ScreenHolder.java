/*
 * Holds one FriendSelectScreen, fixed at construction.
 */
package app.view;

public final class ScreenHolder
{
    public final FriendSelectScreen screen;

    public ScreenHolder(final FriendSelectScreen friendSelectScreen)
    {
        this.screen = friendSelectScreen;
    }
}
