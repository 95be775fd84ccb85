/*
 * Abstract binding for the act_face_entry layout: public final references to its nine mapped
 * views, among them a CheckBox, set once by the protected constructor. The inflate and bind
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent(). All of them
 * end in ViewDataBinding.inflateInternal or bind with R.layout.act_face_entry, so the layout id
 * appears only in those calls.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public abstract class ActFaceEntryBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout contentL;

  @NonNull
  public final TextView faceDel;

  @NonNull
  public final TextView faceEntry;

  @NonNull
  public final LinearLayout faceEntrySuccessView;

  @NonNull
  public final TextView faceEntryTime;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final LinearLayout protocolL;

  @NonNull
  public final TextView studentName;

  /**
   * Stores each view as passed, in parameter order. A subclass that reorders arguments of the same
   * type would silently swap fields, for example faceDel and faceEntry.
   */
  protected ActFaceEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout contentL, TextView faceDel, TextView faceEntry,
      LinearLayout faceEntrySuccessView, TextView faceEntryTime, TextView protocol,
      LinearLayout protocolL, TextView studentName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.contentL = contentL;
    this.faceDel = faceDel;
    this.faceEntry = faceEntry;
    this.faceEntrySuccessView = faceEntrySuccessView;
    this.faceEntryTime = faceEntryTime;
    this.protocol = protocol;
    this.protocolL = protocolL;
    this.studentName = studentName;
  }

  @NonNull
  public static ActFaceEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFaceEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates act_face_entry using the given component, which may be null.
    return ViewDataBinding.<ActFaceEntryBinding>inflateInternal(inflater, R.layout.act_face_entry, root, attachToRoot, component);
  }

  @NonNull
  public static ActFaceEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActFaceEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root view with no parent layout
    // parameters.
    return ViewDataBinding.<ActFaceEntryBinding>inflateInternal(inflater, R.layout.act_face_entry, null, false, component);
  }

  public static ActFaceEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActFaceEntryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout id to this abstract type.
    return (ActFaceEntryBinding)bind(component, view, R.layout.act_face_entry);
  }
}
