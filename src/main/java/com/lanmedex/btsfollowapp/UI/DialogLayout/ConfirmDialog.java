/*
 * A full-screen translucent dialog built from R.layout.dialog, with an optional title, a message,
 * and accept and cancel ButtonFlat buttons; show animates it in and dismiss animates it out.
 * Title, message and listeners may be set before or after onCreate. The setters store each value
 * and apply it to the views only once they exist, and onCreate then applies the stored values. A
 * touch on the area around the content panel closes the dialog.
 */
package com.lanmedex.btsfollowapp.UI.DialogLayout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;

public class ConfirmDialog extends Dialog {
  Context context;

  View contentView;

  View rootView;

  TextView messageView;

  TextView titleView;

  ButtonFlat acceptButton, cancelButton;

  View.OnClickListener acceptListener, cancelListener;

  String message, title;

  Typeface typeface;

  public ConfirmDialog(Context context, String title, String message) {

    // Theme_Translucent gives a window that covers the screen, so rootView serves as the backdrop
    // that receives touches outside the panel.
    super(context, android.R.style.Theme_Translucent);

    this.context = context;

    this.message = message;

    this.title = title;

  }
  
  public void setAcceptListener(View.OnClickListener acceptListener) {
    this.acceptListener = acceptListener;
    // Once onCreate has run, the button calls this listener directly, replacing the onCreate
    // wrapper that also dismisses the dialog.
    if (acceptButton != null)
      acceptButton.setOnClickListener(acceptListener);
  }

  public void setCancelListener(View.OnClickListener cancelListener) {
    this.cancelListener = cancelListener;
    if (cancelButton != null)
      cancelButton.setOnClickListener(cancelListener);
  }

  public void setMessage(String message) {
    this.message = message;
    if (messageView == null)
      return;
    messageView.setText(message);
    // This is reached only after onCreate, when typeface has been loaded.
    messageView.setTypeface(typeface);
  }
  
  public void setTitle(String title) {
    this.title = title;
    if (titleView == null)
      return;
    // A null title hides the title view entirely.
    if (title == null)
      titleView.setVisibility(View.GONE);
    else {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
      titleView.setTypeface(typeface);
    }
  }

  @Override
  public void dismiss() {

    // super.dismiss waits for the scale-out animation to end and is posted to contentView, so it
    // runs after the animation callback returns. The alpha animation on rootView runs alongside it
    // and is not awaited.
    Animation scaleHide;

    scaleHide = AnimationUtils.loadAnimation(context, R.anim.dialog_main_hide_amination);

    Animation alphaHide;

    alphaHide = AnimationUtils.loadAnimation(context, R.anim.dialog_root_hide_amin);

    scaleHide.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationEnd(Animation animation) {

        contentView.post(new Runnable() {

          @Override
          public void run() {

            ConfirmDialog.super.dismiss();
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    });

    contentView.startAnimation(scaleHide);

    rootView.startAnimation(alphaHide);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // requestWindowFeature has to come before setContentView, so it runs before the layout is
    // inflated.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog);

    // The typeface is loaded before setTitle and setMessage below, because they apply it.
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/flat.ttf");

    contentView = (LinearLayout) findViewById(R.id.contentDialog);

    rootView = (RelativeLayout) findViewById(R.id.dialog_rootView);

    rootView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // A touch outside the content panel's edges dismisses the dialog. Returning false leaves
        // the event unconsumed.
        if (event.getX() < contentView.getLeft() || event.getX() > contentView.getRight() || event.getY() > contentView.getBottom() || event.getY() < contentView.getTop())
          dismiss();

        return false;
      }
    });

    titleView = (TextView) findViewById(R.id.title);

    setTitle(title);

    messageView = (TextView) findViewById(R.id.message);

    setMessage(message);

    acceptButton = (ButtonFlat) findViewById(R.id.button_accept);

    acceptButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View ignore) {
        // The hide animation starts before the listener runs, and the listener runs at once while
        // the dialog is still on screen.
        dismiss();
        if (acceptListener != null)
          acceptListener.onClick(ignore);
      }
    });

    cancelButton = (ButtonFlat) findViewById(R.id.button_cancel);

    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View ignore) {
        dismiss();
        if (cancelListener != null)
          cancelListener.onClick(ignore);

      }
    });

  }

  @Override
  public void show() {

    // super.show runs onCreate on first display, so the views exist when the show animations
    // start.
    super.show();

    // Start the animations

    contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_main_show_amination));

    rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_show_amin));

  }
}
