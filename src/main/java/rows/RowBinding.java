package rows;

/**
 * What a row of a picker or shop is bound to: the screen that hosts it (whose popup closes when
 * the row is chosen) and the row's payload, such as the link it opens or the exchange rates its
 * prices are given in.
 */
public final class RowBinding {
	public final Object host;
	public final Object payload;

	public RowBinding(Object host, Object payload) {
		this.host = host;
		this.payload = payload;
	}
}
