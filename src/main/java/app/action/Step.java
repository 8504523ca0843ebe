package app.action;

/**
 * A step of a flow that does its work when it is executed.
 */
public interface Step {

    void execute();
}
