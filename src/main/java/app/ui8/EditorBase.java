/*
 * Implements the shared behaviour of an editable text field. Characters live in a growable buffer,
 * a bidirectional layout is rebuilt after every text change, and the selection is stored in
 * half-character units so the caret can sit on either side of a direction change. Typed characters
 * and key codes pass through an optional input filter before the insert, delete, clipboard and
 * caret-movement helpers run. Mouse and touch input drive a small press state machine with click
 * counting and a long-press timer checked in update; this leads to caret placement, word or full
 * selection, the on-screen keyboard or an edit menu. Subclasses supply isMultiLine and a model
 * host that must be a TextWidgetBase, which provides offset lookup and line and word seeking.
 */
package app.ui8;

import app.advice.DefaultWidget;
import app.advice.TextWidgetBase;
import app.admin.CallbackHub;
import app.android.MouseHandler;
import app.backend.BackendRegistry;
import app.backend2.DisplayScaler;
import app.callbacks.ScreenLauncher;
import app.collect.TextBuilder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor3.MultiHandler;
import app.font.Alignment;
import app.gameui.GameHudView;
import app.graphics.Clock;
import app.holder.Host;
import app.input.CompositeKeyboard;
import app.input.PointerTracker;
import app.menu2.ItemGroup;
import app.menu2.MenuItemBase;
import app.skin.AbstractStyleParser;
import app.shortcuts.KeyCode;
import app.system.DataFlavor;
import app.system.Transferable;
import app.text.BidiProcessor;
import app.text.BidiSequence;
import app.text.SafeCharSequence;
import app.text.SegmentSequence;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.ComponentFactory;
import app.ui3.KeyboardScreen;
import app.ui3.MultiListener;
import icons.Icons;
import text.markup.StringUtils;
import text.markup2.MutableStyle;
import text.markup2.TextRope;
import ui.widget.Labelled;
import ui.widget.Widget;

/**
 * Pointer state lives in pointerMode, pressOffset, the press and drag coordinates, clickCount,
 * lastClickTime, selectionSettled and settleTime. The hover, motion and update methods all share
 * these fields, so changing the resets in one handler can change how the others behave.
 */
public abstract class EditorBase extends Widget implements Labelled {
    /** Default filter. */
    public static final CallbackHub DEFAULT_FILTER = new CallbackHub(14);

    /** The configured text field alignment. */
    public Alignment direction;

    /** The current pointer state of this field. */
    public ButtonState pointerMode;

    /** The number of clicks. */
    public int clickCount;
    /** The string in this text field. */
    public final TextBuilder textBuffer;
    /** Maps the text before it is shaped. */
    public final BackendRegistry charMapper;
    /** The text/glyph shaper. */
    public final BackendRegistry shaper;
    /** Calculates the layout. */
    public final BidiProcessor layoutFactory;
    /** The current bidi layout. */
    public BidiSequence layout;
    /** Maximum text length allowed for this text field. */
    public int maxLength;
    /** Whether getText returns null. */
    public boolean textIsNull;
    /** A hint to display in this text component when the component has no valid text to display. */
    public String hintText;
    /** Character used to mask text for display. */
    public char maskChar;

    /** The handler for the text field. */
    public EventHandler listener;
    /** The current keyboard input filter. */
    public TextInputListener keyFilter;
    /** Whether the text is passed through a markup rope before layout. */
    public boolean autoFormat;
    /** Whether the current press still counts as a click. */
    public boolean selectionSettled;
    /** Timestamp of the last click. */
    public long lastClickTime;
    /** The text offset of the press. */
    public int pressOffset;
    /** The X position of the original click while the button is held (for drag detection). */
    public int pressX;
    /** The Y position of the original click while the button is held (for drag detection). */
    public int pressY;
    /** The X position of the last-seen pointer position. */
    public int dragX;
    /** The Y position of the last-seen pointer position. */
    public int dragY;
    /** Time of the touch press, or {@code Long.MAX_VALUE} when none is pending. */
    public long settleTime;
    /** Whether a secondary press on the disabled field asked for the copy menu. */
    public boolean copyRequested;
    /** The on-screen keyboard launcher, while shown. */
    public ScreenLauncher popup;

    /**
     * The model must be a TextWidgetBase, since its textPainter feeds the shaper here and later
     * calls cast it for offsets and boundary seeking.
     */
    public EditorBase(Host model, CharSequence initialText, int fLength) {
        super(model);
        int length;
        // Starts with no press pending. settleTime at Long.MAX_VALUE disables the long-press check
        // in update, and lastClickTime at Long.MIN_VALUE makes the first press count as a single
        // click.
        selectionSettled = true;
        clickCount = 0;
        lastClickTime = Long.MIN_VALUE;
        settleTime = Long.MAX_VALUE;
        pointerMode = ButtonState.NORM;
        copyRequested = false;
        popup = null;
        keyFilter = DEFAULT_FILTER;

        // Capacity is the initial text length, or 512 when there is no text, capped at fLength.
        // For example, fLength 64 gives 10 for a 10-character text and 64 for null text.
        if(initialText != null) {
            length = initialText.length();
        } else {
            length = 512;
        }

        if(fLength < length)
            length = fLength;

        this.autoFormat = false;
        this.direction = Alignment.NATURAL;
        this.textBuffer = new TextBuilder(length);
        this.charMapper = new BackendRegistry(9);
        this.shaper = new BackendRegistry(((TextWidgetBase) model).textPainter);

        // The layout is analysed from the still-empty buffer, so a layout exists before
        // replaceText fills the field.
        this.layoutFactory = BidiProcessor.create(length, false);
        this.layout = this.layoutFactory.analyze(textBuffer, this.direction);
        this.maxLength = fLength;
        this.textIsNull = ((initialText != null) ? false : true);
        this.hintText = null;
        this.maskChar = 0;
        this.setCaretPosition(0);

        // replaceText compares against the empty buffer, so non-empty initial text leaves the
        // caret at its end: for "hello" the selection becomes 10,10, which is character 5.
        this.replaceText(initialText);
    }

