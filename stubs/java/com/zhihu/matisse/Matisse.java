// Stand-in for Matisse (com.zhihu.matisse), whose served build needs the Support library: picks
// images through the system picker (SelectionCreator.forResult) and reads its answer, applying
// the selection's filters and copying each picked image to a file the app can read by path.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.List;

public final class Matisse {
    /** The application, kept so that the static result readers can reach the content resolver. */
    private static Context appContext;
    /** The selection last started, whose filters and limit apply to its result. */
    static SelectionCreator current;
    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** The picked images' content URIs, less those a filter turns down (the user is told why). */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null || appContext == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Uri> accepted = new ArrayList<>();
        int max = current == null ? Integer.MAX_VALUE : current.maxSelectable;
        for (Uri uri : uris) {
            if (uri == null || accepted.size() >= max) continue;
            IncapableCause cause = current == null ? null : check(uri, current.filters);
            if (cause == null) accepted.add(uri);
            else IncapableCause.handleCause(appContext, cause);
        }
        return accepted;
    }

    /** Files holding the picked images (copies in the app's cache), in the order picked. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = obtainResult(data);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            String path = toFile(uris.get(i), i);
            if (path != null) paths.add(path);
        }
        if (current != null && current.onSelectedListener != null) {
            current.onSelectedListener.onSelected(uris, Collections.unmodifiableList(paths));
        }
        return paths;
    }

    private static IncapableCause check(Uri uri, List<Filter> filters) {
        if (filters.isEmpty()) return null;
        ContentResolver resolver = appContext.getContentResolver();
        long size = 0;
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) size = c.getLong(0);
        } catch (Exception ignored) {
            // size stays unknown
        }
        Item item = new Item(uri, resolver.getType(uri), size);
        for (Filter filter : filters) {
            IncapableCause cause = filter.filter(appContext, item);
            if (cause != null) return cause;
        }
        return null;
    }

    private static String toFile(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        ContentResolver resolver = appContext.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(appContext.getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
