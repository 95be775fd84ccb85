/*
 * Holds typed references to the five views of the pop_base layout (title, content, two buttons and
 * the removeView container) and provides static factories. The inflate overloads route to
 * ViewDataBinding.inflateInternal with R.layout.pop_base, and the bind overloads route to
 * ViewDataBinding.bind with the same id. The plain forms supply
 * DataBindingUtil.getDefaultComponent(). Views arrive once through the protected constructor and
 * stay fixed.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public abstract class PopBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView popBtn1;

  @NonNull
  public final TextView popBtn2;

  @NonNull
  public final TextView popContent;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final ConstraintLayout removeView;

  /**
   * Four parameters share the TextView type, so a subclass passing them in the wrong order
   * compiles but wires the wrong views.
   */
  protected PopBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView popBtn1, TextView popBtn2, TextView popContent, TextView popTitle,
      ConstraintLayout removeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.popBtn1 = popBtn1;
    this.popBtn2 = popBtn2;
    this.popContent = popContent;
    this.popTitle = popTitle;
    this.removeView = removeView;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated view is added
   * to it.
   */
  @NonNull
  public static PopBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopBaseBinding>inflateInternal(inflater, R.layout.pop_base, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving the caller to add the root view.
   */
  @NonNull
  public static PopBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PopBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopBaseBinding>inflateInternal(inflater, R.layout.pop_base, null, false, component);
  }

  /**
   * Binds to a view already inflated from pop_base, using the default component.
   */
  public static PopBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PopBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for R.layout.pop_base is a PopBaseBinding.
    return (PopBaseBinding)bind(component, view, R.layout.pop_base);
  }
}
