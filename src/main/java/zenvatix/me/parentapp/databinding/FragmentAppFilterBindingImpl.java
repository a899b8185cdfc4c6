/*
 * Connects three buttons of the app-filter screen to the block, allow and clear handlers of an
 * AppFilterFragment. The constructor maps seven views, creates one click callback per button with
 * source ids 1 to 3, and requests a first binding pass. That pass attaches the callbacks. A click
 * then reaches _internalCallbackOnClick, which reads the current fragment at that moment, so
 * setView only has to store the reference. mDirtyFlags is read and written under the object's
 * monitor.
 */
package zenvatix.me.parentapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import zenvatix.me.parentapp.R;

public class FragmentAppFilterBindingImpl extends FragmentAppFilterBinding implements zenvatix.me.parentapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These entries put the views found by id into slots 4 to 6; slots 0 to 3 (the root and
        // the three buttons) are filled by mapBindings from tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filterOptionsLinearLayout, 4);
        sViewsWithIds.put(R.id.appFilterRecyclerView, 5);
        sViewsWithIds.put(R.id.filterProgressBar, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentAppFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the total slot count: the root, three buttons, then the options row, list and
        // progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAppFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so onFieldChange is never triggered and the fragment is not watched
        // for changes.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each tag is cleared once its view has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root, so a later bind call on the same root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback3 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 3);
        // Each callback carries its source id, which _internalCallbackOnClick switches on to pick
        // the handler.
        mCallback1 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 1);
        mCallback2 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 2);
        // Sets the full-refresh bit, so the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with the full-refresh bit alone.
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
        // Any other variable id returns false and the value is ignored.
        if (zenvatix.me.parentapp.BR.view == variableId) {
            setView((zenvatix.me.fragments.AppFilterFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setView(@Nullable zenvatix.me.fragments.AppFilterFragment View) {
        // No updateRegistration call here, matching the zero observable slots; replacing the
        // fragment leaves the listeners in place.
        this.mView = View;
        synchronized(this) {
            // 0x1 alone does not match the 0x2 test in executeBindings, so setting a fragment does
            // not attach listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(zenvatix.me.parentapp.BR.view);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing registered there is no field to react to, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps a flag raised during the pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        zenvatix.me.fragments.AppFilterFragment view = mView;
        // Listeners are attached only on a full refresh (bit 0x2), which invalidateAll sets, so
        // they are attached once after construction and again after any later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
        }
    }
    // callback 1 blocks, 2 allows, 3 clears
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // For example, with no fragment set, pressing the button for callback 1 finds mView null
        // and does nothing; after setView(fragment) the same press calls onBlockClick.
        switch(sourceId) {
            case 1: {
                // view
                zenvatix.me.fragments.AppFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                // mView is checked on every click, so clicks after setView(null) are ignored.
                if (viewJavaLangObjectNull) {
                    view.onBlockClick();
                }
                break;
            }
            case 2: {
                // view
                zenvatix.me.fragments.AppFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.onAllowClick();
                }
                break;
            }
            case 3: {
                // view
                zenvatix.me.fragments.AppFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.onClearClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): view
        flag 1 (0x2L): null
    flag mapping end*/
}
