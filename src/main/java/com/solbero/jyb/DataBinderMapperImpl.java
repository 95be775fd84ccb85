/*
 * Maps Android layout resource ids to data-binding classes, so that a tagged, inflated view can be
 * wrapped in the binding that matches its layout. A static SparseIntArray turns each R.layout id
 * into a small local constant from 1 to 42, and getDataBinder switches on that constant, checks
 * the root view's tag string and builds the matching BindingImpl. getLayoutId runs the reverse
 * path, from a tag string back to the R.layout id, through a lazily loaded HashMap.
 * convertBrIdToString names binding variable ids, and collectDependencies hands the data-binding
 * runtime two further mappers from libraries. The three tables, the switch and the constants must
 * list the same layouts to stay consistent.
 */
package com.solbero.jyb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.databinding.ActAboutUsBindingImpl;
import com.solbero.jyb.databinding.ActAccountSetBindingImpl;
import com.solbero.jyb.databinding.ActAccountWriteProtocolBindingImpl;
import com.solbero.jyb.databinding.ActAttendanceBindingImpl;
import com.solbero.jyb.databinding.ActBaseTitleBindingImpl;
import com.solbero.jyb.databinding.ActBindBbBindingImpl;
import com.solbero.jyb.databinding.ActCameraPreviewBindingImpl;
import com.solbero.jyb.databinding.ActFaceEntryBindingImpl;
import com.solbero.jyb.databinding.ActFamilyLimitBindingImpl;
import com.solbero.jyb.databinding.ActFamilyMemberBindingImpl;
import com.solbero.jyb.databinding.ActInformBindingImpl;
import com.solbero.jyb.databinding.ActMemberChildBindingImpl;
import com.solbero.jyb.databinding.ActMemberInfoBindingImpl;
import com.solbero.jyb.databinding.ActNewVideoBindingImpl;
import com.solbero.jyb.databinding.ActRecyclerBindingImpl;
import com.solbero.jyb.databinding.ActRecyclerMatchBindingImpl;
import com.solbero.jyb.databinding.ActSchoolCarBindingImpl;
import com.solbero.jyb.databinding.ActSchoolOpenHintBindingImpl;
import com.solbero.jyb.databinding.ActWebBindingImpl;
import com.solbero.jyb.databinding.ActWxBindingImpl;
import com.solbero.jyb.databinding.ActivityMainBindingImpl;
import com.solbero.jyb.databinding.DialogLeaveBindingImpl;
import com.solbero.jyb.databinding.EmptyVideoBindingImpl;
import com.solbero.jyb.databinding.EmptyViewBindingImpl;
import com.solbero.jyb.databinding.FFindBindingImpl;
import com.solbero.jyb.databinding.FForgetBindingImpl;
import com.solbero.jyb.databinding.FMainBindingImpl;
import com.solbero.jyb.databinding.FMeBindingImpl;
import com.solbero.jyb.databinding.FMessageBindingImpl;
import com.solbero.jyb.databinding.FPhoneLoginBindingImpl;
import com.solbero.jyb.databinding.FPwdLoginBindingImpl;
import com.solbero.jyb.databinding.FSetPwdBindingImpl;
import com.solbero.jyb.databinding.ItemMenuGridBindingImpl;
import com.solbero.jyb.databinding.ItemStudentRouteBindingImpl;
import com.solbero.jyb.databinding.LayoutAudioControlViewBindingImpl;
import com.solbero.jyb.databinding.PopBaseBindingImpl;
import com.solbero.jyb.databinding.PopClockInMoreBindingImpl;
import com.solbero.jyb.databinding.PopMainMoreBindingImpl;
import com.solbero.jyb.databinding.PopSaveImageBindingImpl;
import com.solbero.jyb.databinding.PopVideoServiceHintBindingImpl;
import com.solbero.jyb.databinding.WebLiveBindingImpl;
import com.solbero.jyb.databinding.YsDialogErrorBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this app's own layouts. It keeps no instance state, so every instance answers the
 * same way from the shared static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants are numbered from 1 upward. 0 is never used, because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as "layout not handled here". A new
   * layout needs a new constant above 42, a lookup entry, a switch case and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTABOUTUS = 1;

  private static final int LAYOUT_ACTACCOUNTSET = 2;

  private static final int LAYOUT_ACTACCOUNTWRITEPROTOCOL = 3;

  private static final int LAYOUT_ACTATTENDANCE = 4;

  private static final int LAYOUT_ACTBASETITLE = 5;

  private static final int LAYOUT_ACTBINDBB = 6;

  private static final int LAYOUT_ACTCAMERAPREVIEW = 7;

  private static final int LAYOUT_ACTFACEENTRY = 8;

  private static final int LAYOUT_ACTFAMILYLIMIT = 9;

  private static final int LAYOUT_ACTFAMILYMEMBER = 10;

  private static final int LAYOUT_ACTINFORM = 11;

  private static final int LAYOUT_ACTMEMBERCHILD = 12;

  private static final int LAYOUT_ACTMEMBERINFO = 13;

  private static final int LAYOUT_ACTNEWVIDEO = 14;

  private static final int LAYOUT_ACTRECYCLER = 15;

  private static final int LAYOUT_ACTRECYCLERMATCH = 16;

  private static final int LAYOUT_ACTSCHOOLCAR = 17;

  private static final int LAYOUT_ACTSCHOOLOPENHINT = 18;

  private static final int LAYOUT_ACTWEB = 19;

  private static final int LAYOUT_ACTWX = 20;

  private static final int LAYOUT_ACTIVITYMAIN = 21;

  private static final int LAYOUT_DIALOGLEAVE = 22;

  private static final int LAYOUT_EMPTYVIDEO = 23;

  private static final int LAYOUT_EMPTYVIEW = 24;

  private static final int LAYOUT_FFIND = 25;

  private static final int LAYOUT_FFORGET = 26;

  private static final int LAYOUT_FMAIN = 27;

  private static final int LAYOUT_FME = 28;

  private static final int LAYOUT_FMESSAGE = 29;

  private static final int LAYOUT_FPHONELOGIN = 30;

  private static final int LAYOUT_FPWDLOGIN = 31;

  private static final int LAYOUT_FSETPWD = 32;

  private static final int LAYOUT_ITEMMENUGRID = 33;

  private static final int LAYOUT_ITEMSTUDENTROUTE = 34;

  private static final int LAYOUT_LAYOUTAUDIOCONTROLVIEW = 35;

  private static final int LAYOUT_POPBASE = 36;

  private static final int LAYOUT_POPCLOCKINMORE = 37;

  private static final int LAYOUT_POPMAINMORE = 38;

  private static final int LAYOUT_POPSAVEIMAGE = 39;

  private static final int LAYOUT_POPVIDEOSERVICEHINT = 40;

  private static final int LAYOUT_WEBLIVE = 41;

  private static final int LAYOUT_YSDIALOGERROR = 42;

  /**
   * Keyed by R.layout id and holding the local constants above. The initial capacity of 42 equals
   * the number of entries added below, so none of the puts below needs to grow the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(42);

  static {
    // Filled once, when the class is initialized. The R.layout ids are only known at build time,
    // so they cannot serve directly as switch labels here, and this table translates them into the
    // fixed constants the switch uses.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_about_us, LAYOUT_ACTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_account_set, LAYOUT_ACTACCOUNTSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_account_write_protocol, LAYOUT_ACTACCOUNTWRITEPROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_attendance, LAYOUT_ACTATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_base_title, LAYOUT_ACTBASETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_bind_bb, LAYOUT_ACTBINDBB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_camera_preview, LAYOUT_ACTCAMERAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_face_entry, LAYOUT_ACTFACEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_family_limit, LAYOUT_ACTFAMILYLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_family_member, LAYOUT_ACTFAMILYMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_inform, LAYOUT_ACTINFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_member_child, LAYOUT_ACTMEMBERCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_member_info, LAYOUT_ACTMEMBERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_new_video, LAYOUT_ACTNEWVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_recycler, LAYOUT_ACTRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_recycler_match, LAYOUT_ACTRECYCLERMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_school_car, LAYOUT_ACTSCHOOLCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_school_open_hint, LAYOUT_ACTSCHOOLOPENHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_web, LAYOUT_ACTWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.act_wx, LAYOUT_ACTWX);
    // activity_main is the only layout here with the "activity_" prefix, so its constant is named
    // LAYOUT_ACTIVITYMAIN rather than following the LAYOUT_ACT pattern of the entries around it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.dialog_leave, LAYOUT_DIALOGLEAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.empty_video, LAYOUT_EMPTYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.empty_view, LAYOUT_EMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_find, LAYOUT_FFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_forget, LAYOUT_FFORGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_main, LAYOUT_FMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_me, LAYOUT_FME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_message, LAYOUT_FMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_phone_login, LAYOUT_FPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_pwd_login, LAYOUT_FPWDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.f_set_pwd, LAYOUT_FSETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.item_menu_grid, LAYOUT_ITEMMENUGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.item_student_route, LAYOUT_ITEMSTUDENTROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.layout_audio_control_view, LAYOUT_LAYOUTAUDIOCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.pop_base, LAYOUT_POPBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.pop_clock_in_more, LAYOUT_POPCLOCKINMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.pop_main_more, LAYOUT_POPMAINMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.pop_save_image, LAYOUT_POPSAVEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.pop_video_service_hint, LAYOUT_POPVIDEOSERVICEHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.web_live, LAYOUT_WEBLIVE);
    // 42 entries in all, one for each constant from LAYOUT_ACTABOUTUS (1) to LAYOUT_YSDIALOGERROR
    // (42), with no gaps and no repeats.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solbero.jyb.R.layout.ys_dialog_error, LAYOUT_YSDIALOGERROR);
  }

  /**
   * Builds the binding for a layout with a single root view. For example, R.layout.act_web looks
   * up to 19 (LAYOUT_ACTWEB). If the root's tag equals "layout/act_web_0", the call returns a new
   * ActWebBindingImpl. Any other tag throws. A layout id not in the table returns null, which
   * leaves the caller free to try the other mappers.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, not an exception, because SparseIntArray.get falls back
    // to 0 when the key is absent.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts known to this mapper reach the tag checks. For any other layout id the view is
    // never touched, so a null or untagged view passes through to the final return null without an
    // error.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. A null view at this point
      // throws a NullPointerException from getTag.
      final Object tag = view.getTag();
      // A missing tag is reported separately from a wrong one. It throws a plain RuntimeException
      // before the switch, while a tag with the wrong text throws IllegalArgumentException inside
      // its case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same pattern: compare the tag by exact string equality against
      // "layout/<name>_0", return a new binding on a match, otherwise throw. Since every case
      // returns or throws, control never falls from one case into the next. Since the table only
      // yields the values 1 to 42, every value that reaches the switch has a case.
      switch(localizedLayoutId) {
        // Example: a view inflated from act_about_us with tag "layout/act_about_us_0" produces an
        // ActAboutUsBindingImpl built from the given component and view. A tag such as
        // "layout/act_account_set_0" on that view throws, even though that string is valid for
        // another layout.
        case  LAYOUT_ACTABOUTUS: {
          // The literal is placed first, so equals runs on the constant string. The tag is already
          // known to be non-null here, so the order matters only for consistency with the other
          // cases.
          if ("layout/act_about_us_0".equals(tag)) {
            return new ActAboutUsBindingImpl(component, view);
          }
          // The message includes the received tag, which lets a mismatch between a view and the
          // layout id passed in be traced to the exact tag the view carried.
          throw new IllegalArgumentException("The tag for act_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTACCOUNTSET: {
          if ("layout/act_account_set_0".equals(tag)) {
            return new ActAccountSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_account_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTACCOUNTWRITEPROTOCOL: {
          if ("layout/act_account_write_protocol_0".equals(tag)) {
            return new ActAccountWriteProtocolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_account_write_protocol is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTATTENDANCE: {
          if ("layout/act_attendance_0".equals(tag)) {
            return new ActAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTBASETITLE: {
          if ("layout/act_base_title_0".equals(tag)) {
            return new ActBaseTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_base_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTBINDBB: {
          if ("layout/act_bind_bb_0".equals(tag)) {
            return new ActBindBbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_bind_bb is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCAMERAPREVIEW: {
          if ("layout/act_camera_preview_0".equals(tag)) {
            return new ActCameraPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_camera_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFACEENTRY: {
          if ("layout/act_face_entry_0".equals(tag)) {
            return new ActFaceEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_face_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFAMILYLIMIT: {
          if ("layout/act_family_limit_0".equals(tag)) {
            return new ActFamilyLimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_family_limit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTFAMILYMEMBER: {
          if ("layout/act_family_member_0".equals(tag)) {
            return new ActFamilyMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_family_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTINFORM: {
          if ("layout/act_inform_0".equals(tag)) {
            return new ActInformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_inform is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMEMBERCHILD: {
          if ("layout/act_member_child_0".equals(tag)) {
            return new ActMemberChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_member_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMEMBERINFO: {
          if ("layout/act_member_info_0".equals(tag)) {
            return new ActMemberInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_member_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTNEWVIDEO: {
          if ("layout/act_new_video_0".equals(tag)) {
            return new ActNewVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_new_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTRECYCLER: {
          if ("layout/act_recycler_0".equals(tag)) {
            return new ActRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTRECYCLERMATCH: {
          if ("layout/act_recycler_match_0".equals(tag)) {
            return new ActRecyclerMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_recycler_match is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSCHOOLCAR: {
          if ("layout/act_school_car_0".equals(tag)) {
            return new ActSchoolCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_school_car is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSCHOOLOPENHINT: {
          if ("layout/act_school_open_hint_0".equals(tag)) {
            return new ActSchoolOpenHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_school_open_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTWEB: {
          if ("layout/act_web_0".equals(tag)) {
            return new ActWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTWX: {
          if ("layout/act_wx_0".equals(tag)) {
            return new ActWxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_wx is invalid. Received: " + tag);
        }
        // The tag text keeps the full layout file name "activity_main", even though the constant
        // name shortens it.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLEAVE: {
          if ("layout/dialog_leave_0".equals(tag)) {
            return new DialogLeaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_leave is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYVIDEO: {
          if ("layout/empty_video_0".equals(tag)) {
            return new EmptyVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_video is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYVIEW: {
          if ("layout/empty_view_0".equals(tag)) {
            return new EmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FFIND: {
          if ("layout/f_find_0".equals(tag)) {
            return new FFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FFORGET: {
          if ("layout/f_forget_0".equals(tag)) {
            return new FForgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_forget is invalid. Received: " + tag);
        }
        case  LAYOUT_FMAIN: {
          if ("layout/f_main_0".equals(tag)) {
            return new FMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FME: {
          if ("layout/f_me_0".equals(tag)) {
            return new FMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FMESSAGE: {
          if ("layout/f_message_0".equals(tag)) {
            return new FMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FPHONELOGIN: {
          if ("layout/f_phone_login_0".equals(tag)) {
            return new FPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FPWDLOGIN: {
          if ("layout/f_pwd_login_0".equals(tag)) {
            return new FPwdLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_pwd_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FSETPWD: {
          if ("layout/f_set_pwd_0".equals(tag)) {
            return new FSetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_set_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENUGRID: {
          if ("layout/item_menu_grid_0".equals(tag)) {
            return new ItemMenuGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTUDENTROUTE: {
          if ("layout/item_student_route_0".equals(tag)) {
            return new ItemStudentRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_student_route is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCONTROLVIEW: {
          if ("layout/layout_audio_control_view_0".equals(tag)) {
            return new LayoutAudioControlViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_POPBASE: {
          if ("layout/pop_base_0".equals(tag)) {
            return new PopBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_base is invalid. Received: " + tag);
        }
        case  LAYOUT_POPCLOCKINMORE: {
          if ("layout/pop_clock_in_more_0".equals(tag)) {
            return new PopClockInMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_clock_in_more is invalid. Received: " + tag);
        }
        case  LAYOUT_POPMAINMORE: {
          if ("layout/pop_main_more_0".equals(tag)) {
            return new PopMainMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_main_more is invalid. Received: " + tag);
        }
        case  LAYOUT_POPSAVEIMAGE: {
          if ("layout/pop_save_image_0".equals(tag)) {
            return new PopSaveImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_save_image is invalid. Received: " + tag);
        }
        case  LAYOUT_POPVIDEOSERVICEHINT: {
          if ("layout/pop_video_service_hint_0".equals(tag)) {
            return new PopVideoServiceHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_video_service_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBLIVE: {
          if ("layout/web_live_0".equals(tag)) {
            return new WebLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_live is invalid. Received: " + tag);
        }
        // Last case, for constant 42. Cases appear in the same order as the constants and the
        // table entries, which makes a missing layout easy to spot when comparing the lists.
        case  LAYOUT_YSDIALOGERROR: {
          if ("layout/ys_dialog_error_0".equals(tag)) {
            return new YsDialogErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ys_dialog_error is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Each known layout
    // either returned or threw above.
    return null;
  }

  /**
   * Variant for layouts whose inflation yields several root views. The tag of the first view is
   * checked for known layouts, but none of the layouts in this table has a multi-root case. Every
   * call that does not throw therefore returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null and empty arrays return null before views[0] is read, which avoids an
    // ArrayIndexOutOfBoundsException on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method, with the same 0-means-unknown rule.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is consulted. The other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unknown layouts and for known layouts whose first view carries a tag.
    return null;
  }

  /**
   * Reverse of the tag checks in getDataBinder. It turns a tag string back into its R.layout id.
   * For example, "layout/f_me_0" returns R.layout.f_me. A null or unrecognised tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is handled here because HashMap accepts a null key and would just return null.
    // The explicit check makes the result 0 without a lookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup here triggers its static initializer, so the HashMap
    // is built only when a tag is first resolved, not when this mapper is created.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check. Unboxing a missing entry directly would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name. For example, 3 gives "infoVM" and 0 gives
   * "_all". Ids outside 0 to 6 return null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call loads InnerBrLookup and runs its static initializer, as in getLayoutId.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding the mappers of two libraries whose layouts or
   * variables this app relies on. The data-binding runtime can then consult them for ids this
   * mapper does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The mapper from androidx.databinding.library.baseAdapters comes first, followed by the one
    // from com.chad.library. Each is a fresh instance per call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table of binding variables. As a static nested class, it is
   * initialized on first use, so the table costs nothing until convertBrIdToString runs.
   */
  private static class InnerBrLookup {
    /**
     * Seven entries with contiguous ids from 0 to 6. The capacity matches the count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is paired with "_all". The remaining ids follow in alphabetical order of their names,
      // so a new variable shifts the ids of the names that sort after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "attVM");
      sKeys.put(2, "info");
      sKeys.put(3, "infoVM");
      sKeys.put(4, "item");
      sKeys.put(5, "videoName");
      sKeys.put(6, "videoVM");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId. Like InnerBrLookup, it is loaded only
   * when first referenced.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against. Each key and R.layout
     * pair here must match the corresponding case in the switch for the two lookups to agree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(42);

    static {
      // Example pairing: "layout/act_about_us_0" maps to R.layout.act_about_us, which
      // INTERNAL_LAYOUT_ID_LOOKUP maps to 1. A round trip from tag to id to constant therefore
      // lands on the case that accepts the same tag.
      sKeys.put("layout/act_about_us_0", com.solbero.jyb.R.layout.act_about_us);
      sKeys.put("layout/act_account_set_0", com.solbero.jyb.R.layout.act_account_set);
      sKeys.put("layout/act_account_write_protocol_0", com.solbero.jyb.R.layout.act_account_write_protocol);
      sKeys.put("layout/act_attendance_0", com.solbero.jyb.R.layout.act_attendance);
      sKeys.put("layout/act_base_title_0", com.solbero.jyb.R.layout.act_base_title);
      sKeys.put("layout/act_bind_bb_0", com.solbero.jyb.R.layout.act_bind_bb);
      sKeys.put("layout/act_camera_preview_0", com.solbero.jyb.R.layout.act_camera_preview);
      sKeys.put("layout/act_face_entry_0", com.solbero.jyb.R.layout.act_face_entry);
      sKeys.put("layout/act_family_limit_0", com.solbero.jyb.R.layout.act_family_limit);
      sKeys.put("layout/act_family_member_0", com.solbero.jyb.R.layout.act_family_member);
      sKeys.put("layout/act_inform_0", com.solbero.jyb.R.layout.act_inform);
      sKeys.put("layout/act_member_child_0", com.solbero.jyb.R.layout.act_member_child);
      sKeys.put("layout/act_member_info_0", com.solbero.jyb.R.layout.act_member_info);
      sKeys.put("layout/act_new_video_0", com.solbero.jyb.R.layout.act_new_video);
      sKeys.put("layout/act_recycler_0", com.solbero.jyb.R.layout.act_recycler);
      sKeys.put("layout/act_recycler_match_0", com.solbero.jyb.R.layout.act_recycler_match);
      sKeys.put("layout/act_school_car_0", com.solbero.jyb.R.layout.act_school_car);
      sKeys.put("layout/act_school_open_hint_0", com.solbero.jyb.R.layout.act_school_open_hint);
      sKeys.put("layout/act_web_0", com.solbero.jyb.R.layout.act_web);
      sKeys.put("layout/act_wx_0", com.solbero.jyb.R.layout.act_wx);
      sKeys.put("layout/activity_main_0", com.solbero.jyb.R.layout.activity_main);
      sKeys.put("layout/dialog_leave_0", com.solbero.jyb.R.layout.dialog_leave);
      sKeys.put("layout/empty_video_0", com.solbero.jyb.R.layout.empty_video);
      sKeys.put("layout/empty_view_0", com.solbero.jyb.R.layout.empty_view);
      sKeys.put("layout/f_find_0", com.solbero.jyb.R.layout.f_find);
      sKeys.put("layout/f_forget_0", com.solbero.jyb.R.layout.f_forget);
      sKeys.put("layout/f_main_0", com.solbero.jyb.R.layout.f_main);
      sKeys.put("layout/f_me_0", com.solbero.jyb.R.layout.f_me);
      sKeys.put("layout/f_message_0", com.solbero.jyb.R.layout.f_message);
      sKeys.put("layout/f_phone_login_0", com.solbero.jyb.R.layout.f_phone_login);
      sKeys.put("layout/f_pwd_login_0", com.solbero.jyb.R.layout.f_pwd_login);
      sKeys.put("layout/f_set_pwd_0", com.solbero.jyb.R.layout.f_set_pwd);
      sKeys.put("layout/item_menu_grid_0", com.solbero.jyb.R.layout.item_menu_grid);
      sKeys.put("layout/item_student_route_0", com.solbero.jyb.R.layout.item_student_route);
      sKeys.put("layout/layout_audio_control_view_0", com.solbero.jyb.R.layout.layout_audio_control_view);
      sKeys.put("layout/pop_base_0", com.solbero.jyb.R.layout.pop_base);
      sKeys.put("layout/pop_clock_in_more_0", com.solbero.jyb.R.layout.pop_clock_in_more);
      sKeys.put("layout/pop_main_more_0", com.solbero.jyb.R.layout.pop_main_more);
      sKeys.put("layout/pop_save_image_0", com.solbero.jyb.R.layout.pop_save_image);
      sKeys.put("layout/pop_video_service_hint_0", com.solbero.jyb.R.layout.pop_video_service_hint);
      sKeys.put("layout/web_live_0", com.solbero.jyb.R.layout.web_live);
      // The 42nd entry, matching the size of INTERNAL_LAYOUT_ID_LOOKUP. Every layout handled by
      // getDataBinder also resolves through getLayoutId.
      sKeys.put("layout/ys_dialog_error_0", com.solbero.jyb.R.layout.ys_dialog_error);
    }
  }
}
