package com.mineza.core.db.dao.xapi

import java.sql.ResultSet
import com.db.jdbc.ext.mapNextRow

// Reads the first column of the first row, or 0 when there is no row
internal val ResultCountReader: (ResultSet) -> Int = {it.mapNextRow(0, FirstIntReader(it))}
