/*
 * Holds a byte array built from a literal string during class initialization and a separate static
 * PictImage slot that starts empty.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

public abstract class ImageResourceD {




	/**
	 * The call runs a single time, at class initialization; a failure here would surface as
	 * ExceptionInInitializerError on the first touch of either field.
	 */
	public final static byte[] encodedImage =
		AbstractFontRenderer.decodeBase64(
			"T/ECAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIg" + 
			"IBAUCAYY7JE/TwAACh8AAADLSURBVAgdARQK6/UA" + 
			"8/PzbvLy8vX09PT/gzQCANEB4CBJAIO4PgATgAiA" + 
			"FgH1A98A6xAAz9jj/6G1zv+fsx4B5+ruCgfs0s//" + 
			"462o/+KtpxEgBoQaAfPs7EYV/8Paxv+tzrEaAbbU" + 
			"ul8yAN9AAKO2z/8mV5c6AdTc5v+AAIiI4qqk/8pG" + 
			"ODoB7uHe/4K4iP9HmVEqAVykZYOXQAA6ZqDTQADb" + 
			"5f+IkRGAzFBDz0AA1dPGeh8Dm0AAKVmY00AA2uPP" + 
			"PgAGAcnNuwPqQABKc6f/b4+4/1V7AiAAoKxKIMxR" + 
			"Q//Yg3n/3pmRCgHZhX3/zlZK/9bVyP+FuYsaAYBA" + 
			"RBCAt4f/VKBeg59AAI2mxgoFqrvSEQjk//Lp6QoB" + 
			"3JKK/9h+dP/fnAAAII6V/9h9c//v4d//8PLx/4i7" + 
			"jv+fx6QKDdDh0wOmQAAZDAYD3piRA4hEgvpgViCN" + 
			"vpP/pcqp//Ewo8mog59AAI+nTiCnudFeIJeP10AA" + 
			"8P9/toYFBACEGQSPSiPR4tP/Y6hsg5dAAKS30P9o" + 
			"ibT/Z4m1/9jf54UR9P9tjQIAALG3zmDs6//x5uX/" + 
			"24uC/9V1a//dlI3/13pw6mCRwJaKQEYkbgQAQISu" + 
			"doOXQABsjLb/iaLE/5SryP+IosP/UXirmsHOVkn1" + 
			"AYP/4KAAAAaMmv/foJn/242F/89aTv/Z1srKXxYB" + 
			"jL2S/2apbgN+BAIDp0AA4uTpAREwgs8+AMtIOv/J" + 
			"1cPPQABpq3GDoUAAepe9//Px8c9AAEaiyd3Leh9I" + 
			"mlL/vAQREIjXv4OXQACXrcr/liIBuMbZisL08/L/" + 
			"4aWeHgGmn//oxMBg8//gQMBa1enh/6XLqhoBqMyt" + 
			"/9Xk198+ADEi/kYg3GYFAzYCANkLiQQ/EM807xDw" + 
			"AzICAAogAIDu0QHNED0TLy0KSbqQ0skoAElFTkSu" + 
			"QmCC");

	/**
	 * It is null until set elsewhere, and nothing in this class reads it.
	 */
	public static PictImage loader;

}
