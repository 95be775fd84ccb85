/*
 * Exposes the RecyclerView of the item_menu_grid layout and gives callers static ways to get the
 * binding, either by inflating that layout or by wrapping a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.item_menu_grid. Every
 * bind overload ends in ViewDataBinding.bind with the same layout id. The layout id, not this
 * type, decides which concrete subclass is built and how its views are found.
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
 * One page of the menu grid.
 */
public abstract class ItemMenuGridBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView menuRecyclerview;

  protected ItemMenuGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView menuRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and set only here, so a holder can keep this reference for the whole life
    // of the binding.
    this.menuRecyclerview = menuRecyclerview;
  }

  @NonNull
  public static ItemMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ItemMenuGridBinding>inflateInternal(inflater, R.layout.item_menu_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMenuGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout parameters from a parent are not applied and
    // nothing is attached.
    return ViewDataBinding.<ItemMenuGridBinding>inflateInternal(inflater, R.layout.item_menu_grid, null, false, component);
  }

  public static ItemMenuGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMenuGridBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view without inflating again; the cast only holds when that view came from
    // item_menu_grid.
    return (ItemMenuGridBinding)bind(component, view, R.layout.item_menu_grid);
  }
}
