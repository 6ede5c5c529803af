/*
 * Shows a draggable floating button over an Activity by adding this FrameLayout to the
 * WindowManager as a sub-window tied to the activity's decor-view token. The button opens a menu
 * with an account-center entry, an optional feedback entry and an optional user-center entry. The
 * constructor runs init, which inflates and measures the layout, wires listeners, picks a start
 * position, adds the window and queues a hide. Touches drag the window through the shared
 * mWmParams and then snap it to the nearer side edge, and the first changed layout repositions it
 * using its real size. A java.util.Timer posts messages to a main-looper Handler, which later
 * fades the button to a half-hidden edge image and ends the two-second loading animation;
 * destroy() removes the window and cancels and clears the timer, so the view is not used after it.
 */
package com.wf.sdk.account.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.base.utils.DensityUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = FloatView.class.getSimpleName();
    /**
     * Host activity; resource lookups, the window token, the window service and the
     * unAbleUpdateView check all go through it.
     */
    private Activity mContext;
    private View mRootFloatView;
    /**
     * Shared window layout params: x and y are pixel offsets from the top-left corner (gravity
     * LEFT|TOP), written by initLocation, onTouch, onLayout and onConfigurationChanged and applied
     * with updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    private TextView mTvAccount; //账户中心
    private TextView mTvUserCenter; //用户中心
    private TextView mTvFeedback;//问题反馈
    private ImageView mIvFloatLogo;
    private ImageView mIvFloatLoader; //浮标旋转动画

    private LinearLayout mLlFloatMenu; //菜单：账户中心、用户中心、问题反馈
    private int mStatusBarHeight;
    /**
     * Width and height of the decor view's visible rect, read in init and again on configuration
     * change; they bound snapping, clamping and the right-docked x.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Touch-down position inside the view (getX/getY, not raw), subtracted from raw coordinates so
     * the finger keeps the same grip point while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Set once a move passes the 2 px threshold and reset on the next down; the root click
     * listener reads it to skip toggling the menu after a drag.
     */
    private boolean mDragging;
    /**
     * Natural size from the measure in createView; onLayout later replaces the width with the
     * laid-out width, which sets the right-docked x.
     */
    private int mFloatViewWidth;
    private int mFloatViewHeight;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Armed by timerForHide and consumed by the first HIDE_LOGO message, so the repeating hide
     * task half-hides the button only once per arming.
     */
    private boolean mCanHide;
    /**
     * Last unread count applied by refreshRedDot; starts at 0.
     */
    private int preCount = 0;
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    private View mViewRedDotLogo;
    /**
     * True when docked on the right edge; it picks the edge images, the gravity, the menu margins
     * and the x value from getRightFloatWidth.
     */
    private boolean mIsRight = false;
    private FrameLayout mFlFloatLogo;
    private boolean mShowLoader = true;
    /**
     * When true the gift variants of the logo images are used; clicking the user-center entry
     * clears it.
     */
    private boolean mRedRock = false;
    private boolean mOpenService = false;
    private boolean mOpenUserCenter = false;

    /**
     * Collects the three flags the constructor copies. All setters must run before
     * builder(activity), because that call builds the view, reads the flags and adds the window at
     * once.
     */
    public static class Builder {

        private boolean isRedRock = false;
        private boolean openService = false;
        private boolean openUserCenter = false;

        public Builder setRedRock(boolean redRock) {
            isRedRock = redRock;
            return this;
        }

        public Builder setOpenService(boolean openService) {
            this.openService = openService;
            return this;
        }

        public Builder setOpenUserCenter(boolean openUserCenter) {
            this.openUserCenter = openUserCenter;
            return this;
        }

        public FloatView builder(Activity activity) {
            return new FloatView(activity, this);
        }
    }

    public FloatView(Activity context, Builder builder) {
        super(context);
        // The flags are copied before init because createView uses mOpenService and
        // mOpenUserCenter to set entry visibility.
        mRedRock = builder.isRedRock;
        mOpenService = builder.openService;
        mOpenUserCenter = builder.openUserCenter;
        init(context);
    }

    /**
     * Limits the repositioning in onLayout to the first layout that reports a change.
     */
    private AtomicBoolean isFirst = new AtomicBoolean(false);

    /**
     * True when the activity is null, finishing or destroyed; callers that change the window
     * return early in that case.
     */
    private boolean unAbleUpdateView() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * 处理handler
     */
    final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // Runs on the main looper, so Timer-thread tasks reach the views only through these
            // messages. An armed HIDE_LOGO swaps in the side-facing edge image, centers the red
            // dot with a 10 dp margin on the side away from the edge, drops opacity to 0.7 and
            // closes the menu.
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                if (mCanHide) {
                    // Disarm first, so later periodic fires of the same task do nothing until
                    // timerForHide arms it again; this happens even when the activity is gone.
                    mCanHide = false;
                    if (unAbleUpdateView()) {
                        return;
                    }
                    // 10 dp in pixels, e.g. 30 px at density 3.
                    int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());

                    FrameLayout.LayoutParams unreadParams = (FrameLayout.LayoutParams) mViewRedDotLogo.getLayoutParams();
                    unreadParams.gravity = Gravity.CENTER_HORIZONTAL;
                    if (mIsRight) {
                        mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, mRedRock ? "image_float_gift_right" : "image_float_right"));
                        LogUtil.iT(TAG, "handleMessage mIsRight:");
                        unreadParams.leftMargin = value;
                        unreadParams.rightMargin = 0;
                    } else {
                        LogUtil.iT(TAG, "handleMessage left:");
                        mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, mRedRock ? "image_float_gift_left" : "image_float_left"));
                        unreadParams.rightMargin = value;
                        unreadParams.leftMargin = 0;
                    }
                    mViewRedDotLogo.setLayoutParams(unreadParams);

                    mWmParams.alpha = 0.7f;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                    mLlFloatMenu.setVisibility(GONE);
                }
            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                // CANCEL_ANIM is posted 2 s after floatAnimation starts and stops and hides the
                // rotating loader overlay.
                if (unAbleUpdateView()) {
                    return;
                }
                mIvFloatLoader.clearAnimation();
                mIvFloatLoader.setVisibility(GONE);
                mShowLoader = false;
            }
            super.handleMessage(msg);
        }
    };

    private void init(Activity context) {
        this.mContext = context;

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Rect visibleRect = new Rect();
        context.getWindow().getDecorView().getGlobalVisibleRect(visibleRect);
        mScreenWidth = visibleRect.right - visibleRect.left;
        mScreenHeight = visibleRect.bottom - visibleRect.top;
        LogUtil.iT(TAG, "rect.bottom:" + visibleRect.bottom);
        LogUtil.iT(TAG, "rect.top:" + visibleRect.top);
        mStatusBarHeight = getStatusBarHeight(context);
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not touch-modal, so touches outside the button reach the windows behind it; no layout
        // limits, so the window may extend past the screen edges.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;// 不能抢占聚焦点
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWmParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        // A sub-window has to carry its parent's token, which is read here from the activity's
        // decor view.
        IBinder windowToken = mContext.getWindow().getDecorView().getWindowToken();
        mWmParams.token = windowToken;
        LogUtil.iT(TAG, "mScreenWidth:" + mScreenWidth);
        LogUtil.iT(TAG, "mScreenHeight:" + mScreenHeight);
        LogUtil.iT(TAG, "StatusBarHeight:" + mStatusBarHeight);

        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;

        // Order matters: createView measures the layout so that initLocation can use its size, and
        // addView comes after initLocation so the window opens at that position.
        addView(createView(context));
        initViewListener();
        initLocation(false);
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer(); // 初始化 定时器
        // Starts hidden. mCanHide is still false at this point, so the HIDE_LOGO message that
        // hide() queues changes nothing.
        hide();
    }

    /**
     * Sets the start position from the configured code: 1–3 dock left at top, middle and bottom,
     * and 4–6 dock right at the same heights and set mIsRight. This method only ever sets mIsRight
     * to true. When update is true it also applies the params; init passes false because the
     * window is not yet added.
     */
    private void initLocation(boolean update) {
        int floatViewLocation = AccountManager.getInstance().getInitData().floatViewLocation;
        LogUtil.iT(TAG, "floatViewLocation:" + floatViewLocation);
        LogUtil.iT(TAG, "mFloatViewWidth:" + mFloatViewWidth);
        LogUtil.iT(TAG, "mFloatViewHeight:" + mFloatViewHeight);
        switch (floatViewLocation) {
            case 1:// 上左
                mWmParams.x = 0;
                mWmParams.y = 0;
                break;
            case 2:// 中左
                mWmParams.x = 0;
                mWmParams.y = mScreenHeight / 2;
                break;
            case 3:// 下左
                mWmParams.x = 0;
                mWmParams.y = mScreenHeight - mFloatViewHeight;
                break;
            case 4:// 上右
                mWmParams.x = mScreenWidth - mFloatViewWidth;
                mWmParams.y = 0;
                mIsRight = true;
                break;
            case 5:// 中右
                mWmParams.x = mScreenWidth - mFloatViewWidth;
                mWmParams.y = mScreenHeight / 2;
                mIsRight = true;
                break;
            case 6:// 下右
                mWmParams.x = mScreenWidth - mFloatViewWidth;
                mWmParams.y = mScreenHeight - mFloatViewHeight;
                mIsRight = true;
                break;

            // Any other code docks left. In landscape (wider than tall) y is 20 dp from the top;
            // in portrait it is 120 dp above the middle, e.g. height 1920 at density 3 gives 960 −
            // 360 = 600.
            default:
                mWmParams.x = 0;
                if (mScreenWidth > mScreenHeight) {
                    mWmParams.y = DensityUtil.dip2px(mContext, 20);
                } else {
                    mWmParams.y = mScreenHeight / 2 - DensityUtil.dip2px(mContext, 120);
                }
                // 默认+调整下位置
                break;
        }
        if (update) {
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

    /**
     * Re-reads the visible size so that the right-docked x and later snapping use the new width,
     * then applies the params for both orientations.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Rect visibleRect = new Rect();
        mContext.getWindow().getDecorView().getGlobalVisibleRect(visibleRect);
        mScreenWidth = visibleRect.right - visibleRect.left;
        mScreenHeight = visibleRect.bottom - visibleRect.top;

        int oldX = mWmParams.x;
        int oldY = mWmParams.y;
        LogUtil.iT(TAG, "onConfigurationChanged oldX:" + oldX);
        LogUtil.iT(TAG, "onConfigurationChanged oldY:" + oldY);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
            case Configuration.ORIENTATION_LANDSCAPE:// 横屏
                // Only a right-docked view needs a new x, so it stays flush with the right edge of
                // the new width. y and a left-docked x are kept as they were.
                if (mIsRight) {
                    mWmParams.x = getRightFloatWidth();
                    mWmParams.y = oldY;
                } else {
                    mWmParams.x = oldX;
                    mWmParams.y = oldY;
                }
                LogUtil.iT(TAG, "onConfigurationChanged  mWmParams.x:" + mWmParams.x);
                LogUtil.iT(TAG, "onConfigurationChanged mWmParams.y:" + mWmParams.y);
                LogUtil.iT(TAG, "onConfigurationChanged mWmParams:" + mWmParams);
                break;
            default:
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(Context context) {
        // Inflates the layout, finds each child by resource name, hides the menu and disabled
        // entries, registers for unread counts and measures the root with unspecified specs to get
        // its natural size.
        mRootFloatView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "view_ac_float_view"), null);

        mFlFloatLogo = (FrameLayout) mRootFloatView.findViewById(ResUtil.getViewId(context, "pj_float_view"));
        mIvFloatLogo = (ImageView) mRootFloatView.findViewById(ResUtil.getViewId(context, "pj_float_view_icon_imageView"));
        mIvFloatLoader = (ImageView) mRootFloatView.findViewById(ResUtil.getViewId(context, "pj_float_view_icon_notify"));
        mLlFloatMenu = (LinearLayout) mRootFloatView.findViewById(ResUtil.getViewId(context, "ll_menu"));

        mTvAccount = (TextView) mRootFloatView.findViewById(ResUtil.getViewId(context, "tv_account"));
        mTvFeedback = (TextView) mRootFloatView.findViewById(ResUtil.getViewId(context, "tv_feedback"));

        mTvUserCenter = (TextView) mRootFloatView.findViewById(ResUtil.getViewId(context, "tv_user_center"));

        mViewRedDotLogo = mRootFloatView.findViewById(ResUtil.getViewId(context, "view_red_dot_logo"));

        mLlFloatMenu.setVisibility(View.GONE);
        mTvFeedback.setVisibility(mOpenService ? View.VISIBLE : View.GONE);
        mTvUserCenter.setVisibility(mOpenUserCenter ? View.VISIBLE : View.GONE);

        // mIsRight is still false here because initLocation has not run yet, so the logo starts
        // with FIT_START.
        setImageScaleType(mIsRight);
        LogUtil.iT(TAG, "addUnreadCountChangelisteners");
        // Each unread-count change is passed to refreshRedDot, which shows or hides the red dot.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(new QiYuUnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(final int count) {
                LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
                refreshRedDot(count);
            }
        }, true);
        // The measure runs after the menu is set GONE, so the stored size is taken with the menu
        // hidden.
        mRootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFloatViewWidth = mRootFloatView.getMeasuredWidth();
        mFloatViewHeight = mRootFloatView.getMeasuredHeight();
        return mRootFloatView;
    }

    private void initViewListener() {
        // The touch listener drives dragging and returns false, so the root's click listener below
        // still receives taps.
        mRootFloatView.setOnTouchListener(this);

        // 账号中心
        mTvAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(View.GONE);
                openAccountCenter();
            }
        });

        mTvUserCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(View.GONE);
                // Later logo images switch from the gift variants to the plain ones.
                mRedRock = false;
                openUserCenter();
            }
        });

        mTvFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // openFeedback acts only when mOpenService is set, the same flag that makes this
                // entry visible.
                openFeedback();
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });

        mRootFloatView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.iT(TAG, "mLlFloatMenu.getVisibility() == View.VISIBLE:" + (mLlFloatMenu.getVisibility() == View.VISIBLE));
                // A release after a drag can still register as a click; mDragging keeps that
                // release from toggling the menu.
                if (!mDragging) {
                    if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                        LogUtil.iT(TAG, "隐藏账号:" + "mFloatViewWidth:" + mFloatViewWidth);
                        mLlFloatMenu.setVisibility(View.GONE);

                    } else {
                        LogUtil.iT(TAG, "显示账号:" + "mFloatViewWidth:" + mFloatViewWidth);
                        mLlFloatMenu.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event first cancels the pending periodic hide, so the button does not fade
        // during a gesture.
        removeTimerTask();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        LogUtil.iT(TAG, "x：" + rawX);
        LogUtil.iT(TAG, "y:" + rawY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On down: record the grip offset, show the full opaque logo, clear the drag flag
                // and move the red dot back to its full-logo position.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                LogUtil.iT(TAG, "ACTION_DOWN mTouchStartX:" + mTouchStartX);
                LogUtil.iT(TAG, "ACTION_DOWN mTouchStartY:" + mTouchStartY);
                mIvFloatLogo.setImageResource(mRedRock ? ResUtil.getDrawableId(mContext, "image_float_gift_logo") : ResUtil.getDrawableId(mContext, "image_float_logo"));
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDragging = false;
                reductionRedDot();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                LogUtil.iT(TAG, "ACTION_MOVE mTouchStartX:" + mTouchStartX);
                LogUtil.iT(TAG, "ACTION_MOVE mTouchStartY:" + mTouchStartY);
                // A move counts once either axis differs from the down point by more than 2 px.
                if (Math.abs(mTouchStartX - x) > 2 || Math.abs(mTouchStartY - y) > 2) {
                    mDragging = true;
                    // The new window origin is the raw finger position minus the grip offset, e.g.
                    // raw x 500 with grip 40 gives x = 460.
                    mWmParams.x = (int) (rawX - mTouchStartX);
                    mWmParams.y = (int) (rawY - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearer side: with width 1080 and view width 120, x 600 (≥ 540) docks
                // right at 960, while x 300 docks left at 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mIsRight = true;
                    mWmParams.x = getRightFloatWidth();
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }

                // y is kept so the whole logo stays above the bottom edge. Negative y is clamped
                // to 0.
                if (mWmParams.y > mScreenHeight - mFlFloatLogo.getHeight()) {
                    // e.g. a screen height of 1920 and a logo height of 150 cap y at 1770.
                    mWmParams.y = mScreenHeight - mFlFloatLogo.getHeight();
                }
                if (mWmParams.y < 0) {
                    mWmParams.y = 0;
                }
                LogUtil.iT(TAG, "ACTION_UP mWmParams.x:" + mWmParams.x);
                LogUtil.iT(TAG, "ACTION_UP mWmParams.y:" + mWmParams.y);
                mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, mRedRock ? "image_float_gift_logo" : "image_float_logo"));
                refreshFloatMenu(mIsRight);
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);

                mTouchStartX = mTouchStartY = 0;
                // floatAnimation repeats the logo, opacity and hide-timer steps and also starts
                // the 2 s loading animation.
                floatAnimation();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 缩减红点的margin
     */
    private void reductionRedDot() {
        // Puts the red dot back at the right of the full logo with a 5 dp right margin, replacing
        // the centered placement used in the half-hidden state.
        FrameLayout.LayoutParams unreadParams = (FrameLayout.LayoutParams) mViewRedDotLogo.getLayoutParams();
        unreadParams.gravity = Gravity.RIGHT;
        unreadParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
        mViewRedDotLogo.setLayoutParams(unreadParams);
    }

    private void removeTimerTask() {
        // Cancels only the periodic hide task; the Timer and any pending 2 s animation task keep
        // running.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void removeFloatView() {
        try {
            // A failure to remove the view is printed and ignored so that destroy can continue.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Hides the view and queues HIDE_LOGO, which changes the images only if timerForHide armed
        // mCanHide earlier, then drops the periodic task.
        setVisibility(View.GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    /**
     * 显示
     */
    public void show() {
        // Acts only when the view is not already visible, so repeated calls do not restart the
        // animation.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            LogUtil.iT(TAG, "show:");
            floatAnimation();
        }
    }

    private void floatAnimation() {
        // Restores the full opaque logo, re-arms the hide timer and resets the red dot. It then
        // plays a two-second animation: frames in the logo itself when the user center is on,
        // otherwise the rotating loader overlay.
        if (unAbleUpdateView()) {
            return;
        }
        // 切换在半隐藏状态下的显示 logo
        mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, mRedRock ? "image_float_gift_logo" : "image_float_logo"));
        mWmParams.alpha = 1f;

        LogUtil.iT(TAG, "floatAnimation mWmParams:" + mWmParams);
        mWindowManager.updateViewLayout(this, mWmParams);
        timerForHide();
        reductionRedDot();

        mShowLoader = false;
        LogUtil.iT(TAG, "openUserCenter:" + mOpenUserCenter);
        if (mOpenUserCenter) {
            // The loader becomes INVISIBLE and keeps its space while the logo drawable animates.
            mIvFloatLoader.setVisibility(View.INVISIBLE);
            mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, mRedRock ? "float_gift" : "float_view"));
            // getDrawable() 实际上为 AnimationDrawable
            AnimationDrawable drawable = (AnimationDrawable) mIvFloatLogo.getDrawable();
            drawable.start();
        } else {
            // 加载logo 旋转动画
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "ac_loading_anim"));
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            mIvFloatLoader.startAnimation(operatingAnim);
        }
        // 2秒之后取消（删除）动画
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
            }
        }, 2000);
    }

    /**
     * When the layout changes, the width is re-read and a right-docked view is moved flush to the
     * right edge, e.g. width 150 on a 1080 screen gives x = 930. The first changed layout also
     * reruns initLocation with the real size and applies the result.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtil.iT(TAG, "onLayout isFirst.get()：" + isFirst.get() + " changed:" + changed + "," + "left:" + left + "," + "top:"
                + top + "," + "right:" + right + "," + "bottom:" + bottom);
        if (changed) {
            // 布局变化（如横竖屏切换）后重新拿到当前浮标view 的宽
            mFloatViewWidth = getWidth();
            if (mIsRight) {
                mWmParams.x = getRightFloatWidth();
                mWindowManager.updateViewLayout(this, mWmParams);
            }
        }
        if (!isFirst.get() && changed) {
            isFirst.set(true);
            initLocation(true);
        }
    }

    private void timerForHide() {

        // Arms mCanHide and replaces the periodic task with a new one, because a cancelled
        // TimerTask cannot be scheduled again. The new task first fires after 6 s and then every 3
        // s.
        mCanHide = true;

        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * 刷新悬浮框状态
     */
    private void refreshFloatMenu(boolean isRight) {
        // Aligns the logo and its container to the docked side and sets menu margins so that a 52
        // dp gap sits at the docked edge. On the left the gap is always the account entry's left
        // margin. On the right it goes to feedback if enabled, else to user center if enabled,
        // else to the account entry.
        LogUtil.iT(TAG, "right:" + isRight);
        setImageScaleType(isRight);
        if (isRight) {
            FrameLayout.LayoutParams llpFloatLogo = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            llpFloatLogo.setMargins(0, 0, 0, 0);
            llpFloatLogo.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(llpFloatLogo);

            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            llp.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(llp);

            int zeroPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources().getDisplayMetrics());
            // 52 dp is 156 px at density 3; 0 dp is 0 px at any density.
            int edgeMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            accountParams.rightMargin = (mOpenService || mOpenUserCenter) ? zeroPx : edgeMarginPx;
            accountParams.leftMargin = zeroPx;
            mTvAccount.setLayoutParams(accountParams);

            if (mOpenService) {
                LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) mTvFeedback
                        .getLayoutParams();
                feedbackParams.rightMargin = edgeMarginPx;
                feedbackParams.leftMargin = zeroPx;
                mTvFeedback.setLayoutParams(feedbackParams);
            } else if (mOpenUserCenter) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvUserCenter.getLayoutParams();
                params.rightMargin = edgeMarginPx;
                params.leftMargin = zeroPx;
                mTvUserCenter.setLayoutParams(params);
            }

        } else {
            FrameLayout.LayoutParams llpFloatLogo = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            llpFloatLogo.setMargins(0, 0, 0, 0);
            llpFloatLogo.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(llpFloatLogo);

            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            llp.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(llp);

            int zeroPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources().getDisplayMetrics());
            int edgeMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            accountParams.rightMargin = zeroPx;
            accountParams.leftMargin = edgeMarginPx;
            mTvAccount.setLayoutParams(accountParams);

            if (mOpenService) {
                LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) mTvFeedback
                        .getLayoutParams();
                feedbackParams.rightMargin = zeroPx;
                feedbackParams.leftMargin = zeroPx;
                mTvFeedback.setLayoutParams(feedbackParams);
            } else if (mOpenUserCenter) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvUserCenter.getLayoutParams();
                params.rightMargin = zeroPx;
                params.leftMargin = zeroPx;
                mTvUserCenter.setLayoutParams(params);
            }
        }
    }

    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension by name and returns 0 when no such
        // resource is found (id 0).
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void refreshRedDot(int unreadCount) {
        // Repeats of the last count are skipped; because preCount starts at 0, a first count of 0
        // leaves the dot as the layout set it. Counts of zero or less hide the dot with INVISIBLE,
        // which keeps its space.
        if (unreadCount == preCount) {
            return;
        }
        if (unreadCount > 0) {
            mViewRedDotLogo.setVisibility(View.VISIBLE);
        } else {
            mViewRedDotLogo.setVisibility(View.INVISIBLE);
        }
        preCount = unreadCount;
    }

    private void openAccountCenter() {
        AccountCenterDialog.showDialog(mContext);
    }

    private void openFeedback() {
        if (mOpenService) {
            LoginFlowManager.getInstance().showService(mContext);
        }
    }

    private void openUserCenter() {
    }

    public void destroy() {
        // Order: hide, detach the window, drop the periodic task, cancel the whole Timer (which
        // also discards the pending 2 s task), then remove queued handler messages, including the
        // HIDE_LOGO that hide() posted if it has not run yet. mTimer is then null, so nothing may
        // schedule on it afterwards.
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
            mTimerHandler.removeMessages(HANDLER_TYPE_CANCEL_ANIM);
        } catch (Exception e) {
        }
    }

    /**
     * 切换浮标旋转和切换图片时的图片缩放
     */
    private void setImageScaleType(boolean isRight) {
        // FIT_END pins the image to the right of the ImageView and FIT_START to the left, matching
        // the docked edge; the call does nothing before the logo view is found.
        if (mIvFloatLogo != null) {
            mIvFloatLogo.setScaleType(isRight ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        }
    }

    /**
     * The x that puts the view's right edge on the screen's right edge, e.g. 1080 − 120 = 960,
     * using whichever width is stored at the time (measured or laid out).
     */
    private int getRightFloatWidth() {
        return mScreenWidth - mFloatViewWidth;
    }


}
