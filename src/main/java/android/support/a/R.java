package android.support.a;

public final class R {

    public static final class id {
        public static final int action_container = 2131689706;
        public static final int action_divider = 2131689713;
        public static final int action_image = 2131689707;
        public static final int action_text = 2131689708;
        public static final int actions = 2131689722;
        public static final int async = 2131689554;
        public static final int blocking = 2131689555;
        public static final int chronometer = 2131689718;
        public static final int forever = 2131689556;
        public static final int icon = 2131689588;
        public static final int icon_group = 2131689723;
        public static final int info = 2131689719;
        public static final int italic = 2131689557;
        public static final int line1 = 2131689479;
        public static final int line3 = 2131689480;
        public static final int normal = 2131689502;
        public static final int notification_background = 2131689720;
        public static final int notification_main_column = 2131689715;
        public static final int notification_main_column_container = 2131689714;
        public static final int right_icon = 2131689721;
        public static final int right_side = 2131689716;
        public static final int tag_transition_group = 2131689488;
        public static final int text = 2131689489;
        public static final int text2 = 2131689490;
        public static final int time = 2131689717;
        public static final int title = 2131689493;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130772232, 2130772233, 2130772234, 2130772235, 2130772236,
                2130772237};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772238, 2130772239,
                2130772240};
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
