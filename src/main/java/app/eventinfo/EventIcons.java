package app.eventinfo;

import app.film.Picture;
import app.pixel.Canvas;

/**
 * The icons that an event's rows show: the icon of the event's type beside its date, and the
 * picture that marks whether the event's region feature is on or off.
 */
public final class EventIcons {
    public Canvas typeIcon;
    public Picture activeIcon;
    public Picture inactiveIcon;
}
