/*
 * Concrete binding for act_camera_preview with no variables or observed data. The constructor maps
 * eleven views, gives nine to the parent and keeps the two container LinearLayouts itself, then
 * clears their binding tags and schedules one binding pass. That pass only resets mDirtyFlags.
 */
package com.solbero.jyb.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public class ActCameraPreviewBindingImpl extends ActCameraPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.face_hint_view, 2);
        sViewsWithIds.put(R.id.cameraView, 3);
        sViewsWithIds.put(R.id.finally_image, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.ic_entry_status, 6);
        sViewsWithIds.put(R.id.entry_status, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.face_entry_retry, 9);
        sViewsWithIds.put(R.id.face_entry, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1, a nested container, also located by its binding tag rather than by an id.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActCameraPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActCameraPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0. The argument order must follow the parent constructor's
        // parameters, and each cast must match the view actually found in that slot.
        super(bindingComponent, root, 0
            , (com.solbero.jyb.wedget.RoundTextureView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[8]
            , (com.solbero.jyb.wedget.McircleProgressView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets flag 0, so hasPendingBindings stays true until the scheduled pass clears it.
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
        // Every id is reported as set and nothing is stored, since no variables exist for this
        // layout.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // No view is written; the pass only empties the flags.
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
