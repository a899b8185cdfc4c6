/*
 * Holds typed references to the views of the adapter_remove_device layout, so callers reach its
 * device-name text without looking up ids themselves. Either inflate overload creates the layout
 * and passes its root to bind, which finds the required child and builds the holder. bind can also
 * be called on a view that already exists. A layout that lacks the child fails with a
 * NullPointerException naming the missing id.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class AdapterRemoveDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewDeviceName;

  /**
   * Private, so instances come only from bind, which has already checked that the child view
   * exists.
   */
  private AdapterRemoveDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewDeviceName) {
    this.rootView = rootView;
    this.textViewDeviceName = textViewDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRemoveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRemoveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout gets matching layout params; attachToParent is false
    // here so that the inflated view, not the parent, is returned, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.adapter_remove_device, parent, false);
    if (attachToParent) {
      // When attachToParent is true a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRemoveDeviceBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textViewDeviceName;
      TextView textViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AdapterRemoveDeviceBinding((LinearLayout) rootView, textViewDeviceName);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
