package app.avatar2;

import app.asset.Holder;

/**
 * The panel of the avatar shop that lists the components for sale; selectionRef holds the
 * current {@link ShopSelection}, which its buy button acts on.
 */
public final class AvatarShopPanel {
    public final Holder selectionRef = new Holder();
}
