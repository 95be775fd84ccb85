/*
 * Binding type for R.layout.act_school_open_hint, which exposes no views by name, so callers reach
 * only the root through the base class. The inflate overloads lead to
 * ViewDataBinding.inflateInternal and the bind overloads to ViewDataBinding.bind. The default
 * component is filled in wherever none is given.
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
 * Static page: the school has not opened the class camera service.
 */
public abstract class ActSchoolOpenHintBinding extends ViewDataBinding {
  /**
   * Keeps nothing beyond the state the base class holds.
   */
  protected ActSchoolOpenHintBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActSchoolOpenHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSchoolOpenHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ActSchoolOpenHintBinding>inflateInternal(inflater, R.layout.act_school_open_hint, root, attachToRoot, component);
  }

  @NonNull
  public static ActSchoolOpenHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSchoolOpenHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is not attached anywhere.
    return ViewDataBinding.<ActSchoolOpenHintBinding>inflateInternal(inflater, R.layout.act_school_open_hint, null, false, component);
  }

  public static ActSchoolOpenHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSchoolOpenHintBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated act_school_open_hint; the cast depends on the
    // library returning this layout's binding.
    return (ActSchoolOpenHintBinding)bind(component, view, R.layout.act_school_open_hint);
  }
}
