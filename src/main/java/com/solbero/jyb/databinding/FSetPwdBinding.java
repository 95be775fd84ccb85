/*
 * Declares the set-password binding: public fields for the password input, its repeat and the
 * confirm button. It also offers static inflate and bind entry points for R.layout.f_set_pwd. The
 * overloads without a component pass DataBindingUtil's default one on to the deprecated ones.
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
 * New password, typed twice, and the confirm button.
 */
public abstract class FSetPwdBinding extends ViewDataBinding {
  @NonNull
  public final EditText setPwd;

  @NonNull
  public final EditText setPwdAgain;

  @NonNull
  public final TextView setPwdLogin;

  /**
   * Subclasses pass each view once and the final fields keep it for the binding's lifetime, while
   * _localFieldCount goes to the base.
   */
  protected FSetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText setPwd, EditText setPwdAgain, TextView setPwdLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.setPwd = setPwd;
    this.setPwdAgain = setPwdAgain;
    this.setPwdLogin = setPwdLogin;
  }

  @NonNull
  public static FSetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the views are added to root; with false, root is only used for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FSetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FSetPwdBinding>inflateInternal(inflater, R.layout.f_set_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static FSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FSetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FSetPwdBinding>inflateInternal(inflater, R.layout.f_set_pwd, null, false, component);
  }

  public static FSetPwdBinding bind(@NonNull View view) {
    // Wraps a view already inflated from f_set_pwd instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FSetPwdBinding bind(@NonNull View view, @Nullable Object component) {
    return (FSetPwdBinding)bind(component, view, R.layout.f_set_pwd);
  }
}
