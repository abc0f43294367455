/*
 * BaseRequest subclass whose builder produces a plain GET request with no body.
 */
package com.dravirix.xiangqmyyb.http.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder builder() {
        return new Request.Builder().get();
    }
}
