/*
 * Binds LocalVideosActivity's views. bind looks up the recycler view and the back button, gives
 * the button a debounced click that calls backBtnOnClick, and returns an InnerUnbinder that clears
 * both bindings. Both lookups are required, so a layout missing either id fails during bind.
 */
package com.cymevo.xianliao.business.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevo.xianliao.R;

public class LocalVideosActivity$$ViewBinder<T extends LocalVideosActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_video, "field 'recycler_video'");
    target.recycler_video = finder.castView(view, R.id.recycler_video, "field 'recycler_video'");
    view = finder.findRequiredView(source, R.id.back, "method 'backBtnOnClick'");
    // Kept so that unbind can remove the click listener.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnOnClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook that returns the unbinder bind fills in.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LocalVideosActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching a target that is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recycler_video = null;
      backView.setOnClickListener(null);
    }
  }
}
