package com.jalvera.model;

import java.util.List;

/**
 * The translator's reply: a status code (200 on success) and the translated texts.
 */
public class TranslaterBean {

    private int code;
    private List<String> text;

    public int getCode() {
        return code;
    }

    public List<String> getText() {
        return text;
    }
}
