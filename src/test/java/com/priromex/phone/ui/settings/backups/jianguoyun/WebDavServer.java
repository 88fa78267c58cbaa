package com.priromex.phone.ui.settings.backups.jianguoyun;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A real WebDAV server for the backup tests: Debian's rclone serving a temporary folder on 127.0.0.1
 * with basic credentials (.ci/run installs rclone).
 */
public class WebDavServer extends ExternalResource {

    public static final String USER = "diary";
    public static final String PASSWORD = "secret";

    private final TemporaryFolder mFolder = new TemporaryFolder();
    private Process mProcess;
    private int mPort;

    /**
     * The server address the app reads from its "web_dav_server_address" setting.
     */
    public String address() {
        return "http://127.0.0.1:" + mPort + "/";
    }

    /**
     * The folder the server serves.
     */
    public File root() {
        return mFolder.getRoot();
    }

    @Override
    protected void before() throws Throwable {
        mFolder.create();
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            mPort = socket.getLocalPort();
        }
        File log = new File(mFolder.getRoot().getParentFile(), mFolder.getRoot().getName() + ".log");
        mProcess = new ProcessBuilder("rclone", "serve", "webdav", mFolder.getRoot().getPath(),
                "--addr", "127.0.0.1:" + mPort, "--user", USER, "--pass", PASSWORD,
                "--config", new File(mFolder.getRoot().getParentFile(), "rclone-none.conf").getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", mPort), 500);
                return;
            } catch (IOException e) {
                if (!mProcess.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("rclone serve webdav did not start, see " + log, e);
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        if (mProcess != null) {
            mProcess.destroy();
        }
        mFolder.delete();
    }

}
