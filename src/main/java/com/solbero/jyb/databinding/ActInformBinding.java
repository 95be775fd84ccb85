/*
 * Gives typed, final references to four views of R.layout.act_inform and creates bindings for that
 * layout. Inflate overloads end in ViewDataBinding.inflateInternal and bind overloads in the base
 * bind, both keyed by the layout id. DataBindingUtil's default component is used when the caller
 * gives none. ActInformBindingImpl supplies the views through the protected constructor.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solbero.jyb.R;

/**
 * Report page: reasons grid, text box with its counter, and the submit button.
 */
public abstract class ActInformBinding extends ViewDataBinding {
  /**
   * From content_num, slot 3; the binding writes no text to it, so any update to it must come from
   * outside the binding.
   */
  @NonNull
  public final TextView contentNum;

  /**
   * From inform_content, slot 2; its text has to be read from the view directly, since the binding
   * has no two-way link to it.
   */
  @NonNull
  public final EditText informContent;

  /**
   * From inform_post, slot 4.
   */
  @NonNull
  public final TextView informPost;

  /**
   * From inform_recycler, slot 1.
   */
  @NonNull
  public final RecyclerView informRecycler;

  /**
   * Parameters are in field-name order, so the implementation passes slots 3, 2, 4, 1.
   */
  protected ActInformBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentNum, EditText informContent, TextView informPost,
      RecyclerView informRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentNum = contentNum;
    this.informContent = informContent;
    this.informPost = informPost;
    this.informRecycler = informRecycler;
  }

  @NonNull
  public static ActInformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActInformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActInformBinding>inflateInternal(inflater, R.layout.act_inform, root, attachToRoot, component);
  }

  @NonNull
  public static ActInformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActInformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActInformBinding>inflateInternal(inflater, R.layout.act_inform, null, false, component);
  }

  public static ActInformBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActInformBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActInformBinding)bind(component, view, R.layout.act_inform);
  }
}
