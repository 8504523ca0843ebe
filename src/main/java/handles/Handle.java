package handles;

/**
 * What an editor model exposes as its target and a member editor dispatches through; list rows
 * are compared as handles.
 */
public interface Handle {
}
