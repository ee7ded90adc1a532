package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

// MR's nested strings container exposes the string resources used for
// reports, xAPI options, filters, licences and schedules.
object MR {
    /**
     * Unqualified R is not imported, so it resolves to the R class in package
     * com.mineza.core; every entry here needs a matching string key there or this file will
     * not compile.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * Each property wraps the string id with the same name, so callers can pass a
         * StringResource around and resolve the text later. Renaming a key in R means changing the
         * reference here as well, while renaming only a property breaks its callers, not this
         * file.
         */
        val number_unique_students_attending: StringResource = StringResource(R.string.number_unique_students_attending)

        /**
         * Day, week and month are separate entries, so each period label can be translated and
         * looked up on its own.
         */
        val xapi_day: StringResource = StringResource(R.string.xapi_day)

        val xapi_week: StringResource = StringResource(R.string.xapi_week)

        val xapi_month: StringResource = StringResource(R.string.xapi_month)

        val xapi_custom_date: StringResource = StringResource(R.string.xapi_custom_date)

        val xapi_content_entry: StringResource = StringResource(R.string.xapi_content_entry)

        val xapi_clear: StringResource = StringResource(R.string.xapi_clear)

        /**
         * These range labels are only text; the length of each range is worked out wherever the
         * label is used, so changing a label's wording does not change the range it stands for.
         */
        val last_week_date_range: StringResource = StringResource(R.string.last_week_date_range)

        val last_two_week_date_range: StringResource = StringResource(R.string.last_two_week_date_range)

        val last_month_date_range: StringResource = StringResource(R.string.last_month_date_range)

        val last_three_months_date_range: StringResource = StringResource(R.string.last_three_months_date_range)

        val new_custom_date_range: StringResource = StringResource(R.string.new_custom_date_range)

        val selected_custom_range: StringResource = StringResource(R.string.selected_custom_range)

        val time_range: StringResource = StringResource(R.string.time_range)

        val year: StringResource = StringResource(R.string.year)

        val from: StringResource = StringResource(R.string.from)

        val done: StringResource = StringResource(R.string.done)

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
         * Field, condition and value labels for report filters come from this same container. A
         * new filter field or condition needs its own entry here before it can be shown.
         */
        val field_person_gender: StringResource = StringResource(R.string.field_person_gender)

        val field_person_age: StringResource = StringResource(R.string.field_person_age)

        val field_content_completion: StringResource = StringResource(R.string.field_content_completion)

        val field_content_entry: StringResource = StringResource(R.string.field_content_entry)

        val field_content_progress: StringResource = StringResource(R.string.field_content_progress)

        val field_attendance_percentage: StringResource = StringResource(R.string.field_attendance_percentage)

        /**
         * Between is kept as its own condition label instead of being built from greater than and
         * less than, so translators see it as one phrase.
         */
        val condition_is: StringResource = StringResource(R.string.condition_is)

        val condition_is_not: StringResource = StringResource(R.string.condition_is_not)

        val condition_greater_than: StringResource = StringResource(R.string.condition_greater_than)

        val condition_less_than: StringResource = StringResource(R.string.condition_less_than)

        val condition_in_list: StringResource = StringResource(R.string.condition_in_list)

        val condition_not_in_list: StringResource = StringResource(R.string.condition_not_in_list)

        val condition_between: StringResource = StringResource(R.string.condition_between)

        val add_person_filter: StringResource = StringResource(R.string.add_person_filter)

        val add_verb_filter: StringResource = StringResource(R.string.add_verb_filter)

        val add_content_filter: StringResource = StringResource(R.string.add_content_filter)

        val dashboard: StringResource = StringResource(R.string.dashboard)

        val activity_import_link: StringResource = StringResource(R.string.activity_import_link)

        val xapi_hours: StringResource = StringResource(R.string.xapi_hours)

        val xapi_minutes: StringResource = StringResource(R.string.xapi_minutes)

        val xapi_seconds: StringResource = StringResource(R.string.xapi_seconds)

        val xapi_verb_header: StringResource = StringResource(R.string.xapi_verb_header)

        val xapi_result_header: StringResource = StringResource(R.string.xapi_result_header)

        val xapi_score: StringResource = StringResource(R.string.xapi_score)

        val content_score: StringResource = StringResource(R.string.content_score)

        val completion_key: StringResource = StringResource(R.string.completion_key)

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

        val offline_sharing_enable_bluetooth_prompt: StringResource = StringResource(R.string.offline_sharing_enable_bluetooth_prompt)

        /**
         * Property names follow the resource keys exactly as written, so keep any existing
         * spelling when referring to them.
         */
        val offline_sharing_enable_wifi_promot: StringResource = StringResource(R.string.offline_sharing_enable_wifi_promot)

        val enable: StringResource = StringResource(R.string.enable)

        /**
         * The four repository loading states each get their own label, so a failed connection can
         * be worded apart from missing connectivity.
         */
        val repo_loading_status_loading_cloud: StringResource = StringResource(R.string.repo_loading_status_loading_cloud)

        val repo_loading_status_loading_mirror: StringResource = StringResource(R.string.repo_loading_status_loading_mirror)

        val repo_loading_status_failed_noconnection: StringResource = StringResource(R.string.repo_loading_status_failed_noconnection)

        val repo_loading_status_failed_connection_error: StringResource = StringResource(R.string.repo_loading_status_failed_connection_error)

        /**
         * Licence labels are one entry per licence, so adding a licence type needs a new key in R
         * as well as a new property here.
         */
        val licence_type_cc_by: StringResource = StringResource(R.string.licence_type_cc_by)

        val licence_type_cc_by_sa: StringResource = StringResource(R.string.licence_type_cc_by_sa)

        val licence_type_cc_by_sa_nc: StringResource = StringResource(R.string.licence_type_cc_by_sa_nc)

        val licence_type_cc_by_nc: StringResource = StringResource(R.string.licence_type_cc_by_nc)

        val licence_type_cc_by_nc_sa: StringResource = StringResource(R.string.licence_type_cc_by_nc_sa)

        val licence_type_public_domain: StringResource = StringResource(R.string.licence_type_public_domain)

        val licence_type_all_rights: StringResource = StringResource(R.string.licence_type_all_rights)

        val license_type_cc_0: StringResource = StringResource(R.string.license_type_cc_0)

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

        val first_key: StringResource = StringResource(R.string.first_key)

        val last_key: StringResource = StringResource(R.string.last_key)
    }
}
