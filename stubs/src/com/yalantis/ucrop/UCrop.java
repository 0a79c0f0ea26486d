/*
 * Stand-in for the uCrop image cropper, which no registry here serves: a crop request (the picture
 * to crop, where the result goes, the other pictures of the same pick, the options) that start()
 * sends as an Intent with action "com.yalantis.ucrop.action.CROP" for the fragment's activity
 * result. This build has no crop screen of its own, so whatever activity answers that action does
 * the cropping.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {

    private static final String ACTION_CROP = "com.yalantis.ucrop.action.CROP";
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop.";
    private static final String EXTRA_INPUT_URI = EXTRA_PREFIX + "InputUri";
    private static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + "OutputUri";
    private static final String EXTRA_CROP_PATHS = EXTRA_PREFIX + "CropPaths";
    private static final String EXTRA_OPTIONS = EXTRA_PREFIX + "Options";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> cropPaths;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> cropPaths) {
        this.source = source;
        this.destination = destination;
        this.cropPaths = cropPaths == null ? new ArrayList<>() : new ArrayList<>(cropPaths);
    }

    /**
     * A request to crop source into destination; cropPaths are the other pictures picked with it.
     */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> cropPaths) {
        if (source == null || destination == null) {
            throw new IllegalArgumentException("source and destination are required");
        }
        return new UCrop(source, destination, cropPaths);
    }

    public UCrop withOptions(Options options) {
        this.options = options == null ? new Options() : options;
        return this;
    }

    /**
     * Kept with the request for a crop screen in this process to load its pictures with.
     */
    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    /**
     * Sends the request from the fragment; the result comes back to its onActivityResult with requestCode.
     */
    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    private Intent getIntent(Context context) {
        // Unlike uCrop, whose request names its own crop activity by class, this stub sends only
        // an action, and setPackage limits the answer to activities of this app's package.
        Intent intent = new Intent(ACTION_CROP);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        intent.putStringArrayListExtra(EXTRA_CROP_PATHS, cropPaths);
        intent.putExtra(EXTRA_OPTIONS, options.toBundle());
        return intent;
    }

    /**
     * The crop screen's settings, carried in the request as a bundle.
     */
    public static class Options {

        /**
         * Nothing in this stub writes to values, so the options bundle sent with the request is
         * always empty, whereas uCrop's Options has setters that fill it with the crop screen's
         * settings.
         */
        private final Bundle values = new Bundle();

        public Options() {
        }

        Bundle toBundle() {
            return new Bundle(values);
        }
    }
}
