/*
 * Declares the binding base for the ys_dialog_error layout, holding one final reference per view
 * that has an id. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout,
 * and every bind overload maps a view that has already been inflated. The concrete subclass
 * supplies the views through the protected constructor.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Player error view: background, back, message, code, retry and feedback.
 */
public abstract class YsDialogErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView code;

  @NonNull
  public final ImageView errorBg;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final ImageView icError;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout retry;

  @NonNull
  public final TextView retryBtn;

  /**
   * The views arrive already found and cast by the subclass. _localFieldCount is the number of
   * observable fields the subclass tracks, and it is passed straight to ViewDataBinding.
   */
  protected YsDialogErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code, ImageView errorBg, LinearLayout errorLayout, TextView feedback,
      ImageView icError, ImageView ivBack, TextView msg, LinearLayout retry, TextView retryBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.errorBg = errorBg;
    this.errorLayout = errorLayout;
    this.feedback = feedback;
    this.icError = icError;
    this.ivBack = ivBack;
    this.msg = msg;
    this.retry = retry;
    this.retryBtn = retryBtn;
  }

  @NonNull
  public static YsDialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set in DataBindingUtil, which may be null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YsDialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.ys_dialog_error into root and lets the data binding
    // library create the concrete binding for it. attachToRoot decides whether the new view is
    // added to root.
    return ViewDataBinding.<YsDialogErrorBinding>inflateInternal(inflater, R.layout.ys_dialog_error, root, attachToRoot, component);
  }

  @NonNull
  public static YsDialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YsDialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the returned binding's root view has no parent, so the
    // caller must add it to a container.
    return ViewDataBinding.<YsDialogErrorBinding>inflateInternal(inflater, R.layout.ys_dialog_error, null, false, component);
  }

  public static YsDialogErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YsDialogErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library returns the binding registered for
    // R.layout.ys_dialog_error. A view inflated from another layout does not give this type.
    return (YsDialogErrorBinding)bind(component, view, R.layout.ys_dialog_error);
  }
}
