/*
 * Orders models by ranking in ascending order. For example, ranking 2 comes before 5.
 * compareValues puts null first.
 */
package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator2<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(first: LoginUserDataSelectModel, second: LoginUserDataSelectModel): Int {
        return compareValues(first.ranking, second.ranking)
    }
}
