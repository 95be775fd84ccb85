/*
 * Declares typed handles for the views of the act_new_video layout, including two nested bindings
 * for included layouts, plus two bindable variables: a BBVideoVM and a video name string. The
 * constructor stores every handle once. The static inflate and bind helpers end in
 * ViewDataBinding.inflateInternal or bind with the act_new_video layout id, and use the default
 * binding component when none is given. ActNewVideoBindingImpl supplies the setters and writes the
 * name into the views.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbero.jyb.R;
import com.solbero.jyb.view.activity.bbVideo.activity.viewModel.BBVideoVM;
import com.solbero.jyb.wedget.MeasureDrawerLayout;
import com.solbero.jyb.wedget.PlayerRecyclerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActNewVideoBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView bgShapeView;

  @NonNull
  public final Group btnGroup;

  @NonNull
  public final RecyclerView definitionRecycler;

  /**
   * Holds the binding of the included empty_video layout rather than a plain view. Its
   * invalidation, pending work and lifecycle owner are driven through this parent.
   */
  @NonNull
  public final EmptyVideoBinding emptyVideo;

  @NonNull
  public final ImageView errorBg;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView liveBg;

  @NonNull
  public final TextView liveClassName;

  @NonNull
  public final TextView livePeopleNum;

  @NonNull
  public final RecyclerView liveRecycler;

  @NonNull
  public final ConstraintLayout liveRoot;

  @NonNull
  public final CardView liveViewP;

  /**
   * Holds the binding of the included ys_dialog_error layout, which the parent drives the same way
   * as emptyVideo.
   */
  @NonNull
  public final YsDialogErrorBinding notVideo;

  @NonNull
  public final PlayerRecyclerView playerViewRecycler;

  @NonNull
  public final ShapeableImageView round1;

  @NonNull
  public final SmartRefreshLayout sRefreshLayout;

  @NonNull
  public final MeasureDrawerLayout videoDrawerLayout;

  @NonNull
  public final ImageView videoLeft;

  @NonNull
  public final ImageView videoRight;

  @NonNull
  public final ConstraintLayout videoRoot;

  @NonNull
  public final TabLayout videoTab;

  @Bindable
  protected BBVideoVM mVideoVM;

  /**
   * Source of the liveClassName text; the subclass setter marks it dirty and schedules a rebind.
   */
  @Bindable
  protected String mVideoName;

  /**
   * The subclass passes 2 as _localFieldCount, one local field per included binding. Every other
   * argument is a view or nested binding taken from the mapped slots.
   */
  protected ActNewVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView bgShapeView, Group btnGroup, RecyclerView definitionRecycler,
      EmptyVideoBinding emptyVideo, ImageView errorBg, Guideline guideline, ImageView liveBg,
      TextView liveClassName, TextView livePeopleNum, RecyclerView liveRecycler,
      ConstraintLayout liveRoot, CardView liveViewP, YsDialogErrorBinding notVideo,
      PlayerRecyclerView playerViewRecycler, ShapeableImageView round1,
      SmartRefreshLayout sRefreshLayout, MeasureDrawerLayout videoDrawerLayout, ImageView videoLeft,
      ImageView videoRight, ConstraintLayout videoRoot, TabLayout videoTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgShapeView = bgShapeView;
    this.btnGroup = btnGroup;
    this.definitionRecycler = definitionRecycler;
    this.emptyVideo = emptyVideo;
    this.errorBg = errorBg;
    this.guideline = guideline;
    this.liveBg = liveBg;
    this.liveClassName = liveClassName;
    this.livePeopleNum = livePeopleNum;
    this.liveRecycler = liveRecycler;
    this.liveRoot = liveRoot;
    this.liveViewP = liveViewP;
    this.notVideo = notVideo;
    this.playerViewRecycler = playerViewRecycler;
    this.round1 = round1;
    this.sRefreshLayout = sRefreshLayout;
    this.videoDrawerLayout = videoDrawerLayout;
    this.videoLeft = videoLeft;
    this.videoRight = videoRight;
    this.videoRoot = videoRoot;
    this.videoTab = videoTab;
  }

  public abstract void setVideoVM(@Nullable BBVideoVM videoVM);

  @Nullable
  public BBVideoVM getVideoVM() {
    return mVideoVM;
  }

  /**
   * The subclass implements this by storing the value, announcing property id 5 and requesting a
   * rebind.
   */
  public abstract void setVideoName(@Nullable String videoName);

  @Nullable
  public String getVideoName() {
    return mVideoName;
  }

  @NonNull
  public static ActNewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so binding adapters apply the same way on every inflate path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActNewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate variant ends in this call, which fixes the layout to act_new_video.
    return ViewDataBinding.<ActNewVideoBinding>inflateInternal(inflater, R.layout.act_new_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActNewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActNewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree: with a null root and attachToRoot false, the caller must attach
    // the returned root.
    return ViewDataBinding.<ActNewVideoBinding>inflateInternal(inflater, R.layout.act_new_video, null, false, component);
  }

  public static ActNewVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActNewVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree already inflated from act_new_video; the cast depends on that layout.
    return (ActNewVideoBinding)bind(component, view, R.layout.act_new_video);
  }
}
