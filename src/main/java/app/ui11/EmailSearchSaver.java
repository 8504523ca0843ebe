/*
 * Turns the state of a privacy settings screen into an AccountProfile. The email field decides the
 * contact addresses, and six checkboxes set bits in the profile's avatar. As a BaseLayout it wraps
 * a host view; the popups in this package build one around their page and store a handler back to
 * themselves in resultHandler.
 */
package app.ui11;

import app.account.AccountProfile;
import contact.Contact;
import contact.ContactInfo;
import contact.EmailAddress;
import app.error.FatalError;
import app.profile2.PrivacySettingsScreen;
import app.ui2.BaseLayout;
import icons.ViewBase;

public final class EmailSearchSaver extends BaseLayout {
   public static boolean initialized;
   /**
    * Typed as Object; SelectionListener casts it to ActionHandler and stops if it is null.
    */
   public Object resultHandler;

   /**
    * Builds the profile from a copy of the screen's profile and overwrites it with the email field and
    * the checkbox values. Throws FatalError if a non-null address has no '@'.
    */
   public AccountProfile saveEmailSettings() throws FatalError {
      // Requires the wrapped target to be a PrivacySettingsScreen; any other target makes this
      // cast throw ClassCastException.
      PrivacySettingsScreen screen = (PrivacySettingsScreen)this.target;
      AccountProfile profile = (AccountProfile)AccountProfile.CODEC.copy(screen.profile);
      String email = screen.emailField.getTextString();
      if(email == null) {
         // no address entered: clear the addresses of every contact entry
         Contact contact = profile.details;

         for(int i = 0; i < contact.entries.size; ++i) {
            ContactInfo info = (ContactInfo)contact.entries.get(i);
            info.emails.clear();
         }
      } else {
         Contact contact = profile.details;
         EmailAddress firstEmail = contact.getEmail();
         // With no stored address, the new one goes into the first contact entry; if there are no
         // entries, a fresh entry built from the text is appended instead.
         if(firstEmail == null) {
            firstEmail = new EmailAddress();
            if(!email.contains("@")) {
               throw new FatalError("EmailDoesNotContainAtMarkETC[i18n]: Email address does not contain an @-mark.", null, 0);
            }

            firstEmail.address = email.trim();
            if(contact.entries.size > 0) {
               ((ContactInfo)contact.entries.get(0)).emails.add(firstEmail);
            } else {
               ContactInfo info = ContactInfo.ofEmail(email);
               contact.entries.add(info);
            }
         }

         if(!email.contains("@")) {
            throw new FatalError("EmailDoesNotContainAtMarkETC[i18n]: Email address does not contain an @-mark.", null, 0);
         }

         // A stored address is overwritten in place with the trimmed text, so "  me@host " is
         // saved as "me@host".
         firstEmail.address = email.trim();
      }

      // Bits 1, 10 and 21 copy their checkbox, while bits 4, 11 and 12 take its inverse, so a
      // checked accept-clan box clears bit 4.
      boolean checked = screen.hideOnlineCheckbox.checked;
      profile.avatar.set(1, checked);
      checked = screen.acceptClanCheckbox.checked;
      profile.avatar.set(4, !checked);
      checked = screen.markReadCheckbox.checked;
      profile.avatar.set(10, checked);
      checked = screen.gameInvitesCheckbox.checked;
      profile.avatar.set(11, !checked);
      checked = screen.clanInvitesCheckbox.checked;
      profile.avatar.set(12, !checked);
      checked = screen.newsCheckbox.checked;
      profile.avatar.set(21, checked);
      return profile;
   }

   public EmailSearchSaver(ViewBase host) {
      super(host);
   }
}
