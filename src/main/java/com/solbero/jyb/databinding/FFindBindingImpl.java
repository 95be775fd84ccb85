/*
 * Builds the find screen's binding around one included layout. mapBindings fills a four-slot array
 * with the root, the included act_recycler_match binding and two id-tagged views, and the
 * constructor registers that included binding as a child. Invalidation, pending checks, the
 * lifecycle owner and each binding pass are forwarded to the child, so one call on this binding
 * covers both. A change reported for local field 0 sets dirty bit 0x1, and bit 0x2 covers the
 * whole layout.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.BR;
import com.solbero.jyb.R;

/**
 * Concrete binding of R.layout.f_find; no expressions of its own, it runs the included
 * act_recycler_match.
 */
public class FFindBindingImpl extends FFindBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 4 matches the bindings array; setIncludes(0, ...) says that the root, slot 0, holds
        // one include named act_recycler_match, stored in slot 1 and inflated from that layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"act_recycler_match"},
            new int[] {1},
            new int[] {R.layout.act_recycler_match});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.find_search_L, 2);
        sViewsWithIds.put(R.id.find_search, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FFindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FFindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included recycler binding.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.solbero.jyb.databinding.ActRecyclerMatchBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes recycler a child of this binding, so the child's rebind requests are routed
        // through this one.
        setContainedBinding(this.recycler);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the whole layout; the child is invalidated too, so both get a full
                // pass.
                mDirtyFlags = 0x2L;
        }
        recycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's flags are
        // zero.
        if (recycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout observes with the same owner.
        recycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecycler((com.solbero.jyb.databinding.ActRecyclerMatchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecycler(com.solbero.jyb.databinding.ActRecyclerMatchBinding Recycler, int fieldId) {
        // Only BR._all, meaning a change of the whole child, sets bit 0x1; any other field id
        // returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are cleared under the lock before the child runs, so a request raised during the
        // child's pass stays set for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(recycler);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recycler
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
