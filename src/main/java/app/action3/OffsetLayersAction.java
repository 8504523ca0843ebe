package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class OffsetLayersAction extends FrameAction {

  /**
   * dx replaces each sprite's layer and dy its order; Integer.MIN_VALUE in either keeps the sprite's
   * current value.
   */
  public int dx, dy;

  public OffsetLayersAction(String label,Movie m,SpriteFrame[] s){ super(label,m,s); }

  @Override public void apply(EditorSession session,TimelineEditor ui){
    SpriteFrame[] effect=offsetLayers(session,dx,dy);
    if(ui!=null) ui.addEffects(effect);
  }

  /** Integer.MIN_VALUE keeps the sprite's own value. */
  public SpriteFrame[] offsetLayers(EditorSession session,int x,int y){
    Movie m=session.view;
    LayerManager layers=m.layerMetadata;
    // One result per id, in id order. Every id must resolve to a sprite that belongs to a layer.
    SpriteFrame[] effects=new SpriteFrame[frameIds.length];
    for(int i=0;i<effects.length;i++){
      SpriteFrame s=m.getFrame(frameIds[i]);
      effects[i]=s;
      layers.findLayer(s).resizeSegment(s,(x!=Integer.MIN_VALUE)?x:s.layer,(y!=Integer.MIN_VALUE)?y:s.order);
    }
    return effects;
  }

}
