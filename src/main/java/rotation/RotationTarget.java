package rotation;

/**
 * What the rotate buttons of the editor's toolbar turn, clockwise or counter-clockwise.
 */
public interface RotationTarget {
}
