/*
 * Data-binding class for the face-entry layout. The constructor maps the inflated view tree into
 * ten slots, passes nine id-bearing views to the base binding in the order its constructor
 * expects, and marks the whole binding dirty. The layout has no variables or observed fields, so
 * onFieldChange never reports a change and executeBindings only takes and clears the dirty flags.
 * setVariable returns true for every id without storing anything. invalidateAll,
 * hasPendingBindings and executeBindings all guard the dirty flags with this object's monitor.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

/**
 * Concrete binding of R.layout.act_face_entry; no view carries an expression, so a pass only
 * clears the dirty flags.
 */
public class ActFaceEntryBindingImpl extends ActFaceEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Maps each view id in the layout to its slot in the bindings array. Slot 0 is the root,
        // which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_L, 1);
        sViewsWithIds.put(R.id.student_name, 2);
        sViewsWithIds.put(R.id.face_entry_success_view, 3);
        sViewsWithIds.put(R.id.face_entry_time, 4);
        sViewsWithIds.put(R.id.face_del, 5);
        sViewsWithIds.put(R.id.protocol_L, 6);
        sViewsWithIds.put(R.id.check_box, 7);
        sViewsWithIds.put(R.id.protocol, 8);
        sViewsWithIds.put(R.id.face_entry, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActFaceEntryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten is the slot count: the root plus the nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActFaceEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields the binding listens to, matching onFieldChange
        // handling none. The casts pick slots by the numbers above, so slot 7 is check_box and
        // slot 1 is content_L. The argument order follows the base constructor's parameters, not
        // the slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for the whole binding, as the flag mapping below shows. Setting it
                // and requesting a rebind schedules one executeBindings pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still due.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags under the lock lets flags set meanwhile by
            // invalidateAll survive for the next pass. The copied value is unused because nothing
            // needs binding.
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
