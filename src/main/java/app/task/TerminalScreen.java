/*
 * Hosts the admin terminal: a single editable TerminalField, pre-filled with a banner and a "> "
 * prompt, wrapped in a touch scroller under scrollHandler, which getTarget returns. Input events
 * go to a ChatInputAction and key filtering to a GuideTask, both bound to this screen.
 * getLastLineStart finds where the user's text begins on the prompt line, and trimScrollback caps
 * the buffer and scrolls down.
 */
package app.task;

import app.advice.InputStyleBase;
import app.callbacks.ChatInputAction;
import app.callbacks.ComponentFactory;
import app.callbacks.StateUpdater;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.render.OrientedScrollView;
import app.counter.ResettableCounter;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.EditorBase;
import app.widget.LinkedWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.StringUtils;
import widget.Element;

public final class TerminalScreen extends ViewBase {

    public final TouchScroller terminalPanel;
    public final TerminalField terminalField;
    public final ObjectList history;
    /**
     * Starts equal to history.size, so it begins past the last entry of the empty list.
     */
    public int historyCursor;
    /**
     * TerminalWindow sets this to a GuideTask over its SettingsPanel; it stays null until that
     * window is built.
     */
    public GuideTask refreshListener;
    public final StateUpdater scrollHandler;

    public TerminalScreen(IconLinkResolver host) {
        super(host);
        history = new ObjectList(64, true);
        historyCursor = history.size;
        scrollHandler = new StateUpdater(this, 2);
        String version = "v" + ConfigReport.getApp().loader.build.format();
        InputStyleBase inputStyle = ((AbstractStyleParser) Diagnostics.currentGame).terminalStyle();
        inputStyle.init();
        TerminalField input = new TerminalField(inputStyle, null, 0);
        terminalField = input;
        input.setDirection(Alignment.POPULAR);
        input.autoFormat = true;
        input.updateLayout();
        input.insertText("# **************************************************\n");
        // Padding the version to 33 keeps the border aligned: 17 + 33 + 2 gives 52 characters, the
        // same as the star lines.
        input.insertText("# ADMIN TERMINAL " + StringUtils.padLeft(version, 33, ' ') + " *\n");
        input.insertText("# - - - - - - - - - - - - - - - - - - - - - - - -  *\n");
        input.insertText("# Type 'help' for Help.                            *\n");
        input.insertText("# **************************************************\n");
        // The banner ends with the first prompt, and getLastLineStart counts on the prompt sitting
        // right after the last newline.
        input.insertText("> ");
        input.listener = new ChatInputAction(this, 1);
        input.keyFilter = new GuideTask(this, 11);
        AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
        OrientedScrollView view = Strings.scrollStyle(parser, parser);
        terminalPanel = new TouchScroller((ResettableCounter) view, (Element) new LinkedWidget(1073741824, GameBase.padding(terminalField, 2, 2, 2, 2)));
        scrollHandler.addChild(terminalPanel, true);
    }

    @Override
    public final Element getTarget() {
        return scrollHandler;
    }

    // Position just past the prompt on the last line, clamped to the text
    public static int getLastLineStart(TerminalScreen screen) {
        EditorBase field = screen.terminalField;
        CharSequence text = field.getText();
        int lastIndex;
        if (text != null) {
            String empty = StringUtils.EMPTY;
            lastIndex = ((TextBuilder) text).length - 1;
        } else {
            lastIndex = 0;
        }
        // If the last newline is at index 40, start is 43, just past the newline and the two
        // prompt characters. A result below 0 becomes 0, and one past the end becomes the text
        // length.
        int start = StringUtils.lastIndexOfAny(lastIndex, text, "\n") + 3;
        if (start < 0) {
            return 0;
        }
        if (start > ((TextBuilder) field.getText()).length) {
            return ((TextBuilder) field.getText()).length;
        }
        return start;
    }

    // Drops the oldest lines above 1000, keeps the selection, then scrolls down
    public final void trimScrollback() {
        EditorBase field = this.terminalField;
        // Counts '\n' characters only, so a final line without a newline is not counted.
        int lineCount = StringUtils.countChar(field.textBuffer, '\n');
        if (lineCount > 1000) {
            // Example: if the removed lines total 35 characters, a selection of 100..120 becomes
            // 65..85, and offsets that fell inside the removed text clamp to 0.
            int selStart = field.getSelectionMin();
            int selEnd = field.getCursorPosition();
            int removed = 0;
            // Removes lineCount - 1000 leading lines, one per pass; with 1003 newlines that is
            // three passes. Each pass puts the caret at 0 and deletes index + 1 characters, which
            // takes the first line together with its newline.
            for (int remaining = lineCount - 1000; remaining > 0; remaining--) {
                TextBuilder buffer = field.textBuffer;
                if (buffer.length <= 0) {
                    break;
                }
                int deleted = 0;
                int index = StringUtils.indexOfCharFrom(buffer, '\n', 0);
                field.setCaretPosition(0);
                for (; deleted <= index; deleted++) {
                    field.deleteAtCursor();
                }
                removed += deleted;
            }
            // The saved selection offsets are shifted back by the number of removed characters.
            field.setSelection(Math.max(0, selStart - removed), Math.max(0, selEnd - removed));
        }
        // Runs whether or not anything was trimmed, so every call ends scrolled to the bottom.
        this.terminalPanel.scrollToEnd();
    }

    public static final ComponentFactory TERMINAL_KEY = new ComponentFactory(18);
}
