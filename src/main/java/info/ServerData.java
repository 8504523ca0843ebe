package info;

/**
 * What the server reports about itself: its title, description, version and status text.
 */
public final class ServerData {
    public String title;
    public String description;
    public String version;
    public String status;
}
