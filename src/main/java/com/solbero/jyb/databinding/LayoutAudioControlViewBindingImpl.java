/*
 * Concrete binding for the audio control layout with no bindable variables. The constructor
 * locates seven views, six by id plus the root, and passes them to the abstract parent;
 * executeBindings only clears the dirty flags.
 */
package com.solbero.jyb.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;
import com.solbero.jyb.wedget.FadingEdgeRightTextView;

public class LayoutAudioControlViewBindingImpl extends LayoutAudioControlViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 1 to 6 of the seven-slot array; slot 0 is the root
        // ConstraintLayout that becomes musicControlView.
        sViewsWithIds.put(R.id.music_close, 1);
        sViewsWithIds.put(R.id.ic_bg, 2);
        sViewsWithIds.put(R.id.music_image, 3);
        sViewsWithIds.put(R.id.music_title, 4);
        sViewsWithIds.put(R.id.music_content, 5);
        sViewsWithIds.put(R.id.music_play, 6);
    }

    public LayoutAudioControlViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must equal the slot given above, for example slot 2 for icBg and slot 1 for
     * musicClose.
     */
    private LayoutAudioControlViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (ImageFilterView) bindings[3]
            , (AppCompatImageView) bindings[6]
            , (FadingEdgeRightTextView) bindings[4]
            );
        // Only the root carries a binding tag to clear, since the other views are reached by id.
        this.musicControlView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single bit 0x1, so hasPendingBindings reports true until the next executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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

    /**
     * No variable is stored, and the result is true whatever id is passed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to bind, so a pass only resets the flags under the lock, ending the pending
     * state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
