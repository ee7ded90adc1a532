/*
 * Declares an empty singleton object with no members.
 */
package com.mineza.core.db.dao

public object StatementDaoCommon {
}
