/*
 * Wires LoginActivity's view fields to views looked up by id in the given source. It also attaches
 * click handlers that forward to the activity's onClick methods. bind returns an InnerUnbinder
 * that keeps the four clickable views, so unbind can remove their listeners and null each field it
 * set. The field verification_code_container is filled from R.id.invite_code_container and
 * verification_code_edit from R.id.invite_code_edit, so layout ids and field names do not match
 * one to one.
 */
package com.cymevo.xianliao.business.login.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevo.xianliao.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as that
    // view is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.login_container, "field 'login_container' and method 'onClickLogin'");
    target.login_container = finder.castView(view, R.id.login_container, "field 'login_container'");
    unbinder.loginContainerView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // the listener. DebouncingOnClickListener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.login_txt, "field 'login_txt'");
    target.login_txt = finder.castView(view, R.id.login_txt, "field 'login_txt'");
    view = finder.findRequiredView(source, R.id.login_tip_txt, "field 'login_tip_txt'");
    target.login_tip_txt = finder.castView(view, R.id.login_tip_txt, "field 'login_tip_txt'");
    view = finder.findRequiredView(source, R.id.phone_edit_txt, "field 'phone_edit_txt'");
    target.phone_edit_txt = finder.castView(view, R.id.phone_edit_txt, "field 'phone_edit_txt'");
    view = finder.findRequiredView(source, R.id.invite_code_container, "field 'verification_code_container'");
    target.verification_code_container = finder.castView(view, R.id.invite_code_container, "field 'verification_code_container'");
    view = finder.findRequiredView(source, R.id.verification_code_btn, "field 'verification_code_btn' and method 'onClickVerificationCode'");
    target.verification_code_btn = finder.castView(view, R.id.verification_code_btn, "field 'verification_code_btn'");
    unbinder.verificationCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerificationCode();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_code_edit, "field 'verification_code_edit'");
    target.verification_code_edit = finder.castView(view, R.id.invite_code_edit, "field 'verification_code_edit'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClickBack'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClickClear'");
    target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
    unbinder.ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return its own InnerUnbinder carrying extra state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind. The clickable views are kept separately so their listeners can
   * still be removed while the target's fields are being nulled.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View loginContainerView;

    View verificationCodeBtnView;

    View ivBackView;

    View ivClearView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each stored view loses its click listener, which drops its captured reference to the
     * activity, and each field that bind set is nulled.
     */
    protected void unbind(T target) {
      target.root = null;
      loginContainerView.setOnClickListener(null);
      target.login_container = null;
      target.login_txt = null;
      target.login_tip_txt = null;
      target.phone_edit_txt = null;
      target.verification_code_container = null;
      verificationCodeBtnView.setOnClickListener(null);
      target.verification_code_btn = null;
      target.verification_code_edit = null;
      ivBackView.setOnClickListener(null);
      target.iv_back = null;
      ivClearView.setOnClickListener(null);
      target.iv_clear = null;
    }
  }
}
