/*
 * Holds a transport type's name, icon name and whether it starts out selected; the values are
 * fixed at construction and have no setters.
 */
package no.priteria.routeplanner.model;

/**
 * TrafficType model object.
 */
public class TrafficType {

    private String name;
    private String iconName;
    private boolean isSelectedByDefault;

    /**
     * isSelectedByDefault is unboxed into a boolean, so passing null throws NullPointerException.
     */
    public TrafficType(String name, String iconName, Boolean isSelectedByDefault) {
        this.name = name;
        this.iconName = iconName;
        this.isSelectedByDefault = isSelectedByDefault;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isSelectedByDefault() {
        return isSelectedByDefault;
    }

}
