/*
 * Either sets the session's audio flag or mirrors every sprite of the movie across its width or
 * height, depending on mode.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Movie;
import app.frames.SpriteFrame;

/**
 * "Audio" and "Mirror" editor actions.
 */
public final class ToggleAction extends Action {

  public final int mode;
  public final boolean flag;

  /**
   * @param flag The audio setting, or when mirroring, whether to flip
   * horizontally rather than vertically.
   */
  public ToggleAction(boolean flag,int mode){
    // Only MIRROR gets the Mirror description, and every other mode is labeled Audio.
    super((mode==MIRROR)?"Mirror[i18n]: Mirror":"Audio[i18n]: Audio");
    this.mode=mode;
    this.flag=flag;
  }

  @Override public final void apply(EditorSession session,TimelineEditor ui){
    switch(mode){
    case AUDIO:
      session.enabled=flag;
      break;
    default:
      Movie m=session.view;
      if(m!=null){
        final int w=m.width, h=m.height;
        for(int i=0;i<m.frames.size;i++){
          SpriteFrame s=m.getFrame(i);
          if(flag){
            // Reflects the position and negates the size, e.g. width 100, srcX 30 and srcWidth 20
            // give srcX 70 and srcWidth -20; applying it twice restores the original.
            s.srcX=(short)(w-s.srcX);
            s.srcWidth=(short)(-s.srcWidth);
          } else {
            s.srcY=(short)(h-s.srcY);
            s.srcHeight=(short)(-s.srcHeight);
          }
        }
        // The view is refreshed once, after all sprites have changed.
        m.layerMetadata.timeline.refreshView();
      }
      // Only runs when an editor is given, so replay steps without one skip it.
      if(ui!=null) showBusy();
      break;
    }
  }

  static final int AUDIO=0;
  static final int MIRROR=1;

}
