package app.lists;

/**
 * A source of the rows that a list menu shows; the receiver casts it to the catalog it expects.
 */
public interface ListSource {
}
