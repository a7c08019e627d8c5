/*
 * Holds named integer constants for drawable images, one per name, as public static final ints
 * that other code reads without an instance. Each value is exactly one more than the value on the
 * line before it, so every name has a distinct number. Names are listed in text sort order rather
 * than numeric order.
 */
package it.alberex.livecamviewfree;

/**
 * Final so it cannot be subclassed; it declares no constructor and no instance members, so it only
 * serves as a holder for the static fields below.
 */
public final class DrawableIds {
    public static final int arrow_down=0x7f020000;
    public static final int arrow_left=0x7f020001;
    public static final int arrow_right=0x7f020002;
    public static final int arrow_up=0x7f020003;
    public static final int btn_close=0x7f020004;
    public static final int btn_icon_camera=0x7f020005;
    public static final int btn_icon_fav_off=0x7f020006;
    public static final int btn_icon_fav_on=0x7f020007;
    public static final int btn_icon_light_off=0x7f020008;
    public static final int btn_icon_light_on=0x7f020009;
    public static final int circle_green=0x7f02000a;
    public static final int circle_purple=0x7f02000b;
    public static final int circle_red=0x7f02000c;
    public static final int circle_yellow=0x7f02000d;
    /**
     * Help button names sort as text, not by number: helpbtn_1 is followed by helpbtn_10 to
     * helpbtn_19, then helpbtn_2 and helpbtn_20, then helpbtn_3 to helpbtn_9, so the value does
     * not follow the number in the name.
     */
    public static final int helpbtn_1=0x7f02000e;
    public static final int helpbtn_10=0x7f02000f;
    public static final int helpbtn_11=0x7f020010;
    public static final int helpbtn_12=0x7f020011;
    public static final int helpbtn_13=0x7f020012;
    public static final int helpbtn_14=0x7f020013;
    public static final int helpbtn_15=0x7f020014;
    public static final int helpbtn_16=0x7f020015;
    public static final int helpbtn_17=0x7f020016;
    public static final int helpbtn_18=0x7f020017;
    public static final int helpbtn_19=0x7f020018;
    public static final int helpbtn_2=0x7f020019;
    public static final int helpbtn_20=0x7f02001a;
    public static final int helpbtn_3=0x7f02001b;
    public static final int helpbtn_4=0x7f02001c;
    public static final int helpbtn_5=0x7f02001d;
    public static final int helpbtn_6=0x7f02001e;
    public static final int helpbtn_7=0x7f02001f;
    public static final int helpbtn_8=0x7f020020;
    public static final int helpbtn_9=0x7f020021;
    public static final int ic_launcher=0x7f020022;
    public static final int listbtn_cdz=0x7f020023;
    public static final int listbtn_cdz_off=0x7f020024;
    public static final int listbtn_cdz_on=0x7f020025;
    public static final int listbtn_ptz=0x7f020026;
    public static final int listbtn_ptz_off=0x7f020027;
    public static final int listbtn_ptz_on=0x7f020028;
    public static final int listbtn_void=0x7f020029;
    public static final int loader_bg=0x7f02002a;
    public static final int loader_br=0x7f02002b;
    public static final int loader_tl=0x7f02002c;
    public static final int loader_tr=0x7f02002d;
    /**
     * Main button images for numbers 2 to 7 come as l/r pairs with adjacent values, while number 1
     * has a single image plus a disconnected variant.
     */
    public static final int mainbtn_1=0x7f02002e;
    public static final int mainbtn_1_disconnected=0x7f02002f;
    public static final int mainbtn_2_l=0x7f020030;
    public static final int mainbtn_2_r=0x7f020031;
    public static final int mainbtn_3_l=0x7f020032;
    public static final int mainbtn_3_r=0x7f020033;
    public static final int mainbtn_4_l=0x7f020034;
    public static final int mainbtn_4_r=0x7f020035;
    public static final int mainbtn_5_l=0x7f020036;
    public static final int mainbtn_5_r=0x7f020037;
    public static final int mainbtn_6_l=0x7f020038;
    public static final int mainbtn_6_r=0x7f020039;
    public static final int mainbtn_7_l=0x7f02003a;
    public static final int mainbtn_7_r=0x7f02003b;
    public static final int mainbtn_bg=0x7f02003c;
    public static final int mainbtn_title_l=0x7f02003d;
    public static final int mainbtn_title_r=0x7f02003e;
    /**
     * MapController picks the green, red and small yellow pins through R.drawable rather than
     * through these constants, so changing a value here does not change the map markers.
     */
    public static final int pin_green=0x7f02003f;
    public static final int pin_red=0x7f020040;
    public static final int pin_yellow=0x7f020041;
    public static final int pin_yellow_small=0x7f020042;
    public static final int scrollview_bordered=0x7f020043;
    public static final int slider=0x7f020044;
    public static final int slider_bg=0x7f020045;
    public static final int slider_cursor=0x7f020046;
    public static final int stub=0x7f020047;
    public static final int vidbtn_2_l=0x7f020048;
    public static final int vidbtn_2_r=0x7f020049;
    public static final int vidbtn_3_l=0x7f02004a;
    public static final int vidbtn_3_r=0x7f02004b;
    public static final int vidbtn_4_l=0x7f02004c;
    public static final int vidbtn_4_r=0x7f02004d;
    public static final int vidbtn_5_l=0x7f02004e;
    /**
     * The _a05 entries sit right after their plain counterparts for vidbtn_5, vidbtn_6 and
     * vidbtn_bg, each one value higher.
     */
    public static final int vidbtn_5_l_a05=0x7f02004f;
    public static final int vidbtn_5_r=0x7f020050;
    public static final int vidbtn_5_r_a05=0x7f020051;
    public static final int vidbtn_6_l=0x7f020052;
    public static final int vidbtn_6_l_a05=0x7f020053;
    public static final int vidbtn_6_r=0x7f020054;
    public static final int vidbtn_6_r_a05=0x7f020055;
    public static final int vidbtn_bg=0x7f020056;
    public static final int vidbtn_bg_a05=0x7f020057;
    /**
     * The three control states active, idle and wait are separate constants with consecutive
     * values, so each state is chosen by its own name.
     */
    public static final int vidbtn_control_active=0x7f020058;
    public static final int vidbtn_control_idle=0x7f020059;
    public static final int vidbtn_control_wait=0x7f02005a;
    public static final int vidbtn_time=0x7f02005b;
    public static final int whitebtn_bg=0x7f02005c;
    public static final int whitebtn_l=0x7f02005d;
    /**
     * The list holds 95 constants, with arrow_down at the lowest value and whitebtn_r, the last
     * one, at the highest.
     */
    public static final int whitebtn_r=0x7f02005e;
}
