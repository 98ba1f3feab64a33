/*
 * Links a WeChat identity, passed in as intent extras, to an existing account in three steps.
 * login sends the mobile and password, and on code 0 saves the returned token and calls
 * bindWeChat. bindWeChat sends the WeChat extras with the user id. On success, bindSuccess gives
 * the user the new token and unionid, saves it, removes LoginActivity and posts UpdateLoginInfo.
 * The progress shown in login is hidden at the end of either request, whether it succeeds or
 * fails.
 */
package com.easy.wood.component.ui.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.router.RouterPath;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.JAnalyticsUtils;
import com.easy.wood.tools.JPlugUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权后未绑定账号：登录木材智账号并绑定该微信
 */
@Route(path = RouterPath.BindWeChatActivity)
public class BindWeChatActivity extends MBaseActivity {

    /**
     * Bound in initViews; login reads both fields when it runs.
     */
    EditText etAccount;
    EditText etPassword;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_bind_wechat);
        setTitleText("绑定微信");
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        TextView tvSubmit = findViewById(R.id.login_submit);
        // Enables submit only while the account is a mobile number and the password has at least 6
        // characters; each edit to either field re-checks both.
        addDisposable(Observable.combineLatest(RxTextView.textChanges(etAccount), RxTextView.textChanges(etPassword),
                (account, password) -> StringUtils.isMobileNo(account.toString()) && password.length() >= 6)
                .subscribe(tvSubmit::setEnabled));
        // throttleFirst ignores further taps for 2 seconds after one is handled, so a double tap
        // sends a single login.
        addDisposable(RxView.clicks(tvSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> login()));
    }

    @Override
    protected void initUiStatus() {
    }

    void login() {
        Map<String, String> params = new HashMap<>(16);
        // Values are trimmed, so surrounding spaces are not sent.
        params.put("mobile", etAccount.getText().toString().trim());
        params.put("password", etPassword.getText().toString().trim());
        showProgress();
        MainHttpUtil.login(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                // On a non-zero code, progress is hidden here and the server message shown; on
                // code 0 it stays up until bindWeChat finishes.
                if (code == 0) {
                    //绑定接口需要登录后的 token
                    ActivityStartUtils.saveUserToken(info.token, info.expire);
                    bindWeChat(info.user);
                } else {
                    hideProgress();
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

    void bindWeChat(User user) {
        // The unionid, nickname, headimgurl and sex extras come from the intent that opened this
        // screen; a missing extra is put as null.
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>(16);
        params.put("unionid", intent.getStringExtra("unionid"));
        params.put("nickname", intent.getStringExtra("nickname"));
        params.put("headimgurl", intent.getStringExtra("headimgurl"));
        params.put("sex", intent.getStringExtra("sex"));
        params.put("userId", user.id);
        MainHttpUtil.bindWechat(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                hideProgress();
                // Needs a non-null entity, because bindSuccess reads its token and expire.
                if (code == 0 && entity != null) {
                    bindSuccess(user, entity);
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

    void bindSuccess(User user, IWoodEntity entity) {
        toast("登录成功");
        // The bind response's token replaces the one saved after login, both on the user and
        // through saveUserToken.
        user.token = entity.token;
        user.expire = entity.expire;
        // The unionid is read again from the same intent extra sent to the server.
        user.unionId = getIntent().getStringExtra("unionid");
        QLog.i("bind wechat success " + user.mobile);
        ActivityStartUtils.saveUserToken(entity.token, entity.expire);
        JAnalyticsUtils.onLoginEvent(this, "微信登录", true, null);
        JPlugUtil.setTagAndAlias(user.id);
        // The user is saved before the event is posted, so subscribers that read UserInfoManager
        // see the new data.
        UserInfoManager.updateUser(user);
        ActivityTack.getInstanse().removeActivityByClass(LoginActivity.class);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        finish();
    }
}
