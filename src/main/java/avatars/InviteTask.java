package avatars;

/**
 * An invitation being sent: once the server has answered, or failed to, finishInvite resends
 * what failed or tells the user that the invitation went out.
 */
public interface InviteTask {

	void finishInvite();
}
