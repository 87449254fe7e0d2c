/*
 * Tests JsonDataParser.userInitInfoParser on bad, refused and accepted replies. It then checks
 * that InitDataContainer and LoginDataContainer ignore data handed to them from this package.
 */
package com.privevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.UserInitRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The init reply's parsing, and the data containers taking data only from the SDK's own packages. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataTest {

    @Test
    public void parserReadsReplyAndContainersRefuseOutsideCallers() throws Exception {
        TestHost.start();
        // Text that is not JSON gives null instead of throwing.
        assertNull(JsonDataParser.userInitInfoParser("not json"));
        UserInitRes refused = JsonDataParser.userInitInfoParser("{\"status\":0,\"msg\":\"no\",\"bulletinUrl\":\"b\"}");
        assertFalse(refused.isSuccess());
        // With status 0 the reply is unsuccessful, and bulletinUrl is not read.
        assertNull(refused.getBulletinUrl());
        UserInitRes res = JsonDataParser.userInitInfoParser(
                "{\"status\":1,\"floatingMode\":2,\"ysUrl\":\"p\",\"upGame\":{\"isUp\":1}}");
        assertTrue(res.isSuccess());
        assertEquals(2, res.getFloatingMode());
        // ysUrl becomes the login policy URL; an upGame block without a URL gives a null download
        // URL.
        assertEquals("p", res.getLoginPolicyUrl());
        assertNull(res.getDownloadUrl());

        InitDataContainer.getInstance().initData(res);
        // Called from outside the SDK's packages, both containers keep their empty state: init is
        // not successful and the token stays null.
        assertFalse(InitDataContainer.getInstance().isInitSuc());
        HashMap<String, Object> data = new HashMap<>();
        data.put("userToken", "t");
        LoginDataContainer.getInstance().initData(data);
        assertNull(LoginDataContainer.getInstance().getUserToken());
        TestHost.stop();
    }
}
