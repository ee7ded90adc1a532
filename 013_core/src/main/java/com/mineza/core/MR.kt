/*
 * MR gathers the program's resource handles into seven nested singleton objects, one for each kind
 * of resource: strings, plurals, images, fonts, files, colors and assets. Each nested object
 * implements ResourceContainer for its kind and reports the class loader of MR as the loader to
 * read resources through. The entries are plain read-only properties. Each wraps one member of the
 * matching R group (R.string, R.plurals, R.drawable or R.color) in the moko-resources type for
 * that kind. No calls need to happen in a set order; a container's entries are built when that
 * container is first used. The fonts, files and assets containers hold no entries.
 */
package com.mineza.core

import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.FontResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * The program's resources in the JVM form of moko-resources: each StringResource names its key in
 * R.string, whose text stands in the strings bundle (MR/base/strings.properties).
 */
object MR {
    /**
     * Kotlin creates this singleton the first time any of its members is read, and the JVM runs
     * that initialization only once, even when threads race to it. At that moment every property
     * down to personal_account_description is constructed in declaration order. After that, each
     * read returns the instance kept in the property's backing field. No property reads another,
     * so moving or regrouping them changes nothing at runtime.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * This custom getter has no backing field, so MR::class.java.classLoader is evaluated on
         * each read rather than stored. All seven containers use the same expression.
         * MR.strings.resourcesClassLoader and MR.colors.resourcesClassLoader therefore both yield
         * the loader that loaded the MR class.
         */
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader

    // Groups the generated string resources.
    val app_name: StringResource = StringResource(R.string.app_name)

    val blank: StringResource = StringResource(R.string.blank)

    /**
     * Here, as in the entries around it, the property name matches the name of the R.string member
     * it wraps. A rename must change both sides and every Kotlin caller that uses the property, or
     * the build stops with an unresolved reference.
     */
    val login: StringResource = StringResource(R.string.login)

    val got_it: StringResource = StringResource(R.string.got_it)

    val learn_more: StringResource = StringResource(R.string.learn_more)

    val be_careful_interacting_online: StringResource =
        StringResource(R.string.be_careful_interacting_online)

    val be_careful_not_to_share: StringResource =
        StringResource(R.string.be_careful_not_to_share)

    val share_app: StringResource = StringResource(R.string.share_app)

    val send_apk_file: StringResource = StringResource(R.string.send_apk_file)

    val send_app_link: StringResource = StringResource(R.string.send_app_link)

    /**
     * error here and errors further down are two separate keys, and each R.string member has its
     * own text. Nothing in this object links the singular to the plural, so the caller decides
     * which one to show.
     */
    val error: StringResource = StringResource(R.string.error)

    val create_backup: StringResource = StringResource(R.string.create_backup)

    val create_backup_description: StringResource =
        StringResource(R.string.create_backup_description)

    val err_registering_new_user: StringResource =
        StringResource(R.string.err_registering_new_user)

    val register_empty_fields: StringResource = StringResource(R.string.register_empty_fields)

    val register_incorrect_email: StringResource =
        StringResource(R.string.register_incorrect_email)

    val group_activity: StringResource = StringResource(R.string.group_activity)

    val select_group_members: StringResource = StringResource(R.string.select_group_members)

    val confirm_delete_message: StringResource = StringResource(R.string.confirm_delete_message)

    val wrong_user_pass_combo: StringResource = StringResource(R.string.wrong_user_pass_combo)

    val login_network_error: StringResource = StringResource(R.string.login_network_error)

    /**
     * download, downloaded and downloading are distinct from the download_state_download,
     * download_state_downloading and download_state_downloaded entries further down. Changing the
     * text behind one group leaves the other untouched.
     */
    val download: StringResource = StringResource(R.string.download)

    val downloaded: StringResource = StringResource(R.string.downloaded)

    val recycled: StringResource = StringResource(R.string.recycled)

    val libraries: StringResource = StringResource(R.string.libraries)

    /**
     * pause_download and download_pause_download further down wrap two different R.string members.
     * A screen that uses one does not pick up edits made to the other.
     */
    val pause_download: StringResource = StringResource(R.string.pause_download)

    /**
     * ok, confirm and accept are three separate keys. dialog_download_from_playstore_ok is a
     * fourth, kept apart from them.
     */
    val ok: StringResource = StringResource(R.string.ok)

    val confirm: StringResource = StringResource(R.string.confirm)

    /**
     * cancel (an action) and canceled (a state) sit next to each other here. download_cancel_label
     * and dialog_download_from_playstore_cancel are further keys with their own text.
     */
    val cancel: StringResource = StringResource(R.string.cancel)

    val canceled: StringResource = StringResource(R.string.canceled)

    /**
     * delete and deleted are single words. delete_permanently, deleted_items and the items_deleted
     * plural are separate resources, and a count-dependent message must come from the plurals
     * container, not from here.
     */
    val delete: StringResource = StringResource(R.string.delete)

    val deleted: StringResource = StringResource(R.string.deleted)

    val new_tab: StringResource = StringResource(R.string.new_tab)

    /**
     * loading, deleting, processing and uploading are grouped here. Similar status words such as
     * preparing, importing, syncing and restarting appear much further down, so a search of this
     * block alone will not find them all.
     */
    val loading: StringResource = StringResource(R.string.loading)

    val deleting: StringResource = StringResource(R.string.deleting)

    val processing: StringResource = StringResource(R.string.processing)

    val uploading: StringResource = StringResource(R.string.uploading)

    val error_opening_file: StringResource = StringResource(R.string.error_opening_file)

    val logout: StringResource = StringResource(R.string.logout)

    val about: StringResource = StringResource(R.string.about)

    val download_all: StringResource = StringResource(R.string.download_all)

    val next: StringResource = StringResource(R.string.next)

    val previous: StringResource = StringResource(R.string.previous)

    val back: StringResource = StringResource(R.string.back)

    val username: StringResource = StringResource(R.string.username)

    /**
     * password, confirm_password, new_password, current_password and password_updated are
     * scattered across the object. Each has its own key, and only the caller decides which one
     * labels which input.
     */
    val password: StringResource = StringResource(R.string.password)

    val confirm_password: StringResource = StringResource(R.string.confirm_password)

    val last_name: StringResource = StringResource(R.string.last_name)

    val first_name: StringResource = StringResource(R.string.first_name)

    /**
     * least_recent, by_score, by_completion, by_recent_attempt and by_timestamp are separate
     * labels. No sort order or comparator is tied to them here; sort_by_name and its asc and desc
     * forms are further keys.
     */
    val least_recent: StringResource = StringResource(R.string.least_recent)

    val by_score: StringResource = StringResource(R.string.by_score)

    val by_completion: StringResource = StringResource(R.string.by_completion)

    val by_recent_attempt: StringResource = StringResource(R.string.by_recent_attempt)

    val by_timestamp: StringResource = StringResource(R.string.by_timestamp)

    val register_now: StringResource = StringResource(R.string.register_now)

    val new_password: StringResource = StringResource(R.string.new_password)

    /**
     * phone_memory, memory_card and device are three keys, and download_storage_option_device
     * further down is a fourth. Storage labels do not share text between the general and download
     * screens.
     */
    val phone_memory: StringResource = StringResource(R.string.phone_memory)

    val memory_card: StringResource = StringResource(R.string.memory_card)

    val device: StringResource = StringResource(R.string.device)

    val register: StringResource = StringResource(R.string.register)

    val phone_number: StringResource = StringResource(R.string.phone_number)

    val name_key: StringResource = StringResource(R.string.name_key)

    val description: StringResource = StringResource(R.string.description)

    /**
     * male, female, other and unset sit side by side, but this object holds no enumeration or
     * index for them. prefer_not_to_say and gender_literal, further down, are further separate
     * keys.
     */
    val male: StringResource = StringResource(R.string.male)

    val female: StringResource = StringResource(R.string.female)

    val other: StringResource = StringResource(R.string.other)

    val unset: StringResource = StringResource(R.string.unset)

    val settings: StringResource = StringResource(R.string.settings)

    val language: StringResource = StringResource(R.string.language)

    val add_a_new_language: StringResource = StringResource(R.string.add_a_new_language)

    val add_new_language: StringResource = StringResource(R.string.add_new_language)

    val select_language: StringResource = StringResource(R.string.select_language)

    val languages: StringResource = StringResource(R.string.languages)

    val edit_language: StringResource = StringResource(R.string.edit_language)

    /**
     * two_letter_code and three_letter_code wrap two keys. Any rule on how many characters a code
     * may have is not enforced here; only the labels are defined.
     */
    val two_letter_code: StringResource = StringResource(R.string.two_letter_code)

    val three_letter_code: StringResource = StringResource(R.string.three_letter_code)

    val languages_description: StringResource = StringResource(R.string.languages_description)

    val advanced: StringResource = StringResource(R.string.advanced)

    val optional: StringResource = StringResource(R.string.optional)

    /**
     * email is only a label. register_incorrect_email, invalid_email, parent_email,
     * parents_email_address and use_email each wrap their own R.string member elsewhere in this
     * object.
     */
    val email: StringResource = StringResource(R.string.email)

    val regcode: StringResource = StringResource(R.string.regcode)

    val home: StringResource = StringResource(R.string.home)

    val phone: StringResource = StringResource(R.string.phone)

    val attendance: StringResource = StringResource(R.string.attendance)

    val classes: StringResource = StringResource(R.string.classes)

    val exams: StringResource = StringResource(R.string.exams)

    val reports: StringResource = StringResource(R.string.reports)

    val choose_template: StringResource = StringResource(R.string.choose_template)

    val save_as_template: StringResource = StringResource(R.string.save_as_template)

    val contents: StringResource = StringResource(R.string.contents)

    val students: StringResource = StringResource(R.string.students)

    val add_a_student: StringResource = StringResource(R.string.add_a_student)

    val forgot_password: StringResource = StringResource(R.string.forgot_password)

    val notifications: StringResource = StringResource(R.string.notifications)

    val account: StringResource = StringResource(R.string.account)

    /**
     * account and accounts are separate keys. Choosing singular or plural by count is not done
     * here; the plurals container has no entry for accounts.
     */
    val accounts: StringResource = StringResource(R.string.accounts)

    val share: StringResource = StringResource(R.string.share)

    val send: StringResource = StringResource(R.string.send)

    val open: StringResource = StringResource(R.string.open)

    val downloading: StringResource = StringResource(R.string.downloading)

    /**
     * waiting, waiting_for_connection and queued are three keys. Which one a caller shows depends
     * on state that this object does not hold.
     */
    val waiting: StringResource = StringResource(R.string.waiting)

    val waiting_for_connection: StringResource = StringResource(R.string.waiting_for_connection)

    val queued: StringResource = StringResource(R.string.queued)

    /**
     * failed, passed, success, failure, incomplete and completed are plain string entries. The
     * name success also appears in the colors container; MR.strings.success and MR.colors.success
     * are different objects of different types, told apart by the container that qualifies them.
     */
    val failed: StringResource = StringResource(R.string.failed)

    val passed: StringResource = StringResource(R.string.passed)

    val success: StringResource = StringResource(R.string.success)

    val failure: StringResource = StringResource(R.string.failure)

    val incomplete: StringResource = StringResource(R.string.incomplete)

    val completed: StringResource = StringResource(R.string.completed)

    val experience: StringResource = StringResource(R.string.experience)

    val answered: StringResource = StringResource(R.string.answered)

    /**
     * select_subtitle_video, no_subtitle and no_video_file_found belong with the later
     * add_subtitles, edit_subtitles and subtitles entries. They are still separate keys with
     * separate text.
     */
    val select_subtitle_video: StringResource = StringResource(R.string.select_subtitle_video)

    val no_subtitle: StringResource = StringResource(R.string.no_subtitle)

    val no_video_file_found: StringResource = StringResource(R.string.no_video_file_found)

    /**
     * content_from_file and content_from_link are kept apart from import_from_file and
     * import_from_link, which are kept apart from import_content and update_content. That makes
     * six keys, none of them shared.
     */
    val content_from_file: StringResource = StringResource(R.string.content_from_file)

    val content_from_link: StringResource = StringResource(R.string.content_from_link)

    val import_from_file: StringResource = StringResource(R.string.import_from_file)

    val import_from_link: StringResource = StringResource(R.string.import_from_link)

