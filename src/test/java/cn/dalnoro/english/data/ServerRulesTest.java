package cn.dalnoro.english.data;

import static org.junit.Assert.assertEquals;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.data.book.PictureBookDownloadUrlResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules that the jobs rest on, through the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Test
    public void tokenPaidContentAndBalance() {
        Jobs.signIn("13900000101");
        String token = EduApplication.getToken();

        // a free book downloads; a member book that the account does not own is refused
        Jobs.Answer<PictureBookDownloadUrlResponse> free = new Jobs.Answer<PictureBookDownloadUrlResponse>() { };
        RequestBookInfo.pictureBookDlUrl(1, free);
        assertEquals("ok", free.outcome());
        Jobs.Answer<PictureBookDownloadUrlResponse> member = new Jobs.Answer<PictureBookDownloadUrlResponse>() { };
        RequestBookInfo.pictureBookDlUrl(21, member);
        assertEquals(true, member.outcome().startsWith("403"));

        // the balance starts at 0, so buying without a coupon is refused
        Jobs.Text buy = new Jobs.Text();
        RequestAccountInfo.buy(token, "PICTUREBOOK", 21, null, buy);
        assertEquals("1001 余额不足", buy.outcome());

        // a bad token reaches the auth-fail listener
        EduApplication.getUserAccount().setAccountToken("not-a-token");
        Jobs.Answer<AccountCacheBean> badToken = new Jobs.Answer<AccountCacheBean>() { };
        RequestAccountInfo.accountInfo("not-a-token", badToken);
        assertEquals("auth fail", badToken.outcome());
    }
}
