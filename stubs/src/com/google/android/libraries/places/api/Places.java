/*
 * Stand-in for the Google Places SDK's entry point, which no registry here serves: initialize keeps
 * the API key and locale, and createClient gives a PlacesClient that looks places up with the
 * platform Geocoder instead of the Places web service (through its listener where the platform has
 * one, else on a background thread). Each address found becomes a prediction reading "city, region,
 * country code", kept when its country is among the request's countries and, for
 * TypeFilter.CITIES, when it names a city.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Places {

    private static final int MAX_RESULTS = 10;
    private static final Executor LOOKUPS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "places-lookup");
        thread.setDaemon(true);
        return thread;
    });

    private static Context appContext;
    /**
     * Only checked for being set; no lookup ever sends it, whereas the real SDK sends the key with
     * every Places request.
     */
    private static String apiKey;
    private static Locale locale;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey, Locale locale) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException("API key is empty");
        }
        Context app = context.getApplicationContext();
        Places.appContext = app != null ? app : context;
        Places.apiKey = apiKey;
        Places.locale = locale != null ? locale : Locale.getDefault();
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first");
        }
        Context app = context == null ? null : context.getApplicationContext();
        return new GeocoderPlacesClient(app != null ? app : appContext, locale);
    }

    private static final class GeocoderPlacesClient implements PlacesClient {

        private final Context context;
        private final Locale locale;

        GeocoderPlacesClient(Context context, Locale locale) {
            this.context = context;
            this.locale = locale;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                final FindAutocompletePredictionsRequest request) {
            if (request == null) {
                return Tasks.forException(new IllegalArgumentException("request is null"));
            }
            final String query = request.getQuery() == null ? "" : request.getQuery().trim();
            if (query.isEmpty()) {
                return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(null));
            }
            if (!Geocoder.isPresent()) {
                return Tasks.forException(new IOException("no geocoder on this device"));
            }
            final TaskCompletionSource<FindAutocompletePredictionsResponse> result = new TaskCompletionSource<>();
            Geocoder geocoder = new Geocoder(context, locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        result.trySetResult(toResponse(addresses, request, query));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        result.trySetException(new IOException(errorMessage == null ? "geocoding failed" : errorMessage));
                    }
                });
            } else {
                LOOKUPS.execute(() -> {
                    try {
                        result.trySetResult(toResponse(lookUp(geocoder, query), request, query));
                    } catch (IOException | RuntimeException e) {
                        result.trySetException(e);
                    }
                });
            }
            return result.getTask();
        }

        @SuppressWarnings("deprecation")
        private static List<Address> lookUp(Geocoder geocoder, String query) throws IOException {
            return geocoder.getFromLocationName(query, MAX_RESULTS);
        }

        private static FindAutocompletePredictionsResponse toResponse(List<Address> addresses,
                                                                      FindAutocompletePredictionsRequest request,
                                                                      String query) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    if (!matches(address, request)) {
                        continue;
                    }
                    String fullText = fullText(address);
                    if (!fullText.isEmpty() && seen.add(fullText)) {
                        predictions.add(AutocompletePrediction.newInstance(fullText, query));
                    }
                }
            }
            return FindAutocompletePredictionsResponse.newInstance(predictions);
        }

        /**
         * Only the request's type filter and country list narrow the results here; the real
         * service also takes location bias and restriction into account.
         */
        private static boolean matches(Address address, FindAutocompletePredictionsRequest request) {
            if (request.getTypeFilter() == TypeFilter.CITIES && TextUtils.isEmpty(address.getLocality())) {
                return false;
            }
            List<String> countries = request.getCountries();
            if (countries.isEmpty()) {
                return true;
            }
            for (String country : countries) {
                if (country != null && country.equalsIgnoreCase(address.getCountryCode())) {
                    return true;
                }
            }
            return false;
        }

        private static String fullText(Address address) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[] {address.getLocality(), address.getAdminArea(), address.getCountryCode()}) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(part);
                }
            }
            return text.toString();
        }
    }
}
