package arena;

import game.sfx.GfxBase;
import game.sfx.SfxHandle;
import game.sfx.SfxSlot;

/**
 * The resources of one terrain type as a mod's definition fills them in, one setter per entry.
 */
public class GroundView extends ArenaTurfFx {

  /** An empty terrain, ready to be filled in and stored with the other terrains. */
  public static GroundView create() {
    return new ArenaTurf();
  }

  public final void setMajor(GfxBase[] major){rendMajor=major;}
  public final void setMajorTransition(GfxBase[] majorTransition){rendMajorTransition=majorTransition;}
  public final void setMajorRain(int majorRain){distMajor=majorRain;}
  public final void setMinor(GfxBase[] minor){rendMinor=minor;}
  public final void setMinorTransition(GfxBase[] minorTransition){rendMinorTransition=minorTransition;}
  public final void setMinorDistance(int minorDistance){distMinor=(short)minorDistance;}
  public final void setMinorRandom(int minorRandom){randMinor=(byte)minorRandom;}
  public final void setMinorSeparation(int minorSeparation){randMinorSeparation=(short)minorSeparation;}
  public final void setMinorRain(int minorRain){tileIndex=minorRain;}
  public final void setAnime(GfxBase anime){singleTile=anime;}
  public final void setDecals(GfxBase[] decals){rendDecal=decals;}
  public final void setDecalRandom(int decalRandom){randDecal=(short)decalRandom;}
  public final void setSelectSound(SfxSlot select){playSelect=select;}
  public final void setStreamLoop(SfxHandle loop){bundle=loop;}
}
