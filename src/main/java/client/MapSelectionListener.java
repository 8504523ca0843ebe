package client;

import app.collect.IntArray;
import app.ui12.PrequelSequelDialog;
import app.ui8.Action;
import app.ui8.ListMenu;
import game.assets.AssetBank;
import packs.PackEntry;

/**
 * Listener of the prequel or the sequel list of a PrequelSequelDialog: the row picked in the list
 * stands for the map at indices.get(row) of maps, and that map becomes the dialog's prequel or
 * sequel, as the list is the one or the other.
 */
public final class MapSelectionListener implements Action {

	public final PrequelSequelDialog picker;

	public final ListMenu list;

	public final MapList maps;

	/** Row of the list to position in maps. */
	public final IntArray indices;

	/**
	 * assets is the asset bank of the map being edited; the list's rows already are the maps that
	 * it may link to, so nothing is read from it here.
	 */
	public MapSelectionListener(PrequelSequelDialog picker, ListMenu list, MapList maps, IntArray indices,
			AssetBank assets) {
		this.picker = picker;
		this.list = list;
		this.maps = maps;
		this.indices = indices;
	}

	/** A list with nothing selected changes nothing. */
	@Override
	public void run3() {
		int row = this.list.getSelectedIndex();
		if (row < 0 || row >= this.indices.size) {
			return;
		}
		PackEntry entry = this.maps.get(this.indices.get(row));
		if (this.list == this.picker.sequelList) {
			this.picker.setSequel(entry.pack.owner);
		} else {
			this.picker.setPrequel(entry.pack.owner);
		}
	}
}
