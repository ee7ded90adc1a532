/*
 * Gives each of several hundred names a fixed Int, all held as compile-time constants in one
 * object with no state, methods or required call order. Because every member is a const val, the
 * compiler copies the number into each place that uses it, so callers depend on the numbers
 * themselves rather than on reading a field at run time. Declaration order is not numeric order:
 * neighbours in the source can be hundreds apart in value, while related names, such as weekdays
 * or permission actions, take runs of consecutive numbers. A caller just passes one of these Ints
 * on, so picking the wrong name still type-checks.
 */
package com.mineza.core.generated.locale

/**
 * Accessed as MessageID.name with no instance; each const val also becomes a static final field of
 * the class, so Java code reads it the same way. Since values are inlined, changing a number here
 * does not reach code already compiled against the old one until that code is rebuilt.
 */
object MessageID {
  
  /**
   * In value this is one below canceled at 2133, though the two are far apart in the source; they
   * are separate entries, so choosing cancel or canceled selects different numbers.
   */
  const val cancel = 2132
  
  const val my_content = 2897
  
  /**
   * Part of a tight run: sel_question_type_free_text is 2753, question_text 2755 and question_type
   * 2756. Free text and multiple choice differ by exactly one, so any arithmetic on these IDs that
   * is off by one silently selects the other entry.
   */
  const val sel_question_type_multiple_choice = 2754
  
  const val year = 2330
  
  const val no_video_file_found = 2209
  
  const val from_to_date = 2664
  
  const val score = 2301
  
  const val entry_details_license = 2280
  
  const val instructions_for_students = 2646
  
  /**
   * Among attendance names, present is 2422 and absent 2423. The same run also holds
   * attendance_report at 2424 and father at 2425, so a numeric range here does not belong to one
   * topic alone.
   */
  const val absent = 2423
  
  const val add_we = 2025
  
  const val not_recorded = 2565
  
  const val payment_date = 2072
  
  const val err_registering_new_user = 2117
  
  const val untitled = 2684
  
  const val last_month = 2470
  
  /**
   * Valued between onboarding_goldozi_1 at 2083 and onboarding_goldozi_2 at 2085. Sorting the
   * onboarding_goldozi entries by value therefore gives 1, 1b, 2, 3, 4, even though 1b is declared
   * ahead of all of them in the source.
   */
  const val onboarding_goldozi_1b = 2084
  
  const val mark_complete = 2713
  
  /**
   * Starts a run with feedback_hint at 2625, send_feedback at 2626 and feedback_thanks at 2627.
   */
  const val shake_feedback = 2624
  
  const val optional = 2177
  
  const val select_subtitle_video = 2207
  
  const val anyone_with_this_can_join_school = 2894
  
  const val public_comments = 2731
  
  const val folder = 2882
  
  const val strings_not_allowed = 2812
  
  /**
   * Lies inside the block from parents_email_address at 2829 up to manage_parental_consent at
   * 2844. That block includes parent_child_register_message_subject 2833, relationship 2836 and
   * the consent choices i_consent 2837 and i_do_not_consent 2838.
   */
  const val parent_consent_explanation = 2835
  
  const val role = 2569
  
  const val weekly = 2456
  
  const val moved_x_entries = 2792
  
  const val connect_as_guest = 2746
  
  const val edit_assignment = 2700
  
  const val content_entry_export_message = 2293
  
  const val address = 2430
  
  const val receive_delivery = 2008
  
  const val no_subtitle = 2208
  
  /**
   * Heads the run 2695 to 2700: add_a_new_clazzwork 2696, edit_clazzwork 2697, clazz_assignment
   * 2698, new_assignment 2699 and edit_assignment 2700. add_or_edit_assignment sits far outside
   * this run at 2926.
   */
  const val clazz_work = 2695
  
  /**
   * Nothing here gives this entry special status. Its value 2114 falls between
   * select_your_language at 2113 and login at 2115, like any other name.
   */
  const val app_name = 2114
  
  const val sale = 2030
  
  const val edit_person = 2592
  
  const val bar_chart = 2299
  
  const val days = 2539
  
  const val add_or_edit_assignment = 2926
  
  const val download_cloud_availability = 2273
  
  const val register = 2158
  
  const val reports = 2185
  
  const val field_content_progress = 2363
  
  const val notes = 2475
  
  const val continue_using_link_recommended = 2855
  
  const val moved = 2486
  
  const val join_school = 2827
  
  const val content_entries_completed = 2879
  
  const val condition_greater_than = 2367
  
  /**
   * Activity permissions use three consecutive values: select 2607, insert 2608 and update 2609.
   * Clazz, attendance and sel_question permissions follow the same select, insert, update pattern
   * in the runs just below and above.
   */
  const val permission_activity_update = 2609
  
  const val add_verb_filter = 2373
  
  const val change_password = 2632
  
  const val attendance_percentage = 2561
  
  const val maximum_score = 2727
  
  const val grades_class_age = 2899
  
  const val add_student_to_school = 2785
  
  const val edit_site = 2803
  
  const val female = 2163
  
  /**
   * Paired with offline_sharing_enable_wifi_promot at 2392, with enable at 2393 right after. Both
   * names must be spelled exactly as declared to resolve.
   */
  const val offline_sharing_enable_bluetooth_prompt = 2391
  
  const val export = 2535
  
  const val total_content_usage_duration_class = 2942
  
  const val add = 2637
  
  const val add_staff_to_school = 2786
  
  const val content_editor_save_error = 2291
  
  const val select_item = 2663
  
  const val add_a_new_person = 2588
  
  const val new_custom_date_range = 2327
  
  const val group_setting_desc = 2567
  
  const val article = 2221
  
  const val users = 2547
  
  const val role_name = 2581
  
  const val activity_enter_any_notes = 2521
  
