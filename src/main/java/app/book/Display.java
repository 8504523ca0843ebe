package app.book;

import ui.widget.Refreshable;

/**
 * What shows a comic strip: refreshed whenever the strip's pages change, and telling whether pages
 * already read and pages not yet reached are drawn faded.
 */
public abstract class Display implements Refreshable {
    /** Pages behind the current one are drawn faded. */
    public boolean fadeRead;
    /** Pages not yet reached are drawn faded. */
    public boolean fadeUnread;
}
