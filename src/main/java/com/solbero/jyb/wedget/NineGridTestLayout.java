/*
 * Fills the grid using Glide. Each tile loads centre-cropped with 5 px rounded corners, a
 * placeholder and error image, high priority and full disk caching, and a tap opens
 * ImagePreviewActivity at the tapped index. Both loaders return early when the context's activity
 * is reported destroyed, since Glide rejects loads for a destroyed activity. The context must be
 * an Activity, because both loaders cast it.
 */
package com.solbero.jyb.wedget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.codeutils.utils.ActivityUtils;
import com.solbero.jyb.R;
import com.solbero.jyb.mvp.ui.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class NineGridTestLayout extends NineGridLayout {
    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected static final int MAX_W_H_RATIO = 3;

    @Override
    protected boolean displayOneImage(final RatioImageView imageView, String url, final int parentWidth) {
        final RoundedCorners transformation = new RoundedCorners(5);
        RequestOptions options=new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_erro_image)
                .error(R.mipmap.ic_erro_image)
                .priority(Priority.HIGH)
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (ActivityUtils.isDestroy((Activity) mContext))
            return false;
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .apply(options).
                        listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                return false;
                            }
                        }).into(imageView);
        return false;
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        final RoundedCorners transformation = new RoundedCorners(5);
        RequestOptions options=new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_erro_image)
                .error(R.mipmap.ic_erro_image)
                .priority(Priority.HIGH)
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (ActivityUtils.isDestroy((Activity) mContext))
            return;
        Glide.with(mContext).load(url).apply(options).into(imageView);

    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList, View imageView) {
        // The list from NineGridLayout is its own ArrayList, so the cast holds for clicks coming
        // from the grid. position is the tapped tile's index.
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra("position", i);
        intent.putStringArrayListExtra("images", (ArrayList<String>) urlList);
        mContext.startActivity(intent);
    }

}
