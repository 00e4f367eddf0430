/*
 * A flat, text-only RippleButton. applyDefaults sizes it at 36 by 88 dp with a transparent
 * background, and setAttributes builds a centred, upper-case label from android:text. onDraw
 * paints a translucent circle that grows from the touch point and, when animate is set, fires the
 * click listener once the circle reaches the view's width. The colour passed to setBackgroundColor
 * becomes the label's text colour instead of filling the background.
 */
package com.lanmedex.btsfollowapp.UI.DialogLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;

public class ButtonFlat extends RippleButton {
    TextView label;
    /**
     * This is still null while the superclass constructor runs setAttributes, so the label is
     * first built without it and gets the typeface in this constructor.
     */
    Typeface typeface;

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);

        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/flat.ttf");
        // The label was made by the superclass constructor, before typeface was set.
        if (label != null)
            label.setTypeface(typeface);
    }

    @Override
    protected void applyDefaults() {
        // The RippleButton constructor calls this before ButtonFlat's constructor body runs, and
        // these values override the superclass defaults.
        heightDp = 36;
        widthDp = 88;
        rippleDivisor = 3;
        setMinimumHeight(Utils.dpToPx(heightDp, getResources()));
        setMinimumWidth(Utils.dpToPx(widthDp, getResources()));
        setBackgroundResource(R.drawable.background_transparent);

    }
    @Override
    protected int getRippleColor() {
        return Color.parseColor("#88DDDDDD");
    }

    @Override
    public String getText() {
        return label.getText().toString();
    }

    @Override
    public TextView getTextView() {
        return label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A touchX of -1 means no ripple is active; RippleButton.onTouchEvent sets the touch point
        // when the button is pressed.
        if (touchX != -1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getRippleColor());

            canvas.drawCircle(touchX, touchY, rippleRadius, paint);

            // The radius grows by rippleSpeed per frame only once it exceeds height /
            // rippleDivisor, and that integer division gives the resting size. onTouchEvent sets
            // the radius to exactly that size and ACTION_UP adds 1, so growth starts on release.
            // With height 36, divisor 3 and speed 12, the radius goes 12, 13, 25, 37.
            if (rippleRadius > getHeight() / rippleDivisor)
                rippleRadius += rippleSpeed;

            // Once the circle spans the width, the ripple resets and, if animate is true, the
            // click fires here instead of in onTouchEvent.
            if (rippleRadius >= getWidth()) {
                touchX = -1;
                touchY = -1;
                rippleRadius = getHeight() / rippleDivisor;

                if (clickListener != null && animate)
                    clickListener.onClick(this);

            }

            // Each pass requests another frame, which keeps the animation running until touchX is
            // cleared.
            invalidate();
        }

    }

    @Override
    protected void setAttributes(AttributeSet attrs) {

        // Get Text
        int resourceIntValue = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "text", -1);
        String textValue = null;
        if (resourceIntValue != -1) {
            // android:text may be a string resource reference or a literal; the resource id is
            // tried first.
            textValue = getResources().getString(resourceIntValue);
        } else {
            textValue = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "text");
        }
        // The label is created only when android:text is present.
        if (textValue != null) {
            LayoutParams params;

            label = new TextView(getContext());
            label.setText(textValue.toUpperCase());
            // At this point color still holds RippleButton's initial value.
            label.setTextColor(color);
            label.setTypeface(typeface);
            label.setTextSize(16);
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            label.setLayoutParams(params);

            addView(label);
        }

        // Get background
        resourceIntValue = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "background", -1);
        if (resourceIntValue != -1) {
            // A colour resource under android:background is resolved and passed to
            // setBackgroundColor, which in this class recolours the label text.
            setBackgroundColor(getResources().getColor(resourceIntValue));
        } else {
            // Otherwise a literal colour integer is read, with -1 as the marker for an absent
            // attribute.
            backgroundRes = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res/android", "background",
                    -1);
            if (backgroundRes != -1)
                setBackgroundColor(backgroundRes);
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        // Unlike the superclass, this leaves the fill unchanged and sends the colour to the label
        // text. enabledColor still tracks it, so ThemedLayout.setEnabled(true) restores it.
        this.color = color;

        if (isEnabled())
            enabledColor = this.color;
        label.setTextColor(color);
    }

    @Override
    public void setText(String text) {
        label.setText(text.toUpperCase());
    }
}
