/*
 * Lets the logged-in user confirm their iWood password. The account field is filled from the
 * stored user's mobile, and the submit button is enabled only while both fields pass checkInput. A
 * click, throttled to one per two seconds, calls login. login sends that mobile and the MD5 of the
 * trimmed password through MainHttpUtil.loginByIWood. On code 0, saveIwoodToken writes the
 * returned token and expiry into the stored user, drops LoginActivity from the activity stack,
 * posts UpdateLoginInfo and finishes with RESULT_OK; any other code or an error only shows a
 * toast.
 */
package com.easy.wood.component.ui.inspection;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.MD5Util;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.ui.account.LoginActivity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.JAnalyticsUtils;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.socks.library.KLog;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证iwood账号密码
 */
@Route(path = "/inspection/CheckByiWoodActivity")
public class CheckByiWoodActivity extends MBaseActivity {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_account)
    TextView tvAccount;
    @BindView(R.id.login_submit)
    TextView tvSubmit;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_check_iwood);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTopLineGone();
        setTitleText("iWood账号校验");
        setSubmitClick();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        tvAccount.setText(UserInfoManager.getUser().mobile);
    }

    @Override
    protected void initUiStatus() {
    }

    /**
     * Accepts only a non-empty account that is a mobile number or an email, with a password of at
     * least six characters. For example, a valid mobile with "12345" returns false because its
     * length is 5. Length is counted before trimming, unlike in login.
     */
    boolean checkInput(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        if (TextUtils.isEmpty(password) || password.length() < 6) {
            return false;
        }

        if (StringUtils.isMobileNo(account) || StringUtils.isEmail(account)) {
            return true;
        }

        return false;
    }

    private void setSubmitClick() {
        try {
            // combineLatest emits only after both fields have emitted. textChanges emits the
            // current text on subscribe, so the button state is set at once and again after every
            // edit to either field.
            addDisposable(Observable.combineLatest(
                    RxTextView.textChanges(tvAccount),
                    RxTextView.textChanges(etPassword),
                    (account, password) -> {
                        // Each CharSequence is turned into a String before the checks; an empty
                        // field disables the button without calling checkInput.
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            return checkInput(String.valueOf(account), String.valueOf(password));
                        }
                        return false;
                    })
                    .subscribe(enabled -> tvSubmit.setEnabled(enabled)));
        } catch (Exception e) {
            // If building or subscribing the stream throws, the button is left enabled so
            // submission stays possible.
            tvSubmit.setEnabled(true);
        }
        // throttleFirst keeps only the first click in each two-second window, so rapid taps send
        // one request.
        addDisposable(RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    KLog.i("登录页面wx-submit");
                    login();
                }));
    }

    void login() {
        String password = etPassword.getText().toString().trim();

        Map<String, String> map = new HashMap<>(16);
        // The username sent is the stored user's mobile, not the text read back from tvAccount.
        map.put("username", UserInfoManager.getUser().mobile);
        // Only the MD5 hash of the trimmed password is put in the request map.
        map.put("password", MD5Util.getMD5(password));

        MainHttpUtil.loginByIWood(map, new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code == 0) {
                    // Only code 0 counts as success; any other code just toasts the server message
                    // and leaves the user untouched.
                    saveIwoodToken(entity, entity.token, entity.tokenExpire);
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                toast(error);
            }
        });
    }

    /**
     * The stored user is changed in memory, saved through updateUser and only then broadcast, so
     * UpdateLoginInfo subscribers see the new token.
     */
    void saveIwoodToken(IWoodEntity entity,
                        String iwoodToken,
                        String iwoodTokenExpire) {
        toast("校验成功");
        User user = UserInfoManager.getUser();
        user.iwoodToken = iwoodToken;
        user.iwoodTokenExpire = iwoodTokenExpire;
        QLog.i("login by iwood success " + user.mobile);
        ActivityStartUtils.saveUserIwoodToken(iwoodToken, iwoodTokenExpire);
        JAnalyticsUtils.onLoginEvent(this, "登录", true, null);
        UserInfoManager.updateUser(user);
        // Removing LoginActivity from the tracked stack keeps the user from landing back on the
        // login screen after this one finishes.
        ActivityTack.getInstanse().removeActivityByClass(LoginActivity.class);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        // The caller gets RESULT_OK with an empty intent; the token travels through the stored
        // user, not the result.
        setResult(RESULT_OK, new Intent());
        finish();
        KLog.e(user.toString());
    }
}
