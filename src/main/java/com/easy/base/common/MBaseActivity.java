/*
 * Base screen for the app's activities. onCreate settles the screen orientation, inflates a shared
 * layout that has a title bar and a content container, and registers the activity with EventBus
 * and an activity stack before handing off to the subclass's initViews. Subclasses call
 * setAbContentView to put their own layout into the container; this also binds a
 * UiStatusController whose retry listeners all lead to loadBaseData. The class also provides title
 * bar setters, a reusable progress HUD, a CompositeDisposable for Rx subscriptions, keyboard
 * hiding on taps outside an EditText, and app directory helpers. onDestroy undoes the
 * registrations and clears the subscriptions.
 */
package com.easy.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.base.R;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.ScreenUtil;
import com.easy.base.util.StatusBarUtil;
import com.easy.base.widget.SingleToast;
import com.easy.base.widget.progress.KProgressHUD;
import com.easy.uistatus.UiStatusController;
import com.socks.library.KLog;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MBaseActivity extends RxFragmentActivity implements IBaseView {

    /**
     * Created in initBase, so it is usable from initViews and later; setAbContentView and
     * addRightView(int) depend on it.
     */
    protected LayoutInflater mInflater = null;

    //循环往复事件
    public CompositeDisposable mCompositeDisposable;

    /**
     * 主要区域view
     */
    protected View mContentView = null;

    /**
     * Stays null if setAbContentView was never called or binding failed; the bind* methods catch
     * the resulting exception.
     */
    protected UiStatusController mUiStatusController;

    /**
     * app栈管理类
     */
    ActivityTack activityTack = ActivityTack.getInstanse();

    /**
     * 加载进度
     */
    KProgressHUD progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 the platform rejects a fixed orientation for translucent or floating
        // activities, so such activities reset the orientation to unspecified instead of locking
        // it to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            //兼容Android O版本
            fixOrientation();
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must come before initTitleBar, whose findViewById lookups need the views of layout_base.
        setContentView(R.layout.layout_base);
        // Runs before initViews so that mInflater, the EventBus registration and the stack entry
        // already exist when the subclass builds its views.
        initBase();
        //循环往复事件初始化
        mCompositeDisposable = new CompositeDisposable();
        initStatusBar();
        initTitleBar();
        initViews();

    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same test as in onCreate, so any request from subclasses or framework code is dropped in
        // that case, while the portrait call in onCreate still passes because it is only made when
        // the test is false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            KLog.i("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    // 通过反射判断当前Activity是否为透明或浮动主题，Android O上此类Activity不设置屏幕方向
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable array through reflection and then asks the
            // hidden static ActivityInfo.isTranslucentOrFloating about the current theme; any
            // reflection failure leaves the result false.
            int [] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
            // Recycled after the check because the TypedArray is not used again.
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    // 通过反射将当前Activity的屏幕方向重置为未指定
    private boolean fixOrientation(){
        try {
            // Changes the screenOrientation of the activity's own ActivityInfo directly, which
            // avoids the setRequestedOrientation path; returns true only when the reflective write
            // succeeds.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo)field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called at the end of onCreate after the title bar and disposables are ready; subclasses
     * normally call setAbContentView here.
     */
    protected abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses initBase; the EventBus unregister is paired with the register done there.
        activityTack.removeActivity(MBaseActivity.this);
        EventBus.getDefault().unregister(this);
        // clear() disposes the subscriptions it holds but leaves the container usable, unlike
        // dispose().
        clearDisposable();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Holds the parameters of the most recent content view, which fill the container in both
     * directions.
     */
    protected LinearLayout.LayoutParams lp = null;

    /**
     * Needs container from initTitleBar and mInflater from initBase, so call it from initViews or
     * later; each call adds another view to the container and binds the status controller to the
     * newest content view.
     */
    public void setAbContentView(int resource) {
        mContentView = mInflater.inflate(resource, null);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        container.addView(mContentView);
        initUiStatus();
    }

    protected void initUiStatus() {
        try {
            // Each listener set here, and the compat retry listener as well, calls loadBaseData,
            // so overriding that one method handles reloading for every status; a failure is only
            // printed and leaves the controller unset.
            mUiStatusController = UiStatusController.get().bind(mContentView);
            mUiStatusController.setListener(2, (status, controller, view) -> {
                        loadBaseData();
                    }
            ).setOnCompatRetryListener((status, baseQuickAdapter, controller, view) -> {
                        loadBaseData();
                    }
            ).setListener(3, (status, controller, view) -> {
                        loadBaseData();
                    }
            ).setListener(4, (status, controller, view) -> {
                        loadBaseData();
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the bound controller to a fixed status and silently ignores any failure, including
     * an unbound controller.
     */
    public void bindBaseView() {
        try {
            mUiStatusController.changeUiStatusIgnore(6);
        } catch (Exception e) {
        }
    }


    public void bindNetErrView() {
        try {
            mUiStatusController.changeUiStatusIgnore(3);
        } catch (Exception e) {
        }
    }

    /**
     * Does the same as bindUiStatus: both pass the status to changeUiStatusIgnore and print any
     * failure.
     */
    public void bindUiStatusIgnore(int status){
        try {
            mUiStatusController.changeUiStatusIgnore(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindUiStatus(int status){
        try {
            mUiStatusController.changeUiStatusIgnore(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty hook that the status listeners call on retry; subclasses override it to reload data.
     */
    public void loadBaseData() {

    }

    @Override
    public void finish() {
        // The HUD is dismissed before the activity finishes so that no dialog is left showing.
        hideProgress();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is consumed and finishes the activity; repeated events
        // from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        StatusBarUtil.setColorForSwipeBack(this, this.getResources().getColor(R.color.main_color), 0);
        StatusBarUtil.StatusBarLightMode(this, false);
    }

    protected TextView rightTxt1 = null;
    protected TextView titleText = null;
    protected TextView titleTextRight = null;
    protected RelativeLayout mTitlebar = null;
    protected ImageView rightButton = null;
    protected ImageView logoView = null;
    protected LinearLayout container = null;
    protected LinearLayout rightLayout = null;
    protected View topline = null;
    /**
     * 初始化头部
     */
    private void initTitleBar() {
        titleText = findViewById(R.id.base_title);
        logoView = findViewById(R.id.base_back);
        rightLayout = findViewById(R.id.base_right);
        container = findViewById(R.id.container);
        mTitlebar = findViewById(R.id.base_title_bar);
        rightTxt1 = findViewById(R.id.base_right_1);
        titleTextRight = findViewById(R.id.base_right_word);
        rightButton = findViewById(R.id.base_right_button);
        topline = findViewById(R.id.base_line);
        // Wrap width, full height, margins of 5, 5, 6 and 5 dp, aligned right and centered
        // vertically; the same object is applied to rightLayout and reused for the children added
        // by addRightView.
        mLayoutParamsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        mLayoutParamsRight.setMargins(dip2px(5f), dip2px(5f), dip2px(6f), dip2px(5f));
        mLayoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayout.setLayoutParams(mLayoutParamsRight);
        // The back icon finishes the activity, which also hides any showing progress HUD.
        logoView.setOnClickListener(view -> finish());
    }


    private void initBase() {
        mInflater = LayoutInflater.from(MBaseActivity.this);
        // EventBus refuses to register a class without any @Subscribe method, so onEventMainThread
        // below must stay even though it is empty.
        EventBus.getDefault().register(this);
        activityTack.addActivity(MBaseActivity.this);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText.setText(titleText);
    }

    public void setTitleTextColor(int color) {
        // Takes a color resource id, not a color value, and resolves it through the resources.
        this.titleText.setTextColor(getResources().getColor(color));
    }


    public void setTitleText(int title) {
        titleText.setText(this.getString(title));
    }

    public void setTitleRightTextLittle(String title) {
        rightTxt1.setVisibility(View.VISIBLE);
        rightTxt1.setText(title);
    }

    public void setTitleRightText(String titleRight) {
        titleTextRight.setVisibility(View.VISIBLE);
        titleTextRight.setText(titleRight);
    }

    public void setTitleRightText(int titleRight) {
        titleTextRight.setVisibility(View.VISIBLE);
        titleTextRight.setText(this.getString(titleRight));
    }

    public void setRightButton(int resId) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(resId);
    }

    public ImageView getLogoView() {
        return logoView;
    }

    RelativeLayout.LayoutParams mLayoutParamsRight = null;

    public void addRightView(View view) {
        rightLayout.setVisibility(View.VISIBLE);
        // Adds the view with the shared right side parameters built in initTitleBar and makes the
        // container visible.
        rightLayout.addView(view, mLayoutParamsRight);
    }

    public void addRightView(View view, RelativeLayout.LayoutParams lp) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.addView(view, lp);
    }

    public void addRightView(int layoutResID) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.addView(mInflater.inflate(layoutResID, null),
                mLayoutParamsRight);
    }

    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    public void setLogoViewVisible() {
        logoView.setVisibility(View.VISIBLE);
    }

    public void setLogoViewGone() {
        logoView.setVisibility(View.GONE);
    }

    public void setTopLineGone() {
        topline.setVisibility(View.GONE);
    }

    public RelativeLayout getmTitlebar() {
        return mTitlebar;
    }

    public void setTitleBarVisiable(boolean isVisiable) {
        if (isVisiable) {
            mTitlebar.setVisibility(View.VISIBLE);
        } else {
            mTitlebar.setVisibility(View.GONE);
        }
    }


    /**
     * 消息事件的处理方法
     * 即事件处理方法，方法必需public
     * 参数一定要为BaseEvent或者自己需要的子对象
     */
    @Subscribe()
    public void onEventMainThread(BaseEvent baseEvent) {
    }


    public void showError(String msg) {
        toast(msg);
    }


    @Override
    public void toast(String message) {
        SingleToast.getSingleInstance().showButtomToast(message);
    }


    @Override
    public void toast(int message) {
        SingleToast.getSingleInstance().showButtomToast(getResources().getString(message));
    }

    protected int dip2px(float dpValue) {
        return ScreenUtil.dip2px(this, dpValue);
    }


    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Moves the task only if the caller allows non-root activities or this activity is the
        // task root; otherwise nothing moves and false is returned.
        if (nonRoot || isTaskRoot()) {
            return super.moveTaskToBack(nonRoot);
        } else {
            return false;
        }
    }

    /**
     * 按下时若点击在输入框以外的区域，则隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down the keyboard is hidden first and the normal dispatch runs; every other
        // action goes straight to the window and then to onTouchEvent.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(isShouldHideInput(v,ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if(getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    public  boolean isShouldHideInput(View v,MotionEvent event) {
        if(v != null && (v instanceof EditText)) {
            int[] leftTop = {0,0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict bounds: an EditText at (100,200) sized 300x50 covers x from 100 to 400 and y
            // from 200 to 250, so a tap at (150,220) keeps the keyboard while taps at (50,220) or
            // on the edge x=100 hide it.
            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }else {
                return true;
            }
        }
        // Keeps the keyboard when nothing has focus or the focused view is not an EditText.
        return false;
    }

    /**
     * 弹出进度对话框
     */
    public void showProgress(String message) {
        try {
            // One HUD is created on first use and reused later, with only its label updated; it is
            // not shown again if already visible or if the activity is finishing, and any error is
            // swallowed.
            if (progressBar == null){
                progressBar = KProgressHUD.create(this)
                        .setLabel(message)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }else {
                progressBar.setLabel(message);
            }
            if (!progressBar.isShowing() && !isFinishing()){
                progressBar.show();
            }
        } catch (Exception e) {}
    }

    @Override
    public void showProgress() {

        String defMessage = getResources().getString(R.string.default_progress_text);
        showProgress(defMessage);
    }

    @Override
    public void hideProgress() {

        // Safe to call before any showProgress, because a HUD that was never created is skipped.
        if (progressBar != null && progressBar.isShowing()){
            progressBar.dismiss();
        }
    }

    /**
     * 添加disposable
     */
    public void addDisposable(Disposable disposable) {
        // Recreates the container if it is null so that adding never fails on a missing container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 清理disposable
     */
    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }



    /************** 文件相关 ********************/
    protected void initDir() {
        // Builds the root directory plus images and log subdirectories beneath it, creating each
        // one only if it is missing.
        String fileRoot = getFileRoot(this);
        String imagePath = fileRoot + File.separator + "images";
        String logPath = fileRoot + File.separator + "log";
        File fileRootPath = new File(fileRoot);

        File imagesRootPath = new File(imagePath + File.separator);


        File logRootPath = new File(logPath + File.separator);

        if (!fileRootPath.exists()) {
            boolean flag = fileRootPath.mkdirs();
            KLog.e(fileRootPath.getAbsolutePath());
            KLog.e(flag);
        }


        if (!imagesRootPath.exists()) {
            boolean flag = imagesRootPath.mkdirs();
            KLog.e(imagesRootPath.getAbsolutePath());
            KLog.e(flag);
        }

        if (!logRootPath.exists()) {
            logRootPath.mkdirs();
        }
    }

    protected String getFileRoot(Context context) {
        String external = Environment.getExternalStorageState();
        // Uses the app-specific external files directory when storage is mounted and the directory
        // is available, otherwise the internal files directory.
        if (external.equals(Environment.MEDIA_MOUNTED)) {
            File extFile = context.getExternalFilesDir(null);
            if (extFile != null) {
                //目录第一级目录
                return extFile.getAbsolutePath();
            }
        }

        File cacheFile = context.getFilesDir();
        return cacheFile.getAbsolutePath();
    }


}
