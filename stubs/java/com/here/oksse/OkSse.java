// Stand-in for OkSse (com.here.oksse), which no registry here serves: opens server-sent-event
// streams with okhttp-sse and reconnects them as the listener asks.
package com.here.oksse;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class OkSse {
    /**
     * Every reconnect waits this fixed time; a retry time the server sends is never applied, where
     * OkSse can adopt it through onRetryTime.
     */
    private static final long RETRY_MILLIS = 3000;
    private static final ScheduledExecutorService RETRIES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "OkSse retry");
        t.setDaemon(true);
        return t;
    });
    private final EventSource.Factory factory;

    public OkSse() {
        factory = EventSources.createFactory(new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build());
    }

    /** Opens the stream now; events come on OkHttp's threads. */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        Stream stream = new Stream(request, listener);
        stream.connect();
        return stream;
    }

    private final class Stream extends EventSourceListener implements ServerSentEvent {
        private final ServerSentEvent.Listener listener;
        private Request request;
        private EventSource source;
        private volatile boolean closed;

        Stream(Request request, ServerSentEvent.Listener listener) {
            this.request = request;
            this.listener = listener;
        }

        synchronized void connect() {
            if (!closed) source = factory.newEventSource(request, this);
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            synchronized (this) {
                if (source != null) source.cancel();
            }
            listener.onClosed(this);
        }

        @Override
        public void onOpen(EventSource eventSource, Response response) {
            if (!closed) listener.onOpen(this, response);
        }

        @Override
        public void onEvent(EventSource eventSource, String id, String type, String data) {
            if (!closed) listener.onMessage(this, id, type, data);
        }

        @Override
        public void onClosed(EventSource eventSource) {
            retryOrClose(new IOException("stream ended"), null);
        }

        @Override
        public void onFailure(EventSource eventSource, Throwable t, Response response) {
            retryOrClose(t, response);
        }

        private void retryOrClose(Throwable t, Response response) {
            if (closed) return;
            if (!listener.onRetryError(this, t, response)) {
                close();
                return;
            }
            RETRIES.schedule(() -> {
                if (closed) return;
                Request next = listener.onPreRetry(this, request);
                if (next != null) request = next;
                connect();
            }, RETRY_MILLIS, TimeUnit.MILLISECONDS);
        }
    }
}
