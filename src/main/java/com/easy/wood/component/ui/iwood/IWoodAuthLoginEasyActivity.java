/*
 * Signs a user in with a mobile number and a password, and enables the submit button only while
 * both fields pass checkInput. The launching Intent supplies a User, which the router injects in
 * initViews. Submit clicks are throttled and require the agreement box to be checked before login
 * sends the request through doNext. On success, loginSuccess copies the returned token into that
 * User, saves it, removes the login screen from the activity stack, posts UpdateLoginInfo and
 * finishes. The agreement link instead fetches the agreement text and opens it in a web page.
 */
package com.easy.wood.component.ui.iwood;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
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
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 授权登录
 * **/

@Route(path = "/iwood/IWoodAuthLoginEasyActivity")
public class IWoodAuthLoginEasyActivity extends MBaseActivity {

    @BindView(R.id.cb_login_agreement)
    CheckBox mCheckBox;
    @BindView(R.id.login_agreement)
    TextView mTxtAgreement;

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login_submit)
    TextView tvSubmit;

    /**
     * Injected from the "user" extra; loadBaseData and loginSuccess dereference it, so the screen
     * depends on being started with a user, as start does.
     */
    @Autowired
    User user;

    /**
     * Puts the user under the key "user", the same key the injector reads back into the user
     * field.
     */
    public static void start(User user) {
        ARouter.getInstance().build("/iwood/IWoodAuthLoginEasyActivity")
                .withParcelable("user", user).navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_auth_login_easy);
        // Views must be bound and user injected before setSubmitClick and loadBaseData run,
        // because both read them.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTopLineGone();
        setSubmitClick();
        loadBaseData();
    }

    @Override
    protected void initUiStatus() {
    }


    @Override
    public void loadBaseData() {
        mTxtAgreement.setText(Html.fromHtml(getResources().getString(R.string.login_agreement)));
        KLog.e(user.toString());
        // Prefills the account field only when the user already has a mobile number; otherwise the
        // field keeps its layout text.
        if (!TextUtils.isEmpty(user.mobile))
            etAccount.setText(user.mobile);
        bindBaseView();
    }


    @OnClick({R.id.login_agreement})
    void click(View view) {
        int id = view.getId();
        if (id == R.id.login_agreement) {
            toReadAgreement();   //隐私协议
        }
    }


    /**
     * Shows progress for the request and hides it on both success and error; the agreement page
     * opens only when code is 0 and an entity came back.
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
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code == 0 && entity != null) {
                    ARouter.getInstance().build("/common/CommonWebBActivity")
                            .withString("title", entity.title).withString("content", entity.content).navigation();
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

    /**
     * Rejects an empty mobile, then a password that is empty or shorter than six characters, and
     * only then checks the mobile format; for example, a valid number with password "12345" gives
     * false.
     */
    boolean checkInput(String mobile, String password) {
        if (TextUtils.isEmpty(mobile))
            return false;
        if (TextUtils.isEmpty(password) || password.length() < 6)
            return false;
        return StringUtils.isMobileNo(mobile);
    }


    private void setSubmitClick() {
        try {
            Observable<CharSequence> obAccount = RxTextView.textChanges(etAccount);
            Observable<CharSequence> obPwd = RxTextView.textChanges(etPassword);
            // combineLatest emits only after both text streams have emitted, and RxBinding's
            // textChanges emits the current text on subscribe, so the button state is set at once
            // and recomputed on every edit.
            Disposable disposable = Observable.combineLatest(obAccount, obPwd, (account, password) -> {
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
                    return false;
                else {
                    return checkInput(String.valueOf(account), String.valueOf(password));
                }
            }).subscribe(aBoolean -> tvSubmit.setEnabled(aBoolean));
            addDisposable(disposable);
        } catch (Exception e) {
            tvSubmit.setEnabled(true);
        }

        // throttleFirst passes the first click and drops any further clicks for two seconds, so
        // rapid taps send one login request.
        Disposable clickDisposable = RxView.clicks(tvSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> {
            KLog.i("登录页面wx-submit");
            if (mCheckBox.isChecked()) {
                QLog.i("login by password");
                login();
            } else {
                toast(getResources().getString(R.string.please_read_private_rule));
            }

        });
        addDisposable(clickDisposable);
    }

    void login() {
        // Values are trimmed here, while the submit check saw the raw text; for example, a
        // password "12345 " enables submit yet is sent as the five characters "12345".
        String mobile = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        doNext(mobile, password);
    }


    void doNext(String mobile, String password) {
        Map<String, String> map = new HashMap<>(16);
        map.put("mobile", mobile);
        map.put("password", password);
        showProgress();
        MainHttpUtil.login(map, new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                hideProgress();
                // Only code 0 counts as success; any other code shows the server message and
                // leaves the screen open.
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

    /**
     * Relies on a non-null entity. The new token and expiry are stored on the injected user, which
     * is then saved. The login screen is removed before the update event is posted and this screen
     * finishes.
     */
    void loginSuccess(IWoodEntity entity) {
        toast("授权登录成功");
        user.token = entity.token;
        user.expire = entity.expire;
        QLog.i("register success ");
        ActivityStartUtils.saveUserToken(entity.token, entity.expire);
        ActivityStartUtils.saveUserIwoodToken(user.iwoodToken, user.iwoodTokenExpire);
        JAnalyticsUtils.onLoginEvent(this, "登录", true, null);
        UserInfoManager.updateUser(user);
        ActivityTack.getInstanse().removeActivityByClass(IWoodLoginActivity.class);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        finish();
        KLog.e(user.toString());
    }


}
