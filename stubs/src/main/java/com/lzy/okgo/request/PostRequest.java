// Stand-in for OkGo 2.x PostRequest: a POST request.
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super("POST", url);
    }
}
