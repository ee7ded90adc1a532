/*
 * Turns JDBC result rows into sync entities. querySyncRows owns the connection, statement and
 * result set: it binds integer parameters, advances the cursor and hands each positioned row to a
 * reader. Each ResultSet.readX extension only calls getters on that current row and returns one
 * freshly built entity. The readers look columns up by label, so a SELECT may list them in any
 * order and carry extra columns, but every label a reader asks for must be present. Nothing is
 * shared between calls; each query opens and closes its own connection.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ErrorReport
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.PersonAuth2
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductCategoryJoin
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SalePayment
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.ProductPicture
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.ClazzContentJoin
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.InventoryTransaction
import com.mineza.lib.db.entities.SaleItemReminder
import java.sql.ResultSet

/*
 * The rows that sync reads of the sale module's tables (Product, Category, ProductCategoryJoin,
 * ProductPicture, InventoryItem, Sale, SaleItem, SaleDelivery, SalePayment, Location) and of
 * ScopedGrant, ClazzEnrolment, ClazzAssignment, ErrorReport and PersonAuth2, and of LeavingReason,
 * ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin, UserSession, InventoryTransaction
 * and SaleItemReminder: the sync DAO's
 * `_findLocalUnsentX` and the primary's `_findMasterUnsentX` read them with the columns of the
 * table, each into the entity's property of the same name.
 */

/** Runs [sql] with the [params] bound in order and reads each row with [read]. */
internal fun <T> DoorDatabase.querySyncRows(sql: String, params: List<Int>, read: (ResultSet) -> T): List<T> {
    // Rows are appended in the order the result set yields them. A query with no rows returns this
    // list empty, and an exception from binding, executing or read propagates without returning
    // the rows read so far.
    val _result = mutableListOf<T>()
    // The nested use blocks close the result set, then the statement, then the connection, also
    // when the driver or read throws, so no JDBC resource outlives the call.
    openConnection().use { _con ->
        _con.prepareStatement(sql).use { _stmt ->
            params.forEachIndexed { _index, _param -> _stmt.setInt(_index + 1, _param) }
            // By now each value has been bound with setInt at index + 1, because JDBC counts
            // placeholders from 1: params [5, 7] sets the first ? to 5 and the second to 7. The
            // list must match the placeholders in sql in number and order. Then read runs once per
            // row, right after next() returns true, and must not move the cursor itself;
            // ResultSet::readSale fits the (ResultSet) -> T parameter and yields one Sale per row.
            _stmt.executeQuery().use { _resultSet ->
                while (_resultSet.next()) _result += read(_resultSet)
            }
        }
    }
    // By the time the list is returned every resource is closed; the entities hold only values
    // copied out by the getters.
    return _result
}

/**
 * Builds a new ClazzEnrolment from the current row. Per JDBC, a SQL NULL read through getLong,
 * getInt or getFloat comes back as 0 and through getBoolean as false, so a NULL
 * clazzEnrolmentDateLeft lands as 0; only getString columns can yield null. A label the row lacks
 * makes its getter throw SQLException, which querySyncRows lets propagate.
 */
internal fun ResultSet.readClazzEnrolment(): ClazzEnrolment = ClazzEnrolment().apply {
    clazzEnrolmentUid = getLong("clazzEnrolmentUid")
    clazzEnrolmentPersonUid = getLong("clazzEnrolmentPersonUid")
    clazzEnrolmentClazzUid = getLong("clazzEnrolmentClazzUid")
    clazzEnrolmentDateJoined = getLong("clazzEnrolmentDateJoined")
    clazzEnrolmentDateLeft = getLong("clazzEnrolmentDateLeft")
    clazzEnrolmentRole = getInt("clazzEnrolmentRole")
    clazzEnrolmentAttendancePercentage = getFloat("clazzEnrolmentAttendancePercentage")
    clazzEnrolmentActive = getBoolean("clazzEnrolmentActive")
    clazzEnrolmentLeavingReasonUid = getLong("clazzEnrolmentLeavingReasonUid")
    clazzEnrolmentOutcome = getInt("clazzEnrolmentOutcome")
    clazzEnrolmentLocalChangeSeqNum = getLong("clazzEnrolmentLocalChangeSeqNum")
    clazzEnrolmentMasterChangeSeqNum = getLong("clazzEnrolmentMasterChangeSeqNum")
    clazzEnrolmentLastChangedBy = getInt("clazzEnrolmentLastChangedBy")
    clazzEnrolmentLct = getLong("clazzEnrolmentLct")
}

