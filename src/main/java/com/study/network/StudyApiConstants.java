/*
 * Holds the string keys that the network manager passes to ConfigManager.getData. The HOST_ values
 * are keys that pick a configured server, not literal URLs, and the other values name the endpoint
 * called on that host.
 */
package com.study.network;

public interface StudyApiConstants {
    String HOST_SOCIAL = "social_host";
    String HOST_STUDY = "host_study";
    String HOST_STUDY_LOGIN = "host_study_login";
    String HOST_TEST = "host_test";
    String HOST_FAST_RESULT = "host_fastresult";
    String HOST_VIDEO_OTHER = "host_video_other";

    /**
     * The four category endpoints differ in how the parent is sent: the mapping endpoint keyed by
     * parent ids takes the "category_ids" parameter, while the others take a single "category_id".
     */
    String GET_STUDY_WITH_MAPPING_CATEGORIES = "get-study-with-mapping-categories";
    String GET_STUDY_CATEGORIES = "get-study-categories";
    String GET_STUDY_MAPPING_CATEGORIES = "get-study-mapping-categories";
    String GET_STUDY_MAPPING_CATEGORIES_BY_PARENT_IDS = "get-study-mapping-categories-by-parent-ids";


    String GET_HOMEPAGE_JSON_BY_PACKAGE_ID = "get-homepage-json-by-package-id";

    String SAVE_USER_PREFERENCE = "save-user-preference";
    String GET_USER_PREFERENCE = "get-user-preference";

    /**
     * GET_SUB_CAT_TREE and GET_SUB_CAT_TREE_V2 are separate endpoint names, so each must be paired
     * with the host that serves it.
     */
    String GET_SUB_CAT_TREE = "get-subcategories-tree";
    String GET_SUB_CAT_TREE_V2 = "get-subcategories-tree-v2";

    String LOGIN_SIGNUP = "login-signup";
    String ADD_SERVER_UID = "add-server-uid";

    /**
     * Sent as the value of the "server" request parameter in an add-server-uid call, not as a host
     * or endpoint key.
     */
    String TOP_COACHING_LOGIN_ID = "top_coaching_login_id";
}
