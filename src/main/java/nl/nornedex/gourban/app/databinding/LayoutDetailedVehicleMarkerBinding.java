/*
 * Inflates or wraps the detailed vehicle marker layout and returns its background, two images and
 * two guidelines as typed fields. The inflate overloads feed into bind, which checks each of the
 * five required children by ID before building the binding. If a child is absent, bind throws with
 * the resource name of the first one missing.
 */
package nl.nornedex.gourban.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.nornedex.gourban.app.R;

/**
 * Each field is filled once by the constructor, and bind passes in views it has already confirmed
 * are present. This lets callers change the marker images or read the guidelines directly.
 */
public final class LayoutDetailedVehicleMarkerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ImageView indicator45km;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final Guideline verticalGuideline;

  public LayoutDetailedVehicleMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull Guideline horizontalGuideline,
      @NonNull ImageView indicator45km, @NonNull ImageView vehicleImage,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.background = background;
    this.horizontalGuideline = horizontalGuideline;
    this.indicator45km = indicator45km;
    this.vehicleImage = vehicleImage;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailedVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailedVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always happens detached, so the returned view is the layout root that bind
    // expects. Attaching, when requested, is a separate addView call on the parent.
    View root = inflater.inflate(R.layout.layout_detailed_vehicle_marker, parent, false);
    // The attachToParent flag may only be true when a non-null parent was passed, since
    // parent.addView is called without a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailedVehicleMarkerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order background, horizontal guideline, indicator, vehicle image,
    // vertical guideline. If several children are missing, only the first in this order is named
    // in the exception.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.indicator_45km;
      ImageView indicator45km = ViewBindings.findChildViewById(rootView, id);
      if (indicator45km == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // The root cast is checked only here, after all five children are found. A layout whose root
      // is not a ConstraintLayout therefore fails with ClassCastException, not with the
      // missing-view exception.
      return new LayoutDetailedVehicleMarkerBinding((ConstraintLayout) rootView, background,
          horizontalGuideline, indicator45km, vehicleImage, verticalGuideline);
    }
    // The numeric id left over from the block is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
