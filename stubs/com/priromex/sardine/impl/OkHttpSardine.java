// Stand-in for the WebDAV client the backup uses, on OkHttp: PROPFIND, MKCOL, PUT and GET with basic credentials.
package com.priromex.sardine.impl;

import com.priromex.sardine.Sardine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpSardine implements Sardine {

    private final OkHttpClient mClient = new OkHttpClient();
    private String mAuthorization;

    @Override
    public void setCredentials(String username, String password) {
        mAuthorization = Credentials.basic(username == null ? "" : username, password == null ? "" : password);
    }

    @Override
    public boolean exists(String url) throws IOException {
        Request request = request(url).method("PROPFIND", null).header("Depth", "0").build();
        try (Response response = mClient.newCall(request).execute()) {
            if (response.code() == 404) {
                return false;
            }
            check(response);
            return true;
        }
    }

    @Override
    public void createDirectory(String url) throws IOException {
        try (Response response = mClient.newCall(request(url).method("MKCOL", null).build()).execute()) {
            check(response);
        }
    }

    @Override
    public void put(String url, File localFile, String contentType) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse(contentType), localFile);
        try (Response response = mClient.newCall(request(url).put(body).build()).execute()) {
            check(response);
        }
    }

    @Override
    public InputStream get(String url) throws IOException {
        Response response = mClient.newCall(request(url).get().build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            check(response);
        }
        return response.body().byteStream();
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (mAuthorization != null) {
            builder.header("Authorization", mAuthorization);
        }
        return builder;
    }

    private static void check(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("WebDAV " + response.request().method() + " " + response.request().url()
                    + ": " + response.code() + " " + response.message());
        }
    }

}