    /**
     * Returns true only for characters from code 32 up, other than 127, that the filter accepts.
     * Ctrl with A, C, V or X is reported as handled without inserting, leaving those shortcuts to
     * dispatchEvent.
     */
    @Override
    public boolean dispatchKeyTyped(MultiListener mod, char ev) {
        if(focused) {
            boolean updateCount = false;

            // The filter is asked here and again inside insertChar. maxLength and the single-line
            // newline rule are applied only in insertChar, so a character counted here may still
            // not be inserted.
            if(this.getKeyFilter() == null
                    || this.getKeyFilter().acceptChar(this.getTextBuffer(),
                    ev, this.getCursorPosition())) {
                if(ev >= 32 && ev != 127) {
                    // The text: Consume the key event.
                    if(!mod.isCtrlDown()
                            || (ev != 'A' && ev != 'C' && ev != 'V'
                            && ev != 'X' && ev != 'a' && ev != 'c'
                            && ev != 'v' && ev != 'x')) {
                        // Delete Selection first.
                        this.deleteSelection();

                        // Do the insertion.
                        this.insertChar(ev);
                    }

                    updateCount = true;
                }

                // The listener is told to dismiss whenever a character was counted, including the
                // skipped Ctrl shortcuts.
                if(updateCount && this.getListener() != null) {
                    this.getListener().dismiss();
                }
            }

            return updateCount;
        }
        return false;
    }

    /**
     * Most actions run only when initInput is true, yet the key is marked consumed whatever its
     * value. The edit key, by contrast, acts only when initInput is false.
     */
    @Override
    public boolean dispatchEvent(MultiListener modifiers, KeyCode event, boolean initInput) {
        boolean consumed = false;

        if(focused) {
            // A cancel key only invalidates the field and is consumed at once, skipping the filter
            // and the listener.
            if(KeyCode.isCancelKey(event, modifiers)) {
                this.invalidate();
                return true;
            } else if(this.getKeyFilter() == null || this.getKeyFilter().handleKey(
                    this.getTextBuffer(), this.getCursorPosition(), modifiers, event, initInput)) {
                // A, C, X and V act only with Ctrl held; without it they stay unconsumed. V is
                // also left unconsumed when the clipboard holds no text.
                switch(event) {
                    case A:
                        if (modifiers.isCtrlDown()) {
                            if (initInput) {
                                this.setSelection(0, this.getTextBuffer().length());
                            }
                            consumed = true;
                        }
                        break;
                    // getSelectedText yields mask characters for a masked field and null when
                    // nothing is selected; in that case the clipboard is left unchanged.
                    case C:
                        if(modifiers.isCtrlDown()) {
                            if(initInput) {
                                // Get the String.
                                String clipboard = this.getSelectedText();

                                if(clipboard != null) {
                                    // Copy the selection to the system clipboard.
                                    ConfigReport.getApp().getClipboard().setText(clipboard.toString());
                                }
                            }
                            consumed = true;
                        }
                        break;
                    case X:
                        if(modifiers.isCtrlDown()) {
                            if(initInput) {
                                // Get the String.
                                String clipboard = this.getSelectedText();

                                if(clipboard != null) {
                                    // Copy the selection to the system clipboard.
                                    ConfigReport.getApp().getClipboard().setText(clipboard.toString());
                                }

                                // Cut deletes the selection even when getSelectedText returned
                                // null; deleteSelection does nothing when there is no selection.
                                this.deleteSelection();
                            }
                            consumed = true;
                        }
                        break;
                    case V:
                        // Only consumed when the clipboard holds text.
                        if(modifiers.isCtrlDown()
                                && ConfigReport.getApp().getClipboard().supports(DataFlavor.TEXT_FLAVOR)) {
                            if(initInput) {
                                this.pasteFromClipboard();
                            }
                            consumed = true;
                        }
                        break;
                    // HOME and END seek a line boundary, and UP and DOWN a word boundary, starting
                    // from the selection end in half-character units. With Shift the anchor stays
                    // and the selection extends; otherwise it collapses to the new position.
                    case HOME:
                        if(initInput) {
                            int pos = ((TextWidgetBase) this.getModel()).seekLineBoundary(this.getSelectionEnd(), true);
                            if(modifiers.isShiftDown()) {
                                this.setSelectionInternal(this.getSelectionStart(), pos);
                            } else {
                                this.setSelectionInternal(pos, pos);
                            }
                        }
                        consumed = true;
                        break;
                    case END:
                        if(initInput) {
                            int pos =  ((TextWidgetBase) this.getModel()).seekLineBoundary(this.getSelectionEnd(), false);
                            if(modifiers.isShiftDown()) {
                                this.setSelectionInternal(this.getSelectionStart(), pos);
                            } else {
                                this.setSelectionInternal(pos, pos);
                            }
                        }
                        consumed = true;
                        break;
                    // With a selection, Backspace deletes it. Otherwise it steps the caret back
                    // one character and deletes forward: in "abcd" with caret 3 this removes 'c'
                    // and leaves caret 2. At position 0 nothing changes, but the key is still
                    // consumed.
                    case BACK_SPACE:
                        if(initInput) {
                            if(this.hasSelection()) {
                                this.deleteSelectionOrChar();
                                consumed = true;
                            } else if(this.getCursorPosition() > 0) {
                                // Delete previous character from the right.
                                this.setCaretPosition(this.getCursorPosition() - 1);
                                this.deleteAtCursor();
                            }
                        }
                        consumed = true;
                        break;
                    // Delete removes the selection, or the character after the caret when one
                    // exists.
                    case DELETE:
                        if(initInput) {
                            this.deleteSelectionOrChar();
                        }
                        consumed = true;
                        break;
                    case UP:
                        if(initInput) {
                            int pos = ((TextWidgetBase) this.getModel()).seekWordBoundary(this.getSelectionEnd(), true);
                            if(modifiers.isShiftDown()) {
                                this.setSelectionInternal(this.getSelectionStart(), pos);
                            } else {
                                this.setSelectionInternal(pos, pos);
                            }
                        }
                        consumed = true;
                        break;
                    case DOWN:
                        if(initInput) {
                            int pos = ((TextWidgetBase) this.getModel()).seekWordBoundary(this.getSelectionEnd(), false);
                            if(modifiers.isShiftDown()) {
                                this.setSelectionInternal(this.getSelectionStart(), pos);
                            } else {
                                this.setSelectionInternal(pos, pos);
                            }
                        }
                        consumed = true;
                        break;
                    default:
                        break;
                }

                // An edit key acts when initInput is false. Any selection first collapses to the
                // caret. A multi-line field then inserts a newline when it has no listener or
                // Shift is held; otherwise the on-screen keyboard is dismissed.
                if(KeyCode.isEditKey(event)) {
                    if(!initInput) {
                        if(this.hasSelection()) {
                            this.setSelection(this.getCursorPosition(),
                                    this.getCursorPosition());
                        }

                        if(this.isMultiLine()
                                && (this.getListener() == null || modifiers.isShiftDown())) {
                            this.insertChar('\n');
                        } else {
                            this.dismissPopup();
                        }
                    }

                    consumed = true;
                }
            }

            // Send Event if consumed or is an Edit Key.
            if((consumed || KeyCode.isEditKey(event)) && this.getListener() != null) {
                // The listener sees every consumed key and every edit key, even those the field
                // handled itself.
                this.getListener().handleEvent(modifiers, event, initInput);
            }

            // Edit and navigation keys are kept by a focused field even when unhandled.
            boolean handled = consumed;
            if(!consumed && this.focused) {
                if(KeyCode.isEditKey(event)
                        || event == KeyCode.HOME
                        || event == KeyCode.END
                        || event == KeyCode.UP
                        || event == KeyCode.DOWN) {
                    handled = true;
                }
            }

            // An unhandled key pressed without Ctrl or Alt returns the key's own bubbles flag;
            // with either modifier held it returns false.
            if(!handled && !modifiers.isCtrlDown() && !modifiers.isAltDown()) {
                return event.bubbles;
            }
            return handled;
        }

        return false;
    }

