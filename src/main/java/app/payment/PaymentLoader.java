package app.payment;

/**
 * The payment step that the checks before a paid game hand on to: it gets the pair of the
 * product lookup and the loaded players, or the failure of any step before it.
 */
public interface PaymentLoader {

	void onSuccess(Object result);

	void onFailure(Exception error);
}
