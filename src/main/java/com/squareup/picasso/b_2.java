/*
 * Loads images from app assets. It accepts file URIs whose first path segment is android_asset,
 * strips the fixed prefix to get the asset path, and opens that asset as a source reported as
 * loaded from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class b_2 extends RequestHandler {
    private static final int b;
    private final AssetManager a;

    public b_2(Context context) {
        this.a = context.getAssets();
    }

    static String j(Request request) {
        return request.uri.toString().substring(b);
    }

    @Override
    public boolean canHandleRequest(Request request) {
        Uri uri = request.uri;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        return new RequestHandler.Result(okio.Okio.source(this.a.open(j(request))), Picasso.LoadedFrom.DISK);
    }

    static {
        b = "file:///android_asset/".length();
    }
}