    /**
     * mouseDown is the primary button and rightMouseDown the secondary. While the field is
     * enabled, every path returns true; a disabled field consumes only the secondary press and the
     * copy menu that follows it.
     */
    @Override
    public final boolean dispatchHover(boolean mouseDown, boolean rightMouseDown, int mouseX, int mouseY, PointerTracker finfo) {
        if(this.enabledState != app.ui.state.ButtonState.DISABLED) {
            // It is no longer hovered.
            if(!this.containsPoint(mouseX, mouseY)) {
                // Outside the field with no press in progress, the event is consumed without any
                // state change. A press already in progress keeps being tracked, so a drag can
                // leave the field.
                if(this.pointerMode != ButtonState.PUSH) {
                    if(pointerMode == ButtonState.PUSH) {
                        // CHANGE THE MODE.
                        this.pointerMode = ButtonState.NORM;
                        selectionSettled = true;
                        // Set the time to MAX.
                        settleTime = Long.MAX_VALUE;
                        if(this.getListener() != null) {
                            this.getListener().getClass();
                            return true;
                        }
                    }
                    return true;
                }
            }

            MultiListener modifiers = AbstractFontRenderer.getActiveScreen().eventBus;

            // With no press held, an event with no button down only marks the field as rolled
            // over. Any button down starts a new press at the text offset under the pointer.
            if(this.pointerMode != ButtonState.PUSH) {
                // Mouse is not or no longer down.
                if(!mouseDown && !rightMouseDown) {
                    // Grab the state.
                    this.pointerMode = ButtonState.ROLL;
                    return true;
                }

                // Get the milliseconds.
                long fMillis = ConfigReport.getApp().currentTime();
                // CHANGE THE MODE.
                this.pointerMode = ButtonState.PUSH;
                // set the press offset.
                this.pressOffset = ((TextWidgetBase)this.getModel()).getOffsetAt(mouseX, mouseY);
                // A plain left press still counts as a click.
                selectionSettled = (mouseDown) && (!modifiers.isCtrlDown());
                // Mouse presses never arm the long-press timer. Only a secondary press or a press
                // with Ctrl, which leaves selectionSettled false, leads to the edit menu on
                // release.
                settleTime = Long.MAX_VALUE;
                // More than 400 ms since the last click starts a new count.
                if(lastClickTime < fMillis - 400) {
                    clickCount = 1;
                }
                else {
                    // For example, with the last click at 1000 ms, a press at 1300 ms increments
                    // the count to 2 because 1000 < 900 is false. A press at 1500 ms resets it to
                    // 1.
                    clickCount++;
                }
                lastClickTime = fMillis;

                if(!focused) {
                    this.requestFocus();
                }

                // Adjust caret position; extend the selection if SHIFT is down.
                if(mouseDown && !modifiers.isCtrlDown() && clickCount <= 3) {
                    if(modifiers.isShiftDown()) {
                        this.setSelectionInternal(this.getSelectionStart(), pressOffset);
                    }
                    else {
                        this.setSelectionInternal(this.pressOffset, this.pressOffset);
                    }
                }

                if(this.getListener() != null) {
                    this.getListener().getClass();
                    return true;
                }
            }
            else {
                // Dragging with the left button extends the selection.
                if(mouseDown && !modifiers.isCtrlDown() && clickCount <= 3) {
                    this.setSelectionInternal(this.getSelectionStart(),
                            ((TextWidgetBase)this.getModel()).getOffsetAt(mouseX, mouseY));
                }

                // Mouse is no longer down.
                if(!mouseDown && !rightMouseDown) {
                    // Grab the state.
                    this.pointerMode = ButtonState.ROLL;

                    // A press that did not settle, from the secondary button or with Ctrl held,
                    // opens the edit menu at the release point instead of acting on the click
                    // count.
                    if(!selectionSettled) {
                        if(this.getListener() != null) {
                            this.getListener().getClass();
                        }

                        // Show the context menu.
                        EditContextMenu.showEditMenu(this, mouseX, mouseY);
                    }
                    else {
                        // Filter using click count.
                        if(clickCount <= 1) {
                            // A single click shows the on-screen keyboard only when the anchor and
                            // caret map to the same character, that is, when nothing is selected.
                            if(this.getCursorPosition() == getSelectionMin()) {
                                this.showPopup();
                            }
                        } else if(clickCount == 2) {
                            // A double click selects around the caret. The start is one past the
                            // index lastIndexOfAny returns and the end is the index
                            // indexOfAnyOrEnd returns, both searched over DELIMITERS. If
                            // lastIndexOfAny returns 3, the selection starts at 4.
                            int c = this.getCursorPosition();
                            setSelection(StringUtils.lastIndexOfAny(
                                    c, this.getTextBuffer(), DELIMITERS) + 1,
                                    StringUtils.indexOfAnyOrEnd(
                                            c, this.getTextBuffer(), DELIMITERS));
                        } else {
                            // Three or more clicks select the whole text. Clicks past the third
                            // also skip caret placement on press.
                            this.setSelection(0, this.getTextBuffer().length());
                        }
                    }

                    if(this.getListener() != null) {
                        this.getListener().getClass();
                    }

                    // Settling and the timer are reset on every release, so the next press starts
                    // from a clean state.
                    this.selectionSettled = true;
                    // Reset the last held time.
                    this.settleTime = Long.MAX_VALUE;
                }
            }
            return true;
        }

        // Disabled.
        this.pointerMode = ButtonState.NORM;
        this.selectionSettled = true;
        this.settleTime = Long.MAX_VALUE;

        if(rightMouseDown) {
            this.copyRequested = true;
            return true;
        }

        if(this.copyRequested) {
            // Released after a secondary press: offer a copy menu.
            this.copyRequested = false;
            ((TextWidgetBase) this.getModel()).getClass();
            AbstractStyleParser session = (AbstractStyleParser) Diagnostics.currentGame;
            DefaultWidget menuModel = new DefaultWidget(session);
            EditContextMenu menu = new EditContextMenu(menuModel, 1);
            menu.skipNext = true;
            ItemGroup group = new ItemGroup(1);
            String label = GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard");
            MenuItemBase item = new EditMenuItem(label, this, 4, false);
            item.bind(new EditCommand(this, 6), null);
            group.addItem(item);
            menu.setItems(group);
            // The menu is placed at the field's screen position plus the pointer coordinates.
            this.placeChild(menu, this.getScreenX() + mouseX, this.getScreenY() + mouseY);
            return true;
        }

        // Any other event on a disabled field clears the request and is not consumed.
        this.copyRequested = false;
        return false;
    }

