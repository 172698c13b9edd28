package org.cocos2dx.lib;

public final class R {
    private R() { }

    public static final class string {

        private string() { }

        public static final int done;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        static {
            done = 0x7f100098;
            go = 0x7f10009b;
            next = 0x7f1000a9;
            search = 0x7f100169;
            send = 0x7f10016c;
        }
    }
}
