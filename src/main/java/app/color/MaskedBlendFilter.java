/*
 * Wraps a delegate blend and restores, from color1, any channel whose use flag is false.
 */
package app.color;

public final class MaskedBlendFilter implements BlendFilter {
  public final boolean useAlpha;
  public final boolean useR;
  public final boolean useG;
  public final boolean useB;
  public final com.android.billingclient.api.d delegate;

  public MaskedBlendFilter(com.android.billingclient.api.d delegate, boolean useAlpha, boolean useR, boolean useG, boolean useB) {
    this.delegate = delegate;
    this.useAlpha = useAlpha;
    this.useR = useR;
    this.useG = useG;
    this.useB = useB;
  }

  @Override
  public final int blend(int color0, int color1)
  {
    // Starts from the delegate's result; each cleared flag then copies that byte from color1, so
    // with only useAlpha false the output's alpha equals color1's.
    int merged = delegate.r(color0, color1);
    if(!useAlpha) merged = (merged & 0x00ffffff) | (color1 & 0xff000000);
    if(!useR) merged     = (merged & 0xff00ffff) | (color1 & 0x00ff0000);
    if(!useG) merged     = (merged & 0xffff00ff) | (color1 & 0x0000ff00);
    if(!useB) merged     = (merged & 0xffffff00) | (color1 & 0x000000ff);
    
    return merged;
  }
}
