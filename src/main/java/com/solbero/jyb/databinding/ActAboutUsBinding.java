/*
 * Abstract data-binding class for the act_about_us layout: it holds the layout's eleven views,
 * nine TextViews and two ImageViews, as public final fields and offers static inflate and bind
 * factories. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.act_about_us, and bind ends in ViewDataBinding.bind with the same id. Because the
 * return type is abstract, what comes back is an instance of a concrete subclass, which fills the
 * fields through the protected constructor.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public abstract class ActAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutAddress;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView bad;

  @NonNull
  public final ImageView copyEmail;

  @NonNull
  public final ImageView copyPhone;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView protocol1;

  @NonNull
  public final TextView protocol2;

  @NonNull
  public final TextView protocol3;

  @NonNull
  public final TextView zan;

  /**
   * Called by a subclass once it has found the layout's views; _localFieldCount goes straight to
   * ViewDataBinding. Each view is stored unchanged, so the subclass must pass them in exactly this
   * parameter order or fields end up holding the wrong views.
   */
  protected ActAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutAddress, TextView aboutVersion, TextView bad, ImageView copyEmail,
      ImageView copyPhone, TextView email, TextView phone, TextView protocol1, TextView protocol2,
      TextView protocol3, TextView zan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutAddress = aboutAddress;
    this.aboutVersion = aboutVersion;
    this.bad = bad;
    this.copyEmail = copyEmail;
    this.copyPhone = copyPhone;
    this.email = email;
    this.phone = phone;
    this.protocol1 = protocol1;
    this.protocol2 = protocol2;
    this.protocol3 = protocol3;
    this.zan = zan;
  }

  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default component from DataBindingUtil; the four-argument form does
    // the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActAboutUsBinding>inflateInternal(inflater, R.layout.act_about_us, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent: the two-argument form inflates with a null root and attachToRoot false, so
    // the returned root view is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActAboutUsBinding>inflateInternal(inflater, R.layout.act_about_us, null, false, bindingComponent);
  }

  @NonNull
  public static ActAboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAboutUsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view that is already inflated from act_about_us; the cast expects
    // ViewDataBinding.bind to return the binding made for that layout id.
    return (ActAboutUsBinding)bind(bindingComponent, view, R.layout.act_about_us);
  }
}