    /**
     * Disabled fields refuse focus, matching the pointer handlers that ignore them.
     */
    @Override
    public final boolean isFocusable() {
        return this.enabledState != app.ui.state.ButtonState.DISABLED;
    }

    /**
     * This is the touch counterpart of dispatchHover, with pointerCount from touchInfo deciding
     * press and release. A press arms settleTime for the long-press check in update, and a press
     * that moves more than 20 pixels on either axis becomes a drag selection anchored at
     * pressOffset.
     */
    @Override
    public final boolean dispatchMotion(int eventID, boolean primary, float pressure, int touchX, int touchY, PointerTracker touchInfo) {
        long currMillis;
        int curr;

        if(this.enabledState != app.ui.state.ButtonState.DISABLED) {
            if(!this.containsPoint(touchX, touchY)) {
                // As with the mouse, a touch outside the field with no press held is consumed and
                // changes nothing.
                if(this.pointerMode != ButtonState.PUSH) {
                    if(pointerMode == ButtonState.PUSH) {
                        // CHANGE THE MODE.
                        this.pointerMode = ButtonState.NORM;
                        selectionSettled = true;
                        // Set the time to MAX.
                        settleTime = Long.MAX_VALUE;
                        if(this.getListener() != null) {
                            this.getListener().getClass();
                            return true;
                        }
                    }
                    return true;
                }
            }

            if(this.pointerMode != ButtonState.PUSH) {
                // No pointer is down.
                if(touchInfo.pointerCount <= 0) {
                    this.pointerMode = ButtonState.NORM;
                    return true;
                }

                // Get the milliseconds.
                currMillis = ConfigReport.getApp().currentTime();
                // CHANGE THE MODE.
                this.pointerMode = ButtonState.PUSH;
                // set the press offset.
                this.pressOffset = ((TextWidgetBase)this.getModel()).getOffsetAt(touchX, touchY);
                // Track the press position.
                this.pressX = touchX;
                this.pressY = touchY;
                this.dragX = touchX;
                this.dragY = touchY;
                // Unlike a mouse press, a touch press neither moves the caret nor takes focus;
                // both wait for a drag or the release.
                this.selectionSettled = true;
                // Remember the press time for long-press detection.
                this.settleTime = currMillis;

                // More than 400 ms since the last click starts a new count.
                if(lastClickTime < currMillis - 400) {
                    clickCount = 1;
                }
                else {
                    clickCount++;
                }
                lastClickTime = currMillis;

                if(this.getListener() != null) {
                    this.getListener().getClass();
                    return true;
                }
            } else {
                // Moving more than 20 pixels turns the press into a selection drag.
                if(Math.abs((touchX - pressX)) > 20
                        || Math.abs((touchY - pressY)) > 20) {
                    // For example, a press at (100, 50) that moves to (125, 52) exceeds 20 on the
                    // X axis, so the selection runs from pressOffset to the offset under the
                    // finger.
                    this.setSelectionInternal(pressOffset, ((TextWidgetBase)this.getModel()).getOffsetAt(touchX, touchY));

                    if(!this.focused) {
                        this.requestFocus();
                    }
                }

                // Always record the last-seen position even if not moving.
                this.dragX = touchX;
                this.dragY = touchY;

                // Release is detected only when pointerCount is exactly zero.
                if(touchInfo.pointerCount == 0) {
                    this.pointerMode = ButtonState.NORM;

                    if(!this.focused) {
                        this.requestFocus();
                    }

                    // A touch press sets selectionSettled to true, and update clears it when it
                    // opens the long-press menu. After a long press, the release therefore leaves
                    // the selection as it is.
                    if(selectionSettled) {
                        // A release near the press point places the caret.
                        if(Math.abs((touchX - pressX)) <= 20) {
                            if(Math.abs((touchY - pressY)) <= 20) {
                                this.setSelectionInternal(this.pressOffset, this.pressOffset);
                            }
                        }

                        // Filter using click count.
                        if(this.clickCount <= 1) {
                            if(this.getCursorPosition() == getSelectionMin()) {
                                this.showPopup();
                            }
                        } else if(this.clickCount == 2) {
                            curr = this.getCursorPosition();
                            setSelection(StringUtils.lastIndexOfAny(
                                    curr, this.getTextBuffer(), DELIMITERS) + 1,
                                    StringUtils.indexOfAnyOrEnd(
                                            curr, this.getTextBuffer(), DELIMITERS));
                        } else {
                            this.setSelection(0, this.getTextBuffer().length());
                        }
                    }

                    if(this.getListener() != null) {
                        this.getListener().getClass();
                    }

                    // The press state is cleared on release, so update stops checking for a long
                    // press.
                    this.selectionSettled = true;
                    this.settleTime = Long.MAX_VALUE;
                }
            }

            return true;
        }

        // Disabled.
        this.pointerMode = ButtonState.NORM;
        this.selectionSettled = true;
        this.settleTime = Long.MAX_VALUE;
        return false;
    }

