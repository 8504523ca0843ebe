/*
 * Builds a dashboard view: a 54x54 button styled with four solid colour rects, a push button and a
 * status label, stacked in a column with spacing 4 that getTarget returns. applyColorTheme
 * recolours the same four rect objects that the button style was built with, deriving them all
 * from one base colour.
 */
package app.screen;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.style.LabelStyle;
import app.advice.TextLabelRenderer;

import app.color.HsvColor;

import app.core.GameServices;

import app.crash.Diagnostics;

import app.effects.SolidRect;

import app.gameui.GameSettingsMenu;

import app.render3.PlantHandler;

import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;

import app.model4.FixedSizeView;
import app.model4.LinearLayout;

import app.profile2.ActionTask;

import app.rota.ManagerDelegate;

import app.text.TextStyle;

import app.ui13.GameBase;

import app.ui8.Button;
import app.ui8.PushButton;
import app.ui8.TextLabel;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;

public final class DashboardScreen extends ViewBase {
	public static final ViewFactory FACTORY = new ViewFactory(0);

	public ManagerDelegate listener;

	/**
	 * These start as black, white, white and grey; applyColorTheme overwrites all four.
	 */
	public final SolidRect colorDark = new SolidRect(0xFF000000);
	public final SolidRect colorWhite = new SolidRect(0xFFFFFFFF);
	public final SolidRect colorLight = new SolidRect(0xFFFFFFFF);
	public final SolidRect colorGray = new SolidRect(0xFF808080);

	public final Button mainView;
	public final PushButton inputField;
	public final TextLabel statusView;

	public final LinearLayout rootLayout;

	public DashboardScreen(IconLinkResolver factory) {
		super(factory);
		Object btnLabelPainter = InputRenderer.TYPE;
		Object config = GameServices.CONFIG;

		mainView = new Button(new InputRenderer(new ButtonStyle(
				Insets.of(0, 0, 0, 0),
				Size.of(54, 54),
				Gapping.of(0),
				((GameServices) Diagnostics.currentGame).getAnimation(),
				((GameServices) Diagnostics.currentGame).getTextSizeNormal(),
				((GameServices) Diagnostics.currentGame).getTextSizeNormal(),
				Alignment.TEXT_C_VIEW_L,
				0, Size.offset(0, 0), colorDark, 0, Size.offset(0, 0), colorDark, 0, Size.offset(0, 0), colorWhite, 0, Size.offset(0, 0), colorWhite,
				0, Size.offset(0, 0), colorLight, 0, Size.offset(0, 0), colorLight, 0, Size.offset(0, 0), colorGray)), null, null, null);

		mainView.stateListener = new ActionTask(this, 12);

		Object pushDefaults = PushButton.DEFAULT_TARGET;
		TextLabelRenderer inputStyle = ((GameServices) Diagnostics.currentGame).createPushButtonStyle();
		// The push button gets a fixed light-grey base colour that the theme does not change.
		inputStyle.setBaseColor(0xFFB0B0B0);
		inputField = new PushButton(inputStyle);
		inputField.listener = new ManagerDelegate(this, 26);

		LabelStyle labelStyle = ((GameServices) Diagnostics.currentGame).createLabelStyle();
		statusView = new TextLabel((TextStyle) labelStyle);

		rootLayout = GameBase.column(4);
		rootLayout.addChild(mainView, false);
		rootLayout.addChild(GameBase.verticalSpacer(6), false);
		// The row holds the push button, a horizontal spacer of 5, an empty spacer, the status
		// label on a half-transparent white background (alpha 0x80), and a horizontal spacer of 3.
		Element[] children = {inputField, GameBase.horizontalSpacer(5), GameBase.emptySpacer(), GameBase.withBackground(0x80FFFFFF, statusView), GameBase.horizontalSpacer(3)};
		// Only this row is added with true; the button, the spacer above it and the fixed view
		// below are added with false.
		rootLayout.addChild(new GameSettingsMenu("..-..", children, 1), true);
		rootLayout.addChild(new FixedSizeView(PlantHandler.INSTANCE, 2, 0), false);
	}

	// derives the lighter and darker shades from the base colour
	public final void applyColorTheme(int col) {
		HsvColor hsv = new HsvColor(col);

		colorDark.color = col;
		// Each step starts from the previous value rather than the base. For a base value of 0.5,
		// colorWhite gets 0.6, colorLight 0.7 and colorGray 0.2 (0.7 − 0.5).
		hsv.setValue(hsv.value + 0.1F);
		colorWhite.color = hsv.toArgb();
		hsv.setValue(hsv.value + 0.1F);
		colorLight.color = hsv.toArgb();
		hsv.setValue(hsv.value - 0.5F);
		colorGray.color = hsv.toArgb();
	}

	@Override
	public final Element getTarget() {
		return rootLayout;
	}
}
