/*
 * Holds typed references to the views of the screen-lock layout, rooted at a ConstraintLayout.
 * inflate builds R.layout.fragment_screen_lock, optionally adds it to a parent, then calls bind,
 * which finds all nine required children in order and builds the object only if none is missing;
 * otherwise it throws with the first missing ID. The fields are final and fixed once constructed.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class FragmentScreenLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonLock;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final Button buttonScheduleLock;

  @NonNull
  public final Button buttonScreenLockLoadRetry;

  @NonNull
  public final Button buttonUnlock;

  @NonNull
  public final LinearLayout linearLayoutLockOptions;

  @NonNull
  public final ProgressBar progressBarMsgLoad;

  /**
   * The RecyclerView is only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewLockMsg;

  /**
   * Private so only bind creates instances, after checking every argument for null.
   */
  private FragmentScreenLockBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonLock, @NonNull Button buttonRemove, @NonNull Button buttonScheduleLock,
      @NonNull Button buttonScreenLockLoadRetry, @NonNull Button buttonUnlock,
      @NonNull LinearLayout linearLayoutLockOptions, @NonNull ProgressBar progressBarMsgLoad,
      @NonNull RecyclerView recyclerViewLockMsg) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonLock = buttonLock;
    this.buttonRemove = buttonRemove;
    this.buttonScheduleLock = buttonScheduleLock;
    this.buttonScreenLockLoadRetry = buttonScreenLockLoadRetry;
    this.buttonUnlock = buttonUnlock;
    this.linearLayoutLockOptions = linearLayoutLockOptions;
    this.progressBarMsgLoad = progressBarMsgLoad;
    this.recyclerViewLockMsg = recyclerViewLockMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container, and the caller attaches the
   * returned root itself.
   */
  @NonNull
  public static FragmentScreenLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since parent.addView is called on it.
   */
  @NonNull
  public static FragmentScreenLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params and
    // attaching is done below on request.
    View root = inflater.inflate(R.layout.fragment_screen_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, or ClassCastException if rootView is
   * not a ConstraintLayout.
   */
  @NonNull
  public static FragmentScreenLockBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out with id still set to the ID that failed; for example, if
    // buttonAdd and buttonLock are found but buttonRemove is not, id is R.id.buttonRemove when the
    // break reaches the throw, whatever happens with the later views.
    missingId: {
      id = R.id.buttonAdd;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonLock;
      Button buttonLock = ViewBindings.findChildViewById(rootView, id);
      if (buttonLock == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      Button buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.buttonScheduleLock;
      Button buttonScheduleLock = ViewBindings.findChildViewById(rootView, id);
      if (buttonScheduleLock == null) {
        break missingId;
      }

      id = R.id.buttonScreenLockLoadRetry;
      Button buttonScreenLockLoadRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonScreenLockLoadRetry == null) {
        break missingId;
      }

      id = R.id.buttonUnlock;
      Button buttonUnlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnlock == null) {
        break missingId;
      }

      id = R.id.linearLayoutLockOptions;
      LinearLayout linearLayoutLockOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLockOptions == null) {
        break missingId;
      }

      id = R.id.progressBarMsgLoad;
      ProgressBar progressBarMsgLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMsgLoad == null) {
        break missingId;
      }

      id = R.id.recyclerViewLockMsg;
      RecyclerView recyclerViewLockMsg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLockMsg == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FragmentScreenLockBinding((ConstraintLayout) rootView, buttonAdd, buttonLock,
          buttonRemove, buttonScheduleLock, buttonScreenLockLoadRetry, buttonUnlock,
          linearLayoutLockOptions, progressBarMsgLoad, recyclerViewLockMsg);
    }
    // The ID is turned into its resource name only on this failure path, to make the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
