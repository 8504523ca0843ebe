package core;

import app.model5.Model;

/**
 * What is mounted in one slot of a loadout: a weapon or another model.
 */
public final class Mount {
    public final Model model;

    public Mount(Model model) {
        this.model = model;
    }
}
