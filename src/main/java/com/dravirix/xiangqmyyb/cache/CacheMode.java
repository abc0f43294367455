package com.dravirix.xiangqmyyb.cache;

/**
 * 缓存模式
 */
public enum CacheMode {
    /** 不使用缓存 */
    NO_CACHE,
    /** 请求失败时读取该地址上一次成功的结果 */
    REQUEST_FAILED_READ_CACHE
}
