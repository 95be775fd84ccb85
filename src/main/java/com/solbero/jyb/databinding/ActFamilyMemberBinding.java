/*
 * Gives typed, final references to four views of R.layout.act_family_member and creates bindings
 * for that layout. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or the
 * base bind with this layout id, filling in DataBindingUtil's default component when none is
 * passed. ActFamilyMemberBindingImpl supplies the views through the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.solbero.jyb.R;

/**
 * Family members of the chosen child, with the quick-invite panel.
 */
public abstract class ActFamilyMemberBinding extends ViewDataBinding {
  /**
   * From the view with id control_view, slot 2 of the implementation's bindings array.
   */
  @NonNull
  public final LinearLayout controlView;

  /**
   * From fast_recycler, slot 3.
   */
  @NonNull
  public final RecyclerView fastRecycler;

  /**
   * From invite_other, slot 4.
   */
  @NonNull
  public final TextView inviteOther;

  /**
   * From member_recycler, slot 1, though it comes last in the constructor.
   */
  @NonNull
  public final RecyclerView memberRecycler;

  /**
   * Views arrive in field-name order (controlView, fastRecycler, inviteOther, memberRecycler), not
   * id order, so the implementation reorders its array slots to fit.
   */
  protected ActFamilyMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout controlView, RecyclerView fastRecycler, TextView inviteOther,
      RecyclerView memberRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlView = controlView;
    this.fastRecycler = fastRecycler;
    this.inviteOther = inviteOther;
    this.memberRecycler = memberRecycler;
  }

  @NonNull
  public static ActFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActFamilyMemberBinding>inflateInternal(inflater, R.layout.act_family_member, root, attachToRoot, component);
  }

  @NonNull
  public static ActFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActFamilyMemberBinding>inflateInternal(inflater, R.layout.act_family_member, null, false, component);
  }

  /**
   * Wraps an already inflated act_family_member view instead of inflating anew.
   */
  public static ActFamilyMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFamilyMemberBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActFamilyMemberBinding)bind(component, view, R.layout.act_family_member);
  }
}
