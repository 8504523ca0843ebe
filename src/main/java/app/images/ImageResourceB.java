/*
 * Keeps a single shared byte array, decoded from an embedded string when the class loads, plus a
 * static PictImage reference that other code sets.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

/**
 * Being abstract with no abstract members, the class is never instantiated itself; callers reach
 * its two fields through the class name.
 */
public abstract class ImageResourceB {




	/**
	 * The final modifier fixes only the reference: the array elements stay writable, and any
	 * change is seen by every caller, since all of them share this one instance.
	 */
	public final static byte[] encodedImage =
		AbstractFontRenderer.decodeBase64(
			"T2YDAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIg" + 
			"IBAUCAYY7JE/TwAACh8AAADLSURBVAgdARQK6/UA" + 
			"8/PzbvLy8vX09PT/gzQCANEB4CBJAIO4PgBzAACA" + 
			"FgH1A98Ag54iAIMeAgADl0AA8vPz/8PW6f+qx+X/" + 
			"o8Lj/52+4f+lw+P/OAAQgM3c6wMVJAAWAQOVQADc" + 
			"5e//nMDk/+ry+v///84A0uLz/2Ob1v9BhgAOiIDN" + 
			"/2+i1//l6/EDEygABgEDk0AA7vDy/5/B5Uodz+Dy" + 
			"CgLm7/n/6fH5AHFQhP/0+Pz/XJfUSiFmndWKSYMS" + 
			"LAADk0AApcTkSh2JtOD/SozPWiAdjyiORhzJIIZC" + 
			"ViCRt94DESoABgEDlEAAzl+Uu+N6INXk9D0G+Fog" + 
			"k7nfAxEqAAYBA5NAALzS6ACMiIP/7fT6/+fw+f9b" + 
			"wQdWIHqr3AoDsc3qWiDE1+oDESoABgEDk0AA8/P0" + 
			"/5oAxIiDvuP//v7///P3/Eod9fn8CgSGxVKR0kof" + 
			"eqnaAxEoABYBA5XDAejs8f+bAAyAo7/j/9Tj9P/8" + 
			"/f5KpUafVZPS/0OHzv+Ks92Ky4MUKgADGYUC2ePu" + 
			"isWwAHEAwMrl/7HL5f+62Qvi6fADFyQABgHfQADr" + 
			"6ur/r66u/7Oysv/a2toL3AIBAHGA7yQAzc3N/9TU" + 
			"1P+8u7v/3dzcCgW6ubpvGgAGAW+BAKuqq//d3d3/" + 
			"AAAAgImHh//Ozs7/vr29/8zMzP/Av8D/wb+//8PD" + 
			"w//V1NUAAQCx/+Li4v+ysbIKDcXExP+zsbH/0tLS" + 
			"/6WkpAoE5+fng5dAAIY8qBAMIICnp/+/pQGYl5j/" + 
			"vWkDRh+DgYH/xsXG/7JpBM7Nzv+npqb/6jEAMoC5" + 
			"BKKhoQoORimdm5v/vby8/6Cfn0onu7pjhQDvwQDH" + 
			"xsf/29vb/+PEIAK44uPKYd7e3oo2hkDY2Nj/3K0F" + 
			"2NfXCgzX1tb/0dDQ/9dAxmCGRs7xWlWFxQLIx8cL" + 
			"/gODl0AAgzACAGUC/kYg3IOcIgADHgIA2QuJBD8Q" + 
			"zzTvEPADMgIA7tEBzRA9HI5MAAAAgCVWtvAaAAAA" + 
			"AElFTkSuQmCC");

	public static PictImage loader;

}
