/*
 * Maps each row of a verb query joined with language map columns into a StatementList that holds
 * an optional Verb and an optional LanguageMap. For each joined entity it reads every column and
 * uses wasNull to count how many came back as SQL NULL. An entity is left unset only when all of
 * its columns are NULL, as in a row where a join found no match.
 */
package com.mineza.core.db.dao.xapi

import com.door.common.ext.mapRows
import com.mineza.lib.db.composites.xapi.StatementList
import com.mineza.lib.db.entities.xapi.LanguageMap
import com.mineza.lib.db.entities.xapi.Verb
import java.sql.ResultSet

internal object VerbRowsMapperLambda : (ResultSet) -> List<StatementList> {
    override fun invoke(p1: ResultSet): List<StatementList> = p1.mapRows { _ ->
        with(p1) {
            // A joined entity is only set when at least one of its columns is not null
            var nullCount = 0
            val verbverbUid = getLong("verbUid")
            // wasNull reports only on the column read just before it, so it has to follow each
            // get; otherwise getLong would hide a NULL as 0.
            if(wasNull()) ++nullCount
            val verbverbUrlId = getString("verbUrlId")
            if(wasNull()) ++nullCount
            val verbverbDeleted = getBoolean("verbDeleted")
            if(wasNull()) ++nullCount
            val verbverbLct = getLong("verbLct")
            if(wasNull()) ++nullCount
            // Four verb columns are read, so a count of 4 means all of them were NULL and verb is
            // not set; a count of 3 still builds a Verb.
            val verbrcContentJointnull = nullCount == 4
            // The count is reset so the verb's NULLs are not added to the five-column language map
            // check.
            nullCount = 0
            val vlmevlmeVerbUid = getLong("vlmeVerbUid")
            if(wasNull()) ++nullCount
            val vlmevlmeLangHash = getLong("vlmeLangHash")
            if(wasNull()) ++nullCount
            val vlmevlmeLangCode = getString("vlmeLangCode")
            if(wasNull()) ++nullCount
            val vlmevlmeEntryString = getString("vlmeEntryString")
            if(wasNull()) ++nullCount
            val vlmevlmeLastModified = getLong("vlmeLastModified")
            if(wasNull()) ++nullCount
            val vlmecjintnull = nullCount == 5
            StatementList().apply  {
                if(!verbrcContentJointnull) {
                    verb = Verb().apply {
                        this.verbUid = verbverbUid
                        this.verbUrlId = verbverbUrlId
                        this.verbDeleted = verbverbDeleted
                        this.verbLct = verbverbLct

                    }
                }
                if(!vlmecjintnull) {
                    languageMap = LanguageMap().apply {
                        this.vlmeVerbUid = vlmevlmeVerbUid
                        this.vlmeLangHash = vlmevlmeLangHash
                        this.vlmeLangCode = vlmevlmeLangCode
                        this.vlmeEntryString = vlmevlmeEntryString
                        this.vlmeLastModified = vlmevlmeLastModified
                    }
                }
            }
        }
    }
}
