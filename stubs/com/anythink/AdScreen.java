// Part of the ad SDK stand-in: a full-screen ad is a plain dialog; a tap on it is a click, closing it ends the ad.
package com.anythink;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class AdScreen {

    static Dialog show(Activity activity, final Runnable onClick, final Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView content = adView(activity, Color.rgb(40, 90, 160));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }

    /** A plain ad: the word "Ad" in white on a solid colour. */
    static TextView adView(Activity activity, int color) {
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        return view;
    }
}
