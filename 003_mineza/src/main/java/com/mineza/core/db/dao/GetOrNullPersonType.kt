/*
 * Declares Person as a TypeBase type argument, usable as a type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.TypeBase

class GetOrNullPersonType: TypeBase<Person>()
