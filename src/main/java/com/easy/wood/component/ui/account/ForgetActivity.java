/*
 * Resets a password using an SMS code. ButterKnife binds the fields in initViews, and input checks
 * keep the code and submit buttons enabled only for valid input. The code button asks for an SMS
 * and starts a 60-second countdown that blocks resends. Submit sends the mobile, code and new
 * password, and success closes the screen. startTimer, getSmsFail and onDestroy share timer, and
 * each cancels a running countdown before replacing or dropping it.
 */
package com.easy.wood.component.ui.account;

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
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 忘记密码
 */
@Route(path = "/account/ForgetActivity")
public class ForgetActivity extends MBaseActivity {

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
     * The running countdown, or null when none is running.
     */
    CountDownTimer timer = null;
    /**
     * Toggled by the eye icon; false means the password is masked.
     */
    private boolean isPasswordShown = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so onTick does not touch views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_forget);
        // Must come before addInputCheck and the click subscription, which use the bound views.
        ButterKnife.bind(this);
        setTopLineGone();
        setTitleText("重设密码");
        addInputCheck();
        // All three fields are read and trimmed at the moment of the tap, not when the
        // subscription is made.
        addDisposable(RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> doNext(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPassword.getText().toString().trim())));
        bindBaseView();
    }

    @OnClick({R.id.get_code, R.id.iv_eye})
    void click(View v) {
        if (v.getId() == R.id.get_code) {
            String mobile = etPhone.getText().toString().trim();
            // A tap with an invalid phone does nothing.
            if (checkPhone(mobile)) {
                getSmsCode(mobile);
            }
        } else if (v.getId() == R.id.iv_eye) {
            //显示或隐藏密码
            isPasswordShown = !isPasswordShown;
            ivEye.setImageResource(isPasswordShown ? R.drawable.icon_register_visble : R.drawable.icon_register_invible);
            etPassword.setTransformationMethod(isPasswordShown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the display mode changes.
            etPassword.setSelection(etPassword.getText().length());
        }
    }

    public boolean checkPhone(String phone) {
        // An empty phone returns false before isMobileNo is called.
        return !TextUtils.isEmpty(phone) && StringUtils.isMobileNo(phone);
    }

    /**
     * 输入检查：手机号合法、验证码不为空、密码不少于6位
     */
    private void addInputCheck() {
        // The code button follows only the phone's validity, re-checked on every edit.
        addDisposable(RxTextView.textChanges(etPhone).subscribe(phone -> tvGetCode.setEnabled(checkPhone(String.valueOf(phone)))));
        // Submit is enabled only when the phone is valid, the code is non-empty and the password
        // has at least 6 characters; the check runs again whenever any of the three fields
        // changes.
        addDisposable(Observable.combineLatest(
                RxTextView.textChanges(etPhone),
                RxTextView.textChanges(etCode),
                RxTextView.textChanges(etPassword),
                (phone, code, password) -> checkPhone(String.valueOf(phone)) && !TextUtils.isEmpty(code) && password.length() >= 6
        ).subscribe(result -> tvSubmit.setEnabled(result)));
    }

    void getSmsCode(String mobile) {
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile", mobile);
        params.put("type", "1");
        showProgress();
        MainHttpUtil.getSmsCode(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                hideProgress();
                // Only code 0 starts the countdown; any other code resets the button so the user
                // can ask again.
                if (code == 0) {
                    startTimer();
                    toast(getString(R.string.already_send_sms));
                } else {
                    getSmsFail();
                    toast(msg);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
                getSmsFail();
                toast(error);
            }
        });
    }

    private void startTimer() {
        // Cancels any previous countdown so that two timers never write to the button at once.
        if (timer != null) {
            timer.cancel();
        }
        // Runs 60 s with a tick each second; e.g. with 42500 ms left, integer division shows 42 in
        // the label.
        timer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(String.format("已发送(%d)", millisUntilFinished / 1000));
                // Disabled again on each tick, because the phone text watcher can enable the
                // button during the countdown.
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label returns to its original text and the button
                // can request again.
                tvGetCode.setText(R.string.get_sms_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Called on every failed SMS request; it stops any countdown and restores the button right
     * away.
     */
    public void getSmsFail() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tvGetCode.setText(R.string.get_sms_code);
        tvGetCode.setEnabled(true);
    }

    void doNext(String mobile, String code, String password) {
        QLog.i("start forget password ");
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        showProgress();
        // The body is read as a plain Object; only the result code decides what happens.
        MainHttpUtil.forget(params, new HttpCallback<Object>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<Object>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int resultCode, String msg, Object entity) {
                hideProgress();
                // On success the user is told to log in again and the screen closes; otherwise the
                // server message is shown.
                if (resultCode == 0) {
                    toast("重设成功，请重新登录");
                    finish();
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
}