    val import_content: StringResource = StringResource(R.string.import_content)

    val update_content: StringResource = StringResource(R.string.update_content)

    val publicly_accessible: StringResource = StringResource(R.string.publicly_accessible)

    val title: StringResource = StringResource(R.string.title)

    /**
     * The name licence is spelled with a c, as in the licence_type_ entries.
     * entry_details_license, license_type_cc_0 and licenses use an s. Each property must be
     * referenced exactly as its key is written.
     */
    val licence: StringResource = StringResource(R.string.licence)

    val ebook: StringResource = StringResource(R.string.ebook)

    val interactive: StringResource = StringResource(R.string.interactive)

    val collection: StringResource = StringResource(R.string.collection)
    /**
     * Kotlin's default visibility is already public. Entries with and without the public modifier
     * therefore behave the same, and adding or removing it changes neither the API nor the lookup.
     */
    public val document: StringResource = StringResource(R.string.document)

    public val article: StringResource = StringResource(R.string.article)

    public val audio: StringResource = StringResource(R.string.audio)

    public val move: StringResource = StringResource(R.string.move)

    public val hide: StringResource = StringResource(R.string.hide)

    public val unhide: StringResource = StringResource(R.string.unhide)

    public val compress: StringResource = StringResource(R.string.compress)

    public val and_key: StringResource = StringResource(R.string.and_key)

    public val added: StringResource = StringResource(R.string.added)

    public val attempts: StringResource = StringResource(R.string.attempts)

    /**
     * add_link_description, add_gallery_description and add_file_description differ from
     * add_folder_description and the add_using_link family further down. Each option text has its
     * own key.
     */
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

    /**
     * fixed_date and relative_date are adjacent labels. Nothing here turns them into a date mode
     * or stores which one is chosen.
     */
    public val fixed_date: StringResource = StringResource(R.string.fixed_date)

    public val relative_date: StringResource = StringResource(R.string.relative_date)

    /**
     * field_required_prompt, field_password_error_min and filed_password_no_match form one group.
     * The last begins with filed_ rather than field_, so a search on the field_ prefix misses it.
     * file_required_prompt, this_field_is_mandatory and required are further separate keys.
     */
    public val field_required_prompt: StringResource =
        StringResource(R.string.field_required_prompt)

    public val field_password_error_min: StringResource =
        StringResource(R.string.field_password_error_min)

    public val filed_password_no_match: StringResource =
        StringResource(R.string.filed_password_no_match)

    public val update: StringResource = StringResource(R.string.update)

    public val profile: StringResource = StringResource(R.string.profile)

    /**
     * The three dialog_download_from_playstore entries form one group: the message, the confirming
     * button and the cancelling button. They are kept apart from the general ok and cancel keys.
     */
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

    /**
     * onboarding_get_started_label, lets_get_started_label and, much further down,
     * lets_get_started are three different keys. Editing one text does not change the other two.
     */
    public val onboarding_get_started_label: StringResource =
        StringResource(R.string.onboarding_get_started_label)

    public val lets_get_started_label: StringResource =
        StringResource(R.string.lets_get_started_label)

    /**
     * The headlines and subheadlines come in numbered pairs from 1 to 3. This file holds no list
     * of them, so adding a fourth page needs both a new key pair and two new properties here.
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

    /**
     * download_continue_stacked_label and download_continue_btn_label further down are two labels
     * for the same continue action. Each can be changed without affecting the other.
     */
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

    /**
     * download_wifi_only and download_calculating are text only. No network check or size
     * calculation happens in this object.
     */
    public val download_wifi_only: StringResource =
        StringResource(R.string.download_wifi_only)

    public val download_calculating: StringResource =
        StringResource(R.string.download_calculating)

    /**
     * The three download_state_ entries are labels for download states. This object does not order
     * them or move between them.
     */
    public val download_state_download: StringResource =
        StringResource(R.string.download_state_download)

    public val download_state_downloading: StringResource =
        StringResource(R.string.download_state_downloading)

    public val download_state_downloaded: StringResource =
        StringResource(R.string.download_state_downloaded)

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

    /**
     * download_locally_availability and download_cloud_availability are separate keys. Which one
     * applies depends on state held elsewhere.
     */
    public val download_locally_availability: StringResource =
        StringResource(R.string.download_locally_availability)

    public val download_cloud_availability: StringResource =
        StringResource(R.string.download_cloud_availability)

    /**
     * insufficient_space is separate from space_available and offline_items_storage, which come
     * near the end of the strings container.
     */
    public val insufficient_space: StringResource =
        StringResource(R.string.insufficient_space)

    public val download_entry_state_paused: StringResource =
        StringResource(R.string.download_entry_state_paused)

    public val get_app: StringResource = StringResource(R.string.get_app)

    public val no_app_found: StringResource = StringResource(R.string.no_app_found)

    /**
     * entry_details_author, entry_details_publisher and entry_details_license are labels. Their
     * values come from the caller, not from here.
     */
    public val entry_details_author: StringResource =
        StringResource(R.string.entry_details_author)

    public val entry_details_publisher: StringResource =
        StringResource(R.string.entry_details_publisher)

    public val entry_details_license: StringResource =
        StringResource(R.string.entry_details_license)

    public val file_not_found: StringResource = StringResource(R.string.file_not_found)

    public val multiple_choice: StringResource = StringResource(R.string.multiple_choice)

    public val preview: StringResource = StringResource(R.string.preview)

    /**
     * content_creation_storage_option_title and the two content_creation_folder messages, one for
     * new and one for update, form a group. Keeping new and update as separate keys lets each have
     * its own wording.
     */
    public val content_creation_storage_option_title: StringResource =
        StringResource(R.string.content_creation_storage_option_title)

    public val file_required_prompt: StringResource =
        StringResource(R.string.file_required_prompt)

    public val content_creation_folder_new_message: StringResource =
        StringResource(R.string.content_creation_folder_new_message)

    public val content_creation_folder_update_message: StringResource =
        StringResource(R.string.content_creation_folder_update_message)

    /**
     * error_message_load_page and error_message_update_document are two error texts. Choosing
     * between them belongs to the caller.
     */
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

    /**
     * show_hidden_items and action_hidden are separate from hide, unhide and the much later
     * hide_app and hide_app_explanation. All of them are independent keys.
     */
    public val show_hidden_items: StringResource =
        StringResource(R.string.show_hidden_items)

    public val open_folder: StringResource = StringResource(R.string.open_folder)

    public val action_hidden: StringResource = StringResource(R.string.action_hidden)

    /**
     * invalid is one word on its own. invalid_link, invalid_file, invalid_username, invalid_email,
     * invalid_invite_code and invite_code_invalid are each separate keys, and a change to this one
     * touches none of them.
     */
    public val invalid: StringResource = StringResource(R.string.invalid)

    public val enter_register_code: StringResource =
        StringResource(R.string.enter_register_code)

    /**
     * bar_chart and line_chart are just names. The actual chart kind is not encoded here.
     */
    public val bar_chart: StringResource = StringResource(R.string.bar_chart)

    public val line_chart: StringResource = StringResource(R.string.line_chart)

    public val score: StringResource = StringResource(R.string.score)

    /**
     * Starting with content_total_duration and content_average_duration, a block of report metric
     * labels runs down to total_number_of_classes. Each is a separate key, and none carries a
     * formula.
     */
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

    /**
     * total_absences and total_lates follow total_attendances. Together with the percent_ entries
     * they make up one related set of metrics, but nothing here ties them together.
     */
    public val total_absences: StringResource = StringResource(R.string.total_absences)

    public val total_lates: StringResource = StringResource(R.string.total_lates)

    public val percent_students_attended: StringResource =
        StringResource(R.string.percent_students_attended)

    public val percent_students_attended_or_late: StringResource =
        StringResource(R.string.percent_students_attended_or_late)

    public val total_number_of_classes: StringResource =
        StringResource(R.string.total_number_of_classes)
    // MR's nested strings container exposes the string resources used for
    // reports, xAPI options, filters, licences and schedules.
    /**
     * Unqualified R is not imported, so it resolves to the R class in package
     * com.mineza.core; every entry here needs a matching string key there or this file will
     * not compile.
     */
        val number_unique_students_attending: StringResource = StringResource(R.string.number_unique_students_attending)

        /**
         * Indentation changes from here on, and again later, but Kotlin ignores it. Every property
         * up to personal_account_description still belongs to the strings object, whose closing
         * brace comes after that entry.
         */
        val xapi_day: StringResource = StringResource(R.string.xapi_day)

        val xapi_week: StringResource = StringResource(R.string.xapi_week)

        val xapi_month: StringResource = StringResource(R.string.xapi_month)

        /**
         * xapi_day, xapi_week, xapi_month and xapi_custom_date sit together with
         * xapi_content_entry and xapi_clear. They are labels with no date arithmetic.
         */
        val xapi_custom_date: StringResource = StringResource(R.string.xapi_custom_date)

        val xapi_content_entry: StringResource = StringResource(R.string.xapi_content_entry)

        val xapi_clear: StringResource = StringResource(R.string.xapi_clear)

        /**
         * The date range entries from last_week_date_range to last_three_months_date_range are
         * separate from the later last_week, last_month and last_three_months keys.
         */
        val last_week_date_range: StringResource = StringResource(R.string.last_week_date_range)

        val last_two_week_date_range: StringResource = StringResource(R.string.last_two_week_date_range)

        val last_month_date_range: StringResource = StringResource(R.string.last_month_date_range)

        val last_three_months_date_range: StringResource = StringResource(R.string.last_three_months_date_range)

        val new_custom_date_range: StringResource = StringResource(R.string.new_custom_date_range)

        val selected_custom_range: StringResource = StringResource(R.string.selected_custom_range)

        /**
         * time_range and time_range_all further down are two keys. year, from and done are short
         * words defined right here.
         */
        val time_range: StringResource = StringResource(R.string.time_range)

        val year: StringResource = StringResource(R.string.year)

        val from: StringResource = StringResource(R.string.from)

        val done: StringResource = StringResource(R.string.done)

        /**
         * The xapi_options_ entries run from general to where. The last five, who, did, what, when
         * and where, are kept as separate keys, so their order in a screen is decided by the
         * caller.
         */
        val xapi_options_general: StringResource = StringResource(R.string.xapi_options_general)

        val xapi_options_report_title: StringResource = StringResource(R.string.xapi_options_report_title)

        val xapi_options_visual_type: StringResource = StringResource(R.string.xapi_options_visual_type)

        val xapi_options_data_set: StringResource = StringResource(R.string.xapi_options_data_set)

        val xapi_options_series: StringResource = StringResource(R.string.xapi_options_series)

        val xapi_options_axes: StringResource = StringResource(R.string.xapi_options_axes)

        val xapi_options_y_axes: StringResource = StringResource(R.string.xapi_options_y_axes)

        val xapi_options_x_axes: StringResource = StringResource(R.string.xapi_options_x_axes)

        val xapi_options_subgroup: StringResource = StringResource(R.string.xapi_options_subgroup)

        val xapi_options_filters: StringResource = StringResource(R.string.xapi_options_filters)

        val xapi_options_who: StringResource = StringResource(R.string.xapi_options_who)

        val xapi_options_did: StringResource = StringResource(R.string.xapi_options_did)

        val xapi_options_what: StringResource = StringResource(R.string.xapi_options_what)

        val xapi_options_when: StringResource = StringResource(R.string.xapi_options_when)

        val xapi_options_where: StringResource = StringResource(R.string.xapi_options_where)

        val time_range_all: StringResource = StringResource(R.string.time_range_all)

        /**
         * report_filter_edit_field, report_filter_edit_condition and report_filter_edit_values are
         * the three filter labels. How the parts combine is not shown here.
         */
        val report_filter_edit_field: StringResource = StringResource(R.string.report_filter_edit_field)

        val report_filter_edit_condition: StringResource = StringResource(R.string.report_filter_edit_condition)

        val report_filter_edit_values: StringResource = StringResource(R.string.report_filter_edit_values)

        val report: StringResource = StringResource(R.string.report)

        val create_a_new_report: StringResource = StringResource(R.string.create_a_new_report)

        val edit_report: StringResource = StringResource(R.string.edit_report)

        val verb: StringResource = StringResource(R.string.verb)

        val add_a_new_verb: StringResource = StringResource(R.string.add_a_new_verb)

