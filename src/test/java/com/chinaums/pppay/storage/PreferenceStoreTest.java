/*
 * Exercises PreferenceStore's getters and setters against Robolectric's application context. The
 * tests show the defaults before any write, which stored values come back changed, and when a
 * getter answers "" or null instead. Seeds stored as Common ciphertext come back as plain text.
 */
package com.chinaums.pppay.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.chinaums.pppay.app.UserSession;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.util.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// PreferenceStore caches some values in static fields that outlive one test: each is used by one test.
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void statesDefaultThenReadBackWhatWasSet() {
        // Defaults before any write are 1 for the service state and 16 for the view state.
        assertEquals(1, PreferenceStore.getServiceState(ctx));
        PreferenceStore.setServiceState(ctx, 3);
        assertEquals(3, PreferenceStore.getServiceState(ctx));
        assertEquals(16, PreferenceStore.getPospassportViewState(ctx));
        PreferenceStore.setPospassportViewState(ctx, 8);
        assertEquals(8, PreferenceStore.getPospassportViewState(ctx));
    }

    @Test
    public void posInfoIsStoredAndParsed() {
        String json = "{\"payAmount\":\"100\",\"posCurrentTime\":\"20261212\","
                + "\"securityModuleNum\":\"S1\",\"posVersionNum\":\"V2\"}";
        PreferenceStore.setPosInfo(ctx, json);
        assertEquals(json, PreferenceStore.getPosInfo(ctx));
        PosInfo info = PreferenceStore.parsePosInfo(json);
        assertEquals("100", info.payAmount);
        assertEquals("V2", info.posVersionNum);
        // Returns null, not a partly filled PosInfo, when the JSON lacks the other three keys.
        assertNull(PreferenceStore.parsePosInfo("{\"payAmount\":\"100\"}"));
    }

    @Test
    public void payCardInfosComeBackWithTheSeedDecrypted() throws Exception {
        // Nothing stored yet gives "".
        assertEquals("", PreferenceStore.getDefaultUserPayCardInfo(ctx));
        String stored = "{\"seed\":\"" + Common.encodeLocalInfoWithDESede("s3cret") + "\",\"usrsysid\":\"u1\"}";
        PreferenceStore.setDefaultUserPayCardInfo(ctx, stored);
        // The getter decrypts seed in place and keeps the other keys: s3cret comes back and u1 is
        // unchanged.
        JSONObject read = new JSONObject(PreferenceStore.getDefaultUserPayCardInfo(ctx));
        assertEquals("s3cret", read.getString("seed"));
        assertEquals("u1", read.getString("usrsysid"));
        // The park card getter decrypts seed the same way.
        PreferenceStore.setSelectParkcardPayInfo(ctx, stored);
        assertEquals("s3cret", new JSONObject(PreferenceStore.getSelectParkcardPayInfo(ctx)).getString("seed"));
    }

    @Test
    public void couponInfoNeedsItsHexNo() throws Exception {
        PreferenceStore.setSelectCouponInfo(ctx, "{\"couponHexNo\":\"0A\"}");
        JSONObject read = new JSONObject(PreferenceStore.getSelectCouponInfo(ctx));
        // A missing couponNo is filled with "" when couponHexNo is present.
        assertEquals("", read.getString("couponNo"));
        assertEquals("0A", read.getString("couponHexNo"));
        PreferenceStore.setSelectCouponInfo(ctx, "{\"couponNo\":\"5\"}");
        // Without couponHexNo the getter returns "" rather than the stored JSON.
        assertEquals("", PreferenceStore.getSelectCouponInfo(ctx));
        PreferenceStore.setCouponHexNo(ctx, "0A1B");
        assertEquals("0A1B", PreferenceStore.getCouponHexNo(ctx));
    }

    @Test
    public void userChecksNeedTheSeedAndTheSignedInUser() {
        PreferenceStore.setDefaultUserPayCardInfo(ctx, "{\"seed\":\"x\",\"usrsysid\":\"u1\"}");
        // UserSession starts at "", which does not match the stored u1.
        assertFalse(PreferenceStore.isUserSysIdMatched(ctx));
        UserSession.setUserSysId("u1");
        assertTrue(PreferenceStore.isUserSysIdMatched(ctx));
        UserSession.setUserSysId("u2");
        assertFalse(PreferenceStore.isUserSysIdMatched(ctx));
        // Still true after u2 signs in, so this check does not depend on the signed-in user; the
        // empty seed below makes it false.
        assertTrue(PreferenceStore.hasCompleteUserInfo(ctx));
        PreferenceStore.setDefaultUserPayCardInfo(ctx, "{\"seed\":\"\",\"usrsysid\":\"u1\"}");
        assertFalse(PreferenceStore.hasCompleteUserInfo(ctx));
    }

    @Test
    public void localInfosAreReadBackDecrypted() {
        // An unset amount reads as "0".
        assertEquals("0", PreferenceStore.getPasswordLessAmt(ctx));
        PreferenceStore.setPasswordLessAmt(ctx, "50");
        assertEquals("50", PreferenceStore.getPasswordLessAmt(ctx));
        PreferenceStore.setWithoutPinAmt(ctx, "100");
        assertEquals("100", PreferenceStore.getWithoutPinAmt(ctx));
        // Values come back as the plain text that was set, here a JSON array.
        PreferenceStore.setAllUserBindcardInfo(ctx, "[{\"card\":\"6222\"}]");
        assertEquals("[{\"card\":\"6222\"}]", PreferenceStore.getAllUserBindcardInfo(ctx));
    }
}
