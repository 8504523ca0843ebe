package app.payment;

import java.util.Objects;

import app.purchase.Request;
import app.purchase.Token;

/**
 * A payment token for a subscription: it pays for the chosen plan, and two such tokens are the
 * same when they pay for the same plan.
 */
public final class SubscriptionPayment extends Token {
	public Object plan;

	@Override
	public boolean sameAs(final Token o) {
		return o instanceof SubscriptionPayment && Objects.equals(((SubscriptionPayment) o).plan, plan);
	}

	/** A subscription is not bought through a shop request, so it matches none. */
	@Override
	public boolean matchesRequest(final Request o) {
		return false;
	}

	@Override
	public int computeHash() {
		return Objects.hashCode(plan);
	}
}
