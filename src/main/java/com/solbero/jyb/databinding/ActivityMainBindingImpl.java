/*
 * Builds ActivityMainBinding from a view tree and ties it to the binding of the included
 * layout_audio_control_view. Mapping fills five slots; the private constructor casts them, links
 * audioView as a contained binding and invalidates both levels. Bit 0 of mDirtyFlags records
 * whole-object changes reported by audioView, and bit 1 a full invalidate. executeBindings clears
 * both bits and hands on to audioView, the only part with work to do. hasPendingBindings and
 * setLifecycleOwner also reach into audioView.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.BR;
import com.solbero.jyb.R;

/**
 * Concrete binding of R.layout.activity_main; no expressions of its own, it runs the included
 * layout_audio_control_view.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are five slots: 0 is the root, 1 the audio control binding, and 2 to 4 the views
        // with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits directly in the root (slot 0), and its binding goes in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_audio_control_view"},
            new int[] {1},
            new int[] {R.layout.layout_audio_control_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_controller, 2);
        sViewsWithIds.put(R.id.bg, 3);
        sViewsWithIds.put(R.id.include_main_rg, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 matches the slot table; any slot that finds no view stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.solbero.jyb.databinding.LayoutAudioControlViewBinding) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.solbero.jyb.mvp.ui.view.bottomView.BottomTabNavigation) bindings[4]
            );
        // Links audioView to this binding, so a rebind it requests is scheduled through this one.
        setContainedBinding(this.audioView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 1 only, then invalidates audioView so both levels report pending
                // work.
                mDirtyFlags = 0x2L;
        }
        audioView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in audioView makes this binding pending too, even when its own flags are 0.
        if (audioView.hasPendingBindings()) {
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
        // Passes the same owner to the include, so LiveData observed there follows this binding's
        // lifecycle.
        audioView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is audioView, the one local field the constructor declared; other ids are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeAudioView((com.solbero.jyb.databinding.LayoutAudioControlViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudioView(com.solbero.jyb.databinding.LayoutAudioControlViewBinding AudioView, int fieldId) {
        // Only BR._all sets bit 0. For example, flags at 0x0 become 0x1, and a following
        // invalidateAll assigns 0x2, which replaces that bit.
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
        synchronized(this) {
            // Both bits are read and zeroed under the lock; nothing here reads them afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(audioView);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): audioView
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
