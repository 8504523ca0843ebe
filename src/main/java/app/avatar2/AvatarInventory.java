package app.avatar2;

import java.util.HashSet;
import java.util.Set;

/**
 * The avatar components that the user owns, by id: an addon is only worth buying once its base
 * component is among them, and a bought component joins them.
 */
public final class AvatarInventory {
    public final Set<Object> ownedComponents = new HashSet<>();
}
