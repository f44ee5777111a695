/*
 * Gathers the layout ids of the shared ui parts under one class, each field copied from the
 * R.layout entry of the same name. The values are plain resource ids read when the class loads. A
 * layout renamed or removed in R.layout must be renamed or removed here too, or this class no
 * longer compiles. The names keep their R.layout prefix groups, such as album, home, select, photo
 * and video, exactly as they stand.
 */
package app.animation;

/**
 * Layouts of the shared ui parts (popups, form rows, comment rows, players), as in R.layout.
 */
public final class LayoutRes {
    public static final int ui_album__profile_viewer = R.layout.ui_album__profile_viewer;
    public static final int ui_album__video_viewer = R.layout.ui_album__video_viewer;
    public static final int ui_album_selector = R.layout.ui_album_selector;
    public static final int ui_comment_item = R.layout.ui_comment_item;
    public static final int ui_home_border = R.layout.ui_home_border;
    public static final int ui_home_item = R.layout.ui_home_item;
    public static final int ui_home_line = R.layout.ui_home_line;
    public static final int ui_home_logout = R.layout.ui_home_logout;
    public static final int ui_home_submit = R.layout.ui_home_submit;
    public static final int ui_home_view = R.layout.ui_home_view;
    public static final int ui_photo_profile = R.layout.ui_photo_profile;
    public static final int ui_photo_viewer = R.layout.ui_photo_viewer;
    public static final int ui_select_age = R.layout.ui_select_age;
    public static final int ui_select_area = R.layout.ui_select_area;
    public static final int ui_select_date = R.layout.ui_select_date;
    public static final int ui_select_school = R.layout.ui_select_school;
    public static final int ui_select_search = R.layout.ui_select_search;
    public static final int ui_select_trade = R.layout.ui_select_trade;
    public static final int ui_table_footer = R.layout.ui_table_footer;
    public static final int ui_video_deleter = R.layout.ui_video_deleter;
    public static final int ui_video_viewer = R.layout.ui_video_viewer;
}
