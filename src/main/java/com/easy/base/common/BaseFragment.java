/*
 * Base fragment that inflates its layout once and reuses that view across view re-creation. It
 * defers visible-only loading until the fragment is both created and shown, wires a UI status
 * controller whose retry and status callbacks rerun initData, and supplies toast and
 * progress-dialog helpers through IBaseFragmentView.
 */
package com.easy.base.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easy.base.R;
import com.easy.base.widget.SingleToast;
import com.easy.base.widget.progress.KProgressHUD;
import com.easy.uistatus.UiStatusController;
import com.socks.library.KLog;
import com.trello.rxlifecycle4.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements IBaseFragmentView {


    KProgressHUD progressBar;

    protected View mRootView;

    protected boolean isVisible = false;
    protected boolean isInitView = false;
    /**
     * Cleared only after initVisibleData has run, so that hook fires at most once per instance.
     */
    protected boolean isFirstLoad = true; // 是否第一次加载

    protected UiStatusController mUiStatusController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On re-creation the cached view is detached from its old parent before being returned,
        // because a view with a parent cannot be added to the new container. initView and initData
        // are not rerun in this case.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            return mRootView;
        }else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            isInitView = true;
            initView();
            initData();
            // This call covers the case where setUserVisibleHint(true) arrived before the view
            // existed. With visibility already true and the view now initialized, the first load
            // happens here.
            lazyLoadData();
            return mRootView;
        }

    }

    protected abstract int getLayoutId();
    /**
     * Binds the status controller to the given view, and registers status codes 2, 3 and 4 and the
     * retry button so that each reloads through initData. Failures are printed and the controller
     * may stay null.
     */
    protected void initUiStatus(View view){
        try {
            //状态框：
            mUiStatusController = UiStatusController.get().bind(view);
            mUiStatusController.setListener(2, (data, controller, targetView) -> {
                initData();
            });

            mUiStatusController.setOnCompatRetryListener((code, data, controller, targetView) -> {
                //监听重试按钮监听
                initData();
            });

            mUiStatusController.setListener(3, (data, controller, targetView) -> {
                initData();
            });
            mUiStatusController.setListener(4, (data, controller, targetView) -> {
                initData();
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Switches to status 6. If initUiStatus never ran, the null controller throws and the empty
     * catch makes this a no-op.
     */
    public void bindBaseView(){
        try{
            mUiStatusController.changeUiStatusIgnore(6);
        }catch (Exception e){
        }
    }

    public void bindUiStatus(int state){
        try {
            mUiStatusController.changeUiStatusIgnore(state);
        }catch (Exception e){
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void initVisibleData() {
        // 首次加载且可见时调用，子类按需重写
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        KLog.i("isVisibleToUser " + isVisibleToUser + "   " + this.getClass().getSimpleName());
        // isVisible starts false, so a fragment that never receives true here never gets
        // initVisibleData.
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoadData();
        } else isVisible = false;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called from both onCreateView and setUserVisibleHint, so whichever of the two happens second
     * triggers the load. For example, with hint true first, isInitView is false and nothing loads;
     * onCreateView then sets isInitView, both flags hold, initVisibleData runs and isFirstLoad
     * becomes false.
     */
    private void lazyLoadData() {
        if (isFirstLoad) {
            KLog.i("第一次加载  isInitView  " + isInitView + "  isVisible  " + isVisible + "   " + this.getClass().getSimpleName());
            if (isVisible && isInitView) {
                initVisibleData();
            }
        } else {
            KLog.i("不是第一次加载 isInitView  " + isInitView + "  isVisible  " + isVisible + "   " + this.getClass().getSimpleName());
        }

        if (isFirstLoad && isVisible && isInitView) {
            KLog.i("完成数据第一次加载" + "   " + this.getClass().getSimpleName());
            isFirstLoad = false;
        } else {
            KLog.i("不加载" + "   " + this.getClass().getSimpleName());
        }

    }

    @Override
    public void toast(String msg) {
        SingleToast.getSingleInstance().showButtomToast(msg);
    }

    @Override
    public void toast(int resId) {
        SingleToast.getSingleInstance().showButtomToast(resId);
    }

    @Override
    public void showProgress() {
        try {
            // The dialog is built once and reused on later calls.
            if (progressBar == null) {
                progressBar = KProgressHUD.create(getContext())
                        .setLabel(getResources().getString(R.string.default_progress_text))
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }
            // Skips a second show while the dialog is visible, and skips showing over an activity
            // that is finishing. A detached fragment's null activity throws here, and the catch
            // swallows it.
            if (!progressBar.isShowing() && !getActivity().isFinishing()) {
                progressBar.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing when the fragment is destroyed.
        hideProgress();
    }

    @Override
    public void hideProgress() {
        // Does nothing when showProgress was never called or the dialog is already hidden.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }
}
