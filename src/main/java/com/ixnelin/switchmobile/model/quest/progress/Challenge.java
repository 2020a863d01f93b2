/*
 * Serializable holder for a mission's challenge, reached from AllSubmissions, with a title, an id
 * and the SubMission steps. The setter stores the given list itself and the getter returns it, so
 * edits through either reference are shared.
 */
package com.ixnelin.switchmobile.model.quest.progress;

import java.io.Serializable;
import java.util.List;

public class Challenge implements Serializable {

    private String title;

    public List<SubMission> getSubMissions() {
        return subMissions;
    }

    private List<SubMission> subMissions;
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setSubMissions(List<SubMission> subMissions) {
        this.subMissions = subMissions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
