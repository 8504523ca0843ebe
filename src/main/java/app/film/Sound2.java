/*
 * Holds the bytes of a sound and, while it is retained, serves play requests either from a
 * temporary file or straight from memory. run and pause keep a retain count under the lock. The
 * first run hands the bytes to AssetCache to be written to a temp resource when the app has that
 * store, and otherwise marks the sound as deferred. The last pause gives up the temp file and
 * fails every queued request. getNewSound and playWith route each request by the count, the cached
 * file and the deferred flag, and queue requests that arrive before cached is set. getDuration
 * estimates a length from the bytes by format.
 */
package app.film;

import app.asset.AssetCache;
import app.film.LiveGroup;
import app.asset.Signature2;
import app.backend2.TextKey;
import app.boot.ResultCallback;
import app.callback.ActionTask;
import app.film.CallbackBase;
import app.callback.CallbackTask;
import app.client.ResourceHandle;
import app.codec3.SerialCodec;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.ConfigError;
import app.events.Cancelable;
import app.events.Startable;
import app.image.AudioTypes;
import app.image.OggTypes;
import app.image.WavFormats;
import app.async.Priority;
import app.callback.LoadCallback;
import app.resource.ResourceManager;
import app.result.Outcome;
import app.util.ByteUtil;
import app.vfs.LocationType;
import app.vfs.VfsFile;
import audio.volume.AudioCallback;
import audio.volume.VolumeController;
import galvorio.VectorPath;
import media.discovery.CallbackDispatcher;
import music.Acoustic;
import music.MusicPlayer;

public final class Sound2 implements Acoustic, Startable, Cancelable {
    /**
     * Monitor for retainCount, cached, loadDeferred and pendingCallbacks; run, pause, getNewSound
     * and playWith all hold it.
     */
    public final Object lock;
    public byte[] data;
    /**
     * Temp-file copy of data. While it is set, requests load from it, and the last pause hands it
     * to an ActionTask at minimum priority and clears it.
     */
    public VfsFile cached;
    /**
     * Set when the first retain cannot write a temp file; requests then load from data in memory
     * instead of waiting for cached.
     */
    public boolean loadDeferred;
    /**
     * Requests that arrived while the sound was retained but before cached was set, without the
     * deferred flag; the last pause fails each of them.
     */
    public final ObjectList pendingCallbacks;
    /**
     * Number of run calls not yet matched by pause; at 0, requests get an empty or silent result.
     */
    public int retainCount;
    /** The callback of the latest new-sound request; cleared when the sound's owner cancels it. */
    public CallbackBase listener;

    /** One object shared by every tune; the tune loader reads it before it builds a tune. */
    public static final Object shared = new Object();

    public Sound2(byte[] data) {
        this.lock = new Object();
        this.retainCount = 0;
        this.data = data;
        this.cached = null;
        this.loadDeferred = false;
        this.pendingCallbacks = new ObjectList(2, true);
    }

    /**
     * Retains the sound. Only the step from 0 does any work; repeated runs while retained only
     * raise the count.
     */
    @Override
    public final void run() {
        synchronized (this.lock) {
            if (this.retainCount == 0) {
                ++this.retainCount;
                // Writing the file needs both the bytes and a temp store; otherwise the sound
                // plays from memory.
                if (this.data != null && ConfigReport.getApp().isAvailable(LocationType.STORE_TEMP)) {
                    final Signature2 signature;
                    // The extension comes from a FORMATS signature that matches the bytes, or is
                    // "unknown" when none matches.
                    final String s = ((signature = Sound2.FORMATS.findMatch(this.data)) != null) ? signature.getExtension() : "unknown";
                    final VfsFile tempResource;
                    final byte[] array = this.data;
                    // The temp resource is fetched with that extension, then given to the
                    // CallbackTask together with this sound and to AssetCache as the target of the
                    // write.
                    AssetCache.loadFromBytes(new CallbackTask(4, this, tempResource = ConfigReport.getApp().getTempResource(s), false), array, tempResource);
                } else {
                    this.loadDeferred = true;
                }
            } else {
                ++this.retainCount;
            }
        }
    }

