/*
 * Concrete binding for act_account_set. mapBindings collects the root LinearLayout and seven views
 * by id into an array, and the private constructor casts each entry into the base class's fields.
 * With no variables or observed fields, rebinding only moves mDirtyFlags between set and cleared.
 */
package com.solbero.jyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solbero.jyb.R;

public class ActAccountSetBindingImpl extends ActAccountSetBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps id to slot, starting at 1 because slot 0 holds the root view.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.wechat_bind, 1);
        sViewsWithIds.put(R.id.account_set_wechat, 2);
        sViewsWithIds.put(R.id.change_phone, 3);
        sViewsWithIds.put(R.id.account_set_phone, 4);
        sViewsWithIds.put(R.id.change_pwd, 5);
        sViewsWithIds.put(R.id.account_write_off, 6);
        sViewsWithIds.put(R.id.login_out, 7);
    }

    private final android.widget.LinearLayout mboundView0;

    public ActAccountSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 7 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActAccountSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace of the order: slot 4 (account_set_phone) becomes accountSetPhone first, and slot 1
        // (wechat_bind) becomes wechatBind last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overrides the all-ones value left by the field initializer with 1 and requests a rebind.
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
        // Ignores the id and the value and reports success; the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to write into views; only the pending state is cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
