package app.workspace;

/**
 * What an editor works in: the client's component provider and the editor's handler. A pack list
 * loaded for the editor is shown with both.
 */
public final class EditorContext {
	public Object provider;
	public Object handler;
}
