package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * The suppressions let the object and property names match the resource keys exactly, lower case
 * and underscores included, so lint does not flag each entry.
 */
@Suppress("UNUSED_VARIABLE", "ClassName", "EnumEntryName", "unused", "UNUSED_EXPRESSION", "UnusedImport", "RemoveRedundantQualifierName")
public object MR {
  /**
   * The lower-case object name keeps lookups reading as MR.strings.key, matching the resource type
   * name. ResourceContainer marks it as a holder of StringResource values. Kotlin creates all of
   * these properties together when MR.strings is first accessed. Each one only wraps an integer
   * id, so no text is read at that point.
   */
  public object strings: ResourceContainer<StringResource> {
    /**
     * Each property name is the same as its R.string key. Renaming only one side stops
     * compilation, because R.string then has no field of the matching name. R is used without an
     * import, so it has to come from this same package.
     */
    public val store_description_short: StringResource = StringResource(R.string.store_description_short)

    public val store_description_full: StringResource = StringResource(R.string.store_description_full)

    /**
     * Entries appear in no enforced order. A new one only needs a unique property name and a
     * matching R.string key. Two properties with the same name would not compile.
     */
    public val due_date: StringResource = StringResource(R.string.due_date)

    public val content: StringResource = StringResource(R.string.content)

    public val add_new_content: StringResource = StringResource(R.string.add_new_content)

    public val add_content: StringResource = StringResource(R.string.add_content)

    public val student_progress: StringResource = StringResource(R.string.student_progress)

    public val status: StringResource = StringResource(R.string.status)

    public val use_device_language: StringResource = StringResource(R.string.use_device_language)

    public val select_item: StringResource = StringResource(R.string.select_item)

    public val from_to_date: StringResource = StringResource(R.string.from_to_date)

    public val num_items_with_name: StringResource = StringResource(R.string.num_items_with_name)

    /**
     * Entries are wrapped onto two lines only for length. The name-to-key rule still holds for
     * them.
     */
    public val num_items_with_name_with_comma: StringResource =
        StringResource(R.string.num_items_with_name_with_comma)

    public val add_to: StringResource = StringResource(R.string.add_to)

    public val remove_from: StringResource = StringResource(R.string.remove_from)

    public val change_photo: StringResource = StringResource(R.string.change_photo)

    public val remove_picture: StringResource = StringResource(R.string.remove_picture)

    public val take_new_photo_from_camera: StringResource =
        StringResource(R.string.take_new_photo_from_camera)

    public val select_picture_from_gallery: StringResource =
        StringResource(R.string.select_picture_from_gallery)

    public val select_file: StringResource = StringResource(R.string.select_file)

    public val permission_clazz_assignment_view: StringResource =
        StringResource(R.string.permission_clazz_assignment_view)

    /**
     * This name must stay exactly as the R.string key is spelled. Changing only this side leaves
     * it with no matching field.
     */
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

    public val add_a_new_clazzwork: StringResource = StringResource(R.string.add_a_new_clazzwork)

    public val edit_clazzwork: StringResource = StringResource(R.string.edit_clazzwork)

    public val clazz_assignment: StringResource = StringResource(R.string.clazz_assignment)

    public val new_assignment: StringResource = StringResource(R.string.new_assignment)

    public val edit_assignment: StringResource = StringResource(R.string.edit_assignment)

    public val total_score: StringResource = StringResource(R.string.total_score)

    public val late_submission: StringResource = StringResource(R.string.late_submission)

    public val mark_penalty: StringResource = StringResource(R.string.mark_penalty)

    public val late_submission_penalty: StringResource = StringResource(R.string.late_submission_penalty)

    public val end_of_grace_period: StringResource = StringResource(R.string.end_of_grace_period)

    public val allow_class_comments: StringResource = StringResource(R.string.allow_class_comments)

    public val after_deadline_date_error: StringResource =
        StringResource(R.string.after_deadline_date_error)

    public val points: StringResource = StringResource(R.string.points)

    public val minimum_score: StringResource = StringResource(R.string.minimum_score)

    public val automatic: StringResource = StringResource(R.string.automatic)

    public val student_marks_content: StringResource = StringResource(R.string.student_marks_content)

    public val completion_criteria: StringResource = StringResource(R.string.completion_criteria)

    public val mark_complete: StringResource = StringResource(R.string.mark_complete)

    public val late_penalty: StringResource = StringResource(R.string.late_penalty)

    /**
     * marked_key and marked_cap wrap different ids, as do submitted_key and submitted_cap, and
     * not_submitted and not_submitted_cap. Switching a caller from one to its partner changes
     * which resource is shown.
     */
    public val marked_key: StringResource = StringResource(R.string.marked_key)

    public val submitted_key: StringResource = StringResource(R.string.submitted_key)

    public val not_submitted: StringResource = StringResource(R.string.not_submitted)

    public val visible_from_date: StringResource = StringResource(R.string.visible_from_date)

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

    public val return_and_mark_next: StringResource = StringResource(R.string.return_and_mark_next)

    public val return_only: StringResource = StringResource(R.string.return_only)

    public val workspace: StringResource = StringResource(R.string.workspace)

    public val organisation: StringResource = StringResource(R.string.organisation)

    public val use_public_library_site: StringResource = StringResource(R.string.use_public_library_site)

    public val create_site: StringResource = StringResource(R.string.create_site)

    public val connect_as_guest: StringResource = StringResource(R.string.connect_as_guest)

    public val create_account: StringResource = StringResource(R.string.create_account)

    public val my: StringResource = StringResource(R.string.my)

    public val add_another: StringResource = StringResource(R.string.add_another)

    public val logged_in_as: StringResource = StringResource(R.string.logged_in_as)

    public val person_exists: StringResource = StringResource(R.string.person_exists)

    public val username_too_short: StringResource = StringResource(R.string.username_too_short)

    public val username_too_long: StringResource = StringResource(R.string.username_too_long)

    public val username_starts_with_number: StringResource =
        StringResource(R.string.username_starts_with_number)

    public val invalid_username: StringResource = StringResource(R.string.invalid_username)

    public val incorrect_current_password: StringResource =
        StringResource(R.string.incorrect_current_password)

    public val sel_question_type_free_text: StringResource =
        StringResource(R.string.sel_question_type_free_text)

    public val sel_question_type_multiple_choice: StringResource =
        StringResource(R.string.sel_question_type_multiple_choice)

    public val question_text: StringResource = StringResource(R.string.question_text)

    public val question_type: StringResource = StringResource(R.string.question_type)

    public val add_option: StringResource = StringResource(R.string.add_option)

    public val roles_and_permissions: StringResource = StringResource(R.string.roles_and_permissions)

    public val add_role_permission: StringResource = StringResource(R.string.add_role_permission)

    public val scope: StringResource = StringResource(R.string.scope)

    public val scope_description: StringResource = StringResource(R.string.scope_description)

    public val role_description: StringResource = StringResource(R.string.role_description)

    public val assign_role: StringResource = StringResource(R.string.assign_role)

    public val more_information: StringResource = StringResource(R.string.more_information)

    public val pending_requests: StringResource = StringResource(R.string.pending_requests)

  }

}
