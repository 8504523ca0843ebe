package user;

import billing.Plan;

/**
 * The store account of the signed-in user as the inventory keeps it: the subscription plan it
 * holds, against which the requirements of downloads are checked (see rules.Plans).
 */
public final class Account {

	/** The plan bought on this account; null while it holds none. */
	public Plan plan;

	/** The plan that the account holds now, or null when it holds none. */
	public Plan currentPlan() {
		return plan;
	}
}
