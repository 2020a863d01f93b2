/*
 * Represents one validity option in a selectable list, pairing an id and a validity value with
 * selected and enabled flags.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

public class ValidityModel {
    private Integer id;
    private Integer validity;
    private boolean selected;
    private boolean enabled;

    /**
     * Leaves id and validity null and both flags false.
     */
    public ValidityModel() {

    }

    public Integer getId() {
        return id;
    }

    public Integer getValidity() {
        return validity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValidity(Integer validity) {
        this.validity = validity;
    }

    /**
     * Builds the text by string concatenation, so 30 becomes "30" and a null validity becomes
     * "null" instead of throwing.
     */
    public String showValidity(){
        return validity+"";
    }

    public ValidityModel(Integer id, Integer validity, boolean selected, boolean enabled) {
        this.id = id;
        this.validity = validity;
        this.selected = selected;
        this.enabled = enabled;
    }
}
