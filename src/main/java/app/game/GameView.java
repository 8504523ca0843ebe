package app.game;

import app.account.UserId;
import app.film.Picture;
import app.roles.Role;
import app.wall.CacheEntry;
import games.GameInfo;

/**
 * A listed game as the signed-in user sees it: the game's info, the user's role in it, its
 * members, its avatar and its wall.
 */
public final class GameView {

    public final GameInfo info;
    private final Role role;
    private final UserId[] members;
    private final Picture smallAvatar;
    private final Picture largeAvatar;
    private final CacheEntry wall;

    public GameView(GameInfo info, Role role, UserId[] members, Picture smallAvatar, Picture largeAvatar, CacheEntry wall) {
        this.info = info;
        this.role = role;
        this.members = members;
        this.smallAvatar = smallAvatar;
        this.largeAvatar = largeAvatar;
        this.wall = wall;
    }

    /**
     * Returns the signed-in user's role in this game.
     */
    public Role role() {
        return this.role;
    }

    /**
     * Returns the users that play in this game.
     */
    public UserId[] members() {
        return this.members;
    }

    /**
     * Returns the game's avatar in the large or the small size.
     */
    public Picture avatar(boolean large) {
        return large ? this.largeAvatar : this.smallAvatar;
    }

    /**
     * Returns the cache entry of the game's wall.
     */
    public CacheEntry wall() {
        return this.wall;
    }
}
