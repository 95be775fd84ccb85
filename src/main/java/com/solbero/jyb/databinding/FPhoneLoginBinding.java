/*
 * Declares the phone-login binding: public fields for the title, phone input and get-code button,
 * and static inflate and bind entry points for R.layout.f_phone_login. The overloads that are not
 * deprecated only add DataBindingUtil's default component and forward.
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
 * Phone login: phone number and the get-code button.
 */
public abstract class FPhoneLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView getCode;

  @NonNull
  public final EditText loginPhone;

  @NonNull
  public final TextView title;

  /**
   * Subclasses hand over each view once, and the final fields then keep it for the binding's
   * lifetime.
   */
  protected FPhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView getCode, EditText loginPhone, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.getCode = getCode;
    this.loginPhone = loginPhone;
    this.title = title;
  }

  @NonNull
  public static FPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot false it only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FPhoneLoginBinding>inflateInternal(inflater, R.layout.f_phone_login, root, attachToRoot, component);
  }

  @NonNull
  public static FPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the new views are not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FPhoneLoginBinding>inflateInternal(inflater, R.layout.f_phone_login, null, false, component);
  }

  public static FPhoneLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FPhoneLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.f_phone_login for the cast to hold.
    return (FPhoneLoginBinding)bind(component, view, R.layout.f_phone_login);
  }
}