        val id_verbentity_urlid: StringResource = StringResource(R.string.id_verbentity_urlid)

        val edit_filters: StringResource = StringResource(R.string.edit_filters)

        /**
         * The field_ entries name the person and content fields that a report filter can use. This
         * object defines only their labels and does not link any field to a condition.
         */
        val field_person_gender: StringResource = StringResource(R.string.field_person_gender)

        val field_person_age: StringResource = StringResource(R.string.field_person_age)

        val field_content_completion: StringResource = StringResource(R.string.field_content_completion)

        val field_content_entry: StringResource = StringResource(R.string.field_content_entry)

        val field_content_progress: StringResource = StringResource(R.string.field_content_progress)

        val field_attendance_percentage: StringResource = StringResource(R.string.field_attendance_percentage)

        /**
         * The condition_ entries from is to between form one set of labels. This object applies no
         * comparison, and no condition_ entry is tied to a field_ entry.
         */
        val condition_is: StringResource = StringResource(R.string.condition_is)

        val condition_is_not: StringResource = StringResource(R.string.condition_is_not)

        val condition_greater_than: StringResource = StringResource(R.string.condition_greater_than)

        val condition_less_than: StringResource = StringResource(R.string.condition_less_than)

        val condition_in_list: StringResource = StringResource(R.string.condition_in_list)

        val condition_not_in_list: StringResource = StringResource(R.string.condition_not_in_list)

        val condition_between: StringResource = StringResource(R.string.condition_between)

        /**
         * add_person_filter, add_verb_filter and add_content_filter are three labels that live
         * next to edit_filters. None of them holds filter logic.
         */
        val add_person_filter: StringResource = StringResource(R.string.add_person_filter)

        val add_verb_filter: StringResource = StringResource(R.string.add_verb_filter)

        val add_content_filter: StringResource = StringResource(R.string.add_content_filter)

        val dashboard: StringResource = StringResource(R.string.dashboard)

        val activity_import_link: StringResource = StringResource(R.string.activity_import_link)

        /**
         * xapi_hours, xapi_minutes and xapi_seconds are plain strings. The duration_hours,
         * duration_minutes and duration_seconds entries in the plurals container are separate
         * resources whose form depends on a count.
         */
        val xapi_hours: StringResource = StringResource(R.string.xapi_hours)

        val xapi_minutes: StringResource = StringResource(R.string.xapi_minutes)

        val xapi_seconds: StringResource = StringResource(R.string.xapi_seconds)

        val xapi_verb_header: StringResource = StringResource(R.string.xapi_verb_header)

        val xapi_result_header: StringResource = StringResource(R.string.xapi_result_header)

        /**
         * xapi_score, content_score, score and total_score are four separate keys. A label change
         * for one report does not reach the others.
         */
        val xapi_score: StringResource = StringResource(R.string.xapi_score)

        val content_score: StringResource = StringResource(R.string.content_score)

        val completion_key: StringResource = StringResource(R.string.completion_key)

        /**
         * The import messages from import_title_not_entered to supported_link form one group. The
         * code that decides which message to show is not shown here.
         */
        val import_title_not_entered: StringResource = StringResource(R.string.import_title_not_entered)

        val no_account: StringResource = StringResource(R.string.no_account)

        val enter_url: StringResource = StringResource(R.string.enter_url)

        val invalid_link: StringResource = StringResource(R.string.invalid_link)

        val invalid_file: StringResource = StringResource(R.string.invalid_file)

        val import_link_content_not_supported: StringResource = StringResource(R.string.import_link_content_not_supported)

        val unsupported_file_type: StringResource = StringResource(R.string.unsupported_file_type)

        val import_link_big_size: StringResource = StringResource(R.string.import_link_big_size)

        val import_link_error: StringResource = StringResource(R.string.import_link_error)

        val supported_link: StringResource = StringResource(R.string.supported_link)

        /**
         * offline_sharing_enable_bluetooth_prompt and offline_sharing_enable_wifi_promot pair with
         * enable. The property names must stay exactly as written to match their keys.
         */
        val offline_sharing_enable_bluetooth_prompt: StringResource = StringResource(R.string.offline_sharing_enable_bluetooth_prompt)

        val offline_sharing_enable_wifi_promot: StringResource = StringResource(R.string.offline_sharing_enable_wifi_promot)

        val enable: StringResource = StringResource(R.string.enable)

        /**
         * The four repo_loading_status_ entries cover two loading states and two failure states.
         * Only their text is defined here.
         */
        val repo_loading_status_loading_cloud: StringResource = StringResource(R.string.repo_loading_status_loading_cloud)

        val repo_loading_status_loading_mirror: StringResource = StringResource(R.string.repo_loading_status_loading_mirror)

        val repo_loading_status_failed_noconnection: StringResource = StringResource(R.string.repo_loading_status_failed_noconnection)

        val repo_loading_status_failed_connection_error: StringResource = StringResource(R.string.repo_loading_status_failed_connection_error)

        /**
         * Each licence_type_ entry and license_type_cc_0 wraps its own key. No licence identifier
         * or link is stored, only the display text.
         */
        val licence_type_cc_by: StringResource = StringResource(R.string.licence_type_cc_by)

        val licence_type_cc_by_sa: StringResource = StringResource(R.string.licence_type_cc_by_sa)

        val licence_type_cc_by_sa_nc: StringResource = StringResource(R.string.licence_type_cc_by_sa_nc)

        val licence_type_cc_by_nc: StringResource = StringResource(R.string.licence_type_cc_by_nc)

        val licence_type_cc_by_nc_sa: StringResource = StringResource(R.string.licence_type_cc_by_nc_sa)

        val licence_type_public_domain: StringResource = StringResource(R.string.licence_type_public_domain)

        val licence_type_all_rights: StringResource = StringResource(R.string.licence_type_all_rights)

        val license_type_cc_0: StringResource = StringResource(R.string.license_type_cc_0)

        /**
         * syncing is a status word, and sync, further down, is a separate key for the action.
         */
        val syncing: StringResource = StringResource(R.string.syncing)

        val feed: StringResource = StringResource(R.string.feed)

        val people: StringResource = StringResource(R.string.people)

        val record_attendance: StringResource = StringResource(R.string.record_attendance)

        val today: StringResource = StringResource(R.string.today)

        val sort_by: StringResource = StringResource(R.string.sort_by)

        val log: StringResource = StringResource(R.string.log)

        val schedule: StringResource = StringResource(R.string.schedule)

        val add_a_schedule: StringResource = StringResource(R.string.add_a_schedule)

        val edit_schedule: StringResource = StringResource(R.string.edit_schedule)

        /**
         * first_key and last_key are kept next to each other. Neither one is linked to first_name
         * or last_name.
         */
        val first_key: StringResource = StringResource(R.string.first_key)

        val last_key: StringResource = StringResource(R.string.last_key)
    // String resource properties of the nested strings container, covering attendance,
    // classes, enrolment, leaving reasons, holidays, activities and sorting labels.
    public val last_week: StringResource = StringResource(R.string.last_week)

    public val mark_all: StringResource = StringResource(R.string.mark_all)

    /**
     * mark_all, mark_all_present and mark_all_absent work with present and absent.
     * present_late_absent further down is yet another key.
     */
    public val mark_all_present: StringResource = StringResource(R.string.mark_all_present)

    public val mark_all_absent: StringResource = StringResource(R.string.mark_all_absent)

    public val present: StringResource = StringResource(R.string.present)

    public val absent: StringResource = StringResource(R.string.absent)

    public val attendance_report: StringResource = StringResource(R.string.attendance_report)

    /**
     * father and mother here, and parent, i_am_parent, other_legal_guardian and relationship
     * later, are separate keys. This object defines no set of relationship values.
     */
    public val father: StringResource = StringResource(R.string.father)

    public val mother: StringResource = StringResource(R.string.mother)

    public val birthday: StringResource = StringResource(R.string.birthday)

    public val first_names: StringResource = StringResource(R.string.first_names)

    public val basic_details: StringResource = StringResource(R.string.basic_details)

    public val address: StringResource = StringResource(R.string.address)

    public val add_person_to_class: StringResource = StringResource(R.string.add_person_to_class)

    public val edit: StringResource = StringResource(R.string.edit)

    /**
     * clazz, add_a_new_class, edit_clazz, add_a_class and join_existing_class use both the clazz
     * and class spellings. Each property must match its key as written.
     */
    public val clazz: StringResource = StringResource(R.string.clazz)

    public val add_a_new_class: StringResource = StringResource(R.string.add_a_new_class)

    public val edit_clazz: StringResource = StringResource(R.string.edit_clazz)

    public val add_a_class: StringResource = StringResource(R.string.add_a_class)

    public val join_existing_class: StringResource = StringResource(R.string.join_existing_class)

    public val student_image: StringResource = StringResource(R.string.student_image)

    /**
     * question_key, add_question, edit_question and questions form the question labels.
     * quiz_questions and the sel_question_ entries are separate.
     */
    public val question_key: StringResource = StringResource(R.string.question_key)

    public val add_question: StringResource = StringResource(R.string.add_question)

    public val edit_question: StringResource = StringResource(R.string.edit_question)

    public val questions: StringResource = StringResource(R.string.questions)

    public val add_person: StringResource = StringResource(R.string.add_person)

    public val add_class: StringResource = StringResource(R.string.add_class)

    public val class_name: StringResource = StringResource(R.string.class_name)

    public val class_description: StringResource = StringResource(R.string.class_description)

    public val to_key: StringResource = StringResource(R.string.to_key)

    /**
     * The holiday entries and holiday_calendar with its add and edit forms are separate from
     * holiday_calendars and holiday_calendars_desc further down, and from the num_holidays entry
     * near the end.
     */
    public val holiday: StringResource = StringResource(R.string.holiday)

    public val add_a_holiday: StringResource = StringResource(R.string.add_a_holiday)

    public val edit_holiday: StringResource = StringResource(R.string.edit_holiday)

    public val holidays: StringResource = StringResource(R.string.holidays)

    public val holiday_calendar: StringResource = StringResource(R.string.holiday_calendar)

    public val add_a_new_holiday_calendar: StringResource =
        StringResource(R.string.add_a_new_holiday_calendar)

    public val edit_holiday_calendar: StringResource =
        StringResource(R.string.edit_holiday_calendar)

    public val features_enabled: StringResource = StringResource(R.string.features_enabled)

    /**
     * weekly, once, daily, monthly and yearly are labels for repeat choices. No repeat rule is
     * defined or checked here.
     */
    public val weekly: StringResource = StringResource(R.string.weekly)

    public val once: StringResource = StringResource(R.string.once)

    public val daily: StringResource = StringResource(R.string.daily)

    public val monthly: StringResource = StringResource(R.string.monthly)

    public val yearly: StringResource = StringResource(R.string.yearly)

    /**
     * The weekday entries run from sunday to saturday in declaration order. That order exists only
     * in this text; nothing at runtime reads it as a week order.
     */
    public val sunday: StringResource = StringResource(R.string.sunday)

    public val monday: StringResource = StringResource(R.string.monday)

    public val tuesday: StringResource = StringResource(R.string.tuesday)

    public val wednesday: StringResource = StringResource(R.string.wednesday)

    public val thursday: StringResource = StringResource(R.string.thursday)

    public val friday: StringResource = StringResource(R.string.friday)

    public val saturday: StringResource = StringResource(R.string.saturday)

    public val day: StringResource = StringResource(R.string.day)

    /**
     * The name toC mixes upper and lower case. The property and the R.string member must keep the
     * same casing, since Kotlin names are case sensitive.
     */
    public val toC: StringResource = StringResource(R.string.toC)

    public val last_month: StringResource = StringResource(R.string.last_month)

    /**
     * activity_change, change_implemented_if_any, duration, how_did_it_go, notes and activity form
     * one group. activity_went_good, activity_went_bad and activity_enter_any_notes further down
     * are separate keys.
     */
    public val activity_change: StringResource = StringResource(R.string.activity_change)

    public val change_implemented_if_any: StringResource =
        StringResource(R.string.change_implemented_if_any)

    public val duration: StringResource = StringResource(R.string.duration)

    public val how_did_it_go: StringResource = StringResource(R.string.how_did_it_go)

    public val notes: StringResource = StringResource(R.string.notes)

    public val activity: StringResource = StringResource(R.string.activity)

