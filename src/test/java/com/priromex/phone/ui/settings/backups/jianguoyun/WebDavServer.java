/*
 * A JUnit rule that runs apache2 as a WebDAV server for one test and tears it down afterwards.
 * before creates a temporary folder holding the served dav directory, a password file, the config,
 * the logs and the lock database. It then picks a free loopback port, starts apache in the
 * foreground in its own session, and blocks until the port accepts connections. after stops the
 * process and deletes the folder. address and root give tests the URL and the served directory,
 * and hold meaningful values only between before and after.
 */
package com.priromex.phone.ui.settings.backups.jianguoyun;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * A real WebDAV server for the backup tests: Debian's apache2 with mod_dav serving a temporary folder on
 * 127.0.0.1 with basic credentials (.ci/run installs apache2).
 */
public class WebDavServer extends ExternalResource {

    public static final String USER = "diary";
    public static final String PASSWORD = "secret";
    /**
     * The directory that every LoadModule line in the config loads its module from.
     */
    private static final String MODULES = "/usr/lib/apache2/modules/";

    private final TemporaryFolder mFolder = new TemporaryFolder();
    /**
     * Stays null until apache has been started; after only stops a process that exists.
     */
    private Process mProcess;
    private int mPort;
    private File mRoot;

    /**
     * The server address the app reads from its "web_dav_server_address" setting.
     */
    public String address() {
        // Built from the port picked in before, so it is only usable once the rule has started.
        return "http://127.0.0.1:" + mPort + "/";
    }

    /**
     * The folder the server serves.
     */
    public File root() {
        return mRoot;
    }

    @Override
    protected void before() throws Throwable {
        mFolder.create();
        File dir = mFolder.getRoot();
        mRoot = new File(dir, "dav");
        mRoot.mkdir();
        // Binding to port 0 lets the system pick a free loopback port. The socket is closed at
        // once so that apache can listen on that port number.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mPort = socket.getLocalPort();
        }
        String sha1 = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest(PASSWORD.getBytes(StandardCharsets.UTF_8)));
        Files.write(new File(dir, "users").toPath(), (USER + ":{SHA}" + sha1 + "\n").getBytes(StandardCharsets.UTF_8));
        // Everything apache writes (runtime files, pid, error log, lock database) goes into the
        // temporary folder. The server listens only on loopback, and the served directory requires
        // a valid user from the users file.
        String conf = "ServerRoot /etc/apache2\n"
                + "DefaultRuntimeDir " + dir + "\n"
                + "PidFile " + dir + "/httpd.pid\n"
                + "ErrorLog " + dir + "/error.log\n"
                + "Listen 127.0.0.1:" + mPort + "\n"
                + "ServerName 127.0.0.1\n"
                + "User www-data\nGroup www-data\n"
                + "LoadModule mpm_prefork_module " + MODULES + "mod_mpm_prefork.so\n"
                + "LoadModule authz_core_module " + MODULES + "mod_authz_core.so\n"
                + "LoadModule authz_user_module " + MODULES + "mod_authz_user.so\n"
                + "LoadModule authn_core_module " + MODULES + "mod_authn_core.so\n"
                + "LoadModule authn_file_module " + MODULES + "mod_authn_file.so\n"
                + "LoadModule auth_basic_module " + MODULES + "mod_auth_basic.so\n"
                + "LoadModule dav_module " + MODULES + "mod_dav.so\n"
                + "LoadModule dav_fs_module " + MODULES + "mod_dav_fs.so\n"
                + "DAVLockDB " + dir + "/lockdb\n"
                + "DocumentRoot " + mRoot + "\n"
                + "<Directory " + mRoot + ">\n  DAV On\n  AuthType Basic\n  AuthName diary\n"
                + "  AuthUserFile " + dir + "/users\n  Require valid-user\n</Directory>\n";
        File confFile = new File(dir, "httpd.conf");
        Files.write(confFile.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        // Started as root, apache serves as www-data, which must write the folder and the lock database.
        Files.setPosixFilePermissions(dir.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
        // Ownership can only be handed to another user when running as root, so the change is made
        // only then.
        if ("root".equals(System.getProperty("user.name"))) {
            UserPrincipalLookupService users = dir.toPath().getFileSystem().getUserPrincipalLookupService();
            for (Path path : new Path[]{dir.toPath(), mRoot.toPath()}) {
                Files.setOwner(path, users.lookupPrincipalByName("www-data"));
            }
        }
        File log = new File(dir, "error.log");
        // setsid: apache stops by signalling its whole process group, which must not be this JVM's.
        mProcess = new ProcessBuilder("setsid", "/usr/sbin/apache2", "-f", confFile.getPath(), "-DFOREGROUND")
                .redirectErrorStream(true).redirectOutput(new File(dir, "console.log")).start();
        // Polls for up to 30 seconds. Each attempt waits at most 500 ms to connect, with 100 ms
        // between failures, and a dead process fails at once instead of waiting out the time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", mPort), 500);
                // A successful connect means apache is listening, so before returns.
                return;
            } catch (IOException e) {
                if (!mProcess.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("apache2 did not start, see " + log, e);
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        if (mProcess != null) {
            // destroy only signals the process; waitFor makes sure apache has exited before its
            // folder is deleted.
            mProcess.destroy();
            try {
                mProcess.waitFor();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it; the folder is deleted
                // either way.
                Thread.currentThread().interrupt();
            }
        }
        mFolder.delete();
    }

}
