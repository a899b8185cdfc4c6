/*
 * Binds the fragment_recordings layout, which holds a list of recordings, an empty-list message
 * and a nested command bar with play and delete buttons. inflate builds the tree and delegates to
 * bind, which resolves the five required children by id in order. It returns a binding only when
 * every one is found. The root RelativeLayout and relativeLayoutRecordingsCommands are separate
 * views: the root comes from a cast, the nested bar from a lookup.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class FragmentRecordingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDeleteRecording;

  @NonNull
  public final Button buttonPlayRecording;

  @NonNull
  public final RecyclerView recyclerViewRecordings;

  /**
   * A RelativeLayout inside the root, found by id; it is not the same object as rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayoutRecordingsCommands;

  @NonNull
  public final TextView textViewNoRecordings;

  /**
   * Private, so callers obtain instances only through bind or inflate, both of which check every
   * view.
   */
  private FragmentRecordingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDeleteRecording, @NonNull Button buttonPlayRecording,
      @NonNull RecyclerView recyclerViewRecordings,
      @NonNull RelativeLayout relativeLayoutRecordingsCommands,
      @NonNull TextView textViewNoRecordings) {
    this.rootView = rootView;
    this.buttonDeleteRecording = buttonDeleteRecording;
    this.buttonPlayRecording = buttonPlayRecording;
    this.recyclerViewRecordings = recyclerViewRecordings;
    this.relativeLayoutRecordingsCommands = relativeLayoutRecordingsCommands;
    this.textViewNoRecordings = textViewNoRecordings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must attach getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout parameters here; adding to it happens below.
    View root = inflater.inflate(R.layout.fragment_recordings, parent, false);
    if (attachToParent) {
      // Executes only for attachToParent true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordingsBinding bind(@NonNull View rootView) {
    // Tracks which id is being resolved so a failed lookup can be reported by name.
    int id;
    // Each null result breaks to the error path. For example, if buttonPlayRecording is missing,
    // id stays R.id.buttonPlayRecording and the list, command bar and empty-text lookups never
    // run.
    missingId: {
      id = R.id.buttonDeleteRecording;
      Button buttonDeleteRecording = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteRecording == null) {
        break missingId;
      }

      id = R.id.buttonPlayRecording;
      Button buttonPlayRecording = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayRecording == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecordings;
      RecyclerView recyclerViewRecordings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecordings == null) {
        break missingId;
      }

      id = R.id.relativeLayoutRecordingsCommands;
      RelativeLayout relativeLayoutRecordingsCommands = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutRecordingsCommands == null) {
        break missingId;
      }

      id = R.id.textViewNoRecordings;
      TextView textViewNoRecordings = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoRecordings == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentRecordingsBinding((RelativeLayout) rootView, buttonDeleteRecording,
          buttonPlayRecording, recyclerViewRecordings, relativeLayoutRecordingsCommands,
          textViewNoRecordings);
    }
    // Resolves the failing id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
