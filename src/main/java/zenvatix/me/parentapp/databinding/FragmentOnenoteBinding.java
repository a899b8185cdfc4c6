/*
 * Binds the single RecyclerView of the fragment_onenote layout under a RelativeLayout root. Both
 * inflate overloads funnel into bind, which either finds recyclerViewOneNote or throws a
 * NullPointerException naming its id.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class FragmentOnenoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewOneNote;

  private FragmentOnenoteBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewOneNote) {
    this.rootView = rootView;
    this.recyclerViewOneNote = recyclerViewOneNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnenoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnenoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachment is decided only by the attachToParent check
    // below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_onenote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnenoteBinding bind(@NonNull View rootView) {
    int id;
    // The one lookup either reaches the return or breaks to the throw with id set to
    // R.id.recyclerViewOneNote.
    missingId: {
      id = R.id.recyclerViewOneNote;
      RecyclerView recyclerViewOneNote = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOneNote == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new FragmentOnenoteBinding((RelativeLayout) rootView, recyclerViewOneNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
