package com.renretor.bubbles;

public final class R {

    public static final class animator {
        public static final int bubble_down_click_animator = 2130837504;
        public static final int bubble_shown_animator = 2130837505;
        public static final int bubble_trash_hide_animator = 2130837506;
        public static final int bubble_trash_hide_magnetism_animator = 2130837507;
        public static final int bubble_trash_shown_animator = 2130837508;
        public static final int bubble_trash_shown_magnetism_animator = 2130837509;
        public static final int bubble_up_click_animator = 2130837510;

        private animator() {
        }
    }
}
