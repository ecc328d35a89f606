package android.support.b;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771968;
        public static final int font = 2130772239;
        public static final int fontProviderAuthority = 2130772232;
        public static final int fontProviderCerts = 2130772235;
        public static final int fontProviderFetchStrategy = 2130772236;
        public static final int fontProviderFetchTimeout = 2130772237;
        public static final int fontProviderPackage = 2130772233;
        public static final int fontProviderQuery = 2130772234;
        public static final int fontStyle = 2130772238;
        public static final int fontWeight = 2130772240;
        public static final int keylines = 2130772174;
        public static final int layout_anchor = 2130772177;
        public static final int layout_anchorGravity = 2130772179;
        public static final int layout_behavior = 2130772176;
        public static final int layout_dodgeInsetEdges = 2130772181;
        public static final int layout_insetEdge = 2130772180;
        public static final int layout_keyline = 2130772178;
        public static final int statusBarBackground = 2130772175;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427446;
        public static final int TextAppearance_Compat_Notification_Info = 2131427447;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427585;
        public static final int TextAppearance_Compat_Notification_Time = 2131427450;
        public static final int TextAppearance_Compat_Notification_Title = 2131427452;
        public static final int Widget_Compat_NotificationActionContainer = 2131427454;
        public static final int Widget_Compat_NotificationActionText = 2131427455;
        public static final int Widget_Support_CoordinatorLayout = 2131427710;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int[] CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;

        static {
            int[] values = new int[2];
            values[0] = 2130772174;
            values[1] = 2130772175;
            CoordinatorLayout = values;
            values = new int[7];
            values[0] = 16842931;
            values[1] = 2130772176;
            values[2] = 2130772177;
            values[3] = 2130772178;
            values[4] = 2130772179;
            values[5] = 2130772180;
            values[6] = 2130772181;
            CoordinatorLayout_Layout = values;
            values = new int[6];
            values[0] = 2130772232;
            values[1] = 2130772233;
            values[2] = 2130772234;
            values[3] = 2130772235;
            values[4] = 2130772236;
            values[5] = 2130772237;
            FontFamily = values;
            values = new int[6];
            values[0] = 16844082;
            values[1] = 16844083;
            values[2] = 16844095;
            values[3] = 2130772238;
            values[4] = 2130772239;
            values[5] = 2130772240;
            FontFamilyFont = values;
        }
    }
}
