/*
 * Signs a user in with an account and password. initViews wires live input checks and a throttled
 * submit button. login sends the trimmed account and the hashed password through
 * MainHttpUtil.loginByIWood. loginSuccess turns the returned entity into a User, saves the token,
 * replaces the stored user and posts an UpdateLoginInfo event. It then either closes the page or
 * asks which linking page to open. The submit button is the only way into login, so the checks in
 * initViews decide what input can reach the server.
 */
package com.easy.wood.component.ui.iwood;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.MD5Util;
import com.easy.base.util.StringUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.router.RouterPath;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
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
 * iWood账号登录(设备)
 * 登录成功后保存iwood token; 未登录木材智时询问授权登录/注册木材智, 授权页面完成后会关闭本页面
 */
@Route(path = RouterPath.IWoodLoginActivity)
public class IWoodLoginActivity extends MBaseActivity {

    EditText etAccount;
    EditText etPassword;
    TextView tvSubmit;

    /**
     * Opens this screen through the router by its registered path, so the caller needs no Context.
     */
    public static void start() {
        ARouter.getInstance().build(RouterPath.IWoodLoginActivity).navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_iwood_login);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        tvSubmit = findViewById(R.id.login_submit);
        findViewById(R.id.forget).setOnClickListener(v -> IWoodForgetActivity.start());
        setTopLineGone();
        setTitleText("iWood登录");
        // textChanges emits the current text as soon as it is subscribed, so combineLatest fires
        // at once and the button starts disabled for empty fields. After that the button is
        // enabled only when the password has at least 6 characters, counted before trimming, and
        // the account is a mobile number or an email.
        addDisposable(Observable.combineLatest(RxTextView.textChanges(etAccount), RxTextView.textChanges(etPassword),
                (account, password) -> password.length() >= 6
                        && (StringUtils.isMobileNo(account.toString()) || StringUtils.isEmail(account.toString())))
                .subscribe(b -> tvSubmit.setEnabled(b)));
        // throttleFirst lets the first click through and drops further clicks for 2 seconds, so a
        // double tap sends one request.
        addDisposable(RxView.clicks(tvSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> login()));
        bindBaseView();
    }

    void login() {
        Map<String, String> map = new HashMap<>(16);
        map.put("username", etAccount.getText().toString().trim());
        // The password is trimmed before hashing, so leading or trailing spaces never reach the
        // hash.
        map.put("password", MD5Util.getMD5(etPassword.getText().toString().trim()));
        showProgress();
        MainHttpUtil.loginByIWood(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                // Progress is hidden on every path before anything else. Code 0 is the only
                // success; any other code shows the server message instead.
                hideProgress();
                if (code == 0) {
                    loginSuccess(entity);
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

    void loginSuccess(IWoodEntity entity) {
        toast("登录成功");
        User user = new User();
        user.id = entity.id;
        user.username = entity.username;
        user.mobile = entity.mobile;
        user.email = entity.email;
        user.thumb = entity.thumb;
        user.iwoodToken = entity.token;
        user.iwoodTokenExpire = entity.tokenExpire;
        // The token is stored before updateUser and the event, so code that reacts to
        // UpdateLoginInfo already finds it saved.
        ActivityStartUtils.saveUserIwoodToken(entity.token, entity.tokenExpire);
        UserInfoManager.updateUser(user);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        // updateUser has just set the user, so this really tests whether an app token is cached.
        // If it is, the page closes; otherwise the dialog offers the login or register page, each
        // given the user built above.
        if (UserInfoManager.isLogin()) {
            finish();
            return;
        }
        CommonDialogs.showSelectDialog(this, "温馨提示", "应用由【木材智】提供技术支持，是否授权登录【木材智】账号？", "已有账号去登录", "没有账号去注册", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                IWoodAuthLoginEasyActivity.start(user);
            }

            @Override
            public void cancel() {
                IWoodAuthRegisterEasyActivity.start(user);
            }
        });
    }
}
