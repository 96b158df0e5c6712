/*
 * Holds one configured player per process in a static field, replaced by each getInstance(context,
 * key) call and read back by the playlist screen through getInstance(). Setters return the player
 * so setup chains, and the screen reads player type, typeface and history listener from
 * getInstance() each time it binds a row or plays a video, so it sees whatever was last set on the
 * last-built player. fetchPlaylistItems splits the id list, then fetchNext walks it one request at
 * a time, each next request started from the previous reply's OkHttp callback, adding parsed
 * videos to one shared list. The final list or the first error is posted to the main thread.
 */
package com.alrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrelor.activity.playlist.YTPlaylistActivity;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.Logger;
import com.alrelor.util.YTListener;
import com.config.config.ConfigManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry point of the YouTube playlist module: built with the developer key, it opens the
 * playlist screen and fetches playlist items from the YouTube Data API (base URL a setting kept
 * in preferences, see setApiBaseUrl).
 */
public class YTPlayer {

    /**
     * Chosen with setPlayerType and read by YTPlaylistActivity.playVideo when a row is tapped;
     * OPEN_INTERNAL_PLAYER is the default.
     */
    public enum VideoType {
        // The playlist screen plays the video in its own embedded player.
        OPEN_INTERNAL_PLAYER,
        // The video is handed to whatever app views YouTube links.
        OPEN_EXTERNAL_PLAYER
    }

    /**
     * Fallback of getApiBaseUrl when nothing is stored; fetchNext appends the playlistItems path
     * segment to whatever base is in effect.
     */
    public static final String DEFAULT_API_BASE_URL = "https://www.googleapis.com/youtube/v3/";
    /**
     * This preferences file and the key below are shared by getApiBaseUrl and setApiBaseUrl, so
     * the two must keep the same pair.
     */
    private static final String PREFS = "yt_player";
    private static final String KEY_API_BASE_URL = "api_base_url";

    /**
     * Last player built by getInstance(context, key); null until the first such call, which the
     * playlist screen checks for.
     */
    private static YTPlayer instance;
    /**
     * One HTTP client for all players in the process, so the sequential playlist requests share
     * its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Used to start activities and to read preferences; when it is not an Activity, the intents
     * get FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    /**
     * Sent as the key query parameter on every playlistItems request.
     */
    private final String developerKey;
    private ConfigManager configManager;
    private VideoType playerType = VideoType.OPEN_INTERNAL_PLAYER;
    /**
     * Sent as maxResults; fetchNext makes one request per playlist id and sends no page token.
     */
    private int maxListItemsCount = 50;
    private Typeface typeface;
    /**
     * A single slot: addHistoryListener replaces any earlier listener rather than adding another.
     */
    private YTListener.OnHistoryListener historyListener;

    private YTPlayer(Context context, String developerKey) {
        this.context = context;
        this.developerKey = developerKey;
    }

    /**
     * Builds the player anew with this context and key; the last one built is what the playlist
     * screen uses.
     */
    public static YTPlayer getInstance(Context context, String developerKey) {
        instance = new YTPlayer(context, developerKey);
        return instance;
    }

    /**
     * Null until the two-argument overload has run; the playlist screen checks for that before
     * each use.
     */
    public static YTPlayer getInstance() {
        return instance;
    }

