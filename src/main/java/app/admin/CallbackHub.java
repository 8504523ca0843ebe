/*
 * Bundles many unrelated callbacks into one class whose behaviour is picked by the integer kind
 * fixed at construction. Methods that care switch on kind to decide how a profile opens, how two
 * list elements are ordered, when a column row shows and how a string value is opened; any
 * unlisted kind takes the default branch. Other methods ignore kind and give fixed answers or
 * report failures to the shared error handler.
 */
package app.admin;

import app.account.Account;
import app.achievements.ProgressItem;
import app.backend.BackendRegistry;
import app.calendar.EventStatusModel;
import app.calendar.ValueSource;
import app.callback4.CellHolder;
import app.codec5.Play;
import app.config.ConfigReport;
import app.core.ControlHandler;
import app.core.Resolver;
import app.editor6.DialogLauncher;
import app.error.LevelError;
import app.exec.ExecutorHolder;
import app.gui.column.ColumnCallback;
import app.gui.column.ColumnLayout;
import app.i18n.ActiveBundle;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.ids.SuidValue;
import app.backend2.GoogleSignInProvider;
import app.io.FlowControlReader;
import locale.AppLocale;
import markup.TextBuilder;
import app.model4.ChildComparator;
import app.model4.SiblingOrder;
import app.modpack.PackLocator;
import app.editor.AbstractFontRenderer;
import app.pixel.Canvas;
import app.profile2.MemberListener;
import app.ranges.RecordEntry;
import async.ErrorHandler;
import app.report.ErrorHub;
import app.resource.ResourceManager;
import app.result.ResultSupplier;
import app.shortcuts.KeyCode;
import app.state.GameRegistry;
import app.system.DataFlavor;
import task.DispatchCallback;
import app.time.DateTime;
import app.ui11.PageFactory;
import app.ui12.PlayItem;
import app.ui13.GameBase;
import app.ui3.ActionCallback;
import app.ui3.MultiListener;
import app.ui8.SelectionListener;
import app.ui8.StringListener;
import app.ui8.TextEditor;
import app.ui8.TextInputListener;

import java.util.concurrent.Executors;

import provider.Provider;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import widget.AbstractContainer;
import widget.Element;

public final class CallbackHub implements MemberListener, ChildComparator, Resolver, ControlHandler, DataFlavor, ColumnCallback, SelectionListener, TextInputListener, StringListener, ResultSupplier, Provider, ActionCallback {
	/**
	 * Selects the branch in every switching method; the values read are 0, 1, 2, 10, 11, 12, 15,
	 * 16, 17, 19, 23 and 28, and any other value takes each default branch.
	 */
	public final int kind;

