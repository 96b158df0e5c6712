package gk.mokerlib.paid.setting;

/**
 * Told by the paid home, when it shows a host home page, whether the language setting changed
 * since the home was opened.
 */
public interface LanguageCallback {
    void onLanguageChange(boolean isLanguageChanged);
}
