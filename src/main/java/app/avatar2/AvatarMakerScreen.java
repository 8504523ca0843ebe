package app.avatar2;

import java.util.Arrays;

import app.avatar.Feature;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.gui.column.ResultsPanel;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import widget.Element;

/**
 * The avatar maker's screen: its content shows the loading view until the features have loaded,
 * then the results view; the features that it offers are bound in avatarSource with the id each
 * has for the user. The list shows the makers and is refreshed when a load fails; dialog is the
 * services of the dialog the screen runs in.
 */
public final class AvatarMakerScreen {
	public ComponentProvider dialog;
	public ListMenu list;
	public LinearLayout content;
	public Element loadingView;
	public ResultsPanel resultsView;
	public final FeatureSource avatarSource = new FeatureSource();

	/**
	 * The features on offer, each with its id: the features in the order they were bound, and
	 * their ids at the same positions. Binding a feature again replaces its id.
	 */
	public static final class FeatureSource {
		public final ObjectList features = new ObjectList();
		public long[] ids = new long[16];

		public void bindFeature(Feature feature, long id) {
			int index = this.features.indexOf(feature, false);
			if (index < 0) {
				index = this.features.size;
				this.features.add(feature);
				if (index >= this.ids.length) {
					this.ids = Arrays.copyOf(this.ids, index * 2);
				}
			}
			this.ids[index] = id;
		}
	}
}
