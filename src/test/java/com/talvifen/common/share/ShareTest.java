/*
 * Tests sharing an auction from its detail screen. Tapping the share view opens a ShareDialog
 * fragment whose buttons send a link to the package com.tencent.mm, copy the link to the
 * clipboard, or open a SharePicDialog that draws a picture card. shown runs the looper and returns
 * the first attached fragment of the requested class, failing if there is none. Tests vary whether
 * that package is installed, which auction is opened, and whether the user has won.
 */
package com.talvifen.common.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.ui.auction.NormalAuctionDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give the saved card real pixels, so its QR code can be read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

    private NormalAuctionDetailActivity activity;

    private void openAuction() {
        // Auction 1002 is the default, and anAuctionThatDidNotLoadCannotBeShared passes 9999
        // instead.
        openAuction(1002);
    }

    private void openAuction(long auctionId) {
        logIn(MAIN_USER);
        activity = launch(NormalAuctionDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NormalAuctionDetailActivity.class).putExtra("auctionId", auctionId));
    }

    private ShareDialog tapShare() {
        // img_right is the view that opens sharing.
        activity.findViewById(R.id.img_right).performClick();
        return shown(ShareDialog.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        settle(300);
        // Returns the first fragment that matches after the looper runs, and fails with the class
        // name if none does.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void shareAnAuctionToEachPlatformAndCopyItsLink() {
        openAuction();
        // Without the package installed, both chat targets show the not-installed toast instead of
        // sending.
        for (int target : new int[]{R.id.tv_wechat, R.id.tv_friend_group}) {
            tapShare().getView().findViewById(target).performClick();
            settle(100);
            assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        }
        tapShare().getView().findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the share URL, whose path and bp_data query are
        // checked.
        Uri link = Uri.parse(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("/auctionH5App/share", link.getPath());
        // A plain share's bp_data carries scene 1, the user id as a string and an empty name.
        assertEquals("{\"scene\":1,\"userId\":\"10001\",\"name\":\"\"}", link.getQueryParameter("bp_data"));
        assertEquals("链接已复制\n快发给朋友试试吧~", ShadowToast.getTextOfLatestToast());
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void shareAsAPictureSavesTheCardAndHandsItWithItsLinksQrCodeToWeChat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        installWeChat();
        openAuction();
        ShareDialog share = tapShare();
        share.getView().findViewById(R.id.tv_pic).performClick();
        SharePicDialog pic = shown(SharePicDialog.class);
        assertEquals("智能手机 128G", text(pic.getView(), R.id.tv_good_name));
        // touch goes through the window, so the button receives the tap as it would from a real
        // finger.
        touch(pic.getView().findViewById(R.id.tv_wechat_pic));
        // Saving the card and handing it over need time on the looper, so a full second passes.
        settle(1000);

        assertTrue(ShadowToast.showedToast("已保存至相册"));
        assertTrue(ShadowToast.showedToast("分享成功"));
        // Saving leaves exactly one file in the public pictures folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().length);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // Skips other started activities until it reaches the send intent that carries the image.
        while (!Intent.ACTION_SEND.equals(sent.getAction())) {
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm", sent.getPackage());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap card = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image));
        // Copies the card into an ARGB pixel array for the ZXing luminance source.
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        // The QR code on the card must decode to the same link the share dialog holds.
        assertEquals(share.shareConfig.linkUrl, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)))).getText());
    }

    @Test
    public void shareAWonItemFromTheWinDialog() {
        openAuction();
        // this user's bid takes the price from 3.0 to 4.0 live, and the round ends on the server at that
        synchronized (server.backend) {
            server.backend.offer(server.backend.accounts.get(MAIN_USER), 1002);
        }
        settle(1500);
        synchronized (server.backend) {
            // Setting end to now closes the round on the server, and the next 2 s let the app
            // learn of it and show the win dialog.
            server.backend.auction(1002).end = System.currentTimeMillis();
        }
        settle(2000);
        // tv_share on the latest dialog opens sharing for the won item.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        ShareDialog share = shown(ShareDialog.class);
        assertTrue(share.shareConfig.linkUrl.startsWith("https://auction.example/auctionH5App/share?bp_data="));
        String data = Uri.parse(share.shareConfig.linkUrl).getQueryParameter("bp_data");
        // A won item carries scene 2 and the winning price, which is 4.0 after this user's bid.
        assertTrue(data, data.startsWith("{\"scene\":2,") && data.contains("\"price\":4.0"));

        share.getView().findViewById(R.id.tv_pic).performClick();
        View card = shown(SharePicDialog.class).getView();
        // The card shows the won layout and hides the detail layout.
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_share_gotcha).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.layout_share_detail).getVisibility());
        assertEquals("智能手机 128G", text(card, R.id.tv_good_name_gotcha));
        assertEquals("以4.0元成功拍得", text(card, R.id.tv_price));
    }

    @Test
    public void withWeChatInstalledTheLinkGoesToIt() {
        installWeChat();
        openAuction();
        tapShare().getView().findViewById(R.id.tv_wechat).performClick();
        settle(100);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("98元拍中iPhone X"));
        // The text ends with a newline and the link, whose bp_data is URL-encoded.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://h5.auction.example/auctionH5App/share?bp_data="
                + Uri.encode("{\"scene\":1,\"userId\":\"10001\",\"name\":\"\"}")));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAuctionThatDidNotLoadCannotBeShared() {
        // An auction that does not load leaves sharing unprepared, so the tap only shows the
        // not-ready toast.
        openAuction(9999);
        activity.findViewById(R.id.img_right).performClick();
        settle(100);
        assertEquals("分享还未准备好，请稍后再试~", ShadowToast.getTextOfLatestToast());
    }
}
