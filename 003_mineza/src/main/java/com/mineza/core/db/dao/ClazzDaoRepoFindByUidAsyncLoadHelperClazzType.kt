/*
 * Declares a TypeBase subclass whose generic supertype argument is Clazz.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import io.ktor.client.call.TypeBase

class ClazzDaoRepoFindByUidAsyncLoadHelperClazzType: TypeBase<Clazz>()
