package app.atlas;

/**
 * The render context that frames are drawn through: DisplayScaler renders into it while it is set,
 * and texture loads flush it before they create a texture of their own.
 */
public final class RenderGlobals {
	/** Null until the platform's renderer is set up; no frame is rendered before that. */
	public static RenderContext context;

	private RenderGlobals() {
	}
}
