package actor;

/**
 * The camera that draws a scene for one actor: its vision of the map, or the
 * {@link NullRenderer} where there is no actor.
 */
public interface Renderer extends Camera {
}
