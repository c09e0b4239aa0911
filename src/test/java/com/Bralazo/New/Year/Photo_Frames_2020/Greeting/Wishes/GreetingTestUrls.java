/*
 * Answers https downloads from byte arrays that tests register. It installs a URL stream handler
 * for https once per JVM and sends each unregistered URL on to the handler that served https
 * before. A URL can also be marked to fail with an IOException after its last byte, to imitate a
 * broken transfer.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Serves the greeting downloads (https URLs of hosts that do not exist here) from test data. */
final class GreetingTestUrls {
    /**
     * Keyed by the full URL string as url.toString() gives it. Entries are never removed, so a URL
     * stays served for the rest of the run.
     */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** URLs whose connection breaks once their bytes are read. */
    private static final Set<String> CUT_SHORT = ConcurrentHashMap.newKeySet();
    /**
     * Guarded by serve's lock: only the first call installs the factory, and later calls just add
     * data.
     */
    private static boolean installed;

    /**
     * The mark is added before the bytes are registered, so no request can find the data without
     * also seeing that it is cut short.
     */
    static void serveCutShort(String url, byte[] bytes) throws Exception {
        CUT_SHORT.add(url);
        serve(url, bytes);
    }

    static synchronized void serve(String url, byte[] bytes) throws Exception {
        FILES.put(url, bytes);
        if (installed) {
            return;
        }
        installed = true;
        // Other https URLs go on to the handler that served https until now.
        URL before = new URL("https://localhost/");
        // before was built while the old handler was still in place. new URL(before, spec) with
        // the same protocol reuses that handler, so the fallback never loops back into ours.
        // Returning null for other protocols leaves them to the JVM's defaults.
        URLStreamHandlerFactory ours = protocol -> protocol.equals("https") ? new Handler(before) : null;
        try {
            // The JVM allows this call only once and throws an Error if a factory is already set.
            URL.setURLStreamHandlerFactory(ours);
        } catch (Error alreadySet) {
            // Another test set the JVM's one factory: put ours in front (pom opens java.net for this).
            Field factory = URL.class.getDeclaredField("factory");
            Field handlers = URL.class.getDeclaredField("handlers");
            factory.setAccessible(true);
            handlers.setAccessible(true);
            // Replacing the static field and clearing the cached protocol handlers makes the next
            // https URL ask our factory instead of reusing a handler already looked up.
            factory.set(null, ours);
            ((Map<?, ?>) handlers.get(null)).clear();
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL before;

        Handler(URL before) {
            this.before = before;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Lookup is by exact string, so any difference in the URL text, such as an added
            // query, misses.
            byte[] bytes = FILES.get(url.toString());
            if (bytes == null) {
                // Unregistered URLs are opened through the previous https handler, so a real
                // network attempt is made, as for tile 6 in FramesAct_GreetingTest.
                return new URL(before, url.toString()).openConnection();
            }
            // connect has nothing to do, and each getInputStream call starts a new stream at the
            // first byte.
            return new URLConnection(url) {
                @Override
                public void connect() {
                }

                @Override
                public InputStream getInputStream() {
                    if (!CUT_SHORT.contains(url.toString())) {
                        return new ByteArrayInputStream(bytes);
                    }
                    return new FilterInputStream(new ByteArrayInputStream(bytes)) {
                        @Override
                        public int read(byte[] buffer, int offset, int length) throws IOException {
                            // Only the bulk read is changed: data comes through unchanged, but
                            // where the stream would report its end with -1 it throws instead. The
                            // reader thus gets every byte and still fails.
                            int count = super.read(buffer, offset, length);
                            if (count == -1) {
                                throw new IOException("Connection reset");
                            }
                            return count;
                        }
                    };
                }
            };
        }
    }
}