  const val add_a_new_clazzwork = 2696
  
  const val more_information = 2764
  
  const val success = 2204
  
  const val join_code_instructions = 2790
  
  const val start_from_scratch = 2857
  
  const val permission_activity_select = 2607
  
  const val phone_number = 2159
  
  const val error_code = 2919
  
  const val send_feedback = 2626
  
  /**
   * One above fixed_date at 2238, so the two date-type choices are adjacent values.
   */
  const val relative_date = 2239
  
  const val confirm_deactivate_user = 2105
  
  const val roles = 2568
  
  const val use_the_public_lib_env = 2887
  
  const val content_creation_folder_new_message = 2286
  
  const val report_total_sales_by_product = 2109
  
  const val confirm_password = 2150
  
  const val edit_clazzes = 2930
  
  const val scope_by = 2585
  
  const val undo = 2813
  
  const val recycled = 2127
  
  const val condition_less_than = 2368
  
  const val scope = 2760
  
  const val average_usage_time_per_user = 2307
  
  const val edit_schedule = 2415
  
  const val not_delivered = 2101
  
  const val first_name = 2152
  
  const val option_value = 2622
  
  const val select_your_language = 2113
  
  const val add_class_comment = 2734
  
  const val afs = 2029
  
  const val add_file_description = 2233
  
  const val leaving_reason = 2493
  
  const val age = 2538
  
  const val username = 2148
  
  const val field_content_completion = 2361
  
  const val percent_students_completed = 2309
  
  const val add_a_schedule = 2414
  
  const val xapi_options_y_axes = 2339
  
  const val permission_sel_select = 2613
  
  const val attendance_report = 2424
  
  /**
   * Follows licence_type_all_rights at 2404 as the last of the licence run. Its prefix is
   * license_type_ rather than licence_type_, so a search on either spelling alone misses part of
   * the group.
   */
  const val license_type_cc_0 = 2405
  
  const val add_from_gallery = 2863
  
  /**
   * Kotlin identifiers are case-sensitive, so this is reached only as MessageID.toC. Its value
   * 2469 sits between saturday at 2467 and last_month at 2470.
   */
  const val toC = 2469
  
  const val create_my_account = 2903
  
  /**
   * First of seven consecutive licence values: cc_by 2398, cc_by_sa 2399, cc_by_sa_nc 2400,
   * cc_by_nc 2401, cc_by_nc_sa 2402, public_domain 2403 and all_rights 2404.
   */
  const val licence_type_cc_by = 2398
  
  const val sel_question_type_free_text = 2753
  
  const val multiple_choice = 2282
  
  const val share_link = 2775
  
  const val enrolment = 2502
  
  const val schools = 2643
  
  const val partial = 2513
  
  const val field_type = 2618
  
  const val permission_password_reset = 2787
  
  const val create_category = 2050
  
  const val error_opening_file = 2141
  
  const val other = 2164
  
  const val content_total_duration = 2302
  
  const val class_description = 2446
  
  const val save = 2631
  
  /**
   * Distinct from field_person_gender at 2359. The two gender-related names lie almost two hundred
   * apart, so they are separate entries and not aliases.
   */
  const val gender_literal = 2551
  
  const val number_of_active_users_over_time = 2946
  
  const val quiz_questions = 2728
  
  const val login = 2115
  
  const val holiday = 2448
  
  const val edit_role = 2571
  
  const val permission_sel_update = 2614
  
  const val content_pieces_completed = 2816
  
  const val content_usage_time = 2880
  
  const val share = 2196
  
  const val total_score = 2701
  
  const val add_activity_literal = 2527
  
  const val outcome = 2500
  
  const val add_video_or_audio_from_the_device_gallery = 2864
  
  const val monday = 2462
  
  const val what_is_your_date_of_birth = 2828
  
  /**
   * Starts a retail block: products 2001, sales 2002, wes 2003, x_in_stock 2004, x_afs 2005 and
   * price 2006 follow in consecutive order.
   */
  const val product = 2000
  
  const val question = 2439
  
  const val report_total_sales_by_location = 2106
  
  const val question_type = 2756
  
  const val last_name = 2151
  
  const val licence_type_cc_by_sa_nc = 2400
  
  const val ascending = 2506
  
  const val opening_link = 2822
  
  const val add_a_holiday = 2449
  
  const val completion_criteria = 2712
  
  const val private_comments = 2732
  
  const val permission_clazz_assignment_view = 2674
  
  const val logged_in_as = 2750
  
  const val field_person_gender = 2359
  
  const val in_stock = 2059
  
  const val you_are_already_in_school = 2825
  
  const val points = 2708
  
  const val add_educational_content_using_supported_formats_eg_pdf_xapi_h5p = 2866
  
  const val members = 2582
  
  const val edit_sale = 2055
  
  const val save_sale_before_delivery = 2073
  
  const val stock = 2010
  
  const val all_permissions = 2881
  
  const val swipe_to_learn_more = 2079
  
  const val add_item = 2057
  
  const val all = 2542
  
  const val x_in_stock = 2004
  
  const val settings = 2166
  
  /**
   * xapi_day, xapi_week and xapi_month take 2317, 2318 and 2319, ordered from shortest to longest
   * period. xapi_custom_date follows at 2320.
   */
  const val xapi_day = 2317
  
  const val custom_fields = 2615
  
  const val dialog_download_from_playstore_cancel = 2247
  
  const val product_title = 2092
  
  const val create_a_new_learning_env = 2883
  
  const val guest_login_enabled = 2799
  
  const val add_a_teacher = 2512
  
  const val monthly = 2459
  
  const val copy_code = 2774
  
  const val download_downloading_placeholder = 2267
  
  const val view_socioeconomic_details_of_members = 2850
  
