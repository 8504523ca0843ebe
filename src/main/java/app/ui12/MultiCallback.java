package app.ui12;

import app.account.Account;
import app.account.AccountLookup;
import app.account.UserId;
import app.action2.DonateDialog;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.gameui.Callback;
import app.inventory.TransactionType;
import app.math2.BinaryFloatFunction;
import app.menu2.ActionCallback;
import app.provider.ObjectSupplier;
import app.state.GameRegistry;
import app.time.FieldVisitor;
import app.time.YearField;
import app.time.YearMonthDayField;
import app.time.YearMonthField;
import app.ui.MainPanel;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.StateListener;
import android.util.Log;
import com.badlogic.gdx.ApplicationLogger;
import icons.Icons;
import ui.widget.TimeFormatter;

import java.nio.IntBuffer;
import java.time.LocalDate;

/**
 * Many small callbacks in one class, picked by kind:
 * 3 asks to submit the log output, 4 and 5 step a date field one period forward and back,
 * 6 and 10 format spinner values, 8 opens the donation dialog, 13 supplies the object the
 * component graph asks for, 14 is the application logger, 18 to 24 are editor menu actions and
 * 26 is a plain type key compared by instance. Kinds 7 and 9 receive item reloads and show a
 * failure; the five-argument form of kind 9 carries an invite send to its callback. Kinds 11, 12
 * and 17 are markers that their receivers only hold or test for null; kind 12 is also the shared
 * account lookup, AccountLookup.CACHE. The static helpers wrap single GL calls.
 */
