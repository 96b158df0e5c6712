/*
 * Lists the videos fetched through the last-built YTPlayer and plays a tapped one in the embedded
 * player view or, in external mode, in another app. The video list, the current video and the
 * player reference are shared by the fetch callback, the player listener and the adapter. A tapped
 * video becomes currentVideo; if the embedded player is not ready yet, onReady loads it later at
 * its saved second. The player listener keeps currentVideo's position and length up to date, and
 * the history listener hears about currentVideo when another video replaces it and in onPause.
 */
package com.alrelor.activity.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.R;
import com.alrelor.YTPlayer;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTListener;
import com.helper.util.BaseUtil;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist screen opened by YTPlayer.openPlaylistMultipleIds: lists the videos of the given
 * playlists and plays the tapped one in the embedded player. A failed fetch shows the no-data
 * view with a retry.
 */
public class YTPlaylistActivity extends AppCompatActivity {

    /**
     * Keys written by YTPlayer.openPlaylistMultipleIds and read back in onCreate.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CHANNEL_NAME = "channel_name";
    public static final String EXTRA_PLAYLIST_IDS = "playlist_ids";

    /**
     * Replaced in full by each successful fetch; the adapter reads it directly.
     */
    private final List<YTVideoModel> videos = new ArrayList<>();
    private VideoAdapter adapter;
    private View llNoData;
    /**
     * Null until onReady; a tap before then only sets currentVideo.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * The video being watched; its videoTime and videoDuration are overwritten as the player
     * reports them.
     */
    private YTVideoModel currentVideo;
    private String playlistIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_playlist);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra(EXTRA_CHANNEL_NAME));
        }
        playlistIds = getIntent().getStringExtra(EXTRA_PLAYLIST_IDS);
        llNoData = findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);

        YouTubePlayerView playerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets it react to this activity's lifecycle
        // events.
        getLifecycle().addObserver(playerView);
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer player) {
                youTubePlayer = player;
                // Covers a tap that came before the player was ready, resuming at the second
                // already stored.
                if (currentVideo != null) {
                    player.loadVideo(currentVideo.getVideoId(), currentVideo.getVideoTime());
                }
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer player, float second) {
                if (currentVideo != null) {
                    // The cast truncates, e.g. 42.9 seconds is stored as 42.
                    currentVideo.setVideoTime((int) second);
                }
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer player, float duration) {
                if (currentVideo != null) {
                    currentVideo.setVideoDuration((int) duration);
                }
            }
        }, new IFramePlayerOptions.Builder().controls(1).fullscreen(0).build());

        // The fetch starts right after the player setup; the two finish independently of each
        // other.
        loadPlaylist();
    }

    private void loadPlaylist() {
        YTPlayer player = YTPlayer.getInstance();
        // Without a built player there is nothing to fetch with, so the no-data view shows without
        // a retry.
        if (player == null) {
            BaseUtil.showNoData(llNoData, View.VISIBLE);
            return;
        }
        BaseUtil.showNoDataProgress(llNoData);
        player.fetchPlaylistItems(playlistIds, new YTListener.OnPlaylistLoad() {
            @Override
            public void onSuccess(List<YTVideoModel> list) {
                videos.clear();
                videos.addAll(list);
                adapter.notifyDataSetChanged();
                // A successful but empty result shows the no-data view without a retry.
                BaseUtil.showNoData(llNoData, list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                // Retry calls loadPlaylist again, which fetches every id from the first one.
                BaseUtil.showNoDataRetry(llNoData, () -> loadPlaylist());
            }
        });
    }

    private void playVideo(YTVideoModel model) {
        YTPlayer player = YTPlayer.getInstance();
        // External mode reports the tapped video at once, since this screen does not play it;
        // currentVideo is left as it was.
        if (player != null && player.getPlayerType() == YTPlayer.VideoType.OPEN_EXTERNAL_PLAYER) {
            player.openExternalPlayer(this, model);
            maintainHistory(model);
            return;
        }
        // The previous video is reported before it is replaced; the first tap reports nothing
        // because currentVideo is still null.
        maintainHistory(currentVideo);
        currentVideo = model;
        if (youTubePlayer != null) {
            // A tap starts the new video from 0, unlike onReady, which resumes at the saved
            // second.
            youTubePlayer.loadVideo(model.getVideoId(), 0f);
        }
    }

    private void maintainHistory(YTVideoModel model) {
        YTPlayer player = YTPlayer.getInstance();
        // Nothing is reported without a model, a built player or a registered listener.
        if (model != null && player != null && player.getHistoryListener() != null) {
            player.getHistoryListener().onMaintainHistory(model);
        }
    }

    @Override
    protected void onPause() {
        // The video being watched is recorded with where it stopped.
        maintainHistory(currentVideo);
        super.onPause();
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yt_item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            YTVideoModel model = videos.get(position);
            holder.tvTitle.setText(model.getTitle());
            holder.tvChannel.setText(model.getChannelTitle());
            YTPlayer player = YTPlayer.getInstance();
            // The typeface goes only on the title, and only when one was set.
            if (player != null && player.getTypeface() != null) {
                holder.tvTitle.setTypeface(player.getTypeface());
            }
            // The click captures this row's model, so a recycled holder gets a new listener on
            // each bind.
            holder.itemView.setOnClickListener(v -> playVideo(model));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvTitle;
            final TextView tvChannel;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvChannel = itemView.findViewById(R.id.tv_channel);
            }
        }
    }
}
