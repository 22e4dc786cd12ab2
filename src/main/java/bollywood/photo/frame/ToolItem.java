/*
 * Bundles a name, a drawable id and a URL string for one link entry; the constructor sets all
 * three together and the class offers only getters.
 */
package bollywood.photo.frame;

/**
 * A link to another app on the saved screen: its name, its icon's drawable id and the page it opens.
 */
public class ToolItem {
    private String name;
    private int imageRes;
    private String url;

    public ToolItem(String name, int imageRes, String url) {
        this.name = name;
        this.imageRes = imageRes;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getUrl() {
        return url;
    }
}
