/*
 * Tests the bank card binding flow. A card number can be typed, picked from the bank list or
 * dialog, or read from a card held over NFC. Typed and NFC numbers are looked up to fill in the
 * bank name, and binding stores the card on the server and moves on to PresentPasswordActivity.
 * The NFC tests replace IsoDep with PlayedCard, which answers the commands the app sends from one
 * fixed application. The static pan field chooses the number that PlayedCard returns, so each test
 * sets it before delivering the tag.
 */
package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.setup.activity.CheckBankActivity;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.NameAuthenticationTwo;
import com.brivatix.chaoaicai.setup.activity.PresentPasswordActivity;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;
import com.brivatix.chaoaicai.setup.adapter.SelectBankDialog;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Binding a bank card: typed, looked up, picked from the list, or read over NFC. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BankCardTest.PlayedCard.class)
public class BankCardTest extends SettingsTestSupport {

    /**
     * Both numbers have 19 digits. The first is expected to look up as 中国工商银行, code ICBC. The
     * second is expected to look up as 中国建设银行, code CCB.
     */
    static final String ICBC_CARD = "6222021001112223331";
    static final String CCB_CARD = "6217001234567890122";

    @Test
    public void aTypedCardIsLookedUpAndBound() {
        verified();
        MySettingActivity profile = openProfile();
        NameAuthentication bind = follow(profile, R.id.rl_my_bank);
        type(bind, R.id.number_et, ICBC_CARD);

        // The field groups the digits in fours. For example, 6222021001112223331 shows as 6222
        // 0210 0111 2223 331, which is four groups of 4 and one of 3.
        assertEquals("6222 0210 0111 2223 331", text(bind, R.id.number_et));
        // The bank name is filled in after a server lookup, so the test waits for it.
        waitFor(() -> "中国工商银行".equals(text(bind, R.id.name_et)));
        // the typed number can be cleared with a button that shows
        assertTrue(bind.findViewById(R.id.detele_cardno).isShown() && ((android.widget.ImageView) bind.findViewById(R.id.detele_cardno)).getDrawable() != null);
        click(bind, R.id.authenticationnext_bt);

        // No withdrawal password yet: that is asked for next.
        assertStarted(PresentPasswordActivity.class, nextStarted(bind));
        assertTrue(bind.isFinishing());
        // The server now stores the card under user 1001 with its digits unspaced and the code
        // ICBC.
        JSONObject card = server.state.find("bankCards", "userId", "1001");
        assertEquals(ICBC_CARD, card.getString("cardNo"));
        assertEquals("ICBC", card.getString("cardCode"));
        MySettingActivity again = backToProfile();
        // Back on the profile, a bound card shows the bank image and hides the text row.
        waitFor(() -> again.findViewById(R.id.img_bank).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.tv_bank).getVisibility());
    }

    @Test
    public void theBankListShowsTheBanksAndThePickMustFitTheCard() {
        verified();
        NameAuthentication bind = follow(openProfile(), R.id.rl_my_bank);
        CheckBankActivity banks = follow(bind, R.id.checkbank_et);
        GridView grid = banks.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // The bank grid holds five banks from the server.
        assertEquals(5, grid.getAdapter().getCount());

        type(bind, R.id.number_et, ICBC_CARD);
        waitFor(() -> "中国工商银行".equals(text(bind, R.id.name_et)));
        click(bind, R.id.name_et);
        // Idling the looper commits the dialog fragment's transaction, so the dialog can be found
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SelectBankDialog dialog = (SelectBankDialog) bind.getFragmentManager().findFragmentByTag("");
        ListView list = dialog.getView().findViewById(R.id.listView);
        // Picking the row at position 1 sets the bank to 中国建设银行, which does not match the ICBC
        // card typed.
        list.performItemClick(null, 1, 1);
        assertEquals("中国建设银行", text(bind, R.id.name_et));
        click(bind, R.id.authenticationnext_bt);

        waitFor(() -> "卡号与所选银行不符".equals(ShadowToast.getTextOfLatestToast()));
        // A mismatch is refused with a toast, and no card is stored.
        assertNull(server.state.find("bankCards", "userId", "1001"));
    }

    @Test
    public void withoutARealNameTheCardRowAsksForItFirst() {
        // Without verified(), the card row leads to the real-name screen instead of the binding
        // screen.
        RealNameAuthenticationActivity realName = follow(openProfile(), R.id.rl_my_bank);
        assertEquals("绑卡前需完成实名操作!", ShadowToast.getTextOfLatestToast());
        // PRESENT_TIANTION has been set to BANGKA by the time the real-name screen opens.
        assertEquals("BANGKA", com.brivatix.common.constant.ConstantData.PRESENT_TIANTION);
        assertEquals("实名认证", text(realName, R.id.tvTopTitle));
    }

    @Test
    public void aCardHeldToThePhoneIsReadOverNfc() {
        verified();
        // NFC needs all three things: the system feature, the hardware flag, and an enabled
        // adapter. Otherwise the screen would not enable NFC reading.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        MySettingActivity profile = openProfile();
        click(profile, R.id.rl_my_bank);
        // The controller is kept so that the tag can be delivered later through newIntent, the way
        // a running activity receives it.
        ActivityController<NameAuthentication> screen = Robolectric.buildActivity(NameAuthentication.class, nextStarted(profile)).setup();
        NameAuthentication bind = screen.get();
        // The adapter records the binding screen as the activity it has enabled.
        assertSame(bind, shadowOf(NfcAdapter.getDefaultAdapter(bind)).getEnabledActivity());

        // This must be set before the tag is delivered, because PlayedCard reads it when the app
        // sends its commands.
        PlayedCard.pan = CCB_CARD;
        screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, isoDepTag()));

        waitFor(() -> "中国建设银行".equals(text(bind, R.id.name_et)));
        // The number read from the card is formatted like a typed one, and it looks up as 中国建设银行.
        assertEquals("6217 0012 3456 7890 122", text(bind, R.id.number_et));
    }

    @Test
    public void aCardWithoutANumberIsReported() {
        verified();
        MySettingActivity profile = openProfile();
        click(profile, R.id.rl_my_bank);
        ActivityController<NameAuthentication> screen = Robolectric.buildActivity(NameAuthentication.class, nextStarted(profile)).setup();
        // With pan null, reading the record returns only an error status, so no number can be
        // read.
        PlayedCard.pan = null;
        screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, isoDepTag()));

        waitFor(() -> "卡片读取异常，仅支持储蓄卡!".equals(ShadowToast.getTextOfLatestToast()));
        // On a failed read the number field stays empty.
        assertEquals("", text(screen.get(), R.id.number_et));
    }

    @Test
    public void theSavedCardIsBoundWithTheVerifiedName() {
        verified();
        loggedIn();
        // The card was saved earlier in preferences under the bank number, name and code keys that
        // the second binding screen reads.
        SharePrefUtil.saveString(app, app.getString(R.string.share_bankNo), CCB_CARD);
        SharePrefUtil.saveString(app, app.getString(R.string.share_bankname), "中国建设银行");
        SharePrefUtil.saveString(app, app.getString(R.string.share_bankcode), "CCB");
        NameAuthenticationTwo two = Robolectric.buildActivity(NameAuthenticationTwo.class).setup().get();
        // The name field is disabled once the verified name has loaded, so the test waits for that
        // before reading it.
        waitFor(() -> !two.findViewById(R.id.names_et).isEnabled());
        assertEquals("张小超", text(two, R.id.names_et));
        click(two, R.id.nameauthentication_bt);

        assertStarted(PresentPasswordActivity.class, nextStarted(two));
        assertEquals("银行卡绑定成功!", ShadowToast.getTextOfLatestToast());
        // The card is bound on the server with the saved code CCB.
        assertEquals("CCB", server.state.find("bankCards", "userId", "1001").getString("cardCode"));
    }

    @Test
    public void anUnverifiedUserIsNotShownAsVerified() {
        loggedIn();
        NameAuthenticationTwo two = Robolectric.buildActivity(NameAuthenticationTwo.class).setup().get();
        // Without verification the server answers with this toast. The name field stays editable
        // and 已实名 is not shown.
        waitFor(() -> "用户尚未实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(two.getWindow().getDecorView()).contains("已实名"));
        assertTrue(two.findViewById(R.id.names_et).isEnabled());
    }

    /** A tag that offers IsoDep, as the system hands one over when a card comes near. */
    private static Tag isoDepTag() {
        // Calls Tag's hidden static createMockTag through reflection. It passes an id, a
        // technology list holding 3, one empty extras bundle for that technology, and a service
        // handle of 0.
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[] {1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[] {3 /* TagTechnology.ISO_DEP */}),
                ClassParameter.from(Bundle[].class, new Bundle[] {new Bundle()}),
                ClassParameter.from(long.class, 0L));
    }

    /**
     * Plays a debit card over IsoDep: its payment directory lists one application, whose first
     * record holds the track 2 data with the card number (none when pan is null).
     */
    @Implements(IsoDep.class)
    public static class PlayedCard extends ShadowIsoDep {
        /**
         * PlayedCard answers READ RECORD with this number. When pan is null, those commands fall
         * through to the error status.
         */
        static String pan;
        /**
         * This is the only application id the card lists and answers to.
         */
        private static final byte[] AID = {(byte) 0xA0, 0, 0, 3, 0x33, 1, 1, 1};

        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) {
            // The second byte of a command is its instruction. 0xA4 is SELECT and 0xB2 is READ
            // RECORD.
            byte ins = apdu[1];
            // The name is read from offset 5, with its length taken from byte 4. A SELECT of
            // 2PAY.SYS.DDF01 gets the directory, with one application entry under tags 61 and 4F.
            if (ins == (byte) 0xA4 && new String(apdu, 5, apdu[4], StandardCharsets.US_ASCII).equals("2PAY.SYS.DDF01")) {
                byte[] app = tlv(0x61, tlv(0x4F, AID));
                return ok(tlv(0x6F, concat(tlv(0x84, "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)), tlv(0xA5, tlv(0xBF0C, app)))));
            }
            // Any other SELECT is treated as selecting the listed application, whatever name it
            // carries.
            if (ins == (byte) 0xA4) {
                return ok(tlv(0x6F, tlv(0x84, AID)));
            }
            // Answers only for record 1 (P1) with P2 = (1 << 3) | 4 = 12, which is short file 1
            // with P1 used as a record number. Any other record gets the error status.
            if (ins == (byte) 0xB2 && pan != null && apdu[2] == 1 && apdu[3] == ((1 << 3) | 4)) {
                String track2 = pan + "D29122010000000000";
                // hex packs two characters per byte, so odd lengths are padded with F. For
                // example, 19 digits plus 18 characters make 37, padded to 38, giving 19 bytes.
                if (track2.length() % 2 == 1) {
                    track2 += "F";
                }
                // The track 2 bytes go under tag 57 inside a record template with tag 70.
                return ok(tlv(0x70, tlv(0x57, hex(track2))));
            }
            // Anything not handled above gets this two-byte error status and no data.
            return new byte[] {0x6A, (byte) 0x83};
        }

        /**
         * A tag above 0xFF is written as two bytes, high byte first, so 0xBF0C becomes BF 0C. The
         * length is always one byte, so a value must stay under 256 bytes, or only the low 8 bits
         * of its length are written.
         */
        private static byte[] tlv(int tag, byte[] value) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag & 0xFF);
            out.write(value.length);
            out.write(value, 0, value.length);
            return out.toByteArray();
        }

        private static byte[] concat(byte[] a, byte[] b) {
            byte[] c = new byte[a.length + b.length];
            System.arraycopy(a, 0, c, 0, a.length);
            System.arraycopy(b, 0, c, a.length, b.length);
            return c;
        }

        private static byte[] ok(byte[] data) {
            // The status bytes 90 00 that mark success follow the data.
            return concat(data, new byte[] {(byte) 0x90, 0x00});
        }

        private static byte[] hex(String s) {
            // Each pair of characters is parsed as one base-16 byte, so "62" becomes 0x62. A
            // trailing odd character would be dropped, which the F padding prevents.
            byte[] b = new byte[s.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            return b;
        }
    }
}
