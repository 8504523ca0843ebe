package editor;

/**
 * Reference to the page that listens to an editor dialog; the dialog hands its results to the
 * page that is current on the target when the result arrives.
 */
public final class ListenerRef {

	public Object target;

	public ListenerRef(Object target) {
		this.target = target;
	}
}
