package util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache under the app's cache dir (subfolder "ACache"). Every key is one file; the
 * key is turned into a safe file name, since callers use keys such as "api/v1/regions".
 * A value put with a lifetime is stored as "&lt;expiry millis&gt;-&lt;value&gt;" (the head "-1"
 * means no expiry); reading it after the expiry deletes the file and answers null.
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    private static final String NO_EXPIRY = "-1";
    private static final char SEPARATOR = '-';
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * One instance per cache dir.
     */
    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), DIR_NAME);
        return get(dir);
    }

    public static ACache get(File cacheDir) {
        synchronized (INSTANCES) {
            String path = cacheDir.getAbsolutePath();
            ACache cache = INSTANCES.get(path);
            if (cache == null) {
                cache = new ACache(cacheDir);
                INSTANCES.put(path, cache);
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cache;
        }
    }

    /**
     * Stores value under key with no expiry.
     */
    public void put(String key, String value) {
        write(key, NO_EXPIRY + SEPARATOR + value);
    }

    /**
     * Stores value under key for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        write(key, String.valueOf(expiry) + SEPARATOR + value);
    }

    /**
     * The stored string, or null when there is none or it has expired (the expired file is
     * deleted).
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String raw = read(file);
        if (raw == null) {
            return null;
        }
        int sep = raw.indexOf(SEPARATOR, 1);
        if (sep < 0) {
            return raw;
        }
        String head = raw.substring(0, sep);
        if (!NO_EXPIRY.equals(head)) {
            long expiry;
            try {
                expiry = Long.parseLong(head);
            } catch (NumberFormatException e) {
                return raw;
            }
            if (System.currentTimeMillis() > expiry) {
                remove(key);
                return null;
            }
        }
        return raw.substring(sep + 1);
    }

    public boolean remove(String key) {
        synchronized (this) {
            File file = newFile(key);
            return !file.exists() || file.delete();
        }
    }

    /**
     * Deletes every entry of this cache dir.
     */
    public void clear() {
        synchronized (this) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    private File newFile(String key) {
        return new File(cacheDir, safeName(key));
    }

    /**
     * Characters outside [A-Za-z0-9._] become '_', and the key's hashCode is appended so that
     * keys differing only in those characters stay apart.
     */
    private static String safeName(String key) {
        String k = key == null ? "null" : key;
        return k.replaceAll("[^A-Za-z0-9._]", "_") + "_" + Integer.toHexString(k.hashCode());
    }

    private void write(String key, String content) {
        synchronized (this) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile(key)), "UTF-8"), 1024);
                out.write(content);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String read(File file) {
        synchronized (this) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
