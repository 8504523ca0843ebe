package app.client;

import app.mark.MarkOperation;
import app.ranking.RankService;
import app.session.Session;

/**
 * The parts of the client that the context hands to its screens: the player's session (login,
 * user cache, clan and membership) and the services of the server that profiles show, each null
 * where the server offers none.
 */
public final class ClientComponents {
	public final Session session;

	/** The ranking service: a user's ratings and rank history; null without rankings. */
	public final RankService rankService;

	/** The award ("mark") service: a user's awards; null without awards. */
	public final MarkOperation awardService;

	public ClientComponents(Session session, RankService rankService, MarkOperation awardService) {
		this.session = session;
		this.rankService = rankService;
		this.awardService = awardService;
	}
}
