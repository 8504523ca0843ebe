package app.atlas;

import app.util.ArrayUtils;
import app.color.ColorUtils;
import app.color.HsbaAdjust;
import app.graphics.BlendMode;

/**
 * Shader state of a batch: shader type and its parameters.
 * Used to detect state changes between draws.
 */
public final class RenderState {



	//----------------------------------------------------------------
	// FIELDS

	/** The current render mode */
	public BlendMode type;
	/** Numerical parameter passed to the shader */
	public float param;
	/** Packed ARGB color parameter */
	public int colorArgb;
	/** Color adjustment passed as a four-component uniform */
	public HsbaAdjust color;
	/** Selection index; negative values fall back to the numerical parameter */
	public int textureUnit;

	//----------------------------------------------------------------
	// LIFECYCLE

	public RenderState() {
		this.type = null;
		this.param = 0f;
		this.colorArgb = 0;
		this.color = null;
		this.textureUnit = -1;
	}

	//----------------------------------------------------------------
	// ACCESSORS

	public final boolean matches(RenderState other) {
		// A differing type never matches. Otherwise only the parameters the type's shader uses are
		// compared.
		if (this.type != other.type) {
			return false;
		}
		// Matching on a null type throws, so type must be set before matches is called.
		switch (this.type.ordinal()) {
		case 2:
			return this.param == other.param;
		case 3:
			return ArrayUtils.equalsNullSafe(this.color, other.color);
		case 4:
			return this.param == other.param && this.colorArgb == other.colorArgb;
		case 5:
			return this.param == other.param;
		case 6:
		case 7:
			// A negative textureUnit falls back to comparing param, as in applyState.
			return this.textureUnit == other.textureUnit && (this.textureUnit >= 0 || this.param == other.param);
		}
		// Types with no parameters always match once the types are equal.
		return true;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof RenderState) {
			return this.matches((RenderState) obj);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Only type is hashed, which stays consistent with equals because equal states share a
		// type.
		return this.type == null ? 0 : this.type.hashCode();
	}

	@Override
	public final String toString() {
		return this.type + " (para=" + this.param + ", paraRGB=" + ColorUtils.toHexString(this.colorArgb, true, true)
				+ ")";
	}
}
