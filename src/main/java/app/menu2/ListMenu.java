/*
 * Implements a dialog that lists text entries as MenuEntry buttons inside ripple, next to an
 * optional content element; it is hosted by a ReaderOverlay. setItemTitles rebuilds the buttons
 * from the style columns of the overlay. It gives each button an ActionTask that carries the
 * button's index, and highlights the first button, which onShown also focuses. A title that is not
 * null replaces the label each time the dialog is activated. The constructors set the content
 * before the entries, so in ripple the order is: panel, content, entries.
 */
package app.menu2;

import app.advice.ButtonStyle;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry2.Size;
import app.editor2.ActionTask;
import app.menu2.ModelSource;
import app.font.FontMetrics;
import app.layout.DefaultLabel;
import app.layout.ReaderOverlay;
import app.model4.FixedSizeLayout;
import app.nodes.ActionNode;
import app.nodes.Node;
import app.nodes.ResultNode;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.styles.StyleFactory;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui8.Button;
import ui.widget.SingleChildGroup;
import widget.Element;

public class ListMenu extends ActionWidget implements menus.PopupPanel {
    public final ObjectList entries;
    public SingleChildGroup selectedItem;
    public CharSequence[] titles;

    /**
     * Passes a reader overlay made from the current game's parser twice, and sets no message type
     * or content.
     */
    public ListMenu(String title, CharSequence[] items) {
        this(StyleFactory.createReaderOverlay((AbstractStyleParser) Diagnostics.currentGame,
                (AbstractStyleParser) Diagnostics.currentGame), null, title, items, null);
    }

    public final ReaderOverlay getModel() {
        return (ReaderOverlay) super.getHost();
    }

    public ListMenu(ReaderOverlay skin) {
        this(skin, null, null, null, null);
    }

    /**
     * Forwards the state to the entry at index. For example, setEntryState(0,
     * ButtonState.ENABLED_HIGHLIGHTED) repeats the highlight that setItemTitles gives the first
     * entry.
     */
    public final void setEntryState(int index, ButtonState isDown) {
        MenuEntry button = (MenuEntry) this.entries.get(index);
        button.onStateChanged(isDown);
    }

    /** Title shown as the dialog's label from the next activation on; null keeps the label. */
    public CharSequence title;

    @Override
    public void activate() {
        // With a null title, the label set by the constructor is kept.
        if (this.title != null) {
            this.label = this.title;
        }
        super.activate();
    }

    @Override
    public final void onShown() {
        super.onShown();
        // Only the first entry takes the focus, because it is the one setItemTitles highlights.
        if (this.entries.size >= 1) {
            ((MenuEntry) this.entries.get(0)).requestFocus();
        }
    }

