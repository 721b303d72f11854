/*
 * Builds a popup once, at construction: a spinner and a message on a translucent black panel. show
 * sets the message and displays the popup centered; dismiss hides it.
 */
package com.zenletec.cardiograph.support;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingPopup {

    public LoadingPopup(Context context) {
        this.context = context;
        this.layout = new LinearLayout(this.context);
        this.layout.setGravity(Gravity.CENTER);
        this.layout.setOrientation(LinearLayout.HORIZONTAL);
        // ARGB color: black at alpha 0xCC, so the panel is partly see-through.
        this.layout.setBackgroundColor(0xCC000000);
        this.layout.setPadding(50, 50, 50, 50);
        ProgressBar progressBar = new ProgressBar(this.context);
        this.layout.addView(progressBar, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.messageView = new TextView(this.context);
        // White text at size 24 in scaled pixels.
        this.messageView.setTextColor(0xFFFFFFFF);
        this.messageView.setTextSize(24);
        this.layout.addView(this.messageView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.popup = new PopupWindow(this.layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
    }

    public void dismiss() {
        this.popup.dismiss();
    }

    public void show(String text, boolean cancellable) {
        this.messageView.setText(text);
        // A background drawable is set so the popup can react to outside touches. With cancellable
        // true, outside touch and focus are on, so a tap outside or the back key closes it. With
        // false, it stays until dismiss.
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setOutsideTouchable(cancellable);
        this.popup.setFocusable(cancellable);
        this.popup.showAtLocation(this.layout, Gravity.CENTER, 0, 0);
    }

    private PopupWindow popup;

    private Context context;

    private LinearLayout layout;

    private TextView messageView;
}
