/*
 * Holds typed references to the views of the pop_clock_in_more layout: the moreL container and
 * five text entries. It offers static inflate factories that end in
 * ViewDataBinding.inflateInternal with R.layout.pop_clock_in_more, and bind factories that end in
 * ViewDataBinding.bind with that id. The non-deprecated forms pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass passes the views once through the
 * protected constructor, and the final fields are never reassigned.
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

public abstract class PopClockInMoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout moreL;

  @NonNull
  public final TextView popBindCard;

  @NonNull
  public final TextView popFace;

  @NonNull
  public final TextView popFaceFamily;

  @NonNull
  public final TextView popFamilyInfo;

  @NonNull
  public final TextView popLeave;

  /**
   * Five parameters share the TextView type, so the subclass must pass them in exactly this order;
   * a swap compiles but attaches callers to the wrong entry.
   */
  protected PopClockInMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout moreL, TextView popBindCard, TextView popFace, TextView popFaceFamily,
      TextView popFamilyInfo, TextView popLeave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreL = moreL;
    this.popBindCard = popBindCard;
    this.popFace = popFace;
    this.popFaceFamily = popFaceFamily;
    this.popFamilyInfo = popFamilyInfo;
    this.popLeave = popLeave;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated view is added
   * to it.
   */
  @NonNull
  public static PopClockInMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopClockInMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopClockInMoreBinding>inflateInternal(inflater, R.layout.pop_clock_in_more, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the returned root view.
   */
  @NonNull
  public static PopClockInMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopClockInMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopClockInMoreBinding>inflateInternal(inflater, R.layout.pop_clock_in_more, null, false, component);
  }

  /**
   * Binds to a view already inflated from pop_clock_in_more, using the default component.
   */
  public static PopClockInMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PopClockInMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is a PopClockInMoreBinding.
    return (PopClockInMoreBinding)bind(component, view, R.layout.pop_clock_in_more);
  }
}
