/*
 * Abstract binding for the act_base_title layout: one public final reference per mapped view,
 * stored once by the protected constructor, plus static factories that inflate or bind that
 * layout. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and passes it to the deprecated overload that does take
 * one. That overload calls ViewDataBinding.inflateInternal or bind with R.layout.act_base_title.
 * The concrete subclass decides which mapped view goes into each field.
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
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ActBaseTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView actTitleMainContentData;

  @NonNull
  public final ShapeableImageView commonActTitleIc;

  @NonNull
  public final TextView commonActTitleMainContent;

  @NonNull
  public final ImageView commonActTitleMainLeft;

  @NonNull
  public final TextView commonActTitleMainLeftTv;

  @NonNull
  public final LinearLayout commonActTitleMainR;

  @NonNull
  public final TextView commonActTitleMainRight;

  @NonNull
  public final TextView commonActTitleMainRight2;

  @NonNull
  public final TextView commonActTitleMainRight3;

  @NonNull
  public final LinearLayout layoutMain;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; its subclass passes
   * 0. The views are stored exactly as passed, in parameter order, so the subclass's argument
   * order decides which view lands behind each field.
   */
  protected ActBaseTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actTitleMainContentData, ShapeableImageView commonActTitleIc,
      TextView commonActTitleMainContent, ImageView commonActTitleMainLeft,
      TextView commonActTitleMainLeftTv, LinearLayout commonActTitleMainR,
      TextView commonActTitleMainRight, TextView commonActTitleMainRight2,
      TextView commonActTitleMainRight3, LinearLayout layoutMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actTitleMainContentData = actTitleMainContentData;
    this.commonActTitleIc = commonActTitleIc;
    this.commonActTitleMainContent = commonActTitleMainContent;
    this.commonActTitleMainLeft = commonActTitleMainLeft;
    this.commonActTitleMainLeftTv = commonActTitleMainLeftTv;
    this.commonActTitleMainR = commonActTitleMainR;
    this.commonActTitleMainRight = commonActTitleMainRight;
    this.commonActTitleMainRight2 = commonActTitleMainRight2;
    this.commonActTitleMainRight3 = commonActTitleMainRight3;
    this.layoutMain = layoutMain;
  }

  @NonNull
  public static ActBaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActBaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument deprecated overload, so both share the
    // same layout id.
    return ViewDataBinding.<ActBaseTitleBinding>inflateInternal(inflater, R.layout.act_base_title, root, attachToRoot, component);
  }

  @NonNull
  public static ActBaseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActBaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is detached and gets
    // no layout parameters from a parent.
    return ViewDataBinding.<ActBaseTitleBinding>inflateInternal(inflater, R.layout.act_base_title, null, false, component);
  }

  public static ActBaseTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActBaseTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands the existing view and this layout id to ViewDataBinding.bind and casts the result to
    // this abstract type.
    return (ActBaseTitleBinding)bind(component, view, R.layout.act_base_title);
  }
}
