package belsatra.naturephotoframe;

/**
 * One cell of the exit screen's grid: an app's icon, title and store page.
 */
public class AppItem {
    final int icon;
    final String title;
    final String url;

    public AppItem(int icon, String title, String url) {
        this.icon = icon;
        this.title = title;
        this.url = url;
    }
}
