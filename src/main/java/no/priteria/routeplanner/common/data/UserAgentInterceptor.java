package no.priteria.routeplanner.common.data;

import android.content.Context;

import java.io.IOException;

import no.priteria.routeplanner.common.util.MetaUtil;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the app's User-Agent with every request, as DataParser does for its own connections.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(Context context) {
        // Computed once, when the interceptor is built, not for each request.
        this.userAgent = MetaUtil.getUserAgent(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already set rather than adding a second one.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
