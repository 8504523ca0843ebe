/*
 * Gathers one progress callback and 113 asset holders and, when build runs, turns their values
 * into a ThemeSkin handed to that callback. Progress, errors and the finished skin all reach the
 * callback through update, onError and build. Slot 2 holds an optional loaded layout that, when
 * present, overwrites slot 3's value; slot 3's value then serves as both the TextLayout and the
 * FontMetrics of the skin. The other slots are read in fixed order and cast to the type ThemeSkin
 * takes at each position.
 */
package app.skin;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.collect.Config;
import app.font.FontMetrics;
import app.font.TextLayout;
import app.media.MediaAsset;
import app.pixel.Bitmap;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.async.ResultCallback;

public final class ScreenLayout extends ResultCallback {

	/**
	 * Receives onProgress, onFailure and onSuccess; it is the one slot that is not a Holder.
	 */
	public final ProgressCallback slot001;
	/**
	 * Optional: a non-null value is copied into slot003 by build and makes the first ThemeSkin
	 * argument true.
	 */
	public final Holder slot002;
	/**
	 * Fallback layout slot. By the time build casts it, its value must be both a TextLayout and a
	 * FontMetrics, otherwise build throws.
	 */
	public final Holder slot003;
	/**
	 * Slots 004 to 027 form twelve pairs: a Bitmap in each even-numbered slot, followed by a
	 * Config in the next odd-numbered one.
	 */
	public final Holder slot004;
	public final Holder slot005;
	public final Holder slot006;
	public final Holder slot007;
	public final Holder slot008;
	public final Holder slot009;
	public final Holder slot010;
	public final Holder slot011;
	public final Holder slot012;
	public final Holder slot013;
	public final Holder slot014;
	public final Holder slot015;
	public final Holder slot016;
	public final Holder slot017;
	public final Holder slot018;
	public final Holder slot019;
	public final Holder slot020;
	public final Holder slot021;
	public final Holder slot022;
	public final Holder slot023;
	public final Holder slot024;
	public final Holder slot025;
	public final Holder slot026;
	public final Holder slot027;
	/**
	 * Slots 028 to 030 are read as MediaAsset.
	 */
	public final Holder slot028;
	public final Holder slot029;
	public final Holder slot030;
	/**
	 * Slots 031 to 073 are read as ScaleConfig, except slot033 (Config) and slot064 (Canvas).
	 */
	public final Holder slot031;
	public final Holder slot032;
	/**
	 * Read as Config, although its neighbours are read as ScaleConfig.
	 */
	public final Holder slot033;
	public final Holder slot034;
	public final Holder slot035;
	public final Holder slot036;
	public final Holder slot037;
	public final Holder slot038;
	public final Holder slot039;
	public final Holder slot040;
	public final Holder slot041;
	public final Holder slot042;
	public final Holder slot043;
	public final Holder slot044;
	public final Holder slot045;
	public final Holder slot046;
	public final Holder slot047;
	public final Holder slot048;
	public final Holder slot049;
	public final Holder slot050;
	public final Holder slot051;
	public final Holder slot052;
	public final Holder slot053;
	public final Holder slot054;
	public final Holder slot055;
	public final Holder slot056;
	public final Holder slot057;
	public final Holder slot058;
	public final Holder slot059;
	public final Holder slot060;
	public final Holder slot061;
	public final Holder slot062;
	public final Holder slot063;
	/**
	 * Read as Canvas, the only one of that type in this run.
	 */
	public final Holder slot064;
	public final Holder slot065;
	public final Holder slot066;
	public final Holder slot067;
	public final Holder slot068;
	public final Holder slot069;
	public final Holder slot070;
	public final Holder slot071;
	public final Holder slot072;
	public final Holder slot073;
	/**
	 * Slots 074 to 114, forty-one in all, are each read as Config.
	 */
	public final Holder slot074;
	public final Holder slot075;
	public final Holder slot076;
	public final Holder slot077;
	public final Holder slot078;
	public final Holder slot079;
	public final Holder slot080;
	public final Holder slot081;
	public final Holder slot082;
	public final Holder slot083;
	public final Holder slot084;
	public final Holder slot085;
	public final Holder slot086;
	public final Holder slot087;
	public final Holder slot088;
	public final Holder slot089;
	public final Holder slot090;
	public final Holder slot091;
	public final Holder slot092;
	public final Holder slot093;
	public final Holder slot094;
	public final Holder slot095;
	public final Holder slot096;
	public final Holder slot097;
	public final Holder slot098;
	public final Holder slot099;
	public final Holder slot100;
	public final Holder slot101;
	public final Holder slot102;
	public final Holder slot103;
	public final Holder slot104;
	public final Holder slot105;
	public final Holder slot106;
	public final Holder slot107;
	public final Holder slot108;
	public final Holder slot109;
	public final Holder slot110;
	public final Holder slot111;
	public final Holder slot112;
	public final Holder slot113;
	public final Holder slot114;

