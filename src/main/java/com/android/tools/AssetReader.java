/*
 * Two text-file helpers. One reads a bundled asset whole into a string. The other writes a chapter
 * file from a stream and deletes the half-written file when a read or write fails.
 */
package com.android.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class AssetReader {
    /**
     * The whole asset as UTF-8 text.
     */
    public static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            StringBuilder sb = new StringBuilder();
            InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            char[] buf = new char[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } finally {
            // Closes the asset stream even when decoding throws.
            in.close();
        }
    }

    /**
     * Writes the chapter file (UTF-8): the title on the first line, then the text from reader.
     * Creates the parent folders. False when it could not be written.
     */
    public static boolean writeChapter(String path, String title, InputStreamReader reader) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                // The title line ends with a bare newline, so the chapter text starts on the
                // second line.
                out.write(title + "\n");
                char[] buf = new char[4096];
                int n;
                while ((n = reader.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // The writer and the incoming reader are both closed on success and on failure, so
                // the caller must not use reader afterwards.
                out.close();
                reader.close();
            }
            return true;
        } catch (IOException e) {
            // Removes the partial file so a failed chapter leaves no cut-off copy behind.
            file.delete();
            return false;
        }
    }
}
