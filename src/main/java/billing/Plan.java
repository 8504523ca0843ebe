package billing;

/**
 * The subscription plan that an account holds; requirements of a download are checked against it
 * (see rules.Plans).
 */
public interface Plan {
}
