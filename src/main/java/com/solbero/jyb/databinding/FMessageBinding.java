/*
 * Declares the Messages-tab binding: three public view fields and static entry points that inflate
 * R.layout.f_message or bind a view already inflated from it. The overloads without a component
 * pass DataBindingUtil's default one to the deprecated overloads. Those call the base
 * inflateInternal or bind with this layout id.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solbero.jyb.R;

/**
 * Messages tab: title bar over a refreshable list.
 */
public abstract class FMessageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView messageRecycler;

  @NonNull
  public final SmartRefreshLayout sRefreshLayout;

  @NonNull
  public final LinearLayout titleL;

  /**
   * Only the title bar, refresh layout and list get fields. The root view has none here, so a
   * subclass must keep it itself.
   */
  protected FMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView messageRecycler, SmartRefreshLayout sRefreshLayout, LinearLayout titleL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageRecycler = messageRecycler;
    this.sRefreshLayout = sRefreshLayout;
    this.titleL = titleL;
  }

  @NonNull
  public static FMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root; with false, root is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FMessageBinding>inflateInternal(inflater, R.layout.f_message, root, attachToRoot, component);
  }

  @NonNull
  public static FMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FMessageBinding>inflateInternal(inflater, R.layout.f_message, null, false, component);
  }

  public static FMessageBinding bind(@NonNull View view) {
    // Reuses the views under the given view without inflating anything.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result to this type for the f_message layout id.
    return (FMessageBinding)bind(component, view, R.layout.f_message);
  }
}
