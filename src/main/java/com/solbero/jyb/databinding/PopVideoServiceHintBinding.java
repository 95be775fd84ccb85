/*
 * Gives typed access to a TextView named buy and an ImageView named close in the
 * pop_video_service_hint layout, and supplies factories that inflate that layout or wrap a view
 * already inflated from it. A concrete subclass sets both final fields once through the
 * constructor. The inflate overloads end in ViewDataBinding.inflateInternal and the bind overloads
 * in ViewDataBinding.bind, each with R.layout.pop_video_service_hint.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Class camera service hint with the buy and close buttons.
 */
public abstract class PopVideoServiceHintBinding extends ViewDataBinding {
  @NonNull
  public final TextView buy;

  @NonNull
  public final ImageView close;

  protected PopVideoServiceHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buy, ImageView close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buy = buy;
    // Both references are fixed here, so listeners can be attached to buy and close once, right
    // after the binding is created.
    this.close = close;
  }

  @NonNull
  public static PopVideoServiceHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopVideoServiceHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only lends layout
    // parameters.
    return ViewDataBinding.<PopVideoServiceHintBinding>inflateInternal(inflater, R.layout.pop_video_service_hint, root, attachToRoot, component);
  }

  @NonNull
  public static PopVideoServiceHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopVideoServiceHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; the caller must place the returned root.
    return ViewDataBinding.<PopVideoServiceHintBinding>inflateInternal(inflater, R.layout.pop_video_service_hint, null, false, component);
  }

  public static PopVideoServiceHintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopVideoServiceHintBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view; the cast relies on the view coming from pop_video_service_hint.
    return (PopVideoServiceHintBinding)bind(component, view, R.layout.pop_video_service_hint);
  }
}
