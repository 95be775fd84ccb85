/*
 * Binds the attendance screen's layout to an AttViewModel and shows three monthly counts from its
 * statis LiveData as text. The constructor maps the layout's sixteen views into an array, hands
 * most of them to the parent class and marks everything dirty. After that, setAttVM or a change in
 * the observed LiveData sets a dirty bit and asks for a rebind. executeBindings then reads and
 * clears those bits, re-registers the LiveData observer and writes the counts. mDirtyFlags is the
 * state all these methods share, and each read or write of it happens inside synchronized(this).
 */
package com.solbero.jyb.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.R;

public class ActAttendanceBindingImpl extends ActAttendanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header_item, 4);
        sViewsWithIds.put(R.id.static_view, 5);
        sViewsWithIds.put(R.id.date_hint_view, 6);
        sViewsWithIds.put(R.id.choose_date, 7);
        sViewsWithIds.put(R.id.calendarLayout, 8);
        sViewsWithIds.put(R.id.calendarView, 9);
        sViewsWithIds.put(R.id.ll, 10);
        sViewsWithIds.put(R.id.line1, 11);
        sViewsWithIds.put(R.id.calendar_control, 12);
        sViewsWithIds.put(R.id.line2, 13);
        sViewsWithIds.put(R.id.num_item, 14);
        sViewsWithIds.put(R.id.clock_in_recycler, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActAttendanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The public entry point builds the view array first, then hands it to the private
        // constructor, which spreads it into the parent's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActAttendanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Slot 0 is the statis LiveData, which
        // executeBindings registers and onFieldChange dispatches.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (com.haibin.calendarview.CalendarLayout) bindings[8]
            , (com.haibin.calendarview.CalendarView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find the three count views and the root
        // container, leaving their tag property unused.
        this.lackNum.setTag(null);
        this.leaveNum.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signNum.setTag(null);
        setRootTag(root);
        // Starts with the catch-all flag set, so the first executeBindings writes all three texts
        // even before any view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the value instead of OR-ing it in. Flag 2 on its own matches the 0x7
                // mask in executeBindings, so this single bit forces a full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value before the first
            // binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the AttVM variable, the same id that setAttVM passes to notifyPropertyChanged.
        // Any other id returns false, telling the caller this layout does not declare it.
        if (1 == variableId) {
            setAttVM((com.solbero.jyb.view.activity.main.viewModel.AttViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttVM(@Nullable com.solbero.jyb.view.activity.main.viewModel.AttViewModel AttVM) {
        this.mAttVM = AttVM;
        synchronized(this) {
            // Flag 1 marks that the view model reference changed, so the next pass fetches statis
            // again and moves the LiveData registration to the new object.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the statis LiveData registered by updateLiveDataRegistration(0,
            // ...) in executeBindings. Any other local field returns false and causes no rebind.
            case 0 :
                return onChangeAttVMStatis((androidx.lifecycle.MutableLiveData<com.solbero.jyb.model.bean.StatisticMoth>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAttVMStatis(androidx.lifecycle.MutableLiveData<com.solbero.jyb.model.bean.StatisticMoth> AttVMStatis, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the catch-all id reported when the LiveData value changes. Any other
            // id returns false and schedules nothing.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A change that arrives while the
            // views are being written then sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String attVMStatisNumAttendanceInt0attVMStatisAbsenceInt0attVMStatisLeaveInt0 = null;
        java.lang.String attVMStatisAbsenceInt0attVMStatisLeaveInt0 = null;
        java.lang.String attVMStatisLeaveInt0 = null;
        com.solbero.jyb.view.activity.main.viewModel.AttViewModel AttVM = mAttVM;
        int attVMStatisNumAttendance = 0;
        com.solbero.jyb.model.bean.StatisticMoth attVMStatisValue = null;
        androidx.lifecycle.MutableLiveData<com.solbero.jyb.model.bean.StatisticMoth> attVMStatis = null;
        int attVMStatisAbsence = 0;
        int attVMStatisLeaveInt = 0;

        // Any of the three flags triggers a full recompute, because all three texts hang off the
        // same chain: AttVM to statis to value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (AttVM != null) {
                    // read AttVM.statis
                    attVMStatis = AttVM.getStatis();
                }
                // Runs even when attVMStatis is null, so an earlier registration is dropped when
                // the view model or its LiveData goes away.
                updateLiveDataRegistration(0, attVMStatis);


                if (attVMStatis != null) {
                    // read AttVM.statis.getValue()
                    attVMStatisValue = attVMStatis.getValue();
                }


                // If the view model, the LiveData or its value is null, the three ints stay 0 and
                // every TextView shows "0" instead of keeping stale text.
                if (attVMStatisValue != null) {
                    // read AttVM.statis.value.leave
                    attVMStatisLeaveInt = attVMStatisValue.getLeave();
                    // read AttVM.statis.value.absence
                    attVMStatisAbsence = attVMStatisValue.getAbsence();
                    // read AttVM.statis.value.numAttendance
                    attVMStatisNumAttendance = attVMStatisValue.getNumAttendance();
                }


                // read String.valueOf(AttVM.statis.value.absence)
                attVMStatisAbsenceInt0attVMStatisLeaveInt0 = java.lang.String.valueOf(attVMStatisAbsence);
                // read String.valueOf(AttVM.statis.value.leave)
                attVMStatisLeaveInt0 = java.lang.String.valueOf(attVMStatisLeaveInt);
                // read String.valueOf(AttVM.statis.value.numAttendance)
                attVMStatisNumAttendanceInt0attVMStatisAbsenceInt0attVMStatisLeaveInt0 = java.lang.String.valueOf(attVMStatisNumAttendance);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // lackNum gets absence, leaveNum gets leave and signNum gets numAttendance. For
            // example, a value with numAttendance 20, absence 2 and leave 1 sets the texts "2",
            // "1" and "20".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lackNum, attVMStatisAbsenceInt0attVMStatisLeaveInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leaveNum, attVMStatisLeaveInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signNum, attVMStatisNumAttendanceInt0attVMStatisAbsenceInt0attVMStatisLeaveInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): AttVM.statis
        flag 1 (0x2L): AttVM
        flag 2 (0x4L): null
    flag mapping end*/
}
