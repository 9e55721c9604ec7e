/*
 * login and the backup and restore path share one worker thread, so requests go out one after
 * another, and every outcome goes through report onto the main looper. login stores the server's
 * answer as the key, and send reads that key when called and passes it as a query parameter.
 * request reads the base URL from preferences on each call, while exportSettings and
 * importSettings turn the default preferences into JSON and back. A 403 from any request becomes
 * message 2 rather than the operation's failure code.
 */
package com.bralerix.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.utils.IoUtils;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the account server: login gives a key for an account, backup stores the keyboard's
 * settings (the default preferences) under that key and restore brings them back. Results reach
 * the callback on the main thread as messages: 1 logged in, 2 login failed or no longer valid,
 * 3/4 backup done/failed, 5/6 restore done/failed. Without a network no request is sent.
 */
public class HttpService {
    /**
     * Preferences under this prefix belong to the account, not to the settings that are backed up.
     */
    private static final String ACCOUNT_PREFIX = "user_account_";
    /**
     * Both account preferences start with ACCOUNT_PREFIX, so they are never backed up and never
     * overwritten by a restore.
     */
    private static final String KEY = "user_account_key";
    private static final String NAME = "user_account_name";
    /**
     * The account server's base URL; a setting, so it can point at any server.
     */
    public static final String SERVER_URL = "user_account_server";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback target for reports sent with a null callback, which login always uses.
     */
    private static HttpCallback callback;

    public static void setCallback(HttpCallback callback) {
        HttpService.callback = callback;
    }

    /**
     * Only the Google account chooser signs in; no other provider's result is awaited.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reports to the callback set by setCallback, which may be set after this call.
     */
    public static void login(Context context, final String account) {
        if (!NetworkUtils.isConnected(context)) {
            // Posted rather than delivered at once, so a callback set after this call still
            // receives it if it is set before the main looper runs the post.
            report(null, 2);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole answer body is taken as the key, and the name stored is the
                    // account exactly as it was passed in.
                    String key = request("login", "account=" + URLEncoder.encode(account, "UTF-8"), "POST", null);
                    PrefUtils.putString(App.getContext(), KEY, key);
                    PrefUtils.putString(App.getContext(), NAME, account);
                    report(null, 1);
                } catch (Exception e) {
                    // Any exception, including a 403, ends as message 2, and nothing is stored.
                    report(null, 2);
                }
            }
        });
    }

    public static void backup(final HttpCallback cb) {
        send(cb, true);
    }

    public static void restore(final HttpCallback cb) {
        send(cb, false);
    }

    public static void logout() {
        // Only the stored key and name are cleared; no request reaches the server.
        PrefUtils.remove(App.getContext(), KEY);
        PrefUtils.remove(App.getContext(), NAME);
    }

    private static void send(final HttpCallback cb, final boolean backup) {
        final Context context = App.getContext();
        if (!NetworkUtils.isConnected(context)) {
            report(cb, backup ? 4 : 6);
            return;
        }
        // Read on the calling thread when the call is made, so a logout queued later does not
        // change this request's key.
        final String key = PrefUtils.getString(context, KEY);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = "key=" + URLEncoder.encode(key, "UTF-8");
                    if (backup) {
                        // The answer to a backup is ignored; only a 200 status matters.
                        request("backup", query, "POST", exportSettings(context));
                    } else {
                        // A malformed entry throws partway through parsing, and because apply runs
                        // last in importSettings, nothing is written then.
                        importSettings(context, request("restore", query, "GET", null));
                    }
                    report(cb, backup ? 3 : 5);
                } catch (SecurityException e) {
                    // Must be caught before Exception, which would otherwise turn an invalid key
                    // into message 4 or 6.
                    report(cb, 2);
                } catch (Exception e) {
                    report(cb, backup ? 4 : 6);
                }
            }
        });
    }

    /**
     * Sends one request and returns the answer's body. A 403 means the server does not know the
     * key, which is thrown as a SecurityException.
     */
    private static String request(String path, String query, String method, String body) throws Exception {
        String base = PrefUtils.getString(App.getContext(), SERVER_URL,
                App.getContext().getString(R.string.account_server_url));
        // The base is joined to the path with no separator, so the stored base must end with a
        // slash for the path to form its own segment.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path + "?" + query).openConnection();
        try {
            connection.setRequestMethod(method);
            // Ten seconds each for connecting and for reading; a timeout throws and ends as the
            // operation's failure code.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Asking for the status code is what sends the request and waits for the answer.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new SecurityException("unknown key");
            }
            if (code != HttpURLConnection.HTTP_OK) {
                // Any other answer that is not 200, such as 500, becomes an ordinary failure.
                throw new IllegalStateException("server answered " + code);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                IoUtils.copy(in, answer);
            }
            // The answer is decoded as UTF-8 whatever charset the server declares.
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Each setting is written as [type, value], so restore puts it back with its own type.
     */
    private static String exportSettings(Context context) throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            Object value = entry.getValue();
            // Account entries and null values are left out, so a backup never carries the key or
            // the name.
            if (entry.getKey().startsWith(ACCOUNT_PREFIX) || value == null) {
                continue;
            }
            // Example: an Integer 3 becomes ["Integer",3], and a string set holding a becomes
            // ["Set",["a"]]; a String value gets its simple name String, which importSettings
            // handles in its default branch.
            json.put(entry.getKey(), new JSONArray().put(value instanceof Set ? "Set" : value.getClass().getSimpleName())
                    .put(value instanceof Set ? new JSONArray((Set<?>) value) : value));
        }
        return json.toString();
    }

    private static void importSettings(Context context, String body) throws Exception {
        JSONObject json = new JSONObject(body);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A backup holding account entries cannot change the signed-in account.
            if (key.startsWith(ACCOUNT_PREFIX)) {
                continue;
            }
            JSONArray entry = json.getJSONArray(key);
            switch (entry.getString(0)) {
                case "Boolean":
                    editor.putBoolean(key, entry.getBoolean(1));
                    break;
                case "Integer":
                    editor.putInt(key, entry.getInt(1));
                    break;
                case "Long":
                    editor.putLong(key, entry.getLong(1));
                    break;
                case "Float":
                    // Read as a double and narrowed back to float.
                    editor.putFloat(key, (float) entry.getDouble(1));
                    break;
                case "Set":
                    Set<String> set = new HashSet<>();
                    JSONArray values = entry.getJSONArray(1);
                    for (int i = 0; i < values.length(); i++) {
                        set.add(values.getString(i));
                    }
                    editor.putStringSet(key, set);
                    break;
                default:
                    // Strings, and any type name not listed above, are stored as strings.
                    editor.putString(key, entry.getString(1));
                    break;
            }
        }
        // All entries are staged first and then written asynchronously by apply; restore is
        // reported done once this returns.
        editor.apply();
    }

    /**
     * Posts the message to cb, or to the callback set by setCallback when cb is null.
     */
    static void report(final HttpCallback cb, final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The target is chosen when the post runs, so a setCallback made after report but
                // before that still counts.
                HttpCallback target = cb != null ? cb : callback;
                // A dismissable AccountManager callback gets nothing, so a screen that has given
                // up is not updated.
                if (target != null && !(target instanceof AccountManager.HttpCallback
                        && ((AccountManager.HttpCallback) target).isDismissable())) {
                    // The Message is handed straight to the callback, not sent through the
                    // handler.
                    target.handleMessage(Message.obtain(handler, what));
                }
            }
        });
    }

    public interface HttpCallback {
        void handleMessage(Message msg);
    }
}