    /**
     * sort_by_name, sort_by_name_asc and sort_by_name_desc are separate from ascending, descending
     * and sort_by_text, which come later. The direction is not derived from any of them.
     */
    public val sort_by_name: StringResource = StringResource(R.string.sort_by_name)

    public val sort_by_name_asc: StringResource = StringResource(R.string.sort_by_name_asc)

    public val sort_by_name_desc: StringResource = StringResource(R.string.sort_by_name_desc)

    public val date_enroll: StringResource = StringResource(R.string.date_enroll)

    public val date_left: StringResource = StringResource(R.string.date_left)

    /**
     * enroled is one key. The later currently_enroled and currently_enrolled, and past_enrolments
     * and past_enrollments, are two pairs of distinct keys, so a caller must pick the exact
     * spelling it needs.
     */
    public val enroled: StringResource = StringResource(R.string.enroled)

    public val class_enrolment: StringResource = StringResource(R.string.class_enrolment)

    public val graduated: StringResource = StringResource(R.string.graduated)

    public val dropped_out: StringResource = StringResource(R.string.dropped_out)

    public val moved: StringResource = StringResource(R.string.moved)

    public val new_leaving_reason: StringResource = StringResource(R.string.new_leaving_reason)

    public val edit_leaving_reason: StringResource = StringResource(R.string.edit_leaving_reason)

    public val edit_enrolment: StringResource = StringResource(R.string.edit_enrolment)

    public val new_enrolment: StringResource = StringResource(R.string.new_enrolment)

    public val select_leaving_reason: StringResource =
        StringResource(R.string.select_leaving_reason)

    public val add_leaving_reason: StringResource = StringResource(R.string.add_leaving_reason)

    public val leaving_reason: StringResource = StringResource(R.string.leaving_reason)

    public val leaving_reasons: StringResource = StringResource(R.string.leaving_reasons)

    public val leaving_reason_manage: StringResource =
        StringResource(R.string.leaving_reason_manage)

    public val view_profile: StringResource = StringResource(R.string.view_profile)

    public val class_enrolment_outcome: StringResource =
        StringResource(R.string.class_enrolment_outcome)

    public val class_enrolment_leaving: StringResource =
        StringResource(R.string.class_enrolment_leaving)

    public val in_progress: StringResource = StringResource(R.string.in_progress)

    public val outcome: StringResource = StringResource(R.string.outcome)

    public val person_enrolment_in_class: StringResource =
        StringResource(R.string.person_enrolment_in_class)

    public val enrolment: StringResource = StringResource(R.string.enrolment)

    /**
     * error_start_date_before_clazz_date and error_start_date_before_previous_enrolment_date are
     * messages only. The date comparisons that trigger them are not done here.
     */
    public val error_start_date_before_clazz_date: StringResource =
        StringResource(R.string.error_start_date_before_clazz_date)

    public val error_start_date_before_previous_enrolment_date: StringResource =
        StringResource(R.string.error_start_date_before_previous_enrolment_date)

    public val time_present: StringResource = StringResource(R.string.time_present)

    public val ascending: StringResource = StringResource(R.string.ascending)

    public val descending: StringResource = StringResource(R.string.descending)

    public val sort_by_text: StringResource = StringResource(R.string.sort_by_text)

    /**
     * attendance_high_to_low and attendance_low_to_high are two labels. The sort itself is not
     * defined in this object.
     */
    public val attendance_high_to_low: StringResource =
        StringResource(R.string.attendance_high_to_low)

    public val attendance_low_to_high: StringResource =
        StringResource(R.string.attendance_low_to_high)

    /**
     * teacher, add_a_teacher, teachers_literal, participant and primary_user are separate keys.
     * The later staff and student entries are not linked to them.
     */
    public val teacher: StringResource = StringResource(R.string.teacher)

    public val add_a_teacher: StringResource = StringResource(R.string.add_a_teacher)

    public val partial: StringResource = StringResource(R.string.partial)

    public val teachers_literal: StringResource = StringResource(R.string.teachers_literal)

    public val participant: StringResource = StringResource(R.string.participant)

    public val primary_user: StringResource = StringResource(R.string.primary_user)

    public val up_key: StringResource = StringResource(R.string.up_key)

    public val down_key: StringResource = StringResource(R.string.down_key)

    public val activity_went_good: StringResource = StringResource(R.string.activity_went_good)

    public val activity_went_bad: StringResource = StringResource(R.string.activity_went_bad)

    public val activity_enter_any_notes: StringResource =
        StringResource(R.string.activity_enter_any_notes)

    /**
     * The four uom_ entries, frequency, duration, boolean and default, are title labels.
     * measurement_type and the following choices are further keys.
     */
    public val uom_frequency_title: StringResource = StringResource(R.string.uom_frequency_title)

    public val uom_duration_title: StringResource = StringResource(R.string.uom_duration_title)

    public val uom_boolean_title: StringResource = StringResource(R.string.uom_boolean_title)

    public val uom_default_title: StringResource = StringResource(R.string.uom_default_title)

    /**
     * add_activity and add_activity_literal wrap two different keys. Neither one falls back to the
     * other.
     */
    public val add_activity: StringResource = StringResource(R.string.add_activity)

    public val add_activity_literal: StringResource = StringResource(R.string.add_activity_literal)

    public val select_one: StringResource = StringResource(R.string.select_one)

    public val measurement_type: StringResource = StringResource(R.string.measurement_type)

    public val frequency: StringResource = StringResource(R.string.frequency)

    public val yes_no: StringResource = StringResource(R.string.yes_no)

    public val time_period: StringResource = StringResource(R.string.time_period)

    public val location: StringResource = StringResource(R.string.location)

    public val last_three_months: StringResource = StringResource(R.string.last_three_months)

    public val export: StringResource = StringResource(R.string.export)

        /**
         * From here the declared type is left off. Kotlin infers StringResource from the
         * constructor call, so these entries have the same type as the annotated ones above.
         */
        val not_started = StringResource(R.string.not_started)
        val percentage_complete = StringResource(R.string.percentage_complete)
        val percentage_score = StringResource(R.string.percentage_score)
        val started_date = StringResource(R.string.started_date)
        val started = StringResource(R.string.started)
        val mixed = StringResource(R.string.mixed)
        /**
         * store_title is separate from store_description_short and store_description_full, which
         * come further down.
         */
        val store_title = StringResource(R.string.store_title)

        val date = StringResource(R.string.date)

        val average = StringResource(R.string.average)

        val age = StringResource(R.string.age)

        val days = StringResource(R.string.days)

        val apply = StringResource(R.string.apply)

        val file_selected = StringResource(R.string.file_selected)

        val all = StringResource(R.string.all)

        val holiday_calendars = StringResource(R.string.holiday_calendars)

        val holiday_calendars_desc = StringResource(R.string.holiday_calendars_desc)

        val sel_question_set = StringResource(R.string.sel_question_set)

        val sel_question_set_desc = StringResource(R.string.sel_question_set_desc)

        /**
         * users is only a label. add_new_users, view_all_users and edit_all_users, near the end of
         * the container, are separate keys.
         */
        val users = StringResource(R.string.users)

        val nomination = StringResource(R.string.nomination)

        val active = StringResource(R.string.active)

        /**
         * class_id, gender_literal, country and the connectivity entries below are labels for
         * person fields. connectivity_limited and connectivity_full are not linked to the later
         * full_i_can_download_as_much_as_i_like and limited_i_avoid_downloading_too_much.
         */
        val class_id = StringResource(R.string.class_id)

        val gender_literal = StringResource(R.string.gender_literal)

        val country = StringResource(R.string.country)

        val connectivity = StringResource(R.string.connectivity)

        val home_internet_access = StringResource(R.string.home_internet_access)

        val mobile_internet_access = StringResource(R.string.mobile_internet_access)

        val connectivity_limited = StringResource(R.string.connectivity_limited)

        val connectivity_full = StringResource(R.string.connectivity_full)

        val prefer_not_to_say = StringResource(R.string.prefer_not_to_say)

        val sel_question_set_to_use = StringResource(R.string.sel_question_set_to_use)

        val search = StringResource(R.string.search)

        val attendance_percentage = StringResource(R.string.attendance_percentage)

        val filter = StringResource(R.string.filter)

        val over_key = StringResource(R.string.over_key)

        val sync = StringResource(R.string.sync)

        val not_recorded = StringResource(R.string.not_recorded)

        /**
         * groups, group_setting_desc, roles, role, add_a_new_role and edit_role are labels for
         * settings. The entries that follow give each settings area its own name and description
         * key.
         */
        val groups = StringResource(R.string.groups)

        val group_setting_desc = StringResource(R.string.group_setting_desc)

        val roles = StringResource(R.string.roles)

        val role = StringResource(R.string.role)

        val add_a_new_role = StringResource(R.string.add_a_new_role)

        val edit_role = StringResource(R.string.edit_role)

        /**
         * rols_assignment and role_assignment, a few entries down, are two separate keys. Each
         * property must be referenced with its exact name.
         */
        val rols_assignment = StringResource(R.string.rols_assignment)

        val role_assignment_setting_desc = StringResource(R.string.role_assignment_setting_desc)

        val locations = StringResource(R.string.locations)

        val locations_setting_desc = StringResource(R.string.locations_setting_desc)

        val audit_log = StringResource(R.string.audit_log)

        val audit_log_setting_desc = StringResource(R.string.audit_log_setting_desc)

        val entry_key = StringResource(R.string.entry_key)

        val permission_key = StringResource(R.string.permission_key)

        val permissions = StringResource(R.string.permissions)

        val role_name = StringResource(R.string.role_name)

        val members_key = StringResource(R.string.members_key)

        val member_key = StringResource(R.string.member_key)

        val role_assignment = StringResource(R.string.role_assignment)

        val scope_by = StringResource(R.string.scope_by)

        val assign_to = StringResource(R.string.assign_to)

        val person = StringResource(R.string.person)

        val add_a_new_person = StringResource(R.string.add_a_new_person)

        val edit_person = StringResource(R.string.edit_person)

        /**
         * Most permission_ entries follow the pattern permission_ then a subject then select,
         * insert or update. This object only wraps the labels and does not map them to any
         * permission value.
         */
        val permission_person_select = StringResource(R.string.permission_person_select)

        val permission_person_insert = StringResource(R.string.permission_person_insert)

        val permission_person_update = StringResource(R.string.permission_person_update)

        val permission_person_picture_select =
            StringResource(R.string.permission_person_picture_select)

        val permission_person_picture_insert =
            StringResource(R.string.permission_person_picture_insert)

        val permission_person_picture_update =
            StringResource(R.string.permission_person_picture_update)

        val permission_clazz_select = StringResource(R.string.permission_clazz_select)

        val permission_clazz_insert = StringResource(R.string.permission_clazz_insert)

        val permission_clazz_update = StringResource(R.string.permission_clazz_update)

        val permission_clazz_add_teacher = StringResource(R.string.permission_clazz_add_teacher)

        val permission_clazz_add_student = StringResource(R.string.permission_clazz_add_student)

        val permission_attendance_select = StringResource(R.string.permission_attendance_select)

        val permission_attendance_insert = StringResource(R.string.permission_attendance_insert)

        val permission_attendance_update = StringResource(R.string.permission_attendance_update)

        val permission_activity_select = StringResource(R.string.permission_activity_select)

        val permission_activity_insert = StringResource(R.string.permission_activity_insert)

        val permission_activity_update = StringResource(R.string.permission_activity_update)

        val permission_sel_question_select =
            StringResource(R.string.permission_sel_question_select)

        val permission_sel_question_insert =
            StringResource(R.string.permission_sel_question_insert)

        val permission_sel_question_update =
            StringResource(R.string.permission_sel_question_update)

        val permission_sel_select = StringResource(R.string.permission_sel_select)

        val permission_sel_update = StringResource(R.string.permission_sel_update)

        /**
         * custom_fields, custom_field and custom_fields_desc, then field_type with text and
         * dropdown, then options and option_value, form the labels for custom fields. None of them
         * holds a type value.
         */
        val custom_fields = StringResource(R.string.custom_fields)

        val custom_field = StringResource(R.string.custom_field)

        val custom_fields_desc = StringResource(R.string.custom_fields_desc)

        val field_type = StringResource(R.string.field_type)

        val text = StringResource(R.string.text)

        val dropdown = StringResource(R.string.dropdown)

