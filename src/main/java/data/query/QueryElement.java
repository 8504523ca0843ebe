package data.query;

/**
 * One part of a query: a condition flag, a value bound under a key, or the check of a statement's
 * columns.
 */
public interface QueryElement {
}
