/*
 * Callback that receives a merged tile layer; AvatarUpdater implements it to redraw a profile
 * button icon.
 */
package app.avatar2;

import app.avatar.MergedTileLayer;

public interface UpdateListener {
   void onUpdate(MergedTileLayer layer);
}
