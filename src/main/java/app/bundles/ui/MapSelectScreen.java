/*
 * Screen whose only content is an empty vertical box returned by getTarget; the constructor leaves
 * mapList null.
 */
package app.bundles.ui;

import app.editor6.ControlFactory;
import app.editor6.TaskCallbackHandler;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MapSelectScreen extends ViewBase {
    public static final ControlFactory FACTORY =
        new app.editor6.ControlFactory(26);
    public static final app.editor6.SelectKey boxid = new app.editor6.SelectKey();
    public final LinearLayout content;
    public TaskCallbackHandler mapList;

    @Override
    public final Element getTarget() { return content; }

    public MapSelectScreen(IconLinkResolver cl) {
        super(cl);
        content = GameBase.verticalBox(8);
    }
}