    /**
     * Read on every request in fetchNext, so a URL stored with setApiBaseUrl applies from the next
     * request, even partway through a run of several ids.
     */
    public static String getApiBaseUrl(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_API_BASE_URL, DEFAULT_API_BASE_URL);
    }

    public static void setApiBaseUrl(Context context, String baseUrl) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following getApiBaseUrl already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_API_BASE_URL, baseUrl).apply();
    }

    public YTPlayer setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        // A null manager is stored as is and leaves the logger switch unchanged; otherwise the
        // module's Logger follows the manager's debug flag.
        if (configManager != null) {
            Logger.setEnabled(configManager.isEnableDebugMode());
        }
        return this;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public YTPlayer setPlayerType(VideoType playerType) {
        this.playerType = playerType;
        return this;
    }

    public VideoType getPlayerType() {
        return playerType;
    }

    /**
     * Not checked; the number is sent as text, e.g. 20 gives maxResults=20.
     */
    public YTPlayer maxListItemsCount(int maxListItemsCount) {
        this.maxListItemsCount = maxListItemsCount;
        return this;
    }

    public YTPlayer setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public YTPlayer addHistoryListener(YTListener.OnHistoryListener historyListener) {
        this.historyListener = historyListener;
        return this;
    }

    public YTListener.OnHistoryListener getHistoryListener() {
        return historyListener;
    }

    /**
     * Opens the playlist screen for one or more playlist ids (comma separated); their videos are
     * listed one playlist after another.
     */
    public void openPlaylistMultipleIds(String title, String channelName, String playlistIds) {
        // The ids go in the extra as one unsplit string; the screen hands it back to
        // fetchPlaylistItems, which does the splitting.
        Intent intent = new Intent(context, YTPlaylistActivity.class);
        intent.putExtra(YTPlaylistActivity.EXTRA_TITLE, title);
        intent.putExtra(YTPlaylistActivity.EXTRA_CHANNEL_NAME, channelName);
        intent.putExtra(YTPlaylistActivity.EXTRA_PLAYLIST_IDS, playlistIds);
        // Android needs the new-task flag to start an activity from a context that is not an
        // activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the video to the app that views YouTube links (OPEN_EXTERNAL_PLAYER).
     */
    public void openExternalPlayer(Context context, YTVideoModel model) {
        // A watch link built from the video id alone; whichever app handles ACTION_VIEW for it
        // opens the video.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + model.getVideoId()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches the items of every playlist id in turn; the callback runs on the main thread, with
     * all videos, or with the first failure.
     */
    public void fetchPlaylistItems(String playlistIds, YTListener.OnPlaylistLoad callback) {
        // Example: " PLa, ,PLb " splits into three pieces; trimming and dropping the blank one
        // leaves [PLa, PLb].
        final List<String> ids = new ArrayList<>();
        // A null id string is treated like an empty one and ends in the "No playlist id" failure
        // below.
        if (playlistIds != null) {
            for (String id : playlistIds.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        // Every callback of this fetch, success or failure, goes through this main-looper handler,
        // since OkHttp calls back on its own threads.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (ids.isEmpty()) {
            // Posted rather than called directly, so the callback does not run inside the caller's
            // own call.
            handler.post(() -> callback.onFailure(new Exception("No playlist id")));
            return;
        }
        // Starts at index 0 with an empty list that each step appends to; the same list object is
        // passed down the whole chain.
        fetchNext(ids, 0, new ArrayList<>(), handler, callback);
    }

    /**
     * Handles ids[index] and, from its success callback, calls itself with index + 1, so requests
     * run one after another and videos stay in id order. For two ids: fetch id0, append, fetch
     * id1, append, index 2 equals size, onSuccess.
     */
    private void fetchNext(List<String> ids, int index, List<YTVideoModel> result, Handler handler, YTListener.OnPlaylistLoad callback) {
        // Reaching the end of the ids is the only way to success; an empty result still counts as
        // success.
        if (index >= ids.size()) {
            handler.post(() -> callback.onSuccess(result));
            return;
        }
        // HttpUrl.parse returns null for text that is not an http or https URL, e.g. a stored
        // value without a scheme.
        HttpUrl base = HttpUrl.parse(getApiBaseUrl(context));
        if (base == null) {
            handler.post(() -> callback.onFailure(new Exception("Invalid API base URL")));
            return;
        }
        // The builder encodes the query values; part asks for snippet and contentDetails, though
        // parsePlaylistItems reads only snippet fields.
        HttpUrl url = base.newBuilder()
                .addPathSegment("playlistItems")
                .addQueryParameter("part", "snippet,contentDetails")
                .addQueryParameter("maxResults", String.valueOf(maxListItemsCount))
                .addQueryParameter("playlistId", ids.get(index))
                .addQueryParameter("key", developerKey)
                .build();
        Logger.log("fetch playlist : " + ids.get(index));
        // enqueue runs the call on OkHttp's dispatcher threads, so the next step of the chain also
        // starts from a background thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("playlist fetch failed : " + e.getMessage());
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early throw.
                try (Response r = response) {
                    // A non-2xx status becomes an IOException such as "HTTP 403", so it takes the
                    // same catch and failure path as a parse error.
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The body can be read only once; a Gson parse error lands in the catch. Each
                    // video is tagged with the id of the playlist it came from.
                    result.addAll(parsePlaylistItems(r.body().string(), ids.get(index)));
                } catch (Exception e) {
                    Logger.e("playlist fetch failed : " + e.getMessage());
                    // The first failing playlist ends the chain; videos gathered from earlier ids
                    // are not delivered, since only onFailure is called.
                    handler.post(() -> callback.onFailure(e));
                    return;
                }
                // Runs after the try block has closed this response, so its connection is released
                // before the next request starts.
                fetchNext(ids, index + 1, result, handler, callback);
            }
        });
    }

    /**
     * Reads the videos of a playlistItems reply: snippet title, channel, medium (else default)
     * thumbnail, position and resourceId.videoId.
     */
    public static List<YTVideoModel> parsePlaylistItems(String json, String playlistId) {
        List<YTVideoModel> list = new ArrayList<>();
        // Throws when the text is not a JSON object; fetchNext catches that as a failure.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // A reply without items gives an empty list, not an error.
        JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject snippet = element.getAsJsonObject().getAsJsonObject("snippet");
            // Items without a snippet or its resourceId are skipped, so the list can be shorter
            // than the items array.
            if (snippet == null || !snippet.has("resourceId")) {
                continue;
            }
            YTVideoModel model = new YTVideoModel();
            model.setPlaylistId(playlistId);
            model.setVideoId(text(snippet.getAsJsonObject("resourceId"), "videoId"));
            model.setTitle(text(snippet, "title"));
            model.setChannelTitle(text(snippet, "channelTitle"));
            // Without a position, the count of videos kept so far is used, e.g. the third kept
            // video gets 2.
            model.setPosition(snippet.has("position") ? snippet.get("position").getAsInt() : list.size());
            JsonObject thumbnails = snippet.getAsJsonObject("thumbnails");
            if (thumbnails != null) {
                // medium is used when present, otherwise default; with neither, image is null, and
                // without thumbnails it stays unset.
                JsonObject thumb = thumbnails.has("medium") ? thumbnails.getAsJsonObject("medium") : thumbnails.getAsJsonObject("default");
                model.setImage(thumb != null ? text(thumb, "url") : null);
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Null when the object is null, lacks the key or holds JSON null; otherwise getAsString, which
     * also turns a number into text.
     */
    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
