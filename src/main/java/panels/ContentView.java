package panels;

/**
 * A view of content that can change under it, such as a list of maps: refresh shows the content as
 * it is now.
 */
public interface ContentView {
    void refresh();
}
