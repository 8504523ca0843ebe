package app.render;

/**
 * A task that the render loop calls once it is idle, between frames.
 */
public interface RenderTask {
	void onIdle();
}
