package app.events;

/**
 * The action that a tag editor holds for its button: invoke runs it when the button is pushed
 * (see app.avatar2.DispatchRunnable).
 */
public interface Tag {

	void invoke();
}
