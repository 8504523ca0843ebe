package app.task;

/**
 * What the server tells about itself for the info screen: user name, display name, avatar URL and
 * status, each as sent ("&lt;missing&gt;" when it could not be had).
 */
public final class ServerInfo {
    public String username;
    public String displayName;
    public String avatarUrl;
    public String status;
}
