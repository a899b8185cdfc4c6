/*
 * Pushes a FilterModel's blocked, selected and URL values into the web-filter row's image and
 * radio button. Callers set the model with setFilterModel, which also registers it for change
 * notifications. Both that setter and change callbacks only mark bits in mDirtyFlags and request a
 * rebind, and executeBindings later reads and clears those bits and updates the views. The flag
 * field is guarded by the object's monitor in every method that reads or writes it.
 */
package zenvatix.me.parentapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterWebFilterBindingImpl extends AdapterWebFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AdapterWebFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: slot 0 is the root ConstraintLayout, slot 1 the image
        // and slot 2 the radio button. With sViewsWithIds null, no view is located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterWebFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves one observable slot, index 0, which setFilterModel registers the model into.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RadioButton) bindings[2]
            );
        // Clears each bound view's tag once it has been mapped.
        this.filterBlockStatusImageView.setTag(null);
        this.filterItemRelativeLayout.setTag(null);
        this.webFilterRadioButton.setTag(null);
        // Stores this binding on the root, so a later bind call on the same root view finds this
        // instance.
        setRootTag(root);
        // Forces a first binding pass, so the views show the null-model state until a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask, including the all-ones start value, with the bit
                // meaning a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, model change or full refresh, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (zenvatix.me.parentapp.BR.filterModel == variableId) {
            setFilterModel((zenvatix.me.datamodel.FilterModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilterModel(@Nullable zenvatix.me.datamodel.FilterModel FilterModel) {
        // Registering at slot 0 routes later change notifications from this model to onFieldChange
        // with localFieldId 0.
        updateRegistration(0, FilterModel);
        this.mFilterModel = FilterModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(zenvatix.me.parentapp.BR.filterModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other local field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterModel((zenvatix.me.datamodel.FilterModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterModel(zenvatix.me.datamodel.FilterModel FilterModel, int fieldId) {
        // Only a whole-object change marks the model dirty; a notification for a single property
        // returns false and triggers no rebind.
        if (fieldId == zenvatix.me.parentapp.BR._all) {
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
            // Reading and clearing under one lock means a flag set while bindings run is kept for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean filterModelMBlocked = null;
        java.lang.String filterModelMURL = null;
        java.lang.Boolean filterModelMSelected = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFilterModelMBlocked = false;
        zenvatix.me.datamodel.FilterModel filterModel = mFilterModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxFilterModelMSelected = false;
        int filterModelMBlockedViewVISIBLEViewINVISIBLE = 0;

        // 0x3 covers a new model (0x1) and a full refresh (0x2); either one recomputes all three
        // view values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the fields stay null, and unboxing turns them into false, so
                // the image is INVISIBLE, the radio button unchecked and the text null.
                if (filterModel != null) {
                    // read filterModel.mBlocked
                    filterModelMBlocked = filterModel.mBlocked;
                    // read filterModel.mSelected
                    filterModelMSelected = filterModel.mSelected;
                    // read filterModel.mURL
                    filterModelMURL = filterModel.mURL;
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(filterModel.mBlocked)
                androidxDatabindingViewDataBindingSafeUnboxFilterModelMBlocked = androidx.databinding.ViewDataBinding.safeUnbox(filterModelMBlocked);
                // read androidx.databinding.ViewDataBinding.safeUnbox(filterModel.mSelected)
                androidxDatabindingViewDataBindingSafeUnboxFilterModelMSelected = androidx.databinding.ViewDataBinding.safeUnbox(filterModelMSelected);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxFilterModelMBlocked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(filterModel.mBlocked) ? View.VISIBLE : View.INVISIBLE
                filterModelMBlockedViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxFilterModelMBlocked) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A model with mBlocked TRUE, mSelected null and mURL "a.com" shows the image, sets
            // the radio text to "a.com" and leaves it unchecked.
            this.filterBlockStatusImageView.setVisibility(filterModelMBlockedViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.webFilterRadioButton, filterModelMURL);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.webFilterRadioButton, androidxDatabindingViewDataBindingSafeUnboxFilterModelMSelected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filterModel
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(filterModel.mBlocked) ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(filterModel.mBlocked) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
