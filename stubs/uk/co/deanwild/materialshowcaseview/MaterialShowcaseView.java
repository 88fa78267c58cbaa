// Stand-in for MaterialShowcaseView (not served): a dimmed overlay with a tip over the target and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private final Paint mHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;
    private final TextView mContent;
    private final Button mDismiss;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(0xB3000000);
        mHighlight.setColor(0x55FFFFFF);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        mContent = new TextView(context);
        mContent.setTextColor(Color.WHITE);
        mDismiss = new Button(context);
        mDismiss.setOnClickListener(v -> hide());
        box.addView(mContent);
        box.addView(mDismiss);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void hide() {
        // The overlay is removed at once, while the library fades it out first when animation is
        // on.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTarget != null && mTarget.isAttachedToWindow()) {
            int[] target = new int[2];
            int[] self = new int[2];
            mTarget.getLocationInWindow(target);
            getLocationInWindow(self);
            float cx = target[0] - self[0] + mTarget.getWidth() / 2f;
            float cy = target[1] - self[1] + mTarget.getHeight() / 2f;
            // A translucent white circle is painted over the dimmed layer; the library instead
            // cuts a clear hole through its mask around the target.
            canvas.drawCircle(cx, cy, Math.max(mTarget.getWidth(), mTarget.getHeight()) / 2f, mHighlight);
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private final MaterialShowcaseView mView;
        private int mDelay;

        public Builder(Activity activity) {
            mActivity = activity;
            mView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            mView.mTarget = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            mView.mDismiss.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mView.mContent.setText(text);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            mDelay = delayMillis;
            return this;
        }

        /** Adds the overlay over the activity's content after the delay. */
        public MaterialShowcaseView show() {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            decor.postDelayed(() -> {
                if (!mActivity.isFinishing() && !mView.isShowing()) {
                    decor.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }, mDelay);
            return mView;
        }
    }
}