  const val sort_by = 2411
  
  const val new_enrolment = 2490
  
  const val use_device_language = 2662
  
  const val role_description = 2762
  
  const val connectivity_full = 2557
  
  const val teacher = 2511
  
  const val percentage_of_students_attending_over_time = 2938
  
  /**
   * and is an infix function on Int and Boolean, not a keyword, so it is a legal property name.
   * MessageID.and reads this constant, while a and b between two Ints still calls the bitwise
   * function.
   */
  const val and = 2227
  
  const val today = 2410
  
  const val friday = 2466
  
  const val edit_terms_and_policies = 2811
  
  const val add_person_or_group = 2852
  
  const val import_link_content_not_supported = 2387
  
  const val due_date = 2656
  
  const val automatic = 2710
  
  const val save_as_template = 2187
  
  const val add_to = 2667
  
  const val select_one = 2528
  
  const val record_sale = 2009
  
  const val exams = 2184
  
  const val download_cancel_label = 2269
  
  const val add_question = 2440
  
  const val add_a_new_role = 2570
  
  const val forgot_password = 2191
  
  const val entry_details_author = 2278
  
  const val sel_question_set_desc = 2546
  
  const val import_link_big_size = 2388
  
  const val basic_details = 2429
  
  /**
   * Sits between image at 2099 and not_delivered at 2101. Short names like this carry no grouping
   * of their own beyond their number.
   */
  const val csv = 2100
  
  const val error_this_device_doesnt_support_bluetooth_sharing = 2234
  
  const val xapi_options_x_axes = 2340
  
  const val you_must_comply_with_license = 2890
  
  const val not_set = 2102
  
  const val edit_product = 2013
  
  const val edit_holiday = 2450
  
  const val password = 2149
  
  const val new_location = 2067
  
  const val add_using_a_web_link_then = 2862
  
  const val add_a_student = 2190
  
  const val completed = 2206
  
  const val edit_basic_profile_of_members = 2928
  
  const val dropdown = 2620
  
  const val no_account = 2384
  
  const val register_empty_fields = 2118
  
  const val xapi_options_filters = 2342
  
  const val xapi_result_header = 2381
  
  const val connectivity_limited = 2556
  
  const val graduated = 2484
  
  const val download_entry_state_paused = 2275
  
  const val items = 2033
  
  const val sort_by_text = 2508
  
  /**
   * Comes right after onboarding_goldozi_4 at 2087, closing the onboarding numbers from 2083 to
   * 2088.
   */
  const val onboarding_empty = 2088
  
  const val all_sales = 2026
  
  const val id_verbentity_urlid = 2357
  
  const val assign_role = 2763
  
  const val each_sales_total_afs = 2096
  
  const val permission_clazz_select = 2599
  
  const val short_text = 2721
  
  const val document = 2220
  
  const val students = 2189
  
  const val number_unique_students_attending = 2316
  
  const val class_name = 2445
  
  const val x_afs = 2005
  
  const val quiz = 2723
  
  const val add_category = 2024
  
  const val receive = 2053
  
  const val report_total_sales_by_le = 2108
  
  const val languages = 2171
  
  const val xapi_hours = 2377
  
  const val num_items_with_name = 2665
  
  const val permission_sel_question_update = 2612
  
  const val refresh = 2638
  
  const val not_submitted_cap = 2688
  
  const val xapi_minutes = 2378
  
  const val report_filter_edit_field = 2349
  
  const val join_existing_school = 2642
  
  const val call = 2680
  
  const val add_educational_content_to_new_learning_env = 2884
  
  const val download_continue_stacked_label = 2260
  
  const val permission_clazz_update = 2601
  
  /**
   * One of a run of date-range names: last_week_date_range 2323, this one 2324,
   * last_month_date_range 2325 and last_three_months_date_range 2326. new_custom_date_range 2327
   * and selected_custom_range 2328 follow.
   */
  const val last_two_week_date_range = 2324
  
  const val time_period = 2532
  
  const val import_content = 2212
  
  const val primary_user = 2516
  
  const val content_usage_by_class = 2941
  
  const val new_le_request = 2948
  
  const val activity_change = 2471
  
  const val organisation = 2743
  
  const val add_new = 2677
  
  const val participant = 2515
  
  const val edit_language = 2172
  
  const val mother = 2426
  
  const val incomplete = 2205
  
  const val holidays = 2451
  
  const val app_store_link = 2876
  
  const val edit_location = 2068
  
  const val school = 2639
  
  const val view_profile = 2496
  
  const val learning_environment = 2898
  
  const val nearby_share = 2874
  
  const val sort_by_name_desc = 2479
  
  /**
   * First of the filter conditions, numbered in this order: is 2365, is_not 2366, greater_than
   * 2367, less_than 2368, in_list 2369, not_in_list 2370 and between 2371.
   */
  const val condition_is = 2365
  
  const val enroled = 2482
  
  const val select_account = 2821
  
  const val allow_class_comments = 2706
  
  const val last = 2417
  
  const val recommended_for_advanced_users = 2873
  
  const val downloaded = 2126
  
  const val sync = 2564
  
  const val add_permission_for_a_person = 2859
  
  const val permission_person_delegate = 2778
  
  const val approve_le_request_email = 2949
  
  const val onboarding_no_internet_subheadline = 2254
  
  const val dropped_out = 2485
  
  /**
   * Starts the description trio: link 2231, gallery 2232 (add_gallery_description) and file 2233
   * (add_file_description).
   */
  const val add_link_description = 2231
  
  const val name = 2160
  
  const val onboarding_get_started_label = 2251
  
  const val title_dari = 2016
  
  const val unhide = 2225
  
  const val we_sent_a_message_to_your_parent = 2830
  
  const val next = 2145
  
  const val percentage_score = 2649
  
