/*
 * Builds the Me-tab binding from a single tree walk and keeps one flags word for rebinding.
 * mapBindings fills a 15-slot array, and the private constructor casts the slots into the base
 * fields. The root tag is then cleared and the binding is stored on the root. invalidateAll sets a
 * bit and asks for a rebind, hasPendingBindings reads it, and executeBindings zeroes it, each
 * under the object's lock.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Concrete binding of R.layout.f_me; no view carries an expression, so a pass only clears the
 * dirty flags.
 */
public class FMeBindingImpl extends FMeBinding  {

    /**
     * No binding layouts are included, so this stays null and mapBindings binds none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 belongs to the root NestedScrollView, so these ids take 1 to 14. The array size
        // of 15 in the constructor is the top slot plus one.
        sViewsWithIds.put(R.id.infoL, 1);
        sViewsWithIds.put(R.id.f_me_head, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.f_me_identity, 4);
        sViewsWithIds.put(R.id.f_me_vip, 5);
        sViewsWithIds.put(R.id.me_vip_L, 6);
        sViewsWithIds.put(R.id.me_family, 7);
        sViewsWithIds.put(R.id.me_card, 8);
        sViewsWithIds.put(R.id.me_collect, 9);
        sViewsWithIds.put(R.id.me_feed_L, 10);
        sViewsWithIds.put(R.id.me_for_us, 11);
        sViewsWithIds.put(R.id.me_account_set, 12);
        sViewsWithIds.put(R.id.me_update, 13);
        sViewsWithIds.put(R.id.version_name, 14);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base wants the views in field order, hence the mixed slots: fMeHead is slot 2 and
        // fMeMain is the root slot 0. Moving an id to another slot means changing its cast index
        // here too.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            );
        // The root has a field in the base, so its tag is cleared through fMeMain.
        this.fMeMain.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever flags were set, including the all-ones start value, with the
                // one bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed up is 0, so no localFieldId can arrive and false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The value read is left unused; only the reset matters, since nothing is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
