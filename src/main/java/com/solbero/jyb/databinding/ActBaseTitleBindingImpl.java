/*
 * Concrete binding for act_base_title with no variables and no observed data. It maps the layout's
 * ten views into the parent's fields, clears the root's binding tag and schedules one binding
 * pass. That pass only clears mDirtyFlags, because no view here gets an expression.
 */
package com.solbero.jyb.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public class ActBaseTitleBindingImpl extends ActBaseTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.common_act_title_main_R, 1);
        sViewsWithIds.put(R.id.common_act_title_main_left, 2);
        sViewsWithIds.put(R.id.common_act_title_main_left_tv, 3);
        sViewsWithIds.put(R.id.common_act_title_ic, 4);
        sViewsWithIds.put(R.id.common_act_title_main_content, 5);
        sViewsWithIds.put(R.id.act_title_main_content_data, 6);
        sViewsWithIds.put(R.id.common_act_title_main_right3, 7);
        sViewsWithIds.put(R.id.common_act_title_main_right2, 8);
        sViewsWithIds.put(R.id.common_act_title_main_right, 9);
    }

    public ActBaseTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActBaseTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0: nothing observable is registered, which is why onFieldChange
        // returns false whatever it receives.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.layoutMain.setTag(null);
        setRootTag(root);
        // Leaves flag 0 set, so hasPendingBindings reports true until the scheduled pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as accepted but stores nothing, since this layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Writes nothing to any view. Clearing the flags is its only effect, which makes
        // hasPendingBindings false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
