/*
 * Loads one course discussion's visible, unarchived topics as pages for a paged list, each with
 * its post count. getData runs a windowed query and maps each row into a
 * DiscussionTopicListDetail; getLength runs the same filter as a COUNT so the pager knows the
 * total. Both read the dao's _db and the discussionUid fixed at construction. Both wrap their
 * query in a DoorLiveDataImpl that names DiscussionTopic and DiscussionPost as its source tables.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DiscussionTopicListDetail

/**
 * Can only be built inside its module, from a DiscussionTopicDao_JdbcKt; the discussionUid given
 * here is bound as the first parameter of every query, so one factory serves one discussion.
 */
class ListOfTopicsDataSourceFactory internal constructor(private val dao: DiscussionTopicDao_JdbcKt, private val discussionUid: Long) : DoorDataSourceFactory<Int, DiscussionTopicListDetail>() {
  /**
   * Returns rows offset+1 through offset+limit of the filtered list in discussionTopicIndex order;
   * for example offset 20 and limit 10 yields at most the 21st to 30th topics, and an offset past
   * the end yields an empty list.
   */
  override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<DiscussionTopicListDetail>> {
    return DoorLiveDataImpl(dao._db, listOf("DiscussionPost","DiscussionTopic")) {
      val _result = ArrayList<DiscussionTopicListDetail>()
      // Selects topics whose course discussion matches, whose visible flag cast to an integer is 1
      // and whose archive flag cast to an integer is 0; numPosts counts that topic's
      // DiscussionPost rows and lastActiveTimestamp is the constant 0. The postgreSql text differs
      // only by a trailing newline.
      val _stmtConfig = PreparedStatementConfig("SELECT * FROM (\n        SELECT DiscussionTopic.*,\n                ( \n                    SELECT COUNT(*) \n                      FROM DiscussionPost \n                     WHERE DiscussionPost.discussionPostDiscussionTopicUid = DiscussionTopic.discussionTopicUid\n                ) as numPosts,\n                (\n                    0\n                )as lastActiveTimestamp\n          FROM DiscussionTopic     \n         WHERE DiscussionTopic.discussionTopicCourseDiscussionUid = ? \n           AND CAST(DiscussionTopic.discussionTopicVisible AS INTEGER) = 1\n           AND CAST(DiscussionTopic.discussionTopicArchive AS INTEGER) = 0\n      ORDER BY DiscussionTopic.discussionTopicIndex\n    ) LIMIT ? OFFSET ? ",
        postgreSql = "SELECT * FROM (\n        SELECT DiscussionTopic.*,\n                ( \n                    SELECT COUNT(*) \n                      FROM DiscussionPost \n                     WHERE DiscussionPost.discussionPostDiscussionTopicUid = DiscussionTopic.discussionTopicUid\n                ) as numPosts,\n                (\n                    0\n                )as lastActiveTimestamp\n          FROM DiscussionTopic     \n         WHERE DiscussionTopic.discussionTopicCourseDiscussionUid = ? \n           AND CAST(DiscussionTopic.discussionTopicVisible AS INTEGER) = 1\n           AND CAST(DiscussionTopic.discussionTopicArchive AS INTEGER) = 0\n      ORDER BY DiscussionTopic.discussionTopicIndex\n    ) LIMIT ? OFFSET ? \n")
      dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setLong(1,discussionUid)
        // Placeholders are numbered in text order, so the limit must be bound at index 2 and the
        // offset at 3; swapping them would return the wrong window.
        _stmt.setInt(2,_limit)
        _stmt.setInt(3,_offset)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
          while(_resultSet.next()) {
            // Columns are read by label, so the query must keep every one of these names; per JDBC
            // a SQL NULL in a numeric or boolean column reads back as 0 or false, while the title
            // and description can come back null.
            val tmpTopicUid = _resultSet.getLong("discussionTopicUid")
            val tmpTopicTitle = _resultSet.getString("discussionTopicTitle")
            val tmpTopicDesc = _resultSet.getString("discussionTopicDesc")
            val tmpTopicStartDate = _resultSet.getLong("discussionTopicStartDate")
            val tmpTopicCourseDiscussionUid = _resultSet.getLong("discussionTopicCourseDiscussionUid")
            val tmpTopicVisisble = _resultSet.getBoolean("discussionTopicVisible")
            val tmpTopicArchive = _resultSet.getBoolean("discussionTopicArchive")
            val tmpTopicIndex = _resultSet.getInt("discussionTopicIndex")
            val tmpTopicClazzUid = _resultSet.getLong("discussionTopicClazzUid")
            val tmpTopicLct = _resultSet.getLong("discussionTopicLct")
            val tmpNumPosts = _resultSet.getInt("numPosts")
            val tmpLastActiveTimestamp = _resultSet.getLong("lastActiveTimestamp")

            _result.add(DiscussionTopicListDetail().apply {
              discussionTopicUid = tmpTopicUid
              discussionTopicTitle = tmpTopicTitle
              discussionTopicDesc = tmpTopicDesc
              discussionTopicStartDate = tmpTopicStartDate
              discussionTopicCourseDiscussionUid = tmpTopicCourseDiscussionUid
              discussionTopicVisible = tmpTopicVisisble
              discussionTopicArchive = tmpTopicArchive
              discussionTopicIndex = tmpTopicIndex
              discussionTopicClazzUid = tmpTopicClazzUid
              discussionTopicLct = tmpTopicLct
              numPosts = tmpNumPosts
              lastActiveTimestamp = tmpLastActiveTimestamp
            })
          }
        }
      }

