/*
 * Exposes the views of the empty-video page as final fields: two ImageViews, its ConstraintLayout
 * root and a TextView. It also offers static factories for R.layout.empty_video. The factories
 * without a component argument fetch DataBindingUtil's default component and forward to the
 * overloads that take one, which call ViewDataBinding.inflateInternal or bind with this layout id.
 * The root view is itself one of the fields, emptyVideoRoot, so callers can reach it directly as
 * well as through getRoot.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * No-video page of the class camera, with its back button.
 */
public abstract class EmptyVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyVideoBack;

  @NonNull
  public final ImageView emptyVideoImage;

  @NonNull
  public final ConstraintLayout emptyVideoRoot;

  @NonNull
  public final TextView emptyVideoText;

  /**
   * Fields are set once here from views the subclass has already mapped; none of them is checked
   * for null.
   */
  protected EmptyVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyVideoBack, ImageView emptyVideoImage, ConstraintLayout emptyVideoRoot,
      TextView emptyVideoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyVideoBack = emptyVideoBack;
    this.emptyVideoImage = emptyVideoImage;
    this.emptyVideoRoot = emptyVideoRoot;
    this.emptyVideoText = emptyVideoText;
  }

  @NonNull
  public static EmptyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<EmptyVideoBinding>inflateInternal(inflater, R.layout.empty_video, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the tree is returned detached and without parent layout params.
    return ViewDataBinding.<EmptyVideoBinding>inflateInternal(inflater, R.layout.empty_video, null, false, component);
  }

  public static EmptyVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmptyVideoBinding)bind(component, view, R.layout.empty_video);
  }
}
