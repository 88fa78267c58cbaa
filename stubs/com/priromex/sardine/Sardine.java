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
     * @return true when the resource or collection at url is there (PROPFIND, depth 0), false when the server answers 404
     */
    boolean exists(String url) throws IOException;

    /**
     * Creates the collection at url (MKCOL); a server answers 405 when it is there already.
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
