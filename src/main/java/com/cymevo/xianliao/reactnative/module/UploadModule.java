/*
 * Declares image, image-list and video upload methods that take a React Native payload and
 * callback; every body is empty, so none invokes its callback.
 */
package com.cymevo.xianliao.reactnative.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class UploadModule {
  public void uploadImage(ReadableMap  data, Callback uploadCallback){

  }

  public void uploadImages(ReadableArray  data, Callback uploadCallback){

  }

  public void uploadVideo(ReadableMap  data, Callback uploadCallback){

  }
}
