/*
 * Shows the user's profile: a nickname masked by FixValues.turn2Star, a head image and three
 * counters. Every onResume re-checks login. When logged in, it fills the name and image from
 * UserInfoManager and fetches the counts through userData. When logged out, it shows the default
 * name, the default head image and zero counts. Six rows route through clickTitle, each acting
 * only when ActivityStartUtils.isLogin returns true.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.BaseFragment;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.event.HomeEvent;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.ui.MainActivity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.easy.wood.tools.WUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment {

    Context mContext;
    /**
     * Status-bar height in pixels from onAttach. A value of 0 makes initStatusBar use 25 dp
     * instead.
     */
    int statusHeight = 0;

    @BindView(R.id.head) CircleImageView head;
    @BindView(R.id.fragment_nickname) TextView nickname;
    @BindView(R.id.fragment_verify) TextView verifyStatus;
    @BindView(R.id.fragment_discern_count) TextView discernCount;
    @BindView(R.id.fragment_identify_count) TextView identifyCount;
    @BindView(R.id.fragment_collection_count) TextView collectionCount;
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_status_bar) View mStatusView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
        statusHeight =  WUtils.getStatusBarHeight(mContext);
    }

    public static BaseFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        initStatusBar();
        init();
    }

    /**
     * Left empty because onResume does the loading, which also refreshes the screen after a login
     * or logout elsewhere.
     */
    @Override
    protected void initData() {}

    @Override
    public void onResume() {
        super.onResume();
        initUserStatus();
    }

    /**
     * Sets the spacer's height to the status bar. The LinearLayout params assume the spacer's
     * parent is a LinearLayout.
     */
    private void initStatusBar() {
        if (statusHeight == 0) {
            statusHeight = ScreenUtil.dip2px(mContext,25);
        }
        mStatusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusHeight));
    }

    private void init(){
        initUiStatus(mRefreshLayout);
    }

    /**
     * All six bound ids land here. Every branch is guarded by ActivityStartUtils.isLogin, and what
     * happens when that returns false is decided inside that call. The message row posts a
     * HomeEvent carrying the message tag rather than opening a screen; the other rows navigate
     * through ARouter paths.
     */
    @OnClick({R.id.mine_user_data,R.id.mine_message,R.id.mine_setting,
            R.id.fragment_my_discern,R.id.fragment_my_collection,R.id.fragment_my_identify})
    void clickTitle(View v){
        if(v.getId() == R.id.mine_message){
            if(ActivityStartUtils.isLogin()){
                EventBus.getDefault().post(new HomeEvent(MainActivity.MESSAGE_FRAGMENT_TAG));
            }
        } else if(v.getId() == R.id.mine_setting){
            if(ActivityStartUtils.isLogin()){
                ARouter.getInstance().build("/main/SettingActivity").navigation();
            }
        } else if(v.getId() == R.id.fragment_my_discern){
            if(ActivityStartUtils.isLogin()){
                ARouter.getInstance().build("/main/MyDiscernActivity").navigation();
            }
        } else if(v.getId() == R.id.fragment_my_collection){
            if(ActivityStartUtils.isLogin()){
                ARouter.getInstance().build("/main/MyCollectionActivity").navigation();
            }
        } else if(v.getId() == R.id.fragment_my_identify){
            if(ActivityStartUtils.isLogin()){
                ARouter.getInstance().build("/main/MyIdentifyActivity").navigation();
            }
        } else if(v.getId() == R.id.mine_user_data){
            if(ActivityStartUtils.isLogin()){
                ARouter.getInstance().build("/main/PersonalInfoActivity").navigation();
            }
        }
    }

    /**
     * For a logged-in user, the login view is drawn at once and the counters are filled when the
     * request returns. For a logged-out user, no request is made and bindBaseView is called
     * directly.
     */
    void initUserStatus() {
        if (UserInfoManager.isLogin()) {
            bindLoginView();
            loadUserData();
        } else {
            bindLogoutView();
            bindBaseView();
        }
    }

    void loadUserData() {
        MainHttpUtil.userData(new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {}.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                // Only code 0 uses the server values. Any other code, and any error, shows "0" in
                // all three counters, so stale numbers never stay after a failed reply.
                if (code == 0) {
                    identifyCount.setText(entity.identify);
                    discernCount.setText(entity.distinguish);
                    collectionCount.setText(entity.collect);
                } else {
                    identifyCount.setText("0");
                    discernCount.setText("0");
                    collectionCount.setText("0");
                }
                bindBaseView();
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                identifyCount.setText("0");
                discernCount.setText("0");
                collectionCount.setText("0");
                bindBaseView();
            }
        });
    }

    void bindLoginView() {
        // Both lines read the user again from UserInfoManager, so they expect a logged-in user,
        // which initUserStatus has just checked.
        nickname.setText(FixValues.turn2Star(UserInfoManager.getUser().username));
        // The verification label is blank in both the login and logout states.
        verifyStatus.setText("");

        WImageLoader.loadHeadImage(mContext, UserInfoManager.getUser().image, head);
    }

    /**
     * Resets every field that bindLoginView or loadUserData fills, so no previous user's data
     * stays visible after logout.
     */
    void bindLogoutView() {
        nickname.setText(mContext.getResources().getString(R.string.app_nickname));
        verifyStatus.setText("");

        WImageLoader.loadHeadImage(mContext, R.drawable.default_head, head);
        identifyCount.setText(R.string.zero);
        discernCount.setText(R.string.zero);
        collectionCount.setText(R.string.zero);
    }
}
