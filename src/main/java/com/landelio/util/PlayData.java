package com.landelio.util;

import com.landelio.bean.MCQBaseMockTestBean;

import java.util.List;

/**
 * Questions downloaded for a random test, handed to the test screen it opens. The screen takes
 * them once; a null list makes it read the stored questions.
 */
public class PlayData {

    private static List<MCQBaseMockTestBean> list;

    public static void setList(List<MCQBaseMockTestBean> questions) {
        list = questions;
    }

    /**
     * The list and clears it, so it is used by one screen only.
     */
    public static List<MCQBaseMockTestBean> takeList() {
        List<MCQBaseMockTestBean> questions = list;
        list = null;
        return questions;
    }
}
