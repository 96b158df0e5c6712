/*
 * Gathers shared constants: parent ids per package name, preference and extra keys, notification
 * payload keys and type codes, analytics labels and error texts. Nested interfaces group these by
 * use. As interface members, all of them are implicitly public static final.
 */
package com.study.util;

import com.study.R;

import java.util.HashMap;
import java.util.Map;

public interface StudyConstant {

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass and fills it once when the
     * interface is initialised. Its keys are the PACKAGE_* strings below. For example,
     * PACKAGE_NCERT and PACKAGE_SELF_STUDY both give 816, and get returns null for any package not
     * listed.
     */
    Map<String, Integer> examParentIds = new HashMap<String, Integer>() {{
        put("com.dordalor_solution", 816);
        put("selfstudys.com", 816);
        put("stateboard.books", 208);
        put("cuet.com", 1242);
    }};

    String SAMPLE_YOUTUBE_MULTIPLE_PLAYLIST_IDS = "PL2Qkn8bZBwEvaJcF0iykvY2ES5Ofs9tuB, PL2Qkn8bZBwEu2IYKortWcARO10ns2CmEQ";

    String HOST = "host";
    String TITLE = "title";
    String SUCCESS = "success";
    String NO_DATA = "No data";
    String NO_INTERNET_CONNECTION = "No Internet Connection";


    /**
     * Entries take the same form as the PACKAGE_* strings; only the CUET package appears.
     */
    String[] refreshStudyListMap = new String[]{"cuet.com"};

    /**
     * This is a resource id from this module's R, so renaming or removing exam_place_holder breaks
     * this line.
     */
    int DEFAULT_IMAGE_PLACE_HOLDER_FOR_MCQ_SDK = R.drawable.exam_place_holder;

    int ADS_POSITION_HOME_PAGE = 2;

    String PACKAGE_NCERT = "com.dordalor_solution";
    String PACKAGE_SELF_STUDY = "selfstudys.com";
    String PACKAGE_STATE_BOARD = "stateboard.books";
    String PACKAGE_CUET = "cuet.com";

    String KEY_ADVANCE_MCQ = "advance-mcq";

    String HOME_PAGE_APIS_IDS = "HOME_PAGE_APIS_IDS";
    String HOME_PAGE_API_LIST = "home_page_api_list";
    String IS_STUDY_LOGIN = "is_study_login";
    String CAT_DATA = "cat_property";
    String RESULT_DATA = "result_data";
    String TYPE = "type";

    int ACTIVE = 1;


    /**
     * 1038 falls into the gap in StudyCategory's four-digit codes, between 1037 and 1043, so new
     * codes must be checked against both files.
     */
    int CATEGORY_TYPE_SPEED_TEST = 1038;

    interface Analytics {
        String CATEGORY = "Study_Category";
        String STUDY_EXAM_SELECT = "Study_Exam_Select";
    }

    interface Notification {
        interface Type {
            int OPEN_RESULT_PAGE = 1;
            int OPEN_POST_RESULT = 2;
            int OPEN_STUDY_PAGE = 3;
            int OPEN_TIMELINE_PROFILE = 4;
            int OPEN_WEB_URL = 5;
            int OPEN_WEB_VIEW_URL = 6;
            int OPEN_POST_STUDY = 7;
            int OPEN_EDITORIAL_ARTICLE = 8;

        }

        /**
         * This is the same string as the outer TYPE constant, so both name one key.
         */
        String NOTIFICATION_TYPE = "type";
        String POST_ID = "post_id";
        String WEB_URL = "web_url";
        String VERSION = "version";
        String IS_WEB_VIEW = "is_web_view";
        String CAT_ID = "cat_id";
        String COMMENT_ID = "comment_id";
        String ARTICLE_ID = "article_id";
        String USER_ID = "user_id";


    }

    /**
     * These are user-facing texts, kept apart from the key strings above.
     */
    interface ERROR {

        String DATA_NOT_FOUND = "Error, Data not found";
        String MSG_ERROR = "Error, please try later.";
        String CATEGORY_NOT_FOUND = "Error, This is not supported. Please update";
    }
}
