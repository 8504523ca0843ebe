/*
 * Summary that recomputes its value on each update, then lets Summary update. Modes 0 and 1 read
 * the owner as a GameScreen and ask the reward calculator, without and with bonus, for the current
 * form; any other mode reads the owner as a wall panel and the target as an editor and adds up
 * credits.
 */
package app.ui12;

import app.account.UserId;
import app.action2.BalanceScreen;
import app.callback4.WallPanel;
import app.callbacks.DelegatingEditor;
import app.client.Inventory;
import app.codec7.CompetitionType;
import app.crash.RewardCalculator;
import app.daemon.ComponentProvider;
import app.graphics.Clock;
import app.ids.Value;
import app.inventory.CreditRules;
import app.state.GameRegistry;
import app.ui8.EditorBase;
import icons.ViewBase;
import app.text.TextUtils;

public final class ScreenRefresher extends Summary {

    public ScreenRefresher(ViewBase screen, BalanceScreen screen1, Object container, int mode) {
        super(screen1);
        this.mode = mode;
        this.owner = screen;
        this.target = container;
    }

    @Override
    public final void update(final Clock ticker) {
        int myNum = this.mode;
        if (myNum == 0) {
            // Here target must be a ComponentProvider whose clock provider is an Inventory, or the
            // casts fail.
            CreditRules rules = ((Inventory) ((ComponentProvider) this.target).clockProvider).getInventory();
            GameScreen gameScreen = (GameScreen) this.owner;
            CompetitionType form = gameScreen.getCurrentForm();
            EditorBase editor = gameScreen.detailLabel;
            // The flag is true only when the detail editor exists, is enabled and holds some text.
            this.applyValue(RewardCalculator.calculate(rules, form, editor != null && editor.getEnabledState().isEnabled() && editor.textBuffer.length > 0));
            super.update(ticker);
        } else if (myNum == 1) {
            CreditRules rules = ((Inventory) ((ComponentProvider) this.target).clockProvider).getInventory();
            GameScreen gameScreen = (GameScreen) this.owner;
            CompetitionType form = gameScreen.getCurrentForm();
            EditorBase editor = gameScreen.detailLabel;
            this.applyValue(RewardCalculator.calculateWithBonus(rules, form, editor != null && editor.getEnabledState().isEnabled() && editor.textBuffer.length > 0));
            super.update(ticker);
        } else {

            // With no registry context no value is applied, but super.update still runs.
            ComponentProvider context = GameRegistry.context;
            if (context != null) {
                CreditRules inventory = ((Inventory) context.clockProvider).getInventory();
                WallPanel sideBar = (WallPanel) this.owner;
                DelegatingEditor editor = (DelegatingEditor) this.target;
                Value account = sideBar.attachment;
                CharSequence editText = editor.getText();
                long result = 0;
                // Base credit counts only with no account attached, and only when positive.
                if (account == null) {
                    long rate = inventory.baseCredit;
                    if (rate > 0) {
                        result = rate;
                    }
                }
                // Example: base 5, text credit 3, no account and valid text give 8; a UserId
                // account gives 0; any other account with valid text gives 3.
                if (inventory.textCredit > 0 && TextUtils.isValid(editText) && !(account instanceof UserId)) {
                    result += inventory.textCredit;
                }
                this.applyValue(result);
            }
            super.update(ticker);
        }
    }

    public final int mode;
    public final ViewBase owner;
    public final Object target;
}
