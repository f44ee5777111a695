package app.animation;

/**
 * Id table. A field given its value at its declaration is a compile-time constant: callers copy
 * the number in when they compile, so changing one means recompiling them. It can also serve as a
 * switch case label.
 */
public final class ViewIds {

    /**
     * These fields are declared final with no value and take one in the static block below. They
     * are therefore not compile-time constants. Callers read them at run time, and they cannot be
     * switch case labels. Each must be assigned exactly once there, or the class will not compile.
     */
    public static final int about;
    public static final int arrow;
    public static final int back;
    public static final int choose;
    public static final int city;
    public static final int comment;
    public static final int content;
    public static final int count;
    public static final int date;
    public static final int delete;
    public static final int good;
    public static final int good_btn;
    public static final int grid;
    public static final int group;
    public static final int headerTitle;
    public static final int image;
    public static final int info;
    public static final int input;
    public static final int loading;
    public static final int mask;
    public static final int maskBottom;
    public static final int maskLeft;
    public static final int maskRight;
    public static final int maskTop;
    public static final int max_age;
    public static final int message;
    public static final int min_age;
    public static final int msg;
    public static final int name;
    public static final int nickname;
    public static final int nothing;
    public static final int ok;
    public static final int out;
    public static final int pad;
    public static final int photos;
    public static final int picker;
    public static final int play;
    public static final int profile;
    public static final int progress_bar;
    public static final int province;
    public static final int rest;
    public static final int school;
    public static final int search;
    public static final int sex;
    public static final int slide_layout;
    public static final int swipe;
    public static final int swiper;
    public static final int table;
    public static final int tag;
    public static final int text;
    public static final int texture_view;
    public static final int tip;
    public static final int title;
    public static final int toast;
    public static final int type;
    public static final int video;
    public static final int video_view;
    public static final int view_pager;
    public static final int vip;
    /**
     * The numbers rise with the names in string order, uppercase first. The gaps belong to the
     * fields set in the static block. For example, about gets 2131230730, between TOP_START at
     * 2131230729 and accessibility_action_clickable_span at 2131230731.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int TOP_END = 2131230728;
    public static final int TOP_START = 2131230729;
    public static final int accessibility_action_clickable_span = 2131230731;
    /**
     * String order puts _10 through _19 right after _1 and before _2, and the numbers follow that
     * order. So _1 is 2131230733, _10 is 2131230734, and _2 is 2131230744.
     */
    public static final int accessibility_custom_action_0 = 2131230732;
    public static final int accessibility_custom_action_1 = 2131230733;
    public static final int accessibility_custom_action_10 = 2131230734;
    public static final int accessibility_custom_action_11 = 2131230735;
    public static final int accessibility_custom_action_12 = 2131230736;
    public static final int accessibility_custom_action_13 = 2131230737;
    public static final int accessibility_custom_action_14 = 2131230738;
    public static final int accessibility_custom_action_15 = 2131230739;
    public static final int accessibility_custom_action_16 = 2131230740;
    public static final int accessibility_custom_action_17 = 2131230741;
    public static final int accessibility_custom_action_18 = 2131230742;
    public static final int accessibility_custom_action_19 = 2131230743;
    public static final int accessibility_custom_action_2 = 2131230744;
    public static final int accessibility_custom_action_20 = 2131230745;
    public static final int accessibility_custom_action_21 = 2131230746;
    public static final int accessibility_custom_action_22 = 2131230747;
    public static final int accessibility_custom_action_23 = 2131230748;
    public static final int accessibility_custom_action_24 = 2131230749;
    public static final int accessibility_custom_action_25 = 2131230750;
    public static final int accessibility_custom_action_26 = 2131230751;
    public static final int accessibility_custom_action_27 = 2131230752;
    public static final int accessibility_custom_action_28 = 2131230753;
    public static final int accessibility_custom_action_29 = 2131230754;
    public static final int accessibility_custom_action_3 = 2131230755;
    public static final int accessibility_custom_action_30 = 2131230756;
    public static final int accessibility_custom_action_31 = 2131230757;
    public static final int accessibility_custom_action_4 = 2131230758;
    public static final int accessibility_custom_action_5 = 2131230759;
    public static final int accessibility_custom_action_6 = 2131230760;
    public static final int accessibility_custom_action_7 = 2131230761;
    public static final int accessibility_custom_action_8 = 2131230762;
    public static final int accessibility_custom_action_9 = 2131230763;
    public static final int action_bar = 2131230764;
    public static final int action_bar_activity_content = 2131230765;
    public static final int action_bar_container = 2131230766;
    public static final int action_bar_root = 2131230767;
    public static final int action_bar_spinner = 2131230768;
    public static final int action_bar_subtitle = 2131230769;
    public static final int action_bar_title = 2131230770;
    public static final int action_container = 2131230771;
    public static final int action_context_bar = 2131230772;
    public static final int action_divider = 2131230773;
    public static final int action_image = 2131230774;
    public static final int action_menu_divider = 2131230775;
    public static final int action_menu_presenter = 2131230776;
    public static final int action_mode_bar = 2131230777;
    public static final int action_mode_bar_stub = 2131230778;
    public static final int action_mode_close_button = 2131230779;
    public static final int action_text = 2131230780;
    public static final int actions = 2131230781;
    public static final int activity_chooser_view_content = 2131230782;
    public static final int add = 2131230783;
    public static final int alertTitle = 2131230786;
    public static final int async = 2131230792;
    public static final int auto = 2131230793;
    public static final int baseline = 2131230796;
    public static final int blocking = 2131230798;
    public static final int bottom = 2131230799;
    public static final int buttonPanel = 2131230800;
    public static final int cancel_button = 2131230801;
    public static final int center = 2131230802;
    public static final int checkbox = 2131230807;
    public static final int checked = 2131230808;
    public static final int chip = 2131230809;
    public static final int chip_group = 2131230810;
    public static final int chronometer = 2131230812;
    public static final int clear_text = 2131230814;
    public static final int column = 2131230821;
    public static final int column_reverse = 2131230822;
    public static final int confirm_button = 2131230824;
    public static final int container = 2131230825;
    public static final int contentPanel = 2131230827;
    public static final int coordinator = 2131230830;
    public static final int custom = 2131230832;
    public static final int customPanel = 2131230833;
    public static final int cut = 2131230834;
    public static final int date_picker_actions = 2131230836;
    public static final int decor_content_parent = 2131230837;
    public static final int default_activity_button = 2131230838;
    public static final int design_bottom_sheet = 2131230841;
    public static final int design_menu_item_action_area = 2131230842;
    public static final int design_menu_item_action_area_stub = 2131230843;
    public static final int design_menu_item_text = 2131230844;
    public static final int design_navigation_view = 2131230845;
    public static final int dialog_button = 2131230846;
    public static final int dropdown_menu = 2131230851;
    public static final int edit_query = 2131230857;
    public static final int end = 2131230858;
    public static final int expand_activities_button = 2131230862;
    public static final int expanded_menu = 2131230863;
    public static final int fade = 2131230864;
    public static final int fill = 2131230865;
    public static final int filled = 2131230868;
    public static final int filter_chip = 2131230869;
    public static final int fixed = 2131230871;
    public static final int flex_end = 2131230872;
    public static final int flex_start = 2131230873;
    public static final int forever = 2131230875;
    public static final int ghost_view = 2131230876;
    public static final int ghost_view_holder = 2131230877;
    public static final int gone = 2131230878;
    public static final int group_divider = 2131230883;
    public static final int header = 2131230885;
    public static final int hint = 2131230888;
    public static final int home = 2131230892;
    public static final int icon = 2131230894;
    public static final int icon_group = 2131230895;
    public static final int invisible = 2131230901;
    public static final int italic = 2131230902;
    public static final int item_touch_helper_previous_elevation = 2131230903;
    public static final int labeled = 2131230905;
    public static final int largeLabel = 2131230906;
    public static final int left = 2131230907;
    public static final int line1 = 2131230909;
    public static final int line3 = 2131230910;
    public static final int listMode = 2131230911;
    public static final int list_item = 2131230912;
    public static final int masked = 2131230921;
    public static final int mini = 2131230926;
    public static final int month_grid = 2131230927;
    public static final int month_navigation_bar = 2131230928;
    public static final int month_navigation_fragment_toggle = 2131230929;
    public static final int month_navigation_next = 2131230930;
    public static final int month_navigation_previous = 2131230931;
    public static final int month_title = 2131230932;
    public static final int mtrl_calendar_day_selector_frame = 2131230934;
    public static final int mtrl_calendar_days_of_week = 2131230935;
    public static final int mtrl_calendar_frame = 2131230936;
    public static final int mtrl_calendar_main_pane = 2131230937;
    public static final int mtrl_calendar_months = 2131230938;
    public static final int mtrl_calendar_selection_frame = 2131230939;
    public static final int mtrl_calendar_text_input_frame = 2131230940;
    public static final int mtrl_calendar_year_selector_frame = 2131230941;
    public static final int mtrl_card_checked_layer_id = 2131230942;
    public static final int mtrl_child_content_container = 2131230943;
    public static final int mtrl_internal_children_alpha_tag = 2131230944;
    public static final int mtrl_picker_fullscreen = 2131230945;
    public static final int mtrl_picker_header = 2131230946;
    public static final int mtrl_picker_header_selection_text = 2131230947;
    public static final int mtrl_picker_header_title_and_selection = 2131230948;
    public static final int mtrl_picker_header_toggle = 2131230949;
    public static final int mtrl_picker_text_input_date = 2131230950;
    public static final int mtrl_picker_text_input_range_end = 2131230951;
    public static final int mtrl_picker_text_input_range_start = 2131230952;
    public static final int mtrl_picker_title_text = 2131230953;
    public static final int multiply = 2131230954;
    public static final int navigation_header_container = 2131230957;
    public static final int none = 2131230962;
    public static final int normal = 2131230963;
    public static final int notification_background = 2131230965;
    public static final int notification_main_column = 2131230966;
    public static final int notification_main_column_container = 2131230967;
    public static final int nowrap = 2131230968;
    public static final int off = 2131230969;
    public static final int on = 2131230971;
    public static final int outline = 2131230973;
    public static final int packed = 2131230974;
    public static final int parallax = 2131230977;
    public static final int parent = 2131230978;
    public static final int parentPanel = 2131230979;
    public static final int parent_matrix = 2131230980;
    public static final int password_toggle = 2131230981;
    public static final int percent = 2131230984;
    public static final int pin = 2131230990;
    public static final int progress_circular = 2131230995;
    public static final int progress_horizontal = 2131230996;
    public static final int radio = 2131230999;
    public static final int right = 2131231001;
    public static final int right_icon = 2131231002;
    public static final int right_side = 2131231003;
    public static final int root = 2131231004;
    public static final int rounded = 2131231005;
    public static final int row = 2131231006;
    public static final int row_reverse = 2131231007;
    public static final int save_non_transition_alpha = 2131231009;
    public static final int save_overlay_view = 2131231010;
    public static final int scale = 2131231011;
    public static final int screen = 2131231013;

