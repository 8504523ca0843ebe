/*
 * Moves the session to the given layer through setOffset, and does nothing when layer is negative.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;

public final class SelectLayerAction extends Action {

  public int layer;

  public SelectLayerAction(String label,Object[] args){ super(label,args); }

  @Override public void apply(EditorSession session,TimelineEditor ui){
    if(layer<0) return;
    session.setOffset(layer);
  }

}
