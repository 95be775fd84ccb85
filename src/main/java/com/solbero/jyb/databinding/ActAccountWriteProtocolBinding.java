/*
 * Abstract binding for the act_account_write_protocol layout, exposing one CheckBox and three
 * TextViews as public final fields. The inflate and bind factories all resolve through
 * ViewDataBinding with R.layout.act_account_write_protocol. The concrete subclass returned by them
 * supplies the views to the protected constructor in parameter order.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public abstract class ActAccountWriteProtocolBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView writeOff;

  /**
   * Keeps each view as given; argument order decides which field gets which view, so check must
   * come first and writeOff last.
   */
  protected ActAccountWriteProtocolBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox check, TextView content, TextView title, TextView writeOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.content = content;
    this.title = title;
    this.writeOff = writeOff;
  }

  @NonNull
  public static ActAccountWriteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and defers to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAccountWriteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflation happens only here and in the two-argument form; both pass the same layout id.
    return ViewDataBinding.<ActAccountWriteProtocolBinding>inflateInternal(inflater, R.layout.act_account_write_protocol, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActAccountWriteProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAccountWriteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null root and attachToRoot false, so the returned view has no parent.
    return ViewDataBinding.<ActAccountWriteProtocolBinding>inflateInternal(inflater, R.layout.act_account_write_protocol, null, false, bindingComponent);
  }

  @NonNull
  public static ActAccountWriteProtocolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAccountWriteProtocolBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already-inflated view of this layout; the cast expects the binding built for this
    // layout id.
    return (ActAccountWriteProtocolBinding)bind(bindingComponent, view, R.layout.act_account_write_protocol);
  }
}