/**
 * Builds a ScopedGrant; sgLcsn and sgPcsn are the local and master change number columns listed
 * for ScopedGrant, table id 48, in UmAppDatabaseSyncTriggers.
 */
internal fun ResultSet.readScopedGrant(): ScopedGrant = ScopedGrant().apply {
    sgUid = getLong("sgUid")
    sgPcsn = getLong("sgPcsn")
    sgLcsn = getLong("sgLcsn")
    sgLcb = getInt("sgLcb")
    sgLct = getLong("sgLct")
    sgTableId = getInt("sgTableId")
    sgEntityUid = getLong("sgEntityUid")
    // sgPermissions is read with getLong, so a value beyond the Int range keeps all of its bits.
    sgPermissions = getLong("sgPermissions")
    sgGroupUid = getLong("sgGroupUid")
    sgIndex = getInt("sgIndex")
    sgFlags = getInt("sgFlags")
}

/**
 * Builds an ErrorReport. Six of its columns are read with getString and may stay null, while NULL
 * severity, timestamp or code columns turn into 0.
 */
internal fun ResultSet.readErrorReport(): ErrorReport = ErrorReport().apply {
    errUid = getLong("errUid")
    errPcsn = getLong("errPcsn")
    errLcsn = getLong("errLcsn")
    errLcb = getInt("errLcb")
    errLct = getLong("errLct")
    severity = getInt("severity")
    timestamp = getLong("timestamp")
    presenterUri = getString("presenterUri")
    appVersion = getString("appVersion")
    versionCode = getInt("versionCode")
    errorCode = getInt("errorCode")
    operatingSys = getString("operatingSys")
    osVersion = getString("osVersion")
    stackTrace = getString("stackTrace")
    message = getString("message")
}

/**
 * Builds a ClazzAssignment from the current row. Its three flags go through getBoolean, which
 * under JDBC maps an integer 0 to false and 1 to true, so a flag column stored as a number reads
 * the same as a boolean one.
 */
internal fun ResultSet.readClazzAssignment(): ClazzAssignment = ClazzAssignment().apply {
    caUid = getLong("caUid")
    caTitle = getString("caTitle")
    caDescription = getString("caDescription")
    caDeadlineDate = getLong("caDeadlineDate")
    caStartDate = getLong("caStartDate")
    caLateSubmissionType = getInt("caLateSubmissionType")
    caLateSubmissionPenalty = getInt("caLateSubmissionPenalty")
    caGracePeriodDate = getLong("caGracePeriodDate")
    caActive = getBoolean("caActive")
    caClassCommentEnabled = getBoolean("caClassCommentEnabled")
    caPrivateCommentsEnabled = getBoolean("caPrivateCommentsEnabled")
    caClazzUid = getLong("caClazzUid")
    caLocalChangeSeqNum = getLong("caLocalChangeSeqNum")
    caMasterChangeSeqNum = getLong("caMasterChangeSeqNum")
    caLastChangedBy = getInt("caLastChangedBy")
    caLct = getLong("caLct")
}

internal fun ResultSet.readPersonAuth2(): PersonAuth2 = PersonAuth2().apply {
    pauthUid = getLong("pauthUid")
    pauthMechanism = getString("pauthMechanism")
    pauthAuth = getString("pauthAuth")
    pauthLcsn = getLong("pauthLcsn")
    pauthPcsn = getLong("pauthPcsn")
    pauthLcb = getInt("pauthLcb")
    pauthLct = getLong("pauthLct")
}

/**
 * Builds a Product from the current row. Any of its six name and description strings may come back
 * null, while productBasePrice, read with getFloat, becomes 0 for a NULL column.
 */
internal fun ResultSet.readProduct(): Product = Product().apply {
    productUid = getLong("productUid")
    productName = getString("productName")
    productNameDari = getString("productNameDari")
    productDescDari = getString("productDescDari")
    productNamePashto = getString("productNamePashto")
    productDescPashto = getString("productDescPashto")
    productDesc = getString("productDesc")
    productDateAdded = getLong("productDateAdded")
    productPersonAdded = getLong("productPersonAdded")
    productPictureUid = getLong("productPictureUid")
    productActive = getBoolean("productActive")
    productBasePrice = getFloat("productBasePrice")
    productMCSN = getLong("productMCSN")
    productLCSN = getLong("productLCSN")
    productLCB = getInt("productLCB")
}

/**
 * Builds a ProductCategoryJoin; every column here is numeric or boolean, so the entity never ends
 * up holding null, and a NULL product or category uid arrives as 0.
 */
