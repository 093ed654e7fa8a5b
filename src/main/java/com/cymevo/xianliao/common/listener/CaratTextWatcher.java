/*
 * Supplies empty bodies for the before- and during-change callbacks, so subclasses implement only
 * the after-change one.
 */
package com.cymevo.xianliao.common.listener;

import android.text.TextWatcher;

/**
 * A TextWatcher that only needs afterTextChanged.
 */
public abstract class CaratTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
