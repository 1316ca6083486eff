package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.obtenex.suspension_trainer.listener.AddressLookupListener;
import com.obtenex.suspension_trainer.manager.F7Manager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ingroup    SystemManagement
 * @brief      Methods for tracking device GPS movement and address geolocation
 */
public class LocationHelper {

    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");


    /**
     * @ingroup    SystemManagement
     * @brief      Checks whether device setting has high accuracy location mode enabled
     *
     * @return     True if high accuracy setting true, false otherwise
     */
    public boolean isHighAccuracyModeEnabled(Activity activity) {
        LocationManager locationManager =
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // getting GPS status
        boolean isGPSEnabled =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        mLogger.error("Splash => Network Location is enabled: " + Boolean.toString(isNetworkEnabled));
        mLogger.error("Splash => GPS Location is enabled: " + Boolean.toString(isGPSEnabled));

        // High accuracy here means both the network and the GPS providers are enabled. If either
        // one is off, the result is false.
        return isNetworkEnabled && isGPSEnabled;
    }


    /**
     * @ingroup    SystemManagement
     * @brief      Checks device network setting for location mode
     *
     * @return     True if device network settings enable it, false otherwise
     */
    public boolean isNetworkModeEnabled(Activity activity) {
        LocationManager locationManager =
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        mLogger.error("Splash => Network Location is enabled: " + Boolean.toString(isNetworkEnabled));

        return isNetworkEnabled;
    }



    /**
     * @ingroup    SystemManagement
     * @brief      Triggers geolocation lookup of received GPS coordinates
     *             Launches GetAddressTask
     *
     * @param context
     *          Application Context for thread
     * @param location
     *          Received GPS location
     * @param listener
     *          Listener for address from GPS
     */
    public void setLocation(Context context, Location location, AddressLookupListener listener) {
        // The same Location is passed both to the constructor and to execute(). doInBackground
        // reads it from params, and onPostExecute uses the stored field.
        new GetAddressTask(context, location, listener).execute(location);
    }


    /**
     * @ingroup    SystemManagement
     * @class      GetAddressTask
     *
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {

        /**
         * The fields are set once in the constructor and are read on the UI thread in
         * onPostExecute.
         */
        private Context mContext;
        private AddressLookupListener mListener;
        private Location mCurrentLocation;

        /**
         * Constructor.
         *
         * @param context
         *          Application Context for thread
         * @param currentLocation
         *          Received GPS location
         * @param listener
         *          Listener for address from GPS
         */
        public GetAddressTask(Context context, Location currentLocation, AddressLookupListener listener) {
            super();
            mContext = context;
            mCurrentLocation = currentLocation;
            mListener = listener;
        }


        /**
         * @ingroup    SystemManagement
         * @brief      Preforms device geolocation and maps GPS coordinates to street address
         *
         * @param params
         *          Device GPS location
         *
         * @return     Formatted GPS-mapped street address/city/country
         */
        protected String doInBackground(Location... params) {

            // The default locale decides the language of the returned address text.
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

            // Get the current loc (the loc is the first
            // argument in the execute() method)
            Location loc = params[0];
            // This stays null if either exception below is caught, so the method falls through to
            // returning an empty string.
            List<Address> addresses = null;

            // Call the synchronous getFromLocation() method with the
            // latitude and longitude of the current loc.
            try {
                // This is a synchronous lookup, which is why it runs in doInBackground. Only the
                // first match is requested. It is formatted below as "line, locality, country",
                // and String.format prints a null locality or country as the word null.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
                mLogger.error("IO Exception in getFromLocation()");
                ioException.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
                String errorString = "Illegal arguments " +
                        Double.toString(loc.getLatitude()) +
                        " , " + Double.toString(loc.getLongitude()) +
                        " passed to address service";
                mLogger.error(errorString);
                illegalArgumentException.printStackTrace();
            }

            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                Address address = addresses.get(0);
                // Format the first line of address
                String addressText = String.format("%s, %s, %s",
                        // If there's an address line, use it, otherwise use an empty string
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        // Locality is usually a city
                        address.getLocality(),
                        // The country of the address
                        address.getCountryName());
                // Return the formatted address
                return addressText;
            } else {
                // An empty string marks a failed lookup. onPostExecute treats it the same as null.
                return "";
            }
        }


        /**
         * @ingroup    SystemManagement
         * @brief      Returns result of geocode GPS location with mapped street address
         *             Triggers listener to update view with address result
         *
         * @param address
         *          Geocoded GPS location
         */
        protected void onPostExecute(String address) {
            if (address != null && address.length() > 0) {
                mLogger.info("Getting address ok.");
            } else {
                String error = "There was an problem getting address from the GeoPoint.";
                mLogger.error(error);
                // Null becomes "" here, so neither the prefs nor the listener ever receive null.
                address = "";
            }

            // The location is saved even when the lookup failed; in that case it is stored with an
            // empty address.
            F7Manager.PrefsHelper.setLastLocation(mCurrentLocation, address);
            // This runs on the UI thread, so the listener can update views directly.
            mListener.onAddressLookupComplete(address);
        }

    }



     /**
     * @ingroup    SystemManagement
     * @class      UserLocation
     * @brief      Data class for GPS coordinates
     *
     */
    public static class UserLocation {
        /**
         * A float keeps about 7 significant digits, so a latitude such as 37.123456 is held to
         * roughly five decimal places.
         */
        private float mLatitude;
        private float mLongitude;
        private String mAddress;


        /**
         * Constructor.
         *
         * @param latitude
         *          Geolocated latitude of device
         * @param longitude
         *          Geolocated longitude of device
         * @param address
         *          Mapped street address of geolocation
         */
        public UserLocation(float latitude, float longitude, String address) {
            this.mLatitude = latitude;
            this.mLongitude = longitude;
            this.mAddress = address;
        }


        /**
         * @ingroup    SystemManagement
         * @brief      Getter for geolocated latitude
         *
         * @return     Latitude point of location
         */
        public float getLatitude() {
            return mLatitude;
        }

        /**
         * @ingroup    SystemManagement
         * @brief      Getter for geolocated longitude
         *
         * @return     Longitude point of location
         */
        public float getLongitude() {
            return mLongitude;
        }

        /**
         * @ingroup    SystemManagement
         * @brief      Getter for geolocated street address
         *
         * @return     Street address of device geolocation
         */
        public String getAddress() {
            return mAddress;
        }
    }
}
