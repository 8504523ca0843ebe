package app.avatar2;

/**
 * A profile update on its way to the server: the services it runs in (context), the account that
 * is updated, the nickname that it sets and the completion that runs once the update is stored.
 */
public final class ProfileUpdateTask {
    public final Object context;
    public final Object account;
    public final Object nickname;
    public final Object done;

    public ProfileUpdateTask(Object context, Object account, Object nickname, Object done) {
        this.context = context;
        this.account = account;
        this.nickname = nickname;
        this.done = done;
    }
}
