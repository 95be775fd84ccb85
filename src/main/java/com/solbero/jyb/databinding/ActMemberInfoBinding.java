/*
 * Exposes the views of the act_member_info layout as public final fields and holds the bindable
 * MemberInfoVM that drives them. The static inflate and bind helpers all end in
 * ViewDataBinding.inflateInternal or bind with the act_member_info layout id, and use the default
 * binding component when the caller gives none. ActMemberInfoBindingImpl implements setInfoVM and
 * performs the view updates.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbero.jyb.R;
import com.solbero.jyb.view.activity.family.viewModel.MemberInfoVM;

/**
 * Each view field is final and set once in the constructor from arguments the subclass supplies,
 * so the references last as long as the binding.
 */
public abstract class ActMemberInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView memberChildRecycler;

  @NonNull
  public final ImageFilterView memberHead;

  @NonNull
  public final TextView memberLimit;

  @NonNull
  public final LinearLayout memberLimitL;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberPhone;

  @NonNull
  public final TextView memberRelation;

  @NonNull
  public final LinearLayout memberRelationL;

  @NonNull
  public final TextView memberRemove;

  /**
   * Current view model, null until one is set. getInfoVM reads it, and the subclass's setInfoVM
   * writes it and marks every expression group dirty.
   */
  @Bindable
  protected MemberInfoVM mInfoVM;

  /**
   * _localFieldCount tells the base class how many observable fields may be registered; the
   * subclass passes 3, one per LiveData it watches.
   */
  protected ActMemberInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView memberChildRecycler, ImageFilterView memberHead, TextView memberLimit,
      LinearLayout memberLimitL, TextView memberName, TextView memberPhone,
      TextView memberRelation, LinearLayout memberRelationL, TextView memberRemove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberChildRecycler = memberChildRecycler;
    this.memberHead = memberHead;
    this.memberLimit = memberLimit;
    this.memberLimitL = memberLimitL;
    this.memberName = memberName;
    this.memberPhone = memberPhone;
    this.memberRelation = memberRelation;
    this.memberRelationL = memberRelationL;
    this.memberRemove = memberRemove;
  }

  public abstract void setInfoVM(@Nullable MemberInfoVM infoVM);

  @Nullable
  public MemberInfoVM getInfoVM() {
    return mInfoVM;
  }

  @NonNull
  public static ActMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so the binding adapters registered there apply here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate variant ends in this call; the layout id ties this binding class to
    // act_member_info.
    return ViewDataBinding.<ActMemberInfoBinding>inflateInternal(inflater, R.layout.act_member_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view tree, which the caller must add
    // to a parent.
    return ViewDataBinding.<ActMemberInfoBinding>inflateInternal(inflater, R.layout.act_member_info, null, false, component);
  }

  public static ActMemberInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMemberInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view tree that is already inflated, and the cast holds only if that tree came
    // from act_member_info.
    return (ActMemberInfoBinding)bind(component, view, R.layout.act_member_info);
  }
}
