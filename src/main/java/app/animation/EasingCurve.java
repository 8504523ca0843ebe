package app.animation;

import animation.EaseCurve;

/**
 * The easing curves. The order is the stored order: a curve is saved as its ordinal.
 */
public enum EasingCurve implements EaseCurve {

	/** Progress as it is. */
	LINEAR {
		@Override
		public float apply(float progress) {
			return progress;
		}
	},

	/** Starts and ends slowly (smoothstep). */
	SMOOTH {
		@Override
		public float apply(float progress) {
			return progress * progress * (3f - 2f * progress);
		}
	},

	/** Overshoots the end a little and settles back, so the target pops into place. */
	POPPER {
		@Override
		public float apply(float progress) {
			return overshoot(progress, 1.70158f);
		}
	},

	/** Like POPPER with a smaller overshoot. */
	POPPER_LIM {
		@Override
		public float apply(float progress) {
			return overshoot(progress, 0.6f);
		}
	};

	/** Ease-out that passes the end by an amount that grows with tension, then comes back to 1. */
	static float overshoot(float progress, float tension) {
		float t = progress - 1f;
		return t * t * ((tension + 1f) * t + tension) + 1f;
	}
}
