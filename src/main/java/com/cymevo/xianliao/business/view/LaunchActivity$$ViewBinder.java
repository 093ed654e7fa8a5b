/*
 * Binds LaunchActivity's buttons to its fields and click handlers, and undoes that binding later.
 * bind looks up each view by id in source through Finder. Views that back a field are cast and
 * stored on the activity. Views that have a handler get a DebouncingOnClickListener that calls the
 * matching activity method, and these views are also recorded on an InnerUnbinder. The returned
 * unbinder's unbind clears those listeners and nulls the activity's fields, and it can run only
 * once.
 */
package com.cymevo.xianliao.business.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.reactnative.view.capturebutton.VideoRecordButton;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each view given a listener can be recorded
    // on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; each findRequiredView overwrites it, so each listener
    // and unbinder field below refers to the view found just above it.
    View view;
    // findRequiredView fails when the id is absent from source, and it puts this description in
    // the error message. The text names both a field and a method because this single view serves
    // both.
    view = finder.findRequiredView(source, R.id.user_header_btn, "field 'userHeaderBtn' and method 'userHeaderOnClick'");
    // castView casts the found view to the field's declared type, Button here, and it fails with
    // the same kind of message if the layout holds a view of another type.
    target.userHeaderBtn = finder.castView(view, R.id.user_header_btn, "field 'userHeaderBtn'");
    unbinder.userHeaderView = view;
    // ButterKnife's debouncing listener drops a click that follows too closely on another
    // debounced click, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed in as p0 is ignored because every bound handler takes no
        // arguments.
        target.userHeaderOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_header_btn, "field 'uploadHeaderBtn' and method 'uploadHeaderOnClick'");
    target.uploadHeaderBtn = finder.castView(view, R.id.upload_header_btn, "field 'uploadHeaderBtn'");
    unbinder.uploadHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadHeaderOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bugly_btn, "field 'buglyBtn' and method 'buglyOnClick'");
    target.buglyBtn = finder.castView(view, R.id.bugly_btn, "field 'buglyBtn'");
    unbinder.buglyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buglyOnClick();
      }
    });
    // This button is bound only as a field and has no click method. It therefore gets no listener
    // and is not kept on the unbinder.
    view = finder.findRequiredView(source, R.id.ali_feedback_btn, "field 'aliFeedbackBtn'");
    target.aliFeedbackBtn = finder.castView(view, R.id.ali_feedback_btn, "field 'aliFeedbackBtn'");
    view = finder.findRequiredView(source, R.id.ali_pay_btn, "field 'aliPayBtn' and method 'aliPayOnClick'");
    target.aliPayBtn = finder.castView(view, R.id.ali_pay_btn, "field 'aliPayBtn'");
    unbinder.aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliPayOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.umeng_share_btn, "field 'umengShareBtn' and method 'shareBtn'");
    target.umengShareBtn = finder.castView(view, R.id.umeng_share_btn, "field 'umengShareBtn'");
    unbinder.umengShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.ge_tui_btn, "field 'geTuiBtn' and method 'shareCircle'");
    target.geTuiBtn = finder.castView(view, R.id.ge_tui_btn, "field 'geTuiBtn'");
    unbinder.geTuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCircle();
      }
    });
    // Like aliFeedbackBtn, this view and the next are field-only bindings with nothing to detach
    // later.
    view = finder.findRequiredView(source, R.id.growing_io_btn, "field 'growingIoBtn'");
    target.growingIoBtn = finder.castView(view, R.id.growing_io_btn, "field 'growingIoBtn'");
    view = finder.findRequiredView(source, R.id.rong_cloud_btn, "field 'rongCloudBtn'");
    target.rongCloudBtn = finder.castView(view, R.id.rong_cloud_btn, "field 'rongCloudBtn'");
    view = finder.findRequiredView(source, R.id.reactBtn, "field 'reactBtn' and method 'onClickReactNativeButton'");
    target.reactBtn = finder.castView(view, R.id.reactBtn, "field 'reactBtn'");
    unbinder.reactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReactNativeButton();
      }
    });
    // The id captureButton is stored in the field videoRecordButton and cast to the custom
    // VideoRecordButton type rather than Button.
    view = finder.findRequiredView(source, R.id.captureButton, "field 'videoRecordButton'");
    target.videoRecordButton = finder.castView(view, R.id.captureButton, "field 'videoRecordButton'");
    // Method-only binding: no activity field is assigned. The view is still kept on the unbinder
    // so that its listener can be cleared later.
    view = finder.findRequiredView(source, R.id.amap_btn, "method 'amapBtn'");
    unbinder.amapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.amapBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "method 'loginBtn'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.user_data_btn, "method 'userDataBtn'");
    unbinder.userDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userDataBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.im_token_btn, "method 'imTokenBtn'");
    unbinder.imTokenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imTokenBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.im_ui_btn, "method 'imUiBtn'");
    unbinder.imUiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imUiBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_btn, "method 'rechargeBtn'");
    unbinder.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_select, "method 'photoSelectBtn'");
    unbinder.photoSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoSelectBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.media_record_btn, "method 'mediaRecordBtn'");
    unbinder.mediaRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaRecordBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.local_video_btn, "method 'localVideoBtn'");
    unbinder.localVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localVideoBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.friend_btn, "method 'friendBtn'");
    unbinder.friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'logoutBtn'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutBtn();
      }
    });
    // The caller must hold this unbinder, because it is the only reference that can undo the
    // listeners and field assignments made above.
    return unbinder;
  }

  /**
   * This is an overridable hook: a binder subclass can return its own InnerUnbinder subclass that
   * extends unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and every view that received a listener. Field-only views are not
   * stored here because unbinding them only means nulling the activity field.
   */
  protected static class InnerUnbinder<T extends LaunchActivity> implements Unbinder {
    /**
     * Non-null until the first unbind. Setting it to null afterwards is what marks the bindings as
     * cleared.
     */
    private T target;

    /**
     * Each of these package-private fields is assigned directly by bind in the enclosing binder as
     * the matching view is found.
     */
    View userHeaderView;

    View uploadHeaderView;

    View buglyView;

    View aliPayView;

    View umengShareView;

    View geTuiView;

    View reactView;

    View amapView;

    View loginView;

    View userDataView;

    View imTokenView;

    View imUiView;

    View rechargeView;

    View photoSelectView;

    View mediaRecordView;

    View localVideoView;

    View friendView;

    View logoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here instead of reaching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The overridable unbind(T) runs before target is nulled, so it always receives the
      // still-bound activity.
      unbind(target);
      target = null;
    }

    /**
     * Requires an unbinder that bind has fully filled in, since each stored view is dereferenced
     * without a check. A view with both a field and a handler has its listener cleared and then
     * its field nulled; a field-only view is only nulled, and a method-only view only loses its
     * listener.
     */
    protected void unbind(T target) {
      userHeaderView.setOnClickListener(null);
      target.userHeaderBtn = null;
      uploadHeaderView.setOnClickListener(null);
      target.uploadHeaderBtn = null;
      buglyView.setOnClickListener(null);
      target.buglyBtn = null;
      // No listener was attached to this view, so only the field reference is dropped.
      target.aliFeedbackBtn = null;
      aliPayView.setOnClickListener(null);
      target.aliPayBtn = null;
      umengShareView.setOnClickListener(null);
      target.umengShareBtn = null;
      geTuiView.setOnClickListener(null);
      target.geTuiBtn = null;
      target.growingIoBtn = null;
      target.rongCloudBtn = null;
      reactView.setOnClickListener(null);
      target.reactBtn = null;
      target.videoRecordButton = null;
      // From here on the views were bound by method only, so there is no activity field to null.
      amapView.setOnClickListener(null);
      loginView.setOnClickListener(null);
      userDataView.setOnClickListener(null);
      imTokenView.setOnClickListener(null);
      imUiView.setOnClickListener(null);
      rechargeView.setOnClickListener(null);
      photoSelectView.setOnClickListener(null);
      mediaRecordView.setOnClickListener(null);
      localVideoView.setOnClickListener(null);
      friendView.setOnClickListener(null);
      logoutView.setOnClickListener(null);
    }
  }
}
