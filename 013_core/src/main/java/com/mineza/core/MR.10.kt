package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * Holds the shared string keys for this module, so callers can name a string without holding a
 * platform context.
 */
class MR {

    /**
     * Lowercase so call sites read as MR.strings.name. Implementing ResourceContainer lets these
     * entries be passed wherever the resources library expects a container of StringResource.
     */
    object strings : ResourceContainer<StringResource> {

        /**
         * R is not imported, so it resolves to R in package com.mineza.core. Each entry wraps
         * the integer id R.string gives for the same key. Renaming or removing a key in the string
         * resources therefore breaks compilation here, so the property and the resource must
         * change together.
         */
        val panic_button_app = StringResource(R.string.panic_button_app)

        val actions_to_be_taken_in_case_of_emergency = StringResource(R.string.actions_to_be_taken_in_case_of_emergency)

        val exit_app = StringResource(R.string.exit_app)

        val delete_app_data_from_device = StringResource(R.string.delete_app_data_from_device)

        val more_options = StringResource(R.string.more_options)

        /**
         * Wrapped as a plain StringResource, not a plural resource, so it is looked up by this
         * single key with no quantity selection.
         */
        val num_holidays = StringResource(R.string.num_holidays)

        val hide_app = StringResource(R.string.hide_app)

        val panic_button_explanation = StringResource(R.string.panic_button_explanation)

        val hide_app_explanation = StringResource(R.string.hide_app_explanation)

        val most_recent = StringResource(R.string.most_recent)

        val comment = StringResource(R.string.comment)

        val grant_app_permission = StringResource(R.string.grant_app_permission)

        val this_app_will_receive = StringResource(R.string.this_app_will_receive)

        val my_profile = StringResource(R.string.my_profile)

        val add_another_account = StringResource(R.string.add_another_account)

        val end_is_before_start = StringResource(R.string.end_is_before_start)

        val select_person = StringResource(R.string.select_person)

        val your_submission = StringResource(R.string.your_submission)

        val edit_content = StringResource(R.string.edit_content)

        val edit_folder = StringResource(R.string.edit_folder)

        val add_new_post = StringResource(R.string.add_new_post)

        val grades_scoring = StringResource(R.string.grades_scoring)

        val mark_comment = StringResource(R.string.mark_comment)

        val mark = StringResource(R.string.mark)

        val too_high = StringResource(R.string.too_high)

        val required = StringResource(R.string.required)

        val expand = StringResource(R.string.expand)

        val collapse = StringResource(R.string.collapse)

        val remove = StringResource(R.string.remove)

        val table_of_contents = StringResource(R.string.table_of_contents)

        val select_date = StringResource(R.string.select_date)

        val link = StringResource(R.string.link)

        val time_submitted = StringResource(R.string.time_submitted)

        val group_assignment = StringResource(R.string.group_assignment)

        val menu = StringResource(R.string.menu)

        val restarting = StringResource(R.string.restarting)

        /**
         * Property names copy the resource keys exactly, so a search for a key finds both the
         * resource and its use through MR.strings.
         */
        val terms_required_if_registration_enabled = StringResource(R.string.terms_required_if_registration_enabled)

        val drop_files_to_import = StringResource(R.string.drop_files_to_import)

        val compose_post = StringResource(R.string.compose_post)

        val password_updated = StringResource(R.string.password_updated)

        val html5_content_display_engine = StringResource(R.string.html5_content_display_engine)

        val chrome_recommended = StringResource(R.string.chrome_recommended)

        val chrome_recommended_info = StringResource(R.string.chrome_recommended_info)

        val internal_webview = StringResource(R.string.internal_webview)

        val internal_webview_info = StringResource(R.string.internal_webview_info)

        val content_not_ready_try_later = StringResource(R.string.content_not_ready_try_later)

        val version = StringResource(R.string.version)

        val licenses = StringResource(R.string.licenses)

        val cannot_record_attendance_for_future_date_time = StringResource(R.string.cannot_record_attendance_for_future_date_time)

        val could_not_load_vlc = StringResource(R.string.could_not_load_vlc)

        val selected = StringResource(R.string.selected)

        val clear_selection = StringResource(R.string.clear_selection)

        val move_entries_to_this_folder = StringResource(R.string.move_entries_to_this_folder)

