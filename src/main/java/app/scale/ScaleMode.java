/*
 * Texture scaling modes, each with a lookup label and an i18n description for display. fromLabel
 * maps a stored label back to a mode, and resolveForPlatform narrows the mode when not on desktop.
 */
package app.scale;

import app.config.ConfigReport;
import app.translate.ServiceInfo2;
import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.system.Platform2;
import app.system.Platform;

public enum ScaleMode {
	
	SMOOTH("Smooth", "Smooth[i18n]: Smooth"),
	SMOOTH_MIPMAP("SmoothMipMap", "SmoothMipMap[i18n]: Smooth (MipMap)"),
	PIXELY("Pixely", "Pixely[i18n]: Pixely");
	
	public static final ScaleMode[] VALUES = values();
	
	/**
	 * Matching is exact and case-sensitive, with SMOOTH as the fallback. For example, "Pixely"
	 * gives PIXELY, while "pixely", null or an unknown label gives SMOOTH.
	 */
	public static ScaleMode fromLabel(String label) {
		ScaleMode result = SMOOTH; // default is first entry
		for (int i=0; i<VALUES.length; i++) {
			if (VALUES[i].label.equals(label)) {
				result = VALUES[i];
				break;
			}
		}
		return result;
	}
	
	//----------------------//

	ScaleMode(String initLabel, String initDescription) {
		this.label = initLabel;
		this.description = initDescription;
	}
	
	//----------------------//
	
	public final String label; // key used for lookup (see fromLabel)
	public final String description; // i18n (for display in UI)
	
	public ScaleMode resolveForPlatform() {
		// desktop keeps the mode, other platforms fall back to a supported one
		ServiceInfo2 info = ConfigReport.getApp().getPlatformInfo();
		// With no platform info the spec becomes UNKNOWN; only a DESKTOP family keeps the mode
		// unchanged.
		Platform spec = info != null ? info.platform : Platform.UNKNOWN;
		
		if (spec.family == Platform2.DESKTOP) {
		  return this;
		} else {
			switch (this) {
			case SMOOTH: return SMOOTH;
			// Mipmapping is dropped off desktop.
			case SMOOTH_MIPMAP: return SMOOTH;
			case PIXELY: return PIXELY;
			
			// Reached only if a constant is added without a case here.
			default: throw new ArenaException("Type not implemented: " + this, 0);
			}
		}
	}
	
	@Override
	public final String toString() {
		// Returns localised display text that changes with the locale, so label, not toString, is
		// what fromLabel accepts.
		return ActiveBundle.current.format(description, AppLocale.getCurrent());
	}
	
}
