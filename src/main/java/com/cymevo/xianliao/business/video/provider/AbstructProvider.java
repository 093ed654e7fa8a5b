/*
 * Contract for a source that returns local videos as a list and reports each one to a registered
 * callback.
 */
package com.cymevo.xianliao.business.video.provider;

import com.cymevo.xianliao.business.video.entity.LocalVideo;

import java.util.List;

public interface AbstructProvider {

    public List<LocalVideo> requestVideoList();

    public void setOnLocalMediaCallback(VideoProvider.OnLocalMediaCallback onLocalMediaCallback);
}
