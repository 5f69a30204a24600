/*
 * Base presenter with empty lifecycle hooks and a CompositeSubscription cleared in onDestory, plus
 * helpers that read the backend's error body from an HttpException.
 */
package com.syrelio.driver.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrelio.driver.data.user.UserRepository;

import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.HttpException;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter {

    private static final Map<Throwable, JsonObject> sErrorBodies = new WeakHashMap<>();

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void onCreate() {
    }

    public void subscribe() {
    }

    public void unsubscribe() {
    }

    public void onDestory() {
        mSubscriptions.clear();
    }

    protected void showNetworkError(Throwable ex, int msgRes, BaseView view, UserRepository userRepository) {
        // The code checked is the one in the JSON body, not the HTTP status; for example,
        // {"code":401,"msg":"x"} clears the saved token and toasts "x".
        if (errorCode(ex) == 401) {
            userRepository.clearToken();
        }
        String msg = errorMessage(ex);
        view.toast(msg != null ? msg : Application.getAppComponent().context().getString(msgRes));
    }

    public static int errorCode(Throwable ex) {
        JsonObject body = errorBody(ex);
        // Gives -1 when the error is not an HttpException, the body is not JSON, or it has no
        // code.
        return body != null && body.has("code") ? body.get("code").getAsInt() : -1;
    }

    public static String errorMessage(Throwable ex) {
        JsonObject body = errorBody(ex);
        return body != null && body.has("msg") ? body.get("msg").getAsString() : null;
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe.
     */
    private static synchronized JsonObject errorBody(Throwable ex) {
        if (!(ex instanceof HttpException)) {
            return null;
        }
        // Caches the body per exception because an OkHttp response body can be read only once,
        // which lets errorCode and errorMessage both use it. A failed parse is cached as null and
        // not retried; weak keys drop an entry once its exception is collected.
        if (!sErrorBodies.containsKey(ex)) {
            JsonObject body = null;
            try {
                body = new JsonParser().parse(((HttpException) ex).response().errorBody().string()).getAsJsonObject();
            } catch (Exception ignored) {
                // not a refusal of the backend's form
            }
            sErrorBodies.put(ex, body);
        }
        return sErrorBodies.get(ex);
    }
}
