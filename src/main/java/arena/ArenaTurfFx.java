package arena;

import game.sfx.GfxBase;
import game.sfx.SfxHandle;
import game.sfx.SfxSlot;

/**
 * Artwork and sound resources for one terrain type of the arena. The field names follow the
 * stored layout: distMajor holds the tint of the main tiles in rain, tileIndex that of the detail
 * tiles, and singleTile the animated overlay.
 */
public class ArenaTurfFx {
  // main tiles, their transitions to neighbouring terrain, and their tint in rain
  public GfxBase[] rendMajor;
  public GfxBase[] rendMajorTransition;
  public int distMajor;
  // detail tiles scattered over the main ones: border distance, coverage, separation, rain tint
  public GfxBase[] rendMinor;
  public GfxBase[] rendMinorTransition;
  public short distMinor;
  public byte randMinor;
  public short randMinorSeparation;
  public int tileIndex;
  // animated overlay
  public GfxBase singleTile;
  // decals
  public GfxBase[] rendDecal;
  public short randDecal;
  // sounds
  public SfxSlot playSelect;
  public SfxHandle bundle;

  /** The ambient sound of the terrain, or null. */
  public final SfxHandle getBundle() {
    return bundle;
  }

  /** Turns on the sound mode of the sound when this terrain plays it. */
  public final void refreshAssetFlags(SfxHandle aud) {
    if (aud.equals(bundle)) aud.enableSoundMode();
    if (playSelect != null && aud.equals(playSelect.handle)) aud.enableSoundMode();
  }
}