    /**
     * On deactivation, popCursor is called on the model's hintAccessor for the model's owner, and
     * the accessor is cleared so this happens only once. A focused field is also invalidated.
     */
    @Override
    public void setActiveRecursive(boolean activeUpdate) {
        if(!activeUpdate) {
            TextWidgetBase base = (TextWidgetBase)getModel();
            if(base.hintAccessor != null) {
                ((MouseHandler) base.hintAccessor).popCursor(base.owner);
                base.hintAccessor = null;
            }

            if(this.focused) {
                this.invalidate();
            }
        }
    }

    /**
     * Returning the mode to NORM also stops update from opening the long-press menu, since update
     * requires PUSH.
     */
    @Override
    public final void detach() {
        this.pointerMode = ButtonState.NORM;
    }

    /**
     * Focus follows activeUpdate directly, and losing focus closes the on-screen keyboard.
     */
    @Override
    public void setActive(boolean activeUpdate) {
        this.focused = activeUpdate;

        if(!activeUpdate) {
            this.dismissPopup();
        }

        if(this.getListener() != null) {
            this.getListener().getClass();
        }
    }

    /**
     * The old visibility is read before super stores the new one, so the field is invalidated only
     * on the change away from VISIBLE.
     */
    @Override
    public final void setVisibility(Visibility selVisibility) {
        if(selVisibility != Visibility.VISIBLE
                && this.visibility == Visibility.VISIBLE) {
            this.invalidate();
        }

        super.setVisibility(selVisibility);
    }

    /**
     * Returns the buffer object itself, so callers see later edits. It returns null only while
     * textIsNull is set, which replaceText does for null input.
     */
    @Override
    public CharSequence getText() {
        return (this.textIsNull ? null : this.textBuffer);
    }

    /* Internal Methods */

    public abstract boolean isMultiLine();
    public abstract Host getModel();

    public char getMaskChar() {
        return this.maskChar;
    }

