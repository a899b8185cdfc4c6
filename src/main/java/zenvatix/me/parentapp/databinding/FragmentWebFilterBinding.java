/*
 * Declares the data-binding holder for fragment_web_filter. It exposes the progress bar and the
 * RecyclerView as fields and holds a WebFilterFragment variable, mView, that the layout's click
 * handlers call. Every inflate and bind overload ends in ViewDataBinding's inflateInternal or bind
 * with this layout id and a binding component, which is the default component when none is passed.
 * The subclass supplies setView and the binding work.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.fragments.WebFilterFragment;
import zenvatix.me.parentapp.R;

/**
 * Data-binding holder for fragment_web_filter. Its one variable is the WebFilterFragment, which
 * receives the button clicks.
 */
public abstract class FragmentWebFilterBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar filterProgressBar;

  @NonNull
  public final RecyclerView webFilterRecyclerView;

  @Bindable
  protected WebFilterFragment mView;

  protected FragmentWebFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar filterProgressBar, RecyclerView webFilterRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterProgressBar = filterProgressBar;
    this.webFilterRecyclerView = webFilterRecyclerView;
  }

  public abstract void setView(@Nullable WebFilterFragment view);

  @Nullable
  public WebFilterFragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentWebFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWebFilterBinding>inflateInternal(inflater, R.layout.fragment_web_filter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and unattached, the same as the one-argument inflate.
    return ViewDataBinding.<FragmentWebFilterBinding>inflateInternal(inflater, R.layout.fragment_web_filter, null, false, component);
  }

  public static FragmentWebFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_web_filter, whose layout id
    // is passed so the matching binding type is created.
    return (FragmentWebFilterBinding)bind(component, view, R.layout.fragment_web_filter);
  }
}