public final class MultiCallback implements Callback, FieldVisitor, TimeFormatter, StateListener, ObjectSupplier,
		ApplicationLogger, ActionCallback, AccountLookup, app.inventory.PurchaseListener {

	/**
	 * Coherent value noise in [-1, 1]: random values on the integer lattice, smoothly blended
	 * between the four surrounding corners.
	 */
	public static final BinaryFloatFunction VALUE_COHERENT = (x, y) -> {
		int x0 = (int) Math.floor(x);
		int y0 = (int) Math.floor(y);
		float fx = x - x0;
		float fy = y - y0;
		// Smoothstep weights keep the slope continuous across lattice cells.
		float sx = fx * fx * (3F - 2F * fx);
		float sy = fy * fy * (3F - 2F * fy);
		float top = lattice(x0, y0) + (lattice(x0 + 1, y0) - lattice(x0, y0)) * sx;
		float bottom = lattice(x0, y0 + 1) + (lattice(x0 + 1, y0 + 1) - lattice(x0, y0 + 1)) * sx;
		return top + (bottom - top) * sy;
	};

	public final int kind;
	public Object first;
	public Object second;
	public Object third;

	public MultiCallback(int kind) {
		this.kind = kind;
	}

	public MultiCallback(Object first, Object second, Object third, int kind, boolean unused) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/** Pseudo-random value in [-1, 1] for one lattice point; the same point always gives the same value. */
	private static float lattice(int x, int y) {
		int n = x * 374761393 + y * 668265263;
		n = (n ^ (n >>> 13)) * 1274126177;
		n = n ^ (n >>> 16);
		return (n & 0x7fffffff) / (float) 0x3fffffff - 1F;
	}

	public static void getIntegerValue(int name, IntBuffer buffer) {
		GlWrapper.getIntegerValue(name, buffer);
	}

	public static void setTexParameter(int name, int value) {
		GlWrapper.setTexParameter(name, value);
	}

	public static void bindTexture(int textureId) {
		GlWrapper.bindTexture(textureId);
	}

	public static void enableGl(int capability) {
		GlWrapper.enableGl(capability);
	}

	public static void enableTarget(int target) {
		GlWrapper.enableGl(target);
	}

	public static void disable(int capability) {
		GlWrapper.disableGl(capability);
	}

	/**
	 * Kind 3: button 0 (Submit) sends the log output and the system report to the developer as an
	 * error report (Diagnostics.sendCrashReport without a stack trace); Cancel does nothing.
	 */
	@Override
	public final void onProgress(int progress) {
		if (this.kind == 3 && progress == 0) {
			Diagnostics.logInfo("Log output submitted by the user.");
			Diagnostics.sendCrashReport(null);
		}
	}

	@Override
	public final void onDone() {
		// The dialog closes itself; nothing is left to release.
	}

	/** Kind 4 moves the field one year, month or day forward, kind 5 one back. */
	@Override
	public final void visitYear(YearField year) {
		year.setYear(year.year + step());
	}

	@Override
	public final void visitMonth(YearMonthField yearMonth) {
		// Months are counted from year 0 so the year changes when the month wraps.
		int months = yearMonth.getYear() * 12 + (yearMonth.getMonth() - 1) + step();
		yearMonth.setYearMonth(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1);
	}

	@Override
	public final void visitDay(YearMonthDayField yearMonthDay) {
		LocalDate date = LocalDate.of(yearMonthDay.getYear(), yearMonthDay.getMonthOfYear(), yearMonthDay.getDay())
				.plusDays(step());
		yearMonthDay.setDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
	}

	private int step() {
		return this.kind == 5 ? -1 : 1;
	}

	/** Kinds 6 and 10 show the spinner's coin amount as a plain number. */
	@Override
	public final CharSequence formatTime(long value) {
		return String.valueOf(value);
	}

	/** Kind 8 opens the donation dialog for the server fees when the button is pressed. */
	@Override
	public final void onStateChanged(boolean isActive, boolean isShiftDown) {
		if (this.kind != 8 || !isActive) {
			return;
		}
		DonateDialog dialog = (DonateDialog) Icons.DEFAULT.getIcon(DonateDialog.TYPE_KEY);
		dialog.item = TransactionType.OUT_COMPUTE;
		dialog.drawTo(GameBase.rootView, GameBase.rootView.width / 2, GameBase.rootView.height / 2);
	}

	@Override
	public final void reset() {
		// A push button keeps no pressed state of its own here.
	}

	/** Kind 13 supplies the handler its component graph asks for; it is set once by the graph. */
	@Override
	public final Object get() {
		return this.first;
	}

	/**
	 * A failed invite send (the five-argument form) goes to the waiting callback; a failed item
	 * reload (kinds 7 and 9) is shown to the user.
	 */
	public final void onFailure(Exception error) {
		if (this.third != null) {
			((app.async.Completion) this.third).onFailure(error);
			return;
		}
		AbstractFontRenderer.showThrowablePopup(error, null);
	}

	/** Kind 9 as the listener of the coins' purchase: the purchase page left or called off asks nothing more. */
	@Override
	public final void start2() {
	}

	@Override
	public final void onCancel() {
	}

	/** Kind 9: a failed purchase is shown to the user. */
	@Override
	public final void onError(Exception e) {
		onFailure(e);
	}

	/** Kind 14: the log goes to Android's log, as libGDX's Android backend logs. */
	@Override
	public final void log(String tag, String message) {
		Log.i(tag, message);
	}

	@Override
	public final void log(String tag, String message, Throwable exception) {
		Log.i(tag, message, exception);
	}

	@Override
	public final void error(String tag, String message) {
		Log.e(tag, message);
	}

	@Override
	public final void error(String tag, String message, Throwable exception) {
		Log.e(tag, message, exception);
	}

	@Override
	public final void debug(String tag, String message) {
		Log.d(tag, message);
	}

	@Override
	public final void debug(String tag, String message, Throwable exception) {
		Log.d(tag, message, exception);
	}

	/** Kinds 18 to 24: the editor's display, utility, games and help menu entries. */
	@Override
	public final void onAction() {
		switch (this.kind) {
			case 18: {
				GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
				settings.showCenterCrosshair = !settings.showCenterCrosshair;
				settings.save();
				return;
			}
			case 19: {
				GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
				settings.showMouseCrosshair = !settings.showMouseCrosshair;
				settings.save();
				return;
			}
			case 20:
				// The font generator item stays disabled (StateMenuItem mode 5), so this is only
				// reached if that changes.
				Diagnostics.logInfo("Font generator is not available.");
				return;
			case 21:
				MainPanel.openChessWindow();
				return;
			case 22:
				showInfo(GameBase.translate("History[i18n]: History"), Diagnostics.systemInfo());
				return;
			case 23:
				showInfo(GameBase.translate("System[i18n]: System"), Diagnostics.systemInfo());
				return;
			default:
				showInfo(GameBase.translate("About[i18n]: About"), Diagnostics.systemInfo());
				return;
		}
	}

	/**
	 * Kind 12, AccountLookup.CACHE, the lookup of a game that hides no player: an account is shown
	 * under the given text and kept as it is.
	 */
	@Override
	public final String describeAccount(String section, UserId user) {
		return section;
	}

	@Override
	public final boolean isBanned(UserId user) {
		return false;
	}

	@Override
	public final Account refreshAccount(Account account) {
		return account;
	}

	/** Shows an information message with the given title and text. */
	private static void showInfo(String title, String text) {
		AbstractFontRenderer.showMessage(MessageType.DEFAULT, title, text);
	}
}
