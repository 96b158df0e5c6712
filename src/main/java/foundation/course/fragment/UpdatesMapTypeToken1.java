/*
 * Supplies Gson the type LinkedHashMap<String, String>, whose iteration follows insertion order.
 * The fragment reference is not read in this class.
 */
package foundation.course.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class UpdatesMapTypeToken1 extends TypeToken<LinkedHashMap<String, String>> {
    final UpdatesFragment fragment;

    public UpdatesMapTypeToken1(UpdatesFragment fragment) {
        this.fragment = fragment;
    }
}
