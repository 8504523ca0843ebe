/*
 * Serves as one of several callbacks, chosen by the constructor used: mode 0 opens a mission stage
 * for load, mode 2 handles a billing override lookup in zza and zzb, mode 3 applies a proxy choice
 * in onChange, mode 4 backs the colour check in isIdAvailable, and the Openable constructor takes
 * its mode from the caller for accept2. payload, source and owner hold different objects per mode
 * and are cast at use. accept2 reads a stream part by part, with index counting parts: part 0 is
 * signature-checked, part 1 is decoded into a result, later parts are rejected.
 */
package app.boot;

import app.asset.AssetCache;
import app.asset.LoadListener;
import app.asset.Serializer;
import app.asset.Signature2;
import app.async.AsyncCallback;
import app.async.LoadObserver;
import app.client.GameSettings;
import app.client.MapStore;
import app.collect.ArrayView;
import app.collect.WeaponValue;
import app.compress.Decompressor;
import app.editor3.UnitSelectionPanel;
import app.editor6.DialogLauncher;
import actor.Actor;
import app.error.FatalError;
import app.error.IoError;
import app.error2.ArenaException;
import game.assets.EffectManager;
import app.info.AppUtils;
import app.io.Consumer2;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import game.mission.Mission;
import game.mission.MissionHolder;
import app.mission.UnitList;
import net.rallaro.ProxyEndpoint;
import net.rallaro.ProxyMode;
import app.palette.ColorTone;
import app.parse.ScenarioLoader;
import game.persistence.SharedState;
import app.server.GameContext;
import app.server.SyncTask;
import app.state.GameRegistry;
import app.avatar.TaskCallback;
import app.ui.state.ButtonState;
import widget.Widget;
import app.ui8.Button;
import app.ui8.Callback;
import app.ui8.ListMenu;
import app.vfs.Openable;
import app.vfs.VfsFile;
import app.save.WorldStore;

import androidx.core.util.Consumer;

import com.android.billingclient.api.c0;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.g_2;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzcv;
import com.google.android.gms.internal.play_billing.zzjd;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

public final class DispatchTask implements LoadListener, zzcv, Callback, Consumer2 {
    public final int mode;
    public int index;
    public final Object payload;
    public final Object source;
    public final Object owner;

    public DispatchTask(int index, String owner, ArrayList payload, ArrayList source) {
        mode = 1;
        this.index = index;
        this.owner = owner;
        this.payload = payload;
        this.source = source;
    }

    /**
     * The mode comes from the caller, and accept2 takes its world-store branch only for 5; index
     * starts at 0 so the first part delivered is treated as the signed first part.
     */
    public DispatchTask(Object owner, app.callback.LoadCallback callback, Openable source, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = callback;
        this.source = source;
        this.index = 0;
    }

    /**
     * Mode 0, used by load: payload is an optional map file, source the sync task whose main game
     * supplies the stage, and index selects that stage.
     */
    public DispatchTask(VfsFile file, SyncTask task, EffectManager effects, int index) {
        mode = 0;
        this.payload = file;
        this.source = task;
        this.owner = effects;
        this.index = index;
    }

    /**
     * Mode 4, used by isIdAvailable: owner reaches the play session's world and the tone's colour
     * is the value checked against its units.
     */
    public DispatchTask(UnitSelectionPanel panel, String label, int index, ColorTone tone) {
        mode = 4;
        this.owner = panel;
        this.source = tone;
        this.payload = label;
        this.index = index;
    }

    /**
     * Mode 3, used by onChange: index starts at the list's current selection and is later updated
     * to each row applied directly.
     */
    public DispatchTask(ListMenu cell, GameSettings settings, Button button) {
        mode = 3;
        this.payload = cell;
        this.source = settings;
        this.owner = button;
        this.index = cell.selectedIndex;
    }

    /**
     * Mode 2, used by zza and zzb: index is passed to the client's M call on success, the consumer
     * receives the built result, and the fallback runs on every other outcome.
     */
    public DispatchTask(c0 billingClient, int index, Consumer consumer, Runnable fallback) {
        mode = 2;
        this.index = index;
        this.payload = consumer;
        this.source = fallback;
        // Rejects a null client here, when the task is built, not later inside a callback.
        Objects.requireNonNull(billingClient);
        this.owner = billingClient;
    }

    @Override
    public void zza(Throwable error) {
        // Both branches pass 28 to M and differ only in the reason constant and the log text: a
        // TimeoutException is reported as a timeout, anything else as a call exception, and the
        // fallback runs afterwards in both cases.
        boolean timedOut = error instanceof TimeoutException;
        c0 billingClient = (c0) this.owner;
        if (timedOut) {
            billingClient.M(28, f0_2.r, zzjd.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT);
            zzc.zzp("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", error);
        } else {
            billingClient.M(28, f0_2.r, zzjd.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION);
            zzc.zzp("BillingClientTesting", "An error occurred while retrieving billing override.", error);
        }
        ((Runnable) this.source).run();
    }

