package app.res;

/**
 * Holds one int id per view name. Every value is packed like an Android resource id: the top byte
 * is 0x7f, the next byte is 0x08 for every entry, and the low 16 bits are an entry index. The
 * indexes run from 0x0000 to 0x01a2 with no gaps and no repeats, and they follow the ascending
 * character order of the names. Values must stay unique, because two names sharing one value could
 * not be told apart by anything that compares ids.
 */
public final class ViewIds {

	/**
	 * Worked example: 0x7f080000 is 0x7f * 2^24 + 0x08 * 2^16 = 2130706432 + 524288 = 2131230720,
	 * which is the decimal in the trailing comment. Each later entry adds one to both the hex and
	 * the decimal value.
	 */
	public static final int ALT = 0x7f080000; // 2131230720
	public static final int BOTTOM_END = 0x7f080001; // 2131230721
	public static final int BOTTOM_START = 0x7f080002; // 2131230722
	public static final int CTRL = 0x7f080003; // 2131230723
	public static final int FUNCTION = 0x7f080004; // 2131230724
	public static final int META = 0x7f080005; // 2131230725
	public static final int SHIFT = 0x7f080006; // 2131230726
	public static final int SYM = 0x7f080007; // 2131230727
	public static final int TOP_END = 0x7f080008; // 2131230728
	public static final int TOP_START = 0x7f080009; // 2131230729
	/**
	 * The capitalised names come before every lower-case name because ordering is by character
	 * code, and 'A' to 'Z' sort below 'a' to 'z'.
	 */
	public static final int about = 0x7f08000a; // 2131230730
	public static final int accessibility_action_clickable_span = 0x7f08000b; // 2131230731
	public static final int accessibility_custom_action_0 = 0x7f08000c; // 2131230732
	public static final int accessibility_custom_action_1 = 0x7f08000d; // 2131230733
	/**
	 * Numeric suffixes sort as text, so _10 to _19 fall between _1 and _2. Adding N to
	 * accessibility_custom_action_0 gives the right id only for N of 0 or 1. For example, _2 is
	 * 0x7f080018, which is base + 12, not base + 2.
	 */
	public static final int accessibility_custom_action_10 = 0x7f08000e; // 2131230734
	public static final int accessibility_custom_action_11 = 0x7f08000f; // 2131230735
	public static final int accessibility_custom_action_12 = 0x7f080010; // 2131230736
	public static final int accessibility_custom_action_13 = 0x7f080011; // 2131230737
	public static final int accessibility_custom_action_14 = 0x7f080012; // 2131230738
	public static final int accessibility_custom_action_15 = 0x7f080013; // 2131230739
	public static final int accessibility_custom_action_16 = 0x7f080014; // 2131230740
	public static final int accessibility_custom_action_17 = 0x7f080015; // 2131230741
	public static final int accessibility_custom_action_18 = 0x7f080016; // 2131230742
	public static final int accessibility_custom_action_19 = 0x7f080017; // 2131230743
	public static final int accessibility_custom_action_2 = 0x7f080018; // 2131230744
	public static final int accessibility_custom_action_20 = 0x7f080019; // 2131230745
	public static final int accessibility_custom_action_21 = 0x7f08001a; // 2131230746
	public static final int accessibility_custom_action_22 = 0x7f08001b; // 2131230747
	public static final int accessibility_custom_action_23 = 0x7f08001c; // 2131230748
	public static final int accessibility_custom_action_24 = 0x7f08001d; // 2131230749
	public static final int accessibility_custom_action_25 = 0x7f08001e; // 2131230750
	public static final int accessibility_custom_action_26 = 0x7f08001f; // 2131230751
	public static final int accessibility_custom_action_27 = 0x7f080020; // 2131230752
	public static final int accessibility_custom_action_28 = 0x7f080021; // 2131230753
	public static final int accessibility_custom_action_29 = 0x7f080022; // 2131230754
	public static final int accessibility_custom_action_3 = 0x7f080023; // 2131230755
	public static final int accessibility_custom_action_30 = 0x7f080024; // 2131230756
	public static final int accessibility_custom_action_31 = 0x7f080025; // 2131230757
	public static final int accessibility_custom_action_4 = 0x7f080026; // 2131230758
	public static final int accessibility_custom_action_5 = 0x7f080027; // 2131230759
	public static final int accessibility_custom_action_6 = 0x7f080028; // 2131230760
	public static final int accessibility_custom_action_7 = 0x7f080029; // 2131230761
	public static final int accessibility_custom_action_8 = 0x7f08002a; // 2131230762
	public static final int accessibility_custom_action_9 = 0x7f08002b; // 2131230763
	public static final int action_bar = 0x7f08002c; // 2131230764
	public static final int action_bar_activity_content = 0x7f08002d; // 2131230765
	public static final int action_bar_container = 0x7f08002e; // 2131230766
	public static final int action_bar_root = 0x7f08002f; // 2131230767
	public static final int action_bar_spinner = 0x7f080030; // 2131230768
	public static final int action_bar_subtitle = 0x7f080031; // 2131230769
	public static final int action_bar_title = 0x7f080032; // 2131230770
	public static final int action_container = 0x7f080033; // 2131230771
	public static final int action_context_bar = 0x7f080034; // 2131230772
	public static final int action_divider = 0x7f080035; // 2131230773
	public static final int action_image = 0x7f080036; // 2131230774
	public static final int action_menu_divider = 0x7f080037; // 2131230775
	public static final int action_menu_presenter = 0x7f080038; // 2131230776
	public static final int action_mode_bar = 0x7f080039; // 2131230777
	public static final int action_mode_bar_stub = 0x7f08003a; // 2131230778
	public static final int action_mode_close_button = 0x7f08003b; // 2131230779
	public static final int action_text = 0x7f08003c; // 2131230780
	public static final int actions = 0x7f08003d; // 2131230781
	public static final int activity_chooser_view_content = 0x7f08003e; // 2131230782
	public static final int add = 0x7f08003f; // 2131230783
	public static final int addBtn = 0x7f080040; // 2131230784
	public static final int agreement = 0x7f080041; // 2131230785
	public static final int alertTitle = 0x7f080042; // 2131230786
	public static final int alipay = 0x7f080043; // 2131230787
	public static final int alipay_icon = 0x7f080044; // 2131230788
	public static final int all = 0x7f080045; // 2131230789
	public static final int always = 0x7f080046; // 2131230790
	public static final int arrow = 0x7f080047; // 2131230791
	public static final int async = 0x7f080048; // 2131230792
	public static final int auto = 0x7f080049; // 2131230793
	/**
	 * This is the first of the blank finals. It has no initializer here and gets its value in the
	 * static block at the end of the class. Because such a field is not a compile-time constant,
	 * other classes read it at run time rather than copying the number into their own code. It
	 * also cannot be used as a switch case label or as an annotation value. Giving it an
	 * initializer on this line would change both of those things.
	 */
	public static final int back;
	public static final int barrier = 0x7f08004b; // 2131230795
	public static final int baseline = 0x7f08004c; // 2131230796
	public static final int beginning = 0x7f08004d; // 2131230797
	public static final int blocking = 0x7f08004e; // 2131230798
	public static final int bottom = 0x7f08004f; // 2131230799
	public static final int buttonPanel = 0x7f080050; // 2131230800
	public static final int cancel_button = 0x7f080051; // 2131230801
	public static final int center = 0x7f080052; // 2131230802
	public static final int center_horizontal = 0x7f080053; // 2131230803
	public static final int center_vertical = 0x7f080054; // 2131230804
	public static final int chains = 0x7f080055; // 2131230805
	public static final int chat;
	public static final int checkbox = 0x7f080057; // 2131230807
	public static final int checked = 0x7f080058; // 2131230808
	public static final int chip = 0x7f080059; // 2131230809
	public static final int chip_group = 0x7f08005a; // 2131230810
	public static final int choose = 0x7f08005b; // 2131230811
	public static final int chronometer = 0x7f08005c; // 2131230812
	public static final int city = 0x7f08005d; // 2131230813
	public static final int clear_text = 0x7f08005e; // 2131230814
	public static final int clip_horizontal = 0x7f08005f; // 2131230815
	public static final int clip_vertical = 0x7f080060; // 2131230816
	public static final int close;
	public static final int code = 0x7f080062; // 2131230818
	public static final int codeBtn = 0x7f080063; // 2131230819
	public static final int collapseActionView = 0x7f080064; // 2131230820
	public static final int column = 0x7f080065; // 2131230821
	public static final int column_reverse = 0x7f080066; // 2131230822
	public static final int comment = 0x7f080067; // 2131230823
	public static final int confirm_button = 0x7f080068; // 2131230824
	public static final int container = 0x7f080069; // 2131230825
	public static final int content = 0x7f08006a; // 2131230826
	public static final int contentPanel = 0x7f08006b; // 2131230827
	public static final int content_count = 0x7f08006c; // 2131230828
	public static final int contents = 0x7f08006d; // 2131230829
	public static final int coordinator = 0x7f08006e; // 2131230830
	public static final int count = 0x7f08006f; // 2131230831
	public static final int custom = 0x7f080070; // 2131230832
	public static final int customPanel = 0x7f080071; // 2131230833
	public static final int cut = 0x7f080072; // 2131230834
	public static final int date = 0x7f080073; // 2131230835
	public static final int date_picker_actions = 0x7f080074; // 2131230836
	public static final int decor_content_parent = 0x7f080075; // 2131230837
	public static final int default_activity_button = 0x7f080076; // 2131230838
	public static final int del = 0x7f080077; // 2131230839
	public static final int delete = 0x7f080078; // 2131230840
	public static final int design_bottom_sheet = 0x7f080079; // 2131230841
	public static final int design_menu_item_action_area = 0x7f08007a; // 2131230842
	public static final int design_menu_item_action_area_stub = 0x7f08007b; // 2131230843
	public static final int design_menu_item_text = 0x7f08007c; // 2131230844
	public static final int design_navigation_view = 0x7f08007d; // 2131230845
	public static final int dialog_button = 0x7f08007e; // 2131230846
	public static final int dimensions = 0x7f08007f; // 2131230847
	public static final int direct = 0x7f080080; // 2131230848
	public static final int disableHome = 0x7f080081; // 2131230849
	public static final int download;
	public static final int dropdown_menu = 0x7f080083; // 2131230851
	public static final int edit = 0x7f080084; // 2131230852
	public static final int editBar = 0x7f080085; // 2131230853
	public static final int editText = 0x7f080086; // 2131230854
	public static final int edit_mask = 0x7f080087; // 2131230855
	public static final int edit_page = 0x7f080088; // 2131230856
	public static final int edit_query = 0x7f080089; // 2131230857
	public static final int end = 0x7f08008a; // 2131230858
	public static final int enterAlways = 0x7f08008b; // 2131230859
	public static final int enterAlwaysCollapsed = 0x7f08008c; // 2131230860
	public static final int exitUntilCollapsed = 0x7f08008d; // 2131230861
	public static final int expand_activities_button = 0x7f08008e; // 2131230862
	public static final int expanded_menu = 0x7f08008f; // 2131230863
	public static final int fade = 0x7f080090; // 2131230864
	public static final int fill = 0x7f080091; // 2131230865
	public static final int fill_horizontal = 0x7f080092; // 2131230866
	public static final int fill_vertical = 0x7f080093; // 2131230867
	public static final int filled = 0x7f080094; // 2131230868
	public static final int filter_chip = 0x7f080095; // 2131230869
	public static final int fitToContents = 0x7f080096; // 2131230870
	public static final int fixed = 0x7f080097; // 2131230871
	public static final int flex_end = 0x7f080098; // 2131230872
	public static final int flex_start = 0x7f080099; // 2131230873
	public static final int footer;
	public static final int forever = 0x7f08009b; // 2131230875
	public static final int ghost_view = 0x7f08009c; // 2131230876
	public static final int ghost_view_holder = 0x7f08009d; // 2131230877
	public static final int gone = 0x7f08009e; // 2131230878
	public static final int good = 0x7f08009f; // 2131230879
	public static final int good_btn = 0x7f0800a0; // 2131230880
	public static final int grid = 0x7f0800a1; // 2131230881
	public static final int group = 0x7f0800a2; // 2131230882
	public static final int group_divider = 0x7f0800a3; // 2131230883
	public static final int groups = 0x7f0800a4; // 2131230884
	public static final int header;
	public static final int headerTitle = 0x7f0800a6; // 2131230886
	public static final int hideable = 0x7f0800a7; // 2131230887
	public static final int hint = 0x7f0800a8; // 2131230888
	public static final int history = 0x7f0800a9; // 2131230889
	public static final int history_pad = 0x7f0800aa; // 2131230890
	public static final int holder = 0x7f0800ab; // 2131230891
	public static final int home = 0x7f0800ac; // 2131230892
	public static final int homeAsUp = 0x7f0800ad; // 2131230893
	public static final int icon = 0x7f0800ae; // 2131230894
	public static final int icon_group = 0x7f0800af; // 2131230895
	public static final int ifRoom = 0x7f0800b0; // 2131230896
	public static final int image = 0x7f0800b1; // 2131230897
	public static final int image_pager;
	public static final int info;
	public static final int input = 0x7f0800b4; // 2131230900
	public static final int invisible = 0x7f0800b5; // 2131230901
	public static final int italic = 0x7f0800b6; // 2131230902
	public static final int item_touch_helper_previous_elevation = 0x7f0800b7; // 2131230903
	public static final int label = 0x7f0800b8; // 2131230904
	public static final int labeled = 0x7f0800b9; // 2131230905
	public static final int largeLabel = 0x7f0800ba; // 2131230906
	public static final int left = 0x7f0800bb; // 2131230907
	public static final int like_btn;
	public static final int line1 = 0x7f0800bd; // 2131230909
	public static final int line3 = 0x7f0800be; // 2131230910
	public static final int listMode = 0x7f0800bf; // 2131230911
	public static final int list_item = 0x7f0800c0; // 2131230912
	public static final int load = 0x7f0800c1; // 2131230913
	public static final int loading = 0x7f0800c2; // 2131230914
	public static final int loginBtn = 0x7f0800c3; // 2131230915
	public static final int mask;
	public static final int maskBottom = 0x7f0800c5; // 2131230917
	public static final int maskLeft = 0x7f0800c6; // 2131230918
	public static final int maskRight = 0x7f0800c7; // 2131230919
	public static final int maskTop = 0x7f0800c8; // 2131230920
	public static final int masked = 0x7f0800c9; // 2131230921
	public static final int max_age = 0x7f0800ca; // 2131230922
	public static final int message = 0x7f0800cb; // 2131230923
	public static final int middle = 0x7f0800cc; // 2131230924
	public static final int min_age = 0x7f0800cd; // 2131230925
	public static final int mini = 0x7f0800ce; // 2131230926
	public static final int month_grid = 0x7f0800cf; // 2131230927
	public static final int month_navigation_bar = 0x7f0800d0; // 2131230928
	public static final int month_navigation_fragment_toggle = 0x7f0800d1; // 2131230929
	public static final int month_navigation_next = 0x7f0800d2; // 2131230930
	public static final int month_navigation_previous = 0x7f0800d3; // 2131230931
	public static final int month_title = 0x7f0800d4; // 2131230932
	public static final int msg = 0x7f0800d5; // 2131230933
	public static final int mtrl_calendar_day_selector_frame = 0x7f0800d6; // 2131230934
	public static final int mtrl_calendar_days_of_week = 0x7f0800d7; // 2131230935
	public static final int mtrl_calendar_frame = 0x7f0800d8; // 2131230936
	public static final int mtrl_calendar_main_pane = 0x7f0800d9; // 2131230937
	public static final int mtrl_calendar_months = 0x7f0800da; // 2131230938
	public static final int mtrl_calendar_selection_frame = 0x7f0800db; // 2131230939
	public static final int mtrl_calendar_text_input_frame = 0x7f0800dc; // 2131230940
	public static final int mtrl_calendar_year_selector_frame = 0x7f0800dd; // 2131230941
	public static final int mtrl_card_checked_layer_id = 0x7f0800de; // 2131230942
	public static final int mtrl_child_content_container = 0x7f0800df; // 2131230943
	public static final int mtrl_internal_children_alpha_tag = 0x7f0800e0; // 2131230944
	public static final int mtrl_picker_fullscreen = 0x7f0800e1; // 2131230945
	public static final int mtrl_picker_header = 0x7f0800e2; // 2131230946
	public static final int mtrl_picker_header_selection_text = 0x7f0800e3; // 2131230947
	public static final int mtrl_picker_header_title_and_selection = 0x7f0800e4; // 2131230948
	public static final int mtrl_picker_header_toggle = 0x7f0800e5; // 2131230949
	public static final int mtrl_picker_text_input_date = 0x7f0800e6; // 2131230950
	public static final int mtrl_picker_text_input_range_end = 0x7f0800e7; // 2131230951
	public static final int mtrl_picker_text_input_range_start = 0x7f0800e8; // 2131230952
	public static final int mtrl_picker_title_text = 0x7f0800e9; // 2131230953
	public static final int multiply = 0x7f0800ea; // 2131230954
	public static final int name = 0x7f0800eb; // 2131230955
	public static final int navBar;
	public static final int navigation_header_container = 0x7f0800ed; // 2131230957
	public static final int never = 0x7f0800ee; // 2131230958
	public static final int nickname;
	public static final int noScroll = 0x7f0800f0; // 2131230960
	public static final int nodata = 0x7f0800f1; // 2131230961
	public static final int none = 0x7f0800f2; // 2131230962
	public static final int normal = 0x7f0800f3; // 2131230963
	public static final int nothing = 0x7f0800f4; // 2131230964
	public static final int notification_background = 0x7f0800f5; // 2131230965
	public static final int notification_main_column = 0x7f0800f6; // 2131230966
	public static final int notification_main_column_container = 0x7f0800f7; // 2131230967
	public static final int nowrap = 0x7f0800f8; // 2131230968
	public static final int off = 0x7f0800f9; // 2131230969
	public static final int ok = 0x7f0800fa; // 2131230970
	public static final int on = 0x7f0800fb; // 2131230971
	public static final int out = 0x7f0800fc; // 2131230972
	public static final int outline = 0x7f0800fd; // 2131230973
	public static final int packed = 0x7f0800fe; // 2131230974
	public static final int pad = 0x7f0800ff; // 2131230975
	public static final int page = 0x7f080100; // 2131230976
	public static final int parallax = 0x7f080101; // 2131230977
	public static final int parent = 0x7f080102; // 2131230978
	public static final int parentPanel = 0x7f080103; // 2131230979
	public static final int parent_matrix = 0x7f080104; // 2131230980
	public static final int password_toggle = 0x7f080105; // 2131230981
	public static final int pays = 0x7f080106; // 2131230982
	public static final int peekHeight = 0x7f080107; // 2131230983
	public static final int percent = 0x7f080108; // 2131230984
	public static final int phone = 0x7f080109; // 2131230985
	public static final int photo = 0x7f08010a; // 2131230986
	public static final int photoCount;
	public static final int photos = 0x7f08010c; // 2131230988
	public static final int picker = 0x7f08010d; // 2131230989
	public static final int pin = 0x7f08010e; // 2131230990
	public static final int play = 0x7f08010f; // 2131230991
	public static final int privacy = 0x7f080110; // 2131230992
	public static final int profile = 0x7f080111; // 2131230993
	public static final int progress_bar = 0x7f080112; // 2131230994
	public static final int progress_circular = 0x7f080113; // 2131230995
	public static final int progress_horizontal = 0x7f080114; // 2131230996
	public static final int province = 0x7f080115; // 2131230997
	public static final int publish = 0x7f080116; // 2131230998
	public static final int radio = 0x7f080117; // 2131230999
	public static final int rest = 0x7f080118; // 2131231000
	public static final int right = 0x7f080119; // 2131231001
	public static final int right_icon = 0x7f08011a; // 2131231002
	public static final int right_side = 0x7f08011b; // 2131231003
	public static final int root = 0x7f08011c; // 2131231004
	public static final int rounded = 0x7f08011d; // 2131231005
	public static final int row = 0x7f08011e; // 2131231006
	public static final int row_reverse = 0x7f08011f; // 2131231007
	public static final int save = 0x7f080120; // 2131231008
	public static final int save_non_transition_alpha = 0x7f080121; // 2131231009
	public static final int save_overlay_view = 0x7f080122; // 2131231010
	public static final int scale = 0x7f080123; // 2131231011
	public static final int school = 0x7f080124; // 2131231012
	public static final int screen = 0x7f080125; // 2131231013
	public static final int scroll = 0x7f080126; // 2131231014
	public static final int scrollIndicatorDown = 0x7f080127; // 2131231015
	public static final int scrollIndicatorUp = 0x7f080128; // 2131231016
	public static final int scrollView = 0x7f080129; // 2131231017
	public static final int scrollable = 0x7f08012a; // 2131231018
	public static final int search = 0x7f08012b; // 2131231019
	public static final int searchBar = 0x7f08012c; // 2131231020
	public static final int search_badge = 0x7f08012d; // 2131231021
	public static final int search_bar = 0x7f08012e; // 2131231022
	public static final int search_button = 0x7f08012f; // 2131231023
	public static final int search_close_btn = 0x7f080130; // 2131231024
	public static final int search_edit_frame = 0x7f080131; // 2131231025
	public static final int search_go_btn = 0x7f080132; // 2131231026
	public static final int search_mag_icon = 0x7f080133; // 2131231027
	public static final int search_plate = 0x7f080134; // 2131231028
	public static final int search_src_text = 0x7f080135; // 2131231029
	public static final int search_voice_btn = 0x7f080136; // 2131231030
	public static final int select_dialog_listview = 0x7f080137; // 2131231031
	public static final int selected = 0x7f080138; // 2131231032
	public static final int setting = 0x7f080139; // 2131231033
	public static final int sex = 0x7f08013a; // 2131231034
	public static final int shortcut = 0x7f08013b; // 2131231035
	public static final int showCustom = 0x7f08013c; // 2131231036
	public static final int showHome = 0x7f08013d; // 2131231037
	public static final int showTitle = 0x7f08013e; // 2131231038
	public static final int skipCollapsed = 0x7f08013f; // 2131231039
	public static final int slide = 0x7f080140; // 2131231040
	public static final int slide_layout = 0x7f080141; // 2131231041
	public static final int smallLabel = 0x7f080142; // 2131231042
	public static final int snackbar_action = 0x7f080143; // 2131231043
	public static final int snackbar_text = 0x7f080144; // 2131231044
	public static final int snap = 0x7f080145; // 2131231045
	public static final int snapMargins = 0x7f080146; // 2131231046
	public static final int space_around = 0x7f080147; // 2131231047
	public static final int space_between = 0x7f080148; // 2131231048
	public static final int space_evenly = 0x7f080149; // 2131231049
	public static final int spacer = 0x7f08014a; // 2131231050
	public static final int split_action_bar = 0x7f08014b; // 2131231051
	public static final int spread = 0x7f08014c; // 2131231052
	public static final int spread_inside = 0x7f08014d; // 2131231053
	public static final int src_atop = 0x7f08014e; // 2131231054
	public static final int src_in = 0x7f08014f; // 2131231055
	public static final int src_over = 0x7f080150; // 2131231056
	public static final int standard = 0x7f080151; // 2131231057
	public static final int start = 0x7f080152; // 2131231058
	public static final int stickyHeader = 0x7f080153; // 2131231059
	public static final int stickyLayout;
	public static final int stretch = 0x7f080155; // 2131231061
	public static final int submenuarrow = 0x7f080156; // 2131231062
	public static final int submit = 0x7f080157; // 2131231063
	public static final int submit_area = 0x7f080158; // 2131231064
	public static final int subtitle = 0x7f080159; // 2131231065
	public static final int surface_view = 0x7f08015a; // 2131231066
	public static final int swipe = 0x7f08015b; // 2131231067
	public static final int swiper = 0x7f08015c; // 2131231068
	public static final int tabLayout = 0x7f08015d; // 2131231069
	public static final int tabMode = 0x7f08015e; // 2131231070
	public static final int tab_content = 0x7f08015f; // 2131231071
	public static final int tab_host;
	public static final int tab_layout = 0x7f080161; // 2131231073
	public static final int table = 0x7f080162; // 2131231074
	public static final int tag = 0x7f080163; // 2131231075
	public static final int tag_accessibility_actions = 0x7f080164; // 2131231076
	public static final int tag_accessibility_clickable_spans = 0x7f080165; // 2131231077
	public static final int tag_accessibility_heading = 0x7f080166; // 2131231078
	public static final int tag_accessibility_pane_title = 0x7f080167; // 2131231079
	public static final int tag_count = 0x7f080168; // 2131231080
	public static final int tag_input = 0x7f080169; // 2131231081
	public static final int tag_screen_reader_focusable = 0x7f08016a; // 2131231082
	public static final int tag_transition_group = 0x7f08016b; // 2131231083
	public static final int tag_unhandled_key_event_manager = 0x7f08016c; // 2131231084
	public static final int tag_unhandled_key_listeners = 0x7f08016d; // 2131231085
	public static final int test_checkbox_android_button_tint = 0x7f08016e; // 2131231086
	public static final int test_checkbox_app_button_tint = 0x7f08016f; // 2131231087
	public static final int text;
	public static final int text2 = 0x7f080171; // 2131231089
	public static final int textEnd = 0x7f080172; // 2131231090
	public static final int textSpacerNoButtons = 0x7f080173; // 2131231091
	public static final int textSpacerNoTitle = 0x7f080174; // 2131231092
	public static final int textStart = 0x7f080175; // 2131231093
	public static final int text_input_end_icon = 0x7f080176; // 2131231094
	public static final int text_input_start_icon = 0x7f080177; // 2131231095
	public static final int textinput_counter = 0x7f080178; // 2131231096
	public static final int textinput_error = 0x7f080179; // 2131231097
	public static final int textinput_helper_text = 0x7f08017a; // 2131231098
	public static final int texture_view = 0x7f08017b; // 2131231099
	public static final int time = 0x7f08017c; // 2131231100
	public static final int tip = 0x7f08017d; // 2131231101
	public static final int title = 0x7f08017e; // 2131231102
	public static final int titleDividerNoCustom = 0x7f08017f; // 2131231103
	public static final int title_bar = 0x7f080180; // 2131231104
	public static final int title_name;
	public static final int title_template = 0x7f080182; // 2131231106
	public static final int toast = 0x7f080183; // 2131231107
	public static final int top = 0x7f080184; // 2131231108
	public static final int topPanel = 0x7f080185; // 2131231109
	public static final int touch_outside = 0x7f080186; // 2131231110
	public static final int transition_current_scene = 0x7f080187; // 2131231111
	public static final int transition_layout_save = 0x7f080188; // 2131231112
	public static final int transition_position = 0x7f080189; // 2131231113
	public static final int transition_scene_layoutid_cache = 0x7f08018a; // 2131231114
	public static final int transition_transform = 0x7f08018b; // 2131231115
	public static final int type = 0x7f08018c; // 2131231116
	public static final int unchecked = 0x7f08018d; // 2131231117
	public static final int uniform = 0x7f08018e; // 2131231118
	public static final int unlabeled = 0x7f08018f; // 2131231119
	public static final int up = 0x7f080190; // 2131231120
	public static final int upgrade;
	public static final int useLogo = 0x7f080192; // 2131231122
	public static final int value = 0x7f080193; // 2131231123
	public static final int versionName;
	public static final int video = 0x7f080195; // 2131231125
	public static final int video_view = 0x7f080196; // 2131231126
	public static final int viewPager;
	public static final int view_offset_helper = 0x7f080198; // 2131231128
	public static final int view_pager = 0x7f080199; // 2131231129
	public static final int vip = 0x7f08019a; // 2131231130
	public static final int visible = 0x7f08019b; // 2131231131
	public static final int webview;
	public static final int weixin = 0x7f08019d; // 2131231133
	public static final int weixin_icon = 0x7f08019e; // 2131231134
	public static final int withText = 0x7f08019f; // 2131231135
	public static final int wrap = 0x7f0801a0; // 2131231136
	public static final int wrap_content = 0x7f0801a1; // 2131231137
	/**
	 * This is the last entry. Index 0x1a2 is 418, so the table holds 419 ids, and 0x7f0801a2 =
	 * 2131230720 + 418 = 2131231138. A new name that sorts before this one cannot take the next
	 * free value without breaking the alphabetical rule. Keeping that rule shifts every later
	 * value up by one.
	 */
	public static final int wrap_reverse = 0x7f0801a2; // 2131231138

