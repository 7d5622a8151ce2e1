package com.milador.LondonBusTravelGuide;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int spinnerarray=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int busicon=0x7f020000;
        public static final int busiconold=0x7f020001;
        public static final int busstopdrawable=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int listbackground=0x7f020004;
        public static final int titlebackground=0x7f020005;
        public static final int wiprosplashlondobus=0x7f020006;
        public static final int wiprosplashlondobus_org1=0x7f020007;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f06000e;
        public static final int adView=0x7f060004;
        public static final int busstopView=0x7f060007;
        public static final int editText1=0x7f060003;
        public static final int filterText=0x7f060010;
        public static final int imageButton1=0x7f06000f;
        public static final int imageView1=0x7f060002;
        public static final int listView1=0x7f060001;
        public static final int listView2=0x7f06000c;
        public static final int stoplist=0x7f060005;
        public static final int tableRow1=0x7f060008;
        public static final int tableRow2=0x7f060009;
        public static final int tableRow3=0x7f06000a;
        public static final int tableRow4=0x7f06000b;
        public static final int textView1=0x7f060000;
        public static final int textView2=0x7f060006;
        public static final int textView3=0x7f06000d;
    }
    public static final class layout {
        public static final int buslistlayout=0x7f030000;
        public static final int busroutestop=0x7f030001;
        public static final int bussplash=0x7f030002;
        public static final int busstoplistlayout=0x7f030003;
        public static final int busstops=0x7f030004;
        public static final int bustiming=0x7f030005;
        public static final int livebuslistlayout=0x7f030006;
        public static final int main=0x7f030007;
        public static final int mainscreen=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
