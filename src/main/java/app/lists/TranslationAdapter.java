package app.lists;

/**
 * Ties a translation screen to the view that shows it (source) and to where its translations come
 * from (target), the way the screen's translate button ties it to its progress key. The kind names
 * the page that made it: 12 is the translation page of the main menu; flag is kept for the page.
 */
public final class TranslationAdapter {
	public final int kind;
	public final Object source;
	public final Object target;
	public final boolean flag;

	public TranslationAdapter(int kind, Object source, Object target, boolean flag) {
		this.kind = kind;
		this.source = source;
		this.target = target;
		this.flag = flag;
	}
}
