/*
 * Gives typed access to four views of the pop_main_more layout, one LinearLayout and three
 * TextViews, and supplies factories that either inflate that layout or attach to a view already
 * inflated from it. The fields are final and set only in the constructor, which a concrete
 * subclass calls with the views it has found. Each inflate overload resolves to
 * ViewDataBinding.inflateInternal and each bind overload to ViewDataBinding.bind, both keyed by
 * R.layout.pop_main_more.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Home "+" menu: scan, add child, invite family.
 */
public abstract class PopMainMoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout moreL;

  @NonNull
  public final TextView popMoreAddBb;

  @NonNull
  public final TextView popMoreInvite;

  @NonNull
  public final TextView popMoreScan;

  protected PopMainMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout moreL, TextView popMoreAddBb, TextView popMoreInvite, TextView popMoreScan) {
    // The int is the number of observed local fields that the base class tracks; it is passed
    // through unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.moreL = moreL;
    this.popMoreAddBb = popMoreAddBb;
    this.popMoreInvite = popMoreInvite;
    this.popMoreScan = popMoreScan;
  }

  @NonNull
  public static PopMainMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopMainMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<PopMainMoreBinding>inflateInternal(inflater, R.layout.pop_main_more, root, attachToRoot, component);
  }

  @NonNull
  public static PopMainMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopMainMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller places the returned root.
    return ViewDataBinding.<PopMainMoreBinding>inflateInternal(inflater, R.layout.pop_main_more, null, false, component);
  }

  public static PopMainMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopMainMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast relies on that view's layout being pop_main_more.
    return (PopMainMoreBinding)bind(component, view, R.layout.pop_main_more);
  }
}