  const val almost_done = 2907
  
  const val submit = 2737
  
  const val add_remove_and_modify_subjects = 2902
  
  const val classes = 2183
  
  const val x_percent_attended = 2690
  
  const val person_exists = 2751
  
  const val description = 2161
  
  const val video = 2814
  
  const val return_and_mark_next = 2740
  
  const val add_new_language = 2169
  
  const val add_role_permission = 2759
  
  const val time_range = 2329
  
  const val open_folder = 2295
  
  const val terms_and_policies_text = 2810
  
  const val revoking_consent_will = 2889
  
  const val offline_sharing_enable_wifi_promot = 2392
  
  /**
   * Not the same entry as submitted at 2716. The _cap names marked_cap 2686, submitted_cap 2687
   * and not_submitted_cap 2688 form their own run, apart from marked 2715, submitted 2716 and
   * not_submitted 2717.
   */
  const val submitted_cap = 2687
  
  const val delivery = 2039
  
  const val overview = 2676
  
  const val search_in = 2910
  
  const val yes = 2801
  
  const val libraries = 2128
  
  const val student_image = 2438
  
  const val holiday_calendars = 2543
  
  const val number_students_completed = 2308
  
  const val add_a_new_occurrence = 2795
  
  const val join_existing_class = 2437
  
  const val continue_using_the_link = 2856
  
  const val content_already_added_to_class = 2933
  
  const val time = 2729
  
  const val total_content_duration_gender = 2944
  
  const val assignments = 2644
  
  const val memory_card = 2156
  
  const val interactive = 2218
  
  const val add_new_content = 2658
  
  const val edit_holiday_calendar = 2454
  
  const val started_date = 2650
  
  const val person_enrolment_in_class = 2501
  
  const val add_a_new_le = 2589
  
  const val items_selected = 2669
  
  const val logout = 2142
  
  const val in_progress = 2499
  
  const val i_consent = 2837
  
  const val connectivity = 2553
  
  const val mobile_internet_access = 2555
  
  const val options = 2621
  
  const val payment = 2041
  
  const val product_description = 2093
  
  const val download_wifi_only = 2262
  
  const val edit_school = 2641
  
  const val selected_custom_range = 2328
  
  const val dashboard = 2375
  
  const val class_enrolment_outcome = 2497
  
  const val permission_attendance_insert = 2605
  
  const val item = 2056
  
  const val uom_duration_title = 2523
  
  const val add_content_filter = 2374
  
  const val connect_to_site = 2809
  
  /**
   * The weekdays take seven consecutive values starting here: sunday 2461, monday 2462, and so on
   * through saturday 2467. A zero-based day index counted from Sunday plus 2461 gives the matching
   * constant only while the run stays unbroken.
   */
  const val sunday = 2461
  
  const val phone = 2181
  
  const val edit_leaving_reason = 2488
  
  const val no_app_found = 2277
  
  const val audit_log_setting_desc = 2577
  
  const val copy_link = 2773
  
  const val syncing = 2406
  
  const val log = 2412
  
  const val assign_to = 2586
  
  const val edit_clazzwork = 2697
  
  const val connect_to_an_existing_learning_environment = 2885
  
  const val xapi_score = 2382
  
  const val categories = 2022
  
  /**
   * Download states run in progress order: download 2264, downloading 2265 and downloaded 2266.
   * This is separate from the bare download entry at 2125 and downloading at 2199.
   */
  const val download_state_download = 2264
  
  const val start_date = 2628
  
  const val new_group = 2066
  
  const val audit_log = 2576
  
  const val wes = 2003
  
  const val enter_url = 2385
  
  const val confirm_delete_message = 2122
  
  const val xapi_options_what = 2345
  
  const val class_enrolment = 2483
  
  const val prefer_not_to_say = 2558
  
  const val new_leaving_reason = 2487
  
  const val nomination = 2548
  
  const val question_text = 2755
  
  const val add_using_link = 2861
  
  const val add_sale = 2054
  
  const val deleting = 2138
  
  const val after_deadline_date_error = 2707
  
  const val invalid_register_code = 2297
  
  const val login_network_error = 2124
  
  const val class_setup = 2893
  
  const val accounts = 2194
  
  /**
   * An ordinary capitalised identifier with no link to Kotlin null handling. It is read as
   * MessageID.None, and its value is 2645.
   */
  const val None = 2645
  
  const val xapi_clear = 2322
  
  const val holiday_calendar = 2452
  
  const val feedback_thanks = 2627
  
  const val edit_class_content = 2846
  
  const val attendance_over_time_by_class = 2937
  
  const val product_price = 2094
  
  const val xapi_options_data_set = 2336
  
  const val manage_site_settings = 2798
  
  const val share_offline_zip_checkbox_label = 2235
  
  const val insufficient_space = 2274
  
  const val xapi_options_when = 2346
  
  const val visible_from_date = 2718
  
  const val last_month_date_range = 2325
  
  const val change_implemented_if_any = 2472
  
  const val manage_parental_consent = 2844
  
  const val day = 2468
  
  const val share_offline_dialog_message = 2236
  
  const val sort_by_name_asc = 2478
  
  const val class_enrolment_leaving = 2498
  
  const val marked = 2715
  
  const val licence = 2216
  
  const val does_your_class_already_have_learning_env = 2886
  
  /**
   * Closes the xapi period group after xapi_month at 2319. xapi_clear follows at 2322.
   */
  const val xapi_custom_date = 2320
  
  const val permission_sel_question_select = 2610
  
  const val pause_download = 2129
  
  const val history = 2011
  
  const val ask_your_teacher_for_code = 2770
  
  const val number_of_students_completed_time = 2940
  
  const val done = 2332
  
  const val action_hidden = 2296
  
  const val line_chart = 2300
  
