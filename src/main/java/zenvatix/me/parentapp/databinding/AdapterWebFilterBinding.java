/*
 * Base data-binding holder for the adapter_web_filter layout. It exposes the block-status image,
 * the row container and the radio button, and it carries one bindable FilterModel variable.
 * Writing that variable is left to a subclass, which also decides how the model's fields reach the
 * views. The static inflate and bind overloads all route to ViewDataBinding, passing either
 * DataBindingUtil's default component or a component the caller supplies.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import zenvatix.me.datamodel.FilterModel;
import zenvatix.me.parentapp.R;

public abstract class AdapterWebFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView filterBlockStatusImageView;

  @NonNull
  public final ConstraintLayout filterItemRelativeLayout;

  @NonNull
  public final RadioButton webFilterRadioButton;

  /**
   * Written only by the subclass setter; it stays null until setFilterModel runs, and
   * getFilterModel returns whatever was last set.
   */
  @Bindable
  protected FilterModel mFilterModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * AdapterWebFilterBindingImpl passes 1 for the model.
   */
  protected AdapterWebFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView filterBlockStatusImageView, ConstraintLayout filterItemRelativeLayout,
      RadioButton webFilterRadioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBlockStatusImageView = filterBlockStatusImageView;
    this.filterItemRelativeLayout = filterItemRelativeLayout;
    this.webFilterRadioButton = webFilterRadioButton;
  }

  /**
   * Implementations store the model and schedule a rebind, so views change on the next binding
   * pass rather than right away.
   */
  public abstract void setFilterModel(@Nullable FilterModel filterModel);

  @Nullable
  public FilterModel getFilterModel() {
    return mFilterModel;
  }

  @NonNull
  public static AdapterWebFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers who have none can skip the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterWebFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its id and returns the binding that the data-binding
    // runtime maps to that layout, typed here as this class.
    return ViewDataBinding.<AdapterWebFilterBinding>inflateInternal(inflater, R.layout.adapter_web_filter, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterWebFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the new root carries no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterWebFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterWebFilterBinding>inflateInternal(inflater, R.layout.adapter_web_filter, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, again with the default component.
   */
  public static AdapterWebFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterWebFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding looked up for R.layout.adapter_web_filter being of this type.
    return (AdapterWebFilterBinding)bind(component, view, R.layout.adapter_web_filter);
  }
}
