/*
 * Concrete binding for act_about_us that finds the layout's views once and hands them to
 * ActAboutUsBinding. A static table maps each view id to a slot in the array that mapBindings
 * fills, and the private constructor casts each slot to its field. The layout has no variables and
 * no observed fields, so the dirty-flag cycle of invalidateAll, hasPendingBindings and
 * executeBindings only sets and clears mDirtyFlags.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solbero.jyb.R;

public class ActAboutUsBindingImpl extends ActAboutUsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view id to array index. Index 0 is kept for the root ScrollView, so the ids take 1 to
     * 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.about_version, 1);
        sViewsWithIds.put(R.id.zan, 2);
        sViewsWithIds.put(R.id.bad, 3);
        sViewsWithIds.put(R.id.protocol1, 4);
        sViewsWithIds.put(R.id.protocol2, 5);
        sViewsWithIds.put(R.id.protocol3, 6);
        sViewsWithIds.put(R.id.phone, 7);
        sViewsWithIds.put(R.id.copy_phone, 8);
        sViewsWithIds.put(R.id.email, 9);
        sViewsWithIds.put(R.id.copy_email, 10);
        sViewsWithIds.put(R.id.about_address, 11);
    }

    private final android.widget.ScrollView mboundView0;

    public ActAboutUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at index 0 plus the 11 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActAboutUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the index order. For example, slot 11
        // (about_address) is passed first and slot 1 (about_version) second; the 0 means no local
        // observable fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point Java has run the field initializer and set mDirtyFlags to all ones after
        // super returned. This call lowers it to 1 and schedules the first rebind.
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
        boolean variableSet = true;
        // Accepts any id, ignores the value and returns true; the layout declares nothing
        // bindable.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only work done, so hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
