package translation;

/**
 * A translation submission that is accepted or rejected: the translation session, the ids of the
 * submissions and the page that lists them (refilled once the answer came).
 */
public final class SubmissionAction {
	public final Object session;
	public final Object ids;
	public final Object page;

	public SubmissionAction(Object session, Object ids, Object page) {
		this.session = session;
		this.ids = ids;
		this.page = page;
	}
}
