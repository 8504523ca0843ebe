package app.account;

import java.util.Optional;

import app.film.Picture;
import app.objects.LocalizedText;

/**
 * A user's profile as the profile editor fills its form from it: the picture, the chat channel,
 * the avatar alias and an optional help text. Channel and alias may be null. A user's Room is
 * such a profile (the admin button opens the editor on it).
 */
public class Profile {
	public Picture picture;
	public String channel;
	public String alias;
	/** The help text the user shows to others; empty when the user wrote none. */
	public Optional<LocalizedText> help = Optional.empty();
}
