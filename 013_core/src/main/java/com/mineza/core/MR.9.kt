package com.mineza.core

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * Android side of an expect class declared in common code. The private constructor means it is
 * never instantiated and serves only as a namespace for the nested object. Each actual member here
 * must match an expect member by name and type, or the build fails.
 */
actual class MR private constructor() {

    /**
     * A Kotlin object, so it is created once, on first access, and every property below is
     * initialised then. Adding a string to the common declaration also requires an actual entry
     * here.
     */
    actual object strings : ResourceContainer<StringResource> {

        /**
         * Each entry wraps an Android R.string id from this module's R class, which is in the same
         * package and so needs no import. Android looks up the text by that id when it is shown,
         * so the device locale decides the language. Renaming a property means matching both the
         * common declaration and the resource name.
         */
        actual val peers_to_review: StringResource = StringResource(R.string.peers_to_review)

        actual val file_type: StringResource = StringResource(R.string.file_type)

        actual val file_type_chosen: StringResource = StringResource(R.string.file_type_chosen)

        actual val file_type_any: StringResource = StringResource(R.string.file_type_any)

        actual val file_document: StringResource = StringResource(R.string.file_document)

        actual val file_image: StringResource = StringResource(R.string.file_image)

        actual val submit_grade: StringResource = StringResource(R.string.submit_grade)

        actual val submit_grade_and_mark_next: StringResource = StringResource(R.string.submit_grade_and_mark_next)

        actual val graded: StringResource = StringResource(R.string.graded)

        actual val score_greater_than_zero: StringResource = StringResource(R.string.score_greater_than_zero)

        actual val words: StringResource = StringResource(R.string.words)

        actual val characters: StringResource = StringResource(R.string.characters)

        actual val class_timezone_set: StringResource = StringResource(R.string.class_timezone_set)

        actual val maximum_points: StringResource = StringResource(R.string.maximum_points)

        actual val penalty_label: StringResource = StringResource(R.string.penalty_label)

        actual val submissions: StringResource = StringResource(R.string.submissions)

        actual val add_text: StringResource = StringResource(R.string.add_text)

        actual val course_blocks: StringResource = StringResource(R.string.course_blocks)

        actual val add_block: StringResource = StringResource(R.string.add_block)

        actual val edit_block: StringResource = StringResource(R.string.edit_block)

        actual val module: StringResource = StringResource(R.string.module)

        actual val course_module: StringResource = StringResource(R.string.course_module)

        actual val formatted_text_to_show_to_course_participants: StringResource = StringResource(R.string.formatted_text_to_show_to_course_participants)

        actual val add_course_block_content_desc: StringResource = StringResource(R.string.add_course_block_content_desc)

        actual val add_assignment_block_content_desc: StringResource = StringResource(R.string.add_assignment_block_content_desc)

        actual val discussion_board: StringResource = StringResource(R.string.discussion_board)

        actual val add_discussion_board_desc: StringResource = StringResource(R.string.add_discussion_board_desc)

        actual val new_module: StringResource = StringResource(R.string.new_module)

        actual val edit_module: StringResource = StringResource(R.string.edit_module)

        actual val indent: StringResource = StringResource(R.string.indent)

        actual val unindent: StringResource = StringResource(R.string.unindent)

        actual val institution: StringResource = StringResource(R.string.institution)

        actual val student_enrolment_policy: StringResource = StringResource(R.string.student_enrolment_policy)

        actual val teacher_enrolment_policy: StringResource = StringResource(R.string.teacher_enrolment_policy)

        actual val open_enrolment: StringResource = StringResource(R.string.open_enrolment)

        actual val enrolment_requests_must_be_approved: StringResource = StringResource(R.string.enrolment_requests_must_be_approved)

        actual val accept_enrolment_requests_automatically: StringResource = StringResource(R.string.accept_enrolment_requests_automatically)

        actual val visibility: StringResource = StringResource(R.string.visibility)

        actual val hidden_enrolment_via_links_code_or_invitation: StringResource = StringResource(R.string.hidden_enrolment_via_links_code_or_invitation)

        actual val visible_for_all: StringResource = StringResource(R.string.visible_for_all)

        actual val terminology: StringResource = StringResource(R.string.terminology)

        actual val select_terminology: StringResource = StringResource(R.string.select_terminology)

        actual val add_new_terminology: StringResource = StringResource(R.string.add_new_terminology)

        actual val edit_terminology: StringResource = StringResource(R.string.edit_terminology)

        actual val your_words_for: StringResource = StringResource(R.string.your_words_for)

        actual val course_setup: StringResource = StringResource(R.string.course_setup)

        actual val number_of_groups: StringResource = StringResource(R.string.number_of_groups)

        actual val assign_to_random_groups: StringResource = StringResource(R.string.assign_to_random_groups)

        actual val add_new_groups: StringResource = StringResource(R.string.add_new_groups)

        actual val edit_groups: StringResource = StringResource(R.string.edit_groups)

        actual val num_replies: StringResource = StringResource(R.string.num_replies)

        actual val topics: StringResource = StringResource(R.string.topics)

        actual val add_topic: StringResource = StringResource(R.string.add_topic)

        actual val add_a_reply: StringResource = StringResource(R.string.add_a_reply)

        actual val messages: StringResource = StringResource(R.string.messages)

        actual val message: StringResource = StringResource(R.string.message)

        actual val library: StringResource = StringResource(R.string.library)

        actual val courses: StringResource = StringResource(R.string.courses)

        actual val course: StringResource = StringResource(R.string.course)

        actual val reports_and_analytics: StringResource = StringResource(R.string.reports_and_analytics)

        actual val course_comments: StringResource = StringResource(R.string.course_comments)

        /**
         * This entry and currently_enrolled are separate keys, each backed by its own resource.
         * Removing or merging either one breaks any common code that refers to it.
         */
        actual val currently_enroled: StringResource = StringResource(R.string.currently_enroled)

        /**
         * This entry and past_enrollments are likewise separate keys with separate resources. They
         * cannot be collapsed into one without changing every reference in common code.
         */
        actual val past_enrolments: StringResource = StringResource(R.string.past_enrolments)

        actual val standard: StringResource = StringResource(R.string.standard)

        actual val group_number: StringResource = StringResource(R.string.group_number)

        actual val add_group: StringResource = StringResource(R.string.add_group)

        actual val edit_group: StringResource = StringResource(R.string.edit_group)

        actual val new_group_set: StringResource = StringResource(R.string.new_group_set)

        actual val edit_text: StringResource = StringResource(R.string.edit_text)

        actual val add_module: StringResource = StringResource(R.string.add_module)

        actual val add_a_new_course: StringResource = StringResource(R.string.add_a_new_course)

        actual val join_existing_course: StringResource = StringResource(R.string.join_existing_course)

        actual val edit_course: StringResource = StringResource(R.string.edit_course)

        /**
         * Distinct from currently_enroled, which is declared above. Both must stay in step with
         * the common declaration.
         */
        actual val currently_enrolled: StringResource = StringResource(R.string.currently_enrolled)

        /**
         * Distinct from past_enrolments, which is declared above. Both must stay in step with the
         * common declaration.
         */
        actual val past_enrollments: StringResource = StringResource(R.string.past_enrollments)

        actual val unread: StringResource = StringResource(R.string.unread)

        actual val new_chat: StringResource = StringResource(R.string.new_chat)

        actual val new_group: StringResource = StringResource(R.string.new_group)

        actual val chat: StringResource = StringResource(R.string.chat)

        actual val you: StringResource = StringResource(R.string.you)

        actual val edit_topic: StringResource = StringResource(R.string.edit_topic)

        actual val posts: StringResource = StringResource(R.string.posts)

        actual val post: StringResource = StringResource(R.string.post)

        actual val individual_submission: StringResource = StringResource(R.string.individual_submission)

        actual val unassigned: StringResource = StringResource(R.string.unassigned)

        actual val error_too_long_text: StringResource = StringResource(R.string.error_too_long_text)

        actual val managed_enrolment: StringResource = StringResource(R.string.managed_enrolment)

        actual val text_file_submission_error: StringResource = StringResource(R.string.text_file_submission_error)

        actual val submit_all_at_once_submission_policy: StringResource = StringResource(R.string.submit_all_at_once_submission_policy)

        actual val multiple_submission_allowed_submission_policy: StringResource = StringResource(R.string.multiple_submission_allowed_submission_policy)

        actual val enrolment_policy: StringResource = StringResource(R.string.enrolment_policy)

        actual val submission_policy: StringResource = StringResource(R.string.submission_policy)

        actual val submission_already_made: StringResource = StringResource(R.string.submission_already_made)

        actual val grade_out_of_range: StringResource = StringResource(R.string.grade_out_of_range)

        actual val update_grade: StringResource = StringResource(R.string.update_grade)

        actual val update_grade_and_mark_next: StringResource = StringResource(R.string.update_grade_and_mark_next)

        actual val add_discussion: StringResource = StringResource(R.string.add_discussion)

        actual val edit_discussion: StringResource = StringResource(R.string.edit_discussion)

        actual val type_here: StringResource = StringResource(R.string.type_here)

        actual val deadline_has_passed: StringResource = StringResource(R.string.deadline_has_passed)

        actual val already_submitted: StringResource = StringResource(R.string.already_submitted)

        actual val exceeds_word_limit: StringResource = StringResource(R.string.exceeds_word_limit)

        actual val exceeds_char_limit: StringResource = StringResource(R.string.exceeds_char_limit)

        actual val unassigned_error: StringResource = StringResource(R.string.unassigned_error)

        actual val enabled: StringResource = StringResource(R.string.enabled)

        actual val disabled: StringResource = StringResource(R.string.disabled)

        actual val from_my_courses: StringResource = StringResource(R.string.from_my_courses)

        actual val assign_reviewers: StringResource = StringResource(R.string.assign_reviewers)

        actual val reviews_per_user_group: StringResource = StringResource(R.string.reviews_per_user_group)

        actual val assign_random_reviewers: StringResource = StringResource(R.string.assign_random_reviewers)

        actual val reviewer: StringResource = StringResource(R.string.reviewer)

        actual val app_language: StringResource = StringResource(R.string.app_language)

        actual val pdf: StringResource = StringResource(R.string.pdf)
    }

}