        val options = StringResource(R.string.options)

        val option_value = StringResource(R.string.option_value)

        val errors = StringResource(R.string.errors)

        /**
         * shake_feedback, feedback_hint, send_feedback and feedback_thanks are the feedback
         * labels. They are shown in whatever order the caller chooses.
         */
        val shake_feedback = StringResource(R.string.shake_feedback)

        val feedback_hint = StringResource(R.string.feedback_hint)

        val send_feedback = StringResource(R.string.send_feedback)

        val feedback_thanks = StringResource(R.string.feedback_thanks)

        /**
         * start_date and end_date are separate from end_is_before_start_error and
         * end_is_before_start. Those two error keys are themselves distinct.
         */
        val start_date = StringResource(R.string.start_date)

        val end_date = StringResource(R.string.end_date)

        val last_active = StringResource(R.string.last_active)

        /**
         * save and the later saved are separate keys, one for the action and one for the state.
         */
        val save = StringResource(R.string.save)

        val change_password = StringResource(R.string.change_password)

        val current_password = StringResource(R.string.current_password)

        val password_unchanged = StringResource(R.string.password_unchanged)

        val timezone = StringResource(R.string.timezone)

        val users_settings_desc = StringResource(R.string.users_settings_desc)

        val add = StringResource(R.string.add)

        val refresh = StringResource(R.string.refresh)

        /**
         * school, add_a_new_school, edit_school and join_existing_school come before schools. The
         * two blank lines between them have no effect.
         */
        val school = StringResource(R.string.school)

        val add_a_new_school = StringResource(R.string.add_a_new_school)

        val edit_school = StringResource(R.string.edit_school)

        val join_existing_school = StringResource(R.string.join_existing_school)


        val schools = StringResource(R.string.schools)

        val assignments = StringResource(R.string.assignments)

        val assignment = StringResource(R.string.assignment)

        val none_key = StringResource(R.string.none_key)

        val instructions_for_students = StringResource(R.string.instructions_for_students)

    @Suppress("UNUSED_VARIABLE", "ClassName", "EnumEntryName", "unused", "UNUSED_EXPRESSION", "UnusedImport", "RemoveRedundantQualifierName")
    public val store_description_short: StringResource = StringResource(R.string.store_description_short)

    public val store_description_full: StringResource = StringResource(R.string.store_description_full)

    public val due_date: StringResource = StringResource(R.string.due_date)

    public val content: StringResource = StringResource(R.string.content)

    public val add_new_content: StringResource = StringResource(R.string.add_new_content)

    public val add_content: StringResource = StringResource(R.string.add_content)

    public val student_progress: StringResource = StringResource(R.string.student_progress)

    public val status: StringResource = StringResource(R.string.status)

    public val use_device_language: StringResource = StringResource(R.string.use_device_language)

    public val select_item: StringResource = StringResource(R.string.select_item)

    public val from_to_date: StringResource = StringResource(R.string.from_to_date)

    /**
     * num_items_with_name, num_items_with_name_with_comma and three_num_items_with_name_with_comma
     * further down are three keys. Each StringResource is built from its id alone, and no
     * arguments are attached here.
     */
    public val num_items_with_name: StringResource = StringResource(R.string.num_items_with_name)

    public val num_items_with_name_with_comma: StringResource =
        StringResource(R.string.num_items_with_name_with_comma)

    public val add_to: StringResource = StringResource(R.string.add_to)

    public val remove_from: StringResource = StringResource(R.string.remove_from)

    /**
     * change_photo, remove_picture, take_new_photo_from_camera and select_picture_from_gallery go
     * with the later select_picture_from_files. They are separate labels, not one shared source
     * list.
     */
    public val change_photo: StringResource = StringResource(R.string.change_photo)

    public val remove_picture: StringResource = StringResource(R.string.remove_picture)

    public val take_new_photo_from_camera: StringResource =
        StringResource(R.string.take_new_photo_from_camera)

    public val select_picture_from_gallery: StringResource =
        StringResource(R.string.select_picture_from_gallery)

    public val select_file: StringResource = StringResource(R.string.select_file)

    /**
     * permission_clazz_assignment_view and permission_clazz_asignment_edit are separate keys. Each
     * must be referenced with its exact name.
     */
    public val permission_clazz_assignment_view: StringResource =
        StringResource(R.string.permission_clazz_assignment_view)

    public val permission_clazz_asignment_edit: StringResource =
        StringResource(R.string.permission_clazz_asignment_edit)

    public val overview: StringResource = StringResource(R.string.overview)

    public val add_new: StringResource = StringResource(R.string.add_new)

    public val staff: StringResource = StringResource(R.string.staff)

    public val x_teachers_y_students: StringResource = StringResource(R.string.x_teachers_y_students)

    public val call: StringResource = StringResource(R.string.call)

    public val organization_id: StringResource = StringResource(R.string.organization_id)

    public val student: StringResource = StringResource(R.string.student)

    public val contact_details: StringResource = StringResource(R.string.contact_details)

    public val untitled: StringResource = StringResource(R.string.untitled)

    public val present_late_absent: StringResource = StringResource(R.string.present_late_absent)

    /**
     * marked_cap, submitted_cap and not_submitted_cap differ from marked_key, submitted_key and
     * not_submitted further down. There are six keys in all, and none shares text with another.
     */
    public val marked_cap: StringResource = StringResource(R.string.marked_cap)

    public val submitted_cap: StringResource = StringResource(R.string.submitted_cap)

    public val not_submitted_cap: StringResource = StringResource(R.string.not_submitted_cap)

    public val submitliteral: StringResource = StringResource(R.string.submitliteral)

    public val x_percent_attended: StringResource = StringResource(R.string.x_percent_attended)

    public val answer: StringResource = StringResource(R.string.answer)

    public val of_content: StringResource = StringResource(R.string.of_content)

    public val nothing_here: StringResource = StringResource(R.string.nothing_here)

    public val not_answered: StringResource = StringResource(R.string.not_answered)

    public val clazz_work: StringResource = StringResource(R.string.clazz_work)

    /**
     * clazz_work with its add and edit forms is separate from clazz_assignment, new_assignment and
     * edit_assignment, and from assignment and assignments above.
     */
    public val add_a_new_clazzwork: StringResource = StringResource(R.string.add_a_new_clazzwork)

    public val edit_clazzwork: StringResource = StringResource(R.string.edit_clazzwork)

    public val clazz_assignment: StringResource = StringResource(R.string.clazz_assignment)

    public val new_assignment: StringResource = StringResource(R.string.new_assignment)

    public val edit_assignment: StringResource = StringResource(R.string.edit_assignment)

    public val total_score: StringResource = StringResource(R.string.total_score)

    /**
     * late_submission, mark_penalty, late_submission_penalty, end_of_grace_period and late_penalty
     * are labels only. No penalty is calculated in this object.
     */
    public val late_submission: StringResource = StringResource(R.string.late_submission)

    public val mark_penalty: StringResource = StringResource(R.string.mark_penalty)

    public val late_submission_penalty: StringResource = StringResource(R.string.late_submission_penalty)

    public val end_of_grace_period: StringResource = StringResource(R.string.end_of_grace_period)

    public val allow_class_comments: StringResource = StringResource(R.string.allow_class_comments)

    /**
     * after_deadline_date_error is a message only. The date check that leads to it is made
     * elsewhere.
     */
    public val after_deadline_date_error: StringResource =
        StringResource(R.string.after_deadline_date_error)

    public val points: StringResource = StringResource(R.string.points)

    public val minimum_score: StringResource = StringResource(R.string.minimum_score)

    public val automatic: StringResource = StringResource(R.string.automatic)

    public val student_marks_content: StringResource = StringResource(R.string.student_marks_content)

    public val completion_criteria: StringResource = StringResource(R.string.completion_criteria)

    public val mark_complete: StringResource = StringResource(R.string.mark_complete)

    public val late_penalty: StringResource = StringResource(R.string.late_penalty)

    public val marked_key: StringResource = StringResource(R.string.marked_key)

    public val submitted_key: StringResource = StringResource(R.string.submitted_key)

    public val not_submitted: StringResource = StringResource(R.string.not_submitted)

    public val visible_from_date: StringResource = StringResource(R.string.visible_from_date)

    /**
     * submission_type and the choices after it, no_submission_required, short_text, attachment and
     * quiz, are labels with no type values attached.
     */
    public val submission_type: StringResource = StringResource(R.string.submission_type)

    public val no_submission_required: StringResource = StringResource(R.string.no_submission_required)

    public val short_text: StringResource = StringResource(R.string.short_text)

    public val attachment: StringResource = StringResource(R.string.attachment)

    public val quiz: StringResource = StringResource(R.string.quiz)

    public val allow_private_comments_from_students: StringResource =
        StringResource(R.string.allow_private_comments_from_students)

    public val deadline: StringResource = StringResource(R.string.deadline)

    public val class_timezone: StringResource = StringResource(R.string.class_timezone)

    public val maximum_score: StringResource = StringResource(R.string.maximum_score)

    public val quiz_questions: StringResource = StringResource(R.string.quiz_questions)

    public val time: StringResource = StringResource(R.string.time)

    public val submission: StringResource = StringResource(R.string.submission)

    /**
     * public_comments, private_comments, class_comments and the add_ forms are distinct from
     * course_comments and comment further down.
     */
    public val public_comments: StringResource = StringResource(R.string.public_comments)

    public val private_comments: StringResource = StringResource(R.string.private_comments)

    public val submit_your_answer: StringResource = StringResource(R.string.submit_your_answer)

    public val add_class_comment: StringResource = StringResource(R.string.add_class_comment)

    public val add_private_comment: StringResource = StringResource(R.string.add_private_comment)

    public val class_comments: StringResource = StringResource(R.string.class_comments)

    public val submit: StringResource = StringResource(R.string.submit)

    public val three_num_items_with_name_with_comma: StringResource =
        StringResource(R.string.three_num_items_with_name_with_comma)

    public val marking: StringResource = StringResource(R.string.marking)

    /**
     * return_and_mark_next and return_only are separate from the later submit_grade_and_mark_next
     * and update_grade_and_mark_next keys.
     */
    public val return_and_mark_next: StringResource = StringResource(R.string.return_and_mark_next)

    public val return_only: StringResource = StringResource(R.string.return_only)

    /**
     * workspace, organisation, use_public_library_site, create_site, connect_as_guest and
     * create_account are separate keys. They do not share text with the later learning space
     * entries.
     */
    public val workspace: StringResource = StringResource(R.string.workspace)

    public val organisation: StringResource = StringResource(R.string.organisation)

    public val use_public_library_site: StringResource = StringResource(R.string.use_public_library_site)

    public val create_site: StringResource = StringResource(R.string.create_site)

    public val connect_as_guest: StringResource = StringResource(R.string.connect_as_guest)

    public val create_account: StringResource = StringResource(R.string.create_account)

    public val my: StringResource = StringResource(R.string.my)

    public val add_another: StringResource = StringResource(R.string.add_another)

    public val logged_in_as: StringResource = StringResource(R.string.logged_in_as)

    /**
     * person_exists and the username_ messages, too short, too long and starts with number, plus
     * invalid_username, are texts only. Which rule failed is decided by the caller.
     */
    public val person_exists: StringResource = StringResource(R.string.person_exists)

    public val username_too_short: StringResource = StringResource(R.string.username_too_short)

    public val username_too_long: StringResource = StringResource(R.string.username_too_long)

    public val username_starts_with_number: StringResource =
        StringResource(R.string.username_starts_with_number)

    public val invalid_username: StringResource = StringResource(R.string.invalid_username)

    public val incorrect_current_password: StringResource =
        StringResource(R.string.incorrect_current_password)

    /**
     * The sel_question_type_ entries are the two question type labels. question_text,
     * question_type and add_option complete the editor labels.
     */
    public val sel_question_type_free_text: StringResource =
        StringResource(R.string.sel_question_type_free_text)

    public val sel_question_type_multiple_choice: StringResource =
        StringResource(R.string.sel_question_type_multiple_choice)

    public val question_text: StringResource = StringResource(R.string.question_text)

    public val question_type: StringResource = StringResource(R.string.question_type)

    public val add_option: StringResource = StringResource(R.string.add_option)

