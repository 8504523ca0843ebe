package pulse;

/**
 * The details that a join alteration carries: the joining player's record (JoinData).
 */
public class JoinDetails extends app.pulse.JoinData {
}