      // Hands out a read-only copy of the accumulated rows.
      _result.toList()
    }
  }

  /**
   * Counts every matching topic with no LIMIT or OFFSET, so with 25 matching topics and pages of
   * 10 it yields 25 while getData(20, 10) returns the last 5.
   */
  override fun getLength(): DoorLiveData<Int> {
    return DoorLiveDataImpl(dao._db, listOf("DiscussionPost","DiscussionTopic")) {
      var _result = 0
      val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (\n        SELECT DiscussionTopic.*,\n                ( \n                    SELECT COUNT(*) \n                      FROM DiscussionPost \n                     WHERE DiscussionPost.discussionPostDiscussionTopicUid = DiscussionTopic.discussionTopicUid\n                ) as numPosts,\n                (\n                    0\n                )as lastActiveTimestamp\n          FROM DiscussionTopic     \n         WHERE DiscussionTopic.discussionTopicCourseDiscussionUid = ? \n           AND CAST(DiscussionTopic.discussionTopicVisible AS INTEGER) = 1\n           AND CAST(DiscussionTopic.discussionTopicArchive AS INTEGER) = 0\n      ORDER BY DiscussionTopic.discussionTopicIndex\n    ) ",
        postgreSql = "SELECT COUNT(*) FROM (\n        SELECT DiscussionTopic.*,\n                ( \n                    SELECT COUNT(*) \n                      FROM DiscussionPost \n                     WHERE DiscussionPost.discussionPostDiscussionTopicUid = DiscussionTopic.discussionTopicUid\n                ) as numPosts,\n                (\n                    0\n                )as lastActiveTimestamp\n          FROM DiscussionTopic     \n         WHERE DiscussionTopic.discussionTopicCourseDiscussionUid = ? \n           AND CAST(DiscussionTopic.discussionTopicVisible AS INTEGER) = 1\n           AND CAST(DiscussionTopic.discussionTopicArchive AS INTEGER) = 0\n      ORDER BY DiscussionTopic.discussionTopicIndex\n    ) \n")
      dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
        _stmt.setLong(1,discussionUid)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
          if(_resultSet.next()) {
            val _entity: Int
            _entity = _resultSet.getInt(1)
            _result = _entity
          }
        }
      }

      _result
    }
  }
}
