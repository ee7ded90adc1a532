/*
 * Captures the Person type for Ktor through TypeBase's generic superclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.TypeBase

class PersonDaoRepoFindByUidAsyncGetOrNullPerson : TypeBase<Person>()
