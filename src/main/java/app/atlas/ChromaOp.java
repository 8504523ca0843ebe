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

	/** The declarations that every fragment shader starts with: the varyings of the vertex shader and the texture. */
	private static final String HEAD = "#ifdef GL_ES\n  precision mediump float;\n#endif\n"
			+ "varying vec2 v_tex_uv;\nvarying vec4 v_col;\nuniform sampler2D s_tex;\n";

	/**
	 * The operations of the blend modes, by {@link app.graphics.BlendMode#index}: DEF and
	 * DEF_PMUL_ALPHA_DISABLED tint the texture with the vertex colour, SAT scales the saturation
	 * (u_val), HSB shifts hue, saturation, brightness and alpha (u_hsb), COL blends towards a
	 * colour (u_rgb) by u_val, RIM draws the outline of the texture's alpha u_val texels wide
	 * (u_tex_wh), and SDF, CDF and MDF draw a distance field (one channel chosen by u_sel, or the
	 * median of three) with the edge softness u_val.
	 */
	public static final ChromaOp[] MODES = {
			new ChromaOp(HEAD + "void main() { gl_FragColor = texture2D(s_tex, v_tex_uv) * v_col; }\n",
					false, false, false, false, false),
			new ChromaOp(HEAD + "void main() { vec4 c = texture2D(s_tex, v_tex_uv) * v_col; gl_FragColor = vec4(c.rgb * c.a, c.a); }\n",
					false, false, false, false, false),
			new ChromaOp(HEAD + "uniform float u_val;\nvoid main() { vec4 c = texture2D(s_tex, v_tex_uv) * v_col;"
					+ " float g = dot(c.rgb, vec3(0.299, 0.587, 0.114)); gl_FragColor = vec4(mix(vec3(g), c.rgb, u_val), c.a); }\n",
					false, true, false, false, false),
			new ChromaOp(HEAD + "uniform vec4 u_hsb;\nvoid main() { vec4 c = texture2D(s_tex, v_tex_uv) * v_col;"
					+ " vec4 k = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);"
					+ " vec4 p = mix(vec4(c.bg, k.wz), vec4(c.gb, k.xy), step(c.b, c.g));"
					+ " vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));"
					+ " float d = q.x - min(q.w, q.y);"
					+ " vec3 hsv = vec3(abs(q.z + (q.w - q.y) / (6.0 * d + 1.0e-10)), d / (q.x + 1.0e-10), q.x);"
					+ " hsv = vec3(fract(hsv.x + u_hsb.x), clamp(hsv.y + u_hsb.y, 0.0, 1.0), clamp(hsv.z + u_hsb.z, 0.0, 1.0));"
					+ " vec3 rgb = hsv.z * mix(vec3(1.0), clamp(abs(fract(hsv.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0) - 1.0, 0.0, 1.0), hsv.y);"
					+ " gl_FragColor = vec4(rgb, clamp(c.a + u_hsb.w, 0.0, 1.0)); }\n",
					false, false, true, false, false),
			new ChromaOp(HEAD + "uniform float u_val;\nuniform vec4 u_rgb;\nvoid main() { vec4 c = texture2D(s_tex, v_tex_uv) * v_col;"
					+ " gl_FragColor = vec4(mix(c.rgb, u_rgb.rgb * c.a, u_rgb.a), c.a); }\n",
					false, true, false, true, false),
			new ChromaOp(HEAD + "uniform float u_val;\nuniform vec2 u_tex_wh;\nvoid main() { vec2 o = u_val / u_tex_wh;"
					+ " float a = max(max(texture2D(s_tex, v_tex_uv + vec2(o.x, 0.0)).a, texture2D(s_tex, v_tex_uv - vec2(o.x, 0.0)).a),"
					+ " max(texture2D(s_tex, v_tex_uv + vec2(0.0, o.y)).a, texture2D(s_tex, v_tex_uv - vec2(0.0, o.y)).a));"
					+ " gl_FragColor = v_col * (a * (1.0 - texture2D(s_tex, v_tex_uv).a)); }\n",
					true, true, false, false, false),
			new ChromaOp(HEAD + "uniform int u_sel;\nuniform float u_val;\nvoid main() { vec4 t = texture2D(s_tex, v_tex_uv);"
					+ " float d = u_sel == 0 ? t.r : u_sel == 1 ? t.g : u_sel == 2 ? t.b : t.a;"
					+ " gl_FragColor = v_col * smoothstep(0.5 - u_val, 0.5 + u_val, d); }\n",
					false, true, false, false, true),
			new ChromaOp(HEAD + "uniform int u_sel;\nuniform float u_val;\nvoid main() { vec4 t = texture2D(s_tex, v_tex_uv);"
					+ " float d = u_sel == 0 ? t.r : u_sel == 1 ? t.g : u_sel == 2 ? t.b : t.a;"
					+ " gl_FragColor = vec4(v_col.rgb * t.rgb, v_col.a * smoothstep(0.5 - u_val, 0.5 + u_val, d)); }\n",
					false, true, false, false, true),
			new ChromaOp(HEAD + "uniform int u_sel;\nuniform float u_val;\nvoid main() { vec3 t = texture2D(s_tex, v_tex_uv).rgb;"
					+ " float d = max(min(t.r, t.g), min(max(t.r, t.g), t.b));"
					+ " gl_FragColor = v_col * smoothstep(0.5 - u_val, 0.5 + u_val, d); }\n",
					false, true, false, false, true) };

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
