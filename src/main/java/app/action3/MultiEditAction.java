/*
 * Bundles several session edits into one action type, chosen by an int kind that each constructor
 * sets. The payload carries what that kind needs, and apply casts it back. DELETE stores frame
 * indices taken at construction, so apply finds the sprites again in the session it is given.
 * EFFECT presets build new layers: a full-size fill at the bottom, or a striped line pattern at
 * the top.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor5.ContentType;
import app.editor6.TimelineEditor;
import app.error2.ArenaException;
import app.film.Sound2;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.scale.ScaleMode;
import app.util.ArrayUtils;

/**
 * Editor actions without a class of their own, selected by kind.
 */
public final class MultiEditAction extends Action {

  /**
   * Type depends on kind: Sound2 for AUDIO, int[] for DELETE, EffectPreset for EFFECT, ContentType
   * for TYPE, ScaleMode for MODE and EditorSession for OPTIMIZE.
   */
  public final Object payload;
  /**
   * The constructors use literal numbers matching the private constants at the end of the class.
   */
  public final int kind;

  public MultiEditAction(Movie W,SpriteFrame[] s){
    super("Delete[i18n]: Delete");
    kind=1;
    payload=new int[s.length];
    // The index is stored instead of the sprite, so replaying on a rebuilt session finds the
    // matching frame.
    for(int r=0;r<s.length;r++) ((int[])payload)[r]=W.frames.indexOf(s[r],false);
  }

  public MultiEditAction(EditorSession paste){
    super("Optimize[i18n]: Optimize");
    kind=5;
    this.payload=paste;
  }

  public MultiEditAction(Sound2 sound){
    super("Audio[i18n]: Audio");
    kind=0;
    this.payload=sound;
  }

  public MultiEditAction(ContentType type){
    super("Type[i18n]: Type");
    kind=3;
    this.payload=type;
  }

  public MultiEditAction(ScaleMode m){
    super("Type[i18n]: Type");
    kind=4;
    this.payload=m;
  }

  public MultiEditAction(EffectPreset effect){
    super("Effect[i18n]: Effect");
    kind=2;
    this.payload=effect;
  }

  @Override public final void apply(EditorSession session,TimelineEditor editor){
    switch(kind){
    case AUDIO:
      session.setFilter((Sound2)payload);
      // Setting an audio filter also turns audio on; ToggleAction instead sets the flag to either
      // value.
      session.enabled=true;
      break;
    case TYPE:
      session.setType((ContentType)payload);
      break;
    case OPTIMIZE:
      session.copyFrom((EditorSession)EditorSession.POOL.copy((EditorSession)payload));
      break;
    case DELETE:
      int[] arr=(int[])payload;
      Movie m=session.view;
      SpriteFrame[] del=new SpriteFrame[arr.length];
      // Every index is resolved to a sprite before the first segment is removed.
      for(int k=0;k<del.length;k++) del[k]=m.getFrame(arr[k]);
      LayerManager layers=m.layerMetadata;
      for(int i=0;i<del.length;i++){
        layers.findLayer(del[i]).removeSegment(del[i]);
      }
      break;
    case EFFECT:
      EffectPreset p=(EffectPreset)payload;
      // Ordinals 0 and 1 are background fills, 2 to 4 are line patterns, and any other preset
      // throws.
      switch(p.ordinal()){
      case 0: case 1: {
        final int bgColor=(p==EffectPreset.BG_FILL_BLACK)?0xff000000:0xffffffff;
        Movie m2=session.view;
        final int w=m2.width, h=m2.height;
        ByteImage image=Bitmap.createFilled(1,1,0xffffffff);
        // The fill layer is created at index 0 from a 1x1 white image.
        Layer dest=(Layer)m2.layerMetadata.createLayer(0,image,true,true).first;
        dest.label=p.code;
        // The segment covers at least one step, e.g. step size 10 with 40 frames gives length 40.
        SpriteFrame frame=dest.addSegment(0,Math.max(m2.layerMetadata.stepSize,m2.getFrameCount()),0,0,w,h,bgColor);
        if(editor!=null) editor.addEffect(frame);
        break;
      }
      case 2: case 3: case 4: {
        // lineCount is 1 for FX_LINE_PIX_1 and rises by one for each following preset.
        final int lineCount=(p.ordinal()-EffectPreset.FX_LINE_PIX_1.ordinal())+1;
        Movie m2=session.view;
        final int w=m2.width, h=m2.height;
        Bitmap l2=Bitmap.create(1,h);
        // Fills lineCount rows out of every 3*lineCount, e.g. lineCount 2 fills rows 0-1, 6-7,
        // 12-13.
        for(int y=0;y<h;y+=lineCount*3) l2.fillRect(0,y,1,lineCount,0xffffffff);
        // The pattern layer is appended on top, at index layers.size.
        Layer dest=(Layer)m2.layerMetadata.createLayer(m2.layerMetadata.layers.size,l2,true,true).first;
        dest.label=p.code;
        int s2=m2.layerMetadata.stepSize;
        // a step below 100 becomes its largest multiple under 100
        if(s2<100){
          int t=s2;
          while(t<100) t+=s2;
          s2=t-s2;
        }
        final int ml=Math.max(m2.layerMetadata.stepSize,m2.getFrameCount());
        Object[] effects2=new Object[ml/s2];
        int k=0;
        for(int dx=0;dx<ml;){
          // Three segments are added per pass, with dy offsets 0, lineCount and 2*lineCount, and
          // dx advances after each one. Since ml is only checked between passes, with ml 100 and
          // s2 90 a pass adds segments at dx 0, 90 and 180.
          for(int dy=0;dy<lineCount*3;dy+=lineCount){
            SpriteFrame f=dest.addSegment(dx,s2,0,dy-lineCount,w,dest.frameHeight,0x40ffffff);
            if(k==effects2.length){
              // Grows by 1.75 times, with at least 8 slots.
              Object[] grown=new Object[Math.max(8,(int)(k*1.75f))];
              System.arraycopy(effects2,0,grown,0,k);
              effects2=grown;
            }
            effects2[k++]=f;
            dx+=s2;
          }
        }
        if(editor!=null){
          // Only the k filled slots are passed to the editor.
          SpriteFrame[] fx=ArrayUtils.copyOfRange(effects2,0,k,SpriteFrame.class);
          editor.addEffects(fx);
        }
        break;
      }
      default:
        throw new ArenaException("Effect not implemented: "+p,0);
      }
      break;
    case MODE: {
      final ScaleMode nm=(ScaleMode)payload;
      final ScaleMode om=session.renderMode;
      // Choosing the current mode again changes nothing.
      if(nm==om) break;
      // While the session is open and has a view, the view is paused before the switch and a layer
      // is begun afterward, using PIXELY in pixel mode and the new mode otherwise.
      if(session.openCount>0) if(session.view!=null) session.view.pause();
      session.renderMode=nm;
      if(session.openCount>0) if(session.view!=null)
        session.view.beginLayer((session.pixelMode)?ScaleMode.PIXELY:nm,null);
    } break;
    }
  }

  private static final int AUDIO=0, DELETE=1, EFFECT=2, TYPE=3,
    MODE=4,
    OPTIMIZE=5;
}
