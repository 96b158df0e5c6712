/*
 * Plain holder of four texts. Each one starts as an empty string, so a model that never sets a
 * field returns "" rather than null.
 */
package com.norlevan.utility;

/**
 * The texts of a rating card or version dialog. Empty strings by default.
 */
public class UIModel {

    private String title = "";
    private String body = "";
    private String positiveButton = "";
    private String negativeButton = "";

    public String getTitle() {
        return title;
    }

    /**
     * The setters accept null, which replaces the empty default.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }
}
