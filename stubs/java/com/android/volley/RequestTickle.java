// Stand-in for the Volley fork's one-request runner (RequestTickle), which the served Volley lacks:
// it runs one request on the calling thread through the served Volley's network and delivers the
// result to the request's own listeners on that same thread.
package com.android.volley;

public class RequestTickle {
    private final Network network;
    private Request<?> request;

    public RequestTickle(Network network) {
        this.network = network;
    }

    public void add(Request<?> request) {
        this.request = request;
    }

    public void start() {
        if (request != null && !request.isCanceled()) {
            run(request);
        }
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private <T> void run(Request<T> request) {
        Response<T> response;
        try {
            NetworkResponse networkResponse = network.performRequest(request);
            response = request.parseNetworkResponse(networkResponse);
        } catch (VolleyError e) {
            request.deliverError(request.parseNetworkError(e));
            return;
        } catch (Exception e) {
            request.deliverError(new VolleyError(e));
            return;
        }
        if (request.isCanceled()) {
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
    }
}
