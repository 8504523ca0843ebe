package app.ui11;

/**
 * The opener's listener of an account page (PageFactory.openAccount), kept as the page's callback.
 */
public interface AccountCallback {
}
