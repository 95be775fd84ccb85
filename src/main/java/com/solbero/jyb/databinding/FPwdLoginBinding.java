/*
 * Declares the password-login binding: public fields for the phone and password inputs and the
 * forgot-password and login buttons. It also offers static inflate and bind entry points tied to
 * R.layout.f_pwd_login. The shorter overloads add DataBindingUtil's default component and forward
 * to the deprecated ones, which do the work through the base class.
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
 * Password login: phone, password, forgot-password and login buttons.
 */
public abstract class FPwdLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final EditText loginPwdPhone;

  @NonNull
  public final TextView pwdForget;

  @NonNull
  public final TextView pwdLogin;

  /**
   * The parameter order puts loginPwd before loginPwdPhone, the reverse of their slots in the
   * layout walk, so callers must keep to it.
   */
  protected FPwdLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText loginPwd, EditText loginPwdPhone, TextView pwdForget, TextView pwdLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginPwd = loginPwd;
    this.loginPwdPhone = loginPwdPhone;
    this.pwdForget = pwdForget;
    this.pwdLogin = pwdLogin;
  }

  @NonNull
  public static FPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated root is returned unattached, and root only shapes its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout together with its binding and returns the binding.
    return ViewDataBinding.<FPwdLoginBinding>inflateInternal(inflater, R.layout.f_pwd_login, root, attachToRoot, component);
  }

  @NonNull
  public static FPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FPwdLoginBinding>inflateInternal(inflater, R.layout.f_pwd_login, null, false, component);
  }

  public static FPwdLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FPwdLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds views inflated earlier from f_pwd_login; nothing new is inflated.
    return (FPwdLoginBinding)bind(component, view, R.layout.f_pwd_login);
  }
}
