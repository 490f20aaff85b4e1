/*
 * One selectable item: icon resource, label, checked flag starting false, two index strings.
 */
package com.renrerix.marriagescoring.ui.model;

public class FreshAnalysis {
    public int icon;
    public String name;
    public boolean isChecked = false;
    public String indexThis;
    public String indexLast;

    public FreshAnalysis(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