internal fun ResultSet.readProductCategoryJoin(): ProductCategoryJoin = ProductCategoryJoin().apply {
    productCategoryJoinUid = getLong("productCategoryJoinUid")
    productCategoryJoinProductUid = getLong("productCategoryJoinProductUid")
    productCategoryJoinCategoryUid = getLong("productCategoryJoinCategoryUid")
    productCategoryJoinActive = getBoolean("productCategoryJoinActive")
    productCategoryJoinMCSN = getLong("productCategoryJoinMCSN")
    productCategoryJoinLCSN = getLong("productCategoryJoinLCSN")
}

/**
 * Builds an InventoryItem. The sale, delivery and sale item uids each read 0 for a NULL column, so
 * after reading, an absent link and a stored 0 look the same. Its quantity is read with getLong,
 * unlike SaleItem's getInt.
 */
internal fun ResultSet.readInventoryItem(): InventoryItem = InventoryItem().apply {
    inventoryItemUid = getLong("inventoryItemUid")
    inventoryItemProductUid = getLong("inventoryItemProductUid")
    inventoryItemLeUid = getLong("inventoryItemLeUid")
    inventoryItemWeUid = getLong("inventoryItemWeUid")
    inventoryItemDateAdded = getLong("inventoryItemDateAdded")
    inventoryItemActive = getBoolean("inventoryItemActive")
    inventoryItemSaleUid = getLong("inventoryItemSaleUid")
    inventoryItemSaleDeliveryUid = getLong("inventoryItemSaleDeliveryUid")
    inventoryItemSaleItemUid = getLong("inventoryItemSaleItemUid")
    inventoryItemQuantity = getLong("inventoryItemQuantity")
    inventoryItemMCSN = getLong("inventoryItemMCSN")
    inventoryItemLCSN = getLong("inventoryItemLCSN")
    inventoryItemLCB = getInt("inventoryItemLCB")
}

/**
 * Builds a Category the same way readProduct builds a Product, with categoryMCSN and categoryLCSN
 * as the change numbers for table id 332.
 */
internal fun ResultSet.readCategory(): Category = Category().apply {
    categoryUid = getLong("categoryUid")
    categoryName = getString("categoryName")
    categoryNameDari = getString("categoryNameDari")
    categoryDescDari = getString("categoryDescDari")
    categoryNamePashto = getString("categoryNamePashto")
    categoryDescPashto = getString("categoryDescPashto")
    categoryDesc = getString("categoryDesc")
    categoryDateAdded = getLong("categoryDateAdded")
    categoryPersonAdded = getLong("categoryPersonAdded")
    categoryPictureUid = getLong("categoryPictureUid")
    categoryActive = getBoolean("categoryActive")
    categoryMCSN = getLong("categoryMCSN")
    categoryLCSN = getLong("categoryLCSN")
    categoryLCB = getInt("categoryLCB")
}

/**
 * Builds a Sale. Each getter matches the type of the property it fills, so saleDiscount goes
 * through getLong while readSaleItem uses getFloat; changing a property's Kotlin type means
 * changing its getter here too.
 */
internal fun ResultSet.readSale(): Sale = Sale().apply {
    saleUid = getLong("saleUid")
    saleTitle = getString("saleTitle")
    saleActive = getBoolean("saleActive")
    saleLocationUid = getLong("saleLocationUid")
    saleCreationDate = getLong("saleCreationDate")
    saleDueDate = getLong("saleDueDate")
    saleLastUpdateDate = getLong("saleLastUpdateDate")
    salePersonUid = getLong("salePersonUid")
    saleNotes = getString("saleNotes")
    saleDone = getBoolean("saleDone")
    saleCancelled = getBoolean("saleCancelled")
    salePreOrder = getBoolean("salePreOrder")
    salePaymentDone = getBoolean("salePaymentDone")
    saleDiscount = getLong("saleDiscount")
    saleSignature = getString("saleSignature")
    saleCustomerUid = getLong("saleCustomerUid")
    saleMCSN = getLong("saleMCSN")
    saleLCSN = getLong("saleLCSN")
    saleLCB = getInt("saleLCB")
}

internal fun ResultSet.readSaleDelivery(): SaleDelivery = SaleDelivery().apply {
    saleDeliveryUid = getLong("saleDeliveryUid")
    saleDeliverySaleUid = getLong("saleDeliverySaleUid")
    saleDeliverySignature = getString("saleDeliverySignature")
    saleDeliveryPersonUid = getLong("saleDeliveryPersonUid")
    saleDeliveryDate = getLong("saleDeliveryDate")
    saleDeliveryActive = getBoolean("saleDeliveryActive")
    saleDeliveryMCSN = getLong("saleDeliveryMCSN")
    saleDeliveryLCSN = getLong("saleDeliveryLCSN")
    saleDeliveryLCB = getInt("saleDeliveryLCB")
}