  const val licence_type_cc_by_sa = 2399
  
  /**
   * Frequency names run weekly 2456, once 2457, daily 2458, monthly 2459 and yearly 2460. The
   * lowest value is weekly, not once or daily, so numeric order does not follow period length
   * here.
   */
  const val daily = 2458
  
  const val sorry_something_went_wrong = 2917
  
  const val use_public_library_site = 2744
  
  const val order_notes = 2043
  
  const val timezone = 2635
  
  const val permission_school_update = 2784
  
  const val edit_report = 2354
  
  const val import_link_error = 2389
  
  const val count_session = 2304
  
  const val add_class = 2444
  
  const val entry_details_publisher = 2279
  
  const val permission_clazz_add_student = 2603
  
  const val attachment = 2722
  
  const val reject = 2769
  
  const val uom_frequency_title = 2522
  
  const val oops = 2916
  
  const val from_my_classes = 2896
  
  const val amount = 2071
  
  const val get_started = 2080
  
  const val move = 2223
  
  const val filed_password_no_match = 2242
  
  const val teachers_literal = 2514
  
  const val clear = 2077
  
  const val edit_filters = 2358
  
  const val add_activity = 2526
  
  const val edit_socioeconomic_details_of_members = 2851
  
  const val marking = 2739
  
  const val last_week = 2418
  
  const val permission_school_select = 2782
  
  const val attendance = 2182
  
  const val account = 2193
  
  const val customer = 2031
  
  const val deactivate_user = 2103
  
  const val parent = 2947
  
  const val condition_not_in_list = 2370
  
  const val class_id = 2550
  
  const val activity_went_good = 2519
  
  const val add_file = 2865
  
  const val permission_person_picture_insert = 2597
  
  const val file_selected = 2541
  
  const val pending_requests = 2766
  
  const val incident_id = 2918
  
  const val permission_clazz_insert = 2600
  
  const val phone_memory = 2155
  
  /**
   * One above num_items_with_name at 2665. three_num_items_with_name_with_comma is a separate
   * entry at 2738, so each variant has to be chosen by name.
   */
  const val num_items_with_name_with_comma = 2666
  
  const val repo_loading_status_failed_connection_error = 2397
  
  const val profile = 2244
  
  const val active = 2549
  
  const val supported_files = 2290
  
  const val permission_role_select = 2780
  
  const val everything_works_offline = 2877
  
  const val recommended_for_offline_installation = 2875
  
  const val canceled = 2133
  
  const val submitted = 2716
  
  const val invite_link_desc = 2772
  
  const val receive_inventory = 2007
  
  const val regcode = 2179
  
  const val location_desc = 2091
  
  const val parent_child_register_message_subject = 2833
  
  const val desc_dari = 2019
  
  const val custom_fields_desc = 2617
  
  const val balance_due = 2042
  
  const val join_class = 2826
  
  const val average = 2537
  
  const val show_hidden_items = 2294
  
  const val role_assignment_setting_desc = 2573
  
  const val content_creation_folder_update_message = 2287
  
  const val lets_get_started = 2853
  
  const val search = 2560
  
  const val locations_setting_desc = 2575
  
  const val add_leaving_reason = 2492
  
  const val wednesday = 2464
  
  const val x_teachers_y_students = 2679
  
  const val fixed_date = 2238
  
  const val deadline = 2725
  
  const val custom_field = 2616
  
  const val field_attendance_percentage = 2364
  
  const val edit_contact_details_of_members = 2849
  
  const val activity_went_bad = 2520
  
  const val subjects = 2901
  
  const val selected_payment_higher = 2075
  
  const val edit_question = 2441
  
  const val thursday = 2465
  
  const val staff = 2678
  
  const val add_person = 2443
  
  const val home_internet_access = 2554
  
  const val student_progress = 2660
  
  const val create_account = 2747
  
  const val enter_register_code = 2298
  
  const val deleted = 2135
  
  const val two_letter_code = 2173
  
  const val answer = 2691
  
  const val onboarding_offline_sharing = 2255
  
  const val status_consent_denied = 2842
  
  /**
   * A single combined entry at 2685, distinct from present at 2422 and absent at 2423.
   */
  const val present_late_absent = 2685
  
  const val view_clazzes = 2922
  
  const val choose_template = 2186
  
  const val marked_cap = 2686
  
  const val added = 2228
  
  const val powered_by = 2819
  
  const val questions = 2442
  
  const val language = 2167
  
  /**
   * Storage and availability names run from this one at 2271 through download_locally_availability
   * 2272 and download_cloud_availability 2273 to insufficient_space 2274.
   */
  const val download_storage_option_device = 2271
  
  const val report_total_sales_by_day = 2110
  
  const val down = 2518
  
  const val sales_total_afs = 2095
  
  /**
   * The repository status names take 2394 to 2397 in this order: loading_cloud, loading_mirror,
   * failed_noconnection and failed_connection_error. The two failure states are the higher pair.
   */
  const val repo_loading_status_failed_noconnection = 2396
  
  const val you_are_already_in_class = 2824
  
  const val entity_code = 2789
  
  const val report_total_sales_by_category = 2107
  
  const val minimum_score = 2709
  
  const val delivery_deadline = 2046
  
  const val image = 2099
  
  const val download_state_downloading = 2265
  
  const val edit_enrolment = 2489
  
  const val download_pause_download = 2270
  
  const val new_we = 2061
  
  const val languages_description = 2175
  
  const val organization_id = 2681
  
  const val view_clazz = 2921
  
  const val number_active_users = 2306
  
  const val content_from_file = 2210
  
  const val school_code = 2788
  
  const val select_account_to_continue = 2823
  
  const val add_subject = 2870
  
  const val waiting = 2200
  
  const val feedback_hint = 2625
  
