/*
 * Works out the logical render size from the base window size, the screen density and a size
 * factor. Each frame it resizes the shared render context to that size, drawing through an
 * offscreen texture when it differs from the window. getWidth and getHeight follow the same rules:
 * a fullscreen mode's size takes precedence. Otherwise the base size is shrunk by a factor below
 * 1, reduced when density exceeds its limit, held at a minimum of 800x480 landscape or 520x820
 * portrait, and then enlarged by a factor above 1. renderFrame caps both sides at 4096, rebuilds
 * the offscreen target only when the size changes, runs the callback's update and render, then
 * releases region references and logs per-frame counters.
 */
package app.backend2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import app.android.GdxApplication;
import app.atlas.BatchRenderer;
import app.atlas.GlTexture;
import app.atlas.RenderContext;
import app.atlas.RenderGlobals;
import app.atlas.MapActions;
import s1.AbstractCanvas;
import app.collect.Callbacks;
import app.crash.Diagnostics;
import app.scale.ScaleMode;
import app.math.MathUtil;
import app.pixel.DisplayController;
import app.render2.Dimension;

/**
 * <code>DisplayScaler</code> is an interface to the native display making
 * scaling and fullscreen controls available.
 */
public final class
DisplayScaler
extends DisplayController
{
	public final GdxApplication platform;
	public final MonitorDisplay displayInfo;
	
	/*----------------------------------------------------------------------*/
	
	/** Desired <code>DisplayMode</code> if in a fullscreen state. */
	public DisplayModeItem fullscreenMode;
	
	/**
	 * Context size over base size, times the back buffer to window pixel ratio; recomputed in
	 * renderFrame only when the cached size changes.
	 */
	public float scaleX;
	public float scaleY;
	
	/** Last context size, resizing is skipped while it is unchanged. */
	public int cachedWidth;
	public int cachedHeight;
	
	/**
	 * Base window size that getWidth and getHeight derive from; renderFrame draws nothing while
	 * either side is zero or less.
	 */
	public int baseWidth;
	public int baseHeight;
	
	/** Insets that the view is laid out inside. */
	public final DisplayScalerSettings settings = new DisplayScalerSettings();
	
	/*----------------------------------------------------------------------*/
	
	public DisplayScaler(final GdxApplication app, final MonitorDisplay monitor, final Callbacks c)
	{
		super(c);
		
		/******************************/
		
		this.platform = app;
		this.displayInfo = monitor;
		
		this.fullscreenMode = null;
	}
	
	/*----------------------------------------------------------------------*/
	
	@Override
	public final boolean
	isReady()
	{
		// Reports whether the backend can switch display modes, not whether a fullscreen mode is
		// set.
		return Gdx.graphics.supportsDisplayModeChange();
	}
	
	@Override
	public final int
	getHeight()
	{
		// In fullscreen the mode's height is used, times the size factor when one is set (0.5 on a
		// 1080 mode gives 540), skipping the density and minimum rules below.
		if(this.fullscreenMode != null)
		{
			final Graphics.DisplayMode mode = this.fullscreenMode.mode;
			
			if(this.sizeListener != null)
			{
				MonitorDisplay.scaleToBackBuffer(1);
				this.displayInfo.getDensity();
				
				return MathUtil.round(this.sizeListener.value * mode.height);
			}
			
			return mode.height;
		}
		
		/******************************/
		
		int width;
		int height;
		
		// Only a factor below 1 shrinks the base size here; a factor above 1 is applied after the
		// minimum rules, at the end.
		if((this.sizeListener != null) && (this.sizeListener.value < 1))
		{
			width = MathUtil.round(this.sizeListener.value * this.baseWidth);
			height = MathUtil.round(this.sizeListener.value * this.baseHeight);
		}
		else
		{
			width = this.baseWidth;
			height = this.baseHeight;
		}
		
		if(this.config != null)
		{
			final float scale = this.displayInfo.getDensity();
			
			if((width > 0) && (height > 0) && (scale > 0))
			{
				// When density exceeds the value from Callbacks.maxScale, both sides shrink by
				// scaleMax / scale, so 1920 at density 3 with a limit of 2 becomes 1280.
				final float scaleMax = Callbacks.maxScale(scale);
				
				int scaledWidth;
				int scaledHeight;
				
				if(scale > scaleMax)
				{
					scaledWidth = MathUtil.round(width * scaleMax / scale);
					scaledHeight = MathUtil.round(height * scaleMax / scale);
				}
				else
				{
					scaledWidth = width;
					scaledHeight = height;
				}
				
				/* NOTE: keep a minimum size of 800x480 (landscape) or 520x820 (portrait). */
				
				if(width > height)
				{
					// If the scaled width is under 800, the height is recomputed for width 800 at
					// the same aspect ratio; 1000x500 scaled to 640x320 gives 400, which is then
					// raised to the 480 floor.
					if(scaledWidth < 800)
					{
						scaledHeight = 800 * height / width;
					}
					
					/******************************/
					
					if(scaledHeight >= 480)
					{
						height = scaledHeight;
					}
					else
					{
						height = 480;
					}
				}
				else
				{
					// Portrait follows the same steps with 520 as the width floor and 820 as the
					// height floor.
					if(scaledWidth < 520)
					{
						scaledHeight = 520 * height / width;
					}
					
					/******************************/
					
					if(scaledHeight >= 820)
					{
						height = scaledHeight;
					}
					else
					{
						height = 820;
					}
				}
			}
		}
		
		// A factor above 1 enlarges the result with truncation, so 600 times 1.5 gives 900.
		if((this.sizeListener != null) && (this.sizeListener.value > 1))
		{
			return (int)(height * this.sizeListener.value);
		}
		
		/******************************/
		
		return height;
	}
	
	@Override 
	public final int
	getWidth()
	{
		// These defaults are returned when the scaled width is under its floor but the recomputed
		// height still meets its own floor.
		int portraitWidth = 520;
		int landscapeWidth = 800;
		
		if(this.fullscreenMode != null)
		{
			final Graphics.DisplayMode mode = this.fullscreenMode.mode;
			
			if(this.sizeListener != null)
			{
				MonitorDisplay.scaleToBackBuffer(1);
				this.displayInfo.getDensity();
				
				return MathUtil.round(this.sizeListener.value * mode.width);
			}
			
			return mode.width;
		}
		
		/******************************/
		
		int width;
		int height;
		
		if((this.sizeListener != null) && (this.sizeListener.value < 1))
		{
			width = MathUtil.round(this.sizeListener.value * this.baseWidth);
			height = MathUtil.round(this.sizeListener.value * this.baseHeight);
		}
		else
		{
			width = this.baseWidth;
			height = this.baseHeight;
		}
		
		/******************************/
		
		if(this.config != null)
		{
			final float scale = this.displayInfo.getDensity();
			
			if((width > 0) && (height > 0) && (scale > 0))
			{
				final float scaleMax = Callbacks.maxScale(scale);
				
				int scaledWidth;
				int scaledHeight;
				
				if(scale > scaleMax)
				{
					scaledWidth = MathUtil.round(width * scaleMax / scale);
					scaledHeight = MathUtil.round(height * scaleMax / scale);
				}
				else
				{
					scaledWidth = width;
					scaledHeight = height;
				}
				
				/* NOTE: keep a minimum size of 800x480 (landscape) or 520x820 (portrait). */
				
				if(width > height)
				{
					if(scaledWidth < 800)
					{
						scaledHeight = height * 800 / width;
					}
					else
					{
						landscapeWidth = scaledWidth;
					}
					
					/******************************/
					
					if(scaledHeight < 480)
					{
						// When the height is held at its floor, the width keeps the unscaled
						// aspect ratio at height 480; 1000x500 scaled to 640x320 gives width 960,
						// matching getHeight's 480.
						width = width * 480 / height;
					}
					else
					{
						width = landscapeWidth;
					}
				}
				else
				{
					if(scaledWidth < 520)
					{
						scaledHeight = height * 520 / width;
					}
					else
					{
						portraitWidth = scaledWidth;
					}
					
					/******************************/
					
					if(scaledHeight < 820)
					{
						// Portrait case: 500x1000 scaled to 300 wide gives height 1040, which
						// meets the floor, so the width is 520 and getHeight returns 1040.
						width = width * 820 / height;
					}
					else
					{
						width = portraitWidth;
					}
				}
			}
		}
		
		if((this.sizeListener != null) && (this.sizeListener.value > 1))
		{
			return (int)(width * this.sizeListener.value);
		}
		
		return width;
	}
	
	@Override 
	public final boolean
	isVisible()
	{
		// Reports the backend's fullscreen flag.
		return Gdx.graphics.isFullscreen();
	}
	
	/*----------------------------------------------------------------------*/
	
	@Override 
	public final void
	refresh()
	{
		this.platform.getClass();
	}
	
	/*----------------------------------------------------------------------*/
	
	public final void
	renderFrame(final double elapsed)
	{
		if(RenderGlobals.context != null)
		{
			/* NOTE: do not render to zero window size. */

			if((this.baseWidth > 0) && (this.baseHeight > 0))
			{
				// Once the backend has left fullscreen, the stored mode is dropped, so getWidth
				// and getHeight use the window-based rules in this same frame.
				if(this.fullscreenMode != null)
				{
					if(!Gdx.graphics.isFullscreen())
					{
						this.fullscreenMode = null;
					}
				}
				
				/******************************/
				
				int w4 = this.getWidth();
				
				// Each side is capped at 4096, which bounds the size of the context and of the
				// offscreen texture built from it.
				if(w4 > 4096)
				{
					w4 = 4096;
				}
				
				int h4 = this.getHeight();
				
				if(h4 > 4096)
				{
					h4 = 4096;
				}
				
				/******************************/
				
				if((w4 != this.cachedWidth) || (h4 != this.cachedHeight))
				{
					// The resize work below runs only when the capped size changes, so steady
					// frames skip allocation and the resize callback.
					this.cachedWidth = w4;
					this.cachedHeight = h4;
					
					// Context 960 on base 1000 with a 2000 back buffer for a 1000 window gives
					// 0.96 * 2 = 1.92; Math.max(1, ...) keeps a zero window size from dividing by
					// zero.
					this.scaleX = ((w4 / (float)this.baseWidth) * Math.max(1, Gdx.graphics.getBackBufferWidth())) / Math.max(1, Gdx.graphics.getWidth());
					this.scaleY = ((h4 / (float)this.baseHeight) * Math.max(1, Gdx.graphics.getBackBufferHeight())) / Math.max(1, Gdx.graphics.getHeight());

					final RenderContext context = RenderGlobals.context;
					
					/* NOTE: drop the scaling target once any of the sizes changed. */
					
					if((context.stage != null) && ((context.viewWidth != w4) || (context.viewHeight != h4) || (context.stage.viewWidth != this.baseWidth) || (context.stage.viewHeight != this.baseHeight)))
					{
						// The old stage, frame buffer and texture are released together so the
						// block below can rebuild them at the new sizes.
						context.stage.release();
						context.stage = null;
						
						context.frameBuffer.dispose();
						context.frameBuffer = null;
						
						if(context.texture != null)
						{
							context.texture.dispose();
							context.texture = null;
						}
						
						Diagnostics.logTrace("Context Scaling: disposed!");
					}
					
					/* NOTE: render into an offscreen texture if the context size differs from the window size. */
					
					if((context.stage == null) && ((w4 != this.baseWidth) || (h4 != this.baseHeight)))
					{
						// Queued drawing is flushed before the offscreen objects are created.
						context.flush();
						
						(context.stage = new BatchRenderer(null)).resize(this.baseWidth, this.baseHeight, true);
						// The texture takes the context size w4 x h4 while the stage is sized to
						// the base window, so the quad drawn later maps the context onto the
						// window.
						context.texture = new GlTexture(w4, h4, null, false, ScaleMode.SMOOTH, true);
						context.frameBuffer = new MapActions(context.texture.textureId);
						
						Diagnostics.logTrace("Context Scaling: artificially scaled to " + w4 + "x" + h4 + " from screen/window size " + this.baseWidth + "x" + this.baseHeight + ".");
					}
					
					// The context is resized after the offscreen set-up, and the callback receives
					// the same capped size.
					context.resize(w4, h4, true);
					
					if(this.callback != null)
					{
						this.callback.resize(w4, h4);
					}

					Diagnostics.logTrace("Display CONTEXT resized to " + w4 + "x" + h4 + ".");
				}
				
				/* NOTE: needs to be called before scenes. */

				RenderGlobals.context.elapsed = elapsed;
				// The timestamp is elapsed times 1000, truncated, so 1.2345 gives 1234; the UI
				// timer reads the same value.
				RenderGlobals.context.timestamp = (long)(elapsed * 1000);
				app.ui13.GameBase.uiTimer.elapsed = RenderGlobals.context.timestamp;

				RenderGlobals.context.beginFrame();
				
				/******************************/
				
				if(this.callback != null)
				{
					// Update runs before beginRender, and render is wrapped by beginRender and
					// endRender.
					this.callback.update(RenderGlobals.context);
					RenderGlobals.context.beginRender();
					this.callback.render(RenderGlobals.context);
					RenderGlobals.context.endRender();
				}
				
				/******************************/
				
				if(RenderGlobals.context.dirty)
				{
					RenderGlobals.context.dirty = false;
				}
				
				RenderGlobals.context.flush();
				
				/******************************/
				
				/* NOTE: draw the scaled context to the screen. */
				
				if(RenderGlobals.context.stage != null)
				{
					// The offscreen texture is drawn as one quad with corners from -1 to 1 in both
					// axes, then flushed at once.
					RenderGlobals.context.stage.drawQuad(RenderGlobals.context.texture, -1, -1, 1, -1, 1, 1, -1, 1, 0, 0, RenderGlobals.context.viewWidth, RenderGlobals.context.viewHeight, -1, -1, -1, -1);
					RenderGlobals.context.stage.flush();
				}

				/******************************/

				for(; RenderGlobals.context.regions.size > 0;)
				{
					// Every region listed this frame moves to the spare list, and the next loop
					// releases each spare one's reference, so both lists start the next frame
					// empty.
					RenderGlobals.context.spareRegions.add(RenderGlobals.context.regions.removeIndex(RenderGlobals.context.regions.size - 1));
				}
				
				for(; RenderGlobals.context.spareRegions.size > 0;)
				{
					((app.atlas.ManagedRegion) RenderGlobals.context.spareRegions.removeIndex(RenderGlobals.context.spareRegions.size - 1)).releaseRef(false);
				}

				/******************************/

				if(BatchRenderer.textureBindCount >= 256)
				{
					// Counted per frame only because it is reset right after this check; 256 or
					// more binds in one frame gets logged.
					Diagnostics.logErrorArg(BatchRenderer.textureBindCount, "Texture Switch Count High: {0}");
				}
				
				BatchRenderer.textureBindCount = 0;

				/******************************/

				if(BatchRenderer.programSwitchCount >= 24)
				{
					Diagnostics.logErrorArg(BatchRenderer.programSwitchCount, "Shader Switch Count High: {0}");
				}
				
				BatchRenderer.programSwitchCount = 0;

				/******************************/

				/* NOTE: warn about unbalanced push/pop calls. */

				final AbstractCanvas canvas = RenderGlobals.context;
				
				// Four or more entries left on any of these stacks after the frame is treated as
				// unbalanced push and pop calls.
				if((canvas.paintStack.size >= 4) || (canvas.lineWidthStack.size >= 4) || (canvas.colorStack.size >= 4) || (canvas.clipStack.size >= 4)
						|| (canvas.dashLengthStack.size >= 4) || (canvas.transformStack.size >= 4) || (canvas.dashPhaseStack.size >= 4)
						|| (canvas.blendModeStack.size >= 4) || (canvas.fillAntialiasStack.size >= 4) || (canvas.maskAlphaStack.size >= 4) || (canvas.alphaStack.size >= 4))
				{
					Diagnostics.logDebug("Programming Error: some popMove(), popSize() etc. missing (will result in memory leak).");
				}
			}
		}
	}
}