/**
 * Builds a SaleItem; saleItemQuantity is an Int and the price and discount are read with getFloat,
 * so they arrive at float precision.
 */
internal fun ResultSet.readSaleItem(): SaleItem = SaleItem().apply {
    saleItemUid = getLong("saleItemUid")
    saleItemSaleUid = getLong("saleItemSaleUid")
    saleItemProducerUid = getLong("saleItemProducerUid")
    saleItemProductUid = getLong("saleItemProductUid")
    saleItemQuantity = getInt("saleItemQuantity")
    saleItemPricePerPiece = getFloat("saleItemPricePerPiece")
    saleItemCurrency = getString("saleItemCurrency")
    saleItemSold = getBoolean("saleItemSold")
    saleItemPreorder = getBoolean("saleItemPreorder")
    saleItemDiscount = getFloat("saleItemDiscount")
    saleItemActive = getBoolean("saleItemActive")
    saleItemCreationDate = getLong("saleItemCreationDate")
    saleItemDueDate = getLong("saleItemDueDate")
    saleItemSignature = getString("saleItemSignature")
    saleItemMCSN = getLong("saleItemMCSN")
    saleItemLCSN = getLong("saleItemLCSN")
    saleItemLCB = getInt("saleItemLCB")
}

/**
 * Builds a SalePayment; salePaymentPaidAmount is read as a whole Long and salePaymentCurrency as a
 * separate string, with no conversion between them.
 */
internal fun ResultSet.readSalePayment(): SalePayment = SalePayment().apply {
    salePaymentUid = getLong("salePaymentUid")
    salePaymentPaidDate = getLong("salePaymentPaidDate")
    salePaymentPaidAmount = getLong("salePaymentPaidAmount")
    salePaymentCurrency = getString("salePaymentCurrency")
    salePaymentSaleUid = getLong("salePaymentSaleUid")
    salePaymentDone = getBoolean("salePaymentDone")
    salePaymentActive = getBoolean("salePaymentActive")
    salePaymentMCSN = getLong("salePaymentMCSN")
    salePaymentLCSN = getLong("salePaymentLCSN")
    salePaymentLCB = getInt("salePaymentLCB")
}

/**
 * Builds a Location; lng and lat are read with getString, so coordinates pass through as text
 * without parsing or rounding.
 */
internal fun ResultSet.readLocation(): Location = Location().apply {
    locationUid = getLong("locationUid")
    locationTitle = getString("locationTitle")
    locationDescription = getString("locationDescription")
    lng = getString("lng")
    lat = getString("lat")
    parentLocationUid = getLong("parentLocationUid")
    locationLocalChangeSeqNum = getLong("locationLocalChangeSeqNum")
    locationMasterChangeSeqNum = getLong("locationMasterChangeSeqNum")
    locationLastChangedBy = getInt("locationLastChangedBy")
    timeZone = getString("timeZone")
    locationActive = getBoolean("locationActive")
}

/**
 * Builds a ProductPicture from its uid, product link, timestamp, flag and change columns;
 * productPictureMasterCsn and productPictureLocalCsn are the pair listed for table id 214.
 */
internal fun ResultSet.readProductPicture(): ProductPicture = ProductPicture().apply {
    productPictureUid = getLong("productPictureUid")
    productPictureProductUid = getLong("productPictureProductUid")
    productPictureTimestamp = getLong("productPictureTimestamp")
    productPictureActive = getBoolean("productPictureActive")
    productPictureMasterCsn = getLong("productPictureMasterCsn")
    productPictureLocalCsn = getLong("productPictureLocalCsn")
    productPictureLastChangedBy = getInt("productPictureLastChangedBy")
}

/**
 * Builds a LeavingReason. Its local change number column is leavingReasonCSN, paired with
 * leavingReasonMCSN in the LeavingReason entry of UmAppDatabaseSyncTriggers, so a rename has to
 * reach both places.
 */
internal fun ResultSet.readLeavingReason(): LeavingReason = LeavingReason().apply {
    leavingReasonUid = getLong("leavingReasonUid")
    leavingReasonTitle = getString("leavingReasonTitle")
    leavingReasonMCSN = getLong("leavingReasonMCSN")
    leavingReasonCSN = getLong("leavingReasonCSN")
    leavingReasonLCB = getInt("leavingReasonLCB")
    leavingReasonLct = getLong("leavingReasonLct")
}

