package notification;

/**
 * Utility class for getting {@code android.os.SystemProperties} reflection {@link Class}es.
 * 
 */
public abstract class SystemPropertiesLoader {
	
	/** The android.os.SystemProperties class, or <code>null</code> if it cannot be retrieved. */
	public static final Class systemPropertiesClass;
	
	static {
		// Looked up once at class load; callers must check for null.
		Class c;
		try {
			c = Class.forName("android.os.SystemProperties");
		}
		catch (ClassNotFoundException e) {
			c = null;
		}
		systemPropertiesClass = c;
	}
}
