/*
 * Holds typed references to the views of the fragment_device layout, so callers reach its buttons,
 * zoomable screenshot image and status text without looking them up by hand. Both inflate
 * overloads build the view tree and pass it to bind. bind can also be called on a tree inflated
 * elsewhere; it looks up each required child by id in a fixed order and stops at the first one
 * that is absent. After a successful bind every public field is set and non-null, and the root
 * view serves as fragmentSingleChildLayout as well.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class FragmentDeviceBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAppFilter;

  @NonNull
  public final Button buttonRecord;

  @NonNull
  public final Button buttonScreenLock;

  @NonNull
  public final Button buttonWebFilter;

  @NonNull
  public final Button buttonWebHistory;

  /**
   * Same object as rootView, because bind takes it by casting the root rather than by searching
   * for an id.
   */
  @NonNull
  public final ConstraintLayout fragmentSingleChildLayout;

  @NonNull
  public final ImageViewTouch imageViewScreenshot;

  @NonNull
  public final LinearLayout linearLayoutBottomMenu;

  @NonNull
  public final TextView textViewStatusMsg;

  /**
   * Private, so an instance exists only after bind has checked every view for null.
   */
  private FragmentDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAppFilter,
      @NonNull Button buttonRecord, @NonNull Button buttonScreenLock,
      @NonNull Button buttonWebFilter, @NonNull Button buttonWebHistory,
      @NonNull ConstraintLayout fragmentSingleChildLayout, @NonNull ImageViewTouch imageViewScreenshot,
      @NonNull LinearLayout linearLayoutBottomMenu, @NonNull TextView textViewStatusMsg) {
    this.rootView = rootView;
    this.buttonAppFilter = buttonAppFilter;
    this.buttonRecord = buttonRecord;
    this.buttonScreenLock = buttonScreenLock;
    this.buttonWebFilter = buttonWebFilter;
    this.buttonWebHistory = buttonWebHistory;
    this.fragmentSingleChildLayout = fragmentSingleChildLayout;
    this.imageViewScreenshot = imageViewScreenshot;
    this.linearLayoutBottomMenu = linearLayoutBottomMenu;
    this.textViewStatusMsg = textViewStatusMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the parent can supply layout parameters for
    // the root while this method decides separately whether to add it.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; with a null parent this throws
      // NullPointerException, so a caller asking to attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path below can read it; each step stores its
    // id before searching, so id always names the lookup in progress.
    int id;
    // A break skips the return and falls through to the throw. For example, if buttonRecord is
    // absent, id still holds R.id.buttonRecord and the later views are never looked up.
    missingId: {
      id = R.id.buttonAppFilter;
      Button buttonAppFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppFilter == null) {
        break missingId;
      }

      id = R.id.buttonRecord;
      Button buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.buttonScreenLock;
      Button buttonScreenLock = ViewBindings.findChildViewById(rootView, id);
      if (buttonScreenLock == null) {
        break missingId;
      }

      id = R.id.buttonWebFilter;
      Button buttonWebFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebFilter == null) {
        break missingId;
      }

      id = R.id.buttonWebHistory;
      Button buttonWebHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebHistory == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, and a root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout fragmentSingleChildLayout = (ConstraintLayout) rootView;

      id = R.id.imageViewScreenshot;
      ImageViewTouch imageViewScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScreenshot == null) {
        break missingId;
      }

      id = R.id.linearLayoutBottomMenu;
      LinearLayout linearLayoutBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBottomMenu == null) {
        break missingId;
      }

      id = R.id.textViewStatusMsg;
      TextView textViewStatusMsg = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatusMsg == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new FragmentDeviceBinding((ConstraintLayout) rootView, buttonAppFilter, buttonRecord,
          buttonScreenLock, buttonWebFilter, buttonWebHistory, fragmentSingleChildLayout,
          imageViewScreenshot, linearLayoutBottomMenu, textViewStatusMsg);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
