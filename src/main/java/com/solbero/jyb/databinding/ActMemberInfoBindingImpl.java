/*
 * Binds a MemberInfoVM to the member-info layout. It locates twelve views, watches three LiveData
 * fields of the view model (limitClick, relationClick, familyInfo) and pushes their values into
 * view visibility, text and the head image. Changes are tracked in the bitmask mDirtyFlags:
 * setInfoVM and invalidateAll set bits, and LiveData callbacks arrive through onFieldChange and
 * set their own bit. executeBindings then takes and clears the mask under the object lock and
 * recomputes only the groups whose masks intersect it. Each LiveData is re-registered inside
 * executeBindings, so a new view model is observed only after the next binding pass.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solbero.jyb.R;

public class ActMemberInfoBindingImpl extends ActMemberInfoBinding {

    /**
     * No included layouts, so mapBindings creates no nested bindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array. Slots 9 to 11 are found by id, slots 1 to
        // 8 are the views executeBindings writes to, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_relation_L, 9);
        sViewsWithIds.put(R.id.member_limit_L, 10);
        sViewsWithIds.put(R.id.member_child_recycler, 11);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * mboundView5 and mboundView7 have no public field in the superclass; they are kept here
     * because their visibility is bound to relationClick and limitClick.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;

    public ActMemberInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, and the highest index the private constructor reads is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActMemberInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches local field ids 0 to 2, which updateLiveDataRegistration and onFieldChange
        // use. Each array index here must line up with sViewsWithIds and the layout's slot order.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Tags on the bound views are reset to null once each view has been captured in a field.
        this.memberHead.setTag(null);
        this.memberLimit.setTag(null);
        this.memberName.setTag(null);
        this.memberPhone.setTag(null);
        this.memberRelation.setTag(null);
        this.memberRemove.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        // Records this binding on the root view so the view can be traced back to it.
        setRootTag(root);
        // Starts fully dirty, so the first executeBindings fills every view even if no view model
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 (flag 4) is part of every mask that executeBindings tests (0x19, 0x1a,
                // 0x1c, 0x1f), so all three groups recompute. Overwriting the other bits loses
                // nothing, because every group reruns anyway.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a LiveData callback, means executeBindings still
            // has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same id passed to notifyPropertyChanged for infoVM. Any other id returns false,
        // so the caller learns that this layout has no such variable, and the value is ignored.
        if (3 == variableId) {
            setInfoVM((com.solbero.jyb.view.activity.family.viewModel.MemberInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in all three group masks. A new model, or null, therefore re-reads limitClick,
     * relationClick and familyInfo on the next pass and moves the LiveData observers to the new
     * instances.
     */
    public void setInfoVM(@Nullable com.solbero.jyb.view.activity.family.viewModel.MemberInfoVM InfoVM) {
        this.mInfoVM = InfoVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setter calls in a row collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 is limitClick, 1 is
        // relationClick and 2 is familyInfo. Unknown ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInfoVMLimitClick((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeInfoVMRelationClick((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeInfoVMFamilyInfo((androidx.lifecycle.MutableLiveData<com.solbero.jyb.model.bean.Family>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoVMLimitClick(androidx.lifecycle.MutableLiveData<java.lang.Boolean> InfoVMLimitClick, int fieldId) {
        // fieldId 0 means the observed LiveData's value changed as a whole. Only then is bit 0x1
        // set and true returned, so that the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoVMRelationClick(androidx.lifecycle.MutableLiveData<java.lang.Boolean> InfoVMRelationClick, int fieldId) {
        // Same rule as limitClick, with bit 0x2 driving the 0x1a group.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoVMFamilyInfo(androidx.lifecycle.MutableLiveData<com.solbero.jyb.model.bean.Family> InfoVMFamilyInfo, int fieldId) {
        // Bit 0x4 triggers the 0x1c group, which re-reads every Family field at once.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A LiveData change that arrives while the
        // views are being updated sets a fresh bit and leads to another pass, instead of being
        // cleared along with this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, false, 0) are what reach the views when the model, the LiveData or
        // its value is null.
        java.lang.Boolean infoVMLimitClickValue = null;
        java.lang.Boolean infoVMRelationClickValue = null;
        com.solbero.jyb.model.bean.FamilyRels infoVMFamilyInfoFamilyRels = null;
        java.lang.String infoVMFamilyInfoFamilyTelephone = null;
        com.solbero.jyb.view.activity.family.viewModel.MemberInfoVM infoVM = mInfoVM;
        boolean infoVMFamilyInfoFamilySexEqualsOne = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxInfoVMFamilyInfoIsAdmin = false;
        java.lang.String infoVMFamilyInfoIsAdminRoleText = null;
        java.lang.String infoVMFamilyInfoFamilySex = null;
        java.lang.String infoVMFamilyInfoFamilyName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> infoVMLimitClick = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> infoVMRelationClick = null;
        java.lang.Boolean infoVMFamilyInfoIsAdmin = null;
        java.lang.String infoVMFamilyInfoFamilyRelsDescribe = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxInfoVMRelationClickValue = false;
        int infoVMRelationClickViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<com.solbero.jyb.model.bean.Family> infoVMFamilyInfo = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxInfoVMLimitClickValue = false;
        int infoVMLimitClickViewVISIBLEViewGONE = 0;
        com.solbero.jyb.model.bean.Family infoVMFamilyInfoValue = null;
        java.lang.String infoVMFamilyInfoFamilyHeadImg = null;
        int infoVMFamilyInfoFamilySexEqualsOneMipmapIcHeadManMipmapIcHeadWomen = 0;

        // 0x1f covers bits 0 to 4, and when none of them is set no value is read. The view updates
        // below still test their own masks.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is limitClick (0x1), the view model (0x8) and full invalidation (0x10). For
                // example, a limitClick change sets only 0x1, so this group and mboundView7 update
                // while the text fields are left alone.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (infoVM != null) {
                            // read InfoVM.limitClick
                            infoVMLimitClick = infoVM.getLimitClick();
                        }
                        // Registration runs even when the LiveData is null, so replacing the model
                        // with null stops observing the old limitClick.
                        updateLiveDataRegistration(0, infoVMLimitClick);


                    if (infoVMLimitClick != null) {
                        // read InfoVM.limitClick.getValue()
                        infoVMLimitClickValue = infoVMLimitClick.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.limitClick.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxInfoVMLimitClickValue = androidx.databinding.ViewDataBinding.safeUnbox(infoVMLimitClickValue);
                // A null model, null LiveData or null value unboxes to false, which gives GONE;
                // only a stored true makes mboundView7 visible.
                if((dirtyFlags & 0x19L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxInfoVMLimitClickValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.limitClick.getValue()) ? View.VISIBLE : View.GONE
                    infoVMLimitClickViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxInfoVMLimitClickValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x1a is relationClick (0x2), the view model and full invalidation.
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (infoVM != null) {
                            // read InfoVM.relationClick
                            infoVMRelationClick = infoVM.getRelationClick();
                        }
                        // 1 is the registration id that onFieldChange maps back to relationClick.
                        updateLiveDataRegistration(1, infoVMRelationClick);


                    if (infoVMRelationClick != null) {
                        // read InfoVM.relationClick.getValue()
                        infoVMRelationClickValue = infoVMRelationClick.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.relationClick.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxInfoVMRelationClickValue = androidx.databinding.ViewDataBinding.safeUnbox(infoVMRelationClickValue);
                // The same null-to-false rule applies here, and the one resulting visibility is
                // applied to both mboundView5 and memberRemove.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxInfoVMRelationClickValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.relationClick.getValue()) ? View.VISIBLE : View.GONE
                    infoVMRelationClickViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxInfoVMRelationClickValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x1c is familyInfo (0x4), the view model and full invalidation. A new Family
                // value refreshes the image, role text, name, phone and relation together.
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (infoVM != null) {
                            // read InfoVM.familyInfo
                            infoVMFamilyInfo = infoVM.getFamilyInfo();
                        }
                        updateLiveDataRegistration(2, infoVMFamilyInfo);


                    if (infoVMFamilyInfo != null) {
                        // read InfoVM.familyInfo.getValue()
                        infoVMFamilyInfoValue = infoVMFamilyInfo.getValue();
                    }


                    // With a null Family every field stays null, isAdmin later unboxes to false,
                    // and the sex test fails.
                    if (infoVMFamilyInfoValue != null) {
                        // read InfoVM.familyInfo.getValue().getFamilyName()
                        infoVMFamilyInfoFamilyName = infoVMFamilyInfoValue.getFamilyName();
                        // read InfoVM.familyInfo.getValue().getFamilySex()
                        infoVMFamilyInfoFamilySex = infoVMFamilyInfoValue.getFamilySex();
                        // read InfoVM.familyInfo.getValue().getFamilyHeadImg()
                        infoVMFamilyInfoFamilyHeadImg = infoVMFamilyInfoValue.getFamilyHeadImg();
                        // read InfoVM.familyInfo.getValue().getFamilyTelephone()
                        infoVMFamilyInfoFamilyTelephone = infoVMFamilyInfoValue.getFamilyTelephone();
                        // read InfoVM.familyInfo.getValue().getFamilyRels()
                        infoVMFamilyInfoFamilyRels = infoVMFamilyInfoValue.getFamilyRels();
                        // read InfoVM.familyInfo.getValue().isAdmin()
                        infoVMFamilyInfoIsAdmin = infoVMFamilyInfoValue.isAdmin();
                    }


                    // equals is called on the value, so a null sex skips the test and counts as
                    // not "1". For example, "1" selects ic_head_man, while "0" or null selects
                    // ic_head_women.
                    if (infoVMFamilyInfoFamilySex != null) {
                        // read InfoVM.familyInfo.getValue().getFamilySex().equals("1")
                        infoVMFamilyInfoFamilySexEqualsOne = infoVMFamilyInfoFamilySex.equals("1");
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(infoVMFamilyInfoFamilySexEqualsOne) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // A null FamilyRels leaves the relation text null.
                    if (infoVMFamilyInfoFamilyRels != null) {
                        // read InfoVM.familyInfo.getValue().getFamilyRels().getDescribe()
                        infoVMFamilyInfoFamilyRelsDescribe = infoVMFamilyInfoFamilyRels.getDescribe();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.familyInfo.getValue().isAdmin())
                    androidxDatabindingViewDataBindingSafeUnboxInfoVMFamilyInfoIsAdmin = androidx.databinding.ViewDataBinding.safeUnbox(infoVMFamilyInfoIsAdmin);
                    // read InfoVM.familyInfo.getValue().getFamilySex().equals("1") ? @mipmap/ic_head_man : @mipmap/ic_head_women
                    infoVMFamilyInfoFamilySexEqualsOneMipmapIcHeadManMipmapIcHeadWomen = ((infoVMFamilyInfoFamilySexEqualsOne) ? (R.mipmap.ic_head_man) : (R.mipmap.ic_head_women));
                // When isAdmin is true, memberLimit gets the first of the two fixed strings; when
                // it is false or null, memberLimit gets the second.
                if((dirtyFlags & 0x1cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxInfoVMFamilyInfoIsAdmin) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.familyInfo.getValue().isAdmin()) ? admin : family member
                    infoVMFamilyInfoIsAdminRoleText = ((androidxDatabindingViewDataBindingSafeUnboxInfoVMFamilyInfoIsAdmin) ? ("\u7ba1\u7406\u5458") : ("\u5bb6\u5ead\u6210\u5458"));
                }
            }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // One relationClick value controls two views, so they always show and hide together.
            this.mboundView5.setVisibility(infoVMRelationClickViewVISIBLEViewGONE);
            this.memberRemove.setVisibility(infoVMRelationClickViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Only the limitClick group reaches mboundView7.
            this.mboundView7.setVisibility(infoVMLimitClickViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Passes the head image string and the mipmap id chosen by the sex test. With a null
            // Family the image string is null and the ic_head_women id is passed.
            com.solbero.jyb.util.GlideUtils.loadImageSetErrImage(this.memberHead, infoVMFamilyInfoFamilyHeadImg, infoVMFamilyInfoFamilySexEqualsOneMipmapIcHeadManMipmapIcHeadWomen);
            // Null strings from a missing Family are handed to setText as they are.
            TextViewBindingAdapter.setText(this.memberLimit, infoVMFamilyInfoIsAdminRoleText);
            TextViewBindingAdapter.setText(this.memberName, infoVMFamilyInfoFamilyName);
            TextViewBindingAdapter.setText(this.memberPhone, infoVMFamilyInfoFamilyTelephone);
            TextViewBindingAdapter.setText(this.memberRelation, infoVMFamilyInfoFamilyRelsDescribe);
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoVM.limitClick
        flag 1 (0x2L): infoVM.relationClick
        flag 2 (0x4L): infoVM.familyInfo
        flag 3 (0x8L): infoVM
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.relationClick.getValue()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.relationClick.getValue()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.limitClick.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.limitClick.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.familyInfo.getValue().isAdmin()) ? admin : family member
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(InfoVM.familyInfo.getValue().isAdmin()) ? admin : family member
        flag 11 (0x800L): InfoVM.familyInfo.getValue().getFamilySex().equals("1") ? @mipmap/ic_head_man : @mipmap/ic_head_women
        flag 12 (0x1000L): InfoVM.familyInfo.getValue().getFamilySex().equals("1") ? @mipmap/ic_head_man : @mipmap/ic_head_women
    flag mapping end*/
}
