/*
 * Postal address record built by create, with helpers that split the name into given and family
 * parts. toString joins the fields that are set into one comma-separated line. The country is
 * copied into the billing details object at creation, and its display name is localized from the
 * country's name key.
 */
package contact;

import app.backend.BackendRegistry;
import app.codec.TypedValueSerializer;
import app.collect.TextBuilder;
import app.locale.Country;

public final class PostalAddress {
    public final static TypedValueSerializer TYPE_ID = new TypedValueSerializer(6);

    public String name;
    public String companyName;
    public String addressLine1;
    public String addressLine2;
    public String postalCode;
    public String city;
    public String state;
    public Country country;
    /** The address field by field, as the billing form shows it. */
    public billing.AddressDetails details = new billing.AddressDetails();

    public static PostalAddress create(Country country, String state, String city, String postalCode, String name, String companyName) {
        PostalAddress address = new PostalAddress();
        address.name = name;
        address.companyName = companyName;
        // Both street lines start null, since create has no parameters for them.
        address.addressLine1 = null;
        address.addressLine2 = null;
        address.postalCode = postalCode;
        address.city = city;
        address.state = state;
        address.country = country;
        address.details.country = country;
        return address;
    }

    /** The name's leading words, before its last one; null without a name or with a single word. */
    public final app.release.TextValue givenName() {
        // Uses lastIndexOf on the trimmed name: "Ada King Lovelace" gives split 8 and "Ada King",
        // and a single word gives -1 and null.
        int split = name != null ? name.trim().lastIndexOf(' ') : -1;
        return split > 0 ? new app.release.TextValue(name.trim().substring(0, split).trim()) : null;
    }

    /** The name's last word; null without a name. */
    public final app.release.TextValue familyName() {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String trimmed = name.trim();
        // A single-word name returns the whole word; "Ada King Lovelace" gives "Lovelace".
        return new app.release.TextValue(trimmed.substring(trimmed.lastIndexOf(' ') + 1));
    }

    @Override
    public final String toString() {
        // i records whether a separator is needed before the country. It stays 1 when a state was
        // written, because needsComma is not updated in that branch.
        int i = 1;
        TextBuilder b = new TextBuilder(128);
        boolean needsComma;
        String countryName;
        if (name != null) {
            b.append(name);
            needsComma = true;
        } else {
            needsComma = false;
        }

        // Fields are tested only for null, so an empty string still adds a separator.
        if (companyName != null) {
            if (needsComma) {
                b.append(", ");
            }
            b.append(companyName);
            needsComma = true;
        }

        if (addressLine1 != null) {
            if (needsComma) {
                b.append(", ");
            }
            b.append(addressLine1);
            needsComma = true;
        }

        if (addressLine2 != null) {
            if (needsComma) {
                b.append(", ");
            }
            b.append(addressLine2);
            needsComma = true;
        }

        if (postalCode != null) {
            if (needsComma) {
                b.append(", ");
            }
            b.append(postalCode);
            needsComma = true;
        }

        if (city != null) {
            if (needsComma) {
                b.append(", ");
            }
            b.append(city);
            needsComma = true;
        }

        if (state != null) {
            if (needsComma) {
                b.append(", ");
            }
            b.append(state);
        } else {
            i = needsComma ? 1 : 0;
        }
        // Example: name "Jo", city "Lyon", no state and a country give "Jo, Lyon, " followed by
        // the localized country name.
        if (country != null) {
            if (i != 0) {
                b.append(", ");
            }

            {
                String country_ = country.nameKey;
                String i18n = null;
                // The country's name key is localized with a null second argument, and the result
                // is appended as returned.
                countryName = BackendRegistry.localize(country_, i18n);
            }
            b.append(countryName);
        }
        return b.toString();
    }
}
