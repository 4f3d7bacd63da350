package com.dordabex.pushtest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080048;
        public static final int activity_vertical_margin=0x7f080049;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200d1;
    }
    public static final class id {
        public static final int action_settings=0x7f05031a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030037;
    }
    public static final class menu {
        public static final int main=0x7f0d0007;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0092;
        public static final int app_name=0x7f0a0091;
        public static final int hello_world=0x7f0a0093;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b012e;
        public static final int AppTheme=0x7f0b012f;
    }
}
