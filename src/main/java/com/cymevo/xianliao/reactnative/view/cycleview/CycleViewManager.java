/*
 * Exposes a BGABanner carousel to React Native under the manager's simple class name. Each view is
 * inflated from a layout. Its pages are filled by Glide from a URL or a drawable name, and a tap
 * is reported as an onPressItem event carrying the page index. Setting the images prop hands the
 * page list to the banner and starts auto-play. Dropping a view stops its auto-play. Each page
 * scroll-state change asks for a re-layout, which BGABannerExtra turns into an exact re-measure.
 */
package com.cymevo.xianliao.reactnative.view.cycleview;

import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.cymevo.xianliao.R;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CycleViewManager extends SimpleViewManager<BGABannerExtra> {

    @Override
    public String getName() {
        // This returns "CycleViewManager", the name JavaScript must use.
        return this.getClass().getSimpleName();
    }

    /**
     * Overwritten by every createViewInstance call.
     */
    ThemedReactContext reactContext;
    /**
     * Only the last created banner is kept; each banner's page listener re-lays out its own
     * banner.
     */
    BGABannerExtra mContentBanner = null;
    EventDispatcher mEventDispatcher = null;

    @Override
    protected BGABannerExtra createViewInstance(final ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        mEventDispatcher = reactContext
                .getNativeModule(UIManagerModule.class)
                .getEventDispatcher();
        // The cast requires banner_layout's root to be a BGABannerExtra; it is inflated with no
        // parent, so the root's own layout params are dropped.
        final BGABannerExtra contentBanner = (BGABannerExtra) LayoutInflater.from(reactContext).inflate(R.layout.banner_layout, null, false);
        mContentBanner = contentBanner;
        mContentBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                if (model != null) {
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);

                    // Any string starting with "http", including https, is loaded as a URL. Others
                    // are looked up as drawable names: "banner_1" resolves to R.drawable.banner_1,
                    // and getIdentifier returns 0 when no such drawable exists.
                    if (model.startsWith("http")) {
                        Glide.with(reactContext).load(model).into(itemView);
                    } else {
                        int id = reactContext.getResources().getIdentifier(model, "drawable", reactContext.getPackageName());
                        Glide.with(reactContext).load(id).into(itemView);
                    }
                }
            }
        });
        mContentBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The event carries the banner's React view id and the zero-based page position.
                mEventDispatcher.dispatchEvent(new OnPressItemEvent(banner.getId(), position));

            }
        });
        mContentBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The captured local banner is used, not the field, so each listener re-lays out
                // its own view even after later views replace mContentBanner.
                contentBanner.requestLayout();
            }

        });
        return mContentBanner;
    }

    @ReactProp(name = "offsetY")
    public void setOffsetY(BGABannerExtra banner, int offsetY) {
    }

    /**
     * 更换图片
     * @param banner
     * @param param
     */
    @ReactProp(name = "images")
    public void setImages(BGABannerExtra banner, ReadableArray param) {
        // A null or empty array leaves the banner's current pages and play state unchanged.
        if(param!=null) {
            List<Object> images = RNUtil.toList(param);
            if (images.size()>0) {
                Object data=	images.get(0);
                List<String>models=new ArrayList<String>();
                List<String>advertisements=new ArrayList<String>();
                if(data instanceof String){
                    for (int i=0;i<images.size();i++){
                        models.add((String) images.get(i));
                        // One empty tip string is added per page, so both lists always have the
                        // same length.
                        advertisements.add("");
                    }
                }else if(data instanceof HashMap){
                    for (int i=0;i<images.size();i++){
                        models.add((String) (((HashMap)images.get(i)).get("uri")));
                        advertisements.add("");
                    }
                }
                banner.setData(models, advertisements);
                // Auto-play is started again after every data change.
                banner.startAutoPlay();
            }

        }

    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers onPressItem as a direct event, which JavaScript receives as a prop of the same
        // name.
        return MapBuilder.<String, Object>builder()
                .put("onPressItem",
                        MapBuilder.of("registrationName", "onPressItem")).build();
    }

    @Override
    public void onDropViewInstance(BGABannerExtra view) {
        super.onDropViewInstance(view);
        if (view != null) {
            // Stops the auto-play timer of the banner being dropped.
            view.stopAutoPlay();
        }
    }


}
