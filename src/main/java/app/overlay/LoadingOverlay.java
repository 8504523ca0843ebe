package app.overlay;

/**
 * A loading notice that is shown while work runs (a busy label of AbstractFontRenderer.showLoading
 * or Strings.showLoading); the callbacks of the work hide it when it fails or is done.
 */
public interface LoadingOverlay {
	/** Takes the loading notice off the screen. */
	void hideLoading();
}
