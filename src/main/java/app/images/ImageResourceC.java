/*
 * Supplies one byte array produced by decodeBase64 from an inline literal and a mutable static
 * PictImage field. The array exists as soon as the class initializes, while the PictImage field
 * stays unset here.
 */
package app.images;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

public abstract class ImageResourceC {




	/**
	 * Reading either this field or loader triggers class initialization, so the decode runs before
	 * the first read of loader too, and it runs only once per class loader.
	 */
	public final static byte[] encodedImage =
		AbstractFontRenderer.decodeBase64(
			"T70DAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIg" + 
			"IBAUCAYY7JE/TwAACh8AAFW9SURBVAgdARQK6/UA" + 
			"9PT0cBD1EP8DNAIA+BDTEERGIMYAg54oAIMaAgDW" + 
			"VwAAgEYgg54iAIMcAgD8g75AAP9aIOnp6f+zs7P/" + 
			"w8PD//Dw8P/u7u7/zs7O/wAIgIDt7e3/t7e3/9fX" + 
			"1woK1tbW/7i4uP/s7OwKBPDi0//u178AYwDA//Px" + 
			"7//IyMgKDAYGxMTECgQGFb29vf/b29v/tLS0/9XV" + 
			"1dNAAACAAIDKysr/UFBQ/4yMjP9FRUVKGmRkZP9j" + 
			"Y2P/l5eX/6urqwAAAID/srKy/1RUVP+ZmZn/qqqq" + 
			"/+rHov/ZfBj/2XsW/9+XAAAAgEr/i4qJ/6Wlpf/a" + 
			"2tr/YGBg/09PT/+ioqL/rq6u/5gAQASMmJj/cXFx" + 
			"/1paWv+6urrTQAB5eXkKA3x8fP+oqKhKIEYOR0dH" + 
			"ABADgP+7u7v/W1tb/+Dg4FoP4JlNSh8WAeHSwv9S" + 
			"UlL/gYGB/77EAAiAvr5KIFFRUQoWBhJBQUH/SEhI" + 
			"/9HR0dNAAHBwcP/Z2dn/S0tLR0BAgMpPRiDGTuTk" + 
			"5EoPgICA/6Ojo8pn0NDQ/+Stclof2oIk//Pu6P84" + 
			"YByQWFhYChAGFUYg4+Pj/+Xl5UoghkNGRkbKeHog" + 
			"RhpiYmL/aGhoSh/n52AEBIDn/56engoBhj62trYK" + 
			"fnp6ev9eXl7KY/Lu6v/mtH7/46dm/4gxALHu28YK" + 
			"EsDAwMpnBgORkZEaFQaCx8fH/6ysrP/Gxg4L686v" + 
			"XiB7AgDdALwR8d3d/+bm5v/Ly8sKAUYaxmMGBdbB" + 
			"CIZJxcXFCgTh4eF/KADw4M+KTQOTQADGT4iAAYOa" + 
			"mprKYN/f34rGkJCQ/6CgoIq6hrh3d3f/lJSUKnlL" + 
			"AgDw49T/3Aw4HoOHLMpuA5NAAOLi4v/T09PKUQYD" + 
			"hjrY2NgKAQaQxulGHt7e3orBWyQA7dW8/9sMGDDg" + 
			"gyUajwO1RALqyKP/2n8dqs4DsUAA8ejd/+GeVmoe" + 
			"A7NAAOzOrf/chivPPgCDq0AAxABsgPPyD5MC3Y87" + 
			"3zwAg6lAAPLx/+vPsP/flUX/PABmIP0DnToAEPDl" + 
			"2f/muIf/mAIH0NyKMAOTPAAKAX0ZSiDXA5k6AOTY" + 
			"/+nCmRMIA5dIA4MWAgDdjTX4APLy8j1FAdYQAgAm" + 
			"gP7rOADx59z/68qo/+SudP/djjkDmTgAGgF8F0of" + 
			"5bB2ai1LiT2cCAAAgEf5z8koAElFTkSuQmCC");

	/**
	 * Java's default for a static reference without an initializer applies, so reads return null
	 * until another class assigns a PictImage.
	 */
	public static PictImage loader;

}
