package app.menu2;

import app.crash.Diagnostics;
import app.editor3.MultiHandler;
import app.menu2.ModelSource;
import app.layout.ButtonPanelView;
import app.model4.LayoutBox;
import app.model4.WidgetGroup;
import app.nodes.ActionNode;
import app.nodes.Node;
import app.nodes.ResultNode;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui3.MultiListener;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * An action widget whose host is a ButtonPanelView, holding one optional content group and an
 * optional click callback.
 */
public class PopupWidget extends ActionWidget {
    public SingleChildGroup content;
    /** A modal popup keeps all input to itself, so the pages behind it get none. */
    public boolean modal;
    /** The page (a PageFactory) that opened this popup, refreshed once the popup's choice is done; null for none. */
    public Object kind;

    public final void setModal(boolean modal) {
        this.modal = modal;
    }

    /** Whether the popup shows in full, with its title row; a popup without its own label stays collapsed to its content. */
    public boolean expanded;

    /** Expands or collapses the popup, and lays it out again on its next update. */
    public final void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            refreshItems();
        }
    }

    @Override
    public boolean dispatchEvent(MultiListener event, KeyCode keyToHandle, boolean handled) {
        return super.dispatchEvent(event, keyToHandle, handled) || this.modal;
    }

    @Override
    public final Node getRenderContext() {
        return (ButtonPanelView) super.getHost();
    }

    @Override
    public final ResultNode getHost() {
        return (ButtonPanelView) super.getHost();
    }

    public final ButtonPanelView getModel() {
        return (ButtonPanelView) super.getHost();
    }

    @Override
    public final Element getDefaultChild() {
        return content;
    }

    @Override
    public final ActionNode getSource() {
        return (ButtonPanelView) super.getHost();
    }

    @Override
    public final ModelSource createOwner() {
        return (ButtonPanelView) super.getHost();
    }

    /**
     * Swaps the content group. The old one is detached before the new one is attached, and the new
     * one must be a SingleChildGroup.
     */
    @Override
    public void setContentView(Element elem) {
        SingleChildGroup oldContent = this.content;
        WidgetGroup t = ripple;
        if (oldContent != null) {
            t.detachChild(oldContent);
        }
        this.content = (SingleChildGroup) elem;
        if (elem != null) {
            t.appendChild(elem);
        }
    }

    public PopupWidget() {
        // Builds a panel view from the current style parser, with no title, content or callback.
        this(((AbstractStyleParser) Diagnostics.currentGame).createButtonPanelView(), null, null, null);
    }

    public PopupWidget(String title) {
        this(((AbstractStyleParser) Diagnostics.currentGame).createButtonPanelView(), title, null, null);
    }

    /**
     * Content given to the constructor is attached before the callback is set. The panel always
     * starts enabled.
     */
    public PopupWidget(ButtonPanelView skin, String title, LayoutBox action18, MultiHandler callback) {
        super(skin);
        this.messageType = null;
        this.label = title;
        this.setDisabled(false);
        if (action18 != null) {
            this.setContentView(action18);
        }
        this.listener = callback;
    }
}
