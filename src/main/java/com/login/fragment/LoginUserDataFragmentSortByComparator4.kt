package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator4<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(o: LoginUserDataSelectModel, o1: LoginUserDataSelectModel): Int {
        // Orders by ranking ascending, with null rankings placed first, if allowed.
        return compareValues(o.ranking, o1.ranking)
    }
}
