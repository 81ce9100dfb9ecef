package kr.co.lantazo.dailypay;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_in_left = 0x7f010019;
        public static int slide_in_right = 0x7f01001a;
        public static int slide_out_left = 0x7f01001b;
        public static int slide_out_right = 0x7f01001c;

        private anim() {}
    }

    public static final class attr {
        public static int bar_length = 0x7f04003c;
        public static int bar_orientation_horizontal = 0x7f04003d;
        public static int bar_pointer_halo_radius = 0x7f04003e;
        public static int bar_pointer_radius = 0x7f04003f;
        public static int bar_thickness = 0x7f040040;
        public static int color_center_halo_radius = 0x7f040066;
        public static int color_center_radius = 0x7f040067;
        public static int color_pointer_halo_radius = 0x7f040068;
        public static int color_pointer_radius = 0x7f040069;
        public static int color_wheel_radius = 0x7f04006a;
        public static int color_wheel_thickness = 0x7f04006b;

        private attr() {}
    }

    public static final class color {
        public static int cdv_splashscreen_background = 0x7f060030;
        public static int cdv_window_background = 0x7f060031;
        public static int ic_launcher_background = 0x7f060047;

        private color() {}
    }

    public static final class dimen {
        public static int bar_length = 0x7f070051;
        public static int bar_pointer_halo_radius = 0x7f070052;
        public static int bar_pointer_radius = 0x7f070053;
        public static int bar_thickness = 0x7f070054;
        public static int color_center_halo_radius = 0x7f070057;
        public static int color_center_radius = 0x7f070058;
        public static int color_pointer_halo_radius = 0x7f070059;
        public static int color_pointer_radius = 0x7f07005a;
        public static int color_wheel_radius = 0x7f07005b;
        public static int color_wheel_thickness = 0x7f07005c;
        public static int widget_margin = 0x7f070090;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_action_next_item = 0x7f080073;
        public static int ic_action_previous_item = 0x7f080074;
        public static int ic_action_remove = 0x7f080075;
        public static int ic_cdv_splashscreen = 0x7f08007c;
        public static int ic_launcher_foreground = 0x7f08007d;
        public static int ic_notification = 0x7f08007e;
        public static int widget_preview2x1 = 0x7f080092;
        public static int widget_preview4x1 = 0x7f080093;

        private drawable() {}
    }

    public static final class id {
        public static int app_widget = 0x7f090041;
        public static int app_widget2 = 0x7f090042;
        public static int button1 = 0x7f09004d;
        public static int opacitybar = 0x7f090092;
        public static int picker = 0x7f090094;
        public static int picker_dialog_title = 0x7f090095;
        public static int svbar = 0x7f0900bc;
        public static int widget_last_month_amount = 0x7f0900df;
        public static int widget_left_amount = 0x7f0900e0;
        public static int widget_left_amount2 = 0x7f0900e1;
        public static int widget_month_amount = 0x7f0900e2;
        public static int widget_percent = 0x7f0900e3;
        public static int widget_percent2 = 0x7f0900e4;
        public static int widget_pro = 0x7f0900e5;
        public static int widget_pro2 = 0x7f0900e6;
        public static int widget_right_info = 0x7f0900e7;
        public static int widget_today_amount = 0x7f0900e8;
        public static int widget_yesterday_amount = 0x7f0900e9;

        private id() {}
    }

    public static final class layout {
        public static int app_widget_configure = 0x7f0c001d;
        public static int biometric_activity = 0x7f0c001e;
        public static int color_pick_dialog = 0x7f0c0021;
        public static int dailypay_widget = 0x7f0c0023;
        public static int dailypay_widget2 = 0x7f0c0024;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class string {
        public static int activity_name = 0x7f0f001b;
        public static int amount_left = 0x7f0f001c;
        public static int app_name = 0x7f0f001e;
        public static int color_picker_default_title = 0x7f0f0026;
        public static int error = 0x7f0f003c;
        public static int launcher_name = 0x7f0f004a;
        public static int loading = 0x7f0f004b;
        public static int ok = 0x7f0f005a;
        public static int text_last_month = 0x7f0f0064;
        public static int text_last_week = 0x7f0f0065;
        public static int text_month = 0x7f0f0066;
        public static int text_today = 0x7f0f0067;
        public static int text_week = 0x7f0f0068;
        public static int text_yesterday = 0x7f0f0069;
        public static int widget_label = 0x7f0f006b;
        public static int widget_label2 = 0x7f0f006c;
        public static int widget_message = 0x7f0f006d;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f100005;
        public static int Theme_App_SplashScreen = 0x7f100101;
        public static int TransparentTheme = 0x7f100126;

        private style() {}
    }

    public static final class styleable {
        public static int ColorBars_bar_length = 0;
        public static int ColorBars_bar_orientation_horizontal = 1;
        public static int ColorBars_bar_pointer_halo_radius = 2;
        public static int ColorBars_bar_pointer_radius = 3;
        public static int ColorBars_bar_thickness = 4;
        public static int ColorPicker_color_center_halo_radius = 0;
        public static int ColorPicker_color_center_radius = 1;
        public static int ColorPicker_color_pointer_halo_radius = 2;
        public static int ColorPicker_color_pointer_radius = 3;
        public static int ColorPicker_color_wheel_radius = 4;
        public static int ColorPicker_color_wheel_thickness = 5;
        public static int[] ColorBars = {
            0x7f04003c, 0x7f04003d, 0x7f04003e, 0x7f04003f, 0x7f040040
        };
        public static int[] ColorPicker = {
            0x7f040066, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a,
            0x7f04006b
        };

        private styleable() {}
    }

    public static final class xml {
        public static int camera_provider_paths = 0x7f120000;
        public static int cdv_core_file_provider_paths = 0x7f120001;
        public static int config = 0x7f120003;
        public static int dailypay_widget_info = 0x7f120004;
        public static int dailypay_widget_info2 = 0x7f120005;
        public static int file_paths = 0x7f120006;
        public static int shared_files_provider_paths = 0x7f120009;
        public static int sharing_paths = 0x7f12000a;

        private xml() {}
    }
}
