/*
 * Exposes the two views of R.layout.act_web, an MWebView and a ProgressBar, with static ways to
 * inflate that layout or bind an existing view of it. Every overload ends in ViewDataBinding, and
 * DataBindingUtil.getDefaultComponent() is filled in when no component is given. The forms that
 * take a component are deprecated.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;
import com.solbero.jyb.mvp.ui.view.MWebView;

/**
 * A web page with its loading bar.
 */
public abstract class ActWebBinding extends ViewDataBinding {
  /**
   * Typed as MWebView, so the subclass cast succeeds only if the layout declares that class.
   */
  @NonNull
  public final MWebView actWeb;

  @NonNull
  public final ProgressBar webBar;

  /**
   * Stores the views exactly as passed; the subclass supplies them already cast.
   */
  protected ActWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MWebView actWeb, ProgressBar webBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actWeb = actWeb;
    this.webBar = webBar;
  }

  @NonNull
  public static ActWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters.
    return ViewDataBinding.<ActWebBinding>inflateInternal(inflater, R.layout.act_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view comes back detached.
    return ViewDataBinding.<ActWebBinding>inflateInternal(inflater, R.layout.act_web, null, false, component);
  }

  public static ActWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated act_web.
    return (ActWebBinding)bind(component, view, R.layout.act_web);
  }
}
