/*
 * Resolves a focus: the explicitly set one, else the template from the context actor's info, else
 * null.
 */
package research.model;

import actor.Actor;
import actor.ActorRef;

public final class FocusResolver {

    public Focus focus;
    public Actor context;

    public Focus resolveFocus() {
        Focus current = focus;
        if (current != null) return current;
        ActorRef info = context.getInfo();
        if (info != null) return info.template;
        return null;
    }
}