internal fun ResultSet.readClazzContentJoin(): ClazzContentJoin = ClazzContentJoin().apply {
    ccjUid = getLong("ccjUid")
    ccjContentEntryUid = getLong("ccjContentEntryUid")
    ccjClazzUid = getLong("ccjClazzUid")
    ccjActive = getBoolean("ccjActive")
    ccjLocalChangeSeqNum = getLong("ccjLocalChangeSeqNum")
    ccjMasterChangeSeqNum = getLong("ccjMasterChangeSeqNum")
    ccjLastChangedBy = getInt("ccjLastChangedBy")
    ccjLct = getLong("ccjLct")
}

/**
 * Builds a PersonParentJoin. ppjInactive is copied as stored, so true here is the reverse of a
 * true active flag in the other readers; ppjEmail, ppjPhone and ppjApprovalIpAddr may come back
 * null.
 */
internal fun ResultSet.readPersonParentJoin(): PersonParentJoin = PersonParentJoin().apply {
    ppjUid = getLong("ppjUid")
    ppjPcsn = getLong("ppjPcsn")
    ppjLcsn = getLong("ppjLcsn")
    ppjLcb = getInt("ppjLcb")
    ppjLct = getLong("ppjLct")
    ppjParentPersonUid = getLong("ppjParentPersonUid")
    ppjMinorPersonUid = getLong("ppjMinorPersonUid")
    ppjRelationship = getInt("ppjRelationship")
    ppjEmail = getString("ppjEmail")
    ppjPhone = getString("ppjPhone")
    ppjInactive = getBoolean("ppjInactive")
    ppjStatus = getInt("ppjStatus")
    ppjApprovalTiemstamp = getLong("ppjApprovalTiemstamp")
    ppjApprovalIpAddr = getString("ppjApprovalIpAddr")
}

internal fun ResultSet.readClazzAssignmentContentJoin(): ClazzAssignmentContentJoin = ClazzAssignmentContentJoin().apply {
    cacjUid = getLong("cacjUid")
    cacjContentUid = getLong("cacjContentUid")
    cacjAssignmentUid = getLong("cacjAssignmentUid")
    cacjActive = getBoolean("cacjActive")
    cacjMCSN = getLong("cacjMCSN")
    cacjLCSN = getLong("cacjLCSN")
    cacjLCB = getInt("cacjLCB")
    cacjLct = getLong("cacjLct")
}

/**
 * Builds a UserSession; usClientNodeId is read with getInt, and usAuth, its only string, may be
 * null.
 */
internal fun ResultSet.readUserSession(): UserSession = UserSession().apply {
    usUid = getLong("usUid")
    usPcsn = getLong("usPcsn")
    usLcsn = getLong("usLcsn")
    usLcb = getInt("usLcb")
    usLct = getLong("usLct")
    usPersonUid = getLong("usPersonUid")
    usClientNodeId = getInt("usClientNodeId")
    usStartTime = getLong("usStartTime")
    usEndTime = getLong("usEndTime")
    usStatus = getInt("usStatus")
    usReason = getInt("usReason")
    usAuth = getString("usAuth")
    usSessionType = getInt("usSessionType")
}

internal fun ResultSet.readInventoryTransaction(): InventoryTransaction = InventoryTransaction().apply {
    inventoryTransactionUid = getLong("inventoryTransactionUid")
    inventoryTransactionSaleItemUid = getLong("inventoryTransactionSaleItemUid")
    inventoryTransactionSaleDeliveryUid = getLong("inventoryTransactionSaleDeliveryUid")
    inventoryTransactionActive = getBoolean("inventoryTransactionActive")
    inventoryTransactionMCSN = getLong("inventoryTransactionMCSN")
    inventoryTransactionLCSN = getLong("inventoryTransactionLCSN")
    inventoryTransactionLCB = getInt("inventoryTransactionLCB")
}

/**
 * Builds a SaleItemReminder from just its uid and three sync columns; any other column the query
 * selects is ignored, since each reader fetches only the labels it names.
 */
internal fun ResultSet.readSaleItemReminder(): SaleItemReminder = SaleItemReminder().apply {
    saleItemReminderUid = getLong("saleItemReminderUid")
    saleItemReminderMCSN = getLong("saleItemReminderMCSN")
    saleItemReminderLCSN = getLong("saleItemReminderLCSN")
    saleItemReminderLCB = getInt("saleItemReminderLCB")
}
