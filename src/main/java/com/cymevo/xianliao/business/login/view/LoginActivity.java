/*
 * Runs the phone login screen: the user types a phone number, requests a code and enters four
 * digits, and the screen submits them through LoginPresenter once both are valid. The digits are
 * not read from the edit field directly. Each change appends one character to sb and bumps
 * verification_count, the child TextViews of verification_code_container display them, and the
 * delete key trims sb separately. checkCanEnter recomputes the screen's state and also fires the
 * login attempt, so it runs when the fourth digit arrives or the soft keyboard closes.
 */
package com.cymevo.xianliao.business.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.login.presenter.LoginPresenter;
import com.cymevo.xianliao.common.activity.BaseCaratActivity;
import com.cymevo.xianliao.common.listener.CaratTextWatcher;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.CaratUtil;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.PermissionUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends BaseCaratActivity implements ILoginView{

    @BindView(R.id.phone_edit_txt)
    EditText phone_edit_txt;
    @BindView(R.id.invite_code_container)
    LinearLayout verification_code_container;
    @BindView(R.id.invite_code_edit)
    EditText verification_code_edit;
    @BindView(R.id.verification_code_btn)
    TextView verification_code_btn;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.login_container)
    RelativeLayout login_container;
    @BindView(R.id.login_tip_txt)
    TextView login_tip_txt;
    @BindView(R.id.login_txt)
    TextView login_txt;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;

    /**
     * Entered code digits in order; the text watcher, onKeyDelete and onAllKeyDelete keep its
     * length equal to verification_count.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Number of code digit boxes; it bounds both the background loop in checkCanEnter and the
     * digit input cap.
     */
    final static int LOGIN_VERIFICATION_CODE_NUM = 4;
    final static int VERIFICATION_CODE_COUNT_DOWN_NUMBER = 60;
    int verification_count = 0;

    LoginPresenter presenter ;

    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this, this);
        setKeyboardListener(root);
        setPhoneEditListener();
        setVerificationEditListener();
        getPermission();
    }

    public void getPermission(){
        if(!PermissionUtil.hasStartPermission()) {
            PermissionUtil.getNeedStartPermission(PermissionUtil.startPerms);
        }
    }

    @OnClick(R.id.verification_code_btn)
    public void onClickVerificationCode() {
        if(CaratUtil.isMobile(phone_edit_txt.getText().toString())){
            Subscription sendSubscription = presenter.sendVerificationCode(phone_edit_txt.getText().toString());
            // The button shows the full count at once; the interval's first tick arrives one
            // second later.
            verification_code_btn.setText(String.valueOf(VERIFICATION_CODE_COUNT_DOWN_NUMBER) + "s");
            verification_code_btn.setEnabled(false);
             // The field subscription is assigned before the first tick, so the callback can
             // unsubscribe it. The button stays disabled meanwhile, so a second tap cannot start
             // another countdown that overwrites the field.
             subscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // interval emits 0, 1, 2, ... so value counts elapsed seconds: tick 0
                            // shows "59s", tick 58 shows "1s", and tick 59 gives value 60, shows
                            // "0s", then stops the timer and re-enables the button.
                            long value = 1;
                            value += aLong;
                            verification_code_btn.setText(String.valueOf((VERIFICATION_CODE_COUNT_DOWN_NUMBER - value)) + "s");
                            if(value == VERIFICATION_CODE_COUNT_DOWN_NUMBER){
                               unSubscribe(subscription);
                                verification_code_btn.setText(GlobalContext.getString(R.string.login_reacquire_str));
                                verification_code_btn.setEnabled(true);
                            }
                        }
                    })
                    .subscribe();
            addSubscription(subscription);
            addSubscription(sendSubscription);
            showSoftInput(getApplicationContext(),verification_code_edit);
        }
    }

    /**
     * Submits only when the phone passes isMobile and sb holds four digits. checkCanEnter calls
     * this too, so reaching a valid state submits without a tap.
     */
    @OnClick(R.id.login_container)
    public  void onClickLogin(){
        if(CaratUtil.isMobile(phone_edit_txt.getText().toString()) && CaratUtil.isFourDigits(sb.toString())){
            // This local hides the countdown field of the same name, leaving the timer reference
            // untouched.
            Subscription subscription = presenter.login(phone_edit_txt.getText().toString(), sb.toString());
            addSubscription(subscription);
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClickClear(){
        phone_edit_txt.setText("");
    }

    @OnClick(R.id.iv_back)
    public void onClickBack(){
        try {
            hideKeyBoadrd();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyBoadrd(){
        InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(verification_code_edit.getWindowToken(),0);
    }

    /**
     * Runs the validity check only once both views it reads are bound.
     */
    @Override
    public void softKeyboardDisappears() {
        if(phone_edit_txt != null && verification_code_container != null) {
            checkCanEnter();
        }
    }

    /**
     * An invalid phone shows a toast, switches the code boxes to the unavailable background and
     * makes the code field unfocusable, and a valid phone restores them. The login button gets its
     * active look only when the four digits are also present, and the final onClickLogin call
     * submits in that case.
     */
    public void checkCanEnter() {
        boolean phoneCorrect = CaratUtil.isMobile(phone_edit_txt.getText().toString());
        if(!phoneCorrect){
            CaratToastUitl.showToast(GlobalContext.getString(R.string.login_input_number_tip));
        }
        int drawableResourceId = phoneCorrect ? R.drawable.login_verification_code_bg : R.drawable.login_verification_code_no_available_bg;
        int login_tip_stringResourceId = phoneCorrect ? R.string.login_verification_code_tip : R.string.login_phone_num_tip;
        for(int i = 0; i < LOGIN_VERIFICATION_CODE_NUM; i++){
            verification_code_container.getChildAt(i).setBackgroundResource(drawableResourceId);
        }
        verification_code_edit.setFocusable(phoneCorrect);
        verification_code_edit.setFocusableInTouchMode(phoneCorrect);
        login_tip_txt.setText(GlobalContext.getString(login_tip_stringResourceId));
        int input = 0;
        boolean inputCorrect = CaratUtil.isFourDigits(sb.toString());
        if(inputCorrect && phoneCorrect){
            input = R.drawable.chat_edit_bg;
        }else{
            input = R.drawable.start_phone_button_no_choose_bg;
        }
        int color = (inputCorrect && phoneCorrect) ? R.color.inke_color_11 : R.color.inke_color_100;
        login_container.setBackgroundResource(input);
        login_txt.setTextColor(getResources().getColor(color));
        onClickLogin();
    }

    private void setPhoneEditListener(){
        phone_edit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the phone field has text.
                if(phone_edit_txt.getText().toString().length() == 0){
                    iv_clear.setVisibility(View.GONE);
                }else{
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(phone_edit_txt != null) {
                    // Once the text forms a valid mobile number, the keyboard is hidden without
                    // waiting for the user.
                    if(CaratUtil.isMobile(phone_edit_txt.getText().toString())){
                        hideSoftInput(LoginActivity.this);
                    }
                }
            }
        });
    }

    private void setVerificationEditListener() {
        verification_code_edit.addTextChangedListener(new CaratTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change adds only the field's last character, and input past four digits is
                // ignored. The fourth digit triggers checkCanEnter, which may log in at once.
                if (!TextUtils.isEmpty(s) && verification_count < LOGIN_VERIFICATION_CODE_NUM) {
                    char code = s.toString().charAt(s.length() - 1);
                    sb.append(code);
                    verification_count++;
                    if(verification_count == LOGIN_VERIFICATION_CODE_NUM){
                        checkCanEnter();
                    }
                }
                String content = sb.toString();
                // Redraws the first verification_count boxes from sb after every change; with sb
                // "12", boxes 0 and 1 show 1 and 2.
                for(int i = 0; i < verification_count; i++){
                    TextView txt = (TextView) verification_code_container.getChildAt(i);
                    txt.setText(String.valueOf(content.charAt(i)));
                }
            }
        });

        verification_code_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of DEL is handled and consumed, so the field's own deletion
                // does not run for it and sb is trimmed instead.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    onKeyDelete();
                    return true;
                }
                return false;
            }
        });
    }

    private void onKeyDelete() {
        if (sb.length() == 0 || verification_count < 0) {
            return;
        }
        // Removes the digit at index verification_count - 1 and blanks its box; with sb "123" it
        // drops the 3 and clears box 2. The empty check above keeps that index from reaching -1.
        sb.deleteCharAt(verification_count - 1);
        TextView txt = (TextView) verification_code_container.getChildAt(verification_count - 1);
        txt.setText("");
        verification_count--;
    }

    private void onAllKeyDelete() {
        if (sb.length() == 0 || verification_count < 0) {
            return;
        }
        // sb holds at most four characters, and StringBuilder.delete clamps the end to the length,
        // so this empties it. Resetting the count sends the next digit to box 0.
        sb.delete(0, LOGIN_VERIFICATION_CODE_NUM);
        for(int i = 0; i < verification_code_container.getChildCount()-1; i++){
            TextView txt = (TextView) verification_code_container.getChildAt(i);
            txt.setText("");
        }
        verification_count = 0;
    }

    @Override
    public void gotoActivity() {
        // Hides the keyboard both through the code field's window token and through the base class
        // helper.
        hideKeyBoadrd();
        hideSoftInput(this);
    }

    @Override
    public void startLoadingProgress() {

    }

    @Override
    public void stopLoadingProgress() {

    }

    @Override
    public void clearCode() {
        onAllKeyDelete();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that isOutOfBounds reports as outside closes the soft keyboard before normal
        // touch handling.
        if(isOutOfBounds(event)){
            closeSoftKeyboard();
        }
        return super.onTouchEvent(event);
    }

}
