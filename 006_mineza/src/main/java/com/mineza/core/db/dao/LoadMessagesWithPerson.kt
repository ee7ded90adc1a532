/*
 * Loads one page of the messages attached to a single entity, newest first, for display to a
 * logged-in person. One SQL statement joins each Message to its sender's Person row, and to that
 * person's MessageRead row for the message if one exists. The function binds five parameters and
 * walks the result set row by row, filling one MessageWithPerson per row. It attaches a Person or
 * MessageRead object only when its joined columns are not all NULL. The accumulated list is
 * returned as a separate read-only list.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.MessageRead
import com.mineza.lib.db.entities.MessageWithPerson
import com.mineza.lib.db.entities.Person

/**
 * This is the platform actual for an expected extension on MessageDao. limit and offset page
 * through the newest-first ordering: for example, limit 20 and offset 40 skip the 40 newest
 * messages and return the next 20.
 */
actual suspend fun MessageDao.loadMessagesWithPerson(loggedInPersonUid: Long,tableId: Int, entityUid: Long, limit: Int, offset: Int) : List<MessageWithPerson> {
    // Rows are added here inside the statement callback and copied out only after the block
    // finishes.
    val liveResult = mutableListOf<MessageWithPerson>()
    // Two SQL texts are given: a default one and a postgreSql one, which differ only by a trailing
    // newline. The inner SELECT sorts by timestamp descending and the outer one applies
    // LIMIT/OFFSET. The person filter sits in the MessageRead join's ON clause rather than in
    // WHERE, so messages the person has no read record for are still returned, with NULL
    // MessageRead columns.
    val stmtConfig = PreparedStatementConfig("SELECT * FROM (\n" +
            "       SELECT\n" +
            "              Message.*,\n" +
            "              Person.*,\n" +
            "              MessageRead.*\n" +
            "        FROM Message\n" +
            "        LEFT JOIN Person\n" +
            "          ON Message.messageSenderPersonUid = Person.personUid\n" +
            "        LEFT JOIN MessageRead\n" +
            "          ON MessageRead.messageReadMessageUid = Message.messageUid\n" +
            "             AND MessageRead.messageReadPersonUid = ?\n" +
            "       WHERE Message.messageTableId = ?\n" +
            "              AND Message.messageEntityUid = ?\n" +
            "    ORDER BY Message.messageTimestamp DESC\n" +
            "    ) LIMIT ? OFFSET ? ",
        postgreSql = "SELECT * FROM (\n" +
            "       SELECT\n" +
            "              Message.*,\n" +
            "              Person.*,\n" +
            "              MessageRead.*\n" +
            "        FROM Message\n" +
            "        LEFT JOIN Person\n" +
            "          ON Message.messageSenderPersonUid = Person.personUid\n" +
            "        LEFT JOIN MessageRead\n" +
            "          ON MessageRead.messageReadMessageUid = Message.messageUid\n" +
            "             AND MessageRead.messageReadPersonUid = ?\n" +
            "       WHERE Message.messageTableId = ?\n" +
            "              AND Message.messageEntityUid = ?\n" +
            "    ORDER BY Message.messageTimestamp DESC\n" +
            "    ) LIMIT ? OFFSET ? \n")
    // Parameter indexes are 1-based and must follow the order in which the ? marks appear in the
    // SQL text.
    db.prepareAndUseStatementAsync(stmtConfig) { _stmt ->
        _stmt.setLong(1, loggedInPersonUid)
        // tableId and entityUid together select which entity's messages are loaded.
        _stmt.setInt(2, tableId)
        _stmt.setLong(3, entityUid)
        // limit and offset fill the outer query's LIMIT and OFFSET placeholders, the fourth and
        // fifth ? marks.
        _stmt.setInt(4, limit)
        _stmt.setInt(5, offset)
        // Each row of the result yields exactly one MessageWithPerson, in the order the query
        // returns them.
        _stmt.executeQueryAsyncKmp().useResults { resultSet ->
        while(resultSet.next()) {
            // Message is the driving table of the LEFT JOINs, so these columns are copied without
            // NULL checks. A NULL in a numeric column would arrive as 0 from the JDBC getter.
            // Reading by label assumes each column name is unique across the three joined tables.
            val messageUidTmp = resultSet.getLong("messageUid")
            val messageSenderPersonUidTmp = resultSet.getLong("messageSenderPersonUid")
            val messageTableIdTmp = resultSet.getInt("messageTableId")
            val messageEntityUidTmp = resultSet.getLong("messageEntityUid")
            val messageTextTmp = resultSet.getString("messageText")
            val messageTimestampTmp = resultSet.getLong("messageTimestamp")
            val messageClazzUidTmp = resultSet.getLong("messageClazzUid")
            val messageLctTmp = resultSet.getLong("messageLct")
            val entityTmp = MessageWithPerson()
            entityTmp.messageUid = messageUidTmp
            entityTmp.messageSenderPersonUid = messageSenderPersonUidTmp
            entityTmp.messageTableId = messageTableIdTmp
            entityTmp.messageEntityUid = messageEntityUidTmp
            entityTmp.messageText = messageTextTmp
            entityTmp.messageTimestamp = messageTimestampTmp
            entityTmp.messageClazzUid = messageClazzUidTmp
            entityTmp.messageLct = messageLctTmp
            // Counts how many of the 24 Person columns came back NULL. wasNull reports only on the
            // most recent get call, so each check must follow its read directly.
            var messagePersonNullFieldCount = 0
            // getLong returns 0 for SQL NULL, so wasNull is the only way to tell a missing person
            // uid from a real 0.
            val personUidTmp = resultSet.getLong("personUid")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val usernameTmp = resultSet.getString("username")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val firstNamesTmp = resultSet.getString("firstNames")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val lastNameTmp = resultSet.getString("lastName")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val emailAddrTmp = resultSet.getString("emailAddr")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val phoneNumTmp = resultSet.getString("phoneNum")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val genderTmp = resultSet.getInt("gender")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val activeTmp = resultSet.getBoolean("active")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val adminTmp = resultSet.getBoolean("admin")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personNotesTmp = resultSet.getString("personNotes")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val fatherNameTmp = resultSet.getString("fatherName")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val fatherNumberTmp = resultSet.getString("fatherNumber")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val motherNameTmp = resultSet.getString("motherName")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val motherNumTmp = resultSet.getString("motherNum")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val dateOfBirthTmp = resultSet.getLong("dateOfBirth")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personAddressTmp = resultSet.getString("personAddress")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personOrgIdTmp = resultSet.getString("personOrgId")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personGroupUidTmp = resultSet.getLong("personGroupUid")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personMasterChangeSeqNumTmp = resultSet.getLong("personMasterChangeSeqNum")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personLocalChangeSeqNumTmp = resultSet.getLong("personLocalChangeSeqNum")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personLastChangedByTmp = resultSet.getInt("personLastChangedBy")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personLctTmp = resultSet.getLong("personLct")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personCountryTmp = resultSet.getString("personCountry")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            val personTypeTmp = resultSet.getInt("personType")
            if(resultSet.wasNull()) {
                messagePersonNullFieldCount++
            }
            // 24 is the number of Person columns read above. When every one is NULL, the LEFT JOIN
            // found no Person for messageSenderPersonUid, and messagePerson is left unset. For
            // example, a sender uid with no matching person gives a count of 24, so no Person is
            // created. Adding a Person column means adding its read and raising this threshold.
            if(messagePersonNullFieldCount < 24) {
                // A Person is created only when the field is still null, so a value already
                // present on the new entity would be reused and overwritten.
                if(entityTmp.messagePerson == null) {
                    entityTmp.messagePerson = Person()
                }
                // Columns that were NULL but not all NULL are copied as the JDBC defaults: 0,
                // false or null.
                entityTmp.messagePerson!!.personUid = personUidTmp
                entityTmp.messagePerson!!.username = usernameTmp
                entityTmp.messagePerson!!.firstNames = firstNamesTmp
                entityTmp.messagePerson!!.lastName = lastNameTmp
                entityTmp.messagePerson!!.emailAddr = emailAddrTmp
                entityTmp.messagePerson!!.phoneNum = phoneNumTmp
                entityTmp.messagePerson!!.gender = genderTmp
                entityTmp.messagePerson!!.active = activeTmp
                entityTmp.messagePerson!!.admin = adminTmp
                entityTmp.messagePerson!!.personNotes = personNotesTmp
                entityTmp.messagePerson!!.fatherName = fatherNameTmp
                entityTmp.messagePerson!!.fatherNumber = fatherNumberTmp
                entityTmp.messagePerson!!.motherName = motherNameTmp
                entityTmp.messagePerson!!.motherNum = motherNumTmp
                entityTmp.messagePerson!!.dateOfBirth = dateOfBirthTmp
                entityTmp.messagePerson!!.personAddress = personAddressTmp
                entityTmp.messagePerson!!.personOrgId = personOrgIdTmp
                entityTmp.messagePerson!!.personGroupUid = personGroupUidTmp
                entityTmp.messagePerson!!.personMasterChangeSeqNum = personMasterChangeSeqNumTmp
                entityTmp.messagePerson!!.personLocalChangeSeqNum = personLocalChangeSeqNumTmp
                entityTmp.messagePerson!!.personLastChangedBy = personLastChangedByTmp
                entityTmp.messagePerson!!.personLct = personLctTmp
                entityTmp.messagePerson!!.personCountry = personCountryTmp
                entityTmp.messagePerson!!.personType = personTypeTmp
            }
            // Applies the same all-NULL test to the five MessageRead columns, to decide whether
            // this person has a read record for the message.
            var messageReadNullFieldCount = 0
            val messageReadUidTmp = resultSet.getLong("messageReadUid")
            if(resultSet.wasNull()) {
                messageReadNullFieldCount++
            }
            val messageReadPersonUidTmp = resultSet.getLong("messageReadPersonUid")
            if(resultSet.wasNull()) {
                messageReadNullFieldCount++
            }
            val messageReadMessageUidTmp = resultSet.getLong("messageReadMessageUid")
            if(resultSet.wasNull()) {
                messageReadNullFieldCount++
            }
            val messageReadEntityUidTmp = resultSet.getLong("messageReadEntityUid")
            if(resultSet.wasNull()) {
                messageReadNullFieldCount++
            }
            val messageReadLctTmp = resultSet.getLong("messageReadLct")
            if(resultSet.wasNull()) {
                messageReadNullFieldCount++
            }
            //if all the fields were null (e.g. using left join where right table is null), keep as null, otherwise  create a new object
            if(messageReadNullFieldCount < 5) {
                if(entityTmp.messageRead == null) {
                    entityTmp.messageRead = MessageRead()
                }
                // A non-null messageRead therefore means a MessageRead row matched both this
                // message and loggedInPersonUid.
                entityTmp.messageRead!!.messageReadUid = messageReadUidTmp
                entityTmp.messageRead!!.messageReadPersonUid = messageReadPersonUidTmp
                entityTmp.messageRead!!.messageReadMessageUid = messageReadMessageUidTmp
                entityTmp.messageRead!!.messageReadEntityUid = messageReadEntityUidTmp
                entityTmp.messageRead!!.messageReadLct = messageReadLctTmp
            }
            // Appending in result order keeps the list sorted newest first, as the inner ORDER BY
            // produced it.
            liveResult.add(entityTmp)
        }
    }}

    // toList hands back a separate list, so the mutable accumulator never reaches callers.
    return liveResult.toList()
}
