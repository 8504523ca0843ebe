package pools;

import java.util.HashMap;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import icons.Icons;

/**
 * Views that are built once per type and handed out again on every later request, so a caller
 * that obtains one sets all of its fields anew.
 */
public final class Pools {

	/** The pool the screens share. */
	public static final Pools shared = new Pools();

	/** The shared pool under the name that the download screens use. */
	public static final Pools DEFAULT = shared;

	private final HashMap<AbstractFontRenderer, ForwardingHandle> views = new HashMap<>();

	/**
	 * The pooled view of the type; the first request builds it through the icon resolver.
	 */
	public synchronized ForwardingHandle obtain(AbstractFontRenderer type) {
		ForwardingHandle view = views.get(type);
		if (view == null) {
			view = Icons.DEFAULT.getIcon(type);
			views.put(type, view);
		}
		return view;
	}
}
