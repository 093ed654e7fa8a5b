/*
 * Drives the login screen. The phone field is checked once the keyboard is reported gone, and a
 * valid number unlocks the code boxes. The code button starts a countdown, and four typed digits
 * trigger a login whose success replaces the user stored in UserManager. setUp clears the stored
 * user so each test starts logged out.
 */
package com.cymevo.xianliao.screens;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.login.view.LoginActivity;
import com.cymevo.xianliao.common.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private EditText phone;
    private EditText code;

    @Before
    public void setUp() {
        UserManager.ins().clearUserEntity();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        phone = activity.findViewById(R.id.phone_edit_txt);
        code = activity.findViewById(R.id.invite_code_edit);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Idles the main looper after the click so that handlers posted by it have run before the test
     * reads the screen.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the number; the keyboard then goes away.
     */
    private void typePhone(String number) {
        phone.setText(number);
        activity.softKeyboardDisappears();
    }

    @Test
    public void mobileNumberOpensTheCodeEntryAndAWrongOneShowsTheTip() {
        assertFalse(code.isFocusable());
        typePhone("12345");
        // A number that fails the check only raises a toast; the tip keeps asking for a phone
        // number.
        waitFor(() -> "请输入正确的手机号".equals(lastToast()));
        assertEquals("请输入手机号", text(R.id.login_tip_txt));

        typePhone("13800000501");
        assertTrue(code.isFocusable());
        assertEquals("请输入验证码", text(R.id.login_tip_txt));
    }

    /**
     * Appends one character at a time so the field's text listeners see each digit as if typed,
     * filling the boxes in turn.
     */
    private void typeCode(String digits) {
        for (char digit : digits.toCharArray()) {
            code.append(String.valueOf(digit));
        }
    }

    /**
     * Reads the box at that child index of the code container; index 3 is the fourth digit.
     */
    private String box(int index) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.invite_code_container)).getChildAt(index)).getText().toString();
    }

    @Test
    public void codeButtonSendsTheCodeCountsDownAndFourDigitsLogIn() {
        UserEntity saved = new UserEntity();
        saved.uid = "saved";
        // A user saved beforehand lets the test show that a wrong code leaves the stored user
        // unchanged.
        UserManager.saveUserEntityToLocal(saved);
        typePhone("13800000502");
        click(R.id.verification_code_btn);
        // The countdown starts at 60 s with the button disabled, and drops by one per simulated
        // second.
        assertEquals("60s", text(R.id.verification_code_btn));
        assertFalse(activity.findViewById(R.id.verification_code_btn).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(R.id.verification_code_btn));

        // A wrong code raises an error toast and empties the boxes. The test then uses the
        // number's last four digits as the accepted code.
        typeCode("1111");
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("saved", UserManager.ins().getUserEntity().uid);
        assertEquals("", box(3));

        typeCode("0502");
        assertEquals("2", box(3));
        // the input that takes the digits shows neither them nor a cursor
        assertEquals(0, Color.alpha(code.getCurrentTextColor()));
        assertFalse(code.isCursorVisible());
        // Login finishes asynchronously, and success shows as the stored user carrying the typed
        // number. The ternary avoids a NullPointerException while waiting.
        waitFor(() -> "13800000502".equals(UserManager.ins().getUserEntity() == null ? null : UserManager.ins().getUserEntity().phone));
    }

    @Test
    public void clearEmptiesTheNumberAndBackLeaves() {
        typePhone("138");
        click(R.id.iv_clear);
        assertEquals("", phone.getText().toString());
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
