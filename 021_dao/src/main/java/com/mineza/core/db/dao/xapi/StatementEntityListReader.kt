/*
 * Turns each row of a result set into a StatementEntityAndRelated through StatementEntityMapper.
 */
package com.mineza.core.db.dao.xapi

import java.sql.ResultSet
import com.db.jdbc.ext.mapRows
import com.mineza.model.db.composites.xapi.StatementEntityAndRelated

internal val StatementEntityListReader: (ResultSet) -> List<StatementEntityAndRelated> = {it.mapRows(StatementEntityMapper(it))}
