/*
 * Tests the WeChat share commands from end to end. A package-manager entry lets an ACTION_SEND
 * intent for com.tencent.mm resolve, and WeChat.init sets the app id. Each share's outcome is read
 * from the intent that was started, with its extras and decoded thumbData, and from the argument
 * the Lua callback recorded.
 */
package com.teltavel.app.kaixin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class WeChatTest extends AppTest {
    /** WeChat's app, as far as Android can tell, is installed and takes shares. */
    @Before
    public void installWeChat() {
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ShareActivity";
        // Without this entry, resolveActivity finds nothing and WXAPIFactory's sendReq returns
        // false before starting any intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm"), wechat);
        call("WeChat.init", "wx-app-id");
    }

    /** A blank w x h PNG in the cache folder. */
    private File writePng(String name, int w, int h) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value has no effect; the file only needs real pixel
        // dimensions for the thumbnail checks.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void shareImageSendsA150HighThumbnailAndCallsBack() throws IOException {
        File file = writePng("shot.png", 600, 400);

        // Arguments are callback name, image path and scene; "timeline" arrives as scene 1 and
        // "session" as 0, the values of WXSceneTimeline and WXSceneSession.
        call("WeChat.shareImage", "shared", file.getPath(), "timeline");
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("wx-app-id", sent.getStringExtra("appId"));
        assertEquals(file.getPath(), sent.getStringExtra("imagePath"));
        assertEquals(1, sent.getIntExtra("scene", -1));
        byte[] thumb = sent.getByteArrayExtra("thumbData");
        Bitmap thumbnail = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The thumbnail is scaled to height 150 with the aspect ratio kept: 600x400 becomes
        // 600*150/400 = 225 wide.
        assertEquals(225, thumbnail.getWidth());
        assertEquals(150, thumbnail.getHeight());
        assertEquals("true", got("shared"));
    }

    @Test
    public void shareImageAlready150HighKeepsItsThumbnail() throws IOException {
        // The image is already 150 high, so its 300 width is kept unscaled.
        File file = writePng("small.png", 300, 150);

        call("WeChat.shareImage", "small", file.getPath(), "session");
        idle();
        byte[] thumb = shadowOf(activity).getNextStartedActivity().getByteArrayExtra("thumbData");
        assertEquals(300, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        assertEquals("true", got("small"));
    }

    @Test
    public void shareImageOfAFileThatIsNoImageCallsBackFalse() throws IOException {
        // The file has a .png name but holds text bytes, so decoding it yields no bitmap.
        File file = new File(activity.getCacheDir(), "notes.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not an image".getBytes("UTF-8"));
        out.close();

        call("WeChat.shareImage", "broken", file.getPath(), "timeline");
        idle();
        // A file that fails to decode sends nothing and calls back false, unlike a missing file,
        // which calls back not at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("false", got("broken"));
    }

    @Test
    public void shareImageOfAMissingFileGivesNoCallback() {
        // A path with no file behind it gives neither an intent nor any callback, so got stays
        // null.
        call("WeChat.shareImage", "lost", new File(activity.getCacheDir(), "none.png").getPath(), "timeline");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(got("lost"));
    }

    @Test
    public void shareUrlSendsThePageWithTheIconThumbnail() {
        // Arguments are callback name, page URL, title, description and scene.
        call("WeChat.shareUrl", "page", "http://example.com/invite", "来玩吧", "一起开心", "session");
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://example.com/invite", sent.getStringExtra("webpageUrl"));
        assertEquals("来玩吧", sent.getStringExtra("title"));
        assertEquals("一起开心", sent.getStringExtra("description"));
        assertEquals(0, sent.getIntExtra("scene", -1));
        byte[] thumb = sent.getByteArrayExtra("thumbData");
        Bitmap icon = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The thumbnail is the app icon, 48 pixels wide here, since a page share has no image of
        // its own.
        assertEquals(48, icon.getWidth());
        assertEquals("true", got("page"));
    }
}
