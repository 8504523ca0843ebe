package app.lifecycle;

import app.film.RetainListener;

/**
 * The party that retains a film or pict; it is told, as a RetainListener, when the retained
 * drawable is built or why it could not be.
 */
public interface Owner extends RetainListener {
}
