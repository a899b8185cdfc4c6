/*
 * Gives typed access to the views of the fragment_monitor layout: a card list, a loading progress
 * bar, a bottom menu and five command buttons. inflate creates the view hierarchy and immediately
 * passes it to bind. bind resolves the eight required children by id, one after another, and
 * returns them wrapped in a single binding. A layout that lacks any of those views causes a
 * NullPointerException naming the first missing id rather than a partly filled binding.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

/**
 * Each public field is final and non-null once bind succeeds, so callers need no null checks after
 * binding.
 */
public final class FragmentMonitorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAppFilter;

  @NonNull
  public final Button buttonClearAll;

  @NonNull
  public final Button buttonScreenLock;

  @NonNull
  public final Button buttonScreenRecord;

  @NonNull
  public final Button buttonWebFilter;

  @NonNull
  public final LinearLayout linearLayoutBottomMenu;

  @NonNull
  public final ProgressBar progressBarDeviceLoading;

  @NonNull
  public final RecyclerView recyclerViewCard;

  /**
   * Private constructor that only copies references; all checking is done in bind before it is
   * called.
   */
  private FragmentMonitorBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAppFilter,
      @NonNull Button buttonClearAll, @NonNull Button buttonScreenLock,
      @NonNull Button buttonScreenRecord, @NonNull Button buttonWebFilter,
      @NonNull LinearLayout linearLayoutBottomMenu, @NonNull ProgressBar progressBarDeviceLoading,
      @NonNull RecyclerView recyclerViewCard) {
    this.rootView = rootView;
    this.buttonAppFilter = buttonAppFilter;
    this.buttonClearAll = buttonClearAll;
    this.buttonScreenLock = buttonScreenLock;
    this.buttonScreenRecord = buttonScreenRecord;
    this.buttonWebFilter = buttonWebFilter;
    this.linearLayoutBottomMenu = linearLayoutBottomMenu;
    this.progressBarDeviceLoading = progressBarDeviceLoading;
    this.recyclerViewCard = recyclerViewCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; callers such as a fragment's onCreateView return getRoot() and
    // let the framework add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent for layout
    // parameters without adding the view twice.
    View root = inflater.inflate(R.layout.fragment_monitor, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorBinding bind(@NonNull View rootView) {
    // Holds the id being searched for, and after a break holds the one that was not found.
    int id;
    // The labeled block gives a single exit to the error path. For example, a missing
    // buttonScreenRecord breaks out with id equal to R.id.buttonScreenRecord, and buttonWebFilter
    // onward are skipped.
    missingId: {
      id = R.id.buttonAppFilter;
      Button buttonAppFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppFilter == null) {
        break missingId;
      }

      id = R.id.buttonClearAll;
      Button buttonClearAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearAll == null) {
        break missingId;
      }

      id = R.id.buttonScreenLock;
      Button buttonScreenLock = ViewBindings.findChildViewById(rootView, id);
      if (buttonScreenLock == null) {
        break missingId;
      }

      id = R.id.buttonScreenRecord;
      Button buttonScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonScreenRecord == null) {
        break missingId;
      }

      id = R.id.buttonWebFilter;
      Button buttonWebFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebFilter == null) {
        break missingId;
      }

      id = R.id.linearLayoutBottomMenu;
      LinearLayout linearLayoutBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBottomMenu == null) {
        break missingId;
      }

      id = R.id.progressBarDeviceLoading;
      ProgressBar progressBarDeviceLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDeviceLoading == null) {
        break missingId;
      }

      id = R.id.recyclerViewCard;
      RecyclerView recyclerViewCard = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCard == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new FragmentMonitorBinding((RelativeLayout) rootView, buttonAppFilter, buttonClearAll,
          buttonScreenLock, buttonScreenRecord, buttonWebFilter, linearLayoutBottomMenu,
          progressBarDeviceLoading, recyclerViewCard);
    }
    // Builds a readable name from the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
