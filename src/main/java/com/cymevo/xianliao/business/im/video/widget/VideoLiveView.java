package com.cymevo.xianliao.business.im.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * One video of a chat room, published (the local camera) or played (a remote stream); the video
 * is drawn on its texture view.
 */
public class VideoLiveView extends RelativeLayout {

    private final TextureView textureView;
    private String streamId;
    private boolean playView;
    private boolean publishView;
    private ZegoLiveRoom zegoLiveRoom;

    public VideoLiveView(Context context) {
        this(context, null);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#263238"));
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setStreamID(String streamId) {
        this.streamId = streamId;
    }

    public void setPlayView(boolean playView) {
        this.playView = playView;
    }

    public void setPublishView(boolean publishView) {
        this.publishView = publishView;
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }

    /**
     * Shows the video, mirrored or not, or hides it when it is not enabled.
     */
    public void startVideo(boolean mirror, boolean enable) {
        // A negative x scale flips the video horizontally about the view's pivot, its centre by
        // default.
        textureView.setScaleX(mirror ? -1f : 1f);
        // INVISIBLE rather than GONE, so the texture view keeps its size and place in the layout.
        textureView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }
}
