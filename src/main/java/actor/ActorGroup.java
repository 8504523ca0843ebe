package actor;

/**
 * The setup that a faction's actors start from: the scenario root they are placed at.
 */
public final class ActorGroup {

    public ActorRef node;
}
