package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator1<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(o: LoginUserDataSelectModel, o1: LoginUserDataSelectModel): Int {
        // Ascending by ranking; a null ranking, if allowed, sorts first.
        return compareValues(o.ranking, o1.ranking)
    }
}