  const val report_filter_edit_values = 2351
  
  const val edit_clazz = 2435
  
  const val back = 2147
  
  const val add_new_clazz_to_school = 2931
  
  const val title = 2215
  
  const val licence_type_cc_by_nc = 2401
  
  const val content = 2657
  
  const val duration = 2473
  
  const val lets_get_started_label = 2252
  
  const val passed = 2203
  
  const val total_sales = 2060
  
  const val just_want_to_browse = 2888
  
  const val date_left = 2481
  
  const val over = 2563
  
  const val field_person_age = 2360
  
  const val edit_item = 2058
  
  const val permission = 2579
  
  const val home = 2180
  
  const val registration_allowed = 2800
  
  const val field_required_prompt = 2240
  
  const val schedule = 2413
  
  const val add_a_new_customer = 2591
  
  const val location_permission_details = 2259
  
  const val attendance_low_to_high = 2510
  
  const val other_legal_guardian = 2843
  
  const val licence_type_cc_by_nc_sa = 2402
  
  const val alternatively_you_can_download_the_apk = 2913
  
  const val current_password = 2633
  
  const val remove_from = 2668
  
  const val register_now = 2153
  
  const val add_a_new_holiday_calendar = 2453
  
  const val edit_category = 2014
  
  const val new_le = 2062
  
  const val download_continue_btn_label = 2261
  
  const val advanced = 2176
  
  const val discount = 2037
  
  const val add_a_new_verb = 2356
  
  const val number_of_sales = 2097
  
  const val text = 2619
  
  const val looks_like_installed_app_from_link = 2854
  
  const val verb = 2355
  
  const val loading = 2137
  
  /**
   * The report options run from xapi_options_general at 2333 to time_range_all at 2348. Along the
   * way, axes 2338, y_axes 2339 and x_axes 2340 come before the who, did, what, when and where
   * filters at 2343 to 2347.
   */
  const val xapi_options_visual_type = 2335
  
  const val condition_between = 2371
  
  const val contents = 2188
  
  const val xapi_options_report_title = 2334
  
  const val total_absences = 2311
  
  const val status = 2661
  
  const val payments = 2040
  
  const val deliver = 2089
  
  const val share_application = 2195
  
  const val permission_person_select = 2593
  
  const val products = 2001
  
  const val submitliteral = 2689
  
  const val categories_desc = 2090
  
  const val desc_pashto = 2020
  
  const val member = 2583
  
  const val class_timezone = 2726
  
  const val download_state_downloaded = 2266
  
  const val leaving_reasons = 2494
  
  const val create_a_new_report = 2353
  
  const val supported_link = 2390
  
  const val percentage_complete = 2648
  
  const val limited_i_avoid_downloading_too_much = 2915
  
  const val download_calculating = 2263
  
  const val share_apk_file = 2872
  
  const val hide = 2224
  
  const val ebook = 2217
  
  const val terms_and_policies = 2797
  
  const val error_start_date_before_previous_enrolment_date = 2504
  
  const val interaction_recorded = 2305
  
  const val report = 2352
  
  const val le = 2064
  
  const val last_active = 2630
  
  const val this_field_is_mandatory = 2779
  
  const val repo_loading_status_loading_mirror = 2395
  
  const val record_attendance = 2409
  
  const val permission_person_update = 2595
  
  const val created_partnership = 2250
  
  const val please_download_the_app = 2912
  
  const val add_content = 2659
  
  const val no_submission_required = 2720
  
  const val holiday_calendars_desc = 2544
  
  const val add_from_contacts = 2906
  
  const val current_status_consent_granted = 2867
  
  /**
   * Units of measure occupy 2522 to 2525 in the order frequency, duration, boolean and default.
   */
  const val uom_boolean_title = 2524
  
  const val unset = 2165
  
  const val download = 2125
  
  const val view_class_content = 2845
  
  const val error_start_date_before_clazz_date = 2503
  
  const val please_enter_the_linK = 2806
  
  const val downloading = 2199
  
  const val rols_assignment = 2572
  
  const val add_a_new_school = 2640
  
  const val content_entry_export_inprogress = 2292
  
  const val role_not_selected_error = 2777
  
  const val price_afn = 2021
  
  const val late_submission = 2702
  
  const val my = 2748
  
  const val feed = 2407
  
  const val entry = 2578
  
  const val add_a_new_we = 2590
  
  const val present = 2422
  
  const val errors = 2623
  
  const val birthday = 2427
  
  const val site_link = 2805
  
  const val no = 2802
  
  const val student = 2682
  
  const val view_class_learning_records = 2847
  
  const val view_school = 2929
  
  const val mixed = 2652
  
  const val delete = 2134
  
  const val ignore_the_link = 2858
  
  const val copied_to_clipboard = 2771
  
  const val total = 2035
  
  const val select_leaving_reason = 2491
  
  const val ok = 2130
  
  const val roles_and_permissions = 2758
  
  const val select_country = 2868
  
  const val allow_private_comments_from_students = 2724
  
  /**
   * Like and, or is an infix function rather than a keyword, so MessageID.or names this constant.
   */
  const val or = 2807
  
  const val edit_payment = 2070
  
  /**
   * Totals come first, then percentages: total_attendances 2310, total_absences 2311, total_lates
   * 2312, percent_students_attended 2313 and percent_students_attended_or_late 2314.
   */
  const val total_attendances = 2310
  
  const val create_product = 2049
  
  const val last_three_months = 2534
  
  const val content_usage_duration = 2817
  
  const val take_new_photo_from_camera = 2672
  
  const val total_lates = 2312
  
  const val permission_role_insert = 2781
  
  const val xapi_seconds = 2379
  
  const val store_title = 2653
  
  const val users_settings_desc = 2636
  
  const val please_wait_for_approval = 2768
  
