/*
 * Changes the alpha of a fixed set of sprites, found again by their stored frame ids, and copies
 * each changed sprite into its layer's matching style when one exists; apply runs the change and
 * reports every touched sprite to the editor.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.FrameStyle;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class AlphaLayersAction extends FrameAction {
  /** Alpha to assign; negative leaves the sprites unchanged. */
  public int alpha;
  public AlphaLayersAction(String label,Movie m,SpriteFrame[] s){ super(label,m,s); }

  @Override public void apply(EditorSession session,TimelineEditor ui){
    SpriteFrame[] effect=applyAlpha(session,alpha);
    if(ui!=null) ui.addEffects(effect);
  }

  public SpriteFrame[] applyAlpha(EditorSession session,int alpha){
    Movie m=session.view;
    LayerManager layers=m.layerMetadata;
    // Every looked-up sprite is returned even when alpha is negative, so the editor still receives
    // them.
    SpriteFrame[] effects=new SpriteFrame[frameIds.length];
    for(int i=0;i<effects.length;i++){
      SpriteFrame s=m.getFrame(frameIds[i]);
      effects[i]=s;
      if(alpha>=0){
        Layer l=layers.findLayer(s);
        FrameStyle style=l.findStyle(s);
        // The cast keeps only the low 8 bits, so 255 is stored as byte -1.
        s.alpha=(byte)alpha;
        if(style!=null){
          style.copyFrom(s);
          l.updateStyles();
        }
      }
    }
    return effects;
  }
}
