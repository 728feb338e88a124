package br.com.calnovex.videoplayer.ui;

import air.br.com.calnovex.FLVPlayer.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the extra "path", a file path or a URL, titled with the extra "title".
 */
public class VideoPlayerActivity extends AppCompatActivity {
    /**
     * Set when a video starts playing. TabActivity.onResume shows the recurring interstitial on
     * return and clears it.
     */
    public static boolean showRecurringAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        setTitle(getIntent().getStringExtra("title"));

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
        showRecurringAd = true;
    }
}