    /**
     * roles_and_permissions, add_role_permission, scope, scope_description, role_description and
     * assign_role are the labels for assigning roles. No scope values are defined here.
     */
    public val roles_and_permissions: StringResource = StringResource(R.string.roles_and_permissions)

    public val add_role_permission: StringResource = StringResource(R.string.add_role_permission)

    public val scope: StringResource = StringResource(R.string.scope)

    public val scope_description: StringResource = StringResource(R.string.scope_description)

    public val role_description: StringResource = StringResource(R.string.role_description)

    public val assign_role: StringResource = StringResource(R.string.assign_role)

    public val more_information: StringResource = StringResource(R.string.more_information)

    public val pending_requests: StringResource = StringResource(R.string.pending_requests)

        /**
         * Explicit StringResource types return here. They match what inference would give, so the
         * declared type changes nothing.
         */
        val pending: StringResource = StringResource(R.string.pending)
        val please_wait_for_approval: StringResource =
            StringResource(R.string.please_wait_for_approval)
        val reject: StringResource = StringResource(R.string.reject)
        val ask_your_teacher_for_code: StringResource = StringResource(R.string.ask_your_teacher_for_code)
        /**
         * copied_to_clipboard, invite_link_desc, copy_link, copy_code, share_link and
         * invite_with_link are labels only. This object does no copying or sharing.
         */
        val copied_to_clipboard: StringResource = StringResource(R.string.copied_to_clipboard)
        val invite_link_desc: StringResource = StringResource(R.string.invite_link_desc)
        val copy_link: StringResource = StringResource(R.string.copy_link)
        val copy_code: StringResource = StringResource(R.string.copy_code)
        val share_link: StringResource = StringResource(R.string.share_link)
        val invite_with_link: StringResource = StringResource(R.string.invite_with_link)
        val role_not_selected_error: StringResource = StringResource(R.string.role_not_selected_error)
        val permission_person_delegate: StringResource = StringResource(R.string.permission_person_delegate)
        val this_field_is_mandatory: StringResource = StringResource(R.string.this_field_is_mandatory)
        /**
         * permission_role_, permission_school_ and permission_password_reset follow the same
         * naming pattern as the earlier permission_ block. They are still independent keys.
         */
        val permission_role_select: StringResource = StringResource(R.string.permission_role_select)
        val permission_role_insert: StringResource = StringResource(R.string.permission_role_insert)
        val permission_school_select: StringResource = StringResource(R.string.permission_school_select)
        val permission_school_insert: StringResource = StringResource(R.string.permission_school_insert)
        val permission_school_update: StringResource = StringResource(R.string.permission_school_update)
        val add_student_to_school: StringResource = StringResource(R.string.add_student_to_school)
        val add_staff_to_school: StringResource = StringResource(R.string.add_staff_to_school)
        val permission_password_reset: StringResource = StringResource(R.string.permission_password_reset)
        /**
         * school_code, invite_code, entity_code and join_code_instructions are labels. The codes
         * themselves are not stored here.
         */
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
        /**
         * yes and no are separate from the earlier yes_no key.
         */
        val yes: StringResource = StringResource(R.string.yes)
        val no: StringResource = StringResource(R.string.no)
        val edit_site: StringResource = StringResource(R.string.edit_site)
        val site: StringResource = StringResource(R.string.site)
        val site_link: StringResource = StringResource(R.string.site_link)
        /**
         * The name please_enter_the_linK ends in an upper case K. Kotlin names are case sensitive,
         * so the property and the R.string member must keep that exact casing.
         */
        val please_enter_the_linK: StringResource = StringResource(R.string.please_enter_the_linK)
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
        /**
         * The space before the colon is allowed in Kotlin. This declaration is the same as the
         * others that use an explicit type.
         */
        val select_account : StringResource = StringResource(R.string.select_account)
        val opening_link : StringResource = StringResource(R.string.opening_link)
        val select_account_to_continue: StringResource = StringResource(R.string.select_account_to_continue)
        val you_are_already_in_class: StringResource = StringResource(R.string.you_are_already_in_class)
        val you_are_already_in_school: StringResource = StringResource(R.string.you_are_already_in_school)
        val join_class: StringResource = StringResource(R.string.join_class)
        val join_school: StringResource = StringResource(R.string.join_school)
        /**
         * The entries from what_is_your_date_of_birth to manage_parental_consent form the parental
         * consent group. status_consent_granted and current_status_consent_granted, a bit further
         * down, are two separate keys.
         */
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
        /**
         * The view_ and edit_ entries for class content, learning records, contact details and
         * socioeconomic details come in view and edit pairs. The pairing exists only in the names.
         */
        val view_class_content: StringResource = StringResource(R.string.view_class_content)
        val edit_class_content: StringResource = StringResource(R.string.edit_class_content)
        val view_class_learning_records: StringResource = StringResource(R.string.view_class_learning_records)
        val view_contact_details_of_members: StringResource = StringResource(R.string.view_contact_details_of_members)
        val edit_contact_details_of_members: StringResource = StringResource(R.string.edit_contact_details_of_members)
        val view_socioeconomic_details_of_members: StringResource = StringResource(R.string.view_socioeconomic_details_of_members)
        val edit_socioeconomic_details_of_members: StringResource = StringResource(R.string.edit_socioeconomic_details_of_members)
        val add_person_or_group: StringResource = StringResource(R.string.add_person_or_group)

        val lets_get_started: StringResource = StringResource(R.string.lets_get_started)
        /**
         * looks_like_installed_app_from_link and the continue and ignore choices after it form one
         * prompt with two options. Which choice wins is decided elsewhere.
         */
        val looks_like_installed_app_from_link: StringResource = StringResource(R.string.looks_like_installed_app_from_link)
        val continue_using_link_recommended: StringResource = StringResource(R.string.continue_using_link_recommended)
        val continue_using_the_link: StringResource = StringResource(R.string.continue_using_the_link)
        val start_from_scratch: StringResource = StringResource(R.string.start_from_scratch)
        val ignore_the_link: StringResource = StringResource(R.string.ignore_the_link)

        val add_permission_for_a_person: StringResource = StringResource(R.string.add_permission_for_a_person)
        val add_permission_for_a_group: StringResource = StringResource(R.string.add_permission_for_a_group)

        /**
         * The add_using_link, add_from_gallery, add_file and add_folder titles each pair with a
         * description key. This object does not enforce that pairing.
         */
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
        val add_educational_content_using_supported_formats_eg_pdf_xapi_h5p: StringResource = StringResource(R.string.add_educational_content_using_supported_formats_eg_pdf_xapi_h5p)

        val current_status_consent_granted = StringResource(R.string.current_status_consent_granted)

        val select_country = StringResource(R.string.select_country)

        val enter_link = StringResource(R.string.enter_link)

        val add_subject = StringResource(R.string.add_subject)

        /**
         * share_via, share_apk_file, nearby_share and app_store_link, along with their
         * recommended_ notes, are separate keys from the earlier share_app, send_apk_file and
         * send_app_link.
         */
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

        /**
         * The learning environment entries, from create_a_new_learning_env to just_want_to_browse,
         * are labels for setup choices. The choice itself is not recorded here.
         */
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

        /**
         * oops, sorry_something_went_wrong, incident_id, error_code and take_me_home are the error
         * screen labels. The ids and codes are supplied by callers.
         */
        val oops = StringResource(R.string.oops)

        val sorry_something_went_wrong = StringResource(R.string.sorry_something_went_wrong)

        val incident_id = StringResource(R.string.incident_id)

        val error_code = StringResource(R.string.error_code)

        val take_me_home = StringResource(R.string.take_me_home)

        /**
         * From view_clazz to add_new_clazz_to_school, these entries name permission-like
         * abilities. They are labels only, not permission values.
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

        /**
         * blank_report and the named report entries after it are titles only. No report definition
         * is attached to them.
         */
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

        /**
         * dont_show_before, group_submission, require_file_submission and require_text_submission
         * are option labels for assignments.
         */
        val dont_show_before = StringResource(R.string.dont_show_before)

        val group_submission = StringResource(R.string.group_submission)

        val require_file_submission = StringResource(R.string.require_file_submission)

        val require_text_submission = StringResource(R.string.require_text_submission)

        /**
         * maximum, size_limit, size_limit_error, limit and number_of_files are labels. No limit
         * value is stored or checked here.
         */
        val maximum = StringResource(R.string.maximum)

        val size_limit = StringResource(R.string.size_limit)

        val size_limit_error = StringResource(R.string.size_limit_error)

        val limit = StringResource(R.string.limit)

        val number_of_files = StringResource(R.string.number_of_files)

        /**
         * edit_after_submission and its three choices, allowed_till_deadline, allowed_till_grace
         * and not_allowed, are separate keys with no order enforced between them.
         */
        val edit_after_submission = StringResource(R.string.edit_after_submission)

        val allowed_till_deadline = StringResource(R.string.allowed_till_deadline)

        val allowed_till_grace = StringResource(R.string.allowed_till_grace)

        val not_allowed = StringResource(R.string.not_allowed)

        val marked_by = StringResource(R.string.marked_by)

        val peers = StringResource(R.string.peers)


        /**
         * Explicit types return from here. The two blank lines above have no effect.
         */
        val peers_to_review: StringResource = StringResource(R.string.peers_to_review)

        val file_type: StringResource = StringResource(R.string.file_type)

        val file_type_chosen: StringResource = StringResource(R.string.file_type_chosen)

        /**
         * file_type_any, file_document and file_image are choice labels under file_type and
         * file_type_chosen. No file extensions are listed here.
         */
        val file_type_any: StringResource = StringResource(R.string.file_type_any)

        val file_document: StringResource = StringResource(R.string.file_document)

        val file_image: StringResource = StringResource(R.string.file_image)

        /**
         * submit_grade and submit_grade_and_mark_next are separate from update_grade and
         * update_grade_and_mark_next further down. The caller picks which pair fits.
         */
        val submit_grade: StringResource = StringResource(R.string.submit_grade)

        val submit_grade_and_mark_next: StringResource = StringResource(R.string.submit_grade_and_mark_next)

        val graded: StringResource = StringResource(R.string.graded)

        /**
         * score_greater_than_zero, grade_out_of_range and too_high are three distinct grading
         * messages. No score range is checked in this object.
         */
        val score_greater_than_zero: StringResource = StringResource(R.string.score_greater_than_zero)

        /**
         * words and characters go with the later exceeds_word_limit and exceeds_char_limit. No
         * counting is done here.
         */
        val words: StringResource = StringResource(R.string.words)

        val characters: StringResource = StringResource(R.string.characters)

        val class_timezone_set: StringResource = StringResource(R.string.class_timezone_set)

        val maximum_points: StringResource = StringResource(R.string.maximum_points)

        val penalty_label: StringResource = StringResource(R.string.penalty_label)

        val submissions: StringResource = StringResource(R.string.submissions)

        val add_text: StringResource = StringResource(R.string.add_text)

        /**
         * The course_blocks, block, module and the indent and unindent entries are labels for the
         * course structure editor. They hold text only.
         */
        val course_blocks: StringResource = StringResource(R.string.course_blocks)

        val add_block: StringResource = StringResource(R.string.add_block)

        val edit_block: StringResource = StringResource(R.string.edit_block)

        val module: StringResource = StringResource(R.string.module)

        val course_module: StringResource = StringResource(R.string.course_module)

        val formatted_text_to_show_to_course_participants: StringResource = StringResource(R.string.formatted_text_to_show_to_course_participants)

        val add_course_block_content_desc: StringResource = StringResource(R.string.add_course_block_content_desc)

        val add_assignment_block_content_desc: StringResource = StringResource(R.string.add_assignment_block_content_desc)

        val discussion_board: StringResource = StringResource(R.string.discussion_board)

        val add_discussion_board_desc: StringResource = StringResource(R.string.add_discussion_board_desc)

        val new_module: StringResource = StringResource(R.string.new_module)

        val edit_module: StringResource = StringResource(R.string.edit_module)

        val indent: StringResource = StringResource(R.string.indent)

        val unindent: StringResource = StringResource(R.string.unindent)

        val institution: StringResource = StringResource(R.string.institution)

        /**
         * The enrolment and visibility policy choices from student_enrolment_policy to
         * visible_for_all are labels. No policy values are attached.
         */
        val student_enrolment_policy: StringResource = StringResource(R.string.student_enrolment_policy)

        val teacher_enrolment_policy: StringResource = StringResource(R.string.teacher_enrolment_policy)

