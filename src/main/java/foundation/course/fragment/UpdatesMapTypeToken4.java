/*
 * Supplies Gson the type LinkedHashMap<String, String>, so parsed keys keep their insertion order.
 * The stored fragment is not read in this class.
 */
package foundation.course.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class UpdatesMapTypeToken4 extends TypeToken<LinkedHashMap<String, String>> {
    final UpdatesFragment fragment;

    public UpdatesMapTypeToken4(UpdatesFragment fragment) {
        this.fragment = fragment;
    }
}