    public static final int scrollIndicatorDown = 2131231015;

    public static final int scrollIndicatorUp = 2131231016;

    public static final int scrollView = 2131231017;

    public static final int scrollable = 2131231018;

    public static final int search_badge = 2131231021;

    public static final int search_bar = 2131231022;

    public static final int search_button = 2131231023;

    public static final int search_close_btn = 2131231024;

    public static final int search_edit_frame = 2131231025;

    public static final int search_go_btn = 2131231026;

    public static final int search_mag_icon = 2131231027;

    public static final int search_plate = 2131231028;

    public static final int search_src_text = 2131231029;

    public static final int search_voice_btn = 2131231030;

    public static final int select_dialog_listview = 2131231031;

    public static final int selected = 2131231032;

    public static final int shortcut = 2131231035;

    public static final int slide = 2131231040;

    public static final int smallLabel = 2131231042;

    public static final int snackbar_action = 2131231043;

    public static final int snackbar_text = 2131231044;

    public static final int space_around = 2131231047;

    public static final int space_between = 2131231048;

    public static final int space_evenly = 2131231049;

    public static final int spacer = 2131231050;

    public static final int split_action_bar = 2131231051;

    public static final int spread = 2131231052;

    public static final int spread_inside = 2131231053;

    public static final int src_atop = 2131231054;

