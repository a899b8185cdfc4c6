/*
 * Binds the views of the fragment_edit_account layout, which holds the name, password and
 * confirmation fields, the email label, the update and delete buttons and a progress bar, to typed
 * fields. Either inflate overload inflates the layout and delegates to bind. bind walks the nine
 * required ids in declaration order and either returns a fully populated binding or throws on the
 * first missing one. No view is searched for twice, and the constructor only stores what bind
 * found.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

/**
 * Exposes each view as a public final field, so callers read them directly and can never see a
 * reassigned reference.
 */
public final class FragmentEditAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDeleteAccount;

  @NonNull
  public final Button buttonUpdateAccount;

  @NonNull
  public final EditText editTextConfirm;

  @NonNull
  public final EditText editTextFirstName;

  @NonNull
  public final EditText editTextLastName;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final LinearLayout linearLayoutEditOptions;

  @NonNull
  public final ProgressBar progressBarUpdate;

  @NonNull
  public final TextView textViewEmail;

  /**
   * Private, so instances come only through bind, which checks every view for null first.
   */
  private FragmentEditAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDeleteAccount, @NonNull Button buttonUpdateAccount,
      @NonNull EditText editTextConfirm, @NonNull EditText editTextFirstName,
      @NonNull EditText editTextLastName, @NonNull EditText editTextPassword,
      @NonNull LinearLayout linearLayoutEditOptions, @NonNull ProgressBar progressBarUpdate,
      @NonNull TextView textViewEmail) {
    this.rootView = rootView;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonUpdateAccount = buttonUpdateAccount;
    this.editTextConfirm = editTextConfirm;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.editTextPassword = editTextPassword;
    this.linearLayoutEditOptions = linearLayoutEditOptions;
    this.progressBarUpdate = progressBarUpdate;
    this.textViewEmail = textViewEmail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the caller becomes responsible for placing getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's layout parameters; attachment is handled by
    // the explicit addView below instead of by the inflater.
    View root = inflater.inflate(R.layout.fragment_edit_account, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAccountBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the code after the block can report exactly which view
    // was missing.
    int id;
    // Each failed lookup breaks out of this block. For example, a layout without editTextLastName
    // leaves id at R.id.editTextLastName and never searches for editTextPassword or the views
    // after it.
    missingId: {
      id = R.id.buttonDeleteAccount;
      Button buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.buttonUpdateAccount;
      Button buttonUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateAccount == null) {
        break missingId;
      }

      id = R.id.editTextConfirm;
      EditText editTextConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirm == null) {
        break missingId;
      }

      id = R.id.editTextFirstName;
      EditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.editTextLastName;
      EditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.linearLayoutEditOptions;
      LinearLayout linearLayoutEditOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEditOptions == null) {
        break missingId;
      }

      id = R.id.progressBarUpdate;
      ProgressBar progressBarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUpdate == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all nine views are found, so a root of
      // another type throws ClassCastException here, not earlier.
      return new FragmentEditAccountBinding((RelativeLayout) rootView, buttonDeleteAccount,
          buttonUpdateAccount, editTextConfirm, editTextFirstName, editTextLastName, editTextPassword,
          linearLayoutEditOptions, progressBarUpdate, textViewEmail);
    }
    // Converts the stored numeric id to its resource name, so the exception text identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning a binding with a null field, keeping the NonNull promise
    // on every public member.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
