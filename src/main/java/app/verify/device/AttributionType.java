/*
 * Attribution categories, each holding a lowercase label string in its public label field.
 */
package app.verify.device;

public enum AttributionType {

    ORGANIC("organic"),
    AFFILIATE("affiliate"),
    INCENT("incent"),
    NETWORK("network"),
    NONE("none");

    AttributionType(String label) {
        this.label = label;
    }

    public String label;
}
