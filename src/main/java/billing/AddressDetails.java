package billing;

import app.locale.Country;

/**
 * The street address of a billing contact, field by field as the address form shows it; any field
 * may be null.
 */
public final class AddressDetails {
	public String street;
	public String houseNumber;
	public String postalCode;
	public String city;
	public Country country;
}
