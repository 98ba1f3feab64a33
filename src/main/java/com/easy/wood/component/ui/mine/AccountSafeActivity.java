/*
 * Account security screen with three actions: asking for account cancellation with a chosen
 * reason, opening the permission list, and binding WeChat. WeChat binding runs as a chain. An
 * OAuth request goes through the WeChat SDK, and an event carrying the auth code comes back
 * through EventBus. Then comes a token exchange and a profile fetch, and finally a bind request
 * whose reply updates the cached user. Whether WeChat counts as bound is read from the cached
 * user's unionId.
 */
package com.easy.wood.component.ui.mine;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.BaseEvent;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ACache;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.WoodApp;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.ResponseWx;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.helper.WxCallBack;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.JAnalyticsUtils;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/AccountSafeActivity")
public class AccountSafeActivity extends MBaseActivity {
    /**
     * Cancellation reasons come from a string array resource and are handed to the logout dialog
     * as a list.
     */
    @BindArray(R.array.logout_reason)
    String[] reasons;
    @BindView(R.id.bind_status)
    TextView tvBindStatus;
    /**
     * WeChat API handle, created in loadBaseData only when the cached user has no unionId.
     */
    private IWXAPI api;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_account_safe);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.account_safe_title));
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // An empty unionId shows "not bound" and is the only case that creates the API. Only that
        // same state lets bindWx be reached from click.
        if (TextUtils.isEmpty(UserInfoManager.getUser().unionId)) {
            api = WXAPIFactory.createWXAPI(WoodApp.getInstance(), "YOUR_WX_APP_ID");
            tvBindStatus.setText("未绑定");
        } else {
            tvBindStatus.setText("已绑定");
        }
        bindBaseView();
    }

    /**
     * A single handler serves all three rows and dispatches on the clicked view's id.
     */
    @OnClick({R.id.linear_logout, R.id.linear_permission, R.id.linear_bind_wx})
    void click(View view) {
        if (view.getId() == R.id.linear_logout) {
            MyCommonDialogs.showLogoutDialog(this, Arrays.asList(reasons), new MyCommonDialogs.SimpleCallback2() {
                @Override
                public void onConfirmClick(Dialog dialog, String reason) {
                    applyLogout(reason);
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (view.getId() == R.id.linear_permission) {
            ARouter.getInstance().build("/main/PermissionListActivity").navigation();
        } else if (view.getId() == R.id.linear_bind_wx) {
            // Binding requires a logged-in user; otherwise this handler does nothing more.
            if (!ActivityStartUtils.isLogin()) {
                return;
            }
            if (TextUtils.isEmpty(UserInfoManager.getUser().unionId)) {
                bindWx();
            } else {
                toast("已绑定");
            }
        }
    }

    void bindWx() {
        // Progress is shown only while the activity isn't finishing, but the auth request is sent
        // either way.
        if (!isFinishing()) {
            showProgress();
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile access, which the later profile call relies
        // on for unionid, nickname, avatar and sex. state is a fixed tag that WeChat echoes back.
        req.scope = "snsapi_userinfo";
        req.state = "iwood_android";
        api.sendReq(req);
    }

    /**
     * Receives the WeChat auth result. Status 0 passes its code on to the token exchange, and any
     * other status hides progress and reports the failure.
     */
    @Subscribe
    public void onEventCallBack(BaseEvent.WxLoginEvent event) {
        String code = event.getCode();
        if (event.getStatus() == 0) {
            getAccessToken(code);
        } else {
            hideProgress();
            toast("授权失败");
        }
    }


    /**
     * Exchanges the auth code for an openid and access token. A null reply or an empty openid
     * counts as failed authorisation.
     */
    void getAccessToken(String accessCode) {
        MainHttpUtil.getAccessToken(accessCode, new WxCallBack() {
            @Override
            public void onSuccess(int code, String msg, ResponseWx wx) {
                if (wx != null && !TextUtils.isEmpty(wx.openid)) {
                    getWeChatInfo(wx.openid, wx.access_token);
                } else {
                    hideProgress();
                    toast("授权失败");
                }
            }
        });
    }

    private void getWeChatInfo(String openId, String access_token) {
        MainHttpUtil.getWeChatInfo(openId, access_token, new WxCallBack() {
            @Override
            public void onSuccess(int code, String msg, ResponseWx wx) {
                // Goes on to bind only when the profile reply has a non-empty openid and code 0.
                if (wx != null && !TextUtils.isEmpty(wx.openid)) {
                    if (code == 0) {
                        bindWeChat(UserInfoManager.getUser().id, wx.unionid, wx.nickname, wx.headimgurl, wx.sex);
                    }
                } else {
                    hideProgress();
                    toast("授权失败");
                }
            }
        });

    }

    /**
     * Sends the WeChat profile fields together with the current user's id. Code 0 updates the
     * cached user, any other code toasts the server message, and progress is hidden after the
     * reply and on error.
     */
    private void bindWeChat(String userId, String unionId, String nickName, String headImg, String sex) {
        Map<String, String> params = new HashMap<>(16);
        params.put("unionid", unionId);
        params.put("nickname", nickName);
        params.put("headimgurl", headImg);
        params.put("sex", sex);
        params.put("userId", userId);
        KLog.e(GsonUtils.getInstance().toJson(params));
        MainHttpUtil.bindWechat(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code == 0) {
                    loginSuccess(entity);
                } else {
                    toast(msg);
                }
                hideProgress();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
            }
        });
    }

    /**
     * The bind reply supplies a new token and expiry. unionId is overwritten only when the reply
     * carries a non-empty one, so a missing value never clears it. The token is also saved through
     * ActivityStartUtils, a login event is reported, and updateUser stores the changed user.
     */
    void loginSuccess(IWoodEntity entity) {
        toast("已绑定");
        tvBindStatus.setText("已绑定");
        //保存信息
        User user = UserInfoManager.getUser();
        user.token = entity.token;
        user.expire = entity.expire;
        if (entity.wx != null && !TextUtils.isEmpty(entity.wx.unionId)) {
            user.unionId = entity.wx.unionId;
        }
        ActivityStartUtils.saveUserToken(entity.token, entity.expire);
        JAnalyticsUtils.onLoginEvent(this, "登录", true, null);
        UserInfoManager.updateUser(user);
    }

    /**
     * Requests cancellation with the current user id and the chosen reason. Code 0 goes to
     * logoutSuccess and any other code toasts the message. On error, progress is hidden and the
     * error message is shown.
     */
    void applyLogout(String reason) {
        Map<String, String> params = new HashMap<>(16);
        params.put("userId", UserInfoManager.getUser().id);
        params.put("reason", reason);
        showProgress();
        MainHttpUtil.logout(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                hideProgress();
                if (code == 0) {
                    logoutSuccess(entity);
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
                toast(msg);
            }
        });
    }

    /**
     * Cancellation is only requested and awaits review. Even so, the local user and the cached
     * "token" entry are cleared and UpdateLoginInfo(null) is posted. SettingActivity is then
     * removed from the activity stack before this screen finishes.
     */
    void logoutSuccess(IWoodEntity entity) {
        toast("申请注销成功，请等待审核");
        UserInfoManager.clearUser();
        ACache.get().remove("token");
        EventBus.getDefault().post(new UpdateLoginInfo(null));
        ActivityTack.getInstanse().removeActivityByClass(SettingActivity.class);
        finish();
    }
}
