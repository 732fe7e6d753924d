package cn.dalnoro.httplibrary;

public final class R {
    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0f001c;
    }

    private R() {
    }

}
