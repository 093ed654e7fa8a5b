package com.cymevo.xianliao.network.cache;

/**
 * 缓存模式
 */
public enum CacheMode {
  /*
   默认模式
  */
  DEFAULT,
  /**
   * 不使用缓存
   */
  NO_CACHE,
  /**
   * 网络请求失败时读取缓存
   */
  REQUEST_FAILED_READ_CACHE,
  /**
   * 没有缓存时才请求网络
   */
  IF_NONE_CACHE_REQUEST,
  /**
   * 先读取缓存，再请求网络
   */
  FIRST_CACHE_THEN_REQUEST,
  /**
   * The semicolon closes the constant list; fields or methods added after it belong to the enum.
   */
  ;
}
