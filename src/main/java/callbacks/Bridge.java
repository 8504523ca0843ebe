package callbacks;

/**
 * Links an action to the object it acts for, such as the profile context whose contacts a
 * moderation action changes.
 */
public class Bridge {

	public final Object target;

	public Bridge(Object target) {
		this.target = target;
	}
}
