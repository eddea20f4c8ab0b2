// Stand-in for OkGo 2.x GetRequest: a GET request.
package com.lzy.okgo.request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super("GET", url);
    }
}
