/*
 * A TypefaceSpan that draws its range with a given Typeface object instead of a family name. It
 * applies the typeface the same way for drawing and for measuring, so measured widths match the
 * painted text.
 */
package com.lanmedex.btsfollowapp.UI;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
{

  private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface)
    {
        super(family);
        this.typeface = typeface;
    }


  private static void applyTypeface(Paint paint, Typeface typeface) {
    int oldStyle;
      Typeface old = paint.getTypeface();
    if (old == null) {
      oldStyle = 0;
    } else {
      oldStyle = old.getStyle();
    }

    // Styles the old typeface had but the new one lacks are faked. For example, an old BOLD_ITALIC
    // over a regular typeface gives fake = 3, so fake bold and a -0.25 skew are both set.
    int fake = oldStyle & ~ typeface.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(typeface);
  }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypeface(paint, typeface);
    }

}
