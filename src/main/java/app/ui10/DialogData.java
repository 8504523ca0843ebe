/*
 * Holder with final fields for the six values an AppearanceFactory passes on to a ThumbnailPanel;
 * loading the class first resolves one sound file under the user resource directory.
 */
package app.ui10;

import app.config.ConfigReport;
import app.effects.VariantEffect;
import app.net2.AbstractFileHandle;
import app.pixel.Canvas;
import app.vfs.VfsDirectory;
import app.geometry2.Size;

/**
 * An exception from the static resolve call surfaces as ExceptionInInitializerError on first use,
 * and later uses of the class then fail with NoClassDefFoundError.
 */
public final class DialogData {
	public final VariantEffect source;
	public final Size renderer;
	public final Canvas layerA;
	public final Canvas layerB;
	public final VfsDirectory brushA;
	public final VfsDirectory brushB;


	// Resolves the dialog failure sound when the class is loaded.
	static {
		((AbstractFileHandle) ConfigReport.getApp().getUserResource("xui_custom/", false)).resolve("gfx_dialog_outcome_failure.mp3");
	}

	public DialogData(VariantEffect source, Size renderer, Canvas layerA, Canvas layerB, VfsDirectory brushA, VfsDirectory brushB) {
		this.source = source;
		this.renderer = renderer;
		this.layerA = layerA;
		this.layerB = layerB;
		this.brushA = brushA;
		this.brushB = brushB;
	}

}
