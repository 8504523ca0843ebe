package app.contact;

import contact.Contact;

/**
 * A registry entry that holds a contact, such as the studio's contact for reports.
 */
public interface ContactEntry {

    Contact get();
}
