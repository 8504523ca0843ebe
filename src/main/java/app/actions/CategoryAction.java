package app.actions;

/**
 * The play button of a map category in a map selection screen, chosen by kind (4: the menu's
 * miscellaneous maps).
 */
public final class CategoryAction {
    public final int kind;
    public final Object screen;
    public final Object category;

    public CategoryAction(Object screen, Object category, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.category = category;
    }
}
