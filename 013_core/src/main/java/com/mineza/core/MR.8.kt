package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

class MR {

    /**
     * Each property wraps one Android R.string id in a StringResource, so shared code can pass a
     * string around without depending on R directly. Every property name matches its R.string name
     * exactly. If a key is deleted or renamed in the string resources, the reference here stops
     * resolving and the build fails until this line is changed to match.
     */
    object strings : ResourceContainer<StringResource> {
        val add_educational_content_using_supported_formats_eg_pdf_xapi_h5p = StringResource(R.string.add_educational_content_using_supported_formats_eg_pdf_xapi_h5p)

        val current_status_consent_granted = StringResource(R.string.current_status_consent_granted)

        val select_country = StringResource(R.string.select_country)

        val enter_link = StringResource(R.string.enter_link)

        val add_subject = StringResource(R.string.add_subject)

        val share_via = StringResource(R.string.share_via)

        val share_apk_file = StringResource(R.string.share_apk_file)

        val recommended_for_advanced_users = StringResource(R.string.recommended_for_advanced_users)

        val nearby_share = StringResource(R.string.nearby_share)

        val recommended_for_offline_installation = StringResource(R.string.recommended_for_offline_installation)

        val app_store_link = StringResource(R.string.app_store_link)

        val everything_works_offline = StringResource(R.string.everything_works_offline)

        val swipe_to_next = StringResource(R.string.swipe_to_next)

        val content_entries_completed = StringResource(R.string.content_entries_completed)

        val content_usage_time = StringResource(R.string.content_usage_time)

        val all_permissions = StringResource(R.string.all_permissions)

        val folder = StringResource(R.string.folder)

        val create_a_new_learning_env = StringResource(R.string.create_a_new_learning_env)

        val add_educational_content_to_new_learning_env = StringResource(R.string.add_educational_content_to_new_learning_env)

        val connect_to_an_existing_learning_environment = StringResource(R.string.connect_to_an_existing_learning_environment)

        val does_your_class_already_have_learning_env = StringResource(R.string.does_your_class_already_have_learning_env)

        val use_the_public_lib_env = StringResource(R.string.use_the_public_lib_env)

        val just_want_to_browse = StringResource(R.string.just_want_to_browse)

        val revoking_consent_will = StringResource(R.string.revoking_consent_will)

        val you_must_comply_with_license = StringResource(R.string.you_must_comply_with_license)

        val you_can_copypaste_a_link = StringResource(R.string.you_can_copypaste_a_link)

        val see_supported_sites = StringResource(R.string.see_supported_sites)

        val class_setup = StringResource(R.string.class_setup)

        val anyone_with_this_can_join_school = StringResource(R.string.anyone_with_this_can_join_school)

        val this_class = StringResource(R.string.this_class)

        val from_my_classes = StringResource(R.string.from_my_classes)

        val my_content = StringResource(R.string.my_content)

        val learning_environment = StringResource(R.string.learning_environment)

        val grades_class_age = StringResource(R.string.grades_class_age)

        val add_remove_and_modify_grades = StringResource(R.string.add_remove_and_modify_grades)

        val subjects = StringResource(R.string.subjects)

        val add_remove_and_modify_subjects = StringResource(R.string.add_remove_and_modify_subjects)

        val create_my_account = StringResource(R.string.create_my_account)

        val recommend_it = StringResource(R.string.recommend_it)

        val edit_permissions = StringResource(R.string.edit_permissions)

        val add_from_contacts = StringResource(R.string.add_from_contacts)

        val almost_done = StringResource(R.string.almost_done)

        val your_username = StringResource(R.string.your_username)

        val select_content = StringResource(R.string.select_content)

        val search_in = StringResource(R.string.search_in)

        val type = StringResource(R.string.type)

        val please_download_the_app = StringResource(R.string.please_download_the_app)

        val alternatively_you_can_download_the_apk = StringResource(R.string.alternatively_you_can_download_the_apk)

        val full_i_can_download_as_much_as_i_like = StringResource(R.string.full_i_can_download_as_much_as_i_like)

        val limited_i_avoid_downloading_too_much = StringResource(R.string.limited_i_avoid_downloading_too_much)

        val oops = StringResource(R.string.oops)