	public CallbackHub(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean onSelect(TextEditor editor, int itemIndex, CharSequence text) {
		return StringUtils.containsIgnoreCase(editor.getTextAt(itemIndex), text);
	}

	@Override
	public void onMember(Account acc) {
		switch(kind) {
			case 0:
				if(acc != null) PageFactory.openProfile(GameRegistry.context, new Account(acc.key));
				break;
			default:
				PageFactory.openProfile(GameRegistry.context, new Account(acc.key));
				break;
		}
	}

	@Override
	public void onAction(DispatchCallback dispatch) {
		AppLocale lang = AppLocale.getCurrent();
		TextBuilder tb = TextBuilder.createWithText(8, null);
		tb.appendHeading(1, ActiveBundle.instance.translate("VictoryTable[i18n]: Victory Table", lang));
		tb.appendText(ActiveBundle.instance.translate("VcitoryTableOverviewETC[i18n]: This document outlines the basic workings of the victory table." , lang));
		tb.appendHeading(2, ActiveBundle.instance.translate("VictoryCategories[i18n]: Categories", lang));
		tb.appendText(ActiveBundle.instance.translate("VictoryCategoriesETC[i18n]: The games are categorized as follows.", lang));
		// The group's payload labels general games, its DESCRIPTION text labels minor wins and its
		// TITLE text labels major wins; both lists use this order so their items line up.
		BackendRegistry group = ProgressItem.GENERAL_GROUP;
		String[] categories = new String[]{MarkupFormatter.line(GameBase.translate((String)group.payload)) + ": " + GameBase.translate("VictoryGeneralETC[i18n]: rated and unrated games that are not events."), MarkupFormatter.line(GameBase.translate(group.getText(ProgressItem.DESCRIPTION))) + ": " + GameBase.translate("VictoryMinorWinETC[i18n]: victory for an official {BOLD}minor{/BOLD} event."), MarkupFormatter.line(GameBase.translate(group.getText(ProgressItem.TITLE))) + ": " + GameBase.translate("VictoryMajorWinETC[i18n]: victory for an official {BOLD}major{/BOLD} event.")};
		tb.appendList(1, categories, 0);
		tb.appendHeading(2, ActiveBundle.instance.translate("VictorySystem[i18n]: Victory System", lang));
		tb.appendText(ActiveBundle.instance.translate("VictorySystemConfigurationETC[i18n]: The victory system is designed to purge old victories from the database as follows.", lang));
		// The day counts fill the {0} placeholder: general entries go after 10 days, minor wins
		// after 90, and major-win history has no limit.
		tb.appendList(1, new String[]{MarkupFormatter.line(GameBase.translate((String)group.payload)) + ": " + GameBase.formatTranslated("VictoryGeneralPurgeETC[i18n]: Entries are deleted after {BOLD}{0}{/BOLD} days.", 10), MarkupFormatter.line(GameBase.translate(group.getText(ProgressItem.DESCRIPTION))) + ": " + GameBase.formatTranslated("VictoryMinorWinPurgeETC[i18n]: Entries are deleted after {BOLD}{0}{/BOLD} days.", 90), MarkupFormatter.line(GameBase.translate(group.getText(ProgressItem.TITLE))) + ": " + GameBase.translate("VictoryMajorWinPurgeETC[i18n]: History is kept forever.")}, 0);
		dispatch.onSuccess(tb);
	}

	@Override
	public Canvas resolve(String reference) {
		return null;
	}

	@Override
	public boolean acceptChar(CharSequence c, char text, int itemIndex) {
		return text != '\t';
	}

	@Override
	public void onTaskComplete(FlowControlReader result) {
		switch(kind) {
			case 16: {
				boolean success = result.succeeded();
				ErrorHandler handler = ErrorHub.handler;
				if(!success) {
					handler.report((Exception)LevelError.CODEC.decode(result));
				}
				break;
			}
			case 17: {
				boolean success = result.succeeded();
				ErrorHandler handler = ErrorHub.handler;
				if(!success) {
					handler.report((Exception)LevelError.CODEC.decode(result));
				}
				break;
			}
			case 23: {
				boolean success = result.succeeded();
				ErrorHandler handler = ErrorHub.handler;
				if(!success) {
					handler.report((Exception)LevelError.CODEC.decode(result));
				}
				break;
			}
			default: {
				boolean success = result.succeeded();
				ErrorHandler handler = ErrorHub.handler;
				if(!success) {
					handler.report((Exception)LevelError.CODEC.decode(result));
				}
				break;
			}

		}
	}

	@Override
	public boolean handleKey(CharSequence sequence, int index, MultiListener listener, KeyCode key, boolean pressed) {
		return key != KeyCode.TAB;
	}

	@Override
	public void configure(int width, int height, int obj, boolean bt, String it) {
	}

	@Override
	public boolean isRowVisible(ColumnLayout layout) {
		boolean visible;
		AbstractContainer root;
		switch(kind) {
			case 10:
				visible = true;
				break;
			case 11:
				root = GameBase.display;
				visible = root.width >= root.height;
				break;
			case 12:
				root = GameBase.display;
				visible = root.width < root.height;
				break;
			default:
				visible = layout.top >= 650;
		}

		return visible;
	}

	@Override
	public Object get() {
		return new ExecutorHolder(Executors.newSingleThreadExecutor());
	}

	@Override
	public void onError(Exception obj) {
		switch(kind) {
			case 16:
				ErrorHub.handler.report(obj);
				break;
			case 17:
				ErrorHub.handler.report(obj);
				break;
			case 23:
				ErrorHub.handler.report(obj);
				break;
			default:
				ErrorHub.handler.report(obj);
		}

	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void onValue(String url) {
		switch(kind) {
			case 15:
				// HTTP URLs and mailto links are opened by the platform. Any other value, null
				// included, is ignored for kind 15.
				if(AbstractFontRenderer.isHttpUrl(url)) {
					ResourceManager ac = ConfigReport.getApp();
					GoogleSignInProvider input = ac.input;
					ac.openUrl(url);
				} else if(url != null && url.startsWith("mailto:")) {
					ConfigReport.getApp().openUrl(url);
				}
				break;
			default:
				if(url != null) {
					DialogLauncher.showProgressDialog(null, GameRegistry.context, PackLocator.parse(url), null, null);
				}
		}

	}

	@Override
	public SiblingOrder compare(Element o1, Element o2) {
		SiblingOrder result;
		DateTime first;
		DateTime second;
		switch(kind) {
			case 1:
				// Kinds 1 and 2 sort times ascending with missing ones last: if only the first is
				// null the second goes first, and two nulls are equal.
				first = ((EventStatusModel)o1).lastTime;
				second = ((EventStatusModel)o2).lastTime;
				if(first == null) {
					result = second != null ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
				} else if(second == null) {
					result = SiblingOrder.A_BEFORE_B;
				} else if(first.isEqual(second)) {
					result = SiblingOrder.EQUAL;
				} else if(first.isBefore(second)) {
					result = SiblingOrder.A_BEFORE_B;
				} else {
					result = SiblingOrder.B_BEFORE_A;
				}
				break;
			case 2:
				first = ((ValueSource)o1).getSource();
				second = ((ValueSource)o2).getSource();
				if(first == null) {
					result = second != null ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
				} else if(second == null) {
					result = SiblingOrder.A_BEFORE_B;
				} else if(first.isEqual(second)) {
					result = SiblingOrder.EQUAL;
				} else if(first.isBefore(second)) {
					result = SiblingOrder.A_BEFORE_B;
				} else {
					result = SiblingOrder.B_BEFORE_A;
				}
				break;
			case 19:
				// Kind 19 puts entries with a value before those without; two valued entries
				// compare by value ascending, two empty ones by meta id ascending.
				RecordEntry entryA = ((CellHolder)o1).avatarSource;
				RecordEntry entryB = ((CellHolder)o2).avatarSource;
				if(entryA.hasValue == entryB.hasValue) {
					if(entryA.hasValue) {
						if(entryA.value.equals(entryB.value)) {
							result = SiblingOrder.EQUAL;
						} else if(entryA.value.isBefore(entryB.value)) {
							result = SiblingOrder.A_BEFORE_B;
						} else {
							result = SiblingOrder.B_BEFORE_A;
						}
					} else {
						SuidValue idA = entryA.meta;
						SuidValue idB = entryB.meta;
						if(idA.equals(idB)) {
							result = SiblingOrder.EQUAL;
						} else if(idA.isBefore(idB)) {
							result = SiblingOrder.A_BEFORE_B;
						} else {
							result = SiblingOrder.B_BEFORE_A;
						}
					}
				} else if(entryA.hasValue) {
					result = SiblingOrder.A_BEFORE_B;
				} else {
					result = SiblingOrder.B_BEFORE_A;
				}
				break;
			case 28:
				// A non-PlayItem in the first position goes first, then a non-PlayItem in the
				// second; only two PlayItems compare by their plays.
				if(!(o1 instanceof PlayItem)) {
					result = SiblingOrder.A_BEFORE_B;
				} else if(!(o2 instanceof PlayItem)) {
					result = SiblingOrder.B_BEFORE_A;
				} else {
					Play playA = ((PlayItem)o1).play;
					Play playB = ((PlayItem)o2).play;
					if(playA.rating.isHigherThan(playB.rating)) {
						result = SiblingOrder.A_BEFORE_B;
					} else if(playA.rating.isLowerThan(playB.rating)) {
						result = SiblingOrder.B_BEFORE_A;
					} else {
						result = SiblingOrder.EQUAL;
					}
				}
				break;
			default:
				if(!(o1 instanceof PlayItem)) {
					result = SiblingOrder.A_BEFORE_B;
				} else if(!(o2 instanceof PlayItem)) {
					result = SiblingOrder.B_BEFORE_A;
				} else {
					Play x = ((PlayItem)o1).play;
					Play y = ((PlayItem)o2).play;
					// Newer updates come first: with dx of 2000 and dy of 1000 millis the first
					// element leads.
					long dx = x.updatedAt.millis;
					long dy = y.updatedAt.millis;
					if(dx > dy) {
						result = SiblingOrder.A_BEFORE_B;
					} else if(dx < dy) {
						result = SiblingOrder.B_BEFORE_A;
					} else {
						result = SiblingOrder.EQUAL;
					}
				}
		}

		return result;
	}
}
