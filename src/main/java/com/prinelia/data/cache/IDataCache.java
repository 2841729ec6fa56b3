package com.prinelia.data.cache;

import com.prinelia.data.callback.DataCallback;

/**
 * Data cache interface for getting data from cache.
 */
public interface IDataCache {

    /**
     * 从缓存中获取请求。
     *
     * @param url 请求的url，作为缓存的key。
     */
    void get(String url, DataCallback dataCallback);

    /**
     * 从缓存中获取请求。
     *
     * @param url 请求的url，作为缓存的key。
     */
    String get(String url);

    /**
     * 存放缓存。
     *
     * @param url 请求的url，作为缓存的key。
     * @param value 缓存文本。
     */
    void put(String url, String value);

    /**
     * 判断缓存存不存在。
     *
     * @param url 请求的url，作为缓存的key。
     * @return true，如果data存在；false，如果data不存在。
     */
    boolean isCached(String url);

    /**
     * 判断缓存是否超时。
     *
     * @param url 请求的url，作为缓存的key。
     * @return true，如果data缓存超时；false，如果data缓存未超时。
     */
    boolean isExpired(String url);

    /**
     * 移除一种缓存。
     *
     * @param url 请求的url，作为缓存的key。
     */
    void evict(String url);

    /**
     * 移除全部缓存。
     */
    void evictAll();

}
