package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * This class holds no state of its own. The strings are reached through the nested object as
 * MR.strings.name, so no instance of MR is ever needed.
 */
class MR {
    /**
     * Every entry wraps an id from the R class of this same package, so each name here must exist
     * as a string resource in that module or this file fails to compile. Property names mirror the
     * resource keys one to one, and renaming either side means renaming both. Since this is a
     * Kotlin object, all of its properties are created together the first time MR.strings is
     * touched, one wrapper per entry.
     */
    object strings: ResourceContainer<StringResource> {
        /**
         * The wrapped value is the integer id Android generates at build time. Those ids can
         * change from one build to the next, so code should keep a reference to the property
         * rather than save the number anywhere that outlives the running app.
         */
        val pending_requests: StringResource = StringResource(R.string.pending_requests)
        val pending: StringResource = StringResource(R.string.pending)
        val please_wait_for_approval: StringResource =
            StringResource(R.string.please_wait_for_approval)
        val reject: StringResource = StringResource(R.string.reject)
        val ask_your_teacher_for_code: StringResource = StringResource(R.string.ask_your_teacher_for_code)
        val copied_to_clipboard: StringResource = StringResource(R.string.copied_to_clipboard)
        val invite_link_desc: StringResource = StringResource(R.string.invite_link_desc)
        val copy_link: StringResource = StringResource(R.string.copy_link)
        val copy_code: StringResource = StringResource(R.string.copy_code)
        val share_link: StringResource = StringResource(R.string.share_link)
        val invite_with_link: StringResource = StringResource(R.string.invite_with_link)
        val role_not_selected_error: StringResource = StringResource(R.string.role_not_selected_error)
        val permission_person_delegate: StringResource = StringResource(R.string.permission_person_delegate)
        val this_field_is_mandatory: StringResource = StringResource(R.string.this_field_is_mandatory)
        val permission_role_select: StringResource = StringResource(R.string.permission_role_select)
        val permission_role_insert: StringResource = StringResource(R.string.permission_role_insert)
        val permission_school_select: StringResource = StringResource(R.string.permission_school_select)
        val permission_school_insert: StringResource = StringResource(R.string.permission_school_insert)
        val permission_school_update: StringResource = StringResource(R.string.permission_school_update)
        val add_student_to_school: StringResource = StringResource(R.string.add_student_to_school)
        val add_staff_to_school: StringResource = StringResource(R.string.add_staff_to_school)
        val permission_password_reset: StringResource = StringResource(R.string.permission_password_reset)
        val school_code: StringResource = StringResource(R.string.school_code)
        val invite_code: StringResource = StringResource(R.string.invite_code)
        val entity_code: StringResource = StringResource(R.string.entity_code)
        val join_code_instructions: StringResource = StringResource(R.string.join_code_instructions)
        val record_for_student: StringResource = StringResource(R.string.record_for_student)
        val moved_x_entries: StringResource = StringResource(R.string.moved_x_entries)
        val end_is_before_start_error: StringResource = StringResource(R.string.end_is_before_start_error)
        val record_attendance_for_most_recent_occurrence: StringResource =
            StringResource(R.string.record_attendance_for_most_recent_occurrence)

        val add_a_new_occurrence: StringResource = StringResource(R.string.add_a_new_occurrence)
        val active_classes: StringResource = StringResource(R.string.active_classes)
        val terms_and_policies: StringResource = StringResource(R.string.terms_and_policies)
        val manage_site_settings: StringResource = StringResource(R.string.manage_site_settings)

        val guest_login_enabled: StringResource = StringResource(R.string.guest_login_enabled)
        val registration_allowed: StringResource = StringResource(R.string.registration_allowed)
        val yes: StringResource = StringResource(R.string.yes)
        val no: StringResource = StringResource(R.string.no)
        val edit_site: StringResource = StringResource(R.string.edit_site)
        val site: StringResource = StringResource(R.string.site)
        val site_link: StringResource = StringResource(R.string.site_link)
        /**
         * The mixed-case spelling has to match the resource key exactly, because Kotlin
         * identifiers and Android resource names are both case-sensitive. Callers must use this
         * same spelling, and changing the case on one side only breaks the R.string reference.
         */
        val please_enter_the_linK: StringResource = StringResource(R.string.please_enter_the_linK)
        /**
         * In Kotlin, or is an ordinary identifier rather than a keyword, so it can name a property
         * here. At call sites it is written MR.strings.or, with no infix use involved.
         */
        val or: StringResource = StringResource(R.string.or)
        val connect: StringResource = StringResource(R.string.connect)

        val terms_and_policies_text: StringResource = StringResource(R.string.terms_and_policies_text)
        val edit_terms_and_policies: StringResource = StringResource(R.string.edit_terms_and_policies)
        val strings_not_allowed: StringResource = StringResource(R.string.strings_not_allowed)
        val undo: StringResource = StringResource(R.string.undo)
        val video: StringResource = StringResource(R.string.video)
        val content_editor_create_new_category: StringResource = StringResource(R.string.content_editor_create_new_category)
        val content_pieces_completed: StringResource = StringResource(R.string.content_pieces_completed)
        val content_usage_duration: StringResource = StringResource(R.string.content_usage_duration)
        val manage_download: StringResource = StringResource(R.string.manage_download)
        val powered_by: StringResource = StringResource(R.string.powered_by)

