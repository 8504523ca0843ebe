/*
 * Builds contact details from raw email and phone input, checking both, and reads back the first
 * email and phone. The email must contain '@' and is stored trimmed. The phone is reduced to '+'
 * and digits, must start with '+', and must begin with a known country dial code. Invalid input
 * throws a FatalError, so no object is returned.
 */
package contact;

import app.codec.TypedValueSerializer;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.locale.Country;
import app.locale.CountryDialCodes;

public final class ContactInfo {
    public static final TypedValueSerializer TYPE_ID;

    public String displayName;
    public ObjectList emails;
    public ObjectList phones;
    public PostalAddress address;

    public static ContactInfo ofEmailAndPhone(String string, String phone, PostalAddress address) throws FatalError {
        ContactInfo info = new ContactInfo();
        info.displayName = null;
        info.emails = new ObjectList(1, true);
        if (string != null) {
            EmailAddress email = new EmailAddress();
            // The '@' check runs on the untrimmed text; a null email is skipped rather than
            // rejected.
            if (!string.contains("@")) {
                throw new FatalError("EmailDoesNotContainAtMarkETC[i18n]: Email address does not contain an @-mark.", null, 0);
            }

            email.address = string.trim();
            info.emails.add(email);
        }

        info.phones = new ObjectList(1, true);
        if (phone != null) {
            PhoneNumber phoneNumber = new PhoneNumber();
            TextBuilder phoneBuilder = new TextBuilder(phone.length());
            // Every character other than '+' and a digit is dropped, e.g. "+44 (20) 7946-0000"
            // becomes "+442079460000".
            for (int i = 0; i < phone.length(); ++i) {
                char c = phone.charAt(i);
                if ("+0123456789".indexOf(c) >= 0) {
                    phoneBuilder.append(c);
                } else {
                    phoneBuilder.append("");
                }
            }
            String normalizedPhone = phoneBuilder.toString();
            // Checked after filtering, so leading spaces or brackets pass, but a number written as
            // "0044..." is rejected.
            if (!normalizedPhone.startsWith("+")) {
                throw new FatalError("Number doesn't start with the international dialing prefix \"+\".", null, 0);
            }

            Country matchedCountry = null;

            OrderedStore dialCodeMap = CountryDialCodes.dialCodesByCountry;
            // Countries are tried in the store's list order, and the first dial code that prefixes
            // the number wins; earlier entries therefore take precedence over later ones with
            // overlapping codes.
            for (int j = 0; j < dialCodeMap.list.size; j++) {
                Country country = (Country) dialCodeMap.list.get(j);
                String dialCode = (String) dialCodeMap.order.get(country);
                if (normalizedPhone.startsWith(dialCode)) {
                    matchedCountry = country;
                    // For US and RU the match is kept, and only a trace line is written.
                    if (matchedCountry == Country.US) {
                        Diagnostics.logTrace("Cannot accurately detect country for " + normalizedPhone);
                    } else if (matchedCountry == Country.RU) {
                        Diagnostics.logTrace("Cannot accurately detect country for " + normalizedPhone);
                    }
                    break;
                }
            }

            if (matchedCountry == null) {
                throw new FatalError("Number doesn't start with a valid international country prefix.", null, 0);
            }

            phoneNumber.number = normalizedPhone;
            // New numbers start hidden and unverified, and Contact.getPhone prefers visible ones.
            phoneNumber.visible = false;
            phoneNumber.verified = false;
            info.phones.add(phoneNumber);
        }

        // The address is stored as given and may be null.
        info.address = address;
        return info;
    }

    public final PhoneNumber getPhone() {
        return phones.size > 0 ? ((PhoneNumber) phones.get(0)) : null;
    }

    public final EmailAddress getEmail() {
        return emails.size > 0 ? ((EmailAddress) emails.get(0)) : null;
    }

    @Override
    public final String toString() {
        return displayName;
    }

    static {
        TYPE_ID = new TypedValueSerializer(8);
    }

    /**
     * Email-only details with an address whose fields are all null; a null email gives empty lists
     * without an error.
     */
    public static ContactInfo ofEmail(String string) throws FatalError {
        return ofEmailAndPhone(string, null, PostalAddress.create(null, null, null, null, null, null));
    }
}
