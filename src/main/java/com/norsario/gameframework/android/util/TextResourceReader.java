/*
 * Loads a raw resource into one String, line by line, and wraps I/O and lookup failures in
 * unchecked exceptions that name the resource id.
 */
package com.norsario.gameframework.android.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader {
    /**
     * Reads a raw resource as text, one newline after each line.
     */
    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        // Try-with-resources closes the reader and the stream both on normal exit and on error.
        try (InputStream inputStream = context.getResources().openRawResource(resourceId);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                // A newline follows every line, so a file without a final newline gains one, and
                // CRLF endings come out as single newlines.
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        }
        return body.toString();
    }
}
