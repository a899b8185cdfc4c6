/*
 * Holds a typed reference to the acknowledgements RecyclerView of the fragment_acknowledgements
 * layout. inflate creates the layout and hands its root to bind, which finds the list and builds
 * the holder. bind can also wrap a view that is already inflated. A layout without the list fails
 * with a NullPointerException that names the missing id.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class FragmentAcknowledgementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAcknowledgements;

  /**
   * Private, so instances exist only after bind has found the RecyclerView.
   */
  private FragmentAcknowledgementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewAcknowledgements) {
    this.rootView = rootView;
    this.recyclerViewAcknowledgements = recyclerViewAcknowledgements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is what gets returned, with the parent used for layout
    // params only.
    View root = inflater.inflate(R.layout.fragment_acknowledgements, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcknowledgementsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recyclerViewAcknowledgements;
      RecyclerView recyclerViewAcknowledgements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAcknowledgements == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentAcknowledgementsBinding((ConstraintLayout) rootView,
          recyclerViewAcknowledgements);
    }
    // id still holds the id that was not found, shown by getResourceName as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
