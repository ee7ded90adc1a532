/*
 * Maps a numeric table id to one or more handler references, hands each to sendUpdates, and then
 * clears the change logs for that same id. dispatchUpdateNotifications matches the id in a single
 * when statement. Each matching branch calls sendUpdates once per listed handler, passing the id,
 * the constructor's optional notification manager and a bound reference to an _syncDao handler.
 * The calls inside a branch run in source order. getSyncHelperEntitiesDao().deleteChangeLogs is
 * reached only after the when has finished, so sending always comes before clearing.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.ServerUpdateNotificationManager
import com.mineza.door.ext.sendUpdates

// This file shows part 5 of the UmAppDatabase_Repo class. This part holds the
// dispatchUpdateNotifications override, which routes a table id to its update
// notification senders and then clears that table's change logs.
// Members used here and declared in other parts:
//   val _syncDao: UmAppDatabaseSyncDao
//   fun getSyncHelperEntitiesDao(): ISyncHelperEntitiesDao
class UmAppDatabase_Repo(
    private val _updateNotificationManager: ServerUpdateNotificationManager?
) : DoorDatabaseSyncRepository, UmAppDatabase() {

    /**
     * Because this is a suspend override, it can only be called from a coroutine or another
     * suspend function. It returns nothing, so its whole effect lies in the sendUpdates calls and
     * the final change-log deletion. Callers pass one table id per call; to handle several tables,
     * call it once per id.
     */
    override suspend fun dispatchUpdateNotifications(tableId: Int) {
        // The when is used as a statement, so it needs no else branch. Any id with no branch, for
        // example 4, 5 or 11, runs no sendUpdates call and falls straight through to
        // deleteChangeLogs. A table gets notifications only if it has an explicit branch here.
        when(tableId) {
            1 -> {
                // The first argument repeats the branch's own key, so the handler is paired with
                // the table that matched. When adding or copying a branch, keep the literal and
                // the key equal. `_syncDao::name` is a bound reference: it reads _syncDao at this
                // call and passes the function without invoking it. Whether and when the handler
                // runs is decided inside sendUpdates.
                sendUpdates(1, _updateNotificationManager, _syncDao::`on_check_pending_sync_summary_delete`)
            }
            2 -> {
                // _updateNotificationManager is declared nullable and passed through unchanged.
                // This method never checks it for null, so any handling of a missing manager
                // happens inside sendUpdates.
                sendUpdates(2, _updateNotificationManager, _syncDao::`on_check_pending_peer_code_transfer_shas_delete`)
            }
            3 -> {
                sendUpdates(3, _updateNotificationManager, _syncDao::`on_check_locally_have_certificate_delete`)
            }
            6 -> {
                sendUpdates(6, _updateNotificationManager, _syncDao::`on_check_is_site_existing_delete`)
            }
            7 -> {
                sendUpdates(7, _updateNotificationManager, _syncDao::`on_check_clazz_uid_dest_person_can_download_delete`)
            }
            8 -> {
                sendUpdates(8, _updateNotificationManager, _syncDao::`on_check_clazz_uid_dest_person_can_download_report_delete`)
            }
            9 -> {
                sendUpdates(9, _updateNotificationManager, _syncDao::`on_check_dest_person_can_download_report_delete`)
            }
            10 -> {
                sendUpdates(10, _updateNotificationManager, _syncDao::`on_getunfilled_cbd_question_max_modified_delete`)
            }
            // Ids jump here from 21 to 28 and on to 42. Only the ids listed as branches produce
            // calls; the rest reach the deletion alone.
            13 -> {
                sendUpdates(13, _updateNotificationManager, _syncDao::`on_get_questions_count_delete`)
            }
            14 -> {
                sendUpdates(14, _updateNotificationManager, _syncDao::`on_find_questions_delete`)
            }
            15 -> {
                sendUpdates(15, _updateNotificationManager, _syncDao::`on_get_user_by_security_token_delete`)
            }
            21 -> {
                sendUpdates(21, _updateNotificationManager, _syncDao::`on_check_has_contents_delete`)
            }
            28 -> {
                sendUpdates(28, _updateNotificationManager, _syncDao::`on_get_anonymous_names_by_course_block_uid_delete`)
            }
            42 -> {
                sendUpdates(42, _updateNotificationManager, _syncDao::`on_find_person_to_entries_delete`)
            }
            43 -> {
                // Tables 43, 44, 45 and 47 each have two handlers. Both are sent for the same id,
                // and the second call starts only after the first has returned.
                sendUpdates(43, _updateNotificationManager, _syncDao::`on_findbytableid_uidandname_delete`)
                sendUpdates(43, _updateNotificationManager, _syncDao::`on_findbytableid_simplelist_delete`)
            }
            44 -> {
                sendUpdates(44, _updateNotificationManager, _syncDao::`on_findbytableid_title_delete`)
                sendUpdates(44, _updateNotificationManager, _syncDao::`on_findbytableid_description_delete`)
            }
            45 -> {
                sendUpdates(45, _updateNotificationManager, _syncDao::`on_check_is_option_in_entry_uid_delete`)
                sendUpdates(45, _updateNotificationManager, _syncDao::`on_check_is_option_final_option_entry_delete`)
            }
            47 -> {
                sendUpdates(47, _updateNotificationManager, _syncDao::`on_check_is_question_in_entry_uid_delete`)
                sendUpdates(47, _updateNotificationManager, _syncDao::`on_check_is_in_entry_uid_delete`)
            }
            50 -> {
                sendUpdates(50, _updateNotificationManager, _syncDao::`on_check_has_completed_at_least_one_activity_delete`)
            }
            51 -> {
                sendUpdates(51, _updateNotificationManager, _syncDao::`on_get_answers_delete`)
            }
            60 -> {
                sendUpdates(60, _updateNotificationManager, _syncDao::`on_find_option_to_entries_delete`)
            }
            62 -> {
                sendUpdates(62, _updateNotificationManager, _syncDao::`on_get_question_to_entries_delete`)
            }
            64 -> {
                sendUpdates(64, _updateNotificationManager, _syncDao::`on_get_answered_options_in_entry_delete`)
            }
            65 -> {
                // Table 65 fans out to sixteen handlers, called strictly in the listed order.
                // Nothing in this method catches exceptions. If any one of these calls throws, the
                // remaining calls for 65 are skipped, deleteChangeLogs is never reached, and the
                // exception propagates to the caller.
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_questionresponse_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_entrydetail_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_entryrole_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_optiondetail_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_questionnumparent_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_questiondetail_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_question_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_questionoption_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_questionnumparentoption_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_questspectof_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_fromspectof_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_question_specspec_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_get_question_chained_response_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_get_question_chained_option_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_question_inentry_delete`)
                sendUpdates(65, _updateNotificationManager, _syncDao::`on_get_entriesforquestion_option_inentry_delete`)
            }
            68 -> {
                // Single-handler branches such as 68, 70 and 74 follow the same pattern: one
                // sendUpdates call, then the shared deletion after the when.
                sendUpdates(68, _updateNotificationManager, _syncDao::`on_get_questions_by_table_delete`)
            }
            70 -> {
                sendUpdates(70, _updateNotificationManager, _syncDao::`on_getall_onesource_question_delete`)
            }
            74 -> {
                sendUpdates(74, _updateNotificationManager, _syncDao::`on_getall_spectofdx_question_delete`)
            }
            99 -> {
                sendUpdates(99, _updateNotificationManager, _syncDao::`on_check_pending_question_response_sha_delete`)
            }
            101 -> {
                sendUpdates(101, _updateNotificationManager, _syncDao::`on_findbypersonuid_percentcomplete_delete`)
            }
            102 -> {
                sendUpdates(102, _updateNotificationManager, _syncDao::`on_findbypersonuid_percentcompletebyquestion_delete`)
            }
            164 -> {
                sendUpdates(164, _updateNotificationManager, _syncDao::`on_get_answered_questions_in_entry_delete`)
            }
            178 -> {
                sendUpdates(178, _updateNotificationManager, _syncDao::`on_get_fromspectof_questiodefered_delete`)
            }
            200 -> {
                // Table 200 also has sixteen handlers, called in this order. To add another
                // handler for this table, add one more sendUpdates line in this block with 200 as
                // the first argument. A new branch elsewhere with the same key would never run,
                // because when takes only the first match.
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_response_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_detail_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_uid_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_opt_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_next_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_reqresp_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_reqques_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_spec_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_from_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_res_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_ent_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_entd_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_orid_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_optd_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_prev_delete`)
                sendUpdates(200, _updateNotificationManager, _syncDao::`on_get_entryrole_by_portraitquestionuid_prt1_delete`)
            }
            201 -> {
                // Ids 201 to 210 are not contiguous; 205 and 207 have no branch, so for them only
                // the change logs are cleared.
                sendUpdates(201, _updateNotificationManager, _syncDao::`on_get_percent_complete_practice_delete`)
            }
            202 -> {
                sendUpdates(202, _updateNotificationManager, _syncDao::`on_check_has_completed_correctly_delete`)
            }
            203 -> {
                sendUpdates(203, _updateNotificationManager, _syncDao::`on_check_is_answered_correctly_delete`)
            }
            204 -> {
                sendUpdates(204, _updateNotificationManager, _syncDao::`on_get_questions_filter_delete`)
            }
            206 -> {
                sendUpdates(206, _updateNotificationManager, _syncDao::`on_check_has_child_options_delete`)
            }
            208 -> {
                sendUpdates(208, _updateNotificationManager, _syncDao::`on_get_packages_page_preview_delete`)
            }
            209 -> {
                sendUpdates(209, _updateNotificationManager, _syncDao::`on_get_attempt_delete`)
            }
            210 -> {
                sendUpdates(210, _updateNotificationManager, _syncDao::`on_check_instructions_page_delete`)
            }
            300 -> {
                // Ids 300, 301 and 302 close the list, each with one handler. Any id above 302
                // matches nothing and only clears its change logs.
                sendUpdates(300, _updateNotificationManager, _syncDao::`on_get_testcaseentity_delete`)
            }
            301 -> {
                sendUpdates(301, _updateNotificationManager, _syncDao::`on_get_testentity_delete`)
            }
            302 -> {
                sendUpdates(302, _updateNotificationManager, _syncDao::`on_get_dateonlyliveentity_delete`)
            }
        }
        // Runs for every tableId, matched or not, and only after all sendUpdates calls for it have
        // returned. Moving this line above the when would clear the logs before any handler is
        // handed over. The id passed here is the method's own parameter, so the cleared logs
        // always belong to the table that was dispatched. If an earlier call throws, this line is
        // skipped and that table's logs are left in place.
        getSyncHelperEntitiesDao().deleteChangeLogs(tableId)
    }

}
