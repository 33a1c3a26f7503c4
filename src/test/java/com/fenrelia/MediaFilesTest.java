package com.fenrelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenrelia.cutpicture.CutPictureAty;
import com.fenrelia.voice.VoiceXFUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MediaFilesTest extends GameTestBase {
    private HttpServer http;
    private final List<String> bodies = new ArrayList<>();

    @After
    public void stopHttp() {
        if (http != null) http.stop(0);
    }

    /** an HTTP peer: POST /up keeps the body and answers "ok", GET /f serves "VOICE", anything else is 404 */
    private String http() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            String p = ex.getRequestURI().getPath();
            byte[] out = (p.equals("/up") ? "ok" : "VOICE").getBytes();
            if (p.equals("/up")) synchronized (bodies) { bodies.add(new String(in, StandardCharsets.ISO_8859_1)); }
            ex.sendResponseHeaders(p.equals("/up") || p.equals("/f") ? 200 : 404, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private List<String> await(int code, int n) throws InterruptedException {
        for (int i = 0; i < 500 && callbacks(code).size() < n; i++) { idle(); Thread.sleep(20); }
        assertEquals(output(), n, callbacks(code).size());
        return callbacks(code);
    }

    private File file(String name, String text) throws IOException {
        File f = new File(app.getFilesDir(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    private File picture(String name, int w, int h) throws IOException {
        File f = new File(app.getFilesDir(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static String size(File f) {
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        return b == null ? null : b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void recordingStopsWith174() {
        File voice = new File(app.getFilesDir(), "rec/new/v.amr");
        call("50");
        assertEquals("false", call("51"));
        call("50", voice.getPath());
        assertTrue(voice.getParentFile().isDirectory());
        assertEquals("true", KYPlatform.jsCall("51"));
        assertEquals("true", KYPlatform.jsCall("51")); // again before the main thread stopped it
        idle();
        assertEquals("false", call("51"));
        assertEquals(1, callbacks(174).size());
    }

    private final List<MediaPlayer> players = new ArrayList<>();

    private String playWav(int ms) throws IOException {
        File wav = file("play/v.wav", "RIFF");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(wav.getPath())),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        call("52", new File(app.getFilesDir(), "play/none.amr").getPath());
        assertTrue(players.isEmpty());
        call("52", wav.getPath().replace(".wav", ".amr"));
        assertTrue(players.get(0).isPlaying());
        return wav.getPath();
    }

    @Test
    public void playsTheWavBesideAMissingAmrAtTheSetVolumeAndEndsWith173() throws IOException {
        String wav = playWav(500);
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(app, Uri.parse(wav)), player.getDataSource());
        call("58", "0.5");
        assertEquals(0.5f, player.getLeftVolume(), 0);
        call("58", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, callbacks(173).size());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void stopPlayingEndsWithout173() throws IOException {
        String wav = playWav(500);
        call("59");
        assertFalse(players.get(0).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(callbacks(173).isEmpty());
        call("52", wav); // the next voice replaces the stopped player
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void deletesTheFile() throws IOException {
        File f = file("del/v.amr", "x");
        call("53");
        call("53", f.getPath());
        assertFalse(f.exists());
    }

    @Test
    public void uploadsTheFileAsKyFileWithTheFieldsAnd171() throws Exception {
        String url = http() + "/up";
        File f = file("up/v.amr", "AMRDATA");
        call("54", url);
        call("54", url, f.getPath() + ".gone", "uid,7");
        call("54", url, f.getPath(), "uid,7|room,3");
        assertEquals("0,ok", await(171, 1).get(0));
        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        assertTrue(body, body.contains("name=\"ky_file\"; filename=\"v.amr\""));
        assertTrue(body, body.contains("AMRDATA"));
        assertTrue(body, body.contains("name=\"uid\"") && body.contains("name=\"room\""));
    }

    @Test
    public void downloadsFilesWith172AndPicturesWith194() throws Exception {
        String url = http();
        File voice = new File(app.getFilesDir(), "dl/a/v.amr");
        File pic = new File(app.getFilesDir(), "dl/b/p.png");
        File lost = new File(app.getFilesDir(), "dl/c/x.amr");
        call("55", url + "/f");
        call("55", url + "/f", voice.getPath());
        assertEquals("0," + voice, await(172, 1).get(0));
        call("68", url + "/f", pic.getPath());
        assertEquals(url + "/f," + pic + "," + pic, await(194, 1).get(0));
        call("55", url + "/none", lost.getPath());
        assertEquals("1," + lost, await(172, 2).get(1));
        assertEquals("VOICE", new String(Files.readAllBytes(voice.toPath())));
        assertEquals("VOICE", new String(Files.readAllBytes(pic.toPath())));
        assertFalse(lost.exists());
    }

    @Test
    public void uploadsThePictureResizedToTheGivenSize() throws Exception {
        String url = http() + "/up";
        File pic = picture("up/p.png", 400, 200);
        call("67", url, pic.getPath(), "100,50");
        assertEquals(url + "," + pic + ",ok", await(193, 1).get(0));
        assertTrue(callbacks(171).isEmpty());
        assertEquals("100x50", size(pic));
        String sent = new String(Files.readAllBytes(pic.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(bodies.get(0).contains(sent));
    }

    @Test
    public void dictationAnswers175WithTheRecognisedText() throws Exception {
        call("56", new File(app.getFilesDir(), "xf/v.amr").getPath());
        Field iat = VoiceXFUtils.class.getDeclaredField("mIat");
        Field listening = SpeechRecognizer.class.getDeclaredField("listener");
        iat.setAccessible(true);
        listening.setAccessible(true);
        RecognizerListener sdk = (RecognizerListener) listening.get(iat.get(null));
        sdk.onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"hello\"}]},{\"cw\":[{\"w\":\",\"}]}]}"), false);
        sdk.onResult(new RecognizerResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\" world\"}]}]}"), false);
        assertEquals("true", call("57"));
        assertEquals("hello, world", await(175, 1).get(0));
    }

    @Test
    public void cameraAndAlbumAnswer191() {
        call("63", "camera");
        call("64", "album");
        assertEquals(List.of("camera", "album"), callbacks(191));
    }

    @Test
    public void customCutSavesTheAlbumPictureResizedToTheHeadImagePath() throws IOException {
        File head = new File(app.getFilesDir(), "head/h.png");
        call("65", "0", head.getPath(), "3", "120");
        IntentForResult album = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(11002, album.requestCode);
        shadowOf(app).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("album/a.png", 400, 300))));
        assertEquals("120x120", size(head));

        // 相册返回 content Uri：按游标里的文件路径缩放
        Gallery.path = picture("album/g.png", 500, 500).getPath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        call("65");
        album = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("120x120", size(head));

        call("65");
        album = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.ralnovio.mx.album/9")));
        assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());

        // 选了相机、裁切类型 1：打开相机，拍好后进裁切页面
        call("63", "camera");
        call("65", "0", head.getPath(), "1", "120");
        IntentForResult camera = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(app).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(CutPictureAty.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(head.getPath(), crop.intent.getStringExtra("imagepath"));
    }

    /** the system gallery: each of its Uris names the file in MediaStore.Images.Media.DATA */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void changePictureNameSavesItScaledToTheHeadImageSize() throws IOException {
        File renamed = new File(app.getFilesDir(), "pic/new.png");
        assertEquals(renamed.getPath(), call("66", picture("pic/old.png", 600, 400).getPath(), renamed.getPath()));
        assertEquals("300x200", size(renamed));
    }

    @Test
    public void cameraResultOpensTheCropScreen() {
        KYPlatform.onActivityResult(11001, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(CutPictureAty.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Environment.getExternalStorageDirectory() + "/temp.jpg", crop.intent.getStringExtra("path"));
        assertEquals(Environment.getExternalStorageDirectory() + "/clip.png", crop.intent.getStringExtra("imagepath"));
        assertEquals("300", crop.intent.getStringExtra("size"));
    }
}
