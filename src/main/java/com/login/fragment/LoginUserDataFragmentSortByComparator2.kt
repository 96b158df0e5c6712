package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator2<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(o: LoginUserDataSelectModel, o1: LoginUserDataSelectModel): Int {
        // Sorts by ranking, smallest first; null rankings, if allowed, lead.
        return compareValues(o.ranking, o1.ranking)
    }
}