	static {
		// Every blank final declared above must be assigned exactly once here, or the class does
		// not compile. The block runs once during class initialization, so code outside this class
		// reads these fields only after they hold their values. Each value is still the one its
		// alphabetical position requires. For example, back sorts between auto (0x7f080049) and
		// barrier (0x7f08004b), so it gets 0x7f08004a, which is 2131230720 + 74 = 2131230794.
		back = 0x7f08004a; // 2131230794
		chat = 0x7f080056; // 2131230806
		close = 0x7f080061; // 2131230817
		download = 0x7f080082; // 2131230850
		footer = 0x7f08009a; // 2131230874
		header = 0x7f0800a5; // 2131230885
		image_pager = 0x7f0800b2; // 2131230898
		info = 0x7f0800b3; // 2131230899
		like_btn = 0x7f0800bc; // 2131230908
		mask = 0x7f0800c4; // 2131230916
		navBar = 0x7f0800ec; // 2131230956
		nickname = 0x7f0800ef; // 2131230959
		photoCount = 0x7f08010b; // 2131230987
		stickyLayout = 0x7f080154; // 2131231060
		tab_host = 0x7f080160; // 2131231072
		text = 0x7f080170; // 2131231088
		title_name = 0x7f080181; // 2131231105
		upgrade = 0x7f080191; // 2131231121
		versionName = 0x7f080194; // 2131231124
		viewPager = 0x7f080197; // 2131231127
		webview = 0x7f08019c; // 2131231132
	}
}
