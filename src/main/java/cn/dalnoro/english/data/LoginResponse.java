package cn.dalnoro.english.data;

/**
 * Reply of a sign-in: the account and its session token.
 */
public class LoginResponse {

    private long accountId;
    private String token;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
