/*
 * POST request whose builder turns every HttpParams entry into a URL-encoded form field.
 */
package com.dravirix.xiangqmyyb.http.request;

import com.dravirix.xiangqmyyb.http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {
    private HttpParams params = new HttpParams();

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Replaces the whole parameter set rather than merging into it.
     */
    public PostRequest params(HttpParams params) {
        this.params = params;
        return this;
    }

    @Override
    protected Request.Builder builder() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty string, so key "a" with null becomes a=, because
            // FormBody.Builder does not accept null values.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return new Request.Builder().post(body.build());
    }
}
