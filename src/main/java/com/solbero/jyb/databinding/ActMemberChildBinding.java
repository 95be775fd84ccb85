/*
 * Declares the binding for R.layout.act_member_child, which exposes no view fields and one
 * variable, a Student held in mInfo. Callers set it through the abstract setInfo, which
 * ActMemberChildBindingImpl implements to mark the layout dirty and request a rebind. getInfo
 * returns the last value set, or null before any. Inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or the base bind with the layout id.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;
import com.solbero.jyb.model.bean.Student;

/**
 * Child card of a family member, bound to the Student variable info.
 */
public abstract class ActMemberChildBinding extends ViewDataBinding {
  @Bindable
  protected Student mInfo;

  /**
   * Passes no view references; the layout's views are held as private fields of the
   * implementation.
   */
  protected ActMemberChildBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the implementation can flag the change and schedule a view update besides storing
   * the value.
   */
  public abstract void setInfo(@Nullable Student info);

  @Nullable
  public Student getInfo() {
    return mInfo;
  }

  @NonNull
  public static ActMemberChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMemberChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActMemberChildBinding>inflateInternal(inflater, R.layout.act_member_child, root, attachToRoot, component);
  }

  @NonNull
  public static ActMemberChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMemberChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActMemberChildBinding>inflateInternal(inflater, R.layout.act_member_child, null, false, component);
  }

  public static ActMemberChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMemberChildBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActMemberChildBinding)bind(component, view, R.layout.act_member_child);
  }
}
