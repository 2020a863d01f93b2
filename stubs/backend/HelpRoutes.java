/*
 * Backend stand-in for tests (not app code): the help screens' routes. The FAQ from the state's
 * catalogue (seeded here) and the "was this useful" answers, kept in BackendState.faqAnswers.
 * Start command: see BackendStub.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendState.User;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.num;
import static backend.BackendStub.status;
import static backend.BackendStub.str;

final class HelpRoutes implements BackendStub.Routes {

    private final BackendStub stub;
    private final BackendState state;

    HelpRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        switch (c.method + " " + c.path) {
            case "GET v1/wm/QA/get":
                stub.signedIn(c);
                return stub.ok(state.faq);
            case "POST v1/wm/QA/user/add":
                return answer(stub.signedIn(c), stub.json(c));
            default:
                return null;
        }
    }

    /** POST v1/wm/QA/user/add, UserAnswerModel{questionId, usefull}: one answer of the user to a question the FAQ holds. */
    @SuppressWarnings("unchecked")
    private BackendStub.Reply answer(User u, JsonObject b) {
        long questionId = (long) num(b, "questionId", -1);
        String useful = str(b, "usefull");
        if (!useful.equals("true") && !useful.equals("false")) throw fail(400, "invalid_request", "usefull must be true or false");
        for (Map<String, Object> category : state.faq) {
            for (Map<String, Object> q : (List<Map<String, Object>>) category.get("qaDto")) {
                if (((Number) q.get("questionId")).longValue() == questionId) {
                    state.faqAnswers.add(new BackendState.FaqAnswer(u, questionId, Boolean.parseBoolean(useful)));
                    return stub.ok(status("Success"));
                }
            }
        }
        throw fail(404, "not_found", "No question " + questionId);
    }

    static List<Map<String, Object>> seedFaq() {
        return new ArrayList<>(Arrays.asList(
                map("category", "SIM card", "qaDto", new ArrayList<>(Arrays.asList(
                        question(1, "How do I activate my SIM?", "Open the app and tap Activate on the home screen.", "Scan the barcode on the SIM card."),
                        question(2, "How long does delivery take?", "Two to three working days in Java.")))),
                map("category", "Account", "qaDto", new ArrayList<>(Arrays.asList(
                        question(3, "How do I change my PIN?", "Profile, Account, Change PIN."))))));
    }

    private static Map<String, Object> question(int id, String question, String... answer) {
        return map("questionId", id, "question", question, "answer", Arrays.asList(answer));
    }
}
