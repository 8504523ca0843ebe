/*
 * Holds one byte array, built once from a string literal by AbstractFontRenderer.decodeBase64 when
 * the class is initialized, next to a static PictImage slot that other code may fill. Both fields
 * are static, so every reader shares the same array and the same loader reference.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

public abstract class ImageResourceA {




	/**
	 * The string pieces are all literals, so Java joins them at compile time and only the decode
	 * call runs, once, during class initialization; if it throws, the first access fails with
	 * ExceptionInInitializerError and later ones with NoClassDefFoundError.
	 */
	public final static byte[] encodedImage =
		AbstractFontRenderer.decodeBase64(
			"T5wEAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIg" + 
			"IBAUCAYY7JE/TwAACh8AAFCBSURBVAgdARQK6/UA" + 
			"MHDGcDBvxfUQ/wM0AgD4ENMxccdEALALIIIwb8b0" + 
			"A5wkAIMeAgDWBQIDnyIAgxwCAPyDvkAA/wBLgs3/" + 
			"rMXoCgGXt+IaA2iW1f96DAiAgKLaGgRbAgChveX/" + 
			"nLrjCgOevOT/lbbh/6nD5xoInrvk/6TA5hEFAIAK" + 
			"A5S04RoGcJzXTiCldHuj2v9cjdH/+/z+/4Sq3f9X" + 
			"itD/AIgAgNPh8//a5fX/TYPNSiZ4odkKBlmM0f/A" + 
			"0+3/ToTN/1mL0ADBCKD/VYnP/9Hf8goD8PX7/3eg" + 
			"Bgm2zOsKCa/H6P/e6Pb/TKUDsgBAEIDJ6f/Y5PT/" + 
			"gKfc/5q5404g1uLz/1rEe6Ta/7jN6/9ynYAAAIzX" + 
			"/2CQ0v+rmQKauOP/YZHT/4is3v9kk9T/mbiOSEYR" + 
			"UIXOAgAAoP8GD3Se2P+nwub/P3rJ/5274/+Ss+H/" + 
			"/////3mi2Yo+UsCAAJqHz//X4/RKL0YhxNbu/22Z" + 
			"1l4giq7e/0mBzP9TpF/lAUYguM4CAgCG60oOVYjP" + 
			"/63G6M9AAEN8yv+NsN//T4TO/8vb8Eogxl+jv+X/" + 
			"AABgi+vx+f81csb/ZpTU/zd0x/+gveT/bNUBxmtb" + 
			"qQVqIFSVAd3n9awBAIP/3BCGPlgtBdVpA8ZllbXh" + 
			"/7rP7P+PseD/b5rXylvGV77S7f9jUAURjJPT/9kl" + 
			"Aq6NBZ/xB0ytBuHq9/9WqQNQhs6KQ8/e8v+3WQUG" + 
			"FXag2ezx/6D/+o0Hhlt3MFogRhjGUV2O0kobBgGG" + 
			"PQZxRpMWBUsCAEaVJgRGIwZ6BgO0y+r/NBkEouMB" + 
			"wYlJBBYIlrbiGgMGi0og248BO3fI/z55ySoBMXDF" + 
			"/zZNBSYFBgQ9eB4EOHXHiPHEgf87di4POXXISiMW" + 
			"BDJxxgoFBgPfQABGmLvQnjfJ2vAKgAYGpj3I2fD/" + 
			"7PKCA86++hoExdfv//E5DBYExmvu8/r/wtXuCgSG" + 
			"xIbYvNEOCO9AADwZBAb3BgHGaMZTXcA3YOyP0v9+" + 
			"pdsKdgsAAgZ/BgYGk5tAhserxOf/RH3LCg6GwpGz" + 
			"4EqeBgTJxQJGrB8fEICG2AYE70AAxldGnWmX1Yo5" + 
			"hrSGxIY9BvmDqdz/SH/MShxCe8r/Z5XU/0iA+H/H" + 
			"scz/1t0NBgsGD4a/hjqG1AsWAoZVBgoGB0Yl70AA" + 
			"P5EG1lLG54er3UoexuNGFs3d8cpThrtuwLt/wJrW" + 
			"/+fu+Iq4RqPG9tZg1JDGb4ZOgRUSi04CBgSGSe9A" + 
			"AAbw1mBGFcHU7v/S4PLK3Q0AHoEGA4sREUaU6fD5" + 
			"/73R7f/F1u//yrEIRhwWDsZgzdzxCgOnweb/7PEg" + 
			"ev/f+v+ivuUKBMDU7eNAAFExD8ZJJgGGskppAxYE" + 
			"xl2GxhYEj88CMg0mAQYIC4cCFgTGa0Yg/dtCAIEB" + 
			"dYADMAIA/AAvb8XXA54iAAMcAgDG1QAuccQ9NNYQ" + 
			"/oObJAADFwIAsQHG1S9vxDxPdUAAAID3wUR2IfXJ" + 
			"KABJRU5ErkJggg==");

	/**
	 * There is no initializer and no assignment in this class, so it holds null until some other
	 * code stores a PictImage here.
	 */
	public static PictImage loader;

}
