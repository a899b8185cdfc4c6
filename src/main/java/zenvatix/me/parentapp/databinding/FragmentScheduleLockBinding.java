/*
 * Holds typed references to the views of the schedule-lock layout, so callers read fields instead
 * of searching by ID each time. inflate builds R.layout.fragment_schedule_lock, optionally adds it
 * to a parent, and passes the root to bind; bind can also be called directly on a root inflated
 * elsewhere. bind looks up all 29 child views in a fixed order and calls the private constructor
 * only if every one is found; otherwise it throws. Once built the object never changes, and its
 * root must be a ScrollView.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * layout; all public fields are final and assigned once in the constructor.
 */
public final class FragmentScheduleLockBinding implements ViewBinding {
  /**
   * Private and read only through getRoot, which returns it typed as ScrollView so callers need no
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonClearSchedule;

  /**
   * The weekday check boxes are declared in alphabetical order, Fri before Mon, not in week order;
   * bind looks them up in that same alphabetical sequence, and the weekday labels follow the same
   * pattern.
   */
  @NonNull
  public final CheckBox checkBoxFri;

  @NonNull
  public final CheckBox checkBoxMon;

  @NonNull
  public final CheckBox checkBoxSat;

  @NonNull
  public final CheckBox checkBoxSun;

  @NonNull
  public final CheckBox checkBoxThu;

  @NonNull
  public final CheckBox checkBoxTue;

  @NonNull
  public final CheckBox checkBoxWed;

  @NonNull
  public final Button endTimeButton;

  @NonNull
  public final LinearLayout endTimeLinearLayout;

  /**
   * A Guideline is a layout helper that draws nothing, yet bind still treats it as required, so
   * deleting it from the layout makes every bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progressBarScheduleLock;

  /**
   * An empty Space view, still required by bind like every other field.
   */
  @NonNull
  public final Space space2;

  @NonNull
  public final Button startStopScheduleButton;

  @NonNull
  public final Button startTimeButton;

  @NonNull
  public final LinearLayout startTimeLinearLayout;

  @NonNull
  public final TextView textViewEndTimeLabel;

  @NonNull
  public final TextView textViewFriLabel;

  @NonNull
  public final TextView textViewMonLabel;

  @NonNull
  public final TextView textViewSatLabel;

  @NonNull
  public final TextView textViewScheduledRange;

  @NonNull
  public final TextView textViewScreenLockInstructions;

  @NonNull
  public final TextView textViewSelectedMessage;

  @NonNull
  public final TextView textViewStartTimeLabel;

  @NonNull
  public final TextView textViewSunLabel;

  @NonNull
  public final TextView textViewThuLabel;

  @NonNull
  public final TextView textViewTueLabel;

  @NonNull
  public final TextView textViewWedLabel;

