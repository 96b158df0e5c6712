package com.login.template;

/**
 * A themed resource: the id used by default and the id used by the self-study theme (0 when that
 * theme has none).
 */
public class ConfigTemplateEntity {

    private final int defaultResource;
    private final int selfStudy;

    public ConfigTemplateEntity(int defaultResource, int selfStudy) {
        this.defaultResource = defaultResource;
        this.selfStudy = selfStudy;
    }

    public int getDefault() {
        return defaultResource;
    }

    public int getSelfStudy() {
        return selfStudy;
    }
}
