/*
 * Orders models by ranking, ascending. For example, ranking 1 sorts before 3. A null ranking sorts
 * first.
 */
package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator1<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(first: LoginUserDataSelectModel, second: LoginUserDataSelectModel): Int {
        return compareValues(first.ranking, second.ranking)
    }
}
