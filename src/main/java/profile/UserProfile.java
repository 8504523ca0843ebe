/*
 * Plain record of a user's name, display name, avatar URL and status text.
 */
package profile;

public final class UserProfile {
    public String username;
    public String displayName;
    public String avatarUrl;
    public String status;
}
