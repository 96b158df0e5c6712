/*
 * Ascending ranking order: ranking 1 compares below 2 and gives a negative result. compareValues
 * places null first.
 */
package com.login.fragment

import com.login.model.LoginUserDataSelectModel

class LoginUserDataFragmentSortByComparator4<T> : Comparator<LoginUserDataSelectModel> {
    override fun compare(first: LoginUserDataSelectModel, second: LoginUserDataSelectModel): Int {
        return compareValues(first.ranking, second.ranking)
    }
}