    public static final int src_in = 2131231055;

    public static final int src_over = 2131231056;

    public static final int start = 2131231058;

    public static final int stretch = 2131231061;

    public static final int submenuarrow = 2131231062;

    public static final int submit_area = 2131231064;

    public static final int tabMode = 2131231070;

    public static final int tag_accessibility_actions = 2131231076;

    public static final int tag_accessibility_clickable_spans = 2131231077;

    public static final int tag_accessibility_heading = 2131231078;

    public static final int tag_accessibility_pane_title = 2131231079;

    public static final int tag_screen_reader_focusable = 2131231082;

    public static final int tag_transition_group = 2131231083;

    public static final int tag_unhandled_key_event_manager = 2131231084;

    public static final int tag_unhandled_key_listeners = 2131231085;

    public static final int test_checkbox_android_button_tint = 2131231086;

    public static final int test_checkbox_app_button_tint = 2131231087;

    public static final int text2 = 2131231089;

    public static final int textSpacerNoButtons = 2131231091;

    public static final int textSpacerNoTitle = 2131231092;

    public static final int text_input_end_icon = 2131231094;

    public static final int text_input_start_icon = 2131231095;

    public static final int textinput_counter = 2131231096;

    public static final int textinput_error = 2131231097;

    public static final int textinput_helper_text = 2131231098;