        val cannot_move_to_subfolder_of_self = StringResource(R.string.cannot_move_to_subfolder_of_self)

        val cannot_move_already_in_same_folder = StringResource(R.string.cannot_move_already_in_same_folder)

        val move_to = StringResource(R.string.move_to)

        val restore = StringResource(R.string.restore)

        val delete_permanently = StringResource(R.string.delete_permanently)

        val deleted_items = StringResource(R.string.deleted_items)

        val delete_or_restore_items = StringResource(R.string.delete_or_restore_items)

        val yesterday = StringResource(R.string.yesterday)

        val request_to_enrol_already_pending = StringResource(R.string.request_to_enrol_already_pending)

        val request_submitted = StringResource(R.string.request_submitted)

        val canceled_enrolment_request = StringResource(R.string.canceled_enrolment_request)

        /**
         * Only the resource id is stored here. Any arguments the text takes are supplied by the
         * caller when it is resolved, not in this object.
         */
        val enroled_into_name = StringResource(R.string.enroled_into_name)

        val declined_request_from_name = StringResource(R.string.declined_request_from_name)

        val view_course = StringResource(R.string.view_course)

        val moderate = StringResource(R.string.moderate)

        val manage_student_enrolments = StringResource(R.string.manage_student_enrolments)

        val manage_teacher_enrolments = StringResource(R.string.manage_teacher_enrolments)

        val view_learning_records = StringResource(R.string.view_learning_records)

        val edit_learning_records = StringResource(R.string.edit_learning_records)

        val view_members = StringResource(R.string.view_members)

        val copy_invite_code = StringResource(R.string.copy_invite_code)

        val direct_enrol_users_onto_courses = StringResource(R.string.direct_enrol_users_onto_courses)

        val could_not_restart = StringResource(R.string.could_not_restart)

        val close_now = StringResource(R.string.close_now)

        val view_all_courses = StringResource(R.string.view_all_courses)

        val edit_all_courses = StringResource(R.string.edit_all_courses)

        val moderate_all_courses = StringResource(R.string.moderate_all_courses)

        val manage_student_enrolments_for_all_courses = StringResource(R.string.manage_student_enrolments_for_all_courses)

        val manage_teacher_enrolments_for_all_courses = StringResource(R.string.manage_teacher_enrolments_for_all_courses)

        val view_attendance_records_for_all_courses = StringResource(R.string.view_attendance_records_for_all_courses)

        val edit_attendance_records_for_all_courses = StringResource(R.string.edit_attendance_records_for_all_courses)

        val add_new_users = StringResource(R.string.add_new_users)

        val view_all_users = StringResource(R.string.view_all_users)

        val edit_all_users = StringResource(R.string.edit_all_users)

        val view_learning_records_for_all_courses = StringResource(R.string.view_learning_records_for_all_courses)

        val edit_learning_records_for_all_courses = StringResource(R.string.edit_learning_records_for_all_courses)

        val add_new_courses = StringResource(R.string.add_new_courses)

        val manage_user_permissions = StringResource(R.string.manage_user_permissions)

        val reset_passwords = StringResource(R.string.reset_passwords)

        val upload_failed = StringResource(R.string.upload_failed)

        val opening_name = StringResource(R.string.opening_name)

        val invalid_invite_code = StringResource(R.string.invalid_invite_code)

        val bulk_import = StringResource(R.string.bulk_import)

        val import_key = StringResource(R.string.import_key)

        val imported = StringResource(R.string.imported)

        val you_can_import_users_using_a_csv_file = StringResource(R.string.you_can_import_users_using_a_csv_file)

        val get_template = StringResource(R.string.get_template)

        val line_number = StringResource(R.string.line_number)

        val selected_content = StringResource(R.string.selected_content)

        val edit_content_block = StringResource(R.string.edit_content_block)

        /**
         * The heading and its four levels are separate keys. A new level needs its own resource
         * key and a matching entry here.
         */
        val compression = StringResource(R.string.compression)

        val compression_highest = StringResource(R.string.compression_highest)

        val compression_high = StringResource(R.string.compression_high)

        val compression_medium = StringResource(R.string.compression_medium)

        val compression_low = StringResource(R.string.compression_low)
    }

}
