package com.dravirix.xiangqmyyb.http.model;

import java.util.LinkedHashMap;

/**
 * 请求参数
 */
public class HttpParams extends LinkedHashMap<String, String> {
}
