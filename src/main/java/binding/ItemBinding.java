package binding;

/**
 * What a list row is bound to: up to six related objects (the item, its row, the list screen and
 * so on), read back by the row's callbacks in the roles that each one knows.
 */
public final class ItemBinding {
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;
	public final Object sixth;

	public ItemBinding(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
	}
}
