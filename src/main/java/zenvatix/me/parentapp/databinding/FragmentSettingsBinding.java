/*
 * Holds typed references to the views of the settings layout, rooted at a ConstraintLayout.
 * inflate builds R.layout.fragment_settings, optionally adds it to a parent, and passes the root
 * to bind; bind finds all fourteen required children in a fixed order and constructs the object
 * only when none is missing, otherwise it throws with the first missing ID. The fields are final,
 * so a fresh binding is needed for each newly inflated layout.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

/**
 * Implements ViewBinding so getRoot can be used by code that only knows the interface; its getRoot
 * narrows the type to ConstraintLayout.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAcknowledgeArrow;

  @NonNull
  public final ImageView imageViewEditAccountArrow;

  @NonNull
  public final ImageView imageViewSupportArrow;

  /**
   * The row containers are bound as RelativeLayout; bind does no explicit type check, so a
   * different view class under the same ID would fail with ClassCastException when the lookup
   * result is assigned.
   */
  @NonNull
  public final RelativeLayout relativeLayoutAccount;

  @NonNull
  public final RelativeLayout relativeLayoutAcknowledgements;

  @NonNull
  public final RelativeLayout relativeLayoutAutoLogin;

  @NonNull
  public final RelativeLayout relativeLayoutSupport;

  @NonNull
  public final RelativeLayout relativeLayoutVersion;

  @NonNull
  public final RelativeLayout relativeLayoutWebProxy;

  /**
   * SwitchCompat comes from AppCompat, so the layout must use that class for these IDs, not the
   * platform Switch, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchAutoLogin;

  @NonNull
  public final SwitchCompat switchWebProxy;

  @NonNull
  public final TextView textViewAccount;

  @NonNull
  public final TextView textViewAccountLabel;

  @NonNull
  public final TextView textViewAppVersion;

  /**
   * Private so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAcknowledgeArrow, @NonNull ImageView imageViewEditAccountArrow,
      @NonNull ImageView imageViewSupportArrow, @NonNull RelativeLayout relativeLayoutAccount,
      @NonNull RelativeLayout relativeLayoutAcknowledgements,
      @NonNull RelativeLayout relativeLayoutAutoLogin, @NonNull RelativeLayout relativeLayoutSupport,
      @NonNull RelativeLayout relativeLayoutVersion, @NonNull RelativeLayout relativeLayoutWebProxy,
      @NonNull SwitchCompat switchAutoLogin, @NonNull SwitchCompat switchWebProxy,
      @NonNull TextView textViewAccount, @NonNull TextView textViewAccountLabel,
      @NonNull TextView textViewAppVersion) {
    this.rootView = rootView;
    this.imageViewAcknowledgeArrow = imageViewAcknowledgeArrow;
    this.imageViewEditAccountArrow = imageViewEditAccountArrow;
    this.imageViewSupportArrow = imageViewSupportArrow;
    this.relativeLayoutAccount = relativeLayoutAccount;
    this.relativeLayoutAcknowledgements = relativeLayoutAcknowledgements;
    this.relativeLayoutAutoLogin = relativeLayoutAutoLogin;
    this.relativeLayoutSupport = relativeLayoutSupport;
    this.relativeLayoutVersion = relativeLayoutVersion;
    this.relativeLayoutWebProxy = relativeLayoutWebProxy;
    this.switchAutoLogin = switchAutoLogin;
    this.switchWebProxy = switchWebProxy;
    this.textViewAccount = textViewAccount;
    this.textViewAccountLabel = textViewAccountLabel;
    this.textViewAppVersion = textViewAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes get no parent to build params from
   * and the caller attaches the returned root.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since parent.addView is then called.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here stops the inflater from attaching; parent only supplies layout params, and the
    // add happens below if requested.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  /**
   * Usable on any ConstraintLayout root holding all fourteen children; throws NullPointerException
   * naming the first missing ID, or ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned before each lookup so that, on a break, it holds the failed ID; for
    // example, if the three arrows are found but relativeLayoutAccount is not, the throw reports
    // R.id.relativeLayoutAccount regardless of later views.
    missingId: {
      id = R.id.imageViewAcknowledgeArrow;
      ImageView imageViewAcknowledgeArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAcknowledgeArrow == null) {
        break missingId;
      }

      id = R.id.imageViewEditAccountArrow;
      ImageView imageViewEditAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditAccountArrow == null) {
        break missingId;
      }

      id = R.id.imageViewSupportArrow;
      ImageView imageViewSupportArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSupportArrow == null) {
        break missingId;
      }

      id = R.id.relativeLayoutAccount;
      RelativeLayout relativeLayoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutAccount == null) {
        break missingId;
      }

      id = R.id.relativeLayoutAcknowledgements;
      RelativeLayout relativeLayoutAcknowledgements = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutAcknowledgements == null) {
        break missingId;
      }

      id = R.id.relativeLayoutAutoLogin;
      RelativeLayout relativeLayoutAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutAutoLogin == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSupport;
      RelativeLayout relativeLayoutSupport = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSupport == null) {
        break missingId;
      }

      id = R.id.relativeLayoutVersion;
      RelativeLayout relativeLayoutVersion = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutVersion == null) {
        break missingId;
      }

      id = R.id.relativeLayoutWebProxy;
      RelativeLayout relativeLayoutWebProxy = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutWebProxy == null) {
        break missingId;
      }

      id = R.id.switchAutoLogin;
      SwitchCompat switchAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoLogin == null) {
        break missingId;
      }

      id = R.id.switchWebProxy;
      SwitchCompat switchWebProxy = ViewBindings.findChildViewById(rootView, id);
      if (switchWebProxy == null) {
        break missingId;
      }

      id = R.id.textViewAccount;
      TextView textViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccount == null) {
        break missingId;
      }

      id = R.id.textViewAccountLabel;
      TextView textViewAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccountLabel == null) {
        break missingId;
      }

      id = R.id.textViewAppVersion;
      TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppVersion == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument is null.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, imageViewAcknowledgeArrow,
          imageViewEditAccountArrow, imageViewSupportArrow, relativeLayoutAccount,
          relativeLayoutAcknowledgements, relativeLayoutAutoLogin, relativeLayoutSupport,
          relativeLayoutVersion, relativeLayoutWebProxy, switchAutoLogin, switchWebProxy,
          textViewAccount, textViewAccountLabel, textViewAppVersion);
    }
    // The failure is reported as NullPointerException with the ID's resource name, looked up only
    // on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
