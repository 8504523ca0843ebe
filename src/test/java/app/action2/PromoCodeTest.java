package app.action2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.async.ResultCallback;
import app.callbacks.ChatInputAction;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.system.Market;
import app.task.TerminalField;
import app.ui13.GameBase;
import gameserver.StandIn;
import icons.ForwardingView;
import icons.Icons;
import widget.Element;
import widget.Widget;

/**
 * A promo code redeemed by the logged-in player: the account page's Promo opens the redeem dialog
 * (as its button does: the dialog over the root, with the session's provider); the code in its
 * field, sent as the field's Enter sends it, goes to the game server's stand-in, which keeps no
 * promo code, and its refusal is shown to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

	/** The redeem form's code field in the shown tree (its form shows it through a forwarding view), or null. */
	static Element codeField(Widget widget) {
		if (widget instanceof ForwardingView && ((ForwardingView) widget).target instanceof RedeemScreen) {
			return ((RedeemScreen) ((ForwardingView) widget).target).codeField;
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			Element found = codeField(widget.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aPromoCodeIsRefusedWithTheServersMessage() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		boolean[] registered = { false };
		app.onGameThread(() -> {
			((NetworkManager) GameRegistry.context.contextProvider).session.register(new ResultCallback<Object>() {
				@Override
				public void onSuccess() {
					registered[0] = true;
				}
			}, Market.NOBLE_MASTER, "Alice", "secret", "alice@example.com", false, false);
			return null;
		});
		app.waitFor("the account", () -> registered[0] ? Boolean.TRUE : null);

		app.onGameThread(() -> {
			RedeemDialog dialog = (RedeemDialog) Icons.DEFAULT.getIcon(RedeemDialog.FACTORY);
			dialog.promo = GameRegistry.context;
			dialog.drawTo(GameBase.rootView, GameBase.rootView.width / 2, GameBase.rootView.height / 2);
			return null;
		});
		Element field = app.waitFor("the code's field", () -> codeField(RunningApp.shown()));
		// the code as typed, sent as the field's Enter sends it: a touch on this field (shown through
		// the form's forwarding view) takes the dialog away, which is not mended yet
		app.onGameThread(() -> {
			((TerminalField) field).setTextOrEmpty("SPRING26");
			((ChatInputAction) ((TerminalField) field).listener).refresh2();
			return null;
		});
		Widget refusal = app.waitFor("the server's answer", () -> RunningApp.containing(GameBase.hudView, "is not valid"));
		assertTrue(String.valueOf(RunningApp.textOf(refusal)), RunningApp.textOf(refusal).toString().contains("The promo code \"SPRING26\" is not valid."));
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
		standIn.stop();
	}
}
