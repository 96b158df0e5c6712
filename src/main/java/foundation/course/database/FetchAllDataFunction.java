package foundation.course.database;

import L5.l_2;

import s0.a_2;

/**
 * Callback handed to performBlocking by fetchAllData(). It forwards its argument to queryAllData.
 */
public final class FetchAllDataFunction implements l_2 {
    @Override
    public final Object invoke(Object obj) {
        return CategoryDAO_Impl.queryAllData((a_2) obj);
    }
}
