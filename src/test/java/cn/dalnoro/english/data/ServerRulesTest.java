package cn.dalnoro.english.data;

import static org.junit.Assert.assertEquals;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.data.book.PictureBookDownloadUrlResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules that the jobs rest on, through the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    private final List<String> answers = new ArrayList<>();

    /** Records each answer; made as an anonymous subclass so that OkHttpCallBack reads its type. */
    private abstract class Record<T> extends OkHttpObjectCallback<T> {
        Record() {
            super(() -> answers.add("auth fail"));
        }

        @Override
        public void onSuccess(T data) {
            answers.add("ok");
        }

        @Override
        public void onFail(int code, String des) {
            answers.add(code + " " + des);
        }

        @Override
        public void onNull(String des) {
            answers.add("null");
        }
    }

    private String next() {
        int size = answers.size();
        Jobs.waitUntil(() -> answers.size() > size);
        return answers.get(size);
    }

    @Test
    public void tokenPaidContentAndBalance() {
        Jobs.signIn("13900000101");
        String token = EduApplication.getToken();

        // a free book downloads; a member book that the account does not own is refused
        RequestBookInfo.pictureBookDlUrl(1, new Record<PictureBookDownloadUrlResponse>() {
        });
        assertEquals("ok", next());
        RequestBookInfo.pictureBookDlUrl(21, new Record<PictureBookDownloadUrlResponse>() {
        });
        assertEquals(true, next().startsWith("403"));

        // the balance starts at 0, so buying without a coupon is refused
        RequestAccountInfo.buy(token, "PICTUREBOOK", 21, null, new OkHttpStringCallback(null) {
            @Override
            public void onSuccess(String data) {
                answers.add("ok");
            }

            @Override
            public void onFail(int code, String des) {
                answers.add(code + " " + des);
            }

            @Override
            public void onNull(String des) {
            }
        });
        assertEquals("1001 余额不足", next());

        // a bad token reaches the auth-fail listener
        EduApplication.getUserAccount().setAccountToken("not-a-token");
        RequestAccountInfo.accountInfo("not-a-token", new Record<AccountCacheBean>() {
        });
        assertEquals("auth fail", next());
    }
}
