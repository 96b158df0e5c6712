/*
 * Wraps either a download-result handler or an exam query by ids as a Function1, keeping a keyword
 * and a callback or id list captured at construction.
 */
package com.login.prime;

import com.study.database.ExamDAO_Impl;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * The {@code kind} field selects which handler {@code invoke} delegates to.
 */
public final class PrimeFilterCallback implements Function1 {

    public final int kind;
    public final String keyword;
    public final Object callback;

    /**
     * Argument order differs from field order: keyword and callback come first, kind last.
     */
    public PrimeFilterCallback(String keyword, Object callback, int kind) {
        this.kind = kind;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                return LibPrimeUtil.handleDownloadResult(keyword, (kotlin.jvm.functions.Function1) callback, ((Boolean) p).booleanValue());
            default:
                return ExamDAO_Impl.queryDataByIds(keyword, (List) callback, (s0.a_2) p);
        }
    }
}
