package gk.mokerlib.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * The summary of a result as six strings, in this order: correct marks, correct count, negative
 * marks, wrong count, score ("6.25/10") and unattempted count.
 */
public class BaseResultBean implements Serializable {

    private List<String> stringList;

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }
}
