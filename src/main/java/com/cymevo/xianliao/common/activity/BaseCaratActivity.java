/*
 * Gives the app's screens a shared lifecycle: onCreate sets the subclass's getLayoutId() layout
 * and binds ButterKnife views on it, and onDestroy unsubscribes every Rx subscription added
 * through addSubscription before unbinding the views. EventBus registration is left to subclasses,
 * through registerEventListener and removeEventListener. setKeyboardListener tracks the keyboard
 * across layout passes in keyboardShown and calls the softKeyboardDisappears hook when it closes.
 */
package com.cymevo.xianliao.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's native screens: sets the layout of getLayoutId() and binds its views, ends the
 * screen's Rx subscriptions when it is destroyed, and helps with the soft keyboard.
 */
public abstract class BaseCaratActivity extends FragmentActivity {

    /**
     * Once unsubscribed in onDestroy, a CompositeSubscription unsubscribes anything added later at
     * once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Unbinder unbinder;
    private boolean keyboardShown;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bind, since ButterKnife looks up views in the content just set.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public void unSubscribe(Subscription subscription) {
        if (subscription != null) {
            // In RxJava 1, remove also unsubscribes the subscription it takes out.
            subscriptions.remove(subscription);
        }
    }

    public void registerEventListener() {
        // The check keeps a second call from making EventBus throw for a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void removeEventListener() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Watches the root view: when the soft keyboard, having covered part of the window, goes away,
     * softKeyboardDisappears() is called.
     */
    public void setKeyboardListener(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Height hidden below the visible frame: a 1920-pixel root with visible bottom
                // 1100 gives 820 covered, above the 480 threshold, so the keyboard counts as
                // shown.
                int covered = root.getRootView().getHeight() - visible.bottom;
                boolean shown = covered > root.getRootView().getHeight() / 4;
                // Fires only on the change from shown to hidden, not on every layout pass while
                // hidden.
                if (keyboardShown && !shown) {
                    softKeyboardDisappears();
                }
                keyboardShown = shown;
            }
        });
    }

    /**
     * Called when the soft keyboard has gone away; nothing by default.
     */
    public void softKeyboardDisappears() {
    }

    public void showSoftInput(Context context, EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks, rather than forces, the keyboard to appear.
        manager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard for, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void closeSoftKeyboard() {
        hideSoftInput(this);
    }

    /**
     * True when the touch lies outside the window's content, beyond the touch slop.
     */
    public boolean isOutOfBounds(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
        View decor = getWindow().getDecorView();
        // Coordinates are relative to the window; with a slop of 16, a touch at x -20 or at the
        // decor width plus 17 counts as outside, while x -10 does not.
        return x < -slop || y < -slop || x > decor.getWidth() + slop || y > decor.getHeight() + slop;
    }
}
