package billing;

import app.collect.ObjectList;

/**
 * The billing details stored for an account, as the payment form is filled from them: the name of
 * the card holder (null when none is stored) and the postal addresses (contact.PostalAddress), of
 * which the form takes the first.
 */
public final class Element {
	public String holderName;
	public ObjectList addresses = new ObjectList(1, true);
}
