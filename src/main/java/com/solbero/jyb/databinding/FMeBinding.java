/*
 * Declares the Me-tab binding type: the public final view fields a screen reads and the static
 * ways to get an instance. The inflate overloads inflate R.layout.f_me and return its binding. The
 * bind overloads attach a binding to a view that is already inflated. The overloads without a
 * component pass DataBindingUtil's default one on. A subclass constructor supplies every field
 * once, so the fields never change afterwards.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Me tab: user header and the settings rows.
 */
public abstract class FMeBinding extends ViewDataBinding {
  @NonNull
  public final ImageFilterView fMeHead;

  @NonNull
  public final TextView fMeIdentity;

  @NonNull
  public final NestedScrollView fMeMain;

  @NonNull
  public final ImageView fMeVip;

  @NonNull
  public final LinearLayout infoL;

  @NonNull
  public final TextView meAccountSet;

  @NonNull
  public final TextView meCard;

  @NonNull
  public final TextView meCollect;

  @NonNull
  public final TextView meFamily;

  @NonNull
  public final LinearLayout meFeedL;

  @NonNull
  public final TextView meForUs;

  @NonNull
  public final LinearLayout meUpdate;

  @NonNull
  public final LinearLayout meVipL;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView versionName;

  protected FMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageFilterView fMeHead, TextView fMeIdentity, NestedScrollView fMeMain, ImageView fMeVip,
      LinearLayout infoL, TextView meAccountSet, TextView meCard, TextView meCollect,
      TextView meFamily, LinearLayout meFeedL, TextView meForUs, LinearLayout meUpdate,
      LinearLayout meVipL, TextView name, TextView versionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fMeHead = fMeHead;
    this.fMeIdentity = fMeIdentity;
    this.fMeMain = fMeMain;
    this.fMeVip = fMeVip;
    this.infoL = infoL;
    this.meAccountSet = meAccountSet;
    this.meCard = meCard;
    this.meCollect = meCollect;
    this.meFamily = meFamily;
    this.meFeedL = meFeedL;
    this.meForUs = meForUs;
    this.meUpdate = meUpdate;
    this.meVipL = meVipL;
    this.name = name;
    this.versionName = versionName;
  }

  @NonNull
  public static FMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FMeBinding>inflateInternal(inflater, R.layout.f_me, root, attachToRoot, component);
  }

  @NonNull
  public static FMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so layout parameters on the f_me root are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FMeBinding>inflateInternal(inflater, R.layout.f_me, null, false, component);
  }

  public static FMeBinding bind(@NonNull View view) {
    // For a view already inflated from R.layout.f_me; the view is not inflated again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the f_me binding for this layout id.
    return (FMeBinding)bind(component, view, R.layout.f_me);
  }
}
