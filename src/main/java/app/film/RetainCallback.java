package app.film;

/**
 * A {@link RetainListener} handed to {@link PictBase#retainWith(RetainCallback)}, which retains
 * with the pict's default hints.
 */
public interface RetainCallback extends RetainListener {
}
