/*
 * Empties the database's tables through plain JDBC, one DELETE statement per table.
 * UmAppDatabase_JdbcKt extends UmAppDatabase and overrides clearAllTables, using the connection
 * that openConnection hands back. The method opens one connection and one Statement, and reuses
 * that Statement for every DELETE in the fixed order written. The finally block then closes the
 * statement and the connection. The calls must run in this order: open the connection, create the
 * statement, run the deletes, then close. The only shared state is the connection, which lives
 * only for the length of the call.
 */
package com.mineza.core.db

import java.sql.Connection
import java.sql.Statement

/**
 * The subclass adds no fields; its only member here is the clearAllTables override, which depends
 * on the openConnection it inherits.
 */
class UmAppDatabase_JdbcKt : UmAppDatabase() {

    // Empties every table over a JDBC connection, including the _trk change-tracking tables.
    override fun clearAllTables() {
        // Declared nullable and outside the try so the finally block can reach it; it stays null
        // if opening throws, and the close is then skipped.
        var con: Connection? = null
        // Also declared outside the try for the finally block; it remains null when the connection
        // fails or createStatement throws, so close is called only on a statement that was really
        // made.
        var stmt: Statement? = null
        // There is no catch here, so any SQLException or NullPointerException from the block goes
        // up to the caller once both resources are closed.
        try{
            // The !! turns a null connection into a NullPointerException before the assignment
            // happens, so con stays null and the finally block does nothing for it.
            con = openConnection()!!
            // A single Statement serves every DELETE below, because each one is a fixed SQL string
            // with no parameters to bind.
            stmt = con.createStatement()!!
            // A DELETE with no WHERE removes every row but leaves the table and its columns in
            // place. executeUpdate returns the number of rows removed, and that count is ignored,
            // so an empty table gives 0 and no error. If any DELETE throws, the rest of the list
            // is not run.
            stmt.executeUpdate("DELETE FROM NetworkNode")
            stmt.executeUpdate("DELETE FROM DownloadJobItemHistory")
            stmt.executeUpdate("DELETE FROM ClazzLog")
            // Each tracked table is followed straight away by its _trk companion, as ClazzLog is
            // here. Tables with no companion, such as NetworkNode and DownloadJobItemHistory
            // above, get a single line. A new table needs its own line, plus a second one if it
            // has a _trk table.
            stmt.executeUpdate("DELETE FROM ClazzLog_trk")
            stmt.executeUpdate("DELETE FROM ClazzLogAttendanceRecord")
            stmt.executeUpdate("DELETE FROM ClazzLogAttendanceRecord_trk")
            stmt.executeUpdate("DELETE FROM Schedule")
            stmt.executeUpdate("DELETE FROM Schedule_trk")
            stmt.executeUpdate("DELETE FROM DateRange")
            stmt.executeUpdate("DELETE FROM DateRange_trk")
            stmt.executeUpdate("DELETE FROM HolidayCalendar")
            stmt.executeUpdate("DELETE FROM HolidayCalendar_trk")
            stmt.executeUpdate("DELETE FROM Holiday")
            stmt.executeUpdate("DELETE FROM Holiday_trk")
            stmt.executeUpdate("DELETE FROM ScheduledCheck")
            stmt.executeUpdate("DELETE FROM ScheduledCheck_trk")
            stmt.executeUpdate("DELETE FROM AuditLog")
            stmt.executeUpdate("DELETE FROM AuditLog_trk")
            stmt.executeUpdate("DELETE FROM CustomField")
            stmt.executeUpdate("DELETE FROM CustomField_trk")
            stmt.executeUpdate("DELETE FROM CustomFieldValue")
            stmt.executeUpdate("DELETE FROM CustomFieldValue_trk")
            stmt.executeUpdate("DELETE FROM CustomFieldValueOption")
            stmt.executeUpdate("DELETE FROM CustomFieldValueOption_trk")
            stmt.executeUpdate("DELETE FROM Person")
            stmt.executeUpdate("DELETE FROM Person_trk")
            // The three DownloadJob tables have no _trk companions, so each is cleared with a
            // single statement.
            stmt.executeUpdate("DELETE FROM DownloadJob")
            stmt.executeUpdate("DELETE FROM DownloadJobItem")
            stmt.executeUpdate("DELETE FROM DownloadJobItemParentChildJoin")
            stmt.executeUpdate("DELETE FROM Clazz")
            stmt.executeUpdate("DELETE FROM Clazz_trk")
            stmt.executeUpdate("DELETE FROM ClazzEnrolment")
            stmt.executeUpdate("DELETE FROM ClazzEnrolment_trk")
            stmt.executeUpdate("DELETE FROM LeavingReason")
            stmt.executeUpdate("DELETE FROM LeavingReason_trk")
            stmt.executeUpdate("DELETE FROM PersonCustomFieldValue")
            stmt.executeUpdate("DELETE FROM PersonCustomFieldValue_trk")
            stmt.executeUpdate("DELETE FROM ContentEntry")
            stmt.executeUpdate("DELETE FROM ContentEntry_trk")
            stmt.executeUpdate("DELETE FROM ContentEntryContentCategoryJoin")
            stmt.executeUpdate("DELETE FROM ContentEntryContentCategoryJoin_trk")
            stmt.executeUpdate("DELETE FROM ContentEntryParentChildJoin")
            stmt.executeUpdate("DELETE FROM ContentEntryParentChildJoin_trk")
            stmt.executeUpdate("DELETE FROM ContentEntryRelatedEntryJoin")
            stmt.executeUpdate("DELETE FROM ContentEntryRelatedEntryJoin_trk")
            stmt.executeUpdate("DELETE FROM ContentCategorySchema")
            stmt.executeUpdate("DELETE FROM ContentCategorySchema_trk")
            stmt.executeUpdate("DELETE FROM ContentCategory")
            stmt.executeUpdate("DELETE FROM ContentCategory_trk")
            stmt.executeUpdate("DELETE FROM Language")
            stmt.executeUpdate("DELETE FROM Language_trk")
            stmt.executeUpdate("DELETE FROM LanguageVariant")
            stmt.executeUpdate("DELETE FROM LanguageVariant_trk")
            // AccessToken and PersonAuth are emptied with no _trk line, while PersonAuth2 further
            // down is paired with PersonAuth2_trk.
            stmt.executeUpdate("DELETE FROM AccessToken")
            stmt.executeUpdate("DELETE FROM PersonAuth")
            stmt.executeUpdate("DELETE FROM Role")
            stmt.executeUpdate("DELETE FROM Role_trk")
            stmt.executeUpdate("DELETE FROM EntityRole")
            stmt.executeUpdate("DELETE FROM EntityRole_trk")
            stmt.executeUpdate("DELETE FROM PersonGroup")
            stmt.executeUpdate("DELETE FROM PersonGroup_trk")
            stmt.executeUpdate("DELETE FROM PersonGroupMember")
            stmt.executeUpdate("DELETE FROM PersonGroupMember_trk")
            stmt.executeUpdate("DELETE FROM PersonPicture")
            stmt.executeUpdate("DELETE FROM PersonPicture_trk")
            // The scrape, status and ContainerEntry tables in this stretch are cleared alone,
            // between the paired Container and xAPI-style entity tables.
            stmt.executeUpdate("DELETE FROM ScrapeQueueItem")
            stmt.executeUpdate("DELETE FROM ScrapeRun")
            stmt.executeUpdate("DELETE FROM ContentEntryStatus")
            stmt.executeUpdate("DELETE FROM ConnectivityStatus")
            stmt.executeUpdate("DELETE FROM Container")
            stmt.executeUpdate("DELETE FROM Container_trk")
            stmt.executeUpdate("DELETE FROM ContainerEntry")
            stmt.executeUpdate("DELETE FROM ContainerEntryFile")
            stmt.executeUpdate("DELETE FROM VerbEntity")
            stmt.executeUpdate("DELETE FROM VerbEntity_trk")
            stmt.executeUpdate("DELETE FROM XObjectEntity")
            stmt.executeUpdate("DELETE FROM XObjectEntity_trk")
            stmt.executeUpdate("DELETE FROM StatementEntity")
            stmt.executeUpdate("DELETE FROM StatementEntity_trk")
            stmt.executeUpdate("DELETE FROM ContextXObjectStatementJoin")
            stmt.executeUpdate("DELETE FROM ContextXObjectStatementJoin_trk")
            stmt.executeUpdate("DELETE FROM AgentEntity")
            stmt.executeUpdate("DELETE FROM AgentEntity_trk")
            stmt.executeUpdate("DELETE FROM StateEntity")
            stmt.executeUpdate("DELETE FROM StateEntity_trk")
            stmt.executeUpdate("DELETE FROM StateContentEntity")
            stmt.executeUpdate("DELETE FROM StateContentEntity_trk")
            stmt.executeUpdate("DELETE FROM XLangMapEntry")
            stmt.executeUpdate("DELETE FROM XLangMapEntry_trk")
            // SyncNode, LocallyAvailableContainer, ContainerETag and SyncResult have no companions
            // and are emptied alongside the data tables.
            stmt.executeUpdate("DELETE FROM SyncNode")
            stmt.executeUpdate("DELETE FROM LocallyAvailableContainer")
            stmt.executeUpdate("DELETE FROM ContainerETag")
            stmt.executeUpdate("DELETE FROM SyncResult")
            stmt.executeUpdate("DELETE FROM School")
            stmt.executeUpdate("DELETE FROM School_trk")
            stmt.executeUpdate("DELETE FROM SchoolMember")
            stmt.executeUpdate("DELETE FROM SchoolMember_trk")
            stmt.executeUpdate("DELETE FROM Comments")
            stmt.executeUpdate("DELETE FROM Comments_trk")
            stmt.executeUpdate("DELETE FROM Report")
            stmt.executeUpdate("DELETE FROM Report_trk")
            stmt.executeUpdate("DELETE FROM Site")
            stmt.executeUpdate("DELETE FROM Site_trk")
            stmt.executeUpdate("DELETE FROM ContainerImportJob")
            stmt.executeUpdate("DELETE FROM LearnerGroup")
            stmt.executeUpdate("DELETE FROM LearnerGroup_trk")
            stmt.executeUpdate("DELETE FROM LearnerGroupMember")
            stmt.executeUpdate("DELETE FROM LearnerGroupMember_trk")
            stmt.executeUpdate("DELETE FROM GroupLearningSession")
            stmt.executeUpdate("DELETE FROM GroupLearningSession_trk")
            stmt.executeUpdate("DELETE FROM SiteTerms")
            stmt.executeUpdate("DELETE FROM SiteTerms_trk")
            stmt.executeUpdate("DELETE FROM ClazzContentJoin")
            stmt.executeUpdate("DELETE FROM ClazzContentJoin_trk")
            stmt.executeUpdate("DELETE FROM PersonParentJoin")
            stmt.executeUpdate("DELETE FROM PersonParentJoin_trk")
            stmt.executeUpdate("DELETE FROM ScopedGrant")
            stmt.executeUpdate("DELETE FROM ScopedGrant_trk")
            stmt.executeUpdate("DELETE FROM ErrorReport")
            stmt.executeUpdate("DELETE FROM ErrorReport_trk")
            stmt.executeUpdate("DELETE FROM ClazzAssignment")
            stmt.executeUpdate("DELETE FROM ClazzAssignment_trk")
            stmt.executeUpdate("DELETE FROM ClazzAssignmentContentJoin")
            stmt.executeUpdate("DELETE FROM ClazzAssignmentContentJoin_trk")
            stmt.executeUpdate("DELETE FROM ClazzAssignmentRollUp")
            // PersonAuth2 and UserSession are cleared together with their _trk tables, so no
            // session rows survive the call.
            stmt.executeUpdate("DELETE FROM PersonAuth2")
            stmt.executeUpdate("DELETE FROM PersonAuth2_trk")
            stmt.executeUpdate("DELETE FROM UserSession")
            stmt.executeUpdate("DELETE FROM UserSession_trk")
            // From here through DoorNode the tables have no _trk companions, and each is emptied
            // like the data tables. None of their rows are left once the method returns.
            stmt.executeUpdate("DELETE FROM SqliteChangeSeqNums")
            stmt.executeUpdate("DELETE FROM UpdateNotification")
            stmt.executeUpdate("DELETE FROM TableSyncStatus")
            stmt.executeUpdate("DELETE FROM ChangeLog")
            stmt.executeUpdate("DELETE FROM ZombieAttachmentData")
            stmt.executeUpdate("DELETE FROM DoorNode")
            // The Product, inventory, Sale and Location tables follow the same pattern, with each
            // table paired with its _trk companion.
            stmt.executeUpdate("DELETE FROM Product")
            stmt.executeUpdate("DELETE FROM Product_trk")
            stmt.executeUpdate("DELETE FROM ProductCategoryJoin")
            stmt.executeUpdate("DELETE FROM ProductCategoryJoin_trk")
            stmt.executeUpdate("DELETE FROM InventoryItem")
            stmt.executeUpdate("DELETE FROM InventoryItem_trk")
            stmt.executeUpdate("DELETE FROM InventoryTransaction")
            stmt.executeUpdate("DELETE FROM InventoryTransaction_trk")
            stmt.executeUpdate("DELETE FROM Category")
            stmt.executeUpdate("DELETE FROM Category_trk")
            stmt.executeUpdate("DELETE FROM Sale")
            stmt.executeUpdate("DELETE FROM Sale_trk")
            stmt.executeUpdate("DELETE FROM SaleDelivery")
            stmt.executeUpdate("DELETE FROM SaleDelivery_trk")
            stmt.executeUpdate("DELETE FROM SaleItem")
            stmt.executeUpdate("DELETE FROM SaleItem_trk")
            stmt.executeUpdate("DELETE FROM SaleItemReminder")
            stmt.executeUpdate("DELETE FROM SaleItemReminder_trk")
            stmt.executeUpdate("DELETE FROM SalePayment")
            stmt.executeUpdate("DELETE FROM SalePayment_trk")
            stmt.executeUpdate("DELETE FROM Location")
            stmt.executeUpdate("DELETE FROM Location_trk")
            stmt.executeUpdate("DELETE FROM ProductPicture")
            // This is the last DELETE. If control gets past it, every table named above is empty,
            // and the method returns Unit with no count.
            stmt.executeUpdate("DELETE FROM ProductPicture_trk")
        }finally {
            // The statement is closed before its connection, the reverse of the order they were
            // opened. The safe call makes this do nothing when no statement was created.
            stmt?.close()
            // This runs whether the deletes finished or threw, so the connection is released on
            // both paths once the statement is closed.
            con?.close()
        }
    }
}