    @Override
    public void zzb(Object obj) {
        // Only a positive value counts as an override: for example 3 builds a result from 3 and
        // the tester message, reports it with this.index and passes it to the consumer, while 0 or
        // a negative value runs the fallback instead.
        Integer num = (Integer) obj;
        if (num.intValue() > 0) {
            int intValue = num;
            c0 billingClient = (c0) this.owner;
            g_2 result = f0_2.a(intValue, "Billing override value was set by a license tester.");
            billingClient.M(this.index, result, zzjd.LICENSE_TESTER_BILLING_OVERRIDE);
            ((Consumer) this.payload).accept(result);
            return;
        }
        ((Runnable) this.source).run();
    }

    @Override
    public void accept2(Object obj) {
        Object source = this.source;
        Object owner = this.owner;
        Object payload = this.payload;
        // Called once per delivered part; index is advanced only after a part is handled without
        // an early return, so a signature mismatch or an exception leaves it where it was.
        switch (this.mode) {
            case 5: {
                DataInputReader reader = (DataInputReader) obj;
                app.callback.LoadCallback callback = (app.callback.LoadCallback) payload;
                try {
                    int part = this.index;
                    WorldStore worldStore = (WorldStore) owner;
                    if (part != 0) {
                        // A third or later part closes its reader and reports an IoError, yet
                        // index still advances afterwards.
                        if (part != 1) {
                            reader.close();
                            callback.onError(new IoError("Too many parts returned.", null));
                        } else {
                            FlowControlReader flowReader = new FlowControlReader(reader);
                            // Two decoding paths follow from this flags byte: with bit 0x10 set
                            // (for example 0x12), one byte block is read, decompressed and
                            // deserialized with the store's write codec; without it (for example
                            // 0x02), the context is read straight from the stream.
                            byte readByte = flowReader.readByte();
                            AssetCache serializer = GameContext.cache;
                            GameContext context;
                            // bit 0x10 marks a compressed body
                            if ((readByte & 16) != 0) {
                                byte[] bytes = Decompressor.decompress(flowReader.readBytes());
                                context = (GameContext) serializer.deserialize(worldStore.getWriteCodec(), bytes);
                            } else {
                                context = (GameContext) serializer.read(flowReader, worldStore.getWriteCodec());
                            }
                            // The reader is closed here only on success; failures close it in the
                            // catch block.
                            flowReader.close();
                            callback.onSuccess(context);
                        }
                    } else {
                        // Bytes are compared one at a time against the store's signature pattern;
                        // the first mismatch reports a FatalError naming the store, closes the
                        // reader and returns. An empty pattern passes straight to the read codec.
                        byte[] expected = worldStore.binaryStore.pattern;
                        for (int i = 0; i < expected.length; i++) {
                            if (reader.inner.read() != expected[i]) {
                                callback.onError(new FatalError("Signature does not match with '{0}'.", new Object[]{worldStore.binaryStore}, 0));
                                reader.close();
                                return;
                            }
                        }
                        worldStore.getReadCodec().read(new FlowControlReader(reader));
                    }
                    this.index++;
                    return;
                } catch (Exception e) {
                    // Any failure closes the reader, ignores a second error from close, and wraps
                    // the cause in an IoError naming the source.
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                    callback.onError(new IoError(e, "Error loading " + (Openable) source, null));
                    return;
                }
            }
            default: {
                // Same part protocol for the remaining modes, but the signature comes from
                // SharedState, the first part is read with MissionHolder.KEY, and part 1 becomes a
                // Mission reported to a TaskCallback.
                DataInputReader reader = (DataInputReader) obj;
                TaskCallback callback = (TaskCallback) payload;
                try {
                    int part = this.index;
                    if (part != 0) {
                        if (part != 1) {
                            reader.close();
                            callback.onError(new IoError("Too many parts returned.", null));
                        } else {
                            FlowControlReader flowReader = new FlowControlReader(reader);
                            byte readByte = flowReader.readByte();
                            Serializer serializer = Mission.SERIALIZER;
                            Mission mission = (readByte & 16) != 0 ? (Mission) serializer.deserialize(Decompressor.decompress(flowReader.readBytes())) : (Mission) serializer.read(flowReader);
                            flowReader.close();
                            callback.onSuccess(mission);
                        }
                    } else {
                        Signature2 signature = ((SharedState) owner).binaryStore;
                        byte[] expected = signature.pattern;
                        for (int i = 0; i < expected.length; i++) {
                            if (reader.inner.read() != expected[i]) {
                                callback.onError(new FatalError("Signature does not match with '{0}'.", new Object[]{signature}, 0));
                                reader.close();
                                return;
                            }
                        }
                        MissionHolder.KEY.read(new FlowControlReader(reader));
                    }
                    this.index++;
                    return;
                } catch (Exception e) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                    callback.onError(new IoError(e, "Error loading " + (Openable) source, null));
                    return;
                }
            }
        }
    }

    @Override
    public void load(LoadObserver observer) {
        SyncTask task = (SyncTask) this.source;
        Openable file = (VfsFile) this.payload;
        // Uses the given file when present; otherwise asks the registry's MapStore for the file of
        // the main game's pack, and a null result sends a FatalError to the observer instead of
        // opening anything.
        Openable mapFile = file == null ? ((MapStore) GameRegistry.context.cacheProvider).openFile(task.getMainGame().info.settings.getPack()) : file;
        if (mapFile != null) {
            // The stage at index supplies the key to open, and the ResultCallback built from this
            // task and the observer receives the outcome.
            ScenarioLoader.getInstance().open(new ResultCallback(this, observer, mapFile, 1, false), 5, task.getMainGame().getStage(this.index).key, mapFile, true, true);
            return;
        }
        observer.onError(new FatalError("MapIsNotInstalledRequiredAssetsMissingETC[i18n]: Map is not installed, i.e. the required assets are missing and could not be loaded.", null, 0));
    }

    /**
     * Returns true when the entity already holds the tone's colour. Otherwise it returns true
     * only if no world unit uses that colour.
     */
    public boolean isIdAvailable(Actor entity) {
        ColorTone tone = (ColorTone) this.source;
        // An entity that already has the tone's colour returns true at once; a null entity always
        // falls through to the world scan.
        if (entity == null || entity.argb() != tone.color) {
            UnitList units = ((StatePlay) ((UnitSelectionPanel) this.owner).delegate).session.tracker.currentWorld().getUnits();
            int id = tone.color;
            int i = 0;
            Actor found;
            // Linear search of the current world's units for the first whose argb equals the
            // tone's colour; the colour is free only when the search ends with found still null.
            while (true) {
                ArrayView items = units.items;
                if (i >= items.list.size) {
                    found = null;
                    break;
                }
                found = (Actor) items.get(i);
                if (found.argb() == id) {
                    break;
                }
                i++;
            }
            return found == null;
        }
        return true;
    }

    @Override
    public void onChange() {
        // The selected row indexes ProxyMode.VALUES and branches on its ordinal: 0, 1 and 2 apply
        // UNDEFINED, PROXY_NONE or PROXY_AUTO directly, 3 opens the proxy dialog, and any other
        // ordinal throws ArenaException.
        int i = ((ListMenu) this.payload).selectedIndex;
        ProxyMode proxyMode = ProxyMode.VALUES[i];
        int ordinal = proxyMode.ordinal();
        Widget button = (Button) this.owner;
        GameSettings userSettings = (GameSettings) this.source;
        if (ordinal == 0) {
            // The choice is applied, stored, announced and saved only when it differs from the
            // current one, so selecting the active mode again just disables the button.
            if (userSettings.netIoChoice != ProxyMode.UNDEFINED) {
                userSettings.applyNetIoChoice(ProxyMode.UNDEFINED);
                userSettings.netIoChoice = ProxyMode.UNDEFINED;
                userSettings.notifyChanged();
                userSettings.save();
            }
            this.index = i;
            button.setEnabledState(ButtonState.DISABLED);
        } else if (ordinal == 1) {
            if (userSettings.netIoChoice != ProxyMode.PROXY_NONE) {
                userSettings.applyNetIoChoice(ProxyMode.PROXY_NONE);
                userSettings.netIoChoice = ProxyMode.PROXY_NONE;
                userSettings.notifyChanged();
                userSettings.save();
            }
            this.index = i;
            button.setEnabledState(ButtonState.DISABLED);
        } else if (ordinal == 2) {
            if (userSettings.netIoChoice != ProxyMode.PROXY_AUTO) {
                userSettings.applyNetIoChoice(ProxyMode.PROXY_AUTO);
                userSettings.netIoChoice = ProxyMode.PROXY_AUTO;
                userSettings.notifyChanged();
                userSettings.save();
            }
            this.index = i;
            button.setEnabledState(ButtonState.DISABLED);
        } else {
            if (ordinal == 3) {
                // index is not changed on this path; the dialog gets a WeaponValue built from this
                // task and the row, the current proxy choice, and the proxy address parsed from
                // the app settings.
                DialogLauncher.showProxyDialog(new WeaponValue(this, i, 5), userSettings.netIoChoiceProxy, ProxyEndpoint.parse(AppUtils.current.settings.proxyAddress));
                return;
            }
            throw new ArenaException("Proxy choice not available: " + proxyMode, 0);
        }
    }
}
