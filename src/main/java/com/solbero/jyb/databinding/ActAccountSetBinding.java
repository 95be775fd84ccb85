/*
 * Abstract binding for the act_account_set layout, holding its seven views (three TextViews and
 * four LinearLayouts) as public final fields. The static inflate and bind factories all route
 * through ViewDataBinding with R.layout.act_account_set. They return an instance of the concrete
 * subclass, whose protected constructor stores the views it located.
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

public abstract class ActAccountSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountSetPhone;

  @NonNull
  public final TextView accountSetWechat;

  @NonNull
  public final LinearLayout accountWriteOff;

  @NonNull
  public final LinearLayout changePhone;

  @NonNull
  public final LinearLayout changePwd;

  @NonNull
  public final TextView loginOut;

  @NonNull
  public final LinearLayout wechatBind;

  /**
   * Stores each view exactly as passed. A subclass must keep this parameter order, or, for
   * example, changePhone would receive the changePwd row.
   */
  protected ActAccountSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountSetPhone, TextView accountSetWechat, LinearLayout accountWriteOff,
      LinearLayout changePhone, LinearLayout changePwd, TextView loginOut,
      LinearLayout wechatBind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountSetPhone = accountSetPhone;
    this.accountSetWechat = accountSetWechat;
    this.accountWriteOff = accountWriteOff;
    this.changePhone = changePhone;
    this.changePwd = changePwd;
    this.loginOut = loginOut;
    this.wechatBind = wechatBind;
  }

  @NonNull
  public static ActAccountSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAccountSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated view is added to root; root may be null only if
    // attachToRoot is false.
    return ViewDataBinding.<ActAccountSetBinding>inflateInternal(inflater, R.layout.act_account_set, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActAccountSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAccountSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned root.
    return ViewDataBinding.<ActAccountSetBinding>inflateInternal(inflater, R.layout.act_account_set, null, false, bindingComponent);
  }

  @NonNull
  public static ActAccountSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAccountSetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view already inflated from act_account_set and casts the result to this type.
    return (ActAccountSetBinding)bind(bindingComponent, view, R.layout.act_account_set);
  }
}