  const val queued = 2201
  
  const val about = 2143
  
  const val invalid_email = 2820
  
  const val condition_in_list = 2369
  
  const val permission_clazz_asignment_edit = 2675
  
  const val incorrect_current_password = 2752
  
  const val province = 2032
  
  const val share_via = 2871
  
  const val select_content = 2909
  
  const val dialog_download_from_playstore_ok = 2246
  
  const val location_permission_message = 2258
  
  const val content_editor_create_new_category = 2815
  
  const val edit = 2432
  
  const val yes_no = 2531
  
  const val scope_description = 2761
  
  const val invalid_link = 2386
  
  const val xapi_options_series = 2337
  
  const val accept = 2248
  
  const val enrol_and_unenrol_students = 2923
  
  const val content_average_duration = 2303
  
  const val store_description_short = 2654
  
  const val see_supported_sites = 2892
  
  const val get_app = 2276
  
  const val enter_link = 2869
  
  /**
   * Between deleting at 2138 and uploading at 2140, so the three progress words are consecutive.
   */
  const val processing = 2139
  
  const val return_only = 2741
  
  const val device = 2157
  
  const val last_week_date_range = 2323
  
  const val register_incorrect_email = 2119
  
  /**
   * Gender values run male 2162, female 2163, other 2164 and unset 2165, four values in a row.
   */
  const val male = 2162
  
  const val create_site = 2745
  
  const val end_date = 2629
  
  const val unique_content_users_over_time = 2945
  
  const val saturday = 2467
  
  const val activity = 2476
  
  const val sel_question_set = 2545
  
  const val update_content = 2213
  
  const val attendance_high_to_low = 2509
  
  const val late_penalty = 2714
  
  const val average_sale_total = 2098
  
  const val new_assignment = 2699
  
  const val date_enroll = 2480
  
  const val title_english = 2015
  
  const val take_me_home = 2920
  
  const val audio = 2222
  
  const val onboarding_offline_sharing_subheading = 2256
  
  const val relationship = 2836
  
  const val account_not_approved = 2112
  
  const val email = 2178
  
  /**
   * Photo actions take 2670 to 2673: change, remove, take_new_photo_from_camera and
   * select_new_photo_from_gallery.
   */
  const val change_photo = 2670
  
  const val add_permission_for_a_group = 2860
  
  const val permission_attendance_update = 2606
  
  const val field_password_error_min = 2241
  
  const val select_language = 2170
  
  const val mark_all_absent = 2421
  
  const val end_of_grace_period = 2705
  
  const val mark_all_present = 2420
  
  const val parental_consent = 2832
  
  const val started = 2651
  
  const val contact_details = 2683
  
  const val add_option = 2757
  
  const val people = 2408
  
  const val confirm = 2131
  
  const val permission_person_picture_select = 2596
  
  const val error_message_load_page = 2288
  
  const val of_content = 2692
  
  const val first_names = 2428
  
  const val new_tab = 2136
  
  const val total_number_of_classes = 2315
  
  const val view_assignments = 2925
  
  const val status_consent_granted = 2841
  
  const val xapi_verb_header = 2380
  
  /**
   * to is the standard infix pair builder, not a keyword. MessageID.to reads this Int, while a to
   * b still builds a Pair.
   */
  const val to = 2447
  
  /**
   * open is only a soft keyword, a modifier, so it can still be used as a property name. It is
   * valued 2198, between send at 2197 and downloading at 2199.
   */
  const val open = 2198
  
  const val country = 2552
  
  const val workspace = 2742
  
  const val user_deactivated = 2104
  
  const val error_message_update_document = 2289
  
  const val add_another = 2749
  
  const val add_private_comment = 2735
  
  const val file_required_prompt = 2285
  
  const val track_stock_sales = 2082
  
  const val frequency = 2530
  
  /**
   * The lowest of the onboarding_goldozi values. Note that 2084 belongs to the 1b entry, not to 2.
   */
  const val onboarding_goldozi_1 = 2083
  
  const val onboarding_goldozi_2 = 2085
  
  const val onboarding_goldozi_3 = 2086
  
  const val payments_due = 2028
  
  const val onboarding_goldozi_4 = 2087
  
  const val adult_account_required = 2935
  
  const val up = 2517
  
  const val xapi_options_did = 2344
  
  const val collection = 2219
  
  const val title_pashto = 2017
  
  const val not_answered = 2694
  
  const val report_filter_edit_condition = 2350
  
  const val permission_attendance_select = 2604
  
  const val uom_default_title = 2525
  
  const val sale_item_edit = 2044
  
  const val once = 2457
  
  const val order_total = 2036
  
  const val import_title_not_entered = 2383
  
  const val yearly = 2460
  
  const val preview = 2283
  
  const val file_not_found = 2281
  
  const val licence_type_public_domain = 2403
  
  const val father = 2425
  
  const val pending = 2767
  
  const val update = 2243
  
  const val permission_school_insert = 2783
  
  const val add_remove_and_modify_grades = 2900
  
  const val condition_is_not = 2366
  
  /**
   * The English, Dari and Pashto title names take 2015 to 2017, and the description names repeat
   * the same language order at 2018 to 2020.
   */
  const val desc_english = 2018
  
  const val we = 2065
  
  const val xapi_week = 2318
  
  const val submission_type = 2719
  
  const val restore_consent = 2840
  
  const val new_payment = 2069
  
  const val previous = 2146
  
  const val apply = 2540
  
  const val download_summary_title = 2268
  
  const val blank_report = 2936
  
  const val xapi_options_where = 2347
  
  const val sel_question_set_to_use = 2559
  
  const val you_can_copypaste_a_link = 2891
  
  const val new_password = 2154
  
  const val location = 2533
  
  const val class_code = 2765
  
