package com.mineza.core.db.dao

import java.sql.ResultSet

// Reads from the result set it was created with, not from the one passed in.
internal class TitleColumnReader(private val resultSet: ResultSet) : (ResultSet) -> String? {
    /**
     * Column 1 is discussionPostTitle, the only column the title query selects.
     */
    override fun invoke(row: ResultSet): String? = resultSet.getString(1)

}
