/*
 * Holds typed references to the seventeen views of the item_student_route layout, together with
 * the CarRecord that the layout reads. It also offers static factories that inflate that layout or
 * wrap a view already inflated from it. The views arrive once through the constructor and stay
 * fixed. The only changeable state is mItem: getItem reads it, and its setter is left abstract for
 * the concrete subclass. Callers first get the binding through inflate or bind, then hand it a
 * record through setItem.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;
import com.solbero.jyb.model.bean.CarRecord;

/**
 * One school-bus trip card, bound to its CarRecord item.
 */
public abstract class ItemStudentRouteBinding extends ViewDataBinding {
  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNum;

  @NonNull
  public final TextView desc;

  /**
   * Group is a ConstraintLayout helper that sets the visibility of all the views it references
   * together, so hiding group, groupDesc or groupImage hides several views at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final Group groupDesc;

  @NonNull
  public final Group groupImage;

  @NonNull
  public final TextView inTime;

  @NonNull
  public final TextView leave;

  @NonNull
  public final View space2;

  @NonNull
  public final TextView outTime;

  @NonNull
  public final TextView pictureSize;

  @NonNull
  public final ConstraintLayout rlContainer;

  @NonNull
  public final TextView routeName;

  @NonNull
  public final TextView routeStatus;

  @NonNull
  public final ImageFilterView studentImages;

  @NonNull
  public final TextView studentStatus;

  @NonNull
  public final TextView teacher;

  @Bindable
  protected CarRecord mItem;

  protected ItemStudentRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView carName, TextView carNum, TextView desc, Group group, Group groupDesc,
      Group groupImage, TextView inTime, TextView leave, View space2, TextView outTime,
      TextView pictureSize, ConstraintLayout rlContainer, TextView routeName, TextView routeStatus,
      ImageFilterView studentImages, TextView studentStatus, TextView teacher) {
    // Views are stored in the order of the parameters, so a subclass must pass them in this exact
    // order. Swapping two views of the same type would still compile but would wire the wrong
    // view.
    super(_bindingComponent, _root, _localFieldCount);
    this.carName = carName;
    this.carNum = carNum;
    this.desc = desc;
    this.group = group;
    this.groupDesc = groupDesc;
    this.groupImage = groupImage;
    this.inTime = inTime;
    this.leave = leave;
    this.space2 = space2;
    this.outTime = outTime;
    this.pictureSize = pictureSize;
    this.rlContainer = rlContainer;
    this.routeName = routeName;
    this.routeStatus = routeStatus;
    this.studentImages = studentImages;
    this.studentStatus = studentStatus;
    this.teacher = teacher;
  }

  /**
   * Accepts null; the concrete subclass decides how the record is stored and when the views
   * refresh.
   */
  public abstract void setItem(@Nullable CarRecord item);

  @Nullable
  public CarRecord getItem() {
    // Returns whatever mItem holds, which is null until something assigns it.
    return mItem;
  }

  @NonNull
  public static ItemStudentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which is null unless the app has set one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStudentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The item_student_route layout id is what lets the library pick the matching concrete binding
    // for this layout.
    return ViewDataBinding.<ItemStudentRouteBinding>inflateInternal(inflater, R.layout.item_student_route, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStudentRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStudentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root stays detached and the caller must add it to a
    // container.
    return ViewDataBinding.<ItemStudentRouteBinding>inflateInternal(inflater, R.layout.item_student_route, null, false, component);
  }

  public static ItemStudentRouteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStudentRouteBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view without inflating again; the cast relies on the view having been
    // inflated from item_student_route.
    return (ItemStudentRouteBinding)bind(component, view, R.layout.item_student_route);
  }
}
