package app.coroutine2;

/**
 * A dispatcher that brings its own support for delays; a dispatcher without it falls back on the
 * default one (see {@link t_2}).
 */
public interface u {
}
