package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of SDK 36, which SDK 35 lacks, so
 * WallpaperManager can't load without it. It is never used on SDK 35.
 */
public final class WallpaperDescription {
}
