/*
 * Records either a copy of one layer into a new layer, or a relabel and geometry change of an
 * existing layer using another layer's frame. Layers are held by index rather than by reference,
 * so apply finds them again in whichever session it is given. Each constructor fixes the mode and
 * description, and apply switches on the mode.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor5.ContentType;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.Timeline;

public final class LayerCopyAction extends Action {

  /**
   * Either COPY or MODIFY, set only by the constructors.
   */
  public final int mode;
  public final int targetIndex; public final String layerName;
  public final int sourceIndex; public final boolean copyContent;

  public LayerCopyAction(int targetIndex,String label,Layer source,boolean copyContent){
    super("CopyLayer[i18n]: Copy Layer");
    this.mode=COPY;
    this.targetIndex=targetIndex;
    this.layerName=label;
    this.sourceIndex=source.getIndex();
    this.copyContent=copyContent;
  }

  public LayerCopyAction(Layer target,String label,Layer source,boolean copyContent){
    super("ModifyLayer[i18n]: Modify Layer");
    this.mode=MODIFY;
    this.targetIndex=target.getIndex();
    this.layerName=label;
    this.sourceIndex=source.getIndex();
    this.copyContent=copyContent;
  }

  @Override public final void apply(EditorSession session,TimelineEditor ui){
    switch(mode){
    case COPY:
      // A still image session is switched to movie type before any layer is added.
      if(session.type==ContentType.IMAGE)
        session.setType(ContentType.MOVIE);
      Movie m=session.view;
      LayerManager layers=m.layerMetadata;
      Layer source=layers.getLayer(sourceIndex);
      boolean flipped=source.flipped;
      short x=source.frameX, y=source.frameY,
        w=source.frameWidth, h=source.frameHeight;
      // The new layer takes the source layer's frame position, size and flip.
      Layer dest=layers.addLayer(targetIndex,x,y,w,h,flipped);
      dest.label=layerName;
      if(copyContent){
        // Each source segment is inserted with its own layer, order, source rectangle, color,
        // alpha and flags.
        for(int i=0;i<source.segments.size;i++){
          SpriteFrame s=source.getSegment(i);
          dest.insertSegment(s.layer,s.order,s.srcX,s.srcY,s.srcWidth,s.srcHeight,s.color,s.alpha,s.flags);
        }
      } else {
        // a single centered segment
        LayerManager manager=dest.manager;
        int s=manager.stepSize;
        Timeline p=manager.timeline;
        // Centers the frame in the timeline, e.g. timeline width 640 and frame width 200 give
        // (640-200)/2 = 220.
        final int w0=(p.width-dest.frameWidth)/2;
        final int h0=(p.height-dest.frameHeight)/2;
        dest.addSegment(0,s,w0,h0,dest.frameWidth,dest.frameHeight,0xffffffff);
      }
      // Segments are reported only after the layer is fully built, whichever branch filled it.
      if(ui!=null) for(int i=0;i<dest.segments.size;i++)
        ui.addEffect(dest.getSegment(i));
      break;
    case MODIFY:
      // Unlike COPY, this branch leaves the content type alone and passes copyContent on to
      // setGeometry.
      layers=session.view.layerMetadata;
      Layer target=layers.getLayer(targetIndex);
      target.label=layerName;
      source=layers.getLayer(sourceIndex);
      flipped=source.flipped;
      target.setGeometry(source.frameX,source.frameY,source.frameWidth,source.frameHeight,flipped,copyContent);
    }
  }

  private static final int COPY=0, MODIFY=1;
}
