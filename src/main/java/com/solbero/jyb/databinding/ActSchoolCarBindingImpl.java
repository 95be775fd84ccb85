/*
 * Builds ActSchoolCarBinding from a view tree and couples it to the binding of the included
 * empty_view layout. The public constructor maps the tree into 13 slots; the private one casts
 * them, links emptyView as a contained binding and invalidates both. Bit 0 of mDirtyFlags records
 * changes reported by emptyView and bit 1 a full invalidate. executeBindings clears both bits and
 * then runs any pending work of emptyView, which is the only part here with bindings to execute.
 * hasPendingBindings and setLifecycleOwner also reach into emptyView, so it stays in step with its
 * container.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.BR;
import com.solbero.jyb.R;

/**
 * Concrete binding of R.layout.act_school_car; no expressions of its own, it runs the included
 * empty_view.
 */
public class ActSchoolCarBindingImpl extends ActSchoolCarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 13 slots: 0 is the root, 1 the container holding the include, 2 the empty_view
        // binding, and 3 to 12 the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // empty_view is included inside the view in slot 1, and its binding is placed in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"empty_view"},
            new int[] {2},
            new int[] {R.layout.empty_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_back, 3);
        sViewsWithIds.put(R.id.title_time, 4);
        sViewsWithIds.put(R.id.last_week, 5);
        sViewsWithIds.put(R.id.next_week, 6);
        sViewsWithIds.put(R.id.group_ids, 7);
        sViewsWithIds.put(R.id.calendarLayout, 8);
        sViewsWithIds.put(R.id.rv, 9);
        sViewsWithIds.put(R.id.calendarView, 10);
        sViewsWithIds.put(R.id.map, 11);
        sViewsWithIds.put(R.id.status_recycler, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActSchoolCarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 matches the slot table above; any slot that finds no view stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActSchoolCarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.haibin.calendarview.CalendarLayout) bindings[8]
            , (com.haibin.calendarview.CalendarView) bindings[10]
            , (com.solbero.jyb.databinding.EmptyViewBinding) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.baidu.mapapi.map.MapView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[4]
            );
        // Links emptyView to this binding, so a rebind it requests is scheduled through this one.
        setContainedBinding(this.emptyView);
        // Clears the mapping tags on slot 1 and on the root; setRootTag then hangs this binding on
        // the root view.
        this.ll.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only bit 1 (0x2L), then invalidates emptyView too, so both report
                // pending work until a pass runs.
                mDirtyFlags = 0x2L;
        }
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts here as well: with this binding's flags at 0
        // but emptyView dirty, the result is still true.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored and true comes back for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on, so LiveData observed in the included layout follows this
        // binding's lifecycle.
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is emptyView, the one local field declared in the constructor; any other
        // id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyView((com.solbero.jyb.databinding.EmptyViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyView(com.solbero.jyb.databinding.EmptyViewBinding EmptyView, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0. For example, after a pass the flags are
        // 0 and such a change makes them 0x1. A later invalidateAll then assigns 0x2, which
        // replaces that bit rather than adding to it.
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
        // Takes and clears both bits under the lock; nothing reads them afterwards because no view
        // of this layout has an expression.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(emptyView);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyView
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
