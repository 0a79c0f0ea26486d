/*
 * Stand-in for the Google Places SDK's place-type filter, which no registry here serves: CITIES
 * keeps only predictions that name a city.
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    /**
     * Only CITIES exists here, while the Places SDK's TypeFilter also has other filters such as
     * ADDRESS and ESTABLISHMENT.
     */
    CITIES
}
