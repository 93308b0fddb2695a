/*
 * Reverse-geocodes a map position for MapPickerActivity off the main thread. doInBackground reads
 * a Context from params[0] and a LatLng from params[1], asks a US-locale Geocoder for up to five
 * addresses, and returns null if the lookup throws IOException. On the main thread, onPostExecute
 * stores the constructor's position and a copy of the addresses on the activity when any came
 * back. It refreshes the title only if moveMap is set.
 */
package app.filter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import app.util.FormatUtils;

import com.google.android.gms.maps.model.LatLng;
import com.garvetro.activity.browse.MapPickerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeTask extends AsyncTask {
  public final MapPickerActivity activity;
  public final LatLng position;
  public final boolean moveMap;

  public GeocodeTask(MapPickerActivity activity, LatLng latLng, boolean moveMap) {
    this.activity = activity;
    this.position = latLng;
    this.moveMap = moveMap;
  }

  @Override public Object doInBackground(Object[] params) {
    List<Address> addressList = null;
    try {
        Context context = (Context) params[0];
        Geocoder geocoder = new Geocoder(context, Locale.US);
        LatLng position = (LatLng) params[1];

        addressList = geocoder.getFromLocation(position.latitude, position.longitude, 5);
    } catch(IOException ex) {
      ex.printStackTrace();
    }
    return addressList;
  }

  @Override public void onPostExecute(Object o) {
    List<Address> addresses = (List<Address>) o;
    if(!FormatUtils.isEmpty(addresses)) {
      activity.latLng = position;
      activity.addresses = new ArrayList<Address>(addresses);
      if(moveMap) {
        activity.updateTitle();
      }
    }
    // Runs on every completion, including failed or empty lookups.
    activity.geocodeAttempts--;
  }
}
