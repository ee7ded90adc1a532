/*
 * Builds one PersonWithComment from the current result-set row. The person's names and picture are
 * always copied. The 17 comment columns are read one by one, with a null check after each read.
 * The null count decides whether a CommentDetail is attached, so a row whose comment columns are
 * all null yields a person without a comment.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.PersonWithComment
import com.mineza.serializers.clazz.CommentDetail
import java.sql.ResultSet

internal class CommentRowMapper2(private val resultSet: ResultSet): (ResultSet) -> PersonWithComment{
        override fun invoke(_resultSet: ResultSet): PersonWithComment{
          // Counts how many of the 17 comment columns came back as SQL NULL; the three person
          // columns above are not counted.
          var _nullCount = 0
          // getString returns null for SQL NULL, so these three person fields can be null and need
          // no wasNull check.
          val _result0 = _resultSet.getString("firstNames")
          val _result1 = _resultSet.getString("lastName")
          val _result2 = _resultSet.getString("pictureUri")
          var _result3: Long
          // wasNull reports on the column read last, so each check must come straight after its
          // own getter. Primitive getters return 0 or false for NULL, so this check is the only
          // way to see it.
          _result3 = _resultSet.getLong("commentsUid")
          if(_resultSet.wasNull())
            _nullCount++
          val _result4: String?
          _result4 = _resultSet.getString("commentsText")
          if(_resultSet.wasNull())
            _nullCount++
          var _result5: Int
          _result5 = _resultSet.getInt("commentsEntityType")
          if(_resultSet.wasNull())
            _nullCount++
          var _result6: Long
          _result6 = _resultSet.getLong("commentsEntityUid")
          if(_resultSet.wasNull())
            _nullCount++
          var _result7: Boolean
          _result7 = _resultSet.getBoolean("commentsPublic")
          if(_resultSet.wasNull())
            _nullCount++
          var _result8: Int
          _result8 = _resultSet.getInt("commentsStatus")
          if(_resultSet.wasNull())
            _nullCount++
          var _result9: Long
          _result9 = _resultSet.getLong("commentsPersonUid")
          if(_resultSet.wasNull())
            _nullCount++
          var _result10: Long
          _result10 = _resultSet.getLong("commentsToPersonUid")
          if(_resultSet.wasNull())
            _nullCount++
          var _result11: Long
          _result11 = _resultSet.getLong("commentSubmitterUid")
          if(_resultSet.wasNull())
            _nullCount++
          var _result12: Boolean
          _result12 = _resultSet.getBoolean("commentsFlagged")
          if(_resultSet.wasNull())
            _nullCount++
          var _result13: Boolean
          _result13 = _resultSet.getBoolean("commentsInActive")
          if(_resultSet.wasNull())
            _nullCount++
          var _result14: Long
          _result14 = _resultSet.getLong("commentsDateTimeAdded")
          if(_resultSet.wasNull())
            _nullCount++
          var _result15: Long
          _result15 = _resultSet.getLong("commentsDateTimeUpdated")
          if(_resultSet.wasNull())
            _nullCount++
          var _result16: Long
          _result16 = _resultSet.getLong("commentsMCSN")
          if(_resultSet.wasNull())
            _nullCount++
          var _result17: Long
          _result17 = _resultSet.getLong("commentsLCSN")
          if(_resultSet.wasNull())
            _nullCount++
          var _result18: Int
          _result18 = _resultSet.getInt("commentsLCB")
          if(_resultSet.wasNull())
            _nullCount++
          var _result19: Long
          _result19 = _resultSet.getLong("commentsLct")
          if(_resultSet.wasNull())
            _nullCount++

          return PersonWithComment().also{it.setFirstNames(_result0)
                  it.setLastName(_result1)
                  it.setPictureUri(_result2)
                  // when all 17 comment columns are null there is no joined comment
                  if(_nullCount != 17){
                    // In a partly null row, the null primitive columns land in CommentDetail as 0
                    // or false, not as null.
                    val _result20 = CommentDetail()
                    _result20.setUid(_result3)
                    _result20.setText(_result4)
                    _result20.setEntityType(_result5)
                    _result20.setEntityUid(_result6)
                    _result20.setPublic(_result7)
                    _result20.setStatus(_result8)
                    _result20.setPersonUid(_result9)
                    _result20.setToPersonUid(_result10)
                    _result20.setSubmitterUid(_result11)
                    _result20.setFlagged(_result12)
                    _result20.setInActive(_result13)
                    _result20.setDateTimeAdded(_result14)
                    _result20.setDateTimeUpdated(_result15)
                    _result20.setMcsn(_result16)
                    _result20.setLcsn(_result17)
                    _result20.setLcb(_result18)
                    _result20.setLct(_result19)
                    it.setComment(_result20)
                  }}
        }
}
