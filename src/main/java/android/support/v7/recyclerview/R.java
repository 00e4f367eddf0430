package android.support.v7.recyclerview;

public final class R {

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131361919;
        public static final int fastscroll_margin = 2131361920;
        public static final int fastscroll_minimum_range = 2131361921;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361930;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361931;
        public static final int item_touch_helper_swipe_escape_velocity = 2131361932;
    }
}
