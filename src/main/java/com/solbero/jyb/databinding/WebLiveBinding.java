/*
 * Gives typed access to a FrameLayout for video, a WebView and a ProgressBar in the web_live
 * layout, and supplies factories that inflate that layout or wrap a view already inflated from it.
 * A concrete subclass sets the three final fields once through the constructor. Every inflate
 * overload resolves to ViewDataBinding.inflateInternal and every bind overload to
 * ViewDataBinding.bind, both keyed by R.layout.web_live.
 */
package com.solbero.jyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Web page with a full-screen video container.
 */
public abstract class WebLiveBinding extends ViewDataBinding {
  /**
   * In WebLiveBindingImpl this is the layout's root view itself, so anything added to it sits
   * above or beside the WebView rather than in a separate container.
   */
  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final WebView liveWeb;

  @NonNull
  public final ProgressBar webBar;

  protected WebLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flVideo, WebView liveWeb, ProgressBar webBar) {
    // Fields are assigned in parameter order: the FrameLayout first, then the WebView, then the
    // ProgressBar.
    super(_bindingComponent, _root, _localFieldCount);
    this.flVideo = flVideo;
    this.liveWeb = liveWeb;
    this.webBar = webBar;
  }

  @NonNull
  public static WebLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the view detached, and root only lends layout parameters.
    return ViewDataBinding.<WebLiveBinding>inflateInternal(inflater, R.layout.web_live, root, attachToRoot, component);
  }

  @NonNull
  public static WebLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the root.
    return ViewDataBinding.<WebLiveBinding>inflateInternal(inflater, R.layout.web_live, null, false, component);
  }

  public static WebLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view; the cast relies on that view having been inflated from web_live.
    return (WebLiveBinding)bind(component, view, R.layout.web_live);
  }
}
