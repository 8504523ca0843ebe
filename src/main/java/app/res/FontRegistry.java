package app.res;

import java.nio.charset.StandardCharsets;

import app.backend2.AppFile;
import app.config.ConfigReport;
import app.font.BitmapFont;
import app.font.FontMetrics;
import app.font.TextLayout;
import app.scale.ScaleMode;

/**
 * The font that the game has from its start, before the skin that the boot loads: the gui font
 * (gui/txt.fnt and its image), read at once on first use, on the render thread.
 */
public final class FontRegistry {

	private static FontMetrics font;

	private FontRegistry() {
	}

	public static synchronized FontMetrics getFont() {
		if (font == null) {
			try {
				AppFile fontFile = (AppFile) ConfigReport.getApp().getUserResource("gui/txt.fnt", false);
				AppFile imageFile = (AppFile) ConfigReport.getApp().getUserResource("gui/txt.png", false);
				BitmapFont config = BitmapFont.parse(new String(fontFile.handle.readBytes(), StandardCharsets.UTF_8));
				font = new TextLayout(config, ConfigReport.getApp().createByteTextureDecoder(imageFile.handle.readBytes(), ScaleMode.SMOOTH, null, false));
			} catch (Exception e) {
				throw new IllegalStateException("The gui font can't be read.", e);
			}
		}
		return font;
	}
}
