/*
 * Shows local videos as rows whose height is a quarter of the screen width, each with a duration
 * label and a mask that is visible unless the duration lies strictly between 3 and 30 seconds.
 * Thumbnails come from an RxJava chain per bind: it reuses a JPEG cached next to the video file or
 * decodes one on the io scheduler, saves it, then loads it through Glide on the main thread.
 * Tapping an in-range video hands it back as the activity result and finishes the activity. The
 * video list and a CompositeSubscription are shared state, and release() cancels any thumbnail
 * work still pending.
 */
package com.cymevo.xianliao.business.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.business.video.entity.LocalVideo;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.glide.GlideUtil;
import com.cymevo.xianliao.common.util.BitmapUtil;
import com.cymevo.xianliao.common.util.EmptyUtil;
import com.cymevo.xianliao.common.util.ScreenUtils;
import com.cymevo.xianliao.common.util.VideoUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalVideosAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<LocalVideo> mLocalVideos;
    /**
     * Durations are in milliseconds, and isShortDuration excludes both bounds, so exactly 3000 or
     * 30000 counts as out of range.
     */
    private final int MIN_DURATION = 3000; //3s
    private final int MAX_DURATION = 30000;//30s
    /**
     * Collects every thumbnail subscription made in onBindViewHolder so that release() can cancel
     * them together; once it is unsubscribed, RxJava unsubscribes anything added to it afterwards
     * at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public LocalVideosAdapter(Activity activity, List<LocalVideo> mLocalVideos) {
        this.activity = activity;
        this.mLocalVideos = mLocalVideos;
    }

    /**
     * Only swaps the reference; nothing here tells the RecyclerView to redraw.
     */
    public void setLocalVideos(List<LocalVideo> mLocalVideos) {
        this.mLocalVideos = mLocalVideos;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the view parent-typed layout
        // params, so getLayoutParams below is non-null. For example, a 1080 px wide screen gives
        // 270 px rows.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_local_video_pre, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        layoutParams.height = screenWidth / 4;
        view.setLayoutParams(layoutParams);
        LocalVideoHolder localVideoHolder = new LocalVideoHolder(view);
        localVideoHolder.video_pre_img = (ImageView) view.findViewById(R.id.video_pre_img);
        localVideoHolder.video_duration = (TextView) view.findViewById(R.id.video_duration);
        localVideoHolder.much_duration = view.findViewById(R.id.much_duration);
        // The holder is its own click listener, and only clicks on the preview image are acted on.
        localVideoHolder.video_pre_img.setOnClickListener(localVideoHolder);
        return localVideoHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalVideoHolder) {
            final int  realPosition = holder.getAdapterPosition();
            final LocalVideoHolder videoHolder = (LocalVideoHolder) holder;
            final LocalVideo localVideo = mLocalVideos.get(realPosition);
            if (localVideo != null) {
                // The cache path appends "_.jpg" to the video path, so /dcim/a.mp4 maps to
                // /dcim/a.mp4_.jpg; onClick uses the same path as the cover.
                final File file = new File(localVideo.getPath() + "_.jpg");
                handleVideoMask(videoHolder, localVideo);
                // a recycled holder drops its earlier video's thumbnail job
                if (mCompositeSubscription != null && videoHolder.subscription != null) {
                    mCompositeSubscription.remove(videoHolder.subscription);
                }
                // use the cached thumbnail if present, otherwise generate and save it off the main thread
                Subscription subscribe = Observable.just(localVideo).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<LocalVideo, Boolean>() {
                    @Override
                    public Boolean call(LocalVideo localVideo) {
                        // On a cache hit, Glide loads the file on the main thread, and returning
                        // false ends the chain before any decoding happens.
                        if (file.exists()) {
                            String imgUrl = "file://" + file.getAbsolutePath();
                            GlideUtil.updateImageFromLocal(videoHolder.video_pre_img, imgUrl);
                            return false;
                        }
                        return true;
                    }
                }).observeOn(Schedulers.io()).map(new Func1<LocalVideo, Bitmap>() {
                    @Override
                    public Bitmap call(LocalVideo o) {
                        // A 120 by 120 size is requested from VideoUtils together with the
                        // MediaStore MINI_KIND thumbnail kind.
                        int width = 120;
                        int height = 120;
                        Bitmap videoThumbnail = VideoUtils.getVideoThumbnail(localVideo.getPath(), width, height, MediaStore.Video.Thumbnails.MINI_KIND);
                        return videoThumbnail;
                    }
                }).doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A null bitmap is not written, so the following disk check fails and the
                        // image is left unchanged.
                        if (bitmap != null) {
                            BitmapUtil.saveBitmapToDisk(file, bitmap);
                        }
                    }
                }).filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        // Testing the file rather than the bitmap means the image is updated only
                        // when the save actually produced the cache file.
                        return file.exists();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // The image is loaded from the saved file URL, not from the in-memory
                        // bitmap, which matches the cache-hit path.
                        String imgUrl = "file://" + file.getAbsolutePath();
                        GlideUtil.updateImageFromLocal(videoHolder.video_pre_img, imgUrl);
                    }
                }).subscribe(new Subscriber<Bitmap>() {
                    // Each callback is empty; because onError is implemented, a failure during
                    // decoding or saving ends the chain quietly instead of being rethrown.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                    }
                });

                // Each holder keeps only its latest bind's subscription; release stops them all.
                videoHolder.subscription = subscribe;
                if(mCompositeSubscription!=null){
                    mCompositeSubscription.add(subscribe);
                }
            }
        }
    }

    /**
     * Sets the mm:ss label and toggles the mask: 45000 ms shows "00:45" with the mask visible,
     * while 10000 ms shows "00:10" with the mask gone.
     */
    private void handleVideoMask(LocalVideoHolder videoHolder, LocalVideo localVideo) {
        long duration = localVideo.getDuration();
        String formatTime = formatTime(duration);
        if (CaratConfig.DEBUG) {
            Logger.i("SHF--onBindViewHolder---> localVideo.getDuration()--" + duration);
        }
        if (!isShortDuration(duration)) {
            videoHolder.much_duration.setVisibility(View.VISIBLE);
        } else {
            videoHolder.much_duration.setVisibility(View.GONE);
        }
        videoHolder.video_duration.setText(formatTime);
    }

    /**
     * Returns true when either dimension is 0, when width exceeds height and rotation is neither
     * 90 nor 270, or when width is below height and rotation is 90 or 270. For example, 1920x1080
     * at 0 and 1080x1920 at 90 are true, but 1080x1920 at 0 is false.
     */
    private boolean isLegalWH(LocalVideo localVideo) {

        return (localVideo.getWidth() == 0 ||
                localVideo.getHeight() == 0
                || (localVideo.getWidth() > localVideo.getHeight()
                && localVideo.getRotation() != 90 && localVideo.getRotation() != 270)
                || (localVideo.getWidth() < localVideo.getHeight()
                && (localVideo.getRotation() == 90 || localVideo.getRotation() == 270)));
    }

    private boolean isShortDuration(long duration) {
        return (duration < MAX_DURATION) && (duration > MIN_DURATION);
    }

    /**
     * Formats milliseconds in UTC so that the device time zone cannot shift the minutes; hours are
     * dropped, so 3725000 ms (1 h 2 min 5 s) shows as "02:05".
     */
    public static String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(time);
    }


    @Override
    public int getItemCount() {
        // Reads the list directly, so it must not be null once the RecyclerView asks for a count.
        return mLocalVideos.size();
    }


    private class LocalVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView video_pre_img;
        private TextView video_duration;
        private View much_duration;

        /**
         * The subscription from this holder's most recent bind, used to drop it from the composite
         * on rebind.
         */
        private Subscription subscription;

        public LocalVideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.video_pre_img) {
                final int position = getAdapterPosition();
                // The bounds check covers a position of -1 (no adapter position) and a list that
                // has shrunk since the bind.
                if (!EmptyUtil.isEmpty(mLocalVideos) && position < mLocalVideos.size() && position >= 0) {
                    LocalVideo localVideo = mLocalVideos.get(position);
                    // Out-of-range videos are ignored on tap, which matches the visible mask.
                    if (isShortDuration(localVideo.getDuration())) {
                        localVideo.setCover(localVideo.getPath() + "_.jpg");
                        Intent intent = new Intent();
                        // The chosen video goes back under SELECT_RESULT with RESULT_OK, and the
                        // activity then closes.
                        intent.putExtra(LocalVideosActivity.SELECT_RESULT, localVideo);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Stops every pending thumbnail chain; bindings made after this are cancelled as soon as they
     * are added.
     */
    public void release() {
        if(mCompositeSubscription!=null){
            mCompositeSubscription.unsubscribe();
        }
    }
}
