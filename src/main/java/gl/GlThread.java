package gl;

/**
 * Marks the thread that owns the GL context; the config report hands it to font loading so that
 * textures are made where the context lives.
 */
public final class GlThread {
}
