/*
 * Builds a slider style from a config and one image region. create cuts the region named by the
 * view entry into five side-by-side strips of equal width and passes them to the constructor in
 * left-to-right order, together with the padding, minimum and dragged settings. SliderRenderer
 * later reads these fields, matched through getType's SliderRenderer.TYPE.
 */
package app.render;

import app.collect.Config;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.atlas.ManagedRegion;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class SliderFactory implements Typed {
	public final Insets padding;
	public final Size minimum;
	public final Insets dragged;
	public final Canvas leftSegment;
	public final Canvas innerLeft;
	public final Canvas innerCenter;
	public final Canvas innerRight;
	public final Canvas rightSegment;
	
	/**
	 * manager must be a ManagedRegion, or the cast throws ClassCastException.
	 */
	public static SliderFactory create(
		ThemeSkin state, 
		Config attrs,
		ScaleConfig manager
	) {
		ManagedRegion region = (ManagedRegion) manager;
		// The view strip is split into five equal segments
		int segment = region.regionWidth / 5;
		
		// Strip k starts at k * segment and spans the region's full height, so the five
		// parseViewSpec calls fill leftSegment through rightSegment in order. The division
		// truncates: a region 103 pixels wide gives strips of 20 starting at 0, 20, 40, 60 and 80,
		// and the last 3 pixels belong to no strip.
		return new SliderFactory(
			AbstractStyleParser.parseInsets(attrs.getString("padding", null)), 
			AbstractStyleParser.parsePoint(attrs.getString("minimum", null)),
			AbstractStyleParser.parseInsets(attrs.getString("dragged", null)),
			AbstractStyleParser.parseViewSpec(
				manager,
				attrs.getString("view", null),
				0, 
				0, 
				segment,
				region.regionHeight
			),
			AbstractStyleParser.parseViewSpec(
				manager,
				attrs.getString("view", null),
				segment, 
				0, 
				segment,
				region.regionHeight
			),
			AbstractStyleParser.parseViewSpec(
				manager,
				attrs.getString("view", null),
				2 * segment, 
				0, 
				segment,
				region.regionHeight
			),
			AbstractStyleParser.parseViewSpec(
				manager,
				attrs.getString("view", null),
				3 * segment, 
				0, 
				segment,
				region.regionHeight
			),
			AbstractStyleParser.parseViewSpec(
				manager,
				attrs.getString("view", null),
				4 * segment, 
				0, 
				segment,
				region.regionHeight
			)
		);
	}
	
	public SliderFactory(
		Insets padding, 
		Size minimum, 
		Insets dragged, 
		Canvas leftSegment, 
		Canvas innerLeft, 
		Canvas innerCenter, 
		Canvas innerRight, 
		Canvas rightSegment
	) {
		this.padding = padding;
		this.minimum = minimum;
		this.dragged = dragged;
		this.leftSegment = leftSegment;
		this.innerLeft = innerLeft;
		this.innerCenter = innerCenter;
		this.innerRight = innerRight;
		this.rightSegment = rightSegment;
	}
	
	@Override
	public final MultiCallback getType() {
		return SliderRenderer.TYPE;
	}
}
