/*
 * Abstract binding for the act_bind_bb layout: public final references to its seven mapped views,
 * including the EditText idNum and the ConstraintLayout root bindRoot, set once by the protected
 * constructor. The inflate and bind overloads without a component argument fill in the default
 * binding component. All of them end in ViewDataBinding.inflateInternal or bind with
 * R.layout.act_bind_bb.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public abstract class ActBindBbBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bindRoot;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView hint2;

  @NonNull
  public final EditText idNum;

  @NonNull
  public final TextView next;

  @NonNull
  public final ImageView scanImg;

  @NonNull
  public final LinearLayout scanL;

  /**
   * Stores each view in parameter order. The subclass passes views cast from its mapped array, so
   * a cast to the wrong type fails at construction time.
   */
  protected ActBindBbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bindRoot, TextView hint, TextView hint2, EditText idNum, TextView next,
      ImageView scanImg, LinearLayout scanL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindRoot = bindRoot;
    this.hint = hint;
    this.hint2 = hint2;
    this.idNum = idNum;
    this.next = next;
    this.scanImg = scanImg;
    this.scanL = scanL;
  }

  @NonNull
  public static ActBindBbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActBindBbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return ViewDataBinding.<ActBindBbBinding>inflateInternal(inflater, R.layout.act_bind_bb, root, attachToRoot, component);
  }

  @NonNull
  public static ActBindBbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActBindBbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root view with no parent layout
    // parameters.
    return ViewDataBinding.<ActBindBbBinding>inflateInternal(inflater, R.layout.act_bind_bb, null, false, component);
  }

  public static ActBindBbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActBindBbBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if bind resolves the view to this layout's binding class.
    return (ActBindBbBinding)bind(component, view, R.layout.act_bind_bb);
  }
}
