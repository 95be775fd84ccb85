/*
 * Holds typed references to the seven views of the audio control layout and offers static
 * factories that inflate that layout or bind an existing view to it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.layout_audio_control_view, and each bind overload
 * ends in ViewDataBinding.bind with the same layout id. The non-deprecated forms pass
 * DataBindingUtil.getDefaultComponent() as the component. The concrete subclass supplies the views
 * through the protected constructor, and the final fields are never reassigned.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;
import com.solbero.jyb.wedget.FadingEdgeRightTextView;

public abstract class LayoutAudioControlViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icBg;

  @NonNull
  public final AppCompatImageView musicClose;

  @NonNull
  public final TextView musicContent;

  @NonNull
  public final ConstraintLayout musicControlView;

  @NonNull
  public final ImageFilterView musicImage;

  @NonNull
  public final AppCompatImageView musicPlay;

  @NonNull
  public final FadingEdgeRightTextView musicTitle;

  /**
   * Fields are assigned in parameter order; three parameters share the AppCompatImageView type, so
   * a subclass that swaps them still compiles but wires the wrong views.
   */
  protected LayoutAudioControlViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icBg, AppCompatImageView musicClose, TextView musicContent,
      ConstraintLayout musicControlView, ImageFilterView musicImage, AppCompatImageView musicPlay,
      FadingEdgeRightTextView musicTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBg = icBg;
    this.musicClose = musicClose;
    this.musicContent = musicContent;
    this.musicControlView = musicControlView;
    this.musicImage = musicImage;
    this.musicPlay = musicPlay;
    this.musicTitle = musicTitle;
  }

  /**
   * root supplies layout parameters for the inflated view, and attachToRoot decides whether the
   * view is also added to root.
   */
  @NonNull
  public static LayoutAudioControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutAudioControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAudioControlViewBinding>inflateInternal(inflater, R.layout.layout_audio_control_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static LayoutAudioControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutAudioControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutAudioControlViewBinding>inflateInternal(inflater, R.layout.layout_audio_control_view, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout, using the default component.
   */
  public static LayoutAudioControlViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutAudioControlViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is a LayoutAudioControlViewBinding.
    return (LayoutAudioControlViewBinding)bind(component, view, R.layout.layout_audio_control_view);
  }
}
