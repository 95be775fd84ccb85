/*
 * Binds one Student to the member-child card. The public constructor collects the root
 * LinearLayout and six bound views. setInfo stores the Student, sets bit 0x1 and schedules a pass,
 * and executeBindings snapshots the flags, reads the Student's fields once and writes them out.
 * The ImageFilterView gets the header image. Five TextViews get the name, a sex label picked by
 * sex == 1, and the birth time, school name and class name, each after a constant prefix string.
 * Bit 0x1 means a new Student and 0x2 a full invalidate; either one causes all six writes.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solbero.jyb.BR;
import com.solbero.jyb.R;

/**
 * Concrete binding of R.layout.act_member_child; writes the info variable into its views.
 */
public class ActMemberChildBindingImpl extends ActMemberChildBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map: mapBindings locates the bound views by the tags the layout gives them.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives the Student's header image through GlideUtils, with R.mipmap.ic_bb as the error
     * image.
     */
    @NonNull
    private final androidx.constraintlayout.utils.widget.ImageFilterView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActMemberChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six bound views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActMemberChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's lookup tag is cleared once it has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; executeBindings tests 0x3, so it rewrites every
                // view even when no Student was set.
                mDirtyFlags = 0x2L;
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
        // Only BR.info is accepted; the cast throws ClassCastException if the value is not a
        // Student.
        if (BR.info == variableId) {
            setInfo((com.solbero.jyb.model.bean.Student) variable);
        }
        else {
            // Any other id stores nothing and reports false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable com.solbero.jyb.model.bean.Student Info) {
        this.mInfo = Info;
        synchronized(this) {
            // 0x1 records a new Student; together with 0x2 it forms the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        // requestRebind schedules executeBindings rather than running it now.
        super.requestRebind();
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
            // Snapshot and clear under the lock, so a setInfo during the pass sets 0x1 again for
            // the next one.
            mDirtyFlags = 0;
        }
        java.lang.String infoBirthTime = null;
        java.lang.String infoSchoolName = null;
        java.lang.String infoClazzName = null;
        java.lang.String infoName = null;
        java.lang.String infoHeaderImg = null;
        int infoSex = 0;
        boolean infoSexInt1 = false;
        java.lang.String infoSexInt1JavaLangStringJavaLangString = null;
        java.lang.String javaLangStringInfoBirthTime = null;
        java.lang.String javaLangStringInfoSchoolName = null;
        java.lang.String javaLangStringInfoClazzName = null;
        // Read once so every view in this pass comes from the same Student.
        com.solbero.jyb.model.bean.Student info = mInfo;

        // Example: after setInfo alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so the values are
        // computed; the initial all-ones value also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null Student the strings stay null and sex stays 0. The sex label then
                // takes its second choice, and each prefixed text becomes the prefix followed by
                // "null", as Java string concatenation renders null.
                if (info != null) {
                    // read info.birthTime
                    infoBirthTime = info.getBirthTime();
                    // read info.schoolName
                    infoSchoolName = info.getSchoolName();
                    // read info.clazzName
                    infoClazzName = info.getClazzName();
                    // read info.name
                    infoName = info.getName();
                    // read info.headerImg
                    infoHeaderImg = info.getHeaderImg();
                    // read info.sex
                    infoSex = info.getSex();
                }


                // read ("\u751f\u65e5\uff1a") + (info.birthTime)
                javaLangStringInfoBirthTime = ("\u751f\u65e5\uff1a") + (infoBirthTime);
                // read ("\u5b66\u6821\uff1a") + (info.schoolName)
                javaLangStringInfoSchoolName = ("\u5b66\u6821\uff1a") + (infoSchoolName);
                // read ("\u73ed\u7ea7\uff1a") + (info.clazzName)
                javaLangStringInfoClazzName = ("\u73ed\u7ea7\uff1a") + (infoClazzName);
                // read info.sex == 1
                infoSexInt1 = (infoSex) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(infoSexInt1) {
                        // Records in the local copy which branch of sex == 1 was taken: 0x8 when
                        // sex is 1, 0x4 for any other value such as 0 or 2.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read info.sex == 1 ? "\u7537" : "\u5973"
                infoSexInt1JavaLangStringJavaLangString = ((infoSexInt1) ? ("\u7537") : ("\u5973"));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.solbero.jyb.util.GlideUtils.loadImageSetErrImage(this.mboundView1, infoHeaderImg, R.mipmap.ic_bb);
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, infoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, infoSexInt1JavaLangStringJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, javaLangStringInfoBirthTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, javaLangStringInfoSchoolName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, javaLangStringInfoClazzName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
        flag 2 (0x4L): info.sex == 1 ? "\u7537" : "\u5973"
        flag 3 (0x8L): info.sex == 1 ? "\u7537" : "\u5973"
    flag mapping end*/
    //end
}
