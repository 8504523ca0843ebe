package rules;

import billing.Plan;

/**
 * Checks of a download's plan requirement against the plan that an account holds.
 */
public final class Plans {

	private Plans() {
	}

	/**
	 * True when the requirement is met: there is none, or the account holds the required plan. No
	 * plan (no account, or nothing bought) meets no requirement.
	 */
	public static boolean isMet(Plan requirement, Plan plan) {
		if (requirement == null) {
			return true;
		}
		return plan != null && requirement.equals(plan);
	}
}