	/**
	 * Stores each argument as given, with no null checks. Since all 113 holders share the Holder
	 * type, the compiler cannot catch two swapped arguments; a caller must pass them in the order
	 * build casts them.
	 */
	public ScreenLayout(
			ProgressCallback slot001,
			Holder slot002,
			Holder slot003,
			Holder slot004,
			Holder slot005,
			Holder slot006,
			Holder slot007,
			Holder slot008,
			Holder slot009,
			Holder slot010,
			Holder slot011,
			Holder slot012,
			Holder slot013,
			Holder slot014,
			Holder slot015,
			Holder slot016,
			Holder slot017,
			Holder slot018,
			Holder slot019,
			Holder slot020,
			Holder slot021,
			Holder slot022,
			Holder slot023,
			Holder slot024,
			Holder slot025,
			Holder slot026,
			Holder slot027,
			Holder slot028,
			Holder slot029,
			Holder slot030,
			Holder slot031,
			Holder slot032,
			Holder slot033,
			Holder slot034,
			Holder slot035,
			Holder slot036,
			Holder slot037,
			Holder slot038,
			Holder slot039,
			Holder slot040,
			Holder slot041,
			Holder slot042,
			Holder slot043,
			Holder slot044,
			Holder slot045,
			Holder slot046,
			Holder slot047,
			Holder slot048,
			Holder slot049,
			Holder slot050,
			Holder slot051,
			Holder slot052,
			Holder slot053,
			Holder slot054,
			Holder slot055,
			Holder slot056,
			Holder slot057,
			Holder slot058,
			Holder slot059,
			Holder slot060,
			Holder slot061,
			Holder slot062,
			Holder slot063,
			Holder slot064,
			Holder slot065,
			Holder slot066,
			Holder slot067,
			Holder slot068,
			Holder slot069,
			Holder slot070,
			Holder slot071,
			Holder slot072,
			Holder slot073,
			Holder slot074,
			Holder slot075,
			Holder slot076,
			Holder slot077,
			Holder slot078,
			Holder slot079,
			Holder slot080,
			Holder slot081,
			Holder slot082,
			Holder slot083,
			Holder slot084,
			Holder slot085,
			Holder slot086,
			Holder slot087,
			Holder slot088,
			Holder slot089,
			Holder slot090,
			Holder slot091,
			Holder slot092,
			Holder slot093,
			Holder slot094,
			Holder slot095,
			Holder slot096,
			Holder slot097,
			Holder slot098,
			Holder slot099,
			Holder slot100,
			Holder slot101,
			Holder slot102,
			Holder slot103,
			Holder slot104,
			Holder slot105,
			Holder slot106,
			Holder slot107,
			Holder slot108,
			Holder slot109,
			Holder slot110,
			Holder slot111,
			Holder slot112,
			Holder slot113,
			Holder slot114
	) {
		this.slot001 = slot001;
		this.slot002 = slot002;
		this.slot003 = slot003;
		this.slot004 = slot004;
		this.slot005 = slot005;
		this.slot006 = slot006;
		this.slot007 = slot007;
		this.slot008 = slot008;
		this.slot009 = slot009;
		this.slot010 = slot010;
		this.slot011 = slot011;
		this.slot012 = slot012;
		this.slot013 = slot013;
		this.slot014 = slot014;
		this.slot015 = slot015;
		this.slot016 = slot016;
		this.slot017 = slot017;
		this.slot018 = slot018;
		this.slot019 = slot019;
		this.slot020 = slot020;
		this.slot021 = slot021;
		this.slot022 = slot022;
		this.slot023 = slot023;
		this.slot024 = slot024;
		this.slot025 = slot025;
		this.slot026 = slot026;
		this.slot027 = slot027;
		this.slot028 = slot028;
		this.slot029 = slot029;
		this.slot030 = slot030;
		this.slot031 = slot031;
		this.slot032 = slot032;
		this.slot033 = slot033;
		this.slot034 = slot034;
		this.slot035 = slot035;
		this.slot036 = slot036;
		this.slot037 = slot037;
		this.slot038 = slot038;
		this.slot039 = slot039;
		this.slot040 = slot040;
		this.slot041 = slot041;
		this.slot042 = slot042;
		this.slot043 = slot043;
		this.slot044 = slot044;
		this.slot045 = slot045;
		this.slot046 = slot046;
		this.slot047 = slot047;
		this.slot048 = slot048;
		this.slot049 = slot049;
		this.slot050 = slot050;
		this.slot051 = slot051;
		this.slot052 = slot052;
		this.slot053 = slot053;
		this.slot054 = slot054;
		this.slot055 = slot055;
		this.slot056 = slot056;
		this.slot057 = slot057;
		this.slot058 = slot058;
		this.slot059 = slot059;
		this.slot060 = slot060;
		this.slot061 = slot061;
		this.slot062 = slot062;
		this.slot063 = slot063;
		this.slot064 = slot064;
		this.slot065 = slot065;
		this.slot066 = slot066;
		this.slot067 = slot067;
		this.slot068 = slot068;
		this.slot069 = slot069;
		this.slot070 = slot070;
		this.slot071 = slot071;
		this.slot072 = slot072;
		this.slot073 = slot073;
		this.slot074 = slot074;
		this.slot075 = slot075;
		this.slot076 = slot076;
		this.slot077 = slot077;
		this.slot078 = slot078;
		this.slot079 = slot079;
		this.slot080 = slot080;
		this.slot081 = slot081;
		this.slot082 = slot082;
		this.slot083 = slot083;
		this.slot084 = slot084;
		this.slot085 = slot085;
		this.slot086 = slot086;
		this.slot087 = slot087;
		this.slot088 = slot088;
		this.slot089 = slot089;
		this.slot090 = slot090;
		this.slot091 = slot091;
		this.slot092 = slot092;
		this.slot093 = slot093;
		this.slot094 = slot094;
		this.slot095 = slot095;
		this.slot096 = slot096;
		this.slot097 = slot097;
		this.slot098 = slot098;
		this.slot099 = slot099;
		this.slot100 = slot100;
		this.slot101 = slot101;
		this.slot102 = slot102;
		this.slot103 = slot103;
		this.slot104 = slot104;
		this.slot105 = slot105;
		this.slot106 = slot106;
		this.slot107 = slot107;
		this.slot108 = slot108;
		this.slot109 = slot109;
		this.slot110 = slot110;
		this.slot111 = slot111;
		this.slot112 = slot112;
		this.slot113 = slot113;
		this.slot114 = slot114;
	}

