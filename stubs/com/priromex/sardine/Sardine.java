// Stand-in for the WebDAV client the backup uses: only the members the app calls.
package com.priromex.sardine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface Sardine {

    /**
     * Basic credentials sent with every request from now on.
     */
    void setCredentials(String username, String password);

    /**
     * Creates the collection at url (MKCOL).
     */
    void createDirectory(String url) throws IOException;

    /**
     * Uploads localFile to url (PUT).
     */
    void put(String url, File localFile, String contentType) throws IOException;

    /**
     * Downloads url (GET); the caller closes the stream.
     */
    InputStream get(String url) throws IOException;

}
