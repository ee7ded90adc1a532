/*
 * Subclassing Ktor's TypeBase keeps the SiteTerms generic argument readable at runtime.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTerms

import io.ktor.client.call.TypeBase

class SiteTermsTypeInfo : TypeBase<SiteTerms>()
