/*
 * Holds typed references to the selection checkbox, time text and web-address text of the
 * adapter_web_history layout. inflate creates the layout and hands its root to bind, which checks
 * each required child and builds the holder. The root appears twice, as the value behind getRoot
 * and as the public relativeLayoutWebHistoryAdapter field, because it is the row container itself.
 * A missing child raises a NullPointerException naming the first id that failed.
 */
package zenvatix.me.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenvatix.me.parentapp.R;

public final class AdapterWebHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxSelectURL;

  @NonNull
  public final RelativeLayout relativeLayoutWebHistoryAdapter;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewWebAddress;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private AdapterWebHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxSelectURL,
      @NonNull RelativeLayout relativeLayoutWebHistoryAdapter, @NonNull TextView textViewTime,
      @NonNull TextView textViewWebAddress) {
    this.rootView = rootView;
    this.checkBoxSelectURL = checkBoxSelectURL;
    this.relativeLayoutWebHistoryAdapter = relativeLayoutWebHistoryAdapter;
    this.textViewTime = textViewTime;
    this.textViewWebAddress = textViewWebAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWebHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWebHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the row itself, with the parent used for layout
    // params only.
    View root = inflater.inflate(R.layout.adapter_web_history, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWebHistoryBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // Lookups run checkbox, time, address, and the first failure is the one reported. For example,
    // a layout without textViewTime reports that id and never looks for textViewWebAddress.
    missingId: {
      id = R.id.checkBoxSelectURL;
      CheckBox checkBoxSelectURL = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelectURL == null) {
        break missingId;
      }

      // The row container is the root view, so it is cast rather than searched for and can never
      // be reported missing; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout relativeLayoutWebHistoryAdapter = (RelativeLayout) rootView;

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewWebAddress;
      TextView textViewWebAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewWebAddress == null) {
        break missingId;
      }

      return new AdapterWebHistoryBinding((RelativeLayout) rootView, checkBoxSelectURL,
          relativeLayoutWebHistoryAdapter, textViewTime, textViewWebAddress);
    }
    // The failing id is rendered by getResourceName as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
