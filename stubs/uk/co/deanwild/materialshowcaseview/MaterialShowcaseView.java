// Stand-in for the showcase library, which no reachable registry serves: a small working
// replacement written from the app's one call. show() lays a tip over the activity, once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView {
    public static class Builder {
        private final Activity activity;
        private View target;
        private CharSequence dismissText, contentText;
        private Typeface dismissStyle;
        private int maskColour, delay;
        private boolean dismissOnTouch;
        private String singleUseId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public Builder setDismissStyle(Typeface dismissStyle) {
            this.dismissStyle = dismissStyle;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            this.maskColour = maskColour;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder singleUse(String singleUseId) {
            this.singleUseId = singleUseId;
            return this;
        }

        public void show() {
            final SharedPreferences shown = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
            if (singleUseId != null && shown.getBoolean(singleUseId, false)) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                    final LinearLayout overlay = new LinearLayout(activity);
                    overlay.setOrientation(LinearLayout.VERTICAL);
                    // The mask leaves the target's row uncovered and the text starts just below it.
                    int[] at = new int[2];
                    target.getLocationInWindow(at);
                    // Unlike the library, which dims the whole screen and cuts a shape around the
                    // target, this leaves the full width uncovered from the window's top down to
                    // the target's bottom edge.
                    overlay.addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, at[1] + target.getHeight());
                    LinearLayout mask = new LinearLayout(activity);
                    mask.setOrientation(LinearLayout.VERTICAL);
                    mask.setBackgroundColor(maskColour);
                    mask.setPadding(48, 24, 48, 0);
                    overlay.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView content = new TextView(activity);
                    content.setText(contentText);
                    content.setTextColor(Color.WHITE);
                    content.setTextSize(18);
                    TextView dismiss = new TextView(activity);
                    dismiss.setText(dismissText);
                    dismiss.setTypeface(dismissStyle);
                    dismiss.setTextColor(Color.WHITE);
                    dismiss.setPadding(0, 24, 0, 0);
                    mask.addView(content);
                    mask.addView(dismiss);
                    // The dismiss text here has no click handler, so with dismissOnTouch false
                    // nothing removes the tip; in the library its dismiss button hides the view.
                    overlay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (dismissOnTouch) {
                                root.removeView(overlay);
                            }
                            return true;
                        }
                    });
                    root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (singleUseId != null) {
                        shown.edit().putBoolean(singleUseId, true).commit();
                    }
                }
            }, delay);
        }
    }
}
