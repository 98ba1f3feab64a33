/*
 * Login screen with two routes into an account: phone number plus password, or WeChat
 * authorization. Both routes end in loginSuccess, which stores the token and user, posts
 * UpdateLoginInfo and closes the screen. initViews must run first, in this order: it binds the
 * views, wires input validation and a throttled submit, then creates the WeChat API. The WeChat
 * route is a chain of asynchronous steps. loginByWeChat sends an auth request, and an EventBus
 * WxLoginEvent returns the code to onEventCallBack. getAccessToken, getWeChatInfo and
 * noticeServerLoginByWx then call the server in turn, and if no account is linked the user is sent
 * to bind a phone. Each of these calls passes its data to the next, and each hides the progress
 * indicator when the chain fails or finishes.
 */
package com.easy.wood.component.ui.account;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.ConstantValues;
import com.easy.base.common.BaseEvent;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.GsonUtils;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.WoodApp;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.ResponseWx;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.helper.WxCallBack;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.JAnalyticsUtils;
import com.easy.wood.tools.JPlugUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页面
 */

@Route(path = "/account/LoginActivity")
public class LoginActivity extends MBaseActivity {

    @BindView(R.id.login_agreement)
    TextView mTxtAgreement;

    @BindView(R.id.cb_login_agreement)
    CheckBox mCheckBox;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_account)
    EditText etAccount;

    @BindView(R.id.login_submit)
    TextView tvSubmit;

    /**
     * device1 and device2 are hidden together in loadBaseData when
     * ConstantValues.isDiscernDevice() returns true.
     */
    @BindView(R.id.device1)
    LinearLayout device1;

    @BindView(R.id.device2)
    LinearLayout device2;

    /**
     * Created in loadBaseData; loginByWeChat dereferences it, so a WeChat login before initViews
     * has run would fail.
     */
    private IWXAPI api;

    @Override
    protected void initViews() {
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in the window's decor view.
        setAbContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTopLineGone();
        // setSubmitClick subscribes to the bound EditTexts and button, so it must come after bind.
        setSubmitClick();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(WoodApp.getInstance(), "YOUR_WX_APP_ID");

        // Html.fromHtml turns markup in the string resource into styled text; tapping this view
        // opens the agreement through click.
        mTxtAgreement.setText(Html.fromHtml(getResources().getString(R.string.login_agreement)));

        if (ConstantValues.isDiscernDevice()) {
            device1.setVisibility(View.GONE);
            device2.setVisibility(View.GONE);
        }
    }

    /**
     * Every id listed here reaches this one method through the binding class, so the branches
     * below decide the action by comparing view ids.
     */
    @OnClick({R.id.login_agreement, R.id.register_now, R.id.forget_password, R.id.login_by_iwood, R.id.login_by_wx})
    void click(View v) {
        if (v.getId() == R.id.login_agreement) {
            toReadAgreement();
        } else if (v.getId() == R.id.register_now) {
            ARouter.getInstance().build("/account/RegisterActivity").navigation();
        } else if (v.getId() == R.id.forget_password) {
            ARouter.getInstance().build("/account/ForgetActivity").navigation();
        } else if (v.getId() == R.id.login_by_iwood) {
            ARouter.getInstance().build("/account/LoginByiWoodActivity").navigation();
        } else if (v.getId() == R.id.login_by_wx) {
            // WeChat login, like password login, is refused with a toast until the agreement
            // checkbox is ticked.
            if (mCheckBox.isChecked()) {
                loginByWeChat();
            } else {
                toast(getResources().getString(R.string.please_read_private_rule));
            }
        }
    }

    /**
     * Returns true only when account is non-empty, password has at least 6 characters and
     * StringUtils.isMobileNo accepts account; for example, a password of "12345" returns false
     * whatever the account is.
     */
    boolean checkInput(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            return false;
        }

        return StringUtils.isMobileNo(account);
    }

    private void setSubmitClick() {
        try {
            // RxTextView.textChanges emits the current text on subscription, so combineLatest
            // produces a result at once. The button's enabled state is then recomputed on every
            // edit of either field.
            addDisposable(Observable.combineLatest(RxTextView.textChanges(etAccount), RxTextView.textChanges(etPassword), (account, password) -> {
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    return false;
                }
                return checkInput(String.valueOf(account), String.valueOf(password));
            }).subscribe(aBoolean -> tvSubmit.setEnabled(aBoolean)));
        } catch (Exception e) {
            tvSubmit.setEnabled(true);
        }

        // throttleFirst lets the first tap through and drops further taps for 2 seconds; taps at
        // 0s, 1s and 2.5s produce logins at 0s and 2.5s only.
        addDisposable(RxView.clicks(tvSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> {
            KLog.i("登录页面wx-submit");
            if (mCheckBox.isChecked()) {
                QLog.i("login by password");
                login();
            } else {
                toast(getResources().getString(R.string.please_read_private_rule));
            }
        }));
    }

    void login() {
        // The values sent are trimmed, while the enable check above sees the untrimmed text.
        doNext(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
    }

    void doNext(String account, String pwd) {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("mobile", account);
        paramsMap.put("password", pwd);
        // The progress shown here is hidden in both onSuccess and onError.
        showProgress();
        MainHttpUtil.login(paramsMap, new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the generic type JsonBean<IWoodEntity> at
                // runtime, so the callback can parse the wrapped response.
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                hideProgress();
                // A code of 0 means the server accepted the credentials; any other code shows the
                // server's message.
                if (code == 0) {
                    loginSuccess(info);
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
                toast(error);
            }
        });
    }

    void loginByWeChat() {

        // Showing a dialog on a finishing activity is avoided; the auth request is still sent.
        if (!isFinishing()) {
            showProgress();
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "iwood_android";
        // The result arrives asynchronously through onEventCallBack, so the progress indicator
        // stays up until a later step hides it.
        api.sendReq(req);
        QLog.i("start authing for wechat");
    }

    @Subscribe
    public void onEventCallBack(BaseEvent.WxLoginEvent event) {
        String code = event.getCode();
        // Status 0 means the user granted access; the returned code is then exchanged for an
        // access token.
        if (event.getStatus() == 0) {
            getAccessToken(code);
            QLog.i("auth for wechat success");
        } else {
            hideProgress();
            toast("授权失败");
            QLog.i("auth for wechat failed");
        }
    }

    void getAccessToken(String code) {
        MainHttpUtil.getAccessToken(code, new WxCallBack() {
            @Override
            public void onSuccess(int code, String msg, ResponseWx info) {
                // A missing response or empty openid is treated as failure. On success the
                // progress stays up while getWeChatInfo runs.
                if (info == null || TextUtils.isEmpty(info.openid)) {
                    hideProgress();
                    toast("授权登录失败");
                } else {
                    getWeChatInfo(info.openid, info.access_token);
                }
            }
        });
    }

    /**
     * 获取微信的个人信息
     */
    private void getWeChatInfo(String openId, String accessToken) {
        MainHttpUtil.getWeChatInfo(openId, accessToken, new WxCallBack() {
            @Override
            public void onSuccess(int code, String msg, ResponseWx info) {
                // Same failure rule as getAccessToken: a null response or empty openid ends the
                // flow here.
                if (info == null || TextUtils.isEmpty(info.openid)) {
                    hideProgress();
                    toast("授权登录失败");
                } else {
                    QLog.i("get wechat user info" + GsonUtils.getInstance().toJson(info));
                    noticeServerLoginByWx(info.openid, info.unionid, info.nickname, info.headimgurl, info.sex);
                }
            }
        });
    }

    /**
     * Sends the WeChat profile to the server, which replies with a logged-in entity if the WeChat
     * account is already linked.
     */
    private void noticeServerLoginByWx(String openid, String unionid, String nickname, String headimgurl, String sex) {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("openid", openid);
        paramsMap.put("unionId", unionid);
        paramsMap.put("nickname", nickname);
        paramsMap.put("headimgurl", headimgurl);
        paramsMap.put("sex", sex);
        KLog.e(GsonUtils.getInstance().toJson(paramsMap));
        MainHttpUtil.checkWxByLogin(paramsMap, new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                if (code == 0) {
                    // Code 0 with no entity means no linked account. The profile is forwarded so
                    // that the binding screen can finish registration.
                    if (info == null) {
                        //转手机页面绑定
                        ARouter.getInstance().build("/account/BindWeChatActivity")
                                .withString("openid", openid)
                                .withString("unionid", unionid)
                                .withString("nickname", nickname)
                                .withString("headimgurl", headimgurl)
                                .withString("sex", sex)
                                .navigation();

                    } else {
                        loginSuccess(info);
                    }
                }
                // Reached for every code, so the progress is hidden even when a non-zero code
                // produces no toast or navigation.
                hideProgress();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
            }
        });
    }

    /**
     * data.user must be non-null, since it is dereferenced at once. The token and expiry from the
     * response are copied onto the user object before it is stored.
     */
    void loginSuccess(IWoodEntity data) {
        toast("登录成功");
        User user = data.user;
        user.token = data.token;
        user.expire = data.expire;
        // The unionId is taken from the wx section only when present and non-empty; otherwise the
        // user keeps its own value.
        if (data.wx != null && !TextUtils.isEmpty(data.wx.unionId)) {
            user.unionId = data.wx.unionId;
        }
        QLog.i("login success " + data.user.mobile);

        JAnalyticsUtils.onLoginEvent(LoginActivity.this, "登录", true, null);

        // Uses the user id as both push tag and alias, so that notifications can target this
        // account.
        JPlugUtil.setTagAndAlias(data.user.id);
        QLog.i("jpush tag and alias ==>" + data.user.id);
        KLog.e("jpush tag and alias ==>" + data.user.id);

        // The token is saved and the user updated before the event is posted, so subscribers that
        // read stored login state see the new values.
        ActivityStartUtils.saveUserToken(data.token, data.expire);
        UserInfoManager.updateUser(user);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        finish();
        KLog.e(data.user.toString());
    }

    /**
     * Stores a fixed local user without any network call or token, then notifies and closes in the
     * same way as loginSuccess.
     */
    void saveOnLocal() {
        User user = new User();
        user.username = "测试账号";
        user.password = "123456";
        user.id = "123456";
        KLog.e("saveOnLocal");
        UserInfoManager.updateUser(user);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        finish();
    }

    /**
     * Fetches the agreement title and content from the server, and opens the web page only when
     * the code is 0 and an entity came back.
     */
    void toReadAgreement() {
        showProgress();
        MainHttpUtil.toReadAgreement(new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                if (code == 0 && info != null) {
                    ARouter.getInstance().build("/common/CommonWebBActivity")
                            .withString("title", info.title)
                            .withString("content", info.content)
                            .navigation();
                }
                hideProgress();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
            }
        });
    }

    @Override
    protected void initUiStatus() {

    }
}
