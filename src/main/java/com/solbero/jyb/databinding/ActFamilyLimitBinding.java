/*
 * Gives typed access to the one RecyclerView of R.layout.act_family_limit and creates bindings for
 * that layout. Every inflate overload ends in ViewDataBinding.inflateInternal and every bind
 * overload in the base bind. Both are keyed by the layout id, and DataBindingUtil's default
 * component is filled in when the caller passes none. ActFamilyLimitBindingImpl hands the view in
 * through the protected constructor.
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

import com.solbero.jyb.R;

/**
 * Family member permissions list.
 */
public abstract class ActFamilyLimitBinding extends ViewDataBinding {
  /**
   * Final and set once from the view with id limit_recycler, so it refers to the same list view
   * for the life of the binding.
   */
  @NonNull
  public final RecyclerView limitRecycler;

  protected ActFamilyLimitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView limitRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.limitRecycler = limitRecycler;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; root may be null, in which
   * case nothing is attached.
   */
  @NonNull
  public static ActFamilyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFamilyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActFamilyLimitBinding>inflateInternal(inflater, R.layout.act_family_limit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, by way of the component overload below.
   */
  @NonNull
  public static ActFamilyLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFamilyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActFamilyLimitBinding>inflateInternal(inflater, R.layout.act_family_limit, null, false, component);
  }

  /**
   * Wraps a view already inflated from act_family_limit instead of creating new views.
   */
  public static ActFamilyLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFamilyLimitBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActFamilyLimitBinding)bind(component, view, R.layout.act_family_limit);
  }
}
