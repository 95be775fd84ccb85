/*
 * Gives typed, final references to a RecyclerView and a SmartRefreshLayout in
 * R.layout.act_recycler and creates bindings for that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and every bind overload in the base bind with the layout id. The
 * component defaults through DataBindingUtil. ActRecyclerBindingImpl hands both views to the
 * protected constructor.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solbero.jyb.R;

/**
 * A refreshable list.
 */
public abstract class ActRecyclerBinding extends ViewDataBinding {
  /**
   * From the view with id act_recycler, slot 2 of the implementation's array.
   */
  @NonNull
  public final RecyclerView actRecycler;

  /**
   * From s_refreshLayout, slot 1; the binding sets none of its refresh or load callbacks.
   */
  @NonNull
  public final SmartRefreshLayout sRefreshLayout;

  /**
   * Parameters follow field-name order, so the implementation passes slot 2 before slot 1.
   */
  protected ActRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actRecycler, SmartRefreshLayout sRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actRecycler = actRecycler;
    this.sRefreshLayout = sRefreshLayout;
  }

  @NonNull
  public static ActRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActRecyclerBinding>inflateInternal(inflater, R.layout.act_recycler, root, attachToRoot, component);
  }

  @NonNull
  public static ActRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActRecyclerBinding>inflateInternal(inflater, R.layout.act_recycler, null, false, component);
  }

  /**
   * Wraps an already inflated act_recycler view instead of inflating a new one.
   */
  public static ActRecyclerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActRecyclerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActRecyclerBinding)bind(component, view, R.layout.act_recycler);
  }
}
