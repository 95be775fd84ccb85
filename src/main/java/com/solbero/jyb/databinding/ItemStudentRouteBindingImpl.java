/*
 * Fills one list row from the single CarRecord held in mItem, showing route, times, teacher,
 * vehicle, pictures, leave status and route-type colours. setItem or invalidateAll marks the
 * binding dirty and requests a rebind. executeBindings then snapshots and clears the dirty bits,
 * reads each needed CarRecord getter once, derives texts, visibilities and drawables, and writes
 * them to the views. Bit 0x1 means the item changed and bit 0x2 means a full refresh. Higher bits
 * are set only inside executeBindings, to record which side of each condition was taken, and two
 * of them (0x40 and 0x400) gate the remark and first-picture lookups.
 */
package com.solbero.jyb.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.example.codeutils.utils.EmptyUtils;
import com.solbero.jyb.R;
import com.solbero.jyb.model.bean.CarRecord;
import com.solbero.jyb.util.GlideUtils;

import java.util.List;

public class ItemStudentRouteBindingImpl extends ItemStudentRouteBinding  {

    /**
     * There are no included layouts; sViewsWithIds lists views that are reached by id rather than
     * by a binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // space_2 fills slot 17, the last of the 18 slots mapBindings allocates; slots 0 to 16 are
        // the tagged views cast in the private constructor.
        sViewsWithIds.put(R.id.space_2, 17);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * mapBindings walks the hierarchy under root and returns an 18-element array whose index 0 is
     * the root LinearLayout, which the private constructor then unpacks.
     */
    public ItemStudentRouteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Array entries are passed to the superclass in its parameter order, so each cast index must
     * match the slot the layout gives that view; a mismatch raises ClassCastException here or
     * wires the wrong view.
     */
    private ItemStudentRouteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[15]
            , (Group) bindings[7]
            , (Group) bindings[16]
            , (Group) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (View) bindings[17]
            , (TextView) bindings[5]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[2]
            , (ImageFilterView) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            );
        // Clears the binding tags mapBindings used to locate each view, since the fields now hold
        // the references directly.
        this.carName.setTag(null);
        this.carNum.setTag(null);
        this.desc.setTag(null);
        this.group.setTag(null);
        this.groupDesc.setTag(null);
        this.groupImage.setTag(null);
        this.inTime.setTag(null);
        this.leave.setTag(null);
        // The root is kept here because the superclass exposes only the child views.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.outTime.setTag(null);
        this.pictureSize.setTag(null);
        this.rlContainer.setTag(null);
        this.routeName.setTag(null);
        this.routeStatus.setTag(null);
        this.studentImages.setTag(null);
        this.studentStatus.setTag(null);
        this.teacher.setTag(null);
        // setRootTag links root to this binding before invalidateAll queues the first full bind,
        // so the row is populated even if setItem is never called, with item then null.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces mDirtyFlags, which starts as all ones, with just the full-refresh bit 0x2 and
     * discards any branch bits; the 0x3 mask in executeBindings then recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction or setItem until executeBindings resets the flags to zero.
     */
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
     * Only variable id 4 is accepted and routed to setItem; any other id returns false to show it
     * was not handled. A non-CarRecord value for id 4 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setItem((CarRecord) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CarRecord Item) {
        // The item is stored before bit 0x1 is set, so the next executeBindings reads the new
        // value; null is allowed and binds default texts.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 4 observers are notified and a rebind is scheduled instead of writing the views
        // directly.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset under the lock, so a setItem arriving mid-bind sets a fresh bit
        // and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemUserName = null;
        String itemUserNameTeacher = null;
        String itemPlateNumber = null;
        String itemStartTime = null;
        Drawable rlContainerBackground = null;
        Object itemDescription = null;
        String itemBusNo = null;
        String itemPictureSize = null;
        List<String> itemPicture = null;
        int itemPictureCount = 0;
        boolean itemIsDownThree = false;
        String itemMobile = null;
        int studentStatusVisibility = 0;
        String itemEndTime = null;
        int groupDescVisibility = 0;
        int groupImageVisibility = 0;
        int itemIsDown = 0;
        int itemType = 0;
        String routeStatusText = null;
        String itemStartTimeSubstring = null;
        String itemEndTimeSubstring = null;
        String descText = null;
        boolean itemPictureIsEmpty = false;
        String leaveText = null;
        String otherLeaveText = null;
        String itemTripName = null;
        String itemRemark = null;
        int carNameVisibility = 0;
        boolean itemTypeIsZero = false;
        Drawable routeStatusBackground = null;
        int leaveVisibility = 0;
        String itemPictureFirst = null;
        String studentImageUrl = null;
        boolean itemRemarkEqualsOne = false;
        boolean itemRemarkEqualsTwo = false;
        int groupVisibility = 0;
        String inTimeText = null;
        String outTimeText = null;
        String teacherText = null;

        // Read once into a local, so the whole pass uses one item even if mItem is replaced
        // meanwhile.
        CarRecord item = mItem;

        boolean itemRemarkIsNotEmpty = false;
        boolean itemDescriptionIsEmpty = false;
        boolean itemBusNoIsEmpty = false;
        // Every view depends on item, so this block runs when bit 0x1 or 0x2 is set; otherwise
        // nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With item null each local keeps its default: strings stay null and type stays 0,
                // so the row gets the type-0 styling, and Java string conversion puts the literal
                // text null into texts such as teacherText.
                if (item != null) {
                    // read item.userName
                    itemUserName = item.getUserName();
                    // read item.plateNumber
                    itemPlateNumber = item.getPlateNumber();
                    // read item.startTime
                    itemStartTime = item.getStartTime();
                    // read item.description
                    itemDescription = item.getDescription();
                    // read item.busNo
                    itemBusNo = item.getBusNo();
                    // read item.picture
                    itemPicture = item.getPicture();
                    // read item.isDown()
                    itemIsDown = item.isDown();
                    // read item.mobile
                    itemMobile = item.getMobile();
                    // read item.endTime
                    itemEndTime = item.getEndTime();
                    // read item.tripName
                    itemTripName = item.getTripName();
                    // read item.remark
                    itemRemark = item.getRemark();
                    // read item.type
                    itemType = item.getType();
                }

                // read (item.userName) + ("老师(")
                itemUserNameTeacher = (itemUserName) + ("老师(");
                // read ("备注：") + (item.description)
                descText = ("备注：") + (itemDescription);

                // read EmptyUtils.isEmpty(item.description)
                itemDescriptionIsEmpty = EmptyUtils.isEmpty(itemDescription);
                // read EmptyUtils.isEmpty(item.busNo)
                itemBusNoIsEmpty = EmptyUtils.isEmpty(itemBusNo);
                // read EmptyUtils.isEmpty(item.picture)
                itemPictureIsEmpty = EmptyUtils.isEmpty(itemPicture);
                // read item.isDown() == 3
                itemIsDownThree = itemIsDown == 3;
                // read EmptyUtils.isNotEmpty(item.remark)
                itemRemarkIsNotEmpty = EmptyUtils.isNotEmpty(itemRemark);
                // read item.type == 0
                itemTypeIsZero = itemType == 0;
            // Each of these blocks records the outcome of one condition as a branch bit in the
            // local dirtyFlags copy; only 0x40 and 0x400 are tested later.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDescriptionIsEmpty) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemBusNoIsEmpty) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // A non-empty picture list sets 0x400, which later permits picture.get(0); an empty
            // list leaves it clear, so the first element is never requested from an empty list.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemPictureIsEmpty) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }
            // An isDown value of 3 shows studentStatus and hides group; any other value, including
            // the default 0, does the reverse.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsDownThree) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemRemarkIsNotEmpty) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTypeIsZero) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                }
            }

                // Characters 11 through 15 are taken; a non-null startTime shorter than 16
                // characters makes substring throw StringIndexOutOfBoundsException during binding,
                // and endTime below behaves the same.
                if (itemStartTime != null) {
                    // read item.startTime.substring(11, 16)
                    itemStartTimeSubstring = itemStartTime.substring(11, 16);
                }

                // A null list leaves the count at 0, so pictureSize shows "0"; a three-element
                // list shows "3".
                if (itemPicture != null) {
                    // read item.picture.size()
                    itemPictureCount = itemPicture.size();
                }

                if (itemEndTime != null) {
                    // read item.endTime.substring(11, 16)
                    itemEndTimeSubstring = itemEndTime.substring(11, 16);
                }

                // A null remark leaves itemRemarkEqualsOne false, which sends it down the 0x40
                // branch below.
                if (itemRemark != null) {
                    // read item.remark.equals("1")
                    itemRemarkEqualsOne = itemRemark.equals("1");
                }

            // Bit 0x40 marks that remark is not "1", the only case in which the "2" comparison is
            // needed.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemRemarkEqualsOne) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read (((item.userName) + ("老师(")) + (item.mobile)) + (")")
                teacherText = ((itemUserNameTeacher) + (itemMobile)) + (")");
                // read EmptyUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE
                groupDescVisibility = itemDescriptionIsEmpty ? View.GONE : View.VISIBLE;
                // read EmptyUtils.isEmpty(item.busNo) ? View.GONE : View.VISIBLE
                carNameVisibility = itemBusNoIsEmpty ? View.GONE : View.VISIBLE;
                // read EmptyUtils.isEmpty(item.picture) ? View.GONE : View.VISIBLE
                groupImageVisibility = itemPictureIsEmpty ? View.GONE : View.VISIBLE;
                // read item.isDown() == 3 ? View.VISIBLE : View.GONE
                studentStatusVisibility = itemIsDownThree ? View.VISIBLE : View.GONE;
                // read item.isDown() == 3 ? View.GONE : View.VISIBLE
                groupVisibility = itemIsDownThree ? View.GONE : View.VISIBLE;
                // read EmptyUtils.isNotEmpty(item.remark) ? View.VISIBLE : View.GONE
                leaveVisibility = itemRemarkIsNotEmpty ? View.VISIBLE : View.GONE;
                // read item.type == 0 ? R.drawable.shape_ff9_8_bk : R.drawable.shape_white_8
                rlContainerBackground = itemTypeIsZero ? AppCompatResources.getDrawable(rlContainer.getContext(), R.drawable.shape_ff9_8_bk) : AppCompatResources.getDrawable(rlContainer.getContext(), R.drawable.shape_white_8);
                // read item.type == 0 ? "放学" : "上学"
                routeStatusText = itemTypeIsZero ? "放学" : "上学";
                // read item.type == 0 ? R.drawable.shape_ff9_6 : R.drawable.shape_blue_6
                routeStatusBackground = itemTypeIsZero ? AppCompatResources.getDrawable(routeStatus.getContext(), R.drawable.shape_ff9_6) : AppCompatResources.getDrawable(routeStatus.getContext(), R.drawable.shape_blue_6);
                // read ("上车 ") + (item.startTime.substring(11, 16))
                inTimeText = ("上车 ") + (itemStartTimeSubstring);
                // read String.valueOf(item.picture.size())
                itemPictureSize = String.valueOf(itemPictureCount);
                // read ("下车 ") + (item.endTime.substring(11, 16))
                outTimeText = ("下车 ") + (itemEndTimeSubstring);
        }
        // Example: remark "2" fails the "1" test, sets 0x40 and matches here, so otherLeaveText
        // takes the first literal and leaveText uses it; remark "1" skips this block and leaveText
        // takes its own literal.
        if ((dirtyFlags & 0x40L) != 0) {

                if (itemRemark != null) {
                    // read item.remark.equals("2")
                    itemRemarkEqualsTwo = itemRemark.equals("2");
                }
            if((dirtyFlags & 0x40L) != 0) {
                if(itemRemarkEqualsTwo) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read item.remark.equals("2") ? "家长自接" : "其他"
                otherLeaveText = itemRemarkEqualsTwo ? "家长自接" : "其他";
        }
        // Guarded by 0x400, so get(0) runs only when the picture list was found non-empty.
        if ((dirtyFlags & 0x400L) != 0) {

                if (itemPicture != null) {
                    // read item.picture.get(0)
                    itemPictureFirst = itemPicture.get(0);
                }
        }
        // leaveText is built even when remark is empty, but leave is then hidden by
        // leaveVisibility; an empty picture list passes an empty URL string on to the image
        // loader.
        if ((dirtyFlags & 0x3L) != 0) {

                // read item.remark.equals("1") ? "请假" : otherLeaveText
                leaveText = itemRemarkEqualsOne ? "请假" : otherLeaveText;
                // read EmptyUtils.isEmpty(item.picture) ? "" : item.picture.get(0)
                studentImageUrl = itemPictureIsEmpty ? "" : itemPictureFirst;
        }
        // All views are written in one pass under the same 0x3 test used for the computations, so
        // no view receives a value that was not computed in this pass.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.carName, itemBusNo);
            this.carName.setVisibility(carNameVisibility);
            TextViewBindingAdapter.setText(this.carNum, itemPlateNumber);
            TextViewBindingAdapter.setText(this.desc, descText);
            this.group.setVisibility(groupVisibility);
            this.groupDesc.setVisibility(groupDescVisibility);
            this.groupImage.setVisibility(groupImageVisibility);
            TextViewBindingAdapter.setText(this.inTime, inTimeText);
            TextViewBindingAdapter.setText(this.leave, leaveText);
            this.leave.setVisibility(leaveVisibility);
            TextViewBindingAdapter.setText(this.outTime, outTimeText);
            TextViewBindingAdapter.setText(this.pictureSize, itemPictureSize);
            ViewBindingAdapter.setBackground(this.rlContainer, rlContainerBackground);
            TextViewBindingAdapter.setText(this.routeName, itemTripName);
            TextViewBindingAdapter.setText(this.routeStatus, routeStatusText);
            ViewBindingAdapter.setBackground(this.routeStatus, routeStatusBackground);
            // The image is loaded through GlideUtils with center-crop on each rebind, including
            // when studentImageUrl is the empty string.
            GlideUtils.loadImageCenterCrop(this.studentImages, studentImageUrl);
            this.studentStatus.setVisibility(studentStatusVisibility);
            TextViewBindingAdapter.setText(this.teacher, teacherText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
