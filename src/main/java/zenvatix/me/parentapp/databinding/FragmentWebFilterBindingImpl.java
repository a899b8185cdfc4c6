/*
 * Concrete binding for fragment_web_filter that routes the four button clicks to the
 * WebFilterFragment held in mView. The constructor collects seven views through mapBindings,
 * clears the tags that marked them and builds one click listener per button with ids 1 to 4. It
 * then calls invalidateAll to schedule the first bind. executeBindings attaches those listeners on
 * flag 0x2, and each click returns through _internalCallbackOnClick, which reads mView at click
 * time, so replacing the fragment needs no new bind.
 */
package zenvatix.me.parentapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import zenvatix.me.parentapp.R;

/**
 * Slots 0 to 4 (the root and the add, filter, clear and remove buttons) are found by tag, the
 * list and the progress bar by id in slots 5 and 6.
 */
public class FragmentWebFilterBindingImpl extends FragmentWebFilterBinding implements zenvatix.me.parentapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views found by id need an entry here; mapBindings places these two at slots 5 and
        // 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webFilterRecyclerView, 5);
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
    @NonNull
    private final android.widget.Button mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentWebFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: five tagged views plus the two id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentWebFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags are needed only for mapping, so each is cleared once its view is in hand.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Records this binding on the root so a later lookup of the binding from the root view
        // finds this instance.
        setRootTag(root);
        // listeners
        mCallback3 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 3);
        mCallback4 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 4);
        mCallback1 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 1);
        mCallback2 = new zenvatix.me.parentapp.generated.callback.OnClickListener(this, 2);
        // Sets flag 0x2 so the first executeBindings attaches the listeners; without it the
        // buttons would never get them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping a pending 0x1 flag, which executeBindings
                // never acts on anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones value the field starts with, means a bind is
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id leaves the binding unchanged and returns false.
        if (zenvatix.me.parentapp.BR.view == variableId) {
            setView((zenvatix.me.fragments.WebFilterFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setView(@Nullable zenvatix.me.fragments.WebFilterFragment View) {
        this.mView = View;
        synchronized(this) {
            // Sets flag 0x1, but executeBindings does nothing for it, because the click handlers
            // read mView when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(zenvatix.me.parentapp.BR.view);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset under the lock, so a flag set during this bind schedules
        // another bind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        zenvatix.me.fragments.WebFilterFragment view = mView;
        // Only invalidateAll sets 0x2, so listeners are attached at creation and on later
        // invalidateAll calls, never after a plain setView.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
        }
    }
    // callback 1 adds, 2 filters, 3 clears the filter, 4 removes
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each listener got in the constructor; a press on mboundView2,
        // whose listener is mCallback2 with id 2, lands in case 2 and calls onFilterClick.
        switch(sourceId) {
            case 1: {
                // view
                zenvatix.me.fragments.WebFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                // A click before setView, or after setView(null), does nothing.
                if (viewJavaLangObjectNull) {
                    view.onAddClick();
                }
                break;
            }
            case 2: {
                // view
                zenvatix.me.fragments.WebFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.onFilterClick();
                }
                break;
            }
            case 3: {
                // view
                zenvatix.me.fragments.WebFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.onClearFilterClick();
                }
                break;
            }
            case 4: {
                // view
                zenvatix.me.fragments.WebFilterFragment view = mView;
                // view != null
                boolean viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.onRemoveClick();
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
