/*
 * Inflates or wraps the city marker layout and hands back its text label and icon as typed fields.
 * Both inflate overloads end in bind, which looks up each required child by ID in turn. It either
 * builds the binding or throws an exception naming the first ID it could not find.
 */
package nl.nornedex.gourban.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.nornedex.gourban.app.R;

/**
 * Holds direct references to the views found by bind, so callers can set the city text or icon
 * without searching the hierarchy again.
 */
public final class LayoutCityMarkerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final ImageView markerIcon;

  @NonNull
  public final ConstraintLayout root;

  public LayoutCityMarkerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cityName,
      @NonNull ImageView markerIcon, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.markerIcon = markerIcon;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCityMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCityMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that inflate returns the layout's own root
    // rather than the parent, which bind needs. The parent is still passed so the root's layout
    // params are built for that container.
    View root = inflater.inflate(R.layout.layout_city_marker, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCityMarkerBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out of this labelled block with id still holding the ID that
    // failed, so the code after the block can report exactly that view.
    missingId: {
      id = R.id.city_name;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.marker_icon;
      ImageView markerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout. The rootView
      // and root fields both receive this same view.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LayoutCityMarkerBinding((ConstraintLayout) rootView, cityName, markerIcon,
          root);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message reads like
    // "...:id/marker_icon" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
