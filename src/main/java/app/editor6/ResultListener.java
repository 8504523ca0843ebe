/*
 * Callback interface with one method that receives an EditorSession.
 */
package app.editor6;

import app.editor5.EditorSession;

public interface ResultListener {
   void onResult(EditorSession session);
}
