package com.lanvelor.fnsdk.tool.privacy_policy;

public final class R {
    public static final class drawable {
        public static final int fnsdk_demo_app_icon = 2130771968;
    }

    public static final class xml {
        public static final int fn_file_paths = 2131099649;
    }

    public static final class string {
        public static final int fnsdk_demo_app_name = 2130968590;
    }

    public static final class layout {
        public static final int activity_fnsdk_crashcatch2 = 2131296256;
        public static final int activity_policy = 2131296257;
        public static final int fnsdk_demo_activity_main_v2 = 2131296258;
        public static final int fnsdk_demo_div_line = 2131296259;
        public static final int fnsdk_demo_panel_view = 2131296260;
        public static final int fnsdk_demo_panel_view_tab_btn = 2131296261;
        public static final int fnsdk_demo_trace_list_item = 2131296262;
    }

    public static final class id {
        public static final int fn_btn_clear = 2130837520;
        public static final int fn_div_line_title = 2130837585;
        public static final int fn_layout_all = 2130837615;
        public static final int fn_layout_custom = 2130837616;
        public static final int fn_layout_trace = 2130837617;
        public static final int fn_line_for_horizontal = 2130837618;
        public static final int fn_line_for_vertical = 2130837619;
        public static final int fn_list = 2130837620;
        public static final int fn_panel_layout = 2130837622;
        public static final int fn_panel_layout_content = 2130837623;
        public static final int fn_panel_layout_title = 2130837624;
        public static final int fn_panel_layout_title_extra = 2130837625;
        public static final int fn_panel_layout_title_tab = 2130837626;
        public static final int fn_panel_tab_btn = 2130837627;
        public static final int fn_panel_tab_btn_bg = 2130837628;
        public static final int fn_title = 2130837640;
        public static final int fn_trace_tv_expand = 2130837641;
        public static final int fn_trace_tv_msg = 2130837642;
    }

}
