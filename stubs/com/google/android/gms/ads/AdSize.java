// Stand-in for Google Mobile Ads' banner sizes: one constant per size the app names.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize("BANNER");
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
    public static final AdSize LARGE_BANNER = new AdSize("LARGE_BANNER");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");
    public static final AdSize FULL_BANNER = new AdSize("FULL_BANNER");
    public static final AdSize LEADERBOARD = new AdSize("LEADERBOARD");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
