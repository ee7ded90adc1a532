/*
 * Turns the first row of a CustomField query into an entity and stores it in a reference owned by
 * the caller. The DAO passes an instance to ResultSet.use in its uid lookups and then reads the
 * reference. If the result set is empty, the reference keeps its earlier value, which is null for
 * a fresh holder. Columns are read by name, so the order of SELECT * does not matter.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomField
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Reads the first row of a result set, if any, into the given reference.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "FunctionName")
internal class CustomFieldResultSetReader(
  private val _result: Ref.ObjectRef<CustomField?>,
) : Function1<ResultSet, Unit> {
  /**
   * next is called only once, so a second matching row is never read, and an empty result writes
   * nothing.
   */
  public override fun invoke(_resultSet: ResultSet) {
    if(_resultSet.next()) {
      // By JDBC rules, getLong, getInt and getBoolean return 0 or false for SQL NULL, while
      // getString returns null. So numeric and boolean fields never come back null.
      val tmp_customFieldUid = _resultSet.getLong("customFieldUid")
      val tmp_customFieldName = _resultSet.getString("customFieldName")
      val tmp_customFieldNameAlt = _resultSet.getString("customFieldNameAlt")
      val tmp_customFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
      val tmp_customFieldIcon = _resultSet.getString("customFieldIcon")
      val tmp_customFieldIconId = _resultSet.getInt("customFieldIconId")
      val tmp_actionOnClick = _resultSet.getString("actionOnClick")
      val tmp_customFieldType = _resultSet.getInt("customFieldType")
      val tmp_customFieldEntityType = _resultSet.getInt("customFieldEntityType")
      val tmp_customFieldActive = _resultSet.getBoolean("customFieldActive")
      val tmp_customFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
      val tmp_customFieldMCSN = _resultSet.getLong("customFieldMCSN")
      val tmp_customFieldLCSN = _resultSet.getLong("customFieldLCSN")
      val tmp_customFieldLCB = _resultSet.getInt("customFieldLCB")
      val tmp_customFieldLct = _resultSet.getLong("customFieldLct")
      val tmp_customFieldInputType = _resultSet.getInt("customFieldInputType")
      // The entity is built only after every column has been read, starting from the default
      // constructor and setting each field in turn.
      val _entity = CustomField()
      _entity.customFieldUid = tmp_customFieldUid
      _entity.customFieldName = tmp_customFieldName
      _entity.customFieldNameAlt = tmp_customFieldNameAlt
      _entity.customFieldLabelMessageID = tmp_customFieldLabelMessageID
      _entity.customFieldIcon = tmp_customFieldIcon
      _entity.customFieldIconId = tmp_customFieldIconId
      _entity.actionOnClick = tmp_actionOnClick
      _entity.customFieldType = tmp_customFieldType
      _entity.customFieldEntityType = tmp_customFieldEntityType
      _entity.customFieldActive = tmp_customFieldActive
      _entity.customFieldDefaultValue = tmp_customFieldDefaultValue
      _entity.customFieldMCSN = tmp_customFieldMCSN
      _entity.customFieldLCSN = tmp_customFieldLCSN
      _entity.customFieldLCB = tmp_customFieldLCB
      _entity.customFieldLct = tmp_customFieldLct
      _entity.customFieldInputType = tmp_customFieldInputType
      // The reference is written last. If any column read throws, the caller's reference keeps its
      // earlier value.
      _result.element = _entity
    }
  }
}
