package game.assets;

/**
 * Where the app keeps its asset banks; defaultHolder holds the bank that is installed.
 */
public final class Banks {
	public static final BankHolder defaultHolder = new BankHolder() {
	};

	private Banks() {
	}
}
