/*
 * Registration screen with a mobile number, an SMS code, a password, a member checkbox and an
 * agreement checkbox. The phone field alone enables the get-code button, and all three fields
 * together enable submit. Throttled submit taps reach next, which checks the agreement box before
 * calling doNext. Requesting a code starts a 60-second countdown that holds the get-code button
 * disabled; getSmsFail and onDestroy cancel it. A successful registration stores the token, resets
 * the push tags, updates the cached user, closes LoginActivity and posts UpdateLoginInfo before
 * finishing.
 */
package com.easy.wood.component.ui.account;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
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

@Route(path = "/account/RegisterActivity")
public class RegisterActivity extends MBaseActivity {
    @BindView(R.id.et_account)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.iv_eye)
    ImageView ivEye;

    @BindView(R.id.get_code)
    TextView tvGetCode;
    @BindView(R.id.register_submit)
    TextView tvSubmit;

    @BindView(R.id.cb_register_agreement)
    CheckBox mCheckBox;

    @BindView(R.id.cb_register_is)
    CheckBox mCheckIsMember;

    @BindView(R.id.register_agreement)
    TextView mTxtAgreement;
    /**
     * Countdown for the get-code button; null when none runs, replaced by startTimer and cancelled
     * by getSmsFail and onDestroy.
     */
    CountDownTimer timer = null;

    /**
     * Records which transformation the password field uses; the field starts hidden.
     */
    private boolean isPasswordShown = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, so the timer no longer touches views
        // after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setTopLineGone();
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
    }

    /**
     * One handler serves the agreement link, the get-code button and the eye icon, told apart by
     * view id.
     */
    @OnClick({R.id.register_agreement, R.id.get_code,R.id.iv_eye})
    void click(android.view.View v) {
        if (v.getId() == R.id.register_agreement) {
            toReadAgreement();
        } else if (v.getId() == R.id.get_code) {
            String mobile = etPhone.getText().toString().trim();
            // A code is requested only for a valid mobile; other input is ignored without a
            // message.
            if (checkPhone(mobile)) {
                getSmsCode(mobile);
            }
        } else if (v.getId() == R.id.iv_eye) {
           showOrHidePassword();
        }
    }

    private void showOrHidePassword() {
       if (!isPasswordShown){
           //显示密码
           ivEye.setImageResource(R.drawable.icon_register_visble);
           etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
           isPasswordShown=true;
       }else{
           //隐藏密码
           ivEye.setImageResource(R.drawable.icon_register_invible);
           etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
           isPasswordShown=false;
       }
       // Puts the cursor back at the end of the text after the transformation changes.
       int length = etPassword.getText().toString().length();
        etPassword.setSelection(length);//光标定位
    }

    /**
     * 输入检查
     **/
    private void addInputCheck() {
        try {
            addDisposable(Observable.combineLatest(
                    RxTextView.textChanges(etPhone),
                    RxTextView.textChanges(etCode),
                    RxTextView.textChanges(etPassword),
                    (phone, code, password) -> {
                        // Submit needs a non-empty code, a password of six or more characters and
                        // a valid mobile; the code's length is not checked. For example, password
                        // "abcdef" passes with a valid phone, while "abcde" fails.
                        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) && password.length() >= 6) {
                            return checkPhone(String.valueOf(phone));
                        }
                        return false;
                    }
            ).subscribe(enabled -> {
                tvSubmit.setEnabled(enabled);
            }));
        } catch (Exception e) {
            // If building the stream throws, submit is left enabled.
            tvSubmit.setEnabled(true);
        }
    }

    /**
     * Empty input returns false before StringUtils.isMobileNo is consulted.
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return StringUtils.isMobileNo(phone);
    }

    /**
     * 检测获取验证码 按键是否可用 规则手机号不能为空合法
     **/
    private void setGetSmsClickable() {
        try {
            addDisposable(RxTextView.textChanges(etPhone).subscribe(
                    phone -> {
                        tvGetCode.setEnabled(checkPhone(String.valueOf(phone)));
                    }
            ));
        } catch (Exception e) {
            // As with submit, the get-code button stays enabled if subscribing throws.
            tvGetCode.setEnabled(true);
        }
    }

    private void setNextClick() {
        // throttleFirst lets one tap through per two seconds, so a double tap sends a single
        // register request.
        addDisposable(RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    next();
                })
        );
    }

    void next() {
        // The agreement box must be ticked; the member box becomes the isOwner flag.
        if (mCheckBox.isChecked()) {
            QLog.i("start register ");
            doNext(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), etCode.getText().toString().trim(), mCheckIsMember.isChecked());
        } else {
            toast(getResources().getString(R.string.please_read_private_rule));
        }

    }

    /**
     * 获取验证码
     **/
    void getSmsCode(String mobile) {
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile", mobile);
        params.put("type", "0");
        showProgress();
        MainHttpUtil.getSmsCode(params, new HttpCallback<IWoodEntity>() {

            @Override
            public java.lang.reflect.Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int resultCode, String msg, IWoodEntity entity) {
                hideProgress();
                if (resultCode == 0) {
                    // The countdown starts only on result code 0; any other code and onError both
                    // go through getSmsFail.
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
        // Any running countdown is cancelled first, so two timers never update the button
        // together.
        if (null != timer) {
            timer.cancel();
        }
        // Runs for 60000 ms with a tick every 1000 ms; the label shows the whole seconds left,
        // e.g. 59500 ms gives 59 by integer division.
        timer = new CountDownTimer(60000L, 1000) {
            //表示的是倒计时的总持续时间，
            // 第二个参数表示的是时间间隔，即每隔一秒时间去处理一次onTick方法
            @Override
            public void onTick(long millisUntilFinished) {
                //实现按钮文字改变
                tvGetCode.setText(String.format("已发送(%d)", millisUntilFinished / 1000));
                // Disabling on each tick also undoes, within a second, any enable made by the
                // phone-field subscription while the countdown runs.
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
     * Cancels the countdown and restores the label and enabled state, so a new code can be
     * requested at once.
     */
    public void getSmsFail() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        tvGetCode.setText(R.string.get_sms_code);
        tvGetCode.setEnabled(true);
    }

    void doNext(String mobile, String pwd, String code, boolean isOwner) {
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile", mobile);
        params.put("password", pwd);
        // isOwner true sends "1", false sends "0"; the password goes as typed after trimming.
        params.put("member", isOwner ? "1" : "0");
        params.put("code", code);
        showProgress();
        MainHttpUtil.register(params, new HttpCallback<IWoodEntity>() {

            @Override
            public java.lang.reflect.Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int resultCode, String msg, IWoodEntity entity) {
                hideProgress();
                if (resultCode == 0) {
                    registerSuccess(entity);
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
     * Stores the token pair on the user and saves it, clears the push tags before setting the tag
     * and alias from the user id, then updates the cached user, removes LoginActivity, posts
     * UpdateLoginInfo and finishes.
     */
    void registerSuccess(IWoodEntity entity) {
        toast("注册成功");
        // user is the same object as entity.user, so the token and expiry writes show through
        // entity.user as well.
        User user = entity.user;
        user.token = entity.token;
        user.expire = entity.expire;
        QLog.i("register success " );
        ActivityStartUtils.saveUserToken(entity.token, entity.expire);
        JAnalyticsUtils.onRegisterEvent(this, "注册", true, null);
        JPlugUtil.cleanTag();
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
     * Opens CommonWebBActivity with the fetched title and content only for code 0 and a non-null
     * bean; the progress is hidden in both callbacks.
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
