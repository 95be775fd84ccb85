/*
 * Exposes the forgotten-password page's phone EditText, the get-code TextView and a title TextView
 * as final fields. It also offers static factories for R.layout.f_forget. Overloads without a
 * component fetch DataBindingUtil's default component and forward to those that take one, which
 * call ViewDataBinding.inflateInternal or bind with this layout id.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Forgotten password: phone number and the get-code button.
 */
public abstract class FForgetBinding extends ViewDataBinding {
  @NonNull
  public final EditText forgerPhone;

  @NonNull
  public final TextView forgetGetCode;

  @NonNull
  public final TextView title;

  /**
   * The subclass supplies views already found in the inflated tree; the fields are never
   * reassigned afterwards.
   */
  protected FForgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText forgerPhone, TextView forgetGetCode, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forgerPhone = forgerPhone;
    this.forgetGetCode = forgetGetCode;
    this.title = title;
  }

  @NonNull
  public static FForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<FForgetBinding>inflateInternal(inflater, R.layout.f_forget, root, attachToRoot, component);
  }

  @NonNull
  public static FForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree comes back detached, without parent layout params.
    return ViewDataBinding.<FForgetBinding>inflateInternal(inflater, R.layout.f_forget, null, false, component);
  }

  public static FForgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FForgetBinding bind(@NonNull View view, @Nullable Object component) {
    return (FForgetBinding)bind(component, view, R.layout.f_forget);
  }
}
