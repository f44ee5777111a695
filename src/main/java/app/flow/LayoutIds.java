/*
 * Holds R.layout ids of the feed screens as constants; R resolves to this package's R because none
 * is imported.
 */
package app.flow;

/**
 * Layouts of the feed screens (post, comment, publish, tag settings), as in R.layout.
 */
public final class LayoutIds {
    public static final int flow_comment_main = R.layout.flow_comment_main;
    public static final int flow_detail_main = R.layout.flow_detail_main;
    /**
     * Inflated by FeedFragment.onCreateView as the feed screen's root view.
     */
    public static final int flow_main_view = R.layout.flow_main_view;
    public static final int flow_publish_btn = R.layout.flow_publish_btn;
    public static final int flow_publish_eye = R.layout.flow_publish_eye;
    public static final int flow_publish_history = R.layout.flow_publish_history;
    public static final int flow_publish_item = R.layout.flow_publish_item;
    public static final int flow_publish_main = R.layout.flow_publish_main;
    public static final int flow_setting_tag = R.layout.flow_setting_tag;
    public static final int ui_home_border = R.layout.ui_home_border;
    public static final int ui_home_item = R.layout.ui_home_item;
}
