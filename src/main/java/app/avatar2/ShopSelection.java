package app.avatar2;

import app.avatar.Feature;

/**
 * What is chosen in the avatar shop: the component (feature) and the controller of the shop it
 * was chosen in.
 */
public final class ShopSelection {
    public final ShopController controller;
    public final Feature feature;

    public ShopSelection(ShopController controller, Feature feature) {
        this.controller = controller;
        this.feature = feature;
    }
}
