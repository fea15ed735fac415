package com.rentarex;

import com.rentarex.bean.SubTitleResult;
import com.rentarex.cdn.StringCipherHelper;
import com.rentarex.presenter.SubTitlePresenter;
import com.rentarex.view.SubTitleView;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The bodies travel ciphered both ways — the portal cipher (StringCipherHelper, the
 * response converter), the subtitle request key and DES on the subtitle answers; the stand-in
 * reads and answers each in kind (DCS's JsonEncryptor: HostFailoverTest).
 */
public class BodyCipherTest extends PortalTestBase {

    @Test
    public void portalCipherRoundTrips() {
        String json = "{\"userId\":\"U2001\"}";
        String wire = StringCipherHelper.applyDefaultCipher(json);
        assertNotEquals(json, wire);
        assertEquals(json, StringCipherHelper.reverseDefaultCipher(wire));
    }

    @Test
    public void subtitleRequestAndAnswerAreCiphered() {
        assertEquals("password", login("demo@example.com", "demo12345"));
        SubTitleResult[] subtitles = {null};
        new SubTitlePresenter(new SubTitleView() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return lifecycle(); }
            @Override public void onSubTitleSuccess(SubTitleResult result, String programId) { subtitles[0] = result; }
            @Override public void onSubTitleError(String code) { }
        }).loadSubTitles("S001E01");
        await(() -> subtitles[0] != null);
        assertEquals("pt", subtitles[0].getData().get(0).getLanguage());
    }
}
