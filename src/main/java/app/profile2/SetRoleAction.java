/*
 * Submits a user search of a fixed type on the given screen when its toggle turns off. The kind
 * chosen at construction picks peer or clan, and submitSearch receives the screen explicitly.
 */
package app.profile2;

import app.ui8.StateListenerAdapter;
import app.account.UserType;

public final class SetRoleAction extends StateListenerAdapter
{

	public final int kind;
	public final UserSearchScreen screen;

	public SetRoleAction( UserSearchScreen screen, int kind )
	{
		this.kind = kind;
		this.screen = screen;
	}
	@Override
	public final void onToggleOff()
	{
		// kind 0 searches peers, every other kind searches clans
		switch ( kind )
		{
			case 0:
			{
				UserType role = UserType.PEER;
				UserSearchScreen.submitSearch( screen, role );
				break;
			}
			default:
			{
				UserType role = UserType.CLAN;
				UserSearchScreen.submitSearch( screen, role );
				break;
			}
		}
	}

}