        val invalid_email: StringResource = StringResource(R.string.invalid_email)
        val select_account : StringResource = StringResource(R.string.select_account)
        val opening_link : StringResource = StringResource(R.string.opening_link)
        val select_account_to_continue: StringResource = StringResource(R.string.select_account_to_continue)
        val you_are_already_in_class: StringResource = StringResource(R.string.you_are_already_in_class)
        val you_are_already_in_school: StringResource = StringResource(R.string.you_are_already_in_school)
        val join_class: StringResource = StringResource(R.string.join_class)
        val join_school: StringResource = StringResource(R.string.join_school)
        val what_is_your_date_of_birth: StringResource = StringResource(R.string.what_is_your_date_of_birth)
        val parents_email_address: StringResource = StringResource(R.string.parents_email_address)
        val we_sent_a_message_to_your_parent: StringResource = StringResource(R.string.we_sent_a_message_to_your_parent)
        val toggle_visibility: StringResource = StringResource(R.string.toggle_visibility)
        val parental_consent: StringResource = StringResource(R.string.parental_consent)
        val parent_child_register_message_subject: StringResource = StringResource(R.string.parent_child_register_message_subject)
        val parent_child_register_message: StringResource = StringResource(R.string.parent_child_register_message)
        val parent_consent_explanation: StringResource = StringResource(R.string.parent_consent_explanation)
        val relationship: StringResource = StringResource(R.string.relationship)
        val i_consent: StringResource = StringResource(R.string.i_consent)
        val i_do_not_consent: StringResource = StringResource(R.string.i_do_not_consent)
        val revoke_consent: StringResource = StringResource(R.string.revoke_consent)
        val restore_consent: StringResource = StringResource(R.string.restore_consent)
        val status_consent_granted: StringResource = StringResource(R.string.status_consent_granted)
        val status_consent_denied: StringResource = StringResource(R.string.status_consent_denied)
        val other_legal_guardian: StringResource = StringResource(R.string.other_legal_guardian)
        val manage_parental_consent: StringResource = StringResource(R.string.manage_parental_consent)
        val view_class_content: StringResource = StringResource(R.string.view_class_content)
        val edit_class_content: StringResource = StringResource(R.string.edit_class_content)
        val view_class_learning_records: StringResource = StringResource(R.string.view_class_learning_records)
        val view_contact_details_of_members: StringResource = StringResource(R.string.view_contact_details_of_members)
        val edit_contact_details_of_members: StringResource = StringResource(R.string.edit_contact_details_of_members)
        val view_socioeconomic_details_of_members: StringResource = StringResource(R.string.view_socioeconomic_details_of_members)
        val edit_socioeconomic_details_of_members: StringResource = StringResource(R.string.edit_socioeconomic_details_of_members)
        val add_person_or_group: StringResource = StringResource(R.string.add_person_or_group)

        val lets_get_started: StringResource = StringResource(R.string.lets_get_started)
        val looks_like_installed_app_from_link: StringResource = StringResource(R.string.looks_like_installed_app_from_link)
        val continue_using_link_recommended: StringResource = StringResource(R.string.continue_using_link_recommended)
        val continue_using_the_link: StringResource = StringResource(R.string.continue_using_the_link)
        val start_from_scratch: StringResource = StringResource(R.string.start_from_scratch)
        val ignore_the_link: StringResource = StringResource(R.string.ignore_the_link)

        val add_permission_for_a_person: StringResource = StringResource(R.string.add_permission_for_a_person)
        val add_permission_for_a_group: StringResource = StringResource(R.string.add_permission_for_a_group)

        val add_using_link: StringResource = StringResource(R.string.add_using_link)
        val add_using_a_web_link_then: StringResource = StringResource(R.string.add_using_a_web_link_then)
        val add_from_gallery: StringResource = StringResource(R.string.add_from_gallery)
        val add_video_or_audio_from_the_device_gallery: StringResource = StringResource(R.string.add_video_or_audio_from_the_device_gallery)
        val add_file: StringResource = StringResource(R.string.add_file)
        val add_folder: StringResource = StringResource(R.string.add_folder)
        val importing: StringResource = StringResource(R.string.importing)
        val downloading_content: StringResource = StringResource(R.string.downloading_content)
        val deleting_content: StringResource = StringResource(R.string.deleting_content)
        val add_folder_description: StringResource = StringResource(R.string.add_folder_description)
        /**
         * The long name repeats the resource key verbatim. Shortening it here without also
         * renaming the resource leaves R.string without a matching field.
         */
        val add_educational_content_using_supported_formats_eg_pdf_xapi_h5p: StringResource = StringResource(R.string.add_educational_content_using_supported_formats_eg_pdf_xapi_h5p)
    }
}
