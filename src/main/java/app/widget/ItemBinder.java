/*
 * Keeps a target info panel in step with the actor held as the selected item. Each update re-binds
 * that actor before the superclass update runs. Binding does nothing when the actor, its account
 * key and its text match what is cached. Otherwise it refreshes the item icon and model, the
 * panel's second target, the name row's account and the group selection. A null actor clears all
 * of these.
 */
package app.widget;

import actor.Actor;
import actor.Board;
import app.account.Account;
import app.game.ui.ItemListPanelController;
import app.game.ui.ShapeView;
import app.game.ui.TargetInfoPanel;
import app.graphics.Clock;
import app.util.ArrayUtils;
import controller.GameController;
import icons.ViewBase;

public final class ItemBinder extends ItemListPanelController {

    public ItemBinder(TargetInfoPanel panel, GameController controller) {
        super(panel, controller);
    }

    public final void bindItem(Actor selected) {
        final ViewBase view = target;
        if (selected != null) {
            // The early exit needs the same actor object, its user equal to the cached account's
            // key and its current text equal to the cached text, so a renamed actor or a changed
            // user still triggers a refresh.
            if (selectedItem == selected
            && ArrayUtils.equalsNullSafe((((Account) selectedTarget)) == (null) ? (null) : (((Account) selectedTarget)).key, selected.user)
            && ArrayUtils.equalsNullSafe((String) selectedItemText, selected.toString()))
                return;

            // Update UI
            GameController controller = ((ShapeView) ((TargetInfoPanel) view).nameRow.target).listener;
            // The controller comes from the name row's ShapeView listener and supplies the network
            // for icons and the context for the model.
            setItem(selected, selected.getIcon(controller.network), selected.getModel(controller) );
            TargetInfoPanel targetSelector = (TargetInfoPanel) view;
            Account user = selected.getModelOrNull(controller);
            // The primary target is kept; only the second target becomes the actor's account,
            // which may be null.
            targetSelector.setTargets(targetSelector.primaryTarget, user);
            targetSelector.nameRow.setAccount(user);
            {
                // An actor without a group clears the group selection instead of keeping the
                // previous one.
                final Board group = selected.group;
                if (group != null)
                    setSelection(group, group.getIcon(controller.network));
                else
                    setSelection(null, null);
            }
        } else {
            setItem(null, null, null);
            TargetInfoPanel targetSelector = (TargetInfoPanel) view;
            targetSelector.setTargets(targetSelector.primaryTarget, null);
            targetSelector.nameRow.setAccount(null);
            setSelection(null, null);
            setSelection(null, null);
        }
    }

    @Override
    public final void update(Clock clock) {
        // Re-binding the stored item on every update lets bindItem notice a change in that actor's
        // text or user.
        Actor selected = (Actor)selectedItem;
        bindItem(selected);
        super.update(clock);
    }
}
