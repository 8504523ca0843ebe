package app.dashboard;

import app.editor6.MapInfoView;
import app.model4.LinearLayout;
import app.ui12.ViewType;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The page of the System submenu of the main menu: the configuration report of the running
 * program (controls, graphics, machine, network, storage and services), one label a line, as it
 * stood when the page was built.
 */
public final class AbstractProgress extends ViewBase {
    /**
     * Key under which resolvers build and cache this page; see {@link ViewType}.
     */
    public static final ViewType boxid = new ViewType(37);
    public final LinearLayout body;

    @Override
    public final Element getTarget() {
        return this.body;
    }

    public AbstractProgress(IconLinkResolver resolver) {
        super(resolver);
        this.body = GameBase.verticalBox(2);
        String report = MapInfoView.createOptions().toString();
        for (String line : report.split("\n")) {
            this.body.addChild(new TextLabel(line), false);
        }
    }
}