    /**
     * Inserts a character at the cursor.<br>
     * <br>
     *
     * @param ch character to be inserted.
     */
    public void insertChar(char ch) {
        // The character is dropped without notice when the buffer is at maxLength, when a
        // single-line field receives a newline, tab or carriage return, or when the filter rejects
        // it.
        TextBuilder fText = this.textBuffer;

        if(fText.length < maxLength
                && (this.isMultiLine() || (ch != '\n' && ch != '\t' && ch != '\r'))) {
            if(this.getKeyFilter() == null
                    || this.getKeyFilter().acceptChar(fText, ch, this.getCursorPosition())) {
                int eventPosition = this.getCursorPosition();

                // Insert the string into the text field.
                fText.checkIndex(eventPosition);
                // reserve(1) is called for one extra slot. The tail from the caret is then shifted
                // right by one, and the character is written into the gap.
                fText.reserve(1);

                final char[] tmp = fText.chars;
                System.arraycopy(tmp, eventPosition, tmp, eventPosition + 1, fText.length - eventPosition);
                fText.length++;
                tmp[eventPosition] = ch;
                // The layout is rebuilt before the caret moves because the direction test below
                // reads it; at this point getCursorPosition still returns the old caret.
                this.updateLayout();

                // At a direction change the caret stays on the half position after the new character.
                if(this.getCursorPosition() + 1 < this.layout.length()
                        && this.layout.getDirectionAt(this.getCursorPosition()) != this.layout.getDirectionAt(this.getCursorPosition() + 1)
                        || this.getCursorPosition() + 1 >= this.layout.length()
                        && this.layout.getDirectionAt(this.getCursorPosition()) != this.layout.getBaseDirection()) {
                    int pos = (this.getCursorPosition() * 2) + 1;
                    // For an old caret of 3, a direction change gives half position 7 and the
                    // normal case gives 8; both read back as character 4. setSelectionInternal may
                    // still round 7 up to 8.
                    this.setSelectionInternal(pos, pos);
                } else {
                    int pos = (this.getCursorPosition() + 1) * 2;
                    this.setSelectionInternal(pos, pos);
                }

                this.requestLayout();
            }
        }
    }
    /**
     * Each character goes through insertChar, so every one meets maxLength, the filter and the
     * single-line rules, and the layout is rebuilt after each.
     */
    public final void insertText(CharSequence content) {
        if(content != null) {
            for(int i = 0; i < content.length(); ++i) {
                this.insertChar(content.charAt(i));
            }
        }
    }

    /**
     * Deletes the character immediately following the insertion point.<br>
     */
    public void deleteAtCursor() {
        // No bounds check is made here, and the caret is not moved. The callers shown call this
        // only when a character lies at the caret index.
        textBuffer.deleteAt(this.getCursorPosition());
        this.updateLayout();
        this.requestLayout();
    }

    /**
     * Deletes the selection.<br>
     */
    public final void deleteSelection() {
        if(this.hasSelection()) {
            // The bounds use the anchor and caret as character indices in either order. Deleting
            // from the highest index down keeps the lower indices valid: anchor 2 and caret 5
            // delete indices 4, 3 and 2 and leave the caret at 2. Each step also rebuilds the
            // layout.
            int fStart = Math.min(this.getSelectionMin(), this.getCursorPosition());
            int fEnd = Math.max(this.getSelectionMin(), this.getCursorPosition());

            for(int i = fEnd - 1; i >= fStart; --i) {
                this.setCaretPosition(i);
                this.deleteAtCursor();
            }

            this.setCaretPosition(fStart);
        }
    }

    /**
     * Deletes the selection or if no selection is active, then delete instead.<br>
     * <br>
     */
    public final void deleteSelectionOrChar() {
        if(this.hasSelection()) {
            deleteSelection();
        } else if(this.getCursorPosition() < this.getTextBuffer().length()) {
            this.deleteAtCursor();
        }
    }

    public void dismissPopup() {
        // The active screen's show is called even when no keyboard pane is open. popup is cleared
        // after closing, so the pane is closed only once.
        AbstractFontRenderer.getActiveScreen().show();

        if(this.popup != null) {
            ((KeyboardScreen) this.popup.delegate).keyboardPane.close();
            popup = null;
        }
    }

    /**
     * Opens the context menu after a long press that stayed in place.<br>
     * <br>
     * @param fItD
     *            the frame clock.
     */
    @Override
    public void update(Clock fItD) {
        // Time the pointer has been held, if a press is pending.
        long ccState = pointerMode == ButtonState.PUSH
                && this.settleTime != Long.MAX_VALUE
                ? ConfigReport.getApp().currentTime() - this.settleTime
                : Long.MIN_VALUE;

        // The check passes once a pending touch press is older than 500 ms; a press at 1000
        // checked at 1600 gives 600. With no pending press the value is Long.MIN_VALUE and the
        // test fails. Mouse presses keep settleTime at Long.MAX_VALUE and never get this far.
        if(ccState > 500) {
            // Only a press that stayed within 20 pixels of its start counts as a long press.
            // Clearing selectionSettled makes the coming release skip caret placement, and
            // resetting settleTime keeps the menu from opening again for the same press.
            if(Math.abs((this.dragX - this.pressX)) <= 20
                    && Math.abs((this.dragY - this.pressY)) <= 20) {
                this.selectionSettled = false;
                this.settleTime = Long.MAX_VALUE;

                if(this.getListener() != null) {
                    this.getListener().getClass();
                }

                if(!this.focused) {
                    this.requestFocus();
                }

                EditContextMenu.showEditMenu(this, this.dragX, this.dragY);
                // The on-screen keyboard is closed while the edit menu is shown.
                this.dismissPopup();
            }
        }
    }

