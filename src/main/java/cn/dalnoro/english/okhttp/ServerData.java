package cn.dalnoro.english.okhttp;

/**
 * The server's envelope: {"resultCode":0,"errorMsg":"","data":{…}}. data stays raw JSON
 * (object, array or value) for the callbacks to parse.
 */
public class ServerData {

    private int resultCode;
    private String errorMsg;
    private Object data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
