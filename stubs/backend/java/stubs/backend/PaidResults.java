// Stand-in for the app's backend: scores an uploaded paid mock result (the app's PaidResult JSON in "data")
// against its paper in paid_mocktests, for the BackendServer routes whose spec says "derive": "paid_result".
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class PaidResults {
    private PaidResults() {
    }

    /**
     * The upload plus what the app reads of a result: total_marks, max_value, correct_answer, wrong_answer,
     * unattempt_questions, raw_data (the upload's data) and section_result (each section's category and its rank
     * among the first uploads of each user of the paper; the state rank is the same), and the compared values
     * score, accuracy, correct, attempt, incorrect and time. An upload whose paper is unknown is left as it is.
     */
    static JsonObject result(JsonStore store, JsonObject upload) {
        JsonObject out = score(store, upload);
        if (out == null) return upload;
        List<JsonArray> peers = new ArrayList<>();
        Set<String> users = new HashSet<>();
        for (JsonObject peer : store.find("paid_test_results", Map.of("paper_id", JsonStore.text(out.get("paper_id"))))) {
            JsonObject scored = users.add(JsonStore.text(peer.get("user_id"))) ? score(store, peer) : null;
            if (scored != null) peers.add(scored.getAsJsonArray("section_result"));
        }
        JsonArray sections = out.getAsJsonArray("section_result");
        for (int i = 0; i < sections.size(); i++) {
            JsonObject section = sections.get(i).getAsJsonObject();
            int rank = 1;
            for (JsonArray peer : peers) {
                if (marks(peer.get(i)) > marks(section)) rank++;
            }
            section.addProperty("section_rank", rank);
            section.addProperty("section_state_rank", rank);
        }
        return out;
    }

    private static double marks(JsonElement section) {
        return section.getAsJsonObject().get("marks").getAsDouble();
    }

    /** The upload scored question by question as the app scores it, against the paper's answers and marks. */
    private static JsonObject score(JsonStore store, JsonObject upload) {
        JsonElement d = upload.has("data") ? BackendServer.json(upload.get("data")) : null;
        if (d == null || !d.isJsonObject()) return null;
        JsonObject data = d.getAsJsonObject();
        String paperId = JsonStore.text(data.get("mockId"));
        List<JsonObject> papers = store.find("paid_mocktests", Map.of("id", paperId));
        if (papers.isEmpty()) return null;
        JsonObject paper = papers.get(0);
        Map<String, JsonObject> answers = new HashMap<>();
        if (data.has("paidMockTestResults") && data.get("paidMockTestResults").isJsonArray()) {
            for (JsonElement section : data.getAsJsonArray("paidMockTestResults")) {
                if (!section.isJsonArray()) continue;
                for (JsonElement answer : section.getAsJsonArray()) {
                    answers.put(JsonStore.text(answer.getAsJsonObject().get("id")), answer.getAsJsonObject());
                }
            }
        }
        JsonArray sections = new JsonArray();
        double total = 0;
        double max = 0;
        int correct = 0;
        int wrong = 0;
        int unattempted = 0;
        for (int n = 1; paper.has("cat" + n); n++) {
            JsonObject category = paper.getAsJsonObject("cat" + n).deepCopy();
            JsonElement contents = category.remove("contents");
            JsonArray questions = contents != null && contents.isJsonArray() ? contents.getAsJsonArray() : new JsonArray();
            double marks = 0;
            for (JsonElement q : questions) {
                JsonObject question = q.getAsJsonObject();
                Boolean right = isRight(question, answers.get(JsonStore.text(question.get("id"))));
                if (right == null) {
                    unattempted++;
                } else if (right) {
                    correct++;
                    marks += BackendServer.number(question, "quest_marks");
                } else {
                    wrong++;
                    marks -= BackendServer.number(question, "quest_negitive");
                }
            }
            category.addProperty("parent_id", paper.get("id").getAsInt());
            category.addProperty("no_of_questions", questions.size());
            JsonObject section = new JsonObject();
            section.addProperty("marks", marks);
            section.add("category", category);
            sections.add(section);
            total += marks;
            max += BackendServer.number(category, "test_markes");
        }
        JsonObject out = upload.deepCopy();
        out.addProperty("paper_id", paper.get("id").getAsInt());
        out.addProperty("total_marks", String.format(Locale.ENGLISH, "%.2f", total));
        out.addProperty("max_value", max == Math.rint(max) ? String.valueOf((long) max) : String.valueOf(max));
        out.addProperty("correct_answer", String.valueOf(correct));
        out.addProperty("wrong_answer", String.valueOf(wrong));
        out.addProperty("unattempt_questions", String.valueOf(unattempted));
        out.addProperty("raw_data", JsonStore.text(upload.get("data")));
        out.add("section_result", sections);
        out.addProperty("score", total);
        out.addProperty("correct", correct);
        out.addProperty("incorrect", wrong);
        out.addProperty("attempt", correct + wrong);
        out.addProperty("accuracy", correct + wrong > 0 ? correct * 100.0 / (correct + wrong) : 0);
        out.addProperty("time", BackendServer.number(data, "timeTaken"));
        return out;
    }

    /**
     * null when unanswered (no answer, status 20 or more, a single choice status above 5, a blank answer); a
     * single choice status is the chosen option, a multiple choice answer is compared as text ignoring case, a
     * numeric one as a number.
     */
    private static Boolean isRight(JsonObject question, JsonObject answer) {
        int status = answer == null || !answer.has("status") ? 20 : answer.get("status").getAsInt();
        if (status >= 20) return null;
        int type = (int) BackendServer.number(question, "quest_type");
        if (type == 1) return status <= 5 ? status == (int) BackendServer.number(question, "option_answer_eng") : null;
        String given = JsonStore.text(answer.get(type == 3 ? "multi_mcq_answer" : "subjective_answer")).trim();
        String expected = JsonStore.text(question.get(type == 3 ? "multi_mcq_answer" : "subjective_answer_eng")).trim();
        if (given.isEmpty() || expected.isEmpty()) return null;
        if (type == 3) return given.equalsIgnoreCase(expected);
        try {
            return Math.abs(Double.parseDouble(given) - Double.parseDouble(expected)) < 0.00005;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
