package com.vn.fenvonix.mquickaction;

/**
 * QuickAction item used for holding data. A QuickActionItem holds an id,
 * a title, an icon resource id and a data object.
 */
public class QuickActionItem {

    private String title;

    private int id;

    private int icon;

    private Object data;

    /**
     * Builds an item with no icon resource; icon is stored as 0.
     */
    public QuickActionItem(int id, String title, Object data) {
        this(id, title, 0, data);
    }

    /**
     * New QuickAction item
     *
     * @param id          id of item
     * @param title       title of item
     * @param icon        icon resource id
     * @param data        object data added to item
     */
    public QuickActionItem(int id, String title, int icon, Object data) {
        this.title = title;
        this.id = id;
        this.data = data;
        this.icon = icon;
    }

    /**
     * Get item id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * Get item title
     *
     * @return item title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get assigned object
     *
     * @return object
     */
    public Object getData() {
        return data;
    }

    /**
     * Returns 0 when the item was built with the three-argument constructor.
     */
    public int getIcon() {
        return icon;
    }
}
