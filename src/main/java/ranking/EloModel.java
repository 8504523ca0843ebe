package ranking;

/**
 * What a live ranking list shows its rows from.
 */
public interface EloModel {
}
