/*
 * Holds typed references to the button and text field of the activity_request_id layout, whose
 * root is a LinearLayout. Both inflate overloads lead into bind, which looks up each required
 * child by ID. bind then either builds the binding or throws, naming the first ID it could not
 * find, so callers never get a binding with a null field.
 */
package com.dranonor.personaltracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonor.personaltracker.R;

public final class ActivityRequestIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnviar;

  @NonNull
  public final EditText textEditId;

  private ActivityRequestIdBinding(@NonNull LinearLayout rootView, @NonNull Button btnEnviar,
      @NonNull EditText textEditId) {
    this.rootView = rootView;
    this.btnEnviar = btnEnviar;
    this.textEditId = textEditId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters without adding
    // the view; the addView below attaches it only on request, so a true flag with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.activity_request_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestIdBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_enviar;
      Button btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.text_edit_id;
      EditText textEditId = ViewBindings.findChildViewById(rootView, id);
      if (textEditId == null) {
        break missingId;
      }

      // Reaching here means both lookups succeeded; the cast assumes rootView is the LinearLayout
      // root of this layout, and any other view type fails with a ClassCastException.
      return new ActivityRequestIdBinding((LinearLayout) rootView, btnEnviar, textEditId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
