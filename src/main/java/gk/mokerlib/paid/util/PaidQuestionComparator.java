/*
 * Orders PaidQuestion objects by ranking from highest to lowest, because b's ranking is compared
 * against a's.
 */
package gk.mokerlib.paid.util;

import gk.mokerlib.paid.model.PaidQuestion;

import java.util.Comparator;

public final class PaidQuestionComparator  implements Comparator {


    @Override
    public final int compare(Object a, Object b) {

        return Double.compare(((PaidQuestion) b).getRanking(), ((PaidQuestion) a).getRanking());
    }

}
