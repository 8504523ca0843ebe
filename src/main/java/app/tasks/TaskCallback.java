package app.tasks;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.inventory.PriceTable;
import app.inventory.Product;
import app.ui11.PageFactory;
import app.ui12.LiveGamesPanel;
import app.action2.ScreenCallback;
import app.view4.JoinStage;

/**
 * Callback of a page's load; kind picks the branch and fixes what first, second and third hold.
 * <ul>
 * <li>0: the live games of a scope (third) for a live games panel (first); the spinner that
 * stands in the panel's list meanwhile is replaced by the games.</li>
 * <li>20: the prices of the catalog for products (second) being opened for a shop callback
 * (third); first is the loading label.</li>
 * </ul>
 */
public final class TaskCallback extends Callback {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 0: the live games of the scope, for the panel; second is the provider they come from.
     */
    public TaskCallback(LiveGamesPanel panel, Object source, JoinStage scope) {
        this(panel, source, scope, 0);
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 20: {
                ((Label) first).deactivate();
                // No account: coin prices are shown where the client has coins.
                PageFactory.openProducts((Product[]) second, (PriceTable) result, null, (ScreenCallback) third);
                return;
            }
            default: {
                // 0
                var panel = (LiveGamesPanel) first;
                panel.list.clear();
                panel.showGames((JoinStage) third, result);
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
            case 20:
                ((Label) first).deactivate();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
            default:
                // 0: the spinner goes, so the list doesn't look as if it were still loading.
                ((LiveGamesPanel) first).list.clear();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
        }
    }
}
