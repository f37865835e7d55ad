package com.norsario.isoiso;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int arrow = 2130837504;
        public static final int arrow2 = 2130837505;
        public static final int b1 = 2130837506;
        public static final int b2 = 2130837507;
        public static final int background = 2130837508;
        public static final int badge = 2130837509;
        public static final int base = 2130837510;
        public static final int bigbutton1 = 2130837511;
        public static final int bigbutton1c = 2130837512;
        public static final int bigbutton2 = 2130837513;
        public static final int bird4 = 2130837514;
        public static final int black = 2130837515;
        public static final int block = 2130837516;
        public static final int box1 = 2130837517;
        public static final int box2 = 2130837518;
        public static final int bridge = 2130837519;
        public static final int bullet1 = 2130837520;
        public static final int bullet2 = 2130837521;
        public static final int bullet3 = 2130837522;
        public static final int bullet4 = 2130837523;
        public static final int butt = 2130837524;
        public static final int butt1 = 2130837525;
        public static final int butt2 = 2130837526;
        public static final int buttc1 = 2130837527;
        public static final int buttc2 = 2130837528;
        public static final int butteq = 2130837529;
        public static final int butteq2 = 2130837530;
        public static final int butteqc = 2130837531;
        public static final int camera = 2130837532;
        public static final int cameraon = 2130837533;
        public static final int clear = 2130837534;
        public static final int clearc = 2130837535;
        public static final int earth = 2130837536;
        public static final int earth2 = 2130837537;
        public static final int earth3 = 2130837538;
        public static final int earth4 = 2130837539;
        public static final int earth5 = 2130837540;
        public static final int erase = 2130837541;
        public static final int erasec = 2130837542;
        public static final int font1 = 2130837543;
        public static final int font3 = 2130837544;
        public static final int fontshine = 2130837545;
        public static final int frontg = 2130837546;
        public static final int goback = 2130837547;
        public static final int gobackc = 2130837548;
        public static final int green = 2130837549;
        public static final int half = 2130837550;
        public static final int hand = 2130837551;
        public static final int hblack = 2130837552;
        public static final int hc = 2130837553;
        public static final int hsquare = 2130837554;
        public static final int htapi = 2130837555;
        public static final int ic_launcher = 2130837556;
        public static final int lock = 2130837557;
        public static final int logo = 2130837558;
        public static final int long1 = 2130837559;
        public static final int longdeg = 2130837560;
        public static final int next = 2130837561;
        public static final int numbersl = 2130837562;
        public static final int numbersm = 2130837563;
        public static final int numblim = 2130837564;
        public static final int panel = 2130837565;
        public static final int segment = 2130837566;
        public static final int shad = 2130837567;
        public static final int soundoff = 2130837568;
        public static final int soundon = 2130837569;
        public static final int sparkle = 2130837570;
        public static final int sss = 2130837571;
        public static final int start = 2130837572;
        public static final int startc = 2130837573;
        public static final int startn = 2130837574;
        public static final int statnc = 2130837575;
        public static final int t1 = 2130837576;
        public static final int t2 = 2130837577;
        public static final int t3 = 2130837578;
        public static final int t4 = 2130837579;
        public static final int t5 = 2130837580;
        public static final int t6 = 2130837581;
        public static final int t7 = 2130837582;
        public static final int t8 = 2130837583;
        public static final int t9 = 2130837584;
        public static final int tun = 2130837585;
        public static final int vitrine = 2130837586;
        public static final int vitrine2 = 2130837587;
        public static final int voidi = 2130837588;
    }

    public static final class raw {
        public static final int simple_fragment_shader = 2130903040;
        public static final int simple_vertex_shader = 2130903041;
    }

    public static final class string {
        public static final int app_name = 2130968576;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034113;
    }
}
