/*
 * Holds a producer of the initial session and a ring buffer of actions, and rebuilds any earlier
 * state by replaying actions onto a working session. position counts how many actions working
 * already has applied. Moving back restarts from a fresh product of the initial state. Every
 * replayed step except the last runs without an editor, and revision increases on each reset and
 * each completed move.
 */
package app.action3;

import app.collect.RingBuffer;
import app.crash.Diagnostics;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.TimelineEditor;
import app.events.Producer;

/**
 * Tracks history of actions and allows "undo"/"redo" requests.
 *
 * @see Action
 */
public final class UndoManager {

  public final TimelineEditor context;

  public int revision=0;

  /**
   * Caps the buffer at 128 only when history is first created, since later resets reuse the
   * existing buffer.
   */
  public int maxUndo=10;

  public Producer/*<EditorSession>*/ state;
  public Producer/*<EditorSession>*/ working;
  public int position;
  public RingBuffer/*<Action>*/ history;
  public int lastIndex=-1;

  public UndoManager(ImageEditor ui){
    this.context=new TimelineEditor();
    context.timeline=ui;
    EditorSession initial=EditorSession.create();
    initial.pixelMode=true;
    reset(initial);
    lastIndex=position;
  }

  /**
   * Invalidates the undo/redo queue and sets initial state based on given
   * session.
   */
  public void reset(Producer/*<EditorSession>*/ state){
    this.lastIndex=-1;
    this.state=state;
    // A null state leaves working null.
    this.working=(state!=null)?(Producer)state.produce():null;
    this.position=0;
    if(history==null){
      int capacity=Math.min(128,maxUndo);
      history=new RingBuffer(capacity,0);
    }
    history.clear();
    revision++;
  }

  public void undoTo(int index){
    if(index==position) return;
    // Valid targets run from 0 to history.size inclusive.
    if(index<0||index>history.size){
      Diagnostics.logDebug("Illegal undo index: "+index+" (total: "+history.size+").");
      return;
    }
    if(index<position){
      working=(Producer)state.produce();
      position=0; // replay from the initial state
    }
    // At index 0 no action runs, so the selection is cleared here.
    if(index==0) context.timeline.clearSelection();
    while(position<index){
      // position is incremented first, so getObject(position-1) is the action being reached.
      final Action apply=(Action)((++position>0)?history.getObject(position-1):null);
      // From 0 to 3, actions 1 and 2 run with a null editor and only action 3 gets the context,
      // after the selection is cleared.
      final boolean touchUI=(position>=index);
      if(touchUI){
        context.timeline.clearSelection();
        apply.apply((EditorSession)working,context);
      } else {
        apply.apply((EditorSession)working,null);
      }
      ((EditorSession)working).transformCopy.setToCurrent();
    }
    revision++;
  }
}
