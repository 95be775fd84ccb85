/*
 * Exposes the three TextView buttons of the leave-choice dialog as final fields and offers static
 * factories for R.layout.dialog_leave. Each factory without a component argument fetches
 * DataBindingUtil's default component and forwards to its twin, which hands the layout id to
 * ViewDataBinding's inflateInternal or bind. The concrete subclass looks up the views and passes
 * them to the protected constructor, so callers get an instance only through inflate or bind.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Leave type choice: personal leave, sick leave, cancel.
 */
public abstract class DialogLeaveBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnLeave1;

  @NonNull
  public final TextView btnLeave2;

  /**
   * Each button argument must already be the view with the matching id; nothing here looks it up
   * or checks it.
   */
  protected DialogLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnLeave1, TextView btnLeave2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnLeave1 = btnLeave1;
    this.btnLeave2 = btnLeave2;
  }

  @NonNull
  public static DialogLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the returned tree stays
    // detached.
    return ViewDataBinding.<DialogLeaveBinding>inflateInternal(inflater, R.layout.dialog_leave, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree is returned unattached and without parent layout
    // params.
    return ViewDataBinding.<DialogLeaveBinding>inflateInternal(inflater, R.layout.dialog_leave, null, false, component);
  }

  public static DialogLeaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLeaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLeaveBinding)bind(component, view, R.layout.dialog_leave);
  }
}
