/*
 * Stand-in for the Google Places SDK's client, which no registry here serves: finds place
 * predictions for a request, as a Task. Places.createClient makes one.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/**
 * Only findAutocompletePredictions is declared here, while the Places SDK client also fetches
 * places, photos and the current place.
 */
public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
