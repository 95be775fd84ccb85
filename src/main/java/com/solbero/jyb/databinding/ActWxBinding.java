/*
 * Binding type for R.layout.act_wx with no named views, so callers reach only the root through the
 * base class. inflate and bind go through ViewDataBinding, filling in
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Empty page of the WeChat callback activities.
 */
public abstract class ActWxBinding extends ViewDataBinding {
  /**
   * Keeps nothing beyond the base class state.
   */
  protected ActWxBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only gives layout parameters.
    return ViewDataBinding.<ActWxBinding>inflateInternal(inflater, R.layout.act_wx, root, attachToRoot, component);
  }

  @NonNull
  public static ActWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is returned detached.
    return ViewDataBinding.<ActWxBinding>inflateInternal(inflater, R.layout.act_wx, null, false, component);
  }

  public static ActWxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActWxBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated act_wx.
    return (ActWxBinding)bind(component, view, R.layout.act_wx);
  }
}
