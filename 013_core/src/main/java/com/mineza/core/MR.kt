package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

// Groups the generated string resources.
object MR {
  /**
   * Implementing ResourceContainer lets these strings be passed around as one group of
   * StringResource values. Kotlin creates this object, and every property below with it, once on
   * first access, and the JVM's class initialisation makes that first access thread-safe.
   */
  object strings : ResourceContainer<StringResource> {
    /**
     * Each property wraps the Android R.string id of the same name and holds that id, not the
     * text. The text is looked up for the current locale only when the resource is read, so
     * changing a translation needs no edit here. A name missing from R.string is a compile error,
     * so removing a string resource means removing its property as well.
     */
    val app_name: StringResource = StringResource(R.string.app_name)

    val blank: StringResource = StringResource(R.string.blank)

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

    val download: StringResource = StringResource(R.string.download)

    val downloaded: StringResource = StringResource(R.string.downloaded)

    val recycled: StringResource = StringResource(R.string.recycled)

    val libraries: StringResource = StringResource(R.string.libraries)

    val pause_download: StringResource = StringResource(R.string.pause_download)

    val ok: StringResource = StringResource(R.string.ok)

    val confirm: StringResource = StringResource(R.string.confirm)

    val cancel: StringResource = StringResource(R.string.cancel)

    /**
     * The action and the state are separate strings with separate ids, as with delete/deleted and
     * download/downloaded/downloading. Picking the wrong one shows the wrong wording in every
     * language, not just one.
     */
    val canceled: StringResource = StringResource(R.string.canceled)

    val delete: StringResource = StringResource(R.string.delete)

    val deleted: StringResource = StringResource(R.string.deleted)

    val new_tab: StringResource = StringResource(R.string.new_tab)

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

    val password: StringResource = StringResource(R.string.password)

    val confirm_password: StringResource = StringResource(R.string.confirm_password)

    val last_name: StringResource = StringResource(R.string.last_name)

    val first_name: StringResource = StringResource(R.string.first_name)

    val least_recent: StringResource = StringResource(R.string.least_recent)

    val by_score: StringResource = StringResource(R.string.by_score)

    val by_completion: StringResource = StringResource(R.string.by_completion)

    val by_recent_attempt: StringResource = StringResource(R.string.by_recent_attempt)

    val by_timestamp: StringResource = StringResource(R.string.by_timestamp)

    val register_now: StringResource = StringResource(R.string.register_now)

    val new_password: StringResource = StringResource(R.string.new_password)

    val phone_memory: StringResource = StringResource(R.string.phone_memory)

    val memory_card: StringResource = StringResource(R.string.memory_card)

    val device: StringResource = StringResource(R.string.device)

    val register: StringResource = StringResource(R.string.register)

    val phone_number: StringResource = StringResource(R.string.phone_number)

    val name_key: StringResource = StringResource(R.string.name_key)

    val description: StringResource = StringResource(R.string.description)

    val male: StringResource = StringResource(R.string.male)

    val female: StringResource = StringResource(R.string.female)

    val other: StringResource = StringResource(R.string.other)

    val unset: StringResource = StringResource(R.string.unset)

    val settings: StringResource = StringResource(R.string.settings)

    val language: StringResource = StringResource(R.string.language)

    /**
     * This entry and add_new_language are distinct resources with their own ids. Changing the text
     * of one leaves the other as it is, so screens using them can drift apart.
     */
    val add_a_new_language: StringResource = StringResource(R.string.add_a_new_language)

    val add_new_language: StringResource = StringResource(R.string.add_new_language)

    val select_language: StringResource = StringResource(R.string.select_language)

    val languages: StringResource = StringResource(R.string.languages)

    val edit_language: StringResource = StringResource(R.string.edit_language)

    val two_letter_code: StringResource = StringResource(R.string.two_letter_code)

    val three_letter_code: StringResource = StringResource(R.string.three_letter_code)

    val languages_description: StringResource = StringResource(R.string.languages_description)

    val advanced: StringResource = StringResource(R.string.advanced)

    val optional: StringResource = StringResource(R.string.optional)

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

    val accounts: StringResource = StringResource(R.string.accounts)

    val share: StringResource = StringResource(R.string.share)

    val send: StringResource = StringResource(R.string.send)

    val open: StringResource = StringResource(R.string.open)

    val downloading: StringResource = StringResource(R.string.downloading)

    val waiting: StringResource = StringResource(R.string.waiting)

    val waiting_for_connection: StringResource = StringResource(R.string.waiting_for_connection)

    val queued: StringResource = StringResource(R.string.queued)

    val failed: StringResource = StringResource(R.string.failed)

    val passed: StringResource = StringResource(R.string.passed)

    val success: StringResource = StringResource(R.string.success)

    val failure: StringResource = StringResource(R.string.failure)

    val incomplete: StringResource = StringResource(R.string.incomplete)

    val completed: StringResource = StringResource(R.string.completed)

    val experience: StringResource = StringResource(R.string.experience)

    val answered: StringResource = StringResource(R.string.answered)

    val select_subtitle_video: StringResource = StringResource(R.string.select_subtitle_video)

    val no_subtitle: StringResource = StringResource(R.string.no_subtitle)

    val no_video_file_found: StringResource = StringResource(R.string.no_video_file_found)

    val content_from_file: StringResource = StringResource(R.string.content_from_file)

    val content_from_link: StringResource = StringResource(R.string.content_from_link)

    val import_from_file: StringResource = StringResource(R.string.import_from_file)

    val import_from_link: StringResource = StringResource(R.string.import_from_link)

    val import_content: StringResource = StringResource(R.string.import_content)

    val update_content: StringResource = StringResource(R.string.update_content)

    val publicly_accessible: StringResource = StringResource(R.string.publicly_accessible)

    val title: StringResource = StringResource(R.string.title)

    val licence: StringResource = StringResource(R.string.licence)

    val ebook: StringResource = StringResource(R.string.ebook)

    val interactive: StringResource = StringResource(R.string.interactive)

    val collection: StringResource = StringResource(R.string.collection)
  }
}
