package com.vn.fenvonix.mquickaction;

public final class R {
    public static final class anim {
        public static final int disappear=0x7f040014;
        public static final int disappear_down=0x7f040015;
        public static final int grow_from_bottom=0x7f040016;
        public static final int grow_from_bottomleft_to_topright=0x7f040017;
        public static final int grow_from_bottomright_to_topleft=0x7f040018;
        public static final int grow_from_top=0x7f040019;
        public static final int grow_from_topleft_to_bottomright=0x7f04001a;
        public static final int grow_from_topright_to_bottomleft=0x7f04001b;
        public static final int pump_bottom=0x7f04001d;
        public static final int pump_top=0x7f04001e;
        public static final int shrink_from_bottom=0x7f040020;
        public static final int shrink_from_bottomleft_to_topright=0x7f040021;
        public static final int shrink_from_bottomright_to_topleft=0x7f040022;
        public static final int shrink_from_top=0x7f040023;
        public static final int shrink_from_topleft_to_bottomright=0x7f040024;
        public static final int shrink_from_topright_to_bottomleft=0x7f040025;
    }

    public static final class color {
        public static final int action_item_focused=0x7f0b0007;
    }

    public static final class drawable {
        public static final int action_item_btn=0x7f02004b;
        public static final int popup_background=0x7f020087;
    }

    public static final class id {
        public static final int iv_icon=0x7f0c005d;
        public static final int tv_title=0x7f0c005c;
    }

    public static final class layout {
        public static final int action_item=0x7f030019;
        public static final int action_item_vertical=0x7f03001a;
    }

    public static final class style {
        public static final int Animations=0x7f08008c;
        public static final int Animations_PopDownMenu=0x7f08008d;
        public static final int Animations_PopDownMenu_Left=0x7f08008e;
        public static final int Animations_PopDownMenu_Right=0x7f08008f;
        public static final int Animations_PopUpMenu=0x7f080090;
        public static final int Animations_PopUpMenu_Center=0x7f080091;
        public static final int Animations_PopUpMenu_Left=0x7f080092;
        public static final int Animations_PopUpMenu_Right=0x7f080093;
        public static final int PopupAnimation=0x7f0800c6;
    }
}
