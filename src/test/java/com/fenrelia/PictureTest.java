/*
 * Covers picture work reached through the bridge: album and camera presses, cutting, cropping,
 * renaming and uploading. Native graphics mode lets real bitmaps be encoded to disk and decoded
 * back. The Media provider answers every MediaStore query with the path in pickedPath, so a picked
 * content URI resolves to a file the test has just written. Results come back through
 * receiveResult or onActivityResult. Code 11002 is the album pick and 11003 the crop, while 11001
 * reads the shot from temp.jpg.
 */
package com.fenrelia;

import static com.fenrelia.GameHarness.awaitCallback;
import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenrelia.cutpicture.CropImageActivity;
import com.fenrelia.cutpicture.PictureUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    /**
     * Static because Robolectric, not the test, creates the provider instance; picked sets it
     * before each result is delivered.
     */
    private static String pickedPath;

    /** The picker's answer: a MediaStore row naming the picked file. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column is offered, in one row, whatever URI or projection is asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{pickedPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        activity = GameHarness.startMain(null).get();
        // The provider is registered after start-up, so only lookups made after this line reach
        // it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** A 300 x 100 image: red, green and blue thirds from left to right. */
    private String image(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                // x / 100 gives 0, 1 or 2 for x in 0–99, 100–199 and 200–299, so pixel (150, y) is
                // green.
                bitmap.setPixel(x, y, colors[x / 100]);
            }
        }
        String path = new File(folder.getRoot(), name).getPath();
        PictureUtils.savaBitmapForPath(bitmap, path);
        return path;
    }

    private static Intent picked(String path) {
        pickedPath = path;
        // The row id 7 is never read, since Media answers with pickedPath for any URI.
        return new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
    }

    @Test
    public void cameraAndAlbumButtonsSendTheirIndex() {
        // Each press sends its index argument back under code 191, in call order.
        call("pressCamera", "2");
        call("pressAlbum", "1");
        assertEquals(Arrays.asList("2", "1"), callbacks(191));
    }

    @Test
    public void customCutResizesThePickedImage() throws Exception {
        String out = new File(folder.getRoot(), "head/cut.png").getPath();
        // Type 1 with size 64 starts the album picker. The head folder does not exist yet, so the
        // cut itself must create it.
        call("customCut", "x", out, "1", "64");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11002, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The 300 x 100 pick comes back as a 64 x 64 file without CropImageActivity ever being
        // run, and code 107 fires once.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked(image("src.png")));
        Bitmap cut = BitmapFactory.decodeFile(out);
        assertEquals(64, cut.getWidth());
        assertEquals(64, cut.getHeight());
        assertEquals(1, callbacks(107).size());
    }

    @Test
    public void cameraShotWithCutType3IsResized() throws Exception {
        String out = new File(folder.getRoot(), "head/cam.png").getPath();
        call("customCut", "x", out, "3", "64");
        // A cancelled result comes first. The later OK result is still handled, so cancelling does
        // not drop the pending cut.
        activity.onActivityResult(11001, Activity.RESULT_CANCELED, null);
        // The shot is read from temp.jpg under external storage, so the picture is written there
        // before the OK result arrives.
        PictureUtils.savaBitmapForPath(BitmapFactory.decodeFile(image("shot.png")),
                Environment.getExternalStorageDirectory().getPath() + "/temp.jpg");
        activity.onActivityResult(11001, Activity.RESULT_OK, null);
        assertEquals(64, BitmapFactory.decodeFile(out).getWidth());
    }

    @Test
    public void cropActivityKeepsTheCentredSquare() throws Exception {
        // With no customCut before it, the album result leads on to the crop activity under code
        // 11003.
        activity.onActivityResult(11002, Activity.RESULT_OK, picked(image("src.png")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11003, crop.requestCode);

        // setup alone runs the cropper to the end: with no user input it writes clip.png and sets
        // RESULT_OK.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap head = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/clip.png");
        // The centre 100 x 100 square of the 300 x 100 source (x 100–199, all green) is scaled
        // three times to 300 x 300, so both sampled corners read green.
        assertEquals(300, head.getWidth());
        assertEquals(300, head.getHeight());
        assertEquals(Color.GREEN, head.getPixel(5, 5));
        assertEquals(Color.GREEN, head.getPixel(295, 295));
    }

    @Test
    public void changePictureNameWritesTheScaledCopy() throws Exception {
        String renamed = new File(folder.getRoot(), "renamed.png").getPath();
        // changePictureName answers with the new path, and the copy keeps the source's 300 x 100
        // here.
        assertEquals(renamed, call("changePictureName", image("src.png"), renamed));
        Bitmap copy = BitmapFactory.decodeFile(renamed);
        assertEquals(300, copy.getWidth());
        assertEquals(100, copy.getHeight());
    }

    @Test
    public void uploadPictureFileResizesBeforePosting() throws Exception {
        // Port 0 picks a free port. The handler drains the body and answers 200 with length -1,
        // meaning no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/head", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String path = image("up.png");
            // The size 64,64 travels as one part, with its comma kept inside it.
            call("uploadPictureFile", "http://127.0.0.1:" + server.getAddress().getPort() + "/head", path, "64,64");
            // With an empty response body, the message is 200 followed by a comma and nothing
            // more.
            assertEquals("200,", awaitCallback(171));
            // The source file itself now holds the 64 x 64 version, so the resize is written in
            // place before posting.
            Bitmap sent = BitmapFactory.decodeFile(path);
            assertEquals(64, sent.getWidth());
            assertEquals(64, sent.getHeight());
        } finally {
            server.stop(0);
        }
    }
}
