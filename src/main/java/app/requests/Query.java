package app.requests;

/**
 * What the executor of a screen's context is when it answers queries for ratings: the usage
 * tracker, whose result holds the rating source.
 */
public interface Query {
}
