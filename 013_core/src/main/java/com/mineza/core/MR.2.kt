package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * Holder for shared resource containers. Code that takes a StringResource can use these members
 * instead of Android R ids directly.
 */
object MR {
  /**
   * Each member wraps one Android R.string id in a StringResource. A Kotlin object is initialised
   * on first access, so the first read of any member builds every StringResource below at once.
   * Each property name matches its resource key, so a key removed from the string resources stops
   * this file compiling.
   */
  object strings : ResourceContainer<StringResource> {
    /**
     * Adding an entry means adding the key to the string resources first; otherwise the R.string
     * reference here does not resolve.
     */
    public val document: StringResource = StringResource(R.string.document)

    public val article: StringResource = StringResource(R.string.article)

    public val audio: StringResource = StringResource(R.string.audio)

    public val move: StringResource = StringResource(R.string.move)

    public val hide: StringResource = StringResource(R.string.hide)

    public val unhide: StringResource = StringResource(R.string.unhide)

    public val compress: StringResource = StringResource(R.string.compress)

    /**
     * The property name must stay identical to the R.string key it wraps.
     */
    public val and_key: StringResource = StringResource(R.string.and_key)

    public val added: StringResource = StringResource(R.string.added)

    public val attempts: StringResource = StringResource(R.string.attempts)

    public val add_link_description: StringResource =
        StringResource(R.string.add_link_description)

    public val add_gallery_description: StringResource =
        StringResource(R.string.add_gallery_description)

    public val add_file_description: StringResource =
        StringResource(R.string.add_file_description)

    public val error_this_device_doesnt_support_bluetooth_sharing: StringResource =
        StringResource(R.string.error_this_device_doesnt_support_bluetooth_sharing)

    public val share_offline_zip_checkbox_label: StringResource =
        StringResource(R.string.share_offline_zip_checkbox_label)

    public val share_offline_dialog_message: StringResource =
        StringResource(R.string.share_offline_dialog_message)

    public val preparing: StringResource = StringResource(R.string.preparing)

    public val fixed_date: StringResource = StringResource(R.string.fixed_date)

    public val relative_date: StringResource = StringResource(R.string.relative_date)

    public val field_required_prompt: StringResource =
        StringResource(R.string.field_required_prompt)

    public val field_password_error_min: StringResource =
        StringResource(R.string.field_password_error_min)

    /**
     * Spelled exactly as the resource key. Changing the property name alone keeps compiling but
     * breaks any caller using the old name, and changing the key alone breaks the R.string
     * reference.
     */
    public val filed_password_no_match: StringResource =
        StringResource(R.string.filed_password_no_match)

    public val update: StringResource = StringResource(R.string.update)

    public val profile: StringResource = StringResource(R.string.profile)

    public val dialog_download_from_playstore_message: StringResource =
        StringResource(R.string.dialog_download_from_playstore_message)

    public val dialog_download_from_playstore_ok: StringResource =
        StringResource(R.string.dialog_download_from_playstore_ok)

    public val dialog_download_from_playstore_cancel: StringResource =
        StringResource(R.string.dialog_download_from_playstore_cancel)

    public val accept: StringResource = StringResource(R.string.accept)

    public val also_available_in: StringResource = StringResource(R.string.also_available_in)

    public val created_partnership: StringResource =
        StringResource(R.string.created_partnership)

    public val onboarding_get_started_label: StringResource =
        StringResource(R.string.onboarding_get_started_label)

    public val lets_get_started_label: StringResource =
        StringResource(R.string.lets_get_started_label)

    /**
     * The headline and subheadline entries share a number (1 to 3), so adding a fourth step needs
     * both a headline4 and a subheadline4 key.
     */
    public val onboarding_headline1: StringResource =
        StringResource(R.string.onboarding_headline1)

    public val onboarding_subheadline1: StringResource =
        StringResource(R.string.onboarding_subheadline1)

    public val onboarding_headline2: StringResource =
        StringResource(R.string.onboarding_headline2)

    public val onboarding_subheadline2: StringResource =
        StringResource(R.string.onboarding_subheadline2)

    public val onboarding_headline3: StringResource =
        StringResource(R.string.onboarding_headline3)

    public val onboarding_subheadline3: StringResource =
        StringResource(R.string.onboarding_subheadline3)

    public val download_continue_stacked_label: StringResource =
        StringResource(R.string.download_continue_stacked_label)

    public val im_an_individual_learner: StringResource =
        StringResource(R.string.im_an_individual_learner)

    public val im_an_individual_learner_description: StringResource =
        StringResource(R.string.im_an_individual_learner_description)

    public val i_want_to_join_my_organization_school: StringResource =
        StringResource(R.string.i_want_to_join_my_organization_school)

    public val i_want_to_join_my_organization_school_description: StringResource =
        StringResource(R.string.i_want_to_join_my_organization_school_description)

    public val i_want_to_add_my_organization_school: StringResource =
        StringResource(R.string.i_want_to_add_my_organization_school)

    public val i_want_to_add_my_organization_school_description: StringResource =
        StringResource(R.string.i_want_to_add_my_organization_school_description)

    public val individual_action_title: StringResource =
        StringResource(R.string.individual_action_title)

    public val create_new_local_account_title: StringResource =
        StringResource(R.string.create_new_local_account_title)

