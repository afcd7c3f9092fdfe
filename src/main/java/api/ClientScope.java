package api;

import apiclient.ApiCallbacks;
import apiclient.ApiSerializer;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import okhttp3.Call;
import org.openapitools.client.ApiException;
import org.openapitools.client.model.EventRequest;
import org.openapitools.client.model.Leaderboard;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.QuizSubmissionResponse;
import org.openapitools.client.model.Score;
import org.openapitools.client.model.SubmitQuizAnswersRequest;

/**
 * The quiz and user operations of the game's server.
 */
public class ClientScope {
    private final ApiSerializer apiClient;

    public ClientScope(ApiSerializer apiClient) {
        this.apiClient = apiClient;
    }

    public ApiSerializer getApiClient() {
        return apiClient;
    }

    /** GET /quizCategories: the categories with their subcategories and the user's scores. */
    public List<QuizCategory> getQuizCategories() throws ApiException {
        Call call = ApiCalls.build(apiClient, "/quizCategories", "GET", null, null);
        // The anonymous TypeToken keeps the List<QuizCategory> element type, which a plain class
        // literal would lose.
        return apiClient.<List<QuizCategory>>execute(call, new TypeToken<List<QuizCategory>>() { }.getType()).getData();
    }

    /** Builds GET /score (the user's total score) without running it. */
    public Call getScoreCall(ApiCallbacks<?> callback) throws ApiException {
        // Not started: the caller decides whether to execute or enqueue it.
        return ApiCalls.build(apiClient, "/score", "GET", null, callback);
    }

    /** Starts GET /leaderboard. */
    public Call leaderboardGet(ApiCallbacks<Leaderboard> callback) throws ApiException {
        Call call = ApiCalls.build(apiClient, "/leaderboard", "GET", null, callback);
        // Returns at once; the callback later runs on OkHttp's thread, and the returned call can
        // be cancelled.
        apiClient.executeAsync(call, Leaderboard.class, callback);
        return call;
    }

    /** POST /quiz/respond: saves answers of a session; an unknown session answers 400. */
    public QuizSubmissionResponse submitQuizAnswers(SubmitQuizAnswersRequest request) throws ApiException {
        Call call = ApiCalls.build(apiClient, "/quiz/respond", "POST", request, null);
        // Runs on the caller's thread; an unknown session surfaces as ApiException with code 400.
        return apiClient.<QuizSubmissionResponse>execute(call, QuizSubmissionResponse.class).getData();
    }

    /** Starts POST /event. */
    public Call sendEvent(EventRequest request, ApiCallbacks<? super Void> callback) throws ApiException {
        Call call = ApiCalls.build(apiClient, "/event", "POST", request, callback);
        // With a null return type the body is not decoded, so onSuccess receives null.
        apiClient.executeAsync(call, null, callback);
        return call;
    }
}
