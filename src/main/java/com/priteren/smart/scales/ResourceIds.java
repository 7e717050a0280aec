package com.priteren.smart.scales;

/**
 * Styleable arrays of the custom widgets, in the index order that the widgets read.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {
        public static final int[] CircularProgressView = R.styleable.CircularProgressView;
        public static final int[] CircularSeekBar = R.styleable.CircularSeekBar;

        private Styleable() {
        }
    }
}
