package com.fenrelia.hysdk314;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int qk_game_load01 = 2131099902;
        public static int qk_game_load02 = 2131099903;
        public static int qk_game_load03 = 2131099904;
        public static int qk_game_load04 = 2131099905;
        public static int qk_game_load05 = 2131099906;
        public static int qk_game_load06 = 2131099907;
        public static int qk_game_load07 = 2131099908;
        public static int qk_game_load08 = 2131099909;
        public static int qk_game_loadbg = 2131099910;
        public static int qk_game_loading = 2131099911;

        private drawable() {
        }
    }

    public static final class id {
        public static int qk_img_loading = 2131165613;

        private id() {
        }
    }

    public static final class layout {
        public static int qk_game_view_loading = 2131296343;

        private layout() {
        }
    }

    public static final class style {
        public static int qk_game_style_loading = 2131493235;

        private style() {
        }
    }
}
