/*
 * Holds the two views of R.layout.act_recycler_match: a SmartRefreshLayout and a RecyclerView. It
 * also offers static ways to inflate that layout or to bind a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind overload in
 * ViewDataBinding.bind, so callers get an instance the library builds for this layout. The forms
 * without a component fill in DataBindingUtil.getDefaultComponent(); the forms that take one are
 * deprecated.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solbero.jyb.R;

/**
 * A refreshable list that fills its parent.
 */
public abstract class ActRecyclerMatchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView actRecycler;

  @NonNull
  public final SmartRefreshLayout sRefreshLayout;

  /**
   * Receives views the subclass has already located and cast; _localFieldCount is the number of
   * observable slots the base class tracks for this binding.
   */
  protected ActRecyclerMatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actRecycler, SmartRefreshLayout sRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actRecycler = actRecycler;
    this.sRefreshLayout = sRefreshLayout;
  }

  @NonNull
  public static ActRecyclerMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActRecyclerMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates act_recycler_match against root; when attachToRoot is false, root only supplies
    // layout parameters and the new view is not added to it.
    return ViewDataBinding.<ActRecyclerMatchBinding>inflateInternal(inflater, R.layout.act_recycler_match, root, attachToRoot, component);
  }

  @NonNull
  public static ActRecyclerMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActRecyclerMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and no attach, so the view comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<ActRecyclerMatchBinding>inflateInternal(inflater, R.layout.act_recycler_match, null, false, component);
  }

  public static ActRecyclerMatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActRecyclerMatchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated act_recycler_match, or the cast has nothing of this
    // type to return.
    return (ActRecyclerMatchBinding)bind(component, view, R.layout.act_recycler_match);
  }
}