  @NonNull
  public final LinearLayout weekLinearLayout;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor itself copies references without checking.
   */
  private FragmentScheduleLockBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonClearSchedule, @NonNull CheckBox checkBoxFri,
      @NonNull CheckBox checkBoxMon, @NonNull CheckBox checkBoxSat, @NonNull CheckBox checkBoxSun,
      @NonNull CheckBox checkBoxThu, @NonNull CheckBox checkBoxTue, @NonNull CheckBox checkBoxWed,
      @NonNull Button endTimeButton, @NonNull LinearLayout endTimeLinearLayout,
      @NonNull Guideline guideline, @NonNull ProgressBar progressBarScheduleLock,
      @NonNull Space space2, @NonNull Button startStopScheduleButton,
      @NonNull Button startTimeButton, @NonNull LinearLayout startTimeLinearLayout,
      @NonNull TextView textViewEndTimeLabel, @NonNull TextView textViewFriLabel,
      @NonNull TextView textViewMonLabel, @NonNull TextView textViewSatLabel,
      @NonNull TextView textViewScheduledRange, @NonNull TextView textViewScreenLockInstructions,
      @NonNull TextView textViewSelectedMessage, @NonNull TextView textViewStartTimeLabel,
      @NonNull TextView textViewSunLabel, @NonNull TextView textViewThuLabel,
      @NonNull TextView textViewTueLabel, @NonNull TextView textViewWedLabel,
      @NonNull LinearLayout weekLinearLayout) {
    this.rootView = rootView;
    this.buttonClearSchedule = buttonClearSchedule;
    this.checkBoxFri = checkBoxFri;
    this.checkBoxMon = checkBoxMon;
    this.checkBoxSat = checkBoxSat;
    this.checkBoxSun = checkBoxSun;
    this.checkBoxThu = checkBoxThu;
    this.checkBoxTue = checkBoxTue;
    this.checkBoxWed = checkBoxWed;
    this.endTimeButton = endTimeButton;
    this.endTimeLinearLayout = endTimeLinearLayout;
    this.guideline = guideline;
    this.progressBarScheduleLock = progressBarScheduleLock;
    this.space2 = space2;
    this.startStopScheduleButton = startStopScheduleButton;
    this.startTimeButton = startTimeButton;
    this.startTimeLinearLayout = startTimeLinearLayout;
    this.textViewEndTimeLabel = textViewEndTimeLabel;
    this.textViewFriLabel = textViewFriLabel;
    this.textViewMonLabel = textViewMonLabel;
    this.textViewSatLabel = textViewSatLabel;
    this.textViewScheduledRange = textViewScheduledRange;
    this.textViewScreenLockInstructions = textViewScreenLockInstructions;
    this.textViewSelectedMessage = textViewSelectedMessage;
    this.textViewStartTimeLabel = textViewStartTimeLabel;
    this.textViewSunLabel = textViewSunLabel;
    this.textViewThuLabel = textViewThuLabel;
    this.textViewTueLabel = textViewTueLabel;
    this.textViewWedLabel = textViewWedLabel;
    this.weekLinearLayout = weekLinearLayout;
  }

  /**
   * Returns the same ScrollView on every call: the outermost view of the layout, the one a caller
   * places on screen.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's layout attributes are not turned into
   * layout params; the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentScheduleLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it and would throw NullPointerException.
   */
  @NonNull
  public static FragmentScheduleLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the inflater only uses parent to
    // build layout params and the adding happens below as a separate step.
    View root = inflater.inflate(R.layout.fragment_schedule_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, as long as it is a ScrollView holding every required
   * child; otherwise it throws NullPointerException naming the missing ID, or ClassCastException
   * at the cast.
   */
  @NonNull
  public static FragmentScheduleLockBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets any failed lookup jump past the return to the throw while id still
    // holds the ID that failed, which is why id is reassigned before each lookup. For example, if
    // buttonClearSchedule and checkBoxFri are found but checkBoxMon is not, the break happens with
    // id equal to R.id.checkBoxMon, and that name is reported even when later views are missing
    // too.
    missingId: {
      id = R.id.buttonClearSchedule;
      Button buttonClearSchedule = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearSchedule == null) {
        break missingId;
      }

      // Lookups run in the same alphabetical order as the fields, so that order decides which ID
      // gets reported when several are absent.
      id = R.id.checkBoxFri;
      CheckBox checkBoxFri = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFri == null) {
        break missingId;
      }

      id = R.id.checkBoxMon;
      CheckBox checkBoxMon = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMon == null) {
        break missingId;
      }

      id = R.id.checkBoxSat;
      CheckBox checkBoxSat = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSat == null) {
        break missingId;
      }

      id = R.id.checkBoxSun;
      CheckBox checkBoxSun = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSun == null) {
        break missingId;
      }

      id = R.id.checkBoxThu;
      CheckBox checkBoxThu = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxThu == null) {
        break missingId;
      }

      id = R.id.checkBoxTue;
      CheckBox checkBoxTue = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTue == null) {
        break missingId;
      }

      id = R.id.checkBoxWed;
      CheckBox checkBoxWed = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWed == null) {
        break missingId;
      }

      id = R.id.endTimeButton;
      Button endTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (endTimeButton == null) {
        break missingId;
      }

      id = R.id.endTimeLinearLayout;
      LinearLayout endTimeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLinearLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progressBarScheduleLock;
      ProgressBar progressBarScheduleLock = ViewBindings.findChildViewById(rootView, id);
      if (progressBarScheduleLock == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.startStopScheduleButton;
      Button startStopScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopScheduleButton == null) {
        break missingId;
      }

      id = R.id.startTimeButton;
      Button startTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimeButton == null) {
        break missingId;
      }

      id = R.id.startTimeLinearLayout;
      LinearLayout startTimeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLinearLayout == null) {
        break missingId;
      }

      id = R.id.textViewEndTimeLabel;
      TextView textViewEndTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndTimeLabel == null) {
        break missingId;
      }

      id = R.id.textViewFriLabel;
      TextView textViewFriLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewFriLabel == null) {
        break missingId;
      }

      id = R.id.textViewMonLabel;
      TextView textViewMonLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonLabel == null) {
        break missingId;
      }

      id = R.id.textViewSatLabel;
      TextView textViewSatLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSatLabel == null) {
        break missingId;
      }

      id = R.id.textViewScheduledRange;
      TextView textViewScheduledRange = ViewBindings.findChildViewById(rootView, id);
      if (textViewScheduledRange == null) {
        break missingId;
      }

      id = R.id.textViewScreenLockInstructions;
      TextView textViewScreenLockInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewScreenLockInstructions == null) {
        break missingId;
      }

      id = R.id.textViewSelectedMessage;
      TextView textViewSelectedMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedMessage == null) {
        break missingId;
      }

      id = R.id.textViewStartTimeLabel;
      TextView textViewStartTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartTimeLabel == null) {
        break missingId;
      }

      id = R.id.textViewSunLabel;
      TextView textViewSunLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSunLabel == null) {
        break missingId;
      }

      id = R.id.textViewThuLabel;
      TextView textViewThuLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewThuLabel == null) {
        break missingId;
      }

      id = R.id.textViewTueLabel;
      TextView textViewTueLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTueLabel == null) {
        break missingId;
      }

      id = R.id.textViewWedLabel;
      TextView textViewWedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewWedLabel == null) {
        break missingId;
      }

      id = R.id.weekLinearLayout;
      LinearLayout weekLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekLinearLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each constructor argument is non-null;
      // the cast fails with ClassCastException if the root is another view type.
      return new FragmentScheduleLockBinding((ScrollView) rootView, buttonClearSchedule, checkBoxFri,
          checkBoxMon, checkBoxSat, checkBoxSun, checkBoxThu, checkBoxTue, checkBoxWed,
          endTimeButton, endTimeLinearLayout, guideline, progressBarScheduleLock, space2,
          startStopScheduleButton, startTimeButton, startTimeLinearLayout, textViewEndTimeLabel,
          textViewFriLabel, textViewMonLabel, textViewSatLabel, textViewScheduledRange,
          textViewScreenLockInstructions, textViewSelectedMessage, textViewStartTimeLabel,
          textViewSunLabel, textViewThuLabel, textViewTueLabel, textViewWedLabel, weekLinearLayout);
    }
    // getResourceName turns the integer ID into its readable resource name for the message; it is
    // called only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a resource error, so callers
    // handling a bad layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
