package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

// String resource properties of the nested strings container, covering attendance,
// classes, enrolment, leaving reasons, holidays, activities and sorting labels.
public object MR {
  /**
   * Each property wraps an Android string id from R.string in a moko StringResource. Shared code
   * can then refer to MR.strings.name without depending on Android. The property name must match
   * an existing R.string key, or this file will not compile. Renaming one side means renaming the
   * other and every caller.
   */
  public object strings : ResourceContainer<StringResource> {
    /**
     * A StringResource keeps only the resource id, not the text. The text is looked up later for
     * the current locale, so changing a translation does not require changing this file.
     */
    public val last_week: StringResource = StringResource(R.string.last_week)

    public val mark_all: StringResource = StringResource(R.string.mark_all)

    /**
     * The present and absent variants are independent resources. Adding or renaming one does not
     * create or rename its counterpart.
     */
    public val mark_all_present: StringResource = StringResource(R.string.mark_all_present)

    public val mark_all_absent: StringResource = StringResource(R.string.mark_all_absent)

    public val present: StringResource = StringResource(R.string.present)

    public val absent: StringResource = StringResource(R.string.absent)

    public val attendance_report: StringResource = StringResource(R.string.attendance_report)

    public val father: StringResource = StringResource(R.string.father)

    public val mother: StringResource = StringResource(R.string.mother)

    public val birthday: StringResource = StringResource(R.string.birthday)

    public val first_names: StringResource = StringResource(R.string.first_names)

    public val basic_details: StringResource = StringResource(R.string.basic_details)

    public val address: StringResource = StringResource(R.string.address)

    public val add_person_to_class: StringResource = StringResource(R.string.add_person_to_class)

    public val edit: StringResource = StringResource(R.string.edit)

    public val clazz: StringResource = StringResource(R.string.clazz)

    public val add_a_new_class: StringResource = StringResource(R.string.add_a_new_class)

    public val edit_clazz: StringResource = StringResource(R.string.edit_clazz)

    public val add_a_class: StringResource = StringResource(R.string.add_a_class)

    public val join_existing_class: StringResource = StringResource(R.string.join_existing_class)

    public val student_image: StringResource = StringResource(R.string.student_image)

    public val question_key: StringResource = StringResource(R.string.question_key)

    public val add_question: StringResource = StringResource(R.string.add_question)

    public val edit_question: StringResource = StringResource(R.string.edit_question)

    public val questions: StringResource = StringResource(R.string.questions)

    public val add_person: StringResource = StringResource(R.string.add_person)

    public val add_class: StringResource = StringResource(R.string.add_class)

    public val class_name: StringResource = StringResource(R.string.class_name)

    public val class_description: StringResource = StringResource(R.string.class_description)

    public val to_key: StringResource = StringResource(R.string.to_key)

    public val holiday: StringResource = StringResource(R.string.holiday)

    public val add_a_holiday: StringResource = StringResource(R.string.add_a_holiday)

    public val edit_holiday: StringResource = StringResource(R.string.edit_holiday)

    public val holidays: StringResource = StringResource(R.string.holidays)

    public val holiday_calendar: StringResource = StringResource(R.string.holiday_calendar)

    /**
     * The call is split across two lines only to fit the line width. The value is the same
     * single-id wrapper as the entries above.
     */
    public val add_a_new_holiday_calendar: StringResource =
        StringResource(R.string.add_a_new_holiday_calendar)

    public val edit_holiday_calendar: StringResource =
        StringResource(R.string.edit_holiday_calendar)

    public val features_enabled: StringResource = StringResource(R.string.features_enabled)

    public val weekly: StringResource = StringResource(R.string.weekly)

    public val once: StringResource = StringResource(R.string.once)

    public val daily: StringResource = StringResource(R.string.daily)

    public val monthly: StringResource = StringResource(R.string.monthly)

    public val yearly: StringResource = StringResource(R.string.yearly)

    /**
     * Callers access these weekday entries by property name. The order they are declared in here
     * has no effect on lookup.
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
     * Odd keys such as toC, to_key, up_key, down_key and enroled are used exactly as written. The
     * Kotlin property has to carry the same spelling as the resource key it wraps.
     */
    public val toC: StringResource = StringResource(R.string.toC)

    public val last_month: StringResource = StringResource(R.string.last_month)

    public val activity_change: StringResource = StringResource(R.string.activity_change)

    public val change_implemented_if_any: StringResource =
        StringResource(R.string.change_implemented_if_any)

    public val duration: StringResource = StringResource(R.string.duration)

    public val how_did_it_go: StringResource = StringResource(R.string.how_did_it_go)

    public val notes: StringResource = StringResource(R.string.notes)

    public val activity: StringResource = StringResource(R.string.activity)

    public val sort_by_name: StringResource = StringResource(R.string.sort_by_name)

    /**
     * The ascending and descending sort labels are separate keys. A new sort option needs both
     * entries added here and in the string resources.
     */
    public val sort_by_name_asc: StringResource = StringResource(R.string.sort_by_name_asc)

    public val sort_by_name_desc: StringResource = StringResource(R.string.sort_by_name_desc)

    public val date_enroll: StringResource = StringResource(R.string.date_enroll)

    public val date_left: StringResource = StringResource(R.string.date_left)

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
     * This entry holds only the message text for a rejected start date. The date comparison that
     * decides when to show it is not done here.
     */
    public val error_start_date_before_clazz_date: StringResource =
        StringResource(R.string.error_start_date_before_clazz_date)

    /**
     * Keep this separate from the clazz-date error above. They are distinct resources, so editing
     * one message leaves the other unchanged.
     */
    public val error_start_date_before_previous_enrolment_date: StringResource =
        StringResource(R.string.error_start_date_before_previous_enrolment_date)

    public val time_present: StringResource = StringResource(R.string.time_present)

    public val ascending: StringResource = StringResource(R.string.ascending)

    public val descending: StringResource = StringResource(R.string.descending)

    public val sort_by_text: StringResource = StringResource(R.string.sort_by_text)

    /**
     * High-to-low and low-to-high are separate entries. Their wording is not derived from each
     * other or from ascending and descending below.
     */
    public val attendance_high_to_low: StringResource =
        StringResource(R.string.attendance_high_to_low)

    public val attendance_low_to_high: StringResource =
        StringResource(R.string.attendance_low_to_high)

    public val teacher: StringResource = StringResource(R.string.teacher)

    public val add_a_teacher: StringResource = StringResource(R.string.add_a_teacher)

    public val partial: StringResource = StringResource(R.string.partial)

    /**
     * This is a different key from teacher above, and add_activity_literal below is likewise
     * different from add_activity. Pick the property whose key holds the wanted text rather than
     * treating them as interchangeable.
     */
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
     * The uom titles are four separate resources, one per title key. A new title needs its own key
     * in both places.
     */
    public val uom_frequency_title: StringResource = StringResource(R.string.uom_frequency_title)

    public val uom_duration_title: StringResource = StringResource(R.string.uom_duration_title)

    public val uom_boolean_title: StringResource = StringResource(R.string.uom_boolean_title)

    public val uom_default_title: StringResource = StringResource(R.string.uom_default_title)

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
  }
}
