/*
 * Callback that applies a dispatched alter to the given screen controller.
 */
package alter;

import app.view5.ScreenController;

public interface AlterHandler {
    void apply(ScreenController world, Alter alter);
}