    /**
     * If selection enabled.<br>
     * <br>
     * @return with selection.
     */
    public final boolean hasSelection() {
        // Compares character indices, so half positions on the same character count as no
        // selection: selectionStart 7 and selectionEnd 8 both map to 4.
        return (this.getSelectionMin() != this.getCursorPosition());
    }

    /**
     * The clipboard's text flavor is read as a String. A single-line field trims surrounding
     * whitespace first, and the selection is replaced only when text was found. Characters beyond
     * maxLength are dropped by insertChar.
     */
    public void pasteFromClipboard() {
        String fText = null;
        Transferable dtf = ConfigReport.getApp().getClipboard().getContents();

        if(dtf != null) {
            fText = (String)dtf.getTransferData(DataFlavor.TEXT_FLAVOR);
        }

        if(fText != null) {
            this.deleteSelection();

            this.insertText((this.isMultiLine() ? fText
                    : fText.trim()));
        }
    }

    /**
     * Accessor: Get the current position of the cursor in the text field.<br>
     * <br>
     * @return caret's position.
     */
    public final int getCursorPosition() {
        // Half positions round up: selectionEnd 7 and 8 both give 4, and 0 gives 0.
        return (this.getSelectionEnd() + 1) / 2;
    }
    /**
     * This is the anchor in the same units, and it is not necessarily the smaller end. Range code
     * therefore pairs it with the caret through Math.min and Math.max.
     */
    public final int getSelectionMin() {
        return (this.getSelectionStart() + 1) / 2;
    }
    /**
     * Once the mask is set, getSelectedText hands out mask characters instead of the real text;
     * the buffer itself is unchanged.
     */
    public final void showMask() {
        this.maskChar = '×';
        this.requestLayout();
    }

    /**
     * Get the configured alignment.<br>
     * <br>
     * @return the alignment.
     */
    public Alignment getDirection() {
        return this.direction;
    }
    /**
     * Nothing happens without an owner, or when the active screen reports isHardware while the
     * platform is not loading and no dialog is open.
     */
    public void showPopup() {
        GameHudView widgetParent = getOwner();

        if(widgetParent != null &&
                (!AbstractFontRenderer.getActiveScreen().isHardware()
                        || ((DisplayScaler) widgetParent.session).platform.isLoading()
                        || AbstractFontRenderer.dialogOpen)) {
            // With manualLoaded set and an onscreen active screen, that screen's own keyboard is
            // set up. Otherwise a KeyboardScreen is built whose renderer mirrors this field's text
            // and maxLength, with this field as its touch handler.
            if(AbstractFontRenderer.manualLoaded
            && AbstractFontRenderer.getActiveScreen().isOnscreen()) {
                CompositeKeyboard window = AbstractFontRenderer.getActiveScreen();
                this.isMultiLine();
                this.getMaskChar();
                window.setup(new MultiHandler(1));
            } else {
                EditCommand payload = new EditCommand(this, 0);
                ComponentFactory props = KeyboardScreen.LAYOUT_CONFIG;
                KeyboardScreen keyPad = (KeyboardScreen) Icons.DEFAULT.getIcon(props);

                ScreenLauncher launcher = new ScreenLauncher(keyPad, 11);
                keyPad.keyRows = new app.editor3.EventHandler(launcher, 19);
                keyPad.touchHandler = this;

                keyPad.renderer.replaceText(this.getText());
                keyPad.renderer.maxLength = this.getMaxLength();
                keyPad.renderer.requestLayout();

                launcher.callback = payload;
                GameBase.screens.handlePress(launcher);
                // Keeping the launcher lets dismissPopup close this keyboard's pane later.
                this.popup = launcher;
            }
        }
    }
    /**
     * With autoFormat, the plain text is copied into a TextRope under an enabled style, and the
     * rope replaces the buffer as the layout input. Either way the text then passes through
     * charMapper, the shaper and layoutFactory with the current direction.
     */
    public final void updateLayout() {
        CharSequence displayText = this.textBuffer;
        if(this.autoFormat) {
            String plain = this.textBuffer.toString();
            TextRope rope = new TextRope(plain.length());
            displayText = rope;
            MutableStyle style = new MutableStyle();
            style.enabled = true;
            rope.appendLimited(plain, style, plain.length());
        }
        SegmentSequence ext = this.charMapper.toMessage(displayText);

        SafeCharSequence safeCharSequence = this.shaper.wrap(ext);

        this.layout = this.layoutFactory.analyzeText(safeCharSequence, this.direction);
    }
    /**
     * The field is relaid out immediately because direction is an input of the analysis; no
     * requestLayout is made here.
     */
    public final void setDirection(Alignment valReading) {
        this.direction = valReading;
        this.updateLayout();
    }
    /**
     * The hint must be a String or null, since it is cast rather than converted.
     */
    public final void setHint(CharSequence hint) {
        this.hintText = (String) hint;
        this.requestLayout();
    }
    /**
     * Converts a character index to half units: caret 3 becomes selection 6,6.
     */
    public final void setCaretPosition(int pos) {
        pos *= 2;
        this.setSelectionInternal(pos, pos);
    }
    /**
     * setSelection(2, 5) stores 4 and 10, which read back as anchor 2 and caret 5.
     */
    public final void setSelection(int start, int end) {
        this.setSelectionInternal(start * 2, end * 2);
    }

