// Stand-in for OkSse's ServerSentEvent (com.here.oksse), which no registry here serves: an open
// server-sent-event stream and its listener.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

public interface ServerSentEvent {
    /** Closes the stream; no retry follows. */
    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        /** One event: its id, its event name and its data. */
        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /** Comment lines; okhttp-sse does not report them, so this is not called. */
        void onComment(ServerSentEvent sse, String comment);

        /** Whether to accept a retry time the server sends (okhttp-sse keeps it to itself, so not called). */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /** The stream failed or ended: true reconnects after the retry time, false closes. */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        /** The request to reconnect with. */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
