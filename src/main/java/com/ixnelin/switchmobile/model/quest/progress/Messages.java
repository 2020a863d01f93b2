/*
 * Serializable holder pairing a title with a list of script strings; the list is kept by reference
 * and is null until setScripts runs.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;
import java.util.List;

public class Messages implements  Serializable {

    private List<String> scripts;
    private String title;

    public List<String> getScripts() {
        return scripts;
    }

    public String getTitle() {
        return title;
    }

    public void setScripts(List<String> scripts) {
        this.scripts = scripts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
