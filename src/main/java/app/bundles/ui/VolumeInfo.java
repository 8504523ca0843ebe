package app.bundles.ui;

import app.model4.ChildComparator;
import app.model4.SiblingOrder;
import app.modpack.ModInfo;
import app.time.DateTime;
import widget.Element;

/**
 * The sort orders of the pack and map browsers, one per entry of their sort menus, chosen by kind.
 * Kinds 0 to 4 order the pack rows of PackBrowserScreen (updated, created, rating, name, size);
 * kinds 5 to 7 order the campaign pages of MapBrowserScreen (name, updated, created); kind 8
 * orders the bundle rows of BundlesScreen, enrolled bundles first, then by name. Times,
 * ratings and sizes put the newest or largest first, names go alphabetically, ignoring case.
 * Children that are not rows of the kind go after the rows and keep their order among themselves.
 */
public final class VolumeInfo implements ChildComparator {

	public final int kind;

	public VolumeInfo(int kind) {
		this.kind = kind;
	}

	@Override
	public SiblingOrder compare(Element a, Element b) {
		switch (kind) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4: {
				if (!(a instanceof GameHost) || !(b instanceof GameHost)) {
					return rowsFirst(a instanceof GameHost, b instanceof GameHost);
				}
				GameHost rowA = (GameHost) a;
				GameHost rowB = (GameHost) b;
				ModInfo infoA = rowA.info;
				ModInfo infoB = rowB.info;
				switch (kind) {
					case 0:
						return newestFirst(infoA.getLargeIcon(), infoB.getLargeIcon());
					case 1:
						return newestFirst(infoA.getIcon(), infoB.getIcon());
					case 2:
						return largestFirst(rowA.rating, rowB.rating);
					case 3:
						return byName(rowA.name, rowB.name);
					default:
						return largestFirst(infoA.getSize(), infoB.getSize());
				}
			}
			case 5:
			case 6:
			case 7: {
				if (!(a instanceof CampaignPage) || !(b instanceof CampaignPage)) {
					return rowsFirst(a instanceof CampaignPage, b instanceof CampaignPage);
				}
				ModInfo packA = ((CampaignPage) a).campaignData.pack;
				ModInfo packB = ((CampaignPage) b).campaignData.pack;
				switch (kind) {
					case 5:
						return byName(packA.getName(), packB.getName());
					case 6:
						return newestFirst(packA.getLargeIcon(), packB.getLargeIcon());
					default:
						return newestFirst(packA.getIcon(), packB.getIcon());
				}
			}
			case 8: {
				if (!(a instanceof BundleRow) || !(b instanceof BundleRow)) {
					return rowsFirst(a instanceof BundleRow, b instanceof BundleRow);
				}
				BundleRow rowA = (BundleRow) a;
				BundleRow rowB = (BundleRow) b;
				if (rowA.enrolled != rowB.enrolled) {
					return rowA.enrolled ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
				}
				return byName(String.valueOf(rowA.bundle.id), String.valueOf(rowB.bundle.id));
			}
			default:
				throw new IllegalStateException("Sort order kind " + kind + " is not known.");
		}
	}

	/** A row before a child that is no row; two such children keep their order. */
	private static SiblingOrder rowsFirst(boolean aIsRow, boolean bIsRow) {
		return aIsRow ? SiblingOrder.A_BEFORE_B : bIsRow ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
	}

	/** The later time first; a missing time goes after a present one. */
	private static SiblingOrder newestFirst(DateTime first, DateTime second) {
		if (first == null) {
			return second != null ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
		}
		if (second == null) {
			return SiblingOrder.A_BEFORE_B;
		}
		if (first.isEqual(second)) {
			return SiblingOrder.EQUAL;
		}
		return first.isAfter(second) ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
	}

	/** The larger value first. */
	private static SiblingOrder largestFirst(double first, double second) {
		int order = Double.compare(second, first);
		return order < 0 ? SiblingOrder.A_BEFORE_B : order > 0 ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
	}

	/** Alphabetically, ignoring case; a missing name goes last. */
	private static SiblingOrder byName(String first, String second) {
		if (first == null) {
			return second != null ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
		}
		if (second == null) {
			return SiblingOrder.A_BEFORE_B;
		}
		int order = first.compareToIgnoreCase(second);
		return order < 0 ? SiblingOrder.A_BEFORE_B : order > 0 ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
	}
}
