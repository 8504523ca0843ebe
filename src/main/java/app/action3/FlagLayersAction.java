/*
 * Sets and clears bits in the color of a fixed set of sprites, found again by their stored frame
 * ids, then copies each sprite into its layer's matching style when one exists and refreshes that
 * layer's styles; apply reports all touched sprites to the editor when one is given.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.FrameStyle;
import app.frames.SpriteFrame;

public final class FlagLayersAction extends FrameAction {

  /** Bits set in, and cleared from, each sprite's color. */
  public int setBits;
  public int clearBits;

  public FlagLayersAction(String label,Movie m,SpriteFrame[] s){ super(label,m,s); }

  @Override public void apply(EditorSession session,TimelineEditor ui){
    SpriteFrame[] effect=applyFlags(session,setBits,clearBits);
    if(ui!=null) ui.addEffects(effect);
  }

  public SpriteFrame[] applyFlags(EditorSession session,int set,int clear){
    Movie m=session.view;
    LayerManager layers=m.layerMetadata;
    SpriteFrame[] effects=new SpriteFrame[frameIds.length];
    for(int i=0;i<effects.length;i++){
      SpriteFrame s=m.getFrame(frameIds[i]);
      effects[i]=s;
      // Clear is applied before set, so a bit in both masks ends up set: color 0b1010 with clear
      // 0b0010 and set 0b0011 gives 0b1011.
      int re=(s.color&~clear)|set;

      Layer l=layers.findLayer(s);
      // The layer and style are looked up while the sprite still has its old color.
      FrameStyle style=l.findStyle(s);
      s.color=re;
      if(style!=null){
        style.copyFrom(s);
        l.updateStyles();
      }
    }
    return effects;
  }

}