  const val dialog_download_from_playstore_message = 2245
  
  const val welcome_goldozi = 2078
  
  const val measurement_type = 2529
  
  const val view_basic_profile_of_members = 2927
  
  const val this_class = 2895
  
  const val type = 2911
  
  const val add_a_new_language = 2168
  
  const val permission_activity_insert = 2608
  
  const val three_letter_code = 2174
  
  const val download_locally_availability = 2272
  
  const val price = 2006
  
  const val enable = 2393
  
  const val permissions = 2580
  
  const val revoke_consent = 2839
  
  const val xapi_options_general = 2333
  
  const val permission_person_insert = 2594
  
  const val show_products_to_customer = 2081
  
  const val enrol_and_unenrol_teachers = 2924
  
  const val attempts = 2229
  
  const val compress = 2226
  
  const val permission_clazz_add_teacher = 2602
  
  const val permission_sel_question_insert = 2611
  
  const val nothing_here = 2693
  
  const val swipe_to_next = 2878
  
  const val selected_more_than_required = 2074
  
  const val clazz_assignment = 2698
  
  const val activity_import_link = 2376
  
  const val late_submission_penalty = 2704
  
  const val location_permission_title = 2257
  
  const val group_activity = 2120
  
  const val notifications = 2192
  
  const val xapi_month = 2319
  
  const val time_range_all = 2348
  
  const val publicly_accessible = 2214
  
  const val xapi_content_entry = 2321
  
  const val content_from_link = 2211
  
  const val signature = 2076
  
  const val last_three_months_date_range = 2326
  
  const val features_enabled = 2455
  
  const val class_comments = 2736
  
  const val select_new_photo_from_gallery = 2673
  
  /**
   * Unrelated in value to account_not_approved at 2112. Each is a separate entry that has to be
   * chosen by name.
   */
  const val your_account_needs_approved = 2934
  
  const val parents_email_address = 2829
  
  const val add_product = 2023
  
  const val time_present = 2505
  
  const val sell = 2052
  
  /**
   * Written in camel case, unlike most names here, and must be referenced with that exact casing.
   * Its value 2230 sits after add_link_description at 2231's predecessor, attempts at 2229.
   */
  const val underRegistrationAgeError = 2230
  
  const val xapi_options_who = 2343
  
  const val recommend_it = 2904
  
  const val sites_can_be_help_text = 2808
  
  const val invite_with_link = 2776
  
  const val select_group_members = 2121
  
  const val percent_students_attended_or_late = 2314
  
  const val mark_penalty = 2703
  
  const val filter = 2562
  
  const val role_assignment = 2584
  
  const val toggle_visibility = 2831
  
  const val content_completion = 2939
  
  const val wrong_user_pass_combo = 2123
  
  const val not_submitted = 2717
  
  const val site = 2804
  
  const val download_all = 2144
  
  const val full_i_can_download_as_much_as_i_like = 2914
  
  const val content_usage_over_time = 2943
  
  const val report_number_sales_by_le = 2111
  
  const val percent_students_attended = 2313
  
  const val submission = 2730
  
  const val how_did_it_go = 2474
  
  const val record_attendance_for_most_recent_occurrence = 2794
  
  const val first = 2416
  
  const val date = 2536
  
  const val student_marks_content = 2711
  
  const val permission_person_picture_update = 2598
  
  const val sales = 2002
  
  const val descending = 2507
  
  const val not_started = 2647
  
  const val onboarding_no_internet_headline = 2253
  
  const val i_do_not_consent = 2838
  
  const val uploading = 2140
  
  const val content_creation_storage_option_title = 2284
  
  const val from = 2331
  
  const val mark_all = 2419
  
  const val sort_by_name = 2477
  
  const val password_unchanged = 2634
  
  const val new_customer = 2063
  
  const val repo_loading_status_loading_cloud = 2394
  
  /**
   * Separate from num_items_with_name_with_comma at 2666. The two comma variants cannot be swapped
   * without changing which number is passed on.
   */
  const val three_num_items_with_name_with_comma = 2738
  
  const val active_classes = 2796
  
  const val add_person_to_class = 2431
  
  const val xapi_options_subgroup = 2341
  
  const val store_description_full = 2655
  
  const val failed = 2202
  
  const val also_available_in = 2249
  
  const val end_is_before_start_error = 2793
  
  const val manage_download = 2818
  
  const val deliveries = 2038
  
  const val add_gallery_description = 2232
  
  const val preparing = 2237
  
  const val record_for_student = 2791
  
  const val person = 2587
  
  const val parent_child_register_message = 2834
  
  const val send = 2197
  
  const val xapi_options_axes = 2338
  
  const val pre_orders = 2027
  
  const val record_delivery = 2047
  
  const val submit_your_answer = 2733
  
  const val error = 2116
  
  const val add_a_new_class = 2434
  
  const val edit_permissions = 2905
  
  /**
   * The last of the licence_type_ names, one below license_type_cc_0 at 2405.
   */
  const val licence_type_all_rights = 2404
  
  const val field_content_entry = 2362
  
  const val add_a_class = 2436
  
  const val your_username = 2908
  
  const val quantity = 2034
  
  const val remove_photo = 2671
  
  const val groups = 2566
  
  const val x_total_sales = 2048
  
  const val leaving_reason_manage = 2495
  
  const val view_contact_details_of_members = 2848
  
  const val tuesday = 2463
  
  const val price_each = 2045
  
  const val locations = 2574
  
  const val x_item_by_y = 2012
  
  const val add_person_filter = 2372
  
  const val category = 2051
  
  const val clazz = 2433
  
  /**
   * One below content_already_added_to_class at 2933, so the success and duplicate outcomes for
   * adding class content are adjacent values.
   */
  const val added_to_class_content = 2932
  
}
