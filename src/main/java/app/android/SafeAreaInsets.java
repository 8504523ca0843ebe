/*
 * Supplies screen insets in back-buffer pixels, in one of two ways chosen by layoutMode. Mode 0
 * takes the device's own safe-area insets, caps them at 72 for top and left or 56 for right and
 * bottom, and scales them from logical screen size to back-buffer size. Any other mode ignores the
 * device and reserves those same fixed amounts only on the sides that match the root container's
 * orientation: top and bottom in portrait, left and right in landscape.
 */
package app.android;

import com.badlogic.gdx.Gdx;

import app.math.MathUtil;
import app.render2.Insets;
import app.ui13.GameBase;
import widget.AbstractContainer;

public final class SafeAreaInsets extends Insets {

	/**
	 * 0 selects device-reported insets; every other value selects the fixed, orientation-based
	 * insets.
	 */
	public final int layoutMode;
	
    public SafeAreaInsets(int mode) {
    	super();
        this.layoutMode=mode;
    }

    @Override
    public int getTop() {
    	switch(this.layoutMode) {
    		case 0:
		        int screenHeight = Gdx.graphics.getHeight();
		        int safeInsetTop = 0;
		        // A zero height skips the scaling division and returns 0. Example: a safe inset of
		        // 100 on a screen 1000 high with a back buffer 2000 high caps to 72 and scales to
		        // 2000 * 72 / 1000 = 144.
		        if(screenHeight > 0) {
		            safeInsetTop = Gdx.graphics.getSafeInsetTop();
		            int[] slots = MathUtil.INVENTORY_SLOTS;
		            safeInsetTop = 72 > safeInsetTop ? safeInsetTop : 72;
		            safeInsetTop = Gdx.graphics.getBackBufferHeight() * safeInsetTop / screenHeight;
		        }
		
		        return safeInsetTop;
		
	        default:
		        AbstractContainer container = GameBase.rootContainer;
		        // Needs a nonzero screen height, since it divides by it without the guard mode 0
		        // uses; a screen 800 high with a back buffer 1600 high gives 144 in portrait and 0
		        // in landscape.
		        int safeInset = 0;
		        // portrait only
		        if(container.width < container.height) {
		            safeInset = Gdx.graphics.getBackBufferHeight() * 72 / Gdx.graphics.getHeight();
		        }
		
		        return safeInset;
		}
    }

    @Override
    public int getLeft() {
    	switch(this.layoutMode) {
    		case 0:

		        int screenWidth = Gdx.graphics.getWidth();
		        int safeInsetLeft = 0;
		        // Same cap and scaling as getTop, but across width; for example, an inset of 40 on
		        // a 1080-wide screen with a 1080-wide back buffer stays 40.
		        if(screenWidth > 0) {
		            safeInsetLeft = Gdx.graphics.getSafeInsetLeft();
		            int[] slots = MathUtil.INVENTORY_SLOTS;
		            safeInsetLeft = 72 > safeInsetLeft ? safeInsetLeft : 72;
		            safeInsetLeft = Gdx.graphics.getBackBufferWidth() * safeInsetLeft / screenWidth;
		        }
		
		        return safeInsetLeft;

	        default:
		        AbstractContainer container = GameBase.rootContainer;
		        // A square container counts as landscape here, so it gets left and right insets
		        // but no top or bottom ones.
		        int safeInset = 0;
		        // landscape only
		        if(container.width >= container.height) {
		            safeInset = Gdx.graphics.getBackBufferWidth() * 72 / Gdx.graphics.getWidth();
		        }
		
		        return safeInset;
		}
    }

    @Override
    public int getRight() {
        switch(this.layoutMode) {
    		case 0:
		        int screenWidth = Gdx.graphics.getWidth();
		        int safeInsetRight = 0;
		        // Right and bottom cap at 56 rather than 72; an inset of 90 with equal screen and
		        // back-buffer widths yields 56.
		        if(screenWidth > 0) {
		            safeInsetRight = Gdx.graphics.getSafeInsetRight();
		            int[] slots = MathUtil.INVENTORY_SLOTS;
		            safeInsetRight = 56 > safeInsetRight ? safeInsetRight : 56;
		            safeInsetRight = Gdx.graphics.getBackBufferWidth() * safeInsetRight / screenWidth;
		        }
		
		        return safeInsetRight;

	        default:
		        AbstractContainer container = GameBase.rootContainer;
		        int safeInset = 0;
		        // landscape only
		        if(container.width >= container.height) {
		            safeInset = Gdx.graphics.getBackBufferWidth() * 56 / Gdx.graphics.getWidth();
		        }
		
		        return safeInset;
		}
    }

    @Override
    public int getBottom() {
        switch(this.layoutMode) {
    		case 0:
		        int screenHeight = Gdx.graphics.getHeight();
		        int safeInsetBottom = 0;
		        // Integer division rounds down: an inset of 30 on a screen 1000 high with a back
		        // buffer 1500 high gives 45, while a screen 1001 high would give 44.
		        if(screenHeight > 0) {
		            safeInsetBottom = Gdx.graphics.getSafeInsetBottom();
		            int[] slots = MathUtil.INVENTORY_SLOTS;
		            safeInsetBottom = 56 > safeInsetBottom ? safeInsetBottom : 56;
		            safeInsetBottom = Gdx.graphics.getBackBufferHeight() * safeInsetBottom / screenHeight;
		        }
		
		        return safeInsetBottom;

	        default:
		        AbstractContainer container = GameBase.rootContainer;
		        int safeInset = 0;
		        // portrait only
		        if(container.width < container.height) {
		            safeInset = Gdx.graphics.getBackBufferHeight() * 56 / Gdx.graphics.getHeight();
		        }
		
		        return safeInset;
		}
    }
}
