/*
 * Exposes thirteen views of the home tab layout as final fields, among them a RecyclerView, a
 * SmartRefreshLayout, ImageViews, TextViews, an ImageFilterView and a ConstraintLayout Group. It
 * also offers static factories for R.layout.f_main. Overloads without a component fetch
 * DataBindingUtil's default component and forward to those that take one, which call
 * ViewDataBinding.inflateInternal or bind with this layout id. A subclass supplies all thirteen
 * views through the protected constructor, which assigns each field once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solbero.jyb.R;

/**
 * Home tab: child header, add/scan/VIP buttons and the refreshable feed.
 */
public abstract class FMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView contentRecycler;

  @NonNull
  public final LinearLayout fBottomViewL;

  @NonNull
  public final ImageView fMainAdd;

  @NonNull
  public final ImageView fMainVip;

  @NonNull
  public final ImageView floatBtnTop;

  @NonNull
  public final ConstraintLayout fmain;

  /**
   * ImageFilterView is an ImageView from ConstraintLayout that can also round corners and adjust
   * colour.
   */
  @NonNull
  public final ImageFilterView icHead;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
   * it references.
   */
  @NonNull
  public final Group infoGroup;

  @NonNull
  public final TextView mainBbClass;

  @NonNull
  public final TextView mainBbName;

  /**
   * Pull-to-refresh container from the SmartRefreshLayout library.
   */
  @NonNull
  public final SmartRefreshLayout sRefreshLayout;

  @NonNull
  public final ImageView scan;

  @NonNull
  public final TextView titleAddBb;

  /**
   * Parameters follow the field names sorted by character code, capitals first, and a subclass
   * must pass its views in that order; several parameters share a type, so a swap would still
   * compile.
   */
  protected FMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView contentRecycler, LinearLayout fBottomViewL, ImageView fMainAdd,
      ImageView fMainVip, ImageView floatBtnTop, ConstraintLayout fmain, ImageFilterView icHead,
      Group infoGroup, TextView mainBbClass, TextView mainBbName, SmartRefreshLayout sRefreshLayout,
      ImageView scan, TextView titleAddBb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentRecycler = contentRecycler;
    this.fBottomViewL = fBottomViewL;
    this.fMainAdd = fMainAdd;
    this.fMainVip = fMainVip;
    this.floatBtnTop = floatBtnTop;
    this.fmain = fmain;
    this.icHead = icHead;
    this.infoGroup = infoGroup;
    this.mainBbClass = mainBbClass;
    this.mainBbName = mainBbName;
    this.sRefreshLayout = sRefreshLayout;
    this.scan = scan;
    this.titleAddBb = titleAddBb;
  }

  @NonNull
  public static FMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<FMainBinding>inflateInternal(inflater, R.layout.f_main, root, attachToRoot, component);
  }

  @NonNull
  public static FMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree comes back detached, without parent layout params.
    return ViewDataBinding.<FMainBinding>inflateInternal(inflater, R.layout.f_main, null, false, component);
  }

  public static FMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FMainBinding)bind(component, view, R.layout.f_main);
  }
}
