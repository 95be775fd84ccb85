/*
 * Connects the act_new_video layout to its binding. It maps 22 view slots, including two included
 * layouts whose nested bindings sit in slots 3 and 4, and writes the bound video name into
 * liveClassName. Dirty state lives in the bitmask mDirtyFlags: setVideoName and invalidateAll set
 * bits, and changes reported by the nested bindings arrive through onFieldChange. executeBindings
 * clears the mask under the lock, updates the text when needed and then runs the nested bindings.
 * Invalidation, pending-work checks and the lifecycle owner are forwarded to both nested bindings,
 * so the parent and its includes stay in step.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solbero.jyb.R;

public class ActNewVideoBindingImpl extends ActNewVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 22 is the slot count. Slot 0 (the root) hosts empty_video, whose binding lands in slot
        // 4. Slot 1 (the RelativeLayout) hosts ys_dialog_error, whose binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"empty_video"},
            new int[] {4},
            new int[] {R.layout.empty_video});
        sIncludes.setIncludes(1, 
            new String[] {"ys_dialog_error"},
            new int[] {3},
            new int[] {R.layout.ys_dialog_error});
        // Slots 5 to 21 are located by view id. Slot 2 is the bound liveClassName text view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_root, 5);
        sViewsWithIds.put(R.id.live_bg, 6);
        sViewsWithIds.put(R.id.bg_shape_view, 7);
        sViewsWithIds.put(R.id.live_view_p, 8);
        sViewsWithIds.put(R.id.video_drawerLayout, 9);
        sViewsWithIds.put(R.id.playerView_recycler, 10);
        sViewsWithIds.put(R.id.error_bg, 11);
        sViewsWithIds.put(R.id.definition_recycler, 12);
        sViewsWithIds.put(R.id.btn_group, 13);
        sViewsWithIds.put(R.id.video_left, 14);
        sViewsWithIds.put(R.id.video_right, 15);
        sViewsWithIds.put(R.id.live_people_num, 16);
        sViewsWithIds.put(R.id.guideline, 17);
        sViewsWithIds.put(R.id.round1, 18);
        sViewsWithIds.put(R.id.s_refreshLayout, 19);
        sViewsWithIds.put(R.id.live_recycler, 20);
        sViewsWithIds.put(R.id.video_tab, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActNewVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 must exceed 21, the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActNewVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 matches the two nested bindings, which onFieldChange handles as local fields 0 and 1.
        super(bindingComponent, root, 2
            , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.solbero.jyb.databinding.EmptyVideoBinding) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.solbero.jyb.databinding.YsDialogErrorBinding) bindings[3]
            , (com.solbero.jyb.wedget.PlayerRecyclerView) bindings[10]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[18]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[19]
            , (com.solbero.jyb.wedget.MeasureDrawerLayout) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[21]
            );
        // Registers the included binding with this parent, so that rebind requests from the child
        // are routed through this binding.
        setContainedBinding(this.emptyVideo);
        this.liveClassName.setTag(null);
        this.liveRoot.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.notVideo);
        setRootTag(root);
        // Starts fully dirty, so the first pass sets the name and runs both nested bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside the 0x18 mask that guards the text update. Both nested
                // bindings are invalidated too, so one rebind refreshes everything.
                mDirtyFlags = 0x10L;
        }
        notVideo.invalidateAll();
        emptyVideo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when this binding or either nested binding has any.
        if (notVideo.hasPendingBindings()) {
            return true;
        }
        if (emptyVideo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 selects the view model and 5 the video name; unrecognised ids return false.
        if (6 == variableId) {
            setVideoVM((com.solbero.jyb.view.activity.bbVideo.activity.viewModel.BBVideoVM) variable);
        }
        else if (5 == variableId) {
            setVideoName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideoVM(@Nullable com.solbero.jyb.view.activity.bbVideo.activity.viewModel.BBVideoVM VideoVM) {
        this.mVideoVM = VideoVM;
    }
    /**
     * Bit 0x8 falls inside the 0x18 mask, so on the next pass only liveClassName is refreshed.
     * Listeners are told about property id 5.
     */
    public void setVideoName(@Nullable java.lang.String VideoName) {
        this.mVideoName = VideoName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both included bindings, so any LiveData they observe follows the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        notVideo.setLifecycleOwner(lifecycleOwner);
        emptyVideo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is notVideo and 1 is emptyVideo. When fieldId is 0, a change in either nested binding
        // sets its bit and returns true, which asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNotVideo((com.solbero.jyb.databinding.YsDialogErrorBinding) object, fieldId);
            case 1 :
                return onChangeEmptyVideo((com.solbero.jyb.databinding.EmptyVideoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNotVideo(com.solbero.jyb.databinding.YsDialogErrorBinding NotVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyVideo(com.solbero.jyb.databinding.EmptyVideoBinding EmptyVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and zeroed in one locked step, so updates arriving mid-pass are kept
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The name is read outside the lock. A value set after the snapshot also sets bit 0x8, so
        // it is applied on the following pass.
        java.lang.String videoName = mVideoName;
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            // Runs for a name change (0x8) or full invalidation (0x10); a null name is passed to
            // setText unchanged.
            TextViewBindingAdapter.setText(this.liveClassName, videoName);
        }
        // batch finished
        executeBindingsOn(notVideo);
        executeBindingsOn(emptyVideo);
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notVideo
        flag 1 (0x2L): emptyVideo
        flag 3 (0x8L): videoName
        flag 4 (0x10L): null
    flag mapping end*/
}
