/*
 * Draws a focus frame that glides to each newly focused view. runTranslateAnimation(View) swaps a
 * list for its selected item and reads the scale tags; the three-argument overload reads further
 * per-view tags (no-move, bottom trim, alpha, duration, target rect, padding style), computes the
 * end size and translation, and hands them to flyWhiteBorder. flyWhiteBorder plays one AnimatorSet
 * over layout width and height (through ScaleView), translationX/Y and alpha. The frame and the
 * target are both located in the frame parent's coordinates. A first call on an unsized frame
 * gives it a small size and retries after 200 ms.
 */
package com.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.widget.R;
import com.widget.utils.FocusUtils;
import com.zhy.autolayout.utils.AutoUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FocusBorderView extends AppCompatTextView {
    /**
     * xml view中宽高缩放比
     */
    public static int FOCUS_BORDER_SCALE_X_KEY = 100;
    /**
     * xml view中宽高缩放比
     */
    public static int FOCUS_BORDER_SCALE_Y_KEY = 101;


    /**
     * 跟随区域大小的宽，px
     */
    private static int X_BORDER_SIZE;
    /**
     * 跟随区域大小的高，px
     */
    private static int Y_BORDER_SIZE;

    // Pixels subtracted from both horizontal edges of every target rect, shifting the frame left;
    // set through setOffsetX and used from the next move on.
    private int offsetX;

    /**
     * 动画时间，ms
     */
    private int tranDurAnim = TRAN_DUR_ANIM;
    // Default restored by resetTranDurAnim; being public and static, a change applies to the later
    // resets of every frame.
    public static int TRAN_DUR_ANIM = 200;

    public FocusBorderView(Context context) {
        super(context);
        initFocusBorderView();
    }

    public FocusBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusBorderView();
    }

    public FocusBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusBorderView();
    }

    private void initFocusBorderView() {
    }

    // Each focus change in the frame's view tree passes the newly focused view to
    // runTranslateAnimation; without this call the frame moves only when runTranslateAnimation is
    // called directly.
    public void initOnGlobalFocusChangeListener() {
        getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
                runTranslateAnimation(newFocus);
            }
        });
    }

    /**
     * 设置边框大小
     *
     * @param width  宽
     * @param height 高
     */
    public void setBorderSize(int width, int height) {
        X_BORDER_SIZE = width;
        Y_BORDER_SIZE = height;
    }

    /**
     * 边框缩放动画，缩放比从焦点视图的tag中读取，默认为1
     */
    public void runTranslateAnimation(View focusView) {
        if (focusView == null) {
            return;
        }
        // A list or grid holding focus is swapped for its selected child, so the frame wraps the
        // item rather than the whole list.
        focusView = FocusUtils.getCurFocusView(focusView);
        Object object_x = focusView.getTag(R.id.focus_boder_scale_x);
        Object object_y = focusView.getTag(R.id.focus_boder_scale_y);
        float scaleX = 1;
        float scaleY = 1;
        // Scale tags must hold Float objects for this cast; a missing tag keeps scale 1.
        if (object_x != null) {
            scaleX = (float) object_x;
        }
        if (object_y != null) {
            scaleY = (float) object_y;
        }
        runTranslateAnimation(focusView, scaleX, scaleY);
    }

    /**
     * 边框缩放动画处理
     * <p>
     * 1 首先获取按钮的x,y坐标
     * 2 获取按钮的新宽、高
     * 3 获取移动的时间
     * 4 获取边框的大小、渐变
     */
    public void runTranslateAnimation(final View focusView, final float scaleX, final float scaleY) {
        if (getWidth() == 0 || getHeight() == 0) {
            // 焦点框尚无尺寸时先设置初始大小，延迟后无动画地重试
            setWidth(10);
            // The frame's layout params must be RelativeLayout.LayoutParams. The retry after 200
            // ms runs with duration 0 so the frame jumps straight to the target, then the default
            // duration is restored.
            setHeight(10);
           RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = 20;
            layoutParams.height = 20;
            setLayoutParams(layoutParams);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTranDurAnim(0);
                    runTranslateAnimation(focusView, scaleX, scaleY);
                    resetTranDurAnim();
                }
            }, 200);
            return;
        }
        // An unmeasured focus view cannot be framed, so the frame stays where it is.
        if (focusView.getWidth() == 0 || focusView.getHeight() == 0) {
            return;
        }


        // xml中设置不移动时，不绘制
        Object object = focusView.getTag(R.id.focus_boder_no_trans);
        // The tag must be a Boolean; true leaves the frame in place.
        if (object != null && ((boolean) object == true)) {
            return;
        }

        object = focusView.getTag(R.id.focus_boder_decrease_y);
        int decreaseY = 0;
        if (object != null) {
            decreaseY = (int) object;
        }

        object = focusView.getTag(R.id.focus_boder_aphla);
        float alphaTo = 1;
        if (object != null) {
            alphaTo = (float) object;
        }

        // A duration tag is written into tranDurAnim through setTranDurAnim, so it stays in effect
        // for later moves to untagged views until resetTranDurAnim runs.
        int tranDur = tranDurAnim;
        object = focusView.getTag(R.id.focus_boder_durtion);
        if (object != null) {
            tranDur = (int) object;
        }
        this.setTranDurAnim(tranDur);

        // 当前焦点框(父布局)的坐标
        Rect currentRect = findLocationWithView(this);
        // 组件(子)的坐标
        Rect focusRect = findLocationWithView(focusView);
        int width = focusView.getWidth();
        int height = focusView.getHeight();

        if (width == 0 || height == 0) {
            return;
        }

        //判断是否有指定的区域矩形，有则用
        object = focusView.getTag(R.id.focus_boder_next_rect);
        // A Rect tag replaces the measured bounds; it is copied, read in the frame parent's
        // coordinates, and its width and height replace the view's size.
        if (object != null) {
            focusRect = new Rect((Rect) object);
            width = focusRect.right - focusRect.left;
            height = focusRect.bottom - focusRect.top;
        }
        focusRect.right -= offsetX;
        focusRect.left -= offsetX;

        float toWidth,toHeight;
        int toRight,toTop;
        // Without the regular tag the target is shifted right by AutoUtils width size 6 and up by
        // height size 3, with paddings 13 and 10; with it the shift is dropped and the paddings
        // become 48 and 46. Scale multiplies only the view size, never the padding.
        if (focusView.getTag(R.id.focus_boder_regular) == null) {
            toRight = focusRect.left - currentRect.left + AutoUtils.getPercentWidthSize(6);
            toTop = focusRect.top - currentRect.top - AutoUtils.getPercentHeightSize(3);
            toWidth = (width * scaleX) + AutoUtils.getPercentWidthSize(13);
            toHeight = (height * scaleY) - decreaseY + AutoUtils.getPercentWidthSize(10);
        } else {
            toRight = focusRect.left - currentRect.left;
            toTop = focusRect.top - currentRect.top;
            toWidth = (width * scaleX) + AutoUtils.getPercentWidthSize(48);
            toHeight = (height * scaleY) - decreaseY + AutoUtils.getPercentWidthSize(46);
        }

        // Results are translations from the frame's own layout position, hence currentRect is
        // subtracted. Example: view left 300, width 200, frame width 100, end width 248: toX =
        // 300+(200-100)/2 = 350, then flyWhiteBorder sets translationX = 350+(100-248)/2 = 276, so
        // the frame overhangs the view by 24 on each side.
        int toX = toRight + (width - this.getWidth()) / 2;
        int toY = toTop + (height - this.getHeight()) / 2;

        if (toWidth == 0 || height == 0) {
            return;
        }

        width = (int) toWidth;
        height = (int) toHeight;
        // Kept in fields so flyListener can write the same end size into the layout params.
        this.width = width;
        this.height = height;

        // Half of decreaseY is lifted from the translation so the top edge holds while the height
        // shrinks: decreaseY 20 grows the centering offset by 10 and subtracts 10, so only the
        // bottom edge moves up 20.
        flyWhiteBorder(focusView, alphaTo, decreaseY/2, width, height, toX, toY);
    }

    int width ;
    int height;

    private AnimatorSet animSet;

    private void flyWhiteBorder(final View focusView, final float alphaTo, final int decreaseY, final int endWidth, final int endHeight, float tx, float ty) {
        int defWidth = this.getWidth();
        int defHeight = this.getHeight();
        // The ratios serve only as a guard: a zero end size stops the move, except when alphaTo is
        // 0, where fixed 5 px ratios let the fade still run.
        float scaleX = endWidth / (float)defWidth;

        float scale_y = (float) endHeight / defHeight;
        if (alphaTo == 0) {
            scale_y = (float) 5 / defHeight;
            scaleX = (float) 5 / (float)defWidth;
        }
        if (scaleX == 0 || scale_y == 0) {
            return;
        }
        // ObjectAnimator drives ScaleView's getters and setters, which resize the layout params
        // rather than calling TextView's own setWidth; the start values are the frame's current
        // measured size.
        ObjectAnimator widthAnimator =  ObjectAnimator.ofInt(new ScaleView(this), "width", new int[]{defWidth, endWidth});
        ObjectAnimator heightAnimator = ObjectAnimator.ofInt(new ScaleView(this), "height", new int[]{defHeight, endHeight});

        // Only end values are given, so translation starts from wherever the frame is now,
        // mid-flight included.
        ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[]{tx + (defWidth-endWidth)/2});
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{ty + ((defHeight-endHeight)/2) - decreaseY});

        widthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The default poster_focus background is set at start unless the view names its
                // own, which is applied only when the move ends.
                if (focusView.getTag(R.id.focus_boder_bg) == null) {
                    setBackgroundResource(R.drawable.poster_focus);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Object object = focusView.getTag(R.id.focus_boder_bg);
                if (object != null) {
                    setBackgroundResource((int) object);
                }

                //如果缩放之后的宽高和设定的宽高计算有四舍五入的问题，直接赋值
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams.width != endWidth || layoutParams.height != endHeight) {
                    layoutParams.width = endWidth;
                    layoutParams.height = endHeight;
                    requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // A running move is cancelled before the new set starts, so two sets never drive the same
        // properties.
        if (animSet != null) {
            animSet.cancel();
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{alphaTo});
        animSet = new AnimatorSet();
        animSet.playTogether(transXAnimator, transYAnimator, widthAnimator, heightAnimator, alphaAnimator);
        // tranDurAnim is read here, which is why the retry can set it to 0 just before
        // runTranslateAnimation and reset it right after.
        animSet.setDuration(tranDurAnim);
        animSet.start();
    }

    // When attached to an animator, writes the stored width and height into the layout params as
    // it starts.
    private Animator.AnimatorListener flyListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    // Returns the child's position in the frame parent's coordinates; if the lookup throws, for
    // example because child is not a descendant, the trace is printed and 0,0 is returned.
    public Rect findLocationWithView(View child) {
        ViewGroup vg = (ViewGroup) getParent();
        final Rect rect = new Rect();
        try {
            vg.offsetDescendantRectToMyCoords(child, rect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rect;
    }

    // Property target for ObjectAnimator: its accessors work on the wrapped view's layout params
    // and request layout on each set, and the width and height fields record the last value set.
    public class ScaleView {
        private View view;
        int width,height;

        public ScaleView(View view) {
            this.view = view;
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

        public void setWidth(int w) {
            this.width = w;
            view.getLayoutParams().width = w;
            view.requestLayout();
        }

        public int getHeight() {
            return view.getLayoutParams().height;
        }

        public void setHeight(int h) {
            this.height = h;
            view.getLayoutParams().height = h;
            view.requestLayout();
        }
    }

    /**
     * 设置动画时间
     * @param dur 毫秒
     */
    public void setTranDurAnim(int dur) {
        tranDurAnim = dur;
    }

    /**
     * 重置为默认时间
     */
    public void resetTranDurAnim() {
        tranDurAnim = TRAN_DUR_ANIM;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