        val open_enrolment: StringResource = StringResource(R.string.open_enrolment)

        val enrolment_requests_must_be_approved: StringResource = StringResource(R.string.enrolment_requests_must_be_approved)

        val accept_enrolment_requests_automatically: StringResource = StringResource(R.string.accept_enrolment_requests_automatically)

        val visibility: StringResource = StringResource(R.string.visibility)

        val hidden_enrolment_via_links_code_or_invitation: StringResource = StringResource(R.string.hidden_enrolment_via_links_code_or_invitation)

        val visible_for_all: StringResource = StringResource(R.string.visible_for_all)

        /**
         * The terminology entries, ending with your_words_for, are the labels for terminology
         * settings.
         */
        val terminology: StringResource = StringResource(R.string.terminology)

        val select_terminology: StringResource = StringResource(R.string.select_terminology)

        val add_new_terminology: StringResource = StringResource(R.string.add_new_terminology)

        val edit_terminology: StringResource = StringResource(R.string.edit_terminology)

        val your_words_for: StringResource = StringResource(R.string.your_words_for)

        val course_setup: StringResource = StringResource(R.string.course_setup)

        /**
         * number_of_groups, assign_to_random_groups, add_new_groups and edit_groups are separate
         * from add_group, edit_group and new_group further down.
         */
        val number_of_groups: StringResource = StringResource(R.string.number_of_groups)

        val assign_to_random_groups: StringResource = StringResource(R.string.assign_to_random_groups)

        val add_new_groups: StringResource = StringResource(R.string.add_new_groups)

        val edit_groups: StringResource = StringResource(R.string.edit_groups)

        /**
         * num_replies, topics, add_topic, add_a_reply, messages and message are distinct keys.
         * post and posts come later.
         */
        val num_replies: StringResource = StringResource(R.string.num_replies)

        val topics: StringResource = StringResource(R.string.topics)

        val add_topic: StringResource = StringResource(R.string.add_topic)

        val add_a_reply: StringResource = StringResource(R.string.add_a_reply)

        val messages: StringResource = StringResource(R.string.messages)

        val message: StringResource = StringResource(R.string.message)

        val library: StringResource = StringResource(R.string.library)

        val courses: StringResource = StringResource(R.string.courses)

        val course: StringResource = StringResource(R.string.course)

        val reports_and_analytics: StringResource = StringResource(R.string.reports_and_analytics)

        val course_comments: StringResource = StringResource(R.string.course_comments)

        /**
         * currently_enroled and currently_enrolled, a few entries down, are two distinct keys. So
         * are past_enrolments and past_enrollments.
         */
        val currently_enroled: StringResource = StringResource(R.string.currently_enroled)

        val past_enrolments: StringResource = StringResource(R.string.past_enrolments)

        val standard: StringResource = StringResource(R.string.standard)

        val group_number: StringResource = StringResource(R.string.group_number)

        val add_group: StringResource = StringResource(R.string.add_group)

        val edit_group: StringResource = StringResource(R.string.edit_group)

        val new_group_set: StringResource = StringResource(R.string.new_group_set)

        val edit_text: StringResource = StringResource(R.string.edit_text)

        val add_module: StringResource = StringResource(R.string.add_module)

        val add_a_new_course: StringResource = StringResource(R.string.add_a_new_course)

        val join_existing_course: StringResource = StringResource(R.string.join_existing_course)

        val edit_course: StringResource = StringResource(R.string.edit_course)

        val currently_enrolled: StringResource = StringResource(R.string.currently_enrolled)

        val past_enrollments: StringResource = StringResource(R.string.past_enrollments)

        /**
         * unread, new_chat, new_group, chat and you are the chat labels.
         */
        val unread: StringResource = StringResource(R.string.unread)

        val new_chat: StringResource = StringResource(R.string.new_chat)

        val new_group: StringResource = StringResource(R.string.new_group)

        val chat: StringResource = StringResource(R.string.chat)

        val you: StringResource = StringResource(R.string.you)

        val edit_topic: StringResource = StringResource(R.string.edit_topic)

        val posts: StringResource = StringResource(R.string.posts)

        val post: StringResource = StringResource(R.string.post)

        /**
         * individual_submission, unassigned and unassigned_error are separate keys. The check that
         * produces the error is not done here.
         */
        val individual_submission: StringResource = StringResource(R.string.individual_submission)

        val unassigned: StringResource = StringResource(R.string.unassigned)

        val error_too_long_text: StringResource = StringResource(R.string.error_too_long_text)

        val managed_enrolment: StringResource = StringResource(R.string.managed_enrolment)

        val text_file_submission_error: StringResource = StringResource(R.string.text_file_submission_error)

        /**
         * The two submission policy labels go with enrolment_policy and submission_policy. The
         * actual policy values live elsewhere.
         */
        val submit_all_at_once_submission_policy: StringResource = StringResource(R.string.submit_all_at_once_submission_policy)

        val multiple_submission_allowed_submission_policy: StringResource = StringResource(R.string.multiple_submission_allowed_submission_policy)

        val enrolment_policy: StringResource = StringResource(R.string.enrolment_policy)

        val submission_policy: StringResource = StringResource(R.string.submission_policy)

        /**
         * submission_already_made, deadline_has_passed and already_submitted are three separate
         * messages, each with its own text.
         */
        val submission_already_made: StringResource = StringResource(R.string.submission_already_made)

        val grade_out_of_range: StringResource = StringResource(R.string.grade_out_of_range)

        val update_grade: StringResource = StringResource(R.string.update_grade)

        val update_grade_and_mark_next: StringResource = StringResource(R.string.update_grade_and_mark_next)

        val add_discussion: StringResource = StringResource(R.string.add_discussion)

        val edit_discussion: StringResource = StringResource(R.string.edit_discussion)

        val type_here: StringResource = StringResource(R.string.type_here)

        val deadline_has_passed: StringResource = StringResource(R.string.deadline_has_passed)

        val already_submitted: StringResource = StringResource(R.string.already_submitted)

        val exceeds_word_limit: StringResource = StringResource(R.string.exceeds_word_limit)

        val exceeds_char_limit: StringResource = StringResource(R.string.exceeds_char_limit)

        val unassigned_error: StringResource = StringResource(R.string.unassigned_error)

        /**
         * enabled and disabled are labels only and hold no boolean.
         */
        val enabled: StringResource = StringResource(R.string.enabled)

        val disabled: StringResource = StringResource(R.string.disabled)

        val from_my_courses: StringResource = StringResource(R.string.from_my_courses)

        /**
         * assign_reviewers, reviews_per_user_group, assign_random_reviewers and reviewer are the
         * labels for peer review setup. No review counts are defined here.
         */
        val assign_reviewers: StringResource = StringResource(R.string.assign_reviewers)

        val reviews_per_user_group: StringResource = StringResource(R.string.reviews_per_user_group)

        val assign_random_reviewers: StringResource = StringResource(R.string.assign_random_reviewers)

        val reviewer: StringResource = StringResource(R.string.reviewer)

        /**
         * app_language is separate from language, select_language and use_device_language.
         */
        val app_language: StringResource = StringResource(R.string.app_language)

        val pdf: StringResource = StringResource(R.string.pdf)

        /**
         * R is not imported, so it resolves to R in package com.mineza.core. Each entry wraps
         * the integer id R.string gives for the same key. Renaming or removing a key in the string
         * resources therefore breaks compilation here, so the property and the resource must
         * change together.
         */
        val panic_button_app = StringResource(R.string.panic_button_app)

        /**
         * Types are left off again here, and Kotlin infers StringResource from each constructor
         * call.
         */
        val actions_to_be_taken_in_case_of_emergency = StringResource(R.string.actions_to_be_taken_in_case_of_emergency)

        val exit_app = StringResource(R.string.exit_app)

        val delete_app_data_from_device = StringResource(R.string.delete_app_data_from_device)

        val more_options = StringResource(R.string.more_options)

        val num_holidays = StringResource(R.string.num_holidays)

        /**
         * hide_app and hide_app_explanation are separate from the earlier hide, unhide and
         * action_hidden.
         */
        val hide_app = StringResource(R.string.hide_app)

        val panic_button_explanation = StringResource(R.string.panic_button_explanation)

        val hide_app_explanation = StringResource(R.string.hide_app_explanation)

        val most_recent = StringResource(R.string.most_recent)

        val comment = StringResource(R.string.comment)

        val grant_app_permission = StringResource(R.string.grant_app_permission)

        val this_app_will_receive = StringResource(R.string.this_app_will_receive)

        val my_profile = StringResource(R.string.my_profile)

        val add_another_account = StringResource(R.string.add_another_account)

        /**
         * end_is_before_start and the earlier end_is_before_start_error are two keys. A caller
         * that uses one gets only that one's text.
         */
        val end_is_before_start = StringResource(R.string.end_is_before_start)

        val select_person = StringResource(R.string.select_person)

        val your_submission = StringResource(R.string.your_submission)

        val edit_content = StringResource(R.string.edit_content)

        val edit_folder = StringResource(R.string.edit_folder)

        val add_new_post = StringResource(R.string.add_new_post)

        /**
         * grades_scoring, mark_comment, mark and too_high are the grading labels. None of them
         * performs any check.
         */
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

        val terms_required_if_registration_enabled = StringResource(R.string.terms_required_if_registration_enabled)

        val drop_files_to_import = StringResource(R.string.drop_files_to_import)

        val compose_post = StringResource(R.string.compose_post)

        val password_updated = StringResource(R.string.password_updated)

        /**
         * html5_content_display_engine and the chrome_recommended and internal_webview entries,
         * with their info texts, are the labels for choosing a display engine. The choice itself
         * is stored elsewhere.
         */
        val html5_content_display_engine = StringResource(R.string.html5_content_display_engine)

        val chrome_recommended = StringResource(R.string.chrome_recommended)

        val chrome_recommended_info = StringResource(R.string.chrome_recommended_info)

        val internal_webview = StringResource(R.string.internal_webview)

        val internal_webview_info = StringResource(R.string.internal_webview_info)

        val content_not_ready_try_later = StringResource(R.string.content_not_ready_try_later)

        val version = StringResource(R.string.version)

        val licenses = StringResource(R.string.licenses)

        /**
         * cannot_record_attendance_for_future_date_time is a message only. The time comparison is
         * made elsewhere.
         */
        val cannot_record_attendance_for_future_date_time = StringResource(R.string.cannot_record_attendance_for_future_date_time)

        val could_not_load_vlc = StringResource(R.string.could_not_load_vlc)

        val selected = StringResource(R.string.selected)

        val clear_selection = StringResource(R.string.clear_selection)

        /**
         * The move entries, from move_entries_to_this_folder to move_to, cover the action and two
         * refusals. This object does not check folder nesting.
         */
        val move_entries_to_this_folder = StringResource(R.string.move_entries_to_this_folder)

        val cannot_move_to_subfolder_of_self = StringResource(R.string.cannot_move_to_subfolder_of_self)

        val cannot_move_already_in_same_folder = StringResource(R.string.cannot_move_already_in_same_folder)

        val move_to = StringResource(R.string.move_to)

        /**
         * restore, delete_permanently, deleted_items and delete_or_restore_items are plain
         * strings. Messages that depend on a count are in the plurals container as items_deleted,
         * items_restored and are_you_sure_you_want_to_permanently_delete.
         */
        val restore = StringResource(R.string.restore)

        val delete_permanently = StringResource(R.string.delete_permanently)

        val deleted_items = StringResource(R.string.deleted_items)

        val delete_or_restore_items = StringResource(R.string.delete_or_restore_items)

        val yesterday = StringResource(R.string.yesterday)

        /**
         * The enrolment request messages, from request_to_enrol_already_pending to
         * declined_request_from_name, are separate keys that callers choose among.
         */
        val request_to_enrol_already_pending = StringResource(R.string.request_to_enrol_already_pending)

        val request_submitted = StringResource(R.string.request_submitted)

        val canceled_enrolment_request = StringResource(R.string.canceled_enrolment_request)

        val enroled_into_name = StringResource(R.string.enroled_into_name)

        val declined_request_from_name = StringResource(R.string.declined_request_from_name)

        val view_course = StringResource(R.string.view_course)

        /**
         * view_course, moderate, the two manage_ enrolment entries, the learning record entries
         * and view_members make up the labels for each course.
         */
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

