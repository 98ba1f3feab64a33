/*
 * Password reset screen reached through the router, where the user enters a phone number, an SMS
 * code and a new password. Its input checks, resend countdown and eye toggle behave like the
 * registration screen. The code request, however, sends the phone as username with type UPDPASSWD,
 * and submitting sends the MD5 hash of the new password with the captcha. A zero response code
 * shows a re-login message and closes the screen; other codes and errors only show the message.
 */
package com.easy.wood.component.ui.iwood;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.easy.base.util.MD5Util;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 忘记密码
 */
@Route(path = "/iwood/IWoodForgetActivity")
public class IWoodForgetActivity extends MBaseActivity {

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
     * Resend countdown; getSmsFail and onDestroy cancel it and null it.
     */
    CountDownTimer timer = null;
    private boolean isPasswordShown = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views of a destroyed activity.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public static void start() {
        ARouter.getInstance().build("/iwood/IWoodForgetActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_iwood_forget);
        // Views must be bound before the Rx helpers below subscribe to them.
        ButterKnife.bind(this);
        setTopLineGone();
        setTitleText("重设密码");
        addInputCheck();
        setGetSmsClickable();
        setNextClick();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        bindBaseView();
    }

    //设置监听事件
    @OnClick({
            R.id.get_code, R.id.iv_eye
    })
    void click(View view) {
        // Only two views are routed here; the submit button is handled by the throttled stream in
        // setNextClick.
        if (view.getId() == R.id.get_code) {
            String phone = etPhone.getText().toString().trim();
            // The trimmed phone is checked again, because the enabling stream tests untrimmed
            // text.
            if (checkPhone(phone)) {
                getSmsCode(phone);
            }
        } else if (view.getId() == R.id.iv_eye) {
            showOrHidePassword();
        }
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
        // Keeps the cursor at the end after the transformation changes.
        etPassword.setSelection(index);
    }

    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return StringUtils.isMobileNo(phone);
    }

    private void addInputCheck() {
        try {
            // Emits once every field has a value, then on each keystroke; e.g. a valid phone, any
            // code and the password abcde keep submit disabled, while abcdef enables it.
            Disposable disposable = Observable.combineLatest(
                    RxTextView.textChanges(etPhone),
                    RxTextView.textChanges(etCode),
                    RxTextView.textChanges(etPassword),
                    (phone, code, password) -> {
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
            // If the stream can't be built, submit stays enabled instead of locked.
            tvSubmit.setEnabled(true);
        }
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
        Disposable disposable = RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(_void -> {
                    // Argument order is phone, code, password, matching doNext's parameters.
                    doNext(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPassword.getText().toString().trim());
                });
        addDisposable(disposable);
    }


    void getSmsCode(String phone) {
        Map<String, String> param = new HashMap<>(16);
        // Unlike registration, the phone goes under username, the request goes to getIWoodSmsCode
        // and the response is parsed as a Boolean.
        param.put("username", phone);
        param.put("type", "UPDPASSWD");
        showProgress();
        MainHttpUtil.getIWoodSmsCode(param, new HttpCallback<Boolean>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<Boolean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, Boolean entity) {
                hideProgress();
                // A nonzero code or a network error stops the countdown through getSmsFail so a
                // new code can be requested at once.
                if (code == 0) {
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
        if (null != timer) {
            timer.cancel();
        }
        // Sixty one-second ticks show the whole seconds left, e.g. 42700 ms shows 42; each tick
        // disables the button again in case the phone stream enabled it.
        timer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(String.format("已发送(%d)", (millisUntilFinished / 1000)));
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.get_sms_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Returns the get-code button to its idle label and enabled state after a failed request.
     */
    public void getSmsFail() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        tvGetCode.setText(R.string.get_sms_code);
        tvGetCode.setEnabled(true);
    }

    void doNext(String phone, String captcha, String password) {
        QLog.i("start forget password ");
        Map<String, String> params = new HashMap<>(16);
        params.put("username", phone);
        // The new password is sent only as its MD5 hash from MD5Util.
        params.put("newPassword", MD5Util.getMD5(password));
        params.put("captcha", captcha);
        showProgress();
        MainHttpUtil.forgetByIWood(params, new HttpCallback<Object>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<Object>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, Object entity) {
                hideProgress();
                if (code == 0) {
                    toast("重设成功，请重新登录");
                    QLog.i("reset password success");
                    // On success the screen just closes; no login state is changed here.
                    finish();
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


}
