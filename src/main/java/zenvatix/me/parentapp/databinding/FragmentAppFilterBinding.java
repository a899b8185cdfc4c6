/*
 * Base data-binding holder for the fragment_app_filter layout. It exposes the filter list, the
 * options row and the progress bar, and it carries a bindable AppFilterFragment variable named
 * view. The subclass implements setView and wires the layout's buttons to that fragment. The
 * static inflate and bind overloads go through ViewDataBinding with the default component or one
 * the caller passes.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.fragments.AppFilterFragment;
import zenvatix.me.parentapp.R;

public abstract class FragmentAppFilterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView appFilterRecyclerView;

  @NonNull
  public final LinearLayout filterOptionsLinearLayout;

  @NonNull
  public final ProgressBar filterProgressBar;

  /**
   * The fragment whose click handlers the buttons call. It is null until setView runs, and clicks
   * made in the meantime are ignored by the subclass.
   */
  @Bindable
  protected AppFilterFragment mView;

  /**
   * FragmentAppFilterBindingImpl passes 0 for _localFieldCount, so the fragment variable is stored
   * but never observed for changes.
   */
  protected FragmentAppFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView appFilterRecyclerView, LinearLayout filterOptionsLinearLayout,
      ProgressBar filterProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appFilterRecyclerView = appFilterRecyclerView;
    this.filterOptionsLinearLayout = filterOptionsLinearLayout;
    this.filterProgressBar = filterProgressBar;
  }

  /**
   * Implementations store the fragment and request a rebind; the button listeners read the field
   * only when a click arrives.
   */
  public abstract void setView(@Nullable AppFilterFragment view);

  @Nullable
  public AppFilterFragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentAppFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component through DataBindingUtil so callers can avoid the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_app_filter and returns the binding the runtime associates
    // with that layout id.
    return ViewDataBinding.<FragmentAppFilterBinding>inflateInternal(inflater, R.layout.fragment_app_filter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return ViewDataBinding.<FragmentAppFilterBinding>inflateInternal(inflater, R.layout.fragment_app_filter, null, false, component);
  }

  public static FragmentAppFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for R.layout.fragment_app_filter being this type.
    return (FragmentAppFilterBinding)bind(component, view, R.layout.fragment_app_filter);
  }
}
