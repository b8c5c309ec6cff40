package com.fenrelia;

import static com.fenrelia.GameHarness.awaitCallback;
import static com.fenrelia.GameHarness.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Upload, download and album saving, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it after
     * the callback.
     */
    private volatile String received;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The reply is sent only after the whole request body has been read.
            answer(exchange, 200, "saved");
        });
        server.createContext("/voice.amr", exchange -> answer(exchange, 200, "voice-bytes"));
        server.start();
        GameHarness.startMain(null);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A known length is sent, so the client reads exactly the body.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void uploadFileSendsTheFileAndFields() throws Exception {
        File voice = folder.newFile("talk.amr");
        Files.write(voice.toPath(), "AMR-DATA".getBytes(StandardCharsets.UTF_8));
        // Extra fields are given as name,value pairs split by |. Each becomes its own multipart
        // part beside the ky_file part that carries the file.
        call("uploadFile", url("/upload"), voice.getPath(), "a,1|b,2");

        assertEquals("200,saved", awaitCallback(171));
        assertTrue(received.contains("name=\"a\"\r\n\r\n1\r\n"));
        assertTrue(received.contains("name=\"b\"\r\n\r\n2\r\n"));
        assertTrue(received.contains("name=\"ky_file\"; filename=\"talk.amr\""));
        assertTrue(received.contains("AMR-DATA"));
    }

    @Test
    public void downloadFileWritesTheFile() throws Exception {
        File target = new File(folder.getRoot(), "voices/in.amr");
        call("downloadFile", url("/voice.amr"), target.getPath());

        // The download creates the missing voices folder and, after the 200, reports the target
        // path.
        assertEquals("200," + target.getPath(), awaitCallback(172));
        assertArrayEquals("voice-bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void refusedConnectionStillAnswers() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket yields a port with no listener, so connecting
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + closedPort + "/x";
        File voice = folder.newFile("talk.amr");
        // uploadFile is sent without the fields part and still reports a result.
        call("uploadFile", refused, voice.getPath());
        call("downloadFile", refused, new File(folder.getRoot(), "out.amr").getPath());

        assertTrue(awaitCallback(171).startsWith("-1,"));
        assertTrue(awaitCallback(172).startsWith("-1,"));
    }

    @Test
    public void saveImageToAlbumPutsItInPictures() throws Exception {
        File image = folder.newFile("shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        call("saveImageToAlbum", image.getPath());

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        // The copy is also handed to the media scanner, and Robolectric records its path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }
}
