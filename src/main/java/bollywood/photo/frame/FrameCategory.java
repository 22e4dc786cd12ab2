/*
 * Holds a category's display name and icon drawable id, set by the constructor and only read back
 * through the getters.
 */
package bollywood.photo.frame;

/**
 * One category of the main grid: its name and its icon's drawable id.
 */
public class FrameCategory {
    private String name;
    private int icon;

    public FrameCategory(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
