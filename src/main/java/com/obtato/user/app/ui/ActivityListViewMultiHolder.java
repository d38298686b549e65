/*
 * Shows a scrolling list that mixes one audio row with video rows, each row holding a player set
 * up with a fixed media source. The adapter picks the row kind from the value in its index array,
 * inflates a layout and stores a holder in its tag only when the ListView offers no recycled view,
 * and otherwise reuses the holder kept in the recycled view's tag. The activity also lets the
 * video player library handle a back press first, and releases all players when paused.
 */
package com.obtato.user.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;

import com.obtato.user.app.view.player.AudioPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ActivityListViewMultiHolder extends BaseActivity {

    /**
     * Assigned in initViews, so it is null before then.
     */
    ListView listView;

    @Override
    protected int bindLayout() {
        return R.layout.activity_listview_content;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new VideoListAdapter(this));
    }

    @Override
    protected void loadData() {

    }


    public class VideoListAdapter extends BaseAdapter {

        /**
         * Each entry is one row, so the list has 13 rows; a 0 gives an audio row and any other
         * value a video row, making row 0 audio and rows 1 to 12 video.
         */
        int[] videoIndexs = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

        LayoutInflater mInflater;
        Context context;

        public VideoListAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videoIndexs.length;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay at 2 to match the two values getItemViewType returns, because ListView
            // keeps recycled views per type and hands back only a view of the same type.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return videoIndexs[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return videoIndexs[position] == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only one of these holders is filled for a given row; the other stays null, and the
            // switches below never touch it because they all branch on the same type.
            VideoHolder viewHolder = null;
            AudioHolder audioHolder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case 0:
                        audioHolder = new AudioHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_detial_other, null);
                        audioHolder.audioPlayer = (AudioPlayer) convertView.findViewById(R.id.audioSurface);
                        convertView.setTag(audioHolder);
                        break;
                    case 1:
                        viewHolder = new VideoHolder();
                        convertView = mInflater.inflate(R.layout.item_videoview, null);
                        viewHolder.jcVideoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
                        convertView.setTag(viewHolder);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        // A recycled view comes from a row of the same type, so its tag holds the
                        // holder kind this cast expects.
                        audioHolder = (AudioHolder) convertView.getTag();
                        break;
                    case 1:
                        viewHolder = (VideoHolder) convertView.getTag();
                        break;
                }
            }
            // 此处进行视频的定义 player.setUp()
            switch (type) {
                case 0:
                    // setUp runs on every call, for fresh and recycled rows alike, so a reused
                    // player is pointed at its source again.
                    audioHolder.audioPlayer.setUp("http://audio.shop.example/1080-1469619875.m4a", JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                    break;
                case 1:
                    viewHolder.jcVideoPlayer.setUp("http://video.shop.example/1-1028-1441616403.mp4", JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                            "");
                    break;
            }
            return convertView;
        }

        class VideoHolder {
            JCVideoPlayerStandard jcVideoPlayer;
        }

        class AudioHolder {
            AudioPlayer audioPlayer;
        }

    }

    @Override
    public void onBackPressed() {
        // When backPress() returns true the press is taken by the player, and the method returns
        // without leaving the activity.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause so no player keeps playing once the activity leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