    /**
     * Releases one retain. At 0 it gives up cached, clears the deferred flag and fails every
     * queued request with an Already released error, so the next run starts from scratch.
     */
    @Override
    public final void pause() {
        synchronized (this.lock) {
            --this.retainCount;
            if (this.retainCount == 0) {
                if (this.cached != null) {
                    final ActionTask actionTask = new ActionTask(this.cached, false, 10);
                    final Priority params = Priority.MIN;
                    ConfigReport.getApp().applyState(actionTask, params);
                    this.cached = null;
                }
                this.loadDeferred = false;
                for (int i = 0; i < this.pendingCallbacks.size; ++i) {
                    ((LoadCallback) this.pendingCallbacks.get(i)).onFailure(new ConfigError("Already released.", (Object[]) null));
                }
                this.pendingCallbacks.clear();
            }
        }
    }

    /**
     * Checks WAV first, then the AudioTypes check, then the Ogg type; data matching none of them
     * gives 0.
     */
    public final long getDuration() {
        if (WavFormats.WAV_HEADER.matches(this.data)) {
            // Example: 1044 bytes with 1000 at offset 28 give (1044 - 44) * 1000 / 1000 = 1000.
            // Arrays shorter than 44 bytes give 0.
            if (this.data != null && this.data.length >= 44) {
                return (this.data.length - 44L) * 1000L / ByteUtil.readInt(this.data, 28);
            }
            return 0;
        } else if (AudioTypes.isAudio(this.data)) {
            if (this.data == null) {
                return 0;
            }
            // Example: 20000 bytes give 20000 * 300000 / 2000000 = 3000. Any result at or below
            // 500, such as the 300 from 2000 bytes, is raised to 500.
            final long n = this.data.length * 300000L / 2000000L;
            return (500 >= n) ? 500 : n;
        } else if (OggTypes.oggType.matches(this.data)) {
            if (this.data == null) {
                return 0;
            }

            // Both values start at -1, so each scan stops at its first match. The backward scan
            // looks for a four-byte marker and the forward scan for a six-byte marker, and their
            // start bounds keep the four-byte int read inside the array.
            int i = -1;
            int int1 = -1;
            // The backward scan reads its int at offset 6 and the forward scan at offset 11,
            // both relative to the index where the match was found.
            for (int j = this.data.length - 15; j >= 0 && i < 0; --j) {
                if (this.data[j] == 79 && this.data[j + 1] == 103 && this.data[j + 2] == 103 && this.data[j + 3] == 83) {
                    i = ByteUtil.readInt(this.data, j + 6);
                }
            }
            for (int k = 0; k < this.data.length - 14 && int1 < 0; ++k) {
                if (this.data[k] == 118 && this.data[k + 1] == 111 && this.data[k + 2] == 114 && this.data[k + 3] == 98 && this.data[k + 4] == 105 && this.data[k + 5] == 115) {
                    int1 = ByteUtil.readInt(this.data, k + 11);
                }
            }
            // Example: i = 480000 and int1 = 48000 give 480000 * 1000000 / 48000 = 10000000;
            // results at or below 500 become 500.
            final long n2 = i * 1000000L / int1;
            return (500 >= n2) ? 500 : n2;
        } else {
            return 0;
        }
    }

