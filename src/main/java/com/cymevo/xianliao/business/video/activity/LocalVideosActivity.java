/*
 * Shows the device's local videos in a four-column grid, filling it one item at a time as a
 * provider reports them. onCreate sets up the grid and the adapter over the shared listVideos,
 * then queries the provider on an IO thread. Each reported video is passed back to the main
 * thread, filtered by mime type, and appended to the list with an insert notification. Every
 * subscription is handed to the base activity through addSubscription, and the adapter is released
 * on destroy.
 */
package com.cymevo.xianliao.business.video.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.video.adapter.LocalVideosAdapter;
import com.cymevo.xianliao.business.video.entity.LocalVideo;
import com.cymevo.xianliao.business.video.provider.AbstructProvider;
import com.cymevo.xianliao.business.video.provider.VideoProvider;
import com.cymevo.xianliao.common.activity.BaseCaratActivity;
import com.cymevo.xianliao.common.util.DensityUtil;
import com.cymevo.xianliao.common.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalVideosActivity extends BaseCaratActivity {

    @BindView(R.id.recycler_video)
    RecyclerView recycler_video;

    public static final String SELECT_RESULT = "SELECT_RESULT";
    private GridLayoutManager layoutManager;
    private LocalVideosAdapter mAdapter;

    /**
     * Shared by the adapter and the callback: it is cleared on the IO thread before the query, and
     * appended to only on the main thread.
     */
    private List<LocalVideo> listVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStat();
        // The grid has four columns with a 1 dp divider, converted to pixels.
        layoutManager = new GridLayoutManager(this, 4);
        recycler_video.addItemDecoration(new DividerGridItemDecoration(this, DensityUtil.dip2px(1)));
        recycler_video.setLayoutManager(layoutManager);

        if (listVideos != null) {
            // The adapter gets the same list instance the callback appends to, so each insertion
            // is visible to it.
            mAdapter = new LocalVideosAdapter(LocalVideosActivity.this, listVideos);
            recycler_video.setAdapter(mAdapter);
        }

        // 加载视频
        Subscription subscription = Observable.just("")
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The single empty string only triggers this step. Running the query
                        // inside doOnNext puts it on the IO thread chosen by subscribeOn, and its
                        // results come back through mMediaCallback rather than through this
                        // stream.
                        listVideos.clear();
                        AbstructProvider provider = new VideoProvider(LocalVideosActivity.this);
                        provider.setOnLocalMediaCallback(mMediaCallback);
                        provider.requestVideoList();
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is only printed, leaving the grid empty or partly filled.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
        // Handed to the base activity, as is each per-video subscription below.
        addSubscription(subscription);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_videos;
    }

    @OnClick(R.id.back)
    public void backBtnOnClick() {
        finish();
    }

    /**
     * 沉浸式状态栏
     */
    private void initWindowStat() {
        // The translucent status bar flag needs KitKat (API 19) or later; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Releases the adapter after the base activity's own teardown.
            mAdapter.release();
        }
    }

    /**
     * Called by the provider for each video it finds; observeOn moves the handling to the main
     * thread, so the list and the adapter are touched only there.
     */
    private VideoProvider.OnLocalMediaCallback mMediaCallback = new VideoProvider.OnLocalMediaCallback() {

        @Override
        public void onLocalMediaCallback(LocalVideo video) {
            // observeOn comes before filter, so the mime type check also runs on the main thread.
            Subscription subscription = Observable.just(video)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<LocalVideo, Boolean>() {
                        @Override
                        public Boolean call(LocalVideo video) {
                            // Keeps only mime types ending in mp4, 3gpp (.3gp), quicktime (.mov) or
                            // flv. A null mime type throws here and goes to onError.
                            return video.getMimeType().endsWith("mp4") || video.getMimeType().endsWith("3gpp") || video.getMimeType().endsWith("quicktime") || video.getMimeType().endsWith("flv");
                        }
                    })
                    .doOnNext(new Action1<LocalVideo>() {
                        @Override
                        public void call(LocalVideo video) {
                            // The video is appended before the notify step, so size() - 1 below is
                            // its position; the third kept video, for example, lands at index 2.
                            listVideos.add(video);
                        }
                    })
                    .doOnNext(new Action1<LocalVideo>() {
                        @Override
                        public void call(LocalVideo video) {
                            // The same list is passed again, and then only the last position is
                            // notified, so just the new cell is updated rather than the whole
                            // grid.
                            mAdapter.setLocalVideos(listVideos);
                            mAdapter.notifyItemInserted(listVideos.size() - 1);
                        }
                    })
                    .subscribe(new Subscriber<LocalVideo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error skips only this video, because each reported video has its
                            // own stream.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(LocalVideo localVideo) {
                        }
                    });
            // One subscription is added per reported video, so the base activity gathers as many
            // subscriptions as there are videos.
            addSubscription(subscription);
        }
    };
}
