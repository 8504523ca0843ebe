/*
 * Holds one ColorPalette, replaceable through setRoute or the public field.
 */
package game;

import app.palette.ColorPalette;

public final class RouteHolder {

    public ColorPalette route;

    public RouteHolder() {
        super();
    }

    public final void setRoute(ColorPalette route) {
        this.route = route;
    }
}