    public static final int time = 2131231100;

    public static final int titleDividerNoCustom = 2131231103;

    public static final int title_template = 2131231106;

    public static final int top = 2131231108;

    public static final int topPanel = 2131231109;

    public static final int touch_outside = 2131231110;

    public static final int transition_current_scene = 2131231111;

    public static final int transition_layout_save = 2131231112;

    public static final int transition_position = 2131231113;

    public static final int transition_scene_layoutid_cache = 2131231114;

    public static final int transition_transform = 2131231115;

    public static final int unchecked = 2131231117;

    public static final int uniform = 2131231118;

    public static final int unlabeled = 2131231119;

    public static final int up = 2131231120;

    public static final int view_offset_helper = 2131231128;

    public static final int visible = 2131231131;

    public static final int wrap = 2131231136;

    public static final int wrap_content = 2131231137;

    public static final int wrap_reverse = 2131231138;

    static {
        // Runs once when the class is first initialised, in the order written. Code that reads
        // these fields during a circular static initialisation, before this block ends, sees 0.
        city = 2131230813;
        choose = 2131230811;
        about = 2131230730;
        arrow = 2131230791;
        back = 2131230794;
        nickname = 2131230959;
        count = 2131230831;
        date = 2131230835;
        msg = 2131230933;
        picker = 2131230989;
        photos = 2131230988;
        swipe = 2131231067;
        swiper = 2131231068;
        delete = 2131230840;
        tag = 2131231075;
        school = 2131231012;
        slide_layout = 2131231041;
        pad = 2131230975;
        ok = 2131230970;
        play = 2131230991;
        name = 2131230955;
        title = 2131231102;
        info = 2131230899;
        video = 2131231125;
        video_view = 2131231126;
        view_pager = 2131231129;
        search = 2131231019;
        mask = 2131230916;
        headerTitle = 2131230886;
        texture_view = 2131231099;
        min_age = 2131230925;
        sex = 2131231034;
        text = 2131231088;
        toast = 2131231107;
        image = 2131230897;
        message = 2131230923;
        grid = 2131230881;
        group = 2131230882;
        max_age = 2131230922;
        nothing = 2131230964;
        maskTop = 2131230920;
        maskRight = 2131230919;
        maskLeft = 2131230918;
        maskBottom = 2131230917;
        type = 2131231116;
        tip = 2131231101;
        rest = 2131231000;
        vip = 2131231130;
        good = 2131230879;
        table = 2131231074;
        good_btn = 2131230880;
        profile = 2131230993;
        loading = 2131230914;
        comment = 2131230823;
        province = 2131230997;
        content = 2131230826;
        input = 2131230900;
        out = 2131230972;
        progress_bar = 2131230994;
    }
}
