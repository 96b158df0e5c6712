package gk.mokerlib.paid.model;

import com.helper.model.base.BaseHelperAdModelClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer given to one question. status holds the chosen option for a single-choice question
 * (one-based, 1 to 5), STATUS_ANSWERED for an answered multiple-choice or subjective question,
 * STATUS_NOT_VISITED (20) for a question never shown and STATUS_VISITED (21) for one shown but not
 * answered; 20 and above count as unattempted. Times are in milliseconds.
 */
public class PaidMockTestResult extends BaseHelperAdModelClass implements Serializable {

    public static final int STATUS_ANSWERED = 10;
    public static final int STATUS_NOT_VISITED = 20;
    public static final int STATUS_VISITED = 21;

    private int id;
    private int actualAns;
    private int secId;
    private int mockId;
    private int status = STATUS_NOT_VISITED;
    private boolean markReview;
    private double firstView;
    private double lastVisit;
    private double timeTaken;
    private String subjective_answer;
    private String multi_mcq_answer;

    /**
     * id is the question id, actualAns the question's one-based answer and secId its section.
     */
    public PaidMockTestResult(int id, int actualAns, int secId) {
        this.id = id;
        this.actualAns = actualAns;
        this.secId = secId;
    }

    public int getId() {
        return id;
    }

    public int getActualAns() {
        return actualAns;
    }

    public int getSecId() {
        return secId;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isMarkReview() {
        return markReview;
    }

    public void setMarkReview(boolean markReview) {
        this.markReview = markReview;
    }

    public double getFirstView() {
        return firstView;
    }

    public void setFirstView(double firstView) {
        this.firstView = firstView;
    }

    public double getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(double lastVisit) {
        this.lastVisit = lastVisit;
    }

    public double getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(double timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getSubjectiveAnswer() {
        return subjective_answer;
    }

    public void setSubjectiveAnswer(String subjectiveAnswer) {
        this.subjective_answer = subjectiveAnswer;
    }

    public String getMulti_mcq_answer() {
        return multi_mcq_answer;
    }

    public void setMultiMcqAnswer(String multiMcqAnswer) {
        this.multi_mcq_answer = multiMcqAnswer;
    }

    /**
     * The chosen options of a multiple-choice answer as numbers: "1,3" gives [1, 3]. Entries that
     * are not numbers are left out.
     */
    public List<Integer> getMultiMcqAnswerList() {
        List<Integer> list = new ArrayList<>();
        if (multi_mcq_answer != null) {
            for (String part : multi_mcq_answer.split(",")) {
                try {
                    list.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    // not an option number
                }
            }
        }
        return list;
    }

    /**
     * The chosen options as letters: "1,3" gives "A, C".
     */
    public String getMultiMcqAnswerAlphabet() {
        StringBuilder builder = new StringBuilder();
        for (Integer option : getMultiMcqAnswerList()) {
            if (option > 0 && option <= 26) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append((char) ('A' + option - 1));
            }
        }
        return builder.toString();
    }
}