    public final void setItemTitles(CharSequence... items) {
        // The check compares array identity. Passing the same array again after changing its
        // elements in place does not rebuild the entries.
        if (items != titles) {
            titles = items;
            int i = 0;
            // Old buttons are detached from ripple before the list is cleared; otherwise they
            // would stay visible without being tracked.
            for (; i < this.entries.size; ++i) {
                ripple.detachChild((Element) this.entries.get(i));
            }
            this.entries.clear();

            // A null array leaves no entries and nothing highlighted.
            if (items != null) {
                for (i = 0; i < items.length; ++i) {
                    CharSequence detail = items[i];
                    ReaderOverlay skin = this.getModel();
                    Canvas graphics = null;
                    Gapping gaps = Gapping.of(0);
                    Alignment textAlign = Alignment.TEXT_C_VIEW_L;
                    // Seven column slots are filled from columnWidths 0 to 6, alternating left and
                    // right offsets and fonts 0 to 2, with captionOffset and footerFont in the
                    // last slot. For example, slot 3 uses columnWidths[3], rightOffsets[1] and
                    // rightFonts[1].
                    int width0 = skin.columnWidths[0];
                    Size offset0 = skin.leftOffsets[0];
                    Canvas font0 = skin.leftFonts[0];
                    int width1 = skin.columnWidths[1];
                    Size offset1 = skin.rightOffsets[0];
                    Canvas font1 = skin.rightFonts[0];
                    int width2 = skin.columnWidths[2];
                    Size offset2 = skin.leftOffsets[1];
                    Canvas font2 = skin.leftFonts[1];
                    int width3 = skin.columnWidths[3];
                    Size offset3 = skin.rightOffsets[1];
                    Canvas font3 = skin.rightFonts[1];
                    int width4 = skin.columnWidths[4];
                    Size offset4 = skin.leftOffsets[2];
                    Canvas font4 = skin.leftFonts[2];
                    int width5 = skin.columnWidths[5];
                    Size offset5 = skin.rightOffsets[2];
                    Canvas font5 = skin.rightFonts[2];
                    int width6 = skin.columnWidths[6];
                    Size offset6 = skin.captionOffset;
                    Canvas font6 = skin.footerFont;
                    FontMetrics zDetailStyle = skin.titleStyle;
                    FontMetrics zTagStyle = skin.subtitleStyle;
                    ButtonStyle theme = new ButtonStyle(skin.frame, skin.offset, gaps, skin.frameLayout,
                            zDetailStyle, zTagStyle, textAlign,
                            width0, offset0, font0, width1, offset1, font1, width2, offset2, font2,
                            width3, offset3, font3, width4, offset4, font4, width5, offset5, font5,
                            width6, offset6, font6);
                    DefaultLabel zDefaultStyle = new DefaultLabel(theme);
                    // Each entry gets no icon and a null node.
                    Button button = new MenuEntry(zDefaultStyle, detail, graphics, null);
                    // Each ActionTask receives its own copy of the loop index, so the third
                    // entry's task holds 2.
                    int ii = i;
                    button.stateListener = new ActionTask(this, ii, 5);
                    this.entries.add(button);
                    // Buttons go to the end of ripple, after the panel and any content element
                    // already there.
                    ripple.appendChild(button);
                }
            }
            // Only the first entry is highlighted.
            if (this.entries.size >= 1) {
                ((MenuEntry) this.entries.get(0)).onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
            }
        }
    }

    @Override
    public final ResultNode getHost() {
        return (ReaderOverlay) super.getHost();
    }

    @Override
    public final Element getDefaultChild() {
        return selectedItem;
    }

    @Override
    public final ActionNode getSource() {
        return (ReaderOverlay) super.getHost();
    }

    @Override
    public final Node getRenderContext() {
        return (ReaderOverlay) super.getHost();
    }

    @Override
    public final ModelSource createOwner() {
        return (ReaderOverlay) super.getHost();
    }


    @Override
    public final void setContentView(Element child) {
        // The old content is detached before the new one is appended, so ripple holds at most one
        // content element. A child that is not a SingleChildGroup throws ClassCastException.
        SingleChildGroup elem = this.selectedItem;
        if (elem != null) {
            ripple.detachChild(elem);
        }
        this.selectedItem = (SingleChildGroup) child;
        if (child != null) {
            ripple.appendChild(child);
        }
    }

    public ListMenu(ReaderOverlay skin, String title, CharSequence[] items) {
        this(skin, null, title, items, null);
    }

    public ListMenu(ReaderOverlay skin, MessageType msg, CharSequence content, CharSequence[] items, FixedSizeLayout action18) {
        super(skin);
        // The list capacity is the number of items, or 4 when items is null.
        int t = (items != null) ? items.length : 4;
        this.entries = new ObjectList(t, true);
        this.messageType = msg;
        this.label = content;
        this.setDisabled(false);
        if (action18 != null) {
            // Content added here comes before the entries in ripple.
            this.setContentView((Element) action18);
        }
        this.setItemTitles(items);
        // With no listener, a key handled by ActionWidget.dispatchEvent only deactivates the
        // dialog.
        this.listener = null;
    }
}
