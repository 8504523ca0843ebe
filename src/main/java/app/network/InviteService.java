package app.network;

import app.account.UserId;
import app.async.DataCallback;
import app.channel.Channel;

/**
 * Sends invitations to join a clan: a request carries the clan and the invited user, and goes out
 * on the invitation channel of the server's keyed stores.
 */
public final class InviteService {
    public final Channel channel;

    public InviteService(Channel channel) {
        this.channel = channel;
    }

    /** The invitations of one clan. */
    public ClanInvites forClan(UserId clan) {
        return new ClanInvites(this.channel, clan);
    }

    public static final class ClanInvites {
        public final Channel channel;
        public final UserId clan;

        public ClanInvites(Channel channel, UserId clan) {
            this.channel = channel;
            this.clan = clan;
        }

        /** Invites the user to the clan; the answer, or the error, reaches the callback. */
        public void invite(DataCallback callback, UserId user) {
            this.channel.request(callback, new UserId[] {this.clan, user}, false);
        }
    }
}
