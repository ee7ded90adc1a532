/*
 * Implements SaleDao over plain JDBC: each method opens its own connection from the DoorDatabase,
 * runs one prepared SQL statement or a batch of them, and maps result rows onto Sale-based
 * entities by column name. Writes go through either the shared Sale insertion adapter or a
 * hand-bound UPDATE. After a write succeeds, each one reports the Sale table to
 * _db.handleTableChanged. A SQLException raised in the update and lookup methods is printed and
 * rethrown as a RuntimeException, so that notification is skipped. The two list queries return
 * DoorDataSourceJdbc factories that build a LIMIT/OFFSET page of SQL per request and turn the rows
 * into SaleListDetail or PersonWithSaleInfo objects.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithSaleInfo
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleListDetail
import com.mineza.lib.db.entities.SaleWithCustomerAndLocation

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * All database access goes through _db, which supplies connections, the JDBC database type used
 * when building the insert SQL, and the table-change hook.
 */
class SaleDao_JdbcKt(
    private val _db: DoorDatabase
) : SaleDao() {
  /**
   * Single insertion adapter shared by insert, insertAsync and insertList; it is built from the
   * database type at construction, and its SQL and bindings below must stay in step with the Sale
   * column order.
   */
  private val _insertAdapterSale_: EntityInsertionAdapter<Sale> = object :
      EntityInsertionAdapter<Sale>(_db.getJdbcDbType()) {
    // The returnsId flag only matters on type 2, where it appends RETURNING saleUid. With type 2
    // and returnsId true the values list starts COALESCE(?,nextval('Sale_saleUid_seq')) and ends
    // with RETURNING saleUid. With any other type, or with returnsId false, the first value is a
    // plain ? and nothing is appended. Either way there are 19 placeholders for 19 columns.
    override fun makeSql(returnsId: Boolean): String {
      // Database type 2 (Postgres) takes the uid from a sequence when none is given
      val sql =
          "INSERT INTO Sale (saleUid, saleTitle,\n        saleActive, saleLocationUid, saleCreationDate, saleDueDate, saleLastUpdateDate,\n        salePersonUid, saleNotes, saleDone, saleCancelled, salePreOrder, salePaymentDone,\n        saleDiscount, saleSignature, saleCustomerUid, saleMCSN, saleLCSN, saleLCB)\n    VALUES (" +
              "${if (_db.jdbcDbType == 2) "COALESCE(?,nextval('Sale_saleUid_seq'))" else "?"}" +
              ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?, ?)\n" + "\n     ${if (_db.jdbcDbType == 2 && returnsId) " RETURNING saleUid " else ""} "
      // The column list and placeholder count must match bindPreparedStmtToEntity exactly, because
      // values are bound by position: saleUid is 1 and saleLCB is 19.
      return sql
    }

    // Binds the fields in the same order as the INSERT column list, so adding a Sale column means
    // editing both places.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Sale) {
      // A saleUid of 0 counts as not yet assigned and is sent as SQL NULL, so on type 2 the
      // COALESCE falls through to the sequence. Any non-zero uid is inserted as given.
      if(entity.saleUid == 0L){
          stmt.setObject(1, null)
      }else {
          stmt.setLong(1, entity.saleUid)
      }
      stmt.setString(2, entity.saleTitle)
      stmt.setBoolean(3, entity.saleActive)
      stmt.setLong(4, entity.saleLocationUid)
      stmt.setLong(5, entity.saleCreationDate)
      stmt.setLong(6, entity.saleDueDate)
      stmt.setLong(7, entity.saleLastUpdateDate)
      stmt.setLong(8, entity.salePersonUid)
      stmt.setString(9, entity.saleNotes)
      stmt.setBoolean(10, entity.saleDone)
      stmt.setBoolean(11, entity.saleCancelled)
      stmt.setBoolean(12, entity.salePreOrder)
      stmt.setBoolean(13, entity.salePaymentDone)
      stmt.setLong(14, entity.saleDiscount)
      stmt.setString(15, entity.saleSignature)
      stmt.setLong(16, entity.saleCustomerUid)
      stmt.setLong(17, entity.saleMCSN)
      stmt.setLong(18, entity.saleLCSN)
      stmt.setInt(19, entity.saleLCB)
    }
  }

  /**
   * Exposes the private database handle.
   */
  fun get_db(): DoorDatabase = _db

  /**
   * Exposes the private insertion adapter.
   */
  fun get_insertAdapterSale_(): EntityInsertionAdapter<Sale> = _insertAdapterSale_

  /**
   * Writes every Sale column except the key onto the row whose saleUid matches, and returns the
   * number of rows the UPDATE changed. The result is 0 when no row has that uid.
   */
  public override suspend fun updateAsync(entity: Sale): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()!!
      // The 18 SET values are bound first and saleUid last as parameter 19 for the WHERE clause,
      // so the order of the setX calls below must follow this string.
      _stmt = _con.prepareStatement("UPDATE Sale SET saleTitle = ?, saleActive = ?, saleLocationUid = ?, saleCreationDate = ?, saleDueDate = ?, saleLastUpdateDate = ?, salePersonUid = ?, saleNotes = ?, saleDone = ?, saleCancelled = ?, salePreOrder = ?, salePaymentDone = ?, saleDiscount = ?, saleSignature = ?, saleCustomerUid = ?, saleMCSN = ?, saleLCSN = ?, saleLCB = ? WHERE saleUid = ?")!!
      _stmt.setString(1, entity.saleTitle)
      _stmt.setBoolean(2, entity.saleActive)
      _stmt.setLong(3, entity.saleLocationUid)
      _stmt.setLong(4, entity.saleCreationDate)
      _stmt.setLong(5, entity.saleDueDate)
      _stmt.setLong(6, entity.saleLastUpdateDate)
      _stmt.setLong(7, entity.salePersonUid)
      _stmt.setString(8, entity.saleNotes)
      _stmt.setBoolean(9, entity.saleDone)
      _stmt.setBoolean(10, entity.saleCancelled)
      _stmt.setBoolean(11, entity.salePreOrder)
      _stmt.setBoolean(12, entity.salePaymentDone)
      _stmt.setLong(13, entity.saleDiscount)
      _stmt.setString(14, entity.saleSignature)
      _stmt.setLong(15, entity.saleCustomerUid)
      _stmt.setLong(16, entity.saleMCSN)
      _stmt.setLong(17, entity.saleLCSN)
      _stmt.setInt(18, entity.saleLCB)
      _stmt.setLong(19, entity.saleUid)
      // Only one statement runs, so the result is either 0 or the count the driver reports for
      // this single UPDATE.
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The caller sees a RuntimeException rather than a SQLException, and the finally block still
      // closes the statement and then the connection.
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reached only when no exception was thrown, so a failed update sends no table-change notice.
    _db.handleTableChanged(listOf("Sale"))
    return _result
  }

  /**
   * Returns the active sale with this uid, with its customer Person and its Location attached when
   * the LEFT JOINs find them. It returns null when no active row matches, including when the sale
   * exists but saleActive is false.
   */
  public override suspend fun findWithCustomerAndLocationByUidAsync(uid: Long): SaleWithCustomerAndLocation? {
    var _result: SaleWithCustomerAndLocation? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Sale.*, Person.* and Location.* land in one flat row, and the code below reads columns by
      // bare name, so the three tables must not share a column name or the wrong value could be
      // picked up.
      val _stmt = _con.prepareStatement("\n            SELECT Sale.*, Person.*, Location.*  FROM Sale \n            LEFT JOIN Person ON Person.personUid = Sale.saleCustomerUid \n            LEFT JOIN Location ON Location.locationUid = Sale.saleLocationUid\n            WHERE Sale.saleUid = ? AND CAST(Sale.saleActive AS INTEGER) = 1 \n        ")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped, and any further rows are ignored.
      if(_resultSet.next()) {
        // The Sale fields are read into locals first and then copied onto a new
        // SaleWithCustomerAndLocation.
        val tmp_saleUid = _resultSet.getLong("saleUid")
        val tmp_saleTitle = _resultSet.getString("saleTitle")
        val tmp_saleActive = _resultSet.getBoolean("saleActive")
        val tmp_saleLocationUid = _resultSet.getLong("saleLocationUid")
        val tmp_saleCreationDate = _resultSet.getLong("saleCreationDate")
        val tmp_saleDueDate = _resultSet.getLong("saleDueDate")
        val tmp_saleLastUpdateDate = _resultSet.getLong("saleLastUpdateDate")
        val tmp_salePersonUid = _resultSet.getLong("salePersonUid")
        val tmp_saleNotes = _resultSet.getString("saleNotes")
        val tmp_saleDone = _resultSet.getBoolean("saleDone")
        val tmp_saleCancelled = _resultSet.getBoolean("saleCancelled")
        val tmp_salePreOrder = _resultSet.getBoolean("salePreOrder")
        val tmp_salePaymentDone = _resultSet.getBoolean("salePaymentDone")
        val tmp_saleDiscount = _resultSet.getLong("saleDiscount")
        val tmp_saleSignature = _resultSet.getString("saleSignature")
        val tmp_saleCustomerUid = _resultSet.getLong("saleCustomerUid")
        val tmp_saleMCSN = _resultSet.getLong("saleMCSN")
        val tmp_saleLCSN = _resultSet.getLong("saleLCSN")
        val tmp_saleLCB = _resultSet.getInt("saleLCB")
        val _entity = SaleWithCustomerAndLocation()
        _entity.saleUid = tmp_saleUid
        _entity.saleTitle = tmp_saleTitle
        _entity.saleActive = tmp_saleActive
        _entity.saleLocationUid = tmp_saleLocationUid
        _entity.saleCreationDate = tmp_saleCreationDate
        _entity.saleDueDate = tmp_saleDueDate
        _entity.saleLastUpdateDate = tmp_saleLastUpdateDate
        _entity.salePersonUid = tmp_salePersonUid
        _entity.saleNotes = tmp_saleNotes
        _entity.saleDone = tmp_saleDone
        _entity.saleCancelled = tmp_saleCancelled
        _entity.salePreOrder = tmp_salePreOrder
        _entity.salePaymentDone = tmp_salePaymentDone
        _entity.saleDiscount = tmp_saleDiscount
        _entity.saleSignature = tmp_saleSignature
        _entity.saleCustomerUid = tmp_saleCustomerUid
        _entity.saleMCSN = tmp_saleMCSN
        _entity.saleLCSN = tmp_saleLCSN
        _entity.saleLCB = tmp_saleLCB
        // The joined person is only created when at least one of its columns is not null
        var _person_nullFieldCount = 0
        // getLong and the other getters return 0, false or null for SQL NULL, so wasNull right
        // after each read is the only way to tell a real 0 from a missing joined row.
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLct = _resultSet.getLong("personLct")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personCountry = _resultSet.getString("personCountry")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        if(_person_nullFieldCount < 26) {
          if(_entity.person == null) {
            _entity.person = Person()
          }
          _entity.person!!.personUid = tmp_personUid
          _entity.person!!.username = tmp_username
          _entity.person!!.firstNames = tmp_firstNames
          _entity.person!!.lastName = tmp_lastName
          _entity.person!!.emailAddr = tmp_emailAddr
          _entity.person!!.phoneNum = tmp_phoneNum
          _entity.person!!.gender = tmp_gender
          _entity.person!!.active = tmp_active
          _entity.person!!.admin = tmp_admin
          _entity.person!!.personNotes = tmp_personNotes
          _entity.person!!.fatherName = tmp_fatherName
          _entity.person!!.fatherNumber = tmp_fatherNumber
          _entity.person!!.motherName = tmp_motherName
          _entity.person!!.motherNum = tmp_motherNum
          _entity.person!!.dateOfBirth = tmp_dateOfBirth
          _entity.person!!.personAddress = tmp_personAddress
          _entity.person!!.personOrgId = tmp_personOrgId
          _entity.person!!.personGroupUid = tmp_personGroupUid
          _entity.person!!.personGoldoziType = tmp_personGoldoziType
          _entity.person!!.personWeGroupUid = tmp_personWeGroupUid
          _entity.person!!.personCreatedBy = tmp_personCreatedBy
          _entity.person!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = tmp_personLastChangedBy
          _entity.person!!.personLct = tmp_personLct
          _entity.person!!.personCountry = tmp_personCountry
        }
        // Likewise for the joined location
        var _location_nullFieldCount = 0
        val tmp_locationUid = _resultSet.getLong("locationUid")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_locationTitle = _resultSet.getString("locationTitle")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_locationDescription = _resultSet.getString("locationDescription")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_lng = _resultSet.getString("lng")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_lat = _resultSet.getString("lat")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_parentLocationUid = _resultSet.getLong("parentLocationUid")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_locationLocalChangeSeqNum = _resultSet.getLong("locationLocalChangeSeqNum")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_locationMasterChangeSeqNum = _resultSet.getLong("locationMasterChangeSeqNum")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_locationLastChangedBy = _resultSet.getInt("locationLastChangedBy")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_timeZone = _resultSet.getString("timeZone")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        val tmp_locationActive = _resultSet.getBoolean("locationActive")
        if(_resultSet.wasNull()) _location_nullFieldCount++
        if(_location_nullFieldCount < 11) {
          if(_entity.location == null) {
            _entity.location = Location()
          }
          _entity.location!!.locationUid = tmp_locationUid
          _entity.location!!.locationTitle = tmp_locationTitle
          _entity.location!!.locationDescription = tmp_locationDescription
          _entity.location!!.lng = tmp_lng
          _entity.location!!.lat = tmp_lat
          _entity.location!!.parentLocationUid = tmp_parentLocationUid
          _entity.location!!.locationLocalChangeSeqNum = tmp_locationLocalChangeSeqNum
          _entity.location!!.locationMasterChangeSeqNum = tmp_locationMasterChangeSeqNum
          _entity.location!!.locationLastChangedBy = tmp_locationLastChangedBy
          _entity.location!!.timeZone = tmp_timeZone
          _entity.location!!.locationActive = tmp_locationActive
        }
        // The result is set only after both nested objects are handled, so a SQLException part-way
        // through leaves the result null and the method throws.
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection. Each step
      // is null-checked because an earlier failure may leave later ones unopened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Pages through active sales that leUid may see: their own sales (salePersonUid equals leUid),
   * or every sale when that person has admin set. If leUid matches no Person, the LE columns are
   * NULL and no row passes the filter.
   */
  public override fun findAllSales(
    leUid: Long,
    filter: Int,
    searchText: String,
  ): DataSource.Factory<Int, SaleListDetail> {
    // The table names given to the factory are the ones the query reads, Sale and Person.
    val _result = object : DoorDataSourceJdbc.Factory<Int, SaleListDetail>(_db, listOf("Sale", "Person")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // filter 0 lists every active sale, any other value only those not yet paid
        val _sql = "\n        SELECT Sale.* FROM Sale\n        LEFT JOIN Person AS LE ON LE.personUid = ?\n        WHERE CAST(Sale.saleActive AS INTEGER) = 1\n        AND (Sale.salePersonUid = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n        AND (? = 0 OR CAST(Sale.salePaymentDone AS INTEGER) = 0)\n        AND Sale.saleTitle LIKE ?\n        ORDER BY Sale.saleCreationDate DESC\n     LIMIT ? OFFSET ?"
        // The first list fills the three leading placeholders in order: leUid for the join, filter
        // for "? = 0", and searchText for LIKE. searchText is used as the pattern itself, so a
        // caller wanting a substring match must add the % wildcards. Limit and offset are the
        // values for the trailing LIMIT ? OFFSET ?, and pages come newest saleCreationDate first.
        return Triple(_sql, listOf(leUid, filter, searchText), listOf(limit, offset))
      }

      // Consumes the whole result set for one page and returns an empty list when the page has no
      // rows. Only Sale columns are mapped, and the joined LE person is used just for filtering.
      protected override fun makeObjectList(resultSet: ResultSet): List<SaleListDetail> {
        val _liveResult = mutableListOf<SaleListDetail>()
        while(resultSet.next()) {
          _liveResult += SaleListDetail().apply {
            saleUid = resultSet.getLong("saleUid")
            saleTitle = resultSet.getString("saleTitle")
            saleActive = resultSet.getBoolean("saleActive")
            saleLocationUid = resultSet.getLong("saleLocationUid")
            saleCreationDate = resultSet.getLong("saleCreationDate")
            saleDueDate = resultSet.getLong("saleDueDate")
            saleLastUpdateDate = resultSet.getLong("saleLastUpdateDate")
            salePersonUid = resultSet.getLong("salePersonUid")
            saleNotes = resultSet.getString("saleNotes")
            saleDone = resultSet.getBoolean("saleDone")
            saleCancelled = resultSet.getBoolean("saleCancelled")
            salePreOrder = resultSet.getBoolean("salePreOrder")
            salePaymentDone = resultSet.getBoolean("salePaymentDone")
            saleDiscount = resultSet.getLong("saleDiscount")
            saleSignature = resultSet.getString("saleSignature")
            saleCustomerUid = resultSet.getLong("saleCustomerUid")
            saleMCSN = resultSet.getLong("saleMCSN")
            saleLCSN = resultSet.getLong("saleLCSN")
            saleLCB = resultSet.getInt("saleLCB")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Pages through customers who have at least one active sale visible to leUid under the same
   * owner-or-admin and filter rules as findAllSales. Results are sorted by first name and matched
   * on "firstNames lastName" against searchText.
   */
  public override fun findAllPersonWithSaleInfo(
    leUid: Long,
    filter: Int,
    searchText: String,
  ): DataSource.Factory<Int, PersonWithSaleInfo> {
    // Lists the four tables the query touches, including SaleItem and PersonPicture, which are
    // read only in subqueries.
    val _result = object : DoorDataSourceJdbc.Factory<Int, PersonWithSaleInfo>(_db,
        listOf("Person", "Sale", "SaleItem", "PersonPicture")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // The customers of the sales that findAllSales lists, with what they bought in total
        val _sql = "\n        SELECT Person.*,\n            (SELECT CAST(COALESCE(SUM(SaleItem.saleItemPricePerPiece * SaleItem.saleItemQuantity), 0) AS BIGINT)\n            FROM SaleItem JOIN Sale ON Sale.saleUid = SaleItem.saleItemSaleUid\n            WHERE Sale.saleCustomerUid = Person.personUid AND CAST(Sale.saleActive AS INTEGER) = 1\n            AND CAST(SaleItem.saleItemActive AS INTEGER) = 1) AS totalSale,\n            COALESCE((SELECT MAX(PersonPicture.personPictureUid) FROM PersonPicture\n            WHERE PersonPicture.personPicturePersonUid = Person.personUid), 0) AS personPictureUid\n        FROM Person\n        LEFT JOIN Person AS LE ON LE.personUid = ?\n        WHERE Person.personUid IN (SELECT Sale.saleCustomerUid FROM Sale\n            WHERE CAST(Sale.saleActive AS INTEGER) = 1\n            AND (Sale.salePersonUid = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n            AND (? = 0 OR CAST(Sale.salePaymentDone AS INTEGER) = 0))\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n        ORDER BY Person.firstNames ASC\n     LIMIT ? OFFSET ?"
        // totalSale adds price per piece times quantity over active items in all of the customer's
        // active sales, without the leUid or filter conditions. For items 150 x 2 and 40 x 5 it
        // gives 300 + 200 = 500, and 0 when there are none. personPictureUid is the customer's
        // highest PersonPicture uid, or 0. A NULL firstNames or lastName makes the concatenation
        // NULL, so that person never matches the LIKE.
        return Triple(_sql, listOf(leUid, filter, searchText), listOf(limit, offset))
      }

      // Maps the Person columns plus the two computed columns totalSale and personPictureUid,
      // whose aliases in the SQL must keep these names.
      protected override fun makeObjectList(resultSet: ResultSet): List<PersonWithSaleInfo> {
        val _liveResult = mutableListOf<PersonWithSaleInfo>()
        while(resultSet.next()) {
          _liveResult += PersonWithSaleInfo().apply {
            personUid = resultSet.getLong("personUid")
            username = resultSet.getString("username")
            firstNames = resultSet.getString("firstNames")
            lastName = resultSet.getString("lastName")
            emailAddr = resultSet.getString("emailAddr")
            phoneNum = resultSet.getString("phoneNum")
            gender = resultSet.getInt("gender")
            active = resultSet.getBoolean("active")
            admin = resultSet.getBoolean("admin")
            personNotes = resultSet.getString("personNotes")
            fatherName = resultSet.getString("fatherName")
            fatherNumber = resultSet.getString("fatherNumber")
            motherName = resultSet.getString("motherName")
            motherNum = resultSet.getString("motherNum")
            dateOfBirth = resultSet.getLong("dateOfBirth")
            personAddress = resultSet.getString("personAddress")
            personOrgId = resultSet.getString("personOrgId")
            personGroupUid = resultSet.getLong("personGroupUid")
            personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
            personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
            personLastChangedBy = resultSet.getInt("personLastChangedBy")
            personGoldoziType = resultSet.getInt("personGoldoziType")
            personWeGroupUid = resultSet.getLong("personWeGroupUid")
            personCreatedBy = resultSet.getLong("personCreatedBy")
            personLct = resultSet.getLong("personLct")
            personCountry = resultSet.getString("personCountry")
            totalSale = resultSet.getLong("totalSale")
            personPictureUid = resultSet.getLong("personPictureUid")
          }
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Inserts through the shared adapter on a freshly opened connection and returns the id the
   * adapter reports. A saleUid of 0 asks the database to assign one, as bound in the adapter.
   */
  public override fun insert(entity: Sale): Long {
    val _retVal = _insertAdapterSale_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Sale"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: Sale): Long {
    // Same steps as insert, and the table-change notice also follows the insert.
    val _retVal = _insertAdapterSale_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Sale"))
    return _retVal
  }

  /**
   * Inserts the whole list through the adapter on one connection and then sends a single Sale
   * change notice, even for an empty list.
   */
  public override fun insertList(entityList: List<Sale>) {
    _insertAdapterSale_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Sale"))
  }

  /**
   * Updates every sale in the list on one connection and one prepared statement, binding the key
   * last as in updateAsync, and returns nothing, so row counts are discarded.
   */
  public override fun updateList(entityList: List<Sale>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()!!
      _stmt = _con.prepareStatement("UPDATE Sale SET saleTitle = ?, saleActive = ?, saleLocationUid = ?, saleCreationDate = ?, saleDueDate = ?, saleLastUpdateDate = ?, salePersonUid = ?, saleNotes = ?, saleDone = ?, saleCancelled = ?, salePreOrder = ?, salePaymentDone = ?, saleDiscount = ?, saleSignature = ?, saleCustomerUid = ?, saleMCSN = ?, saleLCSN = ?, saleLCB = ? WHERE saleUid = ?")!!
      // With auto-commit off, none of the updates is committed until the commit after the loop. An
      // exception part-way through therefore never reaches commit.
      _con.setAutoCommit(false)
      // The same statement is rebound and run once per entity, so each iteration must set all 19
      // parameters.
      for(_entity in entityList) {
        _stmt.setString(1, _entity.saleTitle)
        _stmt.setBoolean(2, _entity.saleActive)
        _stmt.setLong(3, _entity.saleLocationUid)
        _stmt.setLong(4, _entity.saleCreationDate)
        _stmt.setLong(5, _entity.saleDueDate)
        _stmt.setLong(6, _entity.saleLastUpdateDate)
        _stmt.setLong(7, _entity.salePersonUid)
        _stmt.setString(8, _entity.saleNotes)
        _stmt.setBoolean(9, _entity.saleDone)
        _stmt.setBoolean(10, _entity.saleCancelled)
        _stmt.setBoolean(11, _entity.salePreOrder)
        _stmt.setBoolean(12, _entity.salePaymentDone)
        _stmt.setLong(13, _entity.saleDiscount)
        _stmt.setString(14, _entity.saleSignature)
        _stmt.setLong(15, _entity.saleCustomerUid)
        _stmt.setLong(16, _entity.saleMCSN)
        _stmt.setLong(17, _entity.saleLCSN)
        _stmt.setInt(18, _entity.saleLCB)
        _stmt.setLong(19, _entity.saleUid)
        _stmt.executeUpdate()
      }
      // Commits all the updates of the list together, which also happens for an empty list.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // A single Sale change notice covers the whole list, and it is skipped when any update threw.
    _db.handleTableChanged(listOf("Sale"))
  }

  /**
   * Same UPDATE and binding order as updateAsync, but run without suspending, and the affected row
   * count is not returned.
   */
  public override fun update(entity: Sale) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()!!
      _stmt = _con.prepareStatement("UPDATE Sale SET saleTitle = ?, saleActive = ?, saleLocationUid = ?, saleCreationDate = ?, saleDueDate = ?, saleLastUpdateDate = ?, salePersonUid = ?, saleNotes = ?, saleDone = ?, saleCancelled = ?, salePreOrder = ?, salePaymentDone = ?, saleDiscount = ?, saleSignature = ?, saleCustomerUid = ?, saleMCSN = ?, saleLCSN = ?, saleLCB = ? WHERE saleUid = ?")!!
      _stmt.setString(1, entity.saleTitle)
      _stmt.setBoolean(2, entity.saleActive)
      _stmt.setLong(3, entity.saleLocationUid)
      _stmt.setLong(4, entity.saleCreationDate)
      _stmt.setLong(5, entity.saleDueDate)
      _stmt.setLong(6, entity.saleLastUpdateDate)
      _stmt.setLong(7, entity.salePersonUid)
      _stmt.setString(8, entity.saleNotes)
      _stmt.setBoolean(9, entity.saleDone)
      _stmt.setBoolean(10, entity.saleCancelled)
      _stmt.setBoolean(11, entity.salePreOrder)
      _stmt.setBoolean(12, entity.salePaymentDone)
      _stmt.setLong(13, entity.saleDiscount)
      _stmt.setString(14, entity.saleSignature)
      _stmt.setLong(15, entity.saleCustomerUid)
      _stmt.setLong(16, entity.saleMCSN)
      _stmt.setLong(17, entity.saleLCSN)
      _stmt.setInt(18, entity.saleLCB)
      _stmt.setLong(19, entity.saleUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Sent only after the UPDATE ran without throwing, even when it matched no row.
    _db.handleTableChanged(listOf("Sale"))
  }
}
