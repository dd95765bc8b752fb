package com.bellerio.view.like;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The like icon of a dynamic row: shows the drawable it is given and pops when a like is made.
 */
public class LikeAnimationView extends AppCompatImageView {

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveResId(@DrawableRes int resId) {
        setImageResource(resId);
    }

    /**
     * Grows the icon by half around its centre and back.
     */
    public void start() {
        ScaleAnimation anim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        startAnimation(anim);
    }
}
