/*
 * Signs a user in with an iWood account name and password, then asks them to confirm authorising
 * the phone number that iWood returns. Typing in either field re-runs checkInput through a
 * combined Rx stream that enables or disables the submit button. A throttled submit tap calls
 * login only when the agreement box is ticked. A valid mobile in the reply leads through
 * authLoginWoodDialog to doAuth, while an empty or malformed one offers registration instead.
 * doAuth's success feeds loginSuccess, which stores both the app and iWood token pairs, updates
 * the cached user, closes LoginActivity and this screen, and posts UpdateLoginInfo.
 */
package com.easy.wood.component.ui.account;

import android.text.Html;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.MD5Util;
import com.easy.base.util.StringUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.JAnalyticsUtils;
import com.easy.wood.tools.JPlugUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.socks.library.KLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter reaches this screen by this path string.
 */
@Route(path = "/account/LoginByiWoodActivity")
public class LoginByiWoodActivity extends MBaseActivity{
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login_submit)
    TextView tvSubmit;
    @BindView(R.id.cb_login_agreement)
    CheckBox mCheckBox;
    @BindView(R.id.login_agreement)
    TextView mTxtAgreement;

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it, and setSubmitClick subscribes to those bound fields.
        setAbContentView(R.layout.activity_login_by_iwood);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTopLineGone();
        setTitleText("iWood登录");
        setSubmitClick();
        loadBaseData();
    }

    @Override
    protected void initUiStatus() {

    }

    @Override
    public void loadBaseData() {
        // Html.fromHtml turns markup in the string resource into styled text; a tap on this view
        // reaches click and opens the agreement.
        mTxtAgreement.setText(Html.fromHtml(getResources().getString(R.string.login_agreement)));
    }


    @OnClick(R.id.login_agreement)
    void click(android.view.View v) {
        if (v.getId() == R.id.login_agreement) {
            toReadAgreement();
        }
    }

    boolean checkInput(String userName, String pwd) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6
                && (StringUtils.isMobileNo(userName) || StringUtils.isEmail(userName));
    }

    private void setSubmitClick() {
        try {
            // combineLatest emits only once both fields have produced text, then on every change
            // to either; textChanges emits the current text on subscribe, so the button starts
            // disabled while the fields are empty.
            addDisposable(Observable.combineLatest(
                    RxTextView.textChanges(etAccount),
                    RxTextView.textChanges(etPassword),
                    (account, password) -> {
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            return checkInput(String.valueOf(account), String.valueOf(password));
                        }
                        return false;
                    }
            ).subscribe(enabled -> {
                tvSubmit.setEnabled(enabled);
            }));
        } catch (Exception e) {
            // If building the stream throws, the button is left enabled so submitting is still
            // possible.
            tvSubmit.setEnabled(true);
        }

        // throttleFirst passes the first tap and drops any further taps for two seconds, so a
        // double tap sends a single login request.
        addDisposable(RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    KLog.i("登录页面wx-submit");
                    if (mCheckBox.isChecked()) {
                        QLog.i("login by iwood account");
                        login();
                    } else {
                        toast(getResources().getString(R.string.please_read_private_rule));
                    }

                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending under the tag "LOGINByIWood".
        MainHttpUtil.cancel("LOGINByIWood");
    }

    void login() {
        String mobile = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        Map<String, String> params = new HashMap<>(16);
        params.put("username", mobile);
        // Only the MD5 digest goes in this request, while the plain trimmed password stays
        // captured for the later authLoginWoodDialog and doAuth calls.
        params.put("password", MD5Util.getMD5(password));

        MainHttpUtil.loginByIWood(params, new HttpCallback<IWoodEntity>() {

            @Override
            public java.lang.reflect.Type getType() {
                // The anonymous TypeToken subclass keeps the full generic type
                // JsonBean<IWoodEntity>, so Gson can parse the wrapped reply.
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int resultCode, String msg, IWoodEntity entity) {
                if (resultCode != 0) {
                    toast(msg);
                } else {
                    // Authorisation needs a mobile number on the iWood account; an empty value or
                    // one failing isMobileNo leads to the registration prompt instead.
                    if (TextUtils.isEmpty(entity.mobile) || !StringUtils.isMobileNo(entity.mobile)) {
                        authErrLoginDialog();
                    } else {
                        authLoginWoodDialog(entity.mobile, password, entity.token, entity.tokenExpire);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                toast(error);
            }
        });
    }

    void authErrLoginDialog() {
        // Confirm opens RegisterActivity and finishes this screen; cancel only closes the dialog.
        CommonDialogs.showSelectDialog(this, "温馨提示", "未绑定手机号，无法通过iwood方式登录木材智。请通过手机号注册木材智", "立即注册", "取消", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                ARouter.getInstance().build("/account/RegisterActivity").navigation();
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    void authLoginWoodDialog(final String mobile, final String password, final String iwoodToken, final String iwoodTokenExpire) {
        // Nothing is sent until the user confirms; the iWood token and expiry are carried through
        // the closure to doAuth.
        CommonDialogs.showSelectDialog(this, "温馨提示", "是否确定授权手机号[" + mobile + "]登录木材智?", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                doAuth(mobile, password, iwoodToken, iwoodTokenExpire);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Second request, sent with the mobile and the plain password under a progress indicator; both
     * callbacks hide the progress, so it clears on any outcome, and only result code 0 reaches
     * loginSuccess.
     */
    void doAuth(final String mobile, final String password, final String iwoodToken, final String iwoodTokenExpire) {
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile", mobile);
        params.put("password", password);
        showProgress();
        MainHttpUtil.authLogin(params, new HttpCallback<IWoodEntity>() {

            @Override
            public java.lang.reflect.Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int resultCode, String msg, IWoodEntity entity) {
                hideProgress();
                if (resultCode == 0) {
                    loginSuccess(entity, iwoodToken, iwoodTokenExpire);
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onError(String error) {
                hideProgress();
                super.onError(error);
                toast(error);
            }
        });
    }

    /**
     * The session token pair and the iWood token pair are written onto the user and saved, the
     * push tag and alias are set from the user id, and the cached user is updated before
     * LoginActivity is removed, UpdateLoginInfo is posted and this screen finishes.
     */
    void loginSuccess(IWoodEntity entity, String iwoodToken, String iwoodTokenExpire) {
        toast("登录成功");
        // user is the same object as entity.user, so the assignments below also change
        // entity.user.
        User user = entity.user;
        user.token = entity.token;
        user.expire = entity.expire;
        user.iwoodToken = iwoodToken;
        user.iwoodTokenExpire = iwoodTokenExpire;
        QLog.i("login by iwood success " + entity.user.mobile);
        ActivityStartUtils.saveUserToken(entity.token, entity.expire);
        ActivityStartUtils.saveUserIwoodToken(iwoodToken, iwoodTokenExpire);
        JAnalyticsUtils.onLoginEvent(this, "登录", true, null);

        JPlugUtil.setTagAndAlias(entity.user.id);
        QLog.i("jpush tag and alias ==>" + entity.user.id);
        KLog.e("jpush tag and alias ==>" + entity.user.id);

        UserInfoManager.updateUser(user);
        ActivityTack.getInstanse().removeActivityByClass(LoginActivity.class);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        finish();
        KLog.e(entity.user.toString());
    }

    /**
     * Fetches the agreement text and opens it in CommonWebBActivity with its title and content;
     * with a non-zero code or a null bean nothing opens, and the progress is hidden on both
     * success and error.
     */
    void toReadAgreement() {
        showProgress();
        MainHttpUtil.toReadAgreement(new HttpCallback<IWoodEntity>() {
            @Override
            public java.lang.reflect.Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity bean) {
                if (code == 0 && bean != null) {
                    ARouter.getInstance().build("/common/CommonWebBActivity").withString("title", bean.title).withString("content", bean.content).navigation();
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

}