    /**
     * Sets the selection in half-character units (twice the character index), clamped to the text.
     */
    public void setSelectionInternal(int selectionStart, int selectionEnd) {
        // Both ends are clamped to the range 0 to twice the length. With 4 characters, a value of
        // 11 becomes 8 and -2 becomes 0.
        if(selectionStart < 0) {
            selectionStart = 0;
        } else if(selectionStart > this.getTextBuffer().length() << 1) {
            selectionStart = this.getTextBuffer().length() << 1;
        }

        // When Diagnostics.hasCrashed is set and false, odd half positions round up to the next
        // even one: 7 becomes 8 while 6 stays 6. When it is null or true, odd values are kept.
        Boolean crashSet = Diagnostics.hasCrashed;
        if(crashSet != null ? !crashSet.booleanValue() : false) {
            // Snap to nearest end.
            selectionStart++;
            selectionStart = (selectionStart / 2);
            selectionStart = (selectionStart * 2);
        }
        this.selectionStart = selectionStart;

        if(selectionEnd < 0) {
            selectionEnd = 0;
        } else if(selectionEnd > this.getTextBuffer().length() << 1) {
            selectionEnd = this.getTextBuffer().length() << 1;
        }

        crashSet = Diagnostics.hasCrashed;
        if(crashSet != null ? !crashSet.booleanValue() : false) {
            // Snap to nearest end.
            selectionEnd++;
            selectionEnd = (selectionEnd / 2);
            selectionEnd = (selectionEnd * 2);
        }
        this.selectionEnd = selectionEnd;
    }

    /**
     * Selection anchor in half-character units; insertChar uses odd values for the side of a
     * direction boundary.
     */
    public int selectionStart;

    /**
     * Selection end, which is also the caret, in the same units; within this class it is assigned
     * only through setSelectionInternal.
     */
    public int selectionEnd;


    public int getSelectionEnd() {
        return selectionEnd;
    }

    public TextInputListener getKeyFilter() {
        return keyFilter;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    /**
     * Returns null for empty text, through getTextString, and for an empty selection. A masked
     * field gives a string of the mask character with the same length as the selection.
     */
    public final String getSelectedText() {
        String fText = this.getTextString();
        if(fText != null
                && this.hasSelection()) {
            int selStart = Math.min(this.getCursorPosition(), this.getSelectionMin());
            String sText = fText.substring(selStart,
                    Math.max(this.getCursorPosition(), this.getSelectionMin()));
            char ch = this.maskChar;

            if(ch != 0) {
                sText = StringUtils.repeatChar(ch, sText.length());
            }

            return sText;
        }

        return null;
    }
    /**
     * The caret survives only when the new text matches the current buffer. Any difference puts it
     * at the end, and null puts it at 0.
     */
    public void replaceText(CharSequence fText) {
        // An unchanged text keeps the current caret; otherwise the caret goes to the end.
        int expected = this.getSelectionEnd();
        TextBuilder buffer = this.textBuffer;

        if(fText != null) {
            // For equal lengths the characters are compared in order. A single-line field skips
            // newline, tab and carriage return in the new text, since insertChar would drop them.
            // With buffer "abc" and caret 4, "abc" keeps 4 while "abd" gives 6.
            if((fText.length() == buffer.length)) {
                int index = 0;
                char newChar;
                for(int i = 0; i < fText.length(); ++i) {
                    newChar = fText.charAt(i);
                    if(this.isMultiLine() || (newChar != '\n' && newChar != '\t' && newChar != '\r')) {
                        if(index >= buffer.length
                                || newChar != buffer.chars[index]) {
                            expected = fText.length() * 2;
                            break;
                        }
                        index++;
                    }
                }
            } else {
                expected = fText.length() * 2;
            }
        } else {
            expected = 0;
        }
        // The buffer is always rebuilt from scratch through insertText, so the filter and
        // maxLength apply again. The caret is set to 0 first so the insertions start at the front.
        buffer.clear();
        this.setCaretPosition(0);

        if(fText != null) {
            this.insertText(fText);
            this.textIsNull = false;
        } else {
            this.textIsNull = true;
        }
        this.updateLayout();

        // setSelectionInternal clamps the expected position to the new length, which matters when
        // insertChar dropped characters.
        this.setSelectionInternal(expected, expected);
        this.requestLayout();
    }

    /**
     * Null becomes an empty string, so textIsNull ends up false.
     */
    public final void setTextOrEmpty(CharSequence fText) {
        this.replaceText(fText != null ? fText : "");
    }

    /**
     * Unlike getText, this returns null for an empty buffer as well as while textIsNull is set.
     */
    public String getTextString() {
        if(textIsNull) {
            return null;
        } else {
            String text = this.textBuffer.toString();
            return text.length() != 0 ? text : null;
        }
    }

    public BidiSequence getLayout() {
        return this.layout;
    }

    /** @return buffer into which widget content is stored. */
    public CharSequence getTextBuffer() {
        // The same buffer as getText, but returned even while textIsNull is set.
        return this.textBuffer;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    /**
     * Accessor: Returns the hint text set.<br>
     * <br>
     * @return A hint to display in this text component when the component has no text.
     */
    public CharSequence getHint() {
        return this.hintText;
    }
    /**
     * Accessor: Get the handler of the text field.<br>
     * <br>
     * @return the handler.
     */
    public EventHandler getListener() {
        return listener;
    }

    /**
     * Characters that end a word for double-click selection.
     */
    private static final String DELIMITERS = " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200A" +
            "\u200B\n.,:;!?()[]<=>+-*/|\\_^#$%&@~\"'`";
}
