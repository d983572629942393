package com.huawei.businessview;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int chat_from_pic_bg_normal=0x7f020000;
        public static final int chat_from_pic_bg_pressed=0x7f020001;
        public static final int chat_from_pic_bg_selector=0x7f020002;
        public static final int chat_hand_photo_no_pic=0x7f020003;
        public static final int pub_sub_chat_news_middle_bg_default=0x7f020004;
        public static final int pub_sub_chat_news_middle_bg_press=0x7f020005;
        public static final int pub_sub_chat_news_middle_bg_selector=0x7f020006;
    }
    public static final class id {
        public static final int business_list_title=0x7f080006;
        public static final int business_title=0x7f080003;
        public static final int item_first=0x7f080000;
        public static final int item_second=0x7f080001;
        public static final int iv_pic=0x7f080004;
        public static final int sendtime_tv=0x7f080002;
        public static final int tv_content=0x7f080005;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int content_list_item=0x7f040001;
        public static final int pub_business_card=0x7f040002;
        public static final int pub_business_error=0x7f040003;
        public static final int pub_business_list=0x7f040004;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int business_error_content=0x7f060002;
        public static final int business_error_title=0x7f060003;
        public static final int hello_world=0x7f060004;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
