/*
 * Runs a login screen where the user types a phone number and an SMS code, asks the server to send
 * the code, and signs in through AuthManager by phone or through its wxLogin flow. The layout's
 * views are injected into the @BindView fields before the init callbacks use them. getIntentInfo
 * creates the disposable helper, and initListener then adds the input-validation stream, each
 * send-code request and each countdown to it. onDestroyView disposes all of those and releases
 * AuthManager. The close button and the agreement link both cast the host activity to
 * MainActivity.
 */
package com.talvifen.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.auth.AuthManager;
import com.talvifen.common.H5Url;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.MainActivity;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.User;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.ui.view.edittext.MobileDivideEditText;
import com.talvifen.util.SpanUtils;
import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.log.L;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.OnSingleClickListener;
import com.zenderen.android.util.RxDisposableHelper;
import com.zenderen.android.util.ToastUtil;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PhoneLoginFragment extends CommonFragment {


    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_phone_login)
    TextView btnPhoneLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.img_wx)
    ImageView imgWx;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.img_close)
    ImageView imgClose;
    /**
     * Holds every Rx subscription this fragment starts so onDestroyView can cancel them together;
     * initListener adds to it, so getIntentInfo must have created it first.
     */
    RxDisposableHelper disposableHelper;

    // 60s倒计时使用
    Disposable countdownDisposable;

    /**
     * Sets an empty arguments Bundle, so any later getArguments call sees a non-null bundle.
     */
    public static PhoneLoginFragment newInstance() {
        Bundle args = new Bundle();
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.app_fragment_phone_login;
    }

    @Override
    protected void getIntentInfo() {
        // Created here rather than at the field so it exists before initListener subscribes
        // anything.
        disposableHelper = new RxDisposableHelper();
    }

    @Override
    protected void initView() {

        SpanUtils.setAgreementSpan(tvAgreement);

        TalvifenEventReporter.getInstance().report("P_TALVIFEN0023");
        editPhone.requestFocus();
        // Both overloads are called, one with the phone field and one with the activity, so the
        // keyboard opens with the cursor in the phone field.
        CommonUtil.showInputMethod(context, editPhone);
        CommonUtil.showInputMethod(getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        // 两个输入框同时变化，按钮才是可点击的
        btnPhoneLogin.setEnabled(false);
        // combineLatest emits only after both fields have produced an event. skip(1) drops the
        // current-text event RxTextView sends on subscribe, so the button stays disabled until the
        // user has edited both fields.
        final Disposable inputDisposable = Observable.combineLatest(
                RxTextView.textChangeEvents(editPhone).skip(1),
                RxTextView.textChangeEvents(editCode).skip(1),
                new BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean apply(TextViewTextChangeEvent editPhoneEvent,
                                         TextViewTextChangeEvent editCodeEvent) throws Exception {
                        String phone = editPhoneEvent.text().toString();
                        String code = editCodeEvent.text().toString();
                        // 验证手机号 验证码合法性
                        if(phone.contains(" ")) {
                            phone = phone.replace(" ", "");
                        }
                        // The phone check applies only when the phone text is non-empty. A code
                        // shorter than 6 characters, such as "12345", yields false, while "123456"
                        // passes.
                        if (!TextUtils.isEmpty(phone) && !CommonUtil.isMobileNO(phone)) {
                            return false;
                        }
                        if (TextUtils.isEmpty(code)) {
                            return false;
                        }
                        if (code.length() < 6) {
                            return false;
                        }
                        tvSendCode.setEnabled(true);
                        return true;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isLoginOK) throws Exception {
                btnPhoneLogin.setEnabled(isLoginOK);
            }
        });
        disposableHelper.addDisposable(inputDisposable);

        // 获取验证码按钮
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes only the ends, so inner spaces are stripped separately below before
                // isMobileNO.
                final String mobile = editPhone.getText().toString().trim();
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0023000094");
                // 本地校验phone
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                String phone = mobile;
                if(phone.contains(" ")) {
                    phone = phone.replace(" ", "");
                }
                if (!CommonUtil.isMobileNO(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                // The dialog is dismissed in doOnTerminate, so it closes on both success and
                // failure.
                showLoadingDialog();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile", phone);
                // The request body is JSON of the form {"mobile":"<digits>"}, with the spaces
                // already removed.
                Disposable sendCodeDisposable = HomeApiManager.getApi()
                        .sendSmsCode(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                        .compose(RxSchedulers.<Void>applyFlowableIo())
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoadingDialog();
                            }
                        })
                        .subscribeWith(new CommonRetrofitSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // interval emits 0,1,2,… starting one second after subscribe, and
                                // map turns them into 60,59,…,0. take(61) ends the stream after
                                // the value 0, so the label first shows "60s" and then counts down
                                // each second.
                                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                                        .map(new Function<Long, Long>() {
                                            @Override
                                            public Long apply(Long tick) throws Exception {
                                                return 60 - tick;
                                            }
                                        })
                                        .take(61)
                                        // 回到主线程更新UI
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @SuppressLint("DefaultLocale")
                                            @Override
                                            public void accept(Long secondsLeft) throws Exception {
                                                L.d("获取验证码倒计时--" + secondsLeft);
                                                // At zero the countdown disposes itself and
                                                // re-enables the button. Every other value keeps the
                                                // button disabled and shows the remaining seconds.
                                                if (secondsLeft == 0) {
                                                    countdownDisposable.dispose();
                                                    tvSendCode.setEnabled(true);
                                                    tvSendCode.setText("重新获取");
                                                } else {
                                                    tvSendCode.setEnabled(false);
                                                    tvSendCode.setText(String.format("%ds", secondsLeft));
                                                }
                                            }
                                        });
                                // Registered so that destroying the view stops a countdown that is
                                // still running.
                                disposableHelper.addDisposable(countdownDisposable);
                                editCode.requestFocus();
                            }

                            @Override
                            public void onFailure(RetrofitException e) {
                                super.onFailure(e);
                                // The label is reset so the user can request a code again;
                                // super.onFailure handles the rest of the failure.
                                tvSendCode.setText("重新获取");
                            }
                        });
                disposableHelper.addDisposable(sendCodeDisposable);

            }
        });

        btnPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0023000076");
                // This path does no isMobileNO check and returns early only on an empty phone; it
                // relies on the enabled state set by the validation stream.
                String phone = editPhone.getText().toString().trim();
                // 本地校验
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                if(phone.contains(" ")) {
                    phone = phone.replace(" ", "");
                }
                showLoadingDialog();
                // The code is read at tap time and trimmed, but inner spaces are not removed.
                final String code = editCode.getText().toString().trim();
                AuthManager.getInstance().phone(phone, code, new AuthManager.OnAuthListener() {
                    @Override
                    public void onSuccess(User user) {
                        // On success only the dialog and the keyboard are handled here.
                        dismissLoadingDialog();
                        // 登录成功后关闭输入法
                        CommonUtil.hideInputMethod(context, editCode.getWindowToken());
                        CommonUtil.hideInputMethod(getActivity());

                    }

                    @Override
                    public void onError(String e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

        // The wrapper is constructed around editPhone and not kept in a field.
        new MobileDivideEditText(editPhone);
        imgWx.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                showLoadingDialog("微信登录中...");
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0023000077");
                // The dialog is dismissed on success, error and cancel alike. On success the
                // returned user.code is passed on to wxLoginInternal.
                AuthManager.getInstance().wxLogin(new AuthManager.OnAuthListener() {
                    @Override
                    public void onSuccess(User user) {
                        L.d(TAG, "wx login success" + user);
                        dismissLoadingDialog();
                        AuthManager.getInstance().wxLoginInternal(user.code);
                    }

                    @Override
                    public void onError(String e) {
                        L.e(TAG, "wx login loginFailed" + e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onCancel() {
                        L.e(TAG, "wx login cancel");
                        dismissLoadingDialog();
                    }
                });
            }
        });

        // The getActivity null check skips the action if the fragment is already detached. The
        // cast means the fragment must be hosted in MainActivity, or a ClassCastException follows.
        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                if (getActivity() != null) {
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0023000078");
                    ((MainActivity) getActivity()).removeFragment(TAG);
                    // 关闭的时候隐藏输入法
                    CommonUtil.hideInputMethod(context, editCode.getWindowToken());
                    CommonUtil.hideInputMethod(getActivity());
                }
            }
        });

        //设置跳转页面
        tvAgreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                if(getActivity() != null){
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0023000095");
                    TalvifenWebViewFragment.startInMainActivity((MainActivity)getActivity(), H5Url.agreement);
                }
            }
        });

    }

    @Override
    public void initPresenter() {

    }

    /**
     * Subscriptions are disposed before super, so no countdown or request callback touches the
     * views after they are gone. The null check covers teardown before getIntentInfo ran.
     */
    @Override
    public void onDestroyView() {
        if (disposableHelper != null) {
            disposableHelper.dispose();
        }
        AuthManager.getInstance().release();
        super.onDestroyView();
    }
}
