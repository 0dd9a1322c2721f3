/*
 * Stand-in for the helper library that provided this adapter, which can't be had: an
 * Animation.AnimationListener with empty bodies, so a listener overrides only what it needs.
 */
package don.android.animation;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
