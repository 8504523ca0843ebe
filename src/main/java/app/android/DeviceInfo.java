/*
 * Holds Android build and device values supplied at construction and exposes them through the
 * ServiceInfo2 getters, while memory use and the OS release are read live on each call. All stored
 * fields are final, so apart from those live getters the object is fixed once built.
 */
package app.android;

import android.os.Build;

import com.badlogic.gdx.Gdx;

import app.system.Platform;
import app.translate.ServiceInfo2;
import locale.AppLocale;

public final class DeviceInfo extends ServiceInfo2 {

    public final String manufacturer;
    public final String device;
    public final String product;
    public final String buildId;
    public final long maxMemory;
    public final String fingerprint;
	public final String model;
	public final String board;
	public final String hardware;
	public final GdxApplication owner;
	public final AppLocale deviceType;

    /**
     * Each argument is stored as given without checks, so a getter returns null wherever null was
     * passed in.
     */
    public DeviceInfo(GdxApplication application, AppLocale locale, String model, Platform platform, String manufacturer, String device, String board, String hardware, String buildId, String product, String fingerprint, long maxMemory) {
        super(platform);
        String version = Build.VERSION.RELEASE;
        this.owner = application;
		this.deviceType = locale;
		this.model = model;
    	this.manufacturer = manufacturer;
		this.device = device;
    	this.board = board;
		this.hardware = hardware;
        this.buildId = buildId;
        this.product = product;
    	this.fingerprint = fingerprint;
        this.maxMemory = maxMemory;
    }

	@Override
	public String getModel() {
        return this.model;
	}

	@Override
	public String getBuildId() {
		return this.buildId;
	}

	@Override
	public String getFingerprint() {
		return this.fingerprint;
	}

	@Override
	public String getManufacturer() {
		return this.manufacturer;
	}

	@Override
	public String getDevice() {
		return this.device;
	}

	@Override
	public String getBoard() {
		return this.board;
	}

	@Override
	public String getHardware() {
		return this.hardware;
	}

	@Override
	public String getProduct() {
		return this.product;
	}

	@Override
	public AppLocale getLocale() {
		return this.deviceType;
	}

	/**
	 * No serial is reported; callers get null.
	 */
	@Override
	public String getSerial() {
        return null;
    }

    @Override
    public long getMaxMemory() {
        return this.maxMemory;
    }

    /**
     * Current Java heap use in bytes from the running Gdx.app, so it changes between calls, unlike
     * getMaxMemory, which is fixed at construction.
     */
    @Override
    public long getUsedMemory() {
        return Gdx.app.getJavaHeap();
    }

    /**
     * Read from Build on each call rather than stored.
     */
    @Override
    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Only dereferences owner, so it throws NullPointerException when owner is null and otherwise
     * has no effect.
     */
    @Override
    public void onDestroy() {
        this.owner.getClass();
    }
}
