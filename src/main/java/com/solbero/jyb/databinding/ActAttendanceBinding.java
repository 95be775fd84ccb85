/*
 * Abstract binding for act_attendance that exposes the layout's fifteen views as public final
 * fields and one bindable AttViewModel variable. The views include an AppBarLayout, a
 * CalendarLayout with its CalendarView, a RecyclerView and a NestedScrollView. Static inflate and
 * bind factories resolve through ViewDataBinding with R.layout.act_attendance and return a
 * concrete subclass instance. That instance receives the views through the protected constructor
 * and must implement setAttVM, while getAttVM reads the stored model back.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbero.jyb.R;
import com.solbero.jyb.view.activity.main.viewModel.AttViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public abstract class ActAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView calendarControl;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView chooseDate;

  @NonNull
  public final RecyclerView clockInRecycler;

  @NonNull
  public final LinearLayout dateHintView;

  @NonNull
  public final TextView dayOff;

  @NonNull
  public final TextView lackNum;

  @NonNull
  public final TextView leaveNum;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final androidx.core.widget.NestedScrollView ll;

  @NonNull
  public final TextView signNum;

  @NonNull
  public final LinearLayout staticView;

  /**
   * The bindable model behind the layout; it is null until a subclass stores one, and getAttVM
   * returns it as is.
   */
  @Bindable
  protected AttViewModel mAttVM;

  /**
   * Receives the fifteen views in this parameter order; line1 and line2 are typed as plain View,
   * and ll is a NestedScrollView. _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView calendarControl, CalendarLayout calendarLayout,
      CalendarView calendarView, TextView chooseDate, RecyclerView clockInRecycler,
      LinearLayout dateHintView, TextView dayOff, TextView lackNum, TextView leaveNum, View line1,
      View line2, androidx.core.widget.NestedScrollView ll, TextView signNum,
      LinearLayout staticView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.calendarControl = calendarControl;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.chooseDate = chooseDate;
    this.clockInRecycler = clockInRecycler;
    this.dateHintView = dateHintView;
    this.dayOff = dayOff;
    this.lackNum = lackNum;
    this.leaveNum = leaveNum;
    this.line1 = line1;
    this.line2 = line2;
    this.ll = ll;
    this.signNum = signNum;
    this.staticView = staticView;
  }

  /**
   * Abstract, so the concrete subclass decides how a new model, or null, is stored and rebound;
   * getAttVM only reads mAttVM.
   */
  public abstract void setAttVM(@Nullable AttViewModel attVM);

  @Nullable
  public AttViewModel getAttVM() {
    return mAttVM;
  }

  @NonNull
  public static ActAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated view is added to root; root may be null only if
    // attachToRoot is false.
    return ViewDataBinding.<ActAttendanceBinding>inflateInternal(inflater, R.layout.act_attendance, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends with a null parent and attachToRoot false, leaving the view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActAttendanceBinding>inflateInternal(inflater, R.layout.act_attendance, null, false, bindingComponent);
  }

  @NonNull
  public static ActAttendanceBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActAttendanceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Relies on ViewDataBinding.bind returning the binding registered for act_attendance, so the
    // cast to this type holds.
    return (ActAttendanceBinding)bind(bindingComponent, view, R.layout.act_attendance);
  }
}
