/*
 * Room and kotlinx.serialization model of one site terms row, open so that SiteTermsWithLanguage
 * can embed a Language; its sync conversions pick sTermsPrimaryCsn when primary, else
 * sTermsLocalCsn.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the SiteTerms table.
 */
@Entity
@Serializable
open class SiteTerms {

    @PrimaryKey(autoGenerate = true)
    var sTermsUid: Long = 0L

    var termsHtml: String? = null

    var sTermsLang: String? = null

    var sTermsLangUid: Long = 0L

    var sTermsActive: Boolean = false

    var sTermsLastChangedBy: Int = 0

    var sTermsPrimaryCsn: Long = 0L

    var sTermsLocalCsn: Long = 0L
}
