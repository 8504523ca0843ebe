package resources;

import game.sfx.GfxBase;

/**
 * The status icons that the in-game HUD shows beside its labels: the troop limit, day and night,
 * and the wind. An icon that is not loaded stays null, and its label then shows none.
 */
public final class ResourceIcons {
    public GfxBase troopLimitIcon;
    public GfxBase dayIcon;
    public GfxBase nightIcon;
    public GfxBase windIcon;
}
