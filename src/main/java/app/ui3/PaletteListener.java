package app.ui3;

/**
 * Told when the palette or the edit that it shows has changed.
 */
public interface PaletteListener {
	void notifyChanged();
}
