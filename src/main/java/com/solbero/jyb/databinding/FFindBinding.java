/*
 * Exposes the find screen's search TextView, its LinearLayout container and the binding of an
 * included act_recycler_match layout as final fields. It also offers static factories for
 * R.layout.f_find. Overloads without a component fetch DataBindingUtil's default component and
 * forward to those that take one, which call ViewDataBinding.inflateInternal or bind with this
 * layout id. recycler is a nested binding rather than a view, so the included layout's own views
 * are reached through it.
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
 * Find tab: the search bar over a refreshable list.
 */
public abstract class FFindBinding extends ViewDataBinding {
  @NonNull
  public final TextView findSearch;

  @NonNull
  public final LinearLayout findSearchL;

  /**
   * Binding of the included layout; the subclass registers it as a child, so its passes run
   * together with this one's.
   */
  @NonNull
  public final ActRecyclerMatchBinding recycler;

  protected FFindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView findSearch, LinearLayout findSearchL, ActRecyclerMatchBinding recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.findSearch = findSearch;
    this.findSearchL = findSearchL;
    this.recycler = recycler;
  }

  @NonNull
  public static FFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<FFindBinding>inflateInternal(inflater, R.layout.f_find, root, attachToRoot, component);
  }

  @NonNull
  public static FFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FFindBinding>inflateInternal(inflater, R.layout.f_find, null, false, component);
  }

  public static FFindBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FFindBinding bind(@NonNull View view, @Nullable Object component) {
    return (FFindBinding)bind(component, view, R.layout.f_find);
  }
}