    /**
     * Routes a request by state. Not retained gives Outcome.EMPTY. Deferred loads a skeleton from
     * a ResourceHandle over data, or gives EMPTY when data is null. Not deferred with no file yet
     * queues a ResultCallback. A cached file loads from that file.
     */
    public final void getNewSound(CallbackBase callback) {
        // The app's listener key is read once and passed to whichever load or queued request
        // follows.
        TextKey listener = ConfigReport.getApp().listener;
        synchronized (this.lock) {
            this.listener = callback;
            if (this.retainCount == 0) {
                Diagnostics.logDebug("Tune.newSound not retained (=0).");
                callback.onResult(Outcome.EMPTY);
            } else if (this.cached == null) {
                if (this.loadDeferred) {
                    if (this.data != null) {
                        ResourceHandle soundGroup = new ResourceHandle(this.data);
                        LiveGroup liveGroup = new LiveGroup(null);
                        ResourceManager sliceData = ConfigReport.getApp();
                        VolumeController audioThread = ConfigReport.getApp().volumeController;
                        CallbackDispatcher innerCallback = new CallbackDispatcher(callback, liveGroup, 16);
                        // getClass() throws NullPointerException here if the controller is null,
                        // before the load starts.
                        audioThread.getClass();
                        sliceData.loadSkeleton(new AudioCallback(audioThread, innerCallback, 0), soundGroup, listener);
                    } else {
                        callback.onResult(Outcome.EMPTY);
                    }
                } else {
                    // Queued with this sound, the callback and the listener key; pause fails it if
                    // the last retain ends first.
                    this.pendingCallbacks.add(new ResultCallback(this, callback, listener, 5, false));
                }
            } else {
                LiveGroup liveGroup2 = new LiveGroup(null);
                ResourceManager sliceData2 = ConfigReport.getApp();
                VolumeController audioThread2 = ConfigReport.getApp().volumeController;
                CallbackDispatcher innerCallback2 = new CallbackDispatcher(callback, liveGroup2, 16);
                audioThread2.getClass();
                sliceData2.loadSkeleton(new AudioCallback(audioThread2, innerCallback2, 0), this.cached, listener);
            }
        }
    }

    /**
     * Uses the app's own listener key as the listener for playWith.
     */
    @Override
    public final void playOn(LoadCallback callback) {
        this.playWith(callback, ConfigReport.getApp().listener);
    }

    /**
     * Routes requests the same four ways as getNewSound, but empty results are
     * MusicPlayer.SILENT2, loads go through loadMesh, and the AudioCallback gets 1 instead of 0 as
     * its last argument.
     */
    @Override
    public final void playWith(LoadCallback callback, TextKey listener) {
        synchronized (this.lock) {
            if (this.retainCount == 0) {
                Diagnostics.logDebug("Tune.newMusic not retained (=0).");
                callback.onResult(MusicPlayer.SILENT2);
            } else if (this.cached == null) {
                if (this.loadDeferred) {
                    if (this.data != null) {
                        ResourceHandle soundGroup = new ResourceHandle(this.data);
                        LiveGroup liveGroup = new LiveGroup(null);
                        ResourceManager sliceData = ConfigReport.getApp();
                        VolumeController audioThread = ConfigReport.getApp().volumeController;
                        CallbackDispatcher innerCallback = new CallbackDispatcher(callback, liveGroup, 16);
                        audioThread.getClass();
                        sliceData.loadMesh(new AudioCallback(audioThread, innerCallback, 1), soundGroup, listener);
                    } else {
                        callback.onResult(MusicPlayer.SILENT2);
                    }
                } else {
                    this.pendingCallbacks.add(new ResultCallback(this, callback, listener, 6, false));
                }
            } else {
                LiveGroup liveGroup2 = new LiveGroup(null);
                ResourceManager sliceData2 = ConfigReport.getApp();
                VolumeController audioThread2 = ConfigReport.getApp().volumeController;
                CallbackDispatcher innerCallback2 = new CallbackDispatcher(callback, liveGroup2, 16);
                audioThread2.getClass();
                sliceData2.loadMesh(new AudioCallback(audioThread2, innerCallback2, 1), this.cached, listener);
            }
        }
    }

    /**
     * Shows the cached file, which prints as null before cached is set and after the last pause.
     */
    @Override
    public final String toString() {
        return "Tune \"" + this.cached + "\"";
    }

    @Override
    public final void cancel() {
        throw null;
    }

    /**
     * Type code 19; Toon uses 18 and PictProxy uses 17.
     */
    public static final SerialCodec TYPE_ID = new SerialCodec(19);
    public static final VectorPath FORMATS;

    static {
        // FORMATS tries the WAV header, the four AudioTypes music types and a tune header; run
        // uses it to pick the temp file extension.
        final Signature2 tuneHeader = Signature2.fromAscii(0, "sound", "tune", "tune");
        FORMATS = VectorPath.fromSegments(WavFormats.WAV_HEADER, AudioTypes.musicTypeA, AudioTypes.musicTypeB, AudioTypes.musicTypeC, AudioTypes.musicTypeD, tuneHeader);
    }

}
