/*
 * Type token that captures PersonWithAccount as a generic type for Ktor deserialization.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonWithAccount
import io.ktor.client.call.TypeBase

class PersonWithAccountTypeToken : TypeBase<PersonWithAccount>()
