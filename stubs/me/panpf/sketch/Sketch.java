// Stand-in for the Sketch image library (not served by any registry): display(uri, view) hands the
// loading on to the served Glide 3 (com.bumptech.glide.Glide), as an animated GIF when
// decodeGifImage() was asked for.
package me.panpf.sketch;

import android.content.Context;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class Sketch {

    private final Context context;

    private Sketch(Context context) {
        this.context = context;
    }

    public static Sketch with(Context context) {
        return new Sketch(context);
    }

    public DisplayRequest display(String uri, SketchImageView imageView) {
        return new DisplayRequest(context, uri, imageView);
    }

    public static class DisplayRequest {

        private final Context context;
        private final String uri;
        private final SketchImageView imageView;
        private boolean gif;

        DisplayRequest(Context context, String uri, SketchImageView imageView) {
            this.context = context;
            this.uri = uri;
            this.imageView = imageView;
        }

        public DisplayRequest decodeGifImage() {
            gif = true;
            return this;
        }

        public void commit() {
            DrawableTypeRequest<String> request = Glide.with(context).load(uri);
            if (gif) {
                request.asGif().into(imageView);
            } else {
                request.into(imageView);
            }
        }
    }
}
