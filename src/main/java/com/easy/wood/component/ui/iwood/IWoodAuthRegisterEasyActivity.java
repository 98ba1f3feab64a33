/*
 * Phone-number registration screen that completes signup for a User handed in through the router
 * extra named user. initViews binds the views, injects that extra, then wires reactive checks. The
 * submit button is enabled only for a valid phone, a non-empty code and a password of at least six
 * characters; the get-code button is enabled only for a valid phone. Requesting a code starts a
 * sixty-second countdown that blocks resending. Submitting needs the agreement checkbox and posts
 * the form; on success the returned token is stored on the user, saved and broadcast, and the
 * login screen and this one are closed.
 */
package com.easy.wood.component.ui.iwood;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.easy.base.util.GsonUtils;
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
 * 手机号注册页面
 */
@Route(path = "/iwood/IWoodAuthRegisterEasyActivity")
public class IWoodAuthRegisterEasyActivity extends MBaseActivity {
    @BindView(R.id.register_agreement)
    TextView mTxtAgreement;
    @BindView(R.id.cb_register_agreement)
    CheckBox mCheckBox;
    @BindView(R.id.et_account)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.register_submit)
    TextView tvSubmit;
    /**
     * Filled by ARouter inject in initViews from the extra set by start; loadBaseData and
     * registerSuccess read its fields directly, so launching needs a non-null user.
     */
    @Autowired(name = "user")
    User user;

    /**
     * The single resend countdown: startTimer replaces it, and getSmsFail and onDestroy cancel it
     * and null it.
     */
    CountDownTimer timer = null;
    private boolean isPasswordShown = false;

    public static void start(User user) {
        ARouter.getInstance().build("/iwood/IWoodAuthRegisterEasyActivity").withParcelable("user", user).navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish callbacks from updating views of a
        // destroyed activity.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_auth_register_easy);
        // Order matters: views must be bound before the Rx helpers subscribe to them, and inject
        // must run before loadBaseData reads user.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        addInputCheck();
        setGetSmsClickable();
        setNextClick();
        loadBaseData();
    }

    @Override
    protected void initUiStatus() {

    }

    @Override
    public void loadBaseData() {
        mTxtAgreement.setText(Html.fromHtml(getResources().getString(R.string.register_agreement)));
        // Prefills the phone only when the user already carries a mobile number; setting the text
        // also feeds the text-change streams, so both buttons update.
        if (!TextUtils.isEmpty(user.mobile)) {
            etPhone.setText(user.mobile);
        }
        bindBaseView();
    }

    //设置监听事件
    @OnClick({
            R.id.register_agreement, R.id.get_code, R.id.iv_eye

    })
    void click(View view) {

        if (view.getId() == R.id.register_agreement) {
            toReadAgreement();
        } else if (view.getId() == R.id.get_code) {
            String phone = etPhone.getText().toString().trim();
            // The trimmed text is validated again here, while the enabling stream tests the
            // untrimmed text.
            if (checkPhone(phone)) {
                getSmsCode(phone);
            }
        } else if (view.getId() == R.id.iv_eye) {
            showOrHidePassword();
        }
    }


    void toReadAgreement() {
        showProgress();
        // Fetches the agreement title and content and opens them in the common web page; nothing
        // opens when code is nonzero or the entity is null, but the progress dialog is hidden on
        // every success and error path.
        MainHttpUtil.toReadAgreement(new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code == 0) {
                    if (null != entity) {
                        ARouter.getInstance().build("/common/CommonWebBActivity")
                                .withString("title", entity.title)
                                .withString("content", entity.content)
                                .navigation();
                    }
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
     * 小眼睛是否显示密码
     */
    private void showOrHidePassword() {
        if (isPasswordShown == false) {
            ivEye.setImageResource(R.drawable.icon_register_visble);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isPasswordShown = true;
        } else {
            ivEye.setImageResource(R.drawable.icon_register_invible);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isPasswordShown = false;
        }
        //光标所在的位置
        int index = etPassword.getText().toString().length();
        // Puts the cursor back after the last character once the transformation has changed.
        etPassword.setSelection(index);
    }


    private void addInputCheck() {
        try {
            // combineLatest waits for one value from each field; RxBinding textChanges emits the
            // current text on subscribe, so the button state is set at once and again on every
            // keystroke in any field.
            Disposable disposable = Observable.combineLatest(
                    RxTextView.textChanges(etPhone),
                    RxTextView.textChanges(etCode),
                    RxTextView.textChanges(etPassword),
                    (phone, code, password) -> {
                        // Example: a valid phone, code 1234 and password 12345 gives false because
                        // 5 is less than 6; password 123456 gives true.
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || password.length() < 6) {
                            return false;
                        } else {
                            if (!checkPhone(String.valueOf(phone))) {
                                return false;
                            }
                            return true;
                        }
                    }
            )
                    .subscribe(result -> tvSubmit.setEnabled(result));
            addDisposable(disposable);
        } catch (Exception e) {
            // If building the stream throws, the button is left enabled so submitting is still
            // possible.
            tvSubmit.setEnabled(true);
        }
    }

    /**
     * Empty or null text is rejected before the format check in StringUtils.isMobileNo.
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return StringUtils.isMobileNo(phone);
    }


    private void setGetSmsClickable() {
        try {
            Disposable disposable = RxTextView.textChanges(etPhone)
                    .subscribe(username -> tvGetCode.setEnabled(checkPhone(String.valueOf(username))));
            addDisposable(disposable);
        } catch (Exception e) {
            tvGetCode.setEnabled(true);
        }
    }

    private void setNextClick() {
        // throttleFirst passes the first tap and drops further taps for two seconds, so a double
        // tap sends one registration request.
        Disposable disposable = RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(_void -> {
                    next();
                });
        addDisposable(disposable);
    }

    void next() {
        // The agreement checkbox is checked only at submit time, not in the enabling stream.
        if (mCheckBox.isChecked()) {
            QLog.i("start register ");
            doNext(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), etCode.getText().toString().trim());
        } else {
            toast(getResources().getString(R.string.please_read_private_rule));
        }
    }


    void getSmsCode(String phone) {
        Map<String, String> param = new HashMap<>(16);
        param.put("mobile", phone);
        param.put("type", "0");
        showProgress();
        MainHttpUtil.getSmsCode(param, new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                hideProgress();
                if (code == 0) {
                    // Only code 0 starts the countdown; any other code or a network error resets
                    // the button through getSmsFail and shows the message.
                    startTimer();
                    toast(getString(R.string.already_send_sms));
                } else {
                    getSmsFail();
                    toast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
                getSmsFail();
                toast(msg);
            }
        });
    }

    private void startTimer() {
        // A running countdown is cancelled first so two timers never write to the button at once.
        if (null != timer) {
            timer.cancel();
        }
        // Sixty seconds in one-second ticks; each tick shows whole seconds left by integer
        // division, e.g. 59400 ms shows 59, and onFinish restores the label and re-enables the
        // button.
        timer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(String.format("已发送(%d)", (millisUntilFinished / 1000)));
                // Re-disabling on each tick undoes, within a second, any enabling by the phone
                // stream while the countdown runs.
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.get_sms_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    public void getSmsFail() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        tvGetCode.setText(R.string.get_sms_code);
        tvGetCode.setEnabled(true);
    }


    void doNext(String mobile, String password, String captcha) {
        // The password is sent as entered; member is fixed at 0 and code carries the SMS captcha.
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("member", "0");
        params.put("code", captcha);
        showProgress();
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        KLog.e(GsonUtils.getInstance().toJson(logParams));
        MainHttpUtil.register(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                hideProgress();
                if (code == 0) {
                    // Success needs code 0; any other code just shows the server message and keeps
                    // the screen open.
                    registerSuccess(entity);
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

    void registerSuccess(IWoodEntity entity) {
        toast("注册成功");
        // The returned token and expiry are written onto the injected user before it is saved and
        // broadcast, so UpdateLoginInfo listeners see the new login.
        user.token = entity.token;
        user.expire = entity.expire;
        QLog.i("register success ");
        ActivityStartUtils.saveUserToken(entity.token, entity.expire);
        // The iwood token saved here comes from the user passed in, not from the registration
        // response.
        ActivityStartUtils.saveUserIwoodToken(user.iwoodToken, user.iwoodTokenExpire);
        JAnalyticsUtils.onRegisterEvent(
                this, "注册", true, null);
        UserInfoManager.updateUser(user);
        // Removes the login screen from the activity stack, then this screen finishes too.
        ActivityTack.getInstanse().removeActivityByClass(IWoodLoginActivity.class);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
        finish();
        KLog.e(user.toString());
    }

}