    public val create_new_local_account_description: StringResource =
        StringResource(R.string.create_new_local_account_description)

    public val restore_local_account_title: StringResource =
        StringResource(R.string.restore_local_account_title)

    public val restore_local_account_description: StringResource =
        StringResource(R.string.restore_local_account_description)

    public val download_continue_btn_label: StringResource =
        StringResource(R.string.download_continue_btn_label)

    public val download_wifi_only: StringResource =
        StringResource(R.string.download_wifi_only)

    public val download_calculating: StringResource =
        StringResource(R.string.download_calculating)

    /**
     * Three separate labels for download, downloading and downloaded. Each needs its own key
     * because they are distinct R.string entries.
     */
    public val download_state_download: StringResource =
        StringResource(R.string.download_state_download)

    public val download_state_downloading: StringResource =
        StringResource(R.string.download_state_downloading)

    public val download_state_downloaded: StringResource =
        StringResource(R.string.download_state_downloaded)

    /**
     * Only the resource id is stored here. Any arguments the text expects are supplied wherever
     * the string is formatted, not in this object.
     */
    public val download_downloading_placeholder: StringResource =
        StringResource(R.string.download_downloading_placeholder)

    public val download_summary_title: StringResource =
        StringResource(R.string.download_summary_title)

    public val download_cancel_label: StringResource =
        StringResource(R.string.download_cancel_label)

    public val download_pause_download: StringResource =
        StringResource(R.string.download_pause_download)

    public val download_storage_option_device: StringResource =
        StringResource(R.string.download_storage_option_device)

    public val download_locally_availability: StringResource =
        StringResource(R.string.download_locally_availability)

    public val download_cloud_availability: StringResource =
        StringResource(R.string.download_cloud_availability)

    public val insufficient_space: StringResource =
        StringResource(R.string.insufficient_space)

    public val download_entry_state_paused: StringResource =
        StringResource(R.string.download_entry_state_paused)

    public val get_app: StringResource = StringResource(R.string.get_app)

    public val no_app_found: StringResource = StringResource(R.string.no_app_found)

    public val entry_details_author: StringResource =
        StringResource(R.string.entry_details_author)

    public val entry_details_publisher: StringResource =
        StringResource(R.string.entry_details_publisher)

    public val entry_details_license: StringResource =
        StringResource(R.string.entry_details_license)

    public val file_not_found: StringResource = StringResource(R.string.file_not_found)

    public val multiple_choice: StringResource = StringResource(R.string.multiple_choice)

    public val preview: StringResource = StringResource(R.string.preview)

    public val content_creation_storage_option_title: StringResource =
        StringResource(R.string.content_creation_storage_option_title)

    public val file_required_prompt: StringResource =
        StringResource(R.string.file_required_prompt)

    public val content_creation_folder_new_message: StringResource =
        StringResource(R.string.content_creation_folder_new_message)

    public val content_creation_folder_update_message: StringResource =
        StringResource(R.string.content_creation_folder_update_message)

    public val error_message_load_page: StringResource =
        StringResource(R.string.error_message_load_page)

    public val error_message_update_document: StringResource =
        StringResource(R.string.error_message_update_document)

    public val supported_files: StringResource =
        StringResource(R.string.supported_files)

    public val content_editor_save_error: StringResource =
        StringResource(R.string.content_editor_save_error)

    public val content_entry_export_inprogress: StringResource =
        StringResource(R.string.content_entry_export_inprogress)

    public val content_entry_export_message: StringResource =
        StringResource(R.string.content_entry_export_message)

    public val show_hidden_items: StringResource =
        StringResource(R.string.show_hidden_items)

    public val open_folder: StringResource = StringResource(R.string.open_folder)

    public val action_hidden: StringResource = StringResource(R.string.action_hidden)

    public val invalid: StringResource = StringResource(R.string.invalid)

    public val enter_register_code: StringResource =
        StringResource(R.string.enter_register_code)

    public val bar_chart: StringResource = StringResource(R.string.bar_chart)

    public val line_chart: StringResource = StringResource(R.string.line_chart)

    public val score: StringResource = StringResource(R.string.score)

    public val content_total_duration: StringResource =
        StringResource(R.string.content_total_duration)

    public val content_average_duration: StringResource =
        StringResource(R.string.content_average_duration)

    public val count_session: StringResource = StringResource(R.string.count_session)

    public val interaction_recorded: StringResource =
        StringResource(R.string.interaction_recorded)

    public val number_active_users: StringResource =
        StringResource(R.string.number_active_users)

    public val average_usage_time_per_user: StringResource =
        StringResource(R.string.average_usage_time_per_user)

    public val number_students_completed: StringResource =
        StringResource(R.string.number_students_completed)

    public val percent_students_completed: StringResource =
        StringResource(R.string.percent_students_completed)

    public val total_attendances: StringResource =
        StringResource(R.string.total_attendances)

    public val total_absences: StringResource = StringResource(R.string.total_absences)

    public val total_lates: StringResource = StringResource(R.string.total_lates)

    public val percent_students_attended: StringResource =
        StringResource(R.string.percent_students_attended)

    public val percent_students_attended_or_late: StringResource =
        StringResource(R.string.percent_students_attended_or_late)

    public val total_number_of_classes: StringResource =
        StringResource(R.string.total_number_of_classes)
  }

}
