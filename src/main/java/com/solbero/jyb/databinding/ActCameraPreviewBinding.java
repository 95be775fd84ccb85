/*
 * Lets code inflate act_camera_preview, or bind an existing view of it, and then reach the
 * preview's views through fields. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.act_camera_preview, and every bind overload ends in ViewDataBinding.bind with the
 * same id. Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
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
import com.solbero.jyb.wedget.McircleProgressView;
import com.solbero.jyb.wedget.RoundTextureView;

/**
 * Holds one final reference per mapped view of act_camera_preview. cameraView and progress are app
 * widgets from com.solbero.jyb.wedget. The two container layouts are kept only in the subclass.
 */
public abstract class ActCameraPreviewBinding extends ViewDataBinding {
  @NonNull
  public final RoundTextureView cameraView;

  @NonNull
  public final TextView entryStatus;

  @NonNull
  public final TextView faceEntry;

  @NonNull
  public final TextView faceEntryRetry;

  @NonNull
  public final View faceHintView;

  @NonNull
  public final ImageView finallyImage;

  @NonNull
  public final ImageView icEntryStatus;

  @NonNull
  public final View line;

  @NonNull
  public final McircleProgressView progress;

  /**
   * Stores the views in parameter order. The subclass decides which mapped slot feeds each
   * parameter.
   */
  protected ActCameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundTextureView cameraView, TextView entryStatus, TextView faceEntry,
      TextView faceEntryRetry, View faceHintView, ImageView finallyImage, ImageView icEntryStatus,
      View line, McircleProgressView progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraView = cameraView;
    this.entryStatus = entryStatus;
    this.faceEntry = faceEntry;
    this.faceEntryRetry = faceEntryRetry;
    this.faceHintView = faceHintView;
    this.finallyImage = finallyImage;
    this.icEntryStatus = icEntryStatus;
    this.line = line;
    this.progress = progress;
  }

  @NonNull
  public static ActCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActCameraPreviewBinding>inflateInternal(inflater, R.layout.act_camera_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view with no parent layout
    // parameters.
    return ViewDataBinding.<ActCameraPreviewBinding>inflateInternal(inflater, R.layout.act_camera_preview, null, false, component);
  }

  public static ActCameraPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActCameraPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever ViewDataBinding.bind returns for this layout id.
    return (ActCameraPreviewBinding)bind(component, view, R.layout.act_camera_preview);
  }
}