	@Override
	public final void onError(Exception e) {
		// Passes the exception straight to slot001's onFailure; onError itself builds nothing.
		this.slot001.onFailure(e);
	}

	@Override
	public final void build() {
		// Both this check and the boolean later passed to ThemeSkin read slot002.value.
		Object loaded = this.slot002.value;
		TextLayout layout;
		// A loaded value replaces the fallback before the skin is assembled.
		if (loaded != null) {
			// Writing into slot003's Holder changes that shared holder, so any later reader of
			// slot003 sees the loaded layout instead of the fallback.
			this.slot003.value = loaded;
		}

		// Throws ClassCastException if the value is not a TextLayout; if neither slot002 nor
		// slot003 had a value, the next line throws NullPointerException.
		layout = (TextLayout)this.slot003.value;
		// Runs on the chosen layout's config before the skin is built, so ThemeSkin receives the
		// layout after equalizeDigitWidths has run.
		layout.config.equalizeDigitWidths();
		// The first argument is true only when a loaded layout was present. The rest are cast to
		// the type expected at each position: a null value passes any cast, while a value of the
		// wrong type throws ClassCastException before onSuccess is reached.
		ThemeSkin skin = new ThemeSkin(
				this.slot002.value != null,
				(FontMetrics)this.slot003.value,
				(Bitmap)this.slot004.value,
				(Config)this.slot005.value,
				(Bitmap)this.slot006.value,
				(Config)this.slot007.value,
				(Bitmap)this.slot008.value,
				(Config)this.slot009.value,
				(Bitmap)this.slot010.value,
				(Config)this.slot011.value,
				(Bitmap)this.slot012.value,
				(Config)this.slot013.value,
				(Bitmap)this.slot014.value,
				(Config)this.slot015.value,
				(Bitmap)this.slot016.value,
				(Config)this.slot017.value,
				(Bitmap)this.slot018.value,
				(Config)this.slot019.value,
				(Bitmap)this.slot020.value,
				(Config)this.slot021.value,
				(Bitmap)this.slot022.value,
				(Config)this.slot023.value,
				(Bitmap)this.slot024.value,
				(Config)this.slot025.value,
				(Bitmap)this.slot026.value,
				(Config)this.slot027.value,
				(MediaAsset)this.slot028.value,
				(MediaAsset)this.slot029.value,
				(MediaAsset)this.slot030.value,
				(ScaleConfig)this.slot031.value,
				(ScaleConfig)this.slot032.value,
				(Config)this.slot033.value,
				(ScaleConfig)this.slot034.value,
				(ScaleConfig)this.slot035.value,
				(ScaleConfig)this.slot036.value,
				(ScaleConfig)this.slot037.value,
				(ScaleConfig)this.slot038.value,
				(ScaleConfig)this.slot039.value,
				(ScaleConfig)this.slot040.value,
				(ScaleConfig)this.slot041.value,
				(ScaleConfig)this.slot042.value,
				(ScaleConfig)this.slot043.value,
				(ScaleConfig)this.slot044.value,
				(ScaleConfig)this.slot045.value,
				(ScaleConfig)this.slot046.value,
				(ScaleConfig)this.slot047.value,
				(ScaleConfig)this.slot048.value,
				(ScaleConfig)this.slot049.value,
				(ScaleConfig)this.slot050.value,
				(ScaleConfig)this.slot051.value,
				(ScaleConfig)this.slot052.value,
				(ScaleConfig)this.slot053.value,
				(ScaleConfig)this.slot054.value,
				(ScaleConfig)this.slot055.value,
				(ScaleConfig)this.slot056.value,
				(ScaleConfig)this.slot057.value,
				(ScaleConfig)this.slot058.value,
				(ScaleConfig)this.slot059.value,
				(ScaleConfig)this.slot060.value,
				(ScaleConfig)this.slot061.value,
				(ScaleConfig)this.slot062.value,
				(ScaleConfig)this.slot063.value,
				(Canvas)this.slot064.value,
				(ScaleConfig)this.slot065.value,
				(ScaleConfig)this.slot066.value,
				(ScaleConfig)this.slot067.value,
				(ScaleConfig)this.slot068.value,
				(ScaleConfig)this.slot069.value,
				(ScaleConfig)this.slot070.value,
				(ScaleConfig)this.slot071.value,
				(ScaleConfig)this.slot072.value,
				(ScaleConfig)this.slot073.value,
				(Config)this.slot074.value,
				(Config)this.slot075.value,
				(Config)this.slot076.value,
				(Config)this.slot077.value,
				(Config)this.slot078.value,
				(Config)this.slot079.value,
				(Config)this.slot080.value,
				(Config)this.slot081.value,
				(Config)this.slot082.value,
				(Config)this.slot083.value,
				(Config)this.slot084.value,
				(Config)this.slot085.value,
				(Config)this.slot086.value,
				(Config)this.slot087.value,
				(Config)this.slot088.value,
				(Config)this.slot089.value,
				(Config)this.slot090.value,
				(Config)this.slot091.value,
				(Config)this.slot092.value,
				(Config)this.slot093.value,
				(Config)this.slot094.value,
				(Config)this.slot095.value,
				(Config)this.slot096.value,
				(Config)this.slot097.value,
				(Config)this.slot098.value,
				(Config)this.slot099.value,
				(Config)this.slot100.value,
				(Config)this.slot101.value,
				(Config)this.slot102.value,
				(Config)this.slot103.value,
				(Config)this.slot104.value,
				(Config)this.slot105.value,
				(Config)this.slot106.value,
				(Config)this.slot107.value,
				(Config)this.slot108.value,
				(Config)this.slot109.value,
				(Config)this.slot110.value,
				(Config)this.slot111.value,
				(Config)this.slot112.value,
				(Config)this.slot113.value,
				(Config)this.slot114.value
		);
		// Reached only if every cast and the ThemeSkin constructor succeed; if any step above
		// throws, this call never delivers onSuccess.
		this.slot001.onSuccess(skin);
	}

	@Override
	public final void update(float progress) {
		// Passes the progress value straight through, with no clamping or change.
		this.slot001.onProgress(progress);
	}
}
