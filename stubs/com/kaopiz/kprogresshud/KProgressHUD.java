/*
 * Stand-in for KProgressHUD: a small dialog with a spinner. a(boolean) sets whether it can be
 * cancelled, a(int) the animation speed, a(float) the dim amount; a() shows it, b() tells whether
 * it shows, c() dismisses it.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class KProgressHUD {
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD a(int animationSpeed) {
        return this;
    }

    public KProgressHUD a(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD a() {
        dialog.show();
        return this;
    }

    public boolean b() {
        return dialog.isShowing();
    }

    public void c() {
        dialog.dismiss();
    }
}
