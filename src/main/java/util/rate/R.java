package util.rate;

public final class R {
    public static final class style {
        public static final int Theme_dialog = 0x7f0c010e;
    }
    public static final class layout {
        public static final int rate_dialog = 0x7f040047;
    }
    public static final class id {
        public static final int rate_app = 0x7f1000db;
        public static final int feedback = 0x7f1000dd;
        public static final int rating = 0x7f1000dc;
    }
    public static final class dimen {
        public static final int rate_dialog_height = 0x7f0b0064;
        public static final int rate_dialog_width = 0x7f0b0065;
    }
}
