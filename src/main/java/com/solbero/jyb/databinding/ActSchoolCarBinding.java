/*
 * Exposes twelve parts of R.layout.act_school_car to callers: a CalendarLayout with its
 * CalendarView, a MapView, a RecyclerView, three TextViews, an ImageView, a constraint Group, a
 * LinearLayout, a FrameLayout and the binding of the included empty_view layout. The subclass
 * casts every part and passes it into the protected constructor, which only stores it. The static
 * inflate and bind methods route through ViewDataBinding, so the instance returned comes from the
 * library's mapping for this layout. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(); those with one are deprecated.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.solbero.jyb.R;

/**
 * School bus page: week/month calendar, map and the trip cards of the chosen day.
 */
public abstract class ActSchoolCarBinding extends ViewDataBinding {
  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  /**
   * This field is a nested binding, not a view; its pending work runs when this binding executes.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  /**
   * A ConstraintLayout Group sets visibility on all the views it references as one unit.
   */
  @NonNull
  public final Group groupIds;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final TextView lastWeek;

  @NonNull
  public final LinearLayout ll;

  /**
   * Exposed for callers only; no binding expression in this layout touches it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView nextWeek;

  @NonNull
  public final FrameLayout rv;

  @NonNull
  public final RecyclerView statusRecycler;

  @NonNull
  public final TextView titleTime;

  /**
   * Arguments arrive in the same order as the fields, already cast by the subclass.
   */
  protected ActSchoolCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CalendarLayout calendarLayout, CalendarView calendarView, EmptyViewBinding emptyView,
      Group groupIds, ImageView imageBack, TextView lastWeek, LinearLayout ll, MapView map,
      TextView nextWeek, FrameLayout rv, RecyclerView statusRecycler, TextView titleTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.emptyView = emptyView;
    this.groupIds = groupIds;
    this.imageBack = imageBack;
    this.lastWeek = lastWeek;
    this.ll = ll;
    this.map = map;
    this.nextWeek = nextWeek;
    this.rv = rv;
    this.statusRecycler = statusRecycler;
    this.titleTime = titleTime;
  }

  @NonNull
  public static ActSchoolCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSchoolCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates act_school_car against root; when attachToRoot is false, root only provides layout
    // parameters.
    return ViewDataBinding.<ActSchoolCarBinding>inflateInternal(inflater, R.layout.act_school_car, root, attachToRoot, component);
  }

  @NonNull
  public static ActSchoolCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSchoolCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is detached.
    return ViewDataBinding.<ActSchoolCarBinding>inflateInternal(inflater, R.layout.act_school_car, null, false, component);
  }

  public static ActSchoolCarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSchoolCarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated act_school_car; the cast relies on the library
    // returning this layout's binding.
    return (ActSchoolCarBinding)bind(component, view, R.layout.act_school_car);
  }
}
