/*
 * Abstract base for buttons that draw a touch ripple. The constructor runs applyDefaults, reads
 * the app-namespace "animate" flag, and calls the subclass's setAttributes, then records color as
 * enabledColor and picks a ripple colour. onTouchEvent takes every touch and stores the press
 * point and starting radius in fields that a subclass's onDraw animates. It clears them when the
 * pointer leaves the bounds or the gesture is cancelled, and focus loss clears them too. Clicks go
 * to a listener stored here: it fires on release when animate is false, or from the subclass when
 * the ripple finishes.
 */
package com.lanmedex.btsfollowapp.UI.DialogLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;

public abstract class RippleButton extends ThemedLayout {

    
    /**
     * This listener is kept here because setOnClickListener is overridden to store it instead of
     * passing it to View.
     */
    View.OnClickListener clickListener;

    /**
     * This stays null until setBackgroundColor sets it, and otherwise the constructor fills it
     * from getRippleColor.
     */
    Integer rippleColor;
    TextView textView;
    float rippleSpeed = 12.0f;
    int rippleDivisor = 3;

    boolean animate = true;
    
    int color = Color.parseColor("#1E88E5");

    /**
     * A value of -1 in touchX and touchY means no active ripple.
     */
    float touchX = -1, touchY = -1, rippleRadius = -1;

    int widthDp;

    int heightDp;

    int backgroundRes;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // applyDefaults and setAttributes are overridable calls made during construction, so
        // subclass overrides run before the subclass's own field initialisers and constructor
        // body.
        applyDefaults();
        
        animate = attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res-auto", "animate", true);

        setAttributes(attrs);

        // On by default
        enabledColor = color;
        if (rippleColor == null)
            rippleColor = getRippleColor();

    }

    /**
     * With the fields at their initial values, heightDp, widthDp and backgroundRes are 0, so the
     * minimum sizes are 0 and the background is cleared.
     */
    protected void applyDefaults(){
        setMinimumHeight(Utils.dpToPx(heightDp, getResources()));
        setMinimumWidth(Utils.dpToPx(widthDp, getResources()));
        setBackgroundResource(backgroundRes);
        setBackgroundColor(color);
    }

    // the background color darkened by 30 on each channel
    protected int getRippleColor() {
        // The channels are extracted by shifting and masking. The default #1E88E5 has r=30, g=136
        // and b=229 and becomes rgb(0, 106, 199), with each channel clamped at 0.
        int r = color >> 16 & 255;
        int g = color >> 8 & 255;
        int b = color >> 0 & 255;

        if (r - 30 < 0)
            r = 0;
        else
            r = r - 30;

        if (g - 30 < 0)
            g = 0;
        else
            g = g - 30;

        if (b - 30 < 0)
            b = 0;
        else
            b = b - 30;
        return Color.rgb(r, g, b);
    }

    public float getRippleSpeed() {
        return rippleSpeed;
    }

    /**
     * ButtonFlat overrides the text accessors to use its own label instead of textView.
     */
    public String getText() {
        return textView.getText().toString();
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        // Losing focus drops any ripple in progress but leaves pressed and rippleRadius as they
        // were.
        if (!gainFocus) {
            touchX = -1;
            touchY = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        // Children such as the label never receive touches; the button handles all of them itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        invalidate();
        if (isEnabled()) {
            pressed = true;

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                rippleRadius = getHeight() / rippleDivisor;
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Each move resets the radius to the resting size, so the ripple follows the
                // finger without growing.
                rippleRadius = getHeight() / rippleDivisor;
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();

                // Leaving the bounds cancels the press and the ripple, and a later move back
                // inside starts it again.
                if (motionEvent.getX() > getWidth()
                        || motionEvent.getX() < 0.0
                        || motionEvent.getY() > getHeight()
                        || motionEvent.getY() < 0.0) {
                    pressed = false;
                    touchX = -1;
                    touchY = -1;
                }

            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                // Check if moved outside
                if (motionEvent.getX() > getWidth()
                        || motionEvent.getX() < 0.0
                        || motionEvent.getY() > getHeight()
                        || motionEvent.getY() < 0.0) {
                    pressed = false;
                    touchX = -1;
                    touchY = -1;
                } else {
                    // Raising the radius one past height / rippleDivisor is what lets ButtonFlat's
                    // onDraw start growing the ripple.
                    rippleRadius += 1.0f;
                    // With animate off, the click fires immediately on release; otherwise the
                    // subclass fires it when the ripple ends.
                    if (!animate && clickListener != null)
                        clickListener.onClick(this);
                }

            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                touchX = -1;
                touchY = -1;
            }

        }

        // This returns true even when the button is disabled, so the touch is consumed and nothing
        // underneath reacts.
        return true;
    }

    protected abstract void setAttributes(AttributeSet attrs);

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;

        if (isEnabled())
            enabledColor = this.color;
        try {
            // This expects a LayerDrawable background with a shape_bacground layer. Any other
            // background throws and is caught, leaving the colour stored but not drawn and
            // rippleColor unchanged.
            GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) getBackground())
                    .findDrawableByLayerId(R.id.shape_bacground);
            gradientDrawable.setColor(this.color);
            rippleColor = getRippleColor();
        } catch (Exception e) {
        }

    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

}
