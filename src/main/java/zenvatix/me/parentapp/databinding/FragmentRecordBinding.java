/*
 * Binds the fragment_record layout, whose ScrollView root holds a recordings button, a progress
 * bar, a SchedulerView and an instruction text. Either inflate overload inflates the layout and
 * calls bind. bind looks up the four children in a fixed order and builds the binding only when
 * all are present. Otherwise it reports the first missing id by name in a NullPointerException.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.custom_view.SchedulerView;
import zenvatix.me.parentapp.R;

public final class FragmentRecordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRecordings;

  @NonNull
  public final ProgressBar progressBarRecord;

  /**
   * SchedulerView is the project's own widget type; bind casts whatever view carries this id to
   * it, so a view of another type under that id throws ClassCastException.
   */
  @NonNull
  public final SchedulerView schedulerView;

  @NonNull
  public final TextView textViewScreenRecordInstructions;

  private FragmentRecordBinding(@NonNull ScrollView rootView, @NonNull Button buttonRecordings,
      @NonNull ProgressBar progressBarRecord, @NonNull SchedulerView schedulerView,
      @NonNull TextView textViewScreenRecordInstructions) {
    this.rootView = rootView;
    this.buttonRecordings = buttonRecordings;
    this.progressBarRecord = progressBarRecord;
    this.schedulerView = schedulerView;
    this.textViewScreenRecordInstructions = textViewScreenRecordInstructions;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the parent only for layout parameters; the addView below decides attachment, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block sends control to the throw. For example, a missing schedulerView
    // leaves id at R.id.schedulerView and skips the instruction-text lookup.
    missingId: {
      id = R.id.buttonRecordings;
      Button buttonRecordings = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordings == null) {
        break missingId;
      }

      id = R.id.progressBarRecord;
      ProgressBar progressBarRecord = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRecord == null) {
        break missingId;
      }

      id = R.id.schedulerView;
      SchedulerView schedulerView = ViewBindings.findChildViewById(rootView, id);
      if (schedulerView == null) {
        break missingId;
      }

      id = R.id.textViewScreenRecordInstructions;
      TextView textViewScreenRecordInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewScreenRecordInstructions == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type throws ClassCastException here, after
      // all four views were found.
      return new FragmentRecordBinding((ScrollView) rootView, buttonRecordings, progressBarRecord,
          schedulerView, textViewScreenRecordInstructions);
    }
    // getResourceName turns the stored id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
