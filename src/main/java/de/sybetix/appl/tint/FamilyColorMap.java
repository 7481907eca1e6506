/*
 * A TinTColorMap whose only change is the header "Family Colors".
 */
package de.sybetix.appl.tint;

public class FamilyColorMap extends TinTColorMap {
    public String getHeader() {
        return "Family Colors";
    }
}
