package app.profile;

import app.asset.ValueHolder;

/**
 * Model of a profile page: state holds the page factory of the page that is open, null while none
 * is.
 */
public class ProfileModel {
	public final ValueHolder state = new ValueHolder(null);
}