        /**
         * The entries that end in for_all_courses, together with the site-wide user and permission
         * labels that follow, are separate from the per-course labels above.
         */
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

        /**
         * upload_failed here and upload_error further down are two separate keys. So are
         * import_error and bulk_import.
         */
        val upload_failed = StringResource(R.string.upload_failed)

        val opening_name = StringResource(R.string.opening_name)

        val invalid_invite_code = StringResource(R.string.invalid_invite_code)

        /**
         * bulk_import, import_key, imported, you_can_import_users_using_a_csv_file, get_template
         * and line_number are labels for bulk import. No file format is defined here.
         */
        val bulk_import = StringResource(R.string.bulk_import)

        val import_key = StringResource(R.string.import_key)

        val imported = StringResource(R.string.imported)

        val you_can_import_users_using_a_csv_file = StringResource(R.string.you_can_import_users_using_a_csv_file)

        val get_template = StringResource(R.string.get_template)

        val line_number = StringResource(R.string.line_number)

        val selected_content = StringResource(R.string.selected_content)

        val edit_content_block = StringResource(R.string.edit_content_block)

        val compression = StringResource(R.string.compression)

        val compression_highest = StringResource(R.string.compression_highest)

        val compression_high = StringResource(R.string.compression_high)

        val compression_medium = StringResource(R.string.compression_medium)

        val compression_low = StringResource(R.string.compression_low)
    // Resource holder with the string, plural, image, font, file, color and
    // asset containers and their resource accessors.
    @Suppress("UNUSED")
    /**
     * R is used without an import, so it resolves to com.mineza.core.R. Each property name
     * must match a key in that class, or the build fails with an unresolved reference.
     */
        val compression_lowest = StringResource(R.string.compression_lowest)
        val compression_none = StringResource(R.string.compression_none)
        /**
         * size_compressed_was and size are two separate keys. No sizes are calculated or formatted
         * here.
         */
        val size_compressed_was = StringResource(R.string.size_compressed_was)
        val size = StringResource(R.string.size)
        val import_error = StringResource(R.string.import_error)
        val upload_error = StringResource(R.string.upload_error)
        /**
         * offline_items_storage, space_available and grant_permission are separate from
         * insufficient_space and grant_app_permission.
         */
        val offline_items_storage = StringResource(R.string.offline_items_storage)
        val space_available = StringResource(R.string.space_available)
        val grant_permission = StringResource(R.string.grant_permission)
        val gradebook = StringResource(R.string.gradebook)
        /**
         * full_screen and exit_full_screen, then increase_text_size and decrease_text_size, come
         * in pairs. Each key can change on its own.
         */
        val full_screen = StringResource(R.string.full_screen)
        val exit_full_screen = StringResource(R.string.exit_full_screen)
        val increase_text_size = StringResource(R.string.increase_text_size)
        val decrease_text_size = StringResource(R.string.decrease_text_size)
        val nothing_here_yet = StringResource(R.string.nothing_here_yet)
        /**
         * signup_with_passkey, create_passkey_for_faster_and_easier_signin and
         * with_passkeys_no_complex_passwords_needed differ from the passkey management entries
         * further down.
         */
        val signup_with_passkey = StringResource(R.string.signup_with_passkey)
        val other_options = StringResource(R.string.other_options)
        /**
         * i_am_teacher, i_am_parent, add_child_profile and child_profiles are separate from the
         * earlier father, mother and parent keys.
         */
        val i_am_teacher = StringResource(R.string.i_am_teacher)
        val i_am_parent = StringResource(R.string.i_am_parent)
        val select_picture_from_files = StringResource(R.string.select_picture_from_files)
        val your_date_of_birth = StringResource(R.string.your_date_of_birth)
        val add_child_profile = StringResource(R.string.add_child_profile)
        val child_profiles = StringResource(R.string.child_profiles)
        val finish = StringResource(R.string.finish)
        val scan_badge_qr_code = StringResource(R.string.scan_badge_qr_code)
        val new_user = StringResource(R.string.new_user)
        val existing_user = StringResource(R.string.existing_user)
        /**
         * personal_account, learning_space, new_learning_space and join_learning_space pair with
         * the description entries at the end of this container. Those description entries are also
         * separate keys.
         */
        val personal_account = StringResource(R.string.personal_account)
        val signup = StringResource(R.string.signup)
        val access_educational_content_download_offline = StringResource(R.string.access_educational_content_download_offline)
        val join_learning_space = StringResource(R.string.join_learning_space)
        val learning_space = StringResource(R.string.learning_space)
        val eg_for_your_school_organization = StringResource(R.string.eg_for_your_school_organization)
        val new_learning_space = StringResource(R.string.new_learning_space)
        val full_name = StringResource(R.string.full_name)
        val which_profile_do_you_want_to_start = StringResource(R.string.which_profile_do_you_want_to_start)
        val create_passkey_for_faster_and_easier_signin = StringResource(R.string.create_passkey_for_faster_and_easier_signin)
        val create_username_and_password = StringResource(R.string.create_username_and_password)
        val create_local_account = StringResource(R.string.create_local_account)
        val with_passkeys_no_complex_passwords_needed = StringResource(R.string.with_passkeys_no_complex_passwords_needed)
        val enter_link_manually = StringResource(R.string.enter_link_manually)
        val registration_not_allowed = StringResource(R.string.registration_not_allowed)
        val add_subtitles = StringResource(R.string.add_subtitles)
        val edit_subtitles = StringResource(R.string.edit_subtitles)
        val subtitles = StringResource(R.string.subtitles)
        val progress_key = StringResource(R.string.progress_key)
        val response = StringResource(R.string.response)
        /**
         * true_key and false_key are labels and do not hold boolean values.
         */
        val true_key = StringResource(R.string.true_key)
        val false_key = StringResource(R.string.false_key)
        /**
         * copy, copy_course and copy_of are three keys. No copying happens in this object.
         */
        val copy = StringResource(R.string.copy)
        val copy_course = StringResource(R.string.copy_course)
        val copy_of = StringResource(R.string.copy_of)
        /**
         * The invite entries, from invite_via_contact to no_contact_found, are the labels for
         * contact invites. Validation of contacts happens elsewhere.
         */
        val invite_via_contact = StringResource(R.string.invite_via_contact)
        val invite_to_course = StringResource(R.string.invite_to_course)
        val use_email = StringResource(R.string.use_email)
        val use_phone_number = StringResource(R.string.use_phone_number)
        val add_username_email_phone = StringResource(R.string.add_username_email_phone)
        val no_valid_contact_found = StringResource(R.string.no_valid_contact_found)
        val no_contact_found = StringResource(R.string.no_contact_found)
        /**
         * decline is separate from reject and i_do_not_consent.
         */
        val decline = StringResource(R.string.decline)
        val do_you_want_to_join_this_course = StringResource(R.string.do_you_want_to_join_this_course)
        val invite_has_been_used = StringResource(R.string.invite_has_been_used)
        val pending_invites = StringResource(R.string.pending_invites)
        val expires = StringResource(R.string.expires)
        val reminder = StringResource(R.string.reminder)
        val resend = StringResource(R.string.resend)
        val revoke = StringResource(R.string.revoke)
        /**
         * The five invite code results, redeemed, invalid, declined, already redeemed and expired,
         * plus invitation_is_revoked, are distinct messages that callers choose among.
         */
        val invite_code_redeemed = StringResource(R.string.invite_code_redeemed)
        val invite_code_invalid = StringResource(R.string.invite_code_invalid)
        val invite_declined = StringResource(R.string.invite_declined)
        val invite_code_already_redeemed = StringResource(R.string.invite_code_already_redeemed)
        val invite_code_expired = StringResource(R.string.invite_code_expired)
        val invitation_is_revoked = StringResource(R.string.invitation_is_revoked)
        /**
         * The security and passkey management entries, from security to
         * secure_passkey_detail_text, are labels only. No passkey handling is done here.
         */
        val security = StringResource(R.string.security)
        val manage_account = StringResource(R.string.manage_account)
        val passkeys = StringResource(R.string.passkeys)
        val manage = StringResource(R.string.manage)
        val created = StringResource(R.string.created)
        val create_passkey = StringResource(R.string.create_passkey)
        val last_updated = StringResource(R.string.last_updated)
        val delete_this_passkey = StringResource(R.string.delete_this_passkey)
        val loss_access_passkey_dialog = StringResource(R.string.loss_access_passkey_dialog)
        val sign_in_faster_next_time = StringResource(R.string.sign_in_faster_next_time)
        val secure_passkey_detail_text = StringResource(R.string.secure_passkey_detail_text)
        /**
         * invitations_sent and invitation_sent, a few entries down, are two separate keys, and
         * each has its own text.
         */
        val invitations_sent = StringResource(R.string.invitations_sent)
        val parent_email = StringResource(R.string.parent_email)
        val wait_for_parent_to_consent = StringResource(R.string.wait_for_parent_to_consent)
        val wait_for_parent = StringResource(R.string.wait_for_parent)
        val policy = StringResource(R.string.policy)
        val your_profile = StringResource(R.string.your_profile)
        val invitation_sent = StringResource(R.string.invitation_sent)
    /**
     * Indentation drops back to four spaces here, but this entry and the three after it are still
     * inside strings. The brace that closes strings comes right after
     * personal_account_description.
     */
    val join_an_existing_learning_space: StringResource = StringResource(R.string.join_an_existing_learning_space)

    val join_an_existing_learning_space_description: StringResource =
        StringResource(R.string.join_an_existing_learning_space_description)

    val new_learning_space_description: StringResource = StringResource(R.string.new_learning_space_description)

    val personal_account_description: StringResource = StringResource(R.string.personal_account_description)
    }

    /**
     * This container holds the eight resources whose text depends on a count. Each wraps one
     * R.plurals member, and its class loader getter is the same as in strings.
     */
    object plurals : ResourceContainer<PluralsResource> {
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader

        /**
         * A PluralsResource holds a single id for a set of forms that depend on quantity. The form
         * is chosen when text is requested with a count, not when the resource is built here.
         */
        val number_of_attempts = PluralsResource(R.plurals.number_of_attempts)
        /**
         * The three duration_ plurals differ from the xapi_hours, xapi_minutes and xapi_seconds
         * strings. Use these when the wording must agree with a number.
         */
        val duration_hours = PluralsResource(R.plurals.duration_hours)
        val duration_minutes = PluralsResource(R.plurals.duration_minutes)
        val duration_seconds = PluralsResource(R.plurals.duration_seconds)
        /**
         * items_selected, items_deleted, items_restored and
         * are_you_sure_you_want_to_permanently_delete go with the strings selected, deleted_items
         * and delete_permanently, but they are separate resources.
         */
        val items_selected = PluralsResource(R.plurals.items_selected)
        val items_deleted = PluralsResource(R.plurals.items_deleted)
        val items_restored = PluralsResource(R.plurals.items_restored)
        val are_you_sure_you_want_to_permanently_delete = PluralsResource(R.plurals.are_you_sure_you_want_to_permanently_delete)
    }

    /**
     * The images container holds two entries. Each wraps one R.drawable member in an
     * ImageResource.
     */
    object images : ResourceContainer<ImageResource> {
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader

        /**
         * Types are inferred here as ImageResource from the constructor. Adding another image
         * needs both a new R.drawable member and a property here.
         */
        val illustration_connect = ImageResource(R.drawable.illustration_connect)
        val ustad_logo = ImageResource(R.drawable.ustad_logo)
    }

    /**
     * The fonts container has no entries. It only supplies the shared class loader.
     */
    object fonts : ResourceContainer<FontResource> {
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader
    }

    /**
     * The files container has no entries either. Reading its class loader is all that it offers.
     */
    object files : ResourceContainer<FileResource> {
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader
    }

    /**
     * The colors container holds one ColorResource, built from R.color.success.
     */
    object colors : ResourceContainer<ColorResource> {
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader

        /**
         * This success is a ColorResource in colors, and MR.strings.success is a StringResource.
         * The container name that qualifies each one keeps them apart.
         */
        val success = ColorResource(R.color.success)
    }

    /**
     * The assets container has no entries and, like the others, reports MR's class loader.
     */
    object assets : ResourceContainer<AssetResource> {
        override val resourcesClassLoader: ClassLoader get() = MR::class.java.classLoader
    }
}
