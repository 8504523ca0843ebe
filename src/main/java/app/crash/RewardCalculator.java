package app.crash;

import app.codec7.CompetitionType;
import app.inventory.CreditRules;

/**
 * The credits a player earns with a game of a competition form, as the credit rules set them:
 * one reward for a single game (a match) and one for a game of a multi-game form (a tournament or
 * league); a game with sponsors adds the sponsor bonus of its form. A rate that is zero or
 * negative adds nothing.
 */
public final class RewardCalculator {

	private RewardCalculator() {
	}

	/** The reward for a game of the form, without the sponsor bonus. */
	public static long calculate(CreditRules rules, CompetitionType form, boolean sponsored) {
		return positive(form.isSingleGame() ? rules.creditT : rules.creditU);
	}

	/** The reward for a game of the form, with the sponsor bonus when the game is sponsored. */
	public static long calculateWithBonus(CreditRules rules, CompetitionType form, boolean sponsored) {
		long reward = calculate(rules, form, sponsored);
		if (sponsored) {
			reward += positive(form.isSingleGame() ? rules.creditX : rules.creditY);
		}
		return reward;
	}

	private static long positive(long rate) {
		return rate > 0 ? rate : 0;
	}
}
