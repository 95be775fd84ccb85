// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse): the picking options. forResult
// opens the system picker; the types, the limit, the filters and the selected listener apply,
// the options of Matisse's own picker screen (theme, grid, engine, capture, original) do not.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds picking options and opens a picker with them; unlike Matisse, whose forResult starts its
 * own picker screen styled by these options, this stub only keeps the types, limit, filters and
 * selected listener, opens the system picker, and ignores every other setter.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    int maxSelectable = 1;
    final List<Filter> filters = new ArrayList<>();
    OnSelectedListener onSelectedListener;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /**
     * Matisse throws IllegalArgumentException for a value below 1, while this stub raises it to 1.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter != null) filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Told the picked items when Matisse.obtainPathResult reads the answer. */
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    /** In MB. */
    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /** Opens the system image picker; its answer comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) return;
        Matisse.current = this;
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) types[i++] = type.toString();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
            } catch (ActivityNotFoundException noPicker) {
                // no picker on this device: nothing comes back
            }
        }
    }
}
