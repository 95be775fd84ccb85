// Stand-in for Matisse's Filter (com.zhihu.matisse.filter): turns picked items down by a rule.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    /** The types the filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null to accept the item, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item is of a type this filter looks at. */
    protected boolean needFiltering(Context context, Item item) {
        MimeType type = item == null ? null : MimeType.of(item.mimeType);
        return type != null && constraintTypes().contains(type);
    }
}
