package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * Every property here wraps an id from the generated Android R.string class. Removing or renaming
 * a key in the string resources leaves R.string without that id, so this file stops compiling
 * until the matching property changes too.
 */
class MR {

    /**
     * As an object, strings is initialised once, on first access, and every property then returns
     * the same StringResource instance. Compare entries by the wrapped id rather than expecting a
     * new object per read.
     */
    object strings : ResourceContainer<StringResource> {

        /**
         * Each property name matches its R.string key exactly. When adding a string, create the
         * resource key first, then add a property of the same name that wraps it.
         */
        val not_started = StringResource(R.string.not_started)
        val percentage_complete = StringResource(R.string.percentage_complete)
        val percentage_score = StringResource(R.string.percentage_score)
        val started_date = StringResource(R.string.started_date)
        val started = StringResource(R.string.started)
        val mixed = StringResource(R.string.mixed)
        val store_title = StringResource(R.string.store_title)
        /**
         * The explicit StringResource type matches the type inferred for the other entries, so it
         * changes nothing.
         */
        val export: StringResource = StringResource(R.string.export)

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

        val users = StringResource(R.string.users)

        val nomination = StringResource(R.string.nomination)

        val active = StringResource(R.string.active)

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

        val groups = StringResource(R.string.groups)

        val group_setting_desc = StringResource(R.string.group_setting_desc)

        val roles = StringResource(R.string.roles)

        val role = StringResource(R.string.role)

        val add_a_new_role = StringResource(R.string.add_a_new_role)

        val edit_role = StringResource(R.string.edit_role)

        /**
         * The property is named exactly like its resource key, as everywhere else. Renaming only
         * one side breaks the reference.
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
         * Permission labels are grouped by entity with select, insert and update variants. Not
         * every entity has all three: clazz adds add_teacher and add_student, and sel has no
         * insert entry. Check the actual keys before assuming a full set.
         */
        val permission_person_select = StringResource(R.string.permission_person_select)

        val permission_person_insert = StringResource(R.string.permission_person_insert)

        val permission_person_update = StringResource(R.string.permission_person_update)

        /**
         * The line break only keeps long keys readable; the wrapping call is the same as on
         * single-line entries.
         */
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

        val custom_fields = StringResource(R.string.custom_fields)

        val custom_field = StringResource(R.string.custom_field)

        val custom_fields_desc = StringResource(R.string.custom_fields_desc)

        val field_type = StringResource(R.string.field_type)

        val text = StringResource(R.string.text)

        val dropdown = StringResource(R.string.dropdown)

        val options = StringResource(R.string.options)

        val option_value = StringResource(R.string.option_value)

        val errors = StringResource(R.string.errors)

        val shake_feedback = StringResource(R.string.shake_feedback)

        val feedback_hint = StringResource(R.string.feedback_hint)

        val send_feedback = StringResource(R.string.send_feedback)

        val feedback_thanks = StringResource(R.string.feedback_thanks)

        val start_date = StringResource(R.string.start_date)

        val end_date = StringResource(R.string.end_date)

        val last_active = StringResource(R.string.last_active)

        val save = StringResource(R.string.save)

        val change_password = StringResource(R.string.change_password)

        val current_password = StringResource(R.string.current_password)

        val password_unchanged = StringResource(R.string.password_unchanged)

        val timezone = StringResource(R.string.timezone)

        val users_settings_desc = StringResource(R.string.users_settings_desc)

        val add = StringResource(R.string.add)

        val refresh = StringResource(R.string.refresh)

        val school = StringResource(R.string.school)

        val add_a_new_school = StringResource(R.string.add_a_new_school)

        val edit_school = StringResource(R.string.edit_school)

        val join_existing_school = StringResource(R.string.join_existing_school)


        val schools = StringResource(R.string.schools)

        val assignments = StringResource(R.string.assignments)

        val assignment = StringResource(R.string.assignment)

        val none_key = StringResource(R.string.none_key)

        val instructions_for_students = StringResource(R.string.instructions_for_students)

    }

}
