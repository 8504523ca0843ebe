package app.book;

import app.collect.ObjectList;
import app.pages.Page;

/**
 * The pages of a comic in playing order. While the strip is shown every page is shown, and once
 * it is activated every page is active; pages added later follow that state (see GameActions).
 * display is refreshed by whoever changes the list.
 */
public final class ComicStrip {
    public final ObjectList pages;
    public final Display display;
    /**
     * How many times the strip was shown and not yet hidden; the pages are visible while above 0.
     */
    public int visibleCount;
    public boolean active;

    public ComicStrip(Display display) {
        this.pages = new ObjectList(16, true);
        this.display = display;
        this.visibleCount = 0;
        this.active = false;
    }

    public final Page page(int index) {
        return (Page) pages.get(index);
    }

    /**
     * Only the first show reaches the pages; later ones are counted.
     */
    public final void show() {
        if (visibleCount++ == 0) {
            for (int i = 0; i < pages.size; i++) {
                page(i).show();
            }
        }
    }

    /**
     * Only the hide that matches the first show reaches the pages.
     */
    public final void hide() {
        if (visibleCount > 0 && --visibleCount == 0) {
            for (int i = 0; i < pages.size; i++) {
                page(i).hide();
            }
        }
    }

    public final void activate() {
        if (!active) {
            active = true;
            for (int i = 0; i < pages.size; i++) {
                page(i).activate();
            }
        }
    }
}
