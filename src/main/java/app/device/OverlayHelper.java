/*
 * Shows and removes a full-screen mask overlay for an activity. show builds a RelativeLayout with
 * a mask drawable background and attaches it to the given root, picking layout params by the
 * root's type, and dismiss fades it out over 500 ms before detaching it. The single shared
 * instance keeps only the latest overlay view, so a second show replaces the reference and a later
 * dismiss acts on the newer view.
 */
package app.device;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class OverlayHelper {
    @SuppressLint("StaticFieldLeak")
    private static OverlayHelper instance = new OverlayHelper();

    public static OverlayHelper getInstance() {
        return instance;
    }

    private View overlayView;

    public void show(Activity activity, ViewGroup root) {
        this.overlayView = createOverlay(activity);
        // FrameLayout roots get a centered full-size overlay, RelativeLayout roots a full-width,
        // wrap-content strip pinned to the bottom, and other roots fall back to the params set in
        // createOverlay.
        if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            root.addView(overlayView, layoutParams);
        } else if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(overlayView, layoutParams);
        } else {
            root.addView(overlayView);
        }
    }

    private View createOverlay(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.launcher_mask);
        return layout;
    }

    public void dismiss() {
        if (overlayView != null && overlayView.getParent() != null) {
            // Does nothing if the overlay was never shown or is already detached; the view stays
            // in the tree during the fade and is removed only at its end.
            overlayView.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because the view may have been detached during the 500 ms
                    // fade.
                    if (overlayView != null && overlayView.getParent() != null) {
                        ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }
}
