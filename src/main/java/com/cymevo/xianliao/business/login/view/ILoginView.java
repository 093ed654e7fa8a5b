/*
 * Callbacks a login presenter uses to drive the login screen.
 */
package com.cymevo.xianliao.business.login.view;

public interface ILoginView {

    void gotoActivity();

    void startLoadingProgress();

    void stopLoadingProgress();

    void clearCode();
}
