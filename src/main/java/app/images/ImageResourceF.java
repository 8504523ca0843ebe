/*
 * Carries one byte array, decoded from an embedded constant during class initialization, and a
 * public static PictImage field with no initial value. Callers share both fields: a write to
 * loader or to an array element is seen by every later reader, so whichever code fills loader must
 * do so before others rely on it.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

/**
 * Declared abstract, it cannot be created with new; its fields are used through the class name.
 */
public abstract class ImageResourceF {




	/**
	 * The array is built by one static call at initialization time; because encodedImage is not a
	 * compile-time constant, touching it or loader forces that call to run first.
	 */
	public final static byte[] encodedImage =
		AbstractFontRenderer.decodeBase64(
			"TwUFAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIg" + 
			"IBAUCAYY7JE/TwAACh8AAACBSURBVAgdARQK6/UA" + 
			"J1eWcCdWl/UmVpf/AzQCAPglVpfTJlAAAIRWlkQA" + 
			"FPTrFgA1Uoz/SU19/1BMeP9GTn//LVSSXxYAMVuP" + 
			"/wCADYBOaHv/V211/1Bpev83XotfFgASAdYFAtMO" + 
			"AFVLdP+aOkL/vjInEFAAwP+/MSYaAbwyKP+UO0Y1" + 
			"AoAaC0tnfP+jkUD/2qkZ/9+sFhoBACjggNyrGP+u" + 
			"ljj/WW5z20AA/HogLFWS/489SWodSwIARiZzRF7/" + 
			"ioRSMGDAgP/eqxdqHksCAJ+PQv8sWJN6IWogKFaW" + 
			"/5c7RP8+ABYBs0ox/9WGGwMiIKL/PgAWAayVOf8o" + 
			"WJXjQAB1Ql0Dkz4ArEE1/8xiIAoB25sYA5NCAIeD" + 
			"VNNAADhAQBCQUor/ujIqA5NAAMNcJv/Oah4OAWse" + 
			"/96pg5FAANipGv86X4l+IG1FAhIxgGMDkz4AqkA2" + 
			"/9J7HCoB3KEOguCvH/9CAH1/Wn4gBn/elpD/+Ojn" + 
			"/9YAAACAe3P//////8xaUf/LWVD/wjkv/8dJQP/N" + 
			"XVX/1n12/wAAAIDThXv/y14x/9N4U//HUiL/0G5G" + 
			"/9eFNP/15rn//PfpABAAgP/sz3f/5bxD/+K1LwoB" + 
			"47c0/+GzKf/jtTD/+/Tf/7CYAgAAgD1+IKk2Nv/p" + 
			"uLT/9Nva/+ezr//78vH/2IJ7/+i1sv/oAAQAgLaz" + 
			"//nr6v/lrKcKB+Gfmv/y1NL/7srH/9mFfv/9+Pf/" + 
			"gAAIgOm6o//04q6KOOS6PP/y3Z//+/XkUK3/+O7O" + 
			"//rz3f/3BAEQwevIINz/xJ8qfiCrNjX/89nX/+vA" + 
			"vQoB8tbU9QGx//HT0EomgAAAgPHSz//ioZxA0f/T" + 
			"cmv/9+bl/+3Ewf/gmpX/7cbD/+NAAASAp4v/7tKA" + 
			"SiDqyGX/9+rF//789vUBz//szXP/9eW2/+jDIgAg" + 
			"gFaKScagJ34gnj5E//Xe3P/qurf/4JyWSh335+X/" + 
			"6766/+ZARCQraj/35mUeQTZikLXfHX/9N3b/9+Xk" + 
			"QoB4JyX/9mLW30F4f84IACC8dybShsGAoZA/Pjq/" + 
			"+a/SAoD+OzL//DZk/+ylzZ+IHpIYP/MAABAkFtS/" + 
			"8pVS//GRz3/yE5F/85iWv/MXFNgU//UdG0Kgs5gA" + 
			"AIAgFf/wU5D/9JzTNUBa//RcEj/zWU6/9aHGv/mv" + 
			"kj/58JTABUjhv/jtjH/58BN5QFJEEyKRefBUAoIB" + 
			"geDgVZ+IEFQg7+7AlsCALg0K/9IwBiRzHkgmsDUg" + 
			"YOTRgLdrBf/RmSCfiAGAYc/UAORQAAGAbY9LR8EA" + 
			"tSDHAOTQACZiwYEIOBHGhx6IC9UkP+oNzcDkUAAv" + 
			"TEn/7ZXL//UgIOTPgC/nS3/LlmR40AABgERELCBC" + 
			"4kCpDc6A5FCAJM9Rv+sjjoDkT4AvZwu/zpgiCobV" + 
			"iD9dgUL+gNxRGD/tDMKBgSPLs88AKrREGBIbP8n9" + 
			"RqLLgNweWT/yKEmzzwA0aYg/3/pE7Y+EgE9HleX1" + 
			"wMgeIDHDAAKASlVlf9RTHf/aEZmj9UCZUdp/0UhI" + 
			"EYeNgtpJf9Rann/c3lhADFQh/98flv/dXtfDwQEK" + 
			"VeUTy4AEgHVACZYlj0k1hD+5xQAgyYCAAYb1SZVm" + 
			"QACAIA82iP9laE9tNHJKABJRU5ErkJggg==");

	/**
	 * It defaults to null, as any static reference without an initializer does.
	 */
	public static PictImage loader;

}
