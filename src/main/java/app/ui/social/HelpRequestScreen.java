package app.ui.social;

import app.calendar.AgentInfo;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.room.ObjectFactory;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The help request page: a row to contact the moderators, the frequently asked questions and the
 * translators; ObjectFactory kind 5 fills its layout. The user is the context the contact request
 * goes through.
 */
public final class HelpRequestScreen extends ViewBase {
    /** The key a resolver builds this page for: kind 5 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(5);
        }
    };

    public LinearLayout layout;
    public ComponentProvider user;
    /**
     * Leads back to the form that the page is shown in, whose payload holds the panel dialog to
     * close before the contact request opens the moderators' room.
     */
    public AgentInfo onDone;

    public HelpRequestScreen(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return this.layout;
    }

    /** Shown on its own, the page sits centred in a popup; x and y are ignored. */
    @Override
    public final void drawTo(Widget widget, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(this.layout);
        widget.placeCentered(popup);
    }
}
