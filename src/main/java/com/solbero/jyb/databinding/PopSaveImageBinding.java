/*
 * Gives typed access to the save and cancel TextViews of the pop_save_image layout, and supplies
 * factories that inflate that layout or wrap a view already inflated from it. A concrete subclass
 * calls the constructor once with the views it has found, and the final fields keep them. Every
 * inflate and bind overload ends in a ViewDataBinding call keyed by R.layout.pop_save_image.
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
 * Save-image sheet: save and cancel.
 */
public abstract class PopSaveImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView save;

  protected PopSaveImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView save) {
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor takes cancel first and save second, so a subclass must pass the views in
    // that order, whatever order its own slots use.
    this.cancel = cancel;
    this.save = save;
  }

  @NonNull
  public static PopSaveImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopSaveImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller must add the view.
    return ViewDataBinding.<PopSaveImageBinding>inflateInternal(inflater, R.layout.pop_save_image, root, attachToRoot, component);
  }

  @NonNull
  public static PopSaveImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopSaveImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so nothing is attached.
    return ViewDataBinding.<PopSaveImageBinding>inflateInternal(inflater, R.layout.pop_save_image, null, false, component);
  }

  public static PopSaveImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopSaveImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view; the cast only holds for a view inflated from pop_save_image.
    return (PopSaveImageBinding)bind(component, view, R.layout.pop_save_image);
  }
}
