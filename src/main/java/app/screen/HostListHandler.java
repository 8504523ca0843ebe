/*
 * Serves a mods query at both ends. show() opens a dropdown whose content is the callback object
 * in a 256x256 view, and onResponse decodes the reply, registers each ModRecord in the context
 * cache and passes the list to the callback. The callback is cast to FixedSizeWrapper in show()
 * and to AsyncCallback elsewhere, so it must implement both.
 */
package app.screen;

import app.avatar2.AsyncCallback;

import app.core.GameServices;

import app.crash.Diagnostics;

import app.effects.FixedSizeWrapper;

import app.error.LevelError;

import app.ids.EntryStore;

import app.io.FlowControlReader;

import app.layout.HeaderSection;

import app.menu2.DropdownMenu;

import app.model4.ContentView;

import app.modpack.ModRecord;

import app.mods.ModCache;


import app.rpc.MapActions;

import app.ui13.GameBase;

public final class HostListHandler implements BitmapCodec, MapActions {
    public final Object context;
    public final Object callback;

    public HostListHandler(Object context, Object callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void show() {
        HeaderSection headerFactory = ((GameServices) Diagnostics.currentGame).createHeader();

        DropdownMenu layout = new DropdownMenu(headerFactory, null);
        layout.setContentView(GameBase.sized(new ContentView(
                        (FixedSizeWrapper) this.callback),
                        256, 256
        ));
        GameBase.root.show(layout);
    }

    @Override
    public void onResponse(FlowControlReader reader) {
        // The reply starts with a success flag: true is followed by a count and that many records,
        // false by an encoded LevelError that becomes the error result.
        boolean success = reader.readBoolean();
        AsyncCallback result = (AsyncCallback) this.callback;
        if (success) {
            long numMods = reader.readLong();
            EntryStore resultList = new EntryStore(numMods);
            for (long i = 0; i < numMods; i++) {
                ModRecord mod = (ModRecord) ModRecord.CREATOR2.read(reader);
                ((ModCache) this.context).register(mod);
                resultList.add(mod);
            }
            result.onResult(resultList);
        } else {
            result.onError((Exception) LevelError.CODEC.read(reader));
        }
    }

    @Override
    public void onError(Exception ex) {
        ((AsyncCallback) this.callback).onError(ex);
    }
}
