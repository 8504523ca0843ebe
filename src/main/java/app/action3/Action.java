package app.action3;

import app.boot.StartupTask2;
import app.config.ConfigReport;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.ui13.GameBase;

/**
 * Any individual change to movies, layers or frames is modeled as an action,
 * which can be applied with an editor or without one (editor is null).
 *
 * @see UndoManager
 */
public abstract class Action {
  /**
   * Translated and formatted once, at construction; toString returns it unchanged.
   */
  public final String description;

  public Action(String format,Object... args){
    this.description = GameBase.formatTranslated(format,args);
  }

  /**
   * Queues a startup task on the app; ToggleAction calls it after mirroring when an editor is
   * given.
   */
  public static void showBusy(){
    ConfigReport.getApp().setState(new StartupTask2(4));
  }

  /** Applies the change to the session; affected sprites are reported to the
   * editor, which may be null. */
  public abstract void apply(EditorSession session,TimelineEditor ui);

  @Override public final String toString(){ return description; }

}
