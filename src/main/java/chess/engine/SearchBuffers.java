/*
 * Per-search pools of reusable positions and move lists for alpha-beta.
 */
package chess.engine;

import app.collect.ObjectList;

public final class SearchBuffers {
   public final ObjectList boardPool = new ObjectList(8, true);
   public final ObjectList movePool = new ObjectList(8, true);
}
