package app.atlas;

/**
 * A colour operation of the batch renderer: the source of its fragment shader and which of the
 * optional uniforms (u_tex_wh, u_val, u_hsb, u_rgb, u_sel) that shader declares; see
 * {@link ShaderProgram}.
 */
public final class ChromaOp {
	public final String fragmentSource;
	public final boolean hasTexSize;
	public final boolean hasValue;
	public final boolean hasHsb;
	public final boolean hasRgb;
	public final boolean hasSelect;

	public ChromaOp(final String fragmentSource, final boolean hasTexSize, final boolean hasValue,
			final boolean hasHsb, final boolean hasRgb, final boolean hasSelect) {
		this.fragmentSource = fragmentSource;
		this.hasTexSize = hasTexSize;
		this.hasValue = hasValue;
		this.hasHsb = hasHsb;
		this.hasRgb = hasRgb;
		this.hasSelect = hasSelect;
	}
}
