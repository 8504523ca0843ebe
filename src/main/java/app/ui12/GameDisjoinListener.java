package app.ui12;

/**
 * Answer handler of the disjoin prompt: owner is the disjoin page the prompt was opened from.
 */
public final class GameDisjoinListener {

    public final GameDisjoinHandler owner;

    public GameDisjoinListener(GameDisjoinHandler owner) {
        this.owner = owner;
    }
}
