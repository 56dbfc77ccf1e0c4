package vn.fenvonix.commonlibs.model;

/**
 * One row of the navigation drawer: type "0" is a category, any other type a setting.
 */
public class NavDrawerItem {
    private String title;
    private int icon;
    private String type;

    public NavDrawerItem(String title, int icon, String type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
