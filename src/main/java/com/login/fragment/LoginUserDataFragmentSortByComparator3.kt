/*
 * Sorts models by ascending ranking, so ranking 0 precedes 4. A null ranking precedes any value.
 */
package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator3<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(first: LoginUserDataSelectModel, second: LoginUserDataSelectModel): Int {
        return compareValues(first.ranking, second.ranking)
    }
}
