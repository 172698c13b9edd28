package org.cocos2dx.lib;

public final class R {
    private R() { }

    public static final class string {

        private string() { }

        public static final int done = 0x7f100098;
        public static final int go = 0x7f10009b;
        public static final int next = 0x7f1000a9;
        public static final int search = 0x7f100169;
        public static final int send = 0x7f10016c;
    }
}
