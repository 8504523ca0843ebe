/*
 * A named contact holding a list of ContactInfo entries, with lookups for the preferred phone
 * number and the first email across those entries.
 */
package contact;

import app.codec.TypedValueSerializer;
import app.collect.ObjectList;

public final class Contact {
    public final static TypedValueSerializer TYPE_ID = new TypedValueSerializer(7);

    public String name;
    public ObjectList entries;

    public final PhoneNumber getPhone() {
        // Prefer a visible phone number, otherwise fall back to the first phone of any entry.
        for (int entryIndex = 0; entryIndex < entries.size; entryIndex++) {
            ContactInfo contactInfo = (ContactInfo) entries.get(entryIndex);
            PhoneNumber bestPhone = null;
            for (int phoneIndex = 0; phoneIndex < contactInfo.phones.size; phoneIndex++) {
                if (((PhoneNumber) contactInfo.phones.get(phoneIndex)).visible) {
                    bestPhone = (PhoneNumber) contactInfo.phones.get(phoneIndex);
                    break;
                }
            }
            // When an entry has a visible phone, the second scan finds that same phone and returns
            // it. The result is the first visible phone of the earliest entry that has one; e.g.
            // entries [hidden p1] and [visible p2] give p2.
            if (bestPhone != null) {
                for (int index = 0; index < contactInfo.phones.size; index++) {
                    if (((PhoneNumber) contactInfo.phones.get(index)).visible) {
                        bestPhone = (PhoneNumber) contactInfo.phones.get(index);
                        return bestPhone;
                    }
                }
                break;
            }
        }
        // Reached only when no entry has a visible phone; the first phone of the first entry with
        // any phone is returned, which is p1 in the example above if p2 is hidden too.
        for (int j = 0; j < entries.size; j++) {
            if (((ContactInfo) entries.get(j)).getPhone() != null) {
                return ((ContactInfo) entries.get(j)).getPhone();
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return name;
    }

    public static Contact create(String name, ContactInfo first) {
        Contact contact = new Contact();
        contact.name = name;
        // A null first entry leaves the list empty, so getPhone and getEmail return null.
        contact.entries = new ObjectList(1, true);
        if (first != null) {
            contact.entries.add(first);
        }
        return contact;
    }

    public final EmailAddress getEmail() {
        // First email of the earliest entry that has one.
        for (int i = 0; i < entries.size; i++) {
            if (((ContactInfo) entries.get(i)).getEmail() != null) {
                return ((ContactInfo) entries.get(i)).getEmail();
            }
        }
        return null;
    }
}
