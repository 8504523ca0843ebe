/*
 * Pairs a page factory with a page index; both are fixed at construction.
 */
package app.ui12;

import app.ui11.PageFactory;

public final class IndexedSource {

    public IndexedSource(PageFactory list, int pageIndex) {
        super();
        this.index = pageIndex;
        this.source = list;
    }
    public final PageFactory source;
    public final int index;
}
