// Stand-in for OkGo 2.x PutRequest: a PUT request.
package com.lzy.okgo.request;

public class PutRequest extends BaseRequest<PutRequest> {

    public PutRequest(String url) {
        super("PUT", url);
    }
}
