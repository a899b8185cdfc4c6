/*
 * Holds typed references to the guideline, selection radio button and lock-message text of the
 * adapter_screenlock layout. inflate creates the layout and passes its root to bind, which looks
 * up the three children in a fixed order and builds the holder only if every one is found. The
 * root itself is kept for getRoot. When a child is missing, the error names the first missing id
 * and the remaining lookups are skipped.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class AdapterScreenlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final RadioButton radioButtonSelectedMessage;

  @NonNull
  public final TextView textViewLockMessage;

  /**
   * Private, so every instance comes from bind, which has already checked all three children.
   */
  private AdapterScreenlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull RadioButton radioButtonSelectedMessage,
      @NonNull TextView textViewLockMessage) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.radioButtonSelectedMessage = radioButtonSelectedMessage;
    this.textViewLockMessage = textViewLockMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterScreenlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterScreenlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the inflated view as the return value while still using
    // the parent for layout params.
    View root = inflater.inflate(R.layout.adapter_screenlock, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterScreenlockBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // Lookups run guideline, radio button, text. For example, if the guideline is present but the
    // radio button is missing, id equals R.id.radioButtonSelectedMessage at the break, so the
    // message names that view and textViewLockMessage is never searched for.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.radioButtonSelectedMessage;
      RadioButton radioButtonSelectedMessage = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSelectedMessage == null) {
        break missingId;
      }

      id = R.id.textViewLockMessage;
      TextView textViewLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewLockMessage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new AdapterScreenlockBinding((ConstraintLayout) rootView, guideline2,
          radioButtonSelectedMessage, textViewLockMessage);
    }
    // getResourceName renders the failing id as package:type/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
