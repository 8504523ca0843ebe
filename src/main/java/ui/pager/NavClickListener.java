/*
 * Click and size handler for the pager: onClick 0 steps back one item, any other value steps
 * forward or closes the view at the last item, and the size methods bound the pager layout by its
 * root.
 */
package ui.pager;

import app.checkout.GameFormController;
import app.collect.ObjectList;
import app.comic.GameActions;
import app.game.ui.ProgressPanel;
import app.model2.DispatchCallback;
import app.model4.LayoutBox;
import app.model4.SizeProvider;
import app.ui3.ClickHandler;
import app.math.MathUtil;

public final class NavClickListener implements ClickHandler, SizeProvider {
    public final PagerScreen pager;
    public final int onClick;

    public NavClickListener(PagerScreen pager, int action) {
        this.onClick = action;
        this.pager = pager;
    }

    @Override
    public void perform() {
        switch (onClick) {
            case 0: {
                // Prev
                PagerScreen p = pager;
                p.setCurrentPage(p.currentPage, p.pageIndex - 1);
                break;
            }
            default: {
                // Next
                PagerScreen p = pager;
                DispatchCallback page = p.currentPage;
                if ((page != null) &&
                        (p.pageIndex >= ((ObjectList) page.target).count - 1)) {
                    GameActions screenshotNavigator =
                            (GameActions) ((GameFormController) p.pageBitmap.target).payload;
                    if (screenshotNavigator != null) {
                        ((ProgressPanel) screenshotNavigator.target).view.close();
                    }
                } else {
                    p.setCurrentPage(page, p.pageIndex + 1);
                }
                break;
            }
        }
    }

    @Override
    public int getMinSize(LayoutBox box) {
        // Width is kept between 500 and 700: a 1200-wide root gives 700, a 400-wide one 500.
        return MathUtil.clamp(pager.root.width, 500, 700);
    }

    @Override
    public int getMaxSize(LayoutBox box) {
        return pager.root.height;
    }
}
