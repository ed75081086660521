// Host workaround, tests only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
// which SDK 35 lacks; without it every WallpaperManager call fails with NoClassDefFoundError.
package android.app.wallpaper;

public final class WallpaperDescription {
}
