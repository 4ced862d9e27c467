/*
 * Returns the device location to the caller as an activity result. A worker thread picks the
 * newest last-known fix among the enabled providers, turns it into an address with Geocoder, and
 * fills the extras only when both succeed. The result is then set on the UI thread and the
 * activity closes. No fresh location request is made, so a device with no cached fix yields an
 * empty result.
 */
package com.syveto.im.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.syveto.common.activity.AbsActivity;
import com.syveto.im.R;

import java.util.List;

/**
 * Returns the device's last known location and its address as "lat", "lng", "scale" (map zoom) and
 * "address"; a result without them when either is unknown.
 */
public class LocationActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void main() {
        // Runs off the main thread because Geocoder.getFromLocation is a blocking lookup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent();
                try {
                    LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
                    Location location = null;
                    // The true flag lists only enabled providers; each one's cached fix is
                    // compared.
                    for (String provider : lm.getProviders(true)) {
                        Location l = lm.getLastKnownLocation(provider);
                        // Keeps the fix with the largest timestamp, so a newer network fix beats
                        // an older GPS one.
                        if (l != null && (location == null || l.getTime() > location.getTime())) {
                            location = l;
                        }
                    }
                    if (location != null) {
                        // Asks for at most one address; only its first address line is used.
                        List<Address> list = new Geocoder(LocationActivity.this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        // The extras are written only when an address came back, so a location
                        // without an address returns nothing.
                        if (list != null && list.size() > 0) {
                            intent.putExtra("lat", location.getLatitude());
                            intent.putExtra("lng", location.getLongitude());
                            intent.putExtra("scale", 16);
                            intent.putExtra("address", list.get(0).getAddressLine(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setResult and finish run on the UI thread; the code is RESULT_OK even when the
                // intent has no extras.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}
