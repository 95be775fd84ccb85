/*
 * Exposes the views of the empty-list hint as final fields: a LinearLayout root, an ImageView and
 * a TextView. It also offers static factories for R.layout.empty_view. Overloads without a
 * component fetch DataBindingUtil's default component and forward to those that take one, which
 * call ViewDataBinding.inflateInternal or bind with this layout id. The root LinearLayout is also
 * a field, layoutEmptyRoomMain.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Empty-list hint: an image and a text.
 */
public abstract class EmptyViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutEmptyRoomMain;

  @NonNull
  public final ImageView notData;

  @NonNull
  public final TextView tvEmptyTip;

  /**
   * Called by the subclass with views it has already mapped; each field is assigned once.
   */
  protected EmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutEmptyRoomMain, ImageView notData, TextView tvEmptyTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmptyRoomMain = layoutEmptyRoomMain;
    this.notData = notData;
    this.tvEmptyTip = tvEmptyTip;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the tree is added to root or only given root's layout params.
    return ViewDataBinding.<EmptyViewBinding>inflateInternal(inflater, R.layout.empty_view, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree is returned detached and without parent layout params.
    return ViewDataBinding.<EmptyViewBinding>inflateInternal(inflater, R.layout.empty_view, null, false, component);
  }

  public static EmptyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmptyViewBinding)bind(component, view, R.layout.empty_view);
  }
}
