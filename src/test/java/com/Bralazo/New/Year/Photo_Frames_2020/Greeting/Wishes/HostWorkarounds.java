package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** What the tests need of the Robolectric host that a device does by itself. */
public final class HostWorkarounds {
    private HostWorkarounds() {
    }

    /** FileProvider keeps each authority's roots in a static map; every test has new folders. */
    static void forgetFileProviderRoots() throws Exception {
        // Reads a private field by name, so it depends on that name in the androidx core library
        // in use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** MediaStore as on a device: the picked image decoded from its uri (the host's gives a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed after decoding. decodeStream returns null for data it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
