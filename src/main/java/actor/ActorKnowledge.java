package actor;

import app.model5.Model;
import research.model.UnlockChecker;

/**
 * What an actor knows, as its AI asks it: its technology, in which a model is known once the
 * actor has unlocked the tech of the model's rules (a model without a tech is always known).
 */
public final class ActorKnowledge {
    public final Actor actor;
    public final Tech tech = new Tech();

    public ActorKnowledge(Actor actor) {
        this.actor = actor;
    }

    /** The actor's technology. */
    public final class Tech {
        public final Known known = new Known();
    }

    /** The models whose tech the actor has unlocked, read through the actor's unlock checker. */
    public final class Known {
        public final boolean contains(Model model) {
            UnlockChecker unlocks = ActorKnowledge.this.actor.equipment;
            return unlocks.isUnlocked(model.rules.tech);
        }
    }
}