        val sorry_something_went_wrong = StringResource(R.string.sorry_something_went_wrong)

        val incident_id = StringResource(R.string.incident_id)

        val error_code = StringResource(R.string.error_code)

        val take_me_home = StringResource(R.string.take_me_home)

        /**
         * view_clazz and view_clazzes are two separate plain StringResource entries, not one
         * plural resource. Neither changes with a count, so callers pick the singular or plural
         * key themselves.
         */
        val view_clazz = StringResource(R.string.view_clazz)

        val view_clazzes = StringResource(R.string.view_clazzes)

        val enrol_and_unenrol_students = StringResource(R.string.enrol_and_unenrol_students)

        val enrol_and_unenrol_teachers = StringResource(R.string.enrol_and_unenrol_teachers)

        val view_assignments = StringResource(R.string.view_assignments)

        val add_or_edit_assignment = StringResource(R.string.add_or_edit_assignment)

        val view_basic_profile_of_members = StringResource(R.string.view_basic_profile_of_members)

        val edit_basic_profile_of_members = StringResource(R.string.edit_basic_profile_of_members)

        val view_school = StringResource(R.string.view_school)

        val edit_clazzes = StringResource(R.string.edit_clazzes)

        val add_new_clazz_to_school = StringResource(R.string.add_new_clazz_to_school)

        val added_to_class_content = StringResource(R.string.added_to_class_content)

        val content_already_added_to_class = StringResource(R.string.content_already_added_to_class)

        val your_account_needs_approved = StringResource(R.string.your_account_needs_approved)

        val adult_account_required = StringResource(R.string.adult_account_required)

        val blank_report = StringResource(R.string.blank_report)

        val attendance_over_time_by_class = StringResource(R.string.attendance_over_time_by_class)

        val percentage_of_students_attending_over_time = StringResource(R.string.percentage_of_students_attending_over_time)

        val content_completion = StringResource(R.string.content_completion)

        val number_of_students_completed_time = StringResource(R.string.number_of_students_completed_time)

        val content_usage_by_class = StringResource(R.string.content_usage_by_class)

        val total_content_usage_duration_class = StringResource(R.string.total_content_usage_duration_class)

        val content_usage_over_time = StringResource(R.string.content_usage_over_time)

        val total_content_duration_gender = StringResource(R.string.total_content_duration_gender)

        val unique_content_users_over_time = StringResource(R.string.unique_content_users_over_time)

        val number_of_active_users_over_time = StringResource(R.string.number_of_active_users_over_time)

        val parent = StringResource(R.string.parent)

        val upload = StringResource(R.string.upload)

        val selected_file_summary = StringResource(R.string.selected_file_summary)

        val drag_and_drop_or_click_to_add_file = StringResource(R.string.drag_and_drop_or_click_to_add_file)

        val extra_active_tab_warning = StringResource(R.string.extra_active_tab_warning)

        val saved = StringResource(R.string.saved)

        val individual = StringResource(R.string.individual)

        val group = StringResource(R.string.group)

        val dont_show_before = StringResource(R.string.dont_show_before)

        val group_submission = StringResource(R.string.group_submission)

        val require_file_submission = StringResource(R.string.require_file_submission)

        val require_text_submission = StringResource(R.string.require_text_submission)

        val maximum = StringResource(R.string.maximum)

        /**
         * size_limit and size_limit_error are distinct keys. Changing the wording of one does not
         * change the other, so keep them consistent by hand.
         */
        val size_limit = StringResource(R.string.size_limit)

        val size_limit_error = StringResource(R.string.size_limit_error)

        val limit = StringResource(R.string.limit)

        val number_of_files = StringResource(R.string.number_of_files)

        val edit_after_submission = StringResource(R.string.edit_after_submission)

        /**
         * allowed_till_deadline, allowed_till_grace and not_allowed sit together as one set of
         * choices under edit_after_submission. If a choice is added or removed there, its key here
         * has to change along with it.
         */
        val allowed_till_deadline = StringResource(R.string.allowed_till_deadline)

        val allowed_till_grace = StringResource(R.string.allowed_till_grace)

        val not_allowed = StringResource(R.string.not_allowed)

        val marked_by = StringResource(R.string.marked_by)

        val peers = StringResource(R.string.peers)

    }
}
