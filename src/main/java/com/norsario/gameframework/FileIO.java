/*
 * Declares stream access by file name: two methods open input streams and one opens an output
 * stream, and each may throw IOException.
 */
package com.norsario.gameframework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String filename) throws IOException;

    public InputStream readFile(String filename) throws IOException;

    public OutputStream writeFile(String filename) throws IOException;


}
