/*
 * Pairs a byte array, decoded by AbstractFontRenderer.decodeBase64 from a long constant string,
 * with a static PictImage reference. Initialization fills the array, but the PictImage reference
 * has no initializer, so code that uses it must assign it before reading. Both fields are public
 * and static, which makes them state shared across the program.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

/**
 * The abstract modifier blocks direct instantiation; with no methods declared, the class acts
 * purely as a namespace for its two statics.
 */
public abstract class ImageResourceE {




	/**
	 * Because the literal is a compile-time constant, joining its pieces costs nothing at runtime;
	 * only the decode itself runs, once, when the class is first initialized.
	 */
	public final static byte[] encodedImage =
		AbstractFontRenderer.decodeBase64(
			"TwsFAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIg" + 
			"IBAUCAYY7JE/TwAACh8AAADLSURBVAgdARQK6/UA" + 
			"8/PzbvLy8vX09PT/gzQCANEB4CBJAPs+AAAACIDa" + 
			"5O//u9Hn/7LL5v++0+j/4ejwXxYA7+Hg/+fAvP/k" + 
			"tK8AJwCg/+e9uP/u2thfFgAGAfUD3wDLDADy8/P/" + 
			"rMjk/1yX0/9Bhs06AWkwAALgn9b/vzUCFgzowr7/" + 
			"021i/8pGODoB0F9T/+Ktp//z8vLPQgB6IOCAAYHl" + 
			"6/H/a4UByzwANgGDrNj/1oZ/zzwANgHTbmP/8OXk" + 
			"80AA6u7y/2CZBkBAhNQDkT4ABgFzb5f/pl5n/8pH" + 
			"OgORQgDRYlf/8urp40AAgq7bA5M+AGZ0pP8AGDGA" + 
			"f2mJ/4Fqh/+9VlMDkUAABgHZg3rTQADT4O0Dkz4A" + 
			"BgFzb5b/fWqM/39ERADAa4oKAcxOQQOTQgDs0tB+" + 
			"II+23loXT4/R/2Wd1v9LjND/VZPSCgMoIgLESIrP" + 
			"Gghn+QOfWmcKAaBaZgoBxU9FLQY5/9RpXf/LSPPJ" + 
			"ANyRiX4gCAAIgGSb1VoYlJ2o//////92o9H/1NXW" + 
			"CgNpmcn/lrLP/3+q1wAAAID/UIC9/46duf+frMb/" + 
			"Zn+w/4aVtf+6qrT/q2Vd//z8AAiAiPz/yGdd/9CF" + 
			"ff/XvQXIamD/0JuW/9V3bVog0mdbfiBQj9ABAACA" + 
			"TiCFzP+6u7z/2tvd/6e1xf/Z2tv/4+bp/2V9l/+W" + 
			"oa4AABCA//T19v+Vpbf/zNDU/7i6vv+gs8ZKHY2P" + 
			"mf+lenb/4d0AAICI3f+dbmn/+Pf3/7Oem//19fX/" + 
			"moSC//VtD9JiVkogzVJFAUABkONAAD57uv/k5OX/" + 
			"qK63//cVAaYgvsjT/93f4v+hqLBKG7q7AAAAgL3/" + 
			"ys7S/6ywtv90krH/nZ+j/+3t7/+sl5X/zaej/6MA" + 
			"AMSkg4H/1Lu4/6GFg//ez87/tkU5gO3/1S0OSiBU" + 
			"R34gZ54O/0QAAACAcaD/5+ns/4yXpf/M0tn/pKmv" + 
			"/5uquv/w8fL/wcfO/wAAAIDa3+T/eYCL/+Lm6v/G" + 
			"z9n/l63D/8DJ0//m5eb/raGgAAAAwP/u5uX/sqem" + 
			"/86Tjf+KVVD/8vDw/+Pc2//RxMP/0lUSEQUAgEYg" + 
			"02pffiCVuuBKID8JBEF6tP8+dq//QoC//z5uof9C" + 
			"gsP/ACAAgkFunv9AdKz/Qnu3/0sQY1t1/2tifv9o" + 
			"X3ogef+vX14AAADA/6pBNv+rS0D/oUA2/8ZGOv/I" + 
			"RTj/nEI5/6RNRP/HhQoxAQH8GxgC3pePfiAL+gJC" + 
			"h4ORwQFFhMn/g2eFEIT/hWeD/5Fjd297ASoBFQIr" + 
			"EgOvRAIYABCQjbXdA5FAAAYBV3y2/5deb/+YXm7/" + 
			"u11cA5NAANOKg//g4ODTQADu8BhQB5Ty/2oDEgQD" + 
			"BgFhd6v/oWVzA5M+ANTFGvI1CiYdv0YD7O/z/3up" + 
			"2f8+AEIQlLkg4BGk3//em5UDEQYD2H50//Ps7Cob" + 
			"z0AAFgEL/gNuodc6hkaJzv96hQLP3V4T6wAMWIfR" + 
			"zv/XfnX/zEw+bh5lAtRwZf/nv7tPMgAxIv5GINzb" + 
			"QgAGAQuRA83c6/+AEcCqxNbp/9He7MppWxYA8u7u" + 
			"oRfP/+nFwf/rzss/fQNHAgDZC4kEPxDPNO9VAAGA" + 
			"EPADMgIA7tEBzRA9Ln+yY+nQY2DJKABJRU5ErkJg" + 
			"gg==");

	/**
	 * It is unassigned in this class, so it reads as null until another class stores a PictImage.
	 */
	public static PictImage loader;

}
