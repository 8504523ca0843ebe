package app.crash;

/**
 * Opens the links of a rich-text page that the page does not handle itself.
 */
public interface LinkHandler {

	void openLink(String url);
}
