package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator3<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(o: LoginUserDataSelectModel, o1: LoginUserDataSelectModel): Int {
        // Ascending ranking order; compareValues puts any null ranking before others.
        return compareValues(o.ranking, o1.ranking)
    }
}
