/*
 * Wraps one inflated adapter_home row so callers reach its lock-status and thumbnail images and
 * its name, last-updated and status texts through final fields instead of repeated lookups. Both
 * inflate overloads end in bind, which looks each child up under the root by id. The holder is
 * built only once all five children are found; the first one absent ends the lookup with a
 * NullPointerException naming that id's resource.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

/**
 * Holds the views of the adapter_home layout, one device row of the home screen.
 */
public final class AdapterHomeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns the RelativeLayout type so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewLockStatus;

  @NonNull
  public final ImageView imageViewThumbnail;

  @NonNull
  public final TextView textViewDeviceName;

  @NonNull
  public final TextView textViewLastUpdated;

  @NonNull
  public final TextView textViewStatusMsg;

  private AdapterHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewLockStatus, @NonNull ImageView imageViewThumbnail,
      @NonNull TextView textViewDeviceName, @NonNull TextView textViewLastUpdated,
      @NonNull TextView textViewStatusMsg) {
    this.rootView = rootView;
    this.imageViewLockStatus = imageViewLockStatus;
    this.imageViewThumbnail = imageViewThumbnail;
    this.textViewDeviceName = textViewDeviceName;
    this.textViewLastUpdated = textViewLastUpdated;
    this.textViewStatusMsg = textViewStatusMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container's layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps the returned root as the row itself;
    // inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.adapter_home, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing view breaks out with id still holding that view's id, so the code
    // after the block can name it, which is why id is reassigned before every lookup.
    missingId: {
      id = R.id.imageViewLockStatus;
      ImageView imageViewLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLockStatus == null) {
        break missingId;
      }

      id = R.id.imageViewThumbnail;
      ImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      id = R.id.textViewDeviceName;
      TextView textViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceName == null) {
        break missingId;
      }

      id = R.id.textViewLastUpdated;
      TextView textViewLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastUpdated == null) {
        break missingId;
      }

      id = R.id.textViewStatusMsg;
      TextView textViewStatusMsg = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatusMsg == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast requires the layout's root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new AdapterHomeBinding((RelativeLayout) rootView, imageViewLockStatus,
          imageViewThumbnail, textViewDeviceName, textViewLastUpdated, textViewStatusMsg);
    }
    // If textViewDeviceName is absent, for example, id still holds R.id.textViewDeviceName and the
    // message ends with its full resource name in package:id/textViewDeviceName form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
