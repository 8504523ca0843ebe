/*
 * View type whose create builds a VoteDialog from the resolver, always with a null node set for
 * its meter widget.
 */
package voting;

import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class VoteDialogFactory extends ViewType {
	
	public VoteDialogFactory(int ordinal) {
		super(ordinal);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver c2) {
		return new VoteDialog(c2, null);
	}

}
