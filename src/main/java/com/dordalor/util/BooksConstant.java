/*
 * Holds constants shared across the app: bundle and preference keys, user-facing messages, numeric
 * ids, package names, category type codes and ad switches.
 */
package com.dordalor.util;

/**
 * Every field in an interface is implicitly public static final, so the explicit modifiers further
 * down change nothing, and implementing classes can use these names unqualified.
 */
public interface BooksConstant {
    String BASE_HOME_URL = "https://www.studyhub.example/api/v7/";
    String TITLE = "title";
    String DES = "des";
    String ID = "id";
    String IS_MULTIPLE = "is_multiple";
    String IS_CONTENT_ARTICLE = "IS_CONTENT_ARTICLE";
    String IS_TRAINING_MODE = "is_training_mode";
    String BACK_BUTTON = "back_button";
    String TABS_SHOW = "tabs_show";
    String LOAD_MORE_FALSE = "load_more_false";
    String LIMIT = "limit";
    String DISABLE_FIRST_ROW = "disable_first_row";

    String INTERNET_ISSUE = "Check Internet connection to Download Files";
    String DOWNLOAD_ERROR_MESSAGE = "Download files not found.";
    String ALL_FILES_MESSAGE = "Show All Files";
    String DOWNLOAD_MESSAGE = "Show Only Downloaded Files";
    String Download_Separate = "->";
    String UPDATE_LATER = "Update Later";
    String NO_INTERNET_CONNECTION = "No internet connection. ";
    int ENGLISH_MOCK_TEST_ID = 6;

    String SUBJECTID = "subjectId";
    String SUBJECTNAME = "subjectName";
    String CATEGORY = "Category";
    String BOOKID = "bookid";
    String isbookmark = "isbookmark";
    String isDownloadedShow = "isDownloadedShow";
    String isShowRecentDownloaded = "isShowRecentDownloaded";
    String imageName = "imagename";
    String classId = "classid";
    String isAdvanced = "isadvanced";
    String ismiscellaneous = "miscellaneous";
    int KVPY = 10186;
    int NTSE = 10021;

    int ID_CLASS_8 = 4922;
    int ID_CLASS_9 = 4921;
    int ID_CLASS_10 = 4920;

    int MCQ_PLAY_MIN_MARKS = 37;
    int TYPE_FAVOURITE = 1;
    int TYPE_UN_FAVOURITE = 0;
    int TYPE_DELETE = 2;
    int SUBJECTACTIVITY = 2;
    int BOOKSACTIVITY = 3;
    int MISCELLANEOUSID = 1466;

    int LIMIT_CONTENT_PDF_BOOKS = 100;
    String downloadDirectory = "NCERTBOOKS_DOWNLOADS";
    public static final String NO_DATA = "No data";
    public static final String PACKAGE_SELF_STUDY = "studyhub.example";
    public static final String PACKAGE_SELF_STUDY_OLD = "com.studyhub";
    public static final String PACKAGE_CUET = "cuet.com";
    public static final String PACKAGE_STATE_BOARD = "stateboard.books";
    public static final String PACKAGE_NCERT = "com.dordalor_solution";
    public static final String[] isClassSelectionIgnore = new String[]{PACKAGE_CUET};
    /**
     * Four package names; these arrays are final references whose elements remain writable.
     */
    public static final String[] statsEnabledPackages = {PACKAGE_SELF_STUDY, PACKAGE_NCERT, PACKAGE_CUET, PACKAGE_STATE_BOARD};

    public static final String CAT_ID = "cat_id";
    public static final String CATEGORY_PROPERTY = "cat_property";



    public static final int MIN_VALUE = 0;
    /**
     * Evaluates to 1, which is MIN_VALUE 0 plus 1.
     */
    public static final int STATS_VERSION_CODE_OFFLINE = MIN_VALUE + 1;

    public static final int NATIVE_ADS_COUNT_LARGE = 8;
    public static final int NATIVE_ADS_TOTAL_COUNT = 1;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The first four factors multiply as int (604,800),
     * and the L on the last factor makes the final product long.
     */
    public static final long MILLI_SECONDS_7_DAYS = 7 * 24 * 60 * 60 * 1000L;
    public static final String TELEGRAM_DEFAULT_GROUP = "studyhub_ncert_solutions";
    public static final boolean GOOGLE_ADMOB = false;
    public static final boolean IS_ADS_ENABLED_NATIVE = false;
    /**
     * This line has no modifiers, yet as an interface field it is still a public static final
     * compile-time constant.
     */
    boolean IS_ADS_ENABLED = true;

    /**
     * Nested interfaces are implicitly static, so these messages are read as
     * BooksConstant.ERROR.NAME.
     */
    interface ERROR {
        String INVALID_CATEGORY = "Invalid Category";
        String CATEGORY_NOT_FOUND = "Error, This is not supported. Please update";
        String DATA_NOT_FOUND = "Error, Data not found";

    }

    /**
     * Category type codes are plain ints, and the values are not contiguous, so they cannot serve
     * as array indexes or be checked as a range.
     */
    interface Category {
        int CATEGORY_TYPE_SUBJECT = 1005;
        int CATEGORY_TYPE_MOCK = 7;
        int CATEGORY_TYPE_ARTICLE = 8;
        int CATEGORY_TYPE_NOTES_PRACTICE_TEST = 1002;
        int CATEGORY_TYPE_PREVIOUS_YEAR_PAPER_JEE = 1016;
        int CATEGORY_TYPE_ARTICLE_ADVANCE_EDITORIAL = 1011;
        int CATEGORY_TYPE_CLASSES_NCERT = 1017;

        int CATEGORY_TYPE_DPP = 1015;
        int CATEGORY_TYPE_PRACTICE_TEST = 1006;
        int CATEGORY_TYPE_PDF = 10;
        int SLIDER_PACKAGE_OR_DEFAULT = 1;

    }
}
