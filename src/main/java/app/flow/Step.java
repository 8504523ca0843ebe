package app.flow;

/**
 * A step of a flow that runs when its turn comes.
 */
public interface Step {

	void run2();
}
