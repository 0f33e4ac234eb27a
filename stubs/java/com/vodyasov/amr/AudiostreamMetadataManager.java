package com.vodyasov.amr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the stream metadata library: start() replaces any earlier connection and hands the
 * icy-* headers, then each new StreamTitle, to the listener on the main thread.
 */
public class AudiostreamMetadataManager {
    private static final AudiostreamMetadataManager instance = new AudiostreamMetadataManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri uri;
    private OnNewMetadataListener listener;
    private String userAgent;
    private volatile Thread worker;

    public static AudiostreamMetadataManager getInstance() {
        return instance;
    }

    public AudiostreamMetadataManager setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public AudiostreamMetadataManager setOnNewMetadataListener(OnNewMetadataListener listener) {
        this.listener = listener;
        return this;
    }

    public AudiostreamMetadataManager setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public void start() {
        String url = uri.toString(), agent = userAgent;
        OnNewMetadataListener target = listener;
        worker = new Thread(() -> read(url, agent, target));
        worker.start();
    }

    private void read(String url, String agent, OnNewMetadataListener target) {
        Thread self = Thread.currentThread();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setRequestProperty("User-Agent", agent);
            DataInputStream in = new DataInputStream(connection.getInputStream());
            List<String>[] icy = new List[5];
            String[] names = {"icy-name", "icy-description", "icy-genre", "icy-url", "icy-pub"};
            for (int i = 0; i < 5; i++) {
                String value = connection.getHeaderField(names[i]);
                icy[i] = value == null ? Collections.emptyList() : Collections.singletonList(value);
            }
            deliver(self, () -> target.onNewHeaders(url, icy[0], icy[1], icy[2], icy[3], icy[4]));
            int metaint = connection.getHeaderFieldInt("icy-metaint", 0);
            String last = null;
            while (metaint > 0 && worker == self) {
                in.skipNBytes(metaint);
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                String meta = new String(block, "UTF-8");
                int start = meta.indexOf("StreamTitle='") + 13, end = meta.indexOf("';", start);
                if (start >= 13 && end >= start && !meta.substring(start, end).equals(last)) {
                    String title = last = meta.substring(start, end);
                    deliver(self, () -> target.onNewStreamTitle(url, title));
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            System.out.println("AudiostreamMetadataManager: " + e);
        }
    }

    private void deliver(Thread self, Runnable callback) {
        main.post(() -> {
            if (worker == self) {
                callback.run();
            }
        });
    }
}
