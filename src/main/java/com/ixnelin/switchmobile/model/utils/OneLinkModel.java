/*
 * Serializable holder for a link's fields: pid, a custom parameter, module, the link text and c.
 * Each is stored and returned as a plain string, with no parsing or validation.
 */
package com.ixnelin.switchmobile.model.utils;

import java.io.Serializable;

public class OneLinkModel implements Serializable {

    private String pid;
    /**
     * Its accessors are getCustom_param and setCustom_param. Because the field name differs in
     * case from the setter's parameter, the setter assigns it without this.
     */
    private String Custom_param;
    private String module;
    private String link;
    // Campaign parameter, named after the link's "c" key
    private String c;

    public String getC() {
        return c;
    }

    public String getCustom_param() {
        return Custom_param;
    }

    public String getLink() {
        return link;
    }

    public String getModule() {
        return module;
    }

    public String getPid() {
        return pid;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setCustom_param(String custom_param) {
        Custom_param = custom_param;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
